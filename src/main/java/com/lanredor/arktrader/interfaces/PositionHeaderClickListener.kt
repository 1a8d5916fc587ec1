package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Trade

/** "Close" on the positions header, with the positions currently listed. */
interface PositionHeaderClickListener {
    /**
     * Gets all listed positions as one list, not a single trade.
     */
    fun onCloseClickListener(filteredPositions: MutableList<Trade>)
}
