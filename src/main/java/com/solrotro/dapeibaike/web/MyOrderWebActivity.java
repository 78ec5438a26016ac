package com.solrotro.dapeibaike.web;

/** 我的订单 */
public class MyOrderWebActivity extends ShopWebActivity {
	public static final String URL = "https://h5.m.taobao.com/mlapp/olist.html";

	public MyOrderWebActivity() {
		super(URL, "我的订单");
	}
}
