/*
 * Shows a withdrawal web page in a WebView for the first stored account. After the activity is
 * created, loadWithdrawURL builds the address from the current server's withdraw URL, or the
 * default, and adds the account's user name and id as query parameters. setUpView then configures
 * the WebView and loads that address, so the two calls must run in that order. Network links stay
 * in the WebView, and other links are handed to outside apps through an ACTION_VIEW intent.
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
import com.lanredor.arktrader.databinding.WithdrawFragmentBinding

class WithdrawFragment : BaseFragment() {

    companion object {
        fun newInstance() = WithdrawFragment()
    }

    /**
     * Set in onCreateView and read by setUpView, so setUpView can only run after the view has been
     * inflated.
     */
    private lateinit var binding: WithdrawFragmentBinding

    /**
     * Base address used when the current server has no withdraw URL; loadWithdrawURL rewrites this
     * field in place with the query appended.
     */
    private var withdrawUrl = "https://withdraw.example/"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            setTitle(it.getString(R.string.withdraw_fund))
        }
        toolBar()?.text = activity?.getString(R.string.withdraw_fund)
        binding = WithdrawFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadWithdrawURL()
        setUpView()
    }


    fun loadWithdrawURL() {
        // Only a non-empty server URL replaces the default.
        if (ServersRepository.getCurrentServer().onlineWithdrawURL.count() > 0) {
            withdrawUrl = ServersRepository.getCurrentServer().onlineWithdrawURL
        }
        // Both values come from the first account in the repository, and get(0) throws if that
        // list is empty.
        val user = UserRepository.getAccounts().get(0).userName
        val accountID = UserRepository.getAccounts().get(0).accountId

        // One trailing slash is dropped so the query follows the path directly, as ".../withdraw/"
        // becomes ".../withdraw?username=...".
        if (withdrawUrl.endsWith("/")) {
            withdrawUrl = withdrawUrl.dropLast(1)
        }

        // The user name and account id are encoded, so characters such as "&" or spaces in them
        // do not change how the query is parsed.
        this.withdrawUrl = withdrawUrl + "?username=" + Uri.encode(user.toString()) + "&id=" + Uri.encode(accountID.toString())
    }
    fun setUpView() {
        binding.webViewWithdraw.settings.javaScriptEnabled = true
        binding.webViewWithdraw.settings.allowFileAccess = false
        binding.webViewWithdraw.settings.textZoom = 100

        binding.webViewWithdraw.settings.domStorageEnabled = true
        binding.webViewWithdraw.settings.allowContentAccess = true

        // This client only logs each page console message under the "status" tag and otherwise
        // keeps the default handling.
        binding.webViewWithdraw.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Log.e("status", "message from console : " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage)
            }
        }



        binding.webViewWithdraw
            .webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                // After each page finishes loading, the activity modes from AppConfig are applied
                // again to whichever activity is current.
                ATraderApp.currentActivity()?.let { AppConfig.setActivityModes(it) }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?,
            ): Boolean {
                // Returning false for http and https URLs lets the WebView load them itself.
                if (URLUtil.isNetworkUrl(url)) {
                    return false
                }
                // The whole URL string is looked up as a package name.
                if (appInstalledOrNot(url!!)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } else {
                    // Open the link externally, defaulting to http when it has no scheme
                    var newUrl = url
                    if(Uri.parse(newUrl).scheme.isNullOrEmpty()){
                        newUrl = "http://$newUrl"
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
                    // ActivityNotFoundException is caught and printed, so a link that no app can
                    // open leaves the page unchanged.
                    try { startActivity(intent) } catch (e: ActivityNotFoundException) { e.printStackTrace() }
                }
                // Returning true stops the WebView from loading the non-network link itself.
                return true
            }

        }
        binding.webViewWithdraw.loadUrl(withdrawUrl)

    }



    /**
     * Returns true only when PackageManager finds a package whose name equals the given string; a
     * NameNotFoundException is printed and gives false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm: PackageManager = ATraderApp.appContext.packageManager
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return false
    }


}
