/*
 * Backs a server-picker screen. It fetches servers through the repository and builds display lists
 * from the repository's serversList. getServerList shows up to three recently chosen servers, then
 * the servers whose company name matches a fixed demo name, with a header row before each group.
 * getSearchedServersList filters by keyword instead. Recent names are saved in shared preferences
 * as one pipe-joined string, newest last, trimmed to three. Every list builder clears and refills
 * the same mShowableList, so a list returned earlier changes on the next call.
 */
package com.lanredor.arktrader.view.viewmodel

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.utils.NetworkUtils

class ServerListViewModel(
    private val app: Application
) : AndroidViewModel(app) {
    //region LiveData Observing Fields
    val mShowProgressBar = MutableLiveData(true)
    val mShowNetworkError = MutableLiveData<Boolean>()
    val mShowApiError = MutableLiveData<String?>()
    //endregion

    private val mRepository = ServersRepository.getInstance()
    private val mHistoryList = ArrayList<Server>()
    private val mRecommendList = ArrayList<Server>()
    private val mShowableList = ArrayList<Server>()
    private val mServerList = ServersRepository.getInstance().serversList

    fun getServerList(): List<Server> {
        mShowableList.clear()
        if (mServerList.isEmpty()) {
            return emptyList()
        } else {
            getRecommendServers()
            getHistoryServers()
            // These are header rows. The first comes before the history group, and the second,
            // flagged isHeaderBottom, comes before the recommendations. Both are added even when
            // their group is empty.
            mShowableList.add(Server(isHeader = true))
            if (mHistoryList.isNotEmpty()) {
                mShowableList.addAll(mHistoryList)
            }
            mShowableList.add(Server(isHeader = true, isHeaderBottom = true))
            if (mRecommendList.isNotEmpty()) {
                mShowableList.addAll(mRecommendList)
            }
        }
        return mShowableList
    }

    fun getSearchedServersList(keyword: String): ArrayList<Server> {
        mShowableList.clear()
        if (mServerList.isNotEmpty()) {
            for (server in mServerList) {
                // A server matches when any of its keywords contains keyword, ignoring case. An
                // empty keyword matches every server that has at least one keyword.
                val resultFound = server.keywordsList.filter { it.contains(keyword, true) }
                if (resultFound.isNotEmpty()) {
                    mShowableList.add(server)
                }
            }
        }
        return mShowableList
    }

    /**
     * Fetches Servers from the repository, or flags a network error when offline
     *
     * @param forceFetch passed on to the repository
     */
    fun fetchServers(forceFetch: Boolean): MutableLiveData<List<Server>> {
        var serversLiveData = MutableLiveData<List<Server>>()
        // Starts as an empty list so observers get an empty value when offline. The repository's
        // LiveData replaces it only when a connection is available.
        serversLiveData.value = listOf()
        if (NetworkUtils.isConnectionAvailable(app.baseContext)) {
            serversLiveData = mRepository.getServers(object : RequestCallBack {
                override fun onSuccess(message: String) {
                    mShowProgressBar.value = false
                }

                override fun onFailure(th: Throwable) {
                    mShowProgressBar.value = false
                    mShowApiError.value = th.message
                    Toast.makeText(
                        app.baseContext,
                        "Couldn't fetch the exercises",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }, forceFetch)
        } else {
            mShowNetworkError.value = true
        }
        return serversLiveData
    }

    fun getRecommendServers(): ArrayList<Server> {
        mRecommendList.clear()
        for (server in mServerList) {
            if (server.companyName.equals("Ark Technologies Demo", true)) {
                mRecommendList.add(server)
            }
        }
        return mRecommendList
    }

    fun getHistoryServers() {
        mHistoryList.clear()
        val serverNamesFromPref = getServerNamesFromPref()
        // With no saved history, the current server's name is used instead, so the history group
        // can still show one entry.
        if (serverNamesFromPref.isEmpty()) {
            serverNamesFromPref.add(AppManager.getInstance().currentServerName)
        }
        // Newest names are stored last; take at most 3 of them
        for (i in serverNamesFromPref.size - 1 downTo 0) {
            if (mHistoryList.size >= 3) break
            val serverByName = mRepository.getServerByName(serverNamesFromPref[i])
            if (!mHistoryList.contains(serverByName)) {
                mHistoryList.add(serverByName)
            }
        }
    }

    fun addServerToSharedPref(server: Server) {
        val listOfServersNamesFromPref = getServerNamesFromPref()
        // Removing the existing entry first means choosing a server again moves its name to the
        // newest end instead of duplicating it.
        if (listOfServersNamesFromPref.contains(server.companyName)) {
            listOfServersNamesFromPref.remove(server.companyName)
        }
        listOfServersNamesFromPref.add(server.companyName)
        val savedItems = StringBuilder()
        // Keeps only the last three names. For example, with five names fromIndex is 2, so indices
        // 2 to 4 are saved.
        val fromIndex =
            if (listOfServersNamesFromPref.size > 3) listOfServersNamesFromPref.size - 3 else 0
        ArrayList(
            listOfServersNamesFromPref.subList(
                fromIndex,
                listOfServersNamesFromPref.size
            )
        ).joinToString("|").also { savedItems.append(it) }
        ATraderApp.prefs.push("SERVER_NAMES", savedItems.toString())
    }

    fun getServersUrlFromPref(): ArrayList<String> {
        val savedItems = ATraderApp.prefs.pull("SERVER_URLS", "")

        val listOfServers = savedItems.split("|").toCollection(ArrayList())

        // Splitting "" gives a list with one empty string, so it is cleared to return an empty
        // list when nothing is saved.
        if (savedItems == "") {
            listOfServers.clear()
        }
        return listOfServers
    }

    fun getServerNamesFromPref(): ArrayList<String> {
        val savedItems = ATraderApp.prefs.pull("SERVER_NAMES", "")

        val listOfServers = savedItems.split("|").toCollection(ArrayList())

        if (savedItems == "") {
            listOfServers.clear()
        }
        return listOfServers
    }
}
