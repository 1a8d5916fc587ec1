/*
 * Loads an RSS channel from a URL and publishes it through `_rssChannel`, with error text for the
 * UI sent through `_snackbar`. There are two paths. `getNewsFeed` lets the parser fetch and parse
 * the feed itself. `fetchForUrlAndParseRawData` downloads the feed with OkHttp on the IO
 * dispatcher, rewrites one tag format, then parses the text. Both paths post to the same LiveData,
 * so when both run, observers see whichever posts last.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prof.rssparser.Channel
import com.prof.rssparser.Parser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class NewsDetailViewModel : ViewModel() {

    var mShowProgressBar = MutableLiveData<Boolean>(true)

    private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    private val _snackbar = MutableLiveData<String>()
    val snackbar: LiveData<String>
        get() = _snackbar

    private val _rssChannel = MutableLiveData<Channel>()
    fun getRssChannel(): LiveData<Channel> = _rssChannel

    fun getNewsFeed(url: String) {
        val parser = Parser.Builder().build()
        viewModelScope.launch {
            var channel: Channel?
            try {
                val channes = parser.getChannel(url)
                channel = channes
                _rssChannel.postValue(channel)
            } catch (e: Exception) {
                e.printStackTrace()
                // `viewModelScope` launches on the main dispatcher, so `setValue` is allowed here.
                _snackbar.setValue("An error has occurred. Please retry")

                // Posts an empty channel (empty article list) on failure, so observers still get a
                // value.
                channel = Channel(null, null, null, null, null, null, arrayListOf(), null)
                _rssChannel.postValue(channel)
            }
        }
    }

    fun fetchForUrlAndParseRawData(url: String) {
        val parser = Parser.Builder().build()
        // Runs on IO because `execute()` blocks the calling thread.
        viewModelScope.launch(Dispatchers.IO) {
            val request = Request.Builder()
                .url(url)
                .build()

            val response = try {
                okHttpClient.newCall(request).execute()
            } catch (ex: IOException) {
                null
            }

            // Both a failed call and a failed body read end up as null here, which leads to the
            // snackbar at 80.
            val data = try {
                response?.body?.string()
            } catch (ex: Throwable) {
                null
            }

            data?.let {
                val dataHolder: String =
                    // when we are dealing with some weird formats we actually do our little
                    // modifications in here (edge cases)
                    if (data.contains("fxstnewsns:summary")) {
                        // Order matters: existing "description" text is renamed first so the
                        // summary renamed next is the only description left. For example,
                        // `<description>x</description><fxstnewsns:summary>y</fxstnewsns:summary>`
                        // becomes `<desc>x</desc><description>y</description>`.
                        val dataHolder0 = data.replace("description", "desc")
                        val dataHolder1 = dataHolder0.replace("fxstnewsns:summary", "description")
                        dataHolder1
                    } else {
                        data
                    }
                val channel = parser.parse(dataHolder)
                _rssChannel.postValue(channel)
            } ?: run {
                _snackbar.postValue("Something went wrong!")
            }
        }
    }

}
