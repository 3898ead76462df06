/*
 * Shows a checkout screen for the merchant groups held in Constant.cacheOrderlist, totals the
 * selected items and per-merchant freight, lets the user choose a delivery address, submits the
 * order and then starts payment. Network work runs on ThreadPoolManager tasks that store their
 * parsed result in a field (addressList or backOrder) and then post a message to handler, which
 * updates the views on the main thread: 11 after the default-address query, 12 after order
 * submission. onCreate must call getIntentData before setEvent, because the static totalPrice is
 * reset there and then summed again.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.SubmitOrderAdapter;
import com.ralrenix.yxekt.beans.MyAddress;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.beans.PayBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.PayUtil;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.CusGroupListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderActivity extends StsActivity implements
		View.OnClickListener {
	CusGroupListView submitorder_lv_id;
	LinearLayout back_img_id;
	TextView page_title;
	TextView submitorder_totalprice;
	LinearLayout pay;
	String result;
	/**
	 * Points at the same list object as Constant.cacheOrderlist once setEvent runs, so changes
	 * made through the adapter are seen by both.
	 */
	List<OrderBean> list = new ArrayList<OrderBean>();
	SubmitOrderAdapter adapter;
	RelativeLayout add_address, show_address;
	String callback;
	TextView address_info;
	String info;// 显示收货地址信息
	String id;// 收货地址id
	String out_trade_no;
	/**
	 * Stays null until a submit reply is parsed; once it holds an order number, a later pay click
	 * pays that order instead of submitting again.
	 */
	OrderBean backOrder;// 返回收到的订单信息
	static List<MyAddress> addressList;// 收货地址列表
	/**
	 * Collects {"cartid": ...} objects for the submit request; case 12 replaces it with an empty
	 * array so the next submit starts from nothing.
	 */
	JSONArray js = new JSONArray();
	TextView show_postageTextView;
	boolean fromOther = false;
	String fromCart;// true表示从购物车过来的，false表示从其它地方过来的
	/**
	 * Turns false after a successful submit, which locks item counts in the rebuilt adapter and
	 * disables address changes in onClick.
	 */
	boolean canChangeNum = true;
	ThreadPoolManager manager;
	String claim;// 是否需要快递点领取 1 不需要 2 需要
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reply to getDefAddress: a first entry with result "000" is shown as the address,
			// otherwise its message, if any, is toasted and the add-address row is shown.
			case 11:
				if (addressList != null && addressList.size() > 0
						&& addressList.get(0).getResult() != null
						&& addressList.get(0).getResult().equals("000")) {// 显示以前的
					info = addressList.get(0).getContact() + "   "
							+ addressList.get(0).getPhone() + "   "
							+ addressList.get(0).getArea() + "   "
							+ addressList.get(0).getAddress();
					address_info.setText(info + "");
					id = addressList.get(0).getId();
					add_address.setVisibility(View.GONE);
					show_address.setVisibility(View.VISIBLE);
				} else {
					if (addressList != null && addressList.size() > 0
							&& addressList.get(0).getMsg() != null) {
						showToast(addressList.get(0).getMsg());
					}
					add_address.setVisibility(View.VISIBLE);
					show_address.setVisibility(View.GONE);
				}
				stopProgressDialog();
				break;
			case 12:
				// Re-enables the pay button, which submitOrderInfo disabled while the request was
				// running.
				canclick = true;
				stopProgressDialog();
				js = new JSONArray();
				if ("".equals(backOrder) || backOrder == null) {
					break;
				}
				if ("1".equals(backOrder.getState())) {// 提交成功
					canChangeNum = false;
					// 订单提交成功后重建列表，商品数量不可再修改
					if (list != null && list.size() > 0) {
						// The old adapter's receiver is unregistered before it is replaced, since
						// onDestroy only unregisters the adapter that is current at that time.
						adapter.unregisterBoradcastReceiver();
						adapter = new SubmitOrderAdapter(
								SubmitOrderActivity.this, list, canChangeNum);
						submitorder_lv_id.setAdapter(adapter);
					}
					showToast(getString(R.string.do_succeed));
					if (isNetworkConnected(getApplicationContext())) {
						// An empty price or order number stops here, before payment and before
						// result 100 is set.
						if ("".equals(backOrder.getTotalPrice())
								|| "".equals(backOrder.getOrderNum())) {
							showToast(getString(R.string.order_wrong));
							return;
						}
						PayBean payBean = null;
						if (backOrder.getMerchantname() != null
								&& !"".equals(backOrder.getMerchantname())) {
							String ordername = backOrder.getMerchantname();
							payBean = new PayBean(ordername,
									backOrder.getTotalPrice(),
									backOrder.getOrderNum());

						} else {// 没有发现商家名的情况
							// Falls back to the first cached merchant's name; if the cache is
							// empty, payBean stays null and is passed to pay unchanged.
							if (Constant.cacheOrderlist.size() != 0) {
								try {
									String ordername = Constant.cacheOrderlist
											.get(0).getMerchantname();// 如果没有返回商家名就去缓存里拿
									if (ordername == null)
										ordername = "";
									payBean = new PayBean(ordername,
											backOrder.getTotalPrice(),
											backOrder.getOrderNum());
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
						new PayUtil(SubmitOrderActivity.this, handler)
								.pay(payBean);
						// Result code 100 tells the caller that an order was placed and payment
						// was started.
						SubmitOrderActivity.this.setResult(100);
					} else {
						showToast(getString(R.string.net_work_not_use));
					}
				} else if ("2".equals(backOrder.getState())) {// 提交失败
					showToast(getString(R.string.do_fial));
				} else {
					showToast(getString(R.string.do_fial));
				}
				break;
			// The same handler is given to PayUtil, so 630 can come from there; the case falls
			// through to default after finishing the activity.
			case 630:
				finish();
			default:
				break;
			}
		}
	};
	/**
	 * Sum of freight charged across all merchants, shown separately and never added to totalPrice.
	 */
	double freightPrice = 0;
	/**
	 * Static, so it keeps its value across instances; getIntentData sets it to zero before each
	 * new sum.
	 */
	static Double totalPrice;
	/**
	 * Blocks further pay clicks while a submit request is in flight.
	 */
	boolean canclick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_submitorder);
		getIntentData();
		findViewById();
		setEvent();
		initlistener();
	}

	private void initlistener() {
		back_img_id.setOnClickListener(this);
		pay.setOnClickListener(this);
		add_address.setOnClickListener(this);
		show_address.setOnClickListener(this);
	}

	private void findViewById() {
		submitorder_lv_id = (CusGroupListView) findViewById(R.id.submitorder_lv_id);
		back_img_id = (LinearLayout) findViewById(R.id.back_img_id);
		page_title = (TextView) findViewById(R.id.page_title);
		submitorder_totalprice = (TextView) findViewById(R.id.totalPrice);
		pay = (LinearLayout) findViewById(R.id.pay);
		add_address = (RelativeLayout) findViewById(R.id.add_address);
		show_address = (RelativeLayout) findViewById(R.id.show_address);
		back_img_id.setVisibility(View.VISIBLE);
		page_title.setVisibility(View.VISIBLE);
		page_title.setText(R.string.submitorder_title);

		address_info = (TextView) findViewById(R.id.address_info);
		// totalPrice is still zero here; showTotalPrice, called later from setEvent, writes the
		// real value with the money prefix.
		submitorder_totalprice.setText("" + subTwoNum(totalPrice));
		// showTotalPrice writes to this view, so this lookup must happen before setEvent.
		show_postageTextView = (TextView) findViewById(R.id.show_postageTextView);
	}

	private void setEvent() {
		showTotalPrice();
		list = Constant.cacheOrderlist;
		if (list != null && list.size() > 0) {
			adapter = new SubmitOrderAdapter(this, list, canChangeNum);
			submitorder_lv_id.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Queries only the default address (isdefault "1"). Message 11 is posted even when the reply
	 * is empty or fails to parse, so case 11 then falls back to the add-address row.
	 */
	private void getDefAddress() { // 0:查询所有地址 1：查询默认地址
		// 开启线程获取默认地址
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("isdefault", "1");
					pram.put("uid", SharePerfenceUtil.getUserInfos(
							getApplicationContext()).getId());
					String res = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_getAddressList)),
							pram);
					if (res != null && !"".equals(res)) {
						try {
							addressList = JsonUtils.analyAddresses(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.what = 11;
					handler.sendMessage(msg);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pickup at the courier point needs no delivery address, so both address rows are hidden.
		if (claim != null && "2".equals(claim)) {// 需要快递点领取
			add_address.setVisibility(View.GONE);
			show_address.setVisibility(View.GONE);
		} else {
			if ((id != null && !"".equals(id))) {
				add_address.setVisibility(View.GONE);
				show_address.setVisibility(View.VISIBLE);
				address_info.setText(info + "");
			} else {
				// An empty list means that, if the fetch returns nothing, case 11 shows the
				// add-address row instead of an older list.
				addressList = new ArrayList<MyAddress>();
				getDefAddress();
			}
		}
	}

	/**
	 * Adds one cart id for each selected item under each merchant. Example: a merchant with three
	 * items, two of them selected, adds two objects. The ids are appended to js, and only case 12
	 * clears it.
	 */
	private void setJS() {
		List<OrderBean> orderlist = Constant.cacheOrderlist;
		Log.i("wowo", "si" + orderlist.size());
		for (int i = 0; i < orderlist.size(); i++) {// i代表是商家
			List<OrderBean> itemOrderlist = orderlist.get(i).getOrderList();
			if (itemOrderlist != null && itemOrderlist.size() > 0) {
				for (int j = 0; j < itemOrderlist.size(); j++) {
					if (itemOrderlist.get(j).getIsselect()) {
						JSONObject jso = new JSONObject();
						try {
							jso.put("cartid", itemOrderlist.get(j).getId());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						js.put(jso);
					}
				}
			}
		}
	}

	// 提交订单
	private void submitOrderInfo() {
		// Builds the cart id list on the main thread before the task reads js.toString().
		setJS();
		canclick = false;
		startProgressDialog();
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				pram.put("uid", SharePerfenceUtil.getUserInfos(
						getApplicationContext()).getId());
				pram.put("cartids", js.toString());
				// When the claim is "2", id may be null or empty because no address was required.
				pram.put("addressid", id);
				String res = httpUtil.doPost(getString(R.string.ip).concat(
						getString(R.string.url_submitOrder)), pram);
				if (res != null && !"".equals(res)) {
					try {
						backOrder = JsonUtils.analyOrderSubmitResult(res);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 12;
				handler.sendMessage(msg);
			}
		});
	}

	private void getIntentData() {
		// Reset first because totalPrice is static and showTotalPrice only adds to it.
		totalPrice = 0d;
		Intent in = getIntent();
		if (in.hasExtra("")) {

		}
		if (in.hasExtra("id")) {// 收货地址id
			id = getIntent().getStringExtra("id");
		}
		if (in.hasExtra("info")) {// 收货地址信息
			info = getIntent().getStringExtra("info");
		}
		if (in.hasExtra("fromCart")) {
			fromCart = getIntent().getStringExtra("fromCart");
		}
		if (in.hasExtra("claim")) {
			claim = getIntent().getStringExtra("claim");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.unregisterBoradcastReceiver();
		}
		try {
			/**
			 * 退出后，将状态重置
			 */
			MyShopCarActivity.flag = false;
			MyShopCarActivity.isSelect = false;
			MyShopCarActivity.isAllSelect = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		manager = null;
	}

	/**
	 * Sums count times price for selected items, per merchant and overall. Items whose count or
	 * price fails to parse are skipped. Example: selected 2×10.0 and 1×5.5 give a merchant total
	 * of 25.5. With a freight line of "30" and a freight of "8", 25.5 < 30, so 8 is added to
	 * freightPrice.
	 */
	private void showTotalPrice() {// 显示总价格// 显示物流价格
		for (int i = 0; i < Constant.cacheOrderlist.size(); i++) {
			if (Constant.cacheOrderlist.get(i) != null
					&& Constant.cacheOrderlist.get(i).getOrderList() != null) {
				Double merchanttotalPrice = 0d;// 找商家的总价格
				List<OrderBean> merchantListGoods = Constant.cacheOrderlist
						.get(i).getOrderList();
				for (int j = 0; j < merchantListGoods.size(); j++) {
					if (merchantListGoods.get(j) != null) {
						OrderBean bean = merchantListGoods.get(j);
						if (bean.getPrice() != null && bean.getCount() != null
								&& bean.getIsselect()) {
							try {
								int count = Integer.valueOf(bean.getCount());
								double price = Double
										.valueOf(bean.getPrice());
								merchanttotalPrice += count * price;// 找到商家的总价格
								totalPrice += count * price;
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				}
				if (Constant.cacheOrderlist.get(i).getFreight() != null
						&& Constant.cacheOrderlist.get(i).getMerfreightline() != null) { // 运费线不为空

					try {
						Double freight = Double.valueOf(0d);// 运费
						Double mfreightline = Double.valueOf(Constant.cacheOrderlist
								.get(i).getMerfreightline()); // 最低运费线
						if (Constant.cacheOrderlist.get(i).getFreight() != null) { // 运费不为空
							freight = Double.valueOf(Constant.cacheOrderlist.get(i)
									.getFreight());
						}
						// A merchant with no selected items (total 0) or with zero freight is
						// charged nothing.
						if (merchanttotalPrice != 0.0// 要收运费的情况，总价不为0,并且小于最低线，运费不为0
								&& merchanttotalPrice < mfreightline
								&& freight != 0.0) {
							freightPrice += freight;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

				}
			}
		}

		submitorder_totalprice.setText(getString(R.string.str_money)
				+ subTwoNum(totalPrice));
		show_postageTextView.setText("(" + getString(R.string.str_my_car_yunfei)
				+ freightPrice + ")");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.back_img_id:
			finish();
			break;
		case R.id.add_address:
		case R.id.show_address:
			// After a successful submit the address can no longer be changed.
			if (canChangeNum) {
				if (SharePerfenceUtil.getUserInfos(getApplicationContext())
						.getId() == null
						|| "".equals(SharePerfenceUtil.getUserInfos(
								getApplicationContext()).getId())) {
					loginAlertDialog();
				} else {
					// Writes the current list back to the cache before opening the address screen
					// with request code 100.
					Constant.cacheOrderlist = list;
					it.setClass(getApplicationContext(),
							MyAddressActivity.class);
					startActivityForResult(it, 100);
				}
			}
			break;
		case R.id.pay:
			if (canclick) {
				if (SharePerfenceUtil.getUserInfos(getApplicationContext())
						.getId() == null
						|| "".equals(SharePerfenceUtil.getUserInfos(
								getApplicationContext()).getId())) {
					loginAlertDialog();
				} else {
					// The order was already created by an earlier submit, so only payment is
					// retried.
					if (backOrder != null && backOrder.getOrderNum() != null
							&& !backOrder.getOrderNum().equals("")) {// 已经提交订单了就会来到这一步

						PayBean payBean = new PayBean(
								backOrder.getMerchantname(),
								backOrder.getTotalPrice(),
								backOrder.getOrderNum());
						new PayUtil(SubmitOrderActivity.this, handler)
								.pay(payBean);

					} else {
						// 没有后台返回订单信息，说明订单还没有提交到后台
						if (claim != null && "2".equals(claim)) { // 要快递点领取 选填地址填写为省市，然后确定按钮--》 提交订单
							submitOrderInfo();
						} else {
							// The text is compared against the placeholder strings so that a row
							// that was never filled in does not count as an address.
							if (!TextUtils.isEmpty(address_info.getText())
									&& !address_info.getText().toString()
											.equals("添加地址")
									&& !address_info.getText().toString()
											.equals("添加收货地址信息")
									&& id != null && !id.equals("")) {
								submitOrderInfo();
							} else { // 要快递员送货 提示填写地址
								showToast("请填写收货地址");
							}
						}
					}
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked; requestCode is ignored. 600 carries the chosen address id
		// and text.
		if (resultCode == 600) {// 收货地址 点击返回
			if (data != null) {
				if (data.hasExtra("id")) {
					id = data.getStringExtra("id");
				}
				if (data.hasExtra("info")) {
					info = data.getStringExtra("info");
					if (address_info != null) {
						address_info.setText(info + "");
					}
				}
			}
		} else if (resultCode == 601) {// 清空已选地址id
			// Clearing id makes the next onResume fetch the default address again.
			id = "";
		}
	}
}
