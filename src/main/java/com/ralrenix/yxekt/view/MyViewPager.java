/*
 * Stops the parent from intercepting touches from the moment a finger goes down. Once a move has
 * gone further vertically than horizontally from that point, it hands interception back, so
 * vertical scrolls reach the parent.
 */
package com.ralrenix.yxekt.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滚动父布局中的 ViewPager：横向滑动时不让父布局截走触摸，竖向滑动时交还父布局。
 */
public class MyViewPager extends ViewPager {

	private float x, y;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			x = ev.getX();
			y = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - y) > Math.abs(ev.getX() - x))
			getParent().requestDisallowInterceptTouchEvent(false);
		return super.dispatchTouchEvent(ev);
	}
}
