/*
 * Checks how the app is wired to the push channel library and to analytics. Every push action must
 * resolve in the manifest to CustomReceiver, and handling it must print a marker. The home and
 * sample screens must log a successful channel init, and analytics must log a screen's resume,
 * pause and the exit dialog's confirmation. System.out and the security manager are JVM-wide, so
 * both are swapped in and put back in finally blocks.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;

import com.alibaba.cchannel.push.receiver.CPushMessageReceiver;
import com.solrotro.dapeibaike.reciever.CustomReceiver;
import com.solrotro.dapeibaike.sample.PullToRefreshSampleActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The push channel's callbacks and device registration, and the analytics calls. */
public class PushAndAnalyticsTest extends AppTestBase {

	@Test
	public void pushBroadcastsReachCustomReceiver() {
		Application app = RuntimeEnvironment.getApplication();
		String[] actions = { CPushMessageReceiver.ACTION_MESSAGE, CPushMessageReceiver.ACTION_NOTIFICATION,
				CPushMessageReceiver.ACTION_NOTIFICATION_OPENED, CPushMessageReceiver.ACTION_NOTIFICATION_REMOVED,
				CPushMessageReceiver.ACTION_CHANNEL_STATUS };
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			for (int i = 0; i < actions.length; i++) {
				Intent push = new Intent(actions[i]).setPackage(app.getPackageName());
				// Setting the package limits the query to this app's receivers, and exactly one
				// must match each action.
				List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
				assertEquals(1, receivers.size());
				assertEquals(CustomReceiver.class.getName(), receivers.get(0).activityInfo.name);
				app.sendBroadcast(push);
				// Idling the main looper delivers the broadcast before the printed output is read.
				shadowOf(Looper.getMainLooper()).idle();
				// Action i's marker is its 1-based index written seven times, so the third action
				// looks for 3333333.
				String marker = String.valueOf(i + 1).repeat(7);
				assertTrue(actions[i], printed.toString().contains(marker));
			}
		} finally {
			System.setOut(out);
		}
	}

	private static boolean logged(String tag, String message) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
	}

	@Test
	public void homeAndSampleRegisterDeviceWithPushChannel() {
		Robolectric.buildActivity(MatchActivity.class).setup();
		waitFor(() -> logged("CCP", "init cloudchannel success"));
		// Clearing the log means the second wait needs a new init message, one logged by the
		// sample screen.
		ShadowLog.clear();
		Robolectric.buildActivity(PullToRefreshSampleActivity.class).setup();
		waitFor(() -> logged("CCP", "init cloudchannel success"));
	}

	@Test
	public void analyticsToldOfResumePauseAndExit() {
		Robolectric.buildActivity(StyleActivity.class).setup().pause();
		assertTrue(logged("MobclickAgent", "onResume " + StyleActivity.class.getName()));
		assertTrue(logged("MobclickAgent", "onPause " + StyleActivity.class.getName()));

		// exit: 发现's dialog on the launcher; its 确定 tells analytics, then ends the process (kept from ending here)
		MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Switches to the tab tagged FoundActivity, so its child is the one that gets the back
		// key.
		host.getTabHost().setCurrentTabByTag("FoundActivity");
		host.getLocalActivityManager().getCurrentActivity()
				.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		SecurityManager before = System.getSecurityManager();
		List<Integer> exits = new ArrayList<>();
		// checkPermission is empty, so every other permission stays allowed. checkExit records the
		// status and throws, so System.exit ends by exception instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit kept from ending the test JVM");
			}
		});
		try {
			// The exception from the blocked exit is caught below as the expected end of this
			// click.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(before);
		}
		// Exactly one exit, with status 0, and the analytics kill-process call for FoundActivity
		// logged.
		assertEquals(List.of(0), exits);
		assertTrue(logged("MobclickAgent", "onKillProcess " + FoundActivity.class.getName()));
	}
}
