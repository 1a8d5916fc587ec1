/*
 * Keeps the app's two Redis links: a price-feed pool and a per-account client pool, each built
 * lazily under one shared lock and subscribed from IO coroutines. run() loads host, port and
 * password through setRedisUrl, from the current server or from saved preferences, and
 * setupSubscribers then starts a price worker and a client worker, each replacing any earlier one.
 * Price messages pass through processFeed to ProcessFeedTask on the Default dispatcher, and
 * updateObserver tells Observable observers on the main thread. processReflection applies account
 * reflection JSON to the financial standing's balance and credit. A lost connection while logged
 * in shows a disconnect alert whose button ends the process.
 */
package com.lanredor.arktrader.data

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.DealStatus
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.DesEncrypter
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.Observable
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.net.ssl.HostnameVerifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import redis.clients.jedis.JedisPool
import redis.clients.jedis.JedisPoolConfig
import redis.clients.jedis.JedisPubSub
import redis.clients.jedis.exceptions.JedisException

/**
 * A singleton Observable, so every caller shares the same pools, pubsubs, jobs and price maps.
 */
object JedisClient : Observable() {

    /**
     * Built once by getPoolConfig and shared by both pools.
     */
    private var config: JedisPoolConfig? = null
    /**
     * Null means not built yet or dropped; the pool getters rebuild it on next use, while
     * setRedisUrl, unSubscribe and resubscribeCredis close it and set it back to null.
     */
    internal var priceJedisPool: JedisPool? = null
    internal var clientJedisPool: JedisPool? = null
    /**
     * Lateinit: the setup methods check isInitialized before cancelling, because the first setup
     * has no earlier job.
     */
    lateinit var cSubscribeJob: Job
    lateinit var pSubscribeJob: Job
    /**
     * Guards creation of both pools, so two workers asking at once get one pool, not two.
     */
    private val staticLock = Any()

    private var pRedishost: String = ""
    /**
     * Used when the URL has no port; setRedisUrl only overwrites it when a port is given.
     */
    private var pRedisPort: Int = 6000

    private var cRedishost: String = ""
    private var cRedisPort: Int = 6000
    /**
     * Swapped for a fresh instance by priceSubscribeWorker after its connection is lost.
     */
    internal var pJedisPubSub: JedisPubSub? = null
    // Created up front: resubscribeCredis may run (on login) before setupClientSubscriber.
    internal var cJedisPubSub: ClientJedisPubSub? = ClientJedisPubSub()

    private const val connectTimeout = 20000               // 20 second timeout
    /**
     * Also the pool's longest wait for a free connection and the pause before run() is tried again
     * after a failed pool build.
     */
    private const val operationTimeout = 10000             // 10 second timeout

    /**
     * Reading any of these before setRedisUrl has had a non-empty URL and password throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pRedisUrl: String
    lateinit var cRedisUrl: String
    lateinit var redisPwd: String
    private var isFetched: Boolean = false

    /**
     * Its values are what updateObserverWorker hands to the observers.
     */
    var mSymbolsHash = HashMap<String, Symbol>()
    var askMap = HashMap<Int, String>()
    /**
     * Filled by FUNCTION_TOKEN 31 reflections in processReflection.
     */
    var decimalDigitMap = HashMap<Int, Int>()
    var bidMap = HashMap<Int, String>()
    // Epoch start, so the first tick is published at once.
    internal var lastUpdateTime: Date? = Date(0)

    var itemChange: Boolean = false
    private var jedisPoolMap = HashMap<String, JedisPool>()

    /**
     * Returns the shared price pool, building it on first use from pRedishost, pRedisPort and
     * redisPwd. Later calls return the same pool until it is set to null. If building throws, it
     * sleeps operationTimeout, calls run() (which reloads the server when no host is known and
     * restarts both subscribers), then returns whatever priceJedisPool holds, which may still be
     * null.
     */
    @Throws(InterruptedException::class)
    internal fun getPricePoolInstance(): JedisPool? {

        synchronized(staticLock) {
            if (priceJedisPool == null) {
                try {

                    var jedisPoolConfig = getPoolConfig()

                    val verifier : HostnameVerifier = SimpleHostNameVerifier(pRedishost)
                    priceJedisPool = JedisPool(
                        jedisPoolConfig,
                        pRedishost,
                        pRedisPort,
                        connectTimeout,
                        redisPwd,
                        false
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Waits before the subscribers start again, so a pool that keeps failing
                    // is not retried at once and without end.
                    Thread.sleep(operationTimeout.toLong())
                    run()
                }
            }
            return priceJedisPool
        }

    }


    /**
     * Same path as getPricePoolInstance, but for the client host and port.
     */
    @Throws(InterruptedException::class)
    internal fun getClientPoolInstance(): JedisPool? {

        synchronized(staticLock) {
            if (clientJedisPool == null) {

                try {

                    val jedisPoolConfig = getPoolConfig()
                    clientJedisPool = JedisPool(
                        jedisPoolConfig,
                        cRedishost,
                        cRedisPort,
                        connectTimeout,
                        redisPwd,
                        false
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Waits before the subscribers start again, so a pool that keeps failing
                    // is not retried at once and without end.
                    Thread.sleep(operationTimeout.toLong())
                    run()
                }
            }
            return clientJedisPool
        }

    }

    /**
     * Creates the config on first call and reuses it for both pools.
     */
    fun getPoolConfig(): JedisPoolConfig {
        if (config == null) {
            val c = JedisPoolConfig()
            // At most two connections per pool: a third borrower blocks for up to maxWaitMillis
            // (10 s) and then gets an exception.
            c.maxTotal = 2
            c.maxIdle = 2

            c.setJmxEnabled(false)

            c.blockWhenExhausted = true
            // Each connection is checked before it is handed out, so a dead one is not given to a
            // subscriber.
            c.testOnBorrow = true;
            c.maxWaitMillis = operationTimeout.toLong()

            c.numTestsPerEvictionRun = 1

            c.minIdle = 5


            config = c

        }

        return config!!

    }


    /**
     * Acts only when both the price URL and the password are non-empty. Each URL is split on ':',
     * e.g. "h:6380" gives host "h" and port 6380. Both pools are closed and set to null, so the
     * next pool getter connects to the new host. A non-numeric port throws NumberFormatException
     * before the pools are touched.
     */
    fun setRedisUrl(server: Server) {

        if (server.redisUrl.isNotEmpty() && server.redisPW.isNotEmpty()) {
            pRedisUrl = server.redisUrl
            val delimiter = ":"

            // "host:port"; the port is optional
            var temp = pRedisUrl.split(delimiter.toRegex()).toTypedArray();
            pRedishost = temp[0];

            if (temp.count() > 1)
                pRedisPort =
                    temp[1].toInt()

            cRedisUrl = server.cRedisUrl
            temp = cRedisUrl.split(delimiter.toRegex()).toTypedArray();
            cRedishost = temp[0];

            if (temp.count() > 1)
                cRedisPort =
                    temp[1].toInt()

            // Close, then destroy, then null: the getters build a new pool only when the field is
            // null.
            if (priceJedisPool != null) {
                priceJedisPool?.close()
                priceJedisPool?.destroy()
                priceJedisPool = null

            }

            if (clientJedisPool != null) {
                clientJedisPool?.close()
                clientJedisPool?.destroy()
                clientJedisPool = null

            }

            // Set after the pools are dropped, so the next pool build uses the new password.
            redisPwd = decryptPass(server.redisPW)
        } else if (!isFetched) {
            isFetched = true
        }


    }


    /**
     * Builds a DES SecretKey through SecretKeyFactory, wraps it in DesEncrypter and decrypts the
     * Base64 text. On any exception it prints the message and returns an empty string, which
     * setRedisUrl then stores as redisPwd.
     */
    fun decryptPass(password: String): String {
        try {
            var key = "".toByteArray();
            val des = DESKeySpec(key)
            val skf = SecretKeyFactory.getInstance("DES")
            val sKey = skf.generateSecret(des)
            val decrypter = DesEncrypter(sKey)
            val str =
                decrypter.decryptBase64(password);

            return str
        } catch (e: NoSuchAlgorithmException) {
            println("No Such Algorithm:" + e.message)
        } catch (e: InvalidKeyException) {
            println("Invalid Key:" + e.message)
        } catch (e: Exception) {
            println("No Such Padding:" + e.message)
        }
        return ""
    }


    /**
     * Ends the price subscription on an IO coroutine, then lets the blocked worker's connection go
     * back before the pool is closed. The client side runs in its own coroutine, so neither side
     * waits for the other.
     */
    fun unSubscribe() {
        CoroutineScope(Dispatchers.IO).launch {
            // Jedis throws for a pubsub that is not subscribed (none yet, or already ended)
            if (subscribed()) pJedisPubSub!!.unsubscribe()
            priceJedisPool?.close()
            priceJedisPool = null

        }
        unsubscribeCRedis()
    }

    /**
     * The channel name is built from the user id at call time. Closing the pool after
     * unsubscribing lets the client worker's blocking call return.
     */
    fun unsubscribeCRedis() {
        val channel = "clients_reflection_" + AppManager.getInstance().loggedInUserId

        CoroutineScope(Dispatchers.IO).launch {
            if (cJedisPubSub!!.isSubscribed) cJedisPubSub!!.unsubscribe(channel)
            clientJedisPool?.close()
            clientJedisPool = null

        }
    }

    /**
     * Runs the client worker straight on this coroutine, not as cSubscribeJob, so
     * setupClientSubscriber's cancel does not reach it.
     */
    fun resubscribeCredis() {
        CoroutineScope(Dispatchers.IO).launch {
            clientJedisPool?.close()
            clientJedisPool = null
            clientSubscribeWorker("clients_reflection_" + AppManager.getInstance().loggedInUserId)
        }
    }

    /**
     * False while no price pubsub has been made.
     */
    fun subscribed(): Boolean {
        return if (pJedisPubSub == null) false else pJedisPubSub!!.isSubscribed
    }

    /**
     * When no host is known yet, reads the current server. If that server has no Redis URL, it
     * falls back to values saved in preferences. Both subscribers are restarted in every case,
     * including the retry calls from the pool getters.
     */
    @Throws(InterruptedException::class)
    fun run()
    {

            // fetch redis details and setup subscribers
            if (pRedishost.length == 0 ){

                if (ServersRepository.getCurrentServer().redisUrl.count() == 0) {

                    var mServer = Server()
                    mServer.redisUrl = ATraderApp.prefs.pull("SELECTED_SERVER_REDIS_HOST", "")
                    mServer.cRedisUrl = ATraderApp.prefs.pull("SELECTED_SERVER_CREDIS_HOST", "")
                    mServer.redisPW = ATraderApp.prefs.pull("SELECTED_SERVER_REDIS_PW", "")
                    setRedisUrl(mServer)
                } else {
                    setRedisUrl(ServersRepository.getCurrentServer())
                }


            }


            setupSubscribers()

    }

    fun setupSubscribers(){
        setupPriceSubscriber()
        setupClientSubscriber()
    }


    /**
     * Keeps the existing pubsub and cancels the earlier job. The earlier job is handed to the new
     * worker, because cancelling a coroutine does not interrupt Jedis's blocking subscribe; the
     * worker ends that subscription itself.
     */
    fun setupPriceSubscriber(): JedisPubSub? {

        if (pJedisPubSub == null) {
            pJedisPubSub = PriceJedisPubSub()
        }



        // Price pubsubs

        // Worker is running then cancel
        val previous = if (::pSubscribeJob.isInitialized) pSubscribeJob else null
        if (previous?.isActive == true) previous.cancel()

        pSubscribeJob = CoroutineScope(Dispatchers.IO).launch { priceSubscribeWorker(previous) }

        return pJedisPubSub
    }

    /**
     * Unlike the price side, the earlier job is cancelled without waiting for its subscription to
     * end.
     */
    fun setupClientSubscriber(): JedisPubSub? {
        val loggedInUserId = AppManager.getInstance().loggedInUserId
        val channel = "clients_reflection_$loggedInUserId"



        Log.e("UserID", loggedInUserId)
        Log.e("Channel", channel)

        if (cJedisPubSub == null) {
            cJedisPubSub = ClientJedisPubSub()
        }



        // Client pubsubs

        // Worker is running then cancel
        if (::cSubscribeJob.isInitialized && cSubscribeJob.isActive) cSubscribeJob.cancel()

        cSubscribeJob =
            CoroutineScope(Dispatchers.IO).launch { clientSubscribeWorker(channel) }

        return cJedisPubSub
    }


    /**
     * Runs the feed work on Dispatchers.Default and suspends the caller until it finishes.
     */
    suspend fun processFeed(message: String) {

        withContext(Dispatchers.Default)
        { processFeedWorker(message)
        }
    }


    // ObserverNotifier marks the change from outside before notifying the observers.
    public override fun setChanged() {
        super.setChanged()
    }

    /**
     * Subscribes the price pubsub to the feed on a connection of the price pool, once the previous
     * worker's subscription has ended (one pubsub can't run two); blocks until unsubscribed. A lost
     * connection while logged in shows the disconnect alert.
     */
    private suspend fun priceSubscribeWorker(previous: Job?) {
        // The cancelled worker only completes once its blocking subscribe returns. Polls every 50
        // ms and unsubscribes whenever it is still subscribed.
        while (previous != null && !previous.isCompleted) {
            pJedisPubSub?.let { if (it.isSubscribed) it.unsubscribe() }
            delay(50)
        }
        // Read after the wait, so a replacement pubsub set by a failing earlier worker is the one
        // used.
        val pubSub = pJedisPubSub ?: return
        try {
            // `use` returns the connection to the pool once subscribe returns or throws.
            getPricePoolInstance()?.resource?.use { it.subscribe(pubSub, "messageQueue") }
        } catch (e: JedisException) {
            Log.e("Redis: price", e.toString())
            // The pubsub ended with its connection: the next subscription needs a new one
            if (pJedisPubSub === pubSub) pJedisPubSub = PriceJedisPubSub()
            onConnectionLost()
        }
    }

    /**
     * Subscribes the client pubsub to the common channel and the account's channel on a
     * connection of the client pool (or adds the channel to a live subscription).
     */
    private suspend fun clientSubscribeWorker(channel: String) {
        Log.d("Redis: client", "subscribing $channel")
        val pubSub = cJedisPubSub ?: return
        try {
            // The pool getter may return null, and that null is passed on as the connection.
            pubSub.proceedWithSubscription(getClientPoolInstance()?.resource)
        } catch (e: JedisException) {
            Log.e("Redis: client", e.toString())
            if (cJedisPubSub === pubSub) cJedisPubSub = ClientJedisPubSub()
            onConnectionLost()
        }
    }

    /**
     * Only while logged in. Posted to the main looper because the dialog needs the UI thread.
     * Skipped while the dialog kept in alert is still showing, so repeated failures do not stack
     * dialogs.
     */
    private fun onConnectionLost() {
        if (!UserRepository.isLoggedOut) {
            Handler(Looper.getMainLooper()).post {
                if (alert?.isShowing != true) DisconnectAlertRunnable().run()
            }
        }
    }

    /**
     * An exception from one message is logged and swallowed, so one bad message does not stop the
     * feed.
     */
    private suspend fun processFeedWorker(message: String) {
        try {
            ProcessFeedTask(message).run()
        } catch (e: Exception) {
            Log.e("Redis: feed", e.toString())
        }
    }

    /** Tells the observers (on the main thread) that prices changed, with the symbols. */
    private suspend fun updateObserverWorker() {
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged()
        // The ArrayList is a snapshot of the map's values; the Symbol objects inside are still
        // shared.
        notifyObservers(ArrayList(mSymbolsHash.values))
    }

    internal fun updateObserver() {

        // Main.immediate runs at once when already on the main thread and posts otherwise.
        CoroutineScope(Dispatchers.Main.immediate).launch { updateObserverWorker() }
    }

    /**
     * Needs the current activity to be a MainActivity, or the cast throws. loggedOut is set before
     * the switch to the login screen.
     */
    fun startLoginActivity() {
        val currentActivity: Activity? = ATraderApp.currentActivity()

        currentActivity?.let {
            UserRepository.loggedOut = true
            (it as MainActivity).openActivityWithFinish(LoginActivity::class.java, true)

        }
    }

    /**
     * Kept so onConnectionLost can tell whether a disconnect dialog is on screen.
     */
    internal var alert: AlertDialog? = null

    /**
     * The dialog uses the current activity as its context. The string resource is formatted with
     * "10", and the OK button kills the app's own process.
     */
    fun showDisconnectAlert() {
        val currentActivity: Activity? = ATraderApp.currentActivity()

        val builder = AlertDialog.Builder(currentActivity)
        val message = ATraderApp.appContext.getString(R.string.disconnect_alert)
        builder.setMessage(java.lang.String.format(message, "10"))
            .setPositiveButton(ATraderApp.appContext.getString(R.string.btn_ok)) { _, _ ->
                android.os.Process.killProcess(android.os.Process.myPid())
            }

        alert = builder.create()
        alert?.show()
        DisconnectAlertThread().start()

    }

    /**
     * Needs FUNCTION_TOKEN and AFFECTED_ID, or nothing happens. Token 31 is applied whatever the
     * AFFECTED_ID. Tokens 11, 12 and 13 apply only when AFFECTED_ID matches the logged-in user,
     * ignoring case. A null message is ignored, and any parse failure is logged and drops the
     * message.
     */
    fun processReflection(trxData: String?) {

        var trxDataObject: JSONObject
        var jsonObject: JSONObject
        var username: String
        var funcToken: String
        var trxAmount: String
        var trxComType: String


        if (trxData != null) {

            try {
                trxDataObject = JSONObject(trxData)

                if (trxDataObject.has("FUNCTION_TOKEN") && trxDataObject.has("AFFECTED_ID")) {
                    funcToken = trxDataObject.getString("FUNCTION_TOKEN")

                    username = trxDataObject.getString("AFFECTED_ID")


                    if (funcToken.equals("31", ignoreCase = true)) {
                        decimalDigitMap[trxDataObject.getJSONObject("data").getInt("")] =
                            trxDataObject.getJSONObject("data").getInt("decimalDigits")
                    } else if (username.equals(AppManager.getInstance().loggedInUserId, ignoreCase = true)) {
                        var fs = FSRepository.mFs
                        // Token 11 applies the amount: types 1 and 5 add to balance, 2 subtracts
                        // from it, 3 adds to credit and 4 subtracts from it. Any other type
                        // changes nothing.
                        if (funcToken.equals("11", true)
                        ) {
                            jsonObject = trxDataObject.getJSONObject("data")
                            trxAmount = jsonObject.getString("trxAmount")
                            trxComType = jsonObject.getString("")

                            if (trxComType.equals("1", true)) {
                                fs.balance += trxAmount.toDouble()

                            } else if (trxComType.equals("2", true)) {
                                fs.balance -= trxAmount.toDouble()
                            } else if (trxComType.equals("5", true)) {
                                fs.balance += trxAmount.toDouble()
                            } else if (trxComType.equals("3", true)) {
                                fs.credit += trxAmount.toDouble()

                            } else if (trxComType.equals("4", true)) {
                                fs.credit -= trxAmount.toDouble()
                            }

                        } else if (funcToken.equals("12", true)) {
                            // Token 12 edits an earlier transaction, so only the difference is
                            // applied, e.g. trxAmount 150 and trxPreviousAmount 100 with type 2
                            // take 50 from balance.
                            jsonObject = trxDataObject.getJSONObject("data")
                            trxAmount = jsonObject.getString("trxAmount")
                            var prevTrxAmount = jsonObject.getString("trxPreviousAmount")
                            trxComType = jsonObject.getString("")

                            if (trxComType.equals("1", true)) {
                                fs.balance += (trxAmount.toDouble() - prevTrxAmount.toDouble())

                            } else if (trxComType.equals("2", true)) {
                                fs.balance -= (trxAmount.toDouble() - prevTrxAmount.toDouble())
                            } else if (trxComType.equals("5", true)) {
                                fs.balance += (trxAmount.toDouble() - prevTrxAmount.toDouble())
                            } else if (trxComType.equals("3", true)) {
                                fs.credit += (trxAmount.toDouble() - prevTrxAmount.toDouble())

                            } else if (trxComType.equals("4", true)) {
                                fs.credit -= (trxAmount.toDouble() - prevTrxAmount.toDouble())
                            }

                        } else if (funcToken.equals("13", true)) {
                            // Token 13 moves each type the opposite way to token 11, e.g. type 3
                            // with an amount of 40 lowers credit by 40.
                            jsonObject = trxDataObject.getJSONObject("data")
                            trxAmount = jsonObject.getString("trxAmount")
                            trxComType = jsonObject.getString("")

                            if (trxComType.equals("1", true)) {
                                fs.balance -= trxAmount.toDouble()

                            } else if (trxComType.equals("2", true)) {
                                fs.balance += trxAmount.toDouble()
                            } else if (trxComType.equals("5", true)) {
                                fs.balance -= trxAmount.toDouble()
                            } else if (trxComType.equals("3", true)) {
                                fs.credit -= trxAmount.toDouble()

                            } else if (trxComType.equals("4", true)) {
                                fs.credit += trxAmount.toDouble()
                            }

                        }

                        // Written back so FSRepository holds the updated standing.
                        FSRepository.mFs = fs
                    }
                }

            } catch (e: Exception) {
                // A missing key or a non-numeric amount throws before the += runs, so the standing
                // is left unchanged.
                Log.e("Redis: jediserror", e.toString())
            }


        }


    }


    /**
     * Marks the deal status as FETCHED_NOTHING, then queues an async request for the logged-in
     * user's standing. Its result is handled by FinancialStandingCallback.
     */
    private fun getFinancialStandingData() {
        TradesRepository.dealStatus = DealStatus.FETCHED_NOTHING

        val userApiCall = RetrofitClient.getApiInterface().getFinancialStanding(
            AppManager.getInstance().loggedInUserId
        )
        userApiCall.enqueue(FinancialStandingCallback())
    }


}
