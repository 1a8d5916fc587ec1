package com.lanredor.arktrader.data.global

/**
 * What the trading ticket is opened for; the value travels in the "ActionType" intent extra.
 */
enum class ActionType(val value: Int) {
    /**
     * The value, not the ordinal, goes into the intent extra, so values must stay unique.
     */
    NEW_TRADE(0),
    CLOSE_POSITION(1),
    MANAGE_POSITION(2),
    CLOSE_BY_HEDGE(3),
    UPDATE_SLTP(4),
    UPDATE_ENTRY(5);
}
