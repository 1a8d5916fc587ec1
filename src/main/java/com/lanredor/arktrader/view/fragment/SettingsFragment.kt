/*
 * Builds the settings screen and keeps each control in step with a value in ATraderApp.prefs:
 * spinners for update frequency and language, switches for theme, sounds, keep-screen-on and
 * biometric login, a one-click amount field, and buttons for password change, user deletion and
 * two-factor authentication. Each control is loaded from its saved value first and only then given
 * a listener that writes changes back. Theme and language changes act on the hosting MainActivity
 * by recreating it or relocalizing it. The two-factor flow runs from update2fa to
 * show2faEnableDialog to an OTP check, with AppManager.instance.twoFactorAuthenticationEnabled as
 * shared state and update2faBtn as its display. binding is assigned in onCreateView, which must
 * run before onActivityCreated and every helper that touches views.
 */
package com.lanredor.arktrader.view.fragment

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.response.TwoFactorAuthResponse
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.DialogConfirmPasswordBinding
import com.lanredor.arktrader.databinding.DialogSetup2faBinding
import com.lanredor.arktrader.databinding.SettingsFragmentBinding
import com.lanredor.arktrader.utils.BiometricPromptUtils
import com.lanredor.arktrader.utils.CryptographyManager
import com.lanredor.arktrader.view.BaseActivity
import com.lanredor.arktrader.view.ChangePasswordActivity
import com.lanredor.arktrader.view.MainActivity

import java.util.Locale

/**
 * A settings screen whose lifecycle methods wire every control, while private helpers run the
 * server calls and dialogs those controls start.
 */
class SettingsFragment : BaseFragment() {

    companion object {
        fun newInstance() = SettingsFragment()
    }

    /**
     * Assigned in onCreateView; every method below that reads views depends on that call having
     * run first.
     */
    private lateinit var binding: SettingsFragmentBinding
    /**
     * Assigned only in showBiometricPrompt, so encryptAndStorePassword, which the prompt calls
     * back, finds it set by the prompt that triggered it.
     */
    private lateinit var cryptographyManager: CryptographyManager

    /**
     * Spinner order matters: the saved language code is turned back into one of these names and
     * looked up by index, and a selected name is mapped to a code by getLocaleCode. The entries
     * are read when the fragment instance is built.
     */
    var languages = arrayOf(
        "English",
        ATraderApp.appContext.getString(R.string.settings_arabic),
        ATraderApp.appContext.getString(R.string.settings_hindi)
    )

    /**
     * Each entry ends in "ms", which the spinner listener strips off to save the bare number,
     * while the list index is saved separately as updateFrequencyId.
     */
    var frequencies = arrayOf("100ms", "250ms", "500ms", "750ms", "1000ms")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {


        // Sets the title only while attached to an activity; the toolbar text is set separately
        // just below.
        activity?.let {
            val title = it.getString(R.string.settings)
            setTitle(title)
        }

        toolBar()?.text = getString(R.string.settings)
        binding = SettingsFragmentBinding.inflate(layoutInflater, container, false)

        // The light-theme adapter is built first and replaced wholesale with the dark layout when
        // the night-mode preference is on.
        var arrayAdapter = ArrayAdapter(
            ATraderApp.appContext,
            android.R.layout.simple_spinner_item,
            frequencies
        )
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            arrayAdapter = ArrayAdapter(ATraderApp.appContext, R.layout.spinner_list_dark, frequencies)
            arrayAdapter.setDropDownViewResource(R.layout.spinner_list_dark)
        }
        binding.spUpdateFrequency.adapter = arrayAdapter
        // The saved index is applied before the listener is attached, so this initial selection is
        // not handled by the listener below.
        binding.spUpdateFrequency.setSelection(AppManager.instance.updateFrequencyId, false)
        binding.spUpdateFrequency.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Example: "500ms" has length 5, substring(0, 3) gives "500", which is saved
                    // as a string, while position 2 is saved as an int.
                    var no = parent?.getItemAtPosition(position).toString()
                    no = no.substring(0,no.length-2)
                    ATraderApp.prefs.push("updateFrequency", no)
                    ATraderApp.prefs.push("updateFrequencyId", position)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        // With no saved code this defaults to "en"; the code is turned into its display name so
        // its index in languages can set the spinner.
        val currentLanguage = ATraderApp.prefs.pull("selectedLanguage", "en")
        val position = languages.indexOf(getDisplayLanguageName(currentLanguage))
        var arrayAdapter2 = ArrayAdapter(ATraderApp.appContext, R.layout.spinner_list, languages)
        arrayAdapter2.setDropDownViewResource(R.layout.spinner_list)
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            arrayAdapter2 = ArrayAdapter(ATraderApp.appContext, R.layout.spinner_list_dark, languages)
            arrayAdapter2.setDropDownViewResource(R.layout.spinner_list_dark)
        }
        binding.spLanguage.adapter = arrayAdapter2
        binding.spLanguage.setSelection(position, false)
        binding.spLanguage.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {

                // The chosen display name is mapped to a code, saved so it persists, then applied
                // live through MainActivity.setLanguage, so the host must be a MainActivity.
                val item = parent?.getItemAtPosition(pos).toString()
                val languageCode = getLocaleCode(item)
                ATraderApp.prefs.push("selectedLanguage", languageCode)
                val conf = ATraderApp.appContext.resources.configuration
                val locale = Locale(getLocaleCode(item))
                (activity as MainActivity).setLanguage(locale)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Starts the walkthrough that spotlights the language spinner and then the two-factor
        // button.
        showIntro()

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The saved theme is applied before the listener at the next step is attached, so
        // restoring it does not trigger the recreate below.
        binding.chbTheme?.isChecked = ATraderApp.prefs.pull("is_night_mode",false)


        setHasOptionsMenu(false)

        binding.chbTheme.setOnCheckedChangeListener { _, isChecked ->

            ATraderApp.prefs.push("is_night_mode",isChecked)

            // The mode is set app-wide, and the preferences are written before recreate so the
            // rebuilt activity starts from the new values.
            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            // restart activity
            ATraderApp.prefs.push("select_mode",true)

            (activity as MainActivity).recreate()
        }

        // Sounds default to unmuted and keep-screen-on defaults to on; both states are set before
        // their listeners exist, so loading them saves nothing.
        binding.chbSound.isChecked = ATraderApp.prefs.pull("isMuteSounds",false)
        binding.chbAlwaysOn.isChecked = ATraderApp.prefs.pull("isAlwaysOn",true)


        binding.chbSound.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push("isMuteSounds",isChecked)
        }

        binding.chbAlwaysOn.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push("isAlwaysOn",isChecked)
            // The window flag is changed at once, and MainActivity is then started again.
            if(isChecked)
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            startActivity(
                Intent(
                    ATraderApp.appContext,
                    MainActivity::class.java
                )
            )
        }


        binding.btnChangePassword.setOnClickListener {
            startActivity(Intent(activity, ChangePasswordActivity::class.java))
        }


        // The delete-user button stays visible only for demo accounts.
        if (!AppManager.instance.currentUser().demo) {
            binding.btnDeleteMyUser.visibility = View.GONE
        }

        binding.btnDeleteMyUser.setOnClickListener {
            showConfirmDialog()
        }

        // Labels the button from the current shared flag before the user can press it.
        update2faBtn()

        binding.btn2fa.setOnClickListener {
            // Enabling goes straight to the server call; disabling first asks for confirmation,
            // and choosing No does nothing.
            if (!AppManager.instance.twoFactorAuthenticationEnabled) {
                update2fa()
                return@setOnClickListener
            }
            val msg = getString(R.string.disable_twofa_confirm)
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                        dialog.cancel()
                        update2fa()
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { _, _ ->

                    }
                    .show()
            }
        }

        // Shows 1.0 when no amount has been saved yet.
        binding.etOneClickAmount.setText(ATraderApp.prefs.pull("oneClickDefaultAmount",1.0).toString())
        binding.etOneClickAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Empty text and a lone "." are skipped since neither parses as a number; for
                // example "2.5" is saved as 2.5f, while "2." parses as 2.0f.
                if(s.toString().isNotEmpty() && s.toString() != ".") {
                    val amount = s.toString().toFloat()
                    ATraderApp.prefs.push("oneClickDefaultAmount", amount)
                }
            }
        })

        // Strong biometrics are checked once here; the fingerprint row is hidden when they are
        // unavailable, and the same result gates the prompt in the listener below.
        val biometricManager = BiometricManager.from(ATraderApp.appContext)
        val canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS){
            binding.clFingerPrinter.visibility = View.VISIBLE
        } else {
            binding.clFingerPrinter.visibility = View.GONE
        }

        binding.chbBiometric.isChecked = ATraderApp.prefs.pull("isBiometricEnabled",false)

        // The preference is set as soon as the box changes; a failed prompt later resets it
        // through disableBiometricChb, and a successful one sets it again in
        // encryptAndStorePassword.
        binding.chbBiometric.setOnCheckedChangeListener { _, isChecked ->
            ATraderApp.prefs.push("isBiometricEnabled", isChecked)
            if(isChecked && canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS){
                showBiometricPrompt()
            }
        }

    }

    /**
     * Maps a saved locale code to its display name; null or an unknown code gives "English".
     */
    private fun getDisplayLanguageName(lang: String?): String {
        var fullName = "English"
        when (lang) {
            "es" -> fullName = "Spanish"
            "ar" -> fullName = "العربية"
            "hi" -> fullName = "हिंदी"
            else -> {} // Default to English
        }
        return fullName
    }

    /**
     * Inverse of getDisplayLanguageName; any name it does not list, "English" included, gives
     * "en".
     */
    private fun getLocaleCode(lang: String?): String {
        var locale = "en" // Default to English
        when (lang) {
            "Spanish" -> locale = "es"
            "العربية" -> locale = "ar"
            "हिंदी" -> locale = "hi"
            else -> {} // Default to English
        }
        return locale
    }

    /**
     * Asks for the password before deleting the user; an empty field shows an error and leaves the
     * dialog open so the user can retry.
     */
    private fun showConfirmDialog() {
        activity?.let { mActivity ->
            val baseActivity = mActivity as BaseActivity
            val parent = mActivity.findViewById<ViewGroup>(android.R.id.content)
            val mBinding = DialogConfirmPasswordBinding.inflate(layoutInflater)
            val builder = AlertDialog.Builder(mActivity)
            builder.setView(mBinding.root)
            val dialog = builder.create()
            mBinding.btnVerify.setOnClickListener {
                if (mBinding.etPassword.text.toString().isEmpty()) {
                    val error = getString(R.string.error_req_Password)
                    baseActivity.showErrorDialog(error)
                    return@setOnClickListener
                }
                //success
                baseActivity.showProgressHUD()
                UserRepository.deleteMyUser(mBinding.etPassword.text.toString(), object :
                    RequestCallBack {
                    // The callback reports errors as a non-empty message: that message is shown in
                    // an alert titled with the server name and the dialog stays open, while an
                    // empty message means success and closes it.
                    override fun onSuccess(message: String) {
                        baseActivity.hideProgressHUD()
                        if (message.isNotEmpty()) {
                            // Example: "Failed to connect to host" contains the phrase
                            // case-insensitively and is replaced by the localized connection
                            // error; any other message is shown as it is.
                            val msg = if (message.contains(
                                    "failed to connect to",
                                    ignoreCase = true
                                )
                            ) {
                                ATraderApp.appContext.getString(R.string.failed_connect_server)
                            } else {
                                message
                            }
                            AlertDialog.Builder(baseActivity)
                                .setTitle(AppManager.instance.getCurrentServerName())
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                    dialog.cancel()
                                }
                                .show()
                            return
                        } else {
                            // success
                            dialog.dismiss()
                        }
                    }

                    override fun onFailure(t: Throwable) {
                        baseActivity.hideProgressHUD()
                        AppManager.instance.showError(t, null)
                    }
                })
            }
            dialog.show()
        }
    }

    /**
     * Expects UserRepository.update2faResponse to already hold a TwoFactorAuthResponse; it is
     * called only from update2fa's success path while the shared flag is still false.
     */
    private fun show2faEnableDialog() {
        activity?.let { mActivity ->
            val baseActivity = mActivity as BaseActivity
            val parent = baseActivity.findViewById<ViewGroup>(android.R.id.content)
            val mBinding = DialogSetup2faBinding.inflate(layoutInflater)
            val dataToSend = UserRepository.update2faResponse.value!! as TwoFactorAuthResponse
            val twoFactor = dataToSend.data
            try {
                mBinding.tvSecurityCode.text = twoFactor.secretCode
                // Removes the data-URI prefix regardless of case, then decodes the remaining
                // Base64 into PNG bytes and a bitmap. A Base64 error is caught, so the dialog
                // still opens showing the secret text.
                val mBase64 = twoFactor.qrCodeImage.replace("data:image/png;base64,", "", true)
                val decodedString: ByteArray = Base64.decode(mBase64, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                mBinding.imgQrCode.setImageBitmap(decodedByte)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            // Copies the shown secret to the clipboard so it can be pasted into an authenticator
            // app.
            mBinding.btnCopy.setOnClickListener {
                val clipboard = baseActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("secret", mBinding.tvSecurityCode.text)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(
                    ATraderApp.appContext,
                    getString(R.string.code_copied), Toast.LENGTH_SHORT
                ).show()
            }
            val builder = AlertDialog.Builder(mActivity)
            builder.setView(mBinding.root)
            val dialog = builder.create()
            // Sends the entered OTP; an empty field shows an error and keeps the dialog open.
            mBinding.btnVerify.setOnClickListener {
                if (mBinding.etCode.text.toString().isEmpty()) {
                    val error = getString(R.string.enter_empty_code)
                    baseActivity.showErrorDialog(error)
                    return@setOnClickListener
                }
                //success
                baseActivity.showProgressHUD()
                UserRepository.verifyOTPToEnable2FA(
                    mBinding.etCode.text.toString(),
                    object : RequestCallBack {
                        // Same message convention as the delete flow; only an empty message closes
                        // the dialog and sets the shared flag, so two-factor counts as enabled
                        // only after the code is verified.
                        override fun onSuccess(message: String) {
                            ATraderApp.mainActivity.hideProgressHUD()
                            if (message.isNotEmpty()) {
                                val msg = if (message.contains(
                                        "failed to connect to",
                                        ignoreCase = true
                                    )
                                ) {
                                    ATraderApp.appContext.getString(R.string.failed_connect_server)
                                } else {
                                    message
                                }
                                AlertDialog.Builder(ATraderApp.mainActivity)
                                    .setTitle(AppManager.instance.getCurrentServerName())
                                    .setMessage(msg)
                                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        dialog.cancel()
                                    }
                                    .show()
                                return
                            } else {
                                // success
                                dialog.dismiss()
                                AppManager.instance.twoFactorAuthenticationEnabled = true
                                update2faBtn()
                            }
                        }

                        override fun onFailure(t: Throwable) {
                            baseActivity.hideProgressHUD()
                            AppManager.instance.showError(t, null)
                        }
                    })
            }
            dialog.show()
        }
    }

    /**
     * Asks the server for the inverse of the current flag. Example: flag true leads to
     * update2FA(false), and on success the flag becomes false and the button reads "enable"; flag
     * false leads to update2FA(true), and on success the setup dialog opens while the flag stays
     * false until the OTP check passes.
     */
    private fun update2fa() {
        val value = AppManager.instance.twoFactorAuthenticationEnabled
        ATraderApp.mainActivity.showProgressHUD()
        UserRepository.update2FA(!value, object :
            RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                // A non-empty message is an error shown in an alert, and the shared flag is left
                // unchanged.
                if (message.isNotEmpty()) {
                    val msg = if (message.contains("failed to connect to", ignoreCase = true)) {
                        ATraderApp.appContext.getString(R.string.failed_connect_server)
                    } else {
                        message
                    }
                    AlertDialog.Builder(ATraderApp.mainActivity)
                        .setTitle(AppManager.instance.getCurrentServerName())
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.cancel()
                        }
                        .show()
                    return
                } else {
                    // success
                    if (!AppManager.instance.twoFactorAuthenticationEnabled) {
                        show2faEnableDialog()
                    } else {
                        AppManager.instance.twoFactorAuthenticationEnabled = false
                        update2faBtn()
                    }
                }
            }

            override fun onFailure(t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(t, null)
            }
        })
    }

    /**
     * Reflects the shared flag in the button text; it is called at startup and after each change
     * to the flag.
     */
    fun update2faBtn() {
        if (AppManager.instance.twoFactorAuthenticationEnabled) {
            binding.btn2fa.text = getString(R.string.disable_two_factor)
        } else {
            binding.btn2fa.text = getString(R.string.enable_two_factor)
        }
    }

    /**
     * Builds a new CryptographyManager each time and gets an encryption cipher for the named key,
     * then runs the prompt with that cipher. disableBiometricChb takes an error string and
     * encryptAndStorePassword takes an authentication result, and they are passed as the helper's
     * failure and success callbacks.
     */
    fun showBiometricPrompt() {

        cryptographyManager = CryptographyManager()
        val ciphertextWrapper = cryptographyManager.getInitializedCipherForEncryption("biometric_ark_encryption_key")

        activity?.let { mActivity ->
            val appCompatActivity = mActivity as AppCompatActivity
            val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
                appCompatActivity,
                ::disableBiometricChb,::encryptAndStorePassword)
            val promptInfo = BiometricPromptUtils.createPromptInfo(appCompatActivity)
            biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(ciphertextWrapper)
            )
        }
    }

    /**
     * Uses the cipher the biometric check unlocked to encrypt the saved password, then persists
     * the result in the "biometric_prefs" file under "ciphertext_wrapper". With no cipher in the
     * result, nothing is stored but the preference stays true.
     */
    private fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled", true)
        authResult.cryptoObject?.cipher?.apply {
            val password = ATraderApp.prefs.pull("password","")
            val encryptedServerResponse = cryptographyManager.encryptData(password, this)
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(encryptedServerResponse, ATraderApp.appContext, "biometric_prefs", Context.MODE_PRIVATE, "ciphertext_wrapper")
        }
    }

    /**
     * Unchecking the box also fires its change listener, which saves false again; with isChecked
     * false that listener does not prompt.
     */
    private fun disableBiometricChb(errorString: String) {
        binding.chbBiometric.isChecked = false
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }

    /**
     * The first step of a two-step walkthrough: when it finishes, showIntroBtn2fa runs. Both steps
     * check the same seen flag, so once it is set neither step shows.
     */
    private fun showIntro(){
        val btns = ATraderApp.mainActivity.setIntroTargetsView(
            binding.spLanguage,
            ATraderApp.appContext.getString(R.string.language_intro_Tittle),
            ATraderApp.appContext.getString(R.string.language_intro_Description)
        )!!
        val review2FactorIntroSeen = ATraderApp.prefs.pull("ENABLE_2F_INTRO_SEEN", false)
        if (!review2FactorIntroSeen) {
            ATraderApp.mainActivity.showIntroScreens(btns, ::showIntroBtn2fa)
        }
    }

    /**
     * The second step spotlights the two-factor button and calls introScreenClicked when done.
     */
    private fun showIntroBtn2fa(){
        val btns = ATraderApp.mainActivity.setIntroTargetsView(
            binding.btn2fa,
            ATraderApp.appContext.getString(R.string.enable_2fa_intro_Tittle),
            ATraderApp.appContext.getString(R.string.enable_2fa_intro_Description)
        )!!
        val review2FactorIntroSeen = ATraderApp.prefs.pull("ENABLE_2F_INTRO_SEEN", false)
        if (!review2FactorIntroSeen) {
            ATraderApp.mainActivity.showIntroScreens(btns, ::introScreenClicked)
        }
    }

    /**
     * This is the only place the seen flag becomes true, so the walkthrough repeats on each visit
     * until this second step completes.
     */
    private fun introScreenClicked(){
        ATraderApp.prefs.push("ENABLE_2F_INTRO_SEEN",true)
    }

}
