/*
 * Shows the keys kept in a local SQLite store and adds new ones fetched from the server.
 * Background tasks on the shared thread pool do the HTTP work and report to mhandler by message
 * code. The codes are 100 to redraw the list from tempKeyManagerBeans, 200 to turn housListbean
 * into dialog choices, 300 to store and show the fetched tempbean, and 900 to delete a key by id.
 * Adding a key runs getHousData, then chooseHous, then getKeyData, each started by the previous
 * step's result, so housListbean and index are set before the key request reads them.
 */
package com.ralrenix.yxekt.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.KeysListAdapter;
import com.ralrenix.yxekt.beans.HousBean;
import com.ralrenix.yxekt.beans.KeyManagerBean;
import com.ralrenix.yxekt.db.KeySqliteHelper;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class KeyManagerActivity extends StsActivity implements View.OnClickListener {
	LinearLayout back_LinearLayout;
	TextView platformtips_TextView, goods_addkey_TextView;
	ListView listView;
	RelativeLayout show_noData, show_noNetwork;
	LinearLayout llay_version_id;
	/**
	 * Replaced with a new adapter on every 100 message rather than refreshed in place.
	 */
	static KeysListAdapter adapter;
	KeyManagerBean tempbean;
	List<KeyManagerBean> tempKeyManagerBeans = new ArrayList<KeyManagerBean>();
	List<HousBean> housListbean = new ArrayList<HousBean>();

	KeySqliteHelper helper;
	private int offset = 0;
	private int count = 10;
	ThreadPoolManager manager;// 线程池
	String[] ptarr;
	String coordinates = "";
	boolean isBuyData, isSellData;
	Map<String, String> currentMap = new HashMap<String, String>();
	boolean fromhome = false;// 是否首页请求

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keymanager);
		manager = ThreadPoolManager.getInstance();
		helper = new KeySqliteHelper(this);
		initView();
		showRights();
		initData();
	}

	private void showRights() {
		showToast(getString(R.string.str_keynorights));
	}

	/**
	 * 查询本地钥匙数据
	 */
	private void initData() {
		// Reset before the read, so a query that throws leaves an empty list rather than the
		// previous one.
		tempKeyManagerBeans = new ArrayList<KeyManagerBean>();
		try {
			helper = new KeySqliteHelper(this);
			tempKeyManagerBeans = helper.getAllKeys();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempKeyManagerBeans == null)// 本地数据不存在
			tempKeyManagerBeans = new ArrayList<KeyManagerBean>();
		// The redraw goes through message 100, the same path the insert in case 300 uses after it
		// changes the list.
		mhandler.sendEmptyMessage(100);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.keys_XListView);// 钥匙信息展示view
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		llay_version_id = (LinearLayout) findViewById(R.id.llay_version_id);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		platformtips_TextView = (TextView) findViewById(R.id.platformtips_TextView);
		goods_addkey_TextView = (TextView) findViewById(R.id.goods_addkey_TextView);
		setEvent();
	}

	private void setEvent() {
		back_LinearLayout.setOnClickListener(this);
		goods_addkey_TextView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the pool nulled, later calls to getHousData and getKeyData do nothing.
		manager = null;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_LinearLayout:// 返回
			finish();
			break;
		case R.id.goods_addkey_TextView:
			// The house request is only started when a network is available; otherwise the user
			// just sees a toast.
			if (isNetworkConnected(this))
				getHousData();// 获取房源
			else
				showToast(getString(R.string.net_work_not_use));
			break;
		}
	}

	/**
	 * 选择房源
	 */
	private void chooseHous() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(false);
		// If ptarr was never built, the dialog opens with its title and no items.
		if (ptarr != null)
			for (int i = 0; i < ptarr.length; i++) {
				dialog.addSheetItem(ptarr[i], ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// The value passed here is stored for getKeyData, which reads housListbean
						// at index - 1, so a which of 1 selects entry 0.
						index = which;
						if (isNetworkConnected(KeyManagerActivity.this))
							getKeyData();// 获取钥匙
						else
							showToast(getString(R.string.net_work_not_use));
					}
				});
			}
		dialog.show();
	}

	/**
	 * Written by the dialog callback on the main thread and read by the background key task; -1
	 * until a house is picked.
	 */
	int index = -1;
	int tempindex = -1;

	protected void getHousData() {
		if (manager != null)
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					try {
						HttpUtil httpUtil = new HttpUtil();// http工具类
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());// 用户id
						String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_houslist)), map);
						// Any exception from the request or parsing is only printed and message
						// 200 is still sent, so case 200 works with whatever housListbean held
						// before.
						if (res != null && !"".equals(res))
							try {
								housListbean = JsonUtils.analyHoussList(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
					mhandler.sendEmptyMessage(200);
				}
			});
	}

	protected void getKeyData() {
		if (manager != null)
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					// Cleared first, so a failed request leaves no earlier key for case 300.
					tempbean = null;
					try {
						HttpUtil httpUtil = new HttpUtil();// http工具类
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());// 用户id
						// An index that falls outside the list after subtracting one throws here,
						// which the outer catch absorbs, leaving tempbean null.
						map.put("housid", housListbean.get(index - 1).getId());// 房源id
						String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_getkey)), map);
						if (res != null && !"".equals(res))
							try {
								tempbean = JsonUtils.analyKeyInfo(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent whatever the outcome. Case 300 checks tempbean itself.
					mhandler.sendEmptyMessage(300);
				}
			});
	}

	Handler mhandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 900:
				// The key id arrives as a String in msg.obj; a message without one is ignored.
				if (msg.obj != null) {
					String id = (String) msg.obj;
					if (helper == null) {
						helper = new KeySqliteHelper(KeyManagerActivity.this);
					}
					// Only a positive result from the delete triggers initData, which re-reads
					// every key from the database and posts 100 again.
					long stringint = helper.deleteKeyById(id);
					if (stringint > 0) {
						initData();// 删除成功后刷新
					}
				}
				break;
			case 100:// 钥匙信息更新
				// A missing or empty list shows the no-data view and hides the list section
				// instead.
				if (tempKeyManagerBeans != null && tempKeyManagerBeans.size() > 0) {
					show_noData.setVisibility(View.GONE);
					llay_version_id.setVisibility(View.VISIBLE);
					// The adapter is given mhandler so it can post messages back to this handler.
					adapter = new KeysListAdapter(getApplicationContext(), tempKeyManagerBeans, mhandler);
					listView.setAdapter(adapter);
				} else {
					show_noData.setVisibility(View.VISIBLE);
					llay_version_id.setVisibility(View.GONE);
				}
				break;
			case 200:
				// A screen closed before the houses came shows no dialog.
				if (housListbean != null && housListbean.size() > 0 && !isFinishing()) {
					// Entries whose bean or name is null stay null in ptarr and reach the dialog
					// that way.
					ptarr = new String[housListbean.size()];// 房源信息
					for (int i = 0; i < housListbean.size(); i++) {
						if (housListbean.get(i) != null && housListbean.get(i).getName() != null) {
							ptarr[i] = housListbean.get(i).getName();
						}
					}
					chooseHous();
				}
				break;
			case 300:
				// All six fields must be non-null before anything is written to the database or
				// the list.
				if (tempbean != null && tempbean.getId() != null && tempbean.getKeyId() != null && tempbean.getKeyName() != null && tempbean.getName() != null && tempbean.getUserId() != null
						&& tempbean.getCommunity() != null) {
					try {
						if (helper == null) {
							helper = new KeySqliteHelper(KeyManagerActivity.this);
						}
						// This local count hides the field of the same name; a positive row count
						// means the insert succeeded.
						int count = helper.addKey(tempbean);
						if (count > 0) {// 插入成功
							// The newest key goes to the front and a placeholder with id "-1" is
							// appended after it. A placeholder left by an earlier insert is dropped
							// first, so [A, B, -1] becomes [new, A, B, -1]; the list read from the
							// database has none, so [A, B] becomes [new, A, B, -1].
							if (tempKeyManagerBeans.size() > 1 && "-1".equals(tempKeyManagerBeans.get(tempKeyManagerBeans.size() - 1).getId())) {// 移除最后的占位条目
								tempKeyManagerBeans.remove(tempKeyManagerBeans.size() - 1);
							}
							tempKeyManagerBeans.add(0, tempbean);
							KeyManagerBean kbean = new KeyManagerBean("-1", null, null, null, null, null);
							tempKeyManagerBeans.add(kbean);
							mhandler.sendEmptyMessage(100);// 更新界面
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
}
