/*
 * Lists KeyManagerBean entries. An entry whose id is "-1" or null is shown as an add row, and
 * every other entry as a named row with a delete image. Tapping the delete image posts a Message
 * with what 900 and the row's id as obj to the Handler given to the constructor; the adapter does
 * not change its list itself. The list is held by reference, so changes the caller makes appear
 * once notifyDataSetChanged runs.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.KeyManagerBean;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.List;

/**
 * 
 * 列表处理
 * 
 */
public class KeysListAdapter extends BaseAdapter {

	/** 上下文 */
	private Context mContext;
    
	private List<KeyManagerBean> goodsList;
	Handler mhandler;
	
	ThreadPoolManager manager;
	public KeysListAdapter(Context context, List<KeyManagerBean> goodsList1, Handler mHandler) {
		mContext = context;
		
		goodsList = goodsList1;
		mhandler = mHandler;
		
		manager = ThreadPoolManager.getInstance();
		
	}
	
	@Override
	public int getCount() {
		return goodsList == null ?  0 :goodsList.size()  ;
	}

	@Override
	public Object getItem(int position) {
		// No null check here, unlike getCount.
		return goodsList.get(position);
	}
	
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.keys_list_item, null);
			viewHolder.delete_ImageView = (ImageView) convertView.findViewById(R.id.delete_ImageView);
			viewHolder.name_TextView = (TextView) convertView.findViewById(R.id.name_TextView);
			viewHolder.keyadd_LinearLayout = (LinearLayout) convertView.findViewById(R.id.keyadd_LinearLayout);
			viewHolder.keyinfo_RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.keyinfo_RelativeLayout);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Out-of-range positions and null beans leave the row as it was last bound.
		if (goodsList != null &&  goodsList.size() > position && goodsList.get(position) != null) {
			
			// id 为 "-1" 的条目显示为添加入口
			if(goodsList.get(position).getId() != null && !goodsList.get(position).getId().equals("-1")){
				// Both layouts are set on every bind, since a reused view may come from the other
				// kind of row.
				viewHolder.keyinfo_RelativeLayout.setVisibility(View.VISIBLE);
				viewHolder.keyadd_LinearLayout.setVisibility(View.GONE);
				
				if(goodsList.get(position).getName()!=null){
					viewHolder.name_TextView.setText(goodsList.get(position).getName());
				}else{
					viewHolder.name_TextView.setText("");
				}
				
				// A new listener replaces the reused row's old one on each bind. It reads
				// goodsList at tap time through the captured position and sends nothing when the
				// handler is null.
				viewHolder.delete_ImageView.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						if(mhandler != null){
							Message.obtain(mhandler, 900,goodsList.get(position).getId()).sendToTarget();
						}
					}
				});
			}else{
				viewHolder.keyinfo_RelativeLayout.setVisibility(View.GONE);
				viewHolder.keyadd_LinearLayout.setVisibility(View.VISIBLE);
			}
			
		}
		return convertView;
	}
	
	/**
	 * Caches the four child views of an inflated row.
	 */
	class ViewHolder {
		LinearLayout keyadd_LinearLayout;
		RelativeLayout keyinfo_RelativeLayout;
		TextView name_TextView;
		ImageView delete_ImageView;
		
	}
}
