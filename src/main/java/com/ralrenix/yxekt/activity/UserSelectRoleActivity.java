/*
 * Lets the user pick one of two roles by tapping one of two images, then moves on to a
 * school-selection screen that receives the choice. Tapping an image marks it selected, clears the
 * other and stores "1" or "2" in role, while the next button refuses to continue as long as role
 * is empty. When the school screen answers request 111 with result code 100, this screen closes as
 * well.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

@SuppressLint("HandlerLeak") public class UserSelectRoleActivity extends StsActivity {
	private LinearLayout back_LinearLayout;
	private TextView title;
	private TextView userauth_next_TextView;
	ImageView userauth_parents_ImageView;
	ImageView userauth_stuteacher_ImageView;
	/**
	 * role==1 老师role==2 家长
	 */
	String role = "";

	/**
	 * init binds every view first and then wires the listeners through setEvent, so each field is
	 * set before any click can reach it.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userauthselectrole);
		init();
	}

	/**
	 * 初始化页面
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title_TextView);// 中间的标题
		userauth_next_TextView = (TextView) findViewById(R.id.userauth_next_TextView);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);// 返回
		userauth_parents_ImageView = (ImageView) findViewById(R.id.userauth_parents_ImageView);
		userauth_stuteacher_ImageView = (ImageView) findViewById(R.id.userauth_stuteacher_ImageView);
		setEvent();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置各种点击事件
	 */
	private void setEvent() {
		title.setText(getResources().getString(R.string.str_my_selectroletitle));// 中间的标题
		back_LinearLayout.setOnClickListener(backOnClickListener);// 返回
		userauth_next_TextView.setOnClickListener(submitOnClickListener);// 提交

		// The two image handlers keep the selection mutually exclusive: only the last image tapped
		// stays selected, and it decides role.
		userauth_stuteacher_ImageView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				userauth_stuteacher_ImageView.setSelected(true);
				userauth_parents_ImageView.setSelected(false);
				role = "1";
			}
		});
		userauth_parents_ImageView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				userauth_parents_ImageView.setSelected(true);
				userauth_stuteacher_ImageView.setSelected(false);
				role = "2";
			}
		});

	}

	// 下一步
	private View.OnClickListener submitOnClickListener = new View.OnClickListener() {

		@Override public void onClick(View v) {
			// role starts empty and only the image taps set it, so tapping next before choosing
			// shows the hint toast instead of navigating.
			if (role.equals("")) {
				showToast(getString(R.string.str_roletips));
			} else {
				startActivityForResult(new Intent(UserSelectRoleActivity.this,
						UserSelectSchoolActivity.class).putExtra("role", role), 111);
			}

		}
	};
	// 返回
	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override public void onClick(View view) {
			finish();
		}
	};

	/**
	 * Any other request or result code leaves this screen open, for example after backing out of
	 * the school screen.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 111 && resultCode == 100) {
			finish();
		}
	}

}
