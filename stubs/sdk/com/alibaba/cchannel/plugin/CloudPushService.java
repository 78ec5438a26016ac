// Stand-in for the outside Alibaba cloud push channel SDK: not served by any registry. Only the members that the
// app calls. It connects to no push server: pushes reach the app as broadcasts to CPushMessageReceiver.
package com.alibaba.cchannel.plugin;

import java.util.UUID;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.cchannel.core.task.RunnableCallbackAdapter;

public class CloudPushService {

	private Context context;
	private String deviceId;

	/**
	 * 注册设备：总是成功
	 */
	public void register(Context context, RunnableCallbackAdapter<Void> callback) {
		// Registration here always succeeds at once and contacts no server, unlike the library,
		// which registers with the push channel and may fail.
		this.context = context.getApplicationContext();
		callback.onSuccess(null);
	}

	/**
	 * 设备ID：ANDROID_ID，没有时用一个生成的ID（本进程内不变）
	 */
	public String getDeviceID() {
		if (deviceId == null && context != null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString().replace("-", "");
		}
		return deviceId;
	}
}
