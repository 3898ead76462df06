/*
 * Shows a paged list of goods fetched over HTTP, with pull-to-refresh, load-more and a category
 * picker. Each request runs on the shared thread pool and posts its parsed result to mhandler,
 * which updates the list on the main thread. A tag in the message tells the handler what to do: 1
 * for a first or category load, 2 for a refresh, 3 for load more. currentMap carries the request
 * parameters from one call to the next, and offset tracks the page last asked for. A broadcast
 * receiver reloads page one when a category is picked, and it restores the picker's look when the
 * popup closes.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.GoodsListViewAdapter;
import com.ralrenix.yxekt.beans.ClassBeans;
import com.ralrenix.yxekt.beans.GoodsBean;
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

public class GoodsListActivity extends StsActivity implements XListView.IXListViewListener, View.OnClickListener {
	
	
	ThreadPoolManager  manager;	//线程池管理类
	RelativeLayout show_noData,show_noNetwork;
	
	/**
	 * Static, so it is shared by every instance of this activity. onLoadMore reads it as null to
	 * mean no page is shown yet.
	 */
	static GoodsListViewAdapter adapter;	//适配器
	XListView listView;		//下拉ListView
	ImageView img_class;	//分类button图片
	
	/**
	 * Reset to 1 by refresh and getData, raised before each load-more request, and lowered again
	 * when that page comes back empty. For example, after page 1 a load more asks for page 2; if
	 * page 2 is empty, offset drops back to 1.
	 */
	private int offset = 1;	 //当前页码
	private int count = 10;	//加载条数
	
	List<GoodsBean> tempgoodsListBeans;
	TextView text_class,update_data;	//分类Button标题
	
	/**
	 * An empty value means no category filter, and onCreate and getData then send no queryid.
	 * onRefresh and onLoadMore only check for null, so they send an empty id as queryid.
	 */
	String classType = "";	//标记类型
	/**
	 * Sent as querytype with every list request. A value of "2" also sets type to "2" for the
	 * category request.
	 */
	String queryType = "1"; //查询类型
	private LinearLayout back_LinearLayout,layout_class;
	String title;	//标题
	String type = "1";
	
	/**
	 * Reused across requests, so parameters from earlier calls stay in it. fullDate adds querytype
	 * to it on the pool thread, and getData replaces it with a fresh map.
	 */
	Map<String,String> currentMap  =new HashMap<String,String>();	//和请求列表时参数
	List<ClassBeans> goodsClass = new ArrayList<ClassBeans>();
	List<ClassBeans> areaClass = new ArrayList<ClassBeans>();
	
	
	
	
	AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			// Position 0 is ignored, and every other position is shifted down by one to index the
			// adapter. For example, row position 3 opens adapter item 2.
			if(position-1 > -1)
			{
				GoodsBean goodsListBean = (GoodsBean)adapter.getItem(position-1);
				if(goodsListBean != null && goodsListBean.getId()!= null )
				{
					Intent in = new Intent(getApplicationContext(),GoodsDetailsActivity.class);
					
					in.putExtra("goodsid", goodsListBean.getId());
					startActivity(in);
				}
			}
		}
		
	};
	
	
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.goods_list);
		manager = ThreadPoolManager.getInstance();
		getIntentData();
		initView();
		registerBoradcastReceiver();
		// When online, the category list and the first page are requested in parallel. Otherwise
		// only the no-network page is shown.
		if(isNetworkConnected(getApplicationContext()))
		{
			startProgressDialog();
			getGoodsClassList();
			show_noNetwork.setVisibility(View.GONE);
			currentMap.put("pageNo", "1");
			currentMap.put("pageSize", String.valueOf(count));
			if(classType != null && !"".equals(classType))
			{
				currentMap.put("queryid", classType);
			}
			fullDate(1,currentMap);
		}else
		{
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
		
	}
	 
	 /**
	    * 获取intent传递值
	    */
	    
	    private void getIntentData()
	    {
	    	Intent in = getIntent();
			// Each extra is read only when present, so a missing extra keeps the field's default.
			if(in.hasExtra("id"))
			{
				classType = getIntent().getStringExtra("id");
			}
			
			if(in.hasExtra("name"))
			{
				title = getIntent().getStringExtra("name");
			}
			
			if(in.hasExtra("querytype"))
			{
				queryType = getIntent().getStringExtra("querytype");
				// Only "2" changes type; any other value leaves the category request at type "1".
				if(queryType.equals("2"))
				{
					type = "2";
				}
			}
	    }
	    
	    private void initView()
	    {
	    	listView = (XListView)findViewById(R.id.goods_listView);
	    	back_LinearLayout = (LinearLayout)findViewById(R.id.back_LinearLayout);
	    	layout_class = (LinearLayout)findViewById(R.id.layout_class);
	    	text_class = (TextView)findViewById(R.id.text_class);
	    	img_class = (ImageView) findViewById(R.id.img_class);
	    	show_noData = (RelativeLayout)findViewById(R.id.show_noData);	//无数据显示页面呢
	    	show_noNetwork = (RelativeLayout)findViewById(R.id.show_noNetwork);	//无网络页面
	    	update_data = (TextView)findViewById(R.id.update_data);  //单击重新联网
	    	
	    	text_class.setTextColor(Color.parseColor(getString(R.color.color_black)));	//设置默认为黑色
	    	
	    	if(title != null && !"".equals(title))
	    	{
	    		text_class.setText(""+title);
	    	}
	    	
	    	setEvent();
	    }
	   
	    private void setEvent()
	    {
	    	listView.setPullLoadEnable(true);	//上拉选项
	    	listView.setXListViewListener(this);	//设置监听
	    	listView.setOnItemClickListener(listOnItemClickListener);
	    	layout_class.setOnClickListener(this);
	    	update_data.setOnClickListener(this);
	    	back_LinearLayout.setOnClickListener(this);
	    }
	
	    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration done in onCreate.
		unregisterReceiver(broadcastReceiver);
		manager = null;
	}
		    
		/**
		    * 刷新列表，tag 代表当前刷新类型：1：第一次加载 2：下拉刷新 3：上拉加载更多
		    */
	     private void fullDate(final int tag, final Map<String,String> map){
			// Any exception, or a response that is empty or fails to parse, leaves goodsListBeans
			// null. The handler treats that as no data, and message 100 is posted in every case.
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					List<GoodsBean> goodsListBeans = null;
					// Written into the caller's map on every call, so currentMap keeps it for
					// later requests.
					map.put("querytype", queryType);
					try {
						HttpUtil httpUtil = new HttpUtil();
						String res = httpUtil.doPost(getString(R.string.ip)
								+ getString(R.string.url_goodslist), map);
						if (res != null && !("").equals(res)){
							try {
								goodsListBeans = JsonUtils.analyGoodsBeans(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					 Message message = mhandler.obtainMessage();
					 message.what = 100;	//列表请求返回
					 message.arg1 = tag;	 //将刷新类型传过去
					 message.obj = goodsListBeans;
					 mhandler.sendMessage(message);
				}
			});
		}
	
	     
	     @Override
	     public void onRefresh() {
	     	if(isNetworkConnected(getApplicationContext()))
			{
	     		// A refresh always restarts at page 1 with tag 2, which replaces the adapter
	     		// instead of adding to it.
	     		offset = 1;
				if(classType != null)
				{
					currentMap.put("queryid", classType);
				}
				currentMap.put("pageNo", "1");
				currentMap.put("pageSize", String.valueOf(count));
				fullDate(2,currentMap);
	     	}else
	     	{
	     		listView.stopRefresh();
				showToast(getString(R.string.net_work_not_use));
	     	}
	     }
	 
	     @Override
	     public void onLoadMore() {
	     	if(isNetworkConnected(getApplicationContext()))
			{
	     		if (adapter == null) {
	     			// no page is shown yet, so load page one instead
	     			onRefresh();
	     			return;
	     		}
	     		if(classType != null)
				{
					currentMap.put("queryid", classType);
				}
	     		// For example, offset 1 becomes 2 and the request asks for pageNo "2".
	     		offset = offset + 1;
				currentMap.put("pageNo",""+offset);
				currentMap.put("pageSize", ""+count);
				fullDate(3,currentMap);
	     	}else
	     	{
	     		listView.stopLoadMore();
				showToast(getString(R.string.net_work_not_use));
	     	}
	     }
	     
	     Handler mhandler = new Handler(){
	    	 @Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		switch (msg.what) {
				//列表请求返回，tag 代表本次刷新属于哪次刷新
				case 100:
					int tag = msg.arg1;	 //获取刷新类型
					List<GoodsBean> result = (List<GoodsBean>)msg.obj;
					// Success needs a non-empty list whose first element is non-null and carries
					// result "000". Only that first element's result is checked.
					if(result != null && result.size() != 0 && result.get(0) != null && result.get(0).getResult() != null && result.get(0).getResult().equals("000"))
					{
						show_noData.setVisibility(View.GONE);
						
						tempgoodsListBeans = result;
						if(tag == 2)
						{
							// The new adapter holds only this page, so any pages loaded before are
							// dropped.
							adapter = new GoodsListViewAdapter(getApplicationContext(),result ,"1");
							listView.setAdapter(adapter);
							onLoad();
						}
						else if(tag == 1)
						{
							if(result.size() != 0 && result != null)
							{
								adapter = new GoodsListViewAdapter(getApplicationContext(),result ,"1");
								listView.setAdapter(adapter);
								stopProgressDialog();
								onLoad();
							}else
							{
								adapter = new GoodsListViewAdapter(getApplicationContext(),null ,"1");
								listView.setAdapter(adapter);
							}
							
							
						}else if(tag == 3)
						{
							// Load more appends to the current adapter; onLoadMore loads page one
							// instead while there is none.
							if(adapter != null)
							{
								// The new page is passed to the existing adapter, which is then
								// told to redraw.
								adapter.setMoreMerchantInfo(result);
								adapter.notifyDataSetChanged();
								onLoad();
							}
							
						}
					}	
					else{
						// On failure, a refresh shows a toast and keeps the current list. A load
						// more undoes its offset increment, so the next attempt asks for the same
						// page again. A first load shows the no-data page and detaches the adapter
						// from the list.
						if(tag == 2){
							showToast(getString(R.string.goods_not_data));
							onLoad();
						}else if(tag == 3)
						{
							offset--;
							showToast(getString(R.string.goods_not_more_data));
							onLoad();
						}
						else
						{
							show_noData.setVisibility(View.VISIBLE);
							stopProgressDialog();
							listView.setAdapter(null);
						}
					}
					break;
					
					
				//分类列表请求返回
				case 600:
					// Runs once the category list has arrived. It looks for the category whose id
					// equals classType, records its index and shows its name. It is skipped when
					// classType is empty or the literal "null".
					if(classType != null && !classType.equals("") )
					{
						if(!classType.equals("null"))
						{
							if(goodsClass != null && goodsClass.size() != 0 && goodsClass.get(0) != null && goodsClass.get(0).getResult() != null && goodsClass.get(0).getResult().equals("000") )
							{
								for(int i = 0; i< goodsClass.size();i++)
								{
									if(goodsClass.get(i) != null && goodsClass.get(i).getId().equals(classType))
									{
										classindex = i;
										if(text_class != null && goodsClass.get(i).getName() != null)
										{
											text_class.setText(goodsClass.get(i).getName());
										}
										break;
									}
								}
							}
							
						}
					}
					break;
				//延时关闭进度框
				case 0:
					// Closes the progress dialog after a 500 ms delay. The timer cancels itself
					// after its single run.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							stopProgressDialog();
						}
					}, 500);
					break;
				default:
					break;
				}
	    	}
	     };
	     
	     /**
	      * 停止加载，重设刷新时间
	      */
	     private void onLoad(){
			listView.stopRefresh();
			listView.stopLoadMore();
			// Shows when the list was last updated and then stores the current time under key "2".
			// If the stored time is more than 180000 ms (3 minutes) old, it is formatted and
			// shown; otherwise the label reads "刚刚". For example, a time stored 300000 ms ago is
			// shown as a formatted time.
			long time = SharePerfenceUtil.getUpdateTime(
					getApplicationContext(), "2");
			long nowTime = System.currentTimeMillis();
			if (nowTime - time > 180000L)
				listView.setRefreshTime(StringUtil.pareHMSData(time));
			else
				listView.setRefreshTime("刚刚");
			SharePerfenceUtil.setUpdateTime(getApplicationContext(),
					System.currentTimeMillis(), "2");
		}
	     
	     /**
	      * 注册广播
	      */
	     public void registerBoradcastReceiver() {
	 		// One action reports a category choice and the other reports that the category popup
	 		// closed.
	 		IntentFilter intentFilter = new IntentFilter();
	 		intentFilter.addAction("com.ralrenix.yxekt.classical_goods");  //分类
	 		intentFilter.addAction("com.ralrenix.yxekt.merchant_show");	//消失弹出
	 		registerReceiver(broadcastReceiver, intentFilter);
	     }
	     private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

				@Override
	            public void onReceive(Context context, Intent intent) {
	                String action = intent.getAction();
	                if (action.equals("com.ralrenix.yxekt.classical_goods")) {
	                	startProgressDialog();
	                	String name = intent.getStringExtra("name");
	                	// Only type "0" reloads the list. Type "3" is accepted but does nothing.
	                	if("0".equals(intent.getStringExtra("type")))
	                	{
	                		if(isNetworkConnected(getApplicationContext()))
		                	{
	                			classType = intent.getStringExtra("id");
	                			// Defaults to -1 when the sender gives no index.
	                			classindex = intent.getIntExtra("index", -1);
			                	text_class.setText(""+name);
			                	getData();
		                	}else
		                	{
		                		showToast(getString(R.string.net_work_not_use));
		                		stopProgressDialog();
		                	}
	                	}else if("3".equals(intent.getStringExtra("type")))
	                	{

	                	}
	                }else if(action.equals("com.ralrenix.yxekt.merchant_show"))
					 {
						 if(intent.hasExtra("type"))
						 {
							 String type = intent.getStringExtra("type");
							 if(type != null && !type.equals(""))
							 {
								 // Type "0" puts back the down arrow and black text that the
								 // layout_class click changed.
								 if(type.equals("0"))
								 {
									 img_class.setImageResource(R.drawable.card_down);
									 text_class.setTextColor(Color.parseColor(getString(R.color.color_black)));
								}
							 }
						 }
					 }
	            }
	     };
	     
	     /**
	      * The fresh map drops parameters left from earlier requests, such as an old queryid. The
	      * page-one load is then sent with tag 1, so the adapter is replaced.
	      */
	     public void getData() {
	    		offset = 1;
	    		currentMap = new HashMap<String,String>();
	    		currentMap.put("pageNo", "1");
	    		if(!"".equals(classType) && classType != null)
	    		{
	    			currentMap.put("queryid", classType);
	    		}
	    		currentMap.put("pageSize", String.valueOf(count));
	    		fullDate(1,currentMap);
			}
	     /**
	      * Holds -1 while no category is matched, and is passed to showClassPop as the current
	      * selection.
	      */
	     int classindex = -1 ;
	     /**
	      * Does nothing when manager is null. goodsClass is replaced on the pool thread only when
	      * the response parses. Message 600 is posted even when the request fails.
	      */
	     private void getGoodsClassList()
	 	  {
	 	    	if(manager != null)
	 	    	{
	 	    		manager.addTask(new Runnable()
	 	    		{
	 	    			@Override
	 	    			public void run() 
	 	    			{
	 	    				HttpUtil httpUtil = new HttpUtil();
	 	    				Map<String,String> pram = new HashMap<String,String>();
	 	    				if(type != null)
	 	    				{
	 	    					 pram.put("type", type);
	 	    				}
	 	    				String res = httpUtil.doPost(getString(R.string.ip)+getString(R.string.url_goodsclasslist), pram);
	 	    				if(res != null &&  !("").equals(res))
	 	    				{
	 	    					 try {
	 	    						 goodsClass = JsonUtils.analyGoodsAllClassBeans(res);
	 			    			} catch (JSONException e) {
	 			    				e.printStackTrace();
	 							}
	 	    				}
	 	    				
	 	    				mhandler.sendEmptyMessage(600);
	 	    			}
	 	    		});
	 	    	}
	 		 
	 	  }

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Finishes only on the key-down event, so the back key's key-up event is left to the
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {				
				finish();
				return true;
			}
			// Back finishes the activity; every other key gets the default handling.
			return super.onKeyDown(keyCode, event);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries after the no-network page in the same way as onCreate, but it keeps any entries
		// already in currentMap.
		case R.id.update_data:
			startProgressDialog();
		  	if(isNetworkConnected(getApplicationContext()))
		  	{
		  		getGoodsClassList();
				show_noNetwork.setVisibility(View.GONE);
				currentMap.put("pageNo", "1");
				currentMap.put("pageSize", String.valueOf(count));
				fullDate(1,currentMap);
		  	}else
		  	{
		  		show_noNetwork.setVisibility(View.VISIBLE);
		  		// Message 0 closes the progress dialog after a short delay.
		  		mhandler.sendEmptyMessage(0);
		  	}
			break;
		case R.id.back_LinearLayout:
			finish();
			break;
		case R.id.layout_class:
			// Opens the popup only once categories have loaded. It then switches the arrow up and
			// the text to the theme colour until the close broadcast resets them.
			if(goodsClass != null && goodsClass.size() > 0 )
			{
				showClassPop(findViewById(R.id.layout_menu),goodsClass,"0",classindex);
				img_class.setImageResource(R.drawable.card_up);
				text_class.setTextColor(Color.parseColor(getString(R.color.color_theme)));
			}else
			{
				showToast(getString(R.string.str_classno));
			}
			
			break;
		default:
			break;
		}
	}
	 
	 	
}
