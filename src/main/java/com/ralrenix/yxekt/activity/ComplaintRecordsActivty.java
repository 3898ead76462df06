/*
 * Complaint-records screen that sets its title and closes when the back row is tapped.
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

public class ComplaintRecordsActivty extends Activity {

	LinearLayout backllay;
	EditText baoxiu_content_EditText;
	TextView title_tvid,baoxiu_hous_TextView,baoxiu_picture_TextView;
	ImageView picture_ImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaitrecords);
		
		backllay = (LinearLayout)findViewById(R.id.back_LinearLayout);
		title_tvid = (TextView)findViewById(R.id.title_TextView);
		
		title_tvid.setText(getString(R.string.complaintrecords_title));
		// The back row is the only view given a listener; its tap ends the activity.
		backllay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	
	}
