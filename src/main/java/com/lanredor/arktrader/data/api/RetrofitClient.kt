package com.lanredor.arktrader.data.api

import com.lanredor.arktrader.BuildConfig
import com.lanredor.arktrader.data.AppManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit client of the selected server. ServersRepository.setCurrentServer clears
 * retrofitClient and rebuilds apiInterface when the server changes.
 */
object RetrofitClient {

    /** Session token from the login; every request carries it as a Bearer token. */
    var token: String = ""

    /**
     * Null until the first getRetrofit(). Setting it back to null makes the next call rebuild with
     * the current base URL.
     */
    var retrofitClient: Retrofit.Builder? = null

    private val okHttpClient: OkHttpClient by lazy {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Full request and response bodies are logged only for the "debug" build type. Every other
        // build type logs nothing.
        loggingInterceptor.level = if (BuildConfig.BUILD_TYPE.contentEquals("debug")) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }

        OkHttpClient.Builder()
            .connectTimeout(20000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .addInterceptor { chain ->
                // The token is read per request, so a new login applies without a rebuild.
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Authorization", "Bearer $token")
                        .header("Content-Type", "application/json")
                        .build()
                )
            }
            .addInterceptor(loggingInterceptor)
            .build()
    }

    fun getRetrofit(): Retrofit.Builder {
        if (retrofitClient == null) {
            // Before any server is chosen the base URL is empty; a local placeholder keeps the
            // client buildable, and setCurrentServer rebuilds it once a server is picked.
            val baseUrl = AppManager.instance.baseUrl.ifEmpty { "http://localhost/" }
            // The Builder is cached, not a built Retrofit, so each build() makes a new Retrofit
            // sharing one OkHttpClient.
            retrofitClient = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
        }
        // Never null here, since the branch above sets it whenever it was null.
        return retrofitClient!!
    }

    // Callers write both apiInterface and getApiInterface(); the getter's JVM name makes room for
    // the function.
    @get:JvmName("apiInterfaceValue")
    var apiInterface: ApiInterface = getRetrofit().build().create(ApiInterface::class.java)

    /**
     * Returns whatever was last assigned. A server change must reassign apiInterface, or calls
     * keep the old base URL.
     */
    fun getApiInterface(): ApiInterface = apiInterface
}
