/*
 * Loads the first page of news items in the background and shows them in a list. onCreate binds
 * the ListView to a NotNeedInformationAdapter. onStart launches a ContentTask: doInBackground
 * fetches and parses the JSON off the UI thread, and onPostExecute passes the rows to the adapter.
 * Fetch and parse failures inside parseNewsJSON end in an empty or partly filled list rather than
 * an exception.
 */
package com.solrotro.dapeibaike;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.NotNeedInformationAdapter;
import com.solrotro.dapeibaike.entity.InformationInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotNeednActivity0 extends Activity {
	private NotNeedInformationAdapter iAdapter;
	private ListView lv_inform;
	/**
	 * Kept so that onStart can tell whether a load is still running.
	 */
	private ContentTask mContentTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_information);
		lv_inform = (ListView) findViewById(R.id.aty_information_lv);
		iAdapter = new NotNeedInformationAdapter(this);
		lv_inform.setAdapter(iAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new load starts only when none is running. Each later onStart() fetches page 1 again,
		// and it takes the place of the rows shown.
		if (mContentTask == null || mContentTask.getStatus() != AsyncTask.Status.RUNNING) {
			String getNewsUrl = "http://www.fashion-guide.example/tj/api/api.php?action=get_news&page=1&num=10";
			mContentTask = new ContentTask(this);
			mContentTask.execute(getNewsUrl);
		}
	}

	private class ContentTask extends AsyncTask<String, Integer, List<InformationInfo>> {
		private Context mContext;

		public ContentTask(Context context) {
			this.mContext = context;
		}

		@Override
		protected List<InformationInfo> doInBackground(String... params) {
			// Stays null only if parseNewsJSON throws out; its own failures return a list.
			List<InformationInfo> data = null;
			try {
				data = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return data;
		}

		/**
		 * 解析资讯JSON
		 * 
		 * @param url
		 * @throws IOException
		 */
		private List<InformationInfo> parseNewsJSON(String url) throws IOException {
			List<InformationInfo> res = new ArrayList<InformationInfo>();
			InformationInfo iInfo = null;
			// With no connection json stays empty, new JSONObject rejects it with a JSONException,
			// and the empty list is returned.
			String json = "";
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return res;
				}
			}
			
			// A null body from the helper skips parsing and yields an empty list.
			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					JSONArray dataJson = jsonObj.getJSONArray("data");
					// A bad row, such as a non-numeric width, throws here, and the catch leaves
					// res holding the rows parsed before it.
					for (int i = 0; i < dataJson.length(); i++) {
						JSONObject data = dataJson.getJSONObject(i);
						iInfo = new InformationInfo();
						// Every backslash is removed, e.g. a\/b.jpg becomes a/b.jpg.
						iInfo.setUrl(data.isNull("imgurl") ? "" : data.getString("imgurl").replace("\\", "")); // 去掉URL中转义用的反斜杠
						// isNull is also true for a missing key. So an absent width or height
						// falls back to 418, an absent read_num to 999, and absent strings to
						// empty.
						iInfo.setWidth(data.isNull("width") ? 418 : data.getInt("width"));
						iInfo.setHeight(data.isNull("height") ? 418 : data.getInt("height"));
						iInfo.setTitle(data.isNull("title") ? "" : data.getString("title"));
						iInfo.setContent(data.isNull("content") ? "" : data.getString("content"));
						iInfo.setNewsId(data.isNull("news_id") ? "" : data.getString("news_id"));
						iInfo.setReadNum(data.isNull("read_num") ? 999 : data.getInt("read_num"));
						res.add(iInfo);
					}
					return res;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return res;
		}

		@Override
		protected void onPostExecute(List<InformationInfo> result) {
			// This runs on the UI thread. addData keeps the result in place of the rows shown, so
			// page 1 shows once however often onStart loads it.
			iAdapter.addData(result);
			// Needed after addData so the ListView redraws with the new rows.
			iAdapter.notifyDataSetChanged();
		}
	}
}
