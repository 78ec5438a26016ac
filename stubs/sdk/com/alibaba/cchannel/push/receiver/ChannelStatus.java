// Stand-in for the outside Alibaba cloud push channel SDK: not served by any registry. The app reads none of its
// values; CPushMessageReceiver takes one by name from the intent.
package com.alibaba.cchannel.push.receiver;

public enum ChannelStatus {
	CONNECTED, DISCONNECTED
}
