/*
 * Binds a list of YudanBean records to reused list rows showing name, icon, count, per-unit
 * points, total points, time, address and a state label. The list is shared with the caller by
 * reference. addList appends into it without redrawing, so a notifyDataSetChanged call must
 * follow. getView inflates a row once and caches its child views in a ViewHolder kept in the view
 * tag, then only rebinds text on later passes. The total is computed from the count and per-unit
 * strings, and the address is appended into the same text view as that total.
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
import com.ralrenix.yxekt.beans.YudanBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class JiFenHistoryAdapter extends BaseAdapter {

	/**
	 * 余单列表数据
	 */
	ArrayList<YudanBean> list;
	Context context;

	/**
	 * Keeps the caller's list itself. A null list gives zero rows, but addList needs a non-null
	 * list to append to.
	 */
	public JiFenHistoryAdapter(ArrayList<YudanBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	/** 追加下一页 */
	public void addList(ArrayList<YudanBean> more) {
		// Appends in place; no redraw is triggered here.
		list.addAll(more);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a non-null list, an out-of-range position throws from ArrayList.get rather than
		// returning null.
		return list == null ?  null :list.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int pos, View conview, ViewGroup parent) {
		ViewHolder holder;
		if (conview == null) {
			// Inflated with a null parent, so layout_ attributes on the item layout's root are not
			// applied against the list.
			conview = LayoutInflater.from(context).inflate(
					R.layout.adapter_jifenhistory_listitem, null);
			holder = new ViewHolder();
			
			holder.itemicon_ivid = (ImageView) conview
					.findViewById(R.id.itemicon_ivid);
			holder.itemtime_tvid = (TextView) conview
					.findViewById(R.id.itemtime_tvid);
			holder.itemnum_tvid = (TextView) conview
					.findViewById(R.id.itemnum_tvid);
			holder.itemtitle_tvid = (TextView) conview
					.findViewById(R.id.itemtitle_tvid);
			holder.itemtotaljifen_tvid = (TextView) conview
					.findViewById(R.id.itemtotaljifen_tvid);
			holder.itemstate_tvid = (TextView) conview
					.findViewById(R.id.itemstate_tvid);
			holder.itemjifen_tvid = (TextView) conview
					.findViewById(R.id.itemjifen_tvid);
			
			conview.setTag(holder);
		} else {
			holder = (ViewHolder) conview.getTag();
		}

		// When the position is out of range or its bean is null, nothing is rebound and the row
		// keeps whatever the reused view last showed.
		if (list != null && list.size() > pos && list.get(pos) != null) {
			
			holder.itemtitle_tvid.setText("");
			if(list.get(pos).getNum() != null){
				holder.itemnum_tvid.setText(context
						.getString(R.string.yuyue_jifennum)+list.get(pos).getNum());
			}
			
			// Cleared so a recycled row shows no earlier total or address.
			holder.itemtotaljifen_tvid.setText("");
			// The per-unit value must be non-null, non-empty and not the literal text "null"
			// before a total is shown.
			if(list.get(pos).getJifen() != null && !list.get(pos).getJifen().equals("") && !list.get(pos).getJifen().equals("null")){
				holder.itemjifen_tvid.setText(context
						.getString(R.string.yuyue_jifenone)+list.get(pos).getJifen());
				// Both stay 0 when the count is null or a parse fails, so the total then shows 0.
				// Example: count "3" and points "20" give 60, while count "3" and points "2.5"
				// parse the count, fail on the points and give 3 × 0 = 0. The product is plain int
				// multiplication, so very large values wrap.
				int num = 0;
				int jifen = 0;
				if(list.get(pos).getNum() != null){
					try{
						num = Integer.valueOf(list.get(pos).getNum());
						jifen = Integer.valueOf(list.get(pos).getJifen());
					}catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				int totaljifen = num * jifen;
				holder.itemtotaljifen_tvid.setText(context
						.getString(R.string.yuyue_jifenall)+totaljifen);
				
			}
			
			holder.itemtime_tvid.setText("");
			if(list.get(pos).getTime() != null){
				holder.itemtime_tvid.setText(context
						.getString(R.string.yudan_duihuantime)+StringUtil.getTimeString(list.get(pos).getTime()));
			}
			if(list.get(pos).getAddress() != null){
				// Goes on its own line below the total, which it shares a view with.
				if(holder.itemtotaljifen_tvid.length() > 0){
					holder.itemtotaljifen_tvid.append("\n");
				}
				holder.itemtotaljifen_tvid.append(context
						.getString(R.string.yudan_address)+list.get(pos).getAddress());
			}
			if(list.get(pos).getName() != null){
				holder.itemtitle_tvid.setText(list.get(pos).getName());
			}
			if (list.get(pos).getIcon() != null) {
				// ImageLoader loads the icon URL asynchronously into the view with the shared
				// display options.
				ImageLoader.getInstance().displayImage(
						list.get(pos).getIcon(), holder.itemicon_ivid,
						Constant.optionsoptions);
			}
			 // Only states "1" and "2" set a label. Their colors are read from color resources as
			 // strings and parsed with Color.parseColor.
			 if(list.get(pos).getState() != null){
				 if(list.get(pos).getState().equals("1")){
					 holder.itemstate_tvid.setText(context.getString(R.string.yudan_weiduihuan));
					 holder.itemstate_tvid.setTextColor(Color.parseColor(context.getString(R.color.color_yudan_green)));
				 }else if(list.get(pos).getState().equals("2")){
					 holder.itemstate_tvid.setText(context.getString(R.string.yudan_yiduihuan));
					 holder.itemstate_tvid.setTextColor(Color.parseColor(context.getString(R.color.color_yudan_red)));
				 }
			 }
			
		}

		return conview;
	}

	/**
	 * Holds the seven child views found once per inflated row.
	 */
	class ViewHolder {
		TextView itemnum_tvid;
		ImageView itemicon_ivid;
		TextView itemtime_tvid;
		TextView itemtitle_tvid;
		TextView itemstate_tvid;
		TextView itemjifen_tvid;
		TextView itemtotaljifen_tvid;
	}
}
