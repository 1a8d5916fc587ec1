/*
 * Shows one news article in an AdvancedWebView, loading the address passed as the "url" extra. The
 * activity is its own web-view listener. A page start shows the shared progress dialog from
 * DataModel unless the activity is finishing, and a page finish clears it. Page errors, download
 * requests and external-page requests are ignored.
 */
package com.lanredor.arktrader.v2dev.news;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.WindowManager;

import com.lanredor.arktrader.R;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.preferences.UserPreferences;

import im.delight.android.webview.AdvancedWebView;

public class NewsWebView extends AppCompatActivity implements AdvancedWebView.Listener {
    
    private ProgressDialog progressBar;
    
    private     AdvancedWebView mWebView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_layout);
    
        if (UserPreferences.getInstance().isAlwaysOn()) {
        
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
        
        mWebView = (AdvancedWebView) findViewById(R.id.webView);
        
        // Registering this activity routes page start and finish events to the dialog handling
        // below.
        mWebView.setListener(this,this);

        
        // Without a url extra nothing is loaded, which is the case when the tapped news item had
        // no link.
        if ( getIntent().hasExtra("url")){
            mWebView.loadUrl(getIntent().getStringExtra("url"));
        
        }
    }
    
    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // No dialog is shown for a page that starts while the activity is closing.
        if ( !isFinishing()){
        
            DataModel.getInstance().showProgressDialog(this);
        
        }
    }
    
    @Override
    public void onPageFinished(String url) {
        DataModel.getInstance().clearProgressBar();
    }
    
    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    
    }
    
    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    
    }
    
    @Override
    public void onExternalPageRequest(String url) {
    
    }
}
