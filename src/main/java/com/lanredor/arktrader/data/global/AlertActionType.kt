package com.lanredor.arktrader.data.global

/**
 * Whether the alert screen adds a new alert or updates one; sent as the ordinal in the
 * "AlertActionType" intent extra.
 */
enum class AlertActionType {
    NEW_ALERT,
    UPDATE_ALERT;

    companion object {
        /**
         * Throws NoSuchElementException for any value other than 0 or 1.
         */
        fun alertActionfrom(findValue: Int): AlertActionType = values().first { it.ordinal == findValue }
    }
}
