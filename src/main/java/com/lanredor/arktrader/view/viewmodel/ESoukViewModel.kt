/*
 * Supplies a catalogue list for a shop screen: a header row, then SoukItemRepository's catalogue
 * items, or an empty-marker row when there are none. The list is rebuilt at construction and on
 * each GetSoukItems notification. It is also rebuilt after a successful fetch started by
 * getSoukItems, which drives the progress and error LiveData. addToCart retypes a row as a cart
 * item, drops it from the catalogue and rebuilds.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.SoukItemType
import com.lanredor.arktrader.data.model.SoukItem
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observer

class ESoukViewModel : ViewModel() {
    private var mSoukList = MutableLiveData<List<SoukItem>>().apply { value = emptyList() }
    /**
     * Starts true so progress shows before any result arrives; both fetch callbacks set it false.
     */
    val mShowProgressBar = MutableLiveData(true)
    /**
     * Receives th.message, which is null for throwables created without a message.
     */
    val mShowApiError = MutableLiveData<String>()

    private var totalItems = ArrayList<SoukItem>()

    private val getSoukItemsObserver =
        Observer { _, _ -> setSoukList() }

    init {
        NotificationService.getInstance()
            .addObserver("com.lanredor.arktrader.GetSoukItems", getSoukItemsObserver)
        setSoukList()
    }

    fun getSoukItems() {
        mShowProgressBar.value = true
        // The success message is ignored; the list is rebuilt from the repository's catalogue
        // instead.
        SoukItemRepository.getSoukItems(object : RequestCallBack {
            override fun onSuccess(message: String) {
                mShowProgressBar.value = false
                setSoukList()
            }
            override fun onFailure(th: Throwable) {
                mShowProgressBar.value = false
                mShowApiError.value = th.message
            }
        })
    }

    fun setSoukList() {
        totalItems.clear()
        totalItems.add(SoukItem(itemType = SoukItemType.TYPE_HEADER))
        totalItems.addAll(SoukItemRepository.getCatalogueItems())
        if (SoukItemRepository.getCatalogueItems().size == 0)
            totalItems.add(SoukItem(itemType = SoukItemType.TYPE_EMPTY_ITEM))

        mSoukList.value = totalItems
    }

    fun addToCart(position: Int) {
        // position indexes the built list, where index 0 is the header, so position 1 is the first
        // catalogue item.
        val soukItem = totalItems[position]
        soukItem.itemType = SoukItemType.TYPE_CART
        soukItem.itemCount = 1

        // Removes this same object from the repository's catalogue list, so the rebuild no longer
        // shows it. The object keeps its new type and count.
        SoukItemRepository.getCatalogueItems().remove(soukItem)
        setSoukList()
    }

    val soukList: MutableLiveData<List<SoukItem>> get() {
        return mSoukList
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetSoukItems", getSoukItemsObserver)
        super.onCleared()
    }
}
