/*
 * Lists the user's saved shipping addresses, fetched from the server on each resume. The user can
 * add an address, refresh the list, or, when not opened from the user centre, pick an entry to
 * return to the caller. getAddressList runs the request on the shared thread pool, parses the
 * reply into addressList and hands it to the handler as message 11; the handler either shows the
 * no-data panel or rebuilds the MyAddressAdapter. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy lets other code remove an entry by position or rebuild the adapter
 * without refetching. The type extra decides whether item clicks return a selection (result 600)
 * and whether leaving sets result 601.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.MyAddressAdapter;
import com.ralrenix.yxekt.beans.MyAddress;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 我的收货地址
 *
 */
public class MyAddressActivity extends StsActivity implements View.OnClickListener {
	ListView myaddress_lv_id;//地址列表
	LinearLayout back_LinearLayout;
	MyAddressAdapter adapter;
	ThreadPoolManager manager;
	TextView m_addaddressTextView;
	RelativeLayout show_noNetwork;
	RelativeLayout show_noData;
	TextView update_data;
	TextView s_button_ids;
	TextView title_TextView;
	String total;
	String callback;
	// 地址数据
	List<MyAddress> addressList = new ArrayList<MyAddress>();
	Boolean isUpdate = true;
	/**
	 * Stays "" when the extra is absent, which is treated like any value other than "1", i.e.
	 * selection mode.
	 */
	String type = "";// 1代表用户中心调用

	/*
	 * 更新UI显示
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Message 11 carries the fetched list; message 0 is sent by an offline refresh only to
		// close the progress dialog.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Any of these counts as no data: a null or empty list, a null first element, a null
			// result, or a result other than "000". The first element's msg, if any, is shown as a toast.
			if (msg.what == 11) {
				// 设置数据
				addressList = (ArrayList<MyAddress>) msg.obj;
				/* 请求异常 */
				if (addressList == null || addressList.size() <= 0
						|| addressList.get(0) == null
						|| addressList.get(0).getResult() == null
						|| !addressList.get(0).getResult().equals("000")) {
					if (addressList != null && addressList.size() > 0
							&& addressList.get(0) != null
							&& addressList.get(0).getMsg() != null) {
						showToast(addressList.get(0).getMsg());
					}
					// Clearing the adapter removes stale rows so only the no-data panel remains
					// visible.
					myaddress_lv_id.setAdapter(null);
					show_noData.setVisibility(View.VISIBLE);
				} else {
					show_noData.setVisibility(View.GONE);
					// A fresh fetch passes "" as the adapter's flag string, while broadcast types
					// 1 and 2 pass "1".
					showAdapter("");
				}
				// Closes the dialog in both branches, pairing with startProgressDialog in onResume
				// or in the refresh click.
				stopProgressDialog();
			} else if (msg.what == 0) {
				// The dialog opened by the refresh click closes after 500 ms instead of at once.
				// The timer cancels itself inside its task, so it runs only once.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData must precede initview, which reads type. findViewById must precede
		// initview and initlistener, which use the views.
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_myaddress);
		registerBoradcastReceiver();
		this.getIntentData();
		this.findViewById();
		this.initview();
		this.initlistener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume means an address added in AddAddressActivity appears on return.
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			startProgressDialog();
			getAddressList();
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化监听
	 */
	private void initlistener() {
		back_LinearLayout.setOnClickListener(this);
		m_addaddressTextView.setOnClickListener(this);
		update_data.setOnClickListener(this);
	}

	/**
	 * 获取Intent数据
	 */
	private void getIntentData() {
		if (getIntent().hasExtra("type")) {
			type = getIntent().getStringExtra("type");
		}

	}

	/**
	 * Builds a new adapter around the current addressList each time rather than updating the old
	 * one. The adapter receives the stored user id and the flag string.
	 */
	private void showAdapter(String str) {
		adapter = new MyAddressAdapter(MyAddressActivity.this, addressList,
				myaddress_lv_id, SharePerfenceUtil.getUserInfos(
						getApplicationContext()).getId(), str);
		myaddress_lv_id.setAdapter(adapter);
	}

	/**
	 * 初始化界面
	 */
	private void initview() {
		back_LinearLayout.setVisibility(View.VISIBLE);
		title_TextView.setVisibility(View.VISIBLE);
		title_TextView.setText(R.string.address_title);
		// Item clicks are hooked only in selection mode; from the user centre, tapping a row does
		// nothing here.
		if (!"1".equals(type)) {
			myaddress_lv_id.setOnItemClickListener(listViewOnItemClickListener);
		}
	}

	private void findViewById() {
		myaddress_lv_id = (ListView) findViewById(R.id.myaddress_lv_id);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		m_addaddressTextView = (TextView) findViewById(R.id.m_addaddressTextView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);

	}

	// ===============================监听方法===start==========================================

	/**
	 * 自定义广播监听
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// A sender must use this exact action string for the receiver to react.
		myIntentFilter.addAction("tuoniumall.address_del");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
		// Pairs with registerBoradcastReceiver in onCreate, so the receiver stays active while the
		// activity is paused.
		unregisterReceiver(mBroadcastReceiver);
	}

	/*
	 * 广播监听
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// action与接收器相同
			if (intent.getAction().equals("tuoniumall.address_del")) {
				// 1.删除
				String type = intent.getStringExtra("type");
				if ("1".equals(type)) {
					// The id extra is used as a list position, not an address id. With three
					// addresses, "2" removes the third; "5" or "abc" gives an out-of-range value
					// or -1 and shows the not-found toast.
					String id = intent.getStringExtra("id");
					int index = parseIndex(id);
					if (addressList != null && index >= 0 && index < addressList.size()) {
						addressList.remove(index);
						showAdapter("1");
					} else {
						showToast(getString(R.string.not_address_data));
					}
				} else if ("2".equals(type)) {
					// Types 2 and 3 rebuild the adapter without changing the list and differ only
					// in the flag passed.
					showAdapter("1");
				} else if ("3".equals(type)) {
					showAdapter("");
				}
			}
		}
	};

	/**
	 * Null or non-numeric input yields -1, which the caller's range check rejects. A negative
	 * number such as "-3" passes through and is rejected by the index >= 0 test.
	 */
	private int parseIndex(String value) {
		if (value == null) {
			return -1;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// ===============================监听方法===end==========================================

	// ===============================HTTP方法===start==========================================
	/**
	 * 获取我的收货地址
	 */
	private void getAddressList() {
		// Reset before the request, so a null or empty reply or a JSON error still delivers an
		// empty list, and message 11 shows the no-data panel.
		addressList = new ArrayList<MyAddress>();
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				// The server is queried with the id from the stored user info.
				pram.put("uid",SharePerfenceUtil
						.getUserInfos(getApplicationContext()).getId());
				String res = httpUtil.doPost(
						getString(R.string.ip).concat(
								getString(R.string.url_getAddressList)), pram);
				if (res != null && !"".equals(res)) {
					try {
						addressList = JsonUtils.analyAddresses(res);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Message.obtain takes a pooled message instead of allocating a new one.
				Message msg = Message.obtain();
				msg.obj = addressList;
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});
	}

	// ===============================HTTP方法===end==========================================

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_data:
				// The dialog starts before the network check, so the offline branch must close it
				// through message 0.
				startProgressDialog();
				if (isNetworkConnected(getApplicationContext())) {
					show_noNetwork.setVisibility(View.GONE);
					getAddressList();
				} else {
					show_noNetwork.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(0);
				}
				break;
			case R.id.back_LinearLayout:
				// Result 601 tells a caller in selection mode that the user left without picking;
				// from the user centre no result is set.
				if (!type.equals("1")) {
					setResult(601);
				}
				finish();
				break;
			case R.id.m_addaddressTextView://新增地址
				Intent intent = new Intent();
				// Passes the mode on to AddAddressActivity: "1" from the user centre, "2"
				// otherwise.
				if (type != null && type.equals("1")) {
					intent.putExtra("type", "1");
				} else {
					intent.putExtra("type", "2");
				}
				intent.setClass(getApplicationContext(),
						AddAddressActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * listview的监听
	 */
	private  AdapterView.OnItemClickListener	listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pontion, long arg3) {
			// Ignores a position that falls outside the current addressList.
			if (addressList == null || pontion < 0 || pontion >= addressList.size()) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("id", addressList.get(pontion).getId());
			// The summary joins contact, phone, area and address with three spaces between each
			// part.
			intent.putExtra("info", addressList.get(pontion).getContact() + "   "
					+ addressList.get(pontion).getPhone() + "   "
					+ addressList.get(pontion).getArea() + "   "
					+ addressList.get(pontion).getAddress());
			// Result 600 returns the chosen id and summary, distinguishing a selection from the
			// 601 set on back.
			setResult(600, intent);
			MyAddressActivity.this.finish();

		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title-bar back button: on key-down it sets 601 outside user-centre mode and
		// finishes, then still passes the event to the superclass.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(!type.equals("1")){
				setResult(601);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
