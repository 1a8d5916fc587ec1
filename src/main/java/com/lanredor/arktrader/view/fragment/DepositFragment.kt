/*
 * Shows the current server's deposit page in a WebView, with the first account's user name and id
 * added as query parameters. onCreateView sets the toolbar title and inflates the binding.
 * onActivityCreated then builds the address in loadDepositURL before setUpView loads it; this
 * order matters because setUpView reads depositUrl and the binding. Links to http or https pages
 * open inside the WebView, and other links go to outside apps through ACTION_VIEW intents. When a
 * page finishes loading, activity modes are applied again to the current activity.
 */
package com.lanredor.arktrader.view.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.DepositFragmentBinding

class DepositFragment : BaseFragment() {

    companion object {
        fun newInstance() = DepositFragment()
    }
    /**
     * Base address used only when the current server gives no deposit URL; loadDepositURL replaces
     * it with the full address, including the query.
     */
    private var depositUrl = "https://broker.example/"

    private lateinit var binding: DepositFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        activity?.let { setTitle(it.getString(R.string.deposit_fund)) }

        toolBar()?.text = activity?.getString(R.string.deposit_fund)

        // This runs after the line above, so the advance-fund title replaces the deposit title
        // when commission is treated as premium.
        if (ServersRepository.getCurrentServer().commissionAsPremium)
        {
            toolBar()?.text = activity?.getString(R.string.advance_fund)
        }

        // setUpView uses this binding, so it must not run before onCreateView.
        binding = DepositFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadDepositURL()
        setUpView()
    }

    fun loadDepositURL() {
        if (ServersRepository.getCurrentServer().onlineDepositURL.isNotEmpty()) depositUrl =
            ServersRepository.getCurrentServer().onlineDepositURL

        // Only the first account is read, so accounts must hold at least one entry or the index
        // throws.
        val userName = UserRepository.accounts[0].userName
        val accountId = UserRepository.accounts[0].accountId

        // One trailing slash is removed before the query is added. For example, user "a b" with id
        // "42" gives base?username=a%20b&id=42.
        if (depositUrl.endsWith("/"))
            depositUrl = depositUrl.removeSuffix("/")

        depositUrl = "$depositUrl?username=${Uri.encode(userName)}&id=${Uri.encode(accountId)}";
    }

    fun setUpView() {
        // Turns on scripts, DOM storage and file and content access for the loaded page; textZoom
        // 100 keeps the page text from being scaled.
        binding.webViewDeposit.settings.javaScriptEnabled = true;
        binding.webViewDeposit.settings.allowFileAccess = true
        binding.webViewDeposit.settings.textZoom = 100;
        binding.webViewDeposit.settings.domStorageEnabled = true;
        binding.webViewDeposit.settings.allowContentAccess = true

        binding.webViewDeposit.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e(
                    "status",
                    "message from console : " + consoleMessage.message()
                )
                // Logs the message, then passes it to the default handling.
                return super.onConsoleMessage(consoleMessage)
            }
        }

        binding.webViewDeposit.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                ATraderApp.currentActivity()?.let {
                    AppConfig.setActivityModes(it)
                }

            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) { super.onPageStarted(view, url, favicon) }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String?
            ): Boolean {

                // Cases are checked in order: network links first, then links taken as package
                // names, then everything else.
                return when {

                    // Returning false lets the WebView load http and https links itself.
                    URLUtil.isNetworkUrl(url) -> {
                        return false
                    }

                    // The link text itself is passed as a package name to look up.
                    appInstalledOrNot(url!!) -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                    else -> {
                        var newUrl = url
                        if (Uri.parse(url).scheme.isNullOrEmpty()) newUrl = ("http://$url")

                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                        // If no app handles the intent, the exception is logged and the link still
                        // counts as handled, so the WebView does not load it.
                        try { startActivity(intent) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
                        return true
                    }
                }
            }
        }

        binding.webViewDeposit.loadUrl(depositUrl)
    }

    /**
     * Returns true only when PackageManager finds a package with this exact name;
     * NameNotFoundException gives false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager =
            ATraderApp.appContext.packageManager
        var app_installed = false
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        } catch (e: PackageManager.NameNotFoundException) {
            app_installed = false
            e.printStackTrace()
        }
        return app_installed
    }

}
