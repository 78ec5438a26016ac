/*
 * Checks that the activity named by the package's launch intent is a TabActivity whose current
 * local child is the home MatchActivity. That child must have the host as its parent and sit
 * inside the tab content view, and back on it must open the exit dialog.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, started by the manifest's launcher intent, hosts the home tab; a tab's exit dialog opens on the host. */
public class LauncherTest extends AppTestBase {

	@Test
	public void launcherShowsHomeTabAndExitDialogOnHost() throws Exception {
		// getLaunchIntentForPackage gives null when the package declares no launcher activity, and
		// then launch.getComponent() below throws NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solrotro.dapeibaike");
		@SuppressWarnings("unchecked")
		Class<? extends TabActivity> launcher = (Class<? extends TabActivity>) Class.forName(launch.getComponent().getClassName());
		TabActivity host = Robolectric.buildActivity(launcher, launch).setup().get();
		MatchActivity home = (MatchActivity) host.getLocalActivityManager().getCurrentActivity();
		assertSame(host, home.getParent());
		assertSame(host.getTabHost().getTabContentView(), home.getWindow().getDecorView().getParent());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出搭配百科?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}
}
