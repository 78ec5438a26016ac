package com.solrotro.dapeibaike.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solrotro.dapeibaike.R;

/**
 * 活动详情：在WebView中打开intent附带的huodongUrl
 */
public class HuoDong_DetailsActivity extends Activity {
	private final String urlExtra;

	public HuoDong_DetailsActivity() {
		this("huodongUrl");
	}

	/** urlExtra：intent里网址的名字 */
	protected HuoDong_DetailsActivity(String urlExtra) {
		this.urlExtra = urlExtra;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_huodong_web);

		ImageView back = (ImageView) findViewById(R.id.back);
		WebView webView = (WebView) findViewById(R.id.webview);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra(urlExtra));
	}
}
