package com.lanredor.arktrader.utils

import android.content.Context

/**
 * The kind of connection the device has.
 */
enum class ConnectionType {
    NotAvailable
}

/**
 * Held by MainActivity for the network state of the given context.
 */
class NetworkMonitorUtil(private val context: Context)
