/*
 * Main screen for outfits. It shows a list with two header views, an auto-advancing image carousel
 * and a row of four navigation tiles, over paged content loaded twenty items at a time. Each load
 * also refetches the carousel data. The carousel adapter holds one extra page at each end, and
 * setCurrentItem jumps across those extra pages without animation to make looping seamless. A
 * Timer posts a tick to mHandler every three seconds; swipes and lifecycle calls stop and restart
 * it. isRefresh decides whether onStart loads data, so a start without a connection is retried
 * later. Startup also initialises the Alibaba SDK and registers its cloud push service.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.cchannel.core.task.RunnableCallbackAdapter;
import com.alibaba.cchannel.plugin.CloudPushService;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.dodowaterfall.Helper;
import com.solrotro.dapeibaike.adapter.MatchChoiceAdapter;
import com.solrotro.dapeibaike.adapter.ViewPagerAdapter;
import com.solrotro.dapeibaike.customview.MyViewPager;
import com.solrotro.dapeibaike.dataload.ContentTask;
import com.solrotro.dapeibaike.dataload.SlidingTask;
import com.solrotro.dapeibaike.entity.SlidingInfo;
import com.solrotro.dapeibaike.web.WebActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.maxwin.view.XListView;

public class MatchActivity extends FragmentActivity implements
		XListView.IXListViewListener, View.OnClickListener, ViewPager.OnPageChangeListener {
	private LinearLayout header_ll;
	private ImageView albums_iv;
	private ImageView so_iv;
	private ImageView nav_iv1;
	private ImageView nav_iv2;
	private ImageView nav_iv3;
	private ImageView nav_iv4;
	private ImageView no_network_iv;
	private Intent intent;
	private MyViewPager vPager;
	private ViewPagerAdapter vAdapter;
	/**
	 * One dot per real slide, i.e. the adapter count minus the two wrap pages.
	 */
	private ImageView[] dots; // 小点

	/**
	 * Pager position including the wrap pages, changed by timer ticks and by onPageSelected.
	 */
	private int currentIndex; // 当前图片的索引号
	private View slidingView; // 轮播图View

	 @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	 {
		 @Override
		 public void handleMessage(Message msg)
		 {
			 currentIndex = currentIndex + 1;
			 setCurrentItem();
		 }
	 };
	 TimerTask mTask;
	 Timer mTimer;
	 /**
	  * True while the Timer runs; onPageScrollStateChanged uses it so it does not start a second
	  * timer or stop one that is not running.
	  */
	 boolean isRunTask;
	private XListView match_lv = null;
	private MatchChoiceAdapter mAdapter = null;
	private int currentPage = 1; // 当前页

	ContentTask task = new ContentTask();
	/**
	 * onStart loads only while this is true; it becomes false after a successful start, and true
	 * again when onStart, onRefresh or onLoadMore find no connection.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match);
		initTaoKe();
		initView();
		setListener();
	}
	
	/**
	 * 阿里云推送通道的初始化
	 */
	private void initTaoKe() {
		// Initialisation is asynchronous; push registration happens only on success, and a failure
		// is ignored.
		AlibabaSDK.asyncInit(this, new InitResultCallback() {
			@Override
			public void onSuccess() {
				initCloudChannel(getApplicationContext());
			}

			@Override
			public void onFailure(int code, String message) {

			}
		});
	}

	/**
	 * 阿里云推送通道的服务注册方法
	 * @param applicationContext
	 */
	private void initCloudChannel(Context applicationContext) {
		CloudPushService cloudPushService = AlibabaSDK.getService(CloudPushService.class);
		if(cloudPushService != null){
			cloudPushService.register(applicationContext, new RunnableCallbackAdapter<Void>(){
				@Override
				public void onSuccess(Void arg0) {
					Log.d("CCP", "init cloudchannel success");
				}
				@Override
				public void onFailed(Exception exception) {
					Log.d("CCP", "init cloudchannel failed");
				}
			});
		}else{
			Log.i("CCP","CloudPushService is null");
		}
		if (cloudPushService != null) {
			cloudPushService.getDeviceID();
		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		no_network_iv = (ImageView) findViewById(R.id.no_network_iv);
		header_ll = (LinearLayout) findViewById(R.id.aty_match_header);
		albums_iv = (ImageView) header_ll
				.findViewById(R.id.match_header_iv_fenlei);
		so_iv = (ImageView) header_ll.findViewById(R.id.match_header_iv_so);
		match_lv = (XListView) findViewById(R.id.aty_match_lv_match);
		
		// Inflated with no parent and added as the first list header; the navigation row becomes
		// the second.
		slidingView = LayoutInflater.from(MatchActivity.this).inflate(R.layout.match_sliding, null);
		vPager = (MyViewPager) slidingView.findViewById(R.id.match_sliding_vp);
		// 初始化adapter
		vAdapter = new ViewPagerAdapter(MatchActivity.this);
		match_lv.addHeaderView(slidingView);
		
		View navigationView = LayoutInflater.from(this).inflate(R.layout.fashion_navigation, null);
		nav_iv1 = (ImageView) navigationView.findViewById(R.id.fashion_navigation_iv1);
		nav_iv2 = (ImageView) navigationView.findViewById(R.id.fashion_navigation_iv2);
		nav_iv3 = (ImageView) navigationView.findViewById(R.id.fashion_navigation_iv3);
		nav_iv4 = (ImageView) navigationView.findViewById(R.id.fashion_navigation_iv4);		
		match_lv.addHeaderView(navigationView);
		
		match_lv.setPullLoadEnable(true);
		match_lv.setXListViewListener(this);
		mAdapter = new MatchChoiceAdapter(this);
		// One Intent is shared by all clicks; setClass replaces the target each time.
		intent = new Intent();
	}

	private void setListener() {
		albums_iv.setOnClickListener(this);
		so_iv.setOnClickListener(this);
		nav_iv1.setOnClickListener(this);
		nav_iv2.setOnClickListener(this);
		nav_iv3.setOnClickListener(this);
		nav_iv4.setOnClickListener(this);
		no_network_iv.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_network_iv:
			// Calls onStart directly, which retries the first load only while isRefresh is still
			// true.
			this.onStart();
			break;
		case R.id.fashion_navigation_iv1:
			intent.setClass(this, Match_ChoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.fashion_navigation_iv2:
			intent.setClass(this, Match_StyleActivity.class);
			startActivity(intent);
			break;
		case R.id.fashion_navigation_iv3:
			intent.setClass(this, Match_SpecialActivity.class);
			startActivity(intent);
			break;
		case R.id.fashion_navigation_iv4:
			intent.setClass(this, Match_HuoDongActivity.class);
			startActivity(intent);
			break;

		case R.id.match_header_iv_fenlei:
			// Only the album and search buttons check the connection; the four navigation tiles
			// open their screens regardless.
			if (Helper.checkConnection(this)) {
				intent.setClass(this, AlbumsActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "小可爱的网络不给力哦,赶紧检查下网络吧～",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.match_header_iv_so:
			if (Helper.checkConnection(this)) {
				intent.setClass(this, WebActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "小可爱的网络不给力哦,赶紧检查下网络吧～",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (isRefresh) {
			if (Helper.checkConnection(this)) {
				no_network_iv.setVisibility(View.GONE);
				match_lv.setVisibility(View.VISIBLE);
				slidingView.setVisibility(View.VISIBLE);
				isRefresh = false;
				// The adapter is attached here on the first successful start, and the current page
				// is loaded with type 3.
				match_lv.setAdapter(mAdapter);
				this.AddItemToContainer(currentPage, 3);
			} else {
				isRefresh = true;
				slidingView.setVisibility(View.GONE);
				match_lv.setVisibility(View.GONE);
				no_network_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 为列表添加数据
	 * @param pageIndex 添加页
	 * @param type 添加类型
	 */
	public void AddItemToContainer(int pageIndex, int type) {
		// Each call starts two tasks: one for the carousel data and one for page pageIndex of the
		// list. Callers pass type 1 for refresh, 2 for load-more and 3 for the first load.
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			String url_Sliding = "http://www.dapeibaike.cn/tj/api/api.php?action=tabnews";
			SlidingTask slidingTask = new SlidingTask(this, vAdapter, vPager);
			slidingTask.execute(url_Sliding);
			String url_String = "http://www.dapeibaike.cn/tj/api/api.php?action=get_choice_v3&page="
					+ pageIndex + "&num=20&classtype=";
			ContentTask contentTask = new ContentTask(5220, type,
					this, mAdapter, match_lv);
			contentTask.execute(url_String);
		}
	}
	
	/**
	 * 初始化轮播图
	 * @param datas 轮播图数据
	 */
	public void initDots(final List<SlidingInfo> datas) {
		LinearLayout ll = (LinearLayout) slidingView.findViewById(R.id.match_sliding_ll);
		// If the adapter holds no pages, dots stay unset and no touch listener is installed.
		if(vAdapter.getCount() != 0) {
			// Example: an adapter count of 5 means three real slides at positions 1 to 3, so three
			// dots taken from the first three children of the dot layout.
			dots = new ImageView[vAdapter.getCount() - 2];
			for (int i = 0; i < dots.length; i++) {
				dots[i] = (ImageView) ll.getChildAt(i);
				dots[i].setVisibility(View.VISIBLE);
				dots[i].setEnabled(false);// 都设为灰色
			}
			currentIndex = 0;
			dots[currentIndex].setEnabled(true);// 设置为白色，即选中状态
	
			// Position 1 is the first real slide; position 0 is the wrap copy.
			vPager.setCurrentItem(1);
			vPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					if(Helper.checkConnection(MatchActivity.this)) {
						// MyViewPager reports each tap once, so isOne stays true and every tap
						// opens the slide or shows the toast.
						if(datas != null && isOne) {
							// At most one index equals currentDot. When currentDot is -1 or past
							// the data, no screen opens.
							for (int i = 0; i < datas.size(); i++) {
								if(currentDot == i) {
									Intent intent = new Intent(MatchActivity.this, SlidingActivity.class);
									String jumpUrl = datas.get(i).getUrl();
									intent.putExtra("jumpUrl", jumpUrl);
									startActivity(intent);
								}
							}
						} else {
							isOne = true;
						}
					} else {
						if(isOne) {
							Toast.makeText(MatchActivity.this, "小可爱的网络不给力哦,赶紧检查下网络吧～",
									Toast.LENGTH_SHORT).show();
						} else {
							isOne = true;
						}
					}
				}
			});
		}
		
	}
	/**
	 * Index of the highlighted dot, equal to the pager position minus 1, so it is -1 or
	 * dots.length on the wrap pages.
	 */
	private int currentDot;
	private boolean isOne = true;

	@Override
	public void onPageScrollStateChanged(int state) {
		// When a swipe settles, the position is wrapped and the timer restarted; when a drag
		// begins, the timer is stopped so it does not turn the page under the finger.
		if(state == ViewPager.SCROLL_STATE_IDLE && isRunTask == false)
		 {
			 setCurrentItem();
			 startTask();
		 }
		 else if(state == ViewPager.SCROLL_STATE_DRAGGING && isRunTask == true)
		 {
			stopTask();
		 }
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		setCurrentDot(currentIndex);
	}
	
	private void setCurrentItem()
	{
		// Example with count 5: position 0 becomes 3 (the last real slide) and position 4 becomes
		// 1 (the first real slide).
		if(currentIndex==0)
		{
			currentIndex = vAdapter.getCount() - 2;
		}
		else if(currentIndex==vAdapter.getCount()-1)
		{
			currentIndex = 1;
		}
		// No animation, so the jump from a wrap page to its real twin is not visible.
		vPager.setCurrentItem(currentIndex,false);
		setCurrentDot(currentIndex);
	}
		
	
	private void setCurrentDot(int position) {
		// With an empty adapter every position fails this check (e.g. -2 after setCurrentItem
		// wraps 0 to count-2), so dots is never read.
		if (position < 0 || position > vAdapter.getCount() - 1 ) {
			return;
		}
		// Example: position 1 highlights dot 0, and position 3 highlights dot 2.
		currentDot = position - 1;
		for (int i = 0; i < dots.length; i++) {
			if(i==currentDot){
				dots[i].setEnabled(true);
			} else {
				dots[i].setEnabled(false);
			}

		}
	}
	
	private void startTask()
	 {
		isRunTask = true;
	    // A cancelled java.util.Timer cannot schedule again, so every start creates a new one.
	    mTimer = new Timer();
	    mTask = new TimerTask()
	    {
	    	@Override
	    	public void run()
	    	{
	    		// Runs on the Timer thread. The step, the wrap and the page change happen in
	    		// mHandler, on the UI thread that the swipes change currentIndex on too.
	    		mHandler.sendEmptyMessage(0);
	    	}
	    };
	    // The first tick comes after three seconds, then every three seconds.
	    mTimer.schedule(mTask,3000,3000);//启动定时器
	 }
	
	private void stopTask()
	{
		isRunTask = false;
		// Cancelling drops the scheduled task; startTask builds a fresh timer and task.
		mTimer.cancel();
	}
	
	@Override
	public void onRefresh() {
		if (Helper.checkConnection(this)) {
			no_network_iv.setVisibility(View.GONE);
			match_lv.setVisibility(View.VISIBLE);
			slidingView.setVisibility(View.VISIBLE);
			this.AddItemToContainer(1, 1);
			currentPage = 1;
		} else {
			// Marks the data for reload so the next onStart, or a tap on the placeholder, fetches
			// again.
			isRefresh = true;
			slidingView.setVisibility(View.GONE);
			match_lv.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onLoadMore() {
		if (Helper.checkConnection(this)) {
			no_network_iv.setVisibility(View.GONE);
			match_lv.setVisibility(View.VISIBLE);
			slidingView.setVisibility(View.VISIBLE);
			// Pre-increment: the page after the last one requested is fetched.
			this.AddItemToContainer(++currentPage, 2);
		} else {
			isRefresh = true;
			slidingView.setVisibility(View.GONE);
			match_lv.setVisibility(View.GONE);
			no_network_iv.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Activity对应的方法
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the wrap and dot state before restarting the carousel stopped in onPause.
		setCurrentItem(); // 刷新页面
		startTask(); // 启动轮播图
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopTask(); // 停止轮播图
	}


	/**
	 * 自定义监听按键Back
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		// Handles back at dispatch time, before focused views see the key; only the key-down event
		// opens the dialog, and other events pass through to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setMessage("确定退出搭配百科?")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									MatchActivity.this.finish();
									// Umeng is told the process is ending before System.exit stops
									// it.
									MobclickAgent.onKillProcess(MatchActivity.this);
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
