/*
 * Receives push-channel callbacks through the CPushMessageReceiver base class. Each of the five
 * overridden events (a message, a notification shown, opened or removed, and a channel status
 * change) only prints its own numbered marker line to standard output. None of the passed context,
 * message, titles, extras or status is read or stored.
 */
package com.solrotro.dapeibaike.reciever;

import android.content.Context;

import com.alibaba.cchannel.push.receiver.CPushMessage;
import com.alibaba.cchannel.push.receiver.CPushMessageReceiver;
import com.alibaba.cchannel.push.receiver.ChannelStatus;

import java.util.Map;

/**
 * Custom Receiver
* 
 */
public class CustomReceiver extends CPushMessageReceiver {

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage){
        System.out.println("======================1111111===========");
    }
	@Override
	protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
	    System.out.println("======================2222222===========");
	}
	@Override
	protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
	    System.out.println("======================3333333===========");
	}
	@Override
	protected void onNotificationRemoved(Context context, long messageId) {
	    System.out.println("======================4444444===========");
	}
    @Override
    protected void onChannelStatusChanged(Context context, ChannelStatus status) {
        System.out.println("======================5555555===========");
    }
}
