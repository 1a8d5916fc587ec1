package com.lanredor.arktrader.interfaces

/** A tap on a script filter row: the script name and its index. */
interface FilterItemClickListener {
    fun onCellClickListener(symbol: String, index: Int)
}
