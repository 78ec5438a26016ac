package com.solrotro.dapeibaike.updateapp;

import java.util.Random;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 版本号和推荐用的风格类别
 */
public class Config {

	/** 热门分类里的风格类别（Match_StyleActivity 的标签） */
	private static final String[] TYPES = { "小清新", "淑女", "韩版", "甜美", "日系", "欧美", "简约", "优雅",
			"运动休闲", "文艺", "朋克", "街头", "英伦", "名媛", "田园", "森系", "复古", "学院", "嘻哈", "通勤",
			"中性", "民族", "遮肚腩", "显腰", "遮粗臂", "遮PP", "显胸", "显腿长", "遮粗腿", "小个子", "大码",
			"连衣裙", "T恤", "衬衫", "毛衣", "毛针织衫", "雪纺蕾丝衫", "短外套", "卫衣", "棉衣", "风衣", "皮衣",
			"西装", "羽绒服", "毛呢外套", "马夹", "皮草", "套装", "休闲裤", "西装裤", "打底裤", "牛仔裤", "半身裙",
			"棉裤", "芭比粉", "经典黑", "天使白", "裸色", "蓝色", "大红", "柠檬黄", "米色", "优雅紫", "高级灰",
			"橙色", "棕色", "驼色", "藏青", "绿色", "枣红", "宝蓝", "玫红" };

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
