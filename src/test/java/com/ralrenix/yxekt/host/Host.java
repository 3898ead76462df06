package com.ralrenix.yxekt.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ralrenix.yxekt.beans.UserInfoBean;
import com.ralrenix.yxekt.utils.SharePerfenceUtil;

import backend.Backend;

/** Test helpers: wait for the app's pool threads, follow the activities it starts, read a screen. */
public class Host {

	/** Runs the main looper's due messages until done holds; fails after 10 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Takes the latest started activity's intent (from any activity, newest first) and builds it up to visible. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() throws ClassNotFoundException {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (i == null)
			throw new AssertionError("no activity started");
		return (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	/** The non-empty texts of the visible TextViews under v, in view order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The text of a's TextView id. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types t into a's TextView or EditText id. */
	public static void type(Activity a, int id, String t) {
		((TextView) a.findViewById(id)).setText(t);
	}

	/** The data rows of a list or grid, without an XListView's header and footer; -1 before it has an adapter. */
	public static int rows(View list) {
		Adapter ad = ((AdapterView<?>) list).getAdapter();
		if (ad instanceof HeaderViewListAdapter)
			ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		return ad == null ? -1 : ad.getCount();
	}

	/** The screens started and not stopped since the last backend(). */
	static final List<Activity> shown = new ArrayList<Activity>();

	/**
	 * The backend stand-in, started once and reset to its seed data. The screens that the test
	 * before left running are stopped first: their ad carousels would go on posting to this test's
	 * main looper, and their animations run its clock on.
	 */
	public static Backend backend() {
		for (Activity a : new ArrayList<Activity>(shown))
			if (shown.contains(a))
				try {
					new Instrumentation().callActivityOnStop(a);
				} catch (RuntimeException e) {
				}
		shown.clear();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityStarted(Activity a) {
				shown.add(a);
			}

			public void onActivityStopped(Activity a) {
				shown.remove(a);
			}

			public void onActivityCreated(Activity a, Bundle state) {
			}

			public void onActivityResumed(Activity a) {
			}

			public void onActivityPaused(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle state) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
		Backend b = Backend.start();
		b.reset();
		return b;
	}

	/** Copies the first row of a backend table n times under new ids. */
	public static void more(Backend b, String t, String key, int n) throws Exception {
		for (int i = 0; i < n; i++)
			b.table(t).put(new JSONObject(b.rows(t).get(0).toString()).put(key, b.nextId(t, key)));
	}

	/** Stores the seed user (uid 1, phone 13800000000, password 123456) as a log-in does. */
	public static void login() {
		UserInfoBean u = new UserInfoBean();
		u.setId("1");
		u.setNickname("小明");
		u.setScore("120");
		u.setSchool("青城大学");
		u.setCity("成都");
		SharePerfenceUtil.setUserInfos(RuntimeEnvironment.getApplication(), u);
	}
}
