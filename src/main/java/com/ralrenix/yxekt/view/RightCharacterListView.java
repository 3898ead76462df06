/*
 * Draws a vertical A–Z strip and reports touched letters to a listener. The height is split into
 * 26 equal slots for both drawing and hit testing. chosen remembers the last reported slot, so a
 * drag calls the listener only on entering a new letter. Lifting or cancelling the touch resets
 * chosen.
 */
package com.ralrenix.yxekt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧 A–Z 字母索引条：按下或滑到某个字母时，把该字母交给 OnTouchingLetterChangedListener。
 */
public class RightCharacterListView extends View {

	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private OnTouchingLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int chosen = -1;

	public RightCharacterListView(Context c, AttributeSet a) {
		super(c, a);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight() / (float) LETTERS.length();
		// Each letter's baseline sits a quarter slot above the bottom of its slot.
		for (int i = 0; i < LETTERS.length(); i++)
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * (i + 1) - h / 4, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With a height of 520, y=75 gives 75/520*26 = 3.75, which becomes 3, the letter D. Any
		// index outside 0–25 is ignored below.
		int i = (int) (event.getY() / getHeight() * LETTERS.length());
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			chosen = -1;
		else if (i != chosen && i >= 0 && i < LETTERS.length()) {
			chosen = i;
			if (listener != null)
				listener.onTouchingLetterChanged(LETTERS.substring(i, i + 1));
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
