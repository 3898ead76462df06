/*
 * Robolectric tests that drive custom widgets through clicks and synthetic vertical drags. Each
 * callback appends a letter or digit to the shared calls buffer, and the test then compares the
 * whole string, which checks both which callbacks fired and how often. The drag and key helpers
 * build the gestures and find the buttons. JUnit makes a new instance per test, so every test gets
 * its own activity and an empty buffer.
 */
package com.ralrenix.yxekt.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.pswkeyboard.widget.PopEnterPassword;
import com.ralrenix.yxekt.pulltoloadmore.PullToRefreshView;
import com.ralrenix.yxekt.view.ActionSheetDialog;
import com.ralrenix.yxekt.view.ShakeOpenDoorPopWindow;
import com.ralrenix.yxekt.widget.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules jobs rest on: pull and load-more callbacks, the keypad's digits, the action sheet's index; the shake popup. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	final StringBuilder calls = new StringBuilder();

	/** Drags v; the second move reaches a parent that took the gesture from its child on the first. */
	public static void drag(View v, float from, float to) {
		// The x coordinate stays at 10 and only y changes. For example, drag(v, 100, 400) is a
		// 300-pixel pull downward, and drag(v, 400, 100) is a pull upward.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, (int) from }, { MotionEvent.ACTION_MOVE, (int) to }, { MotionEvent.ACTION_MOVE, (int) to },
				{ MotionEvent.ACTION_UP, (int) to } })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
	}

	@Test
	public void xListViewRefreshAndLoadMore() {
		XListView l = new XListView(a, null);
		l.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.append("r");
			}

			public void onLoadMore() {
				calls.append("m");
			}
		});
		l.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new String[] { "a" }));
		// getAdapter returns the list's wrapping adapter, where header and footer views also take
		// positions. Index 2 comes after the header and the single row, and its first child is the
		// part that takes clicks.
		View footer = ((ViewGroup) l.getAdapter().getView(2, null, l)).getChildAt(0);
		// Load-more is still disabled here, so this click adds nothing; "mmr" holds only two m's.
		footer.performClick();
		l.setPullLoadEnable(true);
		footer.performClick();
		// Adds nothing, because a load is already running until stopLoadMore.
		footer.performClick(); // still loading
		l.stopLoadMore();
		footer.performClick();
		// This 300-pixel pull fires onRefresh. Nothing stops the refresh, so the second drag adds
		// nothing.
		drag(l, 100, 400);
		drag(l, 100, 400); // still refreshing
		assertEquals("mmr", calls.toString());
	}

	@Test
	public void pullToRefreshHeaderAndFooter() {
		PullToRefreshView p = LayoutInflater.from(a).inflate(R.layout.activity_jifenstore, null).findViewById(R.id.pullrefviewid);
		p.setOnHeaderRefreshListener(v -> calls.append("h"));
		p.setOnFooterRefreshListener(v -> calls.append("f"));
		// A 100-pixel pull adds nothing, while the 300-pixel one fires "h".
		drag(p, 100, 200); // too short
		drag(p, 100, 400);
		// This clears the header's refreshing state, so the upward drag can fire "f".
		p.onHeaderRefreshComplete();
		drag(p, 400, 100);
		assertEquals("hf", calls.toString());
	}

	/**
	 * A depth-first search for the first TextView whose text matches exactly, which includes
	 * Buttons. It returns null when nothing matches.
	 */
	static View key(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View k = key(((ViewGroup) v).getChildAt(i), text);
			if (k != null)
				return k;
		}
		return null;
	}

	@Test
	public void keypadHandsOnSixDigits() {
		new PopEnterPassword(a, psw -> calls.append(psw)).showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The delete removes the 2, so 1, 3, 4, 5, 6 and 7 make six digits. The popup then closes,
		// and the isShowing check skips the 8.
		for (String k : "1 2 删除 3 4 5 6 7 8".split(" "))
			if (w.isShowing())
				key(w.getContentView(), k).performClick();
		assertEquals("134567", calls.toString());
		assertFalse(w.isShowing());
	}

	@Test
	public void actionSheetGivesChosenIndex() {
		ActionSheetDialog.OnSheetItemClickListener l = which -> calls.append(which);
		new ActionSheetDialog(a).builder().addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, l)
				.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, l).show();
		Dialog d = ShadowDialog.getLatestDialog();
		key(d.getWindow().getDecorView(), "相册").performClick();
		// "2" for the second item shows that the index passed to the listener starts at 1.
		assertEquals("2", calls.toString());
		assertFalse(d.isShowing());
	}

	@Test
	public void shakeOpenDoorPopupClosesOnItsImage() {
		ShakeOpenDoorPopWindow p = new ShakeOpenDoorPopWindow(a);
		p.showAtLocation(a.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		p.opendoorImageView.performClick();
		assertFalse(p.isShowing());
	}
}
