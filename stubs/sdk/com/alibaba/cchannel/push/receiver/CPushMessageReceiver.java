// Stand-in for the outside Alibaba cloud push channel SDK: not served by any registry. A BroadcastReceiver that
// hands each intent to the callback its action names; the actions and extras below are this stand-in's own.
package com.alibaba.cchannel.push.receiver;

import java.util.Map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class CPushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.alibaba.cchannel.push.action.MESSAGE";
	public static final String ACTION_NOTIFICATION = "com.alibaba.cchannel.push.action.NOTIFICATION";
	public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.cchannel.push.action.NOTIFICATION_OPENED";
	public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.cchannel.push.action.NOTIFICATION_REMOVED";
	public static final String ACTION_CHANNEL_STATUS = "com.alibaba.cchannel.push.action.CHANNEL_STATUS";

	/** String */
	public static final String EXTRA_TITLE = "title";
	/** String */
	public static final String EXTRA_SUMMARY = "summary";
	/** NOTIFICATION: a Serializable Map<String, String>; NOTIFICATION_OPENED: a String */
	public static final String EXTRA_EXTRA_MAP = "extraMap";
	/** long */
	public static final String EXTRA_MESSAGE_ID = "messageId";
	/** String, a ChannelStatus name */
	public static final String EXTRA_STATUS = "status";

	@Override
	@SuppressWarnings("unchecked")
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			// Every message arrives as an empty CPushMessage and the intent's extras go unread
			// here, whereas the library's message carries the pushed content.
			onMessage(context, new CPushMessage());
		} else if (ACTION_NOTIFICATION.equals(action)) {
			onNotification(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
					(Map<String, String>) intent.getSerializableExtra(EXTRA_EXTRA_MAP));
		} else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
			onNotificationOpened(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
					intent.getStringExtra(EXTRA_EXTRA_MAP));
		} else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
			onNotificationRemoved(context, intent.getLongExtra(EXTRA_MESSAGE_ID, 0));
		} else if (ACTION_CHANNEL_STATUS.equals(action)) {
			String status = intent.getStringExtra(EXTRA_STATUS);
			onChannelStatusChanged(context, status == null ? null : ChannelStatus.valueOf(status));
		}
	}

	protected abstract void onMessage(Context context, CPushMessage cPushMessage);

	protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

	protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

	protected abstract void onNotificationRemoved(Context context, long messageId);

	protected abstract void onChannelStatusChanged(Context context, ChannelStatus status);
}
