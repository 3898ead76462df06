/*
 * Password-reset screen: the user enters a phone number, requests a verification code, then
 * submits the code and a new password typed twice. sendCode and submitFindPwdData post form data
 * on a ThreadPoolManager worker, store the parsed BasicBean in m_Code and send message 500 or 700
 * to handler. On the main thread, handler resets mCanSubmit, shows the result and finishes after a
 * successful reset. A ContentObserver on the SMS provider is registered in initListener and
 * unregistered in onDestroy. On each change it reads the newest message from the last ten minutes
 * and copies its first six-character alphanumeric run into the code field.
 */
package com.ralrenix.yxekt.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.PhoneUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类名称：FindPWDActivity
 */
public class FindPWDActivity extends MyActivity implements View.OnClickListener {

	EditText m_codeEditText, m_repwdEditText, m_phoneEditText, m_oldPwdEditText,
			m_pwdEditText;
	LinearLayout m_leftLinearLayout;
	TextView m_submitFindPwdButton,findpwd_get_TextView,title_TextView;
	/**
	 * Filled from the "tel" extra, otherwise empty, and copied into the phone field by
	 * findViewById.
	 */
	String m_Phone = "";
	/**
	 * Cleared on the worker when a request starts and set back by handler cases 500 and 700; while
	 * false, code requests and submits are ignored.
	 */
	boolean mCanSubmit = true;
	/**
	 * Written by the worker thread and read by handler after the 500 or 700 message arrives.
	 */
	BasicBean m_Code = null;
    
	/**
	 * Set by showMyProgress on message 21; message 0 dismisses it, so it expects an earlier 21 to
	 * have created it.
	 */
	private static ProgressDialog pd;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 21:
				showMyProgress(null);
				break;
			case 0:
				pd.dismiss();
				break;
			 case 500:
				 //发送验证码
				 mCanSubmit = true;
				 // Result "000" counts as success; otherwise the server's msg is shown, or the
				 // fixed failure text when no bean or msg exists.
				 if (m_Code != null && m_Code.getResult() != null && m_Code.getResult().equals("000")) {
						showToast(getString(R.string.code_sendsuccess));
					} else {
						if (m_Code != null && m_Code.getMsg() != null) {
							showToast(m_Code.getMsg());
						}else 
							showToast(getString(R.string.code_sendfail));
					}
				 break;
			 case 700:
				 //修改密码
				 mCanSubmit = true;
				 if (m_Code != null && m_Code.getResult() != null && m_Code.getResult().equals("000")) {
						showToast(getString(R.string.str_findpwd_success));
						// Only a successful reset closes the screen; on failure the user stays to
						// retry.
						finish();
					} else {
						if (m_Code != null && m_Code.getMsg() != null) {
							showToast(m_Code.getMsg());
						}else 
							showToast(getString(R.string.str_findpwd_fail));
					}
				 break;
			}
		};
	};
	
	ThreadPoolManager manager;
	private void jumpPage() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void showMyProgress(String content) {
		pd = ProgressDialog.show(this, null, content);
		pd.setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		// Both network methods skip their work when this is null.
		manager = ThreadPoolManager.getInstance();
		// Must run before findViewById, which writes m_Phone into the phone field.
		getIntentData();
		findViewById();
		initListener();
	}

	@Override
	protected void onDestroy() {
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	private void getIntentData() {
		Intent in = getIntent();
		if (in.hasExtra("tel")) {
			m_Phone = in.getStringExtra("tel");
		}
	}

	private void initListener() {
		smsObserver = new SmsObserver(this, smsHandler);
		getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
		findpwd_get_TextView.setOnClickListener(this);
		m_submitFindPwdButton.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
		m_repwdEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView arg0, int actionId,
							KeyEvent arg2) {
						// The send key on the repeat-password field runs the same checks as the
						// submit button; returning false keeps the default editor handling.
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							checkInfo();
						}
						return false;
					}
				});
		m_codeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// The button is enabled only from five characters on: four characters disable it,
				// five enable it.
				if (arg0.length() > 4) {
					m_submitFindPwdButton.setEnabled(true);
				} else {
					m_submitFindPwdButton.setEnabled(false);
				}
			}
		});

	}

	/**
	 * Checks run in order and stop at the first failure, which sets an error and focus or shows a
	 * toast; for example, a five-character password stops at the length check. The request is sent
	 * only when all pass, mCanSubmit is true and the network is up.
	 */
	protected void checkInfo() {
		if (TextUtils.isEmpty(m_phoneEditText.getText())) {
			m_phoneEditText.setError(getString(R.string.login_user_tel_hint));
			m_phoneEditText.requestFocus();
		} else if (TextUtils.isEmpty(m_codeEditText.getText())) {
			m_codeEditText.setError(getString(R.string.register_input_code));
			m_codeEditText.requestFocus();
		} else if (TextUtils.isEmpty(m_pwdEditText.getText())) {
			m_pwdEditText.setError(getString(R.string.userpwd_not_null));
			m_pwdEditText.requestFocus();
		} else if (m_pwdEditText.getText().length() < 6) {
			m_pwdEditText.setError(getString(R.string.register_pwd_tip));
			m_pwdEditText.requestFocus();
		} else if (TextUtils.isEmpty(m_repwdEditText.getText())) {
			m_repwdEditText.setError(getString(R.string.register_user_repeat_pass_hint));
			m_repwdEditText.requestFocus();
		} else if (m_repwdEditText.getText().length() < 6) {
			m_repwdEditText.setError(getString(R.string.register_repwd_tip));
			m_repwdEditText.requestFocus();
		} else if (!m_repwdEditText.getText().toString()
				.equals(m_pwdEditText.getText().toString())) {
			showToast(getString(R.string.register_pwd));
		} else if (!PhoneUtil.checkPhoneEnable(m_phoneEditText.getText()
				.toString())) {
			showToast(getString(R.string.tel_wrong));
		} else if (mCanSubmit) {
			if (isNetworkConnected(this)) {
				startProgressDialog();
				submitFindPwdData();
			} else {
				showToast(getString(R.string.net_work_not_use));
			}
		}
	}

	private void findViewById() {
		m_codeEditText = (EditText) findViewById(R.id.register_codeEditText);
		m_repwdEditText = (EditText) findViewById(R.id.register_reedit_pwd);
		m_phoneEditText = (EditText) findViewById(R.id.register_telEditText);
		m_pwdEditText = (EditText) findViewById(R.id.register_edit_pwd);
		findpwd_get_TextView = (TextView) findViewById(R.id.findpwd_get_TextView);
		m_submitFindPwdButton = (TextView) findViewById(R.id.register_button_commit_id);
		title_TextView = (TextView)findViewById(R.id.title_TextView);
		back_LinearLayout = (LinearLayout)findViewById(R.id.back_LinearLayout);
		title_TextView.setText(getString(R.string.str_findpwdtitle));
		m_phoneEditText.setText(m_Phone);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.register_button_commit_id:
			checkInfo();

			break;
		case R.id.back_LinearLayout:
			
			finish();
			break;
		case R.id.findpwd_get_TextView:
			// While a request is running, taps on the get-code text are silently ignored.
			if (mCanSubmit) {
				// 获取验证码
				if (isNetworkConnected(this)) {
					sendCode();
				} else {
					showToast(getString(R.string.net_work_not_use));
				}
			}
			break;
		
		}
	}

	private void sendCode() {
		if (TextUtils.isEmpty(m_phoneEditText.getText())) {
			showToast(getString(R.string.str_yuyue_phone));
		} else if (!PhoneUtil.checkPhoneEnable(m_phoneEditText.getText()
				.toString())) {
			showToast(getString(R.string.str_yuyue_phonewrong));
		} else {
			if (manager != null) {
				manager.addTask(new Runnable() {
					@Override
					public void run() {
						mCanSubmit = false;
						HttpUtil httpUtil = new HttpUtil();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("phone", m_phoneEditText.getText().toString());
						String result = httpUtil.doPost(
								getString(R.string.ip) + getString(R.string.url_sendcode), map);
						if (result != null) {
							try {
								m_Code = JsonUtils.analyBasicResult(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Posted whether or not the request or parsing succeeded, so mCanSubmit is
						// always restored.
						Message.obtain(handler, 500).sendToTarget();
					}
				});
			}
		}
	}

	private void submitFindPwdData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					mCanSubmit = false;
					HttpUtil httpUtil = new HttpUtil();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("username", m_phoneEditText.getText().toString());
					map.put("code", m_codeEditText.getText().toString());
					// The password is sent as its MD5 string, not as typed.
					map.put("password", StringUtil.MD5String(m_pwdEditText.getText().toString()));
					// Cleared first so a failed request shows the fixed failure text instead of an
					// earlier result.
					m_Code = null;
					String result = httpUtil.doPost(
							getString(R.string.ip) + getString(R.string.url_findpwd), map);
					if (result != null) {
						try {
							m_Code = JsonUtils.analyBasicResult(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Message.obtain(handler, 700).sendToTarget();
				}
			});
		}
	}
	
	private Uri SMS_INBOX = Uri.parse("content://sms/");
	private SmsObserver smsObserver;
	/**
	 * Passed to SmsObserver, so onChange and therefore getSmsFromPhone run on this handler's
	 * thread; its own handleMessage only prints a line.
	 */
	public Handler smsHandler = new Handler() {
        //这里可以进行回调的操作
    	@Override
        public void handleMessage(Message msg) {
        	System.out.println("smsHandler 执行了.....");
        }
};
    
//    处理短信息
    public void getSmsFromPhone() {
		ContentResolver cr = getContentResolver();
		String[] projection = new String[] { "body", "address", "person" };
		// 10 * 60 * 1000 = 600000 ms, so only messages dated within the last ten minutes are
		// queried.
		String where = " date >  " + (System.currentTimeMillis() - 10 * 60 * 1000);
		// Sorting by date descending makes the first row the newest message; only that row is
		// read.
		Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
		if (null == cur)
			return;

		if (!cur.moveToNext()) {
			cur.close();
		} else {
			String number = cur.getString(cur.getColumnIndex("address"));// 手机号
			String name = cur.getString(cur.getColumnIndex("person"));// 联系人姓名列表
			String body = cur.getString(cur.getColumnIndex("body"));
			cur.close();
			System.out.println(">>>>>>>>>>>>>>>>手机号：" + number);
			System.out.println(">>>>>>>>>>>>>>>>联系人姓名列表：" + name);
			
			
			// The first run of six letters or digits in the body wins: "verify 123456" yields
			// "verify", and "code 1234567" yields "123456".
			Pattern pattern = Pattern.compile("[a-zA-Z0-9]{6}"); 
			Matcher matcher = pattern.matcher(body); 

			if (matcher.find()) { 
				String res = matcher.group().substring(0, 6);
			    m_codeEditText.setText(res);
			}
			
			
		}
	}
    
    class SmsObserver extends ContentObserver {
        /**
         * The context argument is unused; only the handler is passed on, which decides where
         * onChange runs.
         */
        public SmsObserver(Context context, Handler handler) {
             super(handler);
        	 
        }

        @Override
        public void onChange(boolean selfChange) {
        	
             super.onChange(selfChange);
             // Every change under the SMS provider re-reads the newest recent message, so the code
             // field may be overwritten more than once.
             getSmsFromPhone();
             
        }
    }
}
