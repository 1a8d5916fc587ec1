package com.lanredor.arktrader.data.global

/**
 * How far the first load of positions and orders has come: nothing yet, or one list in.
 */
enum class DealStatus {
    /**
     * No state stands for both lists having arrived.
     */
    FETCHED_NOTHING,
    FETCHED_ONE;
}
