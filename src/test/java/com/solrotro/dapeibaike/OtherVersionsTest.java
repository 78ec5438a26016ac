/*
 * Checks screens that are reached only through their own intents. Three ActivityGroup hosts put a
 * child into a frame or a ViewPager when a tab text is tapped. The two-column sample feed is
 * checked for its slider, paging, pull behaviour and the thread that steps the slider, and the
 * label grids for the result lists they open. pictures finds feed items by the news_pic id, so
 * counts of 20, 40 and 60 follow the pages loaded. failingLoads holds AsyncTask work back and
 * drops the network before running it, so a load fails after it has started.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrotro.dapeibaike.sample.PullToRefreshSampleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Screens of other versions, each started by its own intent. */
public class OtherVersionsTest extends AppTestBase {

	/** The tab text opens its screen in the frame; returns the child the host glue started. */
	private static Activity tabIntoFrame(ActivityGroup group, int tab) {
		group.findViewById(tab).performClick();
		Activity child = group.getLocalActivityManager().getCurrentActivity();
		FrameLayout frame = group.findViewById(R.id.aty_header_flayout);
		// Exactly one child in the frame: a tab must replace the previous screen's view, not add
		// its own beside it.
		assertEquals(1, frame.getChildCount());
		assertSame(child.getWindow().getDecorView(), frame.getChildAt(0));
		return child;
	}

	@Test
	public void match2TabsShowTheirScreensInFrame() {
		Match2Activity group = Robolectric.buildActivity(Match2Activity.class).setup().get();
		// Before any tab is tapped, the group already shows the sample feed.
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof PullToRefreshSampleActivity);
		assertTrue(tabIntoFrame(group, R.id.tv_style) instanceof FindActivity);
		assertTrue(tabIntoFrame(group, R.id.tv_special) instanceof Match_SpecialActivity);
	}

	@Test
	public void notNeed1TabsShowTheirScreensInFrame() {
		NotNeedActivity1 group = Robolectric.buildActivity(NotNeedActivity1.class).setup().get();
		assertTrue(tabIntoFrame(group, R.id.tv_style) instanceof StyleActivity);
		assertTrue(tabIntoFrame(group, R.id.tv_change) instanceof Match_HuoDongActivity);
	}

	@Test
	public void notNeedMatchPagerHoldsFourScreens() {
		NotNeedMatchActivity group = Robolectric.buildActivity(NotNeedMatchActivity.class).setup().get();
		ViewPager pager = group.findViewById(R.id.vPager);
		assertEquals(4, pager.getAdapter().getCount());
		group.findViewById(R.id.tv_style).performClick();
		// Tapping tv_style selects pager item 1, and the child behind it is registered under id
		// "2" in the manager.
		assertEquals(1, pager.getCurrentItem());
		Activity child = group.getLocalActivityManager().getActivity("2");
		assertTrue(child instanceof Match_StyleActivity);
		View styles = child.getWindow().getDecorView();
		// the page the tab selects holds the 热门分类 screen
		assertSame(pager, styles.getParent());
		// Pages lie side by side at multiples of the pager width, so item 1's view starts one
		// width in.
		assertEquals(pager.getWidth() * pager.getCurrentItem(), styles.getLeft());
	}

	/** Outfits shown in a feed: its items' pictures. */
	private static List<View> pictures(View v, List<View> out) {
		// The view itself is checked before its children, and out is returned so that a call can
		// be chained into size() or get().
		if (v.getId() == R.id.news_pic) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			pictures(((ViewGroup) v).getChildAt(i), out);
		}
		return out;
	}

	@Test
	public void sampleShowsSliderAndTwoColumnFeed() {
		PullToRefreshSampleActivity sample = Robolectric.buildActivity(PullToRefreshSampleActivity.class).setup().get();
		ViewGroup dots = sample.findViewById(R.id.match_choice_flash_idx);
		View list = sample.findViewById(R.id.list);
		// Five slider dots and 20 pictures; the paging test treats 20 as one page.
		waitFor(() -> dots.getChildCount() == 5 && pictures(list, new ArrayList<>()).size() == 20);
		List<View> pics = pictures(list, new ArrayList<>());
		// the first two side by side
		int[][] at = new int[2][2];
		for (int i = 0; i < 2; i++) {
			pics.get(i).getLocationInWindow(at[i]);
		}
		// The same y with a larger x means the first two items sit in two columns, not one above
		// the other.
		assertTrue(at[1][0] > at[0][0]);
		assertEquals(at[0][1], at[1][1]);
	}

	/** The sample feed's picture at this position opens the outfit with this id. */
	private static void assertOpens(PullToRefreshSampleActivity sample, View list, int position, String goodsId) {
		pictures(list, new ArrayList<>()).get(position).performClick();
		// This consumes the started intent, so the next assertOpens sees only its own tap.
		assertEquals(goodsId, shadowOf(sample).getNextStartedActivity().getStringExtra("goodsId"));
	}

	/** Runs the loads that this action starts after the connection has dropped. */
	private static void failingLoads(Runnable action) {
		List<Runnable> queued = new ArrayList<>();
		// Tasks that action starts go into the list instead of running. They then run on this
		// thread after the network is dropped, and idling the main looper delivers their results.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		NetworkInfo online = HomeTest.connectivity().getActiveNetworkInfo();
		action.run();
		shadowOf(HomeTest.connectivity()).setActiveNetworkInfo(null);
		queued.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		// Reset brings back the normal executor, and the saved network info puts the device online
		// again, so later loads can succeed.
		ShadowPausedAsyncTask.reset();
		shadowOf(HomeTest.connectivity()).setActiveNetworkInfo(online);
	}

	/** Page 2 starts with 1019, page 3 with 1038; page 4 holds one. */
	@Test
	public void samplePagesOnAfterAPullAndAFailedLoadKeepsItsRowsAndPage() {
		PullToRefreshSampleActivity sample = Robolectric.buildActivity(PullToRefreshSampleActivity.class).setup().get();
		View list = sample.findViewById(R.id.list);
		waitFor(() -> pictures(list, new ArrayList<>()).size() == 20);
		// The page-2 load fails, so the 20 rows stay. The page number must not move either, since
		// the next scroll has to get page 2, whose first id is 1019.
		failingLoads(() -> HomeTest.scrollToEnd(list));
		assertEquals(20, pictures(list, new ArrayList<>()).size());
		// Back to the top, so scrollToEnd reaches the footer afresh.
		list.scrollTo(0, 0);
		HomeTest.scrollToEnd(list);
		waitFor(() -> pictures(list, new ArrayList<>()).size() == 40);
		assertOpens(sample, list, 20, "1019");

		// a pull while page 3 is loading is dropped
		HomeTest.scrollToEnd(list);
		HomeTest.pull(list);
		// 60 after the pull means page 3 was added and the pull did not reset the feed to page 1.
		waitFor(() -> pictures(list, new ArrayList<>()).size() == 60);
		assertOpens(sample, list, 40, "1038");

		// A failed pull keeps all 60 rows and the page counter, so the next end loads page 4 with
		// its single item, which makes 61.
		failingLoads(() -> HomeTest.pull(list));
		assertEquals(60, pictures(list, new ArrayList<>()).size());
		HomeTest.scrollToEnd(list);
		waitFor(() -> pictures(list, new ArrayList<>()).size() == 61);
		// A pull that succeeds resets to page 1's 20, and the end then asks for page 2 again (1019
		// at position 20).
		HomeTest.pull(list);
		waitFor(() -> pictures(list, new ArrayList<>()).size() == 20);
		HomeTest.scrollToEnd(list);
		waitFor(() -> pictures(list, new ArrayList<>()).size() == 40);
		assertOpens(sample, list, 20, "1019");
	}

	@Test
	public void sampleSliderThreadEndsWhenTheScreenCloses() throws Exception {
		// Threads that exist before the screen starts are left out, so only a new thread can
		// match.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<PullToRefreshSampleActivity> controller = Robolectric.buildActivity(PullToRefreshSampleActivity.class).setup();
		// the thread that steps the slider: it waits in atomicOption
		Thread[] slider = new Thread[1];
		waitFor(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement e : t.getValue()) {
					if (!before.contains(t.getKey()) && "atomicOption".equals(e.getMethodName())) {
						slider[0] = t.getKey();
						return true;
					}
				}
			}
			return false;
		});
		// finish, then pause, stop and destroy run the full close path; join gives the slider
		// thread up to 5 seconds to end.
		controller.get().finish();
		controller.pause().stop().destroy();
		slider[0].join(5000);
		assertFalse(slider[0].isAlive());
	}

	@Test
	public void findLabelsOpenStylesWithResults() {
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		// Two labels from different groups of the grid; each must open DetailedStyleActivity
		// titled with the label's own text.
		for (int label : new int[] { R.id.tv3_3, R.id.tv7_4 }) {
			find.findViewById(label).performClick();
			Intent next = shadowOf(find).getNextStartedActivity();
			assertEquals(DetailedStyleActivity.class.getName(), next.getComponent().getClassName());
			DetailedStyleActivity styles = Robolectric.buildActivity(DetailedStyleActivity.class, next).setup().get();
			assertEquals(((TextView) find.findViewById(label)).getText().toString(),
					((TextView) styles.findViewById(R.id.aty_match_style_title)).getText().toString());
			View list = styles.findViewById(R.id.aty_match_style_list);
			// At least one picture in the list means the style query returned results.
			waitFor(() -> pictures(list, new ArrayList<>()).size() > 0);
		}
	}

	@Test
	public void styleLabelOpensStylesWithClasstype() {
		StyleActivity style = Robolectric.buildActivity(StyleActivity.class).setup().get();
		style.findViewById(R.id.tv8_1).performClick();
		Intent next = shadowOf(style).getNextStartedActivity();
		assertEquals(DetailedStyleActivity.class.getName(), next.getComponent().getClassName());
		// The tv8_1 label must send 连衣裙 as its classtype.
		assertEquals("连衣裙", next.getStringExtra("classtype"));
	}
}
