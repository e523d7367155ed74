/*
 * Receives the single outcome of an HttpTaskTimely run: a reply, a failure or a cancellation.
 */
package com.taltaria.net.http;

import com.weibo.model.Response;

/**
 * httptask返回回调
 *
 */
public interface HttpTaskCallback {
    public abstract void onException(Exception e);

    public abstract void onCompleted(Response response);

    public abstract void onCancelled();
}
