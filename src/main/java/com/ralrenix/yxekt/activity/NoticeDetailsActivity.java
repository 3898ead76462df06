/*
 * Shows one notice as a web page, taking the URL and an optional title from the intent extras
 * "noticeurl" and "title". The page loads only when the network is up and the URL starts with
 * "http". getIntentData must run before initView, which reads the title. Progress is tied to
 * handler messages: 21 shows the dialog when the page follows a link, and 0, sent when loading
 * reaches 100 or nothing can load, closes it after 500 ms.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.SchoolNoticeBean;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.Timer;
import java.util.TimerTask;

public class NoticeDetailsActivity extends StsActivity implements View.OnClickListener{

    LinearLayout back_LinearLayout;
    WebView content_WebView;

    RelativeLayout show_noData; //没数据展示View
    RelativeLayout show_noNetwork; //没网络展示

    TextView update_data; //点击刷新数据
    TextView title_TextView; //标题

    ThreadPoolManager manager;
    String noticeurl;
    String noticetitle;
    SchoolNoticeBean schoolNoticeBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);
        manager = ThreadPoolManager.getInstance();
        getIntentData();
        initView();
        if (isNetworkConnected(getApplicationContext())) {
            startProgressDialog();
            show_noNetwork.setVisibility(View.GONE);
            // A missing or non-http URL loads nothing, so the dialog just opened is closed at
            // once.
            if (noticeurl != null&&noticeurl.startsWith("http")) {
                content_WebView.loadUrl(noticeurl);
            } else {
                stopProgressDialog();
            }
        } else {
            show_noNetwork.setVisibility(View.VISIBLE);
            stopProgressDialog();
        }
        setEvent();

    }

    /**
     * Each extra is read only when present, so a missing one leaves its field null and the
     * defaults apply.
     */
    private void getIntentData(){
        Intent intent = getIntent();
        if(intent.hasExtra("noticeurl")){
            noticeurl =  intent.getStringExtra("noticeurl");
        }
        if (intent.hasExtra("title")){
            noticetitle = intent.getStringExtra("title");
        }
    }



    private void initView(){
        show_noData = (RelativeLayout) findViewById(R.id.show_noData);
        show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
        update_data = (TextView) findViewById(R.id.update_data);
        title_TextView = (TextView) findViewById(R.id.title_TextView);
        content_WebView = (WebView) findViewById(R.id.content_WebView);
        back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
        title_TextView.setVisibility(View.VISIBLE);
        if (noticetitle!=null){
            title_TextView.setText(noticetitle);
        }else{
            title_TextView.setText(getString(R.string.str_ggdetailtitle));
        }

    }

    private void setEvent() {

        update_data.setOnClickListener(this);
        back_LinearLayout.setOnClickListener(this);

        content_WebView.getSettings().setBuiltInZoomControls(true);
        content_WebView.getSettings().setJavaScriptEnabled(true);//支持js


        content_WebView.getSettings().setAllowFileAccess(true);

        // Links tapped in the page load in this same WebView, and returning true after loadUrl
        // keeps the system from handling the URL. Message 21 reopens the progress dialog for the
        // new page.
        content_WebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handler.sendEmptyMessage(21);
                view.loadUrl(url);
                return true;
            }
        });
        content_WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 marks the page as finished, and message 0 then dismisses the dialog
                // after its delay.
                if (newProgress == 100) {
                    // 网页加载完成
                    handler.sendEmptyMessage(0);
                }
                super.onProgressChanged(view, newProgress);

            }

        });
        // The WebView is not focusable at first but can take focus from a touch, so the page gets
        // focus only once the user touches it.
        content_WebView.setFocusable(false);//无焦点
        content_WebView.setFocusableInTouchMode(true);//触摸让它获得焦点
    }


    @Override
    protected void onDestroy() {
        // Queued messages are removed first so no pending 0 or 21 is delivered after teardown, and
        // the WebView is destroyed before the activity itself.
        handler.removeCallbacksAndMessages(null);
        stopProgressDialog();
        content_WebView.destroy();
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.update_data:

                    // Retry repeats the load check from onCreate; whenever nothing is loaded,
                    // message 0 closes the dialog this opened.
                    startProgressDialog();
                    if (isNetworkConnected(getApplicationContext())) {
                        show_noNetwork.setVisibility(View.GONE);
                        if (noticeurl != null&&noticeurl.startsWith("http")) {
                            content_WebView.loadUrl(noticeurl);
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }else {
                        show_noNetwork.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(0);
                    }

                break;
            case R.id.back_LinearLayout:
                finish();
                break;
            default:
                break;
        }
    }
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 21:
                    startProgressDialog();
                    break;
                case 0:
                    // The Timer fires once after 500 ms on its own thread, cancels itself and
                    // closes the dialog.
                    final Timer timer=new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            stopProgressDialog();
                        }
                    }, 500);
                    break;
                default:
                    break;
            }
        };

    };
}
