/*
 * Shows the stored user's orders under four tabs and opens the goods detail page when a row is
 * tapped. On each resume, a POST on a ThreadPoolManager thread fetches orders of states 1 to 3 in
 * one list. The Handler then splits them by pay value into three lists that share one ListView.
 * The after-sale tab fetches state 4 on its own through fullDate, with paging and pull-to-refresh
 * on the XListView driven by offset and currentMap. Worker threads report back only through
 * Handler message codes, and a tab click just changes selection so that initNavTopView and
 * initMyOrdersListViews redraw from the cached lists.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.OrderAdapter;
import com.ralrenix.yxekt.beans.OrderBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends StsActivity implements View.OnClickListener, XListView.IXListViewListener{
	/**
	 * The four tabs are told apart only by which of their TextViews is selected; initNavTopView
	 * and initMyOrdersListViews read that state, so a click must set exactly one of them.
	 */
	RelativeLayout shouhou_RelativeLayout, daishouhuo_RelativeLayout, daifahuo_RelativeLayout, nopay_Relativelayout;
	LinearLayout back_LinearLayout;
	TextView title_TextView;
	TextView shouhou_TextView, daishouhuo_TextView, daifahuo_TextView, nopay_TextView;
	ImageView shouhou_ImageView, daishouhuo_ImageView, daifahuo_ImageView, nopay_ImageView;
	/**
	 * Shared by the nopay, daifahuo and daishouhuo tabs; the after-sale tab uses
	 * orderyes_XListView instead.
	 */
	ListView myorder_lv_id;
	RelativeLayout show_noData, show_noNetwork;
	TextView update_data;
	ThreadPoolManager manager;
	private int offset = 1;// 测略页码
	private int count = 10;// 每页条目数
	OrderAdapter adapter;
	/**
	 * Replaced on the worker thread in getOrderList and again in the handler when message 1000
	 * arrives, so it holds the last parsed response.
	 */
	ArrayList<OrderBean> allOrderList = new ArrayList<OrderBean>();
	/**
	 * Cache for the after-sale tab; while it is non-empty, clicking that tab reuses it instead of
	 * fetching again.
	 */
	List<OrderBean> orderYesList = new ArrayList<OrderBean>();
	ArrayList<OrderBean> orderNoReceiveList = new ArrayList<OrderBean>();
	ArrayList<OrderBean> orderNoSendList = new ArrayList<OrderBean>();
	ArrayList<OrderBean> orderNoList = new ArrayList<OrderBean>();
	XListView orderyes_XListView;
	Map<String, String> currentMap = new HashMap<String, String>();// 保存分页的请求条件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initview, the selection calls and initlistener, since all
		// of them use the view fields it fills; the nopay tab starts selected.
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_dorder);
		findViewById();
		initview();
		nopay_TextView.setSelected(true);
		daifahuo_TextView.setSelected(false);
		daishouhuo_TextView.setSelected(false);
		shouhou_TextView.setSelected(false);
		initNavTopView();
		initlistener();
	}
	@Override
	protected void onResume() {
		// Orders are fetched again on every resume, so returning from the detail page refreshes
		// the counts in each tab.
		super.onResume();
		startProgressDialog();
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			getOrderList();
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
	}
	/**
	 * Rebuilt by setJS before each fetch, so repeated calls do not keep appending the same three
	 * states.
	 */
	JSONArray orderStateArray = new JSONArray();
	private void setJS() {
		orderStateArray = new JSONArray();
		
		try {
			orderStateArray.put(new JSONObject().put("orderstate", "1"));
			orderStateArray.put(new JSONObject().put("orderstate", "2"));
			orderStateArray.put(new JSONObject().put("orderstate", "3"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getOrderList() {
		// The lists are reset on the calling thread, so if the response is empty or fails to
		// parse, the handler gets an empty list and only closes the dialog.
		setJS();
		allOrderList = new ArrayList<OrderBean>();
		orderNoList = new ArrayList<OrderBean>();
		manager.addTask(new Runnable() {
			
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				pram.put("orderstatearray", orderStateArray.toString());
				// The request carries the state array as a JSON string plus the stored user id;
				// the response is parsed into OrderBeans whose first element carries the result
				// code and message.
				pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
				String res = httpUtil.doPost(getString(R.string.ip)+getString(R.string.url_getOrderList), pram );
				try {
					if(res!=null&&!"".equals(res)){
						allOrderList = JsonUtils.analyOrdersList(res);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = Message.obtain();
				msg.what = 1000;
				msg.obj = allOrderList;
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * Codes 600, 601 and 630 are not sent from this class; the handler is passed to every
	 * OrderAdapter so they can arrive from there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				allOrderList = (ArrayList<OrderBean>) msg.obj;
				if(allOrderList!=null&&allOrderList.size()>0){
					// Only a first element with result "000" counts as success; otherwise that
					// element's msg is shown as a toast and the cached lists stay as they were.
					if(allOrderList.get(0)!=null&&allOrderList.get(0).getResult() !=null&&allOrderList.get(0).getResult().equals("000")){
						splitOrder();
						initMyOrdersListViews();
					}else{
						if(allOrderList!=null&&allOrderList.size()>0){
							if(allOrderList.get(0)!=null&&allOrderList.get(0).getMsg() !=null){
								showToast(allOrderList.get(0).getMsg());
							}
						}
					}
				}
				stopProgressDialog();
				break;
			case 600:
				startProgressDialog();
				break;
			case 601:
				stopProgressDialog();
				break;
			case 0:
				final Timer timer = new Timer();
				// The dialog closes 500 ms later rather than at once; the timer cancels itself in
				// its task, so its thread ends after the one run.
				timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);
				break;
			case 630:
				//更新orderNoList支付状态数据后,更新
				if(orderNoList!=null && orderNoList.size()>msg.arg1){
					// Marking pay "2" changes only the local row; the order stays in orderNoList
					// until the next fetch runs splitOrder again.
					orderNoList.get(msg.arg1).setPay("2");
					adapter = new OrderAdapter(MyOrderActivity.this, orderNoList, handler);
					myorder_lv_id.setAdapter(adapter);
				}
				break;
			case 800:
				int tag = msg.arg1;
				List<OrderBean> result = (List<OrderBean>) msg.obj;
				// Tag 1 is the first fetch from the tab click, 2 is pull-to-refresh and 3 is
				// load-more. An empty page shows a toast for 2 and 3, but for 1 it clears the
				// list. Tag 1 first puts the after-sale list in place of the other tabs' list.
				if (tag == 1) initMyOrdersListViews();
				if ((result == null || result.size() == 0)){
					if(tag == 2){
						showToast(getString(R.string.goods_not_data));
						onLoad();
					}else if(tag == 3){
						// Undoes the increment made in onLoadMore, so for example page 2 coming
						// back empty leaves offset at 1 and the next load-more asks for page 2
						// again.
						offset--;
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					}else {
						stopProgressDialog();
						orderyes_XListView.setAdapter(null);
					}
				} else {
					show_noData.setVisibility(View.GONE);
					if (tag == 2) {
						// A refresh replaces the cache with page one, dropping any pages appended
						// by earlier load-more calls.
						orderYesList = result;
						adapter = new OrderAdapter(MyOrderActivity.this, result, handler);
						orderyes_XListView.setAdapter(adapter);
						onLoad();
					}else if(tag ==1){
						if (result.size() != 0 && result != null) {
							orderYesList = result;
							adapter = new OrderAdapter(MyOrderActivity.this, result, handler);
							orderyes_XListView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						} else {
							adapter = new OrderAdapter(MyOrderActivity.this, null, handler);
							orderyes_XListView.setAdapter(adapter);
						}
					}else if (tag == 3){
						// New rows are appended to the after-sale list's own adapter, even when
						// another tab is shown by now.
						ListAdapter shown = orderyes_XListView.getAdapter();
						// The list wraps its adapter in a HeaderViewListAdapter when it has header
						// or footer views, so the OrderAdapter is taken from inside that wrapper.
						OrderAdapter yesAdapter = shown instanceof HeaderViewListAdapter
								? (OrderAdapter) ((HeaderViewListAdapter) shown).getWrappedAdapter() : null;
						if(yesAdapter !=null){
							yesAdapter.setMoreMerchantInfo(result);
							yesAdapter.notifyDataSetChanged();
							// The cache is taken from the adapter after appending, so it then
							// covers every page loaded so far.
							orderYesList = yesAdapter.getMerchantInfoList();
							onLoad();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each order goes to one list by its pay value: "1" to orderNoList, "2" to orderNoSendList,
	 * "3" to orderNoReceiveList; a null or any other value is left out of all three.
	 */
	private void splitOrder() {
		orderNoReceiveList = new ArrayList<OrderBean>();
		orderNoSendList = new ArrayList<OrderBean>();
		orderNoList = new ArrayList<OrderBean>();
		for(int i=0;i<allOrderList.size();i++){
			if(allOrderList.get(i).getPay()!=null){
				if(allOrderList.get(i).getPay().equals("1")){
					orderNoList.add(allOrderList.get(i));
				}else if(allOrderList.get(i).getPay().equals("2")){
					orderNoSendList.add(allOrderList.get(i));
				}else if(allOrderList.get(i).getPay().equals("3")){
					orderNoReceiveList.add(allOrderList.get(i));
				}	
			}
		}
	}
	private void initlistener() {
		back_LinearLayout.setOnClickListener(this);
		nopay_Relativelayout.setOnClickListener(this);
		daifahuo_RelativeLayout.setOnClickListener(this);
		daishouhuo_RelativeLayout.setOnClickListener(this);
		shouhou_RelativeLayout.setOnClickListener(this);
		update_data.setOnClickListener(this);
		orderyes_XListView.setPullLoadEnable(true);
		orderyes_XListView.setPullRefreshEnable(true);
		orderyes_XListView.setXListViewListener(this);
		orderyes_XListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Position 0 belongs to the list header, so row n of the adapter is position n+1
				// and a tap on the header is ignored.
				if(arg2-1 > -1){
					// Reads from the adapter field, which holds whichever OrderAdapter was bound
					// last.
					OrderBean goodsListBean = (OrderBean) adapter.getItem(arg2-1);
					Intent in = new Intent(getApplicationContext(),
							GoodsDetailsActivity.class);
					in.putExtra("goodsid", goodsListBean.getGoodsid());
					MyOrderActivity.this.startActivity(in);
				}
			}
		});
	}
	private void initview() {
		back_LinearLayout.setVisibility(View.VISIBLE);
		title_TextView.setVisibility(View.VISIBLE);
		title_TextView.setText(R.string.my_order);
	}
	private void findViewById() {
		shouhou_RelativeLayout = (RelativeLayout) findViewById(R.id.shouhou_RelativeLayout);
		nopay_Relativelayout = (RelativeLayout) findViewById(R.id.nopay_Relativelayout);
		daifahuo_RelativeLayout = (RelativeLayout) findViewById(R.id.daifahuo_RelativeLayout);
		daishouhuo_RelativeLayout = (RelativeLayout) findViewById(R.id.daishouhuo_RelativeLayout);
		nopay_TextView = (TextView) findViewById(R.id.nopay_TextView);
		shouhou_TextView = (TextView) findViewById(R.id.shouhou_TextView);
		daifahuo_TextView = (TextView) findViewById(R.id.daifahuo_TextView);
		daishouhuo_TextView = (TextView) findViewById(R.id.daishouhuo_TextView);
		nopay_ImageView = (ImageView) findViewById(R.id.nopay_ImageView);
		daifahuo_ImageView = (ImageView) findViewById(R.id.daifahuo_ImageView);
		daishouhuo_ImageView = (ImageView) findViewById(R.id.daishouhuo_ImageView);
		shouhou_ImageView = (ImageView) findViewById(R.id.shouhou_ImageView);
		myorder_lv_id = (ListView) findViewById(R.id.orderno_ListView);
		orderyes_XListView = (XListView) findViewById(R.id.orderyes_XListView);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_TextView =  (TextView) findViewById(R.id.title_TextView);
		
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView)findViewById(R.id.update_data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_data:
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getOrderList();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				// Offline, the dialog just opened is closed through message 0, so it stays up for
				// about 500 ms.
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.back_LinearLayout:
			finish();
			break;
		case R.id.nopay_Relativelayout:
			if(!nopay_TextView.isSelected()){
				nopay_TextView.setSelected(true);
				daifahuo_TextView.setSelected(false);
				daishouhuo_TextView.setSelected(false);
				shouhou_TextView.setSelected(false);
				initNavTopView();
				initMyOrdersListViews();
			}
			break;
		case R.id.daifahuo_RelativeLayout:
			if(!daifahuo_TextView.isSelected()){
				nopay_TextView.setSelected(false);
				daifahuo_TextView.setSelected(true);
				daishouhuo_TextView.setSelected(false);
				shouhou_TextView.setSelected(false);
				initNavTopView();
				initMyOrdersListViews();
			}
			break;
		case R.id.daishouhuo_RelativeLayout:
			if(!daishouhuo_TextView.isSelected()){
				nopay_TextView.setSelected(false);
				daifahuo_TextView.setSelected(false);
				daishouhuo_TextView.setSelected(true);
				shouhou_TextView.setSelected(false);
				initNavTopView();
				initMyOrdersListViews();
			}
			break;
		case R.id.shouhou_RelativeLayout:
			if(!shouhou_TextView.isSelected()){
				nopay_TextView.setSelected(false);
				daifahuo_TextView.setSelected(false);
				daishouhuo_TextView.setSelected(false);
				shouhou_TextView.setSelected(true);
				initNavTopView();
				
				// A cached after-sale list is shown without a request; a fetch with tag 1 runs
				// only when the cache is empty and the network is up.
				if(orderYesList!=null&&orderYesList.size()>0){
					initMyOrdersListViews();
				}else{
					if (isNetworkConnected(this)) {
						startProgressDialog();
						// currentMap is used as it stands, so pageNo and pageSize are whatever the
						// last refresh or load-more put there, or absent if neither has run.
						fullDate(1, currentMap);
					} else {
						showToast(getString(R.string.net_work_not_use));
					}
				}
			}
			break;
		default:
			break;
		}
	}
	private void fullDate(final int tag, final Map<String, String> map) {
		manager.addTask(new Runnable() {
			
			@Override
			public void run() {
				// The cache is cleared on the worker thread before the request, so it is empty
				// until the handler stores the new page.
				orderYesList = new ArrayList<OrderBean>();
				try {
					// State "4" is put into the shared map on each call, together with the uid
					// below, so paging only ever changes pageNo and pageSize.
					map.put("orderstatearray", new JSONArray().put(new JSONObject().put("orderstate", "4")).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
				List<OrderBean> goodsListBeans = null;
				try {
					HttpUtil httpUtil = new HttpUtil();
					String res = httpUtil.doPost(getString(R.string.ip)+getString(R.string.url_getOrderList), map );
					try {
						if(res!=null&&!"".equals(res)){
							goodsListBeans = JsonUtils.analyOrdersList(res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = 800;
				message.arg1 = tag;
				message.obj = goodsListBeans;
				handler.sendMessage(message);
			}
		});
	}
	private void initNavTopView() {
		// All four indicators and labels are reset first, then only the first selected tab,
		// checked in the order shouhou, nopay, daishouhuo, daifahuo, gets the visible image and
		// the theme colour.
		shouhou_ImageView.setVisibility(View.GONE);
		daifahuo_ImageView.setVisibility(View.GONE);
		daishouhuo_ImageView.setVisibility(View.GONE);
		nopay_ImageView.setVisibility(View.GONE);
		// Color.parseColor needs the colour in "#RRGGBB" form, which getString returns for a
		// colour resource.
		shouhou_TextView.setTextColor(Color.parseColor(getString(R.color.color_black)));
		daifahuo_TextView.setTextColor(Color.parseColor(getString(R.color.color_black)));
		daishouhuo_TextView.setTextColor(Color.parseColor(getString(R.color.color_black)));
		nopay_TextView.setTextColor(Color.parseColor(getString(R.color.color_black)));
		if (shouhou_TextView.isSelected()) {
			shouhou_ImageView.setVisibility(View.VISIBLE);
			shouhou_TextView.setTextColor(Color.parseColor(getString(R.color.color_theme)));
		} else if (nopay_TextView.isSelected()) {
			nopay_ImageView.setVisibility(View.VISIBLE);
			nopay_TextView.setTextColor(Color.parseColor(getString(R.color.color_theme)));
		} else if (daishouhuo_TextView.isSelected()) {
			daishouhuo_ImageView.setVisibility(View.VISIBLE);
			daishouhuo_TextView.setTextColor(Color.parseColor(getString(R.color.color_theme)));
		} else if (daifahuo_TextView.isSelected()) {
			daifahuo_ImageView.setVisibility(View.VISIBLE);
			daifahuo_TextView.setTextColor(Color.parseColor(getString(R.color.color_theme)));
		}
	}
	private void initMyOrdersListViews() {
		// Both lists are hidden first, so only the branch that matches the selected tab makes one
		// of them visible again.
		myorder_lv_id.setVisibility(View.GONE);
		orderyes_XListView.setVisibility(View.GONE);
		if(shouhou_TextView.isSelected()){
			if(orderYesList!=null&&orderYesList.size()>0){
				show_noData.setVisibility(View.GONE);
				adapter = new OrderAdapter(this, orderYesList, handler);
				orderyes_XListView.setAdapter(adapter);
			}else{
				show_noData.setVisibility(View.VISIBLE);
				// An empty adapter is bound instead of none, so rows from a previous list are not
				// left showing under the no-data view.
				orderyes_XListView.setAdapter(new OrderAdapter(this, new ArrayList<OrderBean>(), handler));
			}
			orderyes_XListView.setVisibility(View.VISIBLE);
		}else if(nopay_TextView.isSelected()){
			if(orderNoList!=null&&orderNoList.size()>0){
				show_noData.setVisibility(View.GONE);
				adapter = new OrderAdapter(this, orderNoList, handler);
				myorder_lv_id.setAdapter(adapter);
			}else{
				show_noData.setVisibility(View.VISIBLE);
				myorder_lv_id.setAdapter(new OrderAdapter(this, new ArrayList<OrderBean>(), handler));
			}
			myorder_lv_id.setVisibility(View.VISIBLE);
		}else if(daifahuo_TextView.isSelected()){
			if(orderNoSendList!=null&&orderNoSendList.size()>0){
				show_noData.setVisibility(View.GONE);
				adapter = new OrderAdapter(this, orderNoSendList, handler);
				myorder_lv_id.setAdapter(adapter);
			}else{
				show_noData.setVisibility(View.VISIBLE);
				myorder_lv_id.setAdapter(new OrderAdapter(this, new ArrayList<OrderBean>(), handler));
			}
			myorder_lv_id.setVisibility(View.VISIBLE);
		}else if(daishouhuo_TextView.isSelected()){
			if(orderNoReceiveList!=null&&orderNoReceiveList.size()>0){
				show_noData.setVisibility(View.GONE);
				adapter = new OrderAdapter(this, orderNoReceiveList, handler);
				myorder_lv_id.setAdapter(adapter);
			}else{
				show_noData.setVisibility(View.VISIBLE);
				myorder_lv_id.setAdapter(new OrderAdapter(this, new ArrayList<OrderBean>(), handler));
			}
			myorder_lv_id.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onRefresh() {
		if (isNetworkConnected(getApplicationContext())) {
			// Paging restarts at page 1 with page size "10", taken from count.
			offset = 1;
			currentMap.put("pageNo", "" + 1);
			currentMap.put("pageSize", "" + String.valueOf(count));
			fullDate(2, currentMap);
		} else {
			orderyes_XListView.stopRefresh();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	private void onLoad() {
		orderyes_XListView.stopRefresh();
		orderyes_XListView.stopLoadMore();
		// Key "2" holds the last refresh time. If more than 3 minutes (180000 ms) have passed, for
		// example a stored time 5 minutes back, the stored time is shown; otherwise the
		// just-passed text is shown. The current time is then stored.
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(), "2");
		long nowTime = System.currentTimeMillis();
		if ((nowTime - time) > (3 * 60000)) {
			orderyes_XListView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			orderyes_XListView.setRefreshTime(getString(R.string.str_just_pass));
		}
		SharePerfenceUtil.setUpdateTime(getApplicationContext(), System.currentTimeMillis(), "2");
	}
	@Override
	public void onLoadMore() {
		if (isNetworkConnected(getApplicationContext())) {
			// Until any adapter is bound there is no page to extend, so a load-more becomes a
			// refresh from page 1.
			if (adapter == null) {
				// no page is shown yet, so load page one instead
				onRefresh();
				return;
			}
			// The offset goes up before the request and goes back down if the page comes back
			// empty or fails.
			offset++;
			// For example, offset 1 becomes 2 and the request asks for pageNo "2" with pageSize
			// "10".
			currentMap.put("pageNo", "" + offset);
			currentMap.put("pageSize", "" + count);
			fullDate(3, currentMap);
		} else {
			orderyes_XListView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}
}
