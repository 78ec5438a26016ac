/*
 * Passes the search page URL and the title 搜索 to ShopWebActivity.
 */
package com.solrotro.dapeibaike.web;

/** 搜索页 */
public class WebActivity extends ShopWebActivity {
	public static final String URL = "https://s.m.taobao.com/h5";

	public WebActivity() {
		super(URL, "搜索");
	}
}
