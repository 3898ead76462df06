/*
 * Lists activity entries, each row showing an image, a title and a date from a HomeHuoDongBean.
 * The adapter holds the caller's list by reference: setMoreInfo appends to it for paging, and
 * getMerchantInfoList hands back that same list, so changes made from either side appear in
 * getCount and getView. Nothing here calls notifyDataSetChanged, so appended rows show only after
 * that is called on the adapter.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.HomeHuoDongBean;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 类描述：活动信息适配器
 */
public class HomeHuoDongListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeHuoDongBean> goodsList;

	public HomeHuoDongListViewAdapter(Context context,
			List<HomeHuoDongBean> goodsListt) {
		this.mContext = context;
		this.goodsList = goodsListt;
	}

	/**
	 * Appends each bean in order onto the stored list; duplicates are kept as separate rows.
	 */
	public void setMoreInfo(List<HomeHuoDongBean> paramlist) {
		for (HomeHuoDongBean param : paramlist) {
			goodsList.add(param);
		}
	}

	public List<HomeHuoDongBean> getMerchantInfoList() {
		return goodsList;
	}

	@Override
	public int getCount() {
		// Unlike the capped grid adapters, every entry becomes a row; a null list gives 0.
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the bean itself, while getItemId always gives 0.
		return goodsList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_homehuodong_listview, null);
			viewHolder.item_hd_ImageView = (ImageView) convertView
					.findViewById(R.id.item_hd_ImageView);
			viewHolder.item_huodongtitle_TextView = (TextView) convertView
					.findViewById(R.id.item_huodongtitle_TextView);
			viewHolder.item_huodongtime_TextView = (TextView) convertView
					.findViewById(R.id.item_huodongtime_TextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if ("".equals(goodsList) && goodsList == null) {
		} else {
			// A null or empty URL shows the no_icon drawable; otherwise ImageLoader loads the URL
			// into the row's image with Constant.optionsoptions.
			String imageUrl = goodsList.get(position).getHuodong_icon();
			if (imageUrl != null && !"".equals(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl,
						viewHolder.item_hd_ImageView, Constant.optionsoptions);
			} else {
				viewHolder.item_hd_ImageView
						.setImageResource(R.drawable.no_icon);
			}
			// An empty title leaves the TextView as it was, so a recycled row may keep an earlier
			// entry's title. The date below follows the same rule.
			if (goodsList.get(position).getHuodong_title().toString() == null
					|| "".equals(goodsList.get(position).getHuodong_title()
							.toString())) {
			} else {
				viewHolder.item_huodongtitle_TextView.setText(goodsList.get(
						position).getHuodong_title().toString());
			}
			if (goodsList.get(position).getHuodong_indate().toString() == null
					|| "".equals(goodsList.get(position).getHuodong_indate()
							.toString())) {
			} else {
				viewHolder.item_huodongtime_TextView.setText(goodsList.get(
						position).getHuodong_indate().toString());
			}

		}
		return convertView;
	}

	/**
	 * Holds the three child views, found once per inflated row and stored in its tag.
	 */
	class ViewHolder {
		private ImageView item_hd_ImageView;
		private TextView item_huodongtitle_TextView;
		private TextView item_huodongtime_TextView;
	}

}
