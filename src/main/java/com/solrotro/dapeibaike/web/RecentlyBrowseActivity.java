package com.solrotro.dapeibaike.web;

/** 最近浏览的商品 */
public class RecentlyBrowseActivity extends ShopWebActivity {
	public static final String URL = "https://h5.m.taobao.com/footprint/homev2.html";

	public RecentlyBrowseActivity() {
		super(URL, "最近浏览");
	}
}
