/*
 * Shows a web page whose address comes from the "adurl" extra or else from a string resource, and
 * loads it only when a network is available and the address starts with "http". A progress dialog
 * starts for the first load and for each followed link, and the progress callback posts a message
 * that stops it on the main thread at 100. Both header buttons close the screen, while the back
 * key first walks the WebView history.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

/**
 * 类描述：电子商城
 */
public class MallWebViewActivity extends StsActivity {
	WebView webView1;
	TextView page_title;
	TextView close_TextView;
	ImageView back_img_id;
	String adurl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mallwebview);
		getIntentData();
		findViewById();
		initBaseView();
		initListener();
		// Without a network only a toast appears; nothing loads and no dialog starts.
		if (isNetworkConnected(MallWebViewActivity.this)) {
			startProgressDialog();
			if (!adurl.equals("") && adurl.startsWith("http")) {
				webView1.loadUrl(adurl);
			}
		} else {
			showToast(getString(R.string.net_work_not_use));
		}
	}

	private void getIntentData() {
		Intent in = getIntent();
		if (in.hasExtra("adurl")) {
			adurl = in.getStringExtra("adurl");
		} else {
			adurl = getString(R.string.url_mall);
		}

	}

	private void findViewById() {
		page_title = (TextView) findViewById(R.id.page_title);
		close_TextView = (TextView) findViewById(R.id.close_TextView);
		back_img_id = (ImageView) findViewById(R.id.back_img_id);
		webView1 = (WebView) findViewById(R.id.webView1);
	}

	private void initBaseView() {
		page_title.setText(getString(R.string.user_malltitle));
		webView1.getSettings().setJavaScriptEnabled(true);

		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				startProgressDialog();
				view.loadUrl(url);
				return true;
			}

		});
		webView1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// The dialog is stopped through the handler with code 1, not directly from
					// this callback.
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	private void initListener() {

		close_TextView.setOnClickListener(new View.OnClickListener() { //关闭button
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		back_img_id.setOnClickListener(new View.OnClickListener() { //回退button
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private Handler handler = new Handler() { //在主线程中关闭进度框或加载url
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				stopProgressDialog();
				break;
			case 1000:
				// Code 1000 reloads adurl when it is non-empty, without starting the progress
				// dialog.
				if (!adurl.equals("")) {
					webView1.loadUrl(adurl);
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// The back key is consumed while the WebView has history; otherwise the activity handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && (webView1 != null) && webView1.canGoBack()) { //如果可回退则回退，否则就退出
			try {
				webView1.goBack();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ret = true; // 消费
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
