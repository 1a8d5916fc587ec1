/*
 * Restarts the Redis subscriptions on the IO dispatcher. It unsubscribes the shared and per-user
 * client channels, then the price "messageQueue" channel, then calls JedisClient.run(). Each block
 * is awaited, so the steps run strictly in this order.
 */
package com.lanredor.arktrader.data

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import redis.clients.jedis.exceptions.JedisConnectionException

internal suspend fun CoroutineScope.resubscribeCredis() {
    async(Dispatchers.IO) {
        // The per-user channel name is built from loggedInUserId at the time of the call.
        val userChannel = "clients_reflection_" + AppManager.getInstance().loggedInUserId
        try {
            try {
                if (JedisClient.cJedisPubSub != null) {
                    JedisClient.cJedisPubSub!!.unsubscribe(
                        "clients_reflection",
                        userChannel
                    )
                }
            } catch (e: Exception) {
                // An unsubscribe error is only logged, and the resubscribe sequence still
                // continues.
                e.message?.let { Log.e("Redis: unSubscribe exception:", it) }
            }
        } catch (exception: JedisConnectionException) {
            exception.printStackTrace()
            if (JedisClient.clientJedisPool != null) {
                JedisClient.clientJedisPool!!.destroy()
                JedisClient.clientJedisPool = null
            }
        }
    }.await()

    async(Dispatchers.IO) {
        try {
            try {
                if (JedisClient.pJedisPubSub != null) {
                    JedisClient.pJedisPubSub!!.unsubscribe("messageQueue")
                }
            } catch (e: Exception) {
                e.message?.let { Log.e("Redis: unSubscribe exception:", it) }
            }
        } catch (exception: JedisConnectionException) {
            exception.printStackTrace()
            if (JedisClient.priceJedisPool != null) {
                JedisClient.priceJedisPool!!.destroy()
                JedisClient.priceJedisPool = null
            }
        }
    }.await()

    async(Dispatchers.IO) {
        // This starts only after both unsubscribe blocks have finished.
        JedisClient.run()
    }.await()
}
