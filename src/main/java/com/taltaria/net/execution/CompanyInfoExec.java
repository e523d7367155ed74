/*
 * Fetches company contact details with a GET that takes no parameters and hands them to a Handler.
 * getInstance returns one lazily created instance. execGetCompanyInfo builds the URL and starts an
 * HttpParam. On HTTP 200 its callback reads string fields from the JSON object and sends code 33
 * with them in a Bundle. A null response, a non-200 status or a malformed body sends 6, a network
 * failure sends 32 and cancellation sends 34.
 */
package com.taltaria.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.model.Response;
import com.taltaria.json.BuildingJson;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class CompanyInfoExec {
	private static final String TAG = VersionExec.class.getSimpleName();
	private static CompanyInfoExec mInstance = null;
	private BuildingJson mBuildingJson = new BuildingJson();
	
	/**
	 * 获取CompanyInfoExec实例
	 */
	public static CompanyInfoExec getInstance() {
		if (mInstance == null) {
			mInstance = new CompanyInfoExec();
		}
		
		return mInstance;
	}
	
	/**
	 * 获取企业信息
	 * 
	 * @param handler HttpTask异步任务主线程操作句柄
	 */
	public void execGetCompanyInfo (final Handler handler) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=getMap");
		
		String url = sb.toString();
		// The callback captures the final handler and reports every outcome to it as a message
		// code.
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(32);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					// 服务器参数返回异常
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					// Only status 200 reaches the JSON parsing; other statuses fall to the default
					// branch.
					case HttpURLConnection.HTTP_OK:
						String response_json_str = response.getJson();
						JSONObject response_obj = null;

						try {
							// A body that is not a JSON object throws here. The stack trace is
							// printed and code 6 is sent.
							response_obj = new JSONObject(response_json_str);
							// optString returns an empty string for a missing key, so an absent
							// field yields "" instead of throwing and the success message is still
							// sent.
							String  address = response_obj.optString("Address");
							String telephne = response_obj.optString("Phone");
							String company_weburl = response_obj.optString("Weburl");
							String company_name = response_obj.optString("Company");
							
							Message msg = new Message();
							msg.what = 33;
							Bundle bundle = new Bundle();
							// The Bundle keys differ from the JSON keys: Address becomes
							// company_address, Company becomes company_name and Weburl becomes
							// company_web_url.
							bundle.putString("company_address", address);

							bundle.putString("company_name", company_name);
							bundle.putString("company_web_url", company_weburl);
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
				// Cancellation sends 34.
				handler.sendEmptyMessage(34);
			}
			
		}
				
				);
		httpParam.start();
	}
	

}
