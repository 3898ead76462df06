/*
 * Builds the home screen: a banner carousel of ads, a menu grid, a two-line notice ticker, an
 * activity list and the user's card list. Each section is fetched by a Runnable queued on the
 * shared ThreadPoolManager, which swaps in a parsed list and sends a message code (11, 21, 31, 41,
 * 51) to the Handler; the Handler shows a section only when the first bean's result is "000" and
 * may queue a write of that list to HomeSqliteHelper. With no network, cards, ads and menus are
 * read from that cache instead. A scheduler started in onStart and shut down in onStop drives the
 * carousel, and each banner step also triggers the next notice rotation.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.CardsListViewAdapter;
import com.ralrenix.yxekt.adapter.GoodsListAdapter;
import com.ralrenix.yxekt.adapter.HomeHuoDongListViewAdapter;
import com.ralrenix.yxekt.adapter.HomeMenusAdapter;
import com.ralrenix.yxekt.adapter.MypageAdapter;
import com.ralrenix.yxekt.beans.AdvertisementBean;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.beans.HomeHuoDongBean;
import com.ralrenix.yxekt.beans.HomeMenuBean;
import com.ralrenix.yxekt.beans.KeyManagerBean;
import com.ralrenix.yxekt.beans.SchoolNoticeBean;
import com.ralrenix.yxekt.beans.VersionBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.db.HomeSqliteHelper;
import com.ralrenix.yxekt.db.KeySqliteHelper;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.utils.UpdateUtil;
import com.ralrenix.yxekt.view.CusGroupListView;
import com.ralrenix.yxekt.view.MyGridView;
import com.ralrenix.yxekt.view.MyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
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

import org.json.JSONException;

/**
 * 首页界面
 */
public class HomeActivity extends StsActivity implements View.OnClickListener {

	private static final int SCANNIN_GREQUEST_CODE = 111;// 二维码固定编码

	ViewGroup group;
	MyViewPager goods_viewpager;

	LinearLayout home_noticemove_LinearLayout, home_notice_LinearLayout;// 上下滚动TextView
	MyGridView gridview_class;
	/**
	 * Each of these lists is replaced as a whole by a background task when its response parses,
	 * then read by the matching Handler case; an empty response or a JSONException leaves the
	 * previous list in place, but the message is still sent.
	 */
	private List<HomeMenuBean> HomeMenuBeanListBeans = new ArrayList<HomeMenuBean>();// 主页栏目数据
	private List<SchoolNoticeBean> SchoolNoticeListBeans = new ArrayList<SchoolNoticeBean>();// 学校通知公告数据
	private List<HomeHuoDongBean> HomeHuoDongBeanListBeans = new ArrayList<HomeHuoDongBean>();// 活动信息数据
	private List<CardsBean> CardBeanListBeans = new ArrayList<CardsBean>();// 卡片信息数据
	/**
	 * After handleNoticeBeans this is the same list object as SchoolNoticeListBeans, not a copy.
	 */
	private List<SchoolNoticeBean> SchoolNoticeTopListBeans = new ArrayList<SchoolNoticeBean>();// 学校通知公告置顶数据
	HomeSqliteHelper sqliteHelper;

	PopupWindow popupWindow;

	TextView homenotice_titlehead1_TextView, homenotice_title1_TextView;
	TextView homenotice_titlehead2_TextView, homenotice_title2_TextView;
	UpdateUtil updateUtil;

	CusGroupListView home_huodong_CusGroupListView;// 活动
	CusGroupListView home_card_CusGroupListView;// 卡片
	ViewGroup localViewGroup;

	private ThreadPoolManager manager;

	LinearLayout home_nocard_LinearLayout;
	WindowManager wm;

	RelativeLayout show_noData, show_noNetwork;
	TextView update_data;

	private ScheduledExecutorService scheduledExecutorService;

	HomeMenusAdapter homeClassAdapter;
	ArrayAdapter<CharSequence> adpter;

	private String cityName;// 城市名
	private String userName;
	HomeHuoDongListViewAdapter huodongadapter = null;
	CardsListViewAdapter cardsListViewAdapter = null;
	List<AdvertisementBean> advertisementBeans = new ArrayList<>();//广告
	FrameLayout home_FrameLayout;
	/**
	 * Shared by ScrollTask, which advances it, onPageSelected, which syncs it to a swiped page,
	 * and setPoint, which resets it to 0.
	 */
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * One indicator dot per ad, built by setPoint; it stays null until ads are first shown, so
	 * ScrollTask checks for null before using it.
	 */
	ImageView[] textViews;
	ImageView textView;
	ArrayList<View> viewlist;
	String type = "0";
	int adindex = -1;
	private GoodsListAdapter adapter;
	VersionBean versionBean;
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before getHomeNetData, because the fetch path uses the views and
		// sqliteHelper that init assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		manager = ThreadPoolManager.getInstance();
		init();
		getHomeNetData();
		// The translucent status and navigation bar flags are only added when validSdkVersion
		// returns true.
		if (validSdkVersion()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		showSelectRole();
	}

	/**
	 * 初始化控件信息,设置监听
	 */
	private void init() {
		home_noticemove_LinearLayout = (LinearLayout) findViewById(R.id.home_noticemove_LinearLayout);
		home_notice_LinearLayout = (LinearLayout) findViewById(R.id.home_notice_LinearLayout);
		homenotice_titlehead1_TextView = (TextView) findViewById(R.id.homenotice_titlehead1_TextView);
		homenotice_titlehead2_TextView = (TextView) findViewById(R.id.homenotice_titlehead2_TextView);
		homenotice_title1_TextView = (TextView) findViewById(R.id.homenotice_title1_TextView);
		homenotice_title2_TextView = (TextView) findViewById(R.id.homenotice_title2_TextView);
		home_huodong_CusGroupListView = (CusGroupListView) findViewById(R.id.home_huodong_CusGroupListView);
		home_card_CusGroupListView = (CusGroupListView) findViewById(R.id.home_card_CusGroupListView);
		home_nocard_LinearLayout = (LinearLayout) findViewById(R.id.home_nocard_LinearLayout);
		// Hidden until a card result decides between the card list and the bind prompt.
		home_nocard_LinearLayout.setVisibility(View.GONE);
		home_FrameLayout = (FrameLayout) findViewById(R.id.home_FrameLayout);
		group = (ViewGroup) findViewById(R.id.home_goods_viewGroup);
		goods_viewpager = (MyViewPager) findViewById(R.id.home_goods_viewpager);
		// Used both to read the cache when offline and to store fresh ads, menus and cards from
		// the Handler.
		sqliteHelper = new HomeSqliteHelper(this);
		gridview_class = (MyGridView) findViewById(R.id.gridview_class);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		// The retry view reruns the whole home fetch through updateData.
		update_data.setOnClickListener(updateOnClickListener);
		wm = this.getWindowManager();
		setEvent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		showPictByTurns();
	}

	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();

	}

	@SuppressWarnings("deprecation")
	private void setEvent() {
		home_huodong_CusGroupListView.setOnItemClickListener(huoDongListOnItemClickListener);
		gridview_class.setOnItemClickListener(gridView_ItemClickListener);
		home_nocard_LinearLayout.setOnClickListener(this);
		home_notice_LinearLayout.setOnClickListener(this);
		// Read once during setup and not refreshed on later resumes.
		cityName = SharePerfenceUtil.getLocationInfo(getApplicationContext())
				.getName();
		home_card_CusGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Checks the position against the current list size, because the list may have
				// been replaced by a later card fetch since the adapter was built.
				if (CardBeanListBeans != null && CardBeanListBeans.size() > position
						&& CardBeanListBeans.get(position) != null && CardBeanListBeans.get(position).getId() != null) {
					startActivity(new Intent(HomeActivity.this, CardDetailActivity.class).putExtra("cardId", CardBeanListBeans.get(position).getId()));
				}
			}
		});
	}

	AdapterView.OnItemClickListener gridView_ItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Grid positions map to fixed screens; positions 0 to 3 open only when validLogin
			// returns true, position 7 opens without a login check, and every other position does
			// nothing.
			switch (arg2) {
				case 0:
					//卡片管理
					if (validLogin())
					startActivity(new Intent(HomeActivity.this, CardsManageActivity.class));
					break;
				case 1:
					//卡片充值
					if (validLogin())
					startActivity(new Intent(HomeActivity.this, CardRechargeActivity.class));
					break;
				case 2:
					// 预约
					if (validLogin())
					startActivity(new Intent(HomeActivity.this, CardYuyueActivity.class));
					break;
				case 3:
					if (validLogin())
					startActivity(new Intent(HomeActivity.this, CardLoan4StudentActivity.class));
					break;
				case 4:// 钥匙绑定
					// The key prompt is shown only when no key is stored, or the first stored key
					// has a null id; if a key exists, the tap does nothing.
					KeySqliteHelper keyHelper = new KeySqliteHelper(HomeActivity.this);
					List<KeyManagerBean> beans = keyHelper.getAllKeys();
					if (beans == null || beans.size() <= 0 || beans.get(0).getKeyId() == null)
						showTips(getString(R.string.str_getkey), getString(R.string.str_getkeytips), KeyManagerActivity.class);
					break;
				case 7:
					//积分商城
					startActivity(new Intent(HomeActivity.this, JiFenStoreActivity.class));
					break;
				default:
					break;
			}
		}
	};

	/***
	 * 活动列表点击,跳转到活动详情.
	 */
	private AdapterView.OnItemClickListener huoDongListOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

			// The whole bean is passed as a Serializable extra, so it must have both an id and an
			// activity URL before the detail screen is opened.
			if (HomeHuoDongBeanListBeans != null
					&& HomeHuoDongBeanListBeans.size() > 0
					&& HomeHuoDongBeanListBeans.get(arg2) != null
					&& HomeHuoDongBeanListBeans.get(arg2).getId() != null
					&& HomeHuoDongBeanListBeans.get(arg2).getHuodong_url() != null) {
				Intent in = new Intent();
				in.setClass(getApplicationContext(),
						JiFenHuodDongDetailActivty.class);
				in.putExtra("huodongbean", (Serializable) HomeHuoDongBeanListBeans.get(arg2));

				startActivity(in);

			}
		}
	};


	/**
	 * 获取主页栏目列表
	 */
	private void getHomeMenusList() {
		// If manager is null, no request is made and message 21 is never sent.
		if (manager != null)
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					String res = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.url_home_menus)), pram);
					if (res != null && !"".equals(res)) {
						try {
							HomeMenuBeanListBeans = JsonUtils.analyHomeMenusList(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The message is sent even on failure, so case 21 re-checks whatever list is
					// current and can hide the grid.
					Message msg = Message.obtain();
					msg.what = 21;
					handler.sendMessage(msg);
				}
			});
	}

	/**
	 * 数据请求会调器.处理从服务器拉取的数据.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:// 延迟关闭进度框
					// Closes the progress dialog after 500 ms through a one-shot Timer that
					// cancels itself once it fires.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							timer.cancel();
							stopProgressDialog();
						}
					}, 500);
					break;
				case 11:// 广告
					// A result of "000" on the first bean is the success marker, and the same test
					// is used for menus, notices, activities and cards.
					if(advertisementBeans!=null&&advertisementBeans.size() > 0
							&&advertisementBeans.get(0)!=null
							&&advertisementBeans.get(0).getResult()!=null&&advertisementBeans.get(0).getResult().equals("000")){
						// A single ad needs no indicator dots, so the dot row is hidden; with two
						// or more it is shown.
						if(advertisementBeans.size()==1)
							group.setVisibility(View.GONE);
						else
							group.setVisibility(View.VISIBLE);
						// The cache write is skipped while Constant.dbadlocked is set, and it runs
						// as a queued task so the database is not touched on the UI thread.
						if (!Constant.dbadlocked&&manager!=null) {
							manager.addTask(new Runnable() {
								@Override
								public void run() {
									sqliteHelper.addAd(advertisementBeans);
								}
							});
						}
						// initviewpage rebuilds the pages first, then setPoint rebuilds the dots
						// and resets currentItem to 0, so the carousel restarts from the first ad.
						initviewpage();
						setPoint();
					}
					break;
				case 21:// 主页栏目
					if (HomeMenuBeanListBeans.size() > 0&&HomeMenuBeanListBeans.get(0)!=null
							&&HomeMenuBeanListBeans.get(0).getResult()!=null&&HomeMenuBeanListBeans.get(0).getResult().equals("000")) {
						gridview_class.setVisibility(View.VISIBLE);
						homeClassAdapter = new HomeMenusAdapter(getApplicationContext(), HomeMenuBeanListBeans, wm);
						gridview_class.setAdapter(homeClassAdapter);
						// More than six menus use four columns, otherwise three; for example 8
						// menus give two rows of four, while 5 menus give two rows of three.
						if (HomeMenuBeanListBeans.size() > 6)
							gridview_class.setNumColumns(4);
						else
							gridview_class.setNumColumns(3);
						if (!Constant.DBMENULOCKED&&manager!=null) {
							manager.addTask(new Runnable() {

								@Override
								public void run() {
									sqliteHelper.addMenu(HomeMenuBeanListBeans);
								}
							});
						}
					} else
						gridview_class.setVisibility(View.GONE);
					stopProgressDialog();
					break;
				case 31:// 通知公告
					if (SchoolNoticeListBeans.size() > 0&&SchoolNoticeListBeans.get(0)!=null
								&&SchoolNoticeListBeans.get(0).getResult()!=null&&SchoolNoticeListBeans.get(0).getResult().equals("000")) {
						home_notice_LinearLayout.setVisibility(View.VISIBLE);
						// handleNoticeBeans must run first, because showNoticesView reads the top
						// list that it assigns.
						handleNoticeBeans();
						showNoticesView();
					} else
						home_notice_LinearLayout.setVisibility(View.GONE);
					break;
				case 41:// 活动信息
					if (HomeHuoDongBeanListBeans != null
							&& HomeHuoDongBeanListBeans.size() > 0&&HomeHuoDongBeanListBeans.get(0)!=null
									&&HomeHuoDongBeanListBeans.get(0).getResult()!=null&&HomeHuoDongBeanListBeans.get(0).getResult().equals("000")) {
						home_huodong_CusGroupListView.setVisibility(View.VISIBLE);
						huodongadapter = new HomeHuoDongListViewAdapter(HomeActivity.this, HomeHuoDongBeanListBeans);
						home_huodong_CusGroupListView.setAdapter(huodongadapter);
					} else
						home_huodong_CusGroupListView.setVisibility(View.GONE);
					break;
				case 51:// 卡片
					// When the card result fails or is empty, the list is hidden and the bind-card
					// prompt is shown instead.
					if (CardBeanListBeans.size() > 0&&CardBeanListBeans.get(0)!=null
							&&CardBeanListBeans.get(0).getResult()!=null
							&&CardBeanListBeans.get(0).getResult().equals("000")) {
						home_card_CusGroupListView.setVisibility(View.VISIBLE);
						home_nocard_LinearLayout.setVisibility(View.GONE);
						cardsListViewAdapter = new CardsListViewAdapter(HomeActivity.this, CardBeanListBeans);
						home_card_CusGroupListView.setAdapter(cardsListViewAdapter);
						if(!Constant.DBCARDSLOCKED&&manager!=null)
							manager.addTask(new Runnable() {
								@Override
								public void run() {
									sqliteHelper.addCardsData(CardBeanListBeans);
								}
							});
					}else {
						home_card_CusGroupListView.setVisibility(View.GONE);
						home_nocard_LinearLayout.setVisibility(View.VISIBLE);
					}
					stopProgressDialog();
					break;
				case 100:
					// Moves the carousel to the page ScrollTask chose, then schedules one notice
					// rotation after a random 200 to 999 ms (200 plus nextInt(800), which returns
					// 0 to 799).
					goods_viewpager.setCurrentItem(currentItem);
					handler.sendEmptyMessageDelayed(190, new Random().nextInt(800) + 200);
					break;
				case 190:
					// Notices rotate only when more than two were fetched; with one or two, the
					// view set by case 31 stays as it is.
					if (SchoolNoticeTopListBeans != null
							&& SchoolNoticeListBeans.size() > 2) {
						showNoticesView();
					}
					break;
				// Sent by versionUpdate when the server version string equals the installed one.
				case 201:// 不要更新
					SharePerfenceUtil.saveState(getApplicationContext(), true);
					break;
				case 202:// 需要更新
					// An UpdateUtil is built only when the fetched version is present.
					if(versionBean!=null&&versionBean.getVersion()!=null)
						updateUtil = new UpdateUtil(HomeActivity.this, versionBean);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The popup reference is cleared right away, so a second touch during the 400 ms delay
		// does not replay the select_up animation.
		if (popupWindow != null && popupWindow.isShowing()) {
			localViewGroup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.select_up));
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
	 * Marks the dot for the page about to be left, then advances currentItem with wrap-around;
	 * with 3 ads the index goes 0, 1, 2, 0, and the page move happens in case 100.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// Runs on the main thread, posted there by the scheduler; the page change itself is
			// posted to the handler as message 100 rather than made here.
			synchronized (goods_viewpager) {
				// 广告尚未加载时跳过本次轮播
				if (textViews == null || textViews.length == 0)
					return;
				// Sets the current dot on each pass and clears every other dot, so exactly one dot
				// is marked.
				for (int i = 0; i < textViews.length; i++) {
					textViews[currentItem].setImageResource(R.drawable.home_img_point_yes);
					if (currentItem != i) {
						textViews[i].setImageResource(R.drawable.home_img_point_no);
					}
				}
				if ((textViews.length - 1) > currentItem) {
					currentItem = (currentItem + 1);
				} else
					currentItem = 0;
				handler.sendEmptyMessage(100);
			}
		}
	}

	/**
	 * 循环滚动广告
	 */
	public void showPictByTurns() {
		// A fresh executor is made on each onStart because onStop shuts the previous one down, and
		// a shut-down executor cannot take new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当现有的app界面处于显示状态时，每4S轮播一次数据。
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				handler.post(new ScrollTask());
			}
		}, 1, 4, TimeUnit.SECONDS);
	}

	private void getYXNetData() {
		if (isNetworkConnected(getApplicationContext())) {
			if (manager != null)
				manager.addTask(new Runnable() {

					@Override
					public void run() {
						HttpUtil httpUtil = new HttpUtil();
						Map<String, String> pram = new HashMap<String, String>();
						// Requests the first page of 10 activities; the reply is handled by case
						// 41.
						pram.put("pageNo", "1");
						pram.put("pageSize", "10");
						String res = httpUtil.doPost(getString(R.string.ip)
								.concat(getString(R.string.url_huodongs)), pram);
						if (res != null && !"".equals(res)) {
							try {
								HomeHuoDongBeanListBeans = JsonUtils.analyHuoDongs(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						Message msg = Message.obtain();
						msg.what = 41;
						handler.sendMessage(msg);
					}
				});
		} else {
			// Offline, no request is made and the progress dialog is closed, so case 41 is not
			// reached.
			showToast(getString(R.string.net_work_not_use));
			stopProgressDialog();
		}
	}

	/**
	 * 获取校园通知公告
	 */
	private void getNoticeNetData() {
		if (isNetworkConnected(getApplicationContext())) {
			if (manager != null)
				manager.addTask(new Runnable() {

					@Override
					public void run() {
						HttpUtil httpUtil = new HttpUtil();
						Map<String, String> pram = new HashMap<String, String>();
						pram.put("pageNo", "1");
						// Asks for the first 8 notices, which the ticker shows two at a time.
						pram.put("pageSize", "8");
						String res = httpUtil.doPost(getString(R.string.ip)
								.concat(getString(R.string.url_notices)), pram);
						if (res != null && !"".equals(res)) {
							try {
								SchoolNoticeListBeans = JsonUtils.analySchoolNotices(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						Message msg = Message.obtain();
						msg.what = 31;
						handler.sendMessage(msg);
					}
				});
		} else {
			showToast(getString(R.string.net_work_not_use));
			stopProgressDialog();
		}
	}

	/**
	 * 获取卡绑定信息
	 */
	private void getCardNetData() {
		// The dialog is opened before the network check, so the offline branch must close it
		// again.
		startProgressDialog();
		if (isNetworkConnected(getApplicationContext())) {
			if (manager != null)
				manager.addTask(new Runnable() {

					@Override
					public void run() {
						HttpUtil httpUtil = new HttpUtil();
						Map<String, String> pram = new HashMap<String, String>();
						// The card query is keyed by the stored user id; onResume calls this only
						// when that id is not null.
						pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
						String res = httpUtil.doPost(getString(R.string.ip)
								.concat(getString(R.string.url_cardsinfo)), pram);
						if (res != null && !"".equals(res)) {
							try {
								CardBeanListBeans = JsonUtils.analyCards(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						Message msg = Message.obtain();
						msg.what = 51;
						handler.sendMessage(msg);
					}
				});
		} else {
			showToast(getString(R.string.net_work_not_use));
			stopProgressDialog();
		}
	}

	private View.OnClickListener updateOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			updateData();
		}
	};

	private void updateData() {
		getHomeNetData();
	}

	/**
	 * Online, this starts four independent requests whose replies can arrive in any order, each to
	 * its own Handler case; cards are fetched from onResume instead.
	 */
	private void getHomeNetData() {
		try {
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getAdImgData();
				getHomeMenusList();
				getNoticeNetData();
				getYXNetData();
				// 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, which fits in an int, so the version
				// check runs only when more than a week has passed since the time getVersionTime
				// returns.
				if (System.currentTimeMillis() - SharePerfenceUtil.getVersionTime(getApplicationContext()) > 7 * 24 * 60 * 60 * 1000)
					versionUpdate();
			} else {
				// Offline, the three cached lists are read in order; if one read throws, the lists
				// after it keep their current contents.
				stopProgressDialog();
				try {
					CardBeanListBeans = sqliteHelper.getCardsData();
					advertisementBeans = sqliteHelper.getAd();
					HomeMenuBeanListBeans = sqliteHelper.getMenus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (CardBeanListBeans.size() > 0) {//显示缓存的卡片信息
					home_card_CusGroupListView.setVisibility(View.VISIBLE);
					cardsListViewAdapter = new CardsListViewAdapter(this, CardBeanListBeans);
					home_card_CusGroupListView.setAdapter(cardsListViewAdapter);
				} else {
					home_card_CusGroupListView.setVisibility(View.GONE);
					home_nocard_LinearLayout.setVisibility(View.VISIBLE);
				}
				if (HomeMenuBeanListBeans != null && HomeMenuBeanListBeans.size() > 0) {
					gridview_class.setVisibility(View.VISIBLE);
					homeClassAdapter = new HomeMenusAdapter(getApplicationContext(), HomeMenuBeanListBeans, wm);
					gridview_class.setAdapter(homeClassAdapter);
					// The cached menu grid always uses four columns, unlike the online path, which
					// picks three or four by count.
					gridview_class.setNumColumns(4);
				} else
					gridview_class.setVisibility(View.GONE);
				// With no cached ads, the carousel is left as it was.
				if (advertisementBeans != null && advertisementBeans.size()!=0) {//广告有内容
					if(advertisementBeans.size()==1)
						group.setVisibility(View.GONE);
					else
						group.setVisibility(View.VISIBLE);
					initviewpage();
					setPoint();
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cards are refreshed on each resume when a user id is stored and the network is up, so
		// returning from the bind screen shows the new card.
		if (SharePerfenceUtil.getUserInfos(getApplicationContext()).getId() != null)
			if (isNetworkConnected(getApplicationContext()))
				getCardNetData();
	}

	/**
	 * 设置广告指示点
	 */
	private void setPoint() {
		group.removeAllViews();
		// Sized to the current ad list, so it must be rebuilt whenever advertisementBeans is
		// replaced; ScrollTask and onPageSelected index into it.
		textViews = new ImageView[advertisementBeans.size()];
		currentItem = 0;
		for (int i = 0; i < advertisementBeans.size(); i++) {
			textView = new ImageView(this);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Eight pixels of right padding separate the dots.
			textView.setPadding(0, 0, 8, 0);
			textViews[i] = textView;
			if (i == 0)
				textViews[i].setImageResource(R.drawable.home_img_point_yes);
			else
				textViews[i].setImageResource(R.drawable.home_img_point_no);
			group.addView(textViews[i]);
		}
	}

	/**
	 * 初始化viewpager页面
	 */
	private void initviewpage() {
		try {
			@SuppressWarnings("deprecation")
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// The banner keeps an 8:3 ratio from the screen width using integer math; for example,
			// a width of 1080 gives 1080 * 3 / 8 = 405 px of height.
			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width * 3 / 8);
			home_FrameLayout.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewlist = new ArrayList<View>();
		for (int i = 0; i < advertisementBeans.size(); i++) {
			ImageView view = new ImageView(getApplicationContext());
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(layout);
			// Each page gets a listener holding its own index, which ViewOnClick uses to look up
			// the ad when the page is tapped.
			view.setOnClickListener(new ViewOnClick(i));
			// The placeholder shows until ImageLoader replaces it with the downloaded image.
			view.setImageResource(R.drawable.no_icon);
			ImageLoader.getInstance().displayImage(advertisementBeans.get(i).getImg_url(), view, Constant.optionsoptions);
			viewlist.add(view);
		}
		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
		goods_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int postion) {
				// Keeps the dots and currentItem in step with manual swipes, so the next
				// auto-scroll continues from the page the user picked.
				for (int i = 0; i < textViews.length; i++) {
					textViews[postion].setImageResource(R.drawable.home_img_point_yes);
					if (postion != i) {
						textViews[i].setImageResource(R.drawable.home_img_point_no);
					}
				}
				currentItem = postion;
			}
		});
	}

	/**
	 * 获取广告信息
	 */
	private void getAdImgData() {
		if (manager != null)
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					// An ad_type of "2" selects home-page ads; the reply is handled by case 11.
					pram.put("ad_type", "2");// 首页广告
					String res = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.url_ads)), pram);
					if (res != null && !"".equals(res)) {
						try {
							advertisementBeans = JsonUtils.analyAdvertisement(res);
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


	private void handleNoticeBeans() {

		SchoolNoticeTopListBeans = SchoolNoticeListBeans;
	}

	/**
	 * Persists across rotations and is not reset when a new notice list arrives; the wrap checks
	 * in showNoticesView keep it in range if the list shrinks.
	 */
	int noticetopindex = 0;

	SchoolNoticeBean bean1, bean2;

	/**
	 * Takes the next two notices with wrap-around; with 5 notices the pairs are (0,1), (2,3),
	 * (4,0), (1,2), and so on. With a single notice, bean2 is null and showNoticeView hides the
	 * panel.
	 */
	protected void showNoticesView() {
		home_notice_LinearLayout.setVisibility(View.VISIBLE);
		if (SchoolNoticeTopListBeans != null
				&& SchoolNoticeTopListBeans.size() > 0) {
			if (noticetopindex >= SchoolNoticeTopListBeans.size())
				noticetopindex = 0;
			bean1 = SchoolNoticeTopListBeans.get(noticetopindex++);
			if (SchoolNoticeTopListBeans.size() > 1) {
				if (noticetopindex >= SchoolNoticeTopListBeans.size())
					noticetopindex = 0;
				bean2 = SchoolNoticeTopListBeans.get(noticetopindex++);
			} else bean2 = null;
			showAnimation();
		} else
			home_notice_LinearLayout.setVisibility(View.GONE);
	}

	/**
	 * The text is swapped only in onAnimationEnd, so the new pair appears after the move-up
	 * animation, using bean1 and bean2 as they are at that moment.
	 */
	private void showAnimation() {
		Animation shownotice = AnimationUtils.loadAnimation(this, R.anim.anm_home_notice_up);
		shownotice.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {
					showNoticeView(bean1, bean2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		home_noticemove_LinearLayout.startAnimation(shownotice);
	}

	public void showNoticeView(SchoolNoticeBean bean1, SchoolNoticeBean bean2) {
		// Both notices are needed; if either is null, the whole ticker is hidden rather than
		// showing one line.
		if (bean1 == null || bean2 == null)
			home_notice_LinearLayout.setVisibility(View.GONE);
		else {
			// Both labels default to the "new" text, and a notice type of "1" changes its label to
			// top and "2" to hot.
			homenotice_titlehead1_TextView.setText(getString(R.string.str_new));
			homenotice_titlehead2_TextView.setText(getString(R.string.str_new));
			if (bean1 != null
					&& bean1.getId() != null
					&& bean1.getNotice_title() != null) {
				if (bean1.getNotice_type().equals("1"))
					homenotice_titlehead1_TextView.setText(getString(R.string.str_top));
				else if (bean1.getNotice_type().equals("2"))
					homenotice_titlehead1_TextView.setText(getString(R.string.str_hot));
				homenotice_title1_TextView.setVisibility(View.VISIBLE);
				homenotice_titlehead1_TextView.setVisibility(View.VISIBLE);
				homenotice_title1_TextView.setText(bean1.getNotice_title());

			} else {
				homenotice_title1_TextView.setVisibility(View.GONE);
				homenotice_titlehead1_TextView.setVisibility(View.GONE);
			}
			if (bean2 != null
					&& bean2.getId() != null
					&& bean2.getNotice_title() != null) {
				if (bean2.getNotice_type().equals("1"))
					homenotice_titlehead2_TextView.setText(getString(R.string.str_top));
				else if (bean2.getNotice_type().equals("2"))
					homenotice_titlehead2_TextView.setText(getString(R.string.str_hot));
				homenotice_title2_TextView.setVisibility(View.VISIBLE);
				homenotice_titlehead2_TextView.setVisibility(View.VISIBLE);
				homenotice_title2_TextView.setText(bean2.getNotice_title());
			} else {
				homenotice_title2_TextView.setVisibility(View.GONE);
				homenotice_titlehead2_TextView.setVisibility(View.GONE);
			}
		}
	}

	private void versionUpdate() {
		if (manager != null)
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil req = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					// The POST carries no parameters, and a null or malformed reply is absorbed by
					// the catch below, which leaves versionBean as it was.
					String result = req.doPost(getString(R.string.ip).concat(getString(R.string.url_getversion)), pram);
					try {
						versionBean = JsonUtils.analyVersionResult(result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Needs both a download path and a version before comparing.
					if (versionBean != null && versionBean.getPath() != null && versionBean.getVersion() != null)
						try {
							// Plain string equality, so any difference from the installed version,
							// whether higher or lower, sends 202.
							if (getClientVersion().equals(versionBean.getVersion()))
								handler.sendEmptyMessage(201);
							else
								handler.sendEmptyMessage(202);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
				}
			});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			exitSystem();
			return true;
		}
		// Back is consumed here; every other key gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View arg0) {
		// The notice row opens the full notice list, and the no-card prompt opens card binding.
		switch (arg0.getId()) {
		case R.id.home_notice_LinearLayout:
			startActivity(new Intent(this, NoticeActivity.class));
			break;
		case R.id.home_nocard_LinearLayout://绑定卡(跳转到卡绑定界面)
			startActivity(new Intent(this, CardBindActivity.class));
			break;
		default:
			break;
		}
	}

	class ViewOnClick implements View.OnClickListener {

		/**
		 * -1 is a sentinel for no index; the listener acts only when it was given a real page
		 * index.
		 */
		int currentId = -1;

		public ViewOnClick(int id) {
			currentId = id;
		}

		@Override
		public void onClick(View arg0) {
			// The index is looked up in advertisementBeans at tap time, and nothing happens when
			// the ad or its link type is null.
			if(currentId!=-1&&advertisementBeans.get(currentId)!=null&&advertisementBeans.get(currentId).getAd_linktype()!=null){
				try{
					Intent in = new Intent();
					// Link type "1" opens goods details by id, "2" activity details by id, "3"
					// opens the in-app page with ad_linkcontent as its URL, and "-2" hands
					// ad_linkcontent to an external viewer.
					if(advertisementBeans.get(currentId).getAd_linktype().equals("1")&&
							advertisementBeans.get(currentId).getId()!=null){//跳转到商品
						in.setClass(HomeActivity.this, GoodsDetailsActivity.class);
						in.putExtra("goodsid", advertisementBeans.get(currentId).getId());
						startActivity(in);
					}else if(advertisementBeans.get(currentId).getAd_linktype().equals("2")&&
							advertisementBeans.get(currentId).getId()!=null){//活动详情
						in.setClass(HomeActivity.this, JiFenHuodDongDetailActivty.class);
						in.putExtra("id", advertisementBeans.get(currentId).getId());
						startActivity(in);
					}else if(advertisementBeans.get(currentId).getAd_linktype().equals("3")&&
							advertisementBeans.get(currentId).getAd_linkcontent()!=null){//跳转到内部浏览器
						in.setClass(HomeActivity.this, NoticeDetailsActivity.class);
						in.putExtra("noticeurl", advertisementBeans.get(currentId).getAd_linkcontent());
						startActivity(in);
					}else if(advertisementBeans.get(currentId).getAd_linktype().equals("-2")&&
							advertisementBeans.get(currentId).getAd_linkcontent()!=null){//跳转到外部浏览器
						// The external link is opened with a VIEW intent in a new task; if
						// startActivity throws, for example when no app can handle the URI, the
						// catch below absorbs it.
						in.setAction("android.intent.action.VIEW");
						in.setData(Uri.parse(advertisementBeans.get(currentId).getAd_linkcontent()));
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(in);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

}
