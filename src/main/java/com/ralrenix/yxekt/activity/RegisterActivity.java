/*
 * Runs the sign-up screen. checkInfo tests the phone number, the picture code drawn by
 * RandomCodeUtil and a password typed twice, in that order, and calls register only when all pass.
 * register posts the fields on a ThreadPoolManager worker, parses the reply into the shared
 * userInfoBean field and sends message 1000 to handler. handler reads that field back on the main
 * thread and either saves the user and opens the role-selection screen, or shows the server
 * message or a generic failure. A span over the agreement phrase in the tips text opens the
 * agreement web page.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.PhoneUtil;
import com.ralrenix.yxekt.utils.RandomCodeUtil;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 注册界面
 */
public class RegisterActivity extends StsActivity {
	LinearLayout back_LinearLayout;
	private TextView title,commit;
	private TextView registe_tips_TextView;
	/** 图形验证码 */
	ImageView m_randomCodeImageView;
	private EditText pwd, repeatPwd;
	private String tel, pwdText, rePwdText, callback;
	/**
	 * Thread pool singleton fetched in onCreate and set to null in onDestroy, so register queues
	 * no work once the screen is destroyed.
	 */
	ThreadPoolManager manager;
	/**
	 * Written by the worker thread in register and read by handler after message 1000. It is left
	 * unchanged, null on a first attempt, when the reply is empty or fails to parse.
	 */
	UserInfoBean userInfoBean;
	
	private EditText register_telEditText,register_codeEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.register);
		init();
		setEvent();
	}

	private void init() {
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title = (TextView) findViewById(R.id.title_TextView);
		commit = (TextView) findViewById(R.id.register_button_commit_id);
		registe_tips_TextView = (TextView)findViewById(R.id.registe_tips_TextView);
		
		m_randomCodeImageView = (ImageView)findViewById(R.id.m_randomCodeImageView);
		pwd = (EditText) findViewById(R.id.register_edit_pwd);
		repeatPwd = (EditText) findViewById(R.id.register_reedit_pwd);
		register_telEditText = (EditText) findViewById(R.id.register_telEditText);
		register_codeEditText = (EditText)findViewById(R.id.register_codeEditText);
		
	}
	
	
	
	/**
	 * 生成协议部分颜色
	 * 
	 * @param allstr
	 * @return
	 */
	private SpannableStringBuilder addClickablePart(String allstr) {
	    SpannableStringBuilder ssb = new SpannableStringBuilder("");
	    ssb.append(allstr);
	    String coloStr = getString(R.string.str_regist_tipsxieyi);
	    // idx is -1 when the agreement phrase does not occur in the tips string, and the text is
	    // then returned with no span. If the phrase starts at index 10 and is 6 characters long,
	    // the span covers 10 to 16.
	    int idx = allstr.indexOf(coloStr);
	 
	    ClickableSpan clickable = new MyClickableSpan();
	    if(idx != -1){
	    	ssb.setSpan(clickable, idx, idx + coloStr.length(), 0);
	    }
	    return ssb;   
	}
	
	
	private void setEvent() {
		
		//协议部分
		registe_tips_TextView.setMovementMethod(LinkMovementMethod.getInstance());
		// The LinkMovementMethod set on the line above is what routes taps on the span to
		// MyClickableSpan.onClick.
		registe_tips_TextView.setText(addClickablePart(getString(R.string.str_regist_tips)), TextView.BufferType.SPANNABLE);
		
		//图形验证码
		m_randomCodeImageView.setImageBitmap(RandomCodeUtil.getInstance().createBitmap());
		
		title.setText(getResources().getString(R.string.register_title));
		commit.setOnClickListener(commitOnClickListener);
		back_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//刷新验证码
		m_randomCodeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap redraws the picture code. checkInfo compares the typed text with whatever
				// getCode returns at submit time.
				m_randomCodeImageView.setImageBitmap(RandomCodeUtil.getInstance().createBitmap());
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}
	
	/**
	 * 监听事件
	 */
	private View.OnClickListener commitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			checkInfo();
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent only by the worker in register. Success needs result "000" and a non-null id;
			// otherwise the server's msg is shown if present, else the generic failure string. The
			// progress dialog is closed in every branch.
			case 1000:
				if (userInfoBean != null && userInfoBean.getResult() != null && userInfoBean.getResult().equals("000") && userInfoBean.getId() != null) {
					showToast(getString(R.string.register_succeed));
					try {
						// A failure to save the user is only logged, and the page still moves on.
						SharePerfenceUtil.setUserInfos(RegisterActivity.this,  userInfoBean);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					jumpPage();
				}else if(userInfoBean != null && userInfoBean.getMsg() != null){
					showToast(userInfoBean.getMsg());
				}else{
					showToast(getString(R.string.register_fial));
				}
				stopProgressDialog();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 请求注册操作
	 */
	private void register() {
		// The dialog is closed by handler after the request, or right below when there is no
		// network.
		startProgressDialog();
		if(isNetworkConnected(getApplicationContext())){
			if (manager != null) {
				manager.addTask(new Runnable() {
					@Override
					public void run() {
						HttpUtil httpUtil = new HttpUtil();
						Map<String, String> pram = new HashMap<String, String>();
						// The repeat entry is sent through StringUtil.MD5String; checkInfo has
						// already confirmed it equals the first entry.
						pram.put("password", StringUtil.MD5String(rePwdText));//前端先MD5加密
						pram.put("username", register_telEditText.getText().toString());
						String res = httpUtil.doPost(getString(R.string.ip) + getString(R.string.url_regist),
								pram);
						// A null or empty reply skips parsing, but message 1000 is still sent so
						// handler can close the dialog.
						if (res != null && !"".equals(res)) {
							try {
								userInfoBean = JsonUtils.analyLoginResult(res);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
						Message msg = Message.obtain();
						msg.what = 1000;
						handler.sendMessage(msg);
					}
				});
			}		
		}else{
			showToast(getString(R.string.net_work_not_use));
			stopProgressDialog();
		}
	}
	
	/**
	 * 检查数据
	 */
	public void checkInfo() {
		// Checks stop at the first failure, each with its own toast: empty phone, empty code,
		// empty password, empty repeat, bad phone format, code mismatch ignoring case, then
		// password pattern and equality.
		if (TextUtils.isEmpty(register_telEditText.getText())) {//输入手机号
			showToast(getString(R.string.login_user_tel_hint));
		}else if(TextUtils.isEmpty(register_codeEditText.getText())){//输入验证码
			showToast(getString(R.string.register_input_code));
		}else if (TextUtils.isEmpty(pwd.getText())) {
			showToast(getString(R.string.userpwd_not_null));
		} else if (TextUtils.isEmpty(repeatPwd.getText())) {
			showToast(getString(R.string.userpwd_not_null));
		}else if(!PhoneUtil.checkPhoneEnable(register_telEditText.getText().toString())){//查验手机号是否正确
			showToast(getString(R.string.tel_wrong));
		}else if(!register_codeEditText.getText().toString().equalsIgnoreCase(RandomCodeUtil.getInstance().getCode())){//查验图形验证码
			showToast(getString(R.string.str_regist_code));
		} else {
			pwdText = pwd.getText().toString();
			rePwdText = repeatPwd.getText().toString();
			// Allows 6 to 16 characters from letters, digits and @ ! # $ % ^ & * . _ ~. The
			// anchors make find() test the whole string, so "abc123" passes while "abc12" (5
			// chars) or "abc 123" (space) fails.
			Pattern pn = Pattern.compile("^[\\@A-Za-z0-9\\!\\#\\$\\%\\^\\&\\*\\.\\_\\~]{6,16}$");
			Matcher mcher = pn.matcher(pwdText);
			if (mcher.find()) {
				if (pwdText.equals(rePwdText)) {
					 if(isNetworkConnected(getApplicationContext())){
						 register();
					 }else{
						 showToast(getString(R.string.net_work_not_use));
					 }
				} else
					showToast(getResources().getString(R.string.register_pwd));
			} else
				showToast(getResources().getString(R.string.register_pwd_tip));
		}
	}

	/**
	 * 跳转页面
	 */
	private void jumpPage() {
			startActivity(new Intent(RegisterActivity.this,UserSelectRoleActivity.class));
			// Result code 100 tells the screen that started this one that registration succeeded.
			setResult(100);
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	/**
	 * Span placed over the agreement phrase. A click opens WebViewAgreementActivity with the
	 * agreement URL in the "url" extra, and the link is drawn without an underline.
	 */
	class MyClickableSpan extends ClickableSpan{
		
		@Override
		public void onClick(View widget) {
			startActivity(new Intent(RegisterActivity.this,WebViewAgreementActivity.class).putExtra("url", getString(R.string.url_agreement)));
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);//去除超链接的下划线 
		}
		
	}
}// end class
