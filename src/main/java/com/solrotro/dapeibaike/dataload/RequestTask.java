/*
 * Fetches params[0] in the background when Helper reports a connection and discards the body. A
 * failure is only printed, and the task's result is always null.
 */
package com.solrotro.dapeibaike.dataload;

import android.content.Context;
import android.os.AsyncTask;

import com.dodowaterfall.Helper;

import java.io.IOException;

public class RequestTask extends AsyncTask<String,Integer, Object>{
	private Context mContext;
	
	public RequestTask(Context context) {
		mContext = context;
	}
	
	@Override
	protected Object doInBackground(String... params) {
		if (Helper.checkConnection(mContext)) {
			try {
				Helper.getStringFromUrl(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
