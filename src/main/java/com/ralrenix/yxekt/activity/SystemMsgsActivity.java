/*
 * Shows a paged list of system messages loaded from the server, with pull-to-refresh and
 * load-more. fullDate posts currentMap on a ThreadPoolManager worker, parses the reply with
 * JsonUtils and sends message 100 to mhandler with a tag in arg1. Tag 1 is the first load or a
 * retry, 2 is a pull refresh and 3 is a load-more. On the main thread, tags 1 and 2 replace the
 * adapter and tag 3 appends to it, and message 99 then updates the count label. offset holds the
 * page number and is shared by onRefresh, onLoadMore and the handler.
 */
package com.ralrenix.yxekt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.SystemMsgListViewAdapter;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.beans.SystemMsgsBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class SystemMsgsActivity extends StsActivity implements XListView.IXListViewListener, View.OnClickListener {
	CardsBean cardsBean;
	XListView listView;
	SystemMsgListViewAdapter adapter;
	RelativeLayout show_noData, show_noNetwork;
	List<SystemMsgsBean> noticeBeans;
	LinearLayout back_LinearLayout;
	TextView update_data;
	TextView sysmsg_total_TextView, title_TextView;
	ThreadPoolManager manager;
	/**
	 * 1-based page last requested; onRefresh resets it to 1, onLoadMore raises it before asking,
	 * and a failed tag-3 reply lowers it again, so after pages 1 and 2 a failed request for page 3
	 * sets it back to 2 and the next load-more asks for page 3 again.
	 */
	private int offset = 1; // 页
	private int count = 10;// 条
	/**
	 * Holds the pageNo and pageSize request parameters; this same map object is handed to fullDate
	 * and read by the worker when the task runs.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();
	String cardId;
	boolean fromhome = false;
	LinearLayout llay_version_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sysmsg);
		manager = ThreadPoolManager.getInstance();
		initView();
		// The first load uses tag 1, so on success the handler closes the progress dialog;
		// offline, the no-network panel is shown instead.
		if (isNetworkConnected(getApplicationContext())) {
			startProgressDialog();
			show_noNetwork.setVisibility(View.GONE);
			currentMap.put("pageNo", "1");
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(1, currentMap);
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
	}

	private void initView() {
		listView = (XListView) findViewById(R.id.sysmsg_XListView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		sysmsg_total_TextView = (TextView) findViewById(R.id.sysmsg_total_TextView);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		llay_version_id = (LinearLayout) findViewById(R.id.llay_version_id);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_TextView.setText(getString(R.string.str_sysmsgtitle));
		title_TextView.setVisibility(View.VISIBLE);
		setEvent();
	}

	private void setEvent() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		update_data.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	/**
	 * The tag is carried back in arg1 so the handler knows which kind of request finished;
	 * NoticeListBeans stays null if the post throws, returns null or an empty string, or the JSON
	 * fails, and the message is sent in every one of these cases so each request gets a reply.
	 */
	private void fullDate(final int tag, final Map<String, String> map) {
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				List<SystemMsgsBean> NoticeListBeans = null;
				try {
					HttpUtil httpUtil = new HttpUtil();
					String res = httpUtil.doPost(getString(R.string.ip) + getString(R.string.url_getSystemMsg), map);
					if (res != null) {
						if (!"".equals(res)) {
							try {
								NoticeListBeans = JsonUtils.analySystemMsgs(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = mhandler.obtainMessage();
				message.what = 100;
				message.arg1 = tag;
				message.obj = NoticeListBeans;
				mhandler.sendMessage(message);
			}
		});
	}

	/**
	 * Goes back to page one with tag 2, so a good reply replaces the list instead of adding to it,
	 * and an empty reply keeps the old list and only shows a toast.
	 */
	@Override
	public void onRefresh() {
		if (isNetworkConnected(getApplicationContext())) {
			offset = 1;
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
			// Raised before the request, so from page 1 the request asks for pageNo "2".
			offset++;
			currentMap.put("pageNo", "" + offset);
			currentMap.put("pageSize", "" + count);
			fullDate(3, currentMap);
		} else {
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	/**
	 * Stops both pull indicators, then labels them with the previous update time stored under key
	 * "2": more than 180000 ms (3 minutes) ago shows that formatted time, otherwise "刚刚"; the
	 * current time is stored only afterwards, so the label always refers to the load before this
	 * one.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(), "2");
		long nowTime = System.currentTimeMillis();
		if ((nowTime - time) > 1000 * 60 * 3) {// 3分钟
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			listView.setRefreshTime("刚刚");
		}
		SharePerfenceUtil.setUpdateTime(getApplicationContext(), System.currentTimeMillis(), "2");
	}

	/**
	 * Starts a fresh first-page load with a new parameter map and tag 1, so the reply goes through
	 * the same path as the initial load.
	 */
	public void getData() {
		offset = 1;
		currentMap = new HashMap<String, String>();
		currentMap.put("pageNo", "1");
		currentMap.put("pageSize", String.valueOf(count));
		fullDate(1, currentMap);
	}

	/**
	 * Created while the activity is built on the main thread, so every case below runs on the UI
	 * thread even when the message was sent from the worker.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The Timer delays closing the dialog by 500 ms and cancels itself after its
				// single run.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);// 0.5秒后隐藏加载框
				break;
			case 99:// 显示消息条数
				// With tag 3 the adapter appends to noticeBeans, so the count covers every loaded
				// page, e.g. two pages of 10 show 20 followed by the unit string.
				if (noticeBeans != null && noticeBeans.size() > 0) {
					sysmsg_total_TextView.setVisibility(View.VISIBLE);
					sysmsg_total_TextView.setText(noticeBeans.size() + getString(R.string.str_tiao));
				} else {
					sysmsg_total_TextView.setVisibility(View.GONE);
					sysmsg_total_TextView.setText("");
				}
				break;
			case 100:// 初始化数据
				int tag = msg.arg1;
				sysmsg_total_TextView.setVisibility(View.GONE);
				List<SystemMsgsBean> result = (List<SystemMsgsBean>) msg.obj;
				// A reply counts as good only if its first bean has result code "000"; a null or
				// empty list, a null first element or any other code takes the failure branch.
				if (result == null || result.size() == 0 || result.get(0) == null || result.get(0).getResult() == null || !result.get(0).getResult().equals("000")) {
					sysmsg_total_TextView.setText("");
					// On failure a refresh keeps the current list, a load-more gives back its page
					// number, and a first load shows the no-data panel and removes the list's
					// adapter.
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
					} else if (tag == 3) {
						offset--;
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					} else {
						show_noData.setVisibility(View.VISIBLE);
						stopProgressDialog();
						listView.setAdapter(null);
					}
				} else {
					show_noData.setVisibility(View.GONE);
					llay_version_id.setVisibility(View.VISIBLE);
					if (tag == 2) {
						noticeBeans = result;
						adapter = new SystemMsgListViewAdapter(getApplicationContext(), result);
						listView.setAdapter(adapter);
						onLoad();
						// Queued as a separate message, so the count label is updated after this
						// message has been fully handled.
						mhandler.sendEmptyMessage(99);
					} else if (tag == 1) {
						noticeBeans = result;
						if (result.size() != 0 && result != null) {
							adapter = new SystemMsgListViewAdapter(getApplicationContext(), result);
							listView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						} else {
							adapter = new SystemMsgListViewAdapter(getApplicationContext(), null);
							listView.setAdapter(adapter);
						}
						mhandler.sendEmptyMessage(99);
					} else if (tag == 3) {
						// This relies on an earlier page 1 load having set noticeBeans and
						// adapter. New items are appended through the adapter to its list,
						// which is noticeBeans.
						if (adapter != null) {
							adapter.setMoreInfo(result);
							adapter.notifyDataSetChanged();
							onLoad();
							mhandler.sendEmptyMessage(99);
						}
					}
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Retries the first load; when offline, message 0 closes the dialog just started after
		// half a second.
		case R.id.update_data:
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				currentMap.put("pageNo", "1");
				currentMap.put("pageSize", String.valueOf(count));
				fullDate(1, currentMap);
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				mhandler.sendEmptyMessage(0);
			}
			break;
		case R.id.back_LinearLayout:
			finish();
			break;
		default:
			break;
		}
	}

}
