package com.lanredor.arktrader.data

import kotlinx.coroutines.runBlocking
import redis.clients.jedis.JedisPubSub

/**
 * Receives the price feed ("messageQueue"). Each message is applied before the next is read, so
 * ticks keep their order. While subscribed, AppManager reports the Jedis client as running.
 */
class PriceJedisPubSub : JedisPubSub() {

    override fun onMessage(channel: String?, message: String?) {
        if (message != null) {
            // runBlocking holds the subscribing thread until processFeed ends.
            runBlocking { JedisClient.processFeed(message) }
        }
    }

    override fun onSubscribe(channel: String?, subscribedChannels: Int) {
        AppManager.instance.isJedisRunning = true
    }

    override fun onUnsubscribe(channel: String?, subscribedChannels: Int) {
        // Only once the last channel is gone.
        if (subscribedChannels == 0) AppManager.instance.isJedisRunning = false
    }
}
