/*
 * Fills a grid of goods cards with image, name, label and price, and opens GoodsDetailsActivity
 * when a card is tapped. The isScore flag picks between two modes. In money mode the price is
 * formatted through StringUtil with a currency prefix; in score mode the raw points get a score
 * suffix. The flag also sets the goodstype extra sent to the details screen. The image height is
 * sized from the activity's display width, which needs an Activity rather than a plain Context.
 */
package com.ralrenix.yxekt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.GoodsDetailsActivity;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 功能：商品适配器
 */
public class GoodsCusGroupGridViewAdapter extends BaseAdapter {
	private Activity mContext;
	private List<GoodsBean> goodsList;

	/**
	 * False by default, so the two-argument constructor gives money pricing and goodstype "1".
	 */
	boolean isScore=false;

	public GoodsCusGroupGridViewAdapter(Activity context, List<GoodsBean> goodsList) {
		mContext = context;
		this.goodsList = goodsList;
	}

	public GoodsCusGroupGridViewAdapter(Activity context, List<GoodsBean> goodsList,boolean isScore) {
		mContext = context;
		this.goodsList = goodsList;
		this.isScore=isScore;
	}

	public int getCount() {
		return goodsList == null ? 0 : goodsList.size();
	}

	public Object getItem(int position) {
		// Returns the bean itself, and the position must be within the list.
		return goodsList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_goods_cusgroupgridview_tuijian, null);

			viewHolder.item_goodsimg_ImageView = (ImageView) convertView.findViewById(R.id.item_goodsimg_ImageView);
			viewHolder.item_goodsname_TextView = (TextView) convertView.findViewById(R.id.item_goodsname_TextView);
			viewHolder.item_goodslabel_TextView = (TextView) convertView.findViewById(R.id.item_goodslabel_TextView);
			viewHolder.item_goodsprice_TextView = (TextView) convertView.findViewById(R.id.item_goodsprice_TextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Guards against a null list, an out-of-range position or a null bean. In those cases the
		// recycled view is returned still showing whatever it showed before.
		if (goodsList != null && goodsList.size() > position) {
			if (goodsList.get(position) != null) {
				String imageUrl = goodsList.get(position).getIcon();
				if (imageUrl != null && !"".equals(imageUrl)) {
					ImageLoader.getInstance().displayImage(imageUrl, viewHolder.item_goodsimg_ImageView, Constant.optionsoptions);
				} else {
					viewHolder.item_goodsimg_ImageView.setImageResource(R.drawable.nopicture);
				}
				// The height is seven sixteenths of the screen width, using integer division. A
				// 1080-pixel-wide display gives 7560 / 16 = 472 pixels, so the image keeps the
				// same shape across screen sizes.
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, mContext.getWindowManager().getDefaultDisplay().getWidth() * 7 / 16);
				viewHolder.item_goodsimg_ImageView.setLayoutParams(p);
				// Null fields are skipped, so a recycled card keeps its previous text for that
				// field.
				if (goodsList.get(position).getName() != null) {
					viewHolder.item_goodsname_TextView.setText(goodsList.get(position).getName().toString());
				}
				if (goodsList.get(position).getLabel() != null) {
					viewHolder.item_goodslabel_TextView.setText(goodsList.get(position).getLabel().toString());
				}
				if (goodsList.get(position).getPrice() != null) {
					// Money mode prefixes the currency string and formats the price with
					// TwoPointStringWithFen. Score mode appends the points unit to the raw value.
					if(!isScore){
						viewHolder.item_goodsprice_TextView.setText(mContext.getString(R.string.str_money) + StringUtil.TwoPointStringWithFen(goodsList.get(position).getPrice().toString()));
					}else{
						viewHolder.item_goodsprice_TextView.setText(goodsList.get(position).getPrice().toString() + mContext.getString(R.string.str_score));
					}
				}
				// The click listener is replaced on each bind so it reads the current position. A
				// null id makes the tap do nothing.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (goodsList.get(position).getId() != null) {
							Intent in = new Intent();
							in.setClass(mContext, GoodsDetailsActivity.class);
							// "2" marks a points item and "1" a money item for the details screen.
							in.putExtra("goodstype", isScore ? "2" : "1");
							in.putExtra("goodsid", goodsList.get(position).getId());
							mContext.startActivity(in);
						}
					}
				});
			}

		}

		return convertView;
	}

	class ViewHolder {
		private ImageView item_goodsimg_ImageView;
		private TextView	item_goodsname_TextView;
		private TextView  item_goodslabel_TextView;
		private TextView  item_goodsprice_TextView;
	}
}
