/*
 * Runs the user-session requests against the trading server and keeps the results as one shared
 * singleton: login, two-factor steps, account loading, logout, account deletion, sign-up, email
 * checks, password reset and a periodic heartbeat. A successful login or OTP check goes through
 * onSuccessLogin, then getUsers, which fills accounts and mUserList, loads symbols, fetches the
 * device token and starts the heartbeat loop. Several requests report through the shared mCallback
 * field, so a later call that sets it redirects replies still in flight from an earlier one.
 * isLoggedOut is cleared on login and set again on logout, and the heartbeat job is started by
 * getUsers and cancelled on a successful logout.
 */
package com.lanredor.arktrader.data.repository

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.ResetPasswordResponse
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.model.response.BaseArrayResponse
import com.lanredor.arktrader.data.model.response.BaseResponse
import com.lanredor.arktrader.data.model.response.GetUserResponse
import com.lanredor.arktrader.data.model.response.LoginResponse
import com.lanredor.arktrader.data.model.response.TwoFactorAuthResponse
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.utils.SoundManager
import com.google.gson.JsonParser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Declared as an object, so accounts, the LiveData holders, mCallback and the heartbeat job are
 * one copy shared by every screen that uses it.
 */
object UserRepository {

    /**
     * Set by login, deleteMyUser, logout, getVerifyUser and getResetPassword and then read by
     * getUsers, so whoever set it last receives the account-loading results; as a lateinit,
     * reading it before any of those calls throws UninitializedPropertyAccessException.
     */
    private lateinit var mCallback: RequestCallBack

    /**
     * Filled only in onSuccessLogin; login returns this same instance, so the caller observes it
     * rather than getting a fresh holder per attempt.
     */
    var loginResponse = MutableLiveData<LoginResponse>()
    var update2faResponse = MutableLiveData<TwoFactorAuthResponse>()
    /**
     * Starts with an empty list so observers get a non-null value before the first getUsers reply;
     * setAccounts replaces it with the accounts list itself.
     */
    var mUserList: MutableLiveData<List<User>> = MutableLiveData<List<User>>().apply {
        value = emptyList()
    }

    /**
     * Each field holds the most recent call of its kind and is overwritten by the next request.
     */
    private lateinit var mLoginCall: Call<LoginResponse>
    private lateinit var mGetUsersCall: Call<GetUserResponse>
    private lateinit var mheartBeatCall: Call<BaseArrayResponse>
    private lateinit var mDeleteUserCall: Call<BaseResponse>

    private lateinit var mResetPasswordCall: Call<ResetPasswordResponse>

    val accounts: ArrayList<User> = arrayListOf()
    /**
     * Renamed on the JVM because a plain getAccounts() would clash with the getter the accounts
     * property already generates; Kotlin callers still write getAccounts().
     */
    @JvmName("accountsCompat") fun getAccounts(): ArrayList<User> = accounts

    fun login(
        userName: String, password: String, callback: RequestCallBack
    ): MutableLiveData<LoginResponse> {

        mCallback = callback
        // Builds a device tag of the form "Android v<versionName>@<androidId>" that the server
        // receives with the credentials.
        val deviceInfo = "Android v${ATraderApp.versionName}@${AppConfig.androidId}"

        // Falls back to the saved "selectedServerName" preference when the current server has no
        // company name, e.g. after a restart before a server was picked again.
        var server = ServersRepository.currentServer.companyName
        if (server.isEmpty()) {
            server = ATraderApp.prefs.pull("selectedServerName", "")
        }

        mLoginCall = RetrofitClient.apiInterface
            .login(DataModel.LoginInRequestModel(userName, password, server, deviceInfo))

        mLoginCall.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val statusCode = response.code()
                when (statusCode) {
                    200, 201 -> {
                        // Stored as "name @ server", e.g. "trader1 @ ServerA", before
                        // onSuccessLogin runs.
                        UnPwRepository.setLoggedInUserName("$userName @ $server")
                        onSuccessLogin(response)
                    }
                    else -> {
                        var errorMsg = ATraderApp.appContext.getString(R.string.request_error_msg)
                        // A missing error body becomes "", which skips nothing here and simply
                        // fails to parse below.
                        val errorString = response.errorBody()?.string() ?: ""
                        // HTML error pages are not parsed; any body that is not a JSON object with
                        // a string "message" leaves the generic request_error_msg text.
                        if (!errorString.contains("html")) {
                            try {
                                val errorBody = JsonParser().parse(errorString).asJsonObject
                                errorMsg = errorBody["message"].asString
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                        mCallback.onFailure(Throwable(errorMsg))
                    }

                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })

        return loginResponse
    }

    /**
     * Matches id case-insensitively and returns the first hit's accountId; gives null when
     * accounts is empty or no id matches.
     */
    fun getUserAccountID(userID: String): String? {
        val account = accounts.firstOrNull { it.id.equals(userID, ignoreCase = true) }
        return account?.accountId
    }

    /**
     * Requires a non-null response body, since the !! below throws otherwise; the flag is cleared
     * before getUsers so the session counts as active while accounts load.
     */
    fun onSuccessLogin(response: Response<LoginResponse>) {

        loginResponse.value = response.body()

        AppManager.instance.setLoginData(loginResponse.value!!)

        isLoggedOut = false

        getUsers()

        // Assumes SoundManager has an instance and the current activity is a Context; the cast and
        // !! throw if either is absent.
        SoundManager.instance!!
            .playSound(ATraderApp.currentActivity() as Context, "login")

        NotificationService.instance.postNotification(
            "com.lanredor.arktrader.LoginSuccess", message = ""
        )

    }

    /**
     * Uses mCallback rather than a parameter, so it must run after a call that set it, which
     * onSuccessLogin does after login.
     */
    fun getUsers() {

        mGetUsersCall = RetrofitClient.apiInterface.getUsers()

        mGetUsersCall.enqueue(object : Callback<GetUserResponse> {
            override fun onResponse(
                call: Call<GetUserResponse>, response: Response<GetUserResponse>
            ) {
                val statusCode = response.code()

                when (statusCode) {
                    200, 201 -> {

                        // When data is null, accounts keeps whatever it held before, and the empty
                        // check below runs on that content.
                        if (response.body()?.data != null) {
                            setAccounts(response.body()?.data!!)
                            // Passes the just-filtered list, so the selected user is chosen from
                            // the accounts that survived setAccounts.
                            AppManager.instance.setSelectedUserId(accounts)
                        }

                        // With no accounts the flow stops here with no_clients_error, so symbols,
                        // the device token and the heartbeat are not started.
                        if (accounts.isEmpty()) {
                            val errorMsg =
                                ATraderApp.appContext.getString(R.string.no_clients_error)
                            mCallback.onFailure(Throwable(errorMsg))
                            return
                        }

                        accountAccedingOrder()

                        // Hands the same shared callback on, so symbol-loading results reach
                        // whoever started login.
                        SymbolsRepository.getSymbols(mCallback)

                        AppManager.instance.fetchDeviceToken()

                        NotificationService.instance.postNotification(
                            "com.lanredor.arktrader.GetAccountNotifications", message = ""
                        )

                        // The Deferred is never awaited; startHeartBeat's Boolean is dropped and
                        // the account flow finishes without waiting for the first heartbeat reply.
                        GlobalScope.async {

                            startHeartBeat()
                        }

                    }
                    else -> {
                        val errorMsg = ATraderApp.appContext.getString(R.string.request_error_msg)
                        val errorString = response.errorBody()?.string()
                        // Falls back to request_error_msg when the error body is absent or has no
                        // string "message" field.
                        val message = try {
                            val errorBody = JsonParser().parse(errorString).asJsonObject
                            errorBody["message"].asString
                        } catch (e: Exception) {
                            errorMsg
                        }
                        mCallback.onFailure(Throwable(message))
                    }
                }
            }

            override fun onFailure(call: Call<GetUserResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })
    }

    /**
     * Sends only the password in the request body; on 200 or 201 it posts GetAccountNotifications
     * and then reports onSuccess() with no message.
     */
    fun deleteMyUser(password: String, callback: RequestCallBack) {

        mCallback = callback
        mDeleteUserCall = RetrofitClient.apiInterface.deleteMyUser(
            DataModel.DeleteUserModel(
                password
            )
        )

        mDeleteUserCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>, response: Response<BaseResponse>
            ) {
                val statusCode = response.code()

                when (statusCode) {
                    200, 201 -> {
                        response.body()?.data

                        NotificationService.instance.postNotification(
                            "com.lanredor.arktrader.GetAccountNotifications", message = ""
                        )

                        mCallback.onSuccess()
                    }
                    else -> {
                        val errorMsg = ATraderApp.appContext.getString(R.string.request_error_msg)
                        val errorString = response.errorBody()?.string()
                        val message = try {
                            val errorBody = JsonParser().parse(errorString).asJsonObject
                            errorBody["message"].asString
                        } catch (e: Exception) {
                            errorMsg
                        }
                        mCallback.onFailure(Throwable(message))
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                mCallback.onFailure(t)
            }
        })
    }

    /**
     * The callback is optional, so plain calls only log; codes 200, 201 and 202 count as success
     * and any other code sends the raw error body text as the failure message.
     */
    fun callHeartBeat(callback: RequestCallBack? = null) {

        mheartBeatCall = RetrofitClient.apiInterface.heartBeat()
        mheartBeatCall.enqueue(object : Callback<BaseArrayResponse> {
            override fun onResponse(
                call: Call<BaseArrayResponse>, response: Response<BaseArrayResponse>
            ) {
                when (response.code()) {
                    200, 201, 202 -> {
                        Log.d("HeartBeat", "OK")
                        callback?.onSuccess("Success")
                    }
                    else -> {
                        callback?.onFailure(Throwable(response.errorBody()?.string()))
                    }
                }
            }

            override fun onFailure(call: Call<BaseArrayResponse>, t: Throwable) {
                // A transport failure, not an HTTP error code, sends the app back to the login
                // screen before the callback hears of it.
                AppManager.instance.startLoginActivity()
                callback?.onFailure(Throwable("Heartbeat Failure."))
            }

        })
    }

    /**
     * Rebuilds accounts from scratch, so accounts from an earlier server or session are dropped on
     * each load.
     */
    fun setAccounts(users: List<User>) {

        accounts.clear()

        for (i in users.indices) {
            val user = users[i]

            // Tracing the test: a user is kept only when the current server's officeAsGroup flag
            // is true and userType is 1, since type 2 passes the first clause but fails the last
            // one.
            if ((user.userType.toInt() == 1 || user.userType.toInt() == 2) && // Accounts
                ServersRepository.currentServer.officeAsGroup &&
                user.userType.toInt() != 2
            ) {
                // Inserting at index 0 reverses the server order, e.g. users A, B, C all kept give
                // accounts C, B, A.
                accounts.add(0, user)
            }
        }

        accounts.sortedBy { it.firstName }
        // Gives the LiveData the same ArrayList object, so later clears of accounts also change
        // what observers hold.
        mUserList.value = accounts

    }

    /**
     * Starts true, goes false in onSuccessLogin and back to true in logout, where it decides
     * whether JedisClient is unsubscribed.
     */
    var isLoggedOut: Boolean = true
    // Callers also write loggedOut and setLoggedOut(); both are isLoggedOut.
    var loggedOut: Boolean
        get() = isLoggedOut
        /**
         * Both this setter and the function below get other JVM names because each would otherwise
         * compile to setLoggedOut(boolean) and clash.
         */
        @JvmName("loggedOutCompat") set(value) { isLoggedOut = value }
    @JvmName("setLoggedOutCompat") fun setLoggedOut(value: Boolean) { isLoggedOut = value }

    fun logout(callback: RequestCallBack) {

        // Reads the stored username and password; nothing below in this method uses them.
        val userName = ATraderApp.prefs.pull("username", "")
        val password = ATraderApp.prefs.pull("password", "")

        // Unsubscribing only from an active session keeps a second logout from unsubscribing
        // again.
        if (!isLoggedOut) {

            JedisClient.unSubscribe()

        }

        // Local resets and the flag change happen before the request is sent, so they stand even
        // when the server call fails.
        CashRequestRepository.reset()
        CreditLoanRepository.reset()

        isLoggedOut = true

        val mLogoutCall = RetrofitClient.apiInterface.logout()
        mCallback = callback
        mLogoutCall.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                val statusCode = response.code()

                when (statusCode) {
                    200, 201 -> {
                        // Only a 200 or 201 clears the symbol cache and app data and stops the
                        // heartbeat; other codes and transport failures leave the heartbeat
                        // running.
                        JedisClient.mSymbolsHash.clear()
                        AppManager.instance.clearData()
                        val message = response.body()?.message
                        stopHeartBeat()
                        mCallback.onSuccess()
                    }
                    else -> {
                        val message = AppManager.instance.checkErrorMessage(
                            response.errorBody()?.string()
                        )
                        // A non-success status is still reported through onSuccess, carrying the
                        // text from checkErrorMessage, so callers tell outcomes apart by whether a
                        // message is passed.
                        mCallback.onSuccess(message)
                    }
                }

            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {

                mCallback.onFailure(t)
            }
        })
    }

    /**
     * Does not touch mCallback; replies go only to the given callback.
     */
    fun verifyEmail(
        email: String, token: String, callback: RequestCallBack
    ) {
        val mEmailVerificationCall =
            RetrofitClient.apiInterface.verifyEmail(DataModel.EmailVerificationForm(email, token))

        mEmailVerificationCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>, response: Response<BaseResponse>
            ) {
                val statusCode = response.code()

                when (statusCode) {
                    200, 201 -> {

                        val message = response.body()?.message
                        if (message != null)
                            // On success any server message is shown as a short toast and
                            // onSuccess() is then called without it.
                            Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_SHORT).show()

                        callback.onSuccess()
                    }
                    else -> {
                        val errorMsg = ATraderApp.appContext.getString(R.string.request_error_msg)
                        val errorString = response.errorBody()?.string()
                        val message = try {
                            val errorBody = JsonParser().parse(errorString).asJsonObject
                            errorBody["message"].asString
                        } catch (e: Exception) {
                            errorMsg
                        }
                        // Server errors arrive through onSuccess(message), either the parsed
                        // "message" or request_error_msg, while only transport failures use
                        // onFailure.
                        callback.onSuccess(message)
                    }
                }

            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Follows the same reply handling as verifyEmail: toast plus onSuccess() on 200 or 201,
     * onSuccess(message) on other codes.
     */
    fun registerDemo(signUpForm: DataModel.SignUpForm, callback: RequestCallBack) {

        val mSignupCall =
            RetrofitClient.apiInterface.signUp(signUpForm)

        mSignupCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>, response: Response<BaseResponse>
            ) {
                val statusCode = response.code()

                when (statusCode) {
                    200, 201 -> {

                        val message = response.body()?.message
                        if (message != null)
                            Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_SHORT).show()

                        callback.onSuccess()
                    }
                    else -> {
                        val errorMsg = ATraderApp.appContext.getString(R.string.request_error_msg)
                        val errorString = response.errorBody()?.string()
                        val message = try {
                            val errorBody = JsonParser().parse(errorString).asJsonObject
                            errorBody["message"].asString
                        } catch (e: Exception) {
                            errorMsg
                        }
                        callback.onSuccess(message)
                    }
                }

            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    fun resendToken(email: String, callback: RequestCallBack) {

        val mResendTokenCall = RetrofitClient.apiInterface.resendToken(email)
        mResendTokenCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                val statusCode = response.code()

                when (statusCode) {
                    200, 201 -> {
                        val message = response.body()?.message
                        // Unlike the methods above, a success message is both toasted and passed
                        // to onSuccess(message); without one it calls onSuccess().
                        if (message != null) {
                            Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_SHORT).show()
                            callback.onSuccess(message)
                        } else
                            callback.onSuccess()
                    }
                    else -> {
                        val errorMessage = response.errorBody()?.string()
                        // Error handling is left to AppManager.showError with the raw body and the
                        // caller's callback.
                        AppManager.instance.showError(errorMessage, callback)
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })

    }

    var isLogedout: Boolean = true
    /**
     * MainScope runs the loop on the main dispatcher; delay suspends it between calls instead of
     * blocking the thread.
     */
    private val scope = MainScope()
    var job: Job? = null

    suspend fun startHeartBeat(): Boolean {

        // Resolves once, with the result of the first heartbeat only; later heartbeats keep
        // running but no longer affect the returned value.
        return suspendCoroutine { continuation ->

            if (AppManager.instance.getBaseUrl().isEmpty()) {

                continuation.resume(false)

            } else {

                // Cancelling any earlier job first keeps at most one loop alive when getUsers runs
                // again.
                stopHeartBeat()
                // Guards the continuation, which may be resumed only once; every later heartbeat
                // reply is ignored.
                var returned = false

                job = scope.launch {
                    do {
                        callHeartBeat(object :
                            RequestCallBack {
                            override fun onSuccess(message: String) {
                                if (!returned) {
                                    continuation.resume(true)
                                    returned = true
                                }

                            }

                            override fun onFailure(t: Throwable) {
                                if (!returned) {
                                    continuation.resume(false)
                                    returned = true
                                }
                            }
                        })
                        // 300000 ms is five minutes between heartbeats; the loop ends only through
                        // job cancellation.
                        delay(300000L)
                    } while (true)
                }
            }
        }
    }

    fun stopHeartBeat() {
        // Safe to call with no job running; clearing the field lets startHeartBeat tell that no
        // loop is active.
        job?.cancel()
        job = null
    }

    /**
     * Sends the wanted on/off state; on 200 or 201 the whole body is stored in update2faResponse
     * before onSuccess() is called.
     */
    fun update2FA(
        twoFactorAuthenticationEnabled: Boolean, callback: RequestCallBack
    ) {
        val mUpdate2FACall =
            RetrofitClient.apiInterface.update2FA(twoFactorAuthenticationEnabled)
        mUpdate2FACall.enqueue(object : Callback<TwoFactorAuthResponse> {
            override fun onResponse(
                call: Call<TwoFactorAuthResponse>, response: Response<TwoFactorAuthResponse>
            ) {

                val statusCode = response.code()

                when (statusCode) {
                    200, 201 -> {
                        val message = response.body()?.message
                        update2faResponse.value = response.body()
                        callback.onSuccess()
                    }
                    else -> {

                        val errorMsg = ATraderApp.appContext.getString(R.string.request_error_msg)
                        val errorString = response.errorBody()?.string()

                        // A parsable error with a "message" goes to onSuccess(message); an
                        // unparsable one is reported as onFailure with twoFA_not_supported text
                        // rather than the generic error.
                        try {
                            val errorBody = JsonParser().parse(errorString).asJsonObject
                            val message = errorBody["message"].asString
                            callback.onSuccess(message)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback.onFailure(Throwable(ATraderApp.appContext.getString(R.string.twoFA_not_supported)))
                        }
                    }
                }
            }

            override fun onFailure(call: Call<TwoFactorAuthResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Sends only the OTP code; success shows any server message as a toast and calls onSuccess(),
     * errors come back through onSuccess(message).
     */
    fun verifyOTPToEnable2FA(
        code: String, callback: RequestCallBack
    ) {

        val mVerifyOTPCall =
            RetrofitClient.apiInterface.verifyOTPToEnable2FA(code)
        mVerifyOTPCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>, response: Response<BaseResponse>
            ) {

                val statusCode = response.code()

                when (statusCode) {
                    200, 201 -> {
                        val message = response.body()?.message
                        if (message != null) {
                            Toast.makeText(ATraderApp.appContext, message, Toast.LENGTH_SHORT).show()
                        }
                        callback.onSuccess()

                    }
                    else -> {
                        val errorMsg = ATraderApp.appContext.getString(R.string.request_error_msg)
                        val errorString = response.errorBody()?.string()
                        val message = try {
                            val errorBody = JsonParser().parse(errorString).asJsonObject
                            errorBody["message"].asString
                        } catch (e: Exception) {
                            errorMsg
                        }
                        callback.onSuccess(message)
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Builds the same server name and device tag as login and sends them with the OTP code, so a
     * 2FA login ends in the same onSuccessLogin path.
     */
    fun verifyOTP(
        code: String, userName: String, password: String, callback: RequestCallBack
    ) {
        val deviceInfo = "Android v" + ATraderApp.versionName + "@" + AppConfig.androidId

        var server = ServersRepository.currentServer.companyName
        if (server.isEmpty()) {
            server = ATraderApp.prefs.pull("selectedServerName", "")
        }

        val mVerifyOTPCall =
            RetrofitClient.apiInterface.verifyOTP(
                code, DataModel.LoginInRequestModel(userName, password, server, deviceInfo)
            )
        mVerifyOTPCall.enqueue(object : Callback<LoginResponse> {
            override fun onResponse(
                call: Call<LoginResponse>, response: Response<LoginResponse>
            ) {

                val statusCode = response.code()
                when (statusCode) {
                    // This method does not set mCallback, so the getUsers and symbol-loading steps
                    // that follow report to the callback stored by the latest call that did set
                    // it, such as login.
                    200, 201 -> {

                        UnPwRepository.setLoggedInUserName("$userName @ $server")
                        onSuccessLogin(response)
                    }
                    else -> {
                        val errorMsg = ATraderApp.appContext.getString(R.string.request_error_msg)
                        val errorString = response.errorBody()?.string()
                        val message = try {
                            val errorBody = JsonParser().parse(errorString).asJsonObject
                            errorBody["message"].asString
                        } catch (e: Exception) {
                            errorMsg
                        }
                        // Unlike the 2FA setup methods, a rejected code here is reported through
                        // onFailure with the parsed or generic message.
                        callback.onFailure(Throwable(message))
                    }

                }
            }

            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Sends the email to the verifyMail endpoint and maps outcomes to fixed strings: "succeed" for
     * 200 or 201, "Email not found" for 400 and "Error!!" for any other code, all through
     * onSuccess.
     */
    fun getVerifyUser(
        email: String, callback: RequestCallBack
    ) {
        this.mCallback = callback
        mResetPasswordCall = RetrofitClient.apiInterface.verifyMail(email)
        mResetPasswordCall.enqueue(object : Callback<ResetPasswordResponse> {
            override fun onResponse(
                call: Call<ResetPasswordResponse>, response: Response<ResetPasswordResponse>
            ) {
                val statusCode = response.code()
                when (statusCode) {
                    200, 201 -> {
                        // Requires a non-null body on success; the !! throws otherwise.
                        val resp = response.body()!!
                        Log.d("getVerifyUser", "onResponse model: $resp")
                        mCallback.onSuccess("succeed")
                        return
                    }
                    400 -> {
                        mCallback.onSuccess("Email not found")
                    }
                    else -> {
                        Log.e("getVerifyUser", "onFailure: ${response.body()?.message}")
                        mCallback.onSuccess("Error!!")
                    }
                }
            }

            // A transport failure is shown to the user by AppManager and then also passed to the
            // callback's onFailure.
            override fun onFailure(call: Call<ResetPasswordResponse>, t: Throwable) {
                AppManager.instance.showError(t, null)

                mCallback.onFailure(t)
                Log.e("getVerifyUser", "onFailure: ${t.message}")
            }
        })
    }


    fun getResetPassword(
        password: String, confirmPassword: String, token: String,
         username: String, callback: RequestCallBack
    ) {
        this.mCallback = callback
        // ConfirmPasswordData receives confirmPassword before password, the reverse of this
        // method's parameter order.
        mResetPasswordCall = RetrofitClient.apiInterface.resetPassword(DataModel.ConfirmPasswordData(confirmPassword, password, token, username))
        mResetPasswordCall.enqueue(object : Callback<ResetPasswordResponse> {
            override fun onResponse(
                call: Call<ResetPasswordResponse>, response: Response<ResetPasswordResponse>
            ) {
                val statusCode = response.code()
                when (statusCode) {
                    200, 201 -> {
                        val resp = response.body()!!
                        Log.d("resetPassword", "onResponse model: $resp")
                        mCallback.onSuccess("succeed")
                        return
                    }
                    else -> {
                        // A missing error body becomes "", which fails JSONObject parsing and
                        // falls to the generic text.
                        val errorString: String = response.errorBody()?.string() ?: ""
                        // An error body that is not a JSON object with a "message" field gives
                        // the generic error text.
                        val message = try {
                            val jsonObject = JSONObject(errorString)
                            Log.e("resetPassword", "onFailure: $jsonObject")
                            jsonObject.getString("message")
                        } catch (e: Exception) {
                            ATraderApp.appContext.getString(R.string.request_error_msg)
                        }
                        // Error replies come back through onSuccess with either the server's
                        // message or request_error_msg; only transport failures call onFailure.
                        mCallback.onSuccess(message)
                    }
                }
            }

            override fun onFailure(call: Call<ResetPasswordResponse>, t: Throwable) {
                AppManager.instance.showError(t, null)

                mCallback.onFailure(t)
                Log.e("resetPassword", "onFailure: ${t.message}")
            }
        })
    }

    fun accountAccedingOrder()
    {
        val sortedList = accounts.sortedBy { it.accountId }
    }

    /**
     * Kept as a plain shared field; this object neither reads nor writes it.
     */
    var serverName: String = ""
}
