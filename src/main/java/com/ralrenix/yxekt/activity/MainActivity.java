/*
 * Builds a four-tab main screen where each tab hosts its own activity, and may open an advertising
 * screen on top at start. Tab indicators are inflated in tab order, and their icons are collected
 * so that positions 0 to 3 match the home, shopping, lingli and my tabs. On each tab change every
 * icon is reset, the chosen one is highlighted, and a marker slides from the tab in
 * mCurSelectTabIndex to the chosen tab. A delayed message repeats the first slide after layout.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序主页面
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {

	public static TabHost tabHost;
	/**
	 * Static index of the tab the marker sits over, read as the start point of the next slide and
	 * shared by every instance.
	 */
	public static int mCurSelectTabIndex = 0;
	int statusBarHeight;
	public List<ImageView> imageList = new ArrayList<ImageView>();
	private final int INIT_SELECT = 0;
	private final int DELAY_TIME = 500;
	/**
	 * Only INIT_SELECT is acted on, sliding the marker to Constant.tableindex on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler initSelectTabHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SELECT: {
				moveTopSelect(Constant.tableindex);
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 广告界面展示
		if (SharePerfenceUtil.getLoadFirstState(MainActivity.this)) {
			Intent intent = new Intent(MainActivity.this, AdActivity.class);
			startActivity(intent);
		}
		init();
	}

	private void init() {
		tabHost = getTabHost();
		tabHost.setup();

		Intent intent = new Intent(this, HomeActivity.class);
		// composeLayout must run for the tabs in this order, because onTabChanged addresses
		// imageList by position; home starts with its highlighted drawable and the others with the
		// plain one.
		tabHost.addTab(tabHost
				.newTabSpec("home_tab")
				.setIndicator(
						composeLayout(R.drawable.tableicon_home2, R.string.home))
				.setContent(intent));

		Intent intent2 = new Intent(this, ShoppingActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec("shopping_tab")
				.setIndicator(
						composeLayout(R.drawable.tableicon_shopping1,
								R.string.shopping)).setContent(intent2));


		Intent intent3 = new Intent(this, LinliActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec("lingli_tab")
				.setIndicator(
						composeLayout(R.drawable.tableicon_lingli1,
								R.string.lingli)).setContent(intent3));

		Intent intent4 = new Intent(this, UserCenterActivity.class);
		tabHost.addTab(tabHost
				.newTabSpec("my_tab")
				.setIndicator(
						composeLayout(R.drawable.tableicon_my1, R.string.my))
				.setContent(intent4));

		tabHost.setBackgroundResource(R.drawable.tablebar_bg);
		// Set after the listener is attached, so the first selection calls onTabChanged.
		tabHost.setOnTabChangedListener(this);
		tabHost.setCurrentTab(Constant.tableindex);
		// Delayed because views report zero width before their first layout pass, so a slide
		// computed now would land in the wrong place.
		initCurSelectTab(); //延时把选中标记移到当前tab

	}

	public void initCurSelectTab() {
		Message message = new Message();
		message.what = INIT_SELECT;
		initSelectTabHandle.sendMessageDelayed(message, (long) DELAY_TIME);
	}

	public void moveTopSelect(int endTabIndex) {
		View tabTopSelect = (View) findViewById(R.id.tab_top_select);
		// The marker is centred over a tab: tab left plus half the tab width minus half the marker
		// width. For a tab at left 180, 180 wide, and a marker 60 wide, this gives 180 + 90 - 30 =
		// 240.
		int fromX = tabHost.getTabWidget().getChildAt(mCurSelectTabIndex)
				.getLeft()
				+ tabHost.getTabWidget().getChildAt(mCurSelectTabIndex)
						.getWidth() / 2 - tabTopSelect.getWidth() / 2;
		int toX = tabHost.getTabWidget().getChildAt(endTabIndex).getLeft()
				+ tabHost.getTabWidget().getChildAt(endTabIndex).getWidth() / 2
				- tabTopSelect.getWidth() / 2;

		// Animation offsets are relative to the marker's own layout position, hence fromX and toX
		// minus its left.
		TranslateAnimation translateAnimation = new TranslateAnimation(fromX - tabTopSelect.getLeft(),
				toX - tabTopSelect.getLeft(), 0, 0);
		translateAnimation.setDuration(200);
		// A translate animation moves only the drawing, so fill-after keeps the marker at its end
		// offset; bringToFront keeps it above the tab views.
		translateAnimation.setFillAfter(true);
		tabTopSelect.bringToFront();
		tabTopSelect.startAnimation(translateAnimation);
		// Moving to the tab already marked gives fromX equal to toX and so no visible motion.
		mCurSelectTabIndex = endTabIndex;
	}

	/**
	 * Each call appends one icon to imageList, so calling it outside tab setup would shift the
	 * positions onTabChanged relies on.
	 */
	public View composeLayout(int imgId, int textId) {

		View v = LayoutInflater.from(this).inflate(R.layout.tab_bottom, null);
		ImageView tab_img = (ImageView) v.findViewById(R.id.tab_img);
		TextView tab_name = (TextView) v.findViewById(R.id.tab_name);
		imageList.add(tab_img);
		tab_img.setImageResource(imgId);
		tab_name.setText(textId);
		tab_name.setTextSize(12);
		return v;
	}

	@Override
	public void onTabChanged(String tabId) {
		// All four icons are reset first so that only the chosen tab ends highlighted; an id
		// matching no branch leaves every icon plain and the marker unmoved.
		imageList.get(0).setImageDrawable(
				getResources().getDrawable(R.drawable.tableicon_home1));
		imageList.get(1).setImageDrawable(
				getResources().getDrawable(R.drawable.tableicon_shopping1));
		imageList.get(2).setImageDrawable(
				getResources().getDrawable(R.drawable.tableicon_lingli1));
		imageList.get(3).setImageDrawable(
				getResources().getDrawable(R.drawable.tableicon_my1));

		if (tabId.equalsIgnoreCase("home_tab")) {
			imageList.get(0).setImageDrawable(
					getResources().getDrawable(R.drawable.tableicon_home2));
			moveTopSelect(0);
		} else if (tabId.equalsIgnoreCase("shopping_tab")) {
			imageList.get(1).setImageDrawable(
					getResources().getDrawable(R.drawable.tableicon_shopping2));
			moveTopSelect(1);
		} else if (tabId.equalsIgnoreCase("lingli_tab")) {
			imageList.get(2).setImageDrawable(
					getResources().getDrawable(R.drawable.tableicon_lingli2));
			moveTopSelect(2);
		} else if (tabId.equalsIgnoreCase("my_tab")) {
			imageList.get(3).setImageDrawable(
					getResources().getDrawable(R.drawable.tableicon_my2));
			moveTopSelect(3);
		}
	}
}
