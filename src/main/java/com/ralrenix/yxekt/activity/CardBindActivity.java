/*
 * Binds a card by sending card number, student number and ID number for the stored user. The
 * submit listener checks connectivity, checkInfo validates the fields in order, and loginVer posts
 * them from a pool thread. The worker leaves the parsed reply in basicBean and posts message 1000
 * so the main-thread handler can report success and close the screen, or show the server's message
 * or a generic failure text.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.IdcardUtils;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑卡
 * 
 */
@SuppressLint("HandlerLeak")
public class CardBindActivity extends StsActivity {

	private TextView title;
	private EditText card_no_EditText;
	private EditText card_stuno_EditText;
	private EditText card_idno_EditText;
	private TextView card_bindsubmitTextView;
	private LinearLayout back_LinearLayout;
	ThreadPoolManager manager;
	/**
	 * Parsed bind reply, set on the worker thread before message 1000 is posted and read in
	 * handleMessage; null means no usable reply.
	 */
	BasicBean basicBean;
	String name;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_cardbind);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_TextView);
		card_no_EditText = (EditText) findViewById(R.id.card_no_EditText);
		card_stuno_EditText = (EditText) findViewById(R.id.card_stuno_EditText);
		card_idno_EditText = (EditText) findViewById(R.id.card_idno_EditText);
		card_bindsubmitTextView = (TextView) findViewById(R.id.card_bindsubmitTextView);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		// Listeners are attached from init, right after every view has been looked up.
		setEvent();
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
		title.setText(getResources().getString(R.string.str_card_bindtitle));
		back_LinearLayout.setOnClickListener(backOnClickListener);
		card_bindsubmitTextView.setOnClickListener(submitOnClickListener);
	}

	/** touch 事件 提交绑卡信息 */
	private View.OnClickListener submitOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (isNetworkConnected(getApplicationContext()))
				checkInfo();
			else {
				showToast(getString(R.string.net_work_not_use));
				// Stopping the dialog on the offline path keeps a progress dialog from being left
				// on screen.
				stopProgressDialog();
			}
		}
	};

	private void checkInfo() {
		// 检查输入信息
		if (TextUtils.isEmpty(card_no_EditText.getText())) {
			showToast(getString(R.string.str_card_guashino_hint));
		} else if (TextUtils.isEmpty(card_stuno_EditText.getText())) {
			showToast(getString(R.string.str_card_bindstuno));
		} else if (TextUtils.isEmpty(card_idno_EditText.getText())) {
			showToast(getString(R.string.str_card_bindidno));
		} else if (!IdcardUtils.validateCard(card_idno_EditText.getText()
				.toString())) {
			// An invalid ID number is reported inline on its field, which takes focus, instead of
			// by a toast.
			card_idno_EditText.setError(getString(R.string.str_card_bindidnowrong));
			card_idno_EditText.requestFocus();
		} else {
			loginVer();
		}
	}

	/** 提交绑卡信息 */
	private void loginVer() {
		startProgressDialog();
		manager.addTask(new Runnable() {

			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				pram.put("uid",
						SharePerfenceUtil.getUserInfos(CardBindActivity.this)
								.getId());
				pram.put("bankno", card_no_EditText.getText().toString());
				pram.put("idno", card_idno_EditText.getText().toString());
				pram.put("stuno", card_stuno_EditText.getText().toString());
				String res = httpUtil.doPost(
						getString(R.string.ip).concat(
								getString(R.string.url_cardsbind)), pram);
				// Reset on the worker once the request returns, so the handler never reads a reply
				// from an earlier submission.
				basicBean = null;
				// Null, empty or unparsable replies leave basicBean null, which the handler
				// reports with the generic failure text.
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
				msg.what = 1000;
				handler.sendMessage(msg);
			}
		});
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
				// Result "000" counts as success; any other result shows the server message if
				// there is one, else the generic text.
				if (basicBean != null && basicBean.getResult() != null
						&& "000".equals(basicBean.getResult())) {
					showToast(getString(R.string.str_card_bindsuccess));
					jumpPage();
				} else {
					if (basicBean != null && basicBean.getMsg() != null) {
						showToast(basicBean.getMsg());
					} else {
						showToast(getString(R.string.str_do_fail));
					}
				}
				// Runs after both outcomes so the dialog started in loginVer always closes.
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
