/*
 * Wraps a full-screen, focusable PopupWindow holding the share view. The send button builds a
 * plain-text ACTION_SEND with the title as subject and the title and URL on two lines as text. It
 * opens the system chooser, then calls the callback. The other methods pass straight through to
 * the popup.
 */
package com.ralrenix.yxekt.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralrenix.xyekt.R;

/**
 * 分享弹窗（持有一个 PopupWindow）：点"分享给好友"把标题和链接交给系统分享选择器 (ACTION_SEND)，
 * 再回调 isDone(true)；关闭按钮 btn_share_cancel_id 的监听由调用方设置。
 */
public class SharePopWindow {

	public ImageView btn_share_cancel_id;
	private PopupWindow pop;

	public SharePopWindow(final Activity activity, String image, final String title, final String url,
			final PopCallback callback) {
		View view = LayoutInflater.from(activity).inflate(R.layout.share_pop_window, null);
		btn_share_cancel_id = (ImageView) view.findViewById(R.id.btn_share_cancel_id);
		view.findViewById(R.id.share_pop_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, title);
				send.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
				activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_pop_title)));
				// isDone(true) is reported as soon as the chooser is started, whatever the user
				// then picks.
				callback.isDone(true);
			}
		});
		// Match-parent in both directions, so the popup covers its parent window.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new ColorDrawable());
	}

	public void setAnimationStyle(int style) {
		pop.setAnimationStyle(style);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		pop.showAtLocation(parent, gravity, x, y);
	}

	public void update() {
		pop.update();
	}

	public boolean isShowing() {
		return pop.isShowing();
	}

	public void dismiss() {
		pop.dismiss();
	}

	public interface PopCallback {
		void isDone(boolean isdone);
	}
}
