/*
 * Lists one cart group's items, taken from Constant.cacheOrderlist at the index in position, and
 * turns row taps into selection changes, count changes and deletions. Count changes and deletions
 * post to the server on the ThreadPoolManager pool. Each task parses the reply into the shared
 * basicBean field and sends message 13 or 14 to handler, which shows the outcome on the thread
 * that built the adapter. On success, handler updates the shared caches and sends the
 * tuoniumall.shopcar_update broadcast, whose type extra is 2 after data changes and 3 when it
 * carries the all-selected state. refreshpos and count must be set before a count request is sent,
 * because handler reads them when the reply arrives.
 */
package com.ralrenix.yxekt.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 购物车商品adapter
 * */
public class ShopcarItemAdapter extends BaseAdapter {
	Context con;
	List<OrderBean> orderlist;
	ViewHolder h = null;
	/**
	 * Index into Constant.cacheOrderlist, kept as text and parsed with Integer.parseInt each time
	 * it is used, so a non-numeric value makes the constructor throw.
	 */
	String position = "-1";
	JSONArray js = new JSONArray();
	/**
	 * The constructor assigns this the same list object as orderlist, so a change made through
	 * either name is seen through both.
	 */
	public List<OrderBean> cacheOrderlist = new ArrayList<OrderBean>();
	String callback = "";
	public static Boolean flag = true;
	/**
	 * The count waiting for the server: the plus, minus and dialog handlers set it before a
	 * request, and sendMessageToRefresh writes it into the cache once the server accepts it.
	 */
	int count = 0;
	EditText et_numbercount_id;
	BasicBean basicBean;
	/**
	 * Row index of the pending count request, read by handler on message 13; it stays -1 until the
	 * first request.
	 */
	int refreshpos = -1;
	/**
	 * Cart id of the row whose delete button was last tapped; setDelJs and handler case 14 both
	 * read it.
	 */
	String delGoodsId;
	/**
	 * Selection mode: 1 selects every item in the group at construction, 2 clears them, and a row
	 * tap sets it to 3.
	 */
	public String allSelect;

	public ShopcarItemAdapter(Context mcon, List<OrderBean> orderlist, String position, String allSelect) {
		super();
		this.orderlist = orderlist;
		this.con = mcon;
		this.position = position;
		this.allSelect = allSelect;
		cacheOrderlist = orderlist;
		// Example: allSelect "1" with a group of three items marks all three selected in the
		// shared cache, while any value other than 1 or 2 leaves the flags as they were.
		for (int i = 0; i < Constant.cacheOrderlist.get(Integer.parseInt(position)).getOrderList().size(); i++) {
			if ("1".equals(allSelect)) {
				((OrderBean) Constant.cacheOrderlist.get(Integer.parseInt(position)).getOrderList().get(i)).setIsselect(true);
			} else if ("2".equals(allSelect)) {
				((OrderBean) Constant.cacheOrderlist.get(Integer.parseInt(position)).getOrderList().get(i)).setIsselect(false);
			}
		}
	}

	@Override
	public int getCount() {
		return orderlist == null ? 0 : orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int pos, View conventview, ViewGroup parent) {
		// Rows are recycled: a view is inflated and its holder stored as the tag only when none is
		// passed in; otherwise the holder is read back from the tag.
		if (null == conventview) {
			conventview = LayoutInflater.from(con).inflate(R.layout.myshopcar_item, null);
			h = new ViewHolder();
			h.goods_price = (TextView) conventview.findViewById(R.id.goods_price);
			h.goods_name = (TextView) conventview.findViewById(R.id.goods_name);
			h.goods_image_view_id = (ImageView) conventview.findViewById(R.id.goods_image_view_id);
			h.car_deleteImageView = (ImageView) conventview.findViewById(R.id.car_deleteImageView);
			h.car_reduceImageView = (ImageView) conventview.findViewById(R.id.car_reduceImageView);
			h.car_plusImageView = (ImageView) conventview.findViewById(R.id.car_plusImageView);
			h.img_select = (ImageView) conventview.findViewById(R.id.img_select);
			h.goods_count = (LinearLayout) conventview.findViewById(R.id.goods_count);
			h.goods_count_editTextView = (TextView) conventview.findViewById(R.id.goods_count_editTextView);
			conventview.setTag(h);
		} else {
			h = (ViewHolder) conventview.getTag();
		}
		// Each text field is set only when its value is non-null, so a null name, count or price
		// leaves the recycled view's earlier text in place.
		if (null != orderlist && orderlist.size() != 0) {
			if (null != orderlist.get(pos).getGoodsName()) {
				h.goods_name.setText(orderlist.get(pos).getGoodsName());
			}
			if (null != orderlist.get(pos).getCount()) {
				h.goods_count_editTextView.setText(orderlist.get(pos).getCount() + "");
			}
			if (null != orderlist.get(pos).getPrice()) {
				h.goods_price.setText(orderlist.get(pos).getPrice());
			}
			// A null or empty icon URL shows the nopicture drawable instead of starting a load.
			String imageUrl = orderlist.get(pos).getGoodsicon();
			if (null != imageUrl && !"".equals(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl, h.goods_image_view_id, Constant.optionsoptions);
			} else {
				h.goods_image_view_id.setImageResource(R.drawable.nopicture);
			}
		}
		if (orderlist.get(pos).getIsselect()) {
			h.img_select.setImageResource(R.drawable.circle2_cart);
		} else {
			h.img_select.setImageResource(R.drawable.circle1_cart);
		}

		// 设置监听事件
		try {
			// setListener reads the holder from field h, so it has to run right after h is
			// assigned above; any exception while binding is logged and the row is still returned.
			setListener(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conventview;
	}

	/**
	 * Attaches the row's handlers for selection, count editing, plus, minus and delete; each
	 * closure captures pos, so it acts on the row index the view was bound to.
	 */
	private void setListener(final int pos) {
		h.img_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (pos != -1) {
					// Any single tap ends the all-select or clear-all mode by setting allSelect to
					// 3.
					allSelect = "3";
					Intent it = new Intent();
					it.setAction("tuoniumall.shopcar_update");
					it.putExtra("type", "2");
					// Flips the flag in both orderlist and the shared cache entry at the same
					// index, then redraws the list and reports the all-selected state through
					// changeState before sending the type 2 broadcast.
					if (orderlist.get(pos).getIsselect()) {
						h.img_select.setImageResource(R.drawable.circle2_cart);
						orderlist.get(pos).setIsselect(false);
						((OrderBean) Constant.cacheOrderlist.get(Integer.parseInt(position)).getOrderList().get(pos)).setIsselect(false);
					} else {
						h.img_select.setImageResource(R.drawable.circle1_cart);
						orderlist.get(pos).setIsselect(true);
						((OrderBean) Constant.cacheOrderlist.get(Integer.parseInt(position)).getOrderList().get(pos)).setIsselect(true);
					}
					notifyDataSetChanged();
					changeState();
					con.sendBroadcast(it);
				}
			}
		});

		// 修改数量
		h.goods_count_editTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the edit dialog with the row's current count; a non-numeric count makes
				// Integer.parseInt throw here.
				changeNumDialog(pos, Integer.parseInt((orderlist.get(pos).getCount())));

			}
		});

		// 商品数量加
		h.car_plusImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					refreshpos = pos;
					// Example: a count of "3" sets count to 4 and sends "4"; no upper limit is
					// checked here. A non-numeric count is caught and logged, and no request is
					// sent.
					count = Integer.valueOf(orderlist.get(pos).getCount()) + 1;
					submitShopcarInfo(Integer.valueOf(orderlist.get(pos).getCount()) + 1 + "", orderlist.get(pos).getId());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
		// 商品数量减
		h.car_reduceImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					int redus = Integer.valueOf(orderlist.get(pos).getCount());
					// The test passes only for 2 or more, so a count of 1 or lower shows the
					// str_my_car_wrong toast instead of sending a request; a count of 3 sends 2.
					if (redus >= 1 && redus != 1) {
						refreshpos = pos;
						count = redus - 1;
						submitShopcarInfo(redus - 1 + "", orderlist.get(pos).getId());
					} else {
						showToast(con.getString(R.string.str_my_car_wrong));
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});

		// 删除单个购物车商品information
		h.car_deleteImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletion runs in three steps: store the cart id, build the one-element array
				// from it, then ask for confirmation; the request is sent only if the dialog is
				// confirmed.
				delGoodsId = orderlist.get(pos).getId();
				setDelJs();
				loginAlertDialog();
			}
		});
	}

	/**
	 * Counts every non-null item across all groups of Constant.cacheOrderlist (m) and the selected
	 * ones (n), and broadcasts type 3 with state true only when they are equal. Example: groups of
	 * 2 and 1 items with all 3 selected give true; an empty cart gives m = n = 0, which is also
	 * true.
	 */
	private void changeState() {
		int m = 0, n = 0;
		for (int i = 0; i < Constant.cacheOrderlist.size(); i++) {
			if (null != Constant.cacheOrderlist.get(i).getOrderList()) {
				for (int j = 0; j < Constant.cacheOrderlist.get(i).getOrderList().size(); j++) {
					if (Constant.cacheOrderlist.get(i).getOrderList().get(j) != null) {
						m++;
						if (((OrderBean) Constant.cacheOrderlist.get(i).getOrderList().get(j)).getIsselect()) {
							n++;
						}
					}
				}
			}
		}

		Intent it = new Intent();
		it.setAction("tuoniumall.shopcar_update");
		it.putExtra("type", "3");
		if (m == n) {
			it.putExtra("state", true);
		} else {
			it.putExtra("state", false);
		}
		con.sendBroadcast(it);
	}

	/**
	 * Shows a count editor for row pos, prefilled with tempCount; add_iv_id raises the value by
	 * one, plus_iv_id lowers it by one, and submit sends the typed value as a count request.
	 */
	public void changeNumDialog(final int pos, int tempCount) {
		final LayoutInflater mInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = mInflater.inflate(R.layout.change_num_dialog, null);

		final Dialog dialog = new Dialog(con, R.style.dialog);
		view.setMinimumHeight(200);
		view.setMinimumWidth(500);
		dialog.setCanceledOnTouchOutside(false);
		TextView img_cancl = (TextView) view.findViewById(R.id.img_cancl);
		final ImageView add_iv_id = (ImageView) view.findViewById(R.id.add_iv_id);
		final ImageView plus_iv_id = (ImageView) view.findViewById(R.id.plus_iv_id);
		et_numbercount_id = (EditText) view.findViewById(R.id.et_numbercount_id);
		TextView submit = (TextView) view.findViewById(R.id.submit);
		dialog.setContentView(view);
		// The text is set before the watcher is attached, so prefilling the field does not change
		// count.
		et_numbercount_id.setText(tempCount + "");

		img_cancl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text shows str_my_car_null and a value of 0 or less shows
				// str_my_car_wrong, and both leave the dialog open; when count is 0 the dialog
				// closes without a request.
				if (!"".equals(et_numbercount_id.getText().toString())) {
					if (Integer.parseInt(et_numbercount_id.getText().toString()) > 0) {
						if (count == 0) {
							dialog.cancel();
						} else {
							refreshpos = pos;
							count = Integer.parseInt(et_numbercount_id.getText().toString());
							submitShopcarInfo(et_numbercount_id.getText().toString(), orderlist.get(pos).getId());
							dialog.cancel();
						}
					} else {
						showToast(con.getString(R.string.str_my_car_wrong));
					}
				} else {
					showToast(con.getString(R.string.str_my_car_null));
				}
			}
		});

		add_iv_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!"".equals(et_numbercount_id.getText().toString())) {
					// Both step buttons do nothing while the field is empty; each writes the new
					// value back into the field, which also runs the watcher below.
					count = Integer.valueOf(et_numbercount_id.getText().toString().trim()) + 1;
					et_numbercount_id.setText(count + "");
				}
			}
		});

		plus_iv_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!"".equals(et_numbercount_id.getText().toString())) {
					count = Integer.valueOf(et_numbercount_id.getText().toString().trim()) - 1;
					et_numbercount_id.setText(count + "");
				}
			}
		});

		et_numbercount_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
				// Keeps count equal to the typed number; clearing the field leaves count at its
				// last value.
				if (!"".equals(et_numbercount_id.getText().toString().trim())) {
					count = Integer.valueOf(et_numbercount_id.getText().toString().trim());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

			}

			@Override
			public void afterTextChanged(Editable paramEditable) {
				// Disables decrement at 1 and increment at Constant.MAX_NUM_BUY; any other value,
				// including 0 or one above the limit, enables both buttons.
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
				if (count > Constant.MAX_NUM_BUY) {
				}

			}
		});

		dialog.show();
	}

	/**
	 * Runs only after a successful count request: writes count into this group's cache entry at
	 * pos and broadcasts type 2.
	 */
	private void sendMessageToRefresh(int pos) {
		((OrderBean) Constant.cacheOrderlist.get(Integer.parseInt(position)).getOrderList().get(pos)).setCount(count + "");
		Intent it = new Intent();
		it.setAction("tuoniumall.shopcar_update");
		it.putExtra("type", "2");
		con.sendBroadcast(it);
	}

	/**
	 * The request runs on the pool thread, and its result reaches the handler only through the
	 * basicBean field. Message 13 is always sent, and if the response is null or empty, basicBean
	 * is null.
	 */
	private void submitShopcarInfo(final String currentNumber, final String currentId) {
		manager.addTask(new Runnable() {

			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				try {
					// If reading the stored user fails, the exception is logged and the request is
					// sent without uid.
					pram.put("uid", SharePerfenceUtil.getUserInfos(con).getId());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				pram.put("cartid", currentId);
				pram.put("num", currentNumber);
				String res = httpUtil.doPost(con.getString(R.string.ip).concat(con.getString(R.string.url_changeCartNum)), pram);
				basicBean = null;

				if (null != res) {
					try {
						if (!"".equals(res)) {
							basicBean = new BasicBean();
							basicBean = JsonUtils.analyBasicResult(res);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				Message msg = Message.obtain();
				msg.what = 13;
				handler.sendMessage(msg);
			}
		});
	}

	public void showToast(String content) {
		Toast.makeText(con, content, Toast.LENGTH_LONG).show();
	}

	/**
	 * Both request methods queue their tasks on this pool.
	 */
	ThreadPoolManager manager = ThreadPoolManager.getInstance();

	/**
	 * Created with no Looper argument, so it handles messages on the thread that creates the
	 * adapter. Both cases read basicBean: a result of 000 counts as success; otherwise the
	 * server's msg is shown if there is one, and the generic do_fial text if not.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 13:
				if (null != basicBean && null != basicBean.getResult() && basicBean.getResult().equals("000")) {
					showToast(con.getString(R.string.do_succeed));
					// Relies on the refreshpos and count values that were set before the request.
					sendMessageToRefresh(refreshpos);
				} else if (null != basicBean && null != basicBean.getMsg()) {
					Toast.makeText(con, basicBean.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(con, con.getString(R.string.do_fial), Toast.LENGTH_SHORT).show();
				}
				break;
			case 14:
				if (null != basicBean && null != basicBean.getResult() && basicBean.getResult().equals("000")) {
					Toast.makeText(con, con.getString(R.string.do_succeed), Toast.LENGTH_SHORT).show();
					// Removes only the first cached entry whose id matches delGoodsId, then
					// broadcasts type 2.
					if (Constant.cacheShopcarlist != null && Constant.cacheShopcarlist.size() > 0) {
						for (int i = 0; i < Constant.cacheShopcarlist.size(); i++) {
							if (Constant.cacheShopcarlist.get(i) != null && Constant.cacheShopcarlist.get(i).getId() != null
									&& Constant.cacheShopcarlist.get(i).getId().equals(delGoodsId)) {

								try {
									StringUtil.subTwoNum(Double.valueOf(Constant.cacheShopcarlist.get(i).getPrice())
											* Integer.valueOf(Constant.cacheShopcarlist.get(i).getCount())).doubleValue();
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								Constant.cacheShopcarlist.remove(i);
								break;
							}
						}
					}
					Intent it = new Intent();
					it.setAction("tuoniumall.shopcar_update");
					it.putExtra("type", "2");
					con.sendBroadcast(it);
				} else if (null != basicBean && null != basicBean.getMsg()) {
					Toast.makeText(con, basicBean.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(con, con.getString(R.string.do_fial), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Confirms deletion of the row in delGoodsId; only the positive button calls deleteCart, and
	 * both buttons close the dialog.
	 */
	public void loginAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage(con.getString(R.string.dia_goods));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				deleteCart();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public void setDelJs() {
		// Replaces the array with a single entry, for example [{"cartid":"42"}] for id 42, so each
		// delete sends only the row tapped last.
		delArray = new JSONArray();
		try {
			delArray.put(new JSONObject().put("cartid", delGoodsId));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	JSONArray delArray = new JSONArray();

	/**
	 * Posts delArray to the delete endpoint on the pool, parses any non-empty reply into
	 * basicBean, and always sends message 14 afterwards.
	 */
	private void deleteCart() {
		manager.addTask(new Runnable() {

			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				try {
					pram.put("uid", SharePerfenceUtil.getUserInfos(con).getId());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// cartids is sent as the JSON array text, as the cart screen's own delete sends it.
				pram.put("cartids", delArray.toString());
				String res = httpUtil.doPost(con.getString(R.string.ip).concat(con.getString(R.string.url_deleteCart)), pram);

				if (null != res) {
					try {
						if (!"".equals(res)) {
							basicBean = new BasicBean();
							basicBean = JsonUtils.analyBasicResult(res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				Message msg = Message.obtain();
				msg.what = 14;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Holds the row's views so a recycled row does not look them up again.
	 */
	class ViewHolder {

		TextView goods_price, goods_name, goods_count_editTextView;
		ImageView goods_image_view_id, car_deleteImageView, car_reduceImageView, car_plusImageView, img_select;
		LinearLayout goods_count, slayout_select;

	}
}
