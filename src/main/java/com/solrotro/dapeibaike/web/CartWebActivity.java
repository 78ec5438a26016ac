package com.solrotro.dapeibaike.web;

/** 购物车 */
public class CartWebActivity extends ShopWebActivity {
	public static final String URL = "https://h5.m.taobao.com/mlapp/cart.html";

	public CartWebActivity() {
		super(URL, "购物车");
	}
}
