/*
 * Draws a fixed-size toggle. onMeasure ignores the parent's specs, and onDraw paints a rounded
 * track whose colour follows the checked state, with a white knob at one end. Toggling on click
 * comes from CompoundButton once setClickable is on. setChecked also invalidates, so each change
 * repaints.
 */
package com.ralrenix.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，开时滑块在右、底色为绿色，状态变化通知 OnCheckedChangeListener。
 */
public class SwitchButton extends CompoundButton {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always 52×32 dp whatever the specs ask for; at density 2 this is 104×64 px.
		setMeasuredDimension((int) (52 * density), (int) (32 * density));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With h = 64, r = 32, so the track ends are full semicircles. The knob centre sits r from
		// the left when off, or at w - r when on. Its radius is 2 dp short of r, leaving a rim of
		// track colour around it.
		float w = getWidth(), h = getHeight(), r = h / 2;
		paint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#DDDDDD"));
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2 * density, paint);
	}
}
