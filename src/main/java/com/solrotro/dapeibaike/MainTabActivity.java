package com.solrotro.dapeibaike;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 启动页:底部标签栏 (搭配、发现、我的)
 */
public class MainTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_tabbar);

		tabHost = getTabHost();
		addTab("MatchActivity", MatchActivity.class);
		addTab("FoundActivity", FoundActivity.class);
		addTab("MyActivity", MyActivity.class);
		tabHost.setCurrentTab(0);

		((RadioGroup)findViewById(R.id.main_radioGroup)).setOnCheckedChangeListener(this);
	}

	private void addTab(String tag, Class<?> cls){
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, cls)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_match:
			tabHost.setCurrentTabByTag("MatchActivity");
			break;
		case R.id.radio_find:
			tabHost.setCurrentTabByTag("FoundActivity");
			break;
		case R.id.radio_me:
			tabHost.setCurrentTabByTag("MyActivity");
			break;
		}
	}
}
