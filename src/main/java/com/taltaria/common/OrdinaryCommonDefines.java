package com.taltaria.common;

/**
 * 全局状态
 */
public class OrdinaryCommonDefines {
	/** 首页是否在前台 */
	public static boolean isForeground = false;
}
