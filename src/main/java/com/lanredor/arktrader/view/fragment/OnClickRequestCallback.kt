/*
 * Handles the reply to a money transfer sent from TransferMoneyFragment.onClick. On either outcome
 * the progress indicator is hidden and the view re-enabled. Non-empty text without "done
 * successfully" (case ignored) goes to showResponseAlert, and the form is cleared after every
 * success reply, empty ones included.
 */
package com.lanredor.arktrader.view.fragment

import android.view.View
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.view.MainActivity
import java.util.Timer
import java.util.TimerTask

class OnClickRequestCallback(
    private val mainActivity: MainActivity,
    private val view: View?,
    private val fragment: TransferMoneyFragment,
    private val strAmount: String,
    private val receiverId: Long
) : RequestCallBack {

    override fun onSuccess(message: String) {
        mainActivity.hideProgressHUD()
        view?.isEnabled = true
        if (message.isNotEmpty()) {
            if (message.contains("done successfully", true)) {
                val timerObj = Timer()
                val timerTaskObj: TimerTask = object : TimerTask() {

                    override fun run() {
                        // Runs on the Timer's thread 500 ms later. Type 1 gets the balance
                        // confirmation and any other type gets the credit one; both post their
                        // dialog with runOnUiThread.
                        if (fragment.getTransferType() == 1)
                            fragment.transferBalanceAlert(strAmount, receiverId)
                        else
                            fragment.transferCreditAlert(strAmount, receiverId)
                        }
                }
                timerObj.schedule(timerTaskObj, 500)
            } else {
                fragment.showResponseAlert(message)
            }
        }
        fragment.clearFields()
    }

    override fun onFailure(t: Throwable) {
        mainActivity.hideProgressHUD()
        view?.isEnabled = true
        t.message?.let { fragment.showResponseAlert(it) }
    }
}
