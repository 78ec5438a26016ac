/*
 * Exercises the news list screens against the API they read. Page 1 of get_news shows ten rows
 * between a header and a footer; reaching the end adds the next page, and a pull down starts again
 * from page 1. The tests also cover the offline placeholder and the article screen with its web
 * page and goods list. Helpers find a laid-out row by title, scroll with repeated scrollListBy
 * calls, pull with synthetic touch events and read the footer through the adapter. readNum asks
 * the API for page 1 itself, so the read a tap sends shows up as a higher counter.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.dodowaterfall.Helper;

/** 资讯: news lists (get_news, 10 a page) with refresh and load more; a tap opens the article and sends a read. */
public class NewsTest extends AppTestBase {

	@Test
	public void newsTileListsNewsAndATapOpensArticleWithGoodsAndSendsRead() {
		MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		MatchActivity home = (MatchActivity) host.getLocalActivityManager().getCurrentActivity();
		home.findViewById(R.id.fashion_navigation_iv3).performClick();
		// The tile starts the screen by intent; building Match_SpecialActivity with that intent
		// runs it as the tap asked.
		Activity news = Robolectric.buildActivity(Match_SpecialActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		assertEquals("资讯", text(news.getWindow().getDecorView(), R.id.navigation_header_title));
		ListView list = news.findViewById(R.id.aty_information_lv);
		View row = row(list, "春季流行色指南");
		assertEquals(12, list.getCount()); // header, 10 news, footer
		assertEquals(View.VISIBLE, footer(list, R.id.inform_footer_more).getVisibility());
		// Read from the API before the tap, so the wait below can expect exactly one more.
		int reads = readNum("1");
		assertEquals("阅读量:" + reads, text(row, R.id.infor_tv_readnum));

		row.performClick();
		Intent opened = shadowOf(news).getNextStartedActivity();
		assertEquals(DetailedInformActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("newsId"));
		// The read is sent when the row is tapped; this condition holds only once the API counter
		// has risen by exactly one.
		waitFor(() -> readNum("1") == reads + 1);

		Activity article = Robolectric.buildActivity(DetailedInformActivity.class, opened).setup().get();
		WebView page = article.findViewById(R.id.aty_detailed_inform_wv);
		ListView goods = article.findViewById(R.id.aty_detailed_inform_baby);
		article.findViewById(R.id.aty_detailed_inform_tv).performClick();
		// The goods panel must be shown once its text is tapped.
		assertEquals(View.VISIBLE, article.findViewById(R.id.aty_detailed_inform_ll).getVisibility());
		waitFor(() -> goods.getChildCount() == 3); // 商品详情 title and the article's two goods
		assertEquals("http://www.styleguide.example/tj/news/1.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("商品详情", ((TextView) goods.getChildAt(0)).getText().toString());
		assertEquals("连衣裙", text(goods.getChildAt(1), R.id.match_choice_tv1));
		// The price is shown with a ￥ sign and one decimal place.
		assertEquals("￥169.0", text(goods.getChildAt(1), R.id.match_choice_tv2));
	}

	/** Reaching the end loads page 2; a pull down shows page 1 again, and the end then asks page 2 again. */
	@Test
	public void endLoadsNextPageAndPullDownStartsPagingOver() {
		((Instrumentation) ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(),
				"getInstrumentation")).setInTouchMode(true); // a finger works the list: no selected row
		// All three screens go through the same scenario.
		for (Class<? extends Activity> screen : Arrays.asList(Match_SpecialActivity.class,
				InformationActivity.class, Information2Activity.class)) {
			Activity news = Robolectric.buildActivity(screen).setup().get();
			ListView list = news.findViewById(R.id.aty_information_lv);
			// Waiting for a page-1 row makes sure the first load has finished, so the end reached
			// below is the end of a filled list.
			row(list, "春季流行色指南");
			scrollToEnd(list);
			// Page 1 gives 12 entries (header, ten rows, footer); page 2 adds the two remaining
			// news rows, which makes 14, and the footer then shows its load-full view.
			assertEquals(screen.getSimpleName(), 14, list.getCount());
			assertEquals(View.VISIBLE, footer(list, R.id.inform_footer_loadFull).getVisibility());
			row(list, "配饰让搭配更出彩");

			// Flings back to the first position, so the drag starts with the list at its top.
			fling(list, -400);
			pullDown(list);
			// After the pull the list is back to page 1's 12 entries with the more footer showing.
			// The next scrollToEnd can reach 14 again only if page 2 is asked for once more.
			waitFor(() -> list.getCount() == 12 && footer(list, R.id.inform_footer_more).getVisibility() == View.VISIBLE);
			scrollToEnd(list);
			assertEquals(screen.getSimpleName(), 14, list.getCount());
			row(list, "配饰让搭配更出彩");
		}
	}

	/** Offline: the no-network image, whose tap loads the list once online; a row tapped offline only toasts. */
	@Test
	public void offlineShowsNoNetworkImageWhoseTapRetries() {
		ConnectivityManager cm = HomeTest.connectivity();
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity news = Robolectric.buildActivity(Match_SpecialActivity.class).setup().get();
		ListView list = news.findViewById(R.id.aty_information_lv);
		View noNetwork = news.findViewById(R.id.no_collect_iv);
		assertEquals(View.VISIBLE, noNetwork.getVisibility());
		assertEquals(View.GONE, list.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		noNetwork.performClick();
		// The image tap starts the load once the network is back; row waits until that load has
		// laid out a row.
		View row = row(list, "春季流行色指南");
		assertEquals(View.GONE, noNetwork.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(null);
		// The row is tapped with the network gone again, so it must only toast and start nothing.
		row.performClick();
		assertEquals("小可爱的网络不给力哦,赶紧检查下网络吧～", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(news).getNextStartedActivity());
	}

	/** The other versions' news lists, started by their own intent, list page 1 and open the tapped article. */
	@Test
	public void otherVersionsListNewsAndOpenTheArticle() {
		// NotNeednActivity0 is included here but not in the paging test.
		for (Class<? extends Activity> screen : Arrays.asList(InformationActivity.class,
				Information2Activity.class, NotNeednActivity0.class)) {
			Activity news = Robolectric.buildActivity(screen).setup().get();
			ListView list = news.findViewById(R.id.aty_information_lv);
			row(list, "小个子显高穿搭法则").performClick();
			Intent opened = shadowOf(news).getNextStartedActivity();
			assertEquals(screen.getSimpleName(), DetailedInformActivity.class.getName(),
					opened.getComponent().getClassName());
			// The row titled 小个子显高穿搭法则 must send news id 2.
			assertEquals("2", opened.getStringExtra("newsId"));
		}
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits for the laid-out row with this title. */
	private static View row(ListView list, String title) {
		// A one-slot array lets the lambda hand the row out; found[0] is set just before the
		// condition returns true.
		View[] found = new View[1];
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				// Header and footer views have no title view, so findViewById gives null for them
				// and they are skipped.
				TextView shown = list.getChildAt(i).findViewById(R.id.infor_tv_title);
				if (shown != null && title.equals(shown.getText().toString())) {
					found[0] = list.getChildAt(i);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Flings to the end of the list and waits until the page that this asks has come (the last). */
	private static void scrollToEnd(ListView list) {
		// The first fling reaches the footer, which asks for the next page. The wait holds until
		// both the loading view and the more view are gone. The second fling then brings the added
		// rows into view.
		fling(list, 400);
		waitFor(() -> footer(list, R.id.inform_footer_loading).getVisibility() == View.GONE
				&& footer(list, R.id.inform_footer_more).getVisibility() == View.GONE);
		fling(list, 400);
	}

	private static void fling(ListView list, int by) {
		// At most 50 steps, and an empty list is not scrolled. Scrolling stops once the last
		// position shows (positive by) or the first position shows (negative by).
		for (int i = 0; i < 50 && list.getChildCount() > 0 && (by > 0 ? list.getLastVisiblePosition() < list.getCount() - 1
				: list.getFirstVisiblePosition() > 0); i++) {
			list.scrollListBy(by);
		}
	}

	/** Drags the list down by 200 px and lets go. */
	private static void pullDown(ListView list) {
		// Down at y 50, moves to y 150 and y 250, then up: a 200 px drag at x 100 with 10 ms
		// between events.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 250, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 250, 0));
	}

	private static View footer(ListView list, int id) {
		// A list with footers wraps its adapter in a HeaderViewListAdapter, whose getView at a
		// footer position returns the footer view itself. This reads the live footer, not a new
		// view.
		return list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(id);
	}

	private static int readNum(String newsId) {
		try {
			// Only page 1 of ten is read, so a news id past the tenth is not found.
			JSONArray news = new JSONObject(Helper.getStringFromUrl(
					"http://www.dapeibaike.cn/tj/api/api.php?action=get_news&page=1&num=10")).getJSONArray("data");
			for (int i = 0; i < news.length(); i++) {
				if (newsId.equals(news.getJSONObject(i).getString("news_id"))) {
					return news.getJSONObject(i).getInt("read_num");
				}
			}
			throw new AssertionError("no news " + newsId);
		} catch (Exception e) {
			// The not-found AssertionError above is an Error, not an Exception, so it passes this
			// catch unchanged; network and JSON failures are wrapped here.
			throw new AssertionError(e);
		}
	}
}
