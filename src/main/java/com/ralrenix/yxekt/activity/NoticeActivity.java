/*
 * Shows a paged list of school notices fetched over HTTP, with pull-to-refresh, load-more and a
 * retry button, and opens a detail screen when an item is tapped. Each load writes the page number
 * and size into currentMap and hands a copy to fullDate. fullDate posts the request on the thread
 * pool and sends the parsed list back to mhandler as message 100, tagged 1 for a first load or
 * retry, 2 for a refresh and 3 for the next page. mhandler accepts a page only when its first
 * item's result code is "000", and then replaces or extends the adapter. offset tracks the last
 * page requested and is rolled back when a next page comes back empty or rejected.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.NoticeListViewAdapter;
import com.ralrenix.yxekt.beans.SchoolNoticeBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class NoticeActivity extends StsActivity implements XListView.IXListViewListener, View.OnClickListener{

    LinearLayout back_LinearLayout;

    XListView listView;
    RelativeLayout show_noData; //没数据展示View
    RelativeLayout show_noNetwork; //没网络展示

    TextView update_data; //点击刷新数据
    TextView title_TextView; //标题
    NoticeListViewAdapter adapter;
    /**
     * Holds the list last handed to the adapter by a tag 1 or 2 load; item clicks index into it,
     * so it must stay the same list the adapter shows.
     */
    List<SchoolNoticeBean> noticeBeans;
    LinearLayout llay_version_id;

    ThreadPoolManager manager;
    boolean isBuyData;
    boolean isSellData;
    // 分页条件 --- 页数(第一页)，一页数量
    private int offset = 1;
    private int count = 10;

    Map<String,String> currentMap = new HashMap<>(); // 请求的参数Map（含分页相关信息）

    boolean fromhome = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        manager = ThreadPoolManager.getInstance();
        initView();
            // When offline at start, the no-network view stays up and nothing is requested until
            // the user taps update_data.
            if (isNetworkConnected(getApplicationContext())) {
                startProgressDialog();
                show_noNetwork.setVisibility(View.GONE);
                // pageNo is a 1-based page number, matching offset's starting value.
                currentMap.put("pageNo","1");
                currentMap.put("pageSize",String.valueOf(count));
                fullDate(1,currentMap);
            } else {
                show_noNetwork.setVisibility(View.VISIBLE);
                stopProgressDialog();
        }
    }

    private void initView(){
        listView = (XListView) findViewById(R.id.goods_listView);
        show_noData = (RelativeLayout) findViewById(R.id.show_noData);
        show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
        update_data = (TextView) findViewById(R.id.update_data);
        title_TextView = (TextView) findViewById(R.id.title_TextView);
        llay_version_id = (LinearLayout)findViewById(R.id.llay_version_id);
        back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);

        title_TextView.setText(getString(R.string.str_ggtitle));
        title_TextView.setVisibility(View.VISIBLE);
        setEvent();
    }

    /**
     * Pull-to-refresh and load-more reach onRefresh and onLoadMore through setXListViewListener,
     * and both buttons are routed to onClick.
     */
    private void setEvent() {
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(listOnItemClickListener);
        update_data.setOnClickListener(this);
        back_LinearLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager = null;
    }



    /**
     * 发送消息加载数据
     * @param tag

     */
    private void fullDate(final int tag, Map<String,String> map) {
        // The copy keeps this call's page numbers for the background request even if a later
        // refresh or load-more rewrites currentMap before the task runs.
        final Map<String,String> params = new HashMap<>(map);
        manager.addTask(new Runnable() {
            @Override
            public void run() {
                // Stays null on a null or empty response, a JSON error or any other exception, and
                // mhandler treats null as no data for the given tag.
                List<SchoolNoticeBean> NoticeListBeans = null;
                try {
                    HttpUtil httpUtil = new HttpUtil();
                    String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_notices)), params);
                    if (res != null) {
                        try {
                            if (!"".equals(res)) {
                                NoticeListBeans = JsonUtils.analySchoolNotices(res);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Results go back through mhandler, which was created on the main thread with the
                // activity, so views and lists are only touched there; arg1 carries the tag that
                // picks refresh, first-load or append handling.
                Message message = mhandler.obtainMessage();
                message.what = 100;
                message.arg1 = tag;
                message.obj = NoticeListBeans;
                mhandler.sendMessage(message);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (isNetworkConnected(getApplicationContext())) {
            // Resetting offset makes later load-more calls count from page 1 again: after
            // scrolling to page 4, a refresh makes the next load-more ask for page 2.
            offset = 1;
            currentMap.put("pageNo","1");
            currentMap.put("pageSize",String.valueOf(count));
            fullDate(2,currentMap);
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
            // offset is raised before the request, and mhandler lowers it if the page comes back
            // empty or rejected. For example, offset 3 becomes 4, an empty page 4 resets it to 3,
            // and the next pull asks for page 4 again.
            offset++;

            currentMap.put("pageNo",""+offset);
            currentMap.put("pageSize",""+count);
            fullDate(3,currentMap);
        } else {
            listView.stopLoadMore();
            showToast(getString(R.string.net_work_not_use));
        }
    }

    /**
     * Ends both XListView animations and sets the header's last-update label from the time stored
     * under key "2", then saves the current time for the next call.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();

        long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(),"2");
        //毫秒ms
        long nowTime = System.currentTimeMillis();
        // A stored time older than 180000 ms (three minutes) is shown formatted; anything newer
        // shows "刚刚". A stored time five minutes back gives a gap of 300000, which is above the
        // limit, so the formatted time is shown.
        if(nowTime - time > 180000L) {
            listView.setRefreshTime(StringUtil.pareHMSData(time));
        }else {
            listView.setRefreshTime("刚刚");
        }
        SharePerfenceUtil.setUpdateTime(getApplicationContext(),System.currentTimeMillis(),"2");
    }

    /**
     * Works like a first load but starts from a fresh currentMap with offset reset, so no stale
     * paging keys remain.
     */
    public void getData(){
        offset = 1;
        currentMap = new HashMap<>();
        currentMap.put("pageNo","1");
        currentMap.put("pageSize",String.valueOf(count));
        fullDate(1,currentMap);
    }
    Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){

                case 100:
                    int tag = msg.arg1;

                    List<SchoolNoticeBean> result = (List<SchoolNoticeBean>)msg.obj;

                    // A null, empty or null-headed list means the request or parsing failed.
                    // Refresh and load-more keep the current rows and only report it, while a
                    // first load swaps in the no-data view.
                    if (result == null || result.size() == 0 || result.get(0) == null) {
                        if (tag == 2) {
                            showToast(getString(R.string.goods_not_data));
                            onLoad();
                        }else if (tag == 3){
                            // Undoes the increment from onLoadMore so the failed page is requested
                            // again next time.
                            offset--;
                            showToast(getString(R.string.goods_not_more_data));
                            onLoad();
                        }else {
                            show_noData.setVisibility(View.VISIBLE);
                            llay_version_id.setVisibility(View.GONE);
                            stopProgressDialog();
                            listView.setAdapter(null);
                        }
                    } else if (result.get(0).getResult() == null || !result.get(0).getResult().equals("000")) {
                        if (tag == 2) {
                            showToast(getString(R.string.goods_not_data));
                            onLoad();
                        }else if (tag == 3){
                            offset--;
                            showToast(getString(R.string.goods_not_more_data));
                            onLoad();
                        }else {
                            show_noData.setVisibility(View.VISIBLE);
                            llay_version_id.setVisibility(View.GONE);
                            stopProgressDialog();
                            listView.setAdapter(null);
                        }
                    } else {
                        show_noData.setVisibility(View.GONE);
                        llay_version_id.setVisibility(View.VISIBLE);

                        // A refresh replaces both noticeBeans and the adapter with page one. A
                        // first load does the same and also dismisses the progress dialog opened
                        // in onCreate or onClick.
                        if (tag == 2) {
                            noticeBeans = result;
                            adapter = new NoticeListViewAdapter(getApplicationContext(), result);
                            listView.setAdapter(adapter);
                            onLoad();
                        } else if(tag == 1){
                            noticeBeans = result;
                            if (result == null || result.size() == 0) {
                                adapter = new NoticeListViewAdapter(getApplicationContext(),null);
                                listView.setAdapter(adapter);
                            } else {
                                adapter = new NoticeListViewAdapter(getApplicationContext(),result);
                                listView.setAdapter(adapter);
                                stopProgressDialog();
                                onLoad();
                            }
                        } else if (tag == 3){
                            // The adapter's list is noticeBeans, so appending to the adapter
                            // lets click lookups cover the new page. This relies on an earlier
                            // tag 1 or 2 having set it.
                            if (adapter != null) {
                                adapter.setMoreNoticeInfo(result);
                                adapter.notifyDataSetChanged();
                                onLoad();
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        };
    };

    // listView点击事件监听
    AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // XListView positions run one above the data index, so tapping position 1 opens
            // noticeBeans.get(0); the bounds check then drops the shifted position -1 and anything
            // past the list.
            position = position - 1;
            // Only items with a URL open the detail screen, and the title extra is added only when
            // present so that screen can fall back to its default title.
            if(noticeBeans!=null&&position>=0&&position<noticeBeans.size()&&noticeBeans.get(position)!=null&&noticeBeans.get(position).getNotice_url()!=null) {
                // 跳转到详情
                if (noticeBeans.get(position).getNotice_title()!=null)
                    startActivity(new Intent(NoticeActivity.this, NoticeDetailsActivity.class).putExtra("noticeurl", noticeBeans.get(position).getNotice_url()).putExtra("title",noticeBeans.get(position).getNotice_title()));
                else
                    startActivity(new Intent(NoticeActivity.this, NoticeDetailsActivity.class).putExtra("noticeurl", noticeBeans.get(position).getNotice_url()));
            }
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()){
                // Retry reloads page one as a tag 1 load; when offline, the dialog just shown is
                // closed again by message 0 after its delay.
                case R.id.update_data:
                    startProgressDialog();
                    if (isNetworkConnected(getApplicationContext())) {
                        show_noNetwork.setVisibility(View.GONE);
                        currentMap.put("pageNo","1");
                        currentMap.put("pageSize",String.valueOf(count));
                        fullDate(1,currentMap);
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
    /**
     * Message 0 closes the progress dialog 500 ms later from a one-shot Timer, which cancels
     * itself after firing.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    final Timer timer=new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                            timer.cancel();
                        }
                    }, 500);
                    break;
                default:
                    break;
            }
        };
    };
}
