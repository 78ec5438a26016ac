// Stand-in for the outside Alibaba (Baichuan) shop SDK: not served by any registry. The app only passes it on.
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
