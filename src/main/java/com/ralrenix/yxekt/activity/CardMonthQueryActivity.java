/*
 * Shows one card's bill records for a chosen year and month as a paged XListView. Every request
 * goes through fullDate, which posts the query on the thread pool and hands the parsed list to
 * mhandler with a tag: 1 for a fresh load, 2 for pull refresh, 3 for the next page. The broadcast
 * receiver takes a year (type "3") or month (type "6") with its index, the same type codes onClick
 * passes to showClassPop, stores it and reloads from page one through getData. offset and
 * currentMap are shared by every path and hold the page and query the next request sends.
 */
package com.ralrenix.yxekt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.CardsMonthListViewAdapter;
import com.ralrenix.yxekt.beans.CardBillRecordsBean;
import com.ralrenix.yxekt.beans.ClassBeans;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 账单查询
 */
public class CardMonthQueryActivity extends StsActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	XListView listView;
	CardsMonthListViewAdapter adapter;
	List<CardBillRecordsBean> noticeBeans;
	TextView update_data;
	RelativeLayout show_noData, show_noNetwork;
	/**
	 * Page number of the last requested page, starting at 1; load-more raises it before the
	 * request and the failure branch of mhandler lowers it again.
	 */
	private int offset = 1;
	/**
	 * Page size sent as pageSize on every request.
	 */
	private int count = 10;
	TextView title_TextView, card_yearTextView, card_monthTextView;
	ImageView card_yearImageView, card_monthImageView;
	String cardId;
	boolean isBuyData;
	boolean isSellData;
	/**
	 * Query shared by all loads; fullDate also writes cardid and uid into it, so later requests
	 * reuse them until getData replaces the map.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();
	ThreadPoolManager manager;
	LinearLayout back_LinearLayout, card_yearLinearLayout,
			card_monthLinearLayout;
	boolean fromhome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardmonth);
		manager = ThreadPoolManager.getInstance();
		Intent in = getIntent();
		// Without this extra cardId stays null and fullDate sends a null cardid.
		if (in.hasExtra("cardId")) {
			cardId = in.getStringExtra("cardId");
		}
		initView();
		initYearMonthData();
		// On the first load currentYear and currentMonth are still empty strings, so page one is
		// asked for with no year or month chosen.
		if (isNetworkConnected(getApplicationContext())) {
			startProgressDialog();
			show_noNetwork.setVisibility(View.GONE);
			currentMap.put("year", currentYear);
			currentMap.put("month", currentMonth);
			currentMap.put("pageNo", 1 + "");
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(1, currentMap);
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
		// The receiver is registered after the first request starts, so no selection broadcast is
		// handled before the views and lists exist.
		registerBoradcastReceiver();
		setEvent();
	}

	// 注册广播接收者
	public void registerBoradcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralrenix.yxekt.classical_month");
		intentFilter.addAction("com.ralrenix.yxekt.merchant_show");

		// 注册广播
		registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Year and month sent with each query; they change only when the receiver takes a selection.
	 */
	String currentYear = "", currentMonth = "";
	/**
	 * Builds the choices for the year and month popups from string arrays; a list stays null when
	 * its array is empty, and onClick then shows a toast instead of the popup.
	 */
	private void initYearMonthData() {
		String[] year = getResources().getStringArray(R.array.yearcard);
		String[] month = getResources().getStringArray(R.array.monthcard);
		if (year != null && year.length > 0) {
			yearLists = new ArrayList<ClassBeans>();
			for (String stryear : year) {
				yearLists.add(new ClassBeans(null, stryear));
			}
		}
		if (month != null && month.length > 0) {
			monthLists = new ArrayList<ClassBeans>();
			for (String strmonth : month) {
				monthLists.add(new ClassBeans(null, strmonth));
			}
		}
	}

	// 初始化界面
	private void initView() {
		listView = (XListView) findViewById(R.id.card_XListView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		card_yearTextView = (TextView) findViewById(R.id.card_yearTextView);
		card_monthTextView = (TextView) findViewById(R.id.card_monthTextView);
		card_yearImageView = (ImageView) findViewById(R.id.card_yearImageView);
		card_monthImageView = (ImageView) findViewById(R.id.card_monthImageView);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		card_yearLinearLayout = (LinearLayout) findViewById(R.id.card_yearLinearLayout);
		card_monthLinearLayout = (LinearLayout) findViewById(R.id.card_monthLinearLayout);
		title_TextView.setText(getString(R.string.str_card_monthtitle));
		title_TextView.setVisibility(View.VISIBLE);
	}

	// 设置相关的监听器
	private void setEvent() {
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		update_data.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
		card_yearLinearLayout.setOnClickListener(this);
		card_monthLinearLayout.setOnClickListener(this);
	}

	/**
	 * Runs on the main thread and receives every result of fullDate as message 100, with the tag
	 * in arg1 and the list, possibly null, in obj.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				int tag = msg.arg1;
				List<CardBillRecordsBean> result = (List<CardBillRecordsBean>) msg.obj;
				// Every failure lands here: a null list from a failed request or parse, an empty
				// list, or a first record whose result code is not "000". Only the first record's
				// code is checked. Tag 2 (pull refresh) and tag 3 (load more) toast and stop the
				// list animation, and tag 3 also steps offset back to the last page that loaded;
				// tag 1 shows the no-data panel and clears the list.
				if (result == null || result.size() == 0 || result.get(0) == null || result.get(0).getResult() == null||!result.get(0).getResult().equals("000")) {
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
					} else if (tag == 3) {
						if (offset > 1) {
							offset -= 1;
						}
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					} else {
						show_noData.setVisibility(View.VISIBLE);
						stopProgressDialog();
						listView.setAdapter(null);
					}
				} else {
					// On success tags 1 and 2 replace the whole list with a new adapter, while tag
					// 3 adds to the existing one.
					show_noData.setVisibility(View.GONE);
					if (tag == 2) {
						noticeBeans = result;
						adapter = new CardsMonthListViewAdapter(
								getApplicationContext(), result);
						listView.setAdapter(adapter);
						onLoad();
					} else if (tag == 1) {
						noticeBeans = result;
						if (result.size() != 0 && result != null) {
							adapter = new CardsMonthListViewAdapter(
									getApplicationContext(), result);
							listView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						} else {
							adapter = new CardsMonthListViewAdapter(
									getApplicationContext(), null);
							listView.setAdapter(adapter);
						}
					} else if (tag == 3) {
						// A next page is appended through the adapter, whose list is the backing list, instead
						// of replacing it.
						if (adapter != null) {
							adapter.setMoreInfo(result);
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}

				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
		unregisterReceiver(broadcastReceiver);// 注销广播
	}

	/**
	 * Type "3" stores the chosen year and "6" the month, along with the index the popup later
	 * marks as selected; both reset the label to black with the down arrow and reload from page
	 * one. With no network the stored choice is left as it was.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.ralrenix.yxekt.classical_month")) {
				startProgressDialog();
				String name = intent.getStringExtra("name");
				if ("3".equals(intent.getStringExtra("type"))) {
					if (isNetworkConnected(getApplicationContext())) {
						currentYear=name;
						show_noNetwork.setVisibility(View.GONE);
						yearIndex=intent.getIntExtra("index", -1);
						card_yearTextView.setText(name);
						card_yearTextView.setTextColor(Color
								.parseColor(getString(R.color.color_black)));
						card_yearImageView.setImageResource(R.drawable.card_down);
						getData();
					} else {
						showToast(getString(R.string.net_work_not_use));
						stopProgressDialog();
					}
				} else if ("6".equals(intent.getStringExtra("type"))) {
					if (isNetworkConnected(getApplicationContext())) {
						currentMonth=name;
						show_noNetwork.setVisibility(View.GONE);
						monthIndex=intent.getIntExtra("index", -1);
						card_monthTextView.setText(""+name);
						card_monthTextView.setTextColor(Color
								.parseColor(getString(R.color.color_black)));
						card_monthImageView.setImageResource(R.drawable.card_down);
						getData();
					} else {
						showToast(getString(R.string.net_work_not_use));
						stopProgressDialog();
					}
				}
			}else if(action.equals("com.ralrenix.yxekt.merchant_show")){
				if(intent.hasExtra("type")){
					String type=intent.getStringExtra("type");
					if(type!=null&&!type.equals("")){
						if(type.equals("3")||type.equals("6")){

							card_yearTextView.setTextColor(Color
									.parseColor(getString(R.color.color_black)));
							card_yearImageView.setImageResource(R.drawable.card_down);
							card_monthTextView.setTextColor(Color
									.parseColor(getString(R.color.color_black)));
							card_monthImageView.setImageResource(R.drawable.card_down);
						}
					}
				}
			}

		}
	};
	/**
	 * Starts a new query from page one; a fresh map drops every key left over from earlier pages,
	 * and fullDate adds cardid and uid again.
	 */
	public void getData() {
		offset=1;
		currentMap=new HashMap<String,String>();
		currentMap.put("year", currentYear);
		currentMap.put("month", currentMonth);
		currentMap.put("pageNo", 1 + "");
		currentMap.put("pageSize", String.valueOf(count));
		fullDate(1, currentMap);
	}

	/**
	 * 向服务器按月查询账单
	 */
	private void fullDate(final int tag, final Map<String, String> map) {
		// These two keys are written into the caller's map, so the shared currentMap also holds
		// them afterwards.
		map.put("cardid", cardId);
		map.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
		// The copy is what the worker thread reads, so later changes to currentMap by the UI
		// thread do not change a request already queued.
		final HashMap<String, String> params = new HashMap<String, String>(map);
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				// Stays null when the request throws, returns null or an empty string, or the JSON
				// fails to parse; mhandler treats null as a failure for the tag.
				List<CardBillRecordsBean> NoticeListBeans = null;
				try {
					HttpUtil httpUtil = new HttpUtil();
					String res = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_querybillbymonth)),
							params);

					if (res != null) {
						try {
							if (!"".equals(res)) {
								NoticeListBeans = JsonUtils
										.analyCardBillRecordsBean(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is always sent, even after an error, so the dialog or list animation
				// for this tag is always stopped.
				Message message = mhandler.obtainMessage();
				message.what = 100;
				message.arg1 = tag;
				message.obj = NoticeListBeans;
				mhandler.sendMessage(message);
			}
		});
	}

	/**
	 * Pull refresh reloads page one with tag 2, keeping the current year and month; offline it
	 * only stops the refresh animation.
	 */
	@Override
	public void onRefresh() {
		if (isNetworkConnected(getApplicationContext())) {
			offset = 1;
			currentMap.put("year", currentYear);
			currentMap.put("month", currentMonth);
			currentMap.put("pageNo", String.valueOf(1));
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(2, currentMap);
		} else {
			listView.stopRefresh();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	@Override
	public void onLoadMore() {
		if (isNetworkConnected(getApplicationContext())) {
			if (adapter == null) {
				// no page is shown yet, so load page one instead
				onRefresh();
				return;
			}
			// Example: with pages 1 and 2 shown, offset goes to 3 and pageNo 3 is requested; if
			// that page comes back empty, mhandler sets offset back to 2.
			offset += 1;
			currentMap.put("year", currentYear);
			currentMap.put("month", currentMonth);
			currentMap.put("pageNo", offset + "");
			currentMap.put("pageSize", count + "");
			fullDate(3, currentMap);
		} else {
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	// 停止刷新/加载并更新刷新时间
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(),
				"2");
		long nowTime = System.currentTimeMillis();
		if (nowTime - time > 3 * 60 * 1000) {
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			listView.setRefreshTime("刚刚");
		}
		SharePerfenceUtil.setUpdateTime(getApplicationContext(),
				System.currentTimeMillis(), "2");

	}

	/**
	 * Message 0 closes the progress dialog after a 500 ms delay on a Timer; the timer cancels
	 * itself after its one run.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				final Timer timer = new Timer();
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				};
				timer.schedule(task, 500);
				break;
			}

		};
	};
	/**
	 * -1 means nothing chosen yet; the index is passed to showClassPop so the popup knows the
	 * current choice.
	 */
	int yearIndex=-1,monthIndex=-1;
	ArrayList<ClassBeans> yearLists = null;
	ArrayList<ClassBeans> monthLists =null;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Opening the year popup highlights the year label with the theme colour and up arrow and
		// resets the month label, so only one selector looks active.
		case R.id.card_yearLinearLayout:{
			if(yearLists!=null&&yearLists.size()>0){
				showClassPop(findViewById(R.id.item_card_LinearLayout), yearLists,
						"3",yearIndex);
				card_yearTextView
						.setTextColor(Color.parseColor(getString(R.color.color_theme)));
				card_monthTextView
						.setTextColor(Color.parseColor(getString(R.color.color_black)));
				card_yearImageView.setImageResource(R.drawable.card_up);
				card_monthImageView.setImageResource(R.drawable.card_down);
			}else{
				showToast(getString(R.string.str_basic_datano));
			}
		}
			
			break;
		case R.id.card_monthLinearLayout:{
			if(monthLists!=null&&monthLists.size()>0){
				showClassPop(findViewById(R.id.item_card_LinearLayout), monthLists,
						"6",monthIndex);

				card_yearTextView
						.setTextColor(Color.parseColor(getString(R.color.color_black)));
				card_monthTextView
						.setTextColor(Color.parseColor(getString(R.color.color_theme)));
				card_yearImageView.setImageResource(R.drawable.card_down);
				card_monthImageView.setImageResource(R.drawable.card_up);
			}else{
				showToast(getString(R.string.str_basic_datano));
			}
		}
			break;
		// Retry keeps the last year and month in currentMap and asks again for page one with tag
		// 1; offline it shows the no-network panel and closes the dialog after the short delay.
		case R.id.update_data:
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				offset = 1;
				currentMap.put("pageNo", 1 + "");
				currentMap.put("pageSize", String.valueOf(count));
				fullDate(1, currentMap);
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.back_LinearLayout:
			finish();
			break;
		}

	}
}
