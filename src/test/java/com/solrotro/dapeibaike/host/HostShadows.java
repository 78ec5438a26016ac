/*
 * Robolectric shadows, registered through ALL. Three are empty, so the real TabHost, TabSpec and
 * TabActivity code runs. Children replaces LocalActivityManager's child start with a real
 * Robolectric build of each child. A child is kept by its id, so asking for an id again returns
 * the same activity without rebuilding it, and current follows the id asked for last.
 * getCurrentActivity and getActivity read only this shadow's state, never the manager's own.
 */
package com.solrotro.dapeibaike.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host glue (Robolectric config, not app code): Robolectric starts no tab or ActivityGroup children, so
 * these shadows let the real TabHost code run and have LocalActivityManager start each child activity
 * with the host as its parent, as the Android host does.
 */
public class HostShadows {

	/**
	 * The shadow classes for the Robolectric configuration to list.
	 */
	public static final Class<?>[] ALL = { Host.class, Spec.class, Tabs.class, Children.class };

	/** Lets the real TabHost code run. */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	/** Lets the real TabSpec code run. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** Lets the real TabActivity code run. */
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}

	/** Starts each child activity for real, with the manager's host as its parent. */
	@Implements(LocalActivityManager.class)
	public static class Children {
		@RealObject
		private LocalActivityManager manager;
		/**
		 * Per manager: each id mapped to the child first started under it.
		 */
		private final Map<String, Activity> started = new HashMap<>();
		private Activity current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity child = started.get(id);
			if (child == null) {
				// The manager's mParent is the host activity that its constructor was given.
				Activity parent = ReflectionHelpers.getField(manager, "mParent");
				@SuppressWarnings("unchecked")
				Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
				child = controller.get();
				// The parent is set both before and after create, so the host is the parent during
				// onCreate and afterwards.
				setParent(child, parent);
				controller.create();
				setParent(child, parent);
				// postCreate(null) runs onPostCreate with no saved state; the child is resumed
				// before it is stored.
				controller.start().postCreate(null).resume();
				started.put(id, child);
			}
			current = child;
			// As with the real method, the child's window is returned for the host to place its
			// decor view.
			return child.getWindow();
		}

		private static void setParent(Activity child, Activity parent) {
			// Both the shadow's parent and Activity's own mParent field are set, so getParent()
			// gives the host whichever of them is read.
			shadowOf(child).setParent(parent);
			ReflectionHelpers.setField(Activity.class, child, "mParent", parent);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.get(id);
		}
	}
}
