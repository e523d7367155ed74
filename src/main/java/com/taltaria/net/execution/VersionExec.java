/*
 * Wraps three update-related network jobs, each reporting to a Handler supplied by the caller
 * through message codes. execServerVersion fetches the server's config with an HttpParam GET and
 * delivers a parsed Config. execDownLoadAPK and execDownLoadImage each start a plain thread with
 * its own DefaultHttpClient, stream the body to a fixed file location and signal completion or
 * failure. The download threads share no state with each other, and the public key constants name
 * the Bundle entries a receiving Handler reads.
 */
package com.taltaria.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.weibo.model.Response;
import com.taltaria.common.PathCommonDefines;
import com.taltaria.json.VersionJson;
import com.taltaria.modle.Config;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VersionExec {

	private static final String TAG = VersionExec.class.getSimpleName();
	private static VersionExec mInstance = null;

	/**
	 * Bundle key under which execServerVersion passes the parsed Config with what = 8.
	 */
	public static final String SERVER_CONFIG = "server_config";
	private VersionJson mVersionJson = new VersionJson();
	/**
	 * These three keys label the progress messages (what = 1) sent during the APK download. Sizes
	 * are in megabytes and progress is in percent.
	 */
	public final static String CURRENT_FILE_PROGRESS = "current_file_progress";
	public final static String CURRENT_FILE_SIZE = "current_file_size";
	public final static String TOTAL_FILE_SIZE = "total_file_size";
	public final static String INSTALLTYPE = "application/vnd.android.package-archive";

	public static VersionExec getInstance() {
		if (mInstance == null) {
			mInstance = new VersionExec();
		}
		return mInstance;
	}

	/**
	 * 获取服务器版本和更新现象
	 * 
	 * getServerVersionInfo
	 */
	public void execServerVersion(final Handler handler) {

		StringBuilder sb = new StringBuilder();
		sb.append("http://www.example-shop.example/service.php");
		sb.append("?action=getServerVersionInfo");
		String url = sb.toString();

		HttpParam httpParam = new HttpParam(url, HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			@Override
			public void onException(Exception e) {
				// A request failure sends 9, distinct from the 6 sent for a missing reply, a
				// non-200 status or unparseable JSON.
				handler.sendEmptyMessage(9);
			}

			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case HttpStatus.SC_OK: {
						String json = response.getJson();
						try {
							Config config = mVersionJson.getConfig(json);
							Message msg = new Message();
							msg.what = 8;
							Bundle bundle = new Bundle();
							bundle.putParcelable(SERVER_CONFIG, config);
							msg.setData(bundle);
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(6);
						}
						break;
					}
					default:
						handler.sendEmptyMessage(6);
						break;
					}

				}
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(22);
			}
		});
		httpParam.start();
	}

	/**
	 * Download APK
	 */
	public void execDownLoadAPK(final Context context, final Handler handler, final String downloadPath) {
		// The download blocks, so it runs on its own thread and the method returns at once.
		// Results come back only through the Handler.
		Thread httpThread = new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					HttpClient client = new DefaultHttpClient();
					Log.i("test", "url:" + downloadPath);
					HttpGet get = new HttpGet(downloadPath);
					// Every download goes to the single path INSTALL_APK_PATH. FileOutputStream
					// truncates that file when it opens it, so a previous download is replaced.
					File file = new File(PathCommonDefines.INSTALL_APK_PATH);
					long length = 0;
					double totalFileSize = 0.0;
					try {
						HttpResponse response = client.execute(get);
						// An error page is not the update
						if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
						}
						HttpEntity entity = response.getEntity();
						length = entity.getContentLength();
						// Converts bytes to megabytes, e.g. 3145728 / 1024 / 1024 = 3.0. If the
						// server gives no length, getContentLength returns a negative value and
						// the unknown-length branch below runs.
						totalFileSize = (length / 1024.0f / 1024.0f);
						Log.i("test", "length:" + length);
						is = entity.getContent();
						if (is != null) {
							fos = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							long count = 0;
							if (length > 0) {
								while ((ch = is.read(buf)) != -1) {
									fos.write(buf, 0, ch);
									count += ch;
									double currentFileSize = count / 1024.0f / 1024.0f;
									// The (float) cast forces floating division. With count 524288
									// of length 2097152 this gives 25.0 percent, a current size of
									// 0.5 MB and a total of 2.0 MB. One message is sent per read
									// of at most 1024 bytes.
									double currentFileProgress = (float) count / length * 100.0f;
									Message msg = new Message();
									msg.what = 1;
									Bundle bundle = new Bundle();
									bundle.putDouble(CURRENT_FILE_PROGRESS, currentFileProgress);
									bundle.putDouble(CURRENT_FILE_SIZE, currentFileSize);
									bundle.putDouble(TOTAL_FILE_SIZE, totalFileSize);
									msg.setData(bundle);
									handler.sendMessage(msg);
								}
							} else {
								// Length unknown (chunked): no progress, the whole file is written all the same
								while ((ch = is.read(buf)) != -1) {
									fos.write(buf, 0, ch);
								}
							}
							// Sent once the whole body is written, in either branch. The streams
							// are closed afterwards, in finally.
							handler.sendEmptyMessage(2);
						} else {
							throw new RuntimeException("InputStream is null");
						}
					} catch (Exception e) {
						Logger.d(TAG, "", e);
						// Any failure, including a non-200 status or a null stream, ends as one
						// message 3. It may come after some progress messages and a partly written
						// file.
						handler.sendEmptyMessage(3);
					}
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		httpThread.start();
	}

	/*
	 * Download image
	 */
	public void execDownLoadImage(final Handler handler, final String downloadPath) {
		Thread httpThread = new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					long length = 0;
					try {
						HttpClient client = new DefaultHttpClient();
						Log.i("test", "url:" + downloadPath);
						HttpGet get = new HttpGet(downloadPath);

						// The local file name is the last URL path segment: .../img/a.jpg gives
						// a.jpg, and a query string after it stays in the name.
						String fileName = downloadPath.substring(downloadPath.lastIndexOf('/') + 1);

						// The favourites folder and the file are created before the request is
						// sent. An existing file of the same name is overwritten by the new
						// download.
						File filePath = new File(PathCommonDefines.MY_FAVOURITE_FOLDER);
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						File file = new File(PathCommonDefines.MY_FAVOURITE_FOLDER + File.separator + fileName);
						if (!file.exists()) {
							file.createNewFile();
						}

						HttpResponse response = client.execute(get);
						if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
						}
						HttpEntity entity = response.getEntity();
						length = entity.getContentLength();
						Log.i("test", "length:" + length);
						is = entity.getContent();
						if (is != null) {
							fos = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							// -1: length unknown (chunked), read to the end all the same
							if (length != 0) {
								while ((ch = is.read(buf)) != -1) {
									fos.write(buf, 0, ch);
								}
							}
							handler.sendEmptyMessage(11);
						} else {
							handler.sendEmptyMessage(12);
						}
					} catch (Exception e) {
						Logger.d(TAG, "", e);

						// Message 12 covers both a null stream and any exception, including a
						// non-200 status.
						handler.sendEmptyMessage(12);
					}
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		httpThread.start();
	}
}
