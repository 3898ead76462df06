/*
 * Shows a paged, pull-to-refresh list of goods from the server and opens GoodsInfoActivity with
 * the tapped item's id. Each load puts now_page, page_num and, when a stored location can be read,
 * a coordinates pair into currentMap and passes it to fullDate. fullDate posts it on a pooled
 * background thread and hands the parsed list to mhandler as message 100 with a tag: 1 for the
 * first or retry load, 2 for pull-to-refresh, 3 for the next page. mhandler fills or extends the
 * adapter and toggles the empty panel; a second handler only closes the progress dialog after a
 * delay.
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
import com.ralrenix.yxekt.adapter.IntegralsListAdapter;
import com.ralrenix.yxekt.beans.IntegralBean;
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

public class IntegralsActivity extends StsActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	XListView listView;
	/**
	 * Static, so one adapter is shared by every instance of this activity; the click listener
	 * reads items from it.
	 */
	static IntegralsListAdapter adapter;
	RelativeLayout show_noData;
	RelativeLayout show_noNetwork;
	TextView update_data;
	ThreadPoolManager manager;
	/**
	 * Zero-based number of the page last asked for, sent as now_page; an empty next page lowers it
	 * again.
	 */
	private int offset = 0;
	private int count = 10;
	// 返回
	LinearLayout back_LinearLayout;

	boolean isBuyData = false;
	boolean isSellData = false;
	LinearLayout llay_version_id;
	/**
	 * Holds the latest page returned, not the whole list; a load-more result replaces it.
	 */
	List<IntegralBean> tempIntegralBeans;

	String coordinates = "";

	/**
	 * Request parameters kept between loads. Keys are overwritten in place, so a coordinates value
	 * stays in the map until getData replaces the map.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();

	// 标题
	TextView platformtips_TextView;
	// 其它地方跳转过来
	boolean fromhome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		manager = ThreadPoolManager.getInstance();
		initView();

		// Offline start only shows a toast and sends no request.
		if (isNetworkConnected(IntegralsActivity.this)) {
			currentMap.put("now_page", "0");
			currentMap.put("page_num", String.valueOf(count));
			fullDate(1, currentMap);
		} else {
			showToast(getString(R.string.net_work_not_use));
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (XListView) findViewById(R.id.goods_listView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		llay_version_id = (LinearLayout) findViewById(R.id.llay_version_id);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		platformtips_TextView = (TextView) findViewById(R.id.platformtips_TextView);

		// Listeners are attached as the last step of view setup, after every view they use has
		// been found.
		setEvent();
	}

	/**
	 * 给控件添加相应的处理事件
	 */
	private void setEvent() {
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(listOnItemClickListener);

		update_data.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	Handler mhandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				int tag = msg.arg1;
				@SuppressWarnings("unchecked")
				List<IntegralBean> result = (List<IntegralBean>) msg.obj;
				// Any non-empty list counts as success; no result code is checked.
				if (result == null || result.size() == 0) {
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
					} else if (tag == 3) {
						// Undo the step made in onLoadMore so the same page is asked for next
						// time; e.g. offset 1 returns to 0.
						offset--;
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					} else {
						show_noData.setVisibility(View.VISIBLE);
						llay_version_id.setVisibility(View.GONE);
						stopProgressDialog();
						listView.setAdapter(null);
					}

				} else {
					show_noData.setVisibility(View.GONE);
					llay_version_id.setVisibility(View.VISIBLE);
					tempIntegralBeans = result;
					if (tag == 2) {
						adapter = new IntegralsListAdapter(
								getApplicationContext(), result);
						listView.setAdapter(adapter);
						onLoad();

					} else {
						if (tag == 1) {
							if (result.size() != 0 && result != null) {
								adapter = new IntegralsListAdapter(
										getApplicationContext(), result);
								listView.setAdapter(adapter);
								stopProgressDialog();
								onLoad();

							} else {
								adapter = new IntegralsListAdapter(
										getApplicationContext(), null);
								listView.setAdapter(adapter);
							}

						} else if (tag == 3) {
							// Without an adapter onLoadMore loads page one instead.
							if (adapter != null) {
								adapter.setMoreMerchantInfo(result);
								adapter.notifyDataSetChanged();
								onLoad();
							}
						}
					}
				}

				break;
			}
		}

	};
	AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long id) {
			// Position 0 is the list header, so item i sits at position i + 1; e.g. position 1
			// opens the first item.
			if ((position - 1) > -1) {
				IntegralBean IntegralBean = (IntegralBean) adapter
						.getItem(position - 1);

				Intent in = new Intent(getApplicationContext(),
						GoodsInfoActivity.class);
				in.putExtra("goods_id", IntegralBean.getId());

				startActivity(in);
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
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				List<IntegralBean> IntegralBeans = null;
				try {
					HttpUtil httpUtil = new HttpUtil();
					String res = null;

					res = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.goods_list_url)), map);

					if (res != null) {
						try {
							if (!("".equals(res))) {
								IntegralBeans = JsonUtils
										.analyIntegralsList(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A failed request or parse still sends the message, with a null list, so the
				// handler can close the indicators.
				Message message = mhandler.obtainMessage();
				message.what = 100;
				message.arg1 = tag;
				message.obj = IntegralBeans;
				mhandler.sendMessage(message);
			}
		});
	}

	@Override
	public void onRefresh() {
		if (isNetworkConnected(getApplicationContext())) {
			offset = 0;
			try {
				// Coordinates are sent as "lon,lat" and only when the joined text is more than a
				// bare comma. If reading the location throws, the request goes out with whatever
				// coordinates the map already holds.
				coordinates = SharePerfenceUtil.getLocationInfo(
						getApplicationContext()).getLon()
						+ ","
						+ SharePerfenceUtil.getLocationInfo(
								getApplicationContext()).getLat();

				if (!(",").equals(coordinates)) {
					currentMap.put("coordinates", coordinates);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			currentMap.put("now_page", String.valueOf(0));
			currentMap.put("page_num", String.valueOf(count));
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

			try {
				// 坐标
				coordinates = SharePerfenceUtil.getLocationInfo(
						getApplicationContext()).getLon()
						+ ","
						+ SharePerfenceUtil.getLocationInfo(
								getApplicationContext()).getLat();
				if (!(",").equals(coordinates)) {
					currentMap.put("coordinates", coordinates);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Step to the next page before the request; e.g. from page 0 this asks for now_page 1.
			offset++;
			currentMap.put("now_page", "" + offset);
			currentMap.put("page_num", "" + count);

			fullDate(3, currentMap);

		} else {
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	/**
	 * Same refresh-time handling as HuoDongsActivity, under the same stored key "2", so a load on
	 * either screen resets the time the other one shows.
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
	 * Rebuilds the parameters from scratch, dropping any old coordinates, then loads page zero as
	 * tag 1.
	 */
	public void getData() {
		offset = 0;
		currentMap = new HashMap<String, String>();
		currentMap.put("now_page", "0");
		try {
			// 坐标
			coordinates = SharePerfenceUtil.getLocationInfo(
					getApplicationContext()).getLon()
					+ ","
					+ SharePerfenceUtil.getLocationInfo(getApplicationContext())
							.getLat();
			if (!(",").equals(coordinates)) {
				currentMap.put("coordinates", coordinates);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		currentMap.put("page_num", String.valueOf(count));
		fullDate(1, currentMap);
	}

	/**
	 * Only the offline retry path sends message 0 here. It closes the progress dialog 500 ms later
	 * from the timer's thread, and the timer then cancels itself.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);

				break;
			}

		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.back_LinearLayout:

			finish();
			break;

		// Retry: opens the progress dialog first. With a connection, the tag-1 handler path closes
		// it whether the load succeeds or fails. Otherwise the no-network panel is shown and the
		// delayed message closes the dialog.
		case R.id.update_data:
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				currentMap.put("now_page", "0");
				currentMap.put("page_num", String.valueOf(count));
				fullDate(1, currentMap);
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(0);
			}
			break;

		}
	}

}
