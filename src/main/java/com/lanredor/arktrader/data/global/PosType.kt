package com.lanredor.arktrader.data.global

/**
 * Side of a position, by the server's posType code.
 */
enum class PosType(val value: Int) {
    /**
     * Codes start at 1, so a posType of 0 matches neither side.
     */
    BUY(1),
    SELL(2);
}
