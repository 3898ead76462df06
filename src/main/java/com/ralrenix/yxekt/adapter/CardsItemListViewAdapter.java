/*
 * Shows one row per CardRecordsBean, with merchant, single-consumption amount and time as text.
 * CardsListViewAdapter builds one of these over each card's own record list to fill that card's
 * nested detail list. A field that is null or an empty string is not written to its TextView.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.CardRecordsBean;

import java.util.List;

public class CardsItemListViewAdapter extends BaseAdapter {

	class ViewHolder {
		private TextView item_merchant_TextView;
		private TextView item_time_TextView;
		private TextView item_singleconsume_TextView;
	}

	private Context mContext;
	private List<CardRecordsBean> goodsList;

	/**
	 * Stores the caller's list itself rather than a copy, so changes made to it appear after
	 * notifyDataSetChanged.
	 */
	public CardsItemListViewAdapter(Context context, List<CardRecordsBean> goodsList) {
		this.mContext = context;
		this.goodsList = goodsList;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_cardlistview_item_listview,
					null);
			viewHolder.item_merchant_TextView = (TextView) convertView
					.findViewById(R.id.item_merchant_TextView);
			viewHolder.item_singleconsume_TextView = (TextView) convertView
					.findViewById(R.id.item_singleconsume_TextView);	
			viewHolder.item_time_TextView = (TextView) convertView
					.findViewById(R.id.item_time_TextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if("".equals(goodsList)&&goodsList!=null){
			return convertView;
		}

		// A field is skipped here when it is empty, not when it reads "null" as in the sibling
		// adapters, so a text of "null" would be shown as it is.
		if (goodsList.get(position).getMerchant()!= null
				&& !"".equals(goodsList.get(position).getMerchant().toString())) {
			viewHolder.item_merchant_TextView.setText(goodsList.get(position).getMerchant().toString());
		}


		// The single-consumption value is shown as its plain string form, with no splitting into
		// whole and fractional parts.
		if (goodsList.get(position).getSingleconsume()!= null
				&& !"".equals(goodsList.get(position).getSingleconsume().toString())) {
			viewHolder.item_singleconsume_TextView.setText(goodsList.get(position).getSingleconsume().toString());
		}

		if (goodsList.get(position).getTime()!= null
				&& !"".equals(goodsList.get(position).getTime().toString())) {
			viewHolder.item_time_TextView.setText(goodsList.get(position).getTime().toString());
		}

		return convertView;
	}

}
