/*
 * Inherits CusGroupGridView's full-height measuring unchanged and only adds the layout
 * constructor.
 */
package com.ralrenix.yxekt.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动、按全部内容撑开高度的网格(同 CusGroupGridView)。
 */
public class MyGridView extends CusGroupGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
