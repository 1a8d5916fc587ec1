package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Trade

/** "Select all" on a deals header: the header row and its position. */
interface DealsSelectAllClickListener {
    fun onSelectAllClickListener(trade: Trade, position: Int)
}
