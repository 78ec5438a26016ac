// Stand-in for the outside Alibaba (Baichuan) shop SDK: not served by any registry. Only the members that the
// app calls. No network, no sign-in, no billing.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.cchannel.plugin.CloudPushService;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.trade.ItemService;

public class AlibabaSDK {

	private static final ItemService ITEM_SERVICE = new ItemService();
	private static final CloudPushService CLOUD_PUSH_SERVICE = new CloudPushService();

	/**
	 * 初始化：总是成功，回调在主线程上报告
	 */
	public static void asyncInit(Context context, final InitResultCallback callback) {
		// No setup is done and onFailure is never called, unlike the library, whose initialisation
		// can fail and report it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	/**
	 * ItemService 和 CloudPushService；其他类型为 null
	 */
	public static <T> T getService(Class<T> type) {
		if (type == ItemService.class) {
			return type.cast(ITEM_SERVICE);
		}
		if (type == CloudPushService.class) {
			return type.cast(CLOUD_PUSH_SERVICE);
		}
		return null;
	}
}
