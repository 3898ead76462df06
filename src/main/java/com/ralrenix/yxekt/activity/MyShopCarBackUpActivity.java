/*
 * Shows the member's shopping cart, lets the user select, delete and pay for items, and keeps a
 * running total of the selected items. Network calls run on a thread pool and post their results
 * to a main-thread Handler, using code 12 for the cart list and 14 for the delete result. The cart
 * is shared through Constant.cacheOrderlist, which the adapters, the update broadcast, the delete
 * and pay paths all read. Paying prunes unselected items from that shared list before opening
 * SubmitOrderActivity. onResume reloads the cart and clears the total each time the screen
 * returns.
 */
package com.ralrenix.yxekt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.ShopcarAdapter;
import com.ralrenix.yxekt.beans.OrderBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/*
 * 购物车
 */
public class MyShopCarBackUpActivity extends StsActivity implements
		View.OnClickListener {
	ListView myShopcar_lv_id;
	LinearLayout back_img_id;
	TextView page_title;
	ImageView shopcar_edit;
	TextView shopcar_totalprice;
	LinearLayout layout_pay;
	/**
	 * Static, so every instance shares it; reset in findViewById and onResume, flipped by the
	 * select-all button, and set by broadcasts of type 3.
	 */
	static Boolean isAllSelect = false;
	ShopcarAdapter adapter;
	ImageView img_shopcar_select;//全选
	static Boolean flag;
	/**
	 * Gates paying: set true by checkListSize when any item is selected, and by type-3 broadcasts;
	 * only a type-3 broadcast sets it false.
	 */
	static Boolean isSelect = false;
	RelativeLayout show_noData,show_noNetwork;// 无数据 / 无网络时显示
	String uid;//user的id
	List<OrderBean> list=new ArrayList<OrderBean>();
	/**
	 * Running total of selected items: zeroed in onResume, by select-all off and by a successful
	 * delete; raised by type-2 broadcasts; set to the whole cart total by showTotalPrice.
	 */
	Double count=0.0;//选中商品的总价
	Double totalPrice =0.0;
	/**
	 * Comma-joined ids of the selected items, built by setDelJs and sent as "id" by deleteCart.
	 */
	String delstr = "";
	/**
	 * Becomes "1" in setOrderList when any selected item has nature "1", otherwise "2"; passed to
	 * SubmitOrderActivity.
	 */
	String claim="2";
	TextView update_data;//刷新
	public List<OrderBean> cacheOrderlist=new ArrayList<OrderBean>();
	ThreadPoolManager manager;
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			manager = ThreadPoolManager.getInstance();
			setContentView(R.layout.activity_myshopcar);
			// Must run before initview and initlistener, which use the views found here; it also
			// loads uid for the requests.
			findViewById();//获取控件和用户的id
		
			// Dismissed by handler case 12, or directly when getNetData finds no network.
			startProgressDialog();
			// Paired with unregisterReceiver in onDestroy.
			registerBoradcastReceiver();// 注册广播接收器
			initview();
			initlistener();
		}
		/**
		 * On the offline path, pay, delete and select-all are disabled and the progress dialog is
		 * stopped here, since no request will post back.
		 */
		private void getNetData(){
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				layout_pay.setEnabled(true);
				shopcar_edit.setEnabled(true);
				img_shopcar_select.setEnabled(true);
				getShopcarlist();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				stopProgressDialog();
				layout_pay.setEnabled(false);
				shopcar_edit.setEnabled(false);
				img_shopcar_select.setEnabled(false);
			}
	}
	/**
	 * The request runs on a pool thread; the list only reaches the fields and views through
	 * handler case 12 on the main thread.
	 */
	private void getShopcarlist(){
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				pram.put("member_id", uid);
				String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.getCartList_url)), pram);
				Message msg=Message.obtain();
				// A failed request or parse sends the list already held.
				msg.obj=list;
				if (res != null && !"".equals(res)) {
					try {
						msg.obj = JsonUtils.analyCartsList(res);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				msg.what=12;
				handler.sendMessage(msg);
			}
		});
		
		
	}
	
	/**
	 * The result is written to the delCallback field as well as msg.obj; handler case 14 reads the
	 * field.
	 */
	private void deleteCart(){
		manager.addTask(new Runnable() {
			@Override
			public void run() {
				HttpUtil httpUtil =new HttpUtil();
				Map<String, String> pram =new HashMap<String, String>();
				try {
					pram.put("member_id", uid);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				pram.put("id", delstr.toString());
				String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.deleteCart_url)), pram);
				// Cleared first so an empty or failed response leaves null, which case 14 reports
				// as failure.
				delCallback=null;
				if(res!=null){
					if(!"".equals(res)){
						try {
							delCallback=JsonUtils.analyCheck(res, "cart");
						} catch (JSONException e) { 
							e.printStackTrace();
						}
					}
				}
				Message msg = Message.obtain();
				msg.obj = delCallback;
				msg.what = 14;
				handler.sendMessage(msg);
			}
		});
		
	}
		
		
	
	/*
	 * 重新计算整个购物车的总额
	 */
	private void showTotalPrice(){ 
		// Local shadows the totalPrice field; only count carries the result out.
		Double totalPrice =0.0;
		for (int i = 0; i < Constant.cacheOrderlist.size(); i++) {
			// Shops with an empty total are skipped; totals "12.5" and "7.5" give 20.0, shown
			// through subTwoNum.
			if(!"".equals(Constant.cacheOrderlist.get(i).getTotalPrice())){
				Double price = Double.parseDouble(Constant.cacheOrderlist.get(i).getTotalPrice());
				totalPrice += price;
			}
		}
		shopcar_totalprice.setText(""+subTwoNum(totalPrice));
		count = totalPrice;
	}
	
	// 注册广播接收器
		public void registerBoradcastReceiver(){
			IntentFilter myIntentFilter = new IntentFilter();
		    myIntentFilter.addAction("tuoniumall.shopcar_update");
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
		
		/**
		 * Created on the main thread during field setup, so handleMessage runs there and can touch
		 * views.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 12:
					list =(ArrayList<OrderBean>) msg.obj;
					if (list!=null && list.size()!=0) {
						if (list != null && list.size() > 0) {
							show_noData.setVisibility(View.GONE);
							layout_pay.setEnabled(true);
							shopcar_edit.setEnabled(true);
							img_shopcar_select.setEnabled(true);
							adapter=new ShopcarAdapter(MyShopCarBackUpActivity.this, list,"3");
							myShopcar_lv_id.setAdapter(adapter);
							// The shown list and Constant.cacheOrderlist become the same object,
							// so selections made through the adapter are what pay, delete and
							// showTotalPrice see.
							Constant.cacheOrderlist=list;
						}
					} else {
						// A null or empty result clears the rows with an empty adapter and
						// disables pay, delete and select-all.
						adapter = new ShopcarAdapter(MyShopCarBackUpActivity.this,new ArrayList<OrderBean>(),"3");
						myShopcar_lv_id.setAdapter(adapter);
						layout_pay.setEnabled(false);
						shopcar_edit.setEnabled(false);
						img_shopcar_select.setEnabled(false);
						show_noData.setVisibility(View.VISIBLE);
					}
					stopProgressDialog();
					break;
				case 0:
					// Sent by an offline refresh, so the progress dialog stays up 500 ms before
					// closing; the task cancels its own timer so the timer thread ends.
					final Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						
						@Override
						public void run() {
							timer.cancel();
							stopProgressDialog();
						}
					};
					timer.schedule(task, 500);
					break;
				case 13:
					if("1".equals(callback)){
						showToast(getString(R.string.do_succeed));
					}else if ("2".equals(callback)){
						showToast(getString(R.string.do_fial));
					}else{
						showToast(getString(R.string.do_fial));
					}
					break;
			case 14:
					// "1" means success: the total is zeroed and the cart reloaded, which rebuilds
					// the list without the deleted items.
					if("1".equals(delCallback)){
					   count =0.0;
					   shopcar_totalprice.setText(""+ subTwoNum(count));
					   showToast(getString(R.string.do_succeed));
					   if (isNetworkConnected(getApplicationContext())) {
						   getShopcarlist();
						} else {
							showToast(getString(R.string.net_work_not_use));
							stopProgressDialog();
						}
					}else if ("2".equals(delCallback)){
						showToast(getString(R.string.do_fial));
					}else{
						showToast(getString(R.string.do_fial));
					}
				break;
				}
			}
		};
		
		String callback;
		String delCallback;//删除 回调
		
	private void initlistener(){
		back_img_id.setOnClickListener(this);
		shopcar_edit.setOnClickListener(this);
		layout_pay.setOnClickListener(this);
		img_shopcar_select.setOnClickListener(this);
		update_data.setOnClickListener(this);
	}
	private void initview(){
		back_img_id.setVisibility(View.VISIBLE);
		page_title.getPaint().setFakeBoldText(true);
		page_title.setVisibility(View.VISIBLE);
		shopcar_edit.setVisibility(View.VISIBLE);
		shopcar_edit.setImageResource(R.drawable.delete_shop_btn);
		page_title.setText(R.string.my_shop_car);
	}
	private void findViewById(){
		myShopcar_lv_id=(ListView) findViewById(R.id.myShopcar_lv_id);
		img_shopcar_select=(ImageView) findViewById(R.id.img_shopcar_select);
		back_img_id=(LinearLayout) findViewById(R.id.back_img_id);
		page_title=(TextView) findViewById(R.id.page_title);
		shopcar_edit=(ImageView) findViewById(R.id.search_img_id);
		shopcar_totalprice =(TextView) findViewById(R.id.shopcar_totalprice);
		layout_pay =(LinearLayout) findViewById(R.id.layout_pay);
		// Read from saved user info and sent as member_id in every request.
		uid =SharePerfenceUtil.getUserInfos(getApplicationContext()).getId();
		show_noData=(RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork =(RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data=(TextView) findViewById(R.id.update_data);
		// Set true here and false in onStop.
		flag=true;
		isAllSelect =false;
	}
	@Override
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.back_img_id:
			finish();
			break;
		// setDelJs runs first so delstr matches the current selection; an empty string means
		// nothing is selected and no dialog opens.
		case R.id.search_img_id:// 删除
			setDelJs();
			if(delstr.equals("")){
				showToast(getString(R.string.select_goods_delete));
				return;
			}
			loginAlertDialog();
			break;
		case R.id.update_data://刷新
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				layout_pay.setEnabled(true);
				shopcar_edit.setEnabled(true);
				img_shopcar_select.setEnabled(true);
				getShopcarlist();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				layout_pay.setEnabled(false);
				shopcar_edit.setEnabled(false);
				img_shopcar_select.setEnabled(false);
				// Uses the delayed close of case 0 instead of stopping the dialog at once.
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.layout_pay://去购买
			try {
				// checkListSize sets isOnsale false and downname for a selected item in state "2";
				// only the receiver sets isOnsale back to true.
				checkListSize();
				if(!isOnsale){
					showToast(downname+"\n该商品已经下架，请删除");
					return;
				}
				if(!isSelect){
					showToast(getString(R.string.select_goods_pay));
					return;	
				}
				// setOrderList removes unselected items from the shared list, so it runs only
				// after both checks pass; count is sent as the total.
				setOrderList();
				it.putExtra("totalPrice", count);
				it.putExtra("fromCart", "1");
				it.putExtra("claim", claim);
				it.setClass(this, SubmitOrderActivity.class);
				startActivityForResult(it, 101);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.img_shopcar_select:// 全选 or 取消
			// Mode "1" with showTotalPrice sets count to the sum of all shop totals; mode "2"
			// zeroes it.
			isAllSelect =!isAllSelect;
			if (isAllSelect) {
				img_shopcar_select.setImageResource(R.drawable.circle2_cart);
				adapter= new ShopcarAdapter(this, Constant.cacheOrderlist,"1");
				myShopcar_lv_id.setAdapter(adapter);
				showTotalPrice();
			} else {
				img_shopcar_select.setImageResource(R.drawable.circle1_cart);
				adapter=new ShopcarAdapter(this, Constant.cacheOrderlist,"2");
				myShopcar_lv_id.setAdapter(adapter);
				count=0.0;
				shopcar_totalprice.setText(""+subTwoNum(count));
			}
			break;
		}
	}
	
		
	   /**
	    * Custom confirm dialog; its sure button calls deleteCart with the current delstr, and
	    * touches outside do not dismiss it.
	    */
	   public void delDialog(){ 
		// 自定义的dialog 样式
		View view = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.del_dialog, null);
		final Dialog dialog =new Dialog(this, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout layout_cancl = (LinearLayout) view.findViewById(R.id.layout_cancl);
		LinearLayout layout_sure = (LinearLayout) view.findViewById(R.id.layout_sure);
		TextView show_hint =(TextView) view.findViewById(R.id.show_hint);
		show_hint.setText(getString(R.string.dia_order));
		dialog.setContentView(view);
		layout_cancl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		layout_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteCart();
			  dialog.cancel();
			}
		});
		 
		dialog.show();
	}
	@Override
	public void loginAlertDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.dia_goods));
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
								    deleteCart();
									dialog.dismiss();
								}
							});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialog.dismiss();
								}
							});
			builder.create().show();
	}
	
	/**
	 * Type "1" refreshes the list; "2" adds the money extra to count and refreshes; "3" sets the
	 * select-all icon and both static flags from "state".
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("tuoniumall.shopcar_update")) {
				String type = intent.getStringExtra("type");//广播 类型
				if ("1".equals(type)) {//刷新列表
					isOnsale =true;
					adapter = new ShopcarAdapter(MyShopCarBackUpActivity.this,Constant.cacheOrderlist,"3");
					myShopcar_lv_id.setAdapter(adapter);
				} else if("2".equals(type)){ //累加金额并刷新列表
					// With count 10.0 and money 2.5 the total shows 12.5; a missing extra adds
					// 0.0.
					Double tempprice = intent.getDoubleExtra("money", 0.0);
					count =count+tempprice;
					shopcar_totalprice.setText(""+subTwoNum(count));
					isOnsale =true;
					adapter=new ShopcarAdapter(MyShopCarBackUpActivity.this,Constant.cacheOrderlist,"3");
					myShopcar_lv_id.setAdapter(adapter);
				} else if ("3".equals(type)) {
					isOnsale =true;
					// This local shadows the static flag field.
					boolean flag=intent.getBooleanExtra("state", false);
					if (flag) {
						img_shopcar_select.setImageResource(R.drawable.circle2_cart);
						isAllSelect =true;
						isSelect = true;
					} else {
						img_shopcar_select.setImageResource(R.drawable.circle1_cart);
						isAllSelect =false;
						isSelect = false;
					}
				}
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		manager = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		flag = false;
	}
	
	/**
	 * Selected items stay; each unselected item is removed and its price times count is subtracted
	 * from its shop's total, and a shop whose item list empties is removed too. Shop total "30"
	 * with an unselected item of price "5", count "2" becomes "20.0". Removing through the
	 * iterators avoids a ConcurrentModificationException.
	 */
	public void setOrderList(){
		claim="2";
		if(Constant.cacheOrderlist.size()>0){
			for (Iterator<OrderBean> iterator = Constant.cacheOrderlist.iterator(); iterator.hasNext();) {
				OrderBean order = iterator.next();
				List<OrderBean> list = order.getOrderList();
				for (Iterator<OrderBean> iterator2 =list.iterator(); iterator2.hasNext();) {
					OrderBean order2 = iterator2.next();
					if(order2!=null && order2.getIsselect()){
						if(order2.getNature()!=null && "1".equals(order2.getNature())){ //有一个选中商品的nature是1，claim就是1
							claim="1";
						}
					}else{
						// Both strings must be non-empty before they are parsed; otherwise the
						// item is removed without changing the shop total.
						boolean ispriceNull ="".equals(order2.getPrice());
						boolean tuanisNull = "".equals(order2.getCount());
						if(!ispriceNull & !tuanisNull){
							order.setTotalPrice((Double.parseDouble(order.getTotalPrice()) - (Double.parseDouble(order2.getPrice())*Integer.parseInt(order2.getCount())))+"");
						}
						iterator2.remove();
						if(list!=null && list.size()<1){
							iterator.remove();
						}
					}
				}
			}
		}
	}
	
	boolean isOnsale=true;
	String downname="";
	/**
	 * break leaves only the inner loop, so later shops are still scanned and a later off-sale item
	 * overwrites downname. The first off-sale selected item in a shop always ends that shop's
	 * loop, either through the isSelect break or the isOnsale check below.
	 */
	private void checkListSize(){
		for (int i = 0; i < Constant.cacheOrderlist.size(); i++) {
			for (int j = 0; j < Constant.cacheOrderlist.get(i).getOrderList().size(); j++) {
					if(Constant.cacheOrderlist.get(i).getOrderList().get(j).getIsselect()){
						if(Constant.cacheOrderlist.get(i).getOrderList().get(j).getState().equals("2")){
							isOnsale = false;
							downname = Constant.cacheOrderlist.get(i).getOrderList().get(j).getGoodsName();
							if(isSelect){
							   break;
							}
						}
					    isSelect = true;
					    if(!isOnsale){
					    	break;
					    }
					}   
			}
		}
	}
	
		
	/**
	 * Selected ids 7 and 9 build "7,9," and the trailing comma is cut to "7,9"; with no selection
	 * delstr stays empty.
	 */
	public void setDelJs(){
		delstr="";
		StringBuilder sb = new StringBuilder();
    
    for(int i=0;i<Constant.cacheOrderlist.size();i++){
    	for(int j=0;j<Constant.cacheOrderlist.get(i).getOrderList().size();j++){
    		if(Constant.cacheOrderlist.get(i).getOrderList().get(j).getIsselect()){
    			sb.append(Constant.cacheOrderlist.get(i).getOrderList().get(j).getId()+",");
    		}
    	}
    }
    delstr=sb.toString();
    if(delstr!=null && delstr.length()>0){
    delstr=delstr.substring(0, delstr.length()-1);
    }
    }
	
	/**
	 * Runs on first show and whenever the screen returns, for example from SubmitOrderActivity;
	 * the cart is reloaded and select-all and the total are cleared.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		getNetData();
		img_shopcar_select.setImageResource(R.drawable.circle1_cart);//选中的全选 去掉
		isAllSelect =false;
		count=0.0;//车中钱数
		shopcar_totalprice.setText(""+subTwoNum(count));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
	
	}
}
