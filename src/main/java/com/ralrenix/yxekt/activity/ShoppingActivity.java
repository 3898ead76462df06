/*
 * Shopping home screen that loads five sections from the server and keeps an ad banner rotating.
 * onCreate binds the views and, when online, queues five requests on a shared thread pool: ads,
 * two category lists, recommendation rows and recommended goods. Each worker replaces one list
 * field and posts a numeric code to the main-thread handler, which shows or hides the matching
 * section from that field. A scheduler started in onStart posts ScrollTask every four seconds to
 * advance currentItem and page the banner, and onStop shuts it down. The refresh button reloads
 * everything, or shows cached ads when offline, while search, cart and order actions launch other
 * screens.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.GoodsCusGroupGridViewAdapter;
import com.ralrenix.yxekt.adapter.GoodsListAdapter;
import com.ralrenix.yxekt.adapter.HomeClassAdapter;
import com.ralrenix.yxekt.adapter.MypageAdapter;
import com.ralrenix.yxekt.beans.AdvertisementBean;
import com.ralrenix.yxekt.beans.ClassBeans;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.beans.GoodsClassTuiJianBean;
import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.db.HomeSqliteHelper;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.utils.UpdateUtil;
import com.ralrenix.yxekt.view.CusGroupGridView;
import com.ralrenix.yxekt.view.CusGroupListView;
import com.ralrenix.yxekt.view.MyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import junit.runner.Version;

import org.json.JSONException;

/**
 * Implements OnClickListener so that onClick near the end serves the search, cart and order icons
 * registered in setEvent.
 */
public class ShoppingActivity extends StsActivity implements OnClickListener {
	/**
	 * Created anew by showPictByTurns on every onStart and shut down in onStop, so a banner timer
	 * runs only while the screen is started.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * Gets an adapter over goodsListBeans only in the offline branch of updateData; its item
	 * clicks go to listOnItemClickListener.
	 */
	private CusGroupListView listView;

	/**
	 * Read by the list click listener and by updateData's offline branch, which needs it non-empty
	 * before showing cached content.
	 */
	private List<GoodsListBean> goodsListBeans = new ArrayList<GoodsListBean>();
	/**
	 * Replaced whole, either by the getImgData worker or by sqliteHelper.getAd offline; the
	 * handler, setPoint, initviewpage and ViewOnClick all read whichever list the field holds at
	 * that moment.
	 */
	List<AdvertisementBean> advertisementBeans = new ArrayList<AdvertisementBean>();
	
	private EditText keyword;

	/**
	 * While this is showing, a touch on the activity plays the select_up animation on
	 * localViewGroup and drops the reference.
	 */
	PopupWindow popupWindow;
	ViewGroup localViewGroup;
	/**
	 * Shared pool taken in onCreate; every loader checks it for null and skips its request if it
	 * is missing.
	 */
	private ThreadPoolManager manager;
	HomeClassAdapter homeClassAdapter;
	TextView update_data,scoreOrderTextView;
	/**
	 * show_noNetwork is hidden when a load starts online and shown when offline with no cached
	 * content.
	 */
	RelativeLayout show_noData,show_noNetwork;
	private String searchName;
	
	/**
	 * One ImageView per ad, rebuilt by each initviewpage call and handed to the pager adapter.
	 */
	ArrayList<View> viewlist;
	MyViewPager goods_viewpager;
	ImageView textView;
	ViewGroup group;
	/**
	 * One dot per ad, built by setPoint; null until the first ads load, which ScrollTask checks
	 * before touching it.
	 */
	ImageView[] textViews;
	ImageView m_searchImageView,shopping_car_ImageView,shopping_order_ImageView;
	ImageView shopping_tuijian1_ImageView,shopping_tuijian2_ImageView;
	FrameLayout home_FrameLayout;
	
	WindowManager wm;
	ArrayAdapter<CharSequence> adpter;
	UpdateUtil updateUtil;
	Version versionBean;
	private String cityName;
	private GoodsListAdapter adapter;
	
	/**
	 * Local store that updateData reads cached ads from when there is no network.
	 */
	HomeSqliteHelper sqliteHelper;
	/** 图片轮播当前位置 */
	private int currentItem = 0; 

	String type = "0";
	int adindex = -1;
	
	/**学霸的分类列表*/
	List<ClassBeans> xuebaGoodsClassList = new ArrayList<ClassBeans>();
	/**生活的分类列表*/
	List<ClassBeans> shengHuoGoodsClassList = new ArrayList<ClassBeans>();
	/**推荐的分类列表*/
	List<GoodsClassTuiJianBean> tuiJianGoodsClassList = new ArrayList<GoodsClassTuiJianBean>();
	
	/**推荐商品列表*/
	List<GoodsBean> tuiJianGoodsList = new ArrayList<GoodsBean>();
	
	/**
	 * Shows tuiJianGoodsList through the adapter built in handler case 51; item clicks open goods
	 * details.
	 */
	CusGroupGridView shopping_goods_CusGroupGridView;
	/**
	 * Each recommendation row is a scroll view wrapping a LinearLayout that showTuiJianView
	 * empties and refills.
	 */
	HorizontalScrollView shopping_tuijian1_HorizontalScrollView,shopping_tuijian2_HorizontalScrollView;
	LinearLayout shopping_tuijian1_LinearLayout,shopping_tuijian2_LinearLayout;
	
	/**
	 * init must bind views before the loaders run and before setEvent, because the handler cases
	 * and the listeners dereference those fields. Offline, only the toast and the no-network panel
	 * appear until a refresh.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping);
		// 获取线程池
		manager = ThreadPoolManager.getInstance();

		init();

		// Any exception from the connectivity check or from queuing a task is only logged, so
		// setEvent still runs.
		try {
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getImgData();
				getXueBaClassList();
				getShengHuoClassList();
				getTuijianClassList();
				getTuijianGoodsList();
			} else {
				showToast(getString(R.string.not_connect_net));
				show_noNetwork.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		setEvent();
	}

	/**
	 * Binds every view field by id, so it has to follow setContentView; it also opens the local
	 * store with this activity as context.
	 */
	private void init() {
		
		shopping_goods_CusGroupGridView = (CusGroupGridView)findViewById(R.id.shopping_goods_CusGroupGridView);
		shopping_tuijian1_HorizontalScrollView = (HorizontalScrollView)findViewById(R.id.shopping_tuijian1_HorizontalScrollView);
		shopping_tuijian2_HorizontalScrollView = (HorizontalScrollView)findViewById(R.id.shopping_tuijian2_HorizontalScrollView);
		shopping_tuijian1_LinearLayout = (LinearLayout)findViewById(R.id.shopping_tuijian1_LinearLayout);
		shopping_tuijian2_LinearLayout = (LinearLayout)findViewById(R.id.shopping_tuijian2_LinearLayout);
		
		listView = (CusGroupListView) findViewById(R.id.search_goods_listView);

		home_FrameLayout = (FrameLayout) findViewById(R.id.home_FrameLayout);

		keyword = (EditText) findViewById(R.id.shopping_EditText);

		group = (ViewGroup) findViewById(R.id.home_goods_viewGroup);

		goods_viewpager = (MyViewPager) findViewById(R.id.shopping_ads_viewpager);
		
		sqliteHelper = new HomeSqliteHelper(this);

		shopping_order_ImageView = (ImageView) findViewById(R.id.shopping_order_ImageView);
		shopping_car_ImageView = (ImageView) findViewById(R.id.shopping_car_ImageView);
		
		/**推荐位广告*/
		shopping_tuijian1_ImageView = (ImageView)findViewById(R.id.shopping_tuijian1_ImageView);
		shopping_tuijian2_ImageView = (ImageView)findViewById(R.id.shopping_tuijian2_ImageView);

		m_searchImageView = (ImageView) findViewById(R.id.m_searchImageView);

		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);

		update_data = (TextView) findViewById(R.id.update_data);

		scoreOrderTextView = (TextView)findViewById(R.id.scoreOrderTextView);
		
		
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

	}

	/**
	 * Starts a fresh banner timer each time the screen becomes visible, paired with the shutdown
	 * in onStop.
	 */
	@Override
    protected void onStart() {
        super.onStart();
        showPictByTurns();
    }
	/**
	 * A shut-down executor accepts no new tasks, which is why showPictByTurns builds a new one on
	 * each start.
	 */
	@Override
    public void onStop() {
        // 停止任务调度,让所有没启动的线程，都不要启动
        scheduledExecutorService.shutdown();
        super.onStop();
    }
	/**
	 * Wires the refresh button, goods list, search, cart and order icons, the Enter-key search and
	 * the recommended-goods grid.
	 */
	private void setEvent() {
		update_data
				.setOnClickListener(updateOnClickListener);

		listView.setOnItemClickListener(listOnItemClickListener);

		m_searchImageView.setOnClickListener(this);
		
		shopping_car_ImageView.setOnClickListener(this);
		shopping_order_ImageView.setOnClickListener(this);
		
		revampSoftKeyboardButton();
		
		shopping_goods_CusGroupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)  
			{
				// Checks the position against the current list, since a worker may have replaced
				// tuiJianGoodsList after the grid's adapter was built; an item without an id opens
				// nothing.
				if(tuiJianGoodsList != null && tuiJianGoodsList.size() > position   
						&& tuiJianGoodsList.get(position) != null && tuiJianGoodsList.get(position).getId() != null){
					
					startActivity(new Intent(ShoppingActivity.this,GoodsDetailsActivity.class)
					.putExtra("goodsid",tuiJianGoodsList.get(position).getId()));
				}
			}
		});
	}

	/**获取学霸-课本币分类列表*/
	private void getXueBaClassList() {
		// Runs on the pool: posts an empty parameter map and, on a non-empty reply, replaces the
		// field with the parsed list. On a null or empty reply or a JSONException the previous
		// list stays, and code 21 is posted anyway so the handler can decide visibility from
		// whatever the field holds.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					String res = httpUtil
							.doPost(getString(R.string.ip)
									.concat(getString(R.string.url_class_xb)),
									pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								xuebaGoodsClassList = JsonUtils
										.analyGoodsclassBeans(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Message.obtain takes a pooled message; only the code is set, because the
					// data travels through the field.
					Message msg = Message.obtain();
					msg.what = 21;
					handler.sendMessage(msg);
				}
			});
		}
	}
	/**获取生活-课本币分类列表*/
	private void getShengHuoClassList() {
		// Same flow as the other category loader, against the life-category URL, posting code 31.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					String res = httpUtil
							.doPost(getString(R.string.ip)
									.concat(getString(R.string.url_class_shenghuo)),
									pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								shengHuoGoodsClassList = JsonUtils
										.analyGoodsclassBeans(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.what = 31;
					handler.sendMessage(msg);
				}
			});
		}
	}
	
	/**获取课本币-推荐位商品*/
	private void getTuijianClassList() {
		// Same flow, parsed into recommendation groups that each carry an icon and a goods list;
		// posts code 41.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					String res = httpUtil
							.doPost(getString(R.string.ip)
									.concat(getString(R.string.url_class_tuijian)),
									pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								tuiJianGoodsClassList = JsonUtils
										.analyGoodsClassTuiJianBeans(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.what = 41;
					handler.sendMessage(msg);
				}
			});
		}
	}
	
	/**获取课本币商品列表*/
	private void getTuijianGoodsList() {
		// Same flow, parsed into goods beans for the grid; posts code 51.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					String res = httpUtil
							.doPost(getString(R.string.ip)
									.concat(getString(R.string.url_goods_tuijian)),
									pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								tuiJianGoodsList = JsonUtils
										.analyGoodsBeans(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.what = 51;
					handler.sendMessage(msg);
				}
			});
		}
	}

	// 刷新监听事件
	private OnClickListener updateOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			updateData();
		}
	};

	// 列表数据项监听事件
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		// Type "1" opens GoodsInfoActivity with only goods_id; any other type, null included,
		// opens GoodsDetailsActivity with goodsid and goods_id both set to the same id. Example:
		// type "1" with id "7" sends goods_id "7" alone.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (goodsListBeans.get(position) != null) {
				Intent in = new Intent();
				if(goodsListBeans.get(position).getType() != null && goodsListBeans.get(position).getType().equals("1")){
					in.setClass(getApplicationContext(),GoodsInfoActivity.class);
				}else{
					in.setClass(getApplicationContext(),GoodsDetailsActivity.class);
					in.putExtra("goodsid", goodsListBeans.get(position).getId());
				}
				in.putExtra("goods_id", (goodsListBeans.get(position))
						.getId());
				startActivity(in);
			}
			
		}
	};
	
	/**
	 * Main-thread dispatcher for worker results. The codes are 11 for ads, 21 and 31 for the
	 * category lists, 41 for the recommendation rows, 51 for the recommended goods grid, 0 to
	 * dismiss the progress dialog (the ads case sends it), 100 for a banner page switch and 201 to
	 * save state. Each worker posts its code whether or not the request succeeded, so each case
	 * chooses between showing and hiding its section.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The handler is built with the no-argument constructor while the activity is constructed
		// on the main thread, so it is bound to the main looper and these cases can touch views.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 11:
				// A load counts as successful only when the first element carries result "000";
				// the status of the whole reply sits on element 0.
				if (advertisementBeans != null && advertisementBeans.size() > 0 && advertisementBeans.get(0) != null
						&& advertisementBeans.get(0).getResult() != null
						&& advertisementBeans.get(0).getResult().equals("000")) {
					// A single ad hides the dot row, and two or more show it; for example, three
					// ads give three dots in a visible row.
					if (advertisementBeans.size() == 1) {
						group.setVisibility(View.GONE);
					} else {
						group.setVisibility(View.VISIBLE);
					}
					// initviewpage runs before setPoint; the page listener only fires on later
					// page changes, and by then setPoint has built textViews.
					initviewpage();
					setPoint();
				}
				// The ads reply, whatever it holds, closes the dialog a refresh has opened.
				handler.sendEmptyMessage(0);
				break;
				
			case 21:/**学霸-课本币 分类 展示*/
				// On failure both the title and the icon block are hidden, so an empty category
				// leaves no blank heading.
				if (xuebaGoodsClassList != null && xuebaGoodsClassList.size() > 0 && xuebaGoodsClassList.get(0) != null
						&& xuebaGoodsClassList.get(0).getResult() != null
						&& xuebaGoodsClassList.get(0).getResult().equals("000")) {
					findViewById(R.id.shopping_xbtitle_TextView).setVisibility(View.VISIBLE);/*标题展示*/
					findViewById(R.id.shopping_xbLinearLayout).setVisibility(View.VISIBLE);/*布局展示*/
					// Slots are filled by position: three here, six in the next case. A slot past
					// the list's end is left as it is.
					showClassIconView(xuebaGoodsClassList, 0, (ImageView)findViewById(R.id.shopping_xueba1_ImageView));/*第1个*/
					showClassIconView(xuebaGoodsClassList, 1, (ImageView)findViewById(R.id.shopping_xueba2_ImageView));/*第2个*/
					showClassIconView(xuebaGoodsClassList, 2, (ImageView)findViewById(R.id.shopping_xueba3_ImageView));/*第3个*/
				}else{
					findViewById(R.id.shopping_xbtitle_TextView).setVisibility(View.GONE);/*标题*/
					findViewById(R.id.shopping_xbLinearLayout).setVisibility(View.GONE);/*布局*/
				}
				break;
			case 31:/**生活-课本币 分类展示*/
				// The life section has six fixed slots, filled from list positions 0 to 5.
				if (shengHuoGoodsClassList != null && shengHuoGoodsClassList.size() > 0 && shengHuoGoodsClassList.get(0) != null
						&& shengHuoGoodsClassList.get(0).getResult() != null
						&& shengHuoGoodsClassList.get(0).getResult().equals("000")) {
					findViewById(R.id.shopping_shenghuotitle_TextView).setVisibility(View.VISIBLE);/*标题展示*/
					findViewById(R.id.shopping_shenghuoLinearLayout).setVisibility(View.VISIBLE);/*布局展示*/
					showClassIconView(shengHuoGoodsClassList, 0, (ImageView)findViewById(R.id.shopping_shenghuo1_1_ImageView));/*第1个*/
					showClassIconView(shengHuoGoodsClassList, 1, (ImageView)findViewById(R.id.shopping_shenghuo1_2_ImageView));/*第2个*/
					showClassIconView(shengHuoGoodsClassList, 2, (ImageView)findViewById(R.id.shopping_shenghuo2_1_ImageView));/*第3个*/
					showClassIconView(shengHuoGoodsClassList, 3, (ImageView)findViewById(R.id.shopping_shenghuo2_2_ImageView));/*第4个*/
					showClassIconView(shengHuoGoodsClassList, 4, (ImageView)findViewById(R.id.shopping_shenghuo2_3_ImageView));/*第5个*/
					showClassIconView(shengHuoGoodsClassList, 5, (ImageView)findViewById(R.id.shopping_shenghuo2_4_ImageView));/*第6个*/
				}else{
					findViewById(R.id.shopping_shenghuotitle_TextView).setVisibility(View.GONE);/*标题*/
					findViewById(R.id.shopping_shenghuoLinearLayout).setVisibility(View.GONE);/*布局*/
				}
				break;
			case 41:/**课本币 推荐位商品展示*/
				// After the shared check, each row is tested on its own: row 1 needs element 0
				// with an icon and at least one goods item, and row 2 also needs a second element.
				// A row that fails its own test keeps its current visibility.
				if (tuiJianGoodsClassList != null && tuiJianGoodsClassList.size() > 0 && tuiJianGoodsClassList.get(0) != null
						&& tuiJianGoodsClassList.get(0).getResult() != null
						&& tuiJianGoodsClassList.get(0).getResult().equals("000")) {
					if(tuiJianGoodsClassList.get(0) != null && tuiJianGoodsClassList.get(0).getIcon() != null 
							&& tuiJianGoodsClassList.get(0).getGoodsBeanList() != null && tuiJianGoodsClassList.get(0).getGoodsBeanList().size() > 0){
						shopping_tuijian1_ImageView.setVisibility(View.VISIBLE);/*广告展示*/
						ImageLoader.getInstance().displayImage(tuiJianGoodsClassList.get(0).getIcon(), shopping_tuijian1_ImageView, Constant.optionsoptions);
						shopping_tuijian1_HorizontalScrollView.setVisibility(View.VISIBLE);/*商品展示*/
						showTuiJianView(shopping_tuijian1_HorizontalScrollView, shopping_tuijian1_LinearLayout, tuiJianGoodsClassList.get(0).getGoodsBeanList());
					}
					if(tuiJianGoodsClassList.size()>1 && tuiJianGoodsClassList.get(1) != null && tuiJianGoodsClassList.get(1).getIcon() != null 
							&& tuiJianGoodsClassList.get(1).getGoodsBeanList() != null && tuiJianGoodsClassList.get(1).getGoodsBeanList().size() > 0){
						shopping_tuijian2_ImageView.setVisibility(View.VISIBLE);/*图标2*/
						ImageLoader.getInstance().displayImage(tuiJianGoodsClassList.get(1).getIcon(), shopping_tuijian2_ImageView, Constant.optionsoptions);
						shopping_tuijian2_HorizontalScrollView.setVisibility(View.VISIBLE);/*商品2*/
						showTuiJianView(shopping_tuijian2_HorizontalScrollView, shopping_tuijian2_LinearLayout, tuiJianGoodsClassList.get(1).getGoodsBeanList());
					}
				}else{
					// The failure branch finds the same four views by id instead of through the
					// bound fields.
					findViewById(R.id.shopping_tuijian1_ImageView).setVisibility(View.GONE);/*广告1*/
					findViewById(R.id.shopping_tuijian2_ImageView).setVisibility(View.GONE);/*广告2*/
					findViewById(R.id.shopping_tuijian1_HorizontalScrollView).setVisibility(View.GONE);/*布局1*/
					findViewById(R.id.shopping_tuijian2_HorizontalScrollView).setVisibility(View.GONE);/*布局2*/
				}
				break;
			case 51:/**课本币 推荐商品展示*/
				if (tuiJianGoodsList != null && tuiJianGoodsList.size() > 0 && tuiJianGoodsList.get(0) != null
						&& tuiJianGoodsList.get(0).getResult() != null
						&& tuiJianGoodsList.get(0).getResult().equals("000")) 
				{
					shopping_goods_CusGroupGridView.setVisibility(View.VISIBLE);/*商品展示*/
					// A fresh adapter is built over the current list on every code 51, so a
					// refresh replaces the grid contents.
					GoodsCusGroupGridViewAdapter goodsadapter = new GoodsCusGroupGridViewAdapter(ShoppingActivity.this, tuiJianGoodsList);
					shopping_goods_CusGroupGridView.setAdapter(goodsadapter);
				}
				else
				{
					shopping_goods_CusGroupGridView.setVisibility(View.GONE);/*商品隐藏*/
				}
				
				break;
			// Waits 500 ms on a Timer thread, cancels that timer from inside its only task, then
			// stops the progress dialog.
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);
				break;
			// Pages to the index ScrollTask just chose, then queues code 190 after a random delay
			// of 200 to 999 ms, because nextInt(800) yields 0 to 799.
			case 100:
				goods_viewpager.setCurrentItem(currentItem); 
				handler.sendEmptyMessageDelayed(190, new Random().nextInt(800)+200);
				break;
			// Code 201 stores a true flag through SharePerfenceUtil.
			case 201:
				SharePerfenceUtil.saveState(
						getApplicationContext(), true);
				
				break;
			}
		}
		
		/**显示推荐商品视图
		 * @param shopping_tuijianView 水平可滑动控件
		 * @param shopping_tuijianLinearLayout 滑动内容框
		 * */
		private void showTuiJianView(HorizontalScrollView shopping_tuijianView,LinearLayout shopping_tuijianLinearLayout,List<GoodsBean> tuijianList){
			
			// Rows from an earlier load are cleared first, so each call shows only this list. Null
			// entries are skipped. A missing name or label leaves the layout's default
			// text, and an item without an id gets no click listener.
			if(tuijianList != null && tuijianList.size() != 0){
				if(shopping_tuijianLinearLayout != null){
					shopping_tuijianLinearLayout.removeAllViews();
				}
				View childView;
				for (int i = 0; i < tuijianList.size(); i++) 
				{
					if(tuijianList.get(i) != null){
						childView = LayoutInflater.from(ShoppingActivity.this).inflate(R.layout.item_goods_horizontalscrollview_tuijian, null);
						ImageView item_goodsimg_ImageView = (ImageView)childView.findViewById(R.id.item_goodsimg_ImageView);/*商品图片*/
						TextView item_goodsname_TextView = (TextView)childView.findViewById(R.id.item_goodsname_TextView);/*商品名称*/
						TextView item_goodslabel_TextView = (TextView)childView.findViewById(R.id.item_goodslabel_TextView);/*商品标签*/
						if(tuijianList.get(i).getIcon() != null){
							ImageLoader.getInstance().displayImage(tuijianList.get(i).getIcon(), item_goodsimg_ImageView, Constant.optionsoptions);
						}else{
							item_goodsimg_ImageView.setImageResource(R.drawable.nopicture);
						}
						if(tuijianList.get(i).getName() != null){
							item_goodsname_TextView.setText(tuijianList.get(i).getName());
						}
						if(tuijianList.get(i).getLabel() != null){
							item_goodslabel_TextView.setText(tuijianList.get(i).getLabel());
						}
						if(tuijianList.get(i).getId() != null){
							// The listener captures the index and this list reference, not the
							// bean, so it reads the element again when clicked.
							childView.setOnClickListener(new horizontalOnclick(i, tuijianList));
						}
						if(shopping_tuijianLinearLayout != null){
							shopping_tuijianLinearLayout.addView(childView);
						}
					}
				}
			}
		}
		
		/**显示分类图标
		 * @param datalist 图标链接列表
		 * @param index 分类展示图标 1,2,3...
		 * @param showView 展示的ImageView
		 * */
		private void showClassIconView(final List<ClassBeans> datalist,final int index,ImageView showView){
			// An index of -1 or past the list's end, an empty list or a missing view is ignored. An
			// entry without an id or icon shows the placeholder and gets no click handler. The click
			// captures the list and index and opens that category's goods list with querytype "1".
			if(datalist != null && datalist.size() > index && showView != null && index != -1){
				if(datalist.get(index) != null && datalist.get(index).getId() != null && datalist.get(index).getIcon() != null){
					ImageLoader
					.getInstance()
					.displayImage(datalist.get(index).getIcon(), showView, Constant.optionsoptions);
					showView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							/*加载分类列表*/
							startActivity(new Intent(ShoppingActivity.this,GoodsListActivity.class)
							.putExtra("id", datalist.get(index).getId()).putExtra("querytype",  "1"));
						}
					});
				}else{
					showView.setImageResource(R.drawable.nopicture);
				}
			}
		}
		// Opens goods details for the captured index in the list passed to showTuiJianView, not
		// the current tuiJianGoodsList field.
		class horizontalOnclick implements OnClickListener
		{
			int chooseindex = -1;
			List<GoodsBean> ctuijianList;
			public horizontalOnclick(int chooseindex,List<GoodsBean> tuijianList){
				this.chooseindex = chooseindex;
				this.ctuijianList = tuijianList;
			}
			@Override
			public void onClick(View v) {
				if(chooseindex != -1 && ctuijianList != null && ctuijianList.get(chooseindex) != null){
					startActivity(new Intent(ShoppingActivity.this,GoodsDetailsActivity.class)
					.putExtra("goodsid",ctuijianList.get(chooseindex).getId()));
				}
			}
		}
	};
    
    /**
     * When the popup is showing, plays the select_up animation and queues a pool task that sleeps
     * 400 ms before sending code 211. The reference is cleared at once, so a second touch does not
     * repeat this. The event always goes on to the default handling.
     */
    @Override
 	public boolean onTouchEvent(MotionEvent event) {
 		if (popupWindow != null && popupWindow.isShowing()) {
 			localViewGroup.startAnimation(AnimationUtils.loadAnimation(
 					getApplicationContext(), R.anim.select_up));

 			manager.addTask(new Runnable() {

 				@Override
 				public void run() {
 					try {
 						Thread.sleep(400);
 					} catch (InterruptedException e) {
 						e.printStackTrace();
 					}
 					handler.sendEmptyMessage(211);
 				}
 			});

 			popupWindow = null;

 		}
 		return super.onTouchEvent(event);
 	}
    /**
     * 执行轮播图切换任务
     */
    public void showPictByTurns() {
        // The first tick comes after 1 second and then every 4 seconds at a fixed rate. The
        // scheduler thread never touches views itself; it posts ScrollTask to the handler so the
        // work runs on the main thread.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        //每隔4秒钟切换一次图片
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.post(new ScrollTask());
            }
        }, 1, 4, TimeUnit.SECONDS);
    }
    
    /**
     * 轮播图片切换任务
     */
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            // Runs on the main thread, posted there by the scheduler. Until setPoint has built
            // textViews there are no dots to update, so the tick is skipped.
            synchronized (goods_viewpager) {
                // 广告尚未加载完成时跳过本次切换
                if (textViews == null) {
                    return;
                }
                // Marks the dot for the page now shown and clears the others, then advances the
                // index for the next page.
                for (int i = 0; i < textViews.length; i++) {
                    textViews[currentItem].setImageResource(R.drawable.home_img_point_yes);
                    if (currentItem != i ) {
                        textViews[i].setImageResource(R.drawable.home_img_point_no);
                    }
                }

                // Wraps at the last ad: with three ads currentItem goes 0, 1, 2, then back to 0,
                // and case 100 pages the banner there.
                if (textViews.length - 1 > currentItem) {
                    currentItem++;
                } else {
                    currentItem = 0;
                }
                handler.sendEmptyMessage(100);
            }
        }
    }
    
	private void updateData() {
		// The dialog opens first. Online, the ads reply posts code 0 through case 11, which closes
		// it; offline with nothing cached, code 0 is sent directly below.
		startProgressDialog();
		// An online refresh reloads the ads, the three category lists and the recommended goods
		// grid, as onCreate loads them.
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			getImgData();
			getXueBaClassList();
			getShengHuoClassList();
			getTuijianClassList();
			getTuijianGoodsList();
		} else {
			
			// Offline, cached ads replace the field, and cached content is shown only when both
			// the goods list and the cached ads are non-empty.
			advertisementBeans = sqliteHelper.getAd();
			
			if (goodsListBeans.size() > 0 && advertisementBeans.size() > 0) {
				show_noNetwork.setVisibility(View.GONE);

				adapter = new GoodsListAdapter(this, goodsListBeans);

				listView.setAdapter(adapter);
				
				if (advertisementBeans != null&& advertisementBeans.size() != 0) {
					if (advertisementBeans.size() == 1) {
						group.setVisibility(View.GONE);
					} else {
						group.setVisibility(View.VISIBLE);
					}
					initviewpage();
					setPoint();
				}
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(0);
			}
		}

	}

	// 回车按钮监听
	private void revampSoftKeyboardButton() {
		// Acts only on Enter key-up, so one press searches once. Returning false lets the EditText
		// process the key as well.
		keyword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					colseKey();
					search();
				}
				return false;
			}
		});
	}

	/**
	 * 搜索
	 */
	private void search() {

		// Empty text shows a toast instead of opening search; in both cases the box is cleared
		// afterwards. A non-empty query opens SearchActivity with searchtype "1".
		searchName = keyword.getText().toString();
		if (searchName != null && !"".equals(searchName)) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), SearchActivity.class);
			intent.putExtra("keyword", searchName);
			intent.putExtra("searchtype", "1");
			startActivity(intent);
		} else {
			showToast(getString(R.string.str_searchno));
		}
		keyword.setText("");

	}

	/**
	 * 广告点位置缓存
	 */
	private void setPoint() {
		// One dot is created per ad, with the first highlighted. The dots of an earlier load are
		// removed first.
		group.removeAllViews();
		// The array is sized to the ads list, so the dot count always matches the pages
		// initviewpage builds from that same list.
		textViews = new ImageView[advertisementBeans.size()];

		for (int i = 0; i < advertisementBeans.size(); i++) {
			textView = new ImageView(this);
			textView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// The 8 px right padding spaces the dots apart.
			textView.setPadding(0, 0, 8, 0);
			textViews[i] = textView;
			if (i == 0) {
				textViews[i]
						.setImageResource(R.drawable.home_img_point_yes);
			} else {
				textViews[i]
						.setImageResource(R.drawable.home_img_point_no);
			}
			group.addView(textViews[i]);
		}
	}

	/**
	 * 广告栏初始化
	 */
	private void initviewpage() {
		
		try {
			// The banner frame is sized to the screen width with a 3:8 height ratio using integer
			// math, so a 1080 px screen gives 1080 * 3 / 8 = 405 px. A failure here is logged and
			// the frame keeps its size.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					width, width * 3 / 8
					);
			home_FrameLayout.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 载入广告图片视图缓存
		viewlist = new ArrayList<View>();
		for (int i = 0; i < advertisementBeans.size(); i++) {
			// Each page stretches its image to fill the frame and gets a ViewOnClick holding its
			// index into advertisementBeans.
			ImageView view = new ImageView(getApplicationContext());

			LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			view.setScaleType(ImageView.ScaleType.FIT_XY);

			view.setLayoutParams(layout);
			view.setOnClickListener(new ViewOnClick(i));

			ImageLoader
					.getInstance()
					.displayImage(
							advertisementBeans.get(i)
									.getImg_url(),
							view, Constant.optionsoptions);
			viewlist.add(view);

		}

		// A new adapter replaces any pages from an earlier load.
		MypageAdapter adapter = new MypageAdapter(viewlist);

		goods_viewpager.setAdapter(adapter);

		goods_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the dots and currentItem in step with a manual swipe, so the timer
				// continues from the page the user chose.
				for (int i = 0; i < textViews.length; i++) {
					textViews[position]
							.setImageResource(R.drawable.home_img_point_yes);
					if (position != i) {
						textViews[i]
								.setImageResource(R.drawable.home_img_point_no);
					}
				}
				currentItem = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 广告at栏目
	 */
	private void getImgData() {

		// Same worker flow as the category loaders, but it sends ad_type "3" and posts code 11.
		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("ad_type", "3");
					String res = httpUtil
							.doPost(getString(R.string.ip)
									.concat(getString(R.string.url_ads)),
									pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								advertisementBeans = JsonUtils
										.analyAdvertisement(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.what = 11;
					handler.sendMessage(msg);
				}
			});
		}
	}

	// 广告点击跳转
	class ViewOnClick implements OnClickListener {
		int currentId = -1;

		public ViewOnClick(int id) {
			currentId = id;
		}

		@Override
		public void onClick(View v) {
			// A null link type throws inside the try and is only logged, as is a failed start.
			// Type "1" opens goods details, type "2" activity details, type "3" opens the notice
			// page with the link content as its URL, and type "-2" sends ACTION_VIEW for the link
			// URI in a new task.
			if (currentId != -1 && advertisementBeans != null && advertisementBeans.get(currentId) != null) {
				try {
					Intent in = new Intent();
					if(advertisementBeans.get(currentId).getAd_linktype().equals("1") && advertisementBeans.get(currentId).getId() != null){
						in.setClass(ShoppingActivity.this, GoodsDetailsActivity.class);
						in.putExtra("goodsid", advertisementBeans.get(currentId).getId());
						startActivity(in);
					}else if(advertisementBeans.get(currentId).getAd_linktype().equals("2") && advertisementBeans.get(currentId).getId() != null){
						in.setClass(ShoppingActivity.this, JiFenHuodDongDetailActivty.class);
						in.putExtra("id", advertisementBeans.get(currentId).getId());
						startActivity(in);
					}else if(advertisementBeans.get(currentId).getAd_linktype().equals("3") && advertisementBeans.get(currentId).getAd_linkcontent() != null){
						in.setClass(ShoppingActivity.this, NoticeDetailsActivity.class);
						in.putExtra("noticeurl", advertisementBeans.get(currentId).getAd_linkcontent());
						startActivity(in);
					}else if(advertisementBeans.get(currentId).getAd_linktype().equals("-2") && advertisementBeans.get(currentId).getAd_linkcontent() != null){
						in.setAction(Intent.ACTION_VIEW);
						in.setData(Uri.parse(advertisementBeans.get(currentId).getAd_linkcontent()));
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(in);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hides the keyboard using the search box's window token.
	 */
	private void colseKey() {
		// 关闭软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0); // 隐藏键盘
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down calls exitSystem and is consumed. Other keys reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitSystem();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The search icon hides the keyboard before searching, the same way the Enter key does. Order
	 * and cart open only when validLogin returns true.
	 */
	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.m_searchImageView:
			colseKey();
			search();
			break;
		case R.id.shopping_order_ImageView:
			if (validLogin()) {
				startActivity(new Intent(ShoppingActivity.this,MyOrderActivity.class));
			}
			break;
		case R.id.shopping_car_ImageView:
			if (validLogin()) {
				startActivity(new Intent(ShoppingActivity.this, MyShopCarActivity.class));
			}
			break;
		}
	}
}
