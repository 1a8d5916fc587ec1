/*
 * Fetches a news URL with an HTTP GET off the main thread and hands the response body to a
 * callback. The URL comes from the constructor, not from the execute() arguments. onPreExecute
 * shows the shared DataModel progress dialog unless the activity is finishing. doInBackground runs
 * the request. onPostExecute clears that dialog on the main thread and then passes the result on.
 * The private dialog helpers keep their own ProgressDialog fields, separate from DataModel's
 * dialog.
 */
package com.lanredor.arktrader.Widget;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;

import com.lanredor.arktrader.CallBackListener;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.v2dev.news.NewsDetailActivity;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpRequestForNews extends AsyncTask<String, Void, String> {

    String url = "";
    CallBackListener callBackListener;
    private ProgressDialog progressBar;
    ProgressDialog mProgressDialog;
    NewsDetailActivity context;

    public HttpRequestForNews(NewsDetailActivity context,
                              final SwipeRefreshLayout mSwipeRefreshLayout, CallBackListener callBackInterface, String url) {

        this.callBackListener = callBackInterface;
        this.url = url;
        this.context = context;

    }


    @Override
    protected void onPreExecute() {

        super.onPreExecute();

        // A dialog shown for an activity that is already finishing has no live window to attach
        // to, so it is skipped.
        if (!context.isFinishing()) {
            DataModel.getInstance().showProgressDialog(context);
        }
    }

    private void hideProgressDialog() {
        // dismiss() can throw IllegalArgumentException when the dialog's window is no longer
        // attached, so the error is printed instead of crashing.
        if (progressBar != null && progressBar.isShowing()) {
            try {
                progressBar.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showProgressDialog(boolean isCancelable) {

        // The dialog is built once and reused; later calls only reset its settings and show it
        // again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context) {
                @Override
                public void onBackPressed() {

                    super.onBackPressed();
                }
            };
        }
        try {
            mProgressDialog.setMessage(context.getString(R.string.Wait));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Touches outside do not cancel it, but the back key still does through
            // super.onBackPressed(), and the cancel listener does nothing.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            mProgressDialog.setIndeterminate(true);
            Log.d("Activity", getClass().getSimpleName());
            if (!context.isFinishing()) {
                mProgressDialog.show();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String doInBackground(String... params) {

        HttpResponse response = null;
        String responseText = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        try {
            // The https scheme is registered on port 443 with the default SSL socket factory
            // before the request runs.
            httpClient.getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // On IOException the error is logged and response stays null, so the method returns an
            // empty string.
            response = httpClient.execute(httpGet);
        } catch (IOException e) {
            Log.e("newserror", e.toString());
        }
        if (response != null) {
            HttpEntity entity = response.getEntity();
            try {
                // If reading the body fails, responseText stays null and null is returned, unlike
                // the empty string for a failed request.
                responseText = EntityUtils.toString(entity);
            } catch (Exception e) {
                Log.e("xmlerror", e.toString());
            }
        }
        else {
            return "";
        }
        return responseText;
    }

    @Override
    protected void onPostExecute(String response) {

        super.onPostExecute(response);

        // Runs on the main thread; the dialog is cleared before the callback, which also receives
        // empty or null results.
        DataModel.getInstance().clearProgressBar();
        callBackListener.callBackData(response);
    }


}
