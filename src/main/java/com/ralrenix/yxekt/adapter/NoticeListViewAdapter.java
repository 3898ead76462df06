/*
 * Shows school notices as rows with a label, a title and a date. Rows are inflated from
 * item_notice_listview only when none is recycled, with the three text views cached in a
 * ViewHolder tag. The adapter uses the caller's list directly, so setMoreNoticeInfo appends into
 * it and getNoticeInfoList returns that same list.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.SchoolNoticeBean;

import java.util.List;

public class NoticeListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<SchoolNoticeBean> menuList;

	public NoticeListViewAdapter(Context context, List<SchoolNoticeBean> menuList) {
		this.mContext = context;
		this.menuList = menuList;
	}

	/**
	 * Appends in order and needs non-null lists; the caller must call notifyDataSetChanged for the
	 * new rows to appear.
	 */
	public void setMoreNoticeInfo(List<SchoolNoticeBean> paramlist) {
		for (SchoolNoticeBean param : paramlist)
			menuList.add(param);
	}

	public List<SchoolNoticeBean> getNoticeInfoList() {
		return this.menuList;
	}

	@Override
	public int getCount() {
		return this.menuList == null ? 0 : this.menuList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.menuList == null ? null : (SchoolNoticeBean) this.menuList.get(position);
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
			convertView = View.inflate(this.mContext, R.layout.item_notice_listview, null);
			
			viewHolder.homenotice_titlehead_TextView = (TextView) convertView.findViewById(R.id.homenotice_titlehead_TextView);
			viewHolder.homenotice_time_TextView = (TextView) convertView.findViewById(R.id.homenotice_time_TextView);
			viewHolder.homenotice_title_TextView = (TextView) convertView.findViewById(R.id.homenotice_title_TextView);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null list or a null entry leaves the recycled row as it was.
		if ((menuList != null) && menuList.get(position)!=null) {
			
			
			
			// Any non-null type first gets the str_new label; "1" overrides it with str_top and
			// "2" with str_hot, so "3" shows str_new. A null type keeps the previous label.
			if(menuList.get(position).getNotice_type()!=null){
				viewHolder.homenotice_titlehead_TextView.setText(mContext.getString(R.string.str_new));
				if(menuList.get(position).getNotice_type().equals("1")){//置顶
					viewHolder.homenotice_titlehead_TextView.setText(mContext.getString(R.string.str_top));
				}else if(menuList.get(position).getNotice_type().equals("2")){//热门
					viewHolder.homenotice_titlehead_TextView.setText(mContext.getString(R.string.str_hot));
				}
			}
			
			// Title and date each skip null and the literal string "null", keeping the old text.
			if(menuList.get(position).getNotice_title() !=null && !menuList.get(position).getNotice_title().equals("null")){
				viewHolder.homenotice_title_TextView.setText(menuList.get(position).getNotice_title());
			}
			
			if(menuList.get(position).getNotice_date() !=null && !menuList.get(position).getNotice_date().equals("null")){
				viewHolder.homenotice_time_TextView.setText(menuList.get(position).getNotice_date());
			}
			
			
			
			
		}

		return convertView;
	}

	class ViewHolder {

		private TextView homenotice_titlehead_TextView , homenotice_time_TextView,
			homenotice_title_TextView ;

	}

}
