/*
 * Shows an end-user agreement page in a WebView and records whether the user accepts or rejects
 * it. On creation it looks up the current server through ServersRepository and uses that server's
 * agreement URL when it is not empty. Once the activity exists, it loads the page and wires up the
 * checkbox and buttons. Accepting notifies the host, stores true under the disclaimer key and
 * removes the fragment. Rejecting notifies the host and stores false, but leaves the fragment on
 * screen.
 */
package com.lanredor.arktrader.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.databinding.FragmentTermsConditionsBinding
import com.lanredor.arktrader.interfaces.TermsClickListener
import io.github.rupinderjeet.kprogresshud.KProgressHUD

class TermConditionsFragment : BaseFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance() = TermConditionsFragment()
    }

    private lateinit var binding: FragmentTermsConditionsBinding
    private var mListener: TermsClickListener? = null
    private var progressHUD: KProgressHUD? = null

    /**
     * Default page, kept whenever the current server's eulaURL is empty.
     */
    private var eulaURL: String? = "https://www.trading-app.example/eula_files/eula.html"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set server specific Eula URL if available
        ServersRepository.currentServer = ServersRepository.instance.getServerByName(AppManager.instance.currentServerName)
        if (ServersRepository.currentServer.eulaURL.isNotEmpty()) {
            eulaURL = ServersRepository.currentServer.eulaURL
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTermsConditionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement TermsClickListener, so once attached mListener is set
        // or attachment fails with an exception.
        if (context is TermsClickListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement TermsClickListener")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Installs the inner client below, not the platform class, so page finishes hide the
        // progress bar.
        binding.webviewTerms.webViewClient = WebViewClient()
        eulaURL?.let { binding.webviewTerms.loadUrl(it) }
        binding.webviewTerms.settings.javaScriptEnabled = true
        binding.webviewTerms.settings.setSupportZoom(true)
        setClickListener()
    }

    private fun setClickListener() {
        // Accept's enabled state follows the checkbox, so unticking it disables Accept again.
        binding.disclaimerCheck.setOnCheckedChangeListener { _, isChecked ->
            binding.bAccept.isEnabled = isChecked
        }
        binding.bAccept.setOnClickListener(this)
        binding.bReject.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.b_accept -> {
                mListener?.termsAccepted()
                ATraderApp.prefs.push("DISCLAIMER_ACCEPTED",true)
                navigateToBackStack()
            }
            R.id.b_reject -> {
                // No navigation here; the host's termsRejected decides what happens next.
                mListener?.termsRejected()
                ATraderApp.prefs.push("DISCLAIMER_ACCEPTED",false)
            }
        }
    }

    private fun navigateToBackStack() {
        // Removes this fragment directly, then also pops the top back-stack entry.
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        requireActivity().supportFragmentManager.popBackStack()
    }

    fun showProgressHUD() {
        progressHUD = KProgressHUD.create(requireContext())
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .setWindowColor(requireActivity().getColor(R.color.color_red_200))
        progressHUD!!.show()
    }

    fun hideProgressHUD() {
        // Does nothing if the HUD was never created or is already dismissed, so onDestroy can call
        // it unconditionally.
        if (progressHUD != null && progressHUD!!.isShowing) {
            progressHUD!!.dismiss()
        }
    }

    override fun onDestroy() {
        hideProgressHUD()
        super.onDestroy()
    }

    inner class WebViewClient : android.webkit.WebViewClient() {
        /**
         * Loads followed links inside this same WebView rather than handing them to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Runs after every page load, including followed links.
            binding.progressBarTc.visibility = View.GONE
        }
    }

}
