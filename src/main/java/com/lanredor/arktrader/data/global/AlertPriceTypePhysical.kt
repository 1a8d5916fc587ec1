package com.lanredor.arktrader.data.global

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R

/**
 * The same codes as AlertPriceType, named for physical accounts: 1 sell, 2 buy.
 */
enum class AlertPriceTypePhysical(val type: String) {
    SELL(ATraderApp.appContext.getString(R.string.trade_sell)),
    BUY(ATraderApp.appContext.getString(R.string.trade_buy));

    companion object {
        /**
         * Any code but 2 maps to SELL, the same fallback AlertPriceType uses for BID.
         */
        fun priceTypeFrom(type: Int): AlertPriceTypePhysical = when (type) {
            2 -> BUY
            else -> SELL
        }
    }
}
