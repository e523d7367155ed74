package com.taltaria.common;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储上的文件路径
 */
public class PathCommonDefines {
	/** 应用在外部存储上的根目录 */
	public static final String APP_FOLDER = Environment.getExternalStorageDirectory() + File.separator + "taltaria";
	/** 下载的新版本安装包 */
	public static final String INSTALL_APK_PATH = Environment.getExternalStorageDirectory() + File.separator + "taltaria.apk";
	/** 收藏的图片 */
	public static final String MY_FAVOURITE_FOLDER = APP_FOLDER + File.separator + "favourite";
	/** 图片缓存 */
	public static final String PHOTOCACHE_FOLDER = APP_FOLDER + File.separator + "photocache";
}
