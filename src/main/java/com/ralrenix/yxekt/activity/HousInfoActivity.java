/*
 * Shows the detail page for one listing whose id arrives as the "hous_id" intent extra. onCreate
 * wires the views, and when the network is up it queues a worker task that posts the id and parses
 * the reply. The parsed bean comes back to the main-thread handler as message 1000, which fills
 * the texts, the dial link, the image pager and its dot indicators. Collect, share and retry taps
 * follow the same pattern: work goes onto the ThreadPoolManager queue and results return as
 * Messages whose what code picks a branch in handler. The fields goodsInfoBean, callback and
 * manager are shared between worker runnables and the main thread.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.MypageAdapter;
import com.ralrenix.yxekt.beans.GoodsInfoBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.MyViewPager;
import com.ralrenix.yxekt.view.SharePopWindow;
import com.ralrenix.yxekt.view.SharePopWindow.PopCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Serves as the click listener only for the retry and show-all views; back, collect and share use
 * their own listener fields.
 */
public class HousInfoActivity extends StsActivity implements OnClickListener {

	LinearLayout back_img_id;
	LinearLayout share_LinearLayout;
	ImageView goods_collect_ivid;

	TextView page_title, show_more_tvid;

	/**
	 * Image URLs from the last bean that had a list; a later bean with no list leaves the old
	 * value here.
	 */
	List<String> imgs;

	ThreadPoolManager manager;

	ViewGroup group;
	MyViewPager goods_viewpager;
	ArrayList<View> viewlist;
	/**
	 * One dot per image, indexed like the pager pages; filled by setPoint and read by the
	 * page-change listener.
	 */
	ImageView[] textViews;
	ImageView textView;

	GoodsInfoBean goodsInfoBean;

	TextView goods_info_intro;
	TextView goods_collect_tvid;
	TextView goods_info_attribute;
	LinearLayout layout_show_all;
	ImageView show_more_img;
	/**
	 * Starts false, meaning the intro text is collapsed.
	 */
	boolean isShowAll;
	RelativeLayout show_noNetwork, show_noData;
	TextView update_data;

	/**
	 * callback is written by the collect worker thread and read again in handler case 12.
	 */
	String callback, content, reture;
	SharePopWindow pop;
	String shopCarcallback;
	TextView hous_info_price, hous_info_tel, hous_info_contact;
	LinearLayout goodstwo_bottom_rlay;
	/**
	 * Stays null when the intent lacks the extra, and is then sent as a null "id" value.
	 */
	String hous_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_housinfo);
		manager = ThreadPoolManager.getInstance();
		// Must run before getNetData, because the worker reads hous_id.
		getIntentData();
		init();

		// When offline, the bottom bar is hidden and sharing is disabled; the update_data view
		// retries through onClick.
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
			share_LinearLayout.setEnabled(true);
			// Handler case 1000 closes this dialog once the load finishes, whether it succeeded or
			// failed.
			startProgressDialog();
			getNetData();
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			goodstwo_bottom_rlay.setVisibility(View.GONE);
			share_LinearLayout.setEnabled(false);
		}

	}

	/**
	 * Puts a single page showing the nopicture drawable into the pager and adds no dots.
	 */
	private void setNoImg() {
		viewlist = new ArrayList<View>();
		ImageView view = new ImageView(getApplicationContext());
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		view.setScaleType(ScaleType.FIT_XY);
		view.setLayoutParams(layout);
		view.setImageResource(R.drawable.nopicture);
		viewlist.add(view);
		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
	}

	private void getIntentData() {
		Intent in = getIntent();
		if (in.hasExtra("hous_id")) {
			hous_id = in.getStringExtra("hous_id");
		}

	}

	/**
	 * All views must be looked up before setEvent, which uses them.
	 */
	private void init() {
		back_img_id = (LinearLayout) findViewById(R.id.back_img_id);
		page_title = (TextView) findViewById(R.id.page_title);
		show_more_tvid = (TextView) findViewById(R.id.show_more_tvid);
		share_LinearLayout = (LinearLayout) findViewById(R.id.share_LinearLayout);
		goods_collect_ivid = (ImageView) findViewById(R.id.goods_collect_ivid);
		manager = ThreadPoolManager.getInstance();
		group = (ViewGroup) findViewById(R.id.goods_viewGroup);
		goods_viewpager = (MyViewPager) findViewById(R.id.goods_viewpager);
		goods_info_intro = (TextView) findViewById(R.id.goods_info_intro);
		goods_collect_tvid = (TextView) findViewById(R.id.goods_collect_tvid);
		goods_info_attribute = (TextView) findViewById(R.id.goods_info_attribute);
		layout_show_all = (LinearLayout) findViewById(R.id.layout_show_all);
		show_more_img = (ImageView) findViewById(R.id.show_more_img);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		update_data = (TextView) findViewById(R.id.update_data);
		hous_info_price = (TextView) findViewById(R.id.hous_info_price);
		hous_info_tel = (TextView) findViewById(R.id.hous_info_tel);
		hous_info_contact = (TextView) findViewById(R.id.hous_info_contact);
		goodstwo_bottom_rlay = (LinearLayout) findViewById(R.id.goodstwo_bottom_rlay);

		setEvent();
	}

	/**
	 * Each text is written only when its value is non-null, so a missing field keeps the layout's
	 * text. The attribute is written unconditionally, and a null there shows as empty text.
	 */
	private void showText() {
		if (goodsInfoBean != null) {
			if (goodsInfoBean.getDetails() != null) {
				goods_info_intro.setText(goodsInfoBean.getDetails());
			}
			if (goodsInfoBean.getPrice() != null) {
				hous_info_price.setText("房价：" + goodsInfoBean.getPrice());
			}
			if (goodsInfoBean.getTel() != null) {
				hous_info_tel.setText("联系电话：" + goodsInfoBean.getTel());
				// The listener reads the phone number from the goodsInfoBean field when tapped,
				// not from the value at bind time.
				hous_info_tel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in = new Intent(Intent.ACTION_DIAL);
						in.setData(Uri.parse("tel:"
								+ goodsInfoBean.getTel()));
						startActivity(in);
					}
				});
			}
			if (goodsInfoBean.getCompany() != null) {
				hous_info_contact.setText("联系人：" + goodsInfoBean.getCompany());
			}

			goods_info_attribute.setText(goodsInfoBean.getAttribute());

			if (goodsInfoBean.getImgs() != null) {
				imgs = goodsInfoBean.getImgs();
			}

			// The pager and dots are built only when at least one URL exists; otherwise the pager
			// keeps its layout state.
			if (imgs != null && imgs.size() > 0) {
				// initviewpage runs before setPoint, so the page-change listener is attached
				// before textViews exists; no page change can happen in between because both run
				// in one handler turn.
				initviewpage();
				setPoint();
			}
		}
	}

	/**
	 * Sets the title bar and attaches listeners; it also hides both error layouts, which onCreate
	 * may show again afterwards.
	 */
	private void setEvent() {

		back_img_id.setVisibility(View.VISIBLE);
		page_title.setText(getString(R.string.goods_title));
		share_LinearLayout.setVisibility(View.VISIBLE);

		goods_collect_ivid.setOnClickListener(collectOnClickListener);
		share_LinearLayout.setOnClickListener(shareOnClickListener);
		back_img_id.setOnClickListener(backOnClickListener);
		layout_show_all.setOnClickListener(this);
		update_data.setOnClickListener(this);
		show_noData.setVisibility(View.GONE);
		show_noNetwork.setVisibility(View.GONE);
	}

	// 收藏
	private void collect() {
		// manager is nulled in onDestroy, so a click after that queues nothing. Nothing is
		// queued either before the detail bean has loaded.
		final GoodsInfoBean bean = goodsInfoBean;
		if (manager != null && bean != null) {
			manager.addTask(new Runnable() {
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					// The user id comes from stored login info; the collect listener has already
					// checked that it is non-empty.
					pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					pram.put("type_id", hous_id);
					pram.put("type", "2");
					// Reads from the bean captured on the main thread, so a reload during the
					// request cannot change it.
					pram.put("e_uid", bean.getE_uid());
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.collect_url)), pram);
					// If the reply is null or empty or fails to parse, callback stays null.
					callback = null;
					if (res != null) {
						try {
							if (!"".equals(res)) {
								// The returned status string is interpreted in handler case 12:
								// "1" means added, "2" means already collected, and anything else,
								// including null, counts as failure.
								callback = JsonUtils.analyCheck(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = callback;
					msg.what = 12;
					handler.sendMessage(msg);
				}
			});

		}
	}

	/**
	 * Requires goodsInfoBean to be non-null; shareOnClickListener checks this before calling.
	 */
	private void showShare() {
		pop = new SharePopWindow(this, null, goodsInfoBean.getName(), Constant.SHARE_DOWN_APK_PATH,
				new PopCallback() {

					@Override
					public void isDone(boolean isdone) {
						if (isdone) {
							showBottom();
						}
					}
				});

		// The popup is not shown here; message 211, posted from a worker task, shows it in a later
		// handler turn.
		pop.update();
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(211);
				}
			});
		}

		// Replaces the popup's cancel listener. A tap dismisses the popup, and a worker then waits
		// 300 ms before posting message 130.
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

	/**
	 * Dismisses only a popup that is showing. It is called both from the share callback and from
	 * the cancel button.
	 */
	protected void showBottom() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 * The first dot is highlighted because the pager starts on page 0. For example, three images
	 * give dots yes, no, no.
	 */
	private void setPoint() {
		// 将点点加入到ViewGroup中
		textViews = new ImageView[imgs.size()];
		for (int i = 0; i < imgs.size(); i++) {
			textView = new ImageView(this);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			textView.setPadding(10, 0, 10, 0);
			textViews[i] = textView;

			if (i == 0) {
				textViews[i].setImageResource(R.drawable.home_img_point_yes);
			} else {
				textViews[i].setImageResource(R.drawable.home_img_point_no);
			}

			group.addView(textViews[i]);
		}
	}

	/**
	 * Each page is an ImageView that ImageLoader fills asynchronously from its URL, so pages
	 * appear before their images arrive.
	 */
	private void initviewpage() {
		goods_viewpager.setVisibility(View.VISIBLE);
		viewlist = new ArrayList<View>();
		for (int i = 0; i < imgs.size(); i++) {

			ImageView view = new ImageView(getApplicationContext());
			LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			view.setScaleType(ScaleType.FIT_XY);
			view.setLayoutParams(layout);
			ImageLoader.getInstance().displayImage(imgs.get(i), view,
					Constant.optionsoptions);
			viewlist.add(view);

		}
		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
		goods_viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Marks the selected dot, then clears every other one. For example, with position
				// 2 of 3, dots 0 and 1 get "no" and dot 2 gets "yes". The loop relies on textViews
				// having one entry per page.
				for (int i = 0; i < textViews.length; i++) {
					textViews[position]
							.setImageResource(R.drawable.home_img_point_yes);
					if (position != i) {
						textViews[i]
								.setImageResource(R.drawable.home_img_point_no);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * On a null, empty or unparsable reply, goodsInfoBean is not reset, so the previously loaded
	 * bean is posted again and redisplayed.
	 */
	private void getNetData() {
		if (manager != null) {
			manager.addTask(new Runnable() {
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("id", hous_id);
					String res = httpUtil.doPost(getString(R.string.ip)
							.concat(getString(R.string.goods_info_url)), pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								goodsInfoBean = JsonUtils.analyGoodsInfo(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.obj = goodsInfoBean;
					msg.what = 1000;
					handler.sendMessage(msg);

				}
			});
		}
	}

	/**
	 * Built on the main thread during activity construction, so every case runs on the UI thread.
	 * Worker tasks send 1000 (detail loaded), 12 (collect result), 211 (show share popup) and 0
	 * (delayed dialog close); 600 arrives through delcollect.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Closes the progress dialog 500 ms later on a Timer thread. The task cancels its own
			// timer so the thread ends.
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);
				break;
			// Shows the popup pinned to the top of the goods_two_parent view.
			case 211:
				pop.setAnimationStyle(R.style.PopupAnimation);
				pop.showAtLocation(findViewById(R.id.goods_two_parent),
						Gravity.TOP, 0, 0);
				pop.update();
				break;
			// For both "1" and "2" the bean is marked collected, so the star and label below
			// always end in the collected state.
			case 12:
				callback = (String) msg.obj;
				if ("1".equals(callback)) {

					showToast(getString(R.string.collect_successd));
					if (goodsInfoBean != null) {
						goodsInfoBean.setCollect("1");
					}

					if (goodsInfoBean != null
							&& goodsInfoBean.getCollect() != null) {
						if (goodsInfoBean.getCollect().equals("1")) {
							goods_collect_ivid
									.setImageResource(R.drawable.star2_goodsinfo);
							goods_collect_tvid
									.setText(getString(R.string.yicollect));
						} else {
							goods_collect_ivid
									.setImageResource(R.drawable.star1_goodsinfo);
							goods_collect_tvid
									.setText(getString(R.string.collect));
						}
					}

				} else if ("2".equals(callback)) {
					showToast(getString(R.string.goods_yijing_collect));
					if (goodsInfoBean != null) {
						goodsInfoBean.setCollect("1");
					}

					if (goodsInfoBean != null
							&& goodsInfoBean.getCollect() != null) {
						if (goodsInfoBean.getCollect().equals("1")) {
							goods_collect_ivid
									.setImageResource(R.drawable.star2_goodsinfo);
							goods_collect_tvid
									.setText(getString(R.string.yicollect));
						} else {
							goods_collect_ivid
									.setImageResource(R.drawable.star1_goodsinfo);
							goods_collect_tvid
									.setText(getString(R.string.collect));
						}
					}
				} else if ("3".equals(callback)) {
					showToast(getString(R.string.collect_fial));
				} else {
					showToast(getString(R.string.collect_fial));
				}
				stopProgressDialog();
				break;
			// Result of delcollect. "1" marks the bean as not collected ("2"), which turns the
			// star off. A null result shows no toast at all.
			case 600:
				String delcallback = (String) msg.obj;
				if (delcallback != null) {
					if ("1".equals(delcallback)) {

						if (goodsInfoBean != null) {
							goodsInfoBean.setCollect("2");
						}

						if (goodsInfoBean != null
								&& goodsInfoBean.getCollect() != null) {
							if (goodsInfoBean.getCollect().equals("1")) {
								goods_collect_ivid
										.setImageResource(R.drawable.star2_goodsinfo);
								goods_collect_tvid
										.setText(getString(R.string.yicollect));
							} else {
								goods_collect_ivid
										.setImageResource(R.drawable.star1_goodsinfo);
								goods_collect_tvid
										.setText(getString(R.string.collect));
							}
						}

						showToast(getString(R.string.delcollect_successd));
					} else if ("2".equals(delcallback)) {
						showToast(getString(R.string.delcollect_fial));
					} else {
						showToast(getString(R.string.delcollect_fial));
					}
				}
				break;
			// A null bean, as after a failed first load, shows the no-data layout instead of the
			// details.
			case 1000:
				goodsInfoBean = (GoodsInfoBean) msg.obj;
				if (goodsInfoBean != null && !"".equals(goodsInfoBean)) {
					show_noData.setVisibility(View.GONE);
					showText();
				} else {
					show_noData.setVisibility(View.VISIBLE);
					showToast(getString(R.string.not_hint_data));
				}

				stopProgressDialog();
				break;

			// Only closes the progress dialog.
			case 213:
				stopProgressDialog();
				break;
			}

		}
	};

	// 返回
	private OnClickListener backOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	// 收藏
	private OnClickListener collectOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty or null id means no one is logged in, so the user is offered the login
			// screen instead.
			String uid = SharePerfenceUtil.getUserInfos(getApplicationContext()).getId();
			if ("".equals(uid)||uid==null) {
				loginAlertDialog();
			}else {
				// A collect state of "1" means collected, so a tap removes it. Any other state
				// tries to collect, which needs the loaded bean.
				if (goodsInfoBean != null
						&& goodsInfoBean.getCollect() != null
						&& goodsInfoBean.getCollect().equals("1")) {
					// Removes the collection using type "2" and the bean id; the result returns to
					// handler as message 600.
					delcollect("2", goodsInfoBean.getId(), handler);
				} else {
					try {
						// Catches failures thrown while building or queuing the task; failures
						// inside the worker thread are not caught here.
						collect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			

		}
	};

	// 分享
	private OnClickListener shareOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (goodsInfoBean != null) {
				showShare();
			}

		}
	};

	/**
	 * Opens LoginActivity with type "1" without finishing this screen, so returning from login
	 * lands back here.
	 */
	@Override
	public void loginAlertDialog(){
		Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您还未登录，现在去登录吗？");
		builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it=new Intent(getApplicationContext(),LoginActivity.class);
				it.putExtra("type", "1");
				startActivity(it);
			}
		});
		builder.setNegativeButton("稍后再说",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	

	/**
	 * Tasks already queued still run afterwards and still post to handler; nulling manager only
	 * stops new ones.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	private long exitTime = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The dialog opens before the connectivity check, so the offline branch closes it through
		// message 0 after 500 ms.
		case R.id.update_data:
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
				share_LinearLayout.setEnabled(true);
				getNetData();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				goodstwo_bottom_rlay.setVisibility(View.GONE);
				share_LinearLayout.setEnabled(false);
				handler.sendEmptyMessage(0);
			}

			break;
		case R.id.layout_show_all:
			// Collapsing restores the six-line ellipsized intro with a down arrow; expanding
			// removes the ellipsis so the full text wraps.
			if (isShowAll) {
				goods_info_intro.setEllipsize(TextUtils.TruncateAt.END);
				goods_info_intro.setLines(6);
				// Flips the flag, so the next tap takes the other branch.
				isShowAll = isShowAll ? false : true;
				show_more_tvid.setText(getString(R.string.show_more));
				show_more_img.setImageResource(R.drawable.arrowdown_goodsinfo);
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_half_b);
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				animation.setInterpolator(interpolator);
				show_more_img.startAnimation(animation);
			} else {
				goods_info_intro.setEllipsize(null);
				goods_info_intro.setSingleLine(false);
				isShowAll = isShowAll ? false : true;
				show_more_tvid.setText(getString(R.string.show_up));
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.rotate_half);
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				animation.setInterpolator(interpolator);
				show_more_img.startAnimation(animation);
			}

			break;
		default:
			break;
		}
	}

}
