/*
 * Life-services menu screen built on StsActivity: it looks up the back row, the title and four
 * service rows, sets the title, and registers this activity as the click listener for all five
 * rows. Only the back row has its own branch in onClick.
 */
package com.ralrenix.yxekt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

public class DLifeActivity extends StsActivity implements View.OnClickListener{
	LinearLayout back_llay_id;
	TextView title_tvid;
	RelativeLayout rlay_jiaz,rlay_yuershao,rlay_yueshao,rlay_zhuanzhi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dshenghuo);
		// Views are looked up first because initLinstener calls setOnClickListener on them and
		// would fail on null fields.
		findViewById();
		initLinstener();
	}

	/**
	 * This no-argument private method overloads Activity's findViewById(int); the calls inside
	 * pass an id, so they go to the framework lookup rather than recursing.
	 */
	private void findViewById(){
		back_llay_id = (LinearLayout)findViewById(R.id.back_LinearLayout);
		title_tvid = (TextView)findViewById(R.id.title_TextView);
		rlay_jiaz = (RelativeLayout)findViewById(R.id.rlay_jiaz);
		rlay_yuershao = (RelativeLayout)findViewById(R.id.rlay_yuershao);
		rlay_yueshao = (RelativeLayout)findViewById(R.id.rlay_yueshao);
		rlay_zhuanzhi = (RelativeLayout)findViewById(R.id.rlay_zhuanzhi);
		back_llay_id.setVisibility(View.VISIBLE);
		title_tvid.setText(getString(R.string.shenghuo_title1));
	}

	private void initLinstener() {
		back_llay_id.setOnClickListener(this);
		rlay_jiaz.setOnClickListener(this);
		rlay_yueshao.setOnClickListener(this);
		rlay_yuershao.setOnClickListener(this);
		rlay_zhuanzhi.setOnClickListener(this);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		// Only the back row has a branch; taps on the four service rows reach default and do
		// nothing here.
		switch (arg0.getId()) {
		case R.id.back_LinearLayout:
			finish();
			break;
		default:
			break;
		}
	}

}
