/*
 * Checks the events screen reached from the home tab's fourth tile: its rows, the page a row opens
 * and the join count the tap raises on the server. It then checks the offline image and its retry.
 * joinNum reads the live count for one event, so a test can wait for that count to grow by one.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.web.HuoDong_DetailsActivity;

/** 活动: the events (get_event); a tap opens the event's page and sends a join. */
public class EventsTest extends AppTestBase {

	@Test
	public void eventsTileListsEventsAndATapOpensItsPageAndSendsJoin() {
		MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The tab host keeps the home screen as its current local activity, so the tile is clicked
		// there.
		MatchActivity home = (MatchActivity) host.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.fashion_navigation_iv4).performClick();
		// Building the events screen from the intent that home started keeps whatever extras the
		// tile put on it.
		Activity events = Robolectric.buildActivity(Match_HuoDongActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("活动", ((TextView) events.findViewById(R.id.navigation_header_title)).getText().toString());
		ListView list = events.findViewById(R.id.match_huodong_lv);
		// Both an adapter and at least one laid-out row are needed before getChildAt(0) can be
		// read.
		waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
		assertEquals(3, list.getCount());
		View row = list.getChildAt(0);
		// Read before the tap so the later wait can see the join raise the count by one.
		int joined = joinNum("1");
		assertEquals("晒出你的春日搭配", ((TextView) row.findViewById(R.id.huodong_tit)).getText().toString());
		assertEquals("参加人数:" + joined, ((TextView) row.findViewById(R.id.huodong_num)).getText().toString());

		row.performClick();
		Intent opened = shadowOf(events).getNextStartedActivity();
		assertEquals(HuoDong_DetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://www.outfitguide-cn.example/tj/event/1.html", opened.getStringExtra("huodongUrl"));
		// The join shows up on the server only after the tap, so the test waits for the new count.
		waitFor(() -> joinNum("1") == joined + 1);

		// Building the page from that same intent checks that its WebView loads the URL passed in
		// huodongUrl.
		Activity page = Robolectric.buildActivity(HuoDong_DetailsActivity.class, opened).setup().get();
		WebView web = page.findViewById(R.id.webview);
		assertEquals("http://www.outfitguide-cn.example/tj/event/1.html", shadowOf(web).getLastLoadedUrl());
	}

	/** Offline: the no-network image, whose tap loads the events once online; a row tapped offline only toasts. */
	@Test
	public void offlineShowsNoNetworkImageWhoseTapRetries() {
		ConnectivityManager cm = HomeTest.connectivity();
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity events = Robolectric.buildActivity(Match_HuoDongActivity.class).setup().get();
		ListView list = events.findViewById(R.id.match_huodong_lv);
		// On this screen no_collect_iv is the no-network image.
		View noNetwork = events.findViewById(R.id.no_collect_iv);
		assertEquals(View.VISIBLE, noNetwork.getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		noNetwork.performClick();
		waitFor(() -> list.getChildCount() > 0);
		// The image is hidden once the rows are loaded.
		assertEquals(View.GONE, noNetwork.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(null);
		// Going offline again after loading leaves the rows in place, but the tap must stop at the
		// toast.
		list.getChildAt(0).performClick();
		assertEquals("小可爱的网络不给力哦,赶紧检查下网络吧～", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(events).getNextStartedActivity());
	}

	/**
	 * Scans the event list for a matching eventid, comparing as strings; an unknown id fails the
	 * test. The AssertionError thrown inside the try is an Error, not an Exception, so the catch
	 * does not rewrap it.
	 */
	private static int joinNum(String eventId) {
		try {
			JSONArray events = new JSONObject(Helper.getStringFromUrl(
					"http://www.dapeibaike.cn/tj/api/api.php?action=get_event")).getJSONArray("data");
			for (int i = 0; i < events.length(); i++) {
				if (eventId.equals(events.getJSONObject(i).getString("eventid"))) {
					return events.getJSONObject(i).getInt("joinnum");
				}
			}
			throw new AssertionError("no event " + eventId);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
