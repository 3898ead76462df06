/*
 * Shows the signed-in user's shopping cart and lets the user select goods, delete them or send
 * them on to order submission. The cart is held in the shared Constant.cacheOrderlist as a list of
 * merchant entries, each carrying its own list of goods. Network calls run on ThreadPoolManager
 * workers and report back to the UI thread through handler: code 12 means the list has loaded and
 * code 14 means a delete has finished, while code 0 closes the progress dialog after a short
 * delay. onResume refetches the list each time the screen shows. Broadcasts with action
 * "tuoniumall.shopcar_update" come from other components and make the screen recompute the total
 * or update the select-all icon.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.ShopcarAdapter;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyShopCarActivity extends StsActivity implements OnClickListener {
	ListView myShopcar_lv_id;
	LinearLayout back_img_id, layout_pay;
	ShopcarAdapter adapter;
	TextView page_title, shopcar_totalprice, update_data;
	ImageView img_shopcar_select, shopcar_edit;//清空购物车
	RelativeLayout show_noData, show_noNetwork;
	/**
	 * Last computed total of the selected goods. It is sent as the "totalPrice" extra to
	 * SubmitOrderActivity, and it is reset to 0.0 on resume, when the selection is cleared and
	 * after a successful delete.
	 */
	Double count = 0.0;
	String uid = "";
	/**
	 * Static, so it is shared by every instance of this screen; it is set true during view setup
	 * and false in onStop.
	 */
	static Boolean flag;
	/**
	 * Static; it mirrors the select-all icon and is toggled by a click on that icon or set from
	 * the "state" extra of a type "3" broadcast.
	 */
	static Boolean isAllSelect = false;

	Double totalPrice = 0.0;
	/**
	 * True when at least one good is selected; checkListSize recomputes it before checkout, and
	 * the broadcast receiver also sets it.
	 */
	static Boolean isSelect = false;
	/**
	 * Holds one {"cartid": id} object per selected good and is sent as the cartids parameter;
	 * setDelJs rebuilds it before each delete.
	 */
	JSONArray delArray = new JSONArray();
	/**
	 * callback is read only by handler case 13, where "1" shows success and any other value shows
	 * failure.
	 */
	String callback,
	delCallback;
	/**
	 * Becomes "1" when any selected good has nature "1" and stays "2" otherwise; setOrderList sets
	 * it and it is passed on as the "claim" extra.
	 */
	String claim = "2";
	ThreadPoolManager manager;
	/**
	 * Written on the deleteCart worker thread and read in handler case 14. It is not cleared
	 * before a request, so a null or empty response leaves the earlier result in place.
	 */
	BasicBean basicBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initview and initlistener because both use the views it
		// binds, and it also loads uid. The progress dialog started here closes when case 12
		// arrives after onResume's fetch.
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_myshopcar);
		findViewById();
		startProgressDialog();
		// Registered here and unregistered in onDestroy, so the receiver stays active for the
		// whole life of the activity.
		registerBoradcastReceiver();
		initview();
		initlistener();
	}

	private void getNetData() {
		// When the device is offline, no message 12 will arrive, so this branch has to stop the
		// progress dialog itself and disable the pay, edit and select-all controls.
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			layout_pay.setEnabled(true);
			shopcar_edit.setEnabled(true);
			img_shopcar_select.setEnabled(true);
			getShopcarlist();
		} else {
			
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
			layout_pay.setEnabled(false);
			shopcar_edit.setEnabled(false);
			img_shopcar_select.setEnabled(false);
		}
	}
	/**
	 * 获取购物车列表;
	 */
	private void getShopcarlist() {
		// Message 12 is sent whether or not the request succeeds, so the UI always leaves its
		// loading state. A null or empty response leaves the previous cache contents untouched.
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				pram.put("uid", uid);
				String res = httpUtil.doPost(getString(R.string.ip)
						.concat(getString(R.string.url_getCartList)), pram);
				if (res != null)
					try {
						if (!"".equals(res)) {
							// If analyCartsList throws, the cache keeps this fresh empty list, and
							// case 12 then shows the no-data view.
							Constant.cacheOrderlist = new ArrayList<OrderBean>();
							Constant.cacheOrderlist = (JsonUtils
									.analyCartsList(res));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				Message msg = Message.obtain();
				msg.what = 12;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 删除选中的购物车商品;
	 */
	private void deleteCart() {
		// Posts uid and the JSON text of delArray to the delete URL. Message 14 is sent even when
		// the request fails.
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				try {
					pram.put("uid", uid);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				pram.put("cartids", delArray.toString());
				String res = httpUtil.doPost(getString(R.string.ip)
						.concat(getString(R.string.url_deleteCart)), pram);
				if (res != null)
					try {
						if (!"".equals(res)) {
							basicBean = JsonUtils.analyBasicResult(res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				Message msg = Message.obtain();
				msg.what = 14;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Adds up count times price for every selected good across all merchants. Null merchants, null
	 * goods lists, null goods and goods with a null price or count are skipped. A good whose count
	 * is not an integer or whose price is not numeric throws NumberFormatException and is left out
	 * of the sum. Example: selected goods with count "2" and price "3.5" plus count "1" and price
	 * "10" give 7.0 + 10.0 = 17.0. That sum is shown through subTwoNum and stored in count.
	 */
	private void showTotalPrice() {
		Double totalPrice = 0.0;
		for (int i = 0; i < Constant.cacheOrderlist.size(); i++) {
			if (Constant.cacheOrderlist.get(i) != null
					&& Constant.cacheOrderlist.get(i).getOrderList() != null) {
				List<OrderBean> merchantListGoods = Constant.cacheOrderlist
						.get(i).getOrderList();
				for (int j = 0; j < merchantListGoods.size(); j++) {
					if (merchantListGoods.get(j) != null) {
						OrderBean goods = merchantListGoods.get(j);
						if (goods.getPrice() != null
								&& goods.getCount() != null && goods
									.getIsselect()) {
							try {
								int count = Integer.valueOf(goods.getCount());
								double price = Double.valueOf(goods.getPrice());
								totalPrice += count * price;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		shopcar_totalprice.setText("" + subTwoNum(totalPrice));
		count = totalPrice;
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("tuoniumall.shopcar_update");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A type "2" broadcast rebinds the list to a new adapter with "3" and recomputes the
			// total. A type "3" broadcast sets the select-all icon and flags from the "state"
			// extra, which defaults to false. Both types set isOnsale back to true, and any other
			// type is ignored.
			if (action.equals("tuoniumall.shopcar_update")) {
				String type = intent.getStringExtra("type");
				if ("2".equals(type)) {
					isOnsale = true;
					adapter = new ShopcarAdapter(MyShopCarActivity.this,
							Constant.cacheOrderlist, "3");
					myShopcar_lv_id.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					showTotalPrice();
				} else if ("3".equals(type)) {
					isOnsale = true;
					boolean flag = intent.getBooleanExtra("state", false);
					if (flag) {
						img_shopcar_select
								.setImageResource(R.drawable.circle2_cart);
						isAllSelect = true;
						isSelect = true;
					} else {
						img_shopcar_select
								.setImageResource(R.drawable.circle1_cart);
						isAllSelect = false;
						isSelect = false;
					}
				}
			}
		};
	};

	private void initlistener() {
		back_img_id.setOnClickListener(this);
		shopcar_edit.setOnClickListener(this);
		layout_pay.setOnClickListener(this);
		img_shopcar_select.setOnClickListener(this);
		update_data.setOnClickListener(this);
	}

	private void initview() {
		back_img_id.setVisibility(View.VISIBLE);
		page_title.getPaint().setFakeBoldText(true);
		page_title.setVisibility(View.VISIBLE);
		page_title.setText(R.string.my_shop_car);
	}

	private void findViewById() {
		// shopcar_edit is bound to search_img_id, which is also the id that onClick handles as the
		// delete action.
		myShopcar_lv_id = (ListView) findViewById(R.id.myShopcar_lv_id);
		img_shopcar_select = (ImageView) findViewById(R.id.img_shopcar_select);
		back_img_id = (LinearLayout) findViewById(R.id.back_img_id);
		page_title = (TextView) findViewById(R.id.page_title);
		shopcar_edit = (ImageView) findViewById(R.id.search_img_id);
		shopcar_totalprice = (TextView) findViewById(R.id.shopcar_totalprice);
		layout_pay = (LinearLayout) findViewById(R.id.layout_pay);
		uid = SharePerfenceUtil.getUserInfos(getApplicationContext()).getId();

		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		// Both fields are static and would otherwise keep values from an earlier instance of this
		// screen.
		flag = true;
		isAllSelect = false;
	}

	public void delDialog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.del_dialog, null);
		// This dialog cannot be dismissed by touching outside it; its confirm button runs
		// deleteCart and then closes the dialog.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout layout_cancl = (LinearLayout) view
				.findViewById(R.id.layout_cancl);
		LinearLayout layout_sure = (LinearLayout) view
				.findViewById(R.id.layout_sure);
		TextView show_hint = (TextView) view.findViewById(R.id.show_hint);
		show_hint.setText(getString(R.string.dia_order));
		dialog.setContentView(view);
		layout_cancl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		layout_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteCart();
				dialog.cancel();
			}
		});
		dialog.show();
	}

	@Override
	public void loginAlertDialog() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setMessage(getString(R.string.dia_goods));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 执行删除操作
				deleteCart();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		manager = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		flag = false;
	}

	/**
	 * Prunes Constant.cacheOrderlist in place so that only selected goods remain, and sets claim
	 * along the way. Each unselected good is removed, and its price times count is subtracted from
	 * its merchant's totalPrice string. Example: a merchant total of "30" minus an unselected good
	 * with price "5" and count "2" becomes "20.0". A merchant whose goods list becomes empty is
	 * removed as well. Because the shared cache is changed here, onResume refetches the list when
	 * the user comes back to this screen.
	 */
	public void setOrderList() {
		claim = "2";
		if (Constant.cacheOrderlist.size() > 0) {
			Iterator<OrderBean> iterator = Constant.cacheOrderlist.iterator();
			while (iterator.hasNext()) {
				OrderBean order = iterator.next();
				List<OrderBean> list = order.getOrderList();
				Iterator<OrderBean> iterator2 = list.iterator();
				while (iterator2.hasNext()) {
					OrderBean order2 = iterator2.next();
					if (order2 != null && order2.getIsselect()) {
						if (order2.getNature() != null) {
							if ("1".equals(order2.getNature())) {
								claim = "1";
							}
						}
					} else {
						boolean isCanCal = (!"".equals(order2.getPrice()))
								& (!"".equals(order2.getCount()));
						if (isCanCal) {
							int count = Integer.parseInt(order2.getCount());
							double price = Double.parseDouble(order2
									.getPrice());
							double totalPrice = Double.parseDouble(order
									.getTotalPrice());
							order.setTotalPrice(totalPrice - price * count + "");
						}
						iterator2.remove();
						if (!(list != null && list.size() >= 1)) {
							iterator.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * The result is empty when nothing is selected, and onClick checks for that before it opens
	 * the confirmation dialog.
	 */
	public void setDelJs() {
		// 只收集本次选中的商品
		delArray = new JSONArray();
		for (int i = 0; i < Constant.cacheOrderlist.size(); i++) {
			for (int j = 0; j < Constant.cacheOrderlist.get(i).getOrderList()
					.size(); j++) {
				boolean isSelectOrder = Constant.cacheOrderlist.get(i)
						.getOrderList().get(j).getIsselect();
				if (isSelectOrder) {
					JSONObject jso = new JSONObject();
					try {
						jso.put("cartid", Constant.cacheOrderlist.get(i)
								.getOrderList().get(j).getId());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					delArray.put(jso);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is refetched on every resume, for example after returning from order
		// submission, which pruned the cache. The icon and the shown total are reset to match,
		// because the selection state is rebuilt from the new data.
		getNetData();
		img_shopcar_select.setImageResource(R.drawable.circle1_cart);
		count = 0.0;
		shopcar_totalprice.setText("" + subTwoNum(count));
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// When the cache is null or empty, the list gets an empty adapter, the controls are
			// disabled and the no-data view is shown. Otherwise the adapter is bound to the cache
			// and the controls are enabled again. In both cases the progress dialog closes.
			case 12:
				if(Constant.cacheOrderlist==null||Constant.cacheOrderlist.size()==0){
					adapter = new ShopcarAdapter(MyShopCarActivity.this,new ArrayList<OrderBean>(), "3");
					myShopcar_lv_id.setAdapter(adapter);
					layout_pay.setEnabled(false);
					shopcar_edit.setEnabled(false);
					img_shopcar_select.setEnabled(false);
					show_noData.setVisibility(View.VISIBLE);
				}
				if (Constant.cacheOrderlist != null
						&& Constant.cacheOrderlist.size() > 0) {
					show_noData.setVisibility(View.GONE);
					layout_pay.setEnabled(true);
					shopcar_edit.setEnabled(true);
					img_shopcar_select.setEnabled(true);
					adapter = new ShopcarAdapter(MyShopCarActivity.this,
							Constant.cacheOrderlist, "3");
					myShopcar_lv_id.setAdapter(adapter);
				} 
				stopProgressDialog();
				break;
			case 13:
				if ("1".equals(callback)) {
					showToast(getString(R.string.do_succeed));
				} else if ("2".equals(callback)) {
					showToast(getString(R.string.do_fial));
				} else {
					showToast(getString(R.string.do_fial));
				}
				break;
			case 14:
				// A result of "000" counts as success: the total is cleared and the list is
				// refetched. Otherwise the server's msg is shown if there is one, or a generic
				// failure message if not.
				if (basicBean != null && basicBean.getResult() != null
						&& basicBean.getResult().equals("000")) {
					count = 0.0;
					shopcar_totalprice.setText("" + subTwoNum(count));
					showToast(getString(R.string.do_succeed));
					if (isNetworkConnected(getApplicationContext())) {
						getShopcarlist();
					} else {
						showToast(getString(R.string.net_work_not_use));
						stopProgressDialog();
					}
				} else if (basicBean != null && basicBean.getMsg() != null) {
					showToast(basicBean.getMsg());
				} else {
					showToast(getString(R.string.do_fial));
				}
				break;
			case 0:
				// Closes the dialog 500 ms later from the Timer's own thread; the timer cancels
				// itself after its single run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);
				break;
			}
		}
	};
	/**
	 * checkListSize clears this when it finds a selected good with state "2"; only the broadcast
	 * receiver sets it back to true.
	 */
	boolean isOnsale = true;
	/**
	 * Name of the selected good with state "2", shown at the start of the toast that blocks
	 * checkout.
	 */
	String downname = "";

	/**
	 * Sets isSelect when any selected item exists, and clears isOnsale while recording downname
	 * when a selected item has state "2". The breaks leave only the inner loop, so later merchants
	 * are still scanned. isSelect is recounted here from the items selected now, and isOnsale
	 * returns to true only through the broadcast receiver.
	 */
	private void checkListSize() {
		isSelect = false;
		for (int i = 0; i < Constant.cacheOrderlist.size(); i++) {
			for (int j = 0; j < Constant.cacheOrderlist.get(i).getOrderList()
					.size(); j++) {
				boolean isSelectOrder = Constant.cacheOrderlist.get(i)
						.getOrderList().get(j).getIsselect();
				if (isSelectOrder) {
					if (Constant.cacheOrderlist.get(i).getOrderList().get(j)
							.getState().equals("2")) {
						isOnsale = false;
						downname = Constant.cacheOrderlist.get(i)
								.getOrderList().get(j).getGoodsName();
						if (isSelect) {
							break;
						}
					}
					isSelect = true;
					if (!isOnsale) {
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the pay branch uses this Intent.
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.back_img_id:
			finish();
			break;
		case R.id.search_img_id:
			setDelJs();
			// delArray is rebuilt first, so a length of 0 means no goods are selected.
			if (delArray.length() == 0)
				showToast(getString(R.string.select_goods_delete));
			else
				loginAlertDialog();
			break;
		case R.id.layout_pay:
			try {
				// checkListSize has to run before isOnsale and isSelect are read. setOrderList
				// runs only after both checks pass, because it removes unselected goods from the
				// shared cache.
				this.checkListSize();
				if (isOnsale) {
					if (isSelect) {
						// 保存选择的订单
						this.setOrderList();
						it.putExtra("totalPrice", count);
						it.putExtra("fromCart", "1");
						it.putExtra("claim", claim);
						it.setClass(MyShopCarActivity.this,
								SubmitOrderActivity.class);
						// Request code 101 is matched in onActivityResult.
						startActivityForResult(it, 101);
					} else {
						showToast(getString(R.string.select_goods_pay));
					}
				} else {
					showToast(downname
							+ getString(R.string.str_my_car_goodsoffline));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.img_shopcar_select:
			// Select-all passes mode "1" to a new adapter and recomputes the total once its rows
			// have marked the goods selected. Clearing passes mode "2" and resets the total to zero.
			isAllSelect = !isAllSelect ? true : false;
			if (isAllSelect) {
				img_shopcar_select.setImageResource(R.drawable.circle2_cart);
				adapter = new ShopcarAdapter(MyShopCarActivity.this,
						Constant.cacheOrderlist, "1");
				myShopcar_lv_id.setAdapter(adapter);
				myShopcar_lv_id.post(new Runnable() { public void run() { showTotalPrice(); } });
			} else {
				img_shopcar_select.setImageResource(R.drawable.circle1_cart);
				adapter = new ShopcarAdapter(MyShopCarActivity.this,
						Constant.cacheOrderlist, "2");
				myShopcar_lv_id.setAdapter(adapter);
				count = 0.0;
				shopcar_totalprice.setText("" + subTwoNum(count));
			}
			break;
		case R.id.update_data:
			// Retry button. When the device is offline it sends message 0, so the dialog it has
			// just opened shows briefly and then closes.
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				layout_pay.setEnabled(true);
				shopcar_edit.setEnabled(true);
				img_shopcar_select.setEnabled(true);
				getShopcarlist();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				layout_pay.setEnabled(false);
				shopcar_edit.setEnabled(false);
				img_shopcar_select.setEnabled(false);
				handler.sendEmptyMessage(0);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 100 for request 101 closes this screen as well.
		if (resultCode == 100 && requestCode == 101) {
			finish();
		}
	}
}
