/*
 * Runs one HTTP request on its own thread. Subclasses supply the request through getHttpRequest;
 * run sends it with a freshly configured client, reads the whole body into a Response and hands
 * exactly one outcome to the callback. mCancel is the only state shared with other threads:
 * setCancel sets it and shuts the connection down. run checks it before sending and after
 * receiving, so a cancelled task reports onCancelled instead of its result, and the client is
 * created per run and always shut down at the end.
 */
package com.taltaria.net.http;

import com.weibo.model.Response;
import com.taltaria.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public abstract class HttpTaskTimely extends Thread {
    protected static final String TAG = HttpTaskTimely.class.getSimpleName();

    protected HttpClient mHttpClient;
    protected HttpRequestBase mHttpReq;
    protected HttpParams mHttpParams;
    /**
     * response or exception callback
     */
    protected HttpTaskCallback mCallback = null;

    /**
     * Declared volatile so that a flag set from another thread is seen by run without locking.
     */
    protected volatile boolean mCancel = false;

    public HttpTaskTimely() {
    }

    public HttpTaskTimely(HttpTaskCallback callback, String threadName) {
        super(threadName);
        mCallback = callback;
    }

    public abstract HttpRequestBase getHttpRequest();

    @Override
    public void run() {
        Logger.i(TAG, "run thread id == " + Thread.currentThread().getId());
        try {
            initHttpClient();
            // Cancelled before the request was built, so no network traffic happens.
            if (mCancel) {
                if (mCallback != null) {
                    mCallback.onCancelled();
                }
                return;
            }
            mHttpReq = getHttpRequest();

            // Blocks until the reply arrives, or until a 20 second connect or read timeout set in
            // initHttpClient throws.
            HttpResponse response = mHttpClient.execute(mHttpReq);
            Response res = parseHttpResponse(response);
            if (mCallback != null) {
                if (mCancel) {
                    mCallback.onCancelled();
                } else {
                    mCallback.onCompleted(res);
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "run  error happen e ==  " + e.toString());
            if (mCallback != null) {
                // setCancel shuts the connection down, which makes execute throw
                if (mCancel) {
                    mCallback.onCancelled();
                } else {
                    mCallback.onException(e);
                }
            }
            e.printStackTrace();
        } finally {
            // 一定要关闭连接
            if (mHttpClient != null) {
                mHttpClient.getConnectionManager().shutdown();
            }
        }
    }

    protected void initHttpClient() {
        HttpParams params = new BasicHttpParams();
        // Allows 20 seconds to connect and 20 seconds between socket reads. A timeout surfaces as
        // an exception in run and reaches onException.
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, true);
        String userAgent = "";
        HttpProtocolParams.setUserAgent(params, userAgent);
        mHttpClient = new DefaultHttpClient(params);
    }

    /**
     * Can be called from any thread. If run has not yet created the client, only the flag is set,
     * and run sees it at its next check.
     */
    public synchronized void setCancel(boolean cancel) {
        mCancel = cancel;
        if (mHttpClient != null) {
            mHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * parse the general http response
     */
    protected Response parseHttpResponse(HttpResponse response) {
        if (response == null) {
            Logger.e(TAG, "parseHttpResponse null httpResponse occur ");
            return null;
        }
        Response res = new Response();

        // Http status code
        int statusCodeHTTP = response.getStatusLine().getStatusCode();
        res.setHttpStatusCode(statusCodeHTTP);
        HttpEntity entity = response.getEntity();
        try {
            // 获取json数据
            if (entity != null) {
                StringBuilder sb = new StringBuilder();
                // Lines are joined with no separator because readLine drops the line breaks, so a
                // body of the three lines {, "a":1 and } becomes {"a":1}. The bytes are decoded
                // with the platform default charset.
                BufferedReader buffReader = new BufferedReader(new InputStreamReader(entity.getContent()));
                String line = buffReader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = buffReader.readLine(); // 读取下一行
                }
                // 传送到业务层解析。
                res.setJson(sb.toString());
            }
            Logger.i(TAG, "parseHttpResponse json == " + res.getJson());
        } catch (Exception e) {
            Logger.e(TAG, "exception  " + e.toString());
            e.printStackTrace();
            // a body read only in part is no reply: run() reports it through onException
            throw new RuntimeException(e);
        }
        return res;
    }
}
