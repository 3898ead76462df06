/*
 * Binds CardLoanBean rows to a loan list layout, with an icon loaded by Universal Image Loader
 * from the bean's icon URL and four text fields taken from name, speed, lilv and way. The adapter
 * keeps the list reference the caller passed in. setMoreInfo appends pages into that same list,
 * and getMerchantInfoList hands it back. After an append, notifyDataSetChanged must be called
 * before the list view shows the new rows. getCount treats a null list as empty.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.CardLoanBean;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CardLoanListViewAdapter extends BaseAdapter {
	
	/**
	 * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated and not when a recycled row is rebound.
	 */
	class ViewHolder {
		private TextView name_TextView;
		private TextView speedTextView;
		private TextView lilvTextView;
		private TextView diyatypeTextView;
		private ImageView iconImageView;
	}

	private Context mContext;
	private List<CardLoanBean> goodsList;

	public CardLoanListViewAdapter(Context context, List<CardLoanBean> goodsList) {
		this.mContext = context;
		this.goodsList = goodsList;
	}


	/**
	 * Appends each bean in order, keeping duplicates, and does not refresh the view itself, so the
	 * caller follows it with notifyDataSetChanged.
	 */
	public void setMoreInfo(List<CardLoanBean> paramlist) {
		for (CardLoanBean param : paramlist) {
			goodsList.add(param);
		}
	}

	public List<CardLoanBean> getMerchantInfoList() {
		return goodsList;
	}

	@Override
	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();	
			convertView = View.inflate(mContext, R.layout.item_cardloan_xlistview,
					null);
			viewHolder.iconImageView = (ImageView) convertView
					.findViewById(R.id.iconImageView);
			viewHolder.speedTextView = (TextView) convertView
					.findViewById(R.id.speedTextView);	
			viewHolder.diyatypeTextView = (TextView) convertView
					.findViewById(R.id.diyatypeTextView);
			viewHolder.lilvTextView = (TextView) convertView
					.findViewById(R.id.lilvTextView);
			viewHolder.name_TextView = (TextView) convertView
					.findViewById(R.id.name_TextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if("".equals(goodsList)&&goodsList!=null){
			return convertView;
		}
		
		
		String imageUrl = goodsList.get(position).getIcon();
		// A null or empty URL falls back to the bundled no_icon drawable instead of calling the
		// loader. This also replaces any image a recycled row was still showing.
		if (imageUrl != null && !"".equals(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl,
					viewHolder.iconImageView, Constant.optionsoptions);
		} else {
			viewHolder.iconImageView.setImageResource(R.drawable.no_icon);
		}

		// Each text is written only when the field is non-null and its string form is not the
		// literal "null". A value whose text is "null" is therefore never displayed.
		if (goodsList.get(position).getName()!= null
				&& !"null".equals(goodsList.get(position).getName().toString())) {
			viewHolder.name_TextView.setText(goodsList.get(position).getName().toString());
		}


		if (goodsList.get(position).getSpeed()!= null
				&& !"null".equals(goodsList.get(position).getSpeed().toString())) {
			viewHolder.speedTextView.setText(goodsList.get(position).getSpeed().toString());
		}
		
		if (goodsList.get(position).getLilv()!= null
				&& !"null".equals(goodsList.get(position).getLilv().toString())) {
			viewHolder.lilvTextView.setText(goodsList.get(position).getLilv().toString());
		}
		
		if (goodsList.get(position).getWay()!= null
				&& !"null".equals(goodsList.get(position).getWay().toString())) {
			viewHolder.diyatypeTextView.setText(goodsList.get(position).getWay().toString());
		}
		
		return convertView;
	}
}
