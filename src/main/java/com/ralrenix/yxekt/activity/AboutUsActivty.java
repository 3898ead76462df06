/*
 * Shows the about-product screen: it inflates the layout, sets the header title from a string
 * resource and closes itself when the back area is tapped.
 */
package com.ralrenix.yxekt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

/**
 * 关于产品界面
 */
public class AboutUsActivty extends Activity {
	
	//返回按钮
	LinearLayout backllay;
	//页面标题
	TextView title_tvid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		backllay = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_tvid = (TextView) findViewById(R.id.title_TextView);
		title_tvid.setText(getString(R.string.aboutus_title));
		backllay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishing just returns to the screen that started this one, and nothing is
				// passed back.
				finish();
			}
		});
	}
}
