package com.lanredor.arktrader.data.global

/**
 * Kind of an alert row; the ordinal is the list's view type (TYPE_EMPTY is the "no alerts" row).
 */
enum class AlertType {
    TYPE_PRICE,
    TYPE_FREQ,
    TYPE_EMPTY;

    companion object {
        /**
         * Throws for an unknown view type. The entry order defines each view type.
         */
        fun typeFrom(findValue: Int): AlertType = values().first { it.ordinal == findValue }
    }
}
