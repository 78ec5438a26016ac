package com.solrotro.dapeibaike;

import com.solrotro.dapeibaike.web.HuoDong_DetailsActivity;

/**
 * 轮播图点击后的页面：在WebView中打开intent附带的jumpUrl
 */
public class SlidingActivity extends HuoDong_DetailsActivity {

	public SlidingActivity() {
		super("jumpUrl");
	}
}
