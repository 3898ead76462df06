/*
 * Supplies image URLs from a string list to single-image rows for the goods details image
 * carousel. Each image is loaded through ImageLoader with the shared display options.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** 
 * 功能：商品详情会图片轮训
 */
public class GoodsImgListAdapter extends BaseAdapter {
	
	Context context;
	ArrayList<String> imglists;
	
	public GoodsImgListAdapter(Context context,ArrayList<String> imglists){
		this.context=context;
		this.imglists=imglists;
		
	}
	
	public int getCount() {
		// A null list gives zero items, and getItem returns null for it.
		return imglists==null?0:imglists.size();
	}
 
	public Object getItem(int position) {
		return imglists==null?null:imglists.get(position);
	}
 
	public long getItemId(int position) {
		// The position doubles as the id, since the items are bare URL strings.
		return position;
	}
 
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goodsimg, null);
			holder = new ViewHolder();
			holder.item_goodsImageView = (ImageView) convertView.findViewById(R.id.item_goodsImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null list, an out-of-range position or a null URL leaves the image view untouched, so
		// a recycled view keeps its old image.
		if (imglists!=null&&imglists.size()>position&&imglists.get(position)!=null) {
			ImageLoader.getInstance().displayImage(imglists.get(position), holder.item_goodsImageView, Constant.optionsoptions);
		}
		return convertView;
	}
 
	public final class ViewHolder {
		public ImageView item_goodsImageView;
	}
	
}
