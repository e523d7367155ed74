/*
 * Runs a keyword product search on a background HttpParam thread and reports back through the
 * caller's Handler. The query string is built from the keywords, page size and page number. The
 * JSON reply is turned into a list of Buildings by the one BuildingJson the instance holds. Every
 * outcome (success, bad status, unparseable body, exception or cancellation) ends as exactly one
 * Handler message.
 */
package com.taltaria.net.execution;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.weibo.model.Response;
import com.taltaria.json.BuildingJson;
import com.taltaria.modle.Buildings;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.util.ArrayList;

import org.apache.http.HttpStatus;

public class SearchExec {

	private static final String TAG = SearchExec.class.getSimpleName();
	/**
	 * Created lazily on the first getInstance call, so all searches go through one instance and
	 * its one BuildingJson.
	 */
	private static SearchExec mInstance = null;

	private BuildingJson mBuildingJson = new BuildingJson();

	public static SearchExec getInstance() {
		if (mInstance == null) {
			mInstance = new SearchExec();
		}
		return mInstance;
	}

	/**
	 * 搜索
	 */
	public void execGetProductsByKeywords(final Handler handler, String keywords, int num, int page) {

		String paramString = "";
		/* 搜索关键字 */
		String keywordStr = "&keyword=" + Uri.encode(keywords);
		String numStr = "&num=" + num;
		String pageStr = "&page=" + page;

		paramString = keywordStr + numStr + pageStr;

		StringBuilder sb = new StringBuilder();
		sb.append("http://www.example-shop.example/service.php");
		sb.append("?action=getSearchProducts");
		sb.append(paramString);
		String url = sb.toString();

		HttpParam httpParam = new HttpParam(url, HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			@Override
			public void onException(Exception e) {
				handler.sendEmptyMessage(7);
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
							ArrayList<Buildings> buildingList = mBuildingJson.getBuildings(json);
							Message msg = new Message();
							// what = 13 marks success, and the list travels under the key
							// buildings_list in the message data. Every failure path sends an
							// empty message instead.
							msg.what = 13;
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("buildings_list", buildingList);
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
				handler.sendEmptyMessage(20);
			}
		});
		httpParam.start();
	}
}
