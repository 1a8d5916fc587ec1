/*
 * Callable wrapper that submits a list of market order forms through TradesRepository and reports
 * the result to the activity and view through MarketFormCallBack.
 */
package com.lanredor.arktrader.view

import android.view.View
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.repository.TradesRepository

class NewMarketFormAction(private val marketForm: ArrayList<DataModel.MarketForm>, private val activity: DoTradeActivity, private val view: View) {

    operator fun invoke() {
        TradesRepository.newMarket(marketForm, MarketFormCallBack(activity, view))
    }

}
