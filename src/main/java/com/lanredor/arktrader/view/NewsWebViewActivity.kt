/*
 * Shows a single article page in an AdvancedWebView. onCreate reads the "url" and "from" extras,
 * puts "from" in the toolbar and loads the url. The activity registers itself as the web view's
 * listener, so the page start and finish callbacks toggle the progress bar while pages load.
 */
package com.lanredor.arktrader.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.databinding.ActivityNewsWebViewBinding

import im.delight.android.webview.AdvancedWebView

class NewsWebViewActivity : BaseActivity(), AdvancedWebView.Listener {

    private lateinit var binding: ActivityNewsWebViewBinding

    /**
     * Both stay empty unless the intent carries a "url" extra. A missing "from" becomes the text
     * "null" through toString.
     */
    private var url: String = ""
    private var from: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)

        binding = ActivityNewsWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The listener is set before loadUrl, so the first page's start and finish callbacks reach
        // this activity.
        binding.wbNews.setListener(this, this)

        if (intent.hasExtra("url")) {
            this.url = intent.getStringExtra("url").toString()
            this.from = intent.getStringExtra("from").toString()
        }

        binding.toolbarTitle.text = from

        binding.wbNews.loadUrl(url)

        // Right-to-left layout: the back arrow points the other way
        if (AppManager.getInstance().currentLanguage().equals("ar", true)) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)
        }

    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {
        // No progress bar change once the activity is closing.
        if (this.isFinishing) {
            return
        }
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Hides the bar for every finished page, including redirects and later navigations.
     */
    override fun onPageFinished(url: String?) {
        binding.progressBar.visibility = View.GONE
    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {
        TODO("Not yet implemented")
    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
        TODO("Not yet implemented")
    }

    override fun onExternalPageRequest(url: String?) {
        TODO("Not yet implemented")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Toolbar home or up simply finishes this activity and returns to the article list.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

}
