/*
 * Shows a pull-to-refresh, paged list of card loans fetched by POST, and opens the detail screen
 * for a tapped row. Every fetch runs on the shared thread pool through fullDate, which posts the
 * parsed list back to mhandler as message 100 with a tag. The tag is 1 for the first load or a
 * retry, 2 for pull-to-refresh and 3 for load-more. The handler replaces or extends the adapter
 * according to that tag. offset and currentMap hold the paging state between calls.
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
import com.ralrenix.yxekt.adapter.CardLoanListViewAdapter;
import com.ralrenix.yxekt.beans.CardLoanBean;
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

public class CardLoan4StudentActivity extends StsActivity implements XListView.IXListViewListener,View.OnClickListener{
	XListView listView;
	CardLoanListViewAdapter adapter;
	TextView loan_total_TextView,update_data , title_TextView;
	List<CardLoanBean> noticeBeans ;
	ThreadPoolManager manager;
	LinearLayout back_LinearLayout;
	/**
	 * Current page, counted from 1. onLoadMore advances it before the request, and the handler
	 * steps it back when that page comes back empty.
	 */
	private int offset = 1; 
	private int count = 10;
	/**
	 * Request parameters reused across fetches. Each request rewrites only pageNo and pageSize, so
	 * year and month keep what onCreate set unless getData replaces the map.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();
	RelativeLayout show_noData,show_noNetwork;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan);
		manager = ThreadPoolManager.getInstance();
		initView();
		if(isNetworkConnected(getApplicationContext())){
			startProgressDialog();
			show_noNetwork.setVisibility(View.GONE);
			
			currentMap.put("year", "");
			currentMap.put("month", "");
			currentMap.put("pageNo", 1+"");
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(1, currentMap);
			
		}else{
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
	}
	private void initView(){
		listView = (XListView)findViewById(R.id.loan_XListView);
		show_noData = (RelativeLayout)findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout)findViewById(R.id.show_noNetwork);
		loan_total_TextView = (TextView)findViewById(R.id.loan_total_TextView);
		update_data = (TextView) findViewById(R.id.update_data);
		title_TextView = (TextView)findViewById(R.id.title_TextView);
		back_LinearLayout = (LinearLayout)findViewById(R.id.back_LinearLayout);
		title_TextView.setText(getString(R.string.str_loan_title));
		title_TextView.setVisibility(View.VISIBLE);
		setEvent();
	}
	private void setEvent(){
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
	 * Runs the list request off the UI thread. A null, empty or unparsable response, or any thrown
	 * exception, still sends message 100 with a null list, so the handler always sees the outcome.
	 * tag travels unchanged in arg1.
	 */
	private void fullDate(final int tag,final Map<String, String> map){
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				List<CardLoanBean> NoticeListBeans = null;
				try{
					HttpUtil httpUtil = new HttpUtil();
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_getloanlist)), map);
					if(null != res && !"".equals(res)){
						try {
							NoticeListBeans = JsonUtils.analyCardLoanBeans(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				Message message = mhandler.obtainMessage();
				message.what = 100;
				message.arg1 = tag;
				message.obj = NoticeListBeans;
				mhandler.sendMessage(message);
				
			}
		});
		
	}
	
	AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The position is reduced by one before indexing noticeBeans (row 1 reads index 0),
			// treating position 0 as a non-data row.
			if(noticeBeans != null && noticeBeans.get(arg2 - 1)!=null){
				startActivity(new Intent(CardLoan4StudentActivity.this, CardLoanDetailActivity.class).putExtra("loanid", noticeBeans.get(arg2 - 1).getId()));
				
			}
		}
		
	};

	Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int tag = 0;
			List<CardLoanBean> ens = null;
			switch (msg.what) {
			// Sent when retry is pressed offline. It closes the progress dialog after a 500 ms
			// delay, and the timer cancels itself after that single run.
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);
				break;
			case 100:
				tag = msg.arg1;
				ens = (List<CardLoanBean>) msg.obj;
				// A page counts as valid only if it is non-empty and its first bean carries result
				// "000". A null list from a failed fetch falls to the else branch.
				if(ens != null && ens.size() != 0 && ens.get(0)!=null  && ens.get(0).getResult()!= null && ens.get(0).getResult().equals("000")){
					show_noData.setVisibility(View.GONE);
					if(tag == 2){
						noticeBeans = ens;
						adapter = new CardLoanListViewAdapter(getApplicationContext(), ens);
						listView.setAdapter(adapter);
						onLoad();
						
					}else if(tag == 1){
						noticeBeans = ens;
						
						if(ens.size() != 0 && ens != null){
							adapter = new CardLoanListViewAdapter(getApplicationContext(), ens);
							listView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						}else{
							adapter = new CardLoanListViewAdapter(getApplicationContext(), null);
							listView.setAdapter(adapter);
						}
						
					}else if(tag == 3 && adapter!=null){
						adapter.setMoreInfo(ens);
						adapter.notifyDataSetChanged();
						onLoad();
					}else{
						if(tag == 3){
							noticeBeans.addAll(ens);
						}
					}
					if(noticeBeans!=null && noticeBeans.size() > 0){
						loan_total_TextView.setVisibility(View.VISIBLE);
						loan_total_TextView.setText(getString(R.string.str_loan_producttips));
					}else{
						loan_total_TextView.setVisibility(View.GONE);
						
					}
					
				}else{
					if(tag == 2){
						showToast(getString(R.string.goods_not_data));
						onLoad();
					}else if(tag == 3){
						// Undoes the increment from onLoadMore so the next pull-up asks for the
						// same page again. For example, if page 3 fails, offset drops from 3 to 2
						// and the next load-more sends pageNo 3 once more.
						offset--;
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					}else{
						show_noData.setVisibility(View.VISIBLE);
						stopProgressDialog();
						listView.setAdapter(null);
					}
					
				}
				break;

			default:
				break;
			}
			
		}
	};
	
	/**
	 * Restarts paging at page 1 and replaces the whole list as tag 2.
	 */
	@Override
	public void onRefresh() {
		if(isNetworkConnected(getApplicationContext())){
			offset = 1; 
			currentMap.put("pageNo", 1+"");
			currentMap.put("pageSize", String.valueOf(count));
			fullDate(2,currentMap);
		}else{
			listView.stopRefresh();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	@Override
	public void onLoadMore() {
		if(isNetworkConnected(getApplicationContext())){
			if (adapter == null) {
				// no page is shown yet, so load page one instead
				onRefresh();
				return;
			}
			// For example, offset 1 becomes 2 and pageNo "2" is sent with tag 3.
			offset++;
			currentMap.put("pageNo", "" + offset);
			currentMap.put("pageSize", ""+count);
			fullDate(3,currentMap);
		}else{
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}
	
	/**
	 * Ends any refresh or load-more animation and sets the header time label. If the update saved
	 * under key "2" is more than 3 minutes (180000 ms) old, its formatted time is shown; otherwise
	 * the just-now text is shown. The current time is then stored for the next call.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// 刷新时间上次或本次
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(), "2");
		long nowTime = System.currentTimeMillis();
		if (nowTime - time > 3 * 60 * 1000) {
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		} else {
			listView.setRefreshTime("刚刚");
		}
		SharePerfenceUtil.setUpdateTime(getApplicationContext(), System.currentTimeMillis(), "2");
	}
	/**
	 * Reloads page 1 with a fresh map that, unlike the one from onCreate, has no year or month
	 * keys.
	 */
	public void getData(){
		offset = 1;
		currentMap = new HashMap<String, String>();
		currentMap.put("pageNo", 1+"");
		currentMap.put("pageSize", String.valueOf(count));
		fullDate(1,currentMap);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.update_data:
			// The dialog opens before the network check, so the offline branch sends message 0 to
			// close it again.
			startProgressDialog();
			if(isNetworkConnected(getApplicationContext())){
				show_noNetwork.setVisibility(View.GONE);
				currentMap.put("pageNo", 1+"");
				currentMap.put("pageSize", String.valueOf(count));
				fullDate(1, currentMap);
			}else{
				show_noNetwork.setVisibility(View.VISIBLE);
				mhandler.sendEmptyMessage(0);
			}
			
			break;
		case R.id.back_LinearLayout:
			finish();
			break;
			default:
				break;
		}
	}
}
