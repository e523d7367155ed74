/*
 * Clears the shared image cache at most once per calendar day. On each time-tick broadcast it
 * compares today's year-and-day number with the last one stored in shared preferences. When they
 * differ, it clears the cache and stores the new number.
 */
package com.taltaria.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltaria.ui.MainApplication;
import com.taltaria.utils.SharedPreferenceUtils;

import java.util.Calendar;

/**
 * 每分钟收到一次ACTION_TIME_TICK，每天第一次收到时清空图片缓存
 */
public class CacheBroadCastReciver extends BroadcastReceiver {

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
			return;
		}
		// 日期记为 年*1000+一年中的第几天，如2024年2月1日为2024032
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		if (today != mSharedPreferenceUtils.getLastTime(context)) {
			((MainApplication) context.getApplicationContext()).getImageDownloader().clearCache();
			// The number is stored only after clearing, so later ticks on the same day skip the
			// clear.
			mSharedPreferenceUtils.setNowTime(context, today);
		}
	}
}
