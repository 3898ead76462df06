package com.ralrenix.yxekt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TabWidget;
import android.widget.ImageView;

import com.ralrenix.xyekt.R;
import com.ralrenix.yxekt.activity.AdActivity;
import com.ralrenix.yxekt.activity.GoodsDetailsActivity;
import com.ralrenix.yxekt.activity.HomeActivity;
import com.ralrenix.yxekt.activity.LinliActivity;
import com.ralrenix.yxekt.activity.MainActivity;
import com.ralrenix.yxekt.activity.NoticeDetailsActivity;
import com.ralrenix.yxekt.activity.ShoppingActivity;
import com.ralrenix.yxekt.activity.UserCenterActivity;
import com.ralrenix.yxekt.activity.WelcomeActivity;
import com.ralrenix.yxekt.beans.LocationBean;
import com.ralrenix.yxekt.host.Host;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** H1 WelcomeActivity and H2 MainActivity, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * The Robolectric application, used here for shadowed system services and the app's stored
	 * preferences.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/** Runs the clock s seconds, one second at a time. */
	static void clock(int s) {
		// Runs exactly s steps for positive s and none for zero or less.
		while (s-- > 0)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The newest started activity's intent, taken. */
	static Intent started() {
		// The intent is removed, so a second call returns the next queued one or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void welcomeShowsAdCountsDownAndStoresFix() throws Exception {
		Host.backend();
		final WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(30.66);
		loc.setLongitude(104.07);
		// Set after setup; the location client reads it at its next scan, not at creation.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		Address a = new Address(Locale.CHINA);
		a.setLocality("成都市");
		// Reaches the Geocoder held inside the activity's location client by reflection, so the
		// reverse lookup yields the locality asserted below.
		shadowOf((Geocoder) ReflectionHelpers.getField(ReflectionHelpers.getField(w, "mLocationClient"), "geocoder")).setFromLocation(Arrays.asList(a));
		// The ad image is loaded off the main thread, so the test polls until it is set.
		Host.await(() -> ((ImageView) w.findViewById(R.id.welcomeadImageView)).getDrawable() != null);
		// After 4 s the counter reads 0 s and nothing has started yet; the hand-off to
		// MainActivity comes at the fifth second.
		clock(4);
		assertEquals("[跳过(0s)]", Host.texts(w.findViewById(R.id.countChronometer)).toString());
		assertNull(started());
		clock(1);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		// the fix comes at the location stand-in's first scan or its next, 10 s on
		clock(6);
		Host.await(() -> SharePerfenceUtil.getLocationInfo(app).getLat() != null);
		LocationBean l = SharePerfenceUtil.getLocationInfo(app);
		assertEquals("30.66 104.07 成都市", l.getLat() + " " + l.getLon() + " " + l.getName());
	}

	/** A splash screen whose ad has come. */
	WelcomeActivity splash() throws Exception {
		// The ad image gets its click listener only once the ad has arrived, so waiting for it
		// means the tap below is routed.
		final WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Host.await(() -> w.findViewById(R.id.welcomeadImageView).hasOnClickListeners());
		return w;
	}

	@Test
	public void splashTapRoutesByLinkTypeAndCounterSkips() throws Exception {
		Backend b = Host.backend();
		String url = "http://127.0.0.1:18080/page/notice1";
		// Each link type takes a different route: 1 opens goods details with the seeded goods id
		// 101, 3 opens notice details on the URL, and -2 falls to an ACTION_VIEW of the URL.
		String[] types = { "1", "3", "-2" };
		for (String t : types) {
			// The same ad row is overwritten on each pass, since the backend is not reset inside
			// the loop; the edit holds b's monitor.
			synchronized (b) {
				b.find("ads", "ad_type", "1").put("ad_linktype", t).put("ad_linkcontent", url);
			}
			WelcomeActivity w = splash();
			w.findViewById(R.id.welcomeadImageView).performClick();
			// The tap's own target is the newest launch, so it comes off first and MainActivity
			// second.
			Intent in = started();
			assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
			if (t.equals("1"))
				assertEquals(GoodsDetailsActivity.class.getName() + " 101", in.getComponent().getClassName() + " " + in.getStringExtra("goodsid"));
			else if (t.equals("3"))
				assertEquals(NoticeDetailsActivity.class.getName() + " " + url, in.getComponent().getClassName() + " " + in.getStringExtra("noticeurl"));
			else
				assertEquals(Intent.ACTION_VIEW + " " + url, in.getAction() + " " + in.getData());
			// Every route also finishes the splash, so Back cannot return to it.
			assertTrue(w.isFinishing());
		}
		WelcomeActivity w = splash();
		w.findViewById(R.id.countChronometer).performClick();
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(w.isFinishing());
	}

	@Test
	public void countdownRunsWithoutAdAndOffline() throws Exception {
		Backend b = Host.backend();
		synchronized (b) {
			// With no row left of type 1 the splash gets no ad.
			b.find("ads", "ad_type", "1").put("ad_type", "0");
		}
		final WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// no ad: the counter hides, the countdown goes on
		Host.await(() -> w.findViewById(R.id.countChronometer).getAlpha() == 0);
		clock(4);
		assertNull(started());
		clock(1);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		// With no active network, a fresh splash hands on after 2 s instead of 5: nothing at the
		// first second, MainActivity at the second.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		clock(1);
		assertNull(started());
		clock(1);
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}

	/** Where the tab marker comes to rest. */
	static float markerX(MainActivity main) {
		View m = main.findViewById(R.id.tab_top_select);
		Animation a = m.getAnimation();
		// Parent size 0 is enough because only the marker's own translation is read.
		a.initialize(m.getWidth(), m.getHeight(), 0, 0);
		a.setStartTime(0);
		Transformation t = new Transformation();
		// Sampled 10 s after its start, so an animation shorter than that yields its end position.
		a.getTransformation(10000, t);
		float[] v = new float[9];
		t.getMatrix().getValues(v);
		// Resting x is the layout left plus the end translation.
		return m.getLeft() + v[Matrix.MTRANS_X];
	}

	@Test
	public void mainSwitchesFourTabs() throws Exception {
		Host.backend();
		// Marking the first load as done keeps MainActivity from starting the intro pages.
		SharePerfenceUtil.saveLoadFirstState(app, false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the start's delayed move of the marker to the first tab (500 ms) comes before any tap
		clock(1);
		assertEquals(HomeActivity.class, main.getCurrentActivity().getClass());
		Class<?>[] screens = { HomeActivity.class, ShoppingActivity.class, LinliActivity.class, UserCenterActivity.class };
		int[] off = { R.drawable.tableicon_home1, R.drawable.tableicon_shopping1, R.drawable.tableicon_lingli1, R.drawable.tableicon_my1 };
		int[] on = { R.drawable.tableicon_home2, R.drawable.tableicon_shopping2, R.drawable.tableicon_lingli2, R.drawable.tableicon_my2 };
		TabWidget tw = main.getTabHost().getTabWidget();
		// The order 3, 1, 2, 0 makes the marker move both left and right and finally return to the
		// first tab.
		for (int i : new int[] { 3, 1, 2, 0 }) {
			tw.getChildAt(i).performClick();
			clock(1);
			assertEquals(screens[i], main.getCurrentActivity().getClass());
			// The tab host shows the tab activity's decor view, as the LocalActivityManager shadow
			// returns that window.
			assertTrue(main.getTabHost().getCurrentView() == main.getCurrentActivity().getWindow().getDecorView());
			for (int j = 0; j < 4; j++)
				assertEquals(j == i ? on[j] : off[j], shadowOf(main.imageList.get(j).getDrawable()).getCreatedFromResId());
			View m = main.findViewById(R.id.tab_top_select), tab = tw.getChildAt(i);
			// The marker is centred on the tab: left 270, width 270, marker 60 gives 270 + 135 -
			// 30 = 375, within half a pixel.
			assertEquals(tab.getLeft() + tab.getWidth() / 2 - m.getWidth() / 2, markerX(main), 0.5);
		}
		// A positive left for the second tab shows layout really spread the tabs, so the centring
		// checks are not all at zero.
		assertTrue(tw.getChildAt(1).getLeft() > 0);
	}

	@Test
	public void firstRunShowsFourIntroPagesOnce() throws Exception {
		Host.backend();
		Robolectric.buildActivity(MainActivity.class).setup();
		// With no first-run state stored, MainActivity starts the intro screen, which is built
		// here.
		AdActivity ad = Host.next();
		ViewPager p = (ViewPager) ad.findViewById(R.id.ad_viewpager_id);
		assertEquals(4, p.getAdapter().getCount());
		ad.findViewById(R.id.jumpTextView).performClick();
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		p.setCurrentItem(3);
		clock(1);
		List<View> pages = ReflectionHelpers.getField(ad, "viewlist");
		// The fourth page shows its own drawable.
		assertEquals(R.drawable.ad4, shadowOf(((ImageView) pages.get(3)).getDrawable()).getCreatedFromResId());
		pages.get(3).performClick();
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		// The intro taps stored the first-run state, so a second MainActivity starts nothing.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(started());
	}
}
