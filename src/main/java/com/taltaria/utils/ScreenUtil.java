/*
 * Reads screen sizes in pixels from the DisplayMetrics of the given context's resources;
 * getScreenWidth just calls getScreenWidthPix, so the two always agree.
 */
package com.taltaria.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	/**
	 * 获取屏幕宽度（像素）
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		return getScreenWidthPix(context);
	}

	/**
	 * 获取屏幕宽度（像素）
	 * @param context
	 * @return
	 */
	public static int getScreenWidthPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度（像素）
	 * @param context
	 * @return
	 */
	public static int getScreenHeightPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
}
