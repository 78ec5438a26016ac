package com.solrotro.dapeibaike.web;

/** 商城登录页 */
public class LoginWebActivity extends ShopWebActivity {
	public static final String URL = "https://login.m.taobao.com/login.htm";

	public LoginWebActivity() {
		super(URL, "登录");
	}
}
