/*
 * Shows a list of strings as rows. An entry starting with "-" is drawn as a section header, and
 * the entry equal to selectedStr gets a selected image. setselectedStr swaps the selection and
 * calls notifyDataSetChanged so visible rows redraw. Rows are inflated once and rebound through a
 * ViewHolder in the view tag.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

import java.util.ArrayList;

public class MemberSchoolListAdapter extends BaseAdapter {
	ArrayList<String> myLists;
	private LayoutInflater layoutInflater;
	private String selectedStr;

	public MemberSchoolListAdapter(Context context, ArrayList<String> schoolLists, String selectedStr) {
		layoutInflater = LayoutInflater.from(context);
		this.myLists = schoolLists;
		this.selectedStr = selectedStr;
	}
	/**设置当前选择的*/
	public void setselectedStr(String selectedStr){
		this.selectedStr = selectedStr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return myLists == null ? 0 : myLists.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null; an out-of-range position throws from ArrayList.get.
		return myLists == null ? null : myLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position itself serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.firstCharHintTextView = (TextView) convertView
					.findViewById(R.id.text_first_char_hint);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.text_website_name);
			holder.selected_ImageView = (ImageView) convertView
					.findViewById(R.id.selected_ImageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null entries and out-of-range positions leave the reused row as it was.
		if(myLists!=null && myLists.size() > position && myLists.get(position) != null){
			// Both extras are hidden first so that a reused row starts without a header or mark.
			holder.firstCharHintTextView.setVisibility(View.GONE);
			holder.selected_ImageView.setVisibility(View.GONE);
			// 以 "-" 开头的条目作为分组标题显示
			if (myLists.get(position).startsWith("-")) {
				holder.firstCharHintTextView.setVisibility(View.VISIBLE);
				holder.firstCharHintTextView.setText(myLists.get(position));
				holder.nameTextView.setText("");
			} else {
				holder.nameTextView.setText(myLists.get(position));
				// Exact, case-sensitive match. A null selection marks no row, and if the list
				// holds the selected string twice, both rows get the mark.
				if(selectedStr != null && selectedStr.equals(myLists.get(position)))
					holder.selected_ImageView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView firstCharHintTextView;
		public TextView nameTextView;
		public ImageView selected_ImageView;
	}
}
