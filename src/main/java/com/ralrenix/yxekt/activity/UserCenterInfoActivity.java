/*
 * Shows the signed-in user's stored profile and lets only the nickname be edited and sent to the
 * server. onCreate binds views in init, fills them in initBaseView from SharePerfenceUtil and
 * wires clicks in setEvent, in that order because the last two use the bound views. The title's
 * right button switches between edit and done; on done, submitUserInfoNickName posts uid and
 * nickname on a ThreadPoolManager worker, parks the parsed reply in basicBean and sends message
 * 1000. The handler then reads basicBean on the main thread, saves the new nickname to stored user
 * info and closes the screen.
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
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;

/**
 * 类描述:个人信息
 * 类名称:com.ralrenix.yxekt.activity.UserCenterInfoActivity
 */
@SuppressLint("HandlerLeak")
public class UserCenterInfoActivity extends StsActivity{

	private TextView title,right_TextView;
	private LinearLayout back_LinearLayout,userinfo_changepwdLinearLayout,userinfo_forgetpwdLinearLayout;
	private TextView userinfo_realnameTextView,userinfo_phoneTextView,userinfo_sexTextView;
	private TextView userinfo_idtypeTextView,userinfo_schoolTextView;
	EditText userinfo_nicknameEditText;
	
	ThreadPoolManager manager;
	
	/**
	 * Loaded in initBaseView; the handler writes the accepted nickname into this same object and
	 * stores it again.
	 */
	UserInfoBean userBean;
	
	/**
	 * Cleared when each request starts and assigned only when doPost returns a non-null result.
	 */
	BasicBean basicBean;
	
	String name;
	String type;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Taken before any request can be made; onDestroy sets it to null, and
		// submitUserInfoNickName only queues work while it is set.
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_userinfo);
		init();
		initBaseView();
		setEvent();
	}
	
	
	private void initBaseView() {
		userBean = SharePerfenceUtil.getUserInfos(UserCenterInfoActivity.this);
		// With no stored user or no id, every view keeps its layout text.
		if(userBean != null && userBean.getId() != null) {
			// The literal string "null" counts as missing: the nickname then falls back to an
			// empty field, and the other fields fall back to the str_my_baomi text.
			if(userBean.getNickname() != null && !userBean.getNickname().equals("null")) {
				userinfo_nicknameEditText.setText(userBean.getNickname());
			} else {
				userinfo_nicknameEditText.setText("");
			}
			
			if(userBean.getRealname() != null && !userBean.getRealname().equals("null")) {
				userinfo_realnameTextView.setText(userBean.getRealname());
			} else {
				userinfo_realnameTextView.setText(getString(R.string.str_my_baomi));
			}
			
			if(userBean.getRole() != null && !userBean.getRole().equals("null")) {
				userinfo_idtypeTextView.setText(userBean.getRole());
			} else {
				userinfo_idtypeTextView.setText(getString(R.string.str_my_baomi));
			}
			
			if(userBean.getPhone() != null && !userBean.getPhone().equals("null")) {
				// The phone number is passed through StringUtil.getMiddlePointString before
				// display instead of being shown as stored.
				userinfo_phoneTextView.setText(StringUtil.getMiddlePointString(userBean.getPhone()));
			} else {
				userinfo_phoneTextView.setText(getString(R.string.str_my_baomi));
			}
			
			if(userBean.getSchool() != null && !userBean.getSchool().equals("null")) {
				userinfo_schoolTextView.setText(userBean.getSchool());
			} else {
				userinfo_schoolTextView.setText(getString(R.string.str_my_baomi));
			}
		}
	}


	private void init(){
		title=(TextView) findViewById(R.id.title_TextView);
		userinfo_realnameTextView=(TextView) findViewById(R.id.userinfo_realnameTextView);
		userinfo_phoneTextView=(TextView) findViewById(R.id.userinfo_phoneTextView);
		userinfo_sexTextView=(TextView) findViewById(R.id.userinfo_sexTextView);
		userinfo_idtypeTextView=(TextView) findViewById(R.id.userinfo_idtypeTextView);
		right_TextView=(TextView) findViewById(R.id.right_TextView);
		userinfo_schoolTextView=(TextView) findViewById(R.id.userinfo_schoolTextView);
		userinfo_nicknameEditText=(EditText) findViewById(R.id.userinfo_nicknameEditText);
		back_LinearLayout=(LinearLayout) findViewById(R.id.back_LinearLayout);
		userinfo_changepwdLinearLayout=(LinearLayout) findViewById(R.id.userinfo_changepwdLinearLayout);
		userinfo_forgetpwdLinearLayout=(LinearLayout) findViewById(R.id.userinfo_forgetpwdLinearLayout);
		
		// The nickname stays read-only until the right button puts the screen in edit mode.
		userinfo_nicknameEditText.setEnabled(false);
		
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	
	private void setEvent(){
		title.setText(getResources().getString(R.string.str_my_info));
		back_LinearLayout.setOnClickListener(backOnClickListener);
		right_TextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button's own label holds the mode. The edit label unlocks the field and
				// shows the done label; the done label locks it, restores the edit label and
				// submits.
				if(right_TextView.getText().toString().equals(getString(R.string.str_my_edit))) {
					right_TextView.setText(getString(R.string.str_my_car_complete));
					userinfo_nicknameEditText.setEnabled(true);
				}else if(right_TextView.getText().toString().equals(getString(R.string.str_my_car_complete))) {
					right_TextView.setText(getString(R.string.str_my_edit));
					userinfo_nicknameEditText.setEnabled(false);
					// When there is no network, only a toast is shown; the typed nickname stays on
					// screen but is not saved.
					if(isNetworkConnected(UserCenterInfoActivity.this)) {
						submitUserInfoNickName();
					} else {
						showToast(getString(R.string.net_work_not_use));
					}
				}
			}
		});
		/**
		 * 修改密码
		 */
		userinfo_changepwdLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterInfoActivity.this, ChangePwdActivity.class));
			}
		});
		/**
		 * 忘记密码
		 */
		userinfo_forgetpwdLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterInfoActivity.this, FindPWDActivity.class));
			}
		});
	}
	
	
	private void submitUserInfoNickName() {		
		// An empty nickname shows a toast and returns before the progress dialog or any request.
		if(TextUtils.isEmpty(userinfo_nicknameEditText.getText())) {
			showToast(getString(R.string.str_my_nicknameset));
		} else {
			startProgressDialog();
			if(manager != null) {
				manager.addTask(new Runnable() {
					
					@Override
					public void run() {
						// Cleared first so the handler never reads the reply of an earlier submit.
						basicBean = null;
						try {
							HttpUtil httpUtil = new HttpUtil();
							HashMap<String,String> parmas = new HashMap<String, String>();
							try {
								// If building a parameter throws, for example when no user is
								// stored, the error is printed and the post still goes out with
								// whatever was put.
								parmas.put("uid", SharePerfenceUtil.getUserInfos(UserCenterInfoActivity.this).getId());
								parmas.put("nickname", userinfo_nicknameEditText.getText().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The endpoint is the ip string resource followed by the
							// url_submitUserInfo path.
							String result = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_submitUserInfo)), parmas);
							if (result != null) {
								basicBean = JsonUtils.analyBasicResult(result);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sent on every path, including after a caught exception, so the handler
						// always runs and dismisses the dialog.
						handler.sendEmptyMessage(1000);
					}
				});
			}
		}
	}
	
	/**
	 * 左标题返回按钮监听器
	 */
	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}

	};
	
	private void jumpPage(){
		finish();
	}
	
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Three outcomes: a null basicBean (no reply or a failure) gives str_basic_fail, a
				// result of "000" gives success, and any other result gives str_do_fail.
				if (basicBean != null && !"".equals(basicBean)) {
					if(basicBean.getResult() != null && "000".equals(basicBean.getResult())) {
						showToast(getString(R.string.str_do_success));
						// The nickname is read from the field again here, then the user info is
						// stored before the screen closes.
						userBean.setNickname(userinfo_nicknameEditText.getText().toString());
						SharePerfenceUtil.setUserInfos(UserCenterInfoActivity.this, userBean);
						jumpPage();
					} else {
						showToast(getString(R.string.str_do_fail));
					}
				} else {
					showToast(getString(R.string.str_basic_fail));
				}
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 111 returning result code 100 closes this screen; every other result
		// is ignored.
		if(requestCode == 111 && resultCode == 100) {
			finish();
		}
	}
	
	
}
