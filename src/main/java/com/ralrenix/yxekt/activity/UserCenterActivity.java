/*
 * Shows the member center: the stored user's nickname, a points figure and a set of menu rows that
 * open other screens. Views are looked up and wired once in onCreate, while the login state is
 * read again on every onResume, so coming back from another screen refreshes the header. When a
 * nickname is stored and the network is up, the points are fetched on a ThreadPoolManager thread
 * and stored in the jifen field. The handler then shows them on the main thread after message 100.
 * Most menu rows first check for a stored user id and open LoginActivity when it is missing.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ProfileImageView;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 
 * 类描述:用户中心界面
 * 类名称:com.ralrenix.yxekt.activity.UserCenterActivity
 */
public class UserCenterActivity extends StsActivity implements
		OnClickListener {
	// 积分
	TextView integral_TextView;
	// 钥匙数量
	TextView mykey_TextView;
	/**
	 * Filled with the stored nickname, or the not-logged-in text; tapping it opens the profile
	 * (UserCenterInfoActivity), or LoginActivity in the not-logged-in case.
	 */
	TextView userName;

	ProfileImageView userImg;

	/** 标题栏 */
	TextView title_TextView;
	LinearLayout back_LinearLayout;

	RelativeLayout order_RelativeLayout;
	// 关于我们
	RelativeLayout about_RelativeLayout;
	RelativeLayout set_RelativeLayout;
	RelativeLayout car_RelativeLayout;
	RelativeLayout fav_RelativeLayout;
	// 我的钥匙
	RelativeLayout key_RelativeLayout;
	// 权益相关
	RelativeLayout quanyi_RelativeLayout;
	// 商城
	RelativeLayout mall_RelativeLayout;

	/**
	 * The last nickname read by cheakLogin; it is read again on every resume rather than trusted
	 * from before.
	 */
	String memberName;

	/**
	 * Pool that runs the points request off the main thread; set in onCreate and cleared in
	 * onDestroy.
	 */
	ThreadPoolManager manager;
	
	/**
	 * Points text written by the pool thread and read by the handler on the main thread; it stays
	 * null until a request parses, and keeps its last value if a later parse throws.
	 */
	String jifen;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter2);
		// The pool must exist before onResume, since cheakLogin may call getJifenData, which
		// queues work on it.
		manager = ThreadPoolManager.getInstance();
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		userImg = (ProfileImageView) findViewById(R.id.user_img);
		userName = (TextView) findViewById(R.id.user_name);
		integral_TextView = (TextView) findViewById(R.id.integral_TextView);
		mykey_TextView = (TextView) findViewById(R.id.mykey_TextView);

		title_TextView = (TextView) findViewById(R.id.title_TextView);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		fav_RelativeLayout = (RelativeLayout) findViewById(R.id.fav_RelativeLayout);
		order_RelativeLayout = (RelativeLayout) findViewById(R.id.order_RelativeLayout);
		car_RelativeLayout = (RelativeLayout) findViewById(R.id.car_RelativeLayout);
		key_RelativeLayout = (RelativeLayout) findViewById(R.id.key_RelativeLayout);
		set_RelativeLayout = (RelativeLayout) findViewById(R.id.set_RelativeLayout);
		about_RelativeLayout = (RelativeLayout) findViewById(R.id.about_RelativeLayout);
		quanyi_RelativeLayout = (RelativeLayout) findViewById(R.id.quanyi_RelativeLayout);
		mall_RelativeLayout = (RelativeLayout) findViewById(R.id.mall_RelativeLayout);
		title_TextView.setVisibility(View.VISIBLE);
		// The mall row is hidden but still gets a listener in setEvent, so making it visible is
		// enough for its click case to work.
		mall_RelativeLayout.setVisibility(View.GONE);
		title_TextView.setText(getString(R.string.user_title));
		setEvent();
	}

	/**
	 * 设置监听事件
	 */
	private void setEvent() {
		back_LinearLayout.setOnClickListener(this);
		// Top-level screen: the back button stays hidden, and Back is handled in onKeyDown
		// instead.
		back_LinearLayout.setVisibility(View.GONE);
		set_RelativeLayout.setOnClickListener(this);
		about_RelativeLayout.setOnClickListener(this);
		key_RelativeLayout.setOnClickListener(this);
		quanyi_RelativeLayout.setOnClickListener(this);
		order_RelativeLayout.setOnClickListener(this);
		fav_RelativeLayout.setOnClickListener(this);
		car_RelativeLayout.setOnClickListener(this);
		mall_RelativeLayout.setOnClickListener(this);
		integral_TextView.setOnClickListener(this);

	}

	/**
	 * 登录判断
	 */
	private void cheakLogin() {
		// Read on every resume, so a log-in or log-out done on another screen shows up when the
		// user comes back.
		memberName = SharePerfenceUtil.getUserInfos(getApplicationContext())
				.getNickname();
		// The stored nickname may be the text "null" rather than a null reference; both mean no
		// user, so a nickname of "null" takes the else branch and gets the login link.
		if (memberName != null && !"null".equals(memberName)) {
			userName.setText(memberName);
			/** 积分 **/
			integral_TextView.setText("0");
			try {
				userName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(UserCenterActivity.this,
								UserCenterInfoActivity.class));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 调取接口 获取积分
			if (isNetworkConnected(UserCenterActivity.this)) {
				// With no connection no request is queued, and the points stay at 0.
				getJifenData();
			}

		} else {
			userName.setText(getString(R.string.member_isnot_login));
			/** 积分 **/
			integral_TextView.setText("0");
			try {
				userName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(UserCenterActivity.this,
								LoginActivity.class));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done here rather than in onCreate so the name label and its click target follow the
		// current login state each time the screen comes to the front.
		cheakLogin();

	}

	/** 获取积分 */
	private void getJifenData() {
		// The task runs on a pool thread, so it only stores its result; all view changes are left
		// to the handler.
		manager.addTask(new Runnable() {

			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				HashMap<String, String> parmas = new HashMap<String, String>();
				// The request is keyed by the stored user id, not by the nickname that cheakLogin
				// tested.
				parmas.put("u_id", SharePerfenceUtil
						.getUserInfos(UserCenterActivity.this).getId());
				String result;
				try {
					result = httpUtil.doPost(UserCenterActivity.this
							.getString(R.string.ip).concat(
									UserCenterActivity.this
											.getString(R.string.url_getalljifens)),
							parmas);
					// A JSONException skips this assignment, so jifen keeps whatever an earlier
					// request left in it.
					jifen = JsonUtils.analyJifen(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Sent whether or not parsing worked, so the label is refreshed after every
				// request.
				handler.sendEmptyMessage(100);

			}
		});
	}

	/** 通过handler 更新UI */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Empty answers fall back to zero: jifen of null, "null" or "" shows "0", while
				// "120" shows 120.
				if (jifen == null || jifen.equals("null") || jifen.equals("")) {
					integral_TextView.setText("0");
				} else {
					integral_TextView.setText(jifen);
				}
			}

		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back on key-down calls exitSystem instead of finishing only this screen. Returning
			// true consumes that back event; other keys go to the default handling.
			exitSystem();// 直接退出app
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.back_LinearLayout:
			finish();
			break;
		// 我的积分
		case R.id.integral_TextView:
			// These rows test for a non-null stored id, which differs from the nickname test in
			// cheakLogin. A stored id with nickname "null" opens JiFenActivity here even though
			// the header offers a login.
			if (SharePerfenceUtil.getUserInfos(this).getId() != null) {
				it.setClass(getApplicationContext(), JiFenActivity.class);
				startActivity(it);
			} else {
				it.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(it);
			}
			break;
		// 我的钥匙
		case R.id.key_RelativeLayout:
			if (SharePerfenceUtil.getUserInfos(this).getId() != null) {
				it.setClass(getApplicationContext(), KeyManagerActivity.class);
				startActivity(it);
			} else {
				it.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(it);
			}

			break;
		// 购物车
		case R.id.car_RelativeLayout:
			if (SharePerfenceUtil.getUserInfos(this).getId() != null) {
				it.setClass(getApplicationContext(), MyShopCarActivity.class);
				startActivity(it);
			} else {
				it.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(it);
			}

			break;
		// 我的订单
		case R.id.order_RelativeLayout:
			if (SharePerfenceUtil.getUserInfos(this).getId() != null) {
				it.setClass(getApplicationContext(), MyOrderActivity.class);
				startActivity(it);
			} else {
				it.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(it);
			}
			break;
		// 设置
		case R.id.set_RelativeLayout:
			if (SharePerfenceUtil.getUserInfos(this).getId() != null) {
				it.setClass(getApplicationContext(), UserCenterSetActivity.class);
				startActivity(it);
			} else {
				it.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(it);
			}
			break;
		// 关注
		case R.id.fav_RelativeLayout:
			if (SharePerfenceUtil.getUserInfos(this).getId() != null) {
				startActivity(it);
			} else {
				it.setClass(getApplicationContext(), LoginActivity.class);
				startActivity(it);
			}
			break;

		// 关于我们
		case R.id.about_RelativeLayout:
			// The about, rights and mall rows open without any login check.
			it.setClass(getApplicationContext(), AboutUsActivty.class);
			startActivity(it);
			break;
		// 会员说明
		case R.id.quanyi_RelativeLayout:
			it.setClass(getApplicationContext(), UserRightsActivty.class);
			startActivity(it);
			break;
		// 商城
		case R.id.mall_RelativeLayout:
			it.setClass(getApplicationContext(), MallWebViewActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}

	}

}
