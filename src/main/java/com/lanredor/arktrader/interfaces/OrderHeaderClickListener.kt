package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Trade

/** "Cancel" on the orders header, with the orders currently listed. */
interface OrderHeaderClickListener {
    /**
     * Gets all listed orders as one list, not a single trade.
     */
    fun onOrderCloseClickListener(filteredPositions: MutableList<Trade>)
}
