/*
 * Shows the cards of the user stored in SharePerfenceUtil. It requests the list for that user id
 * on the shared thread pool, and a Handler on the main thread then switches between the list and
 * an empty-state view when message 100 arrives. Tapping a row opens CardDetailActivity with that
 * card's id. The refresh control runs the request again, and the add control opens
 * CardBindActivity and closes this screen. cardsBeans is written by the pool task and read by both
 * the Handler and the row listener.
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
import com.ralrenix.yxekt.adapter.CardsListViewAdapter;
import com.ralrenix.yxekt.beans.CardsBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.CusGroupListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CardsManageActivity extends StsActivity implements View.OnClickListener {
	CusGroupListView listView;
	/**
	 * Replaced as a whole by each fetch that parses. A null, empty or unparseable reply leaves the
	 * earlier list in place, so the handler redraws the old data.
	 */
	List<CardsBean> cardsBeans;
	CardsListViewAdapter adapter;
	RelativeLayout show_noData;
	RelativeLayout show_noNetwork;
	TextView update_data;
	TextView title_TextView, card_addcardTextView;
	ThreadPoolManager manager;
	LinearLayout back_LinearLayout;

	Map<String, String> currentMap = new HashMap<String, String>();

	boolean fromhome = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardmanage);
		manager = ThreadPoolManager.getInstance();
		initView();
		// Offline at start, the no-network view is shown and no request is made until the refresh
		// control is tapped.
		if (isNetworkConnected(getApplicationContext())) {
			startProgressDialog();
			getNetData();
			show_noNetwork.setVisibility(View.GONE);
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
		setEvent();

	}

	AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (null != cardsBeans) {
				// A row opens only when its bean and id are non-null. position is used directly as
				// the index into cardsBeans.
				if (null != cardsBeans.get(position) && null != cardsBeans.get(position).getId()
						&& null != cardsBeans.get(position).getId())
					startActivity(new Intent(CardsManageActivity.this, CardDetailActivity.class)
							.putExtra("cardId", cardsBeans.get(position).getId()));
			}
		}
	};

	private void getNetData() {
		if (manager != null)
			manager.addTask(new Runnable() {
				public void run() {

					try {
						HttpUtil httpUtil = new HttpUtil();
						HashMap<String, String> map = new HashMap<String, String>();
						// Any exception while building or posting the request, such as one from
						// reading the stored user, is caught by the outer try. Message 100 is
						// still sent, so the dialog closes.
						map.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());

						String res = httpUtil.doPost(
								getString(R.string.ip).concat(getString(R.string.url_cardslists)), map);
						if (res != null) {
							try {
								if (false == "".equals(res)) {
									cardsBeans = JsonUtils.analyCards(res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Sent on every path, so the handler always settles the view and stops the
					// dialog.
					Message message = mhandler.obtainMessage();
					message.what = 100;
					mhandler.sendMessage(message);
				}
			});
	}

	Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 100: {
				// The code takes the first element's result as the status of the whole reply. A
				// first bean with result "000" shows the list. Otherwise the first bean's msg, if
				// present, becomes a toast and the empty-state view is shown.
				if (cardsBeans != null && cardsBeans.size() > 0 && cardsBeans.get(0) != null
						&& cardsBeans.get(0).getResult() != null && cardsBeans.get(0).getResult().equals("000")) {
					show_noData.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// A new adapter is built on each success instead of updating the old one.
					adapter = new CardsListViewAdapter(getApplicationContext(), cardsBeans);
					listView.setAdapter(adapter);
				} else {
					if (cardsBeans != null && cardsBeans.size() > 0 && cardsBeans.get(0) != null
							&& cardsBeans.get(0).getMsg() != null) {
						showToast(cardsBeans.get(0).getMsg());
					}
					show_noData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				break;
			}
			// Sent only by the offline refresh path, to close the dialog that was opened before
			// the network check.
			case 0:
				stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		listView = (CusGroupListView) findViewById(R.id.card_CusGroupListView);

		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);

		update_data = (TextView) findViewById(R.id.update_data);

		title_TextView = (TextView) findViewById(R.id.title_TextView);
		card_addcardTextView = (TextView) findViewById(R.id.card_addcardTextView);

		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);

		title_TextView.setText(getString(R.string.str_card_manager));
		title_TextView.setVisibility(View.VISIBLE);

	}

	private void setEvent() {
		listView.setOnItemClickListener(listOnItemClickListener);
		update_data.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
		card_addcardTextView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.update_data:
			// The dialog is opened before the network check, and the offline branch closes it
			// through message 0.
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getNetData();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				mhandler.sendEmptyMessage(0);
			}
			break;
		case R.id.card_addcardTextView:
			// This screen finishes after opening the bind screen, so going back from there does
			// not return here.
			startActivity(new Intent(CardsManageActivity.this, CardBindActivity.class));
			finish();
			break;

		case R.id.back_LinearLayout:
			finish();
			break;

		default:
			break;
		}
	}

}
