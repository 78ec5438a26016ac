// Stand-in for the outside Alibaba (Baichuan) shop SDK: not served by any registry. Only the members that the
// app calls.
package com.alibaba.sdk.android.trade.model;

/**
 * 淘客参数
 */
public class TaokeParams {

	public String pid;
	public String unionId;
}
