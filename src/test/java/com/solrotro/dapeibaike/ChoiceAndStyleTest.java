/*
 * Robolectric tests for the featured feed, opened from the home tile and from the found tab, and
 * for the style screens. They drive clicks and scrolls and read the intents that result. Feeds are
 * checked by card count at 20 per page. A pull is expected to bring back page 1 alone, and load
 * more to continue from page 2. The cards, pull and scrollToEnd helpers come from HomeTest;
 * openFromHome builds whichever screen a home-screen click started.
 */
package com.solrotro.dapeibaike;

import static com.solrotro.dapeibaike.HomeTest.assertOwnColours;
import static com.solrotro.dapeibaike.HomeTest.cards;
import static com.solrotro.dapeibaike.HomeTest.connectivity;
import static com.solrotro.dapeibaike.HomeTest.home;
import static com.solrotro.dapeibaike.HomeTest.pull;
import static com.solrotro.dapeibaike.HomeTest.scrollToEnd;
import static com.solrotro.dapeibaike.HomeTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 精选 (Match_ChoiceActivity, Found_ChoiceActivity) and 热门分类 (Match_StyleActivity, DetailedStyleActivity). */
public class ChoiceAndStyleTest extends AppTestBase {

	/** Builds the screen that a click on the home screen's view opens. */
	private static Activity openFromHome(int view) {
		MatchActivity home = home();
		home.findViewById(view).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		try {
			// The started class is resolved by name, so the helper works for any screen the home
			// view opens.
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void choiceFromHomeTileShowsFeaturedAndOpensDetail() throws Exception {
		Activity choice = openFromHome(R.id.fashion_navigation_iv1);
		View list = choice.findViewById(R.id.match_choice_lv);
		waitFor(() -> cards(list).size() == 20);
		assertEquals("精选", ((TextView) choice.findViewById(R.id.navigation_header_title)).getText().toString());
		assertOwnColours(list, "http://www.dapeibaike.cn/tj/api/api.php?action=get_choice2&page=1&num=20&type=0");

		cards(list).get(0).performClick();
		Intent detail = shadowOf(choice).getNextStartedActivity();
		assertEquals(DetailedMatchActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("goodsId"));
		// Width, height and buy count are the values carried by the first card's item.
		assertEquals(480, detail.getIntExtra("width", 0));
		assertEquals(600, detail.getIntExtra("height", 0));
		// Likes are compared with what the card shows rather than with a fixed number.
		assertEquals(((TextView) views(list, R.id.like).get(0)).getText().toString(), detail.getStringExtra("likes"));
		assertEquals("7", detail.getStringExtra("buys"));
		assertEquals("http://www.outfitguide.example/tj/img/480x600_f48fb1.png", detail.getStringExtra("imgurl1"));
	}

	@Test
	public void choiceScrolledToEndLoadsPage2ThenNothingMoreAndPullStartsOver() {
		Activity choice = openFromHome(R.id.fashion_navigation_iv1);
		View list = choice.findViewById(R.id.match_choice_lv);
		waitFor(() -> cards(list).size() == 20);
		scrollToEnd(list);
		waitFor(() -> cards(list).size() == 40);
		// Page 2 is appended: card 20 is its first, outfit 1021.
		cards(list).get(20).performClick();
		assertEquals("1021", shadowOf(choice).getNextStartedActivity().getStringExtra("goodsId"));
		// page 3 is empty: the list keeps its 40 cards and stops loading
		View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
		scrollToEnd(list);
		// Right after the scroll the hint is hidden because load more is running; it shows again
		// once loading ends.
		assertFalse(hint.isShown());
		waitFor(() -> hint.isShown());
		assertEquals(40, cards(list).size());

		// a pull shows page 1 once, and loading more goes on from page 2
		pull(list);
		waitFor(() -> cards(list).size() == 20);
		scrollToEnd(list);
		waitFor(() -> cards(list).size() == 40);
		cards(list).get(20).performClick();
		// Outfit 1021 at index 20 again shows paging restarted at page 2 after the pull, not at
		// page 3.
		assertEquals("1021", shadowOf(choice).getNextStartedActivity().getStringExtra("goodsId"));
	}

	@Test
	public void choiceRetryAfterLoadMoreFailedOfflineAddsTheMissingPage() {
		Activity choice = openFromHome(R.id.fashion_navigation_iv1);
		View list = choice.findViewById(R.id.match_choice_lv);
		View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
		View noNetwork = choice.findViewById(R.id.no_network_iv);
		waitFor(() -> cards(list).size() == 20);
		// Kept so the same network can be restored later.
		NetworkInfo online = connectivity().getActiveNetworkInfo();
		scrollToEnd(list);
		// the connection drops before the load asks for page 2
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		// The failed attempt ends loading, so the hint shows again.
		waitFor(() -> hint.isShown());
		// Scrolling up and down again is needed because load more fires only on a downward scroll
		// that reaches the bottom; offline, that shows the no-network view.
		list.scrollTo(0, 0);
		scrollToEnd(list);
		assertTrue(noNetwork.isShown());

		shadowOf(connectivity()).setActiveNetworkInfo(online);
		// Tapping the no-network view retries; with the network back, page 2 arrives, so the
		// failed page was not skipped.
		noNetwork.performClick();
		waitFor(() -> cards(list).size() == 40);
		cards(list).get(20).performClick();
		assertEquals("1021", shadowOf(choice).getNextStartedActivity().getStringExtra("goodsId"));
	}

	@Test
	public void foundChoiceTabShowsFeaturedAndOpensDetail() throws Exception {
		MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((RadioButton) host.findViewById(R.id.radio_find)).setChecked(true);
		// Tabs are nested child activities: the found screen runs inside the main host, and the
		// choice screen inside the found screen.
		FoundActivity found = (FoundActivity) host.getLocalActivityManager().getCurrentActivity();
		((RadioButton) found.findViewById(R.id.radio_choice)).setChecked(true);
		Found_ChoiceActivity choice = (Found_ChoiceActivity) found.getLocalActivityManager().getCurrentActivity();
		View list = choice.findViewById(R.id.found_choice_list);
		waitFor(() -> cards(list).size() == 20);
		assertOwnColours(list, "http://www.dapeibaike.cn/tj/api/api.php?action=get_choice2&page=1&num=20&type=0");
		cards(list).get(1).performClick();
		Intent detail = shadowOf(choice).getNextStartedActivity();
		assertEquals(DetailedMatchActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("goodsId"));

		// a pull after paging shows page 1 once, and loading more goes on from page 2
		scrollToEnd(list);
		waitFor(() -> cards(list).size() == 40);
		pull(list);
		waitFor(() -> cards(list).size() == 20);
		scrollToEnd(list);
		waitFor(() -> cards(list).size() == 40);
	}

	@Test
	public void each72LabelOpensItsClasstype() {
		Activity style = openFromHome(R.id.fashion_navigation_iv2);
		List<TextView> labels = new ArrayList<TextView>();
		collectLabels(style.findViewById(R.id.match_style_body), labels);
		// The style body offers 72 clickable labels, and each must open the detailed style with
		// its own text as classtype.
		assertEquals(72, labels.size());
		for (TextView label : labels) {
			label.performClick();
			// getNextStartedActivity consumes the intent, so each loop pass reads the one its own
			// click started.
			Intent next = shadowOf(style).getNextStartedActivity();
			assertEquals(DetailedStyleActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(label.getText().toString(), next.getStringExtra("classtype"));
		}
	}

	private static void collectLabels(View v, List<TextView> out) {
		// Only TextViews with click listeners count, so plain captions are not collected.
		if (v instanceof TextView && v.hasOnClickListeners()) {
			out.add((TextView) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectLabels(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void styleShowsItsOutfitsOnCardsOfTheirOwnColours() throws Exception {
		Activity style = openFromHome(R.id.fashion_navigation_iv2);
		style.findViewById(R.id.tv1_1).performClick();
		Intent next = shadowOf(style).getNextStartedActivity();
		// A style opens in two steps: the style grid, then DetailedStyleActivity built from the
		// label's intent.
		DetailedStyleActivity detailed = Robolectric.buildActivity(DetailedStyleActivity.class, next).setup().get();
		View list = detailed.findViewById(R.id.aty_match_style_list);
		// 小清新 has four outfits, all on page 1.
		waitFor(() -> cards(list).size() == 4);
		assertEquals("小清新", ((TextView) detailed.findViewById(R.id.aty_match_style_title)).getText().toString());
		assertOwnColours(list, "http://www.dapeibaike.cn/tj/api/api.php?action=get_choice_v3&page=1&num=20&classtype=小清新");

		// load more asks page 2, which is empty: page 1 isn't shown twice
		View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
		scrollToEnd(list);
		// Hidden while loading, and shown again after the empty page 2.
		assertFalse(hint.isShown());
		waitFor(() -> hint.isShown());
		assertEquals(4, cards(list).size());

		cards(list).get(1).performClick();
		assertEquals("1016", shadowOf(detailed).getNextStartedActivity().getStringExtra("goodsId"));
	}

	@Test
	public void stylePullReloadsPage1AndLoadMoreGoesOnFromPage2() {
		Activity style = openFromHome(R.id.fashion_navigation_iv2);
		style.findViewById(R.id.tv4_3_3).performClick();
		Intent next = shadowOf(style).getNextStartedActivity();
		DetailedStyleActivity detailed = Robolectric.buildActivity(DetailedStyleActivity.class, next).setup().get();
		View list = detailed.findViewById(R.id.aty_match_style_list);
		// 大码 has 24 outfits: 20 on page 1, 4 on page 2
		waitFor(() -> cards(list).size() == 20);
		scrollToEnd(list);
		waitFor(() -> cards(list).size() == 24);

		pull(list);
		// The pull replaces the 24 cards with page 1's 20, and the next load brings back page 2's
		// 4.
		waitFor(() -> cards(list).size() == 20);
		scrollToEnd(list);
		waitFor(() -> cards(list).size() == 24);
	}
}
