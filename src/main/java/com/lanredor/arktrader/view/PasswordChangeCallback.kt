/*
 * Receives the API response for a password change started by ChangePasswordActivity. It hides the
 * progress HUD first, then either confirms with a toast and closes the screen or shows the error.
 */
package com.lanredor.arktrader.view

import android.widget.Toast
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.response.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PasswordChangeCallback(private val activity: ChangePasswordActivity, private val isLoginPassword: Boolean): Callback<BaseResponse> {
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        activity.hideProgressHUD()
        // Only 200 and 201 count as success; any other code shows the raw error body text.
        if (response.code() == 200 || response.code() == 201) {
            Toast.makeText(
                    activity, activity.getString(R.string.password_change_successfully),
                    Toast.LENGTH_SHORT
            ).show()
            // A new login password clears the forced-change flag, stores the password read from
            // the still-open form, and turns off the saved biometric setting.
            if (isLoginPassword) {
                AppManager.getInstance().forceChangePw = false
                ATraderApp.prefs.push("password", activity.binding.etNewPassword.text)
                ATraderApp.prefs.push("isBiometricEnabled", false)
            }
            activity.finish()
        } else {
            AppManager.getInstance().showError(response.errorBody()?.string())
        }
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        activity.hideProgressHUD()
        AppManager.getInstance().showError(t.toString())
    }
}
