/*
 * Requests a page of user messages and sends them to a Handler. The single instance appends num
 * and page to a GET URL and starts an HttpParam. On HTTP 200 it reads the "messages" array from
 * the JSON object, converts it with BuildingJson.getUserMessageList and sends code 14 with the
 * list under message_list. Null responses, other statuses and parse failures send 6, and a network
 * failure sends 15.
 */
package com.taltaria.net.execution;

import android.os.Bundle;
import android.os.Handler;

import com.weibo.model.Response;
import com.taltaria.json.BuildingJson;
import com.taltaria.modle.Message;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONObject;

public class MessageExec {
	private static final String TAG = MessageExec.class.getSimpleName();
	private static MessageExec mInstance = null;
	/**
	 * BuildingJson supplies the conversion from a JSON array to a list of Message models.
	 */
	private BuildingJson mBuildingJson = new BuildingJson();
	
	/**
	 * 获取MessageExec实例
	 */
	public static MessageExec getInstance() {
		if (mInstance == null) {
			mInstance = new MessageExec();
		}
		
		return mInstance;
	}
	
	/**
	 * 获取用户留言列表
	 * 
	 * @param handler HttpTask异步任务主线程操作句柄
	 */
	public void execGetUserMessage(final Handler handler, int num,int pageNum) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=postUserMessage");

		String numPostFix = "&num="+num;
		String pagePostFix = "&page="+pageNum;
		
		// Example: num 10 and pageNum 3 append "&num=10&page=3".
		sb.append(numPostFix).append(pagePostFix);
		
		String url = sb.toString();
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			// A timeout or network error sends 15.
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(15);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					// 服务器参数返回异常
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					// Only status 200 is parsed; any other status sends 6.
					case HttpURLConnection.HTTP_OK:
						String response_json_str = response.getJson();
						JSONObject response_json = null;
						try {
							// A body that is not a JSON object throws here. The error is printed
							// and code 6 is sent.
							response_json = new JSONObject(response_json_str);
							// optJSONArray returns null when "messages" is missing or not an
							// array; whether this then sends 14 or 6 depends on how
							// getUserMessageList treats null.
							ArrayList<Message> message_list = mBuildingJson.getUserMessageList(response_json.optJSONArray("messages"));
							
							// com.taltaria.modle.Message is imported in this file, so the Android
							// message type must be written out in full.
							android.os.Message msg = new android.os.Message();
							msg.what = 14;
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("message_list", message_list);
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
			
			// Cancellation sends no message to the handler.
			@Override
			public void onCancelled() {
			}
			
		}
				
				);
		httpParam.start();
	}
	

}
