/*
 * Requests a page of enterprise information items and sends the parsed list to a Handler. The
 * single instance appends channelId, num and page to a GET URL and starts an HttpParam. On HTTP
 * 200 it parses the body with InformationJson and sends code 16 with the list under
 * informations_list. Null responses, non-200 statuses and parse failures send 6, and network
 * failures send 17.
 */
package com.taltaria.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.model.Response;
import com.taltaria.json.InformationJson;
import com.taltaria.modle.Informations;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class InformationExec {
	private static final String TAG = InformationExec.class.getSimpleName();
	private static InformationExec mInstance = null;
	/**
	 * Parser held by the single instance and reused for every request.
	 */
	private InformationJson mInformationJson = new InformationJson();
	
	/**
	 * 获取InformationExec实例
	 */
	public static InformationExec getInstance() {
		if (mInstance == null) {
			mInstance = new InformationExec();
		}
		
		return mInstance;
	}
	
	/**
	 * 获取企业信息消息列表项
	 * 
	 * @param handler HttpTask异步任务主线程操作句柄
	 */
	public void execGetInformation(final Handler handler, String channelId, int num, int pageNum) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=getEnterpriseInformation");
		
		// Example: channelId "3", num 20 and pageNum 1 produce "&channelId=3&num=20&page=1"; none
		// of the values are URL-encoded.
		String channelIdPostFix = "&channelId="+channelId;
		String numPostFix = "&num="+num;
		String pagePostFix = "&page="+pageNum;
		
		sb.append(channelIdPostFix);
		sb.append(numPostFix);
		sb.append(pagePostFix);
		
		String url = sb.toString();
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			// A timeout or network error sends 17.
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(17);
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
						try {
							// If parsing throws, the stack trace is printed and code 6 reaches
							// the handler.
							ArrayList<Informations> informations_list = mInformationJson.getInformationList(response_json_str);
							Message msg = new Message();
							msg.what = 16;
							Bundle bundle = new Bundle();
							// Receivers read the list under the key "informations_list".
							bundle.putParcelableArrayList("informations_list", informations_list);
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
			
			// Cancellation sends no message, so a cancelled request leaves the handler without any
			// reply.
			@Override
			public void onCancelled() {
			}
			
		}
				
				);
		httpParam.start();
	}

}
