/*
 * Shows one card's details (owner, card number, student number, balance, today's spending) and a
 * paged list of its bill records. Both are fetched on the ThreadPoolManager pool and handed back
 * to the UI thread through two Handlers: `handler` fills the card header and `mhandler` fills the
 * list. onCreate reads the cardId extra and, when online, starts the detail request and the first
 * bill page (tag 1). Pull-to-refresh (tag 2) and load-more (tag 3) reuse currentMap with a new
 * pageNo, and mhandler uses the tag to choose between replacing the adapter, appending to it, or
 * showing the empty view.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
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
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ActionSheetDialog;
import com.ralrenix.yxekt.widget.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 卡明细
 */
public class CardDetailActivity extends StsActivity implements XListView.IXListViewListener, View.OnClickListener{
	XListView listView;
	RelativeLayout show_noData,show_noNetwork;
	TextView update_data;
	
	TextView title_TextView;
	LinearLayout back_LinearLayout;

	
	private LinearLayout card_manage_LinearLayout; // 卡管理
	private LinearLayout card_month_LinearLayout; // 月账单
	private ImageView user_img;
	private TextView home_cardower_TextView;
	private TextView home_cardnum_TextView;
	private TextView home_studentnum_TextView;
	private TextView home_cardmoney_TextView;
	private TextView home_cardlittlemoney_TextView;
	private TextView home_todaymoney_TextView;
	private TextView home_todaylittlemoney_TextView;

	CardsMonthListViewAdapter adapter;
	TextView showChooseTextView;
	CardsBean cardsBean;
	/**
	 * Zero-based index of the last loaded page; the request sends pageNo = offset + 1, so after
	 * two load-mores offset is 2 and page 3 was asked for.
	 */
	private int offset = 0;
	/**
	 * Page size sent as pageSize on every bill request.
	 */
	private int count = 10;
	/**
	 * Comes from the cardId extra and stays null when it is absent; it is sent as cardid and
	 * passed on to the month, report and recharge screens.
	 */
	String cardId;
	/**
	 * Set to null in onDestroy; getCardNetData checks for null before queuing, fullDate does not.
	 */
	ThreadPoolManager manager;
	List<CardBillRecordsBean> noticeBeans;
	/**
	 * Query parameters reused between bill requests; fullDate adds cardid and uid to it before
	 * copying it.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();
	boolean fromhome=false;
	
	boolean isSellData;
	boolean isBuyData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carddetail);
		manager = ThreadPoolManager.getInstance();
		Intent in = getIntent();
		if (in.hasExtra("cardId")) {
			cardId = in.getStringExtra("cardId");
		}
		initView();
		if (isNetworkConnected(getApplicationContext())) {
			startProgressDialog();
			getCardNetData();
			show_noNetwork.setVisibility(View.GONE);
			// The first load sends year and month as empty strings together with page 1.
			currentMap.put("year", "");
			currentMap.put("month", "");
			currentMap.put("pageNo", "1");
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(1, currentMap);
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
	}

	/**
	 * Posts cardid and uid to the card detail URL on the pool thread and parses a non-empty reply
	 * into cardsBean. If the request or the parse fails, cardsBean keeps its previous value, which
	 * is null on the first call.
	 */
	private void getCardNetData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				public void run() {
					String result = "";
					HttpUtil httpUtil = new HttpUtil();
					HashMap<String, String> pram = new HashMap<String, String>();
					pram.put("cardid", cardId);
					pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					try {
						result = httpUtil.doPost(
								getString(R.string.ip).concat(
										getString(R.string.url_carddetail)),
								pram);
						if (result != null && !result.equals("")) {
							cardsBean = JsonUtils.analyCardsDetail(result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent whether or not the request succeeded, so handler's case 100 has to
					// check cardsBean for null itself.
					handler.sendEmptyMessage(100);
				}
			});
		}
	}

	/**
	 * Binds the views, sets the title text and then wires the listeners through setEvent, so it
	 * must run after setContentView.
	 */
	private void initView() {
		listView = (XListView) findViewById(R.id.card_XListView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		title_TextView = (TextView)findViewById(R.id.title_TextView);
		back_LinearLayout = (LinearLayout)findViewById(R.id.back_LinearLayout);
		card_manage_LinearLayout = (LinearLayout)findViewById(R.id.card_manage_LinearLayout);
		card_month_LinearLayout = (LinearLayout)findViewById(R.id.card_month_LinearLayout);
		title_TextView.setText(getString(R.string.str_card_title));
		user_img = (ImageView) findViewById(R.id.user_img);
		home_cardower_TextView = (TextView) findViewById(R.id.home_cardower_TextView);
		home_cardnum_TextView = (TextView) findViewById(R.id.home_cardnum_TextView);
		home_studentnum_TextView = (TextView) findViewById(R.id.home_studentnum_TextView);
		home_cardmoney_TextView = (TextView) findViewById(R.id.home_cardmoney_TextView);
		home_cardlittlemoney_TextView = (TextView)findViewById(R.id.home_cardlittlemoney_TextView); 
		home_todaymoney_TextView = (TextView) findViewById(R.id.home_todaymoney_TextView);
		home_todaymoney_TextView = (TextView) findViewById(R.id.home_todaymoney_TextView);
		home_todaymoney_TextView = (TextView) findViewById(R.id.home_todaymoney_TextView);
		home_todaylittlemoney_TextView = (TextView) findViewById(R.id.home_todaylittlemoney_TextView);
		showChooseTextView = (TextView)findViewById(R.id.showChooseTextView);
		title_TextView.setVisibility(View.VISIBLE);
		setEvent();
	}
	
	private void setEvent() {
		// Enables the footer load-more, which calls onLoadMore; pull-down calls onRefresh.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		update_data.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
		card_manage_LinearLayout.setOnClickListener(this);
		card_month_LinearLayout.setOnClickListener(this);
		showChooseTextView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}
	
	@SuppressWarnings("deprecation")
	private void fullDate(final int tag, final Map<String, String> map) {
		map.put("cardid", cardId);
		map.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
		// The copy fixes the parameters for this queued request, so later pageNo changes to
		// currentMap do not reach a request that is still waiting or running.
		final HashMap<String, String> params = new HashMap<String, String>(map);
		manager.addTask(new Runnable() {
			public void run() {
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
								// 处理成功显示状态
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
				// Always sent; obj is null after any network or JSON failure, and mhandler treats
				// that as no data.
				Message message = mhandler.obtainMessage();
				message.what = 100;
				message.arg1 = tag;
				message.obj = NoticeListBeans;
				mhandler.sendMessage(message);
			}
		});
	}

	@Override
	public void onRefresh() {
		if (isNetworkConnected(getApplicationContext())) {
			// A refresh starts again at page 1, so the offset returns to 0.
			offset = 0;
			currentMap.put("pageNo", "1");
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
			// Incremented before the request and undone in mhandler when the page comes back
			// empty.
			offset++;
			// offset 0 is page 1, so the next page is offset + 1
			currentMap.put("pageNo", (offset + 1) + "");
			currentMap.put("pageSize", count + "");
			fullDate(3, currentMap);
		} else {
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	// 刷新
	Handler mhandler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				int tag = msg.arg1;// 区分做什么操作 返回至2，3表示
				List<CardBillRecordsBean> result = (List<CardBillRecordsBean>) msg.obj;
				// Success means a non-empty list whose first element has result "000"; anything
				// else goes to the else branch below.
				if (result != null && result.size() != 0 && result.get(0)!=null && result.get(0).getResult() != null
						&& result.get(0).getResult().equals("000")) {
					show_noData.setVisibility(View.GONE);
					// Refresh replaces the whole list with a new adapter instead of appending.
					if (tag == 2) {
						// 下拉刷新
						noticeBeans = result;
						adapter = new CardsMonthListViewAdapter(
								CardDetailActivity.this.getApplicationContext(),
								result);
						listView.setAdapter(adapter);
						onLoad();
					} else if (tag == 1) {
						// 加载
						noticeBeans = result;
						if (result.size() != 0 && result != null) {
							adapter = new CardsMonthListViewAdapter(
									CardDetailActivity.this
											.getApplicationContext(), result);
							listView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						} else {
							adapter = new CardsMonthListViewAdapter(
									CardDetailActivity.this
											.getApplicationContext(), null);
							listView.setAdapter(adapter);
						}
					} else if (tag == 3) {
						// 加载更多
						if (adapter != null) {
							adapter.setMoreInfo(result);
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
				} else {
					// On failure, a refresh only shows a toast and keeps the old list. A load-more
					// also steps offset back, so the next attempt asks for the same page again:
					// offset 1 goes to 2, page 3 is empty, and offset returns to 1. The first load
					// shows the no-data view and clears the list.
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
					} else if (tag == 3) {
						showToast(getString(R.string.goods_not_more_data));
						offset--;
						onLoad();
					} else {
						show_noData.setVisibility(View.VISIBLE);
						stopProgressDialog();
						listView.setAdapter(null);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Stops both list indicators and sets the "last refreshed" label from the time stored under
	 * key "2". If that time is more than 3 minutes (180000 ms) old, the formatted time is shown;
	 * otherwise the label reads "刚刚". The current time is then stored for the next call.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		/** 设置上次刷新时间 */
		long time = SharePerfenceUtil.getUpdateTime(
				getApplicationContext(), "2");
		long nowTime = System.currentTimeMillis();
		if ((nowTime - time) > 3 * 60 * 1000) {
			/** 时间比较长 显示年月日 */
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			listView.setRefreshTime("刚刚");
		}
		SharePerfenceUtil.setUpdateTime(getApplicationContext(),
				System.currentTimeMillis(), "2");

	}

	/**
	 * Case 0 closes the progress dialog after 500 ms and is used when the retry button is tapped
	 * offline. Case 100 fills the card header from cardsBean.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Cancelling inside the task ends the Timer's thread after its one run.
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);
				break;
			case 100:
				if (cardsBean != null) {
					String imageUrl = cardsBean.getHeadicon();
					if (imageUrl == null || "".equals(imageUrl)) {
						user_img.setImageResource(R.drawable.no_icon);
					} else {
						ImageLoader.getInstance().displayImage(imageUrl,
								user_img, Constant.optionsoptions);
					}
					if (cardsBean.getRealname() != null
							&& !"null".equals(cardsBean.getRealname().toString())) {
						// Status "2" appends the reported-card suffix to the owner line.
						if (cardsBean.getStatus()!=null&&cardsBean.getStatus().equals("2")) {
						//已挂失卡处理 
							home_cardower_TextView.setText(getString(R.string.home_cardower)+ cardsBean.getRealname().toString()+getString(R.string.str_card_reported));
						}else{
							home_cardower_TextView.setText(getString(R.string.home_cardower)+ cardsBean.getRealname().toString());
						}
					}
					if (cardsBean.getCard_no() !=null && !"null".equals(cardsBean.getCard_no()
							.toString()))
						home_cardnum_TextView.setText(getString(R.string.home_cardnum)+ StringUtil.getMiddlePointString(cardsBean.getCard_no().toString()));
					if (cardsBean.getStuno() != null && !"null".equals(cardsBean.getStuno().toString()))
						home_studentnum_TextView.setText(getString(R.string.home_studentnum)+ cardsBean.getStuno().toString());
					if(cardsBean.getBalance()!=null && !"null".equals(cardsBean.getBalance().toString())){
					   try {
						// The balance is an integer count of hundredths split into a whole part
						// and two decimals, so 1205 shows as "12" and ".05", and 1250 as "12" and
						// ".50". A non-integer value throws NumberFormatException, which is
						// caught, and the views keep their old text.
						int Balance = Integer.valueOf(cardsBean.getBalance().toString());
						int zhengshu = Balance/100;
						int xiaoshu = Balance%100;
						home_cardmoney_TextView.setText(zhengshu+"");
						// Pads a single-digit remainder with a leading zero so the decimal part
						// always has two digits.
						home_cardlittlemoney_TextView.setText("."+(xiaoshu >= 0 && xiaoshu < 10 ? "0" : "")+xiaoshu);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					if(cardsBean.getConsume()!=null && !"null".equals(cardsBean.getConsume().toString())){
						
					   try {
						// Today's spending uses the same hundredths split as the balance above.
						int Balance = Integer.valueOf(cardsBean.getConsume().toString());
						int zhengshu = Balance/100;
						int xiaoshu = Balance%100;
						home_todaymoney_TextView.setText(zhengshu+"");
						home_todaylittlemoney_TextView.setText("."+(xiaoshu >= 0 && xiaoshu < 10 ? "0" : "")+xiaoshu);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}
	};

	};
	
	/**
	 * Starts the list again from page 1 with a fresh parameter map, which drops any year and month
	 * keys; fullDate adds cardid and uid back.
	 */
	public void getData() {
		offset = 0;
		currentMap=new HashMap<String, String>();
		currentMap.put("pageNo", "1");
		currentMap.put("pageSize", String.valueOf(count));
		fullDate(1, currentMap);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.card_manage_LinearLayout:
			// 跳转至管理界面
			startActivity(new Intent(CardDetailActivity.this,CardsManageActivity.class));
			finish();
			break;
		case R.id.card_month_LinearLayout:
			if(cardId!=null && !cardId.equals("null")){
				startActivity(new Intent(CardDetailActivity.this,CardMonthQueryActivity.class).putExtra("cardId", cardId));
			}
			finish();
			break;
		case R.id.showChooseTextView:
			showChooseView();
			break;
		// The retry button reloads both the card header and page 1 of the bills once the network
		// is back.
		case R.id.update_data:// 网络访问
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getCardNetData();
				currentMap.put("pageNo", "1");
				currentMap.put("pageSize", String.valueOf(count));
				fullDate(1, currentMap);
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);// 无网络显示页面
				// Offline, the dialog opened just above is closed through handler case 0 after a
				// 500 ms delay.
				handler.sendEmptyMessage(0);
			}
			
			break;
		case R.id.back_LinearLayout:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showChooseView() {
		new ActionSheetDialog(this).builder().setTitle(getString(R.string.str_caozuo))
				.addSheetItem(getString(R.string.str_card_report), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startActivity(new Intent(CardDetailActivity.this,CardReportActivity.class).putExtra("cardId", cardId));
					}
				}).addSheetItem(getString(R.string.str_card_pay), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent in = new Intent(CardDetailActivity.this,CardRechargeActivity.class);
						if (cardId!=null) {
							in.putExtra("cardId",cardId);
						}
						if (cardsBean!=null&&cardsBean.getCard_no()!=null&&cardsBean.getRealname()!=null) {
							in.putExtra("selectinfo",cardsBean.getCard_no()+"("+cardsBean.getRealname()+")");
						}
						startActivity(in);
					}
				}).show();
	}
	
	
}
