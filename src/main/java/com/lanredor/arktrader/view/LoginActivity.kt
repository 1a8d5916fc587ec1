/*
 * Runs the login screen. It picks a server, fills the username and password from saved accounts,
 * signs in through LoginViewModel, and can also sign in with biometrics by decrypting a stored
 * password. onCreate builds the binding, view model, dropdown adapter and LiveData observers. Each
 * onResume reapplies server-dependent visibility, biometric options and saved preferences. A login
 * attempt shows a progress HUD and makes the window untouchable; the success or error observer
 * later clears that flag, then opens MainActivity or shows an error, a 2FA dialog or an email
 * verification dialog. State is shared through ServersRepository.currentServer,
 * UserRepository.isLoggedOut and the app preferences.
 */
package com.lanredor.arktrader.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.RegisterActivity
import com.lanredor.arktrader.RegisterRealActivity
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.ActivityLoginBinding
import com.lanredor.arktrader.databinding.Dialog2faAuthBinding
import com.lanredor.arktrader.databinding.DialogVerificationBinding
import com.lanredor.arktrader.utils.BiometricPromptUtils
import com.lanredor.arktrader.utils.CryptographyManager
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.adapter.UsernameDropDownAdapter
import com.lanredor.arktrader.view.viewmodel.LoginViewModel
import java.util.Observable
import java.util.concurrent.Executor
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Screen reachable from the splash and after logout; it only hands credentials to LoginViewModel
 * and reacts to the LiveData results.
 */
class LoginActivity : BaseActivity() {
    private lateinit var loginBinding: ActivityLoginBinding
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var userNamesAdapter: UsernameDropDownAdapter

    /**
     * Loaded from the "username" preference by readDataFromPref on each resume.
     */
    private var mUsername: String = ""
    private var mPassword: String = ""
    /**
     * Mirrors the remember-me checkbox; it is written back to the "autoLogin" preference when
     * toggled and again after a successful login.
     */
    private var mAutoLogin = false

    /**
     * Entries shown by the username dropdown; it is replaced in onCreate by
     * UnPwRepository.accountNameServerList and matched against the typed username in
     * afterTextChanged.
     */
    var savedAccountNameList = arrayListOf<String>()
    private val cryptographyManager = CryptographyManager()
    /**
     * Rebuilt on every showBiometricPromptForDecryption call, so only the latest prompt is kept.
     */
    private var biometricPrompt: BiometricPrompt? = null

    private lateinit var executor: Executor
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    /**
     * Re-read from the "biometric_prefs" shared preferences on every access, so it reflects the
     * latest stored ciphertext; when nothing is stored it is null and the biometric paths do
     * nothing.
     */
    private val ciphertextWrapper
        @RequiresApi(Build.VERSION_CODES.M)
        get() = cryptographyManager.getCiphertextWrapperFromSharedPrefs(
            applicationContext,
            "biometric_prefs",
            Context.MODE_PRIVATE, "ciphertext_wrapper",
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so whatever modes it applies are in place before the base
        // activity sets itself up.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        loginBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(loginBinding.root)

        // Marks the Redis client as not running while the user is on the login screen.
        AppManager.getInstance().isJedisRunning = false
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // The adapter below receives this same list, so both refer to whatever object the
        // repository returned at creation time.
        savedAccountNameList = UnPwRepository.accountNameServerList

        // The first callback handles picking a row and fills the fields; the second handles the
        // delete action and removes the stored account at that position.
        userNamesAdapter =
            UsernameDropDownAdapter(
                this,
                savedAccountNameList,
                { name, position ->
                    setAccountDetails(name, position)
                },
                { name, position ->
                    deleteUserFromDb(name, position)
                },
            )
        initObservers()
        showIntro()
    }

    private fun showIntro() {
        // The intro appears until "SERVER_INTRO" becomes true, which happens only in
        // introScreenClicked.
        val isFirst = ATraderApp.prefs.pull("SERVER_INTRO", false)
        if (!isFirst) {
            val targetView = loginBinding.textServer
            val tittle =
                ATraderApp.appContext.getString(R.string.select_server_intro_Tittle)
            val desc =
                ATraderApp.appContext.getString(R.string.select_server_intro_Description)
            val intro = setIntroTargetsView(targetView, tittle, desc)
            // Throws if setIntroTargetsView returns null; the click callback records that the
            // intro was seen.
            showIntroScreens(intro!!, ::introScreenClicked)
        }
    }

    fun introScreenClicked() {
        ATraderApp.prefs.push("SERVER_INTRO", true)
    }

    override fun onResume() {
        super.onResume()
        // Registered here and removed in onPause, so server-list updates refresh the server button
        // only while the screen is in the foreground.
        NotificationService
            .getInstance()
            .addObserver("com.lanredor.arktrader.GetServers", getServersObserver)
        // Each resume reloads the base URL from the last selected server stored in preferences,
        // with an empty default.
        AppManager.getInstance().baseUrl =
            ATraderApp.prefs.pull("SELECTED_SERVER_URL", "")
        hideKeyboardFrom(ATraderApp.appContext, loginBinding.etUsername)
        val biometricManager = BiometricManager.from(applicationContext)
        val canAuthenticate = biometricManager.canAuthenticate()

        // The biometric link is shown only when the device can authenticate, this is not the first
        // run, and the user has turned biometrics on; any other case hides it.
        if (canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS) {
            if (ATraderApp.prefs.pull("isFirstRun", true)) {
                loginBinding.tvUseBiometrics.visibility = View.GONE
            } else {
                if (ATraderApp.prefs.pull("isBiometricEnabled", false)) {
                    loginBinding.tvUseBiometrics.visibility = View.VISIBLE
                    loginBinding.tvUseBiometrics.paintFlags = loginBinding.tvUseBiometrics.paintFlags or
                        Paint.UNDERLINE_TEXT_FLAG
                    loginBinding.tvUseBiometrics.setOnClickListener {
                        // The click starts a prompt only when a ciphertext is stored.
                        ciphertextWrapper?.let {
                            showBiometricPromptForDecryption()
                        }
                    }
                    // After a logout the biometric prompt opens by itself, without waiting for a
                    // tap on the link.
                    if (UserRepository.isLoggedOut) {
                        showBiometricPromptForDecryption()
                    }
                } else {
                    loginBinding.tvUseBiometrics.visibility = View.GONE
                }
            }
        } else {
            loginBinding.tvUseBiometrics.visibility = View.GONE
        }

        // Must run before setUpViews, because setUpViews sets the remember checkbox from
        // mAutoLogin.
        readDataFromPref()
        setUpViews()
        // When no current server company name is known, the displayed name falls back to the
        // "selectedServerName" preference; either way the button is refreshed.
        if (!ServersRepository.currentServer.companyName.equals("", true)) {
            setServerBtn()
        } else {
            AppManager.getInstance()
                .currentServerName =
                ATraderApp
                    .prefs
                    .pull("selectedServerName", "")
            setServerBtn()
        }
        // The real-account button exists only when the server has a real-account URL.
        if (ServersRepository.currentServer.realAccountURL.isNotEmpty()) {
            loginBinding.btnReal.visibility = View.VISIBLE
        } else {
            loginBinding.btnReal.visibility = View.GONE
        }
        // A demoParentUserID of "-1" (case-insensitive compare) means demo registration is not
        // offered, so the register button is hidden.
        if (ServersRepository
                .currentServer.demoParentUserID
                .equals("-1", true)
        ) {
            loginBinding.registerBtn.visibility = View.GONE
        } else {
            loginBinding.registerBtn.visibility = View.VISIBLE
        }
        // The "or" separator is hidden only when neither register nor real-account is available;
        // for example, parent ID "-1" with an empty URL hides it.
        if (ServersRepository
                .currentServer.demoParentUserID
                .equals("-1", true) &&
            ServersRepository
                .currentServer.realAccountURL.isEmpty()
        ) {
            loginBinding.tvOr.visibility = View.GONE
        } else {
            loginBinding.tvOr.visibility = View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        NotificationService
            .getInstance()
            .removeObserver("com.lanredor.arktrader.GetServers", getServersObserver)
    }

    /**
     * Refreshes the server label and points the Redis client at the current server; it also serves
     * as the server-list observer's callback.
     */
    private fun setServerBtn() {
        val serverName = AppManager.getInstance().currentServerName
        loginBinding.textServer.setText("Server: $serverName")
        JedisClient.setRedisUrl(ServersRepository.currentServer)
    }

    private fun setUpViews() {
        val companyName = ATraderApp.appContext.getString(R.string.COMPANY_NAME)
        // A non-empty COMPANY_NAME resource marks the app as dedicated; this method never sets the
        // flag back to false.
        if (companyName.isNotEmpty()) ATraderApp.isDedicatedApp = true

        // Dedicated builds hide server selection entirely.
        if (ATraderApp.isDedicatedApp) loginBinding.serverLayout.visibility = View.GONE

        loginBinding.textServer.setOnClickListener {
            val intent = Intent(
                this@LoginActivity,
                ServerListActivity::class.java,
            )
            // The server list opens in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        loginBinding.btnLogin.setOnClickListener {
            onClickLogin()
        }
        loginBinding.tvForgetPassword.setOnClickListener {
            startActivity(
                Intent(
                    this@LoginActivity,
                    ResetPasswordActivity::class.java,
                ),
            )
        }
        loginBinding.btnReal.setOnClickListener {
            onClickReal()
        }
        if (ServersRepository.currentServer.realAccountURL.isNotEmpty()) {
            loginBinding.btnReal.visibility = View.VISIBLE
        } else {
            loginBinding.btnReal.visibility = View.GONE
        }
        if (ServersRepository
                .currentServer.demoParentUserID
                .equals("-1", true)
        ) {
            loginBinding.registerBtn.visibility = View.GONE
        } else {
            loginBinding.registerBtn.visibility = View.VISIBLE
        }
        if (ServersRepository
                .currentServer.demoParentUserID
                .equals("-1", true) &&
            ServersRepository
                .currentServer.realAccountURL.isEmpty()
        ) {
            loginBinding.tvOr.visibility = View.GONE
        } else loginBinding.tvOr.visibility = View.VISIBLE

        loginBinding.registerBtn.setOnClickListener {
            val intent =
                Intent(
                    this@LoginActivity,
                    RegisterActivity::class.java,
                )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Passes the server's demo parent ID so the register screen can attach the new demo
            // account to it.
            intent.putExtra("ParentID", ServersRepository.currentServer.demoParentUserID)
            startActivity(intent)
        }

        // Set before the listener below is attached, so restoring the saved state does not write
        // the preference again.
        loginBinding.chbRemember.isChecked = mAutoLogin
        loginBinding.chbRemember.setOnCheckedChangeListener { _, isChecked: Boolean ->
            mAutoLogin = isChecked
            ATraderApp.prefs.push("autoLogin", mAutoLogin)
        }

        // Enter on the password field submits the form. Only the ACTION_DOWN event triggers it, so
        // one key press submits once.
        loginBinding.etPassword.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                loginBinding.etPassword.clearFocus()
                loginBinding.etPassword.isCursorVisible = false
                // The keyboard is hidden from whichever view has focus before the login starts.
                currentFocus?.let { view ->
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                }
                onClickLogin()
                // Consuming the key prevents the default Enter handling.
                return@setOnKeyListener true
            }
            false
        }
        setupUnPwFields()

        // The username is prefilled when either remember-me or biometrics is enabled.
        if (ATraderApp.prefs.pull(
                "autoLogin",
                false,
            ) || ATraderApp.prefs.pull("isBiometricEnabled", false)
        ) {
            loginBinding.etUsername.setText(ATraderApp.prefs.pull("username", ""))
        }

        // The stored password is prefilled only for remember-me without biometrics; with
        // biometrics, the password comes from decryption instead.
        if (ATraderApp.prefs.pull(
                "autoLogin",
                false,
            ) && !ATraderApp.prefs.pull("isBiometricEnabled", false)
        ) {
            loginBinding.etPassword.setText(ATraderApp.prefs.pull("password", ""))
            // Opened by the splash's auto-login: the saved account logs in without a tap
            if (intent.getBooleanExtra("autoLogin", false)) {
                // setUpViews runs on every resume, so the extra is removed to keep this automatic
                // login from firing again.
                intent.removeExtra("autoLogin")
                onClickLogin()
            }
        }
    }

    private fun setupUnPwFields() {
        // Each edit to the username clears the password. If the whole new text equals a saved
        // entry, that account's password and server are filled back in.
        loginBinding.etUsername.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Clearing here means a password never stays attached to a different username.
                    loginBinding.etPassword.text?.clear()
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Only an exact match with a list entry triggers a refill; a partial prefix
                    // leaves the password empty.
                    if (savedAccountNameList.contains(editable.toString())) {
                        val accountDetails =
                            UnPwRepository.getAccountDetails(editable.toString())
                        accountDetails?.let {
                            loginBinding.etPassword.setText(it.password)
                            loginBinding.textServer.setText(it.server)
                        }
                    }
                }
            },
        )
        loginBinding.etUsername.setAdapter(userNamesAdapter)
        // A tap near the trailing edge of the field opens the saved-account dropdown. That edge is
        // the left side when the language is "ar" and the right side otherwise.
        loginBinding.etUsername.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val isRTL =
                    AppManager.getInstance().currentLanguage()?.equals("ar", true)
                if (isRTL == true) {
                    // Compares the raw screen X with a fifth of the field width; for a 500 px
                    // field, taps below 100 are in the zone.
                    if (event.rawX < v.width / 5) {
                        // With no saved accounts the tap is still consumed, but no dropdown is
                        // shown.
                        if (UnPwRepository.accountNameList.size > 0) {
                            if (loginBinding.etUsername.text.isNotEmpty()) {
                                // An empty filter shows every saved account, not just the ones
                                // matching the current text.
                                userNamesAdapter.filter.filter("")
                            }
                            loginBinding.etUsername.showDropDown()
                        }
                        return@setOnTouchListener true
                    }
                } else if (event.rawX >= v.width * 5 / 6) {
                    if (UnPwRepository.accountNameList.size > 0) {
                        if (loginBinding.etUsername.text.isNotEmpty()) {
                            userNamesAdapter.filter.filter("")
                        }
                        loginBinding.etUsername.showDropDown()
                    }
                    // Non-RTL zone is rawX ≥ width*5/6 using integer math; for a 500 px field that
                    // is 2500/6 = 416.
                    return@setOnTouchListener true
                }
            }
            false
        }
        // Starts the repository's change listener, which drives the usernamePwLiveData observer
        // registered in initObservers.
        UnPwRepository.setUsernamePwChangeListener()
    }

    /**
     * Dropdown selection handler: position indexes UnPwRepository.unPwRealmList, which must stay
     * aligned with the adapter rows.
     */
    fun setAccountDetails(
        userName: String,
        position: Int,
    ) {
        val id = UnPwRepository.unPwRealmList[position].id
        // The username is set before the password because setting it fires the TextWatcher, which
        // clears the password; the password is filled in afterwards.
        loginBinding.etUsername.setText(UnPwRepository.unPwRealmList[position].name)
        val accountDetails = UnPwRepository.getAccountDetailsFromID(id)
        accountDetails?.let {
            loginBinding.etPassword.setText(it.password)
            loginBinding.textServer.setText(it.server)
            val serverDetails =
                ServersRepository.getInstance().getServerByName(
                    it.server,
                )
            // Selecting an account also switches the current server to the one saved with that
            // account.
            ServersRepository
                .getInstance()
                .currentServer = serverDetails
        }

        loginBinding.etUsername.dismissDropDown()
    }

    /**
     * Removes the saved account at the given position on an IO coroutine; the list refresh arrives
     * through usernamePwLiveData.
     */
    fun deleteUserFromDb(
        userName: String,
        position: Int,
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val result =
                async {
                    // The id is looked up inside the IO coroutine, so the list must still contain
                    // the position when the coroutine runs.
                    val id = UnPwRepository.unPwRealmList[position].id
                    UnPwRepository.deleteUserFromDb(id)
                }
            result.await()
        }
    }

    /**
     * Observer callback for the GetServers notification; both arguments are ignored and only the
     * server label is refreshed.
     */
    private val getServersObserver =
        java.util.Observer { observable: Observable?, obj: Any? ->
            setServerBtn()
        }

    private fun initObservers() {
        // Opens MainActivity only on a true result while the user is not marked logged out. It
        // also unblocks touches and saves the remember-me choice only on success.
        loginViewModel.loginResponseLiveData.observe(this) { bResponse ->
            if (bResponse && !UserRepository.isLoggedOut) {
                openActivityWithFinish(MainActivity::class.java, false)
                hideProgressHUD()
                // Undoes the FLAG_NOT_TOUCHABLE set by onClickLogin or the 2FA dialog.
                this@LoginActivity.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                )
                ATraderApp.prefs.push(
                    "autoLogin",
                    mAutoLogin,
                )
            }
        }
        // An empty error string is ignored. Otherwise touches are unblocked and the error decides
        // between the 2FA dialog and an alert.
        loginViewModel.errorLoginResponseLiveData.observe(this) { errorBody ->
            if (errorBody.isNotEmpty()) {
                hideProgressHUD()
                this@LoginActivity.window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                )
                // The server asking for an OTP leads to the 2FA dialog, not an error alert.
                if (errorBody.contains("Required OTP verification", true)) {
                    this.show2faAuthDialog()
                } else {
                    var errMsg = errorBody
                    // Wrong credentials or a wrong OTP keep the auto-login setting; any other
                    // error turns auto-login off so the next launch does not retry by itself.
                    if (errorBody.contains("Invalid OTP", false) ||
                        errorBody.contains(
                            "Invalid username or password",
                            false,
                        )
                    ) {
                    } else {
                        ATraderApp.prefs.push(
                            "autoLogin",
                            false,
                        )
                    }
                    // Each check tests the current errMsg, so once one match replaces it with
                    // localized text, later checks run against that text instead.
                    if (errMsg.contains("failed to connect to", true)) {
                        errMsg = ATraderApp.appContext.getString(R.string.failed_connect_server)
                    }
                    if (errMsg.contains("unexpected end of stream", true)) {
                        errMsg = ATraderApp.appContext.getString(R.string.bad_connection)
                    }

                    if (errMsg.contains("unable to resolve", true)) {
                        errMsg = ATraderApp.appContext.getString(R.string.bad_connection)
                    }

                    // An error marks the user logged out and unsubscribes the Redis client, so a
                    // later success only navigates if isLoggedOut is reset elsewhere.
                    UserRepository.isLoggedOut = true
                    JedisClient.unSubscribe()
                    // The alert title is the selected server name, or the generic login error
                    // title when no server name is stored.
                    AlertDialog
                        .Builder(this)
                        .setTitle(
                            ATraderApp
                                .prefs
                                .pull("selectedServerName", this.resources.getString(R.string.login_error_title)),
                        ).setMessage(errMsg)
                        .setPositiveButton(android.R.string.yes) { dialog: DialogInterface?, which: Int ->
                            if (errorBody.equals("Email not verified", true)
                            ) {
                                // Only an error body equal to "Email not verified" (any case)
                                // leads to the verification dialog after OK.
                                showVerifyDialog()
                            }
                        }.show()
                }
            }
        }
        // Runs whenever saved accounts change: it refreshes the dropdown, then clears both fields
        // if the typed user no longer exists for the current server.
        UnPwRepository.usernamePwLiveData.observe(this) { listUnPw ->
            userNamesAdapter.updateView(UnPwRepository.accountNameServerList)
            val userName = loginBinding.etUsername.text.toString()
            var serverName =
                ServersRepository
                    .currentServer.companyName
            if (serverName.isEmpty()) {
                serverName =
                    ATraderApp
                        .prefs
                        .pull("selectedServerName", "")
            }
            // Entries use the form "user @ server", for example "user1 @ ServerA". A deleted
            // account no longer matches, so its credentials are cleared.
            if (!UnPwRepository.accountNameServerList.contains("$userName @ $serverName")) {
                loginBinding.etUsername.text?.clear()
                loginBinding.etPassword.text?.clear()
            }
        }
    }

    /**
     * Verification dialog: Resend asks for a new token for the email, and Verify submits the email
     * with the token.
     */
    private fun showVerifyDialog() {
        val viewGroup: ViewGroup? = this.findViewById(android.R.id.content)
        val dialogBinding: DialogVerificationBinding =
            DialogVerificationBinding.inflate(
                layoutInflater,
            )
        val builder =
            AlertDialog.Builder(this)
        builder.setView(dialogBinding.root)
        val alertDialog: AlertDialog = builder.create()
        // Resend needs only the email; an empty email shows an error and sends nothing.
        dialogBinding.btnResend.setOnClickListener {
            if (dialogBinding.etEmail.text.toString().isEmpty()) {
                val error: String = this.getString(R.string.error_req_Email)
                showErrorDialog(error)
                return@setOnClickListener
            }
            showProgressHUD()
            UserRepository.resendToken(
                dialogBinding.etEmail.text.toString(),
                object : RequestCallBack {
                    override fun onSuccess(response: String) {
                        hideProgressHUD()
                    }

                    override fun onFailure(error: Throwable) {
                        hideProgressHUD()
                        AppManager.getInstance().showError(error, null)
                    }
                },
            )
        }
        // Verify needs both email and token, and the email is checked first.
        dialogBinding.btnVerify.setOnClickListener {
            if (dialogBinding.etEmail.text.toString().isEmpty()) {
                val error: String = this.getString(R.string.error_req_Email)
                showErrorDialog(error)
                return@setOnClickListener
            }
            if (dialogBinding.etToken.text.toString().isEmpty()) {
                val error: String = this.getString(R.string.error_req_Token)
                showErrorDialog(error)
                return@setOnClickListener
            }
            showProgressHUD()
            UserRepository.verifyEmail(
                dialogBinding.etEmail.text.toString(),
                dialogBinding.etToken.text.toString(),
                object : RequestCallBack {
                    override fun onSuccess(response: String) {
                        hideProgressHUD()
                        // An empty success response means verification passed and the dialog
                        // closes; any other text is shown as a message and the dialog stays open.
                        if (response.isEmpty()) {
                            alertDialog.dismiss()
                        } else {
                            var msg = response
                            if (response.contains("failed to connect to", true)
                            ) {
                                msg =
                                    ATraderApp.appContext.getString(R.string.failed_connect_server)
                            }
                            AlertDialog
                                .Builder(this@LoginActivity)
                                .setTitle(AppManager.getInstance().currentServerName)
                                .setMessage(msg)
                                .setPositiveButton(android.R.string.ok) { dlg: DialogInterface, _ ->
                                    dlg.cancel()
                                }.show()
                        }
                    }

                    override fun onFailure(error: Throwable) {
                        hideProgressHUD()
                        AppManager.getInstance().showError(error, null)
                    }
                },
            )
        }
        alertDialog.show()
    }

    /**
     * Checks the inputs, then starts the login. The result arrives through the LiveData observers
     * in initObservers.
     */
    fun onClickLogin() {
        val userName = loginBinding.etUsername.text.toString()
        val password = loginBinding.etPassword.text.toString()

        when {
            // Username is checked first, so if both fields are empty only the username warning
            // appears.
            userName.isEmpty() -> {
                Toast.makeText(
                    ATraderApp.appContext,
                    this.getString(R.string.empty_username_warning),
                    Toast.LENGTH_SHORT,
                ).show()
                return
            }
            password.isEmpty() -> {
                Toast.makeText(
                    ATraderApp.appContext,
                    this.getString(R.string.empty_password_warning),
                    Toast.LENGTH_SHORT,
                ).show()
                return
            }
        }
        showProgressHUD()
        // Blocks all touches so a second login cannot start while one is in progress. The success
        // and error observers clear this flag.
        this@LoginActivity.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        )
        hideKeyboardFrom(ATraderApp.appContext, loginBinding.etUsername)
        hideKeyboardFrom(ATraderApp.appContext, loginBinding.etPassword)
        // The view model receives the raw field text; any trimming happens after this call, if at
        // all.
        loginViewModel.handleLoginClick(userName, password)
    }

    fun onClickReal() {
        startActivity(
            Intent(this@LoginActivity, RegisterRealActivity::class.java),
        )
    }

    /**
     * Loads the saved username, password and auto-login choice into the fields above; called on
     * every resume before setUpViews.
     */
    fun readDataFromPref() {
        mUsername = ATraderApp.prefs.pull("username", "")
        mPassword = ATraderApp.prefs.pull("password", "")
        mAutoLogin = ATraderApp.prefs.pull("autoLogin", false)
    }

    /**
     * OTP dialog: Verify repeats the login with the current username and password plus the entered
     * code, and the result arrives through the same login observers.
     */
    private fun show2faAuthDialog() {
        val viewGroup: ViewGroup? = this.findViewById(android.R.id.content)
        val dialogBinding: Dialog2faAuthBinding =
            Dialog2faAuthBinding.inflate(
                layoutInflater,
            )
        val builder =
            AlertDialog.Builder(this)
        builder.setView(dialogBinding.root)
        val alertDialog: AlertDialog = builder.create()
        // An empty code shows an error and makes no request.
        dialogBinding.btnVerify.setOnClickListener {
            if (dialogBinding.etCode.text.toString().isEmpty()) {
                val error: String = this.getString(R.string.enter_empty_code)
                showErrorDialog(error)
                return@setOnClickListener
            }
            showProgressHUD()
            this@LoginActivity.window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            )
            hideKeyboardFrom(
                ATraderApp.appContext,
                loginBinding.etUsername,
            )
            hideKeyboardFrom(
                ATraderApp.appContext,
                loginBinding.etPassword,
            )
            val userName = loginBinding.etUsername.text.toString()
            val password = loginBinding.etPassword.text.toString()
            val code = dialogBinding.etCode.text.toString()
            // The dialog is not dismissed here; touches are blocked until a login observer clears
            // the flag.
            loginViewModel.loginOTP(userName, password, code)
        }
        alertDialog.show()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun showBiometricPromptForDecryption() {
        // Does nothing when no ciphertext is stored. Otherwise the cipher is set up with the
        // stored IV, so only a successful biometric check unlocks it.
        ciphertextWrapper?.let { textWrapper ->
            val secretKeyName = "biometric_ark_encryption_key"
            val cipher: Cipher =
                cryptographyManager.getInitializedCipherForDecryption(
                    secretKeyName,
                    textWrapper.initializationVector,
                )
            // Failure goes to authFailed; success goes to decryptAndStorePassword with the
            // unlocked cipher.
            biometricPrompt =
                BiometricPromptUtils.createBiometricPrompt(
                    this,
                    ::authFailed,
                    ::decryptAndStorePassword,
                )
            val promptInfo = BiometricPromptUtils.createPromptInfo(this)
            // Passing the cipher in a CryptoObject ties decryption to the biometric result.
            biometricPrompt?.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        }
    }

    /**
     * Shows the error text passed back by the biometric prompt.
     */
    fun authFailed(errorString: String) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
    }

    /**
     * Decrypts the stored ciphertext with the cipher from the result, saves the plaintext as the
     * "password" preference, then logs in with the saved username.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun decryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ciphertextWrapper?.let { textWrapper ->
            authResult.cryptoObject?.cipher?.let {
                // Runs only if both the stored wrapper and the result's cipher are present;
                // otherwise nothing happens.
                val plaintext =
                    cryptographyManager.decryptData(textWrapper.ciphertext, it)
                ATraderApp.prefs.push("password", plaintext)
                val userName = ATraderApp.prefs.pull("username", "")
                // Login needs both a saved username and a non-empty decrypted password; otherwise
                // a storage error toast appears.
                if (userName.isNotEmpty() && plaintext.isNotEmpty()) {
                    showProgressHUD()
                    loginViewModel.handleLoginClick(userName, plaintext)
                } else {
                    Toast.makeText(
                        this,
                        getString(R.string.password_store_error),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }

    /**
     * Returns true only for BIOMETRIC_SUCCESS; the three named error codes, and any other code,
     * return false.
     */
    private fun isBioMetricSupported(): Boolean {
        val biometricManager = BiometricManager.from(this)
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                Log.e("Biometric Status", "App can authenticate using biometrics.")
                return true
            }

            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                Log.e("Biometric Status", "No biometric features available on this device.")
                return false
            }

            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                Log.e("Biometric Status", "Biometric features are currently unavailable.")
                return false
            }

            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                Log.e("Biometric Status", "The user hasn't associated any biometric credentials with their account.")
                return false
            }
        }
        return false
    }

    /**
     * Sets up a prompt on the main executor whose success callback logs in with the username and
     * password stored in preferences, without any cipher.
     */
    private fun initBiometricPrompt() {
        executor = ContextCompat.getMainExecutor(this)

        val callback =
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence,
                ) {
                    super.onAuthenticationError(errorCode, errString)
                    Toast.makeText(
                        applicationContext,
                        "Authentication error: $errString",
                        Toast.LENGTH_SHORT,
                    ).show()
                }

                // On success it reads the saved credentials and sends them to the view model, like
                // a manual login but without blocking touches.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    Toast.makeText(
                        applicationContext,
                        "Authentication succeeded!",
                        Toast.LENGTH_SHORT,
                    ).show()
                    val userName = ATraderApp.prefs.pull("username", "")
                    val password =
                        ATraderApp
                            .prefs
                            .pull(
                                "password",
                                "",
                            )
                    loginViewModel.handleLoginClick(userName, password)
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Toast.makeText(
                        applicationContext,
                        "Authentication failed",
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }

        // Assigns the same field that showBiometricPromptForDecryption later replaces.
        biometricPrompt = BiometricPrompt(this, executor, callback)

        val appName = ATraderApp.appContext.getString(R.string.app_name)

        // No confirmation is required after a passive biometric match, and the negative button
        // offers the app password instead.
        promptInfo =
            BiometricPrompt.PromptInfo
                .Builder()
                .setTitle(getString(R.string.prompt_info_title, appName))
                .setSubtitle(getString(R.string.prompt_info_subtitle))
                .setConfirmationRequired(false)
                .setNegativeButtonText(getString(R.string.prompt_info_use_app_password))
                .build()
    }
}
