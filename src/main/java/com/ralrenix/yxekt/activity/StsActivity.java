/*
 * Base activity that the app's screens extend for shared helpers. It registers each instance with
 * the application object on create and unregisters it on destroy, checks network state, opens and
 * closes one reusable progress dialog, and shows toasts and confirmation dialogs that lead to
 * login, role selection or a given screen. It also runs background requests through the
 * thread-pool singleton, such as deleting a saved goods entry and reporting the outcome to a
 * caller's Handler as message 600. Its class-choice popup broadcasts the chosen type when it
 * closes.
 */
package com.ralrenix.yxekt.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralrenix.dialog.SweetAlertDialog;
import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.application.StsApplication;
import com.ralrenix.yxekt.beans.ClassBeans;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ClassPopWindow;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 基本Activity 控制所有当前打开页面
 *
 */
public class StsActivity extends Activity {

	public StsApplication app;
	String decallback;
	public ProgressDialog dialog;
	ThreadPoolManager manager;
	/**
	 * Time of the last back press that showed the exit toast; 0 until the first one.
	 */
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		app = (StsApplication)getApplication();
		// Paired with unregister in onDestroy.
		app.register(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		app.unregister(this);
	}

	/**
	 * 网络连接是否正常
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when no network is active; otherwise reports whether
		// the active network is available.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key code 3 is KeyEvent.KEYCODE_HOME; the home screen is started and the key is still
		// passed to the base handler.
		case 3:
			backHome();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void backHome(){
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_HOME);
		startActivity(i);
	}

	public Double subTwoNum(Double potiontVal){
		// Builds the BigDecimal from the string form, so the printed decimal digits are rounded
		// half-up to two places: 2.345 becomes "2.345" and then 2.35. A null argument becomes
		// "null", which BigDecimal rejects with NumberFormatException.
		return new BigDecimal(potiontVal+"").setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public void exitSystem() {
		// Two presses within 2000 ms exit: the first shows a toast and records the time, so a
		// press at t=0 followed by one at t=1500 exits, but one at t=2500 only shows the toast
		// again.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.exit_back),
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			app.exitSystem(this);
			finish();
		}
	}

	/**
	 * 验证用户是否登录 返回true：已经登录 false：未登录
	 * @return
	 */
	public boolean validLogin() {
		// A stored user id means logged in; without one the login dialog opens and false is
		// returned.
		if (SharePerfenceUtil.getUserInfos(this).getId() != null) {
			return true;
		} else {
			//提示用户登录
			loginAlertDialog();
			return false;
		}
	}
	
	public boolean validSdkVersion() {
		// True on API 19 (KitKat) and newer.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			return true;
		}
		return false;
	}

	public void startProgressDialog(String tips) {
		// Creates the dialog only when none is held, so a second call reuses it and ignores the
		// new tips text.
		if (dialog == null) {
			dialog = ProgressDialog.show(this, null, tips);
			dialog.setCancelable(true);
		}
		dialog.show();
	}

	public void startProgressDialog() {
		if (dialog == null) {
			dialog = ProgressDialog.show(this, null, getString(R.string.str_loading));
			dialog.setCancelable(true);
		}
		dialog.show();
	}

	public void stopProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes the next start build a new dialog.
			dialog = null;
		}
	}

	public void showToast(String content){
		Toast.makeText(this, content,Toast.LENGTH_LONG).show();
	}

	public boolean isCanTrade() {
		// Always shows a toast and returns false.
		showToast(getString(R.string.str_norightbuy));
		return false;
	}
	public void loginAlertDialog() {
		new SweetAlertDialog(this)
				.setTitleText(getString(R.string.dialog_logointitle))
				.setConfirmText(getString(R.string.dialog_logoinnow))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// 去登录
						Intent it = new Intent(getApplicationContext(), LoginActivity.class);
						// Login is started with type "1".
						it.putExtra("type", "1");
						startActivity(it);
						sweetAlertDialog.dismiss();
					}
				}).show();
	}
	
	public void showSelectRole() {
		
		// Prompts only for a logged-in user with no school stored.
		if(SharePerfenceUtil.getUserInfos(this).getId()!=null && SharePerfenceUtil.getUserInfos(this).getSchool() == null){//需要选择身份跳转
				SweetAlertDialog alertDialog = new SweetAlertDialog(StsActivity.this);
				alertDialog.setConfirmText(getString(R.string.str_go));
				alertDialog.setTitleText(getString(R.string.str_chooseschool));
				alertDialog
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						startActivity(new Intent(StsActivity.this,UserSelectRoleActivity.class));
						sweetAlertDialog.dismiss();
					}
				});
				alertDialog.show();
		}
		
	}

	public <T> void  showTips(String okButton,String tipscontent,final Class<T> objext){
		SweetAlertDialog alertDialog = new SweetAlertDialog(StsActivity.this);
		alertDialog.setConfirmText(okButton);
		alertDialog.setTitleText(tipscontent);
		alertDialog
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				startActivity(new Intent(StsActivity.this,objext));
				sweetAlertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
	
	/**
	 * 获取当前版本名称
	 */
	public String getClientVersion() throws PackageManager.NameNotFoundException{
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packageInfo.versionName;
	}
	
	public <T> void  showLogoutTips(String okButton,String tipscontent,final Class<T> objext){
		SweetAlertDialog alertDialog = new SweetAlertDialog(StsActivity.this);
		alertDialog.setConfirmText(okButton);
		alertDialog.setTitleText(tipscontent);
		alertDialog
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Stored preferences are cleared before the target screen opens.
				SharePerfenceUtil.clearAll(getApplicationContext());
				startActivity(new Intent(StsActivity.this,objext));
				sweetAlertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/***
	 * 删除用户收藏商品
	 * @param type_id
	 * @param type
	 * @param handler
	 */
	public void delcollect(final String type_id,final String type,final Handler handler){
		// With no thread pool, no request runs and the handler gets no message.
		if (manager != null) {
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					// The type argument is sent as id and type_id as type.
					pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId()); // 用户id
					pram.put("id", type); //商品收藏
					pram.put("type", type_id);

					decallback = null;
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.delete_collect_url)), pram);
					if (res != null && !"".equals(res)) {
						try {
							// decallback is cleared before each request, so an empty or
							// unparsable response sends null.
							decallback = JsonUtils.analyCheck(res);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// 发送消息,告知删除结果
					Message.obtain(handler, 600,decallback).sendToTarget();
				}
			});
		}
	}

	public void showClassPop(View v,List<ClassBeans> list,String type,int index){
		// The popup is as wide as the anchor view and drops down directly below it.
		ClassPopWindow morePopWindow = new ClassPopWindow(getApplicationContext(), list,type,index,v.getWidth());
		// 设置外部不可触摸
		morePopWindow.setOutsideTouchable(false);
		// 以哪个控件为基础,在下方显示
		morePopWindow.showAsDropDown(v, 0, 0);
		// 设置外部不可触摸
		morePopWindow.setOutsideTouchable(false);

		morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭时广播所选分类
				Intent it = new Intent();
				it.setAction("com.ralrenix.yxekt.merchant_show");
				it.putExtra("type",type);
				sendBroadcast(it);	

			}
		});

		morePopWindow.update();
	}
}
