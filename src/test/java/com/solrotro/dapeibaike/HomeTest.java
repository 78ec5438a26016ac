/*
 * Tests the home feed screen as the tab host shows it, and supplies helpers that other test
 * classes call. The static helpers walk shown views by id, list feed cards and scroll or pull a
 * feed with synthetic touches. They also compare card tints with the API answer and reach the
 * connectivity manager, which tests set to null to go offline. home builds the tab host and
 * returns the home activity that each test starts from.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home tab (MatchActivity) as the launcher hosts it: carousel, outfit feed, nav tiles, header icons. */
public class HomeTest extends AppTestBase {

	/**
	 * Toast text the screens show when the network is missing.
	 */
	static final String OFFLINE = "小可爱的网络不给力哦,赶紧检查下网络吧～";

	/** The shown views with one of these ids under root, in screen order. */
	static List<View> views(View root, int... ids) {
		// Unlike DetailTest.views this skips views that are not shown and can start from any view;
		// an id listed twice adds a match twice.
		List<View> out = new ArrayList<View>();
		for (int id : ids) {
			if (root.getId() == id && root.isShown()) {
				out.add(root);
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// Children are walked depth-first in order, so the result follows screen order.
				out.addAll(views(((ViewGroup) root).getChildAt(i), ids));
			}
		}
		return out;
	}

	/** The outfit cards shown in a feed (album covers included), in order. */
	static List<View> cards(View list) {
		return views(list, R.id.news_pic, R.id.news_pic_2);
	}

	/** Scrolls a feed to its end, as a user does to load more. */
	static void scrollToEnd(View list) {
		// Scrolls by the full height of the feed's first child, the content it holds, so the
		// bottom is reached.
		list.scrollTo(0, ((ViewGroup) list).getChildAt(0).getHeight());
	}

	/** Each tinted card (album covers have none) shows its own outfit's back_color from the API answer. */
	static void assertOwnColours(View list, String url) throws Exception {
		JSONArray data = new JSONObject(Helper.getStringFromUrl(url)).getJSONArray("data");
		List<Integer> expected = new ArrayList<Integer>();
		for (int i = 0; i < data.length(); i++) {
			// Outfits with style "1" have no tint and are left out, so an answer of 20 with two of
			// style "1" expects 18 colours.
			if (!"1".equals(data.getJSONObject(i).getString("style"))) {
				expected.add(Color.parseColor(data.getJSONObject(i).getString("back_color")));
			}
		}
		List<Integer> shown = new ArrayList<Integer>();
		// The tinted backgrounds are read in screen order and must equal the expected list in both
		// count and order.
		for (View card : views(list, R.id.infos_list_ll)) {
			shown.add(((GradientDrawable) card.getBackground()).getColor().getDefaultColor());
		}
		assertEquals(expected, shown);
	}

	static ConnectivityManager connectivity() {
		// Tests pass null to this manager's shadow to go offline, then restore the saved
		// NetworkInfo.
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static MatchActivity home() {
		MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The home screen is the host's current local activity right after setup.
		return (MatchActivity) host.getLocalActivityManager().getCurrentActivity();
	}

	private static MotionEvent event(int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Fixed x of 100; the down time and the event time are both now.
		return MotionEvent.obtain(t, t, action, 100, y, 0);
	}

	/** Pulls a feed down from its top, as a user does to refresh it. */
	static void pull(View list) {
		// The pull must start at the top, so any earlier scroll is undone first.
		list.scrollTo(0, 0);
		list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
		// The moves run from 140 to 500 in steps of 40, ten moves in all, dragging 400 pixels down
		// before the up.
		for (int y = 140; y <= 500; y += 40) {
			list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, y));
		}
		list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 500));
	}

	@Test
	public void feedOnTintedCardsAndCarouselWhoseTapOpensTheSlide() throws Exception {
		MatchActivity home = home();
		View list = home.findViewById(R.id.aty_match_lv_match);
		waitFor(() -> cards(list).size() == 20);
		assertOwnColours(list, "http://www.dapeibaike.cn/tj/api/api.php?action=get_choice_v3&page=1&num=20&classtype=");
		// The dots carry no id, so View.NO_ID picks out the shown dot views under the dot
		// container.
		List<View> dots = views(list.findViewById(R.id.match_sliding_ll), View.NO_ID);
		assertEquals(5, dots.size());

		ViewPager pager = (ViewPager) list.findViewById(R.id.match_sliding_vp);
		int before = pager.getCurrentItem();
		// The carousel turns on its own; the wait holds until the page changes.
		waitFor(() -> pager.getCurrentItem() != before);
		int page = pager.getCurrentItem();
		// Pages run 1 to 5 while dots run 0 to 4: from page 5 the next is 5 % 5 + 1 = 1, from page
		// 2 it is 3, and dot page - 1 is the only enabled one.
		assertEquals(before % 5 + 1, page);
		for (int i = 0; i < 5; i++) {
			assertEquals(i == page - 1, dots.get(i).isEnabled());
		}

		// A down and an up at the same point tap the current slide.
		pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50));
		pager.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 50));
		Intent slide = shadowOf(home).getNextStartedActivity();
		String[] newsIds = { "1", "4", "6", "9", "12" };
		// The slide's URL is chosen by its 1-based page through newsIds.
		String url = "http://www.dapeibaike.cn/tj/news/" + newsIds[page - 1] + ".html";
		assertEquals(url, slide.getStringExtra("jumpUrl"));
		// The slide screen built from that intent must load the same URL in its WebView.
		WebView web = Robolectric.buildActivity(SlidingActivity.class, slide).setup().get().findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void scrollingToEndLoadsPage2() {
		MatchActivity home = home();
		View list = home.findViewById(R.id.aty_match_lv_match);
		waitFor(() -> cards(list).size() == 20);
		scrollToEnd(list);
		waitFor(() -> cards(list).size() == 40);
		// page 2 starts with outfit 1019
		cards(list).get(20).performClick();
		assertEquals("1019", shadowOf(home).getNextStartedActivity().getStringExtra("goodsId"));
	}

	@Test
	public void pullToRefreshShowsTheNewAnswer() throws Exception {
		MatchActivity home = home();
		View list = home.findViewById(R.id.aty_match_lv_match);
		waitFor(() -> cards(list).size() == 20);
		TextView like = (TextView) views(list, R.id.like).get(0);
		// The first card's like count, read before the server count is raised directly.
		int likes = Integer.parseInt(like.getText().toString());
		Helper.getStringFromUrl("http://www.dapeibaike.cn/tj/api/api.php?action=like&collocationid=1001");

		pull(list);
		// The wait ends only when the refresh shows the new count.
		waitFor(() -> ((TextView) views(list, R.id.like).get(0)).getText().toString().equals(String.valueOf(likes + 1)));
		// The refresh replaces the first page rather than appending to it, so 20 cards remain.
		assertEquals(20, cards(list).size());
	}

	@Test
	public void offlineShowsNoNetworkImageAndTapRetries() {
		NetworkInfo online = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		MatchActivity home = home();
		View list = home.findViewById(R.id.aty_match_lv_match);
		View noNetwork = home.findViewById(R.id.no_network_iv);
		assertTrue(noNetwork.isShown());
		assertEquals(View.GONE, list.getVisibility());
		home.findViewById(R.id.match_header_iv_fenlei).performClick();
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		// Clearing the toast record makes the next assertion depend on the second tap alone.
		ShadowToast.reset();
		home.findViewById(R.id.match_header_iv_so).performClick();
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());

		shadowOf(connectivity()).setActiveNetworkInfo(online);
		noNetwork.performClick();
		waitFor(() -> cards(list).size() == 20);
		assertEquals(View.GONE, noNetwork.getVisibility());
	}

	@Test
	public void tilesAndHeaderIconsOpenTheirScreens() {
		MatchActivity home = home();
		int[] views = { R.id.fashion_navigation_iv1, R.id.fashion_navigation_iv2, R.id.fashion_navigation_iv3,
				R.id.fashion_navigation_iv4, R.id.match_header_iv_fenlei, R.id.match_header_iv_so };
		Class<?>[] screens = { Match_ChoiceActivity.class, Match_StyleActivity.class, Match_SpecialActivity.class,
				Match_HuoDongActivity.class, AlbumsActivity.class, WebActivity.class };
		Intent next = null;
		for (int i = 0; i < views.length; i++) {
			home.findViewById(views[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each round reads the intent
			// its own click started.
			next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		// Only the last started screen is built, to check that it loads WebActivity.URL.
		WebView web = Robolectric.buildActivity(WebActivity.class, next).setup().get().findViewById(R.id.webView);
		assertEquals(WebActivity.URL, shadowOf(web).getLastLoadedUrl());
	}
}
