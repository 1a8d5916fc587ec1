/*
 * Callback for request outcomes, carrying the method as text and the caller's tag that identifies
 * the finished call.
 */
package com.lanredor.arktrader.Rest;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IResult {
    void notifySuccess(String requestType,JSONObject response, String apiTag);
    void notifyError(String requestType,VolleyError error, String apiTag);
}
