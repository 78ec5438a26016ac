/*
 * Hosts four embedded screens under one tab bar and shows one of them at a time in a frame.
 * onCreate binds the views and shows the Choice screen; onClick swaps the frame to the tapped
 * tab's screen and sets the bar background to that tab's image. Each screen is started by the
 * group's LocalActivityManager under its own id string, and only its window's decor view is placed
 * in the frame.
 */
package com.solrotro.dapeibaike;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotro.dapeibaike.sample.PullToRefreshSampleActivity;

public class NotNeedActivity1 extends ActivityGroup implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match2);
		context = this;
		manager = getLocalActivityManager();
		fLayout = (FrameLayout) findViewById(R.id.aty_header_flayout);
		tv_choice = (TextView) findViewById(R.id.tv_choice);
		tv_style = (TextView) findViewById(R.id.tv_style);
		tv_special = (TextView) findViewById(R.id.tv_special);
		tv_change = (TextView) findViewById(R.id.tv_change);
		ll_navigation_bar = (LinearLayout) findViewById(R.id.ll_navigation_bar);
		// Clearing the frame before each addView keeps exactly one screen's view in it; without it
		// the views of earlier tabs would pile up in the same frame.
		fLayout.removeAllViews();
		fLayout.addView(manager.startActivity(
				"Choice",
				new Intent(context, PullToRefreshSampleActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());

		tv_choice.setOnClickListener(this);
		tv_style.setOnClickListener(this);
		tv_special.setOnClickListener(this);
		tv_change.setOnClickListener(this);
	}

	/**
	 * Declared after onCreate but assigned there, so onClick relies on onCreate having run first.
	 */
	private TextView tv_choice, tv_style, tv_special, tv_change;
	private FrameLayout fLayout;
	private LinearLayout ll_navigation_bar;
	private LocalActivityManager manager;
	private Context context;

	@Override
	public void onClick(View v) {
		// An id matched by no case leaves both the bar and the frame as they were.
		switch (v.getId()) {
		case R.id.tv_choice:
			ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_01);
			fLayout.removeAllViews();
			fLayout.addView(manager.startActivity(
					"Choice",
					new Intent(context, PullToRefreshSampleActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;

		case R.id.tv_style:
			ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_02);
			fLayout.removeAllViews();
			fLayout.addView(manager.startActivity(
					"Style",
					new Intent(context, StyleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		case R.id.tv_special:
			ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_03);
			fLayout.removeAllViews();
			fLayout.addView(manager.startActivity(
					"Special",
					new Intent(context, Match_SpecialActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		case R.id.tv_change:
			ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_04);
			fLayout.removeAllViews();
			fLayout.addView(manager.startActivity(
					"Change",
					new Intent(context, Match_HuoDongActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
					.getDecorView());
			break;
		}
	}

}
