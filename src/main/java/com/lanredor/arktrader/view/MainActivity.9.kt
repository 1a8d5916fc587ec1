package com.lanredor.arktrader.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.view.ActionMode
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.lanredor.arktrader.utils.BiometricPromptUtils
import com.lanredor.arktrader.utils.CryptographyManager
import com.lanredor.arktrader.utils.fivestarsdialog.FiveStarsDialog
import com.lanredor.arktrader.view.fragment.TermConditionsFragment
import java.util.Calendar
import java.util.Date
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener,
    Observer, TermsClickListener {

    companion object {
        public lateinit var help: HelpTextViewListener
    }

    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private lateinit var cryptographyManager: CryptographyManager
    private lateinit var termConditionsFragment: TermConditionsFragment


    /**
     * When locked, the toggle shows the navigation arrow instead of the drawer icon, and tapping
     * it goes back to Esouk and unlocks the drawer again.
     */
    fun drawerLockClosed(isLocked: Boolean) {

        if (isLocked) {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false)
            binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            actionBarDrawerToggle.setToolbarNavigationClickListener({
                switchToEsouk()
                actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

            })
        } else {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
            binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        }

    }

    private fun showBiometricAlert() {
        AlertDialog.Builder(this)
            .setTitle(ATraderApp.prefs.pull("selectedServerName", "Sample Broker Demo"))
            .setMessage(this.getString(R.string.biometric_confirm_content))
            .setPositiveButton(android.R.string.yes,
                { dialog, which ->
                    showBiometricPrompt()
                })
            .setNegativeButton(android.R.string.no,
                { dialog, which ->
                    ATraderApp.prefs.push("isFirstRun", false)
                }).show()
    }

    private fun showRatingDialog() {

        val f = ATraderApp.prefs.pull("installedDate", 0L) //default is 0
        val firstInstallDateFromPrefs: Date
        val today = Date(System.currentTimeMillis())
        // A zero means no install time was stored yet, so this launch records it and the rating
        // check starts on a later launch.
        if (f == 0L) {
            ATraderApp.prefs.push("installedDate", today.time)
        } else {
            // Runs once per install: after the flag is set, the rating store's "disabled" entry is
            // no longer forced back to false.
            if (!ATraderApp.prefs.pull("ratedBefore", false)) {
                //need to call this in order to open the rating dialog
                enableRating()
                ATraderApp.prefs.push("ratedBefore", true)
            }
            //check if 7 days have passed since install
            firstInstallDateFromPrefs = Date(f)

            val c: Calendar = Calendar.getInstance()

            // Whole 24-hour periods since the first recorded launch, truncated; e.g. 6 days 23
            // hours gives 6 and the dialog waits another day.
            val diff: Long = c.timeInMillis - firstInstallDateFromPrefs.time
            val diffDays = diff / (24 * 60 * 60 * 1000)
            if (diffDays >= 7) {

                //we have 7 days confirmed
                val serverName = ATraderApp.prefs.pull("selectedServerName", "Sample Broker")
                //rating view

                FiveStarsDialog(this, "feedback@mail.example").setRateText(
                    "Tap a star to rate it on the store."
                ).setTitle("Enjoying $serverName?")
                    .setForceMode(false)
                    .setUpperBound(4)
                    .setNegativeReviewListener(NegativeReviewHandler(serverName, this))
                    .setReviewListener(ReviewHandler())
                    .showAfter(
                        0
                    )

            }
        }
    }

    private fun enableRating() {

        // The rating dialog reads its "disabled" flag from the preferences file named after the
        // package, so clearing it here lets the dialog appear again.
        val preferences = getSharedPreferences(packageName, 0)
        val editor = preferences.edit()
        editor.putBoolean(
            "disabled", false
        )
        editor.apply()
    }

    private fun showAfterLoginAlert() {

        val s = ATraderApp.prefs.pull("selectedServerAfterLoginMessage", "")

        // An empty message means the selected server has no after-login notice, so no dialog is
        // shown.
        if (s.isNotEmpty()) {
            AlertDialog.Builder(this)
                .setTitle(ATraderApp.prefs.pull("selectedServerName", "Sample Broker Demo"))
                .setMessage(s)
                .setPositiveButton(android.R.string.ok,
                    { _, _ -> })
                .show()
        }
    }

    private fun showBiometricPrompt() {

        //encrypt and save the password
        cryptographyManager = CryptographyManager()
        // The same key name has to be used when the stored ciphertext is decrypted, or the cipher
        // will not match.
        val biometricKeyName = "biometric_ark_encryption_key"
        val cipher = cryptographyManager.getInitializedCipherForEncryption(biometricKeyName)
        val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
            this,
            BiometricPromptSuccessCallback(this),
            BiometricPromptErrorCallback(this)
        )
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        // Handing the cipher to the prompt means it is usable only after a successful biometric
        // check; the success callback receives it back in the result.
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

    }

    //show the error and turn biometric sign-in off
    internal fun authFailed(errorString: String) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }

    /**
     * Biometric sign-in is marked enabled before the cipher is checked, so a result without a
     * crypto object leaves the flag on with nothing stored.
     */
    internal fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled", true)

        authResult.cryptoObject?.cipher?.apply {
            // The plain password comes from the shared preferences; an empty string is encrypted
            // as is when none was saved.
            val password = ATraderApp.prefs.pull("password", "")
            val encryptedServerPassword = cryptographyManager.encryptData(password, this)
            // Stored in the separate private "biometric_prefs" file under "ciphertext_wrapper",
            // where the decrypting side must look for it.
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                encryptedServerPassword,
                applicationContext,
                "biometric_prefs",
                Context.MODE_PRIVATE,
                "ciphertext_wrapper"
            )
        }

    }


    inner class ActionBarCallBack : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {

            // Action mode recolours the status bar with the theme's dark primary colour, or the
            // resource colour when the theme attribute is missing.
            window.statusBarColor = getThemeColor(
                this@MainActivity, R.attr.colorPrimaryDark,
                ContextCompat.getColor(this@MainActivity, R.color.colorPrimaryDark)
            )

            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false

        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Zero is fully transparent black, which is not the colour the bar had before action
            // mode.
            window.statusBarColor = 0
        }

        @ColorInt
        private fun getThemeColor(
            context: Context, @AttrRes attr: Int,
            @ColorInt defaultColor: Int = Color.TRANSPARENT
        ): Int {
            val ta = TypedValue()
            // A resource reference is resolved through the theme; a literal colour comes back
            // directly in data.
            return if (context.theme.resolveAttribute(attr, ta, true)) {
                if (ta.resourceId != 0) ResourcesCompat.getColor(
                    context.resources,
                    ta.resourceId,
                    context.theme
                ) else ta.data
            } else defaultColor
        }
    }

    fun loadTermsView() {

        termConditionsFragment = TermConditionsFragment.newInstance()
        val ft = supportFragmentManager.beginTransaction()
        // Replaces whatever fragment is in the main layout, so the terms screen takes over until
        // accepted or rejected.
        ft.replace(R.id.layout_main, termConditionsFragment).commit()

    }

    override fun termsAccepted() {
        acceptTermsRequest()
    }

    override fun termsRejected() {

        logOut()
    }


}
