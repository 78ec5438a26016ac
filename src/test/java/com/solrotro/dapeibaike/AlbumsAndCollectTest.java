/*
 * Robolectric tests that drive the album, collection and older detail screens through real clicks
 * and check what they show and start. Each next screen is built from the intent the previous one
 * recorded as started, so the tests follow the app's own navigation. waitFor idles the main looper
 * until the asynchronous loads land. Detail screens opened through DetailTest are closed after
 * every test.
 */
package com.solrotro.dapeibaike;

import static com.solrotro.dapeibaike.DetailTest.text;
import static com.solrotro.dapeibaike.DetailTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrotro.dapeibaike.db.DbUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Albums (AlbumsActivity, DetailedAlbumsActivity), MyCollectActivity, and the older detail screens. */
public class AlbumsAndCollectTest extends AppTestBase {

	@After
	public void destroyDetails() {
		DetailTest.closeDetails();
	}

	@Test
	public void albumsButtonListsCoversAndCoverOpensAlbumWithTitleTextItems() {
		AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, albumsIntentFromDetail()).setup().get();
		// A full first page holds 20 covers.
		waitFor(() -> views(albums, R.id.news_pic_2).size() == 20);

		DetailedAlbumsActivity album = openAlbum(albums);
		// Album 1 has five items.
		waitFor(() -> views(album, R.id.infos_list_single_explain).size() == 5);
		assertEquals("春日甜美专辑", text(album, R.id.aty_albums_details_title));
		assertTrue(text(album, R.id.albums_detailed_explain_txt).endsWith("粉色系单品合集，甜美又不腻。"));
		assertEquals("碎花连衣裙", text(album, R.id.infos_list_single_explain));
	}

	/** Loading more asks the next page, and a pull shows page 1 once and loading more goes on from page 2. */
	@Test
	public void loadMoreAsksTheNextPageAndAPullStartsOverOnBothAlbumScreens() {
		AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, albumsIntentFromDetail()).setup().get();
		// 21 covers: 20 on page 1, 1 on page 2
		pagesOnAfterAPull(albums, R.id.aty_albums_lv, R.id.news_pic_2, 20, 21);

		// album 4 holds 24 items: 20 on page 1, 4 on page 2
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedAlbumsActivity.class).putExtra("albumsId", "4");
		DetailedAlbumsActivity album = Robolectric.buildActivity(DetailedAlbumsActivity.class, intent).setup().get();
		pagesOnAfterAPull(album, R.id.aty_albums_details_lv, R.id.infos_list_single_explain, 20, 24);
	}

	/**
	 * Shared paging check: wait for page 1 (page1 items), tap load more and expect pages 1 and 2
	 * together (pages12), then pull and repeat. This means a pull must reset both the list and the
	 * next page number; for the covers the counts run 20, 21, 20, 21.
	 */
	private static void pagesOnAfterAPull(Activity screen, int list, int item, int page1, int pages12) {
		waitFor(() -> views(screen, item).size() == page1);
		loadMore(screen);
		// loadMore has already waited for the footer's progress to hide, so the count is checked
		// without waiting.
		assertEquals(pages12, views(screen, item).size());
		HomeTest.pull(screen.findViewById(list));
		// Seeing page1 again shows the pull replaced the items instead of appending to them.
		waitFor(() -> views(screen, item).size() == page1);
		loadMore(screen);
		assertEquals(pages12, views(screen, item).size());
	}

	@Test
	public void myCollectRowListsCollectedOutfitAndOpensItsDetail() {
		Intent detail = DetailTest.detailIntentFromChoice();
		// Collecting here is what puts the outfit into the list checked below.
		DetailTest.startDetail(detail).findViewById(R.id.aty_match_details_collect_iv).performClick();

		MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		host.findViewById(R.id.radio_me).performClick();
		// The tab host runs its tabs as child activities, so the current one comes from its
		// LocalActivityManager.
		MyActivity me = (MyActivity) host.getLocalActivityManager().getCurrentActivity();
		me.findViewById(R.id.tv_2_1).performClick();
		// Nothing is really started; the recorded intent is used to build the next screen.
		Intent collectIntent = shadowOf(me).getNextStartedActivity();
		assertEquals(MyCollectActivity.class.getName(), collectIntent.getComponent().getClassName());

		ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class, collectIntent).setup();
		MyCollectActivity collect = controller.get();
		waitFor(() -> views(collect, R.id.news_pic).size() == 1);
		// the row keeps the counts that the feed gave when it was collected
		assertEquals(detail.getStringExtra("likes"), text(collect, R.id.like));
		assertEquals(detail.getStringExtra("buys"), text(collect, R.id.buy));
		views(collect, R.id.news_pic).get(0).performClick();
		Intent opened = shadowOf(collect).getNextStartedActivity();
		assertEquals(DetailedMatchActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1001", opened.getStringExtra("goodsId"));

		// removed in the detail, the row is gone when the list shows again
		DetailTest.openDetail(opened).findViewById(R.id.aty_match_details_collect_iv).performClick();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		// Going through pause and resume gives the screen its chance to reload; the wait then
		// expects the list to be empty.
		controller.pause().resume();
		waitFor(() -> views(collect, R.id.news_pic).isEmpty());
	}

	@Test
	public void notNeedDetailedMatchShowsOutfitAndItsGoods() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotNeedDetailedMatchActivity.class)
				.putExtra("goodsId", "1002").putExtra("width", 480).putExtra("height", 640);
		NotNeedDetailedMatchActivity screen = Robolectric.buildActivity(NotNeedDetailedMatchActivity.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lvMatchChoice);
		// out of touch mode, as here, the list may scroll to the focusable waterfall in its footer once that loads
		waitFor(() -> {
			// Scrolling back to the top on each pass keeps the first row in view while the loads
			// finish.
			list.setSelection(0);
			return "ID: 1002".equals(text(screen, R.id.match_info_item_0_id));
		});
		assertTrue(text(screen, R.id.match_info_item_0_txt).startsWith("淑女风的米色纯棉T恤"));
		waitFor(() -> {
			// Row 1 holds the outfit's goods; three are expected.
			list.setSelection(1);
			return views(screen, R.id.match_choice_tv1).size() == 3;
		});
		// its answer gives this item no width or height
		assertEquals("短款外套", ((TextView) views(screen, R.id.match_choice_tv1).get(1)).getText().toString());
	}

	@Test
	public void collectMatchInfoShowsImageAndStoresItsLink() {
		String url = "http://www.dapeibaike.cn/tj/img/480x600_f48fb1.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectMatchInfoActivity.class).putExtra("imageUrl", url);
		CollectMatchInfoActivity screen = Robolectric.buildActivity(CollectMatchInfoActivity.class, intent).setup().get();
		// Waits until the image has been decoded into a bitmap, not just until the view exists.
		waitFor(() -> !views(screen, R.id.match_choice_iv).isEmpty()
				&& ((ImageView) views(screen, R.id.match_choice_iv).get(0)).getDrawable() instanceof BitmapDrawable);

		ImageView love = screen.findViewById(R.id.aty_match_choice_collect);
		love.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The heart switches to the collected icon.
		assertEquals(R.drawable.collect_s, shadowOf(love.getDrawable()).getCreatedFromResId());
		DbUtil db = new DbUtil(screen);
		// The click must also have written exactly one row with this link into the collect table.
		Cursor c = db.getReadableDatabase().query("collect", null, "link=?", new String[] { url }, null, null, null);
		assertEquals(1, c.getCount());
		c.close();
		db.close();
	}

	/** The intent of the detail's 查看专辑 button (in the list's footer, reached by scrolling to the end). */
	private static Intent albumsIntentFromDetail() {
		DetailedMatchActivity d = DetailTest.openDetail(DetailTest.detailIntentFromChoice());
		ListView list = (ListView) d.findViewById(R.id.aty_match_details_baby_lv);
		list.setSelection(list.getCount() - 1);
		// The albums button exists only once the footer has been built, hence the wait.
		waitFor(() -> d.findViewById(R.id.recommen_match_img_albums) != null);
		d.findViewById(R.id.recommen_match_img_albums).performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		assertEquals(AlbumsActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the first album cover; builds the album screen from the intent it started. */
	private static DetailedAlbumsActivity openAlbum(AlbumsActivity albums) {
		views(albums, R.id.news_pic_2).get(0).performClick();
		Intent intent = shadowOf(albums).getNextStartedActivity();
		// The first cover belongs to album 1.
		assertEquals("1", intent.getStringExtra("albumsId"));
		return Robolectric.buildActivity(DetailedAlbumsActivity.class, intent).setup().get();
	}

	/** Taps 查看更多: the footer shows its progress until the next page has come. */
	private static void loadMore(Activity screen) {
		View progress = views(screen, R.id.xlistview_footer_progressbar).get(0);
		((View) views(screen, R.id.xlistview_footer_content).get(0).getParent()).performClick();
		// The progress is visible straight after the click because startLoadMore shows it before
		// calling onLoadMore.
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitFor(() -> progress.getVisibility() == View.GONE);
	}
}
