/*
 * Backs a list with one row per entry in keys. getView looks up the row's name in names and shows
 * the key's upper-cased first character as a group header. The header appears only when that
 * character differs, ignoring case, from the previous key's first character. A check image is
 * shown when the name equals selectedName. Every key must be at least one character long, or
 * substring throws.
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

import java.util.Map;

/**
 * 城市列表：每个拼音键一行，显示其城市名；首字母与上一行不同时显示大写字母分组提示，
 * 与 selectedName 相同的城市打勾。
 */
public class MemberListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private String[] keys;
	private Map<String, String> names;
	private String selectedName;

	public MemberListAdapter(Context context, String[] keys, Context owner, Map<String, String> names,
			String selectedName) {
		layoutInflater = LayoutInflater.from(context);
		this.keys = keys;
		this.names = names;
		this.selectedName = selectedName;
	}

	@Override
	public int getCount() {
		return keys.length;
	}

	@Override
	public Object getItem(int position) {
		return keys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given. Every text and visibility below is set on
		// each call, because a reused row still carries the previous row's state.
		if (convertView == null)
			convertView = layoutInflater.inflate(R.layout.list_item, null);
		TextView hint = (TextView) convertView.findViewById(R.id.text_first_char_hint);
		String letter = keys[position].substring(0, 1).toUpperCase();
		hint.setText(letter);
		// Row 0 always shows its header because it has no previous key. For keys "beijing",
		// "baoding", "chengdu", the headers are B, hidden, then C. A key list not grouped by first
		// letter shows the same letter more than once.
		hint.setVisibility(position == 0 || !letter.equalsIgnoreCase(keys[position - 1].substring(0, 1))
				? View.VISIBLE : View.GONE);
		// A key missing from names gives null. The row then shows no name, and the check stays
		// hidden because of the null test below.
		String name = names.get(keys[position]);
		((TextView) convertView.findViewById(R.id.text_website_name)).setText(name);
		convertView.findViewById(R.id.selected_ImageView).setVisibility(
				name != null && name.equals(selectedName) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
