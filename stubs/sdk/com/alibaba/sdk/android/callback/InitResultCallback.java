// Stand-in for the outside Alibaba (Baichuan) shop SDK: not served by any registry. Only the members that the
// app calls.
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {

	void onSuccess();

	void onFailure(int code, String message);
}
