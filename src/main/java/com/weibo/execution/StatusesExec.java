/*
 * Posts one status to the microblog API. It builds the form parameters, picks the text or picture
 * endpoint and upload mode, and starts an HttpParam request whose callback turns the outcome into
 * one empty message on the caller's Handler.
 */
package com.weibo.execution;

import android.os.Handler;

import com.weibo.model.Response;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 腾讯微博：发表微博
 */
public class StatusesExec {
	private static final String TAG = StatusesExec.class.getSimpleName();

	private static final String ADD_URL = "http://open.t.qq.com/api/t/add";
	private static final String ADD_PIC_URL = "http://open.t.qq.com/api/t/add_pic";

	/**
	 * 发表一条微博，picPath 指向已有的图片时带图发表。结果：13 成功，15 失败
	 */
	public void execAddStatus(final Handler handler, String accessToken, String openId, String content, String picPath) {
		// A path to a file that does not exist falls back to a text-only post.
		boolean withPic = picPath != null && new File(picPath).exists();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("format", "json"));
		paramList.add(new BasicNameValuePair("content", content));
		paramList.add(new BasicNameValuePair("access_token", accessToken));
		paramList.add(new BasicNameValuePair("openid", openId));
		paramList.add(new BasicNameValuePair("clientip", "127.0.0.1"));
		paramList.add(new BasicNameValuePair("oauth_version", "2.a"));
		paramList.add(new BasicNameValuePair("scope", "all"));

		String url = ADD_URL;
		int httpMethod = HttpParam.HTTP_METHOD_POST_UPLOAD;
		if (withPic) {
			// The picture is sent as its local path in pic, together with the file-upload method.
			paramList.add(new BasicNameValuePair("pic", picPath));
			url = ADD_PIC_URL;
			httpMethod = HttpParam.HTTP_METHOD_POST_UPLOAD_FILE;
		}

		HttpParam httpParam = new HttpParam(url, paramList, httpMethod, new HttpTaskCallback() {
			@Override
			public void onException(Exception e) {
				// Exceptions and cancellation report the same failure code as a rejected post.
				handler.sendEmptyMessage(15);
			}

			@Override
			public void onCompleted(Response response) {
				boolean success = false;
				// Success needs HTTP 200 and a JSON body whose ret is 0. A missing ret reads as
				// -1, and a parse error is logged; both count as failure.
				if (response != null && response.getHttpStatusCode() == HttpURLConnection.HTTP_OK) {
					try {
						success = new JSONObject(response.getJson()).optInt("ret", -1) == 0;
					} catch (Exception e) {
						Logger.e(TAG, "execAddStatus", e);
					}
				}
				handler.sendEmptyMessage(success ? 13 : 15);
			}

			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(15);
			}
		});
		httpParam.start();
	}
}
