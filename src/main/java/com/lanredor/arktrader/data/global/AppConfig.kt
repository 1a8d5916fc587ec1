package com.lanredor.arktrader.data.global

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.WindowManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.BuildConfig

object AppConfig {

    /**
     * Folders holding the server list (mobilecompanies.json): the primary host first, then the
     * fallback copy. The system property "arktrader.serverJsonUrls" (comma-separated) replaces
     * them, so runs and tests can point at a server on this machine.
     */
    val serverJsonUrls: List<String> by lazy {
        // A property holding only commas or blanks is ignored, and the built-in list applies.
        System.getProperty("arktrader.serverJsonUrls")
            ?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.takeIf { it.isNotEmpty() }
            ?: listOf(
                "https://www.serial-host.example/serials/",
                "https://dl.dropboxusercontent.com/s/i33ax7982k95r7r/"
            )
    }

    /** The device's Android id, sent with the login as part of the device info. */
    val androidId: String
        /**
         * Settings.Secure may return null, so an empty id is sent instead.
         */
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(ATraderApp.appContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    val shouldLogForDebugging: Boolean = BuildConfig.DEBUG

    /**
     * Debug builds use the sandbox and all others production. STAGING is never chosen here.
     */
    val enumAppEnvironment: EnumAppEnvironment =
        if (BuildConfig.DEBUG) EnumAppEnvironment.SANDBOX else EnumAppEnvironment.PRODUCTION

    /**
     * Applies the display settings every screen shares: landscape only when allowed (pref
     * "isLandscapeAllowed", default on), and the screen kept on while "isAlwaysOn" (default on).
     */
    fun setActivityModes(activity: Activity) {
        // Both preferences are read on every call, so a changed setting applies the next time a
        // screen calls this.
        activity.requestedOrientation =
            if (ATraderApp.prefs.pull("isLandscapeAllowed", true)) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        if (ATraderApp.prefs.pull("isAlwaysOn", true))
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
