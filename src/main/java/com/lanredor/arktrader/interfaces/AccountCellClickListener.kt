package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.User

/** A tap on an account row: the account and its row position. */
interface AccountCellClickListener {
    fun onCellClickListener(user: User, position: Int)
}
