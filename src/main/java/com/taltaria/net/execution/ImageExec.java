/*
 * Loads the image list for the home and about screens, from the network when the caller says it is
 * reachable and otherwise from a cached copy. With network, the GET body is parsed by AllImageJson
 * and saved raw through SharedPreferenceUtils, and the list is sent as code 42. Without network,
 * the saved string is parsed and sent with the same code and key, so receivers can handle both
 * paths alike. Failures send 6, network errors 41 and cancellation 43. The context captured by the
 * first getInstance call is used for every later preference read and write.
 */
package com.taltaria.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.model.Response;
import com.taltaria.json.AllImageJson;
import com.taltaria.modle.ImageModel;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;
import com.taltaria.utils.SharedPreferenceUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class ImageExec {
	private static final String TAG = ImageExec.class.getSimpleName();
	private static ImageExec mInstance = null;
	/**
	 * Static context taken from the first getInstance call; later calls with a different context
	 * do not replace it.
	 */
	private static Context mContext = null;
	private AllImageJson mAllImageJson = new AllImageJson();
	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils();
	
	/**
	 * 获取ImageExec实例
	 */
	public static ImageExec getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ImageExec();
			// Assigned only inside the null check, so the first caller's context is the one
			// stored.
			mContext = context;
		}
		
		return mInstance;
	}
	
	/**
	 * 获取首页和关于xtl界面图片
	 * 
	 * @param handler HttpTask异步任务主线程操作句柄
	 */
	public void execAllImageList (final Handler handler, boolean isNetworkAble) {
		// isNetworkAble comes from the caller; this method performs no connectivity check of its
		// own.
		if (isNetworkAble) {
			/* *******************************************************
			 * 组装HttpParam参数
			 */
			StringBuilder sb = new StringBuilder();
			sb.append("http://www.company.example/service.php");
			sb.append("?action=getAllImgs");
			
			
			String url = sb.toString();
			final HttpParam httpParam = new HttpParam(url,
					HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
				
				@Override
				public void onException(Exception e) {
					// 超时或网络异常
					handler.sendEmptyMessage(41);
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
								
								ArrayList<ImageModel> all_imageModel_list = mAllImageJson.getAllImageModelList(response_json_str);
								// The raw JSON is cached only after parsing succeeds, so a body
								// that fails to parse never overwrites the stored copy.
								mSharedPreferenceUtils.setInfo(mContext, response_json_str);
								
								Message msg = new Message();
								msg.what = 42;
								Bundle bundle = new Bundle();
								// Both branches use code 42 and the key "image_list", so a
								// receiver cannot tell fresh data from cached data.
								bundle.putParcelableArrayList("image_list", all_imageModel_list);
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
					handler.sendEmptyMessage(43);
				}
				
				}
					
					);
			httpParam.start();
		}else {
			/**
			 * 读取SharedPreferenceUtils中的信息
			 */
			String all_image_json_str = mSharedPreferenceUtils.getInfo(mContext);
			// A null or empty cache sends no message, so when offline with nothing saved the
			// handler receives nothing.
			if (all_image_json_str != null && !all_image_json_str.equals("")) {
				/**
				 * sharedPreference中存有图片信息
				 */
				try {
					// A stored string that no longer parses sends 6.
					ArrayList<ImageModel> all_imageModel_list = mAllImageJson.getAllImageModelList(all_image_json_str);
					
					Message msg = new Message();
					msg.what = 42;
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("image_list", all_imageModel_list);
					msg.setData(bundle);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
			}
		}
	}
	

}
