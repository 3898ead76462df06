/*
 * Settings screen that shows the stored nickname and phone number, keeps a push switch in step
 * with a saved preference, and offers change-password and logout. onCreate binds views, fills
 * them, then attaches listeners, and the listeners depend on the fields bound first.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.switchbutton.SwitchButton;
import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;

/**
 * 
 * 类描述:设置界面
 * 类名称:com.ralrenix.yxekt.activity.UserCenterSetActivity
 */
public class UserCenterSetActivity extends StsActivity{

	TextView title_tvid;
	TextView usernicknameTextView;
	TextView userhousTextView;
	TextView userphoneTextView;
	TextView set_push_state_tvid;
	TextView set_lock_state_tvid;
	TextView login_out_tvid;
	SwitchButton set_push;
	SwitchButton set_lock;
	RelativeLayout rlay_setlock;
	RelativeLayout changepwd_RelativeLayout;
	RelativeLayout rlay_setpush;
	LinearLayout back_llay_id;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenterset);
		// This is the class's own no-argument findViewById, which fills every view field;
		// initBaseView and initListener both need it to run first.
		findViewById();
		initBaseView();
		initListener();
	}
	
	
	private void initBaseView() {
		UserInfoBean userBean = SharePerfenceUtil.getUserInfos(this);
		if(userBean != null) {
			// A null nickname or phone leaves the layout text; a literal "null" string is shown as
			// is.
			if(userBean.getNickname() != null) {
				usernicknameTextView.setText(userBean.getNickname());
			}
			if(userBean.getPhone() != null) {
				// A tab character is put in front of the phone number.
				userphoneTextView.setText("\t" + userBean.getPhone());
			}
		}
		
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	private void initListener() {
		rlay_setlock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		login_out_tvid.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout only clears the stored user info and closes this screen.
				SharePerfenceUtil.clearUserInfos(UserCenterSetActivity.this);
				finish();
			}
		});
		
		rlay_setpush.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the row flips the switch, and that change goes through the checked
				// listener below, which saves it.
				set_push.toggle();
			}
		});
		
		back_llay_id.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		changepwd_RelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterSetActivity.this, ChangePwdActivity.class));
				// The settings screen closes once the password screen starts, so going back does
				// not return here.
				finish();
			}
		});
		
		set_lock.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		
		// The saved state is applied before the listener is attached, so restoring it does not
		// trigger a save.
		set_push.setChecked(SharePerfenceUtil.getPushState(this));
		set_push.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each flip is saved as it happens; nothing else in the screen reads it back.
				SharePerfenceUtil.savePushState(UserCenterSetActivity.this, isChecked);
			}
		});
	}


	private void findViewById(){
		back_llay_id = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_tvid = (TextView) findViewById(R.id.title_TextView);
		usernicknameTextView = (TextView) findViewById(R.id.usernicknameTextView);
		userhousTextView = (TextView) findViewById(R.id.userhousTextView);
		userphoneTextView = (TextView) findViewById(R.id.userphoneTextView);
		set_push_state_tvid = (TextView) findViewById(R.id.set_push_state_tvid);
		set_lock_state_tvid = (TextView) findViewById(R.id.set_lock_state_tvid);
		login_out_tvid = (TextView) findViewById(R.id.login_out_tvid);
		set_push = (SwitchButton) findViewById(R.id.set_push);
		set_lock = (SwitchButton) findViewById(R.id.set_lock);
		rlay_setlock = (RelativeLayout) findViewById(R.id.rlay_setlock);
		changepwd_RelativeLayout = (RelativeLayout) findViewById(R.id.changepwd_RelativeLayout);
		rlay_setpush = (RelativeLayout) findViewById(R.id.rlay_setpush);
		
		// The back row is forced visible, whatever the layout sets.
		back_llay_id.setVisibility(View.VISIBLE);
		title_tvid.setText(getString(R.string.usercenter_set));
	}
	
}
