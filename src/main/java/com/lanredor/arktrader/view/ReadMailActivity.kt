/*
 * Shows one mail, picked by the id in the launching intent, and offers reply and delete from the
 * toolbar menu. onCreate inflates the layout and calls setUpViews, which looks the mail up in
 * MailRepository, fills the date, sender and subject views, and renders the body in a WebView. The
 * mail property is shared by the menu handler and deleteMail, which both act on the mail loaded
 * during setup. Deleting goes through the API. On success it removes the mail from the
 * repository's LiveData list and closes the screen.
 */
package com.lanredor.arktrader.view

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebView
import android.webkit.WebViewClient

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.MailComposerActivity
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.model.Mail
import com.lanredor.arktrader.data.model.response.NewMailResponse
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.databinding.ActivityReadMailBinding
import com.google.gson.GsonBuilder

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReadMailActivity : BaseActivity() {

    private lateinit var binding: ActivityReadMailBinding
    private lateinit var replyMenuItem: MenuItem
    private lateinit var deleteMenuItem: MenuItem
    private lateinit var mail: Mail

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, and so before any layout is inflated.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)

        binding = ActivityReadMailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setUpViews()
    }

    private fun setUpViews() {
        val isArabic = (AppManager.instance).currentLanguage().equals("ar", ignoreCase = true)
        if (isArabic) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)
        }

        // Extract MailId from intent
        if (!intent.hasExtra("MailId")) {
            // Without a MailId extra the rest of setup is skipped, so the views keep their
            // inflated contents and mail stays unassigned.
            return
        }
        val mailId = intent.getIntExtra("MailId", 0)

        // Use MailRepository to find the assigned mail
        val foundMail = MailRepository.getMailById(mailId)
        // An id with no match in the repository falls back to an empty Mail, so the views below
        // still get values.
        mail = foundMail ?: Mail()

        // Mail date
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH
        )
        // mailDate must match the pattern above, down to milliseconds. If it does not, the
        // exception is printed and tvDateTime keeps its layout text. The last argument reads a
        // server preference that defaults to true.
        try {
            val date = dateFormat.parse(mail.mailDate)
            val strMailFormattedDate = (AppManager.instance).formatSystemDateTime(
                date, DateFormat.LONG, DateFormat.SHORT,
                (ATraderApp.prefs).pull("selectedServerHideMilliSecs", true)
            )
            binding.tvDateTime.text = strMailFormattedDate
        } catch (e: ParseException) {
            e.printStackTrace()
        }

         binding.tvFrom.text = mail.senderUsername
         binding.tvSubject.text = mail.mailSubject

        val settings = binding.webViewMail.settings
        // JavaScript stays off, so the mail HTML renders as static content. Links are still
        // handled by the client below.
        settings.javaScriptEnabled = false
        settings.domStorageEnabled = true
        settings.loadsImagesAutomatically = true


        if ((ATraderApp.prefs).pull("is_night_mode", false)) {
            binding.webViewMail.setBackgroundColor(getColor(R.color.black))
        } else {
            binding.webViewMail.setBackgroundColor(getColor(R.color.white))
        }

        if (AppManager.instance.currentLanguage().equals("ar",true))
        {
            binding.tvFrom.gravity = 2
            binding.tvSubject.gravity = 2
        }


        // Only http and https links are intercepted. They open a confirm dialog, and on OK the
        // link goes to an external ACTION_VIEW activity. Returning true stops the WebView from
        // loading the page itself. Any other scheme returns false and the WebView handles it.
        binding.webViewMail.setWebViewClient(object : WebViewClient() {
            // Web links are opened externally after the user confirms
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                url: String
            ): Boolean {
                var handled = false
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    val alert = AlertDialog.Builder(this@ReadMailActivity).create()
                    alert.setTitle(AppManager.instance.currentServerName)
                    alert.setMessage(getString(R.string.mail_open_link))
                    alert.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        getString(R.string.btn_ok)
                    ) { _, _ ->
                        webView.context.startActivity(
                            Intent(
                                Intent.ACTION_VIEW, Uri.parse(url)
                            )
                        )
                    }
                    alert.setButton(
                        AlertDialog.BUTTON_NEGATIVE,
                        getString(R.string.btn_cancel)
                    ) { _, _ ->

                    }
                    alert.show()
                    handled = true
                }
                return handled
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        })

        GsonBuilder().create()

         // Strips every backslash from the body, so an escaped attribute such as href=\"x\"
         // becomes href="x". The ignoreCase flag has no effect on a backslash.
         val mailBodyCleaned = mail.mailBody.replace("\\","",true)
         if ((ATraderApp.prefs).pull("is_night_mode", false)) {
            // The body is wrapped in a font colour that contrasts with the WebView background
            // chosen from the same night-mode preference. A null base URL means relative links
            // have no origin.
            val correctedHtmlNight = "<font color='white'> " + mailBodyCleaned + "</font>"
            binding.webViewMail.loadDataWithBaseURL(null, correctedHtmlNight, "text/html; charset=utf-8", "UTF-8", null)
        } else {
            val correctedHtmlDay = "<font color='black'> " + mailBodyCleaned + "</font>"
            binding.webViewMail.loadDataWithBaseURL(null, correctedHtmlDay, "text/html; charset=utf-8", "UTF-8", null)
        }

        // Runs only after the body has been handed to the WebView, with the same id used for the
        // lookup.
        MailRepository.readMail(mailId)



    }

    /**
     * The night-mode preference picks which menu resource is inflated. Both resources must define
     * reply_mail, because findItem is stored in a non-null property.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if ((ATraderApp.prefs).pull("is_night_mode", false)) {
            menuInflater.inflate(R.menu.menu_read_mail_night, menu)
        } else {
            menuInflater.inflate(R.menu.menu_read_mail, menu)
        }
        replyMenuItem = menu.findItem(R.id.reply_mail)
        return true
    }

    /**
     * Delete and reply fall through to super after acting, home returns true after finish, and
     * unknown ids return true without calling super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.delete_mail -> {
                val alert = AlertDialog.Builder(this).create()
                alert.setTitle(getString(R.string.mails_delete))
                alert.setMessage(getString(R.string.mail_delete_alert_content))
                // Confirming deletes mail.mailId, which is the id of the loaded mail. For an empty
                // fallback Mail, that is whatever Mail() defaults to.
                alert.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(R.string.btn_ok)
                ) { _, _ ->
                    deleteMail(mail.mailId)
                }
                alert.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.btn_cancel)
                ) { _, _ ->

                }
                alert.show()
            }

            android.R.id.home -> {
                finish()
                return true
            }

            R.id.reply_mail -> {
                // The comparison is case-sensitive, so only the exact sender "system" is refused a
                // reply.
                if (mail.senderUsername.equals("system", ignoreCase = false)) {
                    val dialog = commonOkDialog(
                        (AppManager.instance).currentServerName,
                        getString(R.string.composer_unable_reply),
                        null
                    )
                    dialog!!.show()
                } else {
                    // The composer receives the original subject, the sender as recipient and the
                    // raw body, without the backslash cleanup used for display.
                    val intent = Intent(this, MailComposerActivity::class.java)
                    intent.putExtra("MailSubject", mail.mailSubject)
                    intent.putExtra("MailTo", mail.senderUsername)
                    intent.putExtra("MailBody", mail.mailBody)
                    startActivity(intent)
                }
            }

            else -> return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the progress HUD, then sends the delete request asynchronously. Each callback hides
     * the HUD before handling the result.
     */
    fun deleteMail(mailId: Int) {
        showProgressHUD()
        RetrofitClient.apiInterface.deleteMail(mailId.toString())
            .enqueue(object : Callback<NewMailResponse?> {
                override fun onResponse(
                    call: Call<NewMailResponse?>,
                    response: Response<NewMailResponse?>
                ) {
                    hideProgressHUD()
                    when (response.code()) {
                        // Only 200 and 201 count as success. A success whose body or data is null
                        // hides the HUD but leaves the screen open and the list unchanged.
                        200, 201 -> {
                            val mailNewResponse = response.body()
                            // Remove the deleted mail from the LiveData list
                            if (mailNewResponse != null && mailNewResponse.data != null) {
                                // The cast assumes the LiveData holds an ArrayList. The same list
                                // is edited in place and then re-assigned, so observers get a new
                                // value event. remove drops the first element equal to mail.
                                val updatedMails = MailRepository.mMails.value as ArrayList<Mail>
                                updatedMails.remove(mail)
                                MailRepository.mMails.value = updatedMails
                                finish()
                            }
                        }

                        else -> {
                            // Any other status shows the error body text, which may be null if the
                            // response has no error body.
                            AppManager.instance.showError(response.errorBody()?.string())
                        }
                    }
                }

                override fun onFailure(call: Call<NewMailResponse?>, t: Throwable) {
                    hideProgressHUD()
                    // Network or conversion failures show the throwable's toString text.
                    AppManager.instance.showError(t.toString())
                }
            })
    }
}
