/*
 * Builds a popup in code with six dot boxes and a three-column keypad, then collects taps into a
 * password buffer. Each tap appends a digit or removes the last one and redraws the dots; when the
 * buffer reaches six characters the popup closes and the callback receives them. setPayInfo fills
 * the title, amount, card text and icon, and showAtLocation displays it.
 */
package com.ralrenix.yxekt.pswkeyboard.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.constant.Constant;

/**
 * 六位支付密码输入弹窗：数字键盘输入，"删除"退一位；输满六位即关闭弹窗并把密码交给 onSuccess。
 */
public class PopEnterPassword implements View.OnClickListener {

	private PopupWindow pop;
	private Activity activity;
	private onComplete callback;
	private View view;
	/**
	 * One box per password digit; their count must match the length of six checked in onClick.
	 */
	private TextView[] boxes = new TextView[6];
	private StringBuilder psw = new StringBuilder();

	public PopEnterPassword(Activity a, onComplete cb) {
		activity = a;
		callback = cb;
		view = LayoutInflater.from(a).inflate(R.layout.pop_enter_password, null);
		LinearLayout row = (LinearLayout) view.findViewById(R.id.pwd_boxes);
		for (int i = 0; i < 6; i++)
			boxes[i] = cell(row, "", 44);
		LinearLayout keys = (LinearLayout) view.findViewById(R.id.pwd_keys);
		// Twelve labels fill four rows of three, with a new row started at indexes 0, 3, 6 and 9;
		// the blank key at index 9 appends an empty string, leaving the password unchanged.
		String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", a.getString(R.string.widget_delete) };
		for (int i = 0; i < labels.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(a);
				keys.addView(row);
			}
			cell(row, labels[i], 54).setOnClickListener(this);
		}
		// Focusable popup; with outside touches enabled and a background drawable set, a tap
		// outside closes it.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable());
	}

	private TextView cell(LinearLayout row, String text, int dp) {
		TextView t = new TextView(activity);
		t.setText(text);
		t.setTextSize(20);
		t.setGravity(Gravity.CENTER);
		t.setBackgroundColor(Color.WHITE);
		// Width 0 with weight 1 splits the row evenly; the height converts dp to pixels, so 54 at
		// density 2.0 gives 108.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				(int) (dp * activity.getResources().getDisplayMetrics().density), 1);
		lp.setMargins(1, 1, 1, 1);
		row.addView(t, lp);
		return t;
	}

	public void setPayInfo(String title, String money, String cardInfo, String iconUrl) {
		((TextView) view.findViewById(R.id.pwd_title)).setText(title);
		TextView t = (TextView) view.findViewById(R.id.pwd_money);
		// A null leaves the view as it already is, so passing null does not hide text shown by an
		// earlier call.
		if (money != null) {
			t.setText(activity.getString(R.string.pwd_money, money));
			t.setVisibility(View.VISIBLE);
		}
		t = (TextView) view.findViewById(R.id.pwd_info);
		if (cardInfo != null) {
			t.setText(cardInfo);
			t.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(iconUrl, (ImageView) view.findViewById(R.id.pwd_icon),
				Constant.optionsoptions);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		pop.showAtLocation(parent, gravity, x, y);
	}

	public void onClick(View v) {
		String key = ((TextView) v).getText().toString();
		// The delete key is recognised by comparing the key's text with the same string resource
		// used for its label.
		if (key.equals(activity.getString(R.string.widget_delete))) {
			if (psw.length() > 0)
				psw.setLength(psw.length() - 1);
		} else
			psw.append(key);
		for (int i = 0; i < boxes.length; i++)
			boxes[i].setText(i < psw.length() ? "●" : "");
		// Example: after 1, 2, 3, 4, 5 the sixth tap on 6 makes the length 6, so the popup closes
		// and onSuccess receives 123456.
		if (psw.length() == 6) {
			pop.dismiss();
			callback.onSuccess(psw.toString());
		}
	}

	public interface onComplete {
		void onSuccess(String psw);
	}
}
