/*
 * Lists goods or house entries from HousListBean, each row with an image, a name, an intro and a
 * price. The stored list is the caller's own: setMoreMerchantInfo appends a page to it,
 * getMerchantInfoList returns it, and getCount and getView read it directly. Rows are reused
 * through a ViewHolder tag, and the intro and price fall back to fixed labels when the bean has
 * nothing to show.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.HousListBean;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HousListAdapter extends BaseAdapter {
	private Context mContext;
	private List<HousListBean> goodsList;
	public HousListAdapter(Context context,List<HousListBean> goodsListt) {
		this.mContext = context;
		this.goodsList = goodsListt;
	}
	/**
	 * Appends in order to the same list the adapter reads; the list view picks up the new rows
	 * only after notifyDataSetChanged.
	 */
	public void setMoreMerchantInfo(List<HousListBean> paramlist){
		for(HousListBean param : paramlist){
			goodsList.add(param);
		}
	}
	public List<HousListBean> getMerchantInfoList(){
		return goodsList;
	}

	@Override
	public int getCount() {
		// Every bean becomes a row, with no cap; a null list gives 0.
		return goodsList==null?0:goodsList.size();
	}

	@Override
	public Object getItem(int arg0) {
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
			convertView = View.inflate(mContext, R.layout.hous_list_item, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.goods_image_view_id);
			viewHolder.name = (TextView) convertView.findViewById(R.id.goods_name_id);
			viewHolder.content = (TextView) convertView.findViewById(R.id.goods_content);
			viewHolder.netPrice = (TextView) convertView.findViewById(R.id.goods_price1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if ("".equals(goodsList) && goodsList == null) {
		} else {
				String imageUrl = goodsList.get(position).getIcon();
				// A null or empty URL shows nopicture; otherwise ImageLoader fetches the URL into
				// the row's image.
				if (imageUrl != null && !"".equals(imageUrl)) {
					ImageLoader.getInstance().displayImage(imageUrl, viewHolder.icon,Constant.optionsoptions);
				} else {
					viewHolder.icon.setImageResource(R.drawable.nopicture);
				}
				// An empty name leaves the previous text in a recycled row.
				if(!"".equals(goodsList.get(position).getName().toString())){
					viewHolder.name.setText(goodsList.get(position).getName().toString());
				}
				// Both an empty intro and the literal text "null" count as missing and show "暂无".
				if(!"".equals(goodsList.get(position).getIntro())&&!"null".equals(goodsList.get(position).getIntro())){
					viewHolder.content.setText(goodsList.get(position).getIntro().toString());
				}else{
					viewHolder.content.setText("暂无");
				}

				// A null or empty price shows "面议" in place of a number.
				if(!"".equals(goodsList.get(position).getPrice())&&goodsList.get(position).getPrice()!=null){
					viewHolder.netPrice.setText(goodsList.get(position).getPrice().toString());
				}else{
					viewHolder.netPrice.setText("面议");
				}
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView content;
		private TextView netPrice;
	}

}
