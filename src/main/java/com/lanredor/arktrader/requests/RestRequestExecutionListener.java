package com.lanredor.arktrader.requests;

/**
 * Receives the outcome of a RestRequest run by RestClient: the response body, an error reported by
 * the service, or a critical error (no connection) after which the session cannot go on.
 */
public abstract class RestRequestExecutionListener {
    public abstract void onResponseReceived(String response);

    public abstract void onError(Object errorObj, String methodName);

    /**
     * Unlike onError, no method name is given.
     */
    public abstract void onCriticalError(Object errorObj);
}
