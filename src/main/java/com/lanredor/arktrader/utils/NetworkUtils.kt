/*
 * Reports whether the device has a connected active network, through ConnectivityManager's
 * deprecated activeNetworkInfo.
 */
package com.lanredor.arktrader.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * True when the device has a connected network.
     */
    @Suppress("DEPRECATION")
    fun isConnectionAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // With no active network the info is null, and the comparison with true turns that into
        // false.
        return cm.activeNetworkInfo?.isConnected == true
    }
}
