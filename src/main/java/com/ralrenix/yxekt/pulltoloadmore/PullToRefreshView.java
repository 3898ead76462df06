/*
 * Wraps one AdapterView between a header and a footer label and turns vertical drags at the list's
 * ends into pulls. Interception starts a pull only for a downward drag at the top or an upward
 * drag at the bottom; the touch handler then scrolls this layout by half the drag. Releasing past
 * the label height enters the refreshing state and calls the matching listener, and otherwise
 * everything resets.
 */
package com.ralrenix.yxekt.pulltoloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

/**
 * 包住一个列表/网格的下拉刷新、上拉加载布局。列表在顶部时下拉、在底部时上拉，超过头/尾高度
 * 松开即调用对应监听，并保持加载状态直到 onHeaderRefreshComplete/onFooterRefreshComplete。
 */
public class PullToRefreshView extends LinearLayout {

	private TextView header, footer;
	private AdapterView<?> content;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	/**
	 * height is the 60 dp label size in pixels and also the release threshold; slop is the
	 * system's minimum drag before a pull may start.
	 */
	private int height, slop, pulling; // pulling: -1 下拉, 1 上拉
	private boolean refreshing;
	private float lastY;

	public PullToRefreshView(Context c, AttributeSet a) {
		super(c, a);
		setOrientation(VERTICAL);
		height = (int) (60 * getResources().getDisplayMetrics().density);
		slop = ViewConfiguration.get(c).getScaledTouchSlop();
		header = new TextView(c);
		header.setGravity(Gravity.CENTER);
		footer = new TextView(c);
		footer.setGravity(Gravity.CENTER);
		done();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first inflated child must be an AdapterView, or this cast throws.
		content = (AdapterView<?>) getChildAt(0);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		// The negative top margin places the header just above the visible area, so it appears
		// only when the layout scrolls to a negative offset.
		lp.topMargin = -height;
		addView(header, 0, lp);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, height));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	public void onHeaderRefreshComplete() {
		done();
	}

	public void onFooterRefreshComplete() {
		done();
	}

	private void done() {
		refreshing = false;
		pulling = 0;
		scrollTo(0, 0);
		header.setText(R.string.pull_normal);
		footer.setText(R.string.more_normal);
	}

	private boolean atTop() {
		View v = content.getChildAt(0);
		// An empty list counts as being at the top, so a pull still works with no rows.
		return v == null || content.getFirstVisiblePosition() == 0 && v.getTop() >= content.getPaddingTop();
	}

	private boolean atBottom() {
		View v = content.getChildAt(content.getChildCount() - 1);
		return v == null || content.getLastVisiblePosition() == content.getCount() - 1
				&& v.getBottom() <= content.getHeight() - content.getPaddingBottom();
	}

	/**
	 * dy is finger movement since touch-down, positive downward. A direction is picked once per
	 * gesture and only when that direction's listener is set; while refreshing this returns false,
	 * so the list keeps its touches.
	 */
	private boolean begin(float dy) {
		if (pulling == 0 && !refreshing) {
			if (dy > slop && headerListener != null && atTop())
				pulling = -1;
			else if (dy < -slop && footerListener != null && atBottom())
				pulling = 1;
		}
		return pulling != 0 && !refreshing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN)
			lastY = e.getRawY();
		return e.getAction() == MotionEvent.ACTION_MOVE && begin(e.getRawY() - lastY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// lastY is not updated on moves, so y is half the whole drag; for example, a 300 px
		// downward drag gives y = -150.
		int y = (int) (lastY - e.getRawY()) / 2;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (begin(e.getRawY() - lastY)) {
				// The scroll is clamped to 0 when the finger moves back past its start, so the
				// pull never flips direction.
				scrollTo(0, pulling * y > 0 ? y : 0);
				boolean ready = Math.abs(y) > height;
				if (pulling < 0)
					header.setText(ready ? R.string.pull_ready : R.string.pull_normal);
				else
					footer.setText(ready ? R.string.more_ready : R.string.more_normal);
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			if (pulling != 0 && !refreshing) {
				// With height 120 px at density 2.0, releasing at a scroll of 150 px starts a
				// refresh and snaps the scroll to exactly 120 px.
				if (Math.abs(getScrollY()) > height) {
					refreshing = true;
					scrollTo(0, pulling * height);
					(pulling < 0 ? header : footer).setText(R.string.pull_loading);
					if (pulling < 0)
						headerListener.onHeaderRefresh(this);
					else
						footerListener.onFooterRefresh(this);
				} else
					done();
			}
		}
		return true;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
