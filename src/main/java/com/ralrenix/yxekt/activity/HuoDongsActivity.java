/*
 * Shows a paged, pull-to-refresh list of activity items fetched from the server, and opens a
 * detail screen for the tapped item. Each load puts request parameters into currentMap and passes
 * them to fullDate. fullDate posts them on a pooled background thread, parses the reply and sends
 * the list to mhandler as message 100. The message carries a tag for why the load ran: 1 for the
 * first or retry load, 2 for pull-to-refresh, 3 for the next page. mhandler then replaces or
 * extends the adapter, updates the item total through message 99 and resets the pull indicators
 * through onLoad.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.HomeHuoDongListViewAdapter;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.beans.HomeHuoDongBean;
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

public class HuoDongsActivity extends StsActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	TextView title_TextView;
	XListView listView;
	TextView sysmsg_total_TextView;
	HomeHuoDongListViewAdapter adapter;
	RelativeLayout show_noData;
	RelativeLayout show_noNetwork;
	TextView update_data;
	ThreadPoolManager manager;
	// 返回
	LinearLayout back_LinearLayout;
	/**
	 * One-based number of the page last asked for; onRefresh sets it to 1, onLoadMore raises it,
	 * and an empty next page lowers it again.
	 */
	private int offset = 1;
	/**
	 * Page size sent as pageSize with every request.
	 */
	private int count = 10;
	/**
	 * Items the click listener reads from; set to the result of each successful first-page load
	 * (tag 1 or 2).
	 */
	List<HomeHuoDongBean> noticeBeans;
	// 卡ID
	String cardId;
	CardsBean cardsBean;
	// 其它地方跳转过来
	boolean fromhome = false;

	/**
	 * Request parameters reused across loads, so pageNo and pageSize are overwritten in place;
	 * getData is the only place that swaps in a fresh map.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenhuodong);
		manager = ThreadPoolManager.getInstance();
		initView();
		// Offline start shows the no-network panel instead of requesting; the update_data click in
		// onClick retries.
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
		setEvent();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (XListView) findViewById(R.id.jifenaction_XListView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		sysmsg_total_TextView = (TextView) findViewById(R.id.jifenaction_total_TextView);
		title_TextView = (TextView) findViewById(R.id.title_TextView);

		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);

		title_TextView.setText(getString(R.string.str_jifentitle));
		title_TextView.setVisibility(View.VISIBLE);
	}

	/**
	 * 给控件添加相应的处理事件
	 */
	private void setEvent() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		listView.setOnItemClickListener(huoDongListOnItemClickListener);

		update_data.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	private AdapterView.OnItemClickListener huoDongListOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// 减去列表头部
			int index = pos - 1;
			// The guards skip taps on the header (pos 0), on positions past the loaded items and
			// on null entries; e.g. pos 3 reads noticeBeans.get(2).
			if (index >= 0 && noticeBeans != null && noticeBeans.size() > index
					&& noticeBeans.get(index) != null) {

				// Only items with both an id and a link open the detail screen; taps on other
				// items do nothing.
				if (noticeBeans.get(index).getId() != null
						&& noticeBeans.get(index).getHuodong_url() != null) {
					Intent in = new Intent();
					in.setClass(getApplicationContext(),
							JiFenHuodDongDetailActivty.class);
					in.putExtra("huodongbean", noticeBeans.get(index));
					startActivity(in);
				}

			}

		}

	};

	Handler mhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Closes the progress dialog 500 ms later; the timer cancels itself after its one run.
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);

				break;
			// Shows the number of items now in noticeBeans followed by a unit string, or hides and
			// blanks the label when there are none.
			case 99:
				if (noticeBeans != null && noticeBeans.size() > 0) {
					sysmsg_total_TextView.setVisibility(View.VISIBLE);
					sysmsg_total_TextView.setText(noticeBeans.size() + getString(R.string.str_huodong_xiang));
				} else {
					sysmsg_total_TextView.setVisibility(View.GONE);
					sysmsg_total_TextView.setText("");
				}
				break;
			case 100:
				int tag = msg.arg1;
				sysmsg_total_TextView.setVisibility(View.GONE);
				@SuppressWarnings("unchecked")
				List<HomeHuoDongBean> result = (List<HomeHuoDongBean>) msg.obj;

				// A reply counts as failed when no list came back, the list is empty, or its first
				// bean is missing or lacks the result code "000"; the code is read only from the
				// first bean.
				if (result == null || result.size() == 0 || result.get(0)==null || result.get(0).getResult()==null || !result.get(0).getResult().equals("000")) {
					sysmsg_total_TextView.setText("");
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
					} else if (tag == 3) {
						if (offset > 1) {
							offset--;
						}
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					} else {
						show_noData.setVisibility(View.VISIBLE);
						stopProgressDialog();
						listView.setAdapter(null);
					}

				} else {
					show_noData.setVisibility(View.GONE);
					// Refresh replaces the whole list and adapter with page one.
					if (tag == 2) {

						noticeBeans = result;
						adapter = new HomeHuoDongListViewAdapter(
								getApplicationContext(), result);
						listView.setAdapter(adapter);
						onLoad();
						mhandler.sendEmptyMessage(99);

					} else {
						if (tag == 1) {
							noticeBeans = result;
							if (result.size() != 0 && result != null) {
								adapter = new HomeHuoDongListViewAdapter(
										getApplicationContext(), result);
								listView.setAdapter(adapter);
								stopProgressDialog();
								onLoad();
							} else {
								adapter = new HomeHuoDongListViewAdapter(
										getApplicationContext(), null);
								listView.setAdapter(adapter);
							}
							mhandler.sendEmptyMessage(99);

						} else if (tag == 3) {
							// The adapter's list is noticeBeans, so appending to the adapter lets
							// click positions past the first page still find their bean.
							if (adapter != null) {
								adapter.setMoreInfo(result);
								adapter.notifyDataSetChanged();
								onLoad();
								mhandler.sendEmptyMessage(99);
							}
						}
					}

				}
				break;
			}
		}

	};

	/**
	 * 获取列表数据
	 * 
	 * @param tag
	 * @param map
	 */
	private void fullDate(final int tag, final Map<String, String> map) {
		// Copying the map fixes the parameters for this request, so a later refresh or load-more
		// that changes currentMap does not alter it while it runs on the pool thread.
		final Map<String, String> params = new HashMap<String, String>(map);
		manager.addTask(new Runnable() {
			List<HomeHuoDongBean> NoticeListBeans;

			@Override
			public void run() {
				try {
					HttpUtil httpUtil = new HttpUtil();
					String res = null;
					NoticeListBeans = null;
					res = httpUtil.doPost(getString(R.string.ip).concat(
							getString(R.string.url_huodongs)), params);

					if (res != null) {
						try {
							if (!("".equals(res))) {
								NoticeListBeans = JsonUtils
										.analyHuoDongs(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent even when the request or parsing failed, with a null list,
				// so the handler can still stop the indicators and show the empty state.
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
			// Move to the next page before sending it; e.g. after page 1, pageNo becomes 2. The
			// handler undoes this step if that page comes back empty.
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
	 * Ends both pull animations and labels the refresh time. If the last stored update (key "2")
	 * is more than three minutes (180000 ms) old, its formatted time is shown, otherwise a
	 * just-now text. The current time is then stored for the next call; IntegralsActivity uses the
	 * same key.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();

		long time = SharePerfenceUtil.getUpdateTime(
				getApplicationContext(), "2");
		long nowTime = System.currentTimeMillis();
		if (nowTime - time > 1000 * 60 * 3) {// 3分钟有效时间
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			listView.setRefreshTime("刚刚");
		}

		SharePerfenceUtil.setUpdateTime(getApplicationContext(),
				System.currentTimeMillis(), "2");
	}

	/**
	 * Restarts from page one with a fresh parameter map, going through the same tag-1 path as the
	 * first load.
	 */
	public void getData() {
		offset = 1;
		currentMap = new HashMap<String, String>();
		currentMap.put("pageNo", "1");
		currentMap.put("pageSize", String.valueOf(count));
		fullDate(1, currentMap);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.back_LinearLayout:

			finish();
			break;

		// Retry: opens the progress dialog first. With a connection it reloads page one as tag 1,
		// whose handler path closes the dialog. Otherwise it shows the no-network panel and lets
		// message 0 close the dialog.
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

		}
	}

}
