package com.solrotro.dapeibaike.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrotro.dapeibaike.R;

/**
 * 商城网页的公共页面：标题栏加WebView，子类只给出地址和标题
 */
public abstract class ShopWebActivity extends Activity {
	private String url;
	private String title;

	public ShopWebActivity(String url, String title) {
		this.url = url;
		this.title = title;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_web);

		ImageView back = (ImageView) findViewById(R.id.aty_web_back);
		TextView title_tv = (TextView) findViewById(R.id.aty_web_title);
		WebView webView = (WebView) findViewById(R.id.webView);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText(title);
		// 页面内的跳转留在本页面打开
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}
