/*
 * Shows a list of plain strings, one row each, inflated from item_historylist and capped at five
 * rows. getCount sets how many rows the list asks for. getView fills each row's single TextView
 * from the entry at that position, reusing recycled rows through a ViewHolder kept in the view's
 * tag.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> menuList;

	public HistoryListAdapter(Context context, List<String> gridViewList) {
		this.mContext = context;
		this.menuList = gridViewList;
	}

	@Override
	public int getCount() {
		// 最多显示5条
		int count = 0;
		// Example: seven entries give 5, three give 3, and a null list gives 0, so getView is
		// never asked for a position past the fifth.
		if (menuList!= null) {
			if (menuList.size() > 4) {
				count = 5;
			} else {
				count = menuList.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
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
			convertView = View.inflate(mContext, R.layout.item_historylist,
					null);
			viewHolder.name_TextView = (TextView) convertView
					.findViewById(R.id.name_TextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// A null entry leaves the TextView untouched, so a recycled row keeps the text it
			// showed before.
			if (menuList != null && menuList.get(position)!=null) {
				viewHolder.name_TextView.setText(menuList.get(position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Cached in the row's tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView name_TextView;

	}

}
