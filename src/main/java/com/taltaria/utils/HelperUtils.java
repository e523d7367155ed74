/*
 * Static helpers for email checks, the app version and connectivity, plus instance methods that
 * read stored microblog credentials and post through StatusesExec, which reports the result to the
 * caller's Handler.
 */
package com.taltaria.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import com.weibo.execution.StatusesExec;

import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class HelperUtils {
	private static final String TAG = HelperUtils.class.getSimpleName();

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();

	/**
	 * 邮箱格式是否正确
	 */
	public static boolean emailFormat(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * 当前的版本名称（AndroidManifest 的 versionName）
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "getVersionName", e);
			// Falls back to an empty string when the package lookup fails.
			return "";
		}
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as not connected.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 分享文字到腾讯微博，结果：13 成功，15 失败
	 */
	public void shareToTencentWeibo(Context context, Handler handler, String text) {
		// A null picture path makes StatusesExec post text only.
		shareToTencentWeibo(context, handler, null, text);
	}

	/**
	 * 分享文字和图片到腾讯微博，结果：13 成功，15 失败
	 */
	public void shareToTencentWeibo(Context context, Handler handler, String picPath, String text) {
		// The token and user ID come from shared preferences and are sent exactly as stored.
		String accessToken = mSharedPreferenceUtils.getTencentLastRequestToken(context);
		String openId = mSharedPreferenceUtils.getTencentLastUserID(context);
		new StatusesExec().execAddStatus(handler, accessToken, openId, text, picPath);
	}
}
