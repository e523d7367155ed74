/*
 * Fetches the menu entries under a parent id and sends them to a Handler. The single instance
 * builds a GET URL with parentId and starts an HttpParam. On HTTP 200 it parses the body through
 * ItemsJson and sends code 24 with the list under Item.ITEM_LIST. Null responses, other statuses
 * and parse failures send 6, network failures send 25 and cancellation sends 23.
 */
package com.taltaria.net.execution;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.model.Response;
import com.taltaria.json.ItemsJson;
import com.taltaria.modle.Item;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * 获取菜单列表的httpTask异步任务
 */
public class ItemsExec {
	private static final String TAG = ItemsExec.class.getSimpleName();
	private static ItemsExec mInstance = null;
	/**
	 * Parser held by the single instance and reused across requests.
	 */
	private ItemsJson mItemsJson = new ItemsJson();
	
	/**
	 * 获取ItemsExec实例
	 * 
	 * @return ItemsExec单例对象
	 */
	public static ItemsExec getInstance() {
		if (mInstance == null) {
			mInstance = new ItemsExec();
		}
		return mInstance;
	}
	
	/**
	 * 根据父级ID获取菜单列表
	 * 
	 * @param handler HttpTask异步任务主线程操作句柄
	 * @param parentId 父级ID
	 */
	public void execGetItemsByParentId(final Handler handler, int parentId) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=getMenuByParentId");
		
		// parentId is an int, so it is appended as decimal text; for example -1 becomes
		// "&parentId=-1".
		String parentIdPostFix = "&parentId="+parentId;
		
		sb.append(parentIdPostFix);
		
		String url = sb.toString();
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			// A timeout or network error sends 25.
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(25);
				
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					// 服务器参数返回异常
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					// Only HTTP 200 goes to the parser; other statuses report 6.
					case HttpURLConnection.HTTP_OK:
						String response_json_str = response.getJson();
						try {
							// If parsing throws, the error is printed and the handler gets
							// code 6.
							ArrayList<Item> item_list = mItemsJson.getItems(response_json_str);
							Message msg = new Message();
							msg.what = 24;
							Bundle bundle = new Bundle();
							// The key comes from the Item constant, so the sender and receivers
							// share one definition rather than a string literal.
							bundle.putParcelableArrayList(Item.ITEM_LIST, item_list);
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
				// Cancellation sends 23.
				handler.sendEmptyMessage(23);
			}
			
		}
				
				);
		httpParam.start();
	}
	
}
