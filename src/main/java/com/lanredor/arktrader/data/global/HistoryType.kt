package com.lanredor.arktrader.data.global

/**
 * The server's historyType codes: 1 opened position, 2 closed position, 3 money operation,
 * 4 entry order, 5 SL/TP order.
 */
enum class HistoryType(val value: Int) {
    /**
     * value is the server's code, and the ordinal is always one less.
     */
    OPEN(1),
    CLOSE(2),
    MONEY(3),
    ENTRY(4),
    SLTP(5);
}
