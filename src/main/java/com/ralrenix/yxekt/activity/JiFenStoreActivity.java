/*
 * Shows a points-store screen: the user's stored score, a rotating banner of ads, a
 * pull-to-refresh grid of goods, and a keyword box that opens a search screen. Network work runs
 * as tasks on the shared thread pool and reports back to mhandler by message code: 11 for ads, 110
 * for a goods page, 300 when no further page came back, and 111 for each banner step. The goods
 * list is paged through offset. getNetData resets offset to 1, and each successful load advances
 * it. Header pulls reload page one, and footer pulls append the next page. A scheduled executor
 * started in onStart and shut down in onStop drives the banner, and the dots under it are built
 * from the ad list once ads arrive.
 */
package com.ralrenix.yxekt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.GoodsCusGroupGridViewAdapter;
import com.ralrenix.yxekt.adapter.MypageAdapter;
import com.ralrenix.yxekt.beans.AdvertisementBean;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.pulltoloadmore.PullToRefreshView;
import com.ralrenix.yxekt.pulltoloadmore.PullToRefreshView.OnFooterRefreshListener;
import com.ralrenix.yxekt.pulltoloadmore.PullToRefreshView.OnHeaderRefreshListener;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.MyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 积分商城
 */
public class JiFenStoreActivity extends StsActivity implements OnFooterRefreshListener, OnHeaderRefreshListener, OnClickListener {
	LinearLayout back_llay_id;
	PullToRefreshView mPullToRefreshView;
	GridView gridviewid;
	private EditText keyword;
	/**
	 * Set in onCreate and cleared in onDestroy. Each loader checks it for null, so no request is
	 * queued once the screen is destroyed.
	 */
	ThreadPoolManager manager;
	// 无数据时显示的页面
	RelativeLayout show_noData;
	// 无网络时显示的页面
	RelativeLayout show_noNetwork;
	// 更新数据的按钮
	TextView update_data;
	/**
	 * Holds the last keyword read by search, and only that method uses it.
	 */
	private String searchName;

	// 以下是商品广告的相关信息
	ViewGroup group;
	/**
	 * Also serves as the lock object in ScrollTask.
	 */
	MyViewPager goods_viewpager;
	// 装小圆点的View
	ImageView[] textViews;
	// 装广告图片
	ArrayList<View> viewlist;
	// 定义小圆点
	ImageView textView;

	TextView scoreTextView;
	/**
	 * initviewpage resizes this to an 8:3 banner based on the screen width.
	 */
	FrameLayout jifen_FrameLayout;

	// 当前页面
	private int offset = 1;
	// 当前页面显示的条数
	private int count = 10;

	// 存放广告内容
	List<AdvertisementBean> advertisementBeans = new ArrayList<AdvertisementBean>();
	// 当前广告页面
	private int currentItem = 0;

	// 存放本店精选的商品列表
	List<GoodsBean> sellList = new ArrayList<GoodsBean>();

	// 商品列表适配器
	GoodsCusGroupGridViewAdapter adapter;

	boolean firstInHead = true;
	boolean firstInFoot = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenstore);
		manager = ThreadPoolManager.getInstance();
		// initView must run first because the visibility changes and loaders below use the views
		// it looks up.
		initView();
		// With a connection, ads and goods load in parallel on the pool, and message 110 closes
		// the progress dialog after the goods reply. Without one, only the no-network page is
		// shown, and nothing loads until update_data is tapped or the header is pulled.
		if (isNetworkConnected(getApplicationContext())) {
			startProgressDialog();
			show_noNetwork.setVisibility(View.GONE);
			getImgData();
			getNetData();
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}

		// Listeners are attached whether or not the first load ran, so retry and pull-to-refresh
		// still work after starting offline.
		setEvent();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new executor is built on every start, pairing with the shutdown in onStop.
		showPictByTurns();
	}

	// 自定义线程池，切换预览效果图
	private ScheduledExecutorService scheduledExecutorService;

	public void showPictByTurns() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after 1 second, then one every 4 seconds. Each tick runs on the main
		// thread, and the page change is posted as message 111.
		scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				mhandler.post(new ScrollTask());
			}
		}, 1, 4, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		// This only stops later ticks. A ScrollTask already posted to mhandler still runs.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Lights dot currentItem, then advances currentItem, wrapping to 0 after the last ad, and
	 * message 111 moves the pager to the new index. With three ads and currentItem 0, dot 0 is
	 * lit, currentItem becomes 1, and the pager shows page 1, whose onPageSelected then lights dot
	 * 1.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (goods_viewpager) {
				// There are no dots until the ads have loaded.
				if (textViews == null) {
					return;
				}
				for (int i = 0; i < textViews.length; i++) {
					textViews[currentItem].setImageResource(R.drawable.home_img_point_yes);
					if (currentItem != i) {
						textViews[i].setImageResource(R.drawable.home_img_point_no);
					}
				}
				// Wrap check: with 3 dots, indexes 0 and 1 step forward and index 2 returns to 0.
				if (textViews.length - 1 > currentItem) {
					currentItem = currentItem + 1;
				} else {
					currentItem = 0;
				}
				mhandler.sendEmptyMessage(111);
			}
		}
	}

	/**
	 * 跳转到搜索页面，传入搜索关键字
	 */
	private void search() {
		// An empty box shows a toast instead of opening the search. In both cases the box is
		// cleared afterwards.
		searchName = keyword.getText().toString();
		if (searchName == null || "".equals(searchName)) {
			showToast(getString(R.string.str_searchno));
		} else {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), SearchActivity.class);
			intent.putExtra("keyword", searchName);
			intent.putExtra("searchtype", "2");
			startActivity(intent);
		}

		keyword.setText("");
	}

	/**
	 * 关闭键盘
	 */
	private void colseKey() {
		// Hides the soft keyboard using the keyword field's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		back_llay_id = (LinearLayout) this.findViewById(R.id.back_llay_id);
		mPullToRefreshView = (PullToRefreshView) this.findViewById(R.id.pullrefviewid);
		gridviewid = (GridView) this.findViewById(R.id.gridviewid);
		keyword = (EditText) this.findViewById(R.id.shopping_EditText);

		show_noData = (RelativeLayout) this.findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) this.findViewById(R.id.show_noNetwork);
		update_data = (TextView) this.findViewById(R.id.update_data);

		group = (ViewGroup) this.findViewById(R.id.home_goods_viewGroup);
		scoreTextView = (TextView) this.findViewById(R.id.scoreTextView);
		goods_viewpager = (MyViewPager) this.findViewById(R.id.shopping_ads_viewpager);
		jifen_FrameLayout = (FrameLayout) this.findViewById(R.id.jifen_FrameLayout);

		// The score comes from the stored user info, and the label shows "0" when it is null.
		if (SharePerfenceUtil.getUserInfos(getApplicationContext()).getScore() != null) {
			scoreTextView.setText(SharePerfenceUtil.getUserInfos(getApplicationContext()).getScore());
		} else {
			scoreTextView.setText("0");
		}

	}

	private void setEvent() {
		update_data.setOnClickListener(this);
		back_llay_id.setOnClickListener(this);
		keyword.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to the release of Enter, so one press searches once. Returning false
				// lets the field still handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					colseKey();
					search();
				}
				return false;
			}
		});

		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With manager null, later getImgData, getNetData and getMoreNetData calls queue nothing.
		manager = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down closes the screen, and every key, Back or not, is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_data:
			// 重新加载没网络或者数据的页面
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getImgData();
				getNetData();
			} else {
				stopProgressDialog();
				show_noNetwork.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.back_llay_id:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取广告图片，放到ViewPage上显示
	 */
	private void getImgData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					// The request posts ad_type "5" to the ads URL built from the ip and url_ads
					// strings.
					pram.put("ad_type", "5");
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_ads)), pram);
					// A null, empty or unparsable reply leaves advertisementBeans as it was.
					// Message 11 is still sent, and the handler checks the list itself.
					if (res != null) {
						try {
							if (!"".equals(res)) {
								advertisementBeans = JsonUtils.analyAdvertisement(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.what = 11;
					mhandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 设置viewpage切换时下面相对应的圆点
	 */
	private void setPoint() {
		// Creates one dot per ad with dot 0 lit to match the pager's first page. The array lets
		// ScrollTask and onPageSelected reach each dot by page index.
		textViews = new ImageView[advertisementBeans.size()];
		for (int i = 0; i < advertisementBeans.size(); i++) {
			textView = new ImageView(this);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
	 * 初始化广告图片，放到viewpage里面显示
	 */
	private void initviewpage() {
		try {
			// Banner height is width * 3 / 8 in integer math. For example, a 1080-pixel-wide
			// screen gives 405 pixels. Any exception here only skips the resize.
			int width = getWindowManager().getDefaultDisplay().getWidth();
			@SuppressWarnings("deprecation")
			LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width * 3 / 8);
			jifen_FrameLayout.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewlist = new ArrayList<View>();
		for (int i = 0; i < advertisementBeans.size(); i++) {
			// Builds one full-size FIT_XY image per ad, filled by ImageLoader from the ad's image
			// URL, with a click listener that holds its index.
			ImageView view = new ImageView(getApplicationContext());
			android.view.ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			view.setScaleType(ScaleType.FIT_XY);
			view.setLayoutParams(layout);
			view.setOnClickListener(new ViewOnClick(i));
			ImageLoader.getInstance().displayImage(advertisementBeans.get(i).getImg_url(), view, Constant.optionsoptions);
			viewlist.add(view);
		}
		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
		goods_viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// When a swipe or setCurrentItem changes the page, this lights the dot at position
				// and syncs currentItem, so the next auto tick continues from the page shown.
				for (int i = 0; i < textViews.length; i++) {
					textViews[position].setImageResource(R.drawable.home_img_point_yes);
					if (position != i) {
						textViews[i].setImageResource(R.drawable.home_img_point_no);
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

	class ViewOnClick implements OnClickListener {
		/**
		 * Index of the ad this listener was built for, with -1 meaning none.
		 */
		int currentId = -1;

		public ViewOnClick(int id) {
			currentId = id;
		}

		@Override
		public void onClick(View v) {
			if (currentId != -1 && advertisementBeans != null && advertisementBeans.get(currentId) != null) {
				Intent in = new Intent();
			}
		}

	}

	/**
	 * Handler，主要用来接收消息并更新UI
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11:

				// The ad list is used only when its first element carries result "000". Otherwise
				// no banner is built, and if none was built before, textViews stays null, so
				// ScrollTask returns at once.
				if (advertisementBeans != null && advertisementBeans.size() != 0 && advertisementBeans.get(0) != null && advertisementBeans.get(0).getResult() != null && advertisementBeans.get(0).getResult().equals("000")) {
					// With a single ad the dots are hidden, since there is nothing to switch
					// between.
					if (advertisementBeans.size() == 1) {
						group.setVisibility(View.GONE);
					} else {
						group.setVisibility(View.VISIBLE);
					}
					// Pages are built before the dots, and both are sized from advertisementBeans.
					initviewpage();
					setPoint();
				}
				break;
			case 110:
				// Reached after a first-page load and after each appended page. Either way
				// sellList holds every item so far, and the grid is rebuilt over it. offset
				// advances so the next footer pull asks for the following page, so after page 1 it
				// becomes 2.
				if (sellList != null && sellList.size() != 0 && sellList.get(0) != null && sellList.get(0).getResult() != null && sellList.get(0).getResult().equals("000")) {
					offset++;
					show_noData.setVisibility(View.GONE);
					adapter = new GoodsCusGroupGridViewAdapter(JiFenStoreActivity.this, sellList, true);
					gridviewid.setAdapter(adapter);
				} else {
					show_noData.setVisibility(View.VISIBLE);
				}
				// Both pull indicators are closed after 500 ms, whichever pull started the load,
				// and then the progress dialog is stopped.
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}, 500);
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				}, 500);
				stopProgressDialog();
				break;
			// 自动切换广告图片
			case 111:
				// Moves to the index ScrollTask already advanced, and onPageSelected then updates
				// the dots and currentItem.
				goods_viewpager.setCurrentItem(currentItem);
				break;
			case 300:
				// No further page: a toast appears, then only the footer indicator closes after
				// 500 ms.
				showToast(getString(R.string.goods_not_more_data));

				try {
					mPullToRefreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}, 500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 301:
				// Closes only the header indicator after 500 ms.
				try {
					mPullToRefreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPullToRefreshView.onHeaderRefreshComplete();
						}
					}, 500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取商品数据，显示不同的商品券
	 */
	private void getNetData() {
		// Resetting offset makes a header pull restart paging. The request always asks for page 1,
		// and a parsed reply replaces sellList.
		offset = 1;
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("querytype", "3");
					pram.put("pageNo", "1");
					pram.put("pageSize", count + "");
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_goodslist)), pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								// On a null, empty or unparsable reply, sellList keeps its old
								// items, and message 110 then judges it by its first element.
								sellList = JsonUtils.analyGoodsBeans(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.what = 110;
					mhandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * 获取更多的商品数据
	 */
	private void getMoreNetData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					try {
						HttpUtil httpUtil = new HttpUtil();
						Map<String, String> pram = new HashMap<String, String>();
						pram.put("querytype", "3");
						// pageNo is the current offset, for example 2 once the first page has
						// loaded.
						pram.put("pageNo", offset + "");
						pram.put("pageSize", count + "");
						String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_goodslist)), pram);
						List<GoodsBean> temp = new ArrayList<GoodsBean>();
						if (res != null) {
							try {
								if (!"".equals(res)) {
									temp = JsonUtils.analyGoodsBeans(res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Only a reply whose first item carries "000" is appended. Anything else,
						// including a null or empty reply, sends 300 so the footer indicator still
						// closes.
						if (temp != null && temp.size() != 0 && temp.get(0) != null && temp.get(0).getResult() != null && temp.get(0).getResult().equals("000")) {
							sellList.addAll(temp);
							mhandler.sendEmptyMessage(110);
						} else {
							mhandler.sendEmptyMessage(300);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Position 0 is ignored, and position n maps to adapter item n - 1.
			if (position > 0) {
				GoodsBean goodsListBean = (GoodsBean) adapter.getItem(position - 1);
				if (goodsListBean != null && goodsListBean.getId() != null) {
					// 跳转到商品详细信息界面
					Intent in = new Intent();
					in.setClass(getApplicationContext(), GoodsDetailsActivity.class);
					// 表示查看的是积分礼品商品
					in.putExtra("goodstype", "2");
					in.putExtra("goodsid", goodsListBean.getId());
					startActivity(in);
				}
			}
		}
	};

	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// More is requested only when the pages loaded so far (offset - 1, as offset holds the next
		// page) are full. The 10 matches count. For example, with offset 2 this needs at least 10
		// items, and with offset 3 at least 20.
		if (sellList != null && sellList.size() > (offset - 1) * 10 - 1) {
			// Offline, the footer closes at once. With too few items, it closes after 500 ms
			// behind a toast.
			if (isNetworkConnected(this)) {
				 getMoreNetData();
			} else {
				showToast(getString(R.string.net_work_not_use));
				mPullToRefreshView.onFooterRefreshComplete();
			}
		} else {
			showToast(getString(R.string.loadmore_nomore));
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}, 500);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Online, a header pull reloads from page 1. Offline, it shows a toast and closes the
		// header at once.
		if (isNetworkConnected(getApplicationContext())) {
			getNetData();
		} else {
			showToast(getString(R.string.net_work_not_use));
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}

}
