package com.solrotro.dapeibaike.web;

/** 待收货订单的物流 */
public class LogisticsWebActivity extends ShopWebActivity {
	public static final String URL = "https://h5.m.taobao.com/mlapp/olist.html?tabCode=waitConfirm";

	public LogisticsWebActivity() {
		super(URL, "查看物流");
	}
}
