/*
 * Drives the 我的 tab of MainTabActivity. openMy clicks the tab's radio button and takes the child
 * from the host's LocalActivityManager. open taps a row and builds whatever activity that tap
 * asked for, with the same intent. Shop rows are checked online by page title and loaded address,
 * and offline by a toast with no started activity. The contact, questions and settings screens are
 * checked by the texts they show, which collectTexts gathers depth-first.
 */
package com.solrotro.dapeibaike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 我的, the launcher's third tab: shop pages (online only), contact, questions, settings; back asks to exit. */
public class MyTest extends AppTestBase {

	/**
	 * The order matters: the first test pairs row i with entry i of its pages table.
	 */
	private static final int[] SHOP_ROWS = { R.id.tv_login, R.id.tv_1_1, R.id.tv_1_2, R.id.tv_1_3, R.id.tv_2_2 };

	/**
	 * Set by openMy, so tests can compare a child's parent with it; it stays null until openMy
	 * runs.
	 */
	private MainTabActivity host;

	/** The launcher with 我的 chosen in its tab bar. */
	private MyActivity openMy() {
		host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		host.findViewById(R.id.radio_me).performClick();
		return (MyActivity) host.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps a row and starts the screen that it opens. */
	private static Activity open(MyActivity my, int row) {
		my.findViewById(row).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each tap's intent is
		// read only once. A row that started nothing gives null here, and the next line then
		// throws NullPointerException.
		Intent intent = shadowOf(my).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) ReflectionHelpers.loadClass(
				MyTest.class.getClassLoader(), intent.getComponent().getClassName());
		// Building the named class with the row's own intent runs the target screen with the
		// extras the row set.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void shopRowsOpenTheirShopPagesAndBackAsksToExitOnHost() {
		MyActivity my = openMy();
		assertSame(host, my.getParent());
		String[][] pages = { { "登录", "https://login.m.taobao.com/login.htm" },
				{ "我的订单", "https://h5.m.taobao.com/mlapp/olist.html" },
				{ "购物车", "https://h5.m.taobao.com/mlapp/cart.html" },
				{ "查看物流", "https://h5.m.taobao.com/mlapp/olist.html?tabCode=waitConfirm" },
				{ "最近浏览", "https://h5.m.taobao.com/footprint/homev2.html" } };
		// All five taps go to the same child; each one builds a fresh page activity, and only the
		// address its WebView last loaded is compared.
		for (int i = 0; i < SHOP_ROWS.length; i++) {
			Activity page = open(my, SHOP_ROWS[i]);
			assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.aty_web_title)).getText().toString());
			assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		}

		my.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出搭配百科?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void shopRowsOfflineOnlyToast() {
		MyActivity my = openMy();
		ConnectivityManager cm = HomeTest.connectivity();
		// With no active network, each row's connectivity check fails before anything is started.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int row : SHOP_ROWS) {
			// Reset for every row, so a toast left by an earlier row cannot satisfy the check.
			ShadowToast.reset();
			my.findViewById(row).performClick();
			assertEquals("小可爱的网络不给力哦,赶紧检查下网络吧～", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(my).getNextStartedActivity());
		}
	}

	@Test
	public void contactRowShowsHowToReachUs() {
		Activity contact = open(openMy(), R.id.tv_2_3);
		String text = ((TextView) contact.findViewById(R.id.aty_contact_we_tv)).getText().toString();
		assertTrue(text, text.contains("客服邮箱：service@dapeibaike.example"));
	}

	@Test
	public void questionsRowShowsFourQuestionsWithAnswers() {
		Activity questions = open(openMy(), R.id.tv_problem);
		List<String> texts = new ArrayList<>();
		collectTexts(questions.getWindow().getDecorView(), texts);
		int[] shown = { R.string.question, R.string.question1, R.string.answer1, R.string.question2, R.string.answer2,
				R.string.question3, R.string.answer3, R.string.question4, R.string.answer4 };
		for (int i = 0; i < shown.length; i++) {
			// collectTexts keeps layout order, so index 0 is the heading and then question and
			// answer pairs alternate. Index 1 is also pinned to a literal, which catches a changed
			// string resource that the resource comparison alone would follow.
			assertEquals(questions.getString(shown[i]), texts.get(i));
		}
		assertEquals("1. 怎样收藏喜欢的搭配？", texts.get(1));
	}

	@Test
	public void settingsRowShowsSoftwareInfoAndVersionCode() {
		Activity set = open(openMy(), R.id.tv_set);
		List<String> texts = new ArrayList<>();
		collectTexts(set.getWindow().getDecorView(), texts);
		// Only presence is checked here, not position.
		assertTrue(texts.toString(), texts.contains("软件信息") && texts.contains(set.getString(R.string.about)));
		assertEquals("版本号：1", ((TextView) set.findViewById(R.id.tv_number)).getText().toString());
	}

	/**
	 * Depth-first in child order. A TextView's own content is taken without looking at children,
	 * and a view that is neither a TextView nor a ViewGroup adds nothing.
	 */
	private static void collectTexts(View v, List<String> texts) {
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
