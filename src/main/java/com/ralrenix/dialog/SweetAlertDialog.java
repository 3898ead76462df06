/*
 * Shows a one-button dialog. The constructor inflates its layout and routes confirm taps to this
 * dialog's onClick. The setters fill in the title and button text and return the dialog, so calls
 * can be chained. A tap passes the dialog itself to the listener, which must close it, because
 * onClick never dismisses.
 */
package com.ralrenix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

/**
 * 提示对话框：一个标题和一个确认按钮，点确认调用监听，由监听自己 dismiss。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	private TextView title, confirm;
	/**
	 * Must be set through setConfirmClickListener before the confirm view can be tapped, since
	 * onClick calls it without a null check.
	 */
	private OnSweetClickListener listener;

	public SweetAlertDialog(Context context) {
		super(context, R.style.WidgetDialog);
		setContentView(R.layout.sweet_alert_dialog);
		title = (TextView) findViewById(R.id.sweet_title);
		confirm = (TextView) findViewById(R.id.sweet_confirm);
		// The dialog is its own click listener, so every confirm tap goes through onClick below.
		confirm.setOnClickListener(this);
	}

	public SweetAlertDialog setTitleText(String text) {
		title.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirm.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener l) {
		listener = l;
		return this;
	}

	public void onClick(View v) {
		// The dialog is passed in so the listener can dismiss it or read from it.
		listener.onClick(this);
	}

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}
}
