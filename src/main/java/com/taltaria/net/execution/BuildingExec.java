/*
 * Issues GET requests for building data and reports each outcome to a caller's Handler as an
 * integer message code. Each exec method appends query parameters to a fixed service address,
 * wraps the URL in an HttpParam with an anonymous HttpTaskCallback, and starts it. On HTTP 200 the
 * body is parsed by the shared BuildingJson, and the resulting list goes in a Bundle on the
 * success message. A null response, a non-200 status or a parse failure sends code 6, while the
 * exception and cancel callbacks send codes specific to each method. Callers reach the one lazily
 * created instance through getInstance.
 */
package com.taltaria.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.model.Response;
import com.taltaria.json.BuildingJson;
import com.taltaria.modle.Buildings;
import com.taltaria.modle.Series;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class BuildingExec {
	/**
	 * Log tag for the HTTP status line; its value is the simple name of VersionExec.
	 */
	private static final String TAG = VersionExec.class.getSimpleName();
	/**
	 * Created on the first getInstance call and returned unchanged by every later call.
	 */
	private static BuildingExec mInstance = null;
	/**
	 * Parser shared by both request methods; it turns the JSON body into either a Series list or a
	 * Buildings list.
	 */
	private BuildingJson mBuildingJson = new BuildingJson();
	
	/**
	 * 获取BuildingExec实例
	 */
	public static BuildingExec getInstance() {
		if (mInstance == null) {
			mInstance = new BuildingExec();
		}
		
		return mInstance;
	}
	
	/**
	 * 获取优质建筑所有系列的列表项
	 * 
	 * @param handler HttpTask异步任务主线程操作句柄
	 */
	public void execProductSeries(final Handler handler, String channelId) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=getIndexProduct");
		
		// channelId is concatenated verbatim, with no percent-encoding; a null channelId becomes
		// the text "null" in the query.
		String channleIdPostFix  = "&channelId="+channelId;
		
		sb.append(channleIdPostFix);
		
		
		String url = sb.toString();
		// The handler parameter is final so the anonymous callback can capture it and post results
		// to it when the request finishes.
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			// A timeout or network failure sends code 40, which is kept apart from the code 6 used
			// for bad server replies.
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(40);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					// 服务器参数返回异常
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					// Only HTTP 200 is parsed; any other status, including other 2xx or redirect
					// codes, falls to the default branch and sends 6.
					switch (response.getHttpStatusCode()) {
					case HttpURLConnection.HTTP_OK:
						String response_json_str = response.getJson();
						try {
							// If parsing throws, the stack trace is printed and the handler
							// receives code 6.
							ArrayList<Series> series_list = mBuildingJson.getSeries(response_json_str);
							Message msg = new Message();
							// Success code 39; the list travels under the key "series_list", so
							// receivers must read that exact key.
							msg.what = 39;
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("series_list", series_list);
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
			
			// Cancellation sends code 38, separate from both failure codes.
			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(38);
			}
			
		}
				
				);
		// This method returns nothing; results reach the caller only as messages on handler.
		httpParam.start();
	}
	

	// 获得优质建筑信息
	public void execHighQualityBuildings(final Handler handler, String channelId,int num,int pageNum) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=getHighQualityBuildings");

		// num and pageNum are appended as decimal text, e.g. channelId "5", num 10 and pageNum 2
		// give "&channelId=5&num=10&page=2".
		String channleIdPostFix  = "&channelId="+channelId;	
		String numPostFix = "&num="+num;
		String pagePostFix = "&page="+pageNum;
		
		sb.append(channleIdPostFix).append(numPostFix).append(pagePostFix);
		
		String url = sb.toString();
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			// A network failure here sends 7, not the 40 used by execProductSeries, so the
			// receiver can tell which request failed.
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(7);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					// 服务器参数返回异常
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					case HttpURLConnection.HTTP_OK:
						String response_json_str = response.getJson();
						try {
							ArrayList<Buildings> buildings_list = mBuildingJson.getBuildings(response_json_str);
							Message msg = new Message();
							msg.what = 13;
							Bundle bundle = new Bundle();
							// Receivers read the list under the key "buildings_list" from message
							// 13. A parse failure sends code 6.
							bundle.putParcelableArrayList("buildings_list", buildings_list);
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
			
			// Cancellation of this request sends 20.
			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(20);
			}
			
		}
				
				);
		httpParam.start();
	}
}
