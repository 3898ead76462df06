/*
 * Shows the user's points total and a paged list of point records, both loaded from the server.
 * Each network call runs as a task on the shared ThreadPoolManager and posts a Message to
 * mhandler, which updates the views on the main thread. Message 99 carries the total; message 100
 * carries a list page, with arg1 telling whether it came from the first load or retry (1), a pull
 * refresh (2) or a load more (3). Paging state lives in offset and currentMap, which every list
 * request fills with now_page, page_num and u_id before calling fullDate. Two buttons open the
 * exchange history and the points store.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.JiFenListAdapter;
import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.beans.JiFenBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JiFenActivity extends StsActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Static, so one adapter is shared by every instance of this activity; onLoadMore checks it to
     * tell whether any page is shown yet.
     */
    static JiFenListAdapter adapter;
    XListView listView;
    LinearLayout llay_version_id;
    /**
     * Holds the last non-empty page the handler received; nothing in this class reads it.
     */
    List<JiFenBean> tempgoodsListBeans;


    /**
     * Zero-based page index sent as now_page, not an item offset; load more raises it before the
     * request, and an empty answer lowers it again.
     */
    private int offset = 0;
    /**
     * Page size, sent as page_num with every list request.
     */
    private int count = 10;
    ThreadPoolManager manager;

    RelativeLayout show_noData, show_noNetwork;
    TextView update_data;
    LinearLayout back_llay_id;
    TextView jifen_TextView, duihuanjl_TextView, jifenshop_TextView;
    /**
     * Parameters reused by every list request; the same map object is handed to the pool task,
     * which reads it when the task runs.
     */
    Map<String, String> currentMap = new HashMap<>();
    boolean fromhome = false;

    /**
     * Written on the pool thread by getJifenData and read by the handler on message 99; until then
     * the label shows "0".
     */
    String jifen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        manager = ThreadPoolManager.getInstance();
        initView();
        // When online, both requests start here; the progress dialog is closed only by the list
        // result with tag 1, not by the total arriving.
        if (isNetworkConnected(getApplicationContext())) {
            getJifenData();
            startProgressDialog();
            show_noNetwork.setVisibility(View.GONE);
            currentMap.put("now_page", "0");
            currentMap.put("page_num", String.valueOf(count));
            currentMap.put("u_id", SharePerfenceUtil.getUserInfos(this).getId());
            fullDate(1, currentMap);
        } else {
            show_noNetwork.setVisibility(View.VISIBLE);
            stopProgressDialog();
        }

    }

    /**
     * Posts u_id to the points URL; message 99 is sent even when parsing throws, so the label is
     * always set, falling back to "0".
     */
    private void getJifenData() {
        manager.addTask(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil();
                HashMap<String, String> parmas = new HashMap<>();
                parmas.put("u_id", SharePerfenceUtil.getUserInfos(JiFenActivity.this).getId());
                try {
                    String result = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_getalljifens)), parmas);
                    jifen = JsonUtils.analyJifen(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mhandler.sendEmptyMessage(99);
            }
        });
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.jifen_listView);
        back_llay_id = (LinearLayout) findViewById(R.id.back_llay_id);
        jifen_TextView = (TextView) findViewById(R.id.jifen_TextView);
        duihuanjl_TextView = (TextView) findViewById(R.id.duihuanjl_TextView);
        jifenshop_TextView = (TextView) findViewById(R.id.jifenshop_TextView);
        show_noData = (RelativeLayout) findViewById(R.id.show_noData);
        show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
        update_data = (TextView) findViewById(R.id.update_data);
        llay_version_id = (LinearLayout) findViewById(R.id.llay_version_id);
        setEvent();
    }

    private void setEvent() {
        // Turns on the footer's pull-up loading; the listener routes pull-down to onRefresh and
        // pull-up to onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        update_data.setOnClickListener(this);
        back_llay_id.setOnClickListener(this);
        jifenshop_TextView.setOnClickListener(this);
        duihuanjl_TextView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager = null;
    }

    //填充数据到界面
    private void fullDate(final int tag, final Map<String, String> map) {
        // Any exception while posting or parsing leaves the list null, and the result is always
        // delivered as message 100 with the tag in arg1, so all error handling happens in the
        // handler.
        manager.addTask(new Runnable() {
            @Override
            public void run() {
                List<JiFenBean> goodsListBeans = null;
                try {
                    HttpUtil httpUtil = new HttpUtil();
                    String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_getjifenslist)), map);
                    // A null or empty response skips parsing and is handled as "no data".
                    if (res != null && !"".equals(res)) {
                        try {
                            goodsListBeans = JsonUtils.analyJiFenList(res);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = mhandler.obtainMessage();
                message.what = 100;
                message.arg1 = tag;
                message.obj = goodsListBeans;
                mhandler.sendMessage(message);
            }
        });
    }


    @Override
    public void onRefresh() {
        if (isNetworkConnected(getApplicationContext())) {
            // A pull refresh restarts paging at page 0, and its result replaces the adapter (tag
            // 2).
            offset = 0;
            currentMap.put("now_page", String.valueOf(0));
            currentMap.put("page_num", String.valueOf(count));
            currentMap.put("u_id", SharePerfenceUtil.getUserInfos(this).getId());
            fullDate(2, currentMap);
        } else {
            listView.stopRefresh();
            showToast(getString(R.string.net_work_not_use));
        }
    }

    @Override
    public void onLoadMore() {
        if (isNetworkConnected(getApplicationContext())) {
            if (adapter == null) {
                // no page is shown yet, so load page one instead
                onRefresh();
                return;
            }
            // Example: with pages 0 and 1 shown, offset goes from 1 to 2 and the request carries
            // now_page "2" and page_num "10".
            offset++;
            currentMap.put("now_page", "" + offset);
            currentMap.put("page_num", "" + count);
            currentMap.put("u_id", SharePerfenceUtil.getUserInfos(this).getId());
            fullDate(3, currentMap);
        } else {
            listView.stopLoadMore();
            showToast(getString(R.string.net_work_not_use));
        }

    }

    /**
     * Ends both list indicators and sets the "last updated" text. Example: if the stored time is
     * 10 minutes old, 600000 ms is more than 180000 ms, so the formatted time is shown; within 3
     * minutes a fixed label is shown instead. The current time is then stored under key "2", which
     * JiFenHistoryActivity also uses, so both screens share one timestamp.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(), "2");
        long nowTime = System.currentTimeMillis();
        if ((nowTime - time) > 1000 * 60 * 3) {
            listView.setRefreshTime(StringUtil.pareHMSData(time));
        } else {
            listView.setRefreshTime("\u521a\u521a");
        }
        SharePerfenceUtil.setUpdateTime(getApplicationContext(), System.currentTimeMillis(), "2");
    }

    /**
     * Resets paging and builds a new map instead of editing the shared one, then loads page 0 as
     * tag 1.
     */
    public void getData() {
        offset = 0;
        currentMap = new HashMap<String, String>();
        currentMap.put("now_page", "0");
        currentMap.put("page_num", String.valueOf(count));
        currentMap.put("u_id", SharePerfenceUtil.getUserInfos(this).getId());

        fullDate(1, currentMap);
    }

    /**
     * 设置item监听器
     */
    AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                long arg3) {
            // List positions count one leading row before the adapter's items, so position 0 is
            // skipped and arg2 - 1 indexes the adapter.
            if (arg2 > 0) {
                GoodsListBean goodsListBean = (GoodsListBean) adapter.getItem(arg2 - 1);
                Intent in = new Intent();
                if (goodsListBean != null) {
                    in.setClass(getApplicationContext(), GoodsInfoActivity.class);
                    in.putExtra("goods_id", goodsListBean.getId());
                    startActivity(in);// 跳转到列表详情界面
                }
            }
        }
    };


    /**
     * Created in a field initializer on the main thread, so handleMessage runs there and may touch
     * views.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    int tag = msg.arg1;
                    List<JiFenBean> result = (List<JiFenBean>) msg.obj;
                    // A non-empty page hides the no-data panel and shows llay_version_id; the tag
                    // then decides how the page is applied.
                    if (result != null && result.size() != 0) {
                        show_noData.setVisibility(View.GONE);
                        llay_version_id.setVisibility(View.VISIBLE);
                        tempgoodsListBeans = result;
                        // A refresh replaces the whole list with the fresh page 0.
                        if (tag == 2) {
                            adapter = new JiFenListAdapter(getApplicationContext(), result);
                            listView.setAdapter(adapter);
                            onLoad();
                        } else if (tag == 1) {
                            if (result != null && result.size() != 0) {
                                adapter = new JiFenListAdapter(getApplicationContext(), result);
                                listView.setAdapter(adapter);
                                stopProgressDialog();
                                onLoad();
                            } else {
                                adapter = new JiFenListAdapter(getApplicationContext(), null);
                                listView.setAdapter(adapter);
                            }
                        } else if (tag == 3) {
                            //更多商家
                            if (adapter != null) {
                                // Load more hands the new page to the existing adapter; if there
                                // is no adapter, the page is not shown and the indicators are not
                                // stopped.
                                adapter.setMoreMerchantInfo(result);
                                adapter.notifyDataSetChanged();
                                onLoad();
                            }
                        }
                    } else {
                        // An empty or failed result is handled by tag: refresh and load more keep
                        // the current list and only show a toast.
                        if (tag == 2) {
                            showToast(getString(R.string.goods_not_data));
                            onLoad();
                        } else if (tag == 3) {
                            // Rolls the page back so the next load more asks for the same page;
                            // example: offset 2 becomes 3, page 3 comes back empty, offset returns
                            // to 2.
                            offset--;
                            showToast(getString(R.string.goods_not_more_data));
                            onLoad();
                        } else {
                            // For the first load or a retry, shows the no-data panel, closes the
                            // dialog and detaches the list's adapter.
                            show_noData.setVisibility(View.VISIBLE);
                            llay_version_id.setVisibility(View.GONE);
                            stopProgressDialog();
                            listView.setAdapter(null);
                        }
                    }
                    break;
                case 99:

                    // A literal "null" text is treated the same as a null or empty total.
                    if (null != jifen && !jifen.equals("null") && !jifen.equals("")) {
                        jifen_TextView.setText(jifen);
                    } else {
                        jifen_TextView.setText("0");
                    }
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down finishes the activity and returns true to consume the event; other keys
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_data:
                // The dialog starts before the network check, so the offline branch must stop it
                // again.
                startProgressDialog();
                if (isNetworkConnected(getApplicationContext())) {
                    show_noNetwork.setVisibility(View.GONE);
                    // When online, the retry reloads both the points total and the first list page
                    // as tag 1.
                    getJifenData();
                    // The paging keys and u_id are set here before the list is fetched again.
                    currentMap.put("now_page", "0");
                    currentMap.put("page_num", String.valueOf(count));
                    currentMap.put("u_id", SharePerfenceUtil.getUserInfos(this).getId());
                    fullDate(1, currentMap);
                } else {
                    show_noNetwork.setVisibility(View.VISIBLE);
                    stopProgressDialog();
                }
                break;
            case R.id.back_llay_id:
                finish();
                break;
            case R.id.duihuanjl_TextView:
                // Opens the points exchange history screen.
                startActivity(new Intent(JiFenActivity.this, JiFenHistoryActivity.class));
                break;
            case R.id.jifenshop_TextView:
                // Opens the points store screen.
                startActivity(new Intent(JiFenActivity.this, JiFenStoreActivity.class));
                break;
        }
    }
}
