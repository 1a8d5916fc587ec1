/*
 * Callback for request outcomes like IResult, but without the tag that identifies the call.
 */
package com.lanredor.arktrader.Rest;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ResultInterface {
    void notifySuccess(String requestType, JSONObject response);
    void notifyError(String requestType, VolleyError error);
}
