/*
 * Keeps netDealList in step with AppManager's buy and sell net deals. setNetDealsList rebuilds and
 * sorts the list, then publishes it. It runs at construction, on each "GetOpenPositions"
 * notification, and on every JedisClient update, where update first recomputes the deals.
 * onCleared undoes both registrations.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.model.NetDeal
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observable
import java.util.Observer

class NetDealsViewModel : ViewModel(), Observer {
    private var mNetDealsList: MutableLiveData<List<NetDeal>>
    private val getOpenPositionsObserver: Observer
    var allNetDeals: ArrayList<NetDeal>

    init {
        mNetDealsList = MutableLiveData<List<NetDeal>>()
        mNetDealsList.value = emptyList()
        allNetDeals = arrayListOf<NetDeal>()
        getOpenPositionsObserver = Observer { observable, o -> setNetDealsList() }
        setNetDealsList()
        JedisClient.addObserver(this)
        NotificationService.getInstance()
            .addObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver)
    }

    /**
     * LiveData's setValue here must be called on the main thread.
     */
    fun setNetDealsList() {
        allNetDeals.clear()
        allNetDeals.addAll(AppManager.instance!!.getBuyNetDeals())
        allNetDeals.addAll(AppManager.instance!!.getSellNetDeals())
        // This also sorts TradesRepository.mPositions in place by symbol1 name, which changes
        // shared state; a null list is skipped.
        TradesRepository.mPositions?.sortBy { it.symbol1.name }

        // Sorting after both lists are added interleaves buy and sell deals by symbol name, and
        // the !! operator throws on a null deal or symbol.
        allNetDeals.sortBy { it!!.symbol!!.name }
        // The same allNetDeals instance is published on every refresh.
        mNetDealsList.value = allNetDeals
    }

    val netDealList: MutableLiveData<List<NetDeal>> get() {
        return mNetDealsList
    }

    override fun onCleared() {
        JedisClient.deleteObserver(this)
        NotificationService.getInstance()
            .removeObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver)
        super.onCleared()
    }

    override fun update(o: Observable?, arg: Any?) {
        //Net Deal
        AppManager.instance!!.initNetDeals()
        setNetDealsList()
    }
}
