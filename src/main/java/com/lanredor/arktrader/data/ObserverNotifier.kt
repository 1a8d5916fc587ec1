package com.lanredor.arktrader.data

class ObserverNotifier(//region Fields
    private val message: String //endregion
) : Runnable {
    //region Instance methods
    override fun run() { //Notify JedisClient observers with the received message.
        // notifyObservers delivers nothing unless setChanged is called first.
        JedisClient.setChanged()
        JedisClient.notifyObservers(message)
    }
}
