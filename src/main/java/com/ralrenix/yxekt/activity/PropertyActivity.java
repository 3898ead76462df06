/*
 * Property-fee screen that loads the signed-in user's houses and shows the first house's name.
 * onCreate binds the views, then either queues getOrderList on the shared thread pool or shows the
 * no-network panel. The worker parses the reply into housbean and posts message 1000, and the
 * handler uses it to choose between the house name and the no-data panel and to dismiss the
 * progress dialog. Two tab views, unpaid and paid, keep a selected state that onClick toggles. A
 * retry view repeats the network check and the load.
 */
package com.ralrenix.yxekt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.HousBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.CusGroupListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class PropertyActivity extends StsActivity implements View.OnClickListener {
	TextView order_nopay;// 未交费订单
	TextView order_yespay;
	LinearLayout back_LinearLayout;
	TextView page_title;
	RelativeLayout show_noData;// 无数据加载
	RelativeLayout show_noNetwork;// 网络连接失败界面
	TextView update_data;// 无网络连接加载
	LinearLayout layout_menu;
	LinearLayout property_qianfeiLinearLayout;
	LinearLayout layout_pay;// 下部布局
	RelativeLayout m_wuyeRelativeLayout;// 水电物业布局
	RelativeLayout m_carRelativeLayout;// 泊车布局
	LinearLayout property_jiaofeiLinearLayout;
	LinearLayout layout_query;
	LinearLayout layout_all_select;
	TextView m_lefthousTextView;// 房屋名
	TextView m_totalpriceTextView;// 总费用
	CusGroupListView m_CusGroupListView;
	TextView righthousTextView;
	TextView rightstarttimeTextView;
	TextView rightendtimeTextView;

	/**
	 * Set by the worker thread in getOrderList and read on the main thread for message 1000; stays
	 * null until a non-empty reply parses.
	 */
	ArrayList<HousBean> housbean = null;
	ImageView img_all_select;
	ImageView img_wuye_select;
	ImageView img_car_select;

	ThreadPoolManager manager;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				// Only the first house is shown; a null or empty list, including one left over
				// from a failed request, brings up the no-data panel instead.
				if (housbean != null && housbean.size() > 0) {
					show_noData.setVisibility(View.GONE);
					if (housbean.get(0).getName() != null)
						m_lefthousTextView.setText(housbean.get(0).getName());
				} else {
					show_noData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			// Messages 600 and 601 start and stop the progress dialog for whatever code posts
			// them.
			case 600:
				startProgressDialog();
				break;
			case 601:
				stopProgressDialog();
				break;
			// Posted by the retry path when still offline: the dialog started in onClick is
			// dismissed 500 ms later, and the timer is cancelled so its thread ends.
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.activity_property);
		// Views must be bound before the network branch, because both branches change
		// show_noNetwork and layout_menu.
		findViewById();
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			layout_menu.setVisibility(View.VISIBLE);
			getOrderList();
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			layout_menu.setVisibility(View.GONE);
			stopProgressDialog();
		}
		initview();
		initlistener();
	}

	public void getOrderList() {
		manager.addTask(new Runnable() {
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				// The only request parameter is the user id read from the stored user info.
				pram.put("uid", SharePerfenceUtil.getUserInfos(
						getApplicationContext()).getId());
				String retur_Huose;
				retur_Huose = httpUtil.doPost(getString(R.string.ip)
						+ getString(R.string.gethousList_url), pram);
				// A null or empty reply, or a JSON error, leaves housbean unchanged, but message
				// 1000 is still sent so the dialog gets dismissed.
				if (retur_Huose != null) {
					try {
						if (!"".equals(retur_Huose)) {
							housbean = JsonUtils
									.analyhousBeanList(retur_Huose);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				handler.sendEmptyMessage(1000);
			}

		});

	}

	private void initlistener() {
		back_LinearLayout.setOnClickListener(this);
		order_yespay.setOnClickListener(this);
		order_nopay.setOnClickListener(this);
		update_data.setOnClickListener(this);
		// The unpaid tab starts selected, so clicks on it are ignored until the paid tab has been
		// chosen.
		order_yespay.setSelected(false);
		order_nopay.setSelected(true);
		m_CusGroupListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});

	}

	private void initview() {
		back_LinearLayout.setVisibility(View.VISIBLE);
		page_title.setVisibility(View.VISIBLE);
		page_title.setText(R.string.str_wy);
	}

	private void findViewById() {
		order_nopay = (TextView) findViewById(R.id.order_nopay);
		order_yespay = (TextView) findViewById(R.id.order_yespay);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		page_title = (TextView) findViewById(R.id.title_TextView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		layout_menu = (LinearLayout) findViewById(R.id.layout_menu);
		property_qianfeiLinearLayout = (LinearLayout) findViewById(R.id.property_qianfeiLinearLayout);
		layout_all_select = (LinearLayout) findViewById(R.id.layout_all_select);
		layout_pay = (LinearLayout) findViewById(R.id.layout_pay);
		m_wuyeRelativeLayout = (RelativeLayout) findViewById(R.id.m_wuyeRelativeLayout);
		m_carRelativeLayout = (RelativeLayout) findViewById(R.id.m_carRelativeLayout);
		m_lefthousTextView = (TextView) findViewById(R.id.m_lefthousTextView);
		m_totalpriceTextView = (TextView) findViewById(R.id.m_totalpriceTextView);
		img_all_select = (ImageView) findViewById(R.id.img_all_select);
		img_wuye_select = (ImageView) findViewById(R.id.img_wuye_select);
		img_car_select = (ImageView) findViewById(R.id.img_car_select);
		property_jiaofeiLinearLayout = (LinearLayout) findViewById(R.id.property_jiaofeiLinearLayout);
		layout_query = (LinearLayout) findViewById(R.id.layout_query);
		m_CusGroupListView = (CusGroupListView) findViewById(R.id.m_CusGroupListView);
		righthousTextView = (TextView) findViewById(R.id.righthousTextView);
		rightstarttimeTextView = (TextView) findViewById(R.id.rightstarttimeTextView);
		rightendtimeTextView = (TextView) findViewById(R.id.rightendtimeTextView);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	@Override
	public void onClick(View v) {
		// Clicks on a view in the selected state are dropped; only the two tabs are ever marked
		// selected here, so the retry and back views always get through.
		if (!v.isSelected()) {
			switch (v.getId()) {
			case R.id.update_data:// 无网络连接界面点击更新重新请求
				// The dialog is started before the network check so that both branches have one to
				// dismiss: message 1000 after loading, or message 0 when offline.
				startProgressDialog();
				if (isNetworkConnected(getApplicationContext())) {
					show_noNetwork.setVisibility(View.GONE);
					layout_menu.setVisibility(View.VISIBLE);
					getOrderList();
				} else {
					show_noNetwork.setVisibility(View.VISIBLE);
					layout_menu.setVisibility(View.GONE);
					handler.sendEmptyMessage(0);
				}
				break;
			case R.id.back_LinearLayout:
				finish();
				break;
			case R.id.order_nopay:
				// Selecting one tab clears the other, which keeps exactly one of the two selected.
				order_nopay.setSelected(true);
				order_yespay.setSelected(false);
				break;
			case R.id.order_yespay:
				order_yespay.setSelected(true);
				order_nopay.setSelected(false);
				break;
			}
		}

	}
}
