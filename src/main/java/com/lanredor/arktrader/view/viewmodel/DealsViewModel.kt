/*
 * Builds a flat list for a deals screen and publishes it through a LiveData that the view reads
 * via getTradesList. The list is a positions header, then the sorted positions or an empty-marker
 * row, then an orders header, then the sorted orders or an empty-marker row. It is rebuilt from
 * TradesRepository at construction and on each NotificationService GetOpenPositions or GetOrders
 * notification. JedisClient notifications only re-publish the last built list, and onCleared
 * undoes all three registrations.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.global.DealsItemType
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observable
import java.util.Observer

class DealsViewModel : ViewModel(), Observer {
    private var mTradesList = MutableLiveData<List<Trade>>().apply { value = emptyList() }
    /**
     * Reused buffer: each rebuild clears and refills this one ArrayList, and this same instance is
     * what gets assigned to the LiveData.
     */
    private val trades = ArrayList<Trade>()

    /**
     * Kept in fields so the identical instances can be handed to removeObserver in onCleared.
     */
    private val getOpenPositionsObserver =
        Observer { _, _ -> setDealsList() }
    private val getOrdersObserver =
        Observer { _, _ -> setDealsList() }

    init {
        setDealsList()

        JedisClient.addObserver(this)
        NotificationService.getInstance()
            .addObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver)
        NotificationService.getInstance()
            .addObserver("com.lanredor.arktrader.GetOrders", getOrdersObserver)
    }

    fun setDealsList() {
        trades.clear()
        trades.add(Trade(itemType = DealsItemType.TYPE_POSITION_HEADER))
        trades.addAll(TradesRepository.getSortedPositions())
        // The placeholder is decided by mPositions itself, not by what getSortedPositions
        // returned.
        if (TradesRepository.mPositions.isEmpty())
            trades.add(Trade(itemType = DealsItemType.TYPE_EMPTY_ITEM))

        trades.add(Trade(itemType = DealsItemType.TYPE_ORDER_HEADER))
        trades.addAll(TradesRepository.getSortedOrders())
        // An order placeholder is added only when mEntryOrders and mSltpOrders are both empty.
        if (TradesRepository.mEntryOrders.isEmpty() && TradesRepository.mSltpOrders.isEmpty())
            trades.add(Trade(itemType = DealsItemType.TYPE_EMPTY_ITEM))

        mTradesList.value = trades
    }

    fun getTradesList(): MutableLiveData<List<Trade>> {
        return mTradesList
    }

    /**
     * Does not call setDealsList, so it re-emits the current contents of trades without reading
     * the repository again.
     */
    override fun update(o: Observable?, arg: Any?) {
        mTradesList.value = trades
    }

    override fun onCleared() {
        JedisClient.deleteObserver(this)
        NotificationService.getInstance()
            .removeObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver)
        NotificationService.getInstance()
            .removeObserver("com.lanredor.arktrader.GetOrders", getOrdersObserver)
        super.onCleared()
    }

}
