/*
 * Shows merchants as rows with icon, name, address and a nested grid of hot goods. Views are
 * inflated from merchant_list_item only for new rows, and their widgets are kept in a ViewHolder
 * tag. The adapter works on the caller's list itself: setMoreMerchantInfo appends a further page
 * into it and getMerchantInfoList hands the same list back. Each bind gives the nested grid a
 * fresh ImgsListAdapter built from that merchant's hot goods and the window manager.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.MerchantListBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MerchantListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MerchantListBean> goodsList;
	WindowManager wm;
	public MerchantListAdapter(Context context, List<MerchantListBean> goodsList, WindowManager wm) {
		this.mContext = context;
		this.goodsList = goodsList;
		this.wm = wm;
	}

	/**
	 * Appends in order into the held list and needs both lists non-null; it does not call
	 * notifyDataSetChanged, so the caller must do so before the new rows show.
	 */
	public void setMoreMerchantInfo(List<MerchantListBean> paramlist) {
		for (MerchantListBean param : paramlist)
			goodsList.add(param);
	}

	public List<MerchantListBean> getMerchantInfoList() {
		return this.goodsList;
	}

	@Override
	public int getCount() {
		return this.goodsList == null ? 0 : this.goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.goodsList == null ? null : (MerchantListBean) this.goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if (convertView == null) 
		{
			viewHolder = new ViewHolder();
			convertView = View.inflate(this.mContext, R.layout.merchant_list_item, null);
			
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.merchant_image_view_id);
			viewHolder.name = (TextView) convertView.findViewById(R.id.merchant_name_id);
			
			viewHolder.img_MyGridView= (MyGridView) convertView.findViewById(R.id.img_MyGridView);
			viewHolder.address= (TextView) convertView.findViewById(R.id.merchant_address);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Positions past the end of the list leave the row untouched.
		if ((this.goodsList != null) && (this.goodsList.size() > position)) {
			String imageUrl = ((MerchantListBean) this.goodsList.get(position)).getIcon();
			if ((imageUrl == null) || ("".equals(imageUrl)))
				viewHolder.icon.setImageResource(R.drawable.nopicture);
			else {
				ImageLoader.getInstance().displayImage(imageUrl, viewHolder.icon, Constant.optionsoptions);
			}
			// The literal string "null" is treated like a missing name and leaves the old text in
			// place.
			if (goodsList.get(position).getName() != null
					&& !"null".equals(goodsList.get(position).getName().toString())) {
				viewHolder.name.setText(goodsList.get(position).getName().toString());
			}
			if(goodsList.get(position).getHotgoodsStr()!= null && goodsList.get(position).getHotgoodsStr().size()>0){
				ImgsListAdapter adapter=new ImgsListAdapter(mContext, goodsList.get(position).getHotgoodsStr(),wm);
				viewHolder.img_MyGridView.setAdapter(adapter);
			} else {
				// Clearing the adapter keeps a recycled row from showing the previous merchant's
				// goods.
				viewHolder.img_MyGridView.setAdapter(null);
			}
			if(goodsList.get(position).getAddress()!=null && !"null".equals(goodsList.get(position).getAddress().toString())){
				// The shown text is the str_address resource with the address appended; a null or
				// "null" address keeps the old text.
				viewHolder.address.setText(new StringBuilder(mContext.getString(R.string.str_address)).append(goodsList.get(position).getAddress().toString()).toString());
			}

		}

		return convertView;
	}

	class ViewHolder {

		private ImageView icon;
		private TextView name, address;
		MyGridView img_MyGridView;
	}

}
