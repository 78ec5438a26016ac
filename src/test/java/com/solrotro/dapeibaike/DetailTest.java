/*
 * Drives the outfit detail screen the way a user reaches it: each test opens the choice screen,
 * taps its first card and replays the intent that tap started into a new detail activity.
 * startDetail builds the detail and records its controller in a static list, which the @After hook
 * destroys. openDetail also waits until the screen shows the requested goodsId. The tests read
 * server state through likes and the local collect table through collectedRows, and search the
 * window's view tree with views and text, which include hidden views.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.db.DbUtil;
import com.solrotro.dapeibaike.updateapp.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Outfit detail (DetailedMatchActivity), opened from a 精选 card. */
public class DetailTest extends AppTestBase {

	/**
	 * Prefix of every API request in this class; the action name and its parameters are appended
	 * directly to it.
	 */
	static final String API = "http://www.dapeibaike.cn/tj/api/api.php?action=";

	@Test
	public void choiceCardOpensDetailWithPagerDotsTextAndGoods() {
		Intent intent = detailIntentFromChoice();
		// The first choice card carries outfit 1001, the id that the later assertions and
		// collectedRows lookups use.
		assertEquals("1001", intent.getStringExtra("goodsId"));
		DetailedMatchActivity d = openDetail(intent);

		assertTrue(text(d, R.id.match_info_item_0_txt).endsWith("芭比粉连衣裙配帆布鞋，小清新又优雅，日常出街不出错。"));
		// Hidden or gone dots are left out, so 3 counts only the shown dots; the enabled dot marks
		// the current picture.
		List<View> dots = visibleChildren(d.findViewById(R.id.match_sliding_ll));
		assertEquals(3, dots.size());
		assertTrue(dots.get(0).isEnabled() && !dots.get(2).isEnabled());
		((ViewPager) d.findViewById(R.id.match_sliding_vp)).setCurrentItem(2);
		// Moving the pager to index 2 must move the enabled state from the first dot to the third.
		assertTrue(!dots.get(0).isEnabled() && dots.get(2).isEnabled());

		ListView list = (ListView) d.findViewById(R.id.aty_match_details_baby_lv);
		// Scrolling the detail list to its second row lets the goods rows be built; the wait then
		// holds until two goods names exist.
		list.setSelection(1);
		waitFor(() -> views(d, R.id.match_choice_tv1).size() == 2);
		assertEquals("连衣裙", text(d, R.id.match_choice_tv1));
		assertEquals("￥169.0", text(d, R.id.match_choice_tv2));
		// its answer gives the second item no width or height
		assertEquals("雪纺蕾丝衫", ((TextView) views(d, R.id.match_choice_tv1).get(1)).getText().toString());
		((View) views(d, R.id.match_choice_tv1).get(0).getParent().getParent()).performClick();
		// Clicking the view two levels above the first goods name shows this toast.
		assertEquals("交易取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void collectAddsRowAndLikeThenSecondTapRemovesIt() throws Exception {
		Intent intent = detailIntentFromChoice();
		// Read before any tap, so the wait below can see the server count rise by exactly one
		// after collecting.
		int likes = likes("1001");
		ImageView collect = openDetail(intent).findViewById(R.id.aty_match_details_collect_iv);
		// An uncollected outfit starts with the plain collect drawable; getCreatedFromResId tells
		// which resource built the current drawable.
		assertEquals(R.drawable.collect, shadowOf(collect.getDrawable()).getCreatedFromResId());

		collect.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect_s, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// The tap writes one local row and raises the server like count, so the row is checked at
		// once and the like only after waiting.
		assertEquals(1, collectedRows("1001"));
		waitFor(() -> likes("1001") == likes + 1);

		// the same outfit opened again reads its state from the table; a tap there removes the row
		ImageView again = openDetail(intent).findViewById(R.id.aty_match_details_collect_iv);
		assertEquals(R.drawable.collect_s, shadowOf(again.getDrawable()).getCreatedFromResId());
		again.performClick();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.collect, shadowOf(again.getDrawable()).getCreatedFromResId());
		assertEquals(0, collectedRows("1001"));
	}

	@Test
	public void scrolledToEndShowsRecommendedInTwoColumnsAndAlbumsButton() throws Exception {
		// makes the random style of the recommendations known: it is the one Config gives after this seed
		Field field = Config.class.getDeclaredField("RANDOM");
		field.setAccessible(true);
		Random random = (Random) field.get(null);
		// Reseeding after the probe call rewinds the shared generator, so the activity's own call
		// draws the same style the test just computed.
		random.setSeed(1);
		String style = Config.getRandomType();
		random.setSeed(1);
		// The expected card count is the length of the data array that the same request returns.
		int expected = new JSONObject(Helper.getStringFromUrl(API + "get_choice_v3&page=1&num=20&classtype=" + style))
				.getJSONArray("data").length();
		// More than one card is needed for the two-column check to mean anything.
		assertTrue(expected > 1);

		DetailedMatchActivity d = openDetail(detailIntentFromChoice());
		ListView list = (ListView) d.findViewById(R.id.aty_match_details_baby_lv);
		// Selecting the last row scrolls the list to its end, after which the wait expects the
		// recommended cards.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> views(d, R.id.news_pic).size() == expected);
		Set<Integer> columns = new HashSet<Integer>();
		for (View card : views(d, R.id.news_pic)) {
			View cell = (View) card.getParent().getParent();
			// Left edge times two, divided by the parent width, is 0 for the left half and 1 for
			// the right: in a 1080-wide parent a cell at 540 gives 1080/1080 = 1, and a cell at 0
			// gives 0.
			columns.add(cell.getLeft() * 2 / ((View) cell.getParent()).getWidth());
		}
		// Both values present means the cards fill two columns.
		assertEquals(2, columns.size());
		HomeTest.assertOwnColours(list, API + "get_choice_v3&page=1&num=20&classtype=" + style);
		views(d, R.id.news_pic).get(0).performClick();
		// A recommended card opens another detail screen.
		assertEquals(DetailedMatchActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		d.findViewById(R.id.recommen_match_img_albums).performClick();
		assertEquals(AlbumsActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineShowsNoNetworkImageWhoseTapToastsUntilOnline() {
		Intent intent = detailIntentFromChoice();
		// Keeps the current NetworkInfo so it can be restored; setting null makes the screen see
		// no network.
		ConnectivityManager cm = HomeTest.connectivity();
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// startDetail, not openDetail: offline, no outfit data arrives to fill the ID line, so
		// that wait would not be met.
		DetailedMatchActivity d = startDetail(intent);
		View noNetwork = d.findViewById(R.id.no_network_iv);
		assertEquals(View.VISIBLE, noNetwork.getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.aty_match_details_baby_lv).getVisibility());
		noNetwork.performClick();
		assertEquals("小可爱的网络不给力哦,赶紧检查下网络吧～", ShadowToast.getTextOfLatestToast());
		// While offline the tap only toasts and the activity stays open.
		assertFalse(d.isFinishing());

		shadowOf(cm).setActiveNetworkInfo(online);
		noNetwork.performClick();
		// Once the network is back, the same tap finishes the detail.
		assertTrue(d.isFinishing());
	}

	/** Loads 精选 and taps its first card, as a user opens the detail; gives the intent it started. */
	static Intent detailIntentFromChoice() {
		// setup() runs the whole create, start and resume sequence, so the choice screen begins
		// loading its cards.
		Match_ChoiceActivity choice = Robolectric.buildActivity(Match_ChoiceActivity.class).setup().get();
		waitFor(() -> views(choice, R.id.news_pic).size() > 0);
		views(choice, R.id.news_pic).get(0).performClick();
		// getNextStartedActivity hands back the intent the tap started, extras included, without
		// launching anything.
		Intent intent = shadowOf(choice).getNextStartedActivity();
		assertEquals(DetailedMatchActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Built details, destroyed after each test: each live one counts in the screen's static page limit. */
	private static final List<ActivityController<DetailedMatchActivity>> details = new ArrayList<ActivityController<DetailedMatchActivity>>();

	@After
	public void destroyDetails() {
		closeDetails();
	}

	/**
	 * Destroys every recorded controller and empties the list, so the next test begins with no
	 * live details; it is static so it can be called without a test instance.
	 */
	static void closeDetails() {
		for (ActivityController<DetailedMatchActivity> c : details) {
			c.destroy();
		}
		details.clear();
	}

	static DetailedMatchActivity startDetail(Intent intent) {
		// setup() brings the detail to resumed; the controller is kept so closeDetails can destroy
		// it later.
		details.add(Robolectric.buildActivity(DetailedMatchActivity.class, intent).setup());
		return details.get(details.size() - 1).get();
	}

	static DetailedMatchActivity openDetail(Intent intent) {
		DetailedMatchActivity d = startDetail(intent);
		// text returns null until a view with the id exists, and equals on null is false, so the
		// wait holds until the screen shows, for goodsId 1001, "ID: 1001".
		waitFor(() -> ("ID: " + intent.getStringExtra("goodsId")).equals(text(d, R.id.match_info_item_0_id)));
		return d;
	}

	static int likes(String outfit) {
		try {
			// Checked exceptions become AssertionError so the method fits inside the lambdas
			// passed to waitFor.
			return new JSONObject(Helper.getStringFromUrl(API + "get_full_choice&collocation_id=" + outfit)).getInt("like");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static int collectedRows(String outfit) {
		DbUtil db = new DbUtil(RuntimeEnvironment.getApplication());
		// Counts the rows of the goods table whose goodsId matches; the cursor and the helper are
		// both closed before returning, so each call leaves nothing open.
		Cursor c = db.getReadableDatabase().query("goods", null, "goodsId=?", new String[] { outfit }, null, null, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	/** The views with this id on the screen, in layout order. */
	static List<View> views(Activity a, int id) {
		List<View> out = new ArrayList<View>();
		// Starts at the decor view so views from the whole window are found.
		find(a.getWindow().getDecorView(), id, out);
		return out;
	}

	/**
	 * Depth-first, parent before children, so results follow layout order; visibility is not
	 * checked, so hidden views are included too.
	 */
	private static void find(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** Text of the first view with this id on the screen, null if none. */
	static String text(Activity a, int id) {
		List<View> found = views(a, id);
		// Only the first match is read; if that view is not a TextView the cast throws
		// ClassCastException.
		return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
	}

	/**
	 * Keeps only the direct children whose visibility is VISIBLE, in order; INVISIBLE and GONE
	 * children are skipped. group must be a ViewGroup.
	 */
	static List<View> visibleChildren(View group) {
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
			if (((ViewGroup) group).getChildAt(i).getVisibility() == View.VISIBLE) {
				out.add(((ViewGroup) group).getChildAt(i));
			}
		}
		return out;
	}
}
