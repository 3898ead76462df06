/*
 * Shows the detail page of a points activity passed in as a serialized bean under the
 * "huodongbean" extra: the title goes in the header, the bean's URL loads in a JavaScript-enabled
 * WebView, and a bottom button is enabled or hidden from the bean's flags. Tapping that button
 * opens another screen chosen by the activity type. Links tapped inside the page load in the same
 * WebView behind a progress dialog, and that dialog is closed through the handler once page
 * progress reports 100. The view lookup must run before initViews and initListener, since both use
 * the fields it fills.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.HomeHuoDongBean;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

/**
 * @文件名：JiFenHuodDongDetailActivty.java
 */
public class JiFenHuodDongDetailActivty extends StsActivity{
	
	LinearLayout back_LinearLayout;
	WebView jifenhuodong_WebView;
	/**
	 * webview上方的标题
	 */
	TextView title_tvid;
	
	TextView jifenhuodong_submitTextView;
	HomeHuoDongBean huoDongBean=null;
	
	ThreadPoolManager manager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifenhuodongdetail);
		
		manager=ThreadPoolManager.getInstance();
		
		Intent intent=getIntent();
		if (intent!=null && intent.hasExtra("huodongbean")) {
			huoDongBean=(HomeHuoDongBean) intent.getSerializableExtra("huodongbean");
		}else {
			// finish() does not end onCreate, so the setup below still runs with huoDongBean null;
			// initViews checks for that case.
			finish();
		}
		
		findViewById();
		initViews();
		initListener();
	}
	/**
	 * 初始化接口
     */
	private void initListener() {
		back_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		jifenhuodong_submitTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type "1" keeps this page on the back stack, while types "2", "3" and "5" close
				// it after opening their screen. Type "4" and any unknown or null type do nothing.
				if (huoDongBean!=null && huoDongBean.getHuodong_type()!=null) {
					if (huoDongBean.getHuodong_type().equals("1")) {
						//团购
						startActivity(new Intent(JiFenHuodDongDetailActivty.this, GoodsListActivity.class));
					}else if (huoDongBean.getHuodong_type().equals("2")) {
						//充值
						startActivity(new Intent(JiFenHuodDongDetailActivty.this, CardRechargeActivity.class));
						finish();
					}else if (huoDongBean.getHuodong_type().equals("3")) {
						//邻里发布
						startActivity(new Intent(JiFenHuodDongDetailActivty.this, LinliPublishActivity.class));
						finish();
					}else if (huoDongBean.getHuodong_type().equals("4")) {
						//普通H5
						
					}else if (huoDongBean.getHuodong_type().equals("5")) {
						//积分商城
						startActivity(new Intent(JiFenHuodDongDetailActivty.this, JiFenStoreActivity.class));
						finish();
					}
				}
			}
		});
		
		jifenhuodong_WebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The dialog opened here is closed in handleMessage once the chrome client reports
				// full progress.
				startProgressDialog();
				//在WebView中加载打开URL
				view.loadUrl(url);
				return true;
			}
		});
		
		jifenhuodong_WebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					// Progress can reach 100 more than once per load, and each time posts a
					// message, which stops the dialog again.
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	/**
	 * 初始化控件信息
     */
	private void initViews() {
		if (huoDongBean!=null) {
			if (huoDongBean.getHuodong_title()!=null) {
				title_tvid.setText(huoDongBean.getHuodong_title());
			}
			if (huoDongBean.getHuodong_url()!=null) {
				jifenhuodong_WebView.loadUrl(huoDongBean.getHuodong_url());
			}
			// Only the exact value "1" enables the button; null or any other value disables it.
			if (huoDongBean.getHuodong_valid()!=null && huoDongBean.getHuodong_valid().equals("1")) {
				jifenhuodong_submitTextView.setEnabled(true);
			}else {
				jifenhuodong_submitTextView.setEnabled(false);
			}
			
			//普通H5不需要显示底部按钮
			if (huoDongBean.getHuodong_type()!=null && huoDongBean.getHuodong_type().equals("4")) {
				jifenhuodong_submitTextView.setVisibility(View.GONE);
			}else {
				jifenhuodong_submitTextView.setVisibility(View.VISIBLE);
			}
		}
		
		jifenhuodong_WebView.getSettings().setJavaScriptEnabled(true);
		// Covers both a missing bean and a bean with no title, so the header is never left blank.
		if (huoDongBean==null || huoDongBean.getHuodong_title()==null) {
			title_tvid.setText(getString(R.string.str_jifenaction_title));
		}
		
	}
	/**
	 * 控件实例获取
     */
	private void findViewById() {
		back_LinearLayout=(LinearLayout) findViewById(R.id.back_LinearLayout);
		jifenhuodong_WebView=(WebView) findViewById(R.id.jifenhuodong_WebView);
		title_tvid=(TextView) findViewById(R.id.title_TextView);
		jifenhuodong_submitTextView=(TextView) findViewById(R.id.jifenhuodong_submitTextView);
	}
	
	/**
	 * Built with the no-argument constructor while the activity is created, so messages run on the
	 * main thread, where the dialog may be touched.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};
}
