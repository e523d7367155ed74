package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK: there is no push service here. It keeps the extra names that a
 * pushed notice's intent carries; init connects to nothing.
 */
public class JPushInterface {
	public static final String EXTRA_TITLE = "jpush_extra_title";
	public static final String EXTRA_MESSAGE = "jpush_extra_message";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here, while JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}
}
