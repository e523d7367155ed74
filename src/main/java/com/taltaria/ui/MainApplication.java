/*
 * Sets up the process and holds shared state. onCreate starts the push, map and image-loading
 * libraries, creates the ImageDownloader and registers a receiver for the minute-tick broadcast.
 * onTerminate clears the downloader cache and unregisters that receiver. Static members include a
 * weakly held registry of activities, which screens add themselves to and clearAllActivity
 * finishes.
 */
package com.taltaria.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.taltaria.broadcastreceiver.CacheBroadCastReciver;
import com.taltaria.cache.ImageDownloader;
import com.taltaria.net.execution.VersionExec;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class MainApplication extends Application {
	private static final String TAG = MainApplication.class.getSimpleName();
	public static int isExist = 0;
	private ImageDownloader mImageDownloader;
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";

	public static boolean mIsVisibleCollocationDetail = false;// 是否显示搭配详情
																// 默认是不显示
	private static MainApplication mInstance = null;
	/**
	 * A static, app-wide registry. Its references are weak, so a finished activity can be freed.
	 */
	public static Set<Activity> activitySet = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static int POSITION = 0;

	public VersionExec mVersionExec = new VersionExec();
	private CacheBroadCastReciver mTimeUpdateBCR = new CacheBroadCastReciver();

	public static String MOBILEID;
	public static String DESCRIPTION;
	public static String DATAID;
	public static String DATATYPE;
	public static String OPERATION;

	// 分享的渠道
	public static String SINA = "SINA";
	public static String QQ = "QQ";
	public static String TAOBAO = "TAOBAO";

	public boolean m_bKeyRight = true;

	public ImageDownloader getImageDownloader() {
		return mImageDownloader;
	}

	/**
	 * 将当前的Activity添加到集合中
	 * 
	 * @param activity
	 */
	public static void addActivity(Activity activity) {
		// Adding the same activity twice leaves one entry, because the set is backed by a map.
		activitySet.add(activity);
	}

	/**
	 * 清除所有的activity
	 */
	public static void clearAllActivity() {
		if (activitySet != null && activitySet.size() > 0) {
			// Only activities that are not already finishing get finish(); activities already
			// garbage-collected are no longer in the set.
			for (Activity activity : activitySet) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	
	public void onCreate() {
		mInstance = this;
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush
		// 在使用 SDK 各组之间之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		// Created before any activity runs, so getImageDownloader returns this same instance for
		// the life of the process.
		mImageDownloader = new ImageDownloader(this);
		// ImageLoader must be initialized before any displayImage call, such as the banner loads
		// in HomeMainActivity.
		initImageLoader(getApplicationContext());

		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_TIME_TICK);
		// ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code,
		// which is why it is registered here.
		registerReceiver(mTimeUpdateBCR, intentFilter);
		super.onCreate();
	}

	/**
	 * Builds one configuration and installs it on the ImageLoader singleton: thread priority
	 * NORM_PRIORITY - 2 (5 - 2 = 3), one cached size per image in memory, MD5-named disk files, a
	 * disk cache of 50 * 1024 * 1024 = 52,428,800 bytes, newest requests first (LIFO), and debug
	 * logs.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	
	/**
	 * Android calls onTerminate only in emulated processes, so on a device this cleanup does not
	 * run when the process is killed.
	 */
	public void onTerminate() {
		mImageDownloader.clearCache();
		unregisterReceiver(mTimeUpdateBCR);
		super.onTerminate();
	}

}
