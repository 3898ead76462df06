/*
 * Static user-rights page that shows its layout under the userright_title title and closes when
 * the back row is tapped.
 */
package com.ralrenix.yxekt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

/**
 * 
 * 类描述:用户权益
 * 类名称:com.ralrenix.yxekt.activity.UserRightsActivty
 */
public class UserRightsActivty extends Activity{

	LinearLayout backllay;
	TextView title_tvid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userrights);
		backllay = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_tvid = (TextView) findViewById(R.id.title_TextView);
		title_tvid.setText(getString(R.string.userright_title));
		backllay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back only finishes this screen; it returns no result.
				finish();
			}
		});
	}
	
}
