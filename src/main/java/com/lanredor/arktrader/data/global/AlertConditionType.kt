package com.lanredor.arktrader.data.global

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R

/**
 * Condition of a price alert, by the server's 1-based code: 1 more than, 2 less than.
 */
enum class AlertConditionType(val type: String) {
    MORE_THAN(ATraderApp.appContext.getString(R.string.more_than)),
    LESS_THAN(ATraderApp.appContext.getString(R.string.less_than));

    companion object {
        /**
         * Any code but 2, including 0 and unknown codes, maps to MORE_THAN. Labels are read once,
         * when the enum loads.
         */
        fun conditionTypeFrom(type: Int): AlertConditionType = when (type) {
            2 -> LESS_THAN
            else -> MORE_THAN
        }
    }
}
