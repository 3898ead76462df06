/*
 * Shows one product's details, fetched by the id passed in the launching Intent, and lets the user
 * collect or uncollect it, add it to the cart, buy it at once or share it. Each network call runs
 * as a Runnable on the ThreadPoolManager pool and posts its result to the handler as a Message
 * code (1000 details, 12 collect, 600 uncollect, 213 cart, 211 share popup, 0 delayed progress
 * stop), so views are only changed on the main thread. goodsInfoBean is the state all parts share:
 * the loader thread writes it, case 1000 stores it, and every button reads it. Until it loads, the
 * cart tap queues nothing, share taps are ignored and collect posts without a merchant id.
 */
package com.ralrenix.yxekt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.CommentListAdapter;
import com.ralrenix.yxekt.adapter.MypageAdapter;
import com.ralrenix.yxekt.beans.GoodsInfoBean;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.CusGroupListView;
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
 * 商品详情页
 */
public class GoodsInfoActivity extends StsActivity implements OnClickListener {

	TextView goods_info_oldprice;
	LinearLayout back_img_id;
	/** 标题文字 */
	TextView page_title;
	TextView show_more_tvid;
	LinearLayout share_LinearLayout;
	ImageView goods_collect_ivid;
	ThreadPoolManager manager;
	ViewGroup group;
	ImageView textView;
	/** 图片指示点*/
	ImageView[] textViews;
	ArrayList<View> viewlist;
	MyViewPager goods_viewpager;
	/** 商品id*/
	String goods_id;
	/**
	 * Collect result code, written by collect's worker thread after parsing and read back by
	 * handler case 12 from the message.
	 */
	String callback;
	String content;
	/**
	 * Stays null until the detail request returns a parsable response.
	 */
	GoodsInfoBean goodsInfoBean;
	private CommentListAdapter goodsCommentAdapter;
	TextView goods_info_name;
	TextView goods_info_intro;
	TextView goods_info_price;
	TextView goods_collect_tvid;
	TextView goods_info_attribute;
	TextView goods_info_buytips;
	LinearLayout  layout_show_all;
	CusGroupListView goods_comment_listView;
	ImageView  show_more_img;
	LinearLayout showcomment;
	TextView show_nocomment;
	/** 加入购物车，立刻购买，分享界面*/
	TextView add_shopcar;
	TextView now_pay;
	TextView m_addcarTextView;
	TextView m_buyTextView;
	String reture;
	String shopCarcallback;
	/**
	 * Image URLs from the loaded bean; only replaced when the new bean carries a non-null list.
	 */
	List<String> imgs;
	/** 简介是否全显示*/
	boolean isShowAll;
	/**
	 * Replaced by a new popup on every share tap; handler case 211 and showBottom act on the
	 * latest one.
	 */
	SharePopWindow pop;

	/**
	 *正常页面，无数据，无网络 页面显示
	 */
	RelativeLayout show_noNetwork;
	RelativeLayout show_noData;
	TextView update_data;

	// 二级页面底部布局
	LinearLayout  goodstwo_bottom_rlay;
	/**
	 * init must run before the network check, because both branches touch views that init looks
	 * up.
	 */
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsinfo);
		manager = ThreadPoolManager.getInstance();
		getIntentData();
		init();
		// Online: hide the offline overlay, enable share and start loading with a progress dialog.
		// Offline: show the overlay, hide the buy bar and disable share, and send no request.
		if(isNetworkConnected(getApplicationContext())){
			show_noNetwork.setVisibility(View.GONE);
			goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
			share_LinearLayout.setEnabled(true);
			startProgressDialog();
			getNetData();
		}else{
	        show_noNetwork.setVisibility(View.VISIBLE);
			goodstwo_bottom_rlay.setVisibility(View.GONE);
			share_LinearLayout.setEnabled(false);
		}
	}
	/**
	 * Gives the pager a single page that shows the nopicture drawable in place of product photos.
	 */
	private void setNoImg(){
		viewlist =new ArrayList<View>();
		ImageView view=new ImageView(getApplicationContext());
		LayoutParams layout=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setLayoutParams(layout);
		view.setImageResource(R.drawable.nopicture);
		viewlist.add(view);
		MypageAdapter mpadapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(mpadapter);
	}
	/**
	 * goods_id is null when the Intent lacks the "goods_id" extra, and it is sent that way as the
	 * "id" parameter.
	 */
	private void getIntentData() {
		goods_id = getIntent().getStringExtra("goods_id");
	}
	/**
	 * Looks up every view field, then calls setEvent. It has to run before anything else reads
	 * those fields.
	 */
	private void init() {
		goods_info_oldprice=(TextView) findViewById(R.id.goods_info_oldprice);
		back_img_id=(LinearLayout) findViewById(R.id.back_img_id);
		page_title=(TextView) findViewById(R.id.page_title);
		show_more_tvid=(TextView) findViewById(R.id.show_more_tvid);
		share_LinearLayout=(LinearLayout) findViewById(R.id.share_LinearLayout);
		goods_collect_ivid=(ImageView) findViewById(R.id.goods_collect_ivid);
		manager=ThreadPoolManager.getInstance();
		group = (ViewGroup)findViewById(R.id.goods_viewGroup);
		m_addcarTextView=(TextView) findViewById(R.id.m_addcarTextView);
		m_buyTextView=(TextView) findViewById(R.id.m_buyTextView);
		goods_viewpager = (MyViewPager) findViewById(R.id.goods_viewpager);
		goods_info_name=(TextView) findViewById(R.id.goods_info_name);
		goods_info_intro=(TextView) findViewById(R.id.goods_info_intro);
		goods_info_price=(TextView) findViewById(R.id.goods_info_price);
		goods_collect_tvid=(TextView) findViewById(R.id.goods_collect_tvid);
		goods_info_attribute=(TextView) findViewById(R.id.goods_info_attribute);
		goods_info_buytips=(TextView) findViewById(R.id.goods_info_buytips);
		layout_show_all=(LinearLayout) findViewById(R.id.layout_show_all);
		goods_comment_listView=(CusGroupListView) findViewById(R.id.goods_comment_listView);
		show_more_img=(ImageView) findViewById(R.id.show_more_img);
		showcomment=(LinearLayout) findViewById(R.id.showcomment);
		show_nocomment=(TextView) findViewById(R.id.show_nocomment);
		add_shopcar=(TextView) findViewById(R.id.add_shopcar);
		now_pay=(TextView) findViewById(R.id.now_pay);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		update_data = (TextView) findViewById(R.id.update_data);
		goodstwo_bottom_rlay=(LinearLayout) findViewById(R.id.goodstwo_bottom_rlay);
		setEvent();
	}
	/**
	 * Copies the loaded bean into the views. Null fields are skipped, so the layout's text stays
	 * in place, but the attribute is set even when null. A c_type of "1" hides the buy bar for
	 * this product.
	 */
	private void showText() {
		if(goodsInfoBean!=null){
			if(goodsInfoBean.getDetails()!=null){
				goods_info_intro.setText(goodsInfoBean.getDetails());
			}
			if(goodsInfoBean.getC_type()!=null&&goodsInfoBean.getC_type().equals("1")){
				goodstwo_bottom_rlay.setVisibility(View.GONE);
			}else{
				goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
			}
			if(goodsInfoBean.getPrice()!=null){
				goods_info_price.setText("￥"+goodsInfoBean.getPrice());
			}
			if(goodsInfoBean.getOriginalPrice()!=null){
				goods_info_oldprice.setText("￥"+goodsInfoBean.getOriginalPrice());
				/**
				 * 给划线
				 */
				goods_info_oldprice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG);
			}
			goods_info_attribute.setText(goodsInfoBean.getAttribute());
			if(goodsInfoBean.getTips()!=null){
				goods_info_buytips.setText(goodsInfoBean.getTips());
			}
			if(goodsInfoBean.getName()!=null){
				goods_info_name.setText(goodsInfoBean.getName());
			}
			if (goodsInfoBean.getImgs()!=null) {
				imgs = goodsInfoBean.getImgs();
			}
			// The pager and its dots are built only when at least one image URL exists. Both use
			// imgs.size(), so the dot array matches the page count.
			if(imgs!=null&&imgs.size()>0){
				initviewpage();
				setPoint();
			}
		}
	}

	/**
	 * Wires the click handlers. m_addcarTextView adds to the cart and m_buyTextView buys at once;
	 * only update_data and layout_show_all go to this activity's onClick.
	 */
	private void setEvent() {
		back_img_id.setVisibility(View.VISIBLE);
		page_title.setText(getString(R.string.goods_title));
		share_LinearLayout.setVisibility(View.VISIBLE);
		m_addcarTextView.setOnClickListener(merchantOnClickListener);
		m_buyTextView.setOnClickListener(telOnClickListener);
		goods_collect_ivid.setOnClickListener(collectOnClickListener);
		share_LinearLayout.setOnClickListener(shareOnClickListener);
		back_img_id.setOnClickListener(backOnClickListener);
		layout_show_all.setOnClickListener(this);
		update_data.setOnClickListener(this);

	    // Both error overlays start hidden; onCreate shows the offline one again when there is no
	    // network.
	    show_noData.setVisibility(View.GONE);
        show_noNetwork.setVisibility(View.GONE);
	}

	/**
	 * 收藏商品
	 */
	private void collect() {
		if(manager!=null){
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil=new HttpUtil();
					Map<String, String> pram=new HashMap<String,String>();
					pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					pram.put("type_id", goods_id);
					pram.put("type", "2");
					// The merchant id comes from goodsInfoBean, so it is left out before the details
					// have loaded.
					pram.put("e_uid", goodsInfoBean == null ? null : goodsInfoBean.getE_uid());
					String res=httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.collect_url)),pram);
					// An empty or null response skips parsing, so the message carries callback's
					// current value.
					if(res!=null&&!"".equals(res)){
						try {
							callback=JsonUtils.analyCheck(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg=Message.obtain();
					msg.obj=callback;
					msg.what=12;
					handler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * Created in a field initializer on the main thread, so every case below runs on the UI thread
	 * and can touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Keeps the progress dialog up for 500 ms before closing it, so an offline refresh
				// still shows it briefly. The one-shot Timer cancels itself when it fires.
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

				// A null bean, from a failed request or parse, shows the no-data overlay and a
				// toast instead of filling the views.
				case 1000://商品详情页网络请求数据
					goodsInfoBean=(GoodsInfoBean) msg.obj;
					if(goodsInfoBean!=null&&!"".equals(goodsInfoBean)){
						show_noData.setVisibility(View.GONE);
						showText();
					}else{
						show_noData.setVisibility(View.VISIBLE);
						showToast(getString(R.string.not_hint_data));
					}
					stopProgressDialog();
					break;
					// Codes "1" and "2" both mark the bean collected and show the filled star. Any
					// other code, including null, only shows the failure toast and leaves the star
					// unchanged.
					case 12://收藏网络请求数据
						callback=(String) msg.obj;
						if("1".equals(callback)){
							showToast(getString(R.string.collect_successd));
							/**
							 * 收藏成功之后将实体类的收藏状态改为1，
							 */
							if(goodsInfoBean!=null){
								goodsInfoBean.setCollect("1");
							}
							// Collect was set to "1" just above, so whenever the bean is non-null
							// this always takes the filled-star branch.
							if(goodsInfoBean!=null&&goodsInfoBean.getCollect()!=null){
								if(goodsInfoBean.getCollect().equals("1")){
									goods_collect_ivid.setImageResource(R.drawable.star2_goodsinfo);
									goods_collect_tvid.setText(getString(R.string.yicollect));
								}else{
									goods_collect_ivid.setImageResource(R.drawable.star1_goodsinfo);
									goods_collect_tvid.setText(getString(R.string.collect));
								}
							}
						}else if("2".equals(callback)){
							showToast(getString(R.string.goods_yijing_collect));
							/**
							 * 已经收藏过，收藏状态同样改为1
							 */
							if(goodsInfoBean!=null){
								goodsInfoBean.setCollect("1");
							}
							if(goodsInfoBean!=null&&goodsInfoBean.getCollect()!=null){
								if(goodsInfoBean.getCollect().equals("1")){
									goods_collect_ivid.setImageResource(R.drawable.star2_goodsinfo);
									goods_collect_tvid.setText(getString(R.string.yicollect));
								}else{
									goods_collect_ivid.setImageResource(R.drawable.star1_goodsinfo);
									goods_collect_tvid.setText(getString(R.string.collect));
								}
							}
						}else if("3".equals(callback)){
							showToast(getString(R.string.collect_fial));
						}else{
							showToast(getString(R.string.collect_fial));
						}
                         stopProgressDialog();
						break;
					// Reaches here through the pool and the message queue, so the popup is shown
					// in a later main-thread message, after the click that created pop has
					// returned.
					case 211://显示分享窗口
						pop.setAnimationStyle(R.style.PopupAnimation);
						pop.showAtLocation(findViewById(R.id.goods_two_parent),Gravity.TOP, 0, 0);
					    pop.update();
					break;
					// Result of delcollect, which was handed this handler. "1" marks the bean
					// uncollected ("2") and shows the outline star. A null result is ignored
					// without a toast, and the progress dialog is not touched.
					case 600://取消收藏
						String delcallback=(String) msg.obj;
						if(delcallback!=null){
							if("1".equals(delcallback)){
								/**
								 *  删除收藏成功之后将实体类中的收藏状态值变为2
								 */
								if(goodsInfoBean!=null){
									goodsInfoBean.setCollect("2");
								}
								if(goodsInfoBean!=null&&goodsInfoBean.getCollect()!=null){
									if(goodsInfoBean.getCollect().equals("1")){
										goods_collect_ivid.setImageResource(R.drawable.star2_goodsinfo);
										goods_collect_tvid.setText(getString(R.string.yicollect));
									}else{
										goods_collect_ivid.setImageResource(R.drawable.star1_goodsinfo);
										goods_collect_tvid.setText(getString(R.string.collect));
									}
								}
							    showToast(getString(R.string.delcollect_successd));
							}else if("2".equals(delcallback)){
							    showToast(getString(R.string.delcollect_fial));
							}else{
								showToast(getString(R.string.delcollect_fial));
							}
						}
						break;
						// "1" and "3" both show the success toast and "2" shows the failure toast.
						// Null or any other code shows nothing, but the progress dialog is still
						// stopped.
						case 213://加入购物车接口返回数据
							shopCarcallback=(String) msg.obj;
							if("1".equals(shopCarcallback)){
								showToast(getString(R.string.add_shopcar_successd));
							}else if("2".equals(shopCarcallback)){
								showToast(getString(R.string.add_shopcar_fial));
							}else if("3".equals(shopCarcallback)){
								showToast(getString(R.string.add_shopcar_successd));
							}
							stopProgressDialog();
						 break;
				default:
					break;
			}
		};
	};
	private OnClickListener backOnClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * 加入购物车
	 */
	private OnClickListener merchantOnClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(goodsInfoBean!=null&&goodsInfoBean.getC_type()!=null&&goodsInfoBean.getC_type().equals("1")){
				showToast(getString(R.string.goods_cannotbuy));
			}else{
				if(SharePerfenceUtil.getUserInfos(getApplicationContext()).getId()!=null&&!"".equals(SharePerfenceUtil.getUserInfos(getApplicationContext()).getId())){
					addShopcar();
				}else{
					loginAlertDialog();
				}
			}
		}
	};
	/**
	 * 立刻购买
	 */
	private OnClickListener telOnClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(goodsInfoBean!=null&&goodsInfoBean.getC_type()!=null&&goodsInfoBean.getC_type().equals("1")){
				showToast(getString(R.string.goods_cannotbuy));
			}else{
				if(!"".equals(goodsInfoBean)){
					if(SharePerfenceUtil.getUserInfos(getApplicationContext()).getId()!=null&&!"".equals(SharePerfenceUtil.getUserInfos(getApplicationContext()).getId())){
						try {
							nowPay();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						loginAlertDialog();
					}
				}
			}
		}
	};
	/**
	 * 收藏
	 */
	private OnClickListener collectOnClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			String uid=SharePerfenceUtil.getUserInfos(getApplicationContext()).getId();
			if("".equals(uid)||uid==null){
				loginAlertDialog();
			}else{
				if(goodsInfoBean!=null&&goodsInfoBean.getCollect()!=null&&goodsInfoBean.getCollect().equals("1")){
					delcollect("2",goodsInfoBean.getId(),handler);
				}else{
					try {
						collect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	};
	/**
	 * 分享按钮
	 */
	private OnClickListener shareOnClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (goodsInfoBean != null) {
				showShare();
			}
		}
	};

	/**
	 * Builds a popup carrying the product name and Constant.SHARE_DOWN_APK_PATH. When PopCallback
	 * reports done, it is dismissed. The cancel button dismisses it at once, then after a 300 ms
	 * sleep on the pool sends code 130, which lands in the handler's default branch.
	 */
	private void showShare() {
		pop = new SharePopWindow(this,
            null, goodsInfoBean.getName(),
				Constant.SHARE_DOWN_APK_PATH, new SharePopWindow.PopCallback() {
			@Override
			public void isDone(boolean isdone) {
				if(isdone){
					showBottom();
				}
			}
		});
		pop.update();
		if(manager!=null){
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(211);
				}
			});
		}
		pop.btn_share_cancel_id.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.btn_share_cancel_id.setVisibility(View.VISIBLE);
				showBottom();
				if(manager!=null){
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
	/**
	 * Dismisses only a popup that exists and is showing, so repeated calls do nothing.
	 */
	protected void showBottom() {
		if(pop!=null&&pop.isShowing()){
			pop.dismiss();
		}
	}
	/**
	 * Adds one indicator dot per image to goods_viewGroup, with 10 px padding on each side. Dot 0
	 * starts highlighted to match the pager's first page.
	 */
	private void setPoint() {
		textViews = new ImageView[imgs.size()];  
		for(int i=0;i<imgs.size();i++) {
			textView = new ImageView(this);   
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));   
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
	 * Makes one FIT_XY page per image URL, loaded asynchronously by ImageLoader with
	 * Constant.optionsoptions, and gives the pages to a new MypageAdapter.
	 */
	private void initviewpage() {
		goods_viewpager.setVisibility(View.VISIBLE);
		viewlist=new ArrayList<View>();
		for(int i=0;i<imgs.size();i++){
			ImageView view=new ImageView(getApplicationContext());
			LayoutParams layout=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(layout);
			ImageLoader.getInstance().displayImage(imgs.get(i), view,Constant.optionsoptions);
			viewlist.add(view);
		}
		MypageAdapter mpadapter = new MypageAdapter(viewlist);
		goods_viewpager.setAdapter(mpadapter);
		goods_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < textViews.length; i++) {
					/**
					 * 给计数的小点变换颜色
					 */
					textViews[position].setImageResource(R.drawable.home_img_point_yes);
					if (position != i) {
						textViews[i].setImageResource(R.drawable.home_img_point_no);
					}
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	/**
	 * 请求网络数据
	 */
	private void getNetData() {
		if(manager!=null){
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil=new HttpUtil();
					Map<String, String> pram=new HashMap<String,String>();
					pram.put("id", goods_id);
					String res=httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.goods_info_url)),pram);
					Log.i("wowo", "res"+res);
					if(res!=null&&!"".equals(res)){
						try {
							goodsInfoBean=JsonUtils.analyGoodsInfo(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg=Message.obtain();
					msg.obj=goodsInfoBean;
					msg.what=1000;
					handler.sendMessage(msg); //更新UI
				}
			});
		}
		
	}
	/**加入购物车
	 * member_id：购物用户的id
	 * product_id：商品的id
	 * num：购买数量
	 * merchant_id：商家的id
	 */
	private void addShopcar() {
		// Nothing is queued before the detail bean has loaded, since the merchant comes from it.
		final GoodsInfoBean bean = goodsInfoBean;
		if(manager!=null&&bean!=null){
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil=new HttpUtil();
					Map<String, String> pram=new HashMap<String,String>();
					pram.put("member_id", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					pram.put("merchant_id", bean.getE_uid());
					pram.put("product_id", bean.getId());
					pram.put("num", "1");
					String res=httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_submitCart)),pram);
					String callback=null;
					if(res!=null&&!"".equals(res)){
						try {
							// The "cart" key selects the result field. An empty or unparsable
							// response posts null, not an earlier tap's result.
							callback=JsonUtils.analyCheck(res,"cart");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					Message msg=Message.obtain();
					msg.obj=callback;
					msg.what=213;
					handler.sendMessage(msg);
				}
			});
		}

	}
	
	/**
	 * 立刻支付
	 */
	private void nowPay() {
		if(goodsInfoBean!=null&&!"".equals(goodsInfoBean)){
			List<OrderBean> orderlist=new ArrayList<OrderBean>();
			List<OrderBean> itemOrderlist = new ArrayList<OrderBean>();
			OrderBean order=new OrderBean();
			OrderBean itemOrder=new OrderBean();
			itemOrder.setCount("1");
			itemOrder.setGoodsName(goodsInfoBean.getName());
			itemOrder.setPrice(goodsInfoBean.getPrice());
			order.setFreight(goodsInfoBean.getPostage());
			order.setTotalPrice(goodsInfoBean.getPrice());
			order.setTel(goodsInfoBean.getTel());

			itemOrderlist.add(itemOrder);
			order.setOrderList(itemOrderlist);
			orderlist.add(order);
			Constant.cacheOrderlist =orderlist;
			/**
			 * 跳转到付款页面，将获取到的数据传到付款界面
			 */
			Intent it=new Intent();
			// A price of "12.50" sends totalPrice 12.5, fromCart "2" and the nature as claim. A
			// null or empty price sends totalPrice 0.0 and neither of the other extras.
			if(!"".equals(goodsInfoBean.getPrice())&&goodsInfoBean.getPrice()!=null){
				it.putExtra("totalPrice", Double.parseDouble(goodsInfoBean.getPrice()));
				it.putExtra("fromCart", "2");
				it.putExtra("claim", goodsInfoBean.getNature());
			}else{
				it.putExtra("totalPrice", 0.00);
			}

			it.setClass(getApplicationContext(), SubmitOrderActivity.class);
			startActivity(it);
		}else{
			showToast("数据加载失败");
		}
	}
	/**
	 * 弹出登陆窗口
	 */
	public void loginAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您还未登录，现在去登录吗？");
		builder.setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent it=new Intent(getApplicationContext(), LoginActivity.class);
				it.putExtra("type", "1");
				startActivity(it);
			}
		});
		builder.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	private long exitTime = 0;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager=null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The progress dialog starts in both branches. When offline, message 0 closes it after 500
		// ms instead of a finished request closing it.
		case R.id.update_data:
			startProgressDialog();
			if(isNetworkConnected(getApplicationContext())){
				show_noNetwork.setVisibility(View.GONE);
				goodstwo_bottom_rlay.setVisibility(View.VISIBLE);
				share_LinearLayout.setEnabled(true);
				getNetData();
			}else{
				show_noNetwork.setVisibility(View.VISIBLE);
				goodstwo_bottom_rlay.setVisibility(View.GONE);
				share_LinearLayout.setEnabled(false);
				handler.sendEmptyMessage(0);
			}
			break;
		// Repeats merchantOnClickListener's checks, but the refusal toast here is hard-coded text
		// rather than the string resource.
		case R.id.add_shopcar:
			if(goodsInfoBean!=null&&goodsInfoBean.getC_type()!=null&&goodsInfoBean.getC_type().equals("1")){
				showToast("该商品站不支持售卖");
			}else{
				if(SharePerfenceUtil.getUserInfos(getApplicationContext()).getId()!=null&&!"".equals(SharePerfenceUtil.getUserInfos(getApplicationContext()).getId())){
					addShopcar();
				}else{
					loginAlertDialog();
				}
			}
			break;
		case R.id.now_pay://立刻购买
			if(goodsInfoBean!=null&&goodsInfoBean.getC_type()!=null&&goodsInfoBean.getC_type().equals("1")){
				showToast("该商品站不支持售卖");
			}else{
				if(!"".equals(goodsInfoBean)){
					if(SharePerfenceUtil.getUserInfos(getApplicationContext()).getId()!=null&&!"".equals(SharePerfenceUtil.getUserInfos(getApplicationContext()).getId())){
						try {
							nowPay();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						loginAlertDialog();
					}
				}
			}
			break;
		// Toggles between a collapsed intro, ellipsized at six lines, and the full text. Each
		// toggle rotates the arrow with an accelerating animation, and collapsing also resets the
		// arrow image to point down.
		case R.id.layout_show_all:
			if(isShowAll){
				goods_info_intro.setEllipsize(TextUtils.TruncateAt.END);
	    		goods_info_intro.setLines(6);
	    		isShowAll=!isShowAll;
				show_more_tvid.setText(getString(R.string.show_more));
				show_more_img.setImageResource(R.drawable.arrowdown_goodsinfo);
				Animation  animation = AnimationUtils.loadAnimation(this,R.anim.rotate_half_b);
				AccelerateInterpolator  interpolator= new AccelerateInterpolator ();
				animation.setInterpolator(interpolator);
				show_more_img.startAnimation(animation);
			}else{
				goods_info_intro.setEllipsize(null);
	    		goods_info_intro.setSingleLine(false);
	    		isShowAll=!isShowAll;
				show_more_tvid.setText(getString(R.string.show_up));
				Animation  animation = AnimationUtils.loadAnimation(this,R.anim.rotate_half);
				AccelerateInterpolator  interpolator= new AccelerateInterpolator ();
				animation.setInterpolator(interpolator);
				show_more_img.startAnimation(animation);
			}
			break;
		default:
			break;
		}
	}
}
