/*
 * Shows one card loan's details, chosen by the "loanid" intent extra, and lets the user pick a
 * term, type an amount and submit an application. The detail fetch and the submission both run on
 * the shared thread pool and report back through handler. Message 100 fills the views from
 * cardLoanBean, message 200 shows the submission outcome from basicBean, and message 0 closes the
 * progress dialog after a delay. Worker threads write those bean fields, and the handler reads
 * them only after the matching message arrives.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.beans.BasicBean;
import com.ralrenix.yxekt.beans.CardLoanBean;
import com.ralrenix.yxekt.constant.Constant;
import com.ralrenix.yxekt.utils.HttpUtil;
import com.ralrenix.yxekt.utils.JsonUtils;
import com.ralrenix.yxekt.utils.MoneyUtil;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;
import com.ralrenix.yxekt.utils.ThreadPoolManager;
import com.ralrenix.yxekt.view.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CardLoanDetailActivity extends StsActivity implements View.OnClickListener {
	RelativeLayout show_noData, show_noNetwork;
	TextView update_data, title_TextView;
	LinearLayout llay_version_id;
	LinearLayout back_LinearLayout;
	ThreadPoolManager manager;
	private ImageView loandetail_ImageView;
	private TextView yuyue_lilv_TextView, yuyue_jiekuan_TextView,moneybig_TextView,yuyue_submitTextView,loandetail_title_TextView,cardinfo_TextView;
	private EditText recharge_moneyEditText;
	RelativeLayout loan_qixian_RelativeLayout;

	CardLoanBean cardLoanBean;
	/**
	 * Read from the intent in onCreate and stays null when the extra is missing.
	 */
	String loanid;
	BasicBean basicBean;
	/**
	 * Term labels built from cardLoanBean's term list on the first tap of the term row, then
	 * reused by chooseQiXian.
	 */
	String[] typearr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loandetail);
		manager = ThreadPoolManager.getInstance();
		Intent in = getIntent();
		if (in.hasExtra("loanid")) {
			loanid = in.getStringExtra("loanid");
		}
		initView();
		if (isNetworkConnected(getApplicationContext())) {
			startProgressDialog();
			getCardNetData();
			show_noNetwork.setVisibility(View.GONE);
		} else {
			show_noNetwork.setVisibility(View.VISIBLE);
			stopProgressDialog();
		}
	}

	/**
	 * Posts loanid and the stored user's id to the detail endpoint. If reading the user info
	 * throws, the request goes out without uid. Message 100 follows in every case, so the dialog
	 * is always stopped. cardLoanBean keeps its earlier value when the response is empty or
	 * parsing throws.
	 */
	private void getCardNetData() {

		if (manager != null) {
			manager.addTask(new Runnable() {

				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					HashMap<String, String> pram = new HashMap<String, String>();
					pram.put("loanid", loanid);
					try {
						pram.put("uid",
								SharePerfenceUtil.getUserInfos(
										CardLoanDetailActivity.this).getId());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						String result = httpUtil
								.doPost(getString(R.string.ip)
										.concat(getString(R.string.url_getloandetail)),
										pram);
						if (null != result && !result.equals("")) {
							cardLoanBean = JsonUtils
									.analyLoanDetailInfo(result);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(100);
				}
			});
			
		}
	}

	private void initView() {
		show_noData = (RelativeLayout) findViewById(R.id.show_noData);
		show_noNetwork = (RelativeLayout) findViewById(R.id.show_noNetwork);
		update_data = (TextView) findViewById(R.id.update_data);
		title_TextView = (TextView) findViewById(R.id.title_TextView);
		llay_version_id = (LinearLayout) findViewById(R.id.llay_version_id);
		back_LinearLayout = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_TextView.setText(getString(R.string.str_ggtitle));

		loandetail_ImageView = (ImageView) findViewById(R.id.loandetail_ImageView);
		yuyue_submitTextView = (TextView) findViewById(R.id.yuyue_submitTextView);
		loandetail_title_TextView = (TextView) findViewById(R.id.loandetail_title_TextView);
		yuyue_lilv_TextView = (TextView) findViewById(R.id.yuyue_lilv_TextView);
		yuyue_jiekuan_TextView = (TextView) findViewById(R.id.yuyue_jiekuan_TextView);
		moneybig_TextView = (TextView) findViewById(R.id.moneybig_TextView);
		cardinfo_TextView = (TextView) findViewById(R.id.cardinfo_TextView);
		recharge_moneyEditText = (EditText) findViewById(R.id.recharge_moneyEditText);
		loan_qixian_RelativeLayout = (RelativeLayout) findViewById(R.id.loan_qixian_RelativeLayout);
		title_TextView.setVisibility(View.VISIBLE);
		setEvent();
	}

	private void setEvent() {
		update_data.setOnClickListener(this);
		back_LinearLayout.setOnClickListener(this);
		loan_qixian_RelativeLayout.setOnClickListener(this);
		yuyue_submitTextView.setOnClickListener(this);
		recharge_moneyEditText.addTextChangedListener(editCardNoTextWatcherListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With manager cleared, getCardNetData and submitLoanData queue nothing after the screen
		// is gone.
		manager = null;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.update_data:
			startProgressDialog();
			if (isNetworkConnected(getApplicationContext())) {
				show_noNetwork.setVisibility(View.GONE);
				getCardNetData();
			} else {
				show_noNetwork.setVisibility(View.VISIBLE);
				// The dialog was opened above, so offline it is closed by message 0 after 500 ms.
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.back_LinearLayout:
			this.finish();
			break;
		case R.id.yuyue_submitTextView:
			if(isNetworkConnected(CardLoanDetailActivity.this)){
				startProgressDialog();
				submitLoanData();
			}else{
				showToast(getString(R.string.net_work_not_use));
			}
			// finish() runs on both branches, so the screen closes as soon as the submission is
			// queued or refused. The toast from message 200 arrives afterwards.
			this.finish();
			break;
		case R.id.loan_qixian_RelativeLayout:
			if (cardLoanBean != null && cardLoanBean.getQixian()!= null && cardLoanBean.getQixian().size() > 0) {
				// Terms are converted only once. Later taps reuse typearr even after a reload has
				// replaced cardLoanBean.
				if(typearr == null){
					try{
						typearr = (String[])cardLoanBean.getQixian().toArray(new String[0]);
					}catch(Exception e){
						e.printStackTrace();
					}
					
				}
				chooseQiXian();
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Chooses the submission toast: success on result "000", otherwise the server's msg, otherwise
	 * a generic failure text. The failure text also covers a request that produced no parsed
	 * response.
	 */
	protected void handleMsg() {
		if(basicBean != null && basicBean.getResult()!=null && basicBean.getResult().equals("000")){
			showToast(getString(R.string.str_do_success));
		}else if(basicBean != null && basicBean.getMsg() != null){
			showToast(basicBean.getMsg());
		}else{
			showToast(getString(R.string.str_do_fail));
		}
		
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				stopProgressDialog();
				showView();
				break;
			case 200:
				handleMsg();
				break;
			case 0:
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						stopProgressDialog();
						timer.cancel();
					}
				}, 500);
				break;
				
			default:
				break;
			}

		}
	};

	/**
	 * Adds one sheet item per term. The click handler reads typearr[which - 1], treating which as
	 * counting from 1, so tapping the first item gives which 1 and typearr[0]. The chosen label
	 * goes into cardinfo_TextView, which submitLoanData later sends as qixian.
	 */
	private void chooseQiXian() {
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder()
				.setTitle(getString(R.string.str_chooseloanwqixian))
				.setCancelable(false).setCanceledOnTouchOutside(false);
		if (typearr != null) {
			for (int i = 0; i < typearr.length; i++) {
				dialog.addSheetItem(typearr[i],
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								cardinfo_TextView.setText(typearr[which - 1]);
							}
						});
			}
		}
		dialog.show();
	}
	
	/**
	 * Sends loanid, the chosen term text, the user id and the amount to the submit endpoint, then
	 * always posts message 200.
	 */
	private void submitLoanData() {
		if(manager != null){
			manager.addTask(new Runnable() {
				@Override
				public void run() {
					HttpUtil httpUtil = new HttpUtil();
					HashMap<String, String> pram = new HashMap<String, String>();
					pram.put("loanid", loanid);
					pram.put("qixian", cardinfo_TextView.getText().toString());

					try {
						pram.put("uid", SharePerfenceUtil.getUserInfos(CardLoanDetailActivity.this).getId());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try {
						// The amount is parsed as a double, multiplied by 100 and sent in the
						// Double's string form, so input 25 gives "2500.0". An empty or
						// non-numeric field throws here, before doPost, so no request is made and
						// handleMsg reports whatever basicBean already held (the failure toast
						// while it is null).
						pram.put("money", ((Double.valueOf(recharge_moneyEditText.getText().toString())) * 100)+"");
						String result = httpUtil.doPost(getString(R.string.ip).concat(getString(R.string.url_submitloan)),pram);
						if (null != result && !result.equals("")) {
							basicBean = JsonUtils.analyBasicResult(result);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(200);
				}
			});
			
		}
	}
	// 借款金额实时监听器
		private TextWatcher editCardNoTextWatcherListener = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					if (s.toString().startsWith("0")) {
						recharge_moneyEditText.setText(s.subSequence(1, s.length()));
						// Places the cursor at the end of the current text.
						recharge_moneyEditText.setSelection(recharge_moneyEditText.getText().length());
					} else if (s.toString().contains(".")) {
						recharge_moneyEditText.setText(s.toString().replace(".", ""));
						recharge_moneyEditText.setSelection(recharge_moneyEditText.getText().length());
					} else {
						moneybig_TextView.setText(MoneyUtil
								.returnResult(s.toString())
								+ getString(R.string.str_yuan));
						moneybig_TextView.setVisibility(View.VISIBLE);
					}
				}else{
					moneybig_TextView.setVisibility(View.GONE);
				}
			}

		};

	/**
	 * Fills the views only when the detail result is "000"; otherwise the layout keeps its
	 * defaults. Each text is skipped when its value is null or the literal string "null".
	 */
	protected void showView() {
		if (cardLoanBean != null && cardLoanBean.getResult()!=null && cardLoanBean.getResult().equals("000")) {
			String imageUrl = cardLoanBean.getIcon();
			if (null != imageUrl && !"".equals(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl,loandetail_ImageView, Constant.optionsoptions);
			} else {
				loandetail_ImageView.setImageResource(R.drawable.no_icon);
			}
			if(cardLoanBean.getName() != null && !"null".equals(cardLoanBean.getName().toString())){
				loandetail_title_TextView.setText(cardLoanBean.getName().toString());
			}
			if(cardLoanBean.getLilv() != null && !"null".equals(cardLoanBean.getLilv().toString())){
				yuyue_lilv_TextView.setText(getString(R.string.str_loan_lilv)+cardLoanBean.getLilv().toString());
			}
			if(cardLoanBean.getRange() != null && !"null".equals(cardLoanBean.getRange().toString())){
				yuyue_jiekuan_TextView.setText(getString(R.string.str_loan_jiekuan)+cardLoanBean.getRange().toString());
			}
			// For a loan already applied for, the submit button gets the background colour, black
			// text and the applied label. Its click listener stays set.
			if(cardLoanBean.isHasApply()){
				yuyue_submitTextView.setBackgroundColor(getResources().getColor(R.color.background_color));
				yuyue_submitTextView.setTextColor(Color.parseColor(getString(R.color.color_black)));
				yuyue_submitTextView.setText(getString(R.string.str_yuyue_hasapply));
			}
		}
	}
}
