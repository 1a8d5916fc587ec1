package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Alert

/** A tap on an alert row: the alert and its row position. */
interface AlertItemClickListener {
    fun onCellClickListener(alert: Alert, position: Int)
}
