package com.lanredor.arktrader

import standin.StandIn

/**
 * What the program runs against in the tests: the stand-in broker server (started once per JVM, on a free
 * loopback port) and the Redis server on this machine (REDIS_PORT, default 6390, as tools/redis.conf), which .ci/run starts.
 * The program finds the server list through the arktrader.serverJsonUrls setting.
 */
object ProgramHost {
    val redisPort: Int = (System.getenv("REDIS_PORT") ?: "6390").toInt()
    var port = 0
        private set

    @Synchronized
    fun start(): Int {
        if (port == 0) {
            // Retrofit and OkHttp take the Android platform (callbacks on the main thread) by this name, as on a device.
            System.setProperty("java.vm.name", "Dalvik")
            port = StandIn.start(0, "127.0.0.1", redisPort, "stubs/standin/broker-data.json")
            System.setProperty("arktrader.serverJsonUrls", "http://127.0.0.1:$port/serials/")
        }
        return port
    }
}
