/*
 * Signs the user in with a phone number and password. Input is checked on the main thread, then a
 * thread-pool task posts the number and the MD5 hash of the password, parses the reply into
 * userInfoBean and sends message 1000. The handler saves the user to shared preferences and closes
 * the screen on success, or shows the error otherwise. The register screen is started for a
 * result, and this screen also closes when it returns code 100.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.PhoneUtil;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class LoginActivity extends StsActivity {

	private LinearLayout backLayout;
	private TextView title;
	private EditText userName, passWord;
	private TextView loginButton;
	private String uName, pWd;
	private TextView login_regist_TextView,login_forget_TextView;

	String type, name;

	ThreadPoolManager manager;//线程池管理类
	UserInfoBean userInfoBean;//用户信息

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pool is fetched before any click can queue a task; onDestroy drops the reference.
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_login);
		init();
		setEvent();
	}

	private void init() {
		backLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title = (TextView) findViewById(R.id.title_TextView);
		userName = (EditText) findViewById(R.id.user_name_edit);
		passWord = (EditText) findViewById(R.id.user_pass_edit);
		loginButton = (TextView) findViewById(R.id.login_button_id);
		login_regist_TextView = (TextView) findViewById(R.id.login_regist_TextView);
		login_forget_TextView = (TextView) findViewById(R.id.login_forget_TextView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	private void setEvent() {
		title.setText(getResources().getString(R.string.my_order_login));
		loginButton.setOnClickListener(loginOnClickListener);
		login_regist_TextView.setOnClickListener(registerClickListener);
		login_forget_TextView.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LoginActivity.this, FindPWDActivity.class));
			}
		});
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private OnClickListener registerClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			// Request code 111 is matched in onActivityResult.
			startActivityForResult(intent, 111);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	private OnClickListener loginOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (isNetworkConnected(getApplicationContext())) {
				checkInfo();
			} else {
				showToast(getString(R.string.net_work_not_use));
				stopProgressDialog();
			}
		}
	};

	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * The checks run in order and stop at the first failure: empty name, empty password, a name
	 * that PhoneUtil does not accept as a phone number, and a password under 6 characters. The
	 * request is made only when all of them pass.
	 */
	private void checkInfo() {
		if (TextUtils.isEmpty(userName.getText())) {
			showToast(getString(R.string.username_not_null));
		} else if (TextUtils.isEmpty(passWord.getText())) {
			showToast(getString(R.string.userpwd_not_null));
		} else if(!PhoneUtil.checkPhoneEnable(userName.getText().toString())){
			showToast(getString(R.string.tel_wrong));
		}else if(passWord.getText().length()<6){
			showToast(getString(R.string.register_pwd_tip));
		}else{
			loginVer();
		}
	}

	/**
	 * [Summary] loginVer 登录
	 * @return void
	 */
	private void loginVer() {
		startProgressDialog();
		manager.addTask(new Runnable() {

			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				pram.put("username", userName.getText().toString());
				// Only the MD5 hash of the password is sent.
				pram.put("password", StringUtil.MD5String(passWord.getText().toString()));
				String res = httpUtil.doPost(
						getString(R.string.ip).concat(getString(R.string.url_login)),
						pram);
				// Cleared before each attempt so that a bean from an earlier try can't count as
				// this one's result; an empty or missing reply leaves it null, which shows the
				// generic failure.
				userInfoBean = null;
				if (res != null) {
					try {
						if (!"".equals(res)) {
							userInfoBean = JsonUtils.analyLoginResult(res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 1000;
				handler.sendMessage(msg);
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Success needs both a user id and result "000"; only then is the user saved and
				// the screen closed.
				if (userInfoBean != null && userInfoBean.getId() != null
						&& userInfoBean.getResult() != null && userInfoBean.getResult().equals("000")) {
					showToast(getString(R.string.login_succeed));
					try {
						// A failed save is only logged, and the screen still closes.
						SharePerfenceUtil.setUserInfos(LoginActivity.this, userInfoBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
					jumpPage();
				}else{
					if(userInfoBean!=null&&userInfoBean.getMsg()!=null){
						showToast(userInfoBean.getMsg());
					}else{
						showToast(getString(R.string.login_fial));
					}
				}
				stopProgressDialog();
				break;
			}
		};
	};

	/**
	 * 
	 * [Summary] jumpPage 登录成功 关闭页面
	 * 
	 * @return void
	 */
	private void jumpPage() {
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 from the register screen closes the login screen as well.
		if(requestCode == 111 && resultCode==100){
			finish();
		}
	}
}
