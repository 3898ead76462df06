/*
 * Shows one points-store item and lets the user exchange points for it. onCreate reads goods_id,
 * binds the views and, when online, starts a progress dialog and queues getNetData on the shared
 * thread pool. That worker posts the parsed bean as message 1000, and the handler then fills the
 * text fields and builds the image pager with its indicator dots. Tapping now_pay opens a quantity
 * dialog whose submit calls duiHuanGoods. Its worker stores the server's result code in back and
 * posts message 100, which the handler turns into a toast. Worker tasks reach the UI through these
 * fields and handler messages.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Each server reply is turned into a Message with a numeric what code and consumed by the handler
 * below, so every view update runs on the thread that created the activity.
 */
public class JiFenStoreDetailsActivity extends StsActivity implements
		OnClickListener {

//	-----------------------收藏     type --12----------------------

	ImageView[]	       textViews;
	/**
	 * Holds the last indicator dot built in setPoint; textViews holds every dot in page order.
	 */
	ImageView          textView;
	/**
	 * Sent as p_id in the detail request; stays null when the launching intent has no "goods_id"
	 * extra.
	 */
	String goods_id;
	LinearLayout back_img_id;
	TextView page_title,show_more_tvid;
	ImageView goods_share,goods_collect_ivid;
	LinearLayout goodstwo_bottom_rlay;
	ViewGroup group;
	MyViewPager goods_viewpager;
	SharePopWindow pop;
	/**
	 * Filled in showText from the bean; if the bean's list is null, the previous list is kept.
	 */
	List<String> imgs;
	ArrayList<View> viewlist;
	/**
	 * Written both by the getNetData worker and by handler case 1000, and read by the duiHuanGoods
	 * worker for p_id and jifen.
	 */
	GoodsInfoBean goodsInfoBean;
	/**
	 * Cleared in onDestroy, after which getNetData and duiHuanGoods queue nothing because both
	 * check it for null.
	 */
	ThreadPoolManager manager;
	TextView goods_info_kuchun,goods_info_name, goods_info_intro, goods_info_price,
			goods_collect_tvid, goods_info_attribute, goods_info_buytips,
			now_pay;
	LinearLayout layout_show_all, no_discount;
	ImageView show_more_img;
	/**
	 * Starts false, meaning the intro is in its default state; layout_show_all flips it on each
	 * tap.
	 */
	boolean isShowAll;
	RelativeLayout show_noNetwork,show_noData;
	TextView update_data;
	// 是否收藏成功
	String callback;
	// 加入购物车
	String shopCarcallback;
	String reture;

	private long exitTime = 0;
	/**
	 * Result code of the last exchange, written on a worker thread and read by handler case 100;
	 * null means the response could not be parsed.
	 */
	String  back="";

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread building the
	 * activity. Codes used: 100 exchange result, 0 delayed dialog dismissal, 12 collect, 211 share
	 * popup, 213 cart, 600 uncollect, 1000 detail loaded.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Must be tested before equals, because the exchange worker sets back to null on a
				// JSONException.
				if (back == null) {
					showToast(getString(R.string.str_jifenstore_fail));
					break;
				}
				// Codes "1", "3" and "4" each map to their own string resource; any other code
				// falls back to the failure text.
				if (back.equals("1")) {
					showToast(getString(R.string.str_jifenstore_success));
				} else if (back.equals("3")) {
					showToast(getString(R.string.str_jifenstore_nokuchun));
				} else if (back.equals("4")) {
					showToast(getString(R.string.str_jifenstore_nojifen));
				} else {
					showToast(getString(R.string.str_jifenstore_fail));
				}
				break;
			case 0:
				// Dismisses the progress dialog 500 ms later from the Timer's own thread, then
				// cancels the timer so that thread ends. The offline retry path sends this, so the
				// dialog it just opened is visible briefly.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);
				break;
			// 收藏
			case 12:
				// "1" and "2" both leave the bean marked as collected ("1") and show the filled
				// star; only their toasts differ.
				callback = (String) msg.obj;
				if ("1".equals(callback)) {
					showToast(getString(R.string.collect_successd));
					if (goodsInfoBean != null) {
						goodsInfoBean.setCollect("1");
					}
					if (goodsInfoBean != null && goodsInfoBean.getCollect() != null) {
						if (goodsInfoBean.getCollect().equals("1")) {
							goods_collect_ivid.setImageResource(R.drawable.star2_goodsinfo);
							goods_collect_tvid.setText(getString(R.string.yicollect));
						} else {
							goods_collect_ivid.setImageResource(R.drawable.star1_goodsinfo);
							goods_collect_tvid.setText(getString(R.string.collect));
						}
					}
				} else if ("2".equals(callback)) {
					showToast(getString(R.string.goods_yijing_collect));
					if (goodsInfoBean != null) {
						goodsInfoBean.setCollect("1");
					}
					if (goodsInfoBean != null && goodsInfoBean.getCollect() != null) {
						if (goodsInfoBean.getCollect().equals("1")) {
							goods_collect_ivid.setImageResource(R.drawable.star2_goodsinfo);
							goods_collect_tvid.setText(getString(R.string.yicollect));
						} else {
							goods_collect_ivid.setImageResource(R.drawable.star1_goodsinfo);
							goods_collect_tvid.setText(getString(R.string.collect));
						}
					}
				} else if ("3".equals(callback)) {
					// "3", null and any other value all show the same failure toast and leave the
					// star unchanged.
					showToast(getString(R.string.collect_fial));
				} else {
					showToast(getString(R.string.collect_fial));
				}
				stopProgressDialog();
				break;
			case 211:
				// 提示窗
				pop.setAnimationStyle(R.style.PopupAnimation);
				// Anchors the popup to the top of the goods_two_parent view with no offset.
				pop.showAtLocation(findViewById(R.id.goods_two_parent),
						Gravity.TOP, 0, 0);
				pop.update();
				break;
			// 加入购物车
			case 213:
				// "1" and "3" both count as success and "2" as failure; any other value shows no
				// toast, but the dialog is still stopped.
				shopCarcallback = (String) msg.obj;
				if ("1".equals(shopCarcallback)) {
					showToast(getString(R.string.add_shopcar_successd));
				} else if ("2".equals(shopCarcallback)) {
					showToast(getString(R.string.add_shopcar_fial));
				} else if ("3".equals(shopCarcallback)) {
					showToast(getString(R.string.add_shopcar_successd));
				}
				stopProgressDialog();
				break;
			// 取消收藏
			case 600:
				// On "1" the bean is marked "2", so the check that follows falls to the empty-star
				// branch.
				String delcallback = (String) msg.obj;
				if (delcallback != null) {
					if ("1".equals(delcallback)) {
						if (goodsInfoBean != null) {
							goodsInfoBean.setCollect("2");
						}
						if (goodsInfoBean != null && goodsInfoBean.getCollect() != null) {
							if (goodsInfoBean.getCollect().equals("1")) {
								goods_collect_ivid.setImageResource(R.drawable.star2_goodsinfo);
								goods_collect_tvid.setText(getString(R.string.yicollect));
							} else {
								goods_collect_ivid.setImageResource(R.drawable.star1_goodsinfo);
								goods_collect_tvid.setText(getString(R.string.collect));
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
			case 1000:
				// msg.obj is the activity's own goodsInfoBean field. On the first load it is null
				// when the request or parse failed, and on a later failed parse it is still the
				// bean loaded earlier.
				goodsInfoBean = (GoodsInfoBean) msg.obj;
				if (goodsInfoBean != null && !"".equals(goodsInfoBean)) {
					show_noData.setVisibility(View.GONE);
					showText();
				} else {
					show_noData.setVisibility(View.VISIBLE);
					showToast(getString(R.string.not_hint_data));
				}
				// Runs in both branches, so the dialog started before getNetData is always closed
				// once the load message arrives.
				stopProgressDialog();
				break;

			default:
				break;
			}
		};

	};

	private OnClickListener backOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsinfojifenstore);
		manager = ThreadPoolManager.getInstance();
		getIntentData();
		init();
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
			goods_share.setEnabled(true);
			startProgressDialog();
			getNetData();
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			goodstwo_bottom_rlay.setVisibility(View.GONE);
			goods_share.setEnabled(false);
		}
	}

	/**
	 * Replaces viewlist with one full-size nopicture page and gives the pager a fresh adapter over
	 * it.
	 */
	private void setNoImg() {
		// 设置默认图片
		viewlist = new ArrayList<View>();
		ImageView view = new ImageView(getApplicationContext());
		LayoutParams layout = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		view.setScaleType(ScaleType.FIT_XY);
		view.setLayoutParams(layout);
		view.setImageResource(R.drawable.nopicture);
		viewlist.add(view);
		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
	}



	private void getIntentData() {
		goods_id = getIntent().getStringExtra("goods_id");
	}

	/**
	 * setEvent is called last because it uses the views bound here.
	 */
	private void init() {
		// header_title
		back_img_id = (LinearLayout) findViewById(R.id.back_img_id);
		page_title = (TextView) findViewById(R.id.page_title);
		show_more_tvid = (TextView) findViewById(R.id.show_more_tvid);
		goods_share = (ImageView) findViewById(R.id.goods_share);
		// 收藏
		goods_collect_ivid = (ImageView) findViewById(R.id.goods_collect_ivid);
		manager = ThreadPoolManager.getInstance();
		group = (ViewGroup) findViewById(R.id.goods_viewGroup);
		goods_viewpager = (MyViewPager) findViewById(R.id.goods_viewpager);
		goods_info_kuchun = (TextView) findViewById(R.id.goods_info_kuchun);
		goods_info_name = (TextView) findViewById(R.id.goods_info_name);
		goods_info_intro = (TextView) findViewById(R.id.goods_info_intro);
		goods_info_price = (TextView) findViewById(R.id.goods_info_price);
		goods_collect_tvid = (TextView) findViewById(R.id.goods_collect_tvid);
		goods_info_attribute = (TextView) findViewById(R.id.goods_info_attribute);
		goods_info_buytips = (TextView) findViewById(R.id.goods_info_buytips);
		layout_show_all = (LinearLayout) findViewById(R.id.layout_show_all);
		show_more_img = (ImageView) findViewById(R.id.show_more_img);
		now_pay = (TextView) findViewById(R.id.now_pay);
		no_discount = (LinearLayout) findViewById(R.id.no_discount);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		show_noData=(RelativeLayout) findViewById(R.id.show_noData);
		update_data = (TextView) findViewById(R.id.update_data);
		goodstwo_bottom_rlay = (LinearLayout) findViewById(R.id.goodstwo_bottom_rlay);
		setEvent();
	}

	/**
	 * Fields that are null leave the layout's text unchanged, except attribute, which is always
	 * set. The price is shown after the order_jifen prefix. The pager and dots are built only when
	 * there is at least one image URL.
	 */
	private void showText() {
		if (goodsInfoBean != null) {
			if (goodsInfoBean.getDetails() != null) {
				goods_info_intro.setText(goodsInfoBean.getDetails());
			}
			if (goodsInfoBean.getPrice() != null) {
				goods_info_price.setText(getString(R.string.order_jifen) + goodsInfoBean.getPrice());
			}
			goods_info_attribute.setText(goodsInfoBean.getAttribute());
			if (goodsInfoBean.getTips() != null) {
				goods_info_buytips.setText(goodsInfoBean.getTips());
			}
			if (goodsInfoBean.getName() != null) {
				goods_info_name.setText(goodsInfoBean.getName());
			}
			if (goodsInfoBean.getImgs() != null) {
				imgs = goodsInfoBean.getImgs();
			}
			if (imgs != null && imgs.size() > 0) {
				// setPoint must have filled textViews before the user swipes, because the page
				// listener indexes that array.
				initviewpage();
				setPoint();
			}
		}
	}

	/**
	 * Hides the share icon and both overlay panels; onCreate and the retry handler then show
	 * show_noNetwork again when offline.
	 */
	private void setEvent() {
		back_img_id.setVisibility(View.VISIBLE);
		page_title.setText(getString(R.string.goods_info_title));
		goods_share.setVisibility(View.GONE);
		back_img_id.setOnClickListener(backOnClickListener);
		layout_show_all.setOnClickListener(this);
		now_pay.setOnClickListener(this);
		update_data.setOnClickListener(this);
		show_noData.setVisibility(View.GONE);
		show_noNetwork.setVisibility(View.GONE);
	}



	/**
	 * Builds one dot per image URL, with 10 px padding on the left and right. Only dot 0 starts
	 * filled, matching the pager's first page.
	 */
	private void setPoint() {
		textViews = new ImageView[imgs.size()];
		for (int i = 0; i < imgs.size(); i++) {
			textView = new ImageView(this);
			textView.setLayoutParams(new LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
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
	 * Builds one FIT_XY page per image URL. ImageLoader fills each page asynchronously using
	 * Constant.optionsoptions, so the pages appear before their bitmaps load.
	 */
	private void initviewpage() {
		goods_viewpager.setVisibility(View.VISIBLE);
		viewlist = new ArrayList<View>();
		for (int i = 0; i < imgs.size(); i++) {
			ImageView view = new ImageView(getApplicationContext());
			LayoutParams layout = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			view.setScaleType(ScaleType.FIT_XY);
			view.setLayoutParams(layout);

			ImageLoader.getInstance().displayImage(imgs.get(i), view, Constant.optionsoptions);
			viewlist.add(view);
		}

		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
		goods_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// 更新指示点的显示

				for (int i = 0; i < textViews.length; i++) {
					textViews[arg0]
							.setImageResource(R.drawable.home_img_point_yes);
					if (arg0 != i) {
						textViews[i]
								.setImageResource(R.drawable.home_img_point_no);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Posts p_id=goods_id to the ip string joined with goodsjf_info_url on a pool thread. Message
	 * 1000 is sent even when the response is null or empty, so the handler can always close the
	 * progress dialog.
	 */
	private void getNetData() {

		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {

					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					pram.put("p_id", goods_id);
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.goodsjf_info_url)), pram);
					if (res != null && !"".equals(res)) {
						try {
							// On a JSONException the field keeps its previous value, and that
							// value is what message 1000 carries.
							goodsInfoBean = JsonUtils.analyGoodsInfoJiFen(res);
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

	@Override
	public void loginAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您还未登录，现在去登录吗？");
		builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it = new Intent(getApplicationContext(),
						LoginActivity.class);
				it.putExtra("type", "1");
				startActivity(it);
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

	@Override
	protected void onDestroy() {
		// Tasks already queued still run and post to the handler after this point.
		super.onDestroy();
		manager = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_data:
			// The dialog is started before the network check, so the offline branch sends message
			// 0 to close it again.
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
				goods_share.setEnabled(true);
				getNetData();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				goodstwo_bottom_rlay.setVisibility(View.GONE);
				goods_share.setEnabled(false);
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.now_pay:
			// The quantity dialog always opens pre-filled with 1.
			changeNumDialog(1);
			break;

		case R.id.layout_show_all:
			// Collapsing limits the intro to 6 lines ending in an ellipsis and sets the down
			// arrow. Expanding removes both limits. Each direction plays its own half-rotation on
			// the arrow.
			if (isShowAll) {
				goods_info_intro.setEllipsize(TextUtils.TruncateAt.END);
				goods_info_intro.setLines(6);
				isShowAll = !isShowAll;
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
				isShowAll = !isShowAll;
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

	/**
	 * Shared by every listener in the quantity dialog. It starts at 1 and is not reset when the
	 * dialog is reopened, so it keeps the last value typed or stepped to.
	 */
	int count=1;
	EditText et_numbercount_id;
	/**
	 * tempCount only seeds the text field. From then on, count tracks the field through the text
	 * watcher and the +/− buttons, and submit reads the field text directly.
	 */
	public void changeNumDialog(final int tempCount) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.change_num_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		view.setMinimumHeight(200);
		view.setMinimumWidth(500);
		dialog.setCanceledOnTouchOutside(false);
		TextView img_cancl = (TextView) view.findViewById(R.id.img_cancl);
		final ImageView add_iv_id = (ImageView) view.findViewById(R.id.add_iv_id);
		final ImageView plus_iv_id = (ImageView) view.findViewById(R.id.plus_iv_id);
		et_numbercount_id = (EditText) view.findViewById(R.id.et_numbercount_id);
		TextView submit = (TextView) view.findViewById(R.id.submit);
		dialog.setContentView(view);

		et_numbercount_id.setText(new StringBuilder().append(tempCount).toString());
		img_cancl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text and values of 0 or less each show their own toast and keep the dialog
				// open. A positive value is sent exactly as typed.
				if(!"".equals(et_numbercount_id.getText().toString())) {
					if(Integer.parseInt(et_numbercount_id.getText().toString())>0){
						if(count==0) {
							dialog.cancel();
						} else {
							duiHuanGoods(et_numbercount_id.getText().toString());
							dialog.cancel();
						}
					}else{
						showToast("数量不能为负数或0");
					}
				} else {
					showToast("数量不能为空");
				}
			}
		});

		add_iv_id.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (!"".equals(et_numbercount_id.getText().toString())) {
					// Reads the field rather than count, then writes the new value back; for
					// example, "3" becomes count 4 and text "4", which the watcher reads again.
					count = Integer.valueOf(et_numbercount_id.getText().toString().trim());
					count++;
					et_numbercount_id.setText(count+"");
				}
			}

		});
		plus_iv_id.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				if (!"".equals(et_numbercount_id.getText().toString())) {
					// Same round trip as the increment button but subtracting one; the lower bound
					// comes only from the clickable state set in afterTextChanged.
					count = Integer.valueOf(et_numbercount_id.getText().toString().trim());
					count--;
					et_numbercount_id.setText(count+"");
				}
			}
		});
		et_numbercount_id.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Text that is not a number is caught here, and count keeps its previous value.
				if (!"".equals(et_numbercount_id.getText().toString().trim())) {
					try {
						count = (Integer.valueOf(et_numbercount_id.getText()
								.toString().trim()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// At 1 the decrement button is disabled, and at Constant.MAX_NUM_BUY the increment
				// button is; any other count enables both.
				if (count == 1) {
					plus_iv_id.setClickable(false);
					add_iv_id.setClickable(true);
				} else if (count == Constant.MAX_NUM_BUY) {
					add_iv_id.setClickable(false);
					plus_iv_id.setClickable(true);
				} else {
					add_iv_id.setClickable(true);
					plus_iv_id.setClickable(true);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 兑换商品
	 */
	public void duiHuanGoods(final String count) {
		// Sends uid from the stored user info, along with count. p_id and jifen (the item's price)
		// are added only when the bean and that field are non-null. The reply's "exchange" value
		// becomes back.
		if(manager!=null){
			manager.addTask(new Runnable() {
				
				@Override
				public void run() {
					HttpUtil httpUtil=new HttpUtil();
					HashMap<String, String> parmas=new HashMap<String, String>();
					// 登录后储存登录信息
					parmas.put("uid", SharePerfenceUtil.getUserInfos(JiFenStoreDetailsActivity.this).getId());
					if(goodsInfoBean!=null&&goodsInfoBean.getId()!=null){
						parmas.put("p_id", goodsInfoBean.getId());
					}
					parmas.put("count", count);
					if(goodsInfoBean!=null&&goodsInfoBean.getPrice()!=null){
						parmas.put("jifen", goodsInfoBean.getPrice());
					}
					String result=httpUtil.doPost(getString(R.string.ip)+getString(R.string.goodsjfdh_list_url), parmas);
					try {
						// back must be set before message 100 is posted, because the handler reads
						// it. A JSONException clears it, so the failure toast is shown.
						back=JsonUtils.analyCheck(result, "exchange");
					} catch (JSONException e) {
						back = null;
						e.printStackTrace();
					}
					// Sent whether or not parsing succeeded, so every exchange attempt ends with a
					// toast.
					handler.sendEmptyMessage(100);
				}
			});
		}
	}
}
