/*
 * Pairs each request status with a localized label read from the app's string resources. The
 * labels are read once, when the enum class is first loaded, so ATraderApp.appContext must already
 * be set by then.
 */
package com.lanredor.arktrader.data.global

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R

enum class RequestStatus(val type: String) {
    PENDING(ATraderApp.appContext.getString(R.string.status_pending)),
    ACCEPTED(ATraderApp.appContext.getString(R.string.status_accepted)),
    REJECTED(ATraderApp.appContext.getString(R.string.status_rejected)),
    CONDITIONAL(ATraderApp.appContext.getString(R.string.status_conditional));

    companion object {
        /**
         * Codes 1 to 3 map directly, and every other value, including 0 and negatives, becomes
         * CONDITIONAL instead of failing.
         */
        fun typeFrom(type: Int): RequestStatus =  when (type) {
                                                    1 -> PENDING
                                                    2 -> ACCEPTED
                                                    3 -> REJECTED
                                                    else -> CONDITIONAL
        }
    }
}
