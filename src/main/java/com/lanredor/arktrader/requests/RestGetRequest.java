package com.lanredor.arktrader.requests;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A web method called with GET: the subclass puts its arguments in getRequestParams(), and they go
 * URL-encoded in the query string of baseUrl + web method. The service answers JSON ({"d": ...}).
 */
public class RestGetRequest extends RestRequest {
    private final String mWebMethod;
    /**
     * Filled by subclass constructors after super(), before getHttpRequest runs.
     */
    private final RequestParams mRequestParams = new RequestParams();

    public RestGetRequest(String webMethod, RestRequestExecutionListener listener) {
        super(listener);
        mWebMethod = webMethod;
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    @Override
    public HttpUriRequest getHttpRequest(String baseUrl) {
        String query = mRequestParams.getParamsString();
        // baseUrl and the method name are joined as they are, so baseUrl must end with "/". No "?"
        // is added when there are no parameters.
        HttpGet request = new HttpGet(baseUrl + mWebMethod + (query.isEmpty() ? "" : "?" + query));
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        return request;
    }

    @Override
    public String toString() {
        // Always shows "?", even with no parameters, unlike the request URL.
        return mWebMethod + "?" + mRequestParams;
    }
}
