package com.lanredor.arktrader.data

import android.os.Handler
import android.os.Looper
import redis.clients.jedis.Jedis
import redis.clients.jedis.JedisPubSub

/**
 * Receives the client events: "clients_reflection" and the logged-in account's
 * "clients_reflection_<id>". Each message goes to JedisClient's observers (RedisReflection and
 * the screens) on the main thread.
 */
class ClientJedisPubSub : JedisPubSub() {

    override fun onMessage(channel: String?, message: String?) {
        if (message != null) {
            // Jedis calls this on the subscribing thread, which is blocked. Observers run on the
            // main thread instead.
            Handler(Looper.getMainLooper()).post(ObserverNotifier(message))
        }
    }

    /**
     * Subscribes to the common channel and the logged-in account's channel. With a live (or
     * starting) subscription the account's channel is added to it and the given connection is
     * handed back; otherwise this blocks on the connection until everything is unsubscribed, then
     * returns it to its pool.
     */
    fun proceedWithSubscription(jedis: Jedis?) {
        val userChannel = "clients_reflection_" + AppManager.instance.loggedInUserId
        // One subscription at a time: a second one on this pubsub would read the first's connection
        val start = synchronized(this) { (!isSubscribed && !starting).also { if (it) starting = true } }
        if (!start) {
            // isSubscribed is JedisPubSub's own. The account's channel is added over the live
            // subscription's connection.
            if (isSubscribed) subscribe(userChannel)
            // The unused connection is closed.
            jedis?.close()
        } else {
            try {
                jedis?.use { it.subscribe(this, "clients_reflection", userChannel) }
            } finally {
                // Reset after the subscription ends or fails, so a later call can start a new one.
                starting = false
            }
        }
    }

    /**
     * Written outside the lock, in the finally block. Volatile so other threads see the new value.
     */
    @Volatile
    private var starting = false
}
