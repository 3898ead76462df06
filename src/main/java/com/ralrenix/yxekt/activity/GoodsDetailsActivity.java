/*
 * Shows the details of one goods item, chosen by the intent's id, in either cash mode or points
 * mode ("2"). From this page the user can pick a label (variant), add the item to the cart, buy it
 * now, redeem it for points, share it, or open the merchant's goods list. Network work runs as
 * tasks on the ThreadPoolManager pool. Each task stores its parsed bean in a field (goodsBean or
 * basicBean) and posts a numbered message, and the handler applies the result on the main thread.
 * goodsLabelId, goodsLabelStock and goodsLabelPrice are state shared between showText, initData,
 * addShopcar and nowPay.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.MypageAdapter;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.GoodsBean;
import com.ralrenix.yxekt.beans.LabelBean;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.StringUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ActionSheetDialog;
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

public class GoodsDetailsActivity extends StsActivity implements View.OnClickListener {
	LinearLayout back_img_id;// 返回按钮
	LinearLayout goodsall_LinearLayout;
	TextView page_title;
	ThreadPoolManager manager;

	RelativeLayout goods_share_RelativeLayout;// 分享按钮

	ViewGroup group;

	TextView goods_addcar_TextView;

	TextView goods_buy_TextView;
	// viewpager
	MyViewPager goods_viewpager;
	// 商品名字
	TextView dgoods_name_TextView;
	// 商品价格
	TextView dgoods_priceTextView;
	// 运费
	TextView dgoods_yunfeiTextView;
	// 商品类型属性
	LinearLayout goodstype_LinearLayout;
	TextView goodstype_TextView;
	TextView goodskucun_TextView;
	// 商家
	TextView goods_merchant_TextView;

	// 商品简介
	TextView goods_describe_TextView;

	// 商家图标
	ImageView goodsmerchanticonImageView;

	LinearLayout buyLinearLayout;
	LinearLayout duihuanLinearLayout;

	GoodsBean goodsBean;

	String goods_id;
	ImageView textView;

	ImageView[] textViews;

	ArrayList<View> viewlist;

	SharePopWindow pop;
	/**
	 * Stays "" until a label is chosen in initData, so a cart request made before any choice sends
	 * an empty labelid.
	 */
	String goodsLabelId = "";// 商品类型属性id
	/**
	 * Holds stock as text and is compared as a string. "0", "" and the text "null" are all shown
	 * as out of stock.
	 */
	String goodsLabelStock = "";// 商品类型属性库存
	/**
	 * Seeded with the goods base price by showText and replaced by the chosen label's price in
	 * initData. nowPay reads it as the order price.
	 */
	String goodsLabelPrice = "";// 商品类型属性价格

	/**
	 * Keeps "1" when the intent has no goodstype extra. Any value other than "2" takes the cash
	 * path in every check below.
	 */
	String goodstype = "1";// 商品类型1：现金,2：积分

	// 兑换
	TextView duihuanTextView;

	String callback;
	String content;
	String reture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData must run before init, because init reads goodstype to pick the buy or
		// redeem bar. init must run before setEvent, which uses the views init binds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dgoodsdetail);
		manager = ThreadPoolManager.getInstance();
		getIntentData();
		init();
		setEvent();
		// setEvent has just hidden show_noNetwork, so this branch alone decides its visibility.
		// When offline, share is disabled because no goodsBean will load, and update_data offers a
		// retry.
		if (isNetworkConnected(getApplicationContext())) {
			show_noNetwork.setVisibility(View.GONE);
			goods_share_RelativeLayout.setEnabled(true);
			startProgressDialog();
			getNetData();
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			goods_share_RelativeLayout.setEnabled(false);
		}
	}

	/**
	 * Builds one sheet item per label with the text name + "(" + stock label + stock + ")". For
	 * example, a label "Red" with stock "5" becomes "Red(<stock text>5)". Each item's click passes
	 * its index to initData.
	 */
	private void chooseGoodsLabel(final ArrayList<LabelBean> labelList) {
		// A null or empty list shows no dialog at all.
		if (labelList == null || labelList.size() == 0) {
			return;
		}

		String[] ytarr = new String[labelList.size()];

		for (int i = 0; i < labelList.size(); i++) {
			if (labelList.get(i).getName() != null
					&& labelList.get(i).getStock() != null) {
				String str = labelList.get(i).getName() + "("
						+ getString(R.string.str_dgoods_goodskucun)
						+ labelList.get(i).getStock() + ")";
				ytarr[i] = str;
			}
		}
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setTitle(getString(R.string.str_dgoods_goodstypetips))
				.setCancelable(false).setCanceledOnTouchOutside(false);
		if (ytarr != null) {
			for (int i = 0; i < ytarr.length; i++) {
				dialog.addSheetItem(ytarr[i],
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// initData indexes labelList with which - 1, so the index
								// delivered here is treated as starting at 1.
								initData(which);
							}
						});
			}
		}
		dialog.show();
	}

	/**
	 * Copies the chosen label's id, stock and price into the shared fields, then refreshes the
	 * price and stock text. For example, which = 1 selects labelList.get(0). In points mode the
	 * price text still shows the goods base price with the points suffix, not the label price.
	 */
	protected void initData(int which) {
		goodstype_TextView.setText(goodsBean.getLabelList().get(which - 1)
				.getName());
		goodsLabelId = goodsBean.getLabelList().get(which - 1).getId();
		goodsLabelStock = goodsBean.getLabelList().get(which - 1).getStock();
		goodsLabelPrice = goodsBean.getLabelList().get(which - 1).getPrice();

		if (goodstype.equals("2")) {
			dgoods_priceTextView.setText(goodsBean.getPrice()
					+ getString(R.string.str_jifen));
		} else {
			dgoods_priceTextView.setText(getString(R.string.str_money)
					+ StringUtil.TwoPointStringWithFen(goodsLabelPrice));
		}

		// Uses the same out-of-stock test as showText, so the text always agrees with the check in
		// addShopcar.
		if (goodsLabelStock.equals("0") || goodsLabelStock.equals("")
				|| goodsLabelStock.equals("null")) {
			goodskucun_TextView.setText(getString(R.string.str_dgoods_stockno));

		} else {
			goodskucun_TextView
					.setText(getString(R.string.str_dgoods_goodskucun)
							+ goodsLabelStock);
		}
	}

	/**
	 * If an extra is missing, goods_id stays null and goodstype stays "1".
	 */
	private void getIntentData() {
		Intent in = getIntent();
		if (in.hasExtra("goodsid")) {
			goods_id = in.getStringExtra("goodsid");
		}
		if (in.hasExtra("goodstype")) {
			goodstype = in.getStringExtra("goodstype");
		}

	}

	private void init() {
		back_img_id = (LinearLayout) findViewById(R.id.back_LinearLayout);
		goodsall_LinearLayout = (LinearLayout) findViewById(R.id.goodsall_LinearLayout);
		page_title = (TextView) findViewById(R.id.title_TextView);
		manager = ThreadPoolManager.getInstance();
		group = (ViewGroup) findViewById(R.id.home_goods_viewGroup);
		group = (ViewGroup) findViewById(R.id.home_goods_viewGroup);
		goods_addcar_TextView = (TextView) findViewById(R.id.goods_addcar_TextView);
		goods_buy_TextView = (TextView) findViewById(R.id.goods_buy_TextView);
		goods_viewpager = (MyViewPager) findViewById(R.id.home_goods_viewpager);
		dgoods_priceTextView = (TextView) findViewById(R.id.dgoods_priceTextView);
		goods_share_RelativeLayout = (RelativeLayout) findViewById(R.id.goods_share_RelativeLayout);
		dgoods_name_TextView = (TextView) findViewById(R.id.dgoods_name_TextView);
		dgoods_yunfeiTextView = (TextView) findViewById(R.id.dgoods_yunfeiTextView);
		goodstype_LinearLayout = (LinearLayout) findViewById(R.id.goodstype_LinearLayout);
		goodskucun_TextView = (TextView) findViewById(R.id.goodskucun_TextView);
		goodstype_TextView = (TextView) findViewById(R.id.goodstype_TextView);
		goods_merchant_TextView = (TextView) findViewById(R.id.goods_merchant_TextView);
		goods_describe_TextView = (TextView) findViewById(R.id.goods_describe_TextView);
		goodsmerchanticonImageView = (ImageView) findViewById(R.id.goodsmerchanticonImageView);
		duihuanTextView = (TextView) findViewById(R.id.duihuanTextView);
		buyLinearLayout = (LinearLayout) findViewById(R.id.buyLinearLayout);
		duihuanLinearLayout = (LinearLayout) findViewById(R.id.duihuanLinearLayout);
		add_shopcar = (TextView) findViewById(R.id.add_shopcar);
		now_pay = (TextView) findViewById(R.id.now_pay);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		update_data = (TextView) findViewById(R.id.update_data);

		// Cash mode is the default: buy bar shown, redeem bar hidden. The merchant row stays
		// hidden until showText finds merchant data.
		buyLinearLayout.setVisibility(View.VISIBLE);
		duihuanLinearLayout.setVisibility(View.GONE);
		goodsall_LinearLayout.setVisibility(View.GONE);
		// Points mode hides the buy bar and the label chooser and shows only the redeem bar.
		if (goodstype.equals("2")) {
			buyLinearLayout.setVisibility(View.GONE);
			goodstype_LinearLayout.setVisibility(View.GONE);
			duihuanLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	private void showText() {
		// Called from handler case 1000 on the main thread. Each view is set only when its field
		// is non-null, so a null field leaves the layout's default text.
		if (goodsBean != null) {
			if (goodsBean.getDescribe() != null) {
				goods_describe_TextView.setText(goodsBean.getDescribe());
			}
			if (goodsBean.getTotalStock() != null) {
				// Seeds the shared stock with the total stock, so the cart check in addShopcar
				// works before any label is chosen.
				goodsLabelStock = goodsBean.getTotalStock();
				if (goodsLabelStock.equals("0") || goodsLabelStock.equals("")
						|| goodsLabelStock.equals("null")) {
					goodskucun_TextView
							.setText(getString(R.string.str_dgoods_stockno));

				} else {
					goodskucun_TextView
							.setText(getString(R.string.str_dgoods_goodskucun)
									+ goodsLabelStock);
				}
			}
			if (goodsBean.getPrice() != null) {
				// Seeds the shared price with the base price, so nowPay has a price even if no
				// label is chosen.
				goodsLabelPrice = goodsBean.getPrice();
				if (goodstype.equals("2")) {
					dgoods_priceTextView.setText(goodsBean.getPrice()
							+ getString(R.string.str_jifen));
				} else {
					dgoods_priceTextView
							.setText(getString(R.string.str_money)
									+ StringUtil
											.TwoPointStringWithFen(goodsBean
													.getPrice()));
				}

			}

			// Either a merchant id or a merchant name reveals the row. Tapping the row uses the
			// merchant id to open GoodsListActivity.
			if (goodsBean.getMerchantid() != null) {
				goodsall_LinearLayout.setVisibility(View.VISIBLE);
			}
			if (goodsBean.getMerchantname() != null) {
				goods_merchant_TextView.setText(goodsBean.getMerchantname());
				goodsall_LinearLayout.setVisibility(View.VISIBLE);
			}

			if (goodsBean.getMerchanticon() != null) {
				ImageLoader.getInstance().displayImage(
						goodsBean.getMerchanticon(), goodsmerchanticonImageView,
						Constant.optionsoptions);
			}

			if (goodsBean.getName() != null) {
				dgoods_name_TextView.setText(goodsBean.getName());
			}

			// A null freight, the text "null" or "0" all show the no-freight text. Any other value
			// is shown with the freight prefix.
			if (goodsBean.getFreight() != null
					&& !goodsBean.getFreight().equals("null")
					&& !goodsBean.getFreight().equals("0")) {
				dgoods_yunfeiTextView.setText(getString(R.string.str_my_car_yunfei) + StringUtil.TwoPointStringWithFen(goodsBean.getFreight()));

			} else {
				dgoods_yunfeiTextView
						.setText(getString(R.string.str_ordernofreight));
			}

			// Builds the pager pages and the dot indicators from the same image list, so page
			// positions line up with indexes in textViews.
			if (goodsBean.getImgsList() != null
					&& goodsBean.getImgsList().size() > 0) {
				initviewpage();
				setPoint();
			} else {
				goods_viewpager.setVisibility(View.GONE);
			}
		}

	}

	private void setEvent() {
		back_img_id.setVisibility(View.VISIBLE);
		page_title.setText(getString(R.string.goods_title));
		// Back and share have their own listeners. Every other clickable is routed by view id
		// through this class's onClick.
		back_img_id.setOnClickListener(backOnClickListener);
		goods_share_RelativeLayout.setOnClickListener(shareOnClickListener);
		goods_addcar_TextView.setOnClickListener(this);
		goods_buy_TextView.setOnClickListener(this);
		goodstype_LinearLayout.setOnClickListener(this);
		goodsall_LinearLayout.setOnClickListener(this);
		duihuanTextView.setOnClickListener(this);
		update_data.setOnClickListener(this);
		show_noData.setVisibility(View.GONE);
		show_noNetwork.setVisibility(View.GONE);
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}

	};

	private View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does nothing until goodsBean has loaded. Any exception from showShare is printed and
			// swallowed.
			if (goodsBean != null) {
				try {
					showShare();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void showShare() {
		// The popup's callback dismisses it when it reports done. Showing the popup happens later,
		// in handler case 211, which a pool task posts.
		pop = new SharePopWindow(this, null, goodsBean.getName(),
				Constant.SHARE_DOWN_APK_PATH,
				new SharePopWindow.PopCallback() {
					@Override
					public void isDone(boolean isdone) {
						if (isdone) {
							showBottom();
						}
					}
				});
		pop.update();

		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(211);
				}
			});
		}

		// The cancel button dismisses at once. After a 300 ms sleep on a pool thread it posts 130,
		// which has no case in the handler, so it falls to default.
		pop.btn_share_cancel_id.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.btn_share_cancel_id.setVisibility(View.VISIBLE);
				showBottom();
				if (manager != null) {
					manager.addTask(new Runnable() {
						@Override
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

	protected void showBottom() {
		// Dismisses only while the popup is showing, so repeated calls do nothing extra.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	private void setNoImg() {
		// Gives the pager a single full-size placeholder page instead of loaded images.
		viewlist = new ArrayList<View>();
		ImageView view = new ImageView(getApplicationContext());
		ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setLayoutParams(layout);
		view.setImageResource(R.drawable.nopicture);

		viewlist.add(view);
		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
	}

	private void setPoint() {
		// Creates one dot per image with 10 px padding on each side. The first dot is drawn as
		// selected and the rest as unselected. Dots are appended to group.
		textViews = new ImageView[goodsBean.getImgsList().size()];
		for (int i = 0; i < goodsBean.getImgsList().size(); i++) {
			textView = new ImageView(GoodsDetailsActivity.this);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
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

	private void initviewpage() {
		goods_viewpager.setVisibility(View.VISIBLE);
		viewlist = new ArrayList<View>();
		// Adds one full-size FIT_XY ImageView per image URL. ImageLoader fills each view
		// asynchronously using Constant.optionsoptions.
		for (int i = 0; i < goodsBean.getImgsList().size(); i++) {
			ImageView view = new ImageView(getApplicationContext());
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(layout);
			ImageLoader.getInstance().displayImage(
					goodsBean.getImgsList().get(i), view,
					Constant.optionsoptions);
			viewlist.add(view);
		}
		MypageAdapter adapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(adapter);
		goods_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Marks the dot at position as selected and every other dot as unselected. For
				// example, with 3 images and position 2, the dots become no, no, yes.
				for (int i = 0; i < textViews.length; i++) {
					textViews[position]
							.setImageResource(R.drawable.home_img_point_yes);
					if (position != i) {
						textViews[i].setImageResource(R.drawable.home_img_point_no);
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

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 211 shows the share popup at the top of goods_two_parent. 1000 is the
			// detail result, 213 the cart result, 214 the redeem result, and 0 a delayed stop of
			// the progress dialog. Every case except 211 stops the dialog.
			switch (msg.what) {
			case 211:
				pop.setAnimationStyle(R.style.PopupAnimation);
				pop.showAtLocation(findViewById(R.id.goods_two_parent),
						Gravity.TOP, 0, 0);
				pop.update();
				break;
			case 1000:
				// A result code of "000" marks success. A null bean or any other code shows the
				// no-data view and a toast.
				if (goodsBean != null && goodsBean.getResult() != null
						&& goodsBean.getResult().equals("000")) {
					show_noData.setVisibility(View.GONE);
					showText();
				} else {
					show_noData.setVisibility(View.VISIBLE);
					showToast(getString(R.string.not_hint_data));
				}
				stopProgressDialog();
				break;
			case 213:
				if (basicBean != null && basicBean.getResult() != null
						&& basicBean.getResult().equals("000")) {
					showToast(getString(R.string.add_shopcar_successd));

				} else {
					if (basicBean != null && basicBean.getMsg() != null) {
						showToast(basicBean.getMsg());
					} else {
						showToast(getString(R.string.add_shopcar_fial));
					}

				}
				stopProgressDialog();
				break;
			case 0:
				// The timer fires after 500 ms on its own thread, cancels itself and stops the
				// dialog. This lets the offline retry show the spinner briefly.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						stopProgressDialog();
					}
				}, 500);
				break;
			case 214:
				// A successful redeem shows no toast. Only failures report the server message or
				// the default failure text.
				if (basicBean != null && basicBean.getResult() != null
						&& basicBean.getResult().equals("000")) {

				} else {
					if (basicBean != null && basicBean.getMsg() != null) {
						showToast(basicBean.getMsg());
					} else {
						showToast(getString(R.string.add_duihuan_fial));
					}

				}
				stopProgressDialog();
				break;
			default:
				break;
			}
		};
	};

	private void getNetData() {
		// After onDestroy, manager is null and no request is made.
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					String res = null;
					Map<String, String> pram = new HashMap<String, String>();
					// Sends goodsid and goodstype to the ip string joined with url_goodsdetail.
					pram.put("goodsid", goods_id);
					pram.put("goodstype", goodstype);
					res = httpUtil.doPost(
							getString(R.string.ip)
									+ getString(R.string.url_goodsdetail), pram);
					// On a null or empty response, or a JSONException, goodsBean is left as it was
					// (null on the first load). Message 1000 is still sent, so the handler shows
					// no-data and stops the dialog.
					if (res != null) {
						try {
							if (!"".equals(res)) {
								goodsBean=JsonUtils.analyGoodsDetail(res);
										
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					Message msg = Message.obtain();
					msg.what = 1000;
					handler.sendMessage(msg);
				}
			});

		}
	}

	TextView add_shopcar;
	TextView now_pay;
	/**
	 * Written by the cart and redeem tasks on pool threads, and read by handler cases 213 and 214
	 * after the message arrives.
	 */
	BasicBean basicBean;

	/**
	 * 添加到购物车
	 */
	private void addShopcar() {
		// This is a string comparison, not a numeric one. "0".compareTo("1") and "".compareTo("1")
		// both give -1 and block the add. "5" and "12" give a positive result and go on to the
		// request. The text "null" is also treated as out of stock.
		if (goodsLabelStock.equals("null") || goodsLabelStock.compareTo("1") == -1) {
			showToast(getString(R.string.str_dgoods_stockno));
		} else {
			// When isCanTrade() returns false, the method returns without sending any request.
			if (!isCanTrade()) {
				return;
			}
			
			if (manager != null) {
				manager.addTask(new Runnable() {
					@Override
					public void run() {
						HttpUtil httpUtil = new HttpUtil();
						String res = null;
						Map<String, String> pram = new HashMap<String, String>();
						// Sends the stored user id, the merchant and goods ids, the chosen label
						// id, and a fixed quantity of "1".
						pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
						pram.put("merchant_id", goodsBean.getMerchantid());
						pram.put("labelid", goodsLabelId);
						pram.put("goods_id", goodsBean.getId());
						pram.put("num", "1");
						res = httpUtil.doPost(
								getString(R.string.ip)
										+ getString(R.string.url_submitCart),
								pram);
						// Cleared before parsing, so a failed or empty response makes case 213
						// show the failure text instead of an older result.
						basicBean = null;
						if (res != null) {
							try {
								if (!"".equals(res)) {
									basicBean = JsonUtils
											.analyBasicResult(res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Message msg = Message.obtain();
						msg.what = 213;
						handler.sendMessage(msg);
					}
				});
			}
		}
	}

	/**
	 * 兑换
	 */
	private void submitjifenorder() {
		// When isCanTrade() returns false, nothing is sent.
		if (!isCanTrade()) {
			return;
		}
		
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					String res = null;
					Map<String, String> pram = new HashMap<String, String>();
					// Sends the stored user id, the goods id and a fixed quantity of "1" to
					// url_submitjifenorder. The result arrives through handler case 214.
					pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					pram.put("goodsid", goodsBean.getId());
					pram.put("num", "1");
					res = httpUtil.doPost(
							getString(R.string.ip)
									+ getString(R.string.url_submitjifenorder),
							pram);
					if (res != null) {
						try {
							if (!"".equals(res)) {
								basicBean = JsonUtils.analyBasicResult(res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Message msg = Message.obtain();
					msg.what = 214;
					handler.sendMessage(msg);
				}
			});
		}
	}

	private void nowPay() {
		if (!isCanTrade()) {
			return;
		}
		// Builds one order holding one item: count 1, the current label price, and the first image
		// as its icon. The list is stored in the static Constant.cacheOrderlist for
		// SubmitOrderActivity to read.
		if (goodsBean != null) {
			List<OrderBean> orderlist = new ArrayList<OrderBean>();
			List<OrderBean> itemOrderlist = new ArrayList<OrderBean>();
			OrderBean order = new OrderBean();
			OrderBean itemOrder = new OrderBean();
			itemOrder.setCount("1");
			itemOrder.setGoodsName(goodsBean.getName());
			itemOrder.setPrice(goodsLabelPrice);
			if (goodsBean.getImgsList()!=null&&goodsBean.getImgsList().size() > 0) {
				itemOrder.setGoodsicon(goodsBean.getImgsList().get(0));
			}
			itemOrderlist.add(itemOrder);
			order.setOrderList(itemOrderlist);
			orderlist.add(order);
			Constant.cacheOrderlist = orderlist;
			Intent it = new Intent();
			// goodsLabelPrice is set by showText() or a label choice. An empty value counts as 0.
			it.putExtra("totalPrice", Double.parseDouble("".equals(goodsLabelPrice) ? "0" : goodsLabelPrice));
			// When the base price is non-empty, marks the order with fromCart "2" and keeps the
			// parsed total. Otherwise it replaces totalPrice with 0. For example, goodsLabelPrice
			// "12.5" gives a totalPrice of 12.5.
			if(!"".equals(goodsBean.getPrice())&&goodsBean.getPrice()!=null ) {
				it.putExtra("fromCart", "2");
			} else {
				it.putExtra("totalPrice", 0D);
			}
			
			it.setClass(getApplicationContext(), SubmitOrderActivity.class);
			startActivity(it);
		} else {
			showToast("数据加载失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Later calls to getNetData, addShopcar, submitjifenorder and showShare all check manager
		// for null, so no new pool tasks start after this.
		manager = null;
	}

	TextView update_data;
	RelativeLayout show_noNetwork;
	RelativeLayout show_noData;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_data:
			// Offline, the retry still starts the progress dialog, and message 0 stops it 500 ms
			// later.
			if (isNetworkConnected(getApplicationContext())) {
				startProgressDialog();
				show_noNetwork.setVisibility(View.GONE);
				goods_share_RelativeLayout.setEnabled(true);
				getNetData();
			} else {
				startProgressDialog();
				show_noNetwork.setVisibility(View.VISIBLE);
				goods_share_RelativeLayout.setEnabled(false);
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.goods_addcar_TextView:
			// A state of "2" marks the goods as offline and blocks the cart, buy and redeem
			// actions. When goodsBean is still null, this check passes.
			if (goodsBean != null && goodsBean.getState().equals("2")) {
				showToast(getString(R.string.str_goodsoffline));
			} else {
				if (!validLogin()) {
					return;
				}
				addShopcar();
			}
			break;
		case R.id.goods_buy_TextView:
			if (goodsBean != null && goodsBean.getState().equals("2")) {
				showToast(getString(R.string.str_goodsoffline));
			} else {
				// Buying also needs goodsBean loaded and a valid login. Otherwise the tap does
				// nothing.
				if (goodsBean != null && validLogin()) {
					nowPay();
				}
			}

			break;
		case R.id.duihuanTextView:
			if (goodsBean != null && goodsBean.getState().equals("2")) {
				showToast(getString(R.string.str_goodsoffline));
			} else {
				if (!validLogin()) {
					return;
				}
				// Redeem returns silently when there is no network.
				if (!isNetworkConnected(getApplicationContext())) {
					return;
				}
				submitjifenorder();
			}

			break;
		case R.id.goodstype_LinearLayout:
			if (goodsBean != null && goodsBean.getLabelList() != null) {
				chooseGoodsLabel(goodsBean.getLabelList());
			}

			break;
		case R.id.goodsall_LinearLayout:
			try {
				// Opens GoodsListActivity with querytype "2" and the merchant id. Any exception
				// from starting it is printed and ignored.
				if (goodsBean != null && goodsBean.getMerchantid() != null) {
					startActivity(new Intent(GoodsDetailsActivity.this,
							GoodsListActivity.class).putExtra("querytype",
							"2").putExtra(
							"id", goodsBean
									.getMerchantid()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		}
	}
}
