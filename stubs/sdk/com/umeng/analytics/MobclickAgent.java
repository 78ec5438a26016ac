// Stand-in for the outside Umeng analytics SDK: not served by any registry. Only the members that the app calls;
// each logs what it is told (tag MobclickAgent) and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	/**
	 * Each method here only writes a local log line, whereas the analytics library records
	 * sessions and pages and uploads them.
	 */
	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void onPageStart(String page) {
		Log.i(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.i(TAG, "onPageEnd " + page);
	}

	public static void onKillProcess(Context context) {
		Log.i(TAG, "onKillProcess " + context.getClass().getName());
	}
}
