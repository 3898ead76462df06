/*
 * Shows a swipeable four-page promotional carousel before the main screen. onCreate records in
 * shared preferences that the first-load state is now false. initviewpage then builds the pages
 * and hands them to a MypageAdapter for the ViewPager. Both the skip text and a tap on the fourth
 * page start MainActivity. Neither finishes this activity, so it stays on the back stack.
 */
package com.ralrenix.yxekt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.adapter.MypageAdapter;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;

import java.util.ArrayList;

/**
 * 广告activity
 */
public class AdActivity extends StsActivity {
	ViewPager ad_viewpager_id;

	int total;

	TextView jumpTextView;
	//广告轮播图
	ArrayList<View> viewlist;
	//提示点容器
	ViewGroup group;
	//广告提示图
	ImageView textView;
	//是否已经到最后一页
	boolean isLast;
	//广告提示点
	ImageView textViews[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		// The flag is written as soon as the screen is created, not when the user reaches or
		// leaves the last page.
		SharePerfenceUtil.saveLoadFirstState(AdActivity.this, false);
		jumpTextView = (TextView) findViewById(R.id.jumpTextView);
		ad_viewpager_id = (ViewPager) findViewById(R.id.ad_viewpager_id);
		initviewpage();
		jumpTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AdActivity.this, MainActivity.class));
			}
		});
	}

	private void initviewpage() {
		viewlist = new ArrayList<View>();
		// Pages 0 to 3 map one-to-one to ad1 through ad4. Each fills its page and is stretched
		// with FIT_XY, so the image aspect ratio is not kept.
		for (int i = 0; i < 4; i++) {
			ImageView imageView = new ImageView(getApplicationContext());
			ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(layout);
			if (i == 0) {
				imageView.setImageResource(R.drawable.ad1);
			}else if (i == 1) {
				imageView.setImageResource(R.drawable.ad2);
			}else if (i == 2) {
				imageView.setImageResource(R.drawable.ad3);
			}else if (i == 3) {
				imageView.setImageResource(R.drawable.ad4);
				// Only the last page gets a click listener, so tapping it is a second way into the
				// main screen besides the skip text.
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						startActivity(new Intent(AdActivity.this, MainActivity.class));
					}
				});
			}
			viewlist.add(imageView);
		}
		MypageAdapter adapter = new MypageAdapter(viewlist);
		ad_viewpager_id.setAdapter(adapter);

	}

	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
