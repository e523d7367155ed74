package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK: there is no analytics service here, so the calls the app
 * makes record nothing.
 */
public class MobclickAgent {

	public static void onError(Context context) {
	}

	/**
	 * Records nothing, while Umeng's records a session.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
