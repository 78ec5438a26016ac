// Stand-in for the outside Alibaba cloud push channel SDK: not served by any registry. Only the members that the
// app calls.
package com.alibaba.cchannel.core.task;

public class RunnableCallbackAdapter<T> {

	public void onSuccess(T result) {
	}

	public void onFailed(Exception exception) {
	}
}
