/*
 * Builds a dialog anchored to the bottom of the screen, whose option rows are added at run time.
 * builder() must run first: it inflates the layout, wires the cancel row and creates the Dialog
 * that setTitle, setCancelable, addSheetItem and show all use. Each added row gets the next
 * 1-based index. A tap on a row dismisses the dialog and then passes that index to the row's own
 * listener.
 */
package com.ralrenix.yxekt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

/**
 * 底部弹出的选项菜单：按添加顺序列出选项，点第 n 个（从 1 数起）关闭菜单并以 n 回调；"取消"只关闭。
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private TextView title;
	private LinearLayout items;
	private int count;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.action_sheet_dialog, null);
		// A minimum width equal to the screen width makes the sheet span the display.
		view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
		title = (TextView) view.findViewById(R.id.sheet_title);
		items = (LinearLayout) view.findViewById(R.id.sheet_items);
		view.findViewById(R.id.sheet_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.WidgetDialog);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// count only grows, so indexes follow call order: the third addSheetItem call reports 3.
		final int which = ++count;
		TextView t = new TextView(context);
		t.setText(text);
		t.setTextSize(18);
		t.setTextColor(Color.parseColor(color.color));
		t.setGravity(Gravity.CENTER);
		t.setBackgroundColor(Color.WHITE);
		// 14 dp of vertical padding converted to pixels; at density 2.0 that is 28 px.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		t.setPadding(0, pad, 0, pad);
		t.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Leaves a 1 px gap above each row inside the items layout.
		lp.topMargin = 1;
		items.addView(t, lp);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public enum SheetItemColor {
		Blue("#037BFF");

		private String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}
}
