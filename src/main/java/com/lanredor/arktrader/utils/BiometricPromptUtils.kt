package com.lanredor.arktrader.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.lanredor.arktrader.R

/**
 * Builds the biometric prompt used to unlock the saved password (LoginActivity) and to protect it
 * when biometric sign-in is switched on (MainActivity, SettingsFragment).
 */
object BiometricPromptUtils {

    /**
     * The prompt reports an error or cancel through onFailure with the system's text, and a
     * successful authentication, with its crypto object, through onSuccess. A rejected finger only
     * lets the system prompt ask again, so it is not passed on.
     */
    fun createBiometricPrompt(
        activity: AppCompatActivity,
        onFailure: (String) -> Unit,
        onSuccess: (BiometricPrompt.AuthenticationResult) -> Unit
    ): BiometricPrompt {
        // The callbacks run on the main thread, so onFailure and onSuccess may touch views.
        val executor = ContextCompat.getMainExecutor(activity)
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            // Also called, with ERROR_NEGATIVE_BUTTON and that button's text, when "use app
            // password" is tapped.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                onFailure(errString.toString())
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                onSuccess(result)
            }
        }
        // The prompt is tied to the activity's lifecycle; it is shown with authenticate and the
        // info from createPromptInfo.
        return BiometricPrompt(activity, executor, callback)
    }

    fun createPromptInfo(activity: AppCompatActivity): BiometricPrompt.PromptInfo {
        val appName = activity.getString(R.string.app_name)
        // A negative button text is required when device credentials are not allowed. Confirmation
        // is off, so face unlock needs no extra tap.
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.prompt_info_title, appName))
            .setSubtitle(activity.getString(R.string.prompt_info_subtitle))
            .setConfirmationRequired(false)
            .setNegativeButtonText(activity.getString(R.string.prompt_info_use_app_password))
            .build()
    }
}
