/*
 * Runs card authentication in two stages: the user first enters a card number, which reveals the
 * details form, then gives phone, SMS code, real name and ID number. Submitting validates those
 * fields, then asks for a payment password twice through two PopEnterPassword popups, and only a
 * matching pair leads to the server request. Both network calls (sending the SMS code and
 * authenticating) run on the ThreadPoolManager pool. Each leaves its parsed reply in basicBean and
 * posts a message whose what value (300 or 1000) tells the main-thread handler which reply to
 * report. A successful authentication marks the stored user as authenticated and closes the
 * screen.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.pswkeyboard.widget.PopEnterPassword;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.IdcardUtils;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.MD5Util;
import com.ralrenix.yxekt.utils.PhoneUtil;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡认证 设置支付密码 提交认证信息
 * 
 */
@SuppressLint("HandlerLeak")
public class CardAuthActivity extends StsActivity {

	private TextView title;
	private LinearLayout back_LinearLayout;
	ThreadPoolManager manager;
	private EditText auth_idcard_EditText;
	private EditText realnameEditText;
	private EditText auth_codeEditText;
	private EditText auth_phoneEditText;
	private EditText auth_cardno_EditText;
	private TextView auth_submitTextView;
	private TextView auth_read_TextView;
	private TextView auth_get_TextView;
	private TextView auth_next_TextView;
	private LinearLayout auth_cardno_LinearLayout;
	private ScrollView auth_contentScrollView;
	private CheckBox auth_read_CheckBox;
	String name;
	String type;
	/**
	 * Holds the first password entry until the repeat entry is compared against it; cleared to
	 * null when the two differ.
	 */
	String passWord;
	/**
	 * Parsed server reply, written by the worker thread before it posts to the handler and read in
	 * handleMessage; null means no usable reply arrived.
	 */
	BasicBean basicBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pool is fetched before init and setEvent, since the listeners they attach can call
		// getCode and loginVer, which submit tasks to it.
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_cardauth);
		init();
		setEvent();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_TextView);
		auth_idcard_EditText = (EditText) findViewById(R.id.auth_idcard_EditText);
		realnameEditText = (EditText) findViewById(R.id.realnameEditText);
		auth_codeEditText = (EditText) findViewById(R.id.auth_codeEditText);
		auth_phoneEditText = (EditText) findViewById(R.id.auth_phoneEditText);
		auth_cardno_EditText = (EditText) findViewById(R.id.auth_cardno_EditText);
		auth_submitTextView = (TextView) findViewById(R.id.auth_submitTextView);
		auth_read_TextView = (TextView) findViewById(R.id.auth_read_TextView);
		auth_get_TextView = (TextView) findViewById(R.id.auth_get_TextView);
		auth_next_TextView = (TextView) findViewById(R.id.auth_next_TextView);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		auth_cardno_LinearLayout = (LinearLayout) findViewById(R.id.auth_cardno_LinearLayout);
		auth_contentScrollView = (ScrollView) findViewById(R.id.auth_contentScrollView);
		auth_read_CheckBox = (CheckBox) findViewById(R.id.auth_read_CheckBox);
		title.setText(getResources().getString(R.string.str_auth_title));
		// Starting state: only the card number step is shown, and submit stays disabled until a
		// long enough code is typed.
		auth_cardno_LinearLayout.setVisibility(View.VISIBLE);
		auth_contentScrollView.setVisibility(View.GONE);
		auth_submitTextView.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	/**
	 * 添加交互事件
	 */
	private void setEvent() {
		back_LinearLayout.setOnClickListener(backOnClickListener);
		auth_submitTextView.setOnClickListener(submitOnClickListener);
		auth_next_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				checkCardNo();
			}
		});
		auth_read_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				auth_read_CheckBox.setChecked(!auth_read_CheckBox.isChecked());
			}
		});
		// Tapping the agreement text ticks the checkbox and opens the agreement page, whose URL
		// comes from a string resource.
		auth_read_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				auth_read_CheckBox.setChecked(true);
				startActivity(new Intent(CardAuthActivity.this,
						WebViewAgreementActivity.class).putExtra("url",
						getString(R.string.url_authdescribe)));
			}
		});
		auth_get_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The SMS request is only attempted when the device reports a network connection;
				// otherwise just a toast is shown.
				if (isNetworkConnected(getApplicationContext()))
					getCode();
				else
					showToast(getString(R.string.net_work_not_use));
			}
		});
		auth_codeEditText.addTextChangedListener(new TextWatcher() {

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
				// Submit is enabled only when the code has more than four characters: typing a
				// fifth character enables it, and deleting back to four disables it again.
				if (arg0.length() > 4)
					auth_submitTextView.setEnabled(true);
				else
					auth_submitTextView.setEnabled(false);
			}
		});
	}

	/** touch 事件 提交认证信息 */
	private View.OnClickListener submitOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (isNetworkConnected(getApplicationContext()))
				checkInfo();
			else {
				showToast(getString(R.string.net_work_not_use));
				// The dialog is stopped here as well, so an offline tap never leaves a progress
				// dialog showing.
				stopProgressDialog();
			}
		}
	};

	/** 验证卡号 */
	protected void checkCardNo() {
		// Only checks that something was typed; the card number is first sent to the server in
		// loginVer.
		if (TextUtils.isEmpty(auth_cardno_EditText.getText())) {
			showToast(getString(R.string.str_auth_card));
		} else {
			auth_cardno_LinearLayout.setVisibility(View.GONE);
			auth_contentScrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fields are checked in a fixed order, and the first failing check shows its message and
	 * stops; the password popups open only when every check passes.
	 */
	private void checkInfo() {
		// 关闭软键盘
		closeKey();
		// 检查输入信息
		if (TextUtils.isEmpty(auth_phoneEditText.getText())) {
			showToast(getString(R.string.str_auth_phone));
		} else if (TextUtils.isEmpty(auth_codeEditText.getText())) {
			showToast(getString(R.string.register_input_code));
		} else if (TextUtils.isEmpty(realnameEditText.getText())) {
			showToast(getString(R.string.str_auth_realname));
		} else if (TextUtils.isEmpty(auth_idcard_EditText.getText())) {
			showToast(getString(R.string.str_auth_idcard));
		} else if (!auth_read_CheckBox.isChecked()) {
			showToast(getString(R.string.str_auth_readwordtips));
		} else if (!PhoneUtil.checkPhoneEnable(auth_phoneEditText.getText()
				.toString())) {
			showToast(getString(R.string.str_yuyue_phonewrong));
		} else if (auth_idcard_EditText.getText().length() != 15
				&& auth_idcard_EditText.getText().length() != 18) {
			showToast(getString(R.string.str_yuyue_idcardwrong));
		} else if (!IdcardUtils.validateCard(auth_idcard_EditText.getText()
				.toString())) {
			auth_idcard_EditText.setError(getString(R.string.str_card_bindidnowrong));
			auth_idcard_EditText.requestFocus();
		} else {
			// 设置支付密码
			setPassword();
		}
	}

	public void closeKey() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the ID field's window token; all the fields share one window, so the keyboard is
		// hidden whichever field has focus.
		inputManager.hideSoftInputFromWindow(auth_idcard_EditText.getWindowToken(), 0);
	}

	/**
	 * The first popup stores the entered password and then opens the repeat popup; nothing is sent
	 * to the server yet.
	 */
	private void setPassword() {
		PopEnterPassword popEnterPassword = new PopEnterPassword(CardAuthActivity.this, new PopEnterPassword.onComplete() {

					@Override
					public void onSuccess(String psw) {
						passWord = psw;
						setPasswordRepeat();
					}
				});
		popEnterPassword.setPayInfo(getString(R.string.str_cardsetpwd), null,
				null, SharePerfenceUtil.getUserInfos(getApplicationContext())
						.getIcon());
		// Both popups are anchored to the details scroll view and shown at the bottom centre of
		// the screen.
		popEnterPassword.showAtLocation(
				findViewById(R.id.auth_contentScrollView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	private void setPasswordRepeat() {
		PopEnterPassword popEnterPassword = new PopEnterPassword(CardAuthActivity.this, new PopEnterPassword.onComplete() {

					@Override
					public void onSuccess(String psw) {
						// On a mismatch the stored password is cleared, so the user has to submit
						// again and start over from the first entry.
						if (passWord != null && psw != null
								&& passWord.equals(psw))
							loginVer();
						else {
							passWord = null;
							showToast(getString(R.string.str_cardsetpwdwrong));
						}
					}
				});
		popEnterPassword.setPayInfo(getString(R.string.str_cardsetpwdrepeat),
				null, null, SharePerfenceUtil.getUserInfos(
						getApplicationContext()).getIcon());
		popEnterPassword.showAtLocation(
				findViewById(R.id.auth_contentScrollView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 提交认证信息 */
	private void loginVer() {
		// Cleared before the task starts so a reply left over from an earlier SMS request cannot
		// be read as the authentication result.
		basicBean = null;
		startProgressDialog();
		manager.addTask(new Runnable() {

			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				// Field values are read from the EditTexts when the task runs on the worker
				// thread, not when submit was tapped.
				pram.put("uid",
						SharePerfenceUtil.getUserInfos(CardAuthActivity.this)
								.getId());
				pram.put("bankno", auth_cardno_EditText.getText().toString());
				pram.put("code", auth_codeEditText.getText().toString());
				pram.put("phone", auth_phoneEditText.getText().toString());
				pram.put("idno", auth_idcard_EditText.getText().toString());
				// The password is not sent as typed but as the MD5 digest of the password placed
				// between a fixed prefix and the suffix "pwd".
				pram.put("paypassword", MD5Util.getMD5String("<PWD_SALT>" + passWord + "pwd"));
				String res = httpUtil.doPost(
						getString(R.string.ip).concat(
								getString(R.string.url_cardsauth)), pram);
				// A null or empty reply, or one that fails to parse, leaves basicBean null, and
				// the handler then shows the generic failure text.
				if (res != null) {
					try {
						if (!"".equals(res)) {
							basicBean = JsonUtils.analyBasicResult(res);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The message is posted in every case, so the handler always runs and the progress
				// dialog is always stopped.
				Message msg = Message.obtain();
				msg.what = 1000;
				handler.sendMessage(msg);
			}
		});
	}

	/** 获取 短信验证码 */
	private void getCode() {
		// Phone number checks repeat those in checkInfo, because the code can be requested before
		// submitting.
		basicBean = null;
		if (TextUtils.isEmpty(auth_phoneEditText.getText())) {
			showToast(getString(R.string.str_auth_phone));
		} else if (!PhoneUtil.checkPhoneEnable(auth_phoneEditText.getText()
				.toString())) {
			showToast(getString(R.string.str_yuyue_phonewrong));
		} else {
			startProgressDialog();
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put(
							"uid",
							SharePerfenceUtil.getUserInfos(
									CardAuthActivity.this).getId());
					pram.put("phone", auth_phoneEditText.getText().toString());
					String res = httpUtil.doPost(
							getString(R.string.ip).concat(
									getString(R.string.url_sendcode)), pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								basicBean = JsonUtils.analyBasicResult(res);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					// 300 marks the SMS reply, so the handler picks the send-code texts rather
					// than the authentication ones.
					msg.what = 300;
					handler.sendMessage(msg);
				}
			});
		}
	}

	private void jumpPage() {
		finish();
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Result "000" counts as success: the cached user info is marked authenticated and
				// saved back before the screen closes.
				if (basicBean != null && basicBean.getResult() != null
						&& "000".equals(basicBean.getResult())) {
					UserInfoBean u = SharePerfenceUtil.getUserInfos(CardAuthActivity.this);
					u.setHasAuth(true);
					SharePerfenceUtil.setUserInfos(CardAuthActivity.this, u);
					showToast(getString(R.string.str_card_bindsuccess));
					jumpPage();
				} else {
					// On failure the server's own message is preferred, and the generic text is
					// used when there is no reply or no message.
					if (basicBean != null && basicBean.getMsg() != null) {
						showToast(basicBean.getMsg());
					} else {
						showToast(getString(R.string.str_do_fail));
					}
				}
				stopProgressDialog();
				break;
			case 300:
				if (basicBean != null && basicBean.getResult() != null
						&& "000".equals(basicBean.getResult())) {
					showToast(getString(R.string.str_success_sendcode));
				} else {
					if (basicBean != null && basicBean.getMsg() != null) {
						showToast(basicBean.getMsg());
					} else {
						showToast(getString(R.string.str_fail_sendcode));
					}
				}
				stopProgressDialog();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes only when the request code is 111 and the result code is 100 together.
		if (requestCode == 111 && resultCode == 100) {
			finish();
		}
	}
}
