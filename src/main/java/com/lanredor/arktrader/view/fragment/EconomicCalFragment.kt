/*
 * Inflates the calendar layout and turns on JavaScript and DOM storage in its web view. The
 * progress bar is hidden once a page finishes, or at once when no address is set.
 */
package com.lanredor.arktrader.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.R
import com.lanredor.arktrader.view.viewmodel.EconomicCalViewModel

/**
 * An economic calendar page in a web view, with a spinner until the page has loaded. Nothing in
 * the program names the page's address: it is the setting "arktrader.economicCalendarUrl", and
 * without one nothing is loaded.
 */
class EconomicCalFragment : BaseFragment() {

    companion object {
        fun newInstance() = EconomicCalFragment()

        /**
         * Read again on every access, so a setting made before the view is created is used; an
         * absent property gives the empty string.
         */
        private val calendarUrl: String get() = System.getProperty("arktrader.economicCalendarUrl") ?: ""
    }

    private lateinit var viewModel: EconomicCalViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let { title = it.getString(R.string.economic_calendar) }
        toolBar()?.text = getString(R.string.economic_calendar)
        return inflater.inflate(R.layout.economic_cal_fragment, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(EconomicCalViewModel::class.java)
        // Both views come from economic_cal_fragment; the !! makes a layout without these ids fail
        // right here.
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar_economic_cal)!!
        val webView = view.findViewById<WebView>(R.id.webView_economic_cal)!!
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Without this client the spinner would stay visible over the loaded page.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
            }
        }
        // With no address nothing would ever finish loading, so the spinner is hidden here
        // instead.
        if (calendarUrl.isEmpty()) progressBar.visibility = View.GONE else webView.loadUrl(calendarUrl)
    }
}
