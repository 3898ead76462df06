/*
 * Shows a list of category names and marks the one whose index equals pos with the theme color and
 * a visible tag image. changeSelectedPosition moves the mark and redraws the list.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.ClassBeans;

import java.util.List;

/**
 * @Description 商品分类list
 */
public class StringListAdapter extends BaseAdapter {
	/**
	 * Selected row index; -1 means no row is marked until changeSelectedPosition is called.
	 */
	int pos = -1;
	Context context;
	List<ClassBeans> list;

	public StringListAdapter(Context context, List<ClassBeans> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public void changeSelectedPosition(int pos) {
		this.pos = pos;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold h;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class, null);
			h = new ViewHold();
			h.item_name = (TextView) convertView.findViewById(R.id.item_name);
			h.image_tag = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(h);
		} else {
			h = (ViewHold) convertView.getTag();
		}

		// A null item leaves the recycled view as it was; for any other item both branches reset
		// the color and the tag, so a reused view never keeps an old highlight.
		if (list != null && null != list.get(position)) {
			if (null != list.get(position).getName()) {
				h.item_name.setText(list.get(position).getName());
			}
			if (pos == position) {
				// Reads the color resource as text and parses it; the unselected tag is set to
				// INVISIBLE, so it still takes up its space.
				h.item_name.setTextColor(Color.parseColor(context.getString(R.color.color_theme)));
				h.image_tag.setVisibility(View.VISIBLE);
			} else {
				h.item_name.setTextColor(Color.parseColor(context.getString(R.color.color_black)));
				h.image_tag.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	class ViewHold {
		TextView item_name;
		ImageView image_tag;
	}
}
