/*
 * Lists points records from IntegralBean, each row with an icon, the points earned, a time and a
 * description. The adapter keeps the caller's list: setMoreMerchantInfo appends more records to
 * it, and getMerchantInfoList returns it. getView checks the position against the list, picks the
 * icon by position, and fills each text only when the bean has a real value.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.IntegralBean;

import java.util.List;

public class IntegralsListAdapter extends BaseAdapter {
	private Context mContext;
	private List<IntegralBean> goodsList;
	public IntegralsListAdapter(Context context,List<IntegralBean> goodsListt) {
		this.mContext = context;
		this.goodsList = goodsListt;
	}
	/**
	 * Appends each record in order; the list view reflects them after notifyDataSetChanged.
	 */
	public void setMoreMerchantInfo(List<IntegralBean> paramlist){
		for(IntegralBean param : paramlist){
			goodsList.add(param);
		}
	}
	public List<IntegralBean> getMerchantInfoList(){
		return goodsList;
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(mContext, R.layout.integrals_list_item, null);
			viewHolder.goods_image_view_id = (ImageView) convertView.findViewById(R.id.goods_image_view_id);
			viewHolder.integral_TextView = (TextView) convertView.findViewById(R.id.integral_TextView);
			viewHolder.time_TextView = (TextView) convertView.findViewById(R.id.time_TextView);
			viewHolder.content_TextView = (TextView) convertView.findViewById(R.id.content_TextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null list, a position at or past the end, or a null bean leaves the recycled row as it
		// was and returns it.
		if (goodsList==null||goodsList.size()<=position||goodsList.get(position)==null) {
		} else {
			// 第一条为注册积分，其余为登录积分
			if(position==0){
				// The icon comes from the row's place and not from the bean, so the order of the
				// list decides which icon each record gets.
				viewHolder.goods_image_view_id.setImageResource(R.drawable.integral_regist);
			}else{
				viewHolder.goods_image_view_id.setImageResource(R.drawable.integral_login);
			}
			// Null and the literal string "null" both count as missing. A value of 10 shows as
			// "+10" followed by the usercenter_integraltipsfen string.
			if(goodsList.get(position).getIntegral()!=null&&!goodsList.get(position).getIntegral().equals("null")){
				viewHolder.integral_TextView.setText("+"+goodsList.get(position).getIntegral()+mContext.getString(R.string.usercenter_integraltipsfen));
			}
			// Time and content follow the same rule; when a value is missing, a recycled row keeps
			// its earlier text.
			if(goodsList.get(position).getTime()!=null&&!goodsList.get(position).getTime().equals("null")){
				viewHolder.time_TextView.setText(goodsList.get(position).getTime());
			}
			if(goodsList.get(position).getContent()!=null&&!goodsList.get(position).getContent().equals("null")){
				viewHolder.content_TextView.setText(goodsList.get(position).getContent());
			}
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView goods_image_view_id;
		private TextView integral_TextView;
		private TextView time_TextView;
		private TextView content_TextView;
	}

}
