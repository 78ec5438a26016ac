/*
 * Fetches the event list from a web API and shows it in a ListView, or shows a retry image when
 * there is no connection. loadData checks the network and starts a ContentTask. The task downloads
 * and parses the JSON on a background thread, and its onPostExecute, on the main thread, passes
 * the entries to the shared adapter and attaches the adapter to the list. Tapping the image calls
 * loadData again.
 */
package com.solrotro.dapeibaike;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.HuoDongAdapter;
import com.solrotro.dapeibaike.entity.HuoDongInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机版的活动页面，接口数据解析
 */
public class Match_HuoDongActivity extends Activity{
	private ListView lv_huodong;
	private HuoDongAdapter adapter;
	
	private TextView title_tv;
	private ImageView back_iv;
	private LinearLayout huodong_ll;
	
	private ImageView no_collect_iv;
	
	private ContentTask task = new ContentTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_huodong);
		
		init();
		// Runs right after init, because loadData needs the views that init finds in order to
		// toggle their visibility.
		loadData();
		
		no_collect_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		
	}
	
	//初始化参数
	public void init(){
		huodong_ll = (LinearLayout) findViewById(R.id.match_huodong_header);
		back_iv = (ImageView) huodong_ll.findViewById(R.id.navigation_header_back);
		title_tv = (TextView) huodong_ll.findViewById(R.id.navigation_header_title);
		back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("活动");
		lv_huodong = (ListView) findViewById(R.id.match_huodong_lv);
		no_collect_iv = (ImageView) findViewById(R.id.no_collect_iv);
		
		adapter = new HuoDongAdapter(this);
	}
	
	//加载数据
	public void loadData(){
		if (Helper.checkConnection(this)){
			no_collect_iv.setVisibility(View.GONE);
			lv_huodong.setVisibility(View.VISIBLE);
			if (task.getStatus()!= AsyncTask.Status.RUNNING) {
				String huoDongUrl = "http://www.outfitguide-cn.example/tj/api/api.php?action=get_event";
				ContentTask task = new ContentTask(this);
				task.execute(huoDongUrl);
			}
		}else {
			lv_huodong.setVisibility(View.GONE);
			no_collect_iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 异步类，解析并返回服务器数据
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<HuoDongInfo>> {
		private Context mContext;
		
		/**
		 * 异步类的构造方法
		 * 
		 * @param context
		 */
		public ContentTask(Context context) {
			super();
			mContext = context;
		}
		
		/**
		 * doInBackground(Params…) 后台执行，比较耗时的操作都可以放在这里。
		 * 注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
		 * 在执行过程中可以调用publicProgress(Progress…)来更新任务的进度。
		 */
		@Override
		protected List<HuoDongInfo> doInBackground(String... params) {
			
			// 获取活动列表数据
			List<HuoDongInfo> list;
			try {
				list = parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}

		public List<HuoDongInfo> parseNewsJSON(String url) throws IOException {
			String json = "";
			List<HuoDongInfo> list = new ArrayList<HuoDongInfo>();
			
			if (Helper.checkConnection(mContext)) {
				try {
					// If the download throws, the empty list is returned at once, so the adapter
					// receives no entries instead of null.
					json = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return list;
				}
			}

			if (json != null) {
				try {
					// The response must be an object holding a data array. If data is missing,
					// getJSONArray throws before any entry is added, and the empty list is
					// returned.
					JSONObject jsonObj = new JSONObject(json);
					JSONArray dataJson = jsonObj.getJSONArray("data");
					for (int i = 0; i < dataJson.length(); i++) {
						JSONObject data = dataJson.getJSONObject(i);
						HuoDongInfo hInfo = new HuoDongInfo();
						// isNull is true for a missing key and for a JSON null, so every field
						// falls back to a default: empty text, 458 for width and height, and 99
						// for joinnum. Backslashes are stripped from imgurl, so a value a\b
						// becomes ab.
						hInfo.setImgurl(data.isNull("imgurl") ? "" : data.getString("imgurl").replace("\\", ""));
						hInfo.setWidth(data.isNull("width") ? 458 : data.getInt("width"));
						hInfo.setHeight(data.isNull("height") ? 458 : data.getInt("height"));
						hInfo.setTitle(data.isNull("title") ? "" : data.getString("title"));
						hInfo.setJoinnum(data.isNull("joinnum") ? 99 : data.getInt("joinnum"));
						hInfo.setJumpurl(data.isNull("jumpurl") ? "" : data.getString("jumpurl"));
						hInfo.setEventid(data.isNull("eventid") ? "" : data.getString("eventid"));
						list.add(hInfo);
					}
					// If an element fails to parse midway, the catch below keeps the entries
					// already added, and that partial list is returned.
					return list;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return list;
		}

		/**
		 * onPostExecute(Result)，相当于Handler 处理UI的方式，在这里面可以使用在doInBackground 得到的结果处理操作UI。
		 * 此方法在主线程执行，任务执行的结果作为此方法的参数返回
		 */
		@Override
		protected void onPostExecute(List<HuoDongInfo> result) {
			// Runs on the main thread, so the adapter and the list can be touched here. The
			// adapter is attached only after the data is in it, and it is attached again on every
			// completed load.
			adapter.addData(result);
			adapter.notifyDataSetChanged();
			lv_huodong.setAdapter(adapter);
		}
	}
}
