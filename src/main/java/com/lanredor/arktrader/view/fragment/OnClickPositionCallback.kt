/*
 * Handles the reply to a position transfer sent from TransferMoneyFragment.onClick; both outcomes
 * first hide the progress indicator and re-enable the tapped view so the user can submit again.
 */
package com.lanredor.arktrader.view.fragment

import android.view.View
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.NetDeal
import com.lanredor.arktrader.view.MainActivity

class OnClickPositionCallback(
    private val mainActivity: MainActivity,
    private val view: View?,
    private val fragment: TransferMoneyFragment,
    private val netDeal: NetDeal,
    private val strAmount: String,
    private val receiverId: Long
) : RequestCallBack {

    override fun onSuccess(message: String) {
        mainActivity.hideProgressHUD()
        view?.isEnabled = true
        if (message.isNotEmpty()) {
            // A success shows nothing yet. It stores the deal, amount and receiver and raises the
            // flag that the fragment's GetFS observer checks, so that observer shows the
            // confirmation once.
            if (message.contains("done successfully", true)) {
                fragment.isShowTransferPositionAlert = true
                fragment.mTransferedNetDeal = netDeal
                fragment.mStrAmount = strAmount
                fragment.mReceiverId = receiverId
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
