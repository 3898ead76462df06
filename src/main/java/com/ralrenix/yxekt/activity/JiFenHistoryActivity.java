/*
 * Shows the user's points exchange records as a paged list, using the same flow as the points
 * screen but without a total or navigation buttons. List requests run on the shared
 * ThreadPoolManager and post message 100 to mhandler, with arg1 telling first load or retry (1),
 * pull refresh (2) or load more (3). Paging state lives in offset and currentMap, which each
 * request path fills with now_page, page_num and uid before calling fullDate. Note that the user
 * key here is "uid", while the points screen sends "u_id".
 */
package com.ralrenix.yxekt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.JiFenHistoryAdapter;
import com.ralrenix.yxekt.beans.YudanBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiFenHistoryActivity extends StsActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * Static, so the adapter is shared across instances; onLoadMore uses a null adapter to mean no
     * page is shown yet.
     */
    static JiFenHistoryAdapter adapter;
    XListView listView;
    LinearLayout llay_version_id;
    List<YudanBean> tempgoodsListBeans;


    /**
     * Zero-based page index sent as now_page; it rises before each load more and falls back when
     * that page comes back empty.
     */
    private int offset = 0;
    /**
     * Page size sent as page_num.
     */
    private int count = 10;
    ThreadPoolManager manager;

    RelativeLayout show_noData, show_noNetwork;
    TextView update_data;
    LinearLayout back_llay_id;
    /**
     * Request parameters shared by every list request and passed by reference to the pool task.
     */
    Map<String, String> currentMap = new HashMap<>();
    boolean fromhome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenhistory);
        manager = ThreadPoolManager.getInstance();
        initView();
        // When online, only the list is requested; the dialog is closed by the tag 1 result or by
        // the no-data path.
        if (isNetworkConnected(getApplicationContext())) {
            startProgressDialog();
            show_noNetwork.setVisibility(View.GONE);
            currentMap.put("now_page", "0");
            currentMap.put("page_num", String.valueOf(count));
            currentMap.put("uid", SharePerfenceUtil.getUserInfos(this).getId());
            fullDate(1, currentMap);
        } else {
            show_noNetwork.setVisibility(View.VISIBLE);
            stopProgressDialog();
        }

    }

    private void initView() {
        listView = (XListView) findViewById(R.id.jifen_listView);
        back_llay_id = (LinearLayout) findViewById(R.id.back_llay_id);
        show_noData = (RelativeLayout) findViewById(R.id.show_noData);
        show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
        update_data = (TextView) findViewById(R.id.update_data);
        llay_version_id = (LinearLayout) findViewById(R.id.llay_version_id);
        setEvent();
    }

    private void setEvent() {
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        update_data.setOnClickListener(this);
        back_llay_id.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager = null;
    }

    //填充数据到界面
    private void fullDate(final int tag, final Map<String, String> map) {
        // Parses the response with analyGoodsDuiHuanList using the "exchange" key; any exception
        // leaves the list null, and message 100 is always sent with the tag in arg1.
        manager.addTask(new Runnable() {
            @Override
            public void run() {
                List<YudanBean> goodsListBeans = null;
                try {
                    HttpUtil httpUtil = new HttpUtil();
                    String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.goodsjfdh_historylist_url)), map);
                    // A null or empty response is not parsed and counts as no data.
                    if (res != null && !"".equals(res)) {
                        goodsListBeans = JsonUtils.analyGoodsDuiHuanList(res, "exchange");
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
            // A pull refresh goes back to page 0 and its result replaces the adapter.
            offset = 0;
            currentMap.put("now_page", String.valueOf(0));
            currentMap.put("page_num", String.valueOf(count));
            currentMap.put("uid", SharePerfenceUtil.getUserInfos(this).getId());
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
            // Example: after page 0, offset becomes 1 and the request carries now_page "1",
            // page_num "10".
            offset++;
            currentMap.put("now_page", "" + offset);
            currentMap.put("page_num", "" + count);
            currentMap.put("uid", SharePerfenceUtil.getUserInfos(this).getId());
            fullDate(3, currentMap);
        } else {
            listView.stopLoadMore();
            showToast(getString(R.string.net_work_not_use));
        }

    }

    /**
     * Stops both indicators and shows either the formatted last-update time (older than 180000 ms,
     * i.e. 3 minutes) or a fixed label, then stores now under key "2". JiFenActivity uses the same
     * key.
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
     * Starts over with a fresh map at page 0 and loads it as tag 1.
     */
    public void getData() {
        offset = 0;
        currentMap = new HashMap<String, String>();
        currentMap.put("now_page", "0");
        currentMap.put("page_num", String.valueOf(count));
        currentMap.put("uid", SharePerfenceUtil.getUserInfos(this).getId());

        fullDate(1, currentMap);
    }


    /**
     * Built on the main thread, so results are applied to the views there.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    int tag = msg.arg1;
                    // The cast requires the parser to return an ArrayList or null; any other List
                    // type would throw here.
                    ArrayList<YudanBean> result = (ArrayList<YudanBean>) msg.obj;
                    if (result != null && result.size() != 0) {
                        show_noData.setVisibility(View.GONE);
                        llay_version_id.setVisibility(View.VISIBLE);
                        tempgoodsListBeans = result;
                        // A refresh swaps in a new adapter holding only the fresh page.
                        if (tag == 2) {
                            adapter = new JiFenHistoryAdapter(result, getApplicationContext());
                            listView.setAdapter(adapter);
                            onLoad();
                        } else if (tag == 1) {
                            if (result != null && result.size() != 0) {
                                adapter = new JiFenHistoryAdapter(result, getApplicationContext());
                                listView.setAdapter(adapter);
                                stopProgressDialog();
                                onLoad();
                            } else {
                                adapter = new JiFenHistoryAdapter(null, getApplicationContext());
                                listView.setAdapter(adapter);
                            }
                        } else if (tag == 3) {
                            // Load more appends the page through addList and redraws; with no
                            // adapter, the page is not shown.
                            if (adapter != null) {
                                adapter.addList(result);
                                adapter.notifyDataSetChanged();
                                onLoad();
                            }
                        }
                    } else {
                        // An empty or failed refresh or load more keeps the current list and only
                        // shows a toast.
                        if (tag == 2) {
                            showToast(getString(R.string.goods_not_data));
                            onLoad();
                        } else if (tag == 3) {
                            // Example: offset 4 becomes 5 for the request; an empty page 5 sets it
                            // back to 4 so the next pull retries page 5.
                            offset--;
                            showToast(getString(R.string.goods_not_more_data));
                            onLoad();
                        } else {
                            // An empty first load or retry shows the no-data panel, hides
                            // llay_version_id, closes the dialog and detaches the adapter.
                            show_noData.setVisibility(View.VISIBLE);
                            llay_version_id.setVisibility(View.GONE);
                            stopProgressDialog();
                            listView.setAdapter(null);
                        }
                    }
                    break;
            }
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down finishes the screen and consumes the event.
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
                // The dialog starts before the network check; offline, the no-network panel is
                // shown and the dialog is stopped again.
                startProgressDialog();
                if (isNetworkConnected(getApplicationContext())) {
                    show_noNetwork.setVisibility(View.GONE);
                    currentMap.put("now_page", "0");
                    currentMap.put("page_num", String.valueOf(count));
                    currentMap.put("uid", SharePerfenceUtil.getUserInfos(this).getId());
                    fullDate(1, currentMap);
                } else {
                    show_noNetwork.setVisibility(View.VISIBLE);
                    stopProgressDialog();
                }
                break;
            case R.id.back_llay_id:
                finish();
                break;
        }
    }
}
