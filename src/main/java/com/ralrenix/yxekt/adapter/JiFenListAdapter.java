/*
 * Shows points records as rows of name, time and a signed points value. The adapter keeps the
 * caller's list by reference: setMoreMerchantInfo appends into it and getMerchantInfoList returns
 * that same list, so caller and adapter see the same contents. notifyDataSetChanged is still
 * needed to redraw. Rows are inflated once and rebound through a ViewHolder stored in the view
 * tag.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.JiFenBean;

import java.util.List;

/**
 * 
 * 列表处理
 * 
 */
public class JiFenListAdapter extends BaseAdapter {

	/** 上下文 */
	private Context mContext;
    	/** 商家集合 */
	private List<JiFenBean> goodsList;
	
	public JiFenListAdapter(Context context, List<JiFenBean> goodsList1) {
		mContext = context;
		
		goodsList = goodsList1;
	}

	/** 设置更多数据 */
	public void setMoreMerchantInfo(List<JiFenBean> paramlist) {
		// Appends one entry at a time into the shared list. paramlist must be non-null, and no
		// redraw is triggered here.
		for (JiFenBean param : paramlist) {
			goodsList.add(param);
		}
	}
	
	public List<JiFenBean> getMerchantInfoList() {
		return goodsList;
	}
		
	@Override
	public int getCount() {
		return goodsList == null ?  0 :goodsList.size()  ;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null check on the list.
		return goodsList.get(position);
	}
	
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.jifens_list_item, null);
			
			viewHolder.jifen_name_id = (TextView) convertView.findViewById(R.id.jifen_name_id);
			viewHolder.jifen_timeTextView = (TextView) convertView.findViewById(R.id.jifen_timeTextView);
			viewHolder.jifien_TextView = (TextView) convertView.findViewById(R.id.jifien_TextView);
			
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		//数据等于""或者等于null中都走下面这个逻辑。
		if (!"".equals(goodsList) || goodsList!=null) {
			
			// Each text view is set on every bind, to "" when its value is null, so a reused row
			// shows nothing from its previous item.
			if(goodsList.get(position).getName()!=null){
				viewHolder.jifen_name_id.setText(goodsList.get(position).getName().toString());
			}else{
				viewHolder.jifen_name_id.setText("");
			}
			if(goodsList.get(position).getTime()!=null){
				viewHolder.jifen_timeTextView.setText(goodsList.get(position).getTime().toString());
			}else{
				viewHolder.jifen_timeTextView.setText("");
			}
			if(goodsList.get(position).getJifen()!=null && goodsList.get(position).getType()!=null){
				
				// Type "1" prefixes "+" and type "2" prefixes "-". Any other type shows no
				// points text.
				if(goodsList.get(position).getType().equals("1")){
					//积分，加分
					viewHolder.jifien_TextView.setText("+"+goodsList.get(position).getJifen());
				}else if(goodsList.get(position).getType().equals("2")){
					//减分
					viewHolder.jifien_TextView.setText("-"+goodsList.get(position).getJifen());
				}else{
					viewHolder.jifien_TextView.setText("");
				}
			}else{
				// Reached when either the points or the type is null.
				viewHolder.jifien_TextView.setText("");
			}
		}
		return convertView;
	}
	class ViewHolder{
		private TextView jifen_name_id;
		private TextView jifen_timeTextView;
		private TextView jifien_TextView;
	}
}
