package com.lanredor.arktrader.data

/**
 * Wraps showDisconnectAlert as a Runnable so it can be handed to a thread or handler.
 */
class DisconnectAlertRunnable : Runnable {
    //region Instance methods
    override fun run() { //Show the disconnect alert.
        JedisClient.showDisconnectAlert()
    }
}
