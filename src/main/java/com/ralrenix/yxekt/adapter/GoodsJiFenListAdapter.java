/*
 * Shows points-exchange goods in a list and redeems them. Each row's exchange button calls
 * changeNumDialog with quantity 1. Submitting a positive quantity calls duiHuanGoods, which posts
 * the request on the thread pool, stores the parsed result in back and sends message 100. handler
 * then shows a toast for that result on its own looper. The fields count, back and
 * et_numbercount_id are adapter-wide, so each new dialog or request overwrites them.
 */
package com.ralrenix.yxekt.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 积分商品列表adapter
 */
public class GoodsJiFenListAdapter extends BaseAdapter {
	private Context mContext;

	ThreadPoolManager manager;

	/**
	 * Result code of the latest exchange request. The pool thread writes it and handler reads it;
	 * null means the response could not be parsed.
	 */
	String back = "";
	/**
	 * Quantity field of the most recently opened dialog. The dialog listeners read this field
	 * rather than a local, so they always see the latest dialog's field.
	 */
	EditText et_numbercount_id;
	private List<GoodsListBean> goodsList;

	public GoodsJiFenListAdapter(Context context, List<GoodsListBean> goodsList,
			ThreadPoolManager manager) {
		this.mContext = context;
		this.goodsList = goodsList;
		this.manager = manager;
	}

	/**
	 * Appends to the list given to the constructor. It does not notify the view, so callers must
	 * call notifyDataSetChanged afterwards.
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row inflates the layout once and caches its views in a ViewHolder tag; reused rows
		// read the cached holder back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.goodsjifen_list_item,
					null);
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

			viewHolder.duihuan_TextView = (TextView) convertView
					.findViewById(R.id.duihuan_TextView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if ("".equals(goodsList) && goodsList == null) {

		} else {
			// Rows with no icon URL get the nopicture drawable, so a reused row never keeps
			// another item's image.
			String imageUrl = goodsList.get(position).getIcon();
			if (imageUrl != null && !"".equals(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl,
						viewHolder.icon, Constant.optionsoptions);
			} else {
				viewHolder.icon.setImageResource(R.drawable.nopicture);
			}

			if (!"".equals(goodsList.get(position).getName().toString())) {
				viewHolder.name.setText(goodsList.get(position).getName()
						.toString());
			}

			// An empty intro, or the literal text "null", shows 暂无 in place of the intro.
			if ("".equals(goodsList.get(position).getIntro())
					|| "null".equals(goodsList.get(position).getIntro())) {
				viewHolder.content.setText("暂无");
			} else {
				viewHolder.content.setText(goodsList.get(position).getIntro()
						.toString());
			}

			viewHolder.goods_list_discount.setVisibility(View.GONE);

			// The empty-string check runs first and does not throw on null, so both empty and null
			// prices show 面议.
			if ("".equals(goodsList.get(position).getPrice())
					|| goodsList.get(position).getPrice() == null) {
				viewHolder.netPrice.setText("面议");
			} else {

				viewHolder.netPrice.setText(goodsList.get(position).getPrice()
						.toString());
			}

			viewHolder.goods_juli_tvid.setVisibility(View.GONE);

			// The listener captures this row's position, so reusing the view for another row
			// replaces it with the new position.
			viewHolder.duihuan_TextView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int tmpcount = 1;
							changeNumDialog(position, tmpcount);
						}
					});

		}
		return convertView;
	}

	class ViewHolder {
		private ImageView icon;
		private TextView name, goods_juli_tvid;
		private TextView content;
		private TextView netPrice; // 现价
		private TextView goods_list_discount;

		private TextView duihuan_TextView; // 兑换按钮

	}

	public void duiHuanGoods(final String count, final int pos) {
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					HashMap<String, String> parmas = new HashMap<String, String>();

					// The user id comes from stored user info, read on the pool thread when the
					// task runs.
					parmas.put("uid",
							SharePerfenceUtil.getUserInfos(mContext).getId());

					if (goodsList.get(pos).getId() != null) {
						parmas.put("p_id", goodsList.get(pos).getId());
					}
					parmas.put("count", count);

					if (goodsList != null && goodsList.get(pos) != null) {
						goodsList.get(pos).getPrice();
					}
					// The item's price is sent as the jifen value for this request.
					parmas.put("jifen", goodsList.get(pos).getPrice());

					String result = httpUtil.doPost(mContext
							.getString(R.string.ip)
							+ mContext.getString(R.string.goodsjfdh_list_url),
							parmas);
					// If parsing throws, back is cleared so the failure toast is shown, and the
					// message below is still sent.
					try {
						back = JsonUtils.analyCheck(result, "exchange");
					} catch (JSONException e) {
						e.printStackTrace();
						back = null;
					}
					// Message 100 is the only case handler handles.
					handler.sendEmptyMessage(100);
				}
			});

		}
	}

	/**
	 * Created without a looper argument, so it runs on the looper of the thread that constructs
	 * the adapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				if (back == null) {
					showToast(mContext.getString(R.string.str_jifenstore_fail));
				} else {
					// Code "1" shows the success string, "3" str_jifenstore_nokuchun and "4"
					// str_jifenstore_nojifen; any other code, like null, shows the failure string.
					if (back.equals("1")) {
						showToast(mContext
								.getString(R.string.str_jifenstore_success));
						
					} else if(back.equals("3")){
						showToast(mContext.getString(R.string.str_jifenstore_nokuchun));
					}else if(back.equals("4")){
						showToast(mContext.getString(R.string.str_jifenstore_nojifen));
					}else {
						showToast(mContext
								.getString(R.string.str_jifenstore_fail));
					}
				}
				break;
			}
		};
	};

	/**
	 * Quantity shared by every dialog this adapter opens. It is reset to the opening quantity
	 * when a new dialog opens.
	 */
	int count = 1;

	public void changeNumDialog(final int pos, int tempCount) {
		// Resets the shared quantity to the opening value before any listener of this dialog runs.
		count = tempCount;

		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.change_num_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		view.setMinimumHeight(200);
		view.setMinimumWidth(500);
		// Touching outside does not close the dialog; only cancel or submit close it.
		dialog.setCanceledOnTouchOutside(false);
		TextView img_cancl = (TextView) view.findViewById(R.id.img_cancl);
		final ImageView // plus_iv_id是减符号，add_iv_id是加符号
		add_iv_id = (ImageView) view.findViewById(R.id.add_iv_id), plus_iv_id = (ImageView) view
				.findViewById(R.id.plus_iv_id);
		et_numbercount_id = (EditText) view
				.findViewById(R.id.et_numbercount_id);

		TextView submit = (TextView) view.findViewById(R.id.submit);

		dialog.setContentView(view);

		et_numbercount_id.setText(tempCount + "");

		img_cancl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input and values of 0 or below get a toast and leave the dialog open. A
				// positive value sends the text as the count unless the shared count is 0.
				if (!"".equals(et_numbercount_id.getText().toString())) {
					if (Integer
							.parseInt(et_numbercount_id.getText().toString()) > 0) {
						if (count == 0) {
							dialog.cancel();
						} else {
							duiHuanGoods(et_numbercount_id.getText().toString(),
									pos);
							dialog.cancel();
						}
					} else {
						showToast("数量不能为负数或0");
					}

				} else {
					showToast("数量不能为空");
				}

			}
		});

		add_iv_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(et_numbercount_id.getText().toString())) {
					// Reads the current text, not count, and adds 1. For example, "3" becomes 4,
					// and setText then fires the TextWatcher.
					count = Integer.valueOf(
							et_numbercount_id.getText().toString().trim())
							.intValue() + 1;
					et_numbercount_id.setText(String.valueOf(count));
				}

			}
		});

		plus_iv_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(et_numbercount_id.getText().toString())) {
					// Subtracts 1 from the current text. For example, "2" becomes 1, after which
					// afterTextChanged makes this button unclickable.
					count = Integer.valueOf(
							et_numbercount_id.getText().toString().trim())
							.intValue() - 1;
					et_numbercount_id.setText(String.valueOf(count));
				}

			}
		});

		et_numbercount_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!"".equals(et_numbercount_id.getText().toString().trim())) {
					// The parameter named count shadows the field here, so the field is reached
					// through the outer instance.
					GoodsJiFenListAdapter.this.count = Integer
							.valueOf(et_numbercount_id.getText().toString()
									.trim());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Uses the field set in onTextChanged. At 1 only plus stays clickable, at
				// Constant.MAX_NUM_BUY only minus does, and any other value enables both.
				if (count == 1) {
					plus_iv_id.setClickable(false);
					add_iv_id.setClickable(true);
				} else if (count == Constant.MAX_NUM_BUY) {
					add_iv_id.setClickable(false);
					plus_iv_id.setClickable(true);
				} else {
					add_iv_id.setClickable(true);
					plus_iv_id.setClickable(true);
				}

				if (count > goodsList.get(pos).getCount()) {

				} else {

				}
			}
		});

		dialog.show();

	}

	public void showToast(String content) {
		Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
	}
}
