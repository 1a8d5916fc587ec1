package com.lanredor.arktrader.data.global

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R

/**
 * Price a price alert watches, by the server's 1-based code: 1 bid, 2 ask.
 */
enum class AlertPriceType(val type: String) {
    BID(ATraderApp.appContext.getString(R.string.trade_bid)),
    ASK(ATraderApp.appContext.getString(R.string.trade_ask));

    companion object {
        /**
         * Any code but 2, including 0, maps to BID. Labels are fixed when the enum loads.
         */
        fun priceTypeFrom(type: Int): AlertPriceType = when (type) {
            2 -> ASK
            else -> BID
        }
    }
}
