package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Trade

/** A tap on a position or order row. */
interface DealsItemClickListener {
    /**
     * Gets only the trade, with no row position.
     */
    fun onCellClickListener(trade: Trade)
}
