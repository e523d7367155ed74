/*
 * Builds the Apache HttpClient request for one call from a URL, a method code and an optional
 * body. As an HttpTaskTimely thread, it runs that request once start is called. The constructor
 * decides which body data is held: mJson for POST and PUT, mParamList for the form and multipart
 * uploads. run then calls getHttpRequest on the worker thread, which picks the request type from
 * mHTTPMethod.
 */
package com.taltaria.net.http;

import com.taltaria.utils.Logger;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 根据请求方法构造HTTP请求，并在独立线程中执行。
 */
public class HttpParam extends HttpTaskTimely {
	private static final String TAG = HttpParam.class.getSimpleName();

	/**
	 * get request
	 */
	public static final int HTTP_METHOD_GET = 0;
	/**
	 * post request
	 */
	public static final int HTTP_METHOD_POST = 1;
	/**
	 * form post request
	 */
	public static final int HTTP_METHOD_POST_UPLOAD = 2;
	/**
	 * register post
	 */
	public static final int HTTP_METHOD_REGISTER_POST = 3;
	/**
	 * PUT
	 */
	public static final int HTTP_METHOD_PUT = 4;
	/*
	 * DELETE
	 */
	public static final int HTTP_METHOD_DELETE = 5;
	/**
	 * POST UPLOAD FILE
	 */
	public static final int HTTP_METHOD_POST_UPLOAD_FILE = 6;

	/**
	 * 所要请求的url
	 */
	private String mUrl = null;
	/**
	 * 根据json拼接的一个字符串，post使用
	 */
	private String mJson;

	/**
	 * request method: GET REGISTER_POST POST POST_UPLOAD PUT DELETE POST_UPLOAD_FILE
	 */
	private int mHTTPMethod = HTTP_METHOD_GET;

	/**
	 * Name/value pairs used only by the two upload methods.
	 */
	private List<NameValuePair> mParamList;

	/**
	 * Constructors without a callback leave the thread unnamed and mCallback null. run still sends
	 * the request but reports its outcome to no one.
	 */
	public HttpParam(String url, int httpMethod) {
		mUrl = url;
		mHTTPMethod = httpMethod;
	}

	public HttpParam(String url, int httpMethod, HttpTaskCallback callback) {
		super(callback, TAG);
		mUrl = url;
		mHTTPMethod = httpMethod;
	}

	public HttpParam(String url, String json, int httpMethod) {
		mUrl = url;
		mHTTPMethod = httpMethod;
		mJson = json;
	}

	/**
	 * params is stored as mJson, so it becomes the body for POST and PUT.
	 */
	public HttpParam(String url, String params, int httpMethod, HttpTaskCallback callback) {
		super(callback, TAG);
		mUrl = url;
		mJson = params;
		mHTTPMethod = httpMethod;
	}

	public HttpParam(String url, List<NameValuePair> paramList, int httpMethod, HttpTaskCallback callback) {
		super(callback, TAG);
		mUrl = url;
		mHTTPMethod = httpMethod;
		mParamList = paramList;
	}

	/**
	 * 根据请求方法，构造对应的请求；未知的方法返回null。
	 */
	@Override
	public HttpRequestBase getHttpRequest() {
		HttpRequestBase httpReq = null;
		switch (mHTTPMethod) {
		case HTTP_METHOD_GET:
			HttpGet httpGet = new HttpGet(mUrl);
			httpReq = httpGet;
			httpGet.addHeader("Accept", "application/json");
			httpGet.addHeader("Content-type", "application/json");
			break;
		case HTTP_METHOD_POST:
			HttpPost httpPost = new HttpPost(mUrl);
			httpPost.addHeader("Accept", "application/json");
			httpPost.addHeader("Content-type", "application/json");

			try {
				// The body is mJson encoded as UTF-8. If the entity cannot be built, the error is
				// logged and the POST goes out with no body.
				StringEntity entiy = new StringEntity(mJson, "UTF-8");
				httpPost.setEntity(entiy);
			} catch (Exception e) {
				Logger.e("AddUser", "getHttpRequest error");
				e.printStackTrace();
			}
			httpReq = httpPost;
			break;
		case HTTP_METHOD_POST_UPLOAD:

			HttpPost httpPostUpLoad = new HttpPost(mUrl);
			httpPostUpLoad.addHeader("Accept", "application/json");
			httpPostUpLoad.addHeader("Content-Type", "application/x-www-form-urlencoded");

			try {

				StringBuilder sb = new StringBuilder("");

				if (mParamList != null && mParamList.size() > 0) {

					for (int i = 0; i < mParamList.size(); i++) {
						String name = mParamList.get(i).getName();
						String value = mParamList.get(i).getValue();

						// The pairs become a URL-encoded form body, joined with & except after the
						// last one: [(a, "x y"), (b, "1")] gives a=x+y&b=1. String.valueOf writes
						// a null value as the text null.
						sb.append(URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(String.valueOf(value), "UTF-8") + (i == (mParamList.size() - 1) ? "" : "&"));
					}
				}
				StringEntity entiy = new StringEntity(sb.toString(), "UTF-8");
				httpPostUpLoad.setEntity(entiy);
			} catch (Exception e) {
				Logger.e(TAG, "HTTP_METHOD_POST_UPLOAD error", e);

				e.printStackTrace();
			}

			httpReq = httpPostUpLoad;
			break;
		case HTTP_METHOD_PUT:
			HttpPut httpPut = new HttpPut(mUrl);
			httpPut.addHeader("Accept", "application/json");
			httpPut.addHeader("Content-type", "application/json");

			try {
				StringEntity entiy = new StringEntity(mJson, "UTF-8");
				httpPut.setEntity(entiy);
			} catch (Exception e) {
				Logger.e("AddUser", "getHttpRequest error");
				e.printStackTrace();
			}
			httpReq = httpPut;
			break;
		case HTTP_METHOD_DELETE:
			Logger.d(TAG, "HTTP_METHOD_DELETE");
			HttpDelete httpDelete = new HttpDelete(mUrl);

			httpDelete.addHeader("Accept", "application/json");
			httpDelete.addHeader("Content-type", "application/json");

			httpReq = httpDelete;
			break;
		case HTTP_METHOD_POST_UPLOAD_FILE:
			HttpPost httpPostUpLoadFile = new HttpPost(mUrl);
			httpPostUpLoadFile.addHeader("Accept", "application/json");
			// The boundary "-" in this header matches the boundary given to MultipartEntity below.
			// If the two differed, the server could not split the parts.
			httpPostUpLoadFile.addHeader("Content-Type", "multipart/form-data;boundary=-");

			try {

				MultipartEntity multiEntity = new MultipartEntity(HttpMultipartMode.STRICT, "-", Charset
						.forName("UTF-8"));

				// Every pair becomes a UTF-8 text part. A pair named pic whose value is the path
				// of an existing file is also sent as a file part under the same name, so the
				// server receives both the path text and the file.
				for (NameValuePair nameValuePair : mParamList) {
					StringBody para = new StringBody(nameValuePair.getValue(), Charset.forName("UTF-8"));

					multiEntity.addPart(nameValuePair.getName(), para);

					if (nameValuePair != null && nameValuePair.getName() != null && nameValuePair.getName().equals("pic")) {
						String picPath = nameValuePair.getValue();
						File f = new File(picPath);
						if (f.exists()) {
							FileBody fp = new FileBody(f, "file");

							multiEntity.addPart(nameValuePair.getName(), fp);
						}
					}

				}

				httpPostUpLoadFile.setEntity(multiEntity);
			} catch (Exception e) {
				Logger.e(TAG, "HTTP_METHOD_POST_UPLOAD_FILE error", e);
				e.printStackTrace();
			}

			httpReq = httpPostUpLoadFile;
			break;
		// HTTP_METHOD_REGISTER_POST has no case here, so it falls to default like any unknown
		// code.
		default:
			break;
		}

		return httpReq;
	}

}
