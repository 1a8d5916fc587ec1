/*
 * Sends request objects over HTTP on background threads and hands each result back to that
 * request's listener. A RestClient owns one AndroidHttpClient and a base URL that always ends in
 * "/". It also keeps a session cookie, taken from the first response that sets one and attached to
 * later requests. executeRequest starts a new AsyncTask per request: doInBackground builds the
 * HTTP request from the base URL, runs it and reads the body as text, then onPostExecute reports
 * either a connection error or the body. HTTPS uses a socket factory built on a TLS context with
 * default managers and a browser-compatible hostname check.
 */
package com.lanredor.arktrader.requests;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.lanredor.arktrader.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Wraps one HTTP client and a session id shared by every request it executes.
 */
public final class RestClient {

    private AndroidHttpClient httpClient;
    private String mBaseURL;
    /**
     * Holds only the name=value part of the session cookie, or null until a response sets one.
     */
    private String mSessionId;

    public RestClient(String url, String userAgent) {
        mSessionId = null;
        mBaseURL = null;
        httpClient = null;
        mBaseURL = url.concat(url.endsWith("/") ? "" : "/");
        createHttpClient(userAgent);
    }

    public void setBaseURL(String url) {
        mBaseURL = url.concat(url.endsWith("/") ? "" : "/");
    }

    public String getBaseURL() {
        return this.mBaseURL;
    }

    private void createHttpClient(String userAgent) {
        // Creates the client with the given user agent string.
        httpClient = AndroidHttpClient.newInstance(userAgent);
        SSLSocketFactory socketFactory = null;
        try {
            // An empty trust store of the default type, loaded with no stream and no password, is
            // passed to the SSLSocketFactory constructor. The overridden createSocket methods use
            // sslContext instead.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            socketFactory = new AllCertificatesSSLSocketFactory(trustStore);
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            // Any failure while building the factory is reported as a custom analytics event and
            // logged, not thrown.
            Answers.getInstance().logCustom(new CustomEvent("General Exception").
                    putCustomAttribute("Exception", "56" + e.toString()).
                    putCustomAttribute("Caller_Name", "ExceptionPlace56"));
            Log.e("RestClient", "Exception " + e.toString());
        }

        // Registers plain sockets for http on port 80 and the custom factory for https on port 443
        // in the client's scheme registry.
        SchemeRegistry registry = httpClient.getConnectionManager().getSchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", socketFactory, 443));
    }

    public void executeRequest(RestRequest request) {
        // Logs the request's string form before sending it.
        Log.e("check_url", request.toString());
        // A new task is created each time because an AsyncTask instance can execute only once.
        RestRequestExecutionTask task = new RestRequestExecutionTask();
        task.execute(request);
    }

    public void reset() {
        // The listener ignores every callback, so the logout result and any error are discarded.
        LogoutRequest request = new LogoutRequest(new RestRequestExecutionListener() {

            @Override
            public void onCriticalError(Object aErrorId) {
            }

            @Override
            public void onError(Object aErrorId, String anErrorMessage) {
            }

            @Override
            public void onResponseReceived(String aResponse) {

            }
        });

        executeRequest(request);
    }

    /**
     * Runs one request, doing the network work in doInBackground on a background thread and
     * delivering the callback in onPostExecute on the main thread.
     */
    private class RestRequestExecutionTask extends AsyncTask<RestRequest, Void, String> {

        private RestRequest mRestRequest = null;
        /**
         * Set only for an IOException. onPostExecute uses it to choose the error path.
         */
        private Exception mException = null;

        protected String stringFromStream(InputStream stream) {
            String res = null;
            try {
                // Decodes the body as UTF-8 and adds a newline after every line, so "a\r\nb" comes
                // back as "a\nb\n". On any failure it returns null.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "utf-8"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                stream.close();
                res = sb.toString();
            } catch (Exception e) {
                Answers.getInstance().logCustom(new CustomEvent("General Exception").
                        putCustomAttribute("Exception", "58" + e.toString()).
                        putCustomAttribute("Caller_Name", "ExceptionPlace58"));
                Log.e("RestClient", "Error converting result " + e.toString());
            }

            return res;
        }

        @Override
        protected String doInBackground(RestRequest... aParams) {
            // Only the first request passed to execute is handled.
            mRestRequest = aParams[0];
            String res = null;
            HttpResponse response = null;
            try {
                HttpUriRequest uriRequest = mRestRequest.getHttpRequest(mBaseURL);
                // Once a session id is known, it is sent on every request as the Cookie header.
                if (mSessionId != null)
                    uriRequest.addHeader("Cookie", mSessionId);

                response = httpClient.execute(uriRequest);
                // The cookie is captured only while no session exists, and only the first
                // Set-Cookie header is read. Later Set-Cookie headers are ignored.
                if (mSessionId == null) {
                    // keep only the name=value part of the session cookie
                    Header[] headers = response.getHeaders("Set-Cookie");
                    if (headers != null && headers.length > 0) {
                        String sessid = headers[0].getValue();
                        int end = sessid.indexOf(";");
                        // "SID=abc; Path=/; HttpOnly" becomes "SID=abc", and a value without ";"
                        // is kept whole.
                        mSessionId = end >= 0 ? sessid.substring(0, end) : sessid;
                        Log.e("status", "Response session id received");
                    }
                }
                // If reading fails, stringFromStream returns null and the listener receives null
                // as the response.
                res = stringFromStream(response.getEntity().getContent());
            } catch (IOException e) {
                // I/O failures such as a lost connection are stored, so the listener gets a
                // critical error instead of a response.
                mException = e;
            } catch (Exception e) {
                // Any other exception is reported and printed and leaves res null, so
                // onPostExecute passes null to onResponseReceived.
                Answers.getInstance().logCustom(new CustomEvent("General Exception").
                        putCustomAttribute("Exception", "59" + e.toString()).
                        putCustomAttribute("Caller_Name", "ExceptionPlace59"));
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (mException != null) {
                // The error id passed is the string resource for a connection error.
                mRestRequest.mCompletionListener.onCriticalError(R.string.error_connection);
            } else {
                mRestRequest.mCompletionListener.onResponseReceived(result);
            }
        }
    }

    // SSL socket factory backed by the platform's default trust managers.
    protected class AllCertificatesSSLSocketFactory extends SSLSocketFactory {
        /**
         * Field initializers run before the constructor body, so sslContext already exists when
         * init is called below.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public AllCertificatesSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // Null key managers, trust managers and random source select the platform defaults.
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over the given socket and then checks the certificate against the host
            // name.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            try {
                getHostnameVerifier().verify(host, sslSocket);
            } catch (IOException e) {
                try {
                    sslSocket.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected SSL socket from the same TLS context.
            return sslContext.getSocketFactory().createSocket();
        }
    }

}
