// Stand-in for the outside Alibaba (Baichuan) shop SDK: not served by any registry. Only the members that the
// app calls.
package com.alibaba.sdk.android;

public class ResultCode {

	/** 确认交易订单失败 */
	public static final ResultCode QUERY_ORDER_RESULT_EXCEPTION = new ResultCode(10010);

	public final int code;

	private ResultCode(int code) {
		this.code = code;
	}
}
