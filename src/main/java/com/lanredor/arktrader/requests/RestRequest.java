package com.lanredor.arktrader.requests;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * A call of one web method of the trading service; RestClient builds the HTTP request from it
 * against its base URL and hands the result to mCompletionListener.
 */
public abstract class RestRequest {
    /**
     * Static, so one context serves every request.
     */
    public static Context mContext;

    public RestRequestExecutionListener mCompletionListener;

    protected RestRequest(RestRequestExecutionListener listener) {
        mCompletionListener = listener;
    }

    public abstract HttpUriRequest getHttpRequest(String baseUrl);
}
