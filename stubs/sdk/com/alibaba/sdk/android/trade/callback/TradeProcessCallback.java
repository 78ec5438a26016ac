// Stand-in for the outside Alibaba (Baichuan) shop SDK: not served by any registry. Only the members that the
// app calls.
package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

public interface TradeProcessCallback {

	void onPaySuccess(TradeResult tradeResult);

	void onFailure(int code, String msg);
}
