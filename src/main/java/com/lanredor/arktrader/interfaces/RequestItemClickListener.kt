package com.lanredor.arktrader.interfaces

/** A tap on a cash request or credit loan row, by its position. */
interface RequestItemClickListener {
    /**
     * Gets only the position, not the request or loan itself.
     */
    fun onCellClickListener(position: Int)
}
