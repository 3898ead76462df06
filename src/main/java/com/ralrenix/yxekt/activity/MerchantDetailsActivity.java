/*
 * Shows one merchant's profile and a paged grid of its goods, and lets the user add it to or
 * remove it from their collection. Each network request runs as a task on the shared
 * ThreadPoolManager and posts its result as a Message to the handler field. The handler then
 * updates the views on the main thread, keyed by `what`: 1000 for merchant info, 11 for the first
 * goods page, 110 and 300 for further pages, 12 and 600 for collection replies, and 0 for closing
 * the progress dialog. merchantInfoBeans, sellList and sellcount are written by both the worker
 * tasks and the handler.
 */
package com.ralrenix.yxekt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.CommentListAdapter;
import com.ralrenix.yxekt.adapter.MerchantGoodsListAdapter;
import com.ralrenix.yxekt.beans.GoodsListBean;
import com.ralrenix.yxekt.beans.MerchantInfoBean;
import com.ralrenix.yxekt.beans.MyComment;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.pulltoloadmore.PullToRefreshView;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Acts as both footer and header listener for its own PullToRefreshView. Pulling down reloads the
 * first goods page; pulling up asks for the next one.
 */
public class MerchantDetailsActivity extends StsActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	LinearLayout back_img_id;
	ImageView addcollect_ivid;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Holds the merchant's details. Its collect value is "1" when the merchant is in the user's
	 * collection, and that value picks the star icon and whether a tap adds or removes.
	 */
	MerchantInfoBean merchantInfoBeans;
	GridView gridviewid;
	ImageView merchant_img_ivid;
	TextView merchant_details;
	TextView merchant_name;
	TextView merchant_adress;
	TextView merchant_tel;
	ThreadPoolManager manager;
	/**
	 * Holds the last reply to an add-to-collection request: "1" for success and "2" for already
	 * collected; anything else is shown as a failure.
	 */
	String callback;
	RelativeLayout show_noData;
	RelativeLayout show_noNetwork;
	TextView tryagain_tvid;
	private List<MyComment> comments;
	private CommentListAdapter goodsCommentAdapter;
	MerchantGoodsListAdapter adapter;
	/**
	 * Counts the goods pages loaded so far. It is reset to 1 when page 0 arrives, sent as now_page
	 * for the next request, and incremented when a further page arrives.
	 */
	int sellcount = 0;
	/**
	 * Holds the goods shown in the grid. A first-page load replaces it, and each further page is
	 * appended to it.
	 */
	List<GoodsListBean> sellList;
	String merchantId;

	/**
	 * Reads the merchant id before init(), because the tasks started by getNetData and getSellData
	 * put it into their requests. When the device is offline, message 0 closes the progress dialog
	 * after a delay and the no-network panel stays visible.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchantdetails);
		manager = ThreadPoolManager.getInstance();
		getIntentData();
		init();
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			startProgressDialog();
			getNetData();
			getSellData();
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(0);
			showToast("请检查网络是否正常！");
		}
	}

	private void init() {
		back_img_id = (LinearLayout) findViewById(R.id.back_llay_id);
		addcollect_ivid = (ImageView) findViewById(R.id.addcollect_ivid);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.merchantgoods_PullToRefreshView);
		merchant_img_ivid = (ImageView) findViewById(R.id.merchant_img_ivid);
		merchant_name = (TextView) findViewById(R.id.merchant_name);
		merchant_adress = (TextView) findViewById(R.id.merchant_adress);
		merchant_tel = (TextView) findViewById(R.id.merchant_tel);
		merchant_details = (TextView) findViewById(R.id.merchant_details);
		gridviewid = (GridView) findViewById(R.id.gridviewid);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		tryagain_tvid = (TextView) findViewById(R.id.tryagain_tvid);
		setEvent();
	}

	/**
	 * Only called from message 1000 after a non-null bean arrives. Fields missing from the reply
	 * keep whatever text the layout already shows.
	 */
	private void showText() {
		if (merchantInfoBeans != null && merchantInfoBeans.getCollect() != null) {
			if (merchantInfoBeans.getCollect().equals("1")) {
				addcollect_ivid.setImageResource(R.drawable.star2_shopinfo);
			} else {
				addcollect_ivid.setImageResource(R.drawable.star1_shopinfo);
			}
		}
		if (merchantInfoBeans.getAddress() != null) {
			merchant_adress.setText(merchantInfoBeans.getAddress());
		}
		if (merchantInfoBeans.getTel() != null) {
			merchant_tel.setText(merchantInfoBeans.getTel());
		}
		if (merchantInfoBeans.getIntro() != null) {
			merchant_details.setText(merchantInfoBeans.getIntro());
		}
		if (merchantInfoBeans.getCompany() != null) {
			merchant_name.setText(merchantInfoBeans.getCompany());
		}
		// The picture is shown only when the icon value starts with "http"; otherwise its view is
		// hidden.
		if (merchantInfoBeans.getIcon() != null && merchantInfoBeans.getIcon().startsWith("http")) {
			merchant_img_ivid.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) merchant_img_ivid.getLayoutParams();
			params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			// Scales the picture height to three quarters of the screen width, so a
			// 1080-pixel-wide display gives an 810-pixel-high image.
			params.height = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
			merchant_img_ivid.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(merchantInfoBeans.getIcon(), merchant_img_ivid, Constant.optionsoptions);
		} else {
			merchant_img_ivid.setVisibility(View.GONE);
		}

	}

	/**
	 * Requests the first page (now_page "0", ten items) of this merchant's goods. It always posts
	 * message 11, even when the reply is empty or unparsable, so that the spinner and the header
	 * refresh are always finished.
	 */
	private void getSellData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("m_id", merchantId);
					pram.put("now_page", "0");
					pram.put("page_num", "10");
					String res = null;
					res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_merchantgoods_list)), pram);
					if (res != null && !"".equals(res)) {
						try {
							sellList = JsonUtils.analyGoodsList(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = sellList;
					msg.what = 11;
					handler.sendMessage(msg);

				}

			});
		}

	}

	/**
	 * Runs on the main thread, so the view changes for every result are made here rather than in
	 * the pool tasks.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Closes the progress dialog 500 ms later from a one-shot Timer, which cancels itself
			// once it has run.
			case 0:
				final Timer time = new Timer();
				time.schedule(new TimerTask() {
					public void run() {
						time.cancel();
						stopProgressDialog();
					}
				}, 500);
				break;
			case 1000:
				merchantInfoBeans = (MerchantInfoBean) msg.obj;
				if (merchantInfoBeans != null && !"".equals(merchantInfoBeans)) {
					show_noData.setVisibility(View.GONE);
					showText();
				} else {
					show_noData.setVisibility(View.VISIBLE);
					showToast(getString(R.string.not_hint_data));
				}
				stopProgressDialog();
				break;
			// A non-null list resets sellcount to 1, marking one page as loaded. This is why a
			// header refresh restarts paging from page 1.
			case 11:
				sellList = (List<GoodsListBean>) msg.obj;
				if (sellList != null && !("").equals(sellList)) {
					sellcount = 0;
					sellcount++;
					show_noData.setVisibility(View.GONE);
					adapter = new MerchantGoodsListAdapter(MerchantDetailsActivity.this, sellList);
					gridviewid.setAdapter(adapter);
				} else {// 显示暂无数据的提示
					show_noData.setVisibility(View.VISIBLE);
				}
				stopProgressDialog();
				mPullToRefreshView.onHeaderRefreshComplete();
				break;
			// Both "1" (added) and "2" (already collected) mark the merchant as collected and
			// switch to the filled star. Any other reply, including null, only shows the failure
			// toast.
			case 12:
				callback = (String) msg.obj;
				if ("1".equals(callback)) {
					showToast(getString(R.string.collect_successd));
					if (merchantInfoBeans != null) {
						merchantInfoBeans.setCollect("1");
					}
					if (merchantInfoBeans != null && merchantInfoBeans.getCollect() != null) {
						if (merchantInfoBeans.getCollect().equals("1")) {
							addcollect_ivid.setImageResource(R.drawable.star2_shopinfo);
						} else {
							addcollect_ivid.setImageResource(R.drawable.star1_shopinfo);
						}
					}
				} else if ("2".equals(callback)) {
					showToast(getString(R.string.merchant_yijing_collect));
					if (merchantInfoBeans != null) {
						merchantInfoBeans.setCollect("1");
					}
					if (merchantInfoBeans != null && merchantInfoBeans.getCollect() != null) {
						if (merchantInfoBeans.getCollect().equals("1")) {
							addcollect_ivid.setImageResource(R.drawable.star2_shopinfo);
						} else {
							addcollect_ivid.setImageResource(R.drawable.star1_shopinfo);
						}
					}
				} else if ("3".equals(callback)) {
					showToast(getString(R.string.collect_fial));
				} else {
					showToast(getString(R.string.collect_fial));
				}
				stopProgressDialog();
				break;
			// Reads the reply to a remove-from-collection request. "1" sets collect to "2", which
			// the icon check then shows as the empty star. Unlike case 12, this case does not
			// close the progress dialog.
			case 600:
				String delcallback = (String) msg.obj;
				if (delcallback != null) {
					if ("1".equals(delcallback)) {
						showToast(getString(R.string.delcollect_successd));
						if (merchantInfoBeans != null) {
							merchantInfoBeans.setCollect("2");
						}
						if (merchantInfoBeans != null && merchantInfoBeans.getCollect() != null) {
							if (merchantInfoBeans.getCollect().equals("1")) {
								addcollect_ivid.setImageResource(R.drawable.star2_shopinfo);
							} else {
								addcollect_ivid.setImageResource(R.drawable.star1_shopinfo);
							}
						}
					} else if ("2".equals(delcallback)) {
						showToast(getString(R.string.delcollect_fial));
					} else {
						showToast(getString(R.string.delcollect_fial));
					}
				}
				break;
			// Sent after getMoreNetData has already added the new items to sellList. This case
			// only redraws the grid and moves the page counter on.
			case 110:
				sellcount++;
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			case 300:
				showToast(getString(R.string.loadmore_nomore));
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Reads the "merchant_id" extra, which is used as m_id and type_id in every request.
	 */
	private void getIntentData() {
		merchantId = getIntent().getStringExtra("merchant_id");
	}

	/**
	 * Hides both status panels at first. The try-again text repeats onCreate's loading path, so a
	 * reload after a lost connection takes the same route.
	 */
	private void setEvent() {
		show_noData.setVisibility(View.GONE);
		show_noNetwork.setVisibility(View.GONE);
		tryagain_tvid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkConnected(getApplicationContext())) {
					show_noNetwork.setVisibility(View.GONE);
					startProgressDialog();
					getNetData();
					getSellData();
				} else {
					show_noNetwork.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(0);
					showToast("请检查网络是否正常！");
				}
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		back_img_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		addcollect_ivid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isNetworkConnected(getApplicationContext())) {
					// The user is treated as logged out when the stored user id is empty or null.
					// In that case the login dialog is shown instead of a request being sent.
					String uid = SharePerfenceUtil.getUserInfos(getApplicationContext()).getId();
					if ("".equals(uid) || uid == null) {
						loginAlertDialog();// 弹出跳转登录对话框
					} else {
						// A merchant already collected is removed through the inherited
						// delcollect, with type "1" and this handler. Otherwise collect() is
						// called, which also covers a bean that has not loaded yet.
						if (merchantInfoBeans != null && merchantInfoBeans.getCollect() != null && merchantInfoBeans.getCollect().equals("1")) {
							delcollect("1", merchantInfoBeans.getId(), handler);
						} else {
							collect();
						}
					}
				} else {
					showToast(getString(R.string.net_work_not_use));
				}

			}
		});

	}

	@Override
	public void loginAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您还未登录，现在去登录吗？");
		builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				// Opens the login screen with type "1". Declining only dismisses the dialog, and
				// the collection state stays as it was.
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});

		builder.create().show();

	}

	/**
	 * Adds this merchant (type "1") to the logged-in user's collection. The parsed reply code is
	 * passed to the handler as message 12.
	 */
	private void collect() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					pram.put("type_id", merchantId);
					pram.put("type", "1");
					String res = null;
					String result = null;
					res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.collect_url)), pram);
					if (res != null) {
						if (!"".equals(res)) {
							try {
								// A failed or empty reply leaves result null, and message 12
								// reports that as a failure.
								result = JsonUtils.analyCheck(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					Message msg = Message.obtain();
					msg.obj = result;
					msg.what = 12;
					handler.sendMessage(msg);

				}

			});
		}

	}

	/**
	 * Loads the merchant's details. The uid is sent only when one is stored, so a logged-out user
	 * still gets the details. The parsed bean, or the bean from an earlier load if parsing fails,
	 * goes to the handler as message 1000.
	 */
	private void getNetData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("m_id", merchantId);
					if (SharePerfenceUtil.getUserInfos(getApplicationContext()).getId() != null) {
						pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					}

					String res = null;
					res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.subbranch_info_url)), pram);

					if (res != null) {
						if (!"".equals(res)) {
							try {
								merchantInfoBeans = JsonUtils.analyMerchantInfo(res);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
					Message msg = Message.obtain();
					msg.obj = merchantInfoBeans;
					msg.what = 1000;
					handler.sendMessage(msg);
				}

			});
		}

	}

	/**
	 * Fetches the next ten goods from a different list URL than getSellData, using sellcount as
	 * now_page. A non-empty page is appended and announced with 110; an empty page or a parse
	 * failure sends 300.
	 */
	private void getMoreNetData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					try {
						HttpUtil httpUtil = new HttpUtil();
						Map<String, String> pram = new HashMap<String, String>();
						pram.put("platform_id", "");
						pram.put("m_id", merchantId);
						pram.put("page_num", "10");
						pram.put("now_page", sellcount + "");
						String res = null;
						res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.goods_list_url)), pram);
						List<GoodsListBean> temp = new ArrayList<GoodsListBean>();
						try {
							temp = JsonUtils.analyGoodsList(res);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The list is appended here on the pool thread, before message 110 reaches
						// the handler.
						if (temp != null && temp.size() != 0) {
							sellList.addAll(temp);
							handler.sendEmptyMessage(110);
						} else {
							handler.sendEmptyMessage(300);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			});
		}

	}

	/**
	 * When offline, the header spinner is finished after 500 ms through the view's own queue
	 * instead of loading anything.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (isNetworkConnected(this)) {
			getSellData();
		} else {
			showToast(getString(R.string.net_work_not_use));
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			}, 500);
		}

	}

	/**
	 * Asks for more goods only while every page loaded so far was full. When offline, the footer
	 * is finished at once, without the delay used in the other cases.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (isNetworkConnected(this)) {
			// A page is assumed full when the list has at least sellcount times ten items. With
			// sellcount 1, seven items fail the test (7 ≤ 9), so the no-more toast is shown. Ten
			// items pass (10 > 9), and page 1 is requested.
			if (sellList == null || sellList.size() <= sellcount * 10 - 1) {
				showToast(getString(R.string.loadmore_nomore));
				mPullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPullToRefreshView.onFooterRefreshComplete();
					}
				}, 500);
			} else {
				getMoreNetData();
			}
		} else {
			showToast(getString(R.string.net_work_not_use));
			mPullToRefreshView.onFooterRefreshComplete();
		}

	}

}
