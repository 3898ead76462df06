/*
 * A ListView with a pull-down header and a load-more footer, both added in the constructor.
 * onTouchEvent follows the finger by raw Y. At the top it grows the header by a damped amount; at
 * the bottom it adds up pullUp. On release it starts a refresh or a load if the pull passed
 * height. refreshing and loading block repeat callbacks until the caller clears them.
 */
package com.ralrenix.yxekt.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;

/**
 * 下拉刷新、上拉加载更多的列表。头部占第 0 行，拉下超过其高度再松开调用 onRefresh；
 * 底部在点击或上拉超过其高度松开时调用 onLoadMore，直到 stopRefresh/stopLoadMore。
 */
public class XListView extends ListView {

	private IXListViewListener listener;
	private LinearLayout header;
	private TextView headerHint, headerTime, footerHint;
	private boolean refreshEnable = true, loadEnable, refreshing, loading;
	private float lastY = -1, pullUp;
	private int pull, height;

	public XListView(Context c, AttributeSet a) {
		super(c, a);
		// height is 60 dp in pixels. It is the trigger distance for both pulls, the header's
		// height while refreshing and the footer row's height.
		height = (int) (60 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(c);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		headerHint = new TextView(c);
		headerHint.setText(R.string.pull_normal);
		headerTime = new TextView(c);
		header.addView(headerHint);
		header.addView(headerTime);
		header.setPadding(0, 0, 0, height / 6);
		LinearLayout wrap = new LinearLayout(c);
		// The header starts 0 px tall inside a wrapper added as an unselectable row, so only its
		// changing height shows the pull.
		wrap.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(wrap, null, false);
		footerHint = new TextView(c);
		footerHint.setGravity(Gravity.CENTER);
		footerHint.setText(R.string.more_normal);
		footerHint.setVisibility(View.GONE);
		footerHint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		wrap = new LinearLayout(c);
		wrap.addView(footerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		addFooterView(wrap, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setPull(0);
		}
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText(R.string.more_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.pull_last_time) + time);
	}

	private void setPull(int h) {
		// Negative heights clamp to 0. The hint switches to ready past height, but keeps the
		// loading text while refreshing.
		pull = h < 0 ? 0 : h;
		header.getLayoutParams().height = pull;
		header.requestLayout();
		if (!refreshing)
			headerHint.setText(pull > height ? R.string.pull_ready : R.string.pull_normal);
	}

	private void startLoadMore() {
		if (listener != null && loadEnable && !loading) {
			loading = true;
			footerHint.setText(R.string.pull_loading);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// lastY is -1 outside a gesture; the first event seeds it, so dy starts at 0.
		if (lastY == -1)
			lastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (pull > 0 || dy > 0)) {
				// Movement is divided by 1.8, so a 90 px drag grows the header by 50 px.
				// setSelection(0) keeps row 0 in view.
				setPull(pull + (int) (dy / 1.8f));
				setSelection(0);
			} else if (loadEnable && !loading && getLastVisiblePosition() == getCount() - 1 && (pullUp > 0 || dy < 0)) {
				pullUp -= dy;
				footerHint.setText(pullUp > height ? R.string.more_ready : R.string.more_normal);
			}
			break;
		default:
			// Any other action ends the gesture. A pull past height starts a refresh and holds the
			// header at height, and a shorter pull collapses it.
			lastY = -1;
			if (pull > 0 && !refreshing) {
				if (pull > height && listener != null) {
					refreshing = true;
					headerHint.setText(R.string.pull_loading);
					setPull(height);
					listener.onRefresh();
				} else
					setPull(0);
			}
			if (pullUp > height)
				startLoadMore();
			else if (!loading)
				footerHint.setText(R.string.more_normal);
			pullUp = 0;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
