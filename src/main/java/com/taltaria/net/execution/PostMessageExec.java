/*
 * Submits a visitor message as URL-encoded query parameters and reports the server's verdict to a
 * Handler. encodeParam percent-encodes each field, and execPostMessage builds the GET URL and
 * starts an HttpParam. The callback checks the "status" field of the JSON reply: "ok" sends 29 and
 * any other value sends 31. Null responses, non-200 statuses and bodies without a readable status
 * send 6. A network failure also sends 31, the same code as a rejected post, and cancellation
 * sends 30.
 */
package com.taltaria.net.execution;

import android.os.Handler;

import com.weibo.model.Response;
import com.taltaria.net.http.HttpParam;
import com.taltaria.net.http.HttpTaskCallback;
import com.taltaria.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PostMessageExec {
	private static final String TAG = PostMessageExec.class.getSimpleName();
	private static PostMessageExec mInstance = null;
	
	/**
	 * 获取PostMessageExec实例
	 */
	public static PostMessageExec getInstance() {
		if (mInstance == null) {
			mInstance = new PostMessageExec();
		}
		
		return mInstance;
	}
	
	/**
	 * 对URL参数值进行编码
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	public void execPostMessage(final Handler handler, String name, String content, String email ,String telephone) {
		/* *******************************************************
		 * 组装HttpParam参数
		 */
		StringBuilder sb = new StringBuilder();
		sb.append("http://www.company.example/service.php");
		sb.append("?action=postMessage");
		
		// Encoding stops a '&' or '=' inside a field from splitting the query; e.g. content
		// "hi&x=1" becomes "hi%26x%3D1", and a space becomes '+'.
		String namePostFix = "&name="+encodeParam(name);
		String contentPostFix = "&content="+encodeParam(content);
		String emailPostFix = "&email="+encodeParam(email);
		String telephonePostFix = "&telephone="+encodeParam(telephone);
		
		sb.append(namePostFix);
		sb.append(contentPostFix);
		sb.append(emailPostFix);
		sb.append(telephonePostFix);
		
		String url = sb.toString();
		final HttpParam httpParam = new HttpParam(url,
				HttpParam.HTTP_METHOD_GET, new HttpTaskCallback() {
			
			// The network failure code 31 is the same as the server-rejection code below, so the
			// handler cannot tell these two cases apart.
			@Override
			public void onException(Exception e) {
				// 超时或网络异常
				handler.sendEmptyMessage(31);
			}
			
			@Override
			public void onCompleted(Response response) {
				if (response == null) {
					// 服务器参数返回异常
					handler.sendEmptyMessage(6);
				} else {
					Logger.d(TAG, "HttpStatusCode:" + response.getHttpStatusCode());
					switch (response.getHttpStatusCode()) {
					// Only HTTP 200 reaches the status check; other codes report 6.
					case HttpURLConnection.HTTP_OK:
						String response_json_str = response.getJson();
						try {
							final int KEY_STRING_IS_NULL = -1;
							final int KEY_STRING_IS_FAILED = 0;
							final int KEY_STRING_IS_SUCCESS = 1;
							int resultCode = KEY_STRING_IS_NULL;
							
							JSONObject response_json = new JSONObject(response_json_str);
							// getString throws when "status" is absent. The exception is printed
							// and code 6 is sent.
							String result = response_json.getString("status");
							// The comparison is exact and case-sensitive: "OK" or "ok " counts as
							// failure and sends 31.
							if (result.equals("ok")) {
								resultCode = KEY_STRING_IS_SUCCESS;
							}else {
								resultCode = KEY_STRING_IS_FAILED;
							}
							
							switch (resultCode) {
							case KEY_STRING_IS_NULL:
								break;
							case KEY_STRING_IS_SUCCESS:
								handler.sendEmptyMessage(29);
								break;
							case KEY_STRING_IS_FAILED:
								handler.sendEmptyMessage(31);
								break;
							}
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
			
			// Cancellation sends 30.
			@Override
			public void onCancelled() {
				handler.sendEmptyMessage(30);
			}
			
		}
				
				);
		httpParam.start();
	}
	

}
