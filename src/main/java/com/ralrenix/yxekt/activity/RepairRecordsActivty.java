/*
 * Shows the repair-history screen with its title set and a back bar that closes it. Of the
 * declared views, only the back bar and the title are looked up here.
 */
package com.ralrenix.yxekt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

public class RepairRecordsActivty extends Activity {
	LinearLayout backllay;
	TextView title_tvid;
	TextView baoxiu_hous_TextView;//选择报修的房子
	TextView baoxiu_picture_TextView;//图片文件
	EditText baoxiu_content_EditText;//报修内容输入框
	ImageView picture_ImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoxiurecords);
		backllay = (LinearLayout) findViewById(R.id.back_LinearLayout);
		title_tvid = (TextView) findViewById(R.id.title_TextView);
		title_tvid.setText(getString(R.string.baoxiurecords_title));
		backllay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
}
