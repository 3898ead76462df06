/*
 * Robolectric tests that run the activity screens against the test backend that setUp takes from
 * Host. A tap on a Home list item opens the detail page, which loads the activity's page in its
 * WebView. That page's take-part button opens the points store and finishes the detail screen. The
 * activities list shows its total, hands the tapped row to the detail screen as a serialized bean,
 * and grows when more is loaded. The detail screen's button then opens a screen chosen by the
 * activity's type, or is hidden or disabled.
 */
package com.ralrenix.yxekt.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.CardRechargeActivity;
import com.ralrenix.yxekt.activity.GoodsListActivity;
import com.ralrenix.yxekt.activity.HuoDongsActivity;
import com.ralrenix.yxekt.activity.JiFenHuodDongDetailActivty;
import com.ralrenix.yxekt.activity.JiFenStoreActivity;
import com.ralrenix.yxekt.activity.LinliPublishActivity;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.beans.HomeHuoDongBean;
import com.ralrenix.yxekt.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Activities: the list, the detail page and its take-part button. */
@RunWith(RobolectricTestRunner.class)
public class HuoDongsTest {

	Application app = RuntimeEnvironment.getApplication();

	Backend b;

	@Before
	public void setUp() {
		b = Host.backend();
	}

	@Test
	public void activityFromHomeOpensPageAndStore() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView l = main.getCurrentActivity().findViewById(R.id.home_huodong_CusGroupListView);
		// The Home list gets its adapter only after the screen has started, so the click has to
		// wait for it.
		Host.await(() -> l.getAdapter() != null);
		// Drops the screens MainActivity started during setup, so that Host.next builds the one
		// the click starts.
		shadowOf(app).clearNextStartedActivities();
		// Position 2 leads to the page whose URL ends in huodong3, which the next assertion
		// checks.
		l.performItemClick(null, 2, 0);
		JiFenHuodDongDetailActivty d = Host.next();
		// Robolectric's WebView shadow records the URL the screen asked to load; it does not fetch
		// the page.
		assertEquals("http://127.0.0.1:18080/page/huodong3", shadowOf((WebView) d.findViewById(R.id.jifenhuodong_WebView)).getLastLoadedUrl());
		d.findViewById(R.id.jifenhuodong_submitTextView).performClick();
		assertTrue(Host.next() instanceof JiFenStoreActivity);
		assertTrue(d.isFinishing());
	}

	@Test
	public void listCountsLoadsMoreAndOpensDetail() throws Exception {
		// With the rows Host.more adds, the first page holds 10 activities and the label reads
		// "10项活动"; loading more raises both the row count and the label to 12.
		Host.more(b, "huodongs", "id", 9);
		HuoDongsActivity a = Robolectric.buildActivity(HuoDongsActivity.class).setup().get();
		final ListView l = a.findViewById(R.id.jifenaction_XListView);
		final TextView n = a.findViewById(R.id.jifenaction_total_TextView);
		Host.await(() -> "10项活动".equals(n.getText().toString()));
		l.performItemClick(null, 2, 0);
		Intent i = shadowOf(app).getNextStartedActivity();
		// The detail screen receives the whole row under "huodongbean", so the title can be read
		// straight from the Intent.
		assertEquals("文具满减", ((HomeHuoDongBean) i.getSerializableExtra("huodongbean")).getHuodong_title());
		// load-more adds the second page once
		a.onLoadMore();
		Host.await(() -> "12项活动".equals(n.getText().toString()));
		assertEquals(12, Host.rows(l));
	}

	/**
	 * Builds the detail screen from a bean, as the list does, with a fixed id and page URL and the
	 * given type and validity strings.
	 */
	static JiFenHuodDongDetailActivty detail(String type, String valid) {
		HomeHuoDongBean h = new HomeHuoDongBean();
		h.setId("9");
		h.setHuodong_url("http://127.0.0.1:18080/page/huodong1");
		h.setHuodong_type(type);
		h.setHuodong_valid(valid);
		return Robolectric.buildActivity(JiFenHuodDongDetailActivty.class, new Intent().putExtra("huodongbean", h)).setup().get();
	}

	@Test
	public void takePartByTypeAndValidity() throws Exception {
		// Entry t-1 is the screen that type t must open: 1 is the goods list, 2 is card recharge
		// and 3 is publishing.
		Class<?>[] to = { GoodsListActivity.class, CardRechargeActivity.class, LinliPublishActivity.class };
		for (int t = 1; t <= 3; t++) {
			detail("" + t, "1").findViewById(R.id.jifenhuodong_submitTextView).performClick();
			assertEquals(to[t - 1].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// Type 4 has no take-part action, so the button is hidden; type 5 with validity "0" leaves
		// the button visible but disabled.
		assertEquals(View.GONE, detail("4", "1").findViewById(R.id.jifenhuodong_submitTextView).getVisibility());
		assertFalse(detail("5", "0").findViewById(R.id.jifenhuodong_submitTextView).isEnabled());
	}
}
