/*
 * Hosts four child activities as swipeable pages of a ViewPager, beneath a four-tab navigation bar
 * whose background image marks the active tab. onCreate must bind the bar and the tabs before
 * initViewPager, because tab clicks and the page listener both repaint ll_navigation_bar. Each
 * child is started through the LocalActivityManager under ids "0" to "3", and its decor view
 * becomes a page. MyPagerAdapter serves those views in reverse order. The Back key asks for
 * confirmation and then ends the whole process, and resume and pause report page views to the
 * analytics library.
 */
package com.solrotro.dapeibaike;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotro.dapeibaike.sample.PullToRefreshSampleActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NotNeedMatchActivity extends ActivityGroup implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private LinearLayout ll_navigation_bar;
	private TextView tv_choice, tv_style, tv_special,  tv_change;
	private ViewPager viewPager;
	/**
	 * Owned by this ActivityGroup, it keeps the four embedded child activities running, so their
	 * decor views stay valid as pages.
	 */
	private LocalActivityManager manager;
	/**
	 * Decor views in start order: index 0 is Match_HuoDongActivity and index 3 is
	 * PullToRefreshSampleActivity. The adapter reads this list in reverse.
	 */
	private List<View> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match);
		// Must be fetched before initViewPager, which starts every child through it.
		manager = getLocalActivityManager();
		initLinearLayout();
		initTextView();
		initViewPager();
	}

	/**
	 * 初始化LinearLayout
	 */
	public void initLinearLayout() {
		ll_navigation_bar = (LinearLayout) findViewById(R.id.ll_navigation_bar);
	}
	
	/** 
	 * 初始化TextView
	 */
	public void initTextView() {
		tv_choice = (TextView) findViewById(R.id.tv_choice);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_special = (TextView) findViewById(R.id.tv_special);
		tv_change = (TextView) findViewById(R.id.tv_change);
		tv_choice.setOnClickListener(this);
		tv_style.setOnClickListener(this);
		tv_special.setOnClickListener(this);
		tv_change.setOnClickListener(this);
	}
	
	/**
	 * 初始化ViewPager
	 */
	@SuppressLint("InflateParams")
	public void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		list = new ArrayList<View>();
		Intent i0 = new Intent(this, Match_HuoDongActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The decor view is the child's whole window, so adding it as a page shows that activity's
		// UI inside this one.
		View v0 = manager.startActivity("0", i0).getDecorView();
		list.add(v0);	// 0
		
		Intent i1 = new Intent(this, Match_SpecialActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v1 = manager.startActivity("1", i1).getDecorView();
		list.add(v1); // 1
		
		Intent i2 = new Intent(this, Match_StyleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v2 = manager.startActivity("2", i2).getDecorView();
		list.add(v2);	// 2
		
		Intent i3 = new Intent(this, PullToRefreshSampleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View v3 = manager.startActivity("3", i3).getDecorView();
		list.add(v3);	// 3
		
		// The adapter shares this list rather than copying it, and maps page p to list index 3 -
		// p, so page 0 shows PullToRefreshSampleActivity.
		viewPager.setAdapter(new MyPagerAdapter(list));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
	}
	
	/**
	 * 单击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Each tab picks a pager position and repaints the bar itself. For example, tv_style
		// selects position 1, which shows navigation_bar_02 and list index 2
		// (Match_StyleActivity).
		switch (v.getId()) {
			case R.id.tv_choice:
				viewPager.setCurrentItem(0);
				ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_01);
				break;
			case R.id.tv_style:
				viewPager.setCurrentItem(1);
				ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_02);
				break;
			case R.id.tv_special:
				viewPager.setCurrentItem(2);
				ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_03);
				break;
			case R.id.tv_change:
				viewPager.setCurrentItem(3);
				ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_04);
				break;
			default:break;
		}
	}
	/** 
	 * 滑动变化
	 * @param changedIndex 页面变化后的Index
	 */
	@Override
	public void onPageSelected(int changedIndex) {
		// Keeps the bar in step with swipes. The index is a pager position, not a list index, so
		// position 0 is the page holding list index 3.
		switch (changedIndex) {
			case 0:
				ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_01);
				break;
			case 1:
				ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_02);
				break;
			case 2:
				ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_03);
				break;
			case 3:
				ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_04);
				break;
			default:break;
		}
	}
	/**
	 * Scroll state and progress need no work; only the settled page changes the bar.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	// ViewPager的适配器，页面按倒序取出
	private class MyPagerAdapter extends PagerAdapter{
		private List<View> data;
		public MyPagerAdapter(List<View> data) {
			this.data = data;
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// Each page is its own view, so identity comparison ties the object returned by
			// instantiateItem to its view.
			return v == obj;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int witch = 0;
			if(position==0){
				witch = 3;
			}else if(position==1){
				witch = 2;
			}else if(position==2){
				witch = 1;
			}
			// Inserted at child index 0, and the same view is returned as the page key.
			container.addView(data.get(witch), 0);
			return data.get(witch);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Uses the same mapping as instantiateItem, so the view removed is the one that was
			// added for this position.
			int witch = 0;
			if(position==0){
				witch = 3;
			}else if(position==1){
				witch = 2;
			}else if(position==2){
				witch = 1;
			}
			container.removeView(data.get(witch));
		}
	}
	
	/**
	 * 返回键退出
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of Back is handled, so one press opens one dialog; other keys go
		// on to super.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The dialog is built on getParent(), the activity hosting this embedded group.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			// Not cancelable, so only the two buttons can close it.
			builder.setMessage("您确定退出吗?")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
							// Analytics is told the process is ending before System.exit(0) stops
							// it right after finish().
							MobclickAgent.onKillProcess(NotNeedMatchActivity.this);
							System.exit(0);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
				AlertDialog alert = builder.create();
				alert.show();
				// Returning true keeps Back from reaching the default handling, which would finish
				// this activity without asking.
				return true;
			}
			return super.dispatchKeyEvent(event);
		}
	
	// 页面统计
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are paired in onResume and onPause with the same name, so each
		// visit is counted once.
		MobclickAgent.onPageStart("NotNeedMatchActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NotNeedMatchActivity");
		MobclickAgent.onPause(this);
	}
}
