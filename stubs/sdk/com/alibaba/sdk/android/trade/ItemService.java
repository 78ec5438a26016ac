// Stand-in for the outside Alibaba (Baichuan) shop SDK: not served by any registry. Only the members that the
// app calls. It opens no shop page and takes no payment: every trade ends unpaid.
package com.alibaba.sdk.android.trade;

import java.util.Map;

import android.app.Activity;
import android.util.Log;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

public class ItemService {

	/** 用户取消交易 */
	private static final int USER_CANCEL = 10003;

	/**
	 * Test hook: a test that sets this gets one onPaySuccess with it (then it is cleared). Nothing else sets it.
	 */
	public static TradeResult paidResultForTest;

	/**
	 * 商品详情：报告交易取消（onFailure），除非测试设置了 paidResultForTest
	 */
	public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
			TaeWebViewUiSettings uiSettings, long itemId, int itemType, Map<String, String> exParams,
			TaokeParams taokeParams) {
		Log.d("ItemService", "item " + itemId);
		// No item page opens and nothing can be bought here, while the library shows the item for
		// purchase; without the test hook this always reports a user cancel.
		TradeResult paid = paidResultForTest;
		paidResultForTest = null;
		if (paid != null) {
			callback.onPaySuccess(paid);
		} else {
			callback.onFailure(USER_CANCEL, "交易取消");
		}
	}
}
