/*
 * Opens the current server's real-account URL in a WebView with a black background and text zoom
 * fixed at 100 percent. Page console messages are written to the error log, and the page-finished
 * hook only calls the default behaviour.
 */
package com.lanredor.arktrader;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanredor.arktrader.data.repository.ServersRepository;

/**
 * Shows the real-account sign-up page in a WebView. The URL is the selected server's real-account
 * URL; the url field is not used in this class.
 */
public class RegisterRealActivity extends AppCompatActivity {

    private WebView webView;
    public String url = "https://broker.example/newsite/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_real);
        getSupportActionBar().setTitle(getString(R.string.btn_real_account));
        // Read once in onCreate, so a change of server takes effect the next time this screen
        // opens.
        String realAccountUrl = ServersRepository.Companion.getCurrentServer().getRealAccountURL();
        webView = (WebView) findViewById(R.id.webview_register);
        webView.setBackgroundColor(Color.BLACK);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.e("status", "message from console : " + cm.message());
                return super.onConsoleMessage(cm);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        webView.loadUrl(realAccountUrl);

    }
}
