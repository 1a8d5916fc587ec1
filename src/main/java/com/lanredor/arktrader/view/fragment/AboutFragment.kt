/*
 * Shows an about screen for the company behind the currently selected server, and turns taps on
 * its contact views into intents for other apps. setupViews looks up the server record by
 * AppManager's current server name, fills the text fields, and shows or hides each contact icon
 * depending on whether its field is non-empty. It also stores that record in currentServer, which
 * onClick later reads. So setupViews must run before any tap is handled, and it needs the binding
 * that onCreateView creates.
 */
package com.lanredor.arktrader.view.fragment

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.databinding.AboutFragmentBinding

/**
 * The fragment is its own click listener, so every tappable view shares the single onClick below.
 */
class AboutFragment : BaseFragment(), View.OnClickListener {

    private lateinit var viewModel: AboutViewModel
    private lateinit var binding: AboutFragmentBinding
    /**
     * This field is reassigned on every setupViews call. Being lateinit, reading it in onClick
     * before setupViews has run would throw.
     */
    private lateinit var currentServer: Server

    companion object {
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    /**
     * The toolbar text is set through a safe call, so it is skipped when toolBar() returns null.
     * The binding is inflated with attachToRoot false because the fragment manager attaches the
     * returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (activity != null) {
            title = activity!!.getString(R.string.about)
        }
        toolBar()?.text = getString(R.string.about)
        binding = AboutFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * The ViewModel is scoped to this fragment. setupViews can safely use binding here because
     * onCreateView has already run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(AboutViewModel::class.java)
        setupViews()

    }

    /**
     * Rebuilding the views after a configuration change reapplies texts, visibilities and
     * night-mode icons.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupViews()
    }

    /**
     * This runs both when the fragment is hidden and when it is shown again, so returning to it
     * picks up a newly selected server.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        setupViews()
    }

    /**
     * This method is written to run repeatedly. Each field decides its view state from a non-empty
     * check on the data.
     */
    fun setupViews() {

        // The stored name replaces the title only when it is non-empty; otherwise the layout's own
        // text stays.
        if (ATraderApp.prefs!!.pull("selectedServerName", "").length > 0) {
            binding.tvTitle.text = ATraderApp.prefs!!.pull("selectedServerName", "")
        }

        currentServer = ServersRepository.getInstance().getServerByName(AppManager.getInstance().currentServerName)

        // Website, mail and phone texts are filled together, but only when the website is
        // non-empty. The icons below are decided field by field.
        if (currentServer.companyWebSite.length>0) {
            binding!!.tvWebsite.text = currentServer.companyWebSite
            binding!!.tvMail.text = currentServer.companyEmail
            binding!!.tvPhone.text = currentServer.companyPhone
        }

        // Each icon is VISIBLE only when its field is non-empty. An empty field gives GONE, so the
        // icon takes no space and cannot be tapped.
        if (currentServer.companyFacebook.length>0){
            binding!!.imgFacebook.visibility = View.VISIBLE
        }else{
            binding!!.imgFacebook.visibility = View.GONE
        }

        if (currentServer.companyLinkedIn.length>0){
            binding!!.imgLinkedin.visibility = View.VISIBLE
        }else{
            binding!!.imgLinkedin.visibility = View.GONE
        }

        if (currentServer.companyTwitter.length>0){
            binding!!.imgTwitter.visibility = View.VISIBLE
        }else{
            binding!!.imgTwitter.visibility = View.GONE
        }

        if (currentServer.companyWhatsApp.length>0){
            binding!!.imgWhatsapp.visibility = View.VISIBLE
        }else{
            binding!!.imgWhatsapp.visibility = View.GONE
        }

        if (currentServer.companyYouTube.length>0){
            binding!!.imgYoutube.visibility = View.VISIBLE
        }else{
            binding!!.imgYoutube.visibility = View.GONE
        }

        if (currentServer.companyPhone.length>0){
            binding!!.imgPhone.visibility = View.VISIBLE
        }else{
            binding!!.imgPhone.visibility = View.GONE
        }

        if (currentServer.companyEmail.length>0){
            binding!!.imgMail.visibility = View.VISIBLE
        }else{
            binding!!.imgMail.visibility = View.GONE
        }

        if (currentServer.companyWebSite.length>0){
            binding!!.imgWeb.visibility = View.VISIBLE
        }else{
            binding!!.imgWeb.visibility = View.GONE
        }

        // The share icon is offered only to users whose isPhysical is false.
        if (!AppManager.getInstance().currentUser().isPhysical){
            binding!!.imgShare.visibility = View.VISIBLE
        }else{
            binding!!.imgShare.visibility = View.GONE
        }

        // Version and build lines are formatted only when their values are non-empty strings.
        if (ATraderApp.versionName.length>0){
            binding!!.tvVersion.text = ATraderApp.appContext.getString(R.string.version_format, ATraderApp.versionName)
        }

        if (ATraderApp.versionCode.length>0){
            binding!!.tvBuild.text = ATraderApp.appContext.getString(R.string.build_format, ATraderApp.versionCode)
        }

        // The three contact icons switch to their white drawables only when the stored night-mode
        // flag is true; the flag defaults to false.
        if (ATraderApp.prefs!!.pull("is_night_mode", false)){
            binding!!.imgWeb.setImageDrawable(ContextCompat.getDrawable(ATraderApp.appContext, R.drawable.ic_web_white))
            binding!!.imgPhone.setImageDrawable(ContextCompat.getDrawable(ATraderApp.appContext, R.drawable.ic_phone_white))
            binding!!.imgMail.setImageDrawable(ContextCompat.getDrawable(ATraderApp.appContext, R.drawable.ic_mail_white))
        }

        // The address block takes its data from getCurrentServer rather than from currentServer.
        if (ServersRepository.getCurrentServer().companyAddress.length > 0) {
            binding!!.clAddress.visibility = View.VISIBLE
            binding?.tvAddress?.text = ServersRepository.getCurrentServer().companyAddress
        }else{
            binding!!.clAddress.visibility = View.GONE
        }

        // Listeners are set again on every call. Setting one replaces the previous listener, so
        // repeated calls never stack handlers.
        binding!!.tvPhone.setOnClickListener(this)
        binding!!.tvWebsite.setOnClickListener(this)
        binding!!.tvMail.setOnClickListener(this)
        binding!!.tvCopyRight.setOnClickListener(this)
        binding!!.imgFacebook.setOnClickListener(this)
        binding!!.imgLinkedin.setOnClickListener(this)
        binding!!.imgTwitter.setOnClickListener(this)
        binding!!.imgWhatsapp.setOnClickListener(this)
        binding!!.imgYoutube.setOnClickListener(this)
        binding!!.imgShare.setOnClickListener(this)
    }

    /**
     * The tapped view is matched by reference against the binding's views, and the first match
     * wins. Any other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v === binding!!.tvWebsite) {
            val website = currentServer.companyWebSite
            if (website.length > 0) {
                var url: Uri
                url = if (website.startsWith("http://") || website.startsWith("https://")) {
                    Uri.parse("$website")
                } else {
                    Uri.parse("http://$website")
                }
                val i = Intent(Intent.ACTION_VIEW, url)
                startActivity(i)
            }
        } else if (v === binding!!.tvCopyRight) {
            val uri = Uri.parse("http://www.vendor.example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } else if (v === binding!!.tvPhone) {
            val phone = currentServer.companyPhone
            if (phone.length > 0) {
                // ACTION_DIAL only fills in the dialer for the user to confirm. It does not place
                // the call, so no call permission is needed.
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:$phone")
                startActivity(callIntent)
            }
        } else if (v === binding!!.tvMail) {
            val mail = currentServer.companyEmail
            if (mail.length > 0) {
                // The message/rfc822 type, together with the chooser, offers mail apps. Subject
                // and body start out empty.
                val intent = Intent(Intent.ACTION_SEND)
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mail))
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, "")
                intent.type = "message/rfc822"
                startActivity(Intent.createChooser(intent, "Choose an Email client :"))
            }
        } else if (v === binding!!.imgFacebook) {
            // Social links are parsed exactly as stored; unlike the website, no scheme is added.
            val uri = Uri.parse(currentServer.companyFacebook)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } else if (v === binding!!.imgLinkedin) {
            val uri = Uri.parse(currentServer.companyLinkedIn)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } else if (v === binding!!.imgYoutube) {
            val uri = Uri.parse(currentServer.companyYouTube)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } else if (v === binding!!.imgWhatsapp) {
            val uri = Uri.parse(currentServer.companyWhatsApp)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } else if (v === binding!!.imgTwitter) {
            val uri = Uri.parse(currentServer.companyTwitter)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } else if (v === binding!!.imgShare) {
            // The share text combines the company name with a store link built from this app's
            // package name.
            val sharingIntent = Intent(Intent.ACTION_SEND)
            val shareBody = currentServer.companyName
            val appPackageName = context!!.packageName
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody)

            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi,\nPlease download the $shareBody app on your device using below link.\n\nhttps://play.google.com/store/apps/details?id=$appPackageName")
            startActivity(Intent.createChooser(sharingIntent, "Share App link!"))
        }
    }
}
