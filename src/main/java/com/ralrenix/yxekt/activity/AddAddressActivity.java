/*
 * Collects a new delivery address and posts it to the server. The user types name, phone, details
 * and postcode, and picks a city from CityPopWindow. The picker reports back through the shared
 * Handler with message 900. cheakInfo validates the fields and calls commit, which runs the HTTP
 * post on the ThreadPoolManager pool and reports the parsed BasicBean with message 11. The
 * canclick flag blocks another submission until that reply arrives.
 */
package com.ralrenix.yxekt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.CityPopWindow;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收货地址添加
 */
public class AddAddressActivity extends StsActivity implements View.OnClickListener{
	LinearLayout back_LinearLayout;
	TextView title_TextView;
	//收货人姓名输入框
	EditText add_address_name;
	//收货人电话输入框
	EditText add_address_tel;
	//邮编
	EditText add_address_zip;
	//具体地址
	EditText add_address_info;
	//市区
	TextView add_address_areaTextView;
	//添加完成按钮
	TextView add_commit;
	//收货人姓名
	String name="";
	//邮编
	String zip="";
	//收货人电话
	String tel="";
	//地址具体信息
	String info="";
	//市区
	String area="";
	//线程池
	ThreadPoolManager manager;
	//返回实体类
	BasicBean basicBean;
	//是否可以点击
	boolean canclick=true;

	/**
	 * Runs on the main thread and is where every result reaches the UI. Message 11 is the server
	 * reply and message 900 is the city picker's choice.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 11) {
				canclick=true;
				// Result code "000" counts as success and closes the screen. Otherwise the server
				// message is shown, or a generic failure text if there is none.
				if (basicBean != null && basicBean.getResult() != null && basicBean.getResult().equals("000")) {
					showToast(getString(R.string.do_succeed));
					finish();
				} else if (basicBean != null && basicBean.getMsg() != null) {
					showToast(basicBean.getMsg());
				} else {
					showToast(getString(R.string.do_fial));
				}
				stopProgressDialog();
			}else if(msg.what == 900){
				if(msg.obj != null){
					String address = (String) msg.obj;
					// The picker sends "area,zip". For example, "A,100000" sets area "A" and zip
					// "100000". A string with no comma, or one starting with a comma (index 0), is
					// ignored.
					if(address.indexOf(",")>0){
						String[] str = address.split(",");
						area=str[0];
						if(str.length>1){
							zip=str[1];
						}
						add_address_areaTextView.setText(area);
						add_address_zip.setText(zip);
					}
					
				}
			}
		}
	};
	//是添加还是修改地址
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pool must be set before any click can reach commit, which queues work on it.
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.add_address);
		findViewById();
		getIntentData();
		initview();
		initlistener();
	}

	private void initlistener() {
		add_address_areaTextView.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
		add_commit.setOnClickListener(this);
		revampSoftKeyboardButton();
	}

	private void getIntentData() {
		Intent in = getIntent();
		if(in.hasExtra("type")){
			type=in.getExtras().getString("type");
		}
	}

	private void initview() {
		//显示返回箭头和标题
		back_LinearLayout.setVisibility(View.VISIBLE);
		title_TextView.setVisibility(View.VISIBLE);

	}

	private void findViewById() {
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		add_commit = (TextView) findViewById(R.id.add_commit);
		add_address_name = (EditText) findViewById(R.id.add_address_name);
		add_address_tel = (EditText) findViewById(R.id.add_address_tel);
		add_address_zip = (EditText) findViewById(R.id.add_address_zip);
		add_address_info = (EditText) findViewById(R.id.add_address_info);
		add_address_areaTextView = (TextView) findViewById(R.id.add_address_areaTextView);
		// Prefills the phone field from the stored user profile. A null or empty phone leaves the
		// field blank.
		String utel = SharePerfenceUtil.getUserInfos(getApplicationContext()).getPhone();
		if (!"".equals(utel) && utel != null) {
			add_address_tel.setText(utel + "");
		} else {
			add_address_tel.setText("");
		}
		title_TextView.setText(getString(R.string.address_title_1));
	}
	
	/**
	 * 页面销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queued task holds the handler, not the pool, so a request already running still
		// posts its reply.
		manager=null;
	}

	/**
	 * 添加地址方法
	 */
	private void commit() {
		if (!isNetworkConnected(this)) {
			showToast(getString(R.string.net_work_not_use));
		} else {
			// Cleared before the task is queued and set back only when message 11 is handled, so
			// repeated taps do nothing meanwhile.
			canclick=false;
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					Map<String, String> pram = new HashMap<String, String>();
					try {
						// If reading the user id throws, the post goes ahead without a uid entry.
						pram.put("uid", SharePerfenceUtil.getUserInfos(getApplicationContext()).getId());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					pram.put("area", area);
					pram.put("contact", name);
					pram.put("address", info);
					pram.put("zip", zip);
					pram.put("phone", tel);
					String res = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_addAddress)), pram);
					// A null or empty response leaves basicBean as it was. On a first attempt that
					// is null, so the handler shows the generic failure text.
					if (res != null) {
						try {
							if (!"".equals(res)) {
								basicBean = JsonUtils.analyBasicResult(res);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Message 11 is sent whether or not parsing succeeded, which is what restores
					// canclick.
					Message msg = Message.obtain();
					msg.what = 11;
					handler.sendMessage(msg);
				}
			});
		}
	}

	public void cheakInfo() {
		// Taps that arrive while a post is in flight are silently ignored.
		if (canclick) {
			//判断所有空间是否都有值
			name = add_address_name.getText().toString().trim();
			tel = add_address_tel.getText().toString().trim();
			info = add_address_info.getText().toString().trim();
			// The area is read back from the label, so it holds whatever the picker last set.
			area = add_address_areaTextView.getText().toString().trim();
			zip = add_address_zip.getText().toString().trim();
			//如果名称电话地址信息有一个为空就提示不能为空
			if("".equals(name)||"".equals(area)||"".equals(tel)||"".equals(info)|| "".equals(zip)){
				showToast(getString(R.string.add_address_not_null));
			}else{
			//电话不能输入非手机号										
				Pattern p = Pattern.compile("^[1][3458]\\d{9}$");
				Matcher matcher = p.matcher(tel);
				if (matcher.find()) {
					commit();
				}else{
					showToast("请输入正确的手机号码");
				}
			}
		}
	}

	private void revampSoftKeyboardButton() {
		add_address_info.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter in the detail field hides the keyboard and submits. Returning false still
				// lets the field handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					colseKey();
					cheakInfo();
				}
				return false;
			}
		});
	}
	
	/**
	 * 页面暂停
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen is paused, for example when the city picker or
		// another screen appears.
		colseKey();
	}
	
	/**
	 * 隐藏键盘
	 */
	private void colseKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(add_address_info.getWindowToken(),  
		InputMethodManager.RESULT_UNCHANGED_SHOWN); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LinearLayout:
			finish();
			break;
		case R.id.add_address_areaTextView:
			// The picker is given this activity's handler and answers with message 900.
			CityPopWindow cityPopWindow = new CityPopWindow(AddAddressActivity.this, handler);
			cityPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			break;
		case R.id.add_commit:
			cheakInfo();
			break;
		default:
			break;
		}
	}
	
}
