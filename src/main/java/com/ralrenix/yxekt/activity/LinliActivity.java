/*
 * Shows a feed screen with three tabs (hot, school-all and my school) above a list, plus an ad
 * banner that rotates on its own. Pool tasks from ThreadPoolManager fetch the ads and the list
 * pages. Their results reach the main-thread handler as messages 11 and 800, and the handler then
 * updates the views. Each tab keeps its own cached list and page counter. The type field tracks
 * the selected tab and is sent with every request, so a reply that arrives after the tab has
 * changed is dropped. The banner's rotation scheduler is created in onStart and shut down in
 * onStop.
 */
package com.ralrenix.yxekt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.LinLiXListViewAdapter;
import com.ralrenix.yxekt.adapter.MypageAdapter;
import com.ralrenix.yxekt.beans.AdvertisementBean;
import com.ralrenix.yxekt.beans.LinliBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.utils.UpdateUtil;
import com.ralrenix.yxekt.view.MyViewPager;
import com.ralrenix.yxekt.view.SharePopWindow;
import com.ralrenix.yxekt.widget.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import junit.runner.Version;

import org.json.JSONException;

/**
 * Serves as the click listener for the three tab headers and the retry text, and as the list's
 * pull-to-refresh and load-more listener.
 */
public class LinliActivity extends StsActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	/**
	 * A new adapter is built each time a list is shown; load-more only notifies the current one.
	 */
	LinLiXListViewAdapter adapter;
	ArrayAdapter<CharSequence> adpter;
	WindowManager wm;
	RelativeLayout linli_hot_RelativeLayout, linli_school_RelativeLayout,
			linli_my_RelativeLayout, show_noData, show_noNetwork;
	TextView linli_hot_TextView, linli_school_TextView, linli_my_TextView,
			update_data;
	ImageView linli_hot_ImageView, linli_school_ImageView, linli_my_ImageView;
	ImageView lingli_fabu_ImageView;

	FrameLayout home_FrameLayout;
	ViewGroup group;
	ViewGroup localViewGroup;
	PopupWindow popupWindow;
	/**
	 * Holds one dot per ad, built by setPoint. It stays null until ads first load, and ScrollTask
	 * checks for that.
	 */
	ImageView textView, textViews[];
	MyViewPager goods_viewpager;
	ArrayList<View> viewlist;
	List<AdvertisementBean> advertisementBeans = new ArrayList<AdvertisementBean>();
	/**
	 * Index of the banner page. Both ScrollTask and the pager's page listener write it, and both
	 * run on the main thread.
	 */
	private int currentItem = 0;
	int adindex = -1;

	/**
	 * Per-tab caches. showView reuses one instead of fetching again when its first entry's result
	 * is "000".
	 */
	List<LinliBean> hotLinliList = new ArrayList<LinliBean>();
	List<LinliBean> myLinliList = new ArrayList<LinliBean>();
	List<LinliBean> schoolallLinliList = new ArrayList<LinliBean>();

	/**
	 * All list requests share this map: uid (the user logged in now), type, pageNo and pageSize
	 * are overwritten before each call. fullDate receives this map object itself, not a copy.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();
	// 当前页码
	private int hotoffset = 1;
	// 每页最大数量
	private int count = 10;

	/**
	 * One 1-based page counter per tab: hot, school-all and my. Load-more pre-increments the
	 * selected one, and rollBackPage undoes that.
	 */
	private int myoffset = 1;
	private int alloffset = 1;
	/**
	 * The selected tab as the request's type value: "1" hot, "2" school-all, "3" my. fullDate
	 * parses it to an int, and message 800 compares it with arg2.
	 */
	String type = "1";

	XListView linli_XListView;

	/**
	 * Bound to the main thread's looper because it is created during field init. Codes: 0 delayed
	 * dialog close, 11 ads loaded, 100 turn banner, 99 share, 201 save state, 211 show share
	 * popup, 800 list page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Closes the progress dialog after 500 ms. The one-shot task also cancels its
				// Timer so the timer thread ends.
				final Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				};
				timer.schedule(timerTask, 500);
				break;
			// 成功获取广告
			case 11:
				// Ads are used only when the first bean's result is "000". For any other reply
				// only the dialog is closed.
				if (advertisementBeans != null
						&& advertisementBeans.size() != 0
						&& advertisementBeans.get(0) != null
						&& advertisementBeans.get(0).getResult() != null
						&& advertisementBeans.get(0).getResult()
								.equals("000")) {
					// A single ad needs no dots, so the dot row is hidden.
					if (advertisementBeans.size() == 1) {
						group.setVisibility(View.GONE);
					} else {
						group.setVisibility(View.VISIBLE);
					}
					// setPoint appends one dot per ad to group each time this message is handled.
					initviewpage();
					setPoint();
				}
				stopProgressDialog();
				break;
			case 100:
				// Turns the pager to the index ScrollTask just advanced to; onPageSelected then
				// moves the dot highlight and syncs currentItem.
				goods_viewpager.setCurrentItem(currentItem);
				break;
			case 99:
				// 分享
				if (msg.obj != null) {
					// Expects obj to be the LinliBean to share; the cast fails for any other type.
					LinliBean linliBean = (LinliBean) msg.obj;
					showShare(linliBean);
				}
				break;
			case 201:
				SharePerfenceUtil.saveState(getApplicationContext(), true);
				break;
			case 211:
				// Message 211 is sent from a pool thread by showShare or onTouchEvent, so the
				// popup is shown here on the main thread.
				pop.setAnimationStyle(R.style.PopupAnimation);
				pop.showAtLocation(findViewById(R.id.goods_two_parent),
						Gravity.TOP, 0, 0);
				pop.update();
				break;
			case 800:
				// arg1 is the tag fullDate was called with: 1 for a tab's first load, 2 for
				// pull-to-refresh, 3 for load-more.
				int tag = msg.arg1;
				// arg2 carries the type the request was made for. A result for a tab that is no
				// longer selected is not shown, and its load-more page is asked for again later.
				if (!String.valueOf(msg.arg2).equals(type)) {
					if (tag == 3) {
						rollBackPage(msg.arg2);
					}
					stopProgressDialog();
					onLoad();
					break;
				}
				List<LinliBean> result = (List<LinliBean>) msg.obj;
				// A null or empty list, or a first entry whose result is not "000", counts as no
				// data.
				if (result == null || result.size() == 0
						|| result.get(0) == null
						|| result.get(0).getResult() == null
						|| !result.get(0).getResult().equals("000")) {
					// A refresh with no data keeps the list already shown and only ends the pull
					// state.
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
						break;
					} else if (tag == 3) {
						showToast(getString(R.string.goods_not_more_data));
						rollBackPage(msg.arg2);
						onLoad();
						break;
					} else {
						// A first load with no data clears the list view.
						stopProgressDialog();
						linli_XListView.setAdapter(null);
					}
					stopProgressDialog();
					break;
				} else {
					show_noData.setVisibility(View.GONE);
					// Refresh replaces the selected tab's cache with page 1; onRefresh has already
					// reset that tab's counter to 1.
					if (tag == 2) {
						if (linli_hot_RelativeLayout.isSelected()) {
							hotLinliList = result;
						} else if (linli_school_RelativeLayout.isSelected()) {
							schoolallLinliList = result;
						} else if (linli_my_RelativeLayout.isSelected()) {
							myLinliList = result;
						}

						adapter = new LinLiXListViewAdapter(
								LinliActivity.this, result, handler);
						linli_XListView.setAdapter(adapter);
						onLoad();
						break;
					} else if (tag == 1) {
						if (result.size() != 0 && result != null) {
							if (linli_hot_RelativeLayout.isSelected()) {
								hotLinliList = result;
							} else if (linli_school_RelativeLayout
									.isSelected()) {
								schoolallLinliList = result;
							} else if (linli_my_RelativeLayout.isSelected()) {
								myLinliList = result;
							}
							adapter = new LinLiXListViewAdapter(
									LinliActivity.this, result, handler);
							linli_XListView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
							break;
						} else {
							adapter = new LinLiXListViewAdapter(
									LinliActivity.this, null, handler);
							linli_XListView.setAdapter(adapter);
							break;
						}

					} else if (tag == 3) {
						// Load-more appends to the selected tab's cache, which is the adapter's
						// list, so a later tab switch shows every page fetched so far.
						if (adapter != null) {
							if (linli_hot_RelativeLayout.isSelected()) {
								hotLinliList.addAll(result);
							} else if (linli_school_RelativeLayout
									.isSelected()) {
								schoolallLinliList.addAll(result);
							} else if (linli_my_RelativeLayout.isSelected()) {
								myLinliList.addAll(result);
							}
							adapter.notifyDataSetChanged();
							onLoad();
							break;
						}
					}
					// Reached only for load-more while no adapter exists, or for a tag other than
					// 1, 2 or 3.
					stopProgressDialog();
				}
				break;
			}
		}
	};

	int noticetopindex = 0;
	int noticeindex = 0;

	/**
	 * Builds a share popup for one post. The title is "nickname:content", and the url appends
	 * "?keyid=" plus the post id to Constant.SHARE_PATHURL. For example, nickname "A", content
	 * "hi" and id "7" give title "A:hi" and a url ending in "?keyid=7".
	 */
	private void showShare(LinliBean linliBean) {
		if (linliBean == null) {
			showToast(getString(R.string.str_linli_sharewrong));
		} else {
			String title = linliBean.getNickname() + ":"
					+ linliBean.getContent();
			String url = Constant.SHARE_PATHURL + "?keyid="
					+ linliBean.getId();
			// Replaces any earlier popup. When the share reports done, showBottom dismisses it.
			pop = new SharePopWindow(this, null, title, url,
					new SharePopWindow.PopCallback() {
						@Override
						public void isDone(boolean isdone) {
							if (isdone) {
								showBottom();
							}
						}
					});
			pop.update();
			if (manager != null) {
				// Showing is deferred through a pool task and message 211. When manager is null
				// the popup is built but never shown.
				manager.addTask(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessage(211);
					}
				});
			}
			// Cancel dismisses the popup at once, then sends message 130 after a 300 ms pause on a
			// pool thread.
			pop.btn_share_cancel_id.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					pop.btn_share_cancel_id.setVisibility(View.VISIBLE);
					showBottom();
					if (manager != null) {
						manager.addTask(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(130);
							}
						});
					}

				}
			});
		}
	}

	/**
	 * The current share popup, used by showShare, showBottom and message 211.
	 */
	SharePopWindow pop;

	/**
	 * Does nothing when pop is null or already hidden.
	 */
	protected void showBottom() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linli);
		// manager must be set first, because getHomeNetData queues the ad and list requests on it.
		// The hot tab is selected before initNavTopView and getHomeNetData because both read the
		// selection, and type already holds "1".
		manager = ThreadPoolManager.getInstance();
		init();
		linli_hot_RelativeLayout.setSelected(true);
		linli_school_RelativeLayout.setSelected(false);
		linli_my_RelativeLayout.setSelected(false);
		initNavTopView();
		getHomeNetData();
		initListener();
		showSelectRole();
	}

	private void initListener() {
		linli_XListView.setPullLoadEnable(true);
		linli_XListView.setPullRefreshEnable(true);
		linli_XListView.setXListViewListener(this);
		// Opens the publish screen only when validLogin returns true.
		lingli_fabu_ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (validLogin()) {
					startActivity(new Intent(LinliActivity.this,
							LinliPublishActivity.class));
				}
			}
		});
		linli_XListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if (validLogin()) {
					// List positions run one ahead of the cache index, so pos 3 reads entry 2 of
					// the selected tab's cache.
					int arg2 = pos - 1;
					String msgid = "";
					if (linli_hot_RelativeLayout.isSelected()) {
						if (hotLinliList != null && hotLinliList.size() > (arg2)
								&& hotLinliList.get(arg2) != null
								&& hotLinliList.get(arg2).getId() != null) {
							msgid = hotLinliList.get(arg2).getId();
						}
					} else if (linli_school_RelativeLayout.isSelected()) {
						if (schoolallLinliList != null
								&& schoolallLinliList.size() > (arg2)
								&& schoolallLinliList.get(arg2) != null
								&& schoolallLinliList.get(arg2).getId() != null) {
							msgid = schoolallLinliList.get(arg2).getId();
						}
					} else if (linli_my_RelativeLayout.isSelected()) {
						if (myLinliList != null
								&& myLinliList.size() > (arg2)
								&& myLinliList.get(arg2) != null
								&& myLinliList.get(arg2).getId() != null) {
							msgid = myLinliList.get(arg2).getId();
						}
					}

					// If no cached entry matches, the detail screen still opens, with an empty id.
					startActivity(new Intent(LinliActivity.this,
							LinliDetailActivity.class).putExtra("id", msgid));
				}
			}
		});
		
		
		
		// The tab headers and the retry text all route to onClick below.
		linli_hot_RelativeLayout.setOnClickListener(this);
		linli_school_RelativeLayout.setOnClickListener(this);
		linli_my_RelativeLayout.setOnClickListener(this);
		update_data.setOnClickListener(this);
	}

	/**
	 * Looks up every view used later. It must run before any method that touches these fields.
	 */
	private void init() {
		linli_XListView = (XListView) findViewById(R.id.linli_XListView);
		linli_hot_RelativeLayout = (RelativeLayout) findViewById(R.id.linli_hot_RelativeLayout);
		linli_school_RelativeLayout = (RelativeLayout) findViewById(R.id.linli_school_RelativeLayout);
		linli_my_RelativeLayout = (RelativeLayout) findViewById(R.id.linli_my_RelativeLayout);

		linli_hot_TextView = (TextView) findViewById(R.id.linli_hot_TextView);
		linli_school_TextView = (TextView) findViewById(R.id.linli_school_TextView);
		linli_my_TextView = (TextView) findViewById(R.id.linli_my_TextView);

		linli_hot_ImageView = (ImageView) findViewById(R.id.linli_hot_ImageView);
		linli_school_ImageView = (ImageView) findViewById(R.id.linli_school_ImageView);
		linli_my_ImageView = (ImageView) findViewById(R.id.linli_my_ImageView);
		lingli_fabu_ImageView = (ImageView) findViewById(R.id.lingli_fabu_ImageView);

		home_FrameLayout = (FrameLayout) findViewById(R.id.linli_ads_FrameLayout);
		group = (ViewGroup) findViewById(R.id.home_goods_viewGroup);
		goods_viewpager = (MyViewPager) findViewById(R.id.home_goods_viewpager);

		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		showPictByTurns();
	}

	@Override
	public void onStop() {
		// Stops banner rotation while the screen is hidden. ScrollTask runs already posted to the
		// handler can still execute.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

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

	private ScheduledExecutorService scheduledExecutorService;

	public void showPictByTurns() {
		// 通过定时器来实现轮播
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after 1 s, then one every 4 s. The scheduler thread only posts
		// ScrollTask, so views are touched on the main thread.
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				handler.post(new ScrollTask());
			}
		}, 1, 4, TimeUnit.SECONDS);
	}

	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Runs on the main thread, posted there by the scheduler. It only moves the dot
			// highlight and currentItem, then asks for the pager to turn through message 100.
			// There are no dots until the ads have loaded.
			if (textViews == null) {
				return;
			}
			// Resets an index left over from a longer ad list.
			if (currentItem >= textViews.length) {
				currentItem = 0;
			}
			synchronized (goods_viewpager) {
				for (int i = 0; i < textViews.length; i++) {
					textViews[currentItem]
							.setImageResource(R.drawable.home_img_point_yes);
					if (currentItem != i) {
						textViews[i]
								.setImageResource(R.drawable.home_img_point_no);
					}
				}
				// The dot lit here is the page already shown; the index then advances with
				// wrap-around, so with 3 dots the pager goes 0→1→2→0.
				if (textViews.length - 1 > currentItem) {
					currentItem += 1;
				} else {
					currentItem = 0;
				}
				handler.sendEmptyMessage(100);
			}
		}
	}

	/**
	 * Loads ads and the selected tab's list, using that tab's stored page number rather than 1.
	 * Without a network it shows the no-network panel and closes the dialog.
	 */
	private void getHomeNetData() {
		try {
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getAdImgData();
				currentMap.put("type", type);
				if (type.equals("1")) {
					currentMap.put("pageNo", hotoffset + "");
				} else if (type.equals("2")) {
					currentMap.put("pageNo", alloffset + "");
				} else {
					currentMap.put("pageNo", myoffset + "");
				}
				currentMap.put("pageSize", count + "");
				fullDate(1, currentMap);
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				stopProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one dot per ad with the first one lit. The 8 px right padding spaces them out.
	 */
	private void setPoint() {
		textViews = new ImageView[advertisementBeans.size()];
		for (int i = 0; i < advertisementBeans.size(); i++) {
			textView = new ImageView(this);
			ViewGroup.LayoutParams mp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(mp);
			// 设置padding
			textView.setPadding(0, 0, 8, 0);
			textViews[i] = textView;
			if (i == 0) {
				textViews[i].setImageResource(R.drawable.home_img_point_yes);
			} else {
				textViews[i].setImageResource(R.drawable.home_img_point_no);
			}
			group.addView(textViews[i]);
		}

	}

	/**
	 * Sizes the banner frame to the screen width at width*3/8 height, so a 1080 px wide screen
	 * gives 405 px. Then it builds one full-size image page per ad, each with a ViewOnClick that
	 * holds its index.
	 */
	private void initviewpage() {
		try {
			int width = getWindowManager().getDefaultDisplay().getWidth();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width, width * 3 / 8);
			home_FrameLayout.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

		viewlist = new ArrayList<View>();
		for (int i = 0; i < advertisementBeans.size(); i++) {
			ImageView view = new ImageView(getApplicationContext());
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(layout);
			view.setOnClickListener(new ViewOnClick(i));
			ImageLoader.getInstance().displayImage(
					advertisementBeans.get(i).getImg_url(), view,
					Constant.optionsoptions);
			viewlist.add(view);
		}
		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
		goods_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Lights the dot of the selected page and syncs currentItem, so ScrollTask carries
				// on from a page the user swiped to.
				for (int i = 0; i < textViews.length; i++) {
					textViews[arg0]
							.setImageResource(R.drawable.home_img_point_yes);
					if (arg0 != i) {
						textViews[i]
								.setImageResource(R.drawable.home_img_point_no);
					}
				}
				currentItem = arg0;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private ThreadPoolManager manager;
	Version versionBean;
	UpdateUtil updateUtil;

	/**
	 * Fetches ads of ad_type 4 on a pool thread. A null or empty reply, or a JSONException, leaves
	 * advertisementBeans as it was. Message 11 is sent in every case and decides there whether to
	 * show the ads.
	 */
	private void getAdImgData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("ad_type", "4");
					String res = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_ads)), pram);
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			exitSystem();
			return true;
		}
		// Back on key-down calls exitSystem and is consumed. Other keys reach the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Tapping the tab that is already selected does nothing. The school and my tabs need
		// validLogin; the hot tab does not. Each switch sets type, moves the selection, restyles
		// the headers, then calls showView.
		switch (v.getId()) {
		// 来自网络
		case R.id.update_data:
			getHomeNetData();
			break;
		// 热门
		case R.id.linli_hot_RelativeLayout:
			if (!linli_hot_RelativeLayout.isSelected()) {
				type = "1";
				linli_hot_RelativeLayout.setSelected(true);
				linli_school_RelativeLayout.setSelected(false);
				linli_my_RelativeLayout.setSelected(false);
				initNavTopView();
				showView();
			}
			break;
		// 学校全部
		case R.id.linli_school_RelativeLayout:
			if (validLogin()) {
				if (!linli_school_RelativeLayout.isSelected()) {
					type = "2";
					linli_hot_RelativeLayout.setSelected(false);
					linli_school_RelativeLayout.setSelected(true);
					linli_my_RelativeLayout.setSelected(false);
					initNavTopView();
					showView();
				}
			}

			break;
		// 我的学校
		case R.id.linli_my_RelativeLayout:
			if (validLogin()) {
				if (!linli_my_RelativeLayout.isSelected()) {
					type = "3";
					linli_hot_RelativeLayout.setSelected(false);
					linli_school_RelativeLayout.setSelected(false);
					linli_my_RelativeLayout.setSelected(true);
					initNavTopView();
					showView();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Shows the selected tab's cached list. If that list is empty or not marked "000", it requests
	 * page 1 when online and shows an empty adapter until message 800 arrives.
	 */
	private void showView() {

		// The point icon shows for the hot and school tabs; the my tab hides it below.
		findViewById(R.id.linli_point_ImageView).setVisibility(View.VISIBLE);

		if (linli_hot_RelativeLayout.isSelected()) {
			if (hotLinliList.size() > 0
					&& hotLinliList.get(0).getResult() != null
					&& hotLinliList.get(0).getResult().equals("000")) {
				adapter = new LinLiXListViewAdapter(LinliActivity.this,
						hotLinliList, handler);
				linli_XListView.setAdapter(adapter);
			} else {
				if (isNetworkConnected(LinliActivity.this)) {
					startProgressDialog();
					currentMap.put("type", type);
					// Always page 1 here, whatever that tab's counter holds.
					currentMap.put("pageNo", 1 + "");
					currentMap.put("pageSize", count + "");
					fullDate(1, currentMap);
				}
				adapter = new LinLiXListViewAdapter(LinliActivity.this, null,
						handler);
				linli_XListView.setAdapter(adapter);
			}
		} else if (linli_school_RelativeLayout.isSelected()) {
			if (schoolallLinliList.size() > 0
					&& schoolallLinliList.get(0).getResult() != null
					&& schoolallLinliList.get(0).getResult()
							.equals("000")) {
				adapter = new LinLiXListViewAdapter(LinliActivity.this,
						schoolallLinliList, handler);
				linli_XListView.setAdapter(adapter);
			} else {
				if (isNetworkConnected(LinliActivity.this)) {
					startProgressDialog();
					currentMap.put("type", type);
					currentMap.put("pageNo", 1 + "");
					currentMap.put("pageSize", count + "");
					fullDate(1, currentMap);
				}
				adapter = new LinLiXListViewAdapter(LinliActivity.this, null,
						handler);
				linli_XListView.setAdapter(adapter);
			}
		} else if (linli_my_RelativeLayout.isSelected()) {
			findViewById(R.id.linli_point_ImageView).setVisibility(View.GONE);
			if (myLinliList.size() > 0 && myLinliList.get(0).getResult() != null
					&& myLinliList.get(0).getResult().equals("000")) {
				adapter = new LinLiXListViewAdapter(LinliActivity.this,
						myLinliList, handler);
				linli_XListView.setAdapter(adapter);
			} else {
				if (isNetworkConnected(LinliActivity.this)) {
					startProgressDialog();
					currentMap.put("type", type);
					currentMap.put("pageNo", 1 + "");
					currentMap.put("pageSize", count + "");
					fullDate(1, currentMap);
				}
				adapter = new LinLiXListViewAdapter(LinliActivity.this, null,
						handler);
				linli_XListView.setAdapter(adapter);
			}
		}
	}

	/**
	 * 顶部的状态
	 */
	private void initNavTopView() {
		// Resets all three headers to black with the marker image hidden, then marks the selected
		// one in the theme color. If none is selected, all stay plain.
		linli_my_ImageView.setVisibility(View.GONE);
		linli_school_ImageView.setVisibility(View.GONE);
		linli_hot_ImageView.setVisibility(View.GONE);

		linli_hot_TextView
				.setTextColor(Color.parseColor(getString(R.color.color_black)));
		linli_school_TextView
				.setTextColor(Color.parseColor(getString(R.color.color_black)));
		linli_my_TextView
				.setTextColor(Color.parseColor(getString(R.color.color_black)));

		// 热门
		if (linli_hot_RelativeLayout.isSelected()) {
			linli_hot_ImageView.setVisibility(View.VISIBLE);
			linli_hot_TextView.setTextColor(Color
					.parseColor(getString(R.color.color_theme)));
			// 学校全部
		} else if (linli_school_RelativeLayout.isSelected()) {

			linli_school_ImageView.setVisibility(View.VISIBLE);
			linli_school_TextView.setTextColor(Color
					.parseColor(getString(R.color.color_theme)));
			// 我的学校
		} else if (linli_my_RelativeLayout.isSelected()) {

			linli_my_ImageView.setVisibility(View.VISIBLE);
			linli_my_TextView.setTextColor(Color
					.parseColor(getString(R.color.color_theme)));

		}
	}

	/**
	 * Undoes load-more's pre-increment for the tab the request was for, so the same page is asked
	 * for next time. For example, onLoadMore raises hotoffset from 2 to 3, and this brings it back
	 * to 2. Values other than 1, 2 and 3 change nothing.
	 */
	private void rollBackPage(int reqType) {
		if (reqType == 1) {
			hotoffset--;
		} else if (reqType == 2) {
			alloffset--;
		} else if (reqType == 3) {
			myoffset--;
		}
	}

	/**
	 * Posts one list request on a pool thread and reports through message 800, with arg1 set to
	 * tag, arg2 to the type and obj to the parsed list, or null on failure.
	 */
	private void fullDate(final int tag, final Map<String, String> map) {
		// uid is written into currentMap, not map. Every caller passes currentMap, so the copy
		// below includes it.
		currentMap.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
		// The copy fixes the parameters at call time, so later writes to currentMap on the main
		// thread cannot alter a request already queued.
		final Map<String, String> params = new HashMap<String, String>(map);
		// Parsed before queueing, so a non-numeric type throws here on the caller's thread.
		final int reqType = Integer.parseInt(params.get("type"));
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				List<LinliBean> goodsListBeans = null;
				try {
					HttpUtil httpUtil = new HttpUtil();
					String res = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_getLinLiList)), params);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								goodsListBeans = JsonUtils.analyLinlins(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// Any failure leaves the list null, which message 800 treats as no data.
					e.printStackTrace();
				}
				Message message = handler.obtainMessage();
				message.what = 800;
				message.arg1 = tag;
				message.arg2 = reqType;
				message.obj = goodsListBeans;
				handler.sendMessage(message);
			}
		});
	}

	@Override
	public void onRefresh() {
		if (isNetworkConnected(getApplicationContext())) {
			if (linli_hot_RelativeLayout.isSelected()) {
				hotoffset = 1;
			} else if (linli_school_RelativeLayout.isSelected()) {
				alloffset = 1;
			} else if (linli_my_RelativeLayout.isSelected()) {
				myoffset = 1;
			}
			currentMap.put("type", type);
			currentMap.put("pageNo", 1 + "");
			currentMap.put("pageSize", count + "");
			fullDate(2, currentMap);
		} else {
			linli_XListView.stopRefresh();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	/**
	 * Ends both pull states and shows, as the refresh time, the previous load's time stored under
	 * key "2", then stores now. A load 5 min earlier exceeds 180000 ms, so its formatted time is
	 * shown; one from 1 min earlier shows the just-passed text.
	 */
	private void onLoad() {
		linli_XListView.stopRefresh();
		linli_XListView.stopLoadMore();
		// 公共设置
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(),
				"2");
		long nowTime = System.currentTimeMillis();
		if ((nowTime - time) > 3 * 60 * 1000) {
			linli_XListView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			linli_XListView.setRefreshTime(getString(R.string.str_just_pass));
		}
		SharePerfenceUtil.setUpdateTime(getApplicationContext(),
				System.currentTimeMillis(), "2");
	}

	@Override
	public void onLoadMore() {
		if (isNetworkConnected(getApplicationContext())) {
			if (linli_hot_RelativeLayout.isSelected()) {
				currentMap.put("pageNo", "" + ++hotoffset);
			} else if (linli_school_RelativeLayout.isSelected()) {
				currentMap.put("pageNo", "" + ++alloffset);
			} else if (linli_my_RelativeLayout.isSelected()) {
				currentMap.put("pageNo", "" + ++myoffset);
			}
			currentMap.put("type", type);
			currentMap.put("pageSize", "" + count);
			fullDate(3, currentMap);
		} else {
			linli_XListView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	/**
	 * Opens the target of the ad at currentId, chosen by its ad_linktype. Other link types do
	 * nothing.
	 */
	class ViewOnClick implements View.OnClickListener {

		int currentId = -1;

		public ViewOnClick(int id) {
			this.currentId = id;
		}

		@Override
		public void onClick(View v) {

			// currentId is the page index initviewpage gave this listener.
			if (currentId != -1 && advertisementBeans != null
					&& advertisementBeans.get(currentId) != null
					&& advertisementBeans.get(currentId).getAd_linktype() != null) {

				// 2：商品 -2：外部连接
				Intent in = new Intent();
				if (advertisementBeans.get(currentId).getAd_linktype()
						.equals("1")) {
					// Types "1" and "3" open goods details and the notice page, as on Home.
					in.setClass(LinliActivity.this, GoodsDetailsActivity.class);
					in.putExtra("goodsid", advertisementBeans.get(currentId).getId());
					startActivity(in);
				} else if (advertisementBeans.get(currentId).getAd_linktype()
						.equals("2")) {
					// Type "2" opens GoodsInfoActivity with the ad id under goods_id.
					in.setClass(LinliActivity.this, GoodsInfoActivity.class);
					in.putExtra("goods_id", advertisementBeans.get(currentId).getId());
					startActivity(in);
				} else if (advertisementBeans.get(currentId).getAd_linktype()
						.equals("3")) {
					in.setClass(LinliActivity.this, NoticeDetailsActivity.class);
					in.putExtra("noticeurl", advertisementBeans.get(currentId).getAd_linkcontent());
					startActivity(in);
				} else if (advertisementBeans.get(currentId).getAd_linktype()
						.equals("-2")) {
					// Type "-2" opens the link content with ACTION_VIEW. When the content is null,
					// the intent carries no data and no new-task flag.
					in.setAction(Intent.ACTION_VIEW);
					if (advertisementBeans.get(currentId).getAd_linkcontent() != null) {
						in.setData(Uri.parse(advertisementBeans.get(currentId)
								.getAd_linkcontent()));
						in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					startActivity(in);
				}
			}
		}
	}
}
