/*
 * Renders the home card list. For each CardsBean the row shows the holder name, the card number
 * passed through StringUtil.getMiddlePointString, the student number, the balance, today's
 * consumption and a nested list of today's records. Both amounts arrive as integer strings in
 * hundredths and are split into a whole-number TextView and a two-digit fractional TextView. Each
 * bind creates a fresh CardsItemListViewAdapter over that bean's records for the nested
 * CusGroupListView. setMoreMerchantInfo appends into the caller's list, and notifyDataSetChanged
 * has to follow it.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.view.CusGroupListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CardsListViewAdapter extends BaseAdapter{

	/**
	 * Holds the row's views, including separate TextViews for the integer and fractional parts of
	 * each amount, so both parts can be styled independently in the layout.
	 */
	class ViewHolder {
		private ImageView user_img;
		private TextView home_cardower_TextView;//持卡人
		private TextView home_cardnum_TextView;//卡号
		private TextView home_cardmoney_TextView;//卡余额整数部分
		private TextView home_cardlittlemoney_TextView;//卡余额小数部分  .30
		private TextView home_studentnum_TextView;//学号
		private TextView home_todaymoney_TextView;//今日消费金额整数部分
		private TextView home_todaylittlemoney_TextView;//今日消费金额 .30
		/**
		 * Nested list for the card's records of today; each bind shows or hides it depending on
		 * whether the card has any records.
		 */
		CusGroupListView home_todaydetail_CusGroupListView;
	}
	private Context mContext;
	private List<CardsBean> goodsList;

	public CardsListViewAdapter(Context context, List<CardsBean> goodsList) {
		this.mContext = context;
		this.goodsList = goodsList;
	}

	/**
	 * Adds each bean to the end of the shared list without notifying, so the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setMoreMerchantInfo(List<CardsBean> paramlist) {
		for (CardsBean param : paramlist) {
			goodsList.add(param);
		}
	}

	public List<CardsBean> getMerchantInfoList() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_home_cardlistview,
					null);
			viewHolder.user_img = (ImageView) convertView
					.findViewById(R.id.user_img);
			viewHolder.home_cardower_TextView = (TextView) convertView
					.findViewById(R.id.home_cardower_TextView);
			viewHolder.home_cardnum_TextView = (TextView) convertView
					.findViewById(R.id.home_cardnum_TextView);	
			viewHolder.home_cardmoney_TextView = (TextView) convertView
					.findViewById(R.id.home_cardmoney_TextView);
			viewHolder.home_cardlittlemoney_TextView = (TextView) convertView
					.findViewById(R.id.home_cardlittlemoney_TextView);
			viewHolder.home_studentnum_TextView = (TextView) convertView
					.findViewById(R.id.home_studentnum_TextView);
			viewHolder.home_todaymoney_TextView = (TextView) convertView
					.findViewById(R.id.home_todaymoney_TextView);
			viewHolder.home_todaymoney_TextView = (TextView) convertView
					.findViewById(R.id.home_todaymoney_TextView);
			viewHolder.home_todaylittlemoney_TextView = (TextView) convertView
					.findViewById(R.id.home_todaylittlemoney_TextView);
			viewHolder.home_todaydetail_CusGroupListView = (CusGroupListView) convertView
					.findViewById(R.id.home_todaydetail_CusGroupListView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// An out-of-range position or a null bean returns the row as inflated or recycled, before
		// any getter is called on the bean.
		if (goodsList == null||goodsList.size() <= position ||goodsList.get(position) == null) {
			return convertView;
		}

		String imageUrl = goodsList.get(position).getHeadicon();
		if (imageUrl != null && !"".equals(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl,
					viewHolder.user_img, Constant.optionsoptions);
		} else {
			viewHolder.user_img.setImageResource(R.drawable.no_icon);
		}

		if (goodsList.get(position).getRealname()!= null
				&& !"null".equals(goodsList.get(position).getRealname().toString())) {
			// A status of exactly "2" appends the str_card_reported text after the name. Any other
			// status, or a null status, shows the home_cardower prefix and the name alone.
			if(goodsList.get(position).getStatus()!=null&&goodsList.get(position).getStatus().equals("2")){
				viewHolder.home_cardower_TextView.setText(mContext.getString(R.string.home_cardower)+goodsList.get(position).getRealname().toString()+mContext.getString(R.string.str_card_reported));
			}else{
				viewHolder.home_cardower_TextView.setText(mContext.getString(R.string.home_cardower)+goodsList.get(position).getRealname().toString());
			}
		}
		if (goodsList.get(position).getCard_no()!= null
				&& !"null".equals(goodsList.get(position).getCard_no().toString())) {
			// The raw card number is not shown directly; the text displayed is whatever
			// StringUtil.getMiddlePointString returns for it, after the home_cardnum prefix.
			viewHolder.home_cardnum_TextView.setText(mContext.getString(R.string.home_cardnum)+StringUtil.getMiddlePointString(goodsList.get(position).getCard_no().toString()));
		}
		if (goodsList.get(position).getStuno()!= null
				&& !"null".equals(goodsList.get(position).getStuno().toString())) {
			viewHolder.home_studentnum_TextView.setText(mContext.getString(R.string.home_studentnum)+goodsList.get(position).getStuno().toString());
		}


		// The balance string is parsed as a signed integer in hundredths and split on its absolute
		// value, so the sign comes from Balance and not from the whole part. For example, "-1205"
		// shows "-12" and ".05", and "-5" still shows "-0" and ".05". The under-ten branch adds
		// the leading zero that keeps two fractional digits. A non-numeric string throws
		// NumberFormatException, which is printed and leaves both TextViews with their previous
		// text.
		try {
			if (goodsList.get(position).getBalance() != null&& !"null".equals(goodsList.get(position).getBalance().toString())) {
				int Balance=Integer.valueOf(goodsList.get(position).getBalance().toString());

				int zhengshu=Math.abs(Balance)/100;
				int xiaoshu=Math.abs(Balance)%100;
				viewHolder.home_cardmoney_TextView.setText((Balance<0?"-":"")+zhengshu);
				if(xiaoshu<10){
					viewHolder.home_cardlittlemoney_TextView.setText(".0"+xiaoshu);
				}else{
					viewHolder.home_cardlittlemoney_TextView.setText("."+xiaoshu);
				}
			} 
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// Uses the same split for today's consumption: "3000" shows "30" and ".00", and "1999"
		// shows "19" and ".99".
		try {
			if (goodsList.get(position).getConsume() != null&& !"null".equals(goodsList.get(position).getConsume().toString())) {
				int Balance=Integer.valueOf(goodsList.get(position).getConsume().toString());
				int zhengshu=Math.abs(Balance)/100;
				int xiaoshu=Math.abs(Balance)%100;
				viewHolder.home_todaymoney_TextView.setText((Balance<0?"-":"")+zhengshu);
				if(xiaoshu<10){
					viewHolder.home_todaylittlemoney_TextView.setText(".0"+xiaoshu);
				}else{
					viewHolder.home_todaylittlemoney_TextView.setText("."+xiaoshu);
				}
			} 
		} catch (NumberFormatException  e) {
			e.printStackTrace();
		}


		/***************今日消费详情***************/
		if (goodsList.get(position).getCardRecordsBeans()!= null
				&& goodsList.get(position).getCardRecordsBeans().size() > 0) {
			// A new CardsItemListViewAdapter is created on each bind over this bean's own record
			// list. Its selector is set to the color_trans resource.
			viewHolder.home_todaydetail_CusGroupListView.setVisibility(View.VISIBLE);
			CardsItemListViewAdapter adapter =new CardsItemListViewAdapter(mContext, goodsList.get(position).getCardRecordsBeans());
			viewHolder.home_todaydetail_CusGroupListView.setAdapter(adapter);
			viewHolder.home_todaydetail_CusGroupListView.setSelector(R.color.color_trans);
		}else{
			// Hiding the list for cards without records keeps a recycled row from showing the
			// nested records of the card it displayed before.
			viewHolder.home_todaydetail_CusGroupListView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
