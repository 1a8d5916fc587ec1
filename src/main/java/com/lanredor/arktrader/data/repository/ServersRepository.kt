/*
 * Fetches the list of trading servers from a JSON endpoint, keeps it in memory, in LiveData and in
 * a Realm table, and tracks which server is current. getServers enqueues a Retrofit call built by
 * getRetrofit. On success it publishes the visible servers, stores the full list, writes to Realm
 * in the background, picks a current server and posts a notification. On an error at urlIndex 0,
 * switchToDifferentLink moves to the next URL, rebuilds the client and fetches again.
 * setCurrentServer is the full selection step: it stores the server in the companion, resets the
 * shared RetrofitClient and persists the server's fields via saveSelectedServerToPref.
 */
package com.lanredor.arktrader.data.repository

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.BuildConfig
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.ApiInterface
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.data.model.realm.ServerRealm
import com.lanredor.arktrader.utils.NotificationService
import com.google.gson.GsonBuilder

import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServersRepository {
    /**
     * Set by getServers and reused by switchToDifferentLink for the retry, so
     * switchToDifferentLink must only run after getServers has assigned it.
     */
    private lateinit var mCallback: RequestCallBack

    private var realm: Realm? = null

    /**
     * Built in init for the primary URL and replaced by switchToDifferentLink for a fallback URL.
     */
    var apiInterface: ApiInterface

    companion object {
        var currentServer = Server()

        private var mInstance: ServersRepository? = null
        /**
         * Creates the single instance lazily on first call, inside a lock on the companion; later
         * calls return the same object.
         */
        fun getInstance(): ServersRepository {
            if (mInstance == null) {
                synchronized(this) { mInstance = ServersRepository() }
            }
            return mInstance!!
        }

        // Callers also reach these in getter/setter form and as a property.
        @JvmName("currentServerCompat") fun getCurrentServer(): Server = currentServer
        /**
         * Only assigns the companion field, unlike the instance setCurrentServer, which also
         * resets the shared client and writes preferences.
         */
        @JvmName("currentServerCompat") fun setCurrentServer(server: Server) { currentServer = server }
        val instance: ServersRepository @JvmName("instanceCompat") get() = getInstance()
    }

    // The companion's current server, as callers reach it through getInstance(); setting it selects
    // the server (setCurrentServer), while this class itself stores into the companion.
    var currentServer: Server
        get() = Companion.currentServer
        @JvmName("currentServerValue") set(value) { setCurrentServer(value) }

    /**
     * Holds only servers not flagged hideFromUniversal. It starts as an empty list, so the value!!
     * reads below do not throw before the first fetch.
     */
    private var mServersLiveData = MutableLiveData<List<Server>>(emptyList())
    /**
     * The full unfiltered list, filled either by a fetch or from Realm by getServersList.
     */
    private val mServerList = ArrayList<Server>()

    private val _hideOneClickLivaData = MutableLiveData<Boolean>()
    val hideOneClickLivaData: LiveData<Boolean>
        get() = _hideOneClickLivaData

    // Index into AppConfig.serverJsonUrls; 0 is the primary list, higher values are fallbacks
    private var urlIndex: Int = 0

    private lateinit var mServerCall: Call<List<Server>>
    fun getServers(callback: RequestCallBack, forceFetch: Boolean): MutableLiveData<List<Server>> {
        mCallback = callback
        // Cache hit: the callback fires synchronously with no request, and the existing LiveData
        // is returned unchanged.
        if (mServerList.isNotEmpty() && !forceFetch) {
            callback.onSuccess()
        } else {
            // Current time in whole seconds, e.g. 12345678 ms gives "12345".
            val utime = (System.currentTimeMillis() / 1000).toString()
            mServerCall = apiInterface.getServers(utime)
            mServerCall.enqueue(object : Callback<List<Server>> {
                override fun onResponse(call: Call<List<Server>>, response: Response<List<Server>>) {
                    // Only 200 and 201 count as success; any other HTTP code takes the fallback
                    // branch below.
                    when (response.code()) {
                        200, 201 -> {
                            val serverList = response.body()
                            if (serverList != null) {

                                Log.e("serverList", "onResponse: $serverList")

                                // Retrofit delivers enqueue callbacks on the main thread on
                                // Android, which this direct value assignment relies on. The
                                // LiveData gets the filtered list while mServerList gets all
                                // servers, so getServerByName can find hidden servers but
                                // getServerByUrl and first-visible selection cannot.
                                mServersLiveData.value =
                                    serverList.filter { server -> !server.hideFromUniversal }
                                mServerList.clear()
                                mServerList.addAll(serverList)

                                // setServersToDb reads the filtered LiveData value, so Realm ends
                                // up holding only visible servers.
                                CoroutineScope(Dispatchers.IO).launch {
                                    async { setServersToDb() }
                                }


                                // A non-empty COMPANY_NAME resource wins. The last server whose
                                // companyName matches it, ignoring case, becomes current, and if
                                // none matches the current server is left as it was.
                                val string = ATraderApp.appContext.getString(R.string.COMPANY_NAME)
                                if (string.isNotEmpty()) {
                                    serverList.lastOrNull { it.companyName.equals(string, true) }
                                        ?.let { setCurrentServer(it) }

                                } else {
                                    if (AppManager.instance.baseUrl == "") {
                                        // No saved base URL means first launch, so the first
                                        // visible server becomes current. If every server is
                                        // hidden from the universal list, none is chosen.
                                        mServersLiveData.value!!.firstOrNull()?.let { first ->
                                            setCurrentServer(first)
                                            ATraderApp.prefs.push(
                                                "SERVER_NAMES",
                                                first.companyName
                                            )
                                        }
                                    } else {

                                        // The saved name is looked up in the full list; with no
                                        // match getServerByName returns a blank Server(). It is
                                        // assigned straight to the companion, without resetting
                                        // the client, and kept only if its URL equals the saved
                                        // base URL.
                                        Companion.currentServer = getServerByName(
                                            ATraderApp.prefs.pull(
                                                "selectedServerName",
                                                "Ark Technologies Demo"
                                            )
                                        )
                                        // The base URL already matches here, so only the selected
                                        // flag and preferences are refreshed rather than calling
                                        // setCurrentServer.
                                        if (currentServer.serverUrl == AppManager.instance.baseUrl) {
                                            currentServer.selected = true
                                            saveSelectedServerToPref()

                                        } else {
                                            mServersLiveData.value!!.firstOrNull()?.let { first ->
                                                setCurrentServer(first)
                                                ATraderApp.prefs.push(
                                                    "SERVER_NAMES",
                                                    first.companyName
                                                )
                                            }
                                        }

                                    }

                                }

                                // Posted only when the body was non-null, after a current server
                                // has been chosen.
                                NotificationService.getInstance().postNotification(
                                    "com.lanredor.arktrader.GetServers",
                                    ""
                                )

                            }
                            // Reset so the next fetch starts at the primary URL; onSuccess is also
                            // called when the body was null.
                            urlIndex = 0
                            mCallback.onSuccess()
                        }
                        else -> {
                            // At the primary URL one fallback is tried. On a fallback URL this
                            // calls onSuccess, not onFailure, so callers go on with whatever list
                            // is already held.
                            if (urlIndex == 0) {
                                switchToDifferentLink()
                            } else {
                                urlIndex = 0
                                mCallback.onSuccess()

                            }
                        }
                    }
                }

                // Same pattern as a non-2xx code, but after the fallback the throwable is passed
                // to onFailure.
                override fun onFailure(call: Call<List<Server>>, t: Throwable) {
                    if (urlIndex == 0) {
                        switchToDifferentLink()
                    } else {
                        urlIndex = 0
                        mCallback.onFailure(t)
                    }

                }
            })
        }
        return mServersLiveData
    }


    /**
     * Returns the same LiveData without starting a fetch.
     */
    fun getAllServers(): MutableLiveData<List<Server>> {
        return mServersLiveData
    }

    /**
     * Case-insensitive match over the visible list only. It never returns null; with no match it
     * returns a new blank Server.
     */
    fun getServerByUrl(url: String): Server {
        val list = mServersLiveData.value!!
        var server = Server()
        for (item in list)
            if (item.serverUrl.equals(url, true)) {
                server = item
                break
            }
        return server
    }

    /**
     * Loads from Realm first when the in-memory list is empty, then matches companyName ignoring
     * case; returns a blank Server when nothing matches.
     */
    fun getServerByName(name: String): Server {
        if (mServerList.isEmpty()) {
            getServersList()
        }
        var server = Server()
        for (item in mServerList) {
            if (item.companyName.equals(name, true)) {
                server = item
                break
            }
        }
        return server
    }

    /**
     * The companion is set first because the following lines read it through the currentServer
     * getter. The base URL is stored before RetrofitClient is cleared and rebuilt.
     */
    fun setCurrentServer(server: Server) {
        Companion.currentServer = server
        AppManager.instance.baseUrl = currentServer.serverUrl
        RetrofitClient.retrofitClient = null
        RetrofitClient.apiInterface =
            RetrofitClient.getRetrofit().build().create(ApiInterface::class.java)
        AppManager.instance.currentServerName = currentServer.companyName
        currentServer.selected = true
        saveSelectedServerToPref()

    }

    fun isHideOneClick(): Boolean {
        return currentServer.hideOneClick
    }
    val isHideOneClick: Boolean @JvmName("hideOneClickCompat") get() = isHideOneClick()

    /**
     * Created once on first use. Logs full bodies only for the debug build type and uses a 20 s
     * connect and 30 s read timeout; each getRetrofit call builds a new OkHttpClient from this
     * same builder.
     */
    private val okHttpClient: OkHttpClient.Builder by lazy {
        var level = if (BuildConfig.BUILD_TYPE.contentEquals("debug")) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }

        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = level

        OkHttpClient.Builder()
            .connectTimeout(20000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .addInterceptor(loggingInterceptor)
    }


    /**
     * Writes the current server's settings under fixed preference keys. hideOneClick uses
     * postValue, which may be called off the main thread, as setCurrentServer can be.
     */
    fun saveSelectedServerToPref() {
        ATraderApp.prefs.push("SELECTED_SERVER_URL", currentServer.serverUrl)
        ATraderApp.prefs.push("selectedServerName", currentServer.companyName)
        ATraderApp.prefs.push("selectedServerFacebook", currentServer.companyFacebook)
        ATraderApp.prefs.push("selectedServerHideMilliSecs", currentServer.hideMilliseconds)
        ATraderApp.prefs.push("selectedServerAfterLoginMessage", currentServer.afterLoginMessage)
        ATraderApp.prefs.push("selectedServerHideBuyStopSellStop", currentServer.hideBuyStopSellStop)
        ATraderApp.prefs.push("selectedServerhasDedicatedMobile", currentServer.hasDedicatedMobile)
        ATraderApp.prefs.push("selectedServerOfficeAsGroup", currentServer.officeAsGroup)
        ATraderApp.prefs.push("selectedServerDefaultFrequency", currentServer.defaultMobileUpdateFrequency)
        ATraderApp.prefs.push("hideOneClick", currentServer.hideOneClick)
        ATraderApp.prefs.push("SELECTED_SERVER_REDIS_HOST", currentServer.redisUrl)
        ATraderApp.prefs.push("SELECTED_SERVER_REDIS_PW", currentServer.redisPW)
        ATraderApp.prefs.push("SELECTED_SERVER_CREDIS_HOST", currentServer.cRedisUrl)
        ATraderApp.prefs.push("SELECTED_SERVER_ForceUpdate",currentServer.androidUpdateForce)
        _hideOneClickLivaData.postValue(currentServer.hideOneClick)

        Log.e(
            "setCurrentServer",
            "onResponse: in 234  _hideOneClickLivaData currentServer.hideOneClick " + currentServer.hideOneClick
        )
    }

    /**
     * Rebuilds the Realm table from the visible list, giving entries sequential ids from 0 in list
     * order. It returns early when the LiveData value is null.
     */
    suspend fun setServersToDb() {
        val realm = Realm.open(ATraderApp.realmConfig)
        val serverRealmList = ArrayList<ServerRealm>()
        var key = 0
        val servers = mServersLiveData.value ?: return
        servers.forEach { server ->
            var serverRealm = ServerRealm()
            serverRealm.apply {
                companyName = server.companyName
                id = key++
                serverUrl = server.serverUrl
                redisUrl = server.redisUrl
                cRedisUrl = server.cRedisUrl
                redisPW = server.redisPW
                // Keywords are flattened into one string, e.g. ["gold", "fx"] becomes "gold|fx";
                // getServersList splits it back.
                keywordsList = server.keywordsList.joinToString("|")
                companyLogo = server.companyLogo
                onlineDepositURL = server.onlineDepositURL
                onlineWithdrawURL = server.onlineWithdrawURL
                commissionAsPremium = server.commissionAsPremium
            }
            if (!serverRealmList.contains(serverRealm))
                serverRealmList.add(serverRealm)

        }
        // Replace the cached server list with the fresh one
        realm.write {
            val write: MutableRealm = this
            // Deleting every stored row before copying makes the table mirror the latest list
            // instead of accumulating old entries.
            write.delete(write.query(ServerRealm::class).find())
            serverRealmList.forEach { server -> copyToRealm(server) }
        }
        realm.close()
    }

    val serversList: ArrayList<Server> @JvmName("serversListCompat") get() = getServersList()

    /**
     * A non-empty in-memory list is returned as is. Otherwise rows are read from Realm into
     * mServerList, so later calls return the same list object.
     */
    fun getServersList(): ArrayList<Server> {
        if (mServerList.size > 0) {
            return mServerList
        }
        val realm = Realm.open(ATraderApp.realmConfig)
        realm.query(ServerRealm::class).find().forEach { server ->
            var serverObj = Server()
            serverObj.apply {
                companyName = server.companyName
                serverUrl = server.serverUrl
                redisUrl = server.redisUrl
                cRedisUrl = server.cRedisUrl
                redisPW = server.redisPW
                // Splitting an empty stored string yields [""], one empty keyword, not an empty
                // list.
                keywordsList = server.keywordsList.split("|").toCollection(ArrayList())
                companyLogo = server.companyLogo
                onlineDepositURL = server.onlineDepositURL
                onlineWithdrawURL = server.onlineWithdrawURL
                commissionAsPremium = server.commissionAsPremium
            }
            mServerList.add(serverObj)
        }
        realm.close()
        return mServerList
    }

    /**
     * Cached builder; null makes the next getRetrofit build one for the current urlIndex.
     */
    var retrofitClient: Retrofit.Builder? = null

    /**
     * Must come after the retrofitClient and urlIndex declarations. Initializers run in textual
     * order, so an earlier init would have its cached builder reset by the = null initializer.
     */
    init {
        apiInterface = getRetrofit().build().create(ApiInterface::class.java)
    }

    /**
     * Base URL is AppConfig.serverJsonUrls[urlIndex], e.g. urlIndex 1 selects the second entry.
     * Gson is lenient so slightly malformed JSON still parses.
     */
    fun getRetrofit(): Retrofit.Builder {
        if (retrofitClient == null) {
            val GSON = GsonBuilder().setLenient().create()

            retrofitClient = Retrofit.Builder()
                .baseUrl(AppConfig.serverJsonUrls[urlIndex])
                .client(okHttpClient.build())
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GSON
                    )
                )
            return retrofitClient!!

        } else return retrofitClient!!
    }

    // Rebuilds the API client against the next server-list URL and fetches again
    fun switchToDifferentLink() {
        // Moves from 0 to 1. Because the callbacks only retry when urlIndex is 0, only this one
        // fallback is tried before reporting back.
        urlIndex += 1
        retrofitClient = null
        apiInterface = getRetrofit().build().create(ApiInterface::class.java)
        // forceFetch is true so a non-empty cached list does not short-circuit the retry.
        getServers(mCallback, true)
    }
}
