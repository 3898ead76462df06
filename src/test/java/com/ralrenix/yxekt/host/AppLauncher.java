package com.ralrenix.yxekt.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.AdapterView;

import com.ralrenix.xyekt.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Starts the app as Android does, against the backend stand-in, and prints what its screen shows. Not a test: mvn -q test -Dtest=AppLauncher */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
		launch.setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Activity welcome = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
		// the countdown: one second of the clock at a time until the next screen is started
		for (int s = 0; s < 15 && shadowOf(app).peekNextStartedActivity() == null; s++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			if (s == 0)
				show(welcome);
		}
		Activity main = Host.next();
		final Activity tab = ((ActivityGroup) main).getCurrentActivity();
		try {
			Host.await(() -> ((AdapterView<?>) tab.findViewById(R.id.gridview_class)).getAdapter() != null);
		} catch (AssertionError e) {
			System.out.println("(the first tab's menus did not come within 10 s)");
		}
		// let the other answers, the layout and the animations land
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		show(main);
		System.out.println("   (tab: " + tab.getClass().getSimpleName() + ")");
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;)
			System.out.println("also started: " + i.getComponent());
	}

	static void show(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		for (String t : Host.texts(a.getWindow().getDecorView()))
			System.out.println("   " + t);
	}
}
