package com.lanredor.arktrader

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.lanredor.arktrader.preferences.UserPreferences

/**
 * Screen-wide settings and values shared by the old Java screens.
 */
object Global {

    // The country picked in SelectCountryActivity for the demo registration.
    @JvmField
    var countryName: String? = null

    // Keeps the screen on as the program's "isAlwaysOn" setting says, and hides the status bar when
    // full screen is set.
    @JvmStatic
    fun setAlwaysOnAndFullScreen(activity: Activity) {
        // The default is true, so the screen stays on unless the setting is false. Each flag is
        // set or cleared on every call, so a changed setting applies on the next call.
        if (ATraderApp.prefs.pull("isAlwaysOn", true))
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (UserPreferences.getInstance().fullScreen)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Needs an attached view: with no window token nothing is hidden.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
