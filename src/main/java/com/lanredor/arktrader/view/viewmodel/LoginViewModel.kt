/*
 * Drives the login screen and reports results to the UI only through its LiveData fields.
 * handleLoginClick checks for a connection and a non-empty base URL, blocks a server without
 * dedicated mobile support when the app is the dedicated build, and then calls
 * UserRepository.login. An OTP requirement comes back through the failure path, and the screen
 * follows it up with loginOTP. Both the login and OTP success paths end in succeedLogin, which
 * updates stored preferences, publishes true and may save the account on an IO coroutine.
 */
package com.lanredor.arktrader.view.viewmodel

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class LoginViewModel(private val app: Application): AndroidViewModel(app) {
    val loginResponseLiveData = MutableLiveData<Boolean>()
    val errorLoginResponseLiveData = MutableLiveData<String>()
    val mShowNetworkError: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val mShowProgressBar: MutableLiveData<Boolean> = MutableLiveData<Boolean>(true)


    fun handleLoginClick(userName: String, password: String) {
        // AppManager.instance and its baseUrl must be non-null here, because the !! operator
        // throws instead of falling through to the offline branch.
        if (NetworkUtils.isConnectionAvailable(app.baseContext) && AppManager.instance?.baseUrl!!.length > 0) {
            // The request is blocked only when the app is the dedicated build and the current
            // server lacks dedicated mobile support; the message is shown as a toast and also
            // published as an error.
            if (!ServersRepository.currentServer.hasDedicatedMobile && ATraderApp.isDedicatedApp) {
                Toast.makeText(
                    ATraderApp.appContext,
                    app.baseContext.getString(R.string.hasDedicatedMobile_error),
                    Toast.LENGTH_SHORT
                ).show()
                errorLoginResponseLiveData.value = ATraderApp.appContext.getString(R.string.hasDedicatedMobile_error)
                return
            }
            // Resetting both fields before the request marks it as in progress, so observers do
            // not act on a previous result.
            loginResponseLiveData.value = false
            errorLoginResponseLiveData.value = ""
            UserRepository.login(userName, password, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    succeedLogin(userName, password)
                }

                override fun onFailure(th: Throwable) {
                    val msg = th.message ?: "Something went wrong."
                    // OTP messages pass through unchanged so the UI can prompt for a code, and
                    // other messages containing "not found" in any case are masked. For example,
                    // "User not found" becomes "Something went wrong.", while "Required OTP
                    // verification" stays as it is.
                    if (!msg.contains("Required OTP verification", true)) errorLoginResponseLiveData.setValue(if (msg.contains("not found", true)) "Something went wrong." else msg) else {
                        errorLoginResponseLiveData.value = msg
                    }
                }
            })
        } else {
            // This branch runs when there is no connection or the base URL is empty.
            Toast.makeText(
                app.baseContext,
                app.getString(R.string.internet_connection),
                Toast.LENGTH_SHORT
            )
                .show()
            errorLoginResponseLiveData.value = app.getString(R.string.internet_connection)
        }
    }

    /**
     * Sends the code with the same credentials and applies the same "not found" masking as login,
     * but has no OTP branch.
     */
    fun loginOTP(userName: String, password: String, code: String) {
        loginResponseLiveData.value = false
        errorLoginResponseLiveData.value = ""
        UserRepository.verifyOTP(code, userName, password, object : RequestCallBack {
            override fun onSuccess(message: String) {
                succeedLogin(userName, password)
            }

            override fun onFailure(th: Throwable) {
                val msg = th.message ?: "Something went wrong."
                errorLoginResponseLiveData.value =
                    if (msg.contains("not found", true)) "Something went wrong." else msg
            }
        })
    }

    fun succeedLogin(userName: String, password: String) {
        // The comparison ignores case and uses a default of "", so a first login counts as a new
        // user and turns biometrics off and the first-run flag on.
        if (!userName.equals(ATraderApp.prefs!!.pull("username", ""), true)) {
            ATraderApp.prefs!!.push("isBiometricEnabled", false)
            ATraderApp.prefs!!.push("isFirstRun", true)
        }
        // Save the username and password for the next use.
        ATraderApp.prefs!!.push("username", userName)
        ATraderApp.prefs!!.push("password", password)

        // Log In
        loginResponseLiveData.value = true

        // Save account to account table
        var serverName = ServersRepository.currentServer.companyName
        // The company name is read on the calling thread, and the coroutine only saves the
        // account.
        CoroutineScope(Dispatchers.IO).launch {
            async {
                // The account is stored only when the autoLogin preference is true.
                if (ATraderApp.prefs!!.pull("autoLogin", false)) {
                    // An empty company name falls back to the stored selectedServerName.
                    if (serverName.length == 0)
                        serverName = ATraderApp.prefs!!.pull("selectedServerName", "")
                    UnPwRepository.setAccountToDb(userName, password, serverName)
                }
            }
        }
    }
}
