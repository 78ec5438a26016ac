package com.dodowaterfall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class Helper {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * GET 请求，返回 UTF-8 文本；失败（包括非 2xx 响应）时抛出 IOException
	 */
	public static String getStringFromUrl(String url) throws IOException {
		// 网址里的中文（如 classtype=小清新）按 UTF-8 转成 %XX，和 Android 自带的 HttpURLConnection 一样；
		// 否则 JVM 的 HttpURLConnection 原样发送 UTF-8 字节
		String asciiUrl;
		try {
			asciiUrl = new URI(url).toASCIIString();
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(asciiUrl).openConnection();
		try {
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				throw new IOException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
