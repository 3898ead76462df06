/*
 * Binds plain goods to list rows for display only: image, name, intro and price, with no click
 * handling. Rows reuse inflated views through a ViewHolder tag, and the image height is set from
 * the screen width on every bind.
 */
package com.ralrenix.yxekt.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.constant.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品列表adapter
 */
public class GoodsListAdapter extends BaseAdapter {
	private Activity mContext;
	private List<GoodsListBean> goodsList;

	public GoodsListAdapter(Activity context, List<GoodsListBean> goodsList) {
		this.mContext = context;
		this.goodsList = goodsList;
	}

	/**
	 * Appends in place to the constructor's list; callers must notify the view themselves.
	 */
	public void setMoreMerchantInfo(List<GoodsListBean> paramlist) {
		for (GoodsListBean tmpitem : paramlist) {
			goodsList.add(tmpitem);
		}
	}

	public List<GoodsListBean> getMerchantInfoList() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.goods_list_item, null);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.goods_image_view_id);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.goods_name_id);
			viewHolder.goods_juli_tvid = (TextView) convertView
					.findViewById(R.id.goods_juli_tvid);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.goods_content);
			viewHolder.netPrice = (TextView) convertView
					.findViewById(R.id.goods_price1);
			viewHolder.goods_list_discount = (TextView) convertView
					.findViewById(R.id.goods_list_discount);
			viewHolder.frame_show_oldPrice = (FrameLayout) convertView
					.findViewById(R.id.frame_show_oldPrice);
			viewHolder.goods_list_oldPrice = (TextView) convertView
					.findViewById(R.id.goods_list_oldPrice);
			viewHolder.item_rightaddcar_RelativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_rightaddcar_RelativeLayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are left unbound when the list is null, the position is past the end or the item is
		// null.
		if (goodsList == null || goodsList.size() <= position||goodsList.get(position) == null) {

		} else {
			String imageUrl = goodsList.get(position).getIcon();
			// Only null or the literal text "null" counts as a missing image and shows nopicture.
			if (imageUrl != null&&!"null".equals(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl,
						viewHolder.icon, Constant.optionsoptions);
			} else {
				viewHolder.icon.setImageResource(R.drawable.nopicture);
			}

            /**
             * 图片尺寸大约是宽高比16:3
             */
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getWindowManager().getDefaultDisplay().getWidth() * 3 / 16);
            // Height is screen width times 3, divided by 16 with integer division. For example, a
            // 1080-pixel width gives 3240 / 16 = 202 pixels. CENTER_CROP then fills that box and
            // cuts off the overflow.
            viewHolder.icon.setLayoutParams(layoutParams);
            viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (goodsList.get(position).getName()!=null&& !"null".equals(goodsList.get(position).getName().toString())) {
				viewHolder.name.setText(goodsList.get(position).getName()
						.toString());
			}

			// A null intro or the text "null" shows the str_no string.
			if (goodsList.get(position).getIntro()==null
					|| "null".equals(goodsList.get(position).getIntro())) {
				viewHolder.content.setText(mContext.getString(R.string.str_no));
			} else {
				viewHolder.content.setText(goodsList.get(position).getIntro()
						.toString());
			}

			// The discount label and the old-price frame are hidden for every row.
			viewHolder.goods_list_discount.setVisibility(View.GONE);
			viewHolder.frame_show_oldPrice.setVisibility(View.GONE);

			// A null or empty price shows str_mianyi; otherwise the str_money prefix comes before
			// the raw price text.
			if (goodsList.get(position).getPrice()==null
					|| "".equals(goodsList.get(position).getPrice())) {
				viewHolder.netPrice.setText(mContext.getString(R.string.str_mianyi));
			} else {

				viewHolder.netPrice.setText(mContext.getString(R.string.str_money) + goodsList.get(position).getPrice()
						.toString());
			}

			viewHolder.goods_juli_tvid.setVisibility(View.GONE);

		}
		return convertView;
	}

	class ViewHolder {
		private ImageView icon;
		private TextView name, goods_juli_tvid, goods_list_oldPrice;
		private TextView content;
		private TextView netPrice; // 现价
		private FrameLayout frame_show_oldPrice;
		private TextView goods_list_discount;
		RelativeLayout item_rightaddcar_RelativeLayout;
	}

}
