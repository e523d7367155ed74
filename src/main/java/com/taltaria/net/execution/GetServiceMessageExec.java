/*
 * Fetches a server push message and forwards its title and content to a Handler. The single
 * instance builds a fixed GET URL and starts an HttpParam. On HTTP 200 it reads two strings from
 * the JSON object and sends code 36 with them under push_title and push_content. Null responses,
 * other statuses and unparsable bodies send 6, a network failure sends 37 and cancellation sends
 * 35.
 */
package com.taltaria.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.model.Response;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class GetServiceMessageExec {
	private static final String TAG = GetServiceMessageExec.class.getSimpleName();
	/**
	 * No parser field is kept here; the body is read directly with JSONObject.
	 */
	private static GetServiceMessageExec mInstance = null;
	
	/**
	 * 获取GetServiceMessageExec实例
	 */
	public static GetServiceMessageExec getInstance() {
		if (mInstance == null) {
			mInstance = new GetServiceMessageExec();
		}
		
		return mInstance;
	}
	
	/**
	 * 获取服务器推送消息
	 * 
	 * @param handler HttpTask异步任务主线程操作句柄
	 */
	public void execGetServiceMessage(final Handler handler) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=getPush");
		
		
		String url = sb.toString();
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			// A timeout or network error sends 37.
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(37);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					// 服务器参数返回异常
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					// Only status 200 is parsed; anything else is reported as 6.
					case HttpURLConnection.HTTP_OK:
						String response_json_str = response.getJson();
						try {
							// A body that is not a JSON object throws here. The error is
							// printed and code 6 is sent.
							JSONObject jsonObj = new JSONObject(response_json_str);
							// optString yields "" for a missing title or content, so a reply
							// without them still produces success message 36 with empty strings.
							String push_title = jsonObj.optString("title");
							String push_content = jsonObj.optString("content");

							Message msg = new Message();
							msg.what = 36;
							Bundle bundle = new Bundle();
							bundle.putString("push_title", push_title);
							bundle.putString("push_content", push_content);
							
							msg.setData(bundle);
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(6);
						}
						break;
					default:
						// 未知异常
						handler.sendEmptyMessage(6);
						break;
					}			
				}
			}
			
			@Override
			public void onCancelled() {
				// Cancellation sends 35.
				handler.sendEmptyMessage(35);
			}
			
		}
				
				);
		httpParam.start();
	}
	

}
