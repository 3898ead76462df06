/*
 * Binds system message beans (title, content and time) into rows of item_sysmsg. setMoreInfo
 * appends another batch of beans to the same list the adapter was built with, and
 * getMerchantInfoList returns that same list. setMoreInfo does not call notifyDataSetChanged, so
 * the caller has to do so after appending.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.SystemMsgsBean;

import java.util.List;

public class SystemMsgListViewAdapter extends BaseAdapter {
	private Context mContext;

	private List<SystemMsgsBean> goodsList;

	public SystemMsgListViewAdapter(Context mcon, List<SystemMsgsBean> goodsList) {
		this.mContext = mcon;
		this.goodsList = goodsList;
	}

	/**
	 * Appends to the list given to the constructor, so the caller's list changes too. A null list,
	 * or a null argument, throws NullPointerException.
	 */
	public void setMoreInfo(List<SystemMsgsBean> paramlist) {
		for (SystemMsgsBean param : paramlist) {
			goodsList.add(param);
		}
	}

	public List<SystemMsgsBean> getMerchantInfoList() {
		return goodsList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		ViewHolder viewHolder = null;
		// Views are looked up only when a row is first inflated. Recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_sysmsg, null);
			// 获取item需要显示的控件并赋值
			viewHolder.item_title_TextView = (TextView) convertView
					.findViewById(R.id.item_title_TextView);
			viewHolder.item_content_TextView = (TextView) convertView
					.findViewById(R.id.item_content_TextView);
			viewHolder.item_time_TextView = (TextView) convertView
					.findViewById(R.id.item_time_TextView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (!"".equals(goodsList) || goodsList != null) {
			// Each field is set only when it is non-null and its string form is not the text
			// "null". Otherwise the view keeps its previous text, so a recycled row can show a
			// field from an earlier message.
			if (goodsList.get(position).getTitle() != null
					&& !"null".equals(goodsList.get(position).getTitle()
					.toString())) {
				viewHolder.item_title_TextView.setText(goodsList.get(position)
						.getTitle().toString());
			}
			if (goodsList.get(position).getContent() != null
					&& !"null".equals(goodsList.get(position).getContent()
					.toString())) {
				viewHolder.item_content_TextView.setText(goodsList.get(position)
						.getContent().toString());
			}
			if (goodsList.get(position).getTime() != null
					&& !"null".equals(goodsList.get(position).getTime()
					.toString())) {
				viewHolder.item_time_TextView.setText(goodsList.get(position)
						.getTime().toString());
			}

		}

		return convertView;
	}

	class ViewHolder {
		private TextView item_title_TextView;
		private TextView item_content_TextView;
		private TextView item_time_TextView;
	}

}
