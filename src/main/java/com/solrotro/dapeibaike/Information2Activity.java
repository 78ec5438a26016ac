/*
 * Shows a paged news list in a MyListView, fetching ten items per page from a JSON web API on a
 * background AsyncTask. Refreshing requests page 1 and hands it to the adapter as refresh data;
 * loading more advances currentPage and appends that page. Each request spawns a fresh ContentTask
 * whose type field decides, back on the UI thread, whether results go to addRefreshData or
 * addLoadData and which completion callback the list receives. The back key shows the same exit
 * confirmation as FindActivity.
 */
package com.solrotro.dapeibaike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.InformationAdapter;
import com.solrotro.dapeibaike.customview.MyListView;
import com.solrotro.dapeibaike.entity.InformationInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Information2Activity extends Activity implements
		MyListView.OnRefreshListener, MyListView.OnLoadListener {

	/**
	 * Created in init before the first request, so onPostExecute always has an adapter to fill.
	 */
	private InformationAdapter adapter;
	/**
	 * Last page requested; onRefresh resets it to 1 and onLoad pre-increments it before
	 * requesting.
	 */
	private int currentPage = 1;
	/**
	 * Built with the one-argument constructor, so its type stays 0; dataLoad only reads its
	 * status.
	 */
	private ContentTask task = new ContentTask(this);
	private MyListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_information2);
		init();
		// The fetch runs asynchronously and its results arrive in onPostExecute after onCreate
		// returns, by which time the adapter below is attached.
		dataLoad();
		listview.setAdapter(adapter);
	}

	private void init() {
		listview = (MyListView) this.findViewById(R.id.aty_information_lv);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);

		adapter = new InformationAdapter(this);
	}

	private void dataLoad() {
		// Requests page 1 in refresh mode unless the field task reports RUNNING.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {

			addDataToContainer(1, 1);
		}
	}

	// type 1 refreshes the list, type 2 appends the next page
	private void addDataToContainer(int pageNum, int type) {
		// Page size is fixed at 10, so pageNum 3 asks for the third batch of ten.
		String url = "http://www.styleguide.example/tj/api/api.php?action=get_news&page="
				+ pageNum + "&num=10";
		// A new task per request, because an AsyncTask instance can be executed only once; this
		// local shadows the field task.
		ContentTask task = new ContentTask(this, type);
		task.execute(url);
	}

	@Override
	public void onRefresh() {
		currentPage = 1; // paging starts over from the refreshed page 1
		addDataToContainer(1, 1);
	}

	@Override
	public void onLoad() {
		// Pre-increment: from currentPage 1 this requests page 2, and currentPage already reads 2
		// when onPostExecute passes it to addLoadData; it advances even if that page comes back
		// empty.
		addDataToContainer(++currentPage, 2);
	}

	/**
	 * Fetches and parses one page off the UI thread, then hands it to the adapter; type 1 means
	 * refresh and any other value means append.
	 */
	private class ContentTask extends
			AsyncTask<String, Integer, List<InformationInfo>> {
		private Context mContext;
		private int type;

		private ContentTask(Context context) {
			this.mContext = context;
		}

		private ContentTask(Context context, int type) {
			this.mContext = context;
			this.type = type;
		}

		// 该方法不运行在UI线程中，主要用于异步操作，通过传入的参数，执行此方法中的代码，在调用publishProgress()
		// 时更新进度，此方法将值返回给 onPostExecute()方法
		@Override
		protected List<InformationInfo> doInBackground(String... params) {
			List<InformationInfo> content = null;
			try {
				// content stays null only if an IOException escapes paraseUrlToData, which already
				// turns download failures into an empty list.
				content = paraseUrlToData(params[0]);
			} catch (IOException e) {

				e.printStackTrace();
			}
			return content;
		}

		/**
		 * 从URL中获取数据并封装
		 */
		private List<InformationInfo> paraseUrlToData(String url)
				throws IOException {
			List<InformationInfo> list = new ArrayList<InformationInfo>();
			// When offline, json keeps this initial value, which new JSONObject rejects; the
			// JSONException is caught below and an empty list is returned.
			String json = "";
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					// A failed download returns the empty list at once instead of attempting to
					// parse.
					return list;
				}
			}

			// A null response skips parsing and also yields an empty list.
			if (json != null) {
				try {
					// 拿出所有数据
					JSONObject result = new JSONObject(json);
					JSONArray data = result.getJSONArray("data");
					
					// Items parsed before a JSONException stay in the list, so a malformed entry
					// cuts the page short rather than emptying it.
					for (int i = 0; i < data.length(); i++) {
						JSONObject bean = data.getJSONObject(i);
						InformationInfo info = new InformationInfo();
						info.setUrl(bean.isNull("imgurl") ? "" : bean
								.getString("imgurl").replace("\\", ""));
						info.setWidth(bean.isNull("width") ? 418 : bean
								.getInt("width"));
						info.setHeight(bean.isNull("height") ? 418 : bean
								.getInt("height"));
						info.setTitle(bean.isNull("title") ? "" : bean
								.getString("title"));
						info.setContent(bean.isNull("content") ? "" : bean
								.getString("content"));
						info.setNewsId(bean.isNull("news_id") ? "" : bean
								.getString("news_id"));
						info.setReadNum(bean.isNull("read_num") ? 99 : bean
								.getInt("read_num"));
						list.add(info);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return list;
		}

		// 该方法运行在UI线程中,可对UI空间进行设置
		@Override
		protected void onPostExecute(List<InformationInfo> content) {
			// Type 1 comes from the first load and from refreshes; every other type appends at
			// currentPage.
			if (type == 1) {
				adapter.addRefreshData(1, content);
				// setResultSize receives this page's item count, e.g. 10 for a full page or 0 when
				// the fetch or parse produced nothing.
				listview.setResultSize(content.size());
				adapter.notifyDataSetChanged();
				// 使用该方法后清除所有正在刷新状态
				listview.onRefreshComplete();
			} else {
				adapter.addLoadData(currentPage, content);
				listview.setResultSize(content.size());
				adapter.notifyDataSetChanged();
				// 使用该方法后清除所有正在刷新状态
				listview.onLoadComplete();
			}
		}
	}

	/**
	 * Same exit confirmation as FindActivity: the back key is consumed and the dialog is built on
	 * the parent activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage("您确定退出吗?")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							Information2Activity.this.finish();
							// Ends the whole process after finishing this activity.
							System.exit(0);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

			res = true;
		} else {
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}
}
