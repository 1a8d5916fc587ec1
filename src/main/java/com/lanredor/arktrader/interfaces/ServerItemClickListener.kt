package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.model.Server

/** A broker picked in the server list. */
interface ServerItemClickListener {
    /**
     * Gets only the server, with no row position.
     */
    fun onCellClickListener(server: Server)
}
