/*
 * Shows a paged list of houses for sale or for rent, switched by two tab views, and opens a detail
 * screen for a tapped row. Each load goes through fullDate, which runs the request on the shared
 * thread pool and hands the parsed page back to mhandler as message 100. The message carries arg1
 * 1 for a first load, 2 for pull-to-refresh or 3 for load-more, and arg2 for the requested type.
 * mhandler replaces or extends the list kept for each tab, while Shouoffset and Zhuoffset track
 * which page load-more asks for next. currentMap is the shared parameter map that onCreate,
 * onResume, onRefresh, onLoadMore and the refresh button fill in before each request.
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
import com.ralrenix.yxekt.adapter.HousListAdapter;
import com.ralrenix.yxekt.beans.HousListBean;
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
 * 房屋租售
 */
public class HousingRentalActivity extends StsActivity implements View.OnClickListener, XListView.IXListViewListener {
	LinearLayout back_LinearLayout, layout_menu;
	TextView title_TextView;
	TextView order_chushou, order_chuzhu, update_data;
	RelativeLayout show_noNetwork, show_noData;
	XListView listView; // 列表视图
	/**
	 * Replaced by mhandler with the reply list on a first load or refresh, and that same list
	 * object is handed to the adapter, so later load-more pages added to it appear without
	 * rebuilding the adapter.
	 */
	ArrayList<HousListBean> orderShouList = new ArrayList<HousListBean>(); // 出售的集合
	ArrayList<HousListBean> orderZhuList = new ArrayList<HousListBean>(); // 出租的集合类型
	HousListAdapter adapter; // 列表适配器
	/**
	 * Index of the last page requested for each tab: reset to 0 on a first load or refresh, raised
	 * by one for each load-more. With count 10, the second load-more on the sale tab sends
	 * now_page 2 and page_num 10.
	 */
	private int Shouoffset = 0;
	private int Zhuoffset = 0;
	/**
	 * Page size, sent as page_num on every request.
	 */
	private int count = 10;

	/**
	 * Filled in place before each request and copied by fullDate, so keys left by an earlier
	 * request, such as type, stay until overwritten.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();// 当前查询参数

	/**
	 * Created on the main thread, so replies posted from the pool thread are applied to the views
	 * there.
	 */
	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				int tag = msg.arg1; // 这里判断一下是否为刷新还是加载更多
				// arg2 carries the type the request was made for (1 sale, 2 rent). A reply for a
				// tab that is no longer selected is not shown, and its load-more page is asked for
				// again later.
				if (msg.arg2 != (order_chuzhu.isSelected() ? 2 : 1)) {
					// Example: a load-more on the rent tab raised Zhuoffset from 0 to 1; if the
					// user switched to sale before the reply came, the offset returns to 0 and
					// that page is asked for again.
					if (tag == 3 && msg.arg2 == 2) {
						Zhuoffset--;
					} else if (tag == 3) {
						Shouoffset--;
					}
					stopProgressDialog();
					onLoad();
					break;
				}

				List<HousListBean> result = (List<HousListBean>) msg.obj;
				// 通过handler更新数据源
				if (result == null || result.size() == 0) {
					// An empty reply keeps both lists as they are; for a first load (tag 1) the
					// no-data view is shown and rows are cleared by removing the adapter, without
					// calling onLoad.
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
					} else if (tag == 3) {
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					} else {
						show_noData.setVisibility(View.VISIBLE);
						stopProgressDialog();
						if(listView!=null){
							listView.setAdapter(null);
						}
					}
				} else {
					show_noData.setVisibility(View.GONE);
					if (tag == 2) {
						// Refresh replaces the current tab's list with the reply and builds a new
						// adapter over that same list object.
						if (order_chuzhu.isSelected()) {
							orderZhuList = (ArrayList<HousListBean>) result;

						} else {
							orderShouList = (ArrayList<HousListBean>) result;
						}
						adapter = new HousListAdapter(getApplicationContext(), result);
						listView.setAdapter(adapter);
						onLoad();
					} else if (tag == 1) {
						if (result == null || result.size() == 0) {// 无数据时
							adapter = new HousListAdapter(getApplicationContext(), null);
							listView.setAdapter(adapter);
						} else {
							if (order_chuzhu.isSelected()) {
								/**
								 * 出租
								 */
								orderZhuList = (ArrayList<HousListBean>) result;

							} else {
								/**
								 * 出售
								 */
								orderShouList = (ArrayList<HousListBean>) result;
							}
							adapter = new HousListAdapter(getApplicationContext(), result);
							listView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						}
					} else if (tag == 3) {
						// 加载更多
						if (orderZhuList == null || orderShouList == null) {
							return;
						}
						// Load-more appends the new page to the current tab's list, which is the
						// shown adapter's list, and redraws it where the user has scrolled to.
						if (order_chuzhu.isSelected()) {
							/**
							 * 出租
							 */
							orderZhuList.addAll(result);
						} else {
							/**
							 * 出售
							 */
							orderShouList.addAll(result);
						}

						adapter.notifyDataSetChanged();
						onLoad();
					}
				}
				break;
			}
		};
	};
	/**
	 * Used only by the refresh button when offline: message 0 closes the progress dialog 500 ms
	 * later from a one-shot Timer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 延迟关闭进度框
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Cancelling inside the task ends the timer's thread after this single
						// run.
						timer.cancel();
						HousingRentalActivity.this.stopProgressDialog();
					}
				}, 500); // 500毫秒之后关闭
				break;
			default:
				break;
			}
		};
	};

	ThreadPoolManager manager; // 线程池管理类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/***************************************** 初始化线程池 ****************************************/

		manager = ThreadPoolManager.getInstance();

		/***************************************** 初始化布局 ******************************************/
		setContentView(R.layout.activity_housingrental);
		findViewById();
		/******************************************* 初始化视图控件 **************************************/
		initview(); // 初始化视图控件

		// 初次加载数据
		currentMap.put("now_page", "0");
		// initview has already selected the sale tab and the rent tab starts unselected, so this
		// first request asks for type 1.
		if (order_chuzhu.isSelected()) {
			currentMap.put("type", "2");
		} else {
			currentMap.put("type", "1");
		}
		currentMap.put("page_num", String.valueOf(count));
		fullDate(1, currentMap);

		// 给视图控件加监听器
		initlistener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog is closed by a first-load reply, by a stale reply, or at once below when
		// offline.
		startProgressDialog();
		// Every resume reloads page 0 of the selected tab, whose load-more starts again from there.
		// onResume also runs right after onCreate, so the first showing sends another page-0
		// request.
		if (isNetworkConnected(getApplicationContext())) {
			// 如果有网络,就重新拉取数据
			show_noNetwork.setVisibility(View.GONE);
			layout_menu.setVisibility(View.VISIBLE);
			if (order_chuzhu.isSelected()) {
				Zhuoffset = 0;
			} else {
				Shouoffset = 0;
			}
			currentMap.put("type", order_chuzhu.isSelected() ? "2" : "1");
			currentMap.put("now_page", "0");
			currentMap.put("page_num", String.valueOf(count));
			fullDate(1, currentMap);

		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			layout_menu.setVisibility(View.GONE);

			stopProgressDialog();
		}

	}

	/**
	 * 获取房屋的数据 1 // 首次加载 2 // 下拉刷新 3 上拉加载更多
	 */
	private void fullDate(final int tag, final Map<String, String> map) {
		// Runs on the pool thread and always posts message 100, with obj left null on any failure,
		// so the UI side always gets an answer. The parameters are copied when the task is queued.
		final Map<String, String> params = new HashMap<String, String>(map);
		// A map without a type key, as built by getData, counts as type 1 here.
		final int reqType = "2".equals(params.get("type")) ? 2 : 1;
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				List<HousListBean> goodsListBeans = null;
				try {
					HttpUtil httpUtil = new HttpUtil();
					// Posts the copied parameters to the address made of the ip and list-url
					// string resources. A null reply, an empty string or a JSON error all leave
					// the list null, which mhandler treats as no data.
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.goods_list_url)), params);
					if (res != null) {
						try {
							if ("".equals(res)) {
								goodsListBeans = null;
							} else {
								goodsListBeans = JsonUtils.analyHousList(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// obtainMessage takes a message from the system pool already targeted at mhandler.
				Message message = mhandler.obtainMessage(); // 更新数据的实体message
				message.what = 100;
				message.arg1 = tag; // 这里判断一下是否为刷新还是加载更多
				message.arg2 = reqType;
				message.obj = goodsListBeans; // 房屋数据列表
				mhandler.sendMessage(message);// 发送通知
			}
		});
	}

	/*********************************************** 停止刷新和加载更多 *****************************************/

	private void onLoad() {
		// Both indicators are stopped because onLoad ends refresh and load-more replies alike.
		listView.stopRefresh();
		listView.stopLoadMore();

		// 最后更新时间大于3分钟或者等于0
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(), "2");
		long nowTime = System.currentTimeMillis();

		// The saved time is from the previous onLoad. If it is over 180000 ms (three minutes) old,
		// it is shown through StringUtil.pareHMSData, otherwise 刚刚 is shown. Example: saved at
		// 10:00:00, now 10:04:00 gives 240000 ms and the 10:00:00 label.
		if (nowTime - time > 180000) {
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			listView.setRefreshTime("刚刚");
		}
		// Saved under key 2 and read back by the next onLoad.
		SharePerfenceUtil.setUpdateTime(getApplicationContext(), System.currentTimeMillis(), "2");
	}

	// 调用查询
	public void getData() {
		// Starts a first load on a fresh map holding only now_page and page_num, so no type is
		// sent and fullDate tags the reply as type 1.
		if (order_chuzhu.isSelected()) {
			Zhuoffset = 0;
		} else {
			Shouoffset = 0;
		}
		currentMap = new HashMap<String, String>();
		currentMap.put("now_page", "0");
		currentMap.put("page_num", String.valueOf(count));
		fullDate(1, currentMap);

	}

	/**
	 * 初始化监听器
	 */
	private void initlistener() {
		back_LinearLayout.setOnClickListener(this);
		order_chuzhu.setOnClickListener(this);
		order_chushou.setOnClickListener(this);
		update_data.setOnClickListener(this);
		// The selection is set again here, after onCreate has already queued its first request.
		order_chuzhu.setSelected(false); // 出租初始状态
		order_chushou.setSelected(true); // 出售初始状态
		// 给listview添加点击事件
		listView.setOnItemClickListener(listViewOnItemClickListener);
	}

	/**
	 * 初始化视图控件
	 */
	private void initview() {
		back_LinearLayout.setVisibility(View.VISIBLE);
		title_TextView.setVisibility(View.VISIBLE); // 标题
		title_TextView.setText(R.string.hous_rental_title);
		order_chushou.setSelected(true); // 默认选中出售
	}

	/**
	 * 查找控件
	 */
	private void findViewById() {
		order_chushou = (TextView) findViewById(R.id.order_chushou);
		order_chuzhu = (TextView) findViewById(R.id.order_chuzhu);
		listView = (XListView) findViewById(R.id.Hous_listView); // 展示主要数据
		// Turns on the pull-up footer; both onRefresh and onLoadMore reach this activity through
		// the listener set next.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data); // 刷新数据的按钮
		layout_menu = (LinearLayout) findViewById(R.id.layout_menu);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the reference is dropped; nothing is called on the pool here.
		manager = null;

	}

	/**
	 * 视图控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// Clicks on an already selected view are ignored, so tapping the current tab does nothing.
		// The refresh button and back view are never set selected here, so they always act.
		if (!v.isSelected()) {
			switch (v.getId()) {
			case R.id.update_data: // 刷新按钮

				// The refresh button asks for page 0 of the current tab as a first load (tag 1),
				// whose reply closes this dialog.
				startProgressDialog();
				if (isNetworkConnected(getApplicationContext())) {
					show_noNetwork.setVisibility(View.GONE);
					layout_menu.setVisibility(View.VISIBLE);
					currentMap.put("now_page", "0");

					if (order_chuzhu.isSelected()) {
						currentMap.put("type", "2");
					} else {
						currentMap.put("type", "1");
					}
					currentMap.put("page_num", String.valueOf(count));
					fullDate(1, currentMap);

				} else {
					show_noNetwork.setVisibility(View.VISIBLE);
					layout_menu.setVisibility(View.GONE);

					// 延迟关闭进度框
					handler.sendEmptyMessage(0);

				}

				break;
			case R.id.back_LinearLayout: // 退出
				finish();
				break;
			case R.id.order_chushou: // 出售订单
				order_chushou.setSelected(true);
				order_chuzhu.setSelected(false);

				// Switching tabs shows the list already held for that tab. An empty one shows the
				// no-data view and asks for the tab's first page.
				initMyOrdersListViews();
				break;
			case R.id.order_chuzhu: // 出租订单
				order_chuzhu.setSelected(true);
				order_chushou.setSelected(false);

				initMyOrdersListViews();
				break;
			}
		}
	}

	/**
	 * 选择条件的变化
	 */
	private void initMyOrdersListViews() {
		if (order_chushou.isSelected()) {// 出售

			if (orderShouList != null && orderShouList.size() > 0) {
				show_noData.setVisibility(View.GONE);
				adapter = new HousListAdapter(HousingRentalActivity.this, orderShouList);
				listView.setAdapter(adapter);
			} else {
				show_noData.setVisibility(View.VISIBLE);
				// This empty adapter is not stored in the adapter field, which keeps pointing at
				// the previous adapter until a reply builds a new one.
				listView.setAdapter(new HousListAdapter(HousingRentalActivity.this, new ArrayList<HousListBean>()));
			}
		} else {
			// 出租
			if (orderZhuList != null && orderZhuList.size() > 0) {
				show_noData.setVisibility(View.GONE);
				adapter = new HousListAdapter(HousingRentalActivity.this, orderZhuList);
				listView.setAdapter(adapter);
			} else {
				show_noData.setVisibility(View.VISIBLE);
				listView.setAdapter(new HousListAdapter(HousingRentalActivity.this, new ArrayList<HousListBean>()));
			}

		}
		if ((order_chuzhu.isSelected() ? orderZhuList : orderShouList).isEmpty()) {
			onRefresh();
		}

	}

	/**
	 * 给列表加监听器
	 */
	private android.widget.AdapterView.OnItemClickListener listViewOnItemClickListener = 
			new android.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pontion, long id) {
			// Both branches pass the tapped row's id as hous_id; offline taps show a toast and
			// open nothing.
			Intent intent = new Intent(HousingRentalActivity.this, HousInfoActivity.class);
			if (order_chushou.isSelected()) {
				if (isNetworkConnected(getApplicationContext())) {
					// The list header takes position 0, so row n is position n + 1 of the selected
					// tab's list.
					intent.putExtra("hous_id", orderShouList.get(pontion - 1).getId());
					HousingRentalActivity.this.startActivity(intent);
				} else {
					showToast(getString(R.string.net_work_not_use));
				}

			} else {
				if (isNetworkConnected(getApplicationContext())) {
					intent.putExtra("hous_id", orderZhuList.get(pontion - 1).getId());
					HousingRentalActivity.this.startActivity(intent);
				} else {
					showToast(getString(R.string.net_work_not_use));
				}

			}
		}
	};

	/************************************************** 下拉刷新 上拉加载更多 ************************************/

	@Override
	public void onRefresh() {
		// Pull-to-refresh resets the tab's offset and asks for page 0 with tag 2; the reply
		// replaces the tab's list.
		if (isNetworkConnected(getApplicationContext())) {
			// 下拉刷新数据
			if (order_chuzhu.isSelected()) {
				Zhuoffset = 0;
			} else {
				Shouoffset = 0;
			}
			currentMap.put("type", order_chuzhu.isSelected() ? "2" : "1");
			currentMap.put("now_page", String.valueOf(0)); // 分页
			currentMap.put("page_num", String.valueOf(count)); // 一次返回的数量
			fullDate(2, currentMap);
		} else {

			// Offline, only the indicator is stopped; onLoad is not called, so the saved refresh
			// time stays unchanged.
			listView.stopRefresh();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	@Override
	public void onLoadMore() {
		if (isNetworkConnected(getApplicationContext())) {
			if ((order_chuzhu.isSelected() ? orderZhuList : orderShouList).isEmpty()) {
				// no page is shown yet, so load page one instead
				onRefresh();
				return;
			}
			// 上拉加载更多
			if (order_chuzhu.isSelected()) {
				// The offset is raised before the request is sent, and an empty reply for the
				// current tab leaves it raised.
				Zhuoffset += 1;
				currentMap.put("now_page", (Zhuoffset + ""));
			} else {
				Shouoffset += 1;
				currentMap.put("now_page", (Shouoffset + ""));
			}
			currentMap.put("type", order_chuzhu.isSelected() ? "2" : "1");
			currentMap.put("page_num", (count + ""));
			fullDate(3, currentMap);
		} else {

			// Offline, the footer is stopped and the offset is left unchanged.
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}

	}

}
