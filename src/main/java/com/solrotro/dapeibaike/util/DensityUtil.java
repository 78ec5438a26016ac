package com.solrotro.dapeibaike.util;

import android.content.Context;

/**
 * dp、sp 转换为 px
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return Math.round(dpValue * scale);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return Math.round(spValue * scale);
	}
}
