/*
 * Loads images into ImageViews through two cache levels: first a size-bounded in-memory LRU keyed
 * by URL, then one file per URL in the photo cache folder, and only then the network. download
 * runs on the main thread and records which URL each view last asked for. It either sets a cached
 * bitmap at once or queues a LoadTask on a three-thread pool. The task fetches the bitmap, adds it
 * to memory and posts back to the main thread, where the view is updated only if its latest
 * request is still that URL.
 */
package com.taltaria.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.taltaria.common.PathCommonDefines;
import com.taltaria.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片下载：内存缓存 + 文件缓存（PHOTOCACHE_FOLDER/url.hashCode().png），
 * 在后台线程下载，回到主线程设置图片
 */
public class ImageDownloader {

	private static final String TAG = ImageDownloader.class.getSimpleName();

	private static final int THREAD_COUNT = 3;

	/**
	 * Timeouts are in milliseconds: 10 s to connect and 20 s between reads.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private static final int READ_TIMEOUT = 20 * 1000;

	private LruCache<String, Bitmap> mMemoryCache;

	/**
	 * 每个ImageView最后请求的地址，只在主线程读写。
	 * 不用View的tag，因为有的调用方把ViewHolder放在tag里
	 */
	private Map<ImageView, String> mImageViews = new WeakHashMap<ImageView, String>();

	private ExecutorService mExecutorService = Executors.newFixedThreadPool(THREAD_COUNT,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, TAG);
					// 不阻止进程退出
					thread.setDaemon(true);
					return thread;
				}
			});

	private Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageDownloader(Context context) {
		// The budget is one eighth of the heap limit, counted in bytes through sizeOf. For
		// example, a 64 MB limit gives 8 MB, and an 800x600 ARGB_8888 bitmap (3200 row bytes x 600
		// rows) uses 1,920,000 bytes of it.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * 下载图片并显示
	 * @param url 图片地址
	 * @param imageView
	 * @param scaleType 为null时不改变ImageView的缩放方式
	 */
	public void download(String url, ImageView imageView, ImageView.ScaleType scaleType) {
		if (scaleType != null) {
			imageView.setScaleType(scaleType);
		}
		// Passes 0, so no placeholder is shown while loading.
		download(url, imageView, 0);
	}

	/**
	 * 下载图片并显示
	 * @param url 图片地址
	 * @param imageView
	 * @param defaultResId 加载中显示的图片，0为不显示
	 */
	public void download(String url, ImageView imageView, int defaultResId) {
		if (url == null || url.length() == 0) {
			// Dropping the mapping makes any task still running for this view's previous URL
			// discard its result.
			mImageViews.remove(imageView);
			if (defaultResId != 0) {
				imageView.setImageResource(defaultResId);
			}
			return;
		}
		// The URL is recorded before the cache lookup, so the newest request wins over earlier
		// ones still in flight, even when it is served straight from memory.
		mImageViews.put(imageView, url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		// On a miss the view keeps its placeholder, or its previous image when defaultResId is 0,
		// until the task posts back.
		mExecutorService.execute(new LoadTask(url, imageView));
	}

	/**
	 * 清空内存缓存和缓存目录里的文件
	 */
	public void clearCache() {
		mMemoryCache.evictAll();
		// listFiles returns null when the folder does not exist yet, for example before the first
		// image has been saved.
		File[] files = new File(PathCommonDefines.PHOTOCACHE_FOLDER).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private File getCacheFile(String url) {
		// The name depends only on the URL's String.hashCode, which is fixed by the language, so
		// the same URL maps to the same file across runs.
		return new File(PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + url.hashCode() + ".png");
	}

	/**
	 * 先读文件缓存，没有再从网络下载并写入文件缓存
	 */
	private Bitmap loadBitmap(String url) {
		File file = getCacheFile(url);
		if (file.exists()) {
			// A file that exists but fails to decode is passed over, and the image is downloaded
			// again. The new data overwrites that file when it decodes.
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// Any status other than 200 returns null. Nothing is cached, and the view keeps what
			// it shows.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.d(TAG, "download failed " + conn.getResponseCode() + " " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The body is buffered whole so the same bytes can be decoded and then written
			// unchanged to the cache file.
			byte[] data = out.toByteArray();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap != null) {
				// Only data that decodes as an image is written, so a response that is not an
				// image is never cached.
				saveFile(file, data);
			}
			return bitmap;
		} catch (IOException e) {
			Logger.d(TAG, "download error " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 写入文件缓存，写不进去时只记日志，图片照常显示
	 */
	private void saveFile(File file, byte[] data) {
		// Creates the photo cache folder on first use.
		file.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data);
		} catch (IOException e) {
			Logger.d(TAG, "save error " + file, e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Logger.d(TAG, "close error " + file, e);
				}
			}
		}
	}

	/**
	 * 后台加载一张图片，完成后在主线程设置到仍请求该地址的ImageView上
	 */
	private class LoadTask implements Runnable {
		private String mUrl;
		private ImageView mImageView;

		LoadTask(String url, ImageView imageView) {
			mUrl = url;
			mImageView = imageView;
		}

		@Override
		public void run() {
			// Runs on a pool thread, so the file and network I/O stay off the main thread.
			final Bitmap bitmap = loadBitmap(mUrl);
			if (bitmap == null) {
				return;
			}
			// LruCache is synchronized, so filling it from pool threads is allowed.
			mMemoryCache.put(mUrl, bitmap);
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// If the view has since been given another URL or an empty one, the bitmap
					// stays in the memory cache but is not shown.
					if (mUrl.equals(mImageViews.get(mImageView))) {
						mImageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
