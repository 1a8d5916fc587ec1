/*
 * Handles the result of a new market order request in the same way: the progress HUD is hidden,
 * the view is re-enabled, and failures go to the shared error display.
 */
package com.lanredor.arktrader.view

import android.view.View
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack

class MarketFormCallBack(
    private val activity: DoTradeActivity,
    private val view: View
) : RequestCallBack {
    override fun onSuccess(message: String) {
        activity.hideProgressHUD()
        view.isEnabled = true
        // The close-market confirmation, matched ignoring case and including its trailing newline,
        // closes the screen just as an empty message does.
        if(message.isNotEmpty() && !message.equals("Close Market Done Successfully.\n", true))
            activity.showResponseAlert(message)
        else activity.finish()
    }

    override fun onFailure(th: Throwable) {
        activity.hideProgressHUD()
        view.isEnabled = true
        AppManager.getInstance().showError(th, null)
    }
}
