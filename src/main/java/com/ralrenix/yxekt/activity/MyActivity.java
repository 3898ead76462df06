/*
 * Shows the user-centre screen: reads the saved user info to show a nickname, a login/logout label
 * and an avatar, and sends taps on each row to another activity. init looks up the views, then
 * setEvent wires the clickable views to this activity's onClick and calls cheakLogin. onResume
 * runs cheakLogin again, so the header reflects login changes made on other screens. manager is
 * fetched in onCreate and nulled in onDestroy but not otherwise used here.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ProfileImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的
 *
 */
public class MyActivity extends StsActivity implements View.OnClickListener {
	ProfileImageView userImg;//用户图像
	TextView userName;// 用户名称
	TextView userState;// 退出或登陆
	TextView title_TextView;
	RelativeLayout layout_order;//我的订单
	RelativeLayout layout_my_shopcar;//购物车
	RelativeLayout layout_set;//设置
	RelativeLayout layout_quanyi;//权益
	RelativeLayout layout_about;//关于
	RelativeLayout layout_my_address;//地址
	LinearLayout back_LinearLayout;
	/**
	 * Nickname read by cheakLogin; its emptiness decides which header texts are shown.
	 */
	String memberName;
	ThreadPoolManager manager;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my1);
		manager = ThreadPoolManager.getInstance();
		this.init();
	}

	/**
	 * Must run after setContentView, since every lookup resolves against the activity_my1 layout.
	 */
	private void init() {
		userImg = (ProfileImageView) findViewById(R.id.user_img);
		userName = (TextView) findViewById(R.id.user_name);
		userState = (TextView) findViewById(R.id.user_state);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		layout_order = (RelativeLayout) findViewById(R.id.layout_order);
		layout_my_shopcar = (RelativeLayout) findViewById(R.id.layout_my_shopcar);
		layout_set = (RelativeLayout) findViewById(R.id.layout_set);
		layout_quanyi = (RelativeLayout) findViewById(R.id.layout_quanyi);
		layout_about = (RelativeLayout) findViewById(R.id.layout_about);
		layout_my_address = (RelativeLayout) findViewById(R.id.layout_my_address);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_TextView.setVisibility(View.VISIBLE);
		title_TextView.setText(getString(R.string.user_title));

		this.setEvent();
	}

	private void setEvent() {
		userState.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
		// The back row is registered but hidden, so its onClick case cannot fire while it stays
		// GONE.
		back_LinearLayout.setVisibility(View.GONE);
		layout_order.setOnClickListener(this);
		layout_my_shopcar.setOnClickListener(this);
		layout_set.setOnClickListener(this);
		layout_quanyi.setOnClickListener(this);
		layout_about.setOnClickListener(this);
		layout_my_address.setOnClickListener(this);
		// 登录检查
		this.cheakLogin();
	}

	/**
	 * Logged-in state is judged only by a non-empty, non-null nickname. The avatar is decided
	 * separately: a non-empty icon value is loaded through ImageLoader, otherwise the default
	 * drawable is shown.
	 */
	private void cheakLogin() {
		memberName = SharePerfenceUtil.getUserInfos(getApplicationContext()).getNickname();
		if (!"".equals(memberName) && memberName != null) {
			userName.setText(memberName);
			userState.setText(getString(R.string.cancel_login));
		} else {
			userName.setText(getString(R.string.member_isnot_login));
			userState.setText(getString(R.string.my_order_login));
		}
		String pics = SharePerfenceUtil.getUserInfos(getApplicationContext()).getIcon();
		if (pics != null && !"".equals(pics)) {
			ImageLoader.getInstance().displayImage(pics, userImg);
		} else {
			userImg.setImageResource(R.drawable.my_img_bg2);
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
		// Re-reading on each resume means that after returning from the login screen the header
		// shows the new nickname and avatar.
		this.cheakLogin();
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.back_LinearLayout:
			this.finish();
			break;
		case R.id.layout_order: // 订单
			it.setClass(this.getApplicationContext(), MyOrderActivity.class);
			it.putExtra("type", "1");
			startActivity(it);
			break;
		case R.id.layout_my_shopcar://购物车
			it.setClass(this.getApplicationContext(), MyShopCarActivity.class);
			startActivity(it);
			break;
		case R.id.layout_my_address://地址
			it.setClass(this.getApplicationContext(), MyAddressActivity.class);
			// In MyAddressActivity, type "1" means list items are not selectable and leaving sets
			// no result code.
			it.putExtra("type", "1");
			startActivity(it);
			break;
		case R.id.layout_quanyi://权益
			it.setClass(this.getApplicationContext(), UserRightsActivty.class);
			startActivity(it);
			break;
		case R.id.layout_about://关于
			it.setClass(this.getApplicationContext(), AboutUsActivty.class);
			startActivity(it);
			break;
		case R.id.user_state:
			it.setClass(this.getApplicationContext(), LoginActivity.class);
			startActivity(it);
			// The stored user info is set to null whichever text the label showed, so the label
			// acts as logout plus a jump to the login screen. On return, onResume re-reads the
			// store.
			SharePerfenceUtil.setUserInfos(this.getApplicationContext(), null);
			break;
		default:
			break;
		}
	}

}
