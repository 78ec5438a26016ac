/*
 * Shows a pull-to-refresh list of outfit images under two headers: an auto-advancing image slider
 * and four navigation buttons that each open another screen. onStart checks the network, then
 * AddItemToContainer starts a SlidingTask for the slider and a ContentTask for one page of 20 list
 * items; both fetch JSON in the background and hand the parsed rows to the UI thread. The slider
 * index lives in a shared AtomicInteger that a timer thread advances every 3 seconds, that
 * viewHandler applies on the main thread, and that page selection overwrites. The start, refresh
 * and load-more paths hide the list and show a retry image when there is no network.
 */
package com.solrotro.dapeibaike.sample;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cchannel.core.task.RunnableCallbackAdapter;
import com.alibaba.cchannel.plugin.CloudPushService;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.dodola.model.GoodsInfo;
import com.dodowaterfall.Helper;
import com.dodowaterfall.widget.RoundScaleImageView;
import com.example.android.bitmapfun.util.ImageFetcher;
import com.solrotro.dapeibaike.Match_ChoiceActivity;
import com.solrotro.dapeibaike.Match_HuoDongActivity;
import com.solrotro.dapeibaike.Match_SpecialActivity;
import com.solrotro.dapeibaike.Match_StyleActivity;
import com.solrotro.dapeibaike.NotNeedDetailedMatchActivity;
import com.solrotro.dapeibaike.R;
import com.solrotro.dapeibaike.SlidingActivity;
import com.solrotro.dapeibaike.customview.MyViewPager;
import com.solrotro.dapeibaike.entity.SlidingInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * -----------------------潮搭-----------------------
 */
public class PullToRefreshSampleActivity extends FragmentActivity implements XListView.IXListViewListener {

	private XListView xListView = null;
	/**
	 * Slider entries, replaced by an empty list each time a SlidingTask is built and filled from
	 * that task's background thread; slide taps look up the entry at slidingCurrentPage.
	 */
	private List<SlidingInfo> slidingData;
	/**
	 * Loads slider images at size 472, the same number the slider parser uses for a missing width
	 * or height.
	 */
	private ImageFetcher sImageFetcher;
	/**
	 * Loads list images at size 240, the column width that getView scales each image height to.
	 */
	private ImageFetcher mImageFetcher;
	private StaggeredAdapter mAdapter = null;
	/**
	 * Replaced by each finished SlidingTask just before initViewPager attaches it to the pager.
	 */
	private MyPageAdapter adapter;
	/**
	 * Last list page requested: load-more raises it before asking and lowers it again when the
	 * answer is empty, and a non-empty refresh resets it to 1.
	 */
	private int currentPage = 1;
	private MyViewPager myViewPager;
	/**
	 * Its length is the current slide count, which atomicOption uses to wrap the auto-scroll
	 * index.
	 */
	private ImageView[] imageViews;// 圆点的图片
	private ImageView imageView;
	private View slidingView ;
	private ImageView no_network_iv;//滑动条、正方形列表、导航条 都没有网络时的显示
	private ImageView nav_iv1,nav_iv2,nav_iv3,nav_iv4; //潮搭的导航条图片
	/**
	 * Rebuilt by MyPageAdapter.addImageView; initCirclePoint sizes the dots from it, so the
	 * adapter has to be built first.
	 */
	private List<View> pageViews; // 要滑动的view页面集合
	private int slidingCurrentPage;//保存滑动条当前位置，用来取出数据，跳转链接
	private boolean isFirstSliding=true;//是否第一次创建滑动条
	
	/**
	 * Built by a field initializer on the main thread, so messages sent from the timer thread are
	 * handled there; msg.what carries the page index to show.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			myViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	/**
	 * Slide index shared by the timer thread, which advances and wraps it, and onPageSelected,
	 * which sets it to the page now shown.
	 */
	private AtomicInteger atomicInteger = new AtomicInteger(0);
	/**
	 * Starts as a task that is never executed, so its status is PENDING and the first running
	 * check in AddItemToContainer passes; every load replaces it.
	 */
	ContentTask task = new ContentTask();
	/**
	 * True until onStart gets a load going; every offline check sets it back to true, so the next
	 * onStart retries the full load.
	 */
	private boolean isRefresh = true;
	/**
	 * MyViewPager reports each tap once, so isOne stays true and every tap launches.
	 */
	private boolean isOne=true;//为了防止轮播图点击事件多次触发跳转
	/**
	 * Builds the layout, the two list headers and their click handlers; no data is requested here,
	 * the first load waits for onStart.
	 */
	@Override
	@SuppressLint("InflateParams") 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_choice);

		// 初始化阿里百川 ，并且注册一个默认的回调类
		AlibabaSDK.asyncInit(this, new InitResultCallback() {
			@Override
			public void onSuccess() {
				// Push registration starts only after the SDK reports a successful init; a failed
				// init leaves push unregistered.
				initCloudChannel(getApplicationContext());
			}

			@Override
			public void onFailure(int code, String message) {
				// 云推送初始化出错，错误码：code。 错误信息为：message
			}
		});
		no_network_iv = (ImageView)findViewById(R.id.no_collect_iv);
		xListView = (XListView) findViewById(R.id.list);
		xListView.setPullLoadEnable(true);
		// XListView calls back onRefresh and onLoadMore on this activity.
		xListView.setXListViewListener(this);
		mImageFetcher = new ImageFetcher(this.getApplicationContext(), 240);
		mImageFetcher.setLoadingImage(R.drawable.stub);
		mAdapter = new StaggeredAdapter(this);
		//滑动条时施工
        slidingView = LayoutInflater.from(this).inflate(R.layout.match_choice_flash, null);
		myViewPager = (MyViewPager) slidingView.findViewById(R.id.match_choice_flash_img);
		sImageFetcher = new ImageFetcher(this.getApplicationContext(), 472);
		// Both headers are added here, before onStart sets the adapter; the slider comes first and
		// the navigation bar second.
		xListView.addHeaderView(slidingView);
		//导航条
		View navigationView = LayoutInflater.from(this).inflate(R.layout.fashion_navigation, null);
		nav_iv1 = (ImageView)navigationView.findViewById(R.id.fashion_navigation_iv1);
		nav_iv2 = (ImageView)navigationView.findViewById(R.id.fashion_navigation_iv2);
		nav_iv3 = (ImageView)navigationView.findViewById(R.id.fashion_navigation_iv3);
		nav_iv4 = (ImageView)navigationView.findViewById(R.id.fashion_navigation_iv4);
		xListView.addHeaderView(navigationView);
		
		//导航条跳转
		nav_iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PullToRefreshSampleActivity.this, Match_ChoiceActivity.class);
				PullToRefreshSampleActivity.this.startActivity(intent);
			}
		});
		nav_iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PullToRefreshSampleActivity.this, Match_StyleActivity.class);
				PullToRefreshSampleActivity.this.startActivity(intent);
			}
		});
		nav_iv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PullToRefreshSampleActivity.this, Match_SpecialActivity.class);
				PullToRefreshSampleActivity.this.startActivity(intent);
			}
		});
		nav_iv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PullToRefreshSampleActivity.this, Match_HuoDongActivity.class);
				PullToRefreshSampleActivity.this.startActivity(intent);
			}
		});
		//无网点击
		no_network_iv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Calls onStart directly to rerun the network check; it only reloads because the
				// earlier offline check left isRefresh true.
				onStart();
			}
		});
		
	}

	// 初始化阿里百川的云推送
	private void initCloudChannel(Context applicationContext) {

		// With no push service available, registration is skipped and only a log line is written.
		CloudPushService cloudPushService = AlibabaSDK.getService(CloudPushService.class);
		if (cloudPushService != null) {
			// 第一个参数：context，第二个参数：设备成功后的回调
			cloudPushService.register(applicationContext, new RunnableCallbackAdapter<Void>() {

				@Override
				public void onSuccess(Void result) {
					Log.d("CCP", "init cloudchannel success");
				}

				@Override
				public void onFailed(Exception exception) {
					Log.d("CCP", "init cloudchannel failed");
				}
			});
			cloudPushService.getDeviceID();
		} else  {
			Log.i("CCP", "CloudPushService is null");
		}
	}

	/**
	 * Runs on every return to the screen but loads only while isRefresh is true, that is on the
	 * first start or after a check found no network. When online it attaches the adapter and
	 * requests currentPage with type 3, whose answer is not shown and only triggers an auto
	 * refresh.
	 */
	@Override
	protected void onStart() {		
		super.onStart();
		if (isRefresh) {
			// 自动刷新前先判断网路连接  
			if(Helper.checkConnection(this)){
				no_network_iv.setVisibility(View.GONE);
				xListView.setVisibility(View.VISIBLE);
				slidingView.setVisibility(View.VISIBLE);				
				isRefresh = false;
				mImageFetcher.setExitTasksEarly(false);
				xListView.setAdapter(mAdapter);
				// 加载数据
				AddItemToContainer(currentPage, 3);
			}else{//没有网络
				isRefresh = true;
				slidingView.setVisibility(View.GONE);
				xListView.setVisibility(View.GONE);
				no_network_iv.setVisibility(View.VISIBLE);
			}
			
			
		}
	}

	/**
	 * Does nothing while the previous ContentTask is running; otherwise starts a new SlidingTask
	 * and a ContentTask for the given page, for example page=3&num=20 for page 3. The type tells
	 * ContentTask.onPostExecute how to use the answer. The slider is reloaded with every list
	 * request, load-more included.
	 */
	private void AddItemToContainer(int pageindex, int type) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			// 加载滑动条
			String slidingUrl = "http://www.fashion-app.example/tj/api/api.php?action=tabnews";
			SlidingTask slidingTask = new SlidingTask(this);
			slidingTask.execute(slidingUrl);
			// 加载正方形列表
			String url = "http://www.fashion-app.example/tj/api/api.php?action=get_choice&page=" + pageindex + "&num=20&classtype=";
			task = new ContentTask(this, type);
			task.execute(url);
		}
	}

	/**
	 * Refresh data
	 */
	public void onRefresh() {
		// 自动刷新前先判断网路连接
		if (Helper.checkConnection(this)) {
			no_network_iv.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			slidingView.setVisibility(View.VISIBLE);
			// Refresh requests page 1, and its answer replaces the list and sets currentPage back
			// to 1. A pull while a page is loading is dropped.
			AddItemToContainer(1, 1);
		} else {// 没网络
			isRefresh = true;
			slidingView.setVisibility(View.GONE);
			xListView.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Load more data
	 */
	public void onLoadMore() {
		// 自动刷新前先判断网路连接
		if (Helper.checkConnection(this)) {
			no_network_iv.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			slidingView.setVisibility(View.VISIBLE);
			// Pre-increment, so the first load-more asks for page 2. The counter only moves when
			// online and the request goes out.
			if (task.getStatus() != AsyncTask.Status.RUNNING) {
				AddItemToContainer(++currentPage, 2);
			}
		} else {// 没网络
			isRefresh = true;
			slidingView.setVisibility(View.GONE);
			xListView.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Runs after each SlidingTask answer: rebuilds the dots, attaches the new adapter and its
	 * listeners, and starts the timer thread on the first call only.
	 */
	private void initViewPager() {
		initCirclePoint(); // 相关初始化
		myViewPager.setAdapter(adapter); // pager初始化
		myViewPager.setOnPageChangeListener(new MyPageChangeListener());
		myViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch() {
				  // Online, a tap opens SlidingActivity with the url of the slide at
				  // slidingCurrentPage; offline it shows a toast instead.
				  if(Helper.checkConnection(PullToRefreshSampleActivity.this)){//网络连接正常
					  if(slidingData!=null&&isOne){//已经加载完成
		                	// Scans for the entry whose index equals slidingCurrentPage; with 3
		                	// entries and page 1 only i == 1 matches, and an index past the end,
		                	// or an empty list while a reload is pending, opens nothing.
		                	for(int i=0;i<slidingData.size();i++){
		                		if (slidingCurrentPage == i) {
								    Intent intent = new Intent(PullToRefreshSampleActivity.this,
											SlidingActivity.class);
								    String jumpUrl = slidingData.get(i).getUrl();
									intent.putExtra("jumpUrl", jumpUrl);
									PullToRefreshSampleActivity.this.startActivity(intent);
								}
		                	}//for循环
		                	}else{isOne=true;}
				   }else{//网络连接异常
					   if (isOne) {
						    Toast.makeText(PullToRefreshSampleActivity.this, "小可爱的网络不给力哦,赶紧检查下网络吧～", Toast.LENGTH_SHORT).show();
					   }else {
						    isOne = true;
					    }				   
				}
				  
				 }
				});
		
		// Only the first slider load starts the timer thread; later loads reuse it through the
		// shared counter. It ends once the screen is finishing.
		if (isFirstSliding) {
			isFirstSliding = false;
			// 滚动图片
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Posts the current index to viewHandler, then advances it and sleeps 3 s, so the
					// slider moves every 3 seconds until the screen finishes.
					while (!isFinishing()) {
						viewHandler.sendEmptyMessage(atomicInteger.get());
						atomicOption();
					}
				}
			}).start();
		}
	}

	/**
	 * 初始化圆点
	 */

	private void initCirclePoint() {
		// Makes one 10x10 dot per slide with the first one focused; the array is rebuilt so its
		// length matches pageViews.
		ViewGroup group = (ViewGroup) slidingView.findViewById(R.id.match_choice_flash_idx);
		// 由于有添加和删除的操作，所以在初始化的时候先移除所有
		group.removeAllViews();
		imageViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			imageViews[i] = imageView;
			if (i == 0) {
				// 默认选中第一张图片
				imageViews[i].setBackgroundResource(R.drawable.point_focused);// 选中状态
			} else {
				imageViews[i].setBackgroundResource(R.drawable.point_unfocused);// 未选中状态
			}
			group.addView(imageViews[i]);
		}
	}

	/**
	 * 原子操作
	 */
	private void atomicOption() {
		// Advances and wraps the slide index. With 3 slides, 2 becomes 3, which exceeds 2, so 3 is
		// reduced by 3 back to 0. Both the bound and the step use the dot count.
		atomicInteger.incrementAndGet();
		if (atomicInteger.get() > imageViews.length - 1) {
			atomicInteger.getAndAdd(-imageViews.length);
		}
		// The wait runs on the timer thread, not the UI thread; an interrupt only ends the wait
		// early and the loop goes on.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * 图片滑动事件实现
	 */
	private final class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Fires for swipes and for the timer's setCurrentItem alike. Storing the position in the
		 * shared index makes auto-scroll continue from a swiped page, and slidingCurrentPage gives
		 * taps the slide to open. The loop leaves only the dot at position focused.
		 */
		public void onPageSelected(int position) {
			// 存一份当前滑动条位置，以便用来取出数据，跳转链接
			atomicInteger.getAndSet(position);
			slidingCurrentPage = atomicInteger.get();
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.point_focused);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.point_unfocused);
				}
			}
		}
	}

	/**
	 * 填充ViewPager的数据适配器
	 */
	private final class MyPageAdapter extends PagerAdapter {

		private List<View> views = null;
		private Context mContext;

		public MyPageAdapter(Context mContext, List<SlidingInfo> datas) {
			this.views = new ArrayList<View>();
			this.mContext = mContext;
			this.addImageView(datas);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * The page object is the ImageView itself, which is why isViewFromObject compares by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1), 0);
			return views.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * POSITION_NONE makes the pager drop and recreate every page whenever it refreshes from
		 * this adapter.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Also replaces the activity's pageViews. Image URLs are read from datas.
		 */
		public void addImageView(List<SlidingInfo> datas) {
			this.views.clear();
			// The activity-wide list is replaced here, so initCirclePoint later counts the same
			// slides as this adapter.
			pageViews = new ArrayList<View>();
			pageViews.clear();
			for (int i = 0; i < datas.size(); i++) {
				ImageView img = new ImageView(mContext);
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				// A null or empty image URL falls back to the bundled sliding drawable.
				if (!"".equals(datas.get(i).getImgurl()) && datas.get(i).getImgurl() !=null) {
					sImageFetcher.loadImage(datas.get(i).getImgurl(), img);
				}else{
					sImageFetcher.loadImage(R.drawable.sliding, img);
				}
				pageViews.add(img);
				this.views.add(img);
			}
		}
	}

	/**
	 * 内容
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<GoodsInfo>> {

		private int mType = 1;
		private Context mContext;

		public ContentTask() {
		}

		public ContentTask(Context context, int type) {
			this.mContext = context;
			this.mType = type;
		}

		@Override
		protected List<GoodsInfo> doInBackground(String... params) {
			try {
				return parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		// 解析正方形列表
		public List<GoodsInfo> parseNewsJSON(String url) throws IOException {

			List<GoodsInfo> list = new ArrayList<GoodsInfo>();

			// Stays empty when offline; new JSONObject then throws JSONException and the empty
			// list is returned.
			String jsonString = "";
			if (Helper.checkConnection(mContext)) {

				try {
					// A failed download returns the empty list at once.
					jsonString = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					Log.e("IOException is : ", e.toString());
					e.printStackTrace();
					return list;
				}
			}

			if (jsonString != null) {
				try {

					// The answer must be an object with a data array; a JSONException part way
					// through still returns the entries added before it.
					JSONObject jsonObject = new JSONObject(jsonString);
					JSONArray dataJson = jsonObject.getJSONArray("data");

					for (int i = 0; i < dataJson.length(); i++) {
						JSONObject data = dataJson.getJSONObject(i);
						GoodsInfo gInfo = new GoodsInfo();
						// Missing or null fields get defaults: id, like, buy and package flag "0",
						// image URL empty, size 240 by 240. Backslashes are removed from the URL.
						gInfo.setGoodsId(data.isNull("collocation_id") ? "0" : data.getString("collocation_id"));
						gInfo.setImgurl1(data.isNull("imgurl") ? "" : data.getString("imgurl").replace("\\", ""));
						gInfo.setImgwidth1(data.isNull("width") ? 240 : data.getInt("width"));
						gInfo.setImgheight1(data.isNull("height") ? 240 : data.getInt("height"));
						gInfo.setLike(data.isNull("like") ? "0" : data.getString("like"));
						gInfo.setBuy(data.isNull("buy") ? "0" : data.getString("buy"));
						gInfo.setPackageId(data.isNull("ispackages") ? "0" : data.getString("ispackages"));
						list.add(gInfo);
					}

					return list;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<GoodsInfo> result) {
			// Type 1 replaces the list and ends pull-to-refresh, type 2 ends load-more and
			// appends, and type 3 only starts an auto refresh. A failed fetch or a malformed
			// answer gives an empty list: a refresh then keeps the rows shown and their page, and
			// a load-more gives its page back so that the next one asks it again.
			if (mType == 1) {
				if (result.size() != 0) {
					mAdapter.addItemTop(result);
					currentPage = 1;
				}
				mAdapter.notifyDataSetChanged();
				xListView.stopRefresh();
			} else if (mType == 2) {
				xListView.stopLoadMore();
				mAdapter.addItemLast(result);
				mAdapter.notifyDataSetChanged();
				if (result.size() == 0) {
					currentPage--;
				}
			}
			if (mType == 3) {
				// Started once this task has finished, so that AddItemToContainer lets it through.
				xListView.post(new Runnable() {
					@Override
					public void run() {
						xListView.autoRefresh();
					}
				});
			}
		}
	}

	/**
	 * 滑动栏
	 */
	private class SlidingTask extends AsyncTask<String, Integer, List<SlidingInfo>> {

		private Context mContext;

		public SlidingTask(Context context) {
			this.mContext = context;
			// Built on the UI thread, so slidingData becomes empty now and taps match nothing
			// until this task's rows are added.
			slidingData = new ArrayList<SlidingInfo>();

		}

		@Override
		protected List<SlidingInfo> doInBackground(String... params) {
			try {
				return parseNewsJSON(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		public List<SlidingInfo> parseNewsJSON(String url) throws IOException {

			List<SlidingInfo> slidingList = new ArrayList<SlidingInfo>();

			String jsonString = "";
			if (Helper.checkConnection(mContext)) {

				try {
					jsonString = Helper.getStringFromUrl(url);
				} catch (IOException e) {
					e.printStackTrace();
					return slidingList;
				}
			}

			if (jsonString != null) {
				try {

					JSONObject jsonObject = new JSONObject(jsonString);
					JSONArray dataJson = jsonObject.getJSONArray("data");

					for (int i = 0; i < dataJson.length(); i++) {
						JSONObject data = dataJson.getJSONObject(i);
						SlidingInfo sInfo = new SlidingInfo();
						sInfo.setImgurl(data.isNull("imgurl") ? "" : data.getString("imgurl").replace("\\", ""));
						// Missing sizes default to 472 by 472, and a missing url to empty.
						sInfo.setWidth(data.isNull("width") ? 472 : data.getInt("width"));
						sInfo.setHeight(data.isNull("height") ? 472 : data.getInt("height"));
						sInfo.setUrl(data.isNull("url") ? "" : data.getString("url"));
						slidingList.add(sInfo);
					}
					// Rows are copied to slidingData only when every entry parses; after a
					// JSONException the returned list still holds the entries read so far.
					slidingData.addAll(slidingList);
					return slidingList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return slidingList;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(List<SlidingInfo> result) {

			// A new adapter per answer; an empty result gives zero slides and zero dots.
			adapter = new MyPageAdapter(mContext, result);

			initViewPager();
		}
	}

	/**
	 * Keeps list items in order; addItemTop replaces them all and addItemLast appends, and the
	 * caller then calls notifyDataSetChanged.
	 */
	public class StaggeredAdapter extends BaseAdapter {
		private LinkedList<GoodsInfo> mInfos;

		public StaggeredAdapter(Context context) {
			mInfos = new LinkedList<GoodsInfo>();
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		@SuppressLint("InflateParams") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsInfo gInfo = mInfos.get(position);
			ViewHolder holder;
			// Rows are inflated once and reused; the holder in the row's tag caches its three
			// child views.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list, null);
				holder = new ViewHolder();
				holder.imageView = (RoundScaleImageView) convertView.findViewById(R.id.news_pic);
				holder.like_tv = (TextView) convertView.findViewById(R.id.like);
				holder.buy_tv = (TextView) convertView.findViewById(R.id.buy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 动态设置ImageView的高度
			holder.imageView.setImageWidth(gInfo.getWidth());
			// Scales the image height to the 240-wide column: a 480x720 image gives ceil(0.5 *
			// 720) = 360, then 310 after subtracting 50. With the parser's 240x240 default it
			// gives 240, then 190.
			int height = (int) Math.ceil((240 / (double) gInfo.getImgwidth1()) * gInfo.getImgheight1());
			holder.imageView.setImageHeight(height - 50);
			mImageFetcher.loadImage(gInfo.getImgurl1(), holder.imageView);
			holder.like_tv.setText(gInfo.getLike());
			holder.buy_tv.setText(gInfo.getBuy());
			// A new listener per bind captures this row's gInfo, so a recycled view opens the item
			// it now shows.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The extra keys are the same names as the goods table columns in DbUtil.
					Intent intent = new Intent(getApplicationContext(), NotNeedDetailedMatchActivity.class);
					
					intent.putExtra("goodsId", gInfo.getGoodsId());
					intent.putExtra("imgurl1", gInfo.getImgurl1());
					intent.putExtra("width", gInfo.getImgwidth1());
					intent.putExtra("height", gInfo.getImgheight1());
					intent.putExtra("likes", gInfo.getLike());
					intent.putExtra("buys", gInfo.getBuy());

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PullToRefreshSampleActivity.this.startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * Clears first, so the given list becomes the whole content.
		 */
		public void addItemTop(List<GoodsInfo> datas) {
			mInfos.clear();
			mInfos.addAll(datas);
		}

		public void addItemLast(List<GoodsInfo> datas) {
			mInfos.addAll(datas);
		}

		class ViewHolder {
			RoundScaleImageView imageView;
			TextView like_tv, buy_tv;
		}
	}
}
