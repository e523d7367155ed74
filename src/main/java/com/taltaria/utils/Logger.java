/*
 * Thin wrappers over android.util.Log that write only when BuildConfig.DEBUG is true, so release
 * builds log nothing; each method passes its tag, message and optional throwable straight through.
 */
package com.taltaria.utils;

import android.util.Log;

import com.taltaria.ui.BuildConfig;

/**
 * 日志工具：只在 BuildConfig.DEBUG 时输出到 android.util.Log
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg, tr);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg, tr);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}
}
