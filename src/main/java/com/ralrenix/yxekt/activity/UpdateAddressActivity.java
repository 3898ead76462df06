/*
 * Lets the user edit a saved address. The form is filled from Intent extras. cheakInfo copies the
 * trimmed form into the fields, checks them and calls commit, which posts them on a
 * ThreadPoolManager worker. Message 11 then reports the result on the main thread and finishes the
 * screen when the code is "000". The area is picked with CityPopWindow, which is given handler and
 * replies with message 900 carrying an "area,zip" string.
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

public class UpdateAddressActivity extends StsActivity implements
		View.OnClickListener {
	LinearLayout back_LinearLayout;
	TextView title_TextView, add_commit;
	String type;
	/**
	 * Form values, starting as "" so a missing extra leaves its field blank; cheakInfo overwrites
	 * them from the views before commit reads them on the worker thread.
	 */
	String name = "", zip = "", tel = "", info = "", area = "", id = "";
	TextView add_address_areaTextView;
	EditText add_address_name, add_address_zip, add_address_tel,
			add_address_info;
	ThreadPoolManager manager;
	BasicBean basicBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = ThreadPoolManager.getInstance();
		setContentView(R.layout.add_address);
		// The order matters: the extras must be read and the views found before showAddress fills
		// the views, and initview and initlistener also need the found views.
		getIntentData();
		findViewById();
		showAddress();
		initview();
		initlistener();
	}

	private void initlistener() {
		back_LinearLayout.setOnClickListener(this);
		add_commit.setOnClickListener(this);
		add_address_areaTextView.setOnClickListener(this);
		revampSoftKeyboardButton();
	}

	private void getIntentData() {
		Intent in = getIntent();
		if (in.hasExtra("name")) {
			name = in.getStringExtra("name");
		}
		if (in.hasExtra("tel")) {
			tel = getIntent().getStringExtra("tel");
		}
		if (in.hasExtra("area")) {
			area = getIntent().getStringExtra("area");
		}
		if (in.hasExtra("info")) {
			info = getIntent().getStringExtra("info");
		}
		if (in.hasExtra("id")) {
			id = getIntent().getStringExtra("id");
		}
		if (in.hasExtra("zip")) {
			zip = getIntent().getStringExtra("zip");
		}
	}

	private void initview() {
		back_LinearLayout.setVisibility(View.VISIBLE);
		title_TextView.setVisibility(View.VISIBLE);
	}

	private void showAddress() {
		add_address_name.setText(name);
		add_address_tel.setText(tel);
		add_address_info.setText(info);
		add_address_areaTextView.setText(area);
		add_address_zip.setText(zip);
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
		// The stored user phone is put in the phone field here, but showAddress runs afterwards
		// and sets that field again from the tel extra, or to "" when there is none.
		String utel = SharePerfenceUtil.getUserInfos(
				getApplicationContext()).getPhone();
		if (!"".equals(utel) && utel != null) {
			add_address_tel.setText(utel + "");
		} else {
			add_address_tel.setText("");
		}
		title_TextView.setText(getString(R.string.address_update_title));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager = null;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 11) {// 修改信息 以及修改信息内容
				// Success needs result code "000"; otherwise the server's message is shown when
				// there is one, and the generic failure text when basicBean or its message is
				// null.
				if (basicBean != null && basicBean.getResult() != null && basicBean.getResult().equals("000")) {
					showToast(getString(R.string.do_succeed));
					if ("1".equals(type)) {
						startActivity(new Intent(
								getApplicationContext(),
								MyAddressActivity.class));
					} else if ("2".equals(type)) {
						startActivity(new Intent(
								getApplicationContext(),
								MyAddressActivity.class));
					}
					finish();
				} else if(basicBean != null && basicBean.getMsg() != null){
					showToast(basicBean.getMsg());
				} else {
					showToast(getString(R.string.do_fial));
				}
				// The progress dialog is stopped in every branch of message 11.
				stopProgressDialog();
			} else if (msg.what == 900) {
				if (msg.obj != null) {
					String address = (String) msg.obj;
					// Only used when a comma appears after the first character, e.g. "Area,123456"
					// sets area "Area" and zip "123456"; a string with no comma, or one starting
					// with a comma, changes nothing.
					if (address.indexOf(",") > 0) {
						String[] result = address.split(",");
						area = result[0];
						if (result.length > 1)
							zip = result[1];
						add_address_areaTextView.setText(area);
						add_address_zip.setText(zip);
					}
				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the screen leaves the foreground.
		colseKey();
	}

	private void revampSoftKeyboardButton() {
		add_address_info.setOnKeyListener(new android.view.View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Reacting only to ACTION_DOWN makes one Enter press submit once, and
						// returning false still lets the field handle the key.
						if (keyCode == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN) {
							colseKey();
							cheakInfo();
						}
						return false;
					}
				});
	}

	private void colseKey() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(add_address_info.getWindowToken(), 0);
	}

	/**
	 * Sends the values captured by cheakInfo. basicBean is written on the worker thread and read
	 * on the main thread when message 11 arrives. If the response is null or empty, basicBean is
	 * left null.
	 */
	private void commit() {
		manager.addTask(new Runnable() {

			@Override
			public void run() {
				HttpUtil httpUtil = new HttpUtil();
				Map<String, String> pram = new HashMap<String, String>();
				pram.put("uid", SharePerfenceUtil.getUserInfos(
						getApplicationContext()).getId());
				pram.put("area", area);
				pram.put("contact", name);
				pram.put("address", info);
				pram.put("phone", tel);
				pram.put("zip", zip);
				pram.put("addressid", id);
				String res = httpUtil.doPost(getString(R.string.ip)
						+ getString(R.string.url_updateAddress), pram);
				basicBean = null;
				if (res != null) {
					try {
						if (!"".equals(res)) {
							basicBean = JsonUtils.analyBasicResult(res);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Message 11 is sent whether the request succeeded or not, so the handler always
				// shows a result.
				Message msg = Message.obtain();
				msg.what = 11;
				handler.sendMessage(msg);
			}
		});
	}

	public void cheakInfo() {
		name = add_address_name.getText().toString().trim();
		tel = add_address_tel.getText().toString().trim();
		info = add_address_info.getText().toString().trim();
		area = add_address_areaTextView.getText().toString().trim();
		zip = add_address_zip.getText().toString().trim();
		// All five values must be non-empty after trimming before the phone number is checked.
		if (!"".equals(name) && !"".equals(area) && !"".equals(tel)
				&& !"".equals(info) && !"".equals(zip)) {
			// The pattern is anchored at both ends, so find() matches only an 11-digit number
			// starting with 1 and then 3, 4, 5 or 8: "13812345678" passes and "12812345678" fails.
			Pattern p = Pattern.compile("^[1][3458]\\d{9}$"); // 判断手机号码是否正确
			Matcher m = p.matcher(tel);
			if (m.find()) {
				commit();
			} else {
				showToast("请输入正确的手机号码");
			}
		} else {
			showToast(getString(R.string.add_address_not_null));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LinearLayout:
			finish();
			break;
		case R.id.add_commit:
			cheakInfo();
			break;
		case R.id.add_address_areaTextView:
			// The popup gets handler and sends its choice back as message 900, which fills the
			// area and zip fields.
			CityPopWindow cityPopWindow = new CityPopWindow(this, handler);
			cityPopWindow.showAtLocation(this.getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}

	}
}
