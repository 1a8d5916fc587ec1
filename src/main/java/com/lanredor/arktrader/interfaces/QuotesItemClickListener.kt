package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Symbol

/** A tap on a quote row: the symbol and its row position. */
interface QuotesItemClickListener {
    fun onCellClickListener(symbol: Symbol, position: Int)
}
