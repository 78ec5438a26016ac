/*
 * Shows a paged news list from a web API in a MyListView with pull-to-refresh and load-more, and
 * shows a retry image when offline. dataLoad fetches page 1 on create, onRefresh reloads page 1,
 * and onLoad fetches the next page; each goes through addDataToContainer, which starts a new
 * ContentTask of type 1 or 2. The task parses the JSON off the main thread. Its onPostExecute
 * merges the result into the shared adapter according to type and tells the list how many items
 * arrived.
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
import android.widget.TextView;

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

/**
 * 专题
 */
public class Match_SpecialActivity extends Activity implements MyListView.OnRefreshListener,MyListView.OnLoadListener{

	private MyListView listview;
	private ImageView no_collect_iv;
	
	private ImageView back_iv;
	private TextView title_tv;
	private LinearLayout information_ll;
	
	private ContentTask task = new ContentTask(this);
	
	private InformationAdapter adapter;
	/**
	 * Page of the last load-more request. onLoad advances it before sending, onRefresh resets it
	 * to 1, and onPostExecute reads it when a load result arrives.
	 */
	private int currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_special);

		init();
		dataLoad();
		// Setting the adapter after dataLoad works because onPostExecute runs on the main thread,
		// so it cannot deliver a result before onCreate returns.
		listview.setAdapter(adapter);
		
		no_collect_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both calls check the network again. onLoad advances currentPage and requests
				// that page as a load, then onRefresh sets currentPage back to 1 and requests page
				// 1 as a refresh.
				onLoad();
				onRefresh();
			}
		});
	}
	
	//初始化参数
	private void init(){
		information_ll = (LinearLayout) findViewById(R.id.match_information_header);
		back_iv = (ImageView) information_ll.findViewById(R.id.navigation_header_back);
		title_tv = (TextView) information_ll.findViewById(R.id.navigation_header_title);
		back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("资讯");
		
		listview = (MyListView) findViewById(R.id.aty_information_lv);
		no_collect_iv = (ImageView) findViewById(R.id.no_collect_iv);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		adapter = new InformationAdapter(this);
	}
	
	/**
	 * 加载数据
	 */
	private void dataLoad(){
		if (Helper.checkConnection(this)) {
			no_collect_iv.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				addDataToContainer(1,1);
			}
		} else {
			listview.setVisibility(View.GONE);
			no_collect_iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 添加数据
	 */
	private void addDataToContainer(int pageNum,int type){
		String url = "http://www.outfitguide-cn.example/tj/api/api.php?action=get_news&page="+pageNum+"&num=10";
		// A new task for each request, because an AsyncTask instance can execute only once. The
		// type decides whether onPostExecute handles the result as a refresh or as a load.
		ContentTask task = new ContentTask(this,type);
		task.execute(url);
	}

	@Override
	public void onRefresh() {
		if (Helper.checkConnection(this)) {
			no_collect_iv.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			currentPage = 1; // paging starts over from the refreshed page 1
			addDataToContainer(1, 1);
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
			// The pre-increment sends the new value, so from page 1 the request is for page 2.
			addDataToContainer(++currentPage, 2);
		} else {
			listview.setVisibility(View.GONE);
			no_collect_iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 异步类，解析并返回服务器数据
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<InformationInfo>> {

		private Context mContext;
		/**
		 * Stays 0 when the one-argument constructor is used, and onPostExecute handles 0 like a
		 * load.
		 */
		private int type;		//标识刷新或者加载，1为刷新，2为加载
		
		/**
		 * 异步类的构造方法
		 * 
		 * @param context
		 */
		private ContentTask(Context context) {
			super();
			mContext = context;
		}

		private ContentTask(Context context, int type) {
			super();
			this.mContext = context;
			this.type = type;
		}

		/**
		 * doInBackground(Params…) 后台执行，比较耗时的操作都可以放在这里。
		 * 注意这里不能直接操作UI。此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
		 * 在执行过程中可以调用publicProgress(Progress…)来更新任务的进度。
		 */
		@Override
		protected List<InformationInfo> doInBackground(String... params) {

			// 获取资讯列表数据
			List<InformationInfo> list;
			try {
				list = paraseUrlToData(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
				list = null;
			}
			return list;
		}

		// 解析数据
		private List<InformationInfo> paraseUrlToData(String url) throws IOException {
			String json = "";
			List<InformationInfo> list = new ArrayList<InformationInfo>();
			if (Helper.checkConnection(mContext)) {
				try {
					// If the download throws, the empty list is returned at once.
					json = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return list;
				}
			}
			if (json != null) {
				try {
					// Expects an object holding a data array. A parse error midway keeps the
					// entries added so far, because the catch falls through to return the list.
					JSONObject jsonObj = new JSONObject(json);
					JSONArray dataJson = jsonObj.getJSONArray("data");
					for (int i = 0; i < dataJson.length(); i++) {
						JSONObject data = dataJson.getJSONObject(i);
						InformationInfo iInfo = new InformationInfo();
						// Missing or null fields get defaults: empty text, 418 for width and
						// height, and 99 for read_num. Backslashes are stripped from imgurl.
						iInfo.setUrl(data.isNull("imgurl") ? "" : data.getString("imgurl").replace("\\",""));
						iInfo.setWidth(data.isNull("width") ? 418 : data.getInt("width"));
						iInfo.setHeight(data.isNull("height") ? 418 : data.getInt("height"));
						iInfo.setTitle(data.isNull("title") ? "" : data.getString("title"));
						iInfo.setContent(data.isNull("content") ? "" : data.getString("content"));
						iInfo.setNewsId(data.isNull("news_id") ? "" : data.getString("news_id"));
						iInfo.setReadNum(data.isNull("read_num") ? 99 : data.getInt("read_num"));
						list.add(iInfo);
					}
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
		protected void onPostExecute(List<InformationInfo> result) {
			if (type==1) {
				// Refresh results are passed with page 1. setResultSize gets the count of this
				// batch, at most the 10 requested, before the list is told the refresh has
				// finished.
				adapter.addRefreshData(1, result);
				listview.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				listview.onRefreshComplete();
			} else {
				// Load results are passed with currentPage as it is when the result arrives. That
				// is the page requested unless another onLoad or onRefresh changed it in the
				// meantime.
				adapter.addLoadData(currentPage, result);
				listview.setResultSize(result.size());
				adapter.notifyDataSetChanged();
				listview.onLoadComplete();
			}
		}
	}
	
}
