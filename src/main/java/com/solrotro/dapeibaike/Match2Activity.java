/*
 * Hosts four child screens as tabs inside one FrameLayout using an ActivityGroup. onCreate shows
 * PullToRefreshSampleActivity first; each tab TextView then swaps the navigation bar's background
 * image and replaces the frame's content with the window of the matching child, started through
 * the LocalActivityManager under a fixed id ("Choice", "Style", "Special", "Change").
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

public class Match2Activity extends ActivityGroup implements View.OnClickListener {
	private TextView tv_choice,tv_style,tv_special,tv_change;
	private FrameLayout fLayout;
	private Context context;
	/**
	 * Children started through this manager see this group as getParent(), which FindActivity uses
	 * as the context for its exit dialog.
	 */
	private LocalActivityManager manager;
	private LinearLayout ll_navigation_bar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_match2);
		context = this;
        manager = getLocalActivityManager(); 
		fLayout = (FrameLayout) findViewById(R.id.aty_header_flayout);
		tv_choice = (TextView)findViewById(R.id.tv_choice);
		tv_style = (TextView)findViewById(R.id.tv_style);
		tv_special = (TextView)findViewById(R.id.tv_special);
		tv_change = (TextView)findViewById(R.id.tv_change);
		ll_navigation_bar = (LinearLayout)findViewById(R.id.ll_navigation_bar);
		// Clearing first leaves the frame holding exactly one child's window.
		fLayout.removeAllViews();
		// FLAG_ACTIVITY_CLEAR_TOP makes the manager destroy and restart a running child under the
		// same id, so returning to a tab rebuilds that screen rather than reusing it.
		fLayout.addView(manager.startActivity("Choice", new Intent(context, PullToRefreshSampleActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		tv_choice.setOnClickListener(this);
		tv_style.setOnClickListener(this);
		tv_special.setOnClickListener(this);
		tv_change.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each case runs the same steps in order: set that tab's bar background, clear the frame,
		// attach the new child's window; an unlisted id changes nothing.
		switch(v.getId()){
		case R.id.tv_choice:
			ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_01);
			fLayout.removeAllViews();
			fLayout.addView(manager.startActivity("Choice", new Intent(context, PullToRefreshSampleActivity.class)
	        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;
		case R.id.tv_style:
			ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_02);
			fLayout.removeAllViews();
			// FindActivity's back-key dialog relies on it running inside this group.
			fLayout.addView(manager.startActivity("Style", new Intent(context, FindActivity.class)
	        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;
		case R.id.tv_special:
			ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_03);
			fLayout.removeAllViews();
			fLayout.addView(manager.startActivity("Special", new Intent(context, Match_SpecialActivity.class)
	        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;
		case R.id.tv_change:
			ll_navigation_bar.setBackgroundResource(R.drawable.navigation_bar_04);
			fLayout.removeAllViews();
			fLayout.addView(manager.startActivity("Change", new Intent(context, Match_HuoDongActivity.class)
	        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
			break;
		}
	}
}
