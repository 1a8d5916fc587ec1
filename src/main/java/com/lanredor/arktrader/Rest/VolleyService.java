/*
 * Sends JSON requests through Volley and reports each outcome to an IResult callback, along with
 * the request method as text and the caller's tag. Both request methods escape spaces in the URL,
 * send the given map as headers, disable retries and hand the request to the shared
 * VolleyDispatcher queue. On failure the callback is told first. Then, if the server sent a body,
 * it is read as JSON, and a status of 500 or 401 in it clears the cached symbols and restarts the
 * app at the login screen. Only the post path also shows the server's message in an alert.
 */
package com.lanredor.arktrader.Rest;

import Observers.JedisClient;
import Observers.VolleyDispatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.view.LoginActivity;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyService {

    /**
     * May be null; results are then dropped, but the error handling below still runs.
     */
    IResult mResultCallback = null;
    Context mContext;
    private ProgressDialog mProgressDialog;

    public VolleyService(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }

    /**
     * requestType is a Volley method code such as Request.Method.POST; it serves both as the HTTP
     * method and, as a string, as the first callback argument. param must be non-null because
     * getHeaders iterates it.
     */
    public void postDataVolley(final int requestType, String url, JSONObject sendObj, final String apiTag , final Map<String, String> param){
            // Only spaces are escaped, so "a b" becomes "a%20b"; other characters pass through
            // unchanged.
            url = url.replaceAll(" ", "%20");

            JsonObjectRequest jsonObj = new JsonObjectRequest(requestType, url,sendObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if(mResultCallback != null)
                                mResultCallback.notifySuccess(requestType + "", response,apiTag);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            try {

                                if (mResultCallback != null)

                                    mResultCallback.notifyError(requestType + "", error,apiTag);

                                // networkResponse is null when no response arrived, for example on
                                // a timeout or a lost connection, so only the callback runs.
                                if (error.networkResponse != null) {
                                    String body;
                                    body = new String(error.networkResponse.data, "utf-8");
                                    Log.e("responseBody====>", body);

                                    // The body is expected to be JSON with "message" and "status".
                                    // If it is not, or "message" is missing, the JSONException is
                                    // caught and printed, and neither the alert nor the logout
                                    // happens.
                                    JSONObject object = new JSONObject(body);
                                    Log.e("error====>", object.toString());
                                    String message = object.getString("message");

                                    // Errors for the two tags named here go to the callback only,
                                    // with no alert. The alert attaches to whichever activity is
                                    // current and is titled with the selected server's name
                                    // resource.
                                    if (!(apiTag.equalsIgnoreCase("sendMailTag") || apiTag.equalsIgnoreCase("sendDeviceToken")))
                                        new AlertDialog.Builder(ATraderApp.getInstance().getCurrentActivity())
                                            .setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName()))
                                            .setMessage(message)
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            })
                                            .show();



                                    // The status checked here is the one inside the body, not the
                                    // HTTP code.
                                    if (object.getInt("status") == 500 || object.getInt("status") == 401) {
                                        // Both symbol caches are emptied, so no symbols from the
                                        // old session survive the return to login.
                                        JedisClient.getInstance().mSymbolsHash.clear();
                                        DataModel.getInstance().allSymbols().clear();

                                        Activity activity = ATraderApp.getInstance().getCurrentActivity();
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        intent.putExtra("status", "logout");
                                        intent.putExtra("finish", true);
                                        // These flags start the login screen as the root of a
                                        // fresh task and clear the existing back stack.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                        activity.startActivity(intent);
                                        activity.finish();
                                    }
                                }

                            } catch (UnsupportedEncodingException | JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }){
                @Override
                public Map<String, String> getHeaders() {
                    // Copies every entry of param into the request headers.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    for (Map.Entry pair : param.entrySet()) {
                        headers.put((String) pair.getKey(), (String) pair.getValue());
                    }
                    return headers;
                }
            };
            // Uses a zero initial timeout, -1 retries and a backoff multiplier of 1. The first
            // retry attempt already exceeds the limit, so a failed request is reported at once
            // instead of being retried.
            jsonObj.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));


            // The request runs asynchronously, and results arrive later through the listeners
            // above.
            VolleyDispatcher.getInstance().addToQueue(mContext, jsonObj);

    }


    /**
     * Follows the same flow as postDataVolley, except that the error is logged and no alert is
     * shown before the status check.
     */
    public void getDataVolley(final int requestType, String url, JSONObject sendObj,final String apiTag , final Map<String, String> param){

            url = url.replaceAll(" ", "%20");
            JsonObjectRequest jsonObj = new JsonObjectRequest(requestType, url,sendObj,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if(mResultCallback != null)
                                mResultCallback.notifySuccess(requestType + "", response,apiTag);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Log.e("DataError==>: ",error.toString());
                            try {
                                if (mResultCallback != null)
                                    mResultCallback.notifyError(requestType + "", error,apiTag);

                                if (error.networkResponse != null) {
                                    String body;


                                    body = new String(error.networkResponse.data, "utf-8");

                                    Log.e("responseBody====>", body);

                                    JSONObject objectc = new JSONObject(body);


                                    // Same session reset as in postDataVolley: clear both symbol
                                    // caches and restart at login.
                                    if (objectc.getInt("status") == 500 || objectc.getInt("status") == 401) {
                                        Activity activity = ATraderApp.getInstance().getCurrentActivity();
                                        JedisClient.getInstance().mSymbolsHash.clear();
                                        DataModel.getInstance().allSymbols().clear();
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        intent.putExtra("status", "logout");
                                        intent.putExtra("finish", true);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                        activity.startActivity(intent);
                                        activity.finish();
                                    }
                                }

                            } catch (UnsupportedEncodingException | JSONException ex) {
                                ex.printStackTrace();
                            }


                        }
                    }){
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    for (Map.Entry pair : param.entrySet()) {
                        headers.put((String) pair.getKey(), (String) pair.getValue());
                    }
                    return param;
                }
            };
            jsonObj.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));

            VolleyDispatcher.getInstance().addToQueue(mContext, jsonObj);

    }

    /**
     * Dismisses the dialog only if it exists and is showing; an IllegalArgumentException from
     * dismissing is caught and printed.
     */
    private void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    private void showProgressDialog(boolean isShown) {
        try {
            // The dialog is created once and reused by later calls.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(mContext) {
                    @Override
                    public void onBackPressed() {
                        super.onBackPressed();

                    }
                };
            }
        }catch (Exception ex){}
            // Showing the dialog needs a context; an IllegalStateException from the calls below is
            // caught and printed.
            if (this.mContext != null) {

                try {
                    mProgressDialog.setMessage("Please Wait");
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.cancel();
                        }
                    });
                    mProgressDialog.setIndeterminate(true);

                    Log.d("Activity", mContext.getClass().getSimpleName());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }

    }

}
