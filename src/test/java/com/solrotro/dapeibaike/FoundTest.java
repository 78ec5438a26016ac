/*
 * Tests the swipe-card stack on the find tab of the found screen. openFind builds the host, takes
 * its current tab activity and waits until the card view has an adapter of ten cards and a
 * laid-out width, the state every other helper relies on. top reads the first adapter item, touch
 * sends one event at a horizontal position across the cards' middle, and swipe chains down, move
 * and up. likes reads an outfit's server like count, so tests can compare it before and after a
 * swipe.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dodola.model.GoodsInfo;
import com.dodowaterfall.Helper;

import me.leaf.cardview.SwipeFlingAdapterView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** 发现: the swipe cards of Found_FindActivity (a tab of FoundActivity) and the tab switch to 精选. */
public class FoundTest extends AppTestBase {

	/**
	 * Set by openFind or by the offline test; each test builds its own.
	 */
	private FoundActivity host;
	private Found_FindActivity find;
	private SwipeFlingAdapterView cards;

	private void openFind() {
		host = Robolectric.buildActivity(FoundActivity.class).setup().get();
		find = (Found_FindActivity) host.getLocalActivityManager().getCurrentActivity();
		cards = find.findViewById(R.id.found_find_cardview);
		// The width must be positive because swipe and the tap test compute positions from it.
		waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 10 && cards.getWidth() > 0);
	}

	private GoodsInfo top() {
		// Adapter item 0 is the card on top; each swipe or button takes a card, so this changes
		// after each one.
		return (GoodsInfo) cards.getAdapter().getItem(0);
	}

	private void touch(int action, float x) {
		long t = SystemClock.uptimeMillis();
		// The event sits at x and the vertical centre of the cards, with no meta state.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, cards.getHeight() / 2f, 0);
		cards.dispatchTouchEvent(e);
		// recycle hands the event back to the pool once it is dispatched; it must not be used
		// after that.
		e.recycle();
	}

	private void swipe(boolean right) {
		float w = cards.getWidth();
		// Start and end are a quarter and three quarters of the width: for a width of 400 a right
		// swipe runs 100 to 300 and a left one 300 to 100, half the width either way.
		float from = right ? w / 4 : 3 * w / 4;
		float to = right ? 3 * w / 4 : w / 4;
		touch(MotionEvent.ACTION_DOWN, from);
		touch(MotionEvent.ACTION_MOVE, to);
		touch(MotionEvent.ACTION_UP, to);
	}

	private static int likes(String id) throws Exception {
		return new JSONObject(Helper.getStringFromUrl(
				"http://www.dapeibaike.cn/tj/api/api.php?action=get_full_choice&collocation_id=" + id)).getInt("like");
	}

	@Test
	public void findTabShowsTaggedCardsAndRadioSwitchesToChoice() {
		openFind();
		View card = cards.getSelectedView();
		assertEquals(top().getExplanation(),
				((TextView) card.findViewById(R.id.found_find_item_bottom_txt)).getText().toString());
		assertTrue(((ViewGroup) card.findViewById(R.id.tagsContainer)).getChildCount() > 0);
		// a card view handed back for another outfit shows that outfit's tags alone
		GoodsInfo second = (GoodsInfo) cards.getAdapter().getItem(1);
		View reused = cards.getAdapter().getView(1, card, cards);
		// At most three tags are shown: categories "a,b,c,d" give 3 and "a" gives 1.
		assertEquals(Math.min(3, second.getCategorys().split(",").length),
				((ViewGroup) reused.findViewById(R.id.tagsContainer)).getChildCount());

		host.<android.widget.RadioButton>findViewById(R.id.radio_choice).performClick();
		// The radio button swaps the host's current local activity to the choice tab.
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof Found_ChoiceActivity);
	}

	@Test
	public void rightSwipeSendsLikeLeftSwipeSendsNone() throws Exception {
		openFind();
		String skipped = top().getGoodsId();
		int skippedBefore = likes(skipped);
		swipe(false);
		String liked = top().getGoodsId();
		int likedBefore = likes(liked);
		swipe(true);
		// Ten cards less the two swiped leave 8.
		assertEquals(8, cards.getAdapter().getCount());
		// the like goes out after the left swipe would have sent its own, so once it shows, the left one would too
		waitFor(() -> {
			try {
				return likes(liked) == likedBefore + 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(skippedBefore, likes(skipped));
	}

	@Test
	public void buttonsTakeTopCardAndStackRefillsWhenNearlyEmpty() {
		openFind();
		int[] buttons = { R.id.found_find_left, R.id.found_find_middle, R.id.found_find_right };
		for (int i = 0; i < 7; i++) {
			Object before = top();
			// i % 3 picks left, middle and right in turn.
			find.findViewById(buttons[i % 3]).performClick();
			// Each click takes one card, so after click i the count is 9 - i, from 9 at i = 0 down
			// to 3 at i = 6.
			assertEquals(9 - i, cards.getAdapter().getCount());
			// An identity comparison: the top card must be a different object, not just an item
			// with equal data.
			assertTrue(before != top());
		}
		// three left: a new load of ten
		waitFor(() -> cards.getAdapter().getCount() == 10);
	}

	@Test
	public void tapOpensDetailOfTopCardWithItsPictureSize() throws Exception {
		openFind();
		String id = top().getGoodsId();
		JSONObject outfit = new JSONObject(Helper.getStringFromUrl(
				"http://www.dapeibaike.cn/tj/api/api.php?action=get_full_choice&collocation_id=" + id));
		// A down and an up at the same central point, with no move between, reads as a tap rather
		// than a swipe.
		touch(MotionEvent.ACTION_DOWN, cards.getWidth() / 2f);
		touch(MotionEvent.ACTION_UP, cards.getWidth() / 2f);
		Intent next = shadowOf(find).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(DetailedMatchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("goodsId"));
		// The picture size the intent carries is the width1 and height1 of that outfit's full
		// answer.
		assertEquals(outfit.getInt("width1"), next.getIntExtra("width", 0));
		assertEquals(outfit.getInt("height1"), next.getIntExtra("height", 0));
	}

	@Test
	public void offlineShowsRetryImageAndTapLoadsCards() {
		ConnectivityManager cm = HomeTest.connectivity();
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		host = Robolectric.buildActivity(FoundActivity.class).setup().get();
		find = (Found_FindActivity) host.getLocalActivityManager().getCurrentActivity();
		cards = find.findViewById(R.id.found_find_cardview);
		View retry = find.findViewById(R.id.no_network_iv);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, cards.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		retry.performClick();
		// The image hides at the click itself, before the cards arrive.
		assertEquals(View.GONE, retry.getVisibility());
		waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 10);
	}
}
