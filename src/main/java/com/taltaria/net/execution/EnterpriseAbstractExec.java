/*
 * Requests one enterprise abstract for an id and delivers the parsed object to a Handler. The exec
 * method appends the id and starts an HttpParam. On HTTP 200 it passes the body to the
 * EnterpriseAbstractJson parser held by the single instance, then sends code 18 with the object as
 * a Parcelable. Null responses, non-200 statuses and parse errors send 6, network failures send 19
 * and cancellation sends 21.
 */
package com.taltaria.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.model.Response;
import com.taltaria.json.EnterpriseAbstractJson;
import com.taltaria.modle.EnterpriseAbstract;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.net.HttpURLConnection;

public class EnterpriseAbstractExec {
	private static final String TAG = EnterpriseAbstractExec.class.getSimpleName();
	private static EnterpriseAbstractExec mInstance = null;
	private EnterpriseAbstractJson mEnterpriseAbstractJson = new EnterpriseAbstractJson();
	
	/**
	 * 获取EnterpriseAbstractExec实例
	 */
	public static EnterpriseAbstractExec getInstance() {
		if (mInstance == null) {
			mInstance = new EnterpriseAbstractExec();
		}
		
		return mInstance;
	}
	
	/**
	 * The channelId argument is sent under the query name "id", not "channelId"; e.g. "7" yields
	 * "&id=7", appended without encoding.
	 */
	public void execEnterpriseAbstract(final Handler handler, String channelId) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=getEnterpriseAbstract");
		
		String idPostFix = "&id=" + channelId;
		
		sb.append(idPostFix);
		
		String url = sb.toString();
		
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			// Timeout or network failure sends 19.
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(19);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					// 服务器参数返回异常
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					// Only HTTP 200 reaches the parser; any other status sends 6 from the default
					// branch.
					switch (response.getHttpStatusCode()) {
					case HttpURLConnection.HTTP_OK:
						String response_json_str = response.getJson();
						try {
							// If parsing throws, the stack trace is printed and the handler gets
							// code 6.
							EnterpriseAbstract enterpriseAbstract = mEnterpriseAbstractJson.getEnterpriseAbstract(response_json_str);
							
							Message msg = new Message();
							msg.what = 18;
							Bundle bundle = new Bundle();
							// The key is "enterprise_bstract"; a receiver asking the Bundle for
							// any other key gets null.
							bundle.putParcelable("enterprise_bstract", enterpriseAbstract);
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
				handler.sendEmptyMessage(21);
			}
			
		}
				
				);
		httpParam.start();
	}
}
