package com.solrotro.dapeibaike.updateapp;

import java.util.Random;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 版本号和推荐用的风格类别
 */
public class Config {

	/** 热门分类里的风格类别（Match_StyleActivity 的风格标签） */
	private static final String[] TYPES = { "小清新", "淑女", "韩版", "甜美", "日系", "欧美", "简约", "优雅",
			"运动休闲", "文艺", "朋克", "街头", "英伦", "名媛", "田园", "森系", "复古", "学院", "嘻哈", "通勤",
			"中性", "民族" };

	private static final Random RANDOM = new Random();

	/**
	 * 已安装的版本号 versionCode
	 */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 随机的一个风格类别
	 */
	public static String getRandomType() {
		return TYPES[RANDOM.nextInt(TYPES.length)];
	}
}
