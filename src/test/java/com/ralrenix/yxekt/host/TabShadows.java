package com.ralrenix.yxekt.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** Host shadows (named in robolectric.properties) that let a TabActivity run its real tab machinery. */
public class TabShadows {

	/** As on Android, a child activity's finish hands on to its parent, which finishes too. */
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		@Implementation
		protected void finish() {
			super.finish();
			if (getParent() != null)
				getParent().finishFromChild(realActivity);
		}
	}

	/** Real ActivityGroup: getCurrentActivity() asks the LocalActivityManager. */
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {
	}

	/** Real TabActivity: getTabHost() and onContentChanged() are no longer shadowed. */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	/** Real TabHost: setup(), addTab() and setCurrentTab() run as on a device. */
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	/** Real TabHost.TabSpec, so indicators and contents reach the real TabHost. */
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** Starts each tab's activity through Robolectric, as a child of the ActivityGroup; the TabHost shows its window's decor view. */
	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		@RealObject LocalActivityManager real;
		final Map<String, ActivityController<? extends Activity>> started = new HashMap<String, ActivityController<? extends Activity>>();
		String currentId;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> c = started.get(id);
			if (currentId != null && !id.equals(currentId)) {
				started.get(currentId).pause();
			}
			if (c == null) {
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.create().start().postCreate(null).resume();
				// as on Android, the tab's parent is the ActivityGroup, so its finish finishes that
				Shadows.shadowOf(c.get()).setParent(ReflectionHelpers.getField(real, "mParent"));
				started.put(id, c);
			} else if (!id.equals(currentId)) {
				c.resume();
			}
			currentId = id;
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = started.get(id);
			return c == null ? null : c.get();
		}
	}
}
