/*
 * Downloads a newer build of the app in the background and shows its progress in a notification.
 * onCreate posts the notification at zero. onStartCommand passes the "url" extra and mHandler to
 * VersionExec, then starts a one-second Timer that redraws the notification from the progress
 * fields. mHandler fills those fields on message 1. On message 2 or 3 it removes the notification,
 * stops the timer and stops the service. On 2 it first opens the downloaded file for installation,
 * but only if the file's package name and signatures match this app.
 */
package com.taltaria.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.taltaria.common.PathCommonDefines;
import com.taltaria.net.execution.VersionExec;
import com.taltaria.ui.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 在后台下载最新版本的客户端
 */
public class DownLoadService extends Service {
	private static final String TAG = DownLoadService.class.getSimpleName();
	private static final int NOTIFICATION_ID = 0x12;
	
	private Context mContext = this;
	
	/**
	 * The whole percent for the progress bar, truncated from the double sent with message 1; the
	 * timer task stops repeating once it reads exactly 100.
	 */
	private int mCurrentProgress = 0;							// 当前进度值
	private String mCurrentPercentageProgress = "";				// 当前已经下载的进度百分比	
	private String mCurrentFileSize = "";						// 当前已经下载的文件大小
	private String mTotalFileSize = "";							// 总共文件大小
	
	private RemoteViews mRemoteViews = null;
	private NotificationManager mNotificationManager = null;
	private Notification mNotification = null;
	
	private VersionExec mVersionExec = new VersionExec();
	private Timer mTimer = null;
	
	private Handler mHandler = new Handler() {
		
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case 1: // 下载最新客户端进度 成功回调
				Bundle bundleProgressData = msg.getData();
				if (bundleProgressData != null) {
					// Every displayed value gets two decimals. A progress of 42.5 becomes "42.50"
					// for the text and 42 for the bar, since the int cast truncates. 99.99 shows
					// as 99, so the timer keeps running until a value that truncates to 100
					// arrives.
					DecimalFormat df = new DecimalFormat("0.00");
					
					double current_file_progress = bundleProgressData.getDouble(VersionExec.CURRENT_FILE_PROGRESS);
					mCurrentProgress = (int) current_file_progress;
					mCurrentPercentageProgress = df.format(current_file_progress);
					
					double current_file_size = bundleProgressData.getDouble(VersionExec.CURRENT_FILE_SIZE);
					mCurrentFileSize = df.format(current_file_size);
					
					double total_file_size = bundleProgressData.getDouble(VersionExec.TOTAL_FILE_SIZE);
					mTotalFileSize = df.format(total_file_size);
					
				}
				break;
				
			case 2: 	// 下载最新客户端 成功回调
				// 取消notification
				mNotificationManager.cancel(NOTIFICATION_ID);
				// 开始激活下载更新的 apk
				File apkFile = new File(PathCommonDefines.INSTALL_APK_PATH);
				// Installation is offered only when the downloaded archive is this package and
				// carries the same signatures as the installed app; otherwise nothing is launched
				// and the service still stops.
				if (isSignedLikeThisApp(apkFile)) {
					Uri uri = Uri.fromFile(apkFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, VersionExec.INSTALLTYPE);
					startActivity(intent);
				}
				
				// The timer task re-posts the notification every second, so it is stopped here
				// too; otherwise the notification just cancelled would come back on the next tick.
				if (mTimer != null) {
					mTimer.cancel();
				}
				
				stopSelf();
				
				break;
				
			case 3: 	// 下载最新客户端 失败回调
				mNotificationManager.cancel(NOTIFICATION_ID);
				if (mTimer != null) {
					mTimer.cancel();
				}
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				stopSelf();
				break;
				
			default:
				break;
			}
        }
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Reads the signatures from the archive without installing it and compares them with those of
	 * this app; Arrays.equals needs the same count, order and content. A null archive info,
	 * missing signatures, a different package name or a failed lookup of the installed package all
	 * give false.
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化notification创建工作
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_progress);
		// The notification is posted at once with a zeroed custom view, before any download is
		// requested; the timer in onStartCommand keeps updating this same object and its views.
		mNotification = new Notification(android.R.drawable.stat_sys_download, 
				"正在下载" + getString(R.string.app_name) + "...", System.currentTimeMillis());
		// 设置PendingIntent
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
		// 设置mNotification属性
		mNotification.contentIntent = pendingIntent;
		// The auto-cancel flag removes the notification when the user taps it.
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 设置mRemoteViews属性
		mRemoteViews.setProgressBar(R.id.pb, 100, 0, false);
		mRemoteViews.setImageViewResource(R.id.image, R.drawable.icon);
		mRemoteViews.setTextViewText(R.id.tvProgressPercentage, "已下载" + "0.00%");
		mRemoteViews.setTextViewText(R.id.tvProgressFileSize, "0.00M" + "/" + "0.00M");
		mNotification.contentView = mRemoteViews;
		// 显示notification通知
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}
	
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
    	// A sticky restart brings no intent, so there is no address to download from.
    	if (intent == null) {
    		mNotificationManager.cancel(NOTIFICATION_ID);
    		stopSelf();
    		return START_NOT_STICKY;
    	}
    	// 接收最新apk版本的下载地址
    	String downLoadPath = intent.getStringExtra("url");
    	// 最新版本客户端的下载
    	mVersionExec.execDownLoadAPK(mContext, mHandler, downLoadPath);
    	// 通知栏进度条显示; a second start replaces the timer of the first
    	if (mTimer != null) {
    		mTimer.cancel();
    	}
        mTimer = new Timer();
        // Runs on the timer's own thread at once and then every 1000 ms; each run copies the
        // latest progress fields into the shared RemoteViews and re-posts under the same id, which
        // replaces the earlier notification.
        mTimer.schedule(new TimerTask() {  
        	
        	@Override
			public void run() {
        		// 当完成下载时，定时器取消掉
    			if (mCurrentProgress == 100) {
    				// cancel() only stops later runs, so this run still draws the final 100%
    				// state.
    				cancel();
    			}
    			
    			mNotification.contentView.setProgressBar(R.id.pb, 100, mCurrentProgress, false);
    			mNotification.contentView.setImageViewResource(R.id.image, R.drawable.icon);
    			mNotification.contentView.setTextViewText(R.id.tvProgressPercentage, "已下载" + mCurrentPercentageProgress + "%");
    			mNotification.contentView.setTextViewText(R.id.tvProgressFileSize, mCurrentFileSize + "M" + "/" + mTotalFileSize + "M");
    			
    			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    			
    		}
    	}, 0, 1000);
    	
		// The base class picks the restart mode; a restart without an intent is handled at the top
		// of this method.
		return super.onStartCommand(intent, flags, startId);
	}
	
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Covers a stop that does not come through mHandler, so the timer thread stops posting
    	// once the service is gone.
    	if (mTimer != null) {
    		mTimer.cancel();
    	}
    }
}
