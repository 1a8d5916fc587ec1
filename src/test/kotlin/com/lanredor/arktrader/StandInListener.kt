package com.lanredor.arktrader

import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import standin.StandIn

/**
 * Starts what the program runs against before any test, outside Robolectric's sandbox (surefire's listener): the
 * stand-in broker server on a free loopback port, pointed at the Redis server on this machine (REDIS_PORT, default
 * 6390, as tools/redis.conf, which .ci/run starts). The program finds the server list through the
 * arktrader.serverJsonUrls setting.
 */
class StandInListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        // Retrofit and OkHttp take the Android platform (callbacks on the main thread) by this name, as on a device.
        System.setProperty("java.vm.name", "Dalvik")
        val redisPort = (System.getenv("REDIS_PORT") ?: "6390").toInt()
        val port = StandIn.start(0, "127.0.0.1", redisPort, "stubs/standin/broker-data.json")
        System.setProperty("standin.port", port.toString())
        System.setProperty("arktrader.serverJsonUrls", "http://127.0.0.1:$port/serials/")
        System.setProperty("arktrader.logoUrl", "http://127.0.0.1:$port/serials/mobilelogos/")
    }
}
