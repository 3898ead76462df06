/*
 * Builds the cells of a picture grid from a list of strings. Each entry is either a local image
 * path, shown as a reduced bitmap from ImageUtil, or the literal "add", which shows the add_people
 * drawable and hides the cell's close button. Tapping a visible close button sends message 505 to
 * the supplied Handler, with the cell position as the message object. The Handler's owner is then
 * left to change the list and refresh the grid.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.utils.ImageUtil;

import java.util.ArrayList;

public class AddDynamicGridviewAdapter extends BaseAdapter{

	Context context;
	ArrayList<String> list;
	/**
	 * Receives the close-button messages; sendToTarget posts to this Handler, so it has to be set
	 * before any close button is tapped.
	 */
	Handler handler;

	public AddDynamicGridviewAdapter(Context context,ArrayList<String> list,Handler handler){
		this.context = context;
		this.list = list;
		this.handler=handler;
	}
	@Override
	public int getCount() {
		return list == null? 0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list == null?null:list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int pos, View conView, ViewGroup viewGroup) {
		final ViewHold hold;
		if(conView == null){
			conView = LayoutInflater.from(context).inflate(R.layout.item_adddynamic_gridview, null);
			hold = new ViewHold();
			hold.imageView = (ImageView) conView.findViewById(R.id.item_addimg_ivid);
			hold.colseImageView=(ImageView) conView.findViewById(R.id.colseImageView);
			conView.setTag(hold);
		}else{
			hold = (ViewHold) conView.getTag();
		}


		// A position with no entry leaves the cell as it was inflated or recycled. The close
		// button is made VISIBLE first because a reused cell may have been an "add" cell that hid
		// it.
		if(list != null && list.size() > pos && list.get(pos) != null){
			hold.colseImageView.setVisibility(View.VISIBLE);
			if(list.get(pos).equals("add")){//说明是添加图片
				hold.colseImageView.setVisibility(View.GONE);
				hold.imageView.setImageResource(R.drawable.add_people);
			}else{
				hold.imageView.setImageBitmap(ImageUtil.getImageFromLocalToSmall(list.get(pos)));
			}
			// The listener is replaced on every bind so that it captures this call's pos, not the
			// position the recycled view showed when it was first inflated.
			hold.colseImageView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View arg0) {
					Message.obtain(handler, 505, pos).sendToTarget();
				}
			});
		}


		return conView;		
	}
	class ViewHold{
		ImageView imageView;
		ImageView colseImageView;
	}
}
