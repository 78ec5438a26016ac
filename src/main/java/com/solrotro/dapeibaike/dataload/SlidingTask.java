/*
 * Fetches a list of slides, parses it into SlidingInfo entries and, on the UI thread, loads them
 * into the given ViewPagerAdapter before attaching that adapter to the pager. The context must be
 * a MatchActivity, since it receives the parsed list through initDots and listens for page
 * changes.
 */
package com.solrotro.dapeibaike.dataload;

import android.content.Context;
import android.os.AsyncTask;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.MatchActivity;
import com.solrotro.dapeibaike.adapter.ViewPagerAdapter;
import com.solrotro.dapeibaike.customview.MyViewPager;
import com.solrotro.dapeibaike.entity.SlidingInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlidingTask extends AsyncTask<String, Integer, List<SlidingInfo>> {

	private Context mContext;
	private ViewPagerAdapter vAdapter;
	private MyViewPager vPager;

	public SlidingTask(Context context, ViewPagerAdapter vAdapter, MyViewPager vPager) {
		this.mContext = context;
		this.vAdapter = vAdapter;
		this.vPager = vPager;
	}

	@Override
	protected List<SlidingInfo> doInBackground(String... params) {
		List<SlidingInfo> sInfo = null;
		try {
			sInfo = parseNewsJSON(params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sInfo;
	}

	/**
	 * Returns an empty list when there is no connection or the fetch throws; with no connection
	 * the empty message fails JSON parsing and that error is caught. Entries parsed before a JSON
	 * error are kept. Missing sizes default to 472, and missing strings to empty.
	 */
	public List<SlidingInfo> parseNewsJSON(String url) throws IOException {
		List<SlidingInfo> slidingList = new ArrayList<SlidingInfo>();
		String message = "";
		if (Helper.checkConnection(mContext)) {
			try {
				message = Helper.getStringFromUrl(url);
			} catch (IOException e) {				
				e.printStackTrace();
				return slidingList;
			}
		}
		if (message != null) {
			try {
				JSONObject jsonParse = new JSONObject(message);
				JSONArray jsonArr = jsonParse.getJSONArray("data");

				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject oj = jsonArr.getJSONObject(i);
					SlidingInfo sInfo = new SlidingInfo();
					// Removes every backslash left in the URL after JSON unescaping.
					String imgUrl = oj.isNull("imgurl") ? "" : oj.getString("imgurl").replace("\\", "");
					sInfo.setImgurl(imgUrl);
					int width = oj.isNull("width") ? 472 : oj.getInt("width");
					sInfo.setWidth(width);
					int height = oj.isNull("height") ? 472 : oj.getInt("height");
					sInfo.setHeight(height);
					String jumpUrl = oj.isNull("url") ? "" : oj.getString("url");
					sInfo.setUrl(jumpUrl);
					slidingList.add(sInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return slidingList;
	}

	@Override
	protected void onPostExecute(List<SlidingInfo> result) {
		// Views are added before setAdapter, so the pager starts with them. initDots then gets the
		// same list that fed the adapter.
		vAdapter.addViews(result);
		vPager.setAdapter(vAdapter);
		MatchActivity activity = (MatchActivity) mContext;
		activity.initDots(result);
		vPager.setOnPageChangeListener(activity);	
	}

}
