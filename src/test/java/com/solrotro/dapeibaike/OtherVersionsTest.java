package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrotro.dapeibaike.sample.PullToRefreshSampleActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Screens of other versions, each started by its own intent. */
public class OtherVersionsTest extends AppTestBase {

	/** The tab text opens its screen in the frame; returns the child the host glue started. */
	private static Activity tabIntoFrame(ActivityGroup group, int tab) {
		group.findViewById(tab).performClick();
		Activity child = group.getLocalActivityManager().getCurrentActivity();
		FrameLayout frame = group.findViewById(R.id.aty_header_flayout);
		assertEquals(1, frame.getChildCount());
		assertSame(child.getWindow().getDecorView(), frame.getChildAt(0));
		return child;
	}

	@Test
	public void match2TabsShowTheirScreensInFrame() {
		Match2Activity group = Robolectric.buildActivity(Match2Activity.class).setup().get();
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
		assertEquals(1, pager.getCurrentItem());
		Activity child = group.getLocalActivityManager().getActivity("2");
		assertTrue(child instanceof Match_StyleActivity);
		View styles = child.getWindow().getDecorView();
		// the page the tab selects holds the 热门分类 screen
		assertSame(pager, styles.getParent());
		assertEquals(pager.getWidth() * pager.getCurrentItem(), styles.getLeft());
	}

	/** Outfits shown in a feed: its items' pictures. */
	private static List<View> pictures(View v, List<View> out) {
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
		waitFor(() -> dots.getChildCount() == 5 && pictures(list, new ArrayList<>()).size() == 20);
		List<View> pics = pictures(list, new ArrayList<>());
		// the first two side by side
		int[][] at = new int[2][2];
		for (int i = 0; i < 2; i++) {
			pics.get(i).getLocationInWindow(at[i]);
		}
		assertTrue(at[1][0] > at[0][0]);
		assertEquals(at[0][1], at[1][1]);
	}

	@Test
	public void findLabelsOpenStylesWithResults() {
		FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
		for (int label : new int[] { R.id.tv3_3, R.id.tv7_4 }) {
			find.findViewById(label).performClick();
			Intent next = shadowOf(find).getNextStartedActivity();
			assertEquals(DetailedStyleActivity.class.getName(), next.getComponent().getClassName());
			DetailedStyleActivity styles = Robolectric.buildActivity(DetailedStyleActivity.class, next).setup().get();
			assertEquals(((TextView) find.findViewById(label)).getText().toString(),
					((TextView) styles.findViewById(R.id.aty_match_style_title)).getText().toString());
			View list = styles.findViewById(R.id.aty_match_style_list);
			waitFor(() -> pictures(list, new ArrayList<>()).size() > 0);
		}
	}

	@Test
	public void styleLabelOpensStylesWithClasstype() {
		StyleActivity style = Robolectric.buildActivity(StyleActivity.class).setup().get();
		style.findViewById(R.id.tv8_1).performClick();
		Intent next = shadowOf(style).getNextStartedActivity();
		assertEquals(DetailedStyleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("连衣裙", next.getStringExtra("classtype"));
	}
}
