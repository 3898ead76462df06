/*
 * Lists a card's bill records for a month. Each row shows the change description, the amount text,
 * and hour and day strings that TimeUtil derives from the change time. Amounts whose trimmed text
 * starts with "+" are drawn in color_orange, and all others in color_theme. A missing description
 * or amount is written as empty text, so recycled rows don't keep an earlier record's values.
 * setMoreInfo appends pages to the list the caller passed in.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.CardBillRecordsBean;
import com.ralrenix.yxekt.utils.TimeUtil;

import java.util.List;

public class CardsMonthListViewAdapter extends BaseAdapter {
	
	class ViewHolder {
		private TextView item_merchant_TextView;
		private TextView item_moneycount_TextView;
		private TextView item_hour_TextView;
		private TextView item_day_TextView;
	}

	private Context mContext;
	private List<CardBillRecordsBean> goodsList;

	public CardsMonthListViewAdapter(Context context, List<CardBillRecordsBean> goodsList) {
		this.mContext = context;
		this.goodsList = goodsList;
	}


	/**
	 * Appends the page to the shared list in order and does not refresh the view, so
	 * notifyDataSetChanged must follow.
	 */
	public void setMoreInfo(List<CardBillRecordsBean> paramlist) {
		for (CardBillRecordsBean param : paramlist) {
			goodsList.add(param);
		}
	}

	public List<CardBillRecordsBean> getMerchantInfoList() {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();	
			convertView = View.inflate(mContext, R.layout.item_cardmonth_listview,
					null);
			viewHolder.item_merchant_TextView = (TextView) convertView
					.findViewById(R.id.item_merchant_TextView);
			viewHolder.item_moneycount_TextView = (TextView) convertView
					.findViewById(R.id.item_moneycount_TextView);	
			viewHolder.item_hour_TextView = (TextView) convertView
					.findViewById(R.id.item_hour_TextView);
			viewHolder.item_day_TextView = (TextView) convertView
					.findViewById(R.id.item_day_TextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null list, an out-of-range position or a null bean leaves the row untouched and skips
		// every getter below.
		if (goodsList == null||goodsList.size() <= position ||goodsList.get(position) == null) {
			return convertView;
		}
		
		if (goodsList.get(position).getChangedescr()!= null
				&& !"null".equals(goodsList.get(position).getChangedescr().toString())) {
			viewHolder.item_merchant_TextView.setText(goodsList.get(position).getChangedescr().toString());
		} else {
			viewHolder.item_merchant_TextView.setText("");
		}
		
		if (goodsList.get(position).getMoney()!= null
				&& !"null".equals(goodsList.get(position).getMoney().toString())) {
			// The theme color is applied on every bind before the "+" check, so a recycled row
			// that was orange returns to the theme color. Each color resource is read as a string
			// and parsed by Color.parseColor.
			viewHolder.item_moneycount_TextView.setTextColor(Color.parseColor(mContext.getString(R.color.color_theme)));
			// Trimming first means leading spaces don't hide the "+"; for example " +50.00" is
			// drawn orange, while "-12.30" or "50.00" keep the theme color.
			if(goodsList.get(position).getMoney().toString().trim().startsWith("+")){
				viewHolder.item_moneycount_TextView.setTextColor(Color.parseColor(mContext.getString(R.color.color_orange)));
			}
			viewHolder.item_moneycount_TextView.setText(goodsList.get(position).getMoney().toString());
		} else {
			viewHolder.item_moneycount_TextView.setText("");
		}
		
		if (goodsList.get(position).getChangetime()!= null
				&& !"null".equals(goodsList.get(position).getChangetime().toString())) {
			// Any exception from the TimeUtil conversions is printed and swallowed. A null result
			// from either helper leaves its TextView as it was, and neither view is cleared when
			// the change time is missing.
			try {
				String hourString=TimeUtil.stringToHour(goodsList.get(position).getChangetime().toString());
				String dayString=TimeUtil.stringToDay(goodsList.get(position).getChangetime().toString());
				if(hourString!=null){
					viewHolder.item_hour_TextView.setText(hourString);
				}
				if(dayString!=null){
					viewHolder.item_day_TextView.setText(dayString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		
		return convertView;
	}
}
