/*
 * Shows a web page whose header title and address come from the launching intent. getIntentData
 * must run before initBaseView, which uses title for the header and url to decide what to load;
 * both stay empty strings when the extras are absent. A WebViewClient keeps link navigation inside
 * the view and asks the handler to show a loading dialog, and a WebChromeClient asks it to dismiss
 * the dialog once progress reaches 100. Back first walks the page history and only then finishes
 * the screen.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

public class WebViewAgreementActivity extends MyActivity {

	LinearLayout m_leftLinearLayout;
	TextView m_middletitleTextView;
	TextView m_agreementTextView;
	WebView webView1;
	String title = "";
	String url = "";

	@Override // Activity创建时被调用
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webviewagreement); // 设置Activity使用的布局
		getIntentData();
		this.findViewById();
		this.initBaseView();
		this.initListener();
	}

	private void getIntentData() {
		Intent in = getIntent();
		if (in.hasExtra("title")) {
			this.title = in.getStringExtra("title");
		}
		if (in.hasExtra("url")) {
			this.url = in.getStringExtra("url");
		}
	}

	private void findViewById() {
		m_leftLinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		m_middletitleTextView = (TextView) findViewById(R.id.title_TextView);
		m_agreementTextView = (TextView) findViewById(R.id.m_agreementTextView);
		webView1 = (WebView) findViewById(R.id.webView1);
	}

	@SuppressLint("SetJavaScriptEnabled") private void initBaseView() {
		m_middletitleTextView.setVisibility(View.VISIBLE);
		// An empty title falls back to the string resource, so callers may omit the title extra.
		if (!this.title.equals("")) {
			m_middletitleTextView.setText(title);
		} else {
			m_middletitleTextView.setText(getResources().getString(R.string.str_regist_tipsxieyi));
		}
		// 设置可以支持缩放
		webView1.getSettings().setBuiltInZoomControls(true);
		// 设置Web视图
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.getSettings().setAllowFileAccess(false);

		webView1.setWebViewClient(new WebViewClient() {
			// Each intercepted link is loaded in this same WebView, and returning true keeps it
			// from being handed to another app; message 21 puts up a loading dialog for it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				handler.sendEmptyMessage(21);
				view.loadUrl(url);
				return true;
			}
		});

		webView1.setWebChromeClient(new WebChromeClient() {

			@Override public void onProgressChanged(WebView view, int newProgress) {
				// Only the final progress value hides the dialog, so it stays up through
				// intermediate progress updates.
				if (newProgress == 100) {
					handler.sendEmptyMessage(0);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		webView1.setFocusable(false);
		webView1.setFocusableInTouchMode(true);
		// The page loads only when the network is connected and url is non-empty; either failing
		// case shows the same network-unavailable toast.
		if (isNetworkConnected(this) && url != null && !url.equals("")) {
			// Addresses starting with "http" are used as given; anything else is appended to the
			// ip string resource, so "agreement.html" becomes that base followed by
			// "agreement.html".
			if (url.startsWith("http")) {
				// 加载需要显示的网页
				webView1.loadUrl(this.url);
			} else {
				webView1.loadUrl(getString(R.string.ip).concat(this.url));
			}
		} else {
			showToast(getString(R.string.net_work_not_use));
		}

	}

	private void initListener() {
		m_leftLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		m_agreementTextView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Closing is harmless when no dialog exists, as on the first load, which goes through
			// loadUrl directly and never posts 21.
			case 0:
				if (pd != null) {
					pd.dismiss();
				}
				break;
			// The previous dialog is dismissed first because pd holds only the latest one, so
			// repeated link taps cannot stack dialogs.
			case 21:
				if (pd != null) {
					pd.dismiss();
				}
				pd = ProgressDialog.show(WebViewAgreementActivity.this, null,
						getString(R.string.str_loading));
				pd.setCancelable(true);
				break;
			default:
				break;
			}
		}
	};

	private ProgressDialog pd;

	@Override protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity window.
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
		super.onDestroy();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flg = false;
		// With page history, Back steps back and consumes the key. Otherwise Back finishes the
		// screen, and every key then gets default key handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()) {
			webView1.goBack();
			flg = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}

}
