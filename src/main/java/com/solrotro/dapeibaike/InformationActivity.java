/*
 * Shows a paged list of news items fetched as JSON, ten per page, in a pull-to-refresh list that
 * can also load more. A refresh or first load asks for page 1 and hands it to the adapter as
 * refresh data. A load-more request asks for the next page and appends it. When there is no
 * connection, a placeholder image replaces the list, and tapping it retries. The back key asks for
 * confirmation before ending the process, and onResume/onPause report the page to Umeng analytics.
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
import android.view.View;
import android.widget.ImageView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.InformationAdapter;
import com.solrotro.dapeibaike.customview.MyListView;
import com.solrotro.dapeibaike.entity.InformationInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搭配百科资讯Activity
 * 
 */

public class InformationActivity extends Activity implements MyListView.OnRefreshListener, MyListView.OnLoadListener{
	private MyListView listview;
	private InformationAdapter adapter;
	/**
	 * Last page requested: onLoad pre-increments it, onRefresh resets it to 1, and a load-more
	 * task reads it again when it completes.
	 */
	private int currentPage = 1;
	/**
	 * Only its status is checked, in dataLoad; real requests run on new ContentTask instances
	 * created by addDataToContainer.
	 */
	private ContentTask task;
	private ImageView no_collect_iv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_information2);
		task = new ContentTask(this);
		// init must run before dataLoad, because dataLoad toggles the views and adapter that init
		// looks up.
		init();
		dataLoad();
		// Attaching the adapter after starting the request is fine: onPostExecute runs later on
		// the UI thread, after onCreate has returned.
		listview.setAdapter(adapter);
	    no_collect_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both calls check the connection again; onLoad asks the next page, and onRefresh
				// then sets currentPage back to 1 and asks page 1.
				onLoad();
				onRefresh();
			}
		});
	}

	/**
	 * 初始化
	 */
	private void init() {
		listview = (MyListView) findViewById(R.id.aty_information_lv);
		no_collect_iv = (ImageView) findViewById(R.id.no_collect_iv);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		adapter = new InformationAdapter(this);
	}
	
	/**
	 * 第一次数据加载
	 */
	private void dataLoad() {
		if (Helper.checkConnection(this)) {
			no_collect_iv.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			if(task.getStatus() != AsyncTask.Status.RUNNING)
				addDataToContainer(1,1);
		} else {
			listview.setVisibility(View.GONE);
			no_collect_iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 为当前列表添加数据
	 * 
	 * 传入相应的URL以及该要显示的页
	 */
	private void addDataToContainer(int pageNum,int type) {
		// Requests ten items of page pageNum; type 1 routes the result to the refresh path in
		// onPostExecute, any other value to the load-more path.
		String url_String = "http://www.dapeibaike.cn/tj/api/api.php?action=get_news&page="
				+ pageNum + "&num=10";
		ContentTask task = new ContentTask(this,type);
		task.execute(url_String);
	}

	@Override
	public void onRefresh() {
		if (Helper.checkConnection(this)) {
			no_collect_iv.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			currentPage = 1; // paging starts over from the refreshed page 1
			addDataToContainer(1,1);
		} else {
			listview.setVisibility(View.GONE);
			no_collect_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoad() {
		if (Helper.checkConnection(this)) {
			no_collect_iv.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			// Pre-increment, so the first load-more after the initial page asks for page 2.
			addDataToContainer(++currentPage,2);
		} else {
			listview.setVisibility(View.GONE);
			no_collect_iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 自定义加载Task
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<InformationInfo>>{
		private Context mContext;
		/**
		 * Stays 0 when the one-argument constructor is used, which onPostExecute treats like
		 * load-more (any value but 1).
		 */
		private int type;
		private ContentTask(Context mContext) {
			this.mContext = mContext;
		}
		private ContentTask(Context mContext,int type) {
			this.mContext = mContext;
			this.type = type;
		}
		@Override
		protected List<InformationInfo> doInBackground(String... params) {
			List<InformationInfo> list = null;
			try {
				// The list stays null only if paraseUrlToData throws; its own IOException from the
				// download is caught and turned into an empty list.
				list = paraseUrlToData(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		/**
		 * 解析URL数据
		 * @param urlInput URL输入
		 * @return 返回的列表
		 * @throws IOException
		 */
		private List<InformationInfo> paraseUrlToData(String urlInput)
				throws IOException {
			List<InformationInfo> list = new ArrayList<InformationInfo>();
			String json = "";
			// Without a connection, json stays the empty string; new JSONObject("") throws
			// JSONException, which is caught below, so an empty list is returned.
			if (Helper.checkConnection(mContext)) {
				try {
					json = Helper.getStringFromUrl(urlInput);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return list;
				}
			}
			if (json != null) {
				JSONArray dataJson = null;
				try {
					dataJson = new JSONObject(json).getJSONArray("data");
					for (int i = 0; i < dataJson.length(); i++) {
						JSONObject data = dataJson.getJSONObject(i);
						InformationInfo iInfo = new InformationInfo();
						// Backslashes are stripped from the image URL; missing fields fall back to
						// defaults, e.g. width and height 418 and read count 99.
						iInfo.setUrl(data.isNull("imgurl") ? ""
								: data.getString("imgurl").replace("\\", ""));
						iInfo.setWidth(data.isNull("width") ? 418 : data
								.getInt("width"));
						iInfo.setHeight(data.isNull("height") ? 418 : data
								.getInt("height"));
						iInfo.setTitle(data.isNull("title") ? "" : data
								.getString("title"));
						iInfo.setContent(data.isNull("content") ? "" : data
								.getString("content"));
						iInfo.setNewsId(data.isNull("news_id") ? "" : data
								.getString("news_id"));
						iInfo.setReadNum(data.isNull("read_num") ? 99 : data
								.getInt("read_num"));
						list.add(iInfo);
					}
				} catch (JSONException e) {
					// Items parsed before a malformed entry remain: if entry 3 fails, entries 0 to
					// 2 are still returned.
					e.printStackTrace();
				}
			}
			return list;
		}
		
		
		@Override
		protected void onPostExecute(List<InformationInfo> result) {
			// Both branches pass the result size to the list, redraw the adapter, and then end the
			// matching refresh or load indicator.
			if (type == 1) {
				adapter.addRefreshData(1,result);
				listview.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				listview.onRefreshComplete();
			} else {
				// Uses currentPage as it is when the task finishes, not when it was started.
				adapter.addLoadData(currentPage,result);
				listview.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				listview.onLoadComplete();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			this.cancel(true);
		}
	}
	
	/**
	 * 自定义监听按键Back
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The dialog is built on the parent activity's context; returning true consumes the
			// back key, and confirming finishes the activity and ends the process.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage("您确定退出吗?")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									InformationActivity.this.finish();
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
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Activity对应的方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking is paired: onPageStart here, onPageEnd in onPause.
		MobclickAgent.onPageStart("InformationActivity"); // 统计页面
		MobclickAgent.onResume(InformationActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InformationActivity"); 
		MobclickAgent.onPause(InformationActivity.this);
	}
	

}
