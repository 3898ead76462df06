/*
 * Binds GoodsBean items to list rows for either plain goods or points goods, chosen by the type
 * string passed to the constructor. Type "2" hides the label and shows points prices; any other
 * value shows the label and formats the price as money. Rows reuse their views through a
 * ViewHolder tag.
 */
package com.ralrenix.yxekt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品与积分商品列表的适配器
 */
public class GoodsListViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<GoodsBean> goodsList;
	/**
	 * Compared only against "2"; every other value is treated as plain goods.
	 */
	private String type="1";//积分跟商品的标志2表示积分商品

	public GoodsListViewAdapter(Context context, List<GoodsBean> goodsList,String type) {
		this.mContext = context;
		this.goodsList = goodsList;
		this.type = type;
	}

	/**
	 * Appends to the shared list without notifying; callers must refresh the adapter.
	 */
	public void setMoreMerchantInfo(List<GoodsBean> paramlist) {
		for (GoodsBean tmpitem : paramlist) {
			goodsList.add(tmpitem);
		}
	}

	public List<GoodsBean> getMerchantInfoList() {
		return goodsList;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_goods_listview, null);
			viewHolder.item_goods_ImageView = (ImageView) convertView.findViewById(R.id.goods_image_view_id);
			viewHolder.goods_name_TextView = (TextView) convertView.findViewById(R.id.goods_name_TextView);
			viewHolder.goods_labelTextView = (TextView) convertView.findViewById(R.id.goods_labelTextView);
			viewHolder.goods_priceTextView = (TextView) convertView.findViewById(R.id.goods_priceTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null list or null item leaves the recycled row's old content in place.
		if (goodsList == null || goodsList.get(position) == null) {
			
		} else {
			String imageUrl = goodsList.get(position).getIcon();
			// Both null and empty URLs fall back to the nopicture drawable.
			if (imageUrl != null && !"".equals(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl,viewHolder.item_goods_ImageView, Constant.optionsoptions);
			} else {
				viewHolder.item_goods_ImageView.setImageResource(R.drawable.nopicture);
			}

			if (goodsList.get(position).getName() != null) {
				viewHolder.goods_name_TextView.setText(goodsList.get(position).getName().toString());
			}
			// For points goods the label is hidden, but its text is still set below, so it is
			// current if the view is shown again.
			if (type.equals("2")) {
				viewHolder.goods_labelTextView.setVisibility(View.GONE);
			} else {
				viewHolder.goods_labelTextView.setVisibility(View.VISIBLE);
			}
			if (goodsList.get(position).getLabel() != null) {
				viewHolder.goods_labelTextView.setText(goodsList.get(position).getLabel().toString());
				
			}

			// Points goods show the raw price plus the points suffix. Plain goods format the price
			// with StringUtil.TwoPointStringWithFen and add the currency suffix. A null price
			// shows none, rather than a recycled row's old price.
			viewHolder.goods_priceTextView.setText("");
			if (type.equals("2")) {
				if (goodsList.get(position).getPrice() != null) {
					viewHolder.goods_priceTextView.setText(goodsList.get(position).getPrice().toString() + mContext.getString(R.string.str_jifen));
				}
			} else {
				if (goodsList.get(position).getPrice() != null) {
					viewHolder.goods_priceTextView.setText(StringUtil.TwoPointStringWithFen(goodsList.get(position).getPrice().toString()) + mContext.getString(R.string.str_yuan));
				}

			}
			

		}
		return convertView;
	}

	class ViewHolder {
		private ImageView item_goods_ImageView;// 商品的图片
		private TextView goods_name_TextView;// 商品名字
		private TextView goods_labelTextView; // 商品的标签
		private TextView goods_priceTextView; // 商品的价格
	}

}
