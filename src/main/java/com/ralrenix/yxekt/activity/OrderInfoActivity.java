/*
 * Shows one order's details, fetched by order number, lists its goods and offers payment. onResume
 * checks the network and queues a request on the shared thread pool. The worker parses the reply
 * into the list field and posts message 11. The handler then takes the first order, fills the
 * views and adapter in showText, and dismisses the progress dialog. The order field set there is
 * what the item-click listener and the pay button read. When offline, a no-network panel with a
 * retry view is shown instead of sending the request.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.OrderItemAdapter;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.beans.PayBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.PayUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderInfoActivity extends StsActivity implements View.OnClickListener {
	ListView order_listView;
	LinearLayout back_LinearLayout;
	TextView title_TextView;
	TextView submitorder_totalprice;
	TextView update_data;// 无网络连接加载
	RelativeLayout show_noNetwork;
	LinearLayout pay;
	TextView order_number;// 订单号
	TextView order_time;// 成交时间
	TextView show_postage;
	TextView item_name;
	ThreadPoolManager manager;
	/**
	 * Order number taken from the launching intent under "orderId"; stays null when the extra is
	 * missing.
	 */
	String orderId;
	OrderItemAdapter adapter;
	Double totalPrice;
	String id;
	OrderBean backOrder;
	OrderBean order;
	/**
	 * Written by the worker thread in getOrderInfo and read on the main thread after message 11;
	 * also handed to Constant.cacheOrderlist before the address screen opens.
	 */
	List<OrderBean> list = new ArrayList<OrderBean>();
	JSONArray js = new JSONArray();
	String info;
	String callback;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Result of getOrderInfo: only the first order in the list is shown, and the views are
			// filled only when that order has at least one goods item.
			case 11:
				list = (ArrayList<OrderBean>) msg.obj;
				if (list != null && list.size() > 0) {
					order = list.get(0);
					if (order.getOrderList() != null
							&& order.getOrderList().size() > 0) {
						showText();
					}
				}
				stopProgressDialog();
				// falls through
			case 12:
				if (!"".equals(backOrder) && backOrder != null) {
					if ("1".equals(backOrder.getState())) {
						showToast(getString(R.string.do_succeed));
					} else {
						showToast(getString(R.string.do_fial));
					}
				}
				stopProgressDialog();
				break;
			case 630:
				pay.setVisibility(View.GONE);
				break;
			// Posted by the retry path when still offline: dismissal of the progress dialog is
			// delayed by 500 ms, and the timer is then cancelled so its thread ends.
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);
				break;
			default:
				break;
			}
		}
	};
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int pontion,
				long id) {
			if (isNetworkConnected(getApplicationContext())) {
				Intent intent = new Intent();
				// The position is checked against the goods list size, so a click before the order
				// has loaded opens nothing.
				if (order != null && order.getOrderList() != null
						&& order.getOrderList().size() > pontion) {
					intent.setClass(OrderInfoActivity.this,
							GoodsInfoActivity.class);
					// Opens the goods page with type "1" and the clicked item's goods id.
					intent.putExtra("type", "1");
					intent.putExtra("goods_id", order.getOrderList()
							.get(pontion).getGoodsid());
					startActivity(intent);
				}
			} else {
				showToast(getString(R.string.net_work_not_use));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.order_info);
		// Intent data and views must be set up before listeners are attached, and onResume, which
		// runs after onCreate, relies on both the bound views and orderId.
		getIntentData();
		findViewById();
		setEvent();
		initlistener();
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so the order is reloaded each time the user comes
		// back from another screen.
		super.onResume();
		try {
			if (isNetworkConnected(getApplicationContext())) {
				startProgressDialog();
				show_noNetwork.setVisibility(View.GONE);
				pay.setEnabled(true);
				getOrderInfo();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				pay.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initlistener() {
		back_LinearLayout.setOnClickListener(this);
		pay.setOnClickListener(this);
		update_data.setOnClickListener(this);
	}

	private void findViewById() {
		order_listView = (ListView) findViewById(R.id.order_listView);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		submitorder_totalprice = (TextView) findViewById(R.id.totalPrice);
		pay = (LinearLayout) findViewById(R.id.pay);
		back_LinearLayout.setVisibility(View.VISIBLE);
		title_TextView.setVisibility(View.VISIBLE);
		title_TextView.setText(R.string.order_info_title);
		item_name = (TextView) findViewById(R.id.item_name);
		order_number = (TextView) findViewById(R.id.order_number);
		order_time = (TextView) findViewById(R.id.order_time);
		show_postage = (TextView) findViewById(R.id.show_postage);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
	}

	private void setEvent() {
		order_listView.setOnItemClickListener(listViewOnItemClickListener);
	}

	private void getOrderInfo() {
		// manager is cleared in onDestroy, so no request is queued once the activity is destroyed.
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					// Concatenating with "" turns a null orderId into the text "null" instead of
					// failing.
					pram.put("orders_number", orderId + "");
					String res;
					res = httpUtil.doPost(getString(R.string.ip)
							+ getString(R.string.url_getOrderInfo), pram);
					// A null or empty reply, or a JSON error, leaves list as it was, and message
					// 11 is still sent so the dialog gets dismissed.
					if (res != null) {
						try {
							if (!"".equals(res)) {
								list = JsonUtils.analyOrdersList(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = list;
					msg.what = 11;
					handler.sendMessage(msg);
				}
			});
		}

	}

	private void getIntentData() {
		if (getIntent().hasExtra("orderId"))
			orderId = getIntent().getStringExtra("orderId");
	}

	private void showText() {
		// Besides the goods items, the adapter receives the order's pay flag and order id.
		adapter = new OrderItemAdapter(this, order.getOrderList(),
				order.getPay(), order.getOrderId());
		order_listView.setAdapter(adapter);
		// An exception while setting the price, number, merchant or date is caught, so the
		// pay-button visibility below is still applied.
		try {
			submitorder_totalprice.setText(order.getTotalPrice() + "");
			order_number.setText("订单号:" + order.getOrderNum());
			item_name.setText("卖家:" + order.getMerchantname());

			order_time.setText("成交日期:" + StringUtil.pareData(order.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pay layout is visible only when the order's pay flag equals "1".
		if ("1".equals(order.getPay()))
			pay.setVisibility(View.VISIBLE);
		else
			pay.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.update_data:// 无网络连接界面点击更新重新请求
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				pay.setEnabled(true);
				getOrderInfo();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(0);
				pay.setEnabled(false);
			}
			break;
		case R.id.back_LinearLayout:
			finish();
			break;
		case R.id.add_address:
			// The loaded list is parked in Constant.cacheOrderlist for the address screen, and
			// this screen closes right after opening it.
			Constant.cacheOrderlist = list;
			it.setClass(getApplicationContext(), MyAddressActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.show_address:
			Constant.cacheOrderlist = list;
			it.setClass(getApplicationContext(), MyAddressActivity.class);
			startActivity(it);
			finish();
			break;
		case R.id.pay:
			// Payment is refused with a toast when the merchant name, total price or order number
			// equals the empty string; a null merchant name is replaced by "" before the PayBean
			// is built.
			if ("".equals(order.getMerchantname()) || "".equals(order.getTotalPrice()) || "".equals(order.getOrderNum())) {
				showToast(getString(R.string.order_wrong));
			} else {
				try {
					String name = order.getMerchantname();
					if(name==null)
						name = "";
					PayBean payBean = new PayBean(name,
							order.getTotalPrice(), order.getOrderNum());
					// PayUtil is handed the same handler that processes messages 0, 11, 12 and
					// 630.
					new PayUtil(this, handler).pay(payBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		}

	}
}
