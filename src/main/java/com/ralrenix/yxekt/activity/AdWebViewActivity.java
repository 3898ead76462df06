/*
 * Shows an advertising page in a WebView, taking the address from the "adurl" intent extra.
 * onCreate loads it only when the device is online and the address starts with "http". Offline it
 * shows a toast; otherwise the view stays empty. Links tapped inside the page start the progress
 * dialog and load in the same WebView, and the Handler stops the dialog once the page reports full
 * progress.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

public class AdWebViewActivity extends StsActivity{
	//WebView控件
	WebView webView1;
	//页面标题
	TextView page_title;
	//返回按钮
	ImageView back_img_id;

	//广告地址
	String adurl="";
	/**
	 * Message 1 closes the progress dialog. Message 1000 loads adurl whenever it is non-empty,
	 * without the "http" prefix check done in onCreate.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				stopProgressDialog();
				break;
			case 1000:
				if (!adurl.equals("")) {
					webView1.loadUrl(adurl);
				}
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adwebview);
		getIntentData();
		findViewById();
		initBaseView();
		initListener();
		if (isNetworkConnected(this)) {
			if (!adurl.equals("") && adurl.startsWith("http")) {
				webView1.loadUrl(adurl);
			}
		}else {
			showToast(getString(R.string.net_work_not_use));
		}
	}
	
	private void getIntentData() {
		Intent in = getIntent();
		if(in.hasExtra("adurl")){
			adurl = in.getStringExtra("adurl");
		}
	}

	private void findViewById() {
		page_title = (TextView) findViewById(R.id.page_title);
		back_img_id = (ImageView) findViewById(R.id.back_img_id);
		webView1 = (WebView) findViewById(R.id.webView1);
	}

	private void initBaseView() {
		page_title.setText(getString(R.string.ad_title));
		webView1.getSettings().setJavaScriptEnabled(true);
		webView1.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps every followed link inside this WebView rather than handing
				// it to another app.
				startProgressDialog();
				view.loadUrl(url);
				return true;
			}
		});
		webView1.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// When progress reaches 100 the dialog is closed by sending message 1 to the
				// handler.
				if(progress==100){
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
	}
	private void initListener() {
		back_img_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
