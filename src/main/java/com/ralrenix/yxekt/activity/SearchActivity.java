/*
 * Shows a paged list of goods found by a keyword search and opens a goods detail screen when an
 * item is tapped. The first load, the search button or search key, pull-to-refresh, load-more and
 * the retry link all fill the shared currentMap with keyword, pageNo and pageSize and pass it to
 * fullDate. fullDate posts the map on a pool thread, parses the reply into GoodsBean objects and
 * hands them to mhandler as message 100, tagged 1, 2 or 3. The handler then replaces or extends
 * the adapter, switches the no-data and count views, and ends the list's refresh or load-more
 * state. offset holds the page number last asked for by load-more.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.GoodsListViewAdapter;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.db.SearchSqliteHelper;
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
 * 产品搜索结果
 *
 */
public class SearchActivity extends StsActivity implements XListView.IXListViewListener,View.OnClickListener{

	/**
	 * Hides the base class's field of the same name; fullDate submits its work through this one,
	 * and onDestroy sets it to null.
	 */
	ThreadPoolManager manager;
	XListView listView;//产品列表
	TextView update_data;//无网络下重新访问
	RelativeLayout show_noData;//无数据
	RelativeLayout show_noNetwork;//无网络
	RelativeLayout count_RelativeLayout;
	TextView count_TextView,search_TextView;
	LinearLayout llay_version_id;
	LinearLayout back_LinearLayout;//返回
	private EditText keyword;
	/**
	 * Page number of the last load-more request; every fresh search resets it to 1, and it is
	 * stepped back when a load-more page comes back empty.
	 */
	private int offset = 1;//分页加载判断
	private int count = 10;//每页显示数量
	String coordinates="";//当前用户定位定位
	/**
	 * Request parameters shared by every request; each entry point overwrites keyword, pageNo and
	 * pageSize, while the searchtype taken from the launching intent stays until getData replaces
	 * the map.
	 */
	Map<String, String> currentMap=new HashMap<String, String>();
	/**
	 * List from the latest first load or refresh; message 99 shows its size as the result count.
	 */
	List<GoodsBean> tempgoodsListBeans;
	SearchSqliteHelper helper;
	ArrayList<String> keywords;
	String[] ptarr;
	boolean fromhome=false;//是否为首页跳转过来--需要带入分类
	String otherType = "0";//公告企业点击需要带入的分类

	int index=-1;
	int tempindex=-1;
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			  // 设置搜索结果数量
			case 99:
				// Hides the whole count bar when no result list is held, e.g. after a failed first
				// search.
				if(tempgoodsListBeans != null && tempgoodsListBeans.size()>0){
					count_RelativeLayout.setVisibility(View.VISIBLE);
					count_TextView.setVisibility(View.VISIBLE);
					count_TextView.setText(tempgoodsListBeans.size()+""+getString(R.string.str_searchcounttips));
				}else{
					count_RelativeLayout.setVisibility(View.GONE);
				}
				break;
			case 100:
				int tag =msg.arg1;
				List<GoodsBean> result = (List<GoodsBean>)msg.obj;
				// A reply counts as a success only when its first bean carries result code "000";
				// a null list, an empty list or any other code goes to the failure branch for the
				// request's tag.
				if (result == null || result.size() == 0 ||result.get(0)==null ||result.get(0).getResult()==null ||
						!result.get(0).getResult().equals("000")) {
					if(tag == 2){
						   count_RelativeLayout.setVisibility(View.GONE);
						showToast(getString(R.string.goods_not_data));
						onLoad();
					}else if(tag == 3){
						// Undoes the increment made by onLoadMore, so after page 3 comes back
						// empty offset is 2 again and the next load-more asks for page 3 once
						// more; offset is not taken below 1.
						if(offset>1){
							offset--;
						}
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					}else{
						// Failed first load: shows the no-data view and removes the list's
						// adapter, while the adapter field keeps any earlier value.
						count_RelativeLayout.setVisibility(View.GONE);
						show_noData.setVisibility(View.VISIBLE);
						llay_version_id.setVisibility(View.GONE);
						stopProgressDialog();
						//显示文字无数据内容
						listView.setAdapter(null);
					}
				}else{
					count_RelativeLayout.setVisibility(View.VISIBLE);
					show_noData.setVisibility(View.GONE);
					llay_version_id.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					if(tag==2){
					
						// Refresh replaces the whole list with the returned page and a new
						// adapter.
						tempgoodsListBeans=result;
						adapter = new GoodsListViewAdapter(getApplicationContext(), result,searchtype);
						listView.setAdapter(adapter);
						onLoad();
						mhandler.sendEmptyMessage(99);
					}else if(tag ==1){
						tempgoodsListBeans=result;
						if(result.size() ==0 || result==null){
							adapter = new GoodsListViewAdapter(getApplicationContext(), null,searchtype);
							listView.setAdapter(adapter);
						}else{
						
							adapter = new GoodsListViewAdapter(getApplicationContext(), result,searchtype);
							listView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						}
						mhandler.sendEmptyMessage(99);
					}else if(tag == 3){
						// Load-more appends the page to the current adapter; with no adapter the
						// page is dropped.
						if(adapter !=  null){
							adapter.setMoreMerchantInfo(result);
							adapter.notifyDataSetChanged();
							onLoad();
							mhandler.sendEmptyMessage(99);
						}
					}
				}
				break;
			case 200:
				// Message 200 starts a search only when the box holds text.
				if(!TextUtils.isEmpty(keyword.getText())){
					search();
				}
				break;
			}
		}

	};


	String keyWordStr="";//根据条件查询品名
	String searchtype="1";//1：品类；2：品牌；3：公告企业分类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		manager =  ThreadPoolManager.getInstance();
		helper=new SearchSqliteHelper(this);
		Intent intent=getIntent();

		// An intent keyword both fills the search box and becomes the first query.
		if(intent.hasExtra("keyword")){
			keyWordStr=intent.getStringExtra("keyword");
			currentMap.put("keyword",keyWordStr);
		}

		if(intent.hasExtra("searchtype")){
			searchtype=intent.getStringExtra("searchtype");
			currentMap.put("searchtype",searchtype);
		}

		// 初始化View
		initView();
		setEvent();
		// Offline at start, only a toast is shown and no request is sent.
		if (isNetworkConnected(this)) {
			startProgressDialog();
			show_noNetwork.setVisibility(View.GONE);
			currentMap.put("pageNo", "1");
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(1,currentMap);
		} else {
			showToast(getString(R.string.net_work_not_use));
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void colseKey(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyword.getWindowToken(),0);
	}

	private void search(){
		if(TextUtils.isEmpty(keyword.getText())){
			showToast(getString(R.string.str_searchtips));
		}else if(isNetworkConnected(getApplicationContext())){
			startProgressDialog();
			show_noNetwork.setVisibility(View.GONE);
			// A new search restarts paging at page 1 with the box text, so later load-more calls
			// continue from this query.
			offset=1;
			currentMap.put("pageNo", "1");
			currentMap.put("keyword", keyword.getText().toString());
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(1,currentMap);
		}else{
			//提示设置网络

			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();


		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		listView = (XListView) findViewById(R.id.goods_listView);
		show_noData=(RelativeLayout)findViewById(R.id.show_noData);
		keyword=(EditText) findViewById(R.id.search_EditText);
		show_noNetwork = (RelativeLayout)findViewById(R.id.show_noNetwork);
		count_RelativeLayout= (RelativeLayout)findViewById(R.id.count_RelativeLayout);
		count_TextView= (TextView)findViewById(R.id.count_TextView);
		update_data=(TextView)findViewById(R.id.update_data);
		llay_version_id=(LinearLayout)findViewById(R.id.llay_version_id);
		back_LinearLayout=(LinearLayout)findViewById(R.id.back_LinearLayout);
		search_TextView=(TextView)findViewById(R.id.search_TextView);
		count_RelativeLayout.setVisibility(View.GONE);

		if(keyWordStr!=null){
			keyword.setText(keyWordStr);
		}
	}
	/**
	 * 设置监听事件
	 */
	private void setEvent() {
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(listOnItemClickListener);
		update_data.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
		// Only key code 84 on key-up searches; returning false lets the EditText still handle
		// every key, including Enter.
		keyword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				//回车键 66 屏幕中间搜索键 84  回车键暂时不处理

				if(keyCode==84){
					if(event.getAction()==KeyEvent.ACTION_UP){

						colseKey();
						search();
					}

				}
				return false;
			}
		});

		search_TextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				colseKey();
				search();
			}
		});


	}




	AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 0 is skipped and the rest are shifted down by one before reading the
			// adapter, e.g. a tap on position 3 opens adapter item 2; the detail screen gets the
			// goods id and the current searchtype.
			if(position-1>-1 ){
				GoodsBean goodsListBean = (GoodsBean)adapter.getItem(position-1);
				if(null !=  goodsListBean && goodsListBean.getId() != null){
					Intent in = new Intent(getApplicationContext(),GoodsDetailsActivity.class);
					in.putExtra("goodsid", goodsListBean.getId());
					in.putExtra("goodstype", searchtype);
					startActivity(in);
				}
			}
		}
	};
	/**
	 * Adapter of this screen's list; item clicks and load-more pages use it.
	 */
	GoodsListViewAdapter adapter = null;



	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager =null;

	}

	/** 请求搜索结果
	 * @param tag 1：首次加载；2：刷新；3：加载更多
	 */
	private  void fullDate(final int tag,final Map<String, String> map){
		// Runs on the pool thread: any exception or JSON error is printed and leaves the list
		// null, and the message is still sent, so the handler's failure branch ends the dialog or
		// the refresh state.
		manager.addTask(new Runnable() {
			public void run() {
				List<GoodsBean> goodsListBeans = null;
				try {
					HttpUtil httpUtil=new HttpUtil();
					// The endpoint is the ip string resource followed by the search path resource;
					// a null or empty reply is not parsed.
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_goodssearchlist)), map);
					if(res  !=null ){
						try {
							if(!"".equals(res)){
								goodsListBeans=JsonUtils.analyGoodsBeans(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message msg = mhandler.obtainMessage();
				msg.what = 100;
				msg.arg1 = tag;
				msg.obj = goodsListBeans;
				mhandler.sendMessage(msg);
			}
		});
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		if (isNetworkConnected(getApplicationContext())) {
			offset=1;
			currentMap.put("keyword", keyword.getText().toString());
			// Refresh sends pageNo 0, while the first load, search and retry send 1.
			currentMap.put("pageNo", String.valueOf(0));
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(2,currentMap);
		} else {
			listView.stopRefresh();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if (isNetworkConnected(getApplicationContext())) {
			if (adapter == null) {
				// no page is shown yet, so load page one instead
				onRefresh();
				return;
			}
			// offset goes up before the request; the handler decrements it again if the page comes
			// back empty.
			offset++;
			currentMap.put("keyword", keyword.getText().toString());
			currentMap.put("pageNo", offset+"");
			currentMap.put("pageSize", ""+count);
			fullDate(3,currentMap);
		} else {
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	/**
	 * 停止刷新，设置刷新时间
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The last update time is kept in shared preferences under key "2"; if it is older than 3
		// minutes (3*60*1000 = 180000 ms) that time is shown formatted, otherwise the fixed label,
		// and then the current time is stored for the next call.
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(), "2");
		long nowTime = System.currentTimeMillis();
		if(nowTime-time>3*60*1000){
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		}else{
			listView.setRefreshTime("刚刚");
		}
		SharePerfenceUtil.setUpdateTime(getApplicationContext(), System.currentTimeMillis(), "2");
	}
	/**
	 * Reloads page one for the intent keyword in a new map, so the searchtype entry and the box
	 * text are not sent; it runs whatever the network state.
	 */
	public void getData(){
		offset=1;
		currentMap = new HashMap<String, String>();
		currentMap.put("pageNo", "1");
		currentMap.put("keyword", keyWordStr);
		currentMap.put("pageSize", String.valueOf(count));
		fullDate(1,currentMap);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		// Retry uses the text currently in the box. The dialog
		// opens before the network check, so the offline path closes it through handler.
		case R.id.update_data:
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				offset=1;
				currentMap.put("pageNo", "1");
				currentMap.put("keyword", keyword.getText().toString());
				currentMap.put("pageSize", String.valueOf(count));
				fullDate(1,currentMap);
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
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
	/**
	 * Handles only message 0: a one-shot Timer waits 500 ms, cancels itself and closes the
	 * progress dialog from the timer's thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);
				break;
			}
		};
	};
}
