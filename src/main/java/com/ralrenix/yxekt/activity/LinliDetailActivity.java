/*
 * Shows one post's header (author, avatar, time, school, text, counters and an image grid) above a
 * paged comment list, and lets the user post a comment or share the post. Every network call runs
 * as a Runnable on the ThreadPoolManager pool and reports back through a Handler on the main
 * thread. mhandler takes comment pages (message 100) and the reply count (99). handler takes the
 * post detail (800), comment results (200) and the share window steps (99, 211, 0). The post id
 * from the intent must be read before any request, because msgid and currentMap carry it into
 * every call.
 */
package com.ralrenix.yxekt.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.LinLiXListViewAdapter;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.LinliBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.MyGridView;
import com.ralrenix.yxekt.view.ProfileImageView;
import com.ralrenix.yxekt.view.SharePopWindow;
import com.ralrenix.yxekt.widget.xlistview.XListView;
import com.ralrenix.yxekt.widget.xlistview.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class LinliDetailActivity extends StsActivity implements IXListViewListener, OnClickListener{

	/**
	 * Comment list with both pull-to-refresh and load-more enabled; its callbacks are onRefresh
	 * and onLoadMore.
	 */
	XListView listView;
	RelativeLayout show_noData;
	RelativeLayout show_noNetwork;
	TextView update_data;
	/**
	 * Static, so it is shared by all instances of the activity; null means no comment page has
	 * been shown yet, which onLoadMore checks.
	 */
	static LinLiXListViewAdapter adapter;
	/**
	 * Current 1-based comment page; load-more increments it and mhandler rolls it back when the
	 * next page comes back empty.
	 */
	private int offset = 1;
	ThreadPoolManager manager;
	/**
	 * Page size sent as "pageSize" with every comment-list request.
	 */
	private int count = 10;
	/**
	 * Comment-list request parameters (uid, msgid, pageNo, pageSize), changed on the main thread
	 * before each fullDate call.
	 */
	Map<String, String> currentMap = new HashMap<String, String>();
	/**
	 * Comments currently shown; its size is the reply count that message 99 displays.
	 */
	List<LinliBean> listdetailList = new ArrayList<LinliBean>();

	
	ProfileImageView user_ProfileImageView;
	TextView title_TextView;
	TextView item_uname_TextView,item_time_TextView,
		item_school_TextView,item_contentTextView,
		item_comment_TextView,item_share_TextView,
		sendCommentTextView,linlidetail_total_TextView;
	
	MyGridView home_pictures_MyGridView;
	ImageAdapter adapterimg;
	EditText sendCommentEditText;
	/**
	 * Result of the last comment send, written by a pool thread and read by handler case 200.
	 */
	BasicBean basicBean;
	/**
	 * Post detail parsed by getMsgData; stays null if the request or parsing fails.
	 */
	LinliBean linliBean;

	/**
	 * Share window built in showShare; showBottom dismisses it.
	 */
	SharePopWindow pop;

	/**
	 * Post id from the intent extra "id"; empty if the extra is absent.
	 */
	String msgid = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linlidetail);

		manager = ThreadPoolManager.getInstance();
		// Must run before the requests below, so that msgid and currentMap hold the post id.
		getIntentData();

		initView();
		currentMap.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
		if (isNetworkConnected(getApplicationContext())) {
			// The detail request and page one are queued in parallel; the dialog is closed when
			// the detail result (message 800) arrives.
			startProgressDialog();
			getMsgData();
			show_noNetwork.setVisibility(View.GONE);
			currentMap.put("pageNo", "" + 1);
			currentMap.put("pageSize", "" + count);
			fullDate(1, currentMap);
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
	}
	
	/**
	 * Posts uid and msgid to the detail endpoint and parses the reply into linliBean.
	 */
	private void getMsgData() {
		manager.addTask(new Runnable() {
			public void run() {
				try {
					Map<String, String> nameValuePairs = null;
					String json = null;
					HttpUtil httpUtil = new HttpUtil();
					nameValuePairs = new HashMap<String, String>();
					nameValuePairs.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					nameValuePairs.put("msgid", msgid);
					json = httpUtil.doPost(getString(R.string.ip).concat(
									getString(R.string.url_getLinLiDetail)),nameValuePairs);

					if (json != null && !"".equals(json)) {
						try {
							linliBean = JsonUtils.analyLinlinDetail(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Message 800 is sent even when the request or parsing failed, so handler can
				// close the dialog and check linliBean itself.
				Message message;
				message = handler.obtainMessage();
				message.what = 800;
				handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Copies the "id" extra into both msgid and currentMap; without it, requests go out with an
	 * empty or missing msgid.
	 */
	private void getIntentData(){
		if (getIntent().hasExtra("id")) {
			msgid = getIntent().getStringExtra("id");
			currentMap.put("msgid", getIntent().getStringExtra("id"));
		}
	}

	private void initView() {
		user_ProfileImageView = (ProfileImageView) findViewById(R.id.user_ProfileImageView);
		item_uname_TextView = (TextView) findViewById(R.id.item_uname_TextView);
		item_time_TextView = (TextView) findViewById(R.id.item_time_TextView);
		item_school_TextView = (TextView) findViewById(R.id.item_school_TextView);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		item_contentTextView = (TextView) findViewById(R.id.item_contentTextView);
		item_comment_TextView = (TextView) findViewById(R.id.item_comment_TextView);
		item_share_TextView = (TextView) findViewById(R.id.item_share_TextView);
		linlidetail_total_TextView = (TextView) findViewById(R.id.linlidetail_total_TextView);
		sendCommentTextView = (TextView) findViewById(R.id.sendCommentTextView);
		sendCommentEditText = (EditText) findViewById(R.id.sendCommentEditText);
		
		home_pictures_MyGridView = (MyGridView) findViewById(R.id.home_pictures_MyGridView);
		

		listView = (XListView) findViewById(R.id.comment_XListView);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);

		title_TextView.setText(this.getString(R.string.str_linli_detailtitle));

		setEvent();
	}
	
	private void colseKey(){
		// 隐藏键盘.
		InputMethodManager imm;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sendCommentEditText.getWindowToken(),
				0);
	}

	/**
	 * Wires list callbacks, click listeners and the Enter key of the comment box.
	 */
	private void setEvent() {
		
		colseKey();
		
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		
		listView.setXListViewListener(this);
		update_data.setOnClickListener(this);
		sendCommentTextView.setOnClickListener(this);
		findViewById(R.id.back_LinearLayout).setOnClickListener(this);
		
		sendCommentEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 回车键抬起时发送评论
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					colseKey();
					sendComment();
				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// it as usual.
				return false;
			}
		});
	}

	/**
	 * Empty input only shows a toast; when offline nothing is sent and no message is shown.
	 */
	protected void sendComment() {
		if (TextUtils.isEmpty(sendCommentEditText.getText().toString())) {
			showToast(this.getString(R.string.str_linli_commentwrong));
		} else if (isNetworkConnected(LinliDetailActivity.this)) {
			startProgressDialog();
			if (manager != null) {
				manager.addTask(new Runnable() {
					public void run() {
						try {
							basicBean = new BasicBean();
							Map<String, String> nameValuePairs = null;
							String json = null;
							HttpUtil httpUtil = new HttpUtil();
							nameValuePairs = new HashMap<String, String>();
							try {
								nameValuePairs.put("uid", SharePerfenceUtil
										.getUserInfos(LinliDetailActivity.this)
										.getId());
								nameValuePairs.put("msgid", msgid);
								// The comment text is read from the EditText on the pool thread at
								// send time.
								nameValuePairs.put("content", sendCommentEditText.getText().toString());
							} catch (Exception e) {
								e.printStackTrace();
							}

							json = httpUtil.doPost(getString(R.string.ip).concat(
											getString(R.string.url_sendComment)),
									nameValuePairs);

							if (json != null) {
								basicBean = JsonUtils.analyBasicResult(json);
							}
							// Message 200 is sent whether or not a response arrived; case 200
							// decides success from basicBean's result.
							handler.sendEmptyMessage(200);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
	}

	/**
	 * Tells the server the post was shared; the response is not parsed, and message 0 just closes
	 * the progress dialog.
	 */
	protected void sendShareCount() {
		if (isNetworkConnected(LinliDetailActivity.this)) {
			startProgressDialog();
			if (manager != null) {
				manager.addTask(new Runnable() {
					public void run() {
						try {
							basicBean = new BasicBean();
							
							Map<String, String> nameValuePairs = null;
							String json = null;
							HttpUtil httpUtil = new HttpUtil();
							nameValuePairs = new HashMap<String, String>();
							try {
								
								nameValuePairs.put("uid", SharePerfenceUtil
										.getUserInfos(LinliDetailActivity.this).getId());
								nameValuePairs.put("msgid", msgid);
							} catch (Exception e) {
								e.printStackTrace();
							}
							json = httpUtil.doPost(getString(R.string.ip).concat(
									getString(R.string.url_sendShare)), nameValuePairs);
							handler.sendEmptyMessage(0);
							
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// With manager null, the code paths that check manager != null queue no new tasks.
		manager = null;
		adapter = null;
	};

	/**
	 * 评论列表接口
	 * */
	private void fullDate(final int tag,final  Map<String, String> currentMap3) {
		// A copy, so later edits to currentMap, such as load-more changing pageNo, cannot change a
		// request already queued.
		final Map<String, String> params = new HashMap<String, String>(currentMap3);
		manager.addTask(new Runnable() {
			public void run() {
				List<LinliBean> templist = null;
				try {
					Map<String, String> nameValuePairs = null;
					String json = null;
					HttpUtil httpUtil = new HttpUtil();
					nameValuePairs = params;
					json = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.url_getCommentList)),nameValuePairs);

					if (json != null && !"".equals(json)) {
						try {
							templist = JsonUtils.analyLinlins(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Message message;
				message = mhandler.obtainMessage();
				message.what = 100;
				message.arg1 = tag;
				// templist is null when the request or parsing failed; mhandler treats that like
				// an empty page.
				message.obj = templist;
				mhandler.sendMessage(message);
			}
		});

	}

	@Override
	public void onRefresh() {
		if (isNetworkConnected(getApplicationContext())) {
			// A refresh restarts paging, so the next load-more asks for page 2.
			offset = 1;
			currentMap.put("pageNo", "" + 1);
			currentMap.put("pageSize", "" + count);
			fullDate(2, currentMap);
		} else {
			// Offline, the pull header is stopped at once so it does not stay spinning.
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
			// Example: after page 1, the next load-more sends pageNo 2; if page 2 is empty,
			// mhandler sets offset back to 1 so the next try asks for page 2 again.
			offset++;
			currentMap.put("pageNo", offset + "");
			currentMap.put("pageSize", count + "");
			fullDate(3, currentMap);
		} else {
			listView.stopLoadMore();
			showToast(getString(R.string.net_work_not_use));
		}
	}

	Handler mhandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Shows the reply count as the list size followed by a suffix string; for example, ten
			// loaded comments shows "10" plus the suffix.
			case 99:
				if (listdetailList != null) {
					linlidetail_total_TextView.setVisibility(View.VISIBLE);
					linlidetail_total_TextView.setText(listdetailList.size() + getString(R.string.str_linli_huifu));
				} else {
					linlidetail_total_TextView.setVisibility(View.GONE);
				}
				break;
			case 100:

				int tag = msg.arg1;
				List<LinliBean> temp_list = (List<LinliBean>) msg.obj;
				// A page is accepted only if it is non-empty and its first item's result is "000";
				// anything else is handled as a failure according to the tag.
				if (temp_list == null || temp_list.size() == 0||temp_list.get(0)==null||temp_list.get(0).getResult()==null || !temp_list.get(0).getResult().equals("000")) {
					if (tag == 2) {
						showToast(getString(R.string.goods_not_data));
						onLoad();
					} else if (tag == 3) {
						offset--;
						showToast(getString(R.string.goods_not_more_data));
						onLoad();
					} else {
						// On the first load or a reload, failure shows the no-data layout and
						// empties the list view.
						show_noData.setVisibility(View.VISIBLE);
						stopProgressDialog();
						listView.setAdapter(null);
					}
					return;
				} else {
					show_noData.setVisibility(View.GONE);
					if (tag == 2) {
						// A refresh replaces the whole list with page one and builds a new adapter
						// over it.
						listdetailList = temp_list;
						adapter = new LinLiXListViewAdapter(LinliDetailActivity.this,
								temp_list,null);
						listView.setAdapter(adapter);
						onLoad();

						mhandler.sendEmptyMessage(99);

					} else if (tag == 1) {
						listdetailList = temp_list;
						if (temp_list.size() == 0 || temp_list == null) {
							adapter = new LinLiXListViewAdapter(LinliDetailActivity.this,
									null,null);
							listView.setAdapter(adapter);
						} else {

							adapter = new LinLiXListViewAdapter(LinliDetailActivity.this,
									temp_list,null);
							listView.setAdapter(adapter);
							stopProgressDialog();
							onLoad();
						}

						mhandler.sendEmptyMessage(99);

					} else if (tag == 3) {
						// Load-more appends through the adapter to its list, which is
						// listdetailList, so the count from message 99 covers every loaded page.
						if (adapter != null) {
							adapter.setMoreMerchantInfo(temp_list);
							adapter.notifyDataSetChanged();
							onLoad();

							mhandler.sendEmptyMessage(99);

						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Stops both list animations and sets the label showing when the list was last updated, using
	 * the time stored under key "2".
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		long time = SharePerfenceUtil.getUpdateTime(getApplicationContext(), "2");
		long nowTime = System.currentTimeMillis();
		// Example: a last update 2 minutes ago is 120000 ms, under the 180000 ms limit, so the
		// label reads "刚刚"; after that limit it shows the formatted stored time.
		if (nowTime - time > 3 * 60 * 1000) {
			listView.setRefreshTime(StringUtil.pareHMSData(time));
		}else{
			listView.setRefreshTime("刚刚");
		}
		// Stores the current time, so the next onLoad measures from this update.
		SharePerfenceUtil.setUpdateTime(getApplicationContext(), System.currentTimeMillis(), "2");
	}

	/**
	 * Reloads page one with tag 1; handler calls it after a successful comment so the new comment
	 * appears.
	 */
	public void getData() {
		offset = 1;
		currentMap.put("pageNo", "" + 1);
		currentMap.put("pageSize", "" + count);
		fullDate(1, currentMap);

	}

	/**
	 * 分享
	 * 
	 * */
	private void showShare(LinliBean linli_bean) {

		if (linli_bean == null) {
			showToast(this.getString(R.string.str_linli_sharewrong));
		} else {
			// The share title is "nickname:content" and the link adds the post id as keyid.
			final String title = linli_bean.getNickname() + ":" + linli_bean.getContent();
			final String  url = Constant.SHARE_PATHURL + "?keyid=" + linli_bean.getId();

			
			pop = new SharePopWindow(this,null ,title,url,new SharePopWindow.PopCallback() {
				
				@Override
				public void isDone(boolean isdone) {
					// Only a completed share reports the share count and closes the window.
					if(isdone){
						sendShareCount();
						showBottom();
					}
				}
			});
			pop.update();
			// The window is shown by handler case 211, reached through a pool task rather than
			// shown directly here.
			if (manager != null) {
				manager.addTask(new Runnable() {
					public void run() {
						handler.sendEmptyMessage(211);
					}
				});
			}
			// Cancel closes the window at once, then a pool task waits 300 ms and sends message
			// 130 to handler.
			pop.btn_share_cancel_id.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					pop.btn_share_cancel_id.setVisibility(View.VISIBLE);
					showBottom();
					if (manager != null) {
						manager.addTask(new Runnable() {
							public void run() {
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(130);
							}
						});
					}

				}
			});
		}

	}
	
	/**
	 * Dismisses the share window only if it exists and is showing.
	 */
	protected void showBottom() {
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 211:
				/** 动画 */
				pop.setAnimationStyle(R.style.PopupAnimation);
				// Shown at the top of the layout with id goods_two_parent, using the
				// PopupAnimation style.
				pop.showAtLocation(findViewById(R.id.goods_two_parent),
						Gravity.TOP, 0, 0);
				pop.update();
				break;
			case 0:
				// The dialog is closed from a Timer thread 500 ms later, and the timer then
				// cancels itself.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);
				break;
			case 99:
				// Sent by a click on the share counter; showShare shows a toast instead if
				// linliBean is null.
				showShare(linliBean);
				break;
			case 200:// 回复评论返回结果
				stopProgressDialog();
				if (basicBean != null && basicBean.getResult() != null&& basicBean.getResult().equals("000")) {
					
					showToast(LinliDetailActivity.this.getString(R.string.str_linli_commentsuccess));
					if (manager != null && isNetworkConnected(getApplicationContext())) {
						getData();
					}
				
				}else{
					if (basicBean != null && basicBean.getMsg() != null) {
						showToast(basicBean.getMsg());
					}else{
						showToast(LinliDetailActivity.this.getString(R.string.str_linli_commentfail));
					}
				}
				break;
			case 800://获取详情信息
				// On success the header is filled; otherwise the server's message is shown if
				// there is one. The dialog is closed in both cases.
				if (linliBean != null&& linliBean.getResult()!=null
						&& linliBean.getResult().equals("000")) {
					showLinLiDetailView();
				} else if (linliBean != null&& linliBean.getMsg() != null) {
					showToast(linliBean.getMsg());
				} 
				stopProgressDialog();
				break;
			case 300:
				if (basicBean != null && basicBean.getResult() != null&& basicBean.getResult().equals("000")) {
					showToast(LinliDetailActivity.this.getString(R.string.str_do_success));
				}else{
					if (basicBean != null && basicBean.getMsg() != null) {
						showToast(basicBean.getMsg());
					}else{
						showToast(LinliDetailActivity.this.getString(R.string.str_do_fail));
					}
				}
				break;
			}
		};
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity at once, with no confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};
	
	protected void showLinLiDetailView() {
		
		// Server fields may be null or the literal string "null"; each such field is hidden or
		// falls back, and the avatar also treats an empty string as missing.
		if(linliBean.getHeadicon()!=null && !linliBean.getHeadicon().equals("")&& !linliBean.getHeadicon().equals("null")){
			ImageLoader.getInstance().displayImage(linliBean.getHeadicon(), user_ProfileImageView, Constant.optionsoptions);
		}else{
			user_ProfileImageView.setImageResource(R.drawable.no_icon);
		}
		// A missing nickname shows the anonymous-name string.
		if(linliBean.getNickname()!=null && !linliBean.getNickname().equals("null")){
			item_uname_TextView.setText(linliBean.getNickname());
		}else{
			item_uname_TextView.setText(getString(R.string.str_niming));
		}
		if(linliBean.getPublishtime()!=null && !linliBean.getPublishtime().equals("null")){
			item_time_TextView.setText(linliBean.getPublishtime());
		}
		if(linliBean.getSchool()!=null && !linliBean.getSchool().equals("null")){
			item_school_TextView.setText(linliBean.getSchool());
		}
		if(linliBean.getContent()!=null && !linliBean.getContent().equals("null")){
			item_contentTextView.setVisibility(View.VISIBLE);
			item_contentTextView.setText(linliBean.getContent());
		}else{
			item_contentTextView.setVisibility(View.GONE);
		}
		if(linliBean.getCommentcount()!=null && !linliBean.getCommentcount().equals("null")){
			item_comment_TextView.setVisibility(View.VISIBLE);
			item_comment_TextView.setText(linliBean.getCommentcount());
		}else{
			item_comment_TextView.setVisibility(View.GONE);
		}
		// Unlike the other fields, the share count checks only for null.
		if(linliBean.getSharecount()!=null){
			item_share_TextView.setVisibility(View.VISIBLE);
			item_share_TextView.setText(linliBean.getSharecount());
		}else{
			item_share_TextView.setVisibility(View.GONE);
		}

		// The image grid gets an adapter only when the image list is non-null; its items do
		// nothing when tapped.
		if(linliBean.getImglist()!=null){
			adapterimg = new ImageAdapter();
			home_pictures_MyGridView.setAdapter(adapterimg);
			// 去掉GridView默认的selector
			home_pictures_MyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			home_pictures_MyGridView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
				}
			});
		}
		

		item_comment_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
			
		});
		
		item_share_TextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				try {
					// Sharing needs the post's id and nickname, because showShare builds its link
					// and title from them.
					if(handler!=null && linliBean!=null && linliBean.getId()!=null && linliBean.getNickname()!=null){
						Message.obtain(handler, 99).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LinearLayout:// 返回
			finish();
			break;
		   case R.id.sendCommentTextView:// 回复
			colseKey();
			sendComment();
			break;
		// Retry button: online it reloads page one; offline it shows the no-network layout and
		// closes the dialog through message 0.
		case R.id.update_data:// 刷新
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				currentMap.put("pageNo",""+ 1);
				currentMap.put("pageSize", "" + count);
				fullDate(1, currentMap);
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(0);
			}
			break;
		}
	}
	
	
	/**
	 * Adapts linliBean's image URL list, reading linliBean on every call, so its size and contents
	 * follow that field.
	 */
	class ImageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return linliBean.getImglist()==null?0:linliBean.getImglist().size();
		}

		@Override
		public Object getItem(int position) {
			return linliBean.getImglist()==null?null:linliBean.getImglist().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item has id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on each call, with convertView unused; each one has 5 px
			// right padding and center-crop scaling.
			ImageView imageView = new ImageView(LinliDetailActivity.this);
			try {
				imageView.setPadding(0, 0, 5, 0);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(
						linliBean.getImglist().get(position),
						imageView, Constant.optionsoptions);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return imageView;
		}
	}
	
}
