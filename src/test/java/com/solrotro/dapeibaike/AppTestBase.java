package com.solrotro.dapeibaike;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apistub.ApiServer;

import com.solrotro.dapeibaike.host.HostShadows;

/** Runs the app under Robolectric with the host glue, against the API replacement of stubs/api. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostShadows.Host.class, HostShadows.Spec.class, HostShadows.Tabs.class, HostShadows.Children.class })
public abstract class AppTestBase {

	protected static ApiServer api;

	@BeforeClass
	public static void startApi() {
		if (api == null) {
			api = ApiServer.startAsProxy();
		}
	}

	/** Lets background loads finish: idles the main looper until the condition holds (at most 15 s). */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
