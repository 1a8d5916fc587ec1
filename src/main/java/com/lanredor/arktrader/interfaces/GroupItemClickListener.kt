package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Symbol

/** A tap on a symbol of a symbol group. */
interface GroupItemClickListener {
    /**
     * Gets only the symbol, with no row position.
     */
    fun onCellClickListener(symbol: Symbol)
}
