/*
 * Measures with a very large AT_MOST height, so the list takes the full height of all its rows and
 * never needs to scroll.
 */
package com.ralrenix.yxekt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动、按全部内容撑开高度的列表，用于嵌套在 ScrollView 或列表行中。
 */
public class CusGroupListView extends ListView {

	public CusGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
