/*
 * Builds the manifest's launcher activity as a TabActivity and waits a fixed 5 s for loads. It
 * then prints the visible view tree and renders that tree into a 480×800 PNG. print walks the
 * views depth first and skips hidden subtrees. It reports adapter-backed lists by row count and
 * XListView's private two-column container by child count.
 */
package com.solrotro.dapeibaike;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=AppStart).
 * Starts the launcher of the manifest against the API replacement, lets the loads finish, prints what
 * the screen shows and saves target/app-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solrotro.dapeibaike");
		@SuppressWarnings("unchecked")
		Class<? extends TabActivity> launcher = (Class<? extends TabActivity>) Class.forName(launch.getComponent().getClassName());
		TabActivity host = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		View root = host.getWindow().getDecorView();
		long end = System.currentTimeMillis() + 5000;
		// waitFor keeps idling the main looper until the deadline passes, so every load that
		// finishes within 5 s is drawn.
		waitFor(() -> System.currentTimeMillis() > end);
		print(root, "");
		// A fixed 480×800 measure and layout give the image a known size, whatever display is
		// configured.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/app-start.png");
	}

	private static void print(View v, String indent) {
		// A hidden view ends the walk, so nothing under a GONE or INVISIBLE view is printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			System.out.println(indent + "[list: " + ((AdapterView<?>) v).getAdapter().getCount() + " rows]");
		} else if (v.getClass().getSimpleName().equals("Columns")) {
			System.out.println(indent + "[two-column feed: " + ((ViewGroup) v).getChildCount() + " items]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
