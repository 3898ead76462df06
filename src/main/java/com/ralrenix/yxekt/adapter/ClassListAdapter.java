/*
 * Lists class entries, each with a name and a count, and highlights at most one row. The row whose
 * index equals the stored selection gets the select_blue name color and a visible marker image.
 * Every other row gets color_black and an invisible marker. Callers move the highlight through
 * changeSelectedPosition, which triggers a redraw of the list.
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

public class ClassListAdapter extends BaseAdapter {

	Context context;
	List<ClassBeans> list;



	/**
	 * -1 matches no row index, so nothing is highlighted until changeSelectedPosition is called.
	 */
	int pos=-1;
	public ClassListAdapter(Context context,List<ClassBeans> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list == null? 0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	/**
	 * Storing the index and calling notifyDataSetChanged makes the visible rows rebind. Moving
	 * from 2 to 5, for example, clears row 2's highlight and draws row 5's in the same pass.
	 */
	public void changeSelectedPosition(int pos){
		this.pos=pos;
		this.notifyDataSetChanged();
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold h = null;
		if(convertView == null){
			//加载xml布局文件
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class, null);
			h = new ViewHold();
			h.item_count = (TextView) convertView.findViewById(R.id.item_count);
			h.item_name = (TextView) convertView.findViewById(R.id.item_name);
			h.image_tag = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(h);
		}else{
			h = (ViewHold) convertView.getTag();
		}
		//进行数据适配显示
		if(list != null && list.get(position) != null){
			if(list.get(position).getName() != null){
				h.item_name.setText(list.get(position).getName());
			}
			if(list.get(position).getCount() != null){
				h.item_count.setText(list.get(position).getCount());
			}
			// Both branches set the color and the marker visibility, so a recycled row never keeps
			// the highlight of the row it showed before. INVISIBLE keeps the marker's space, so
			// names stay aligned.
			if(pos==position){
				h.item_name.setTextColor(Color.parseColor(context.getString(R.color.select_blue)));
				h.image_tag.setVisibility(View.VISIBLE);
			}else{
				h.item_name.setTextColor(Color.parseColor(context.getString(R.color.color_black)));
				h.image_tag.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	class ViewHold{
		TextView item_name,item_count;
		ImageView image_tag;
	}
}
