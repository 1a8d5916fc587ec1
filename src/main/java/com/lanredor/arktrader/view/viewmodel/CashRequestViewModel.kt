/*
 * Exposes cash requests plus a progress flag to the UI. setRequestList serves the repository's
 * cached list only when it is non-empty and marked fetched; otherwise it starts a fetch through
 * getRequests. The fetch callback copies the repository list into LiveData. setRequestList runs at
 * construction and on every GetCashReq notification, and the observer is removed in onCleared.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.CashRequest
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observer

class CashRequestViewModel : ViewModel() {

    private var mCashRequestList: MutableLiveData<List<CashRequest>> = MutableLiveData(emptyList())
    fun requestList() = mCashRequestList

    var mCashRequests = ArrayList<CashRequest>()

    val mShowProgressBar = MutableLiveData(false)
    val mShowApiError = MutableLiveData<String>()

    private val getRequestsObserver = Observer { _, _ ->
        setRequestList()
    }

    init {
        setRequestList()
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetCashReq", getRequestsObserver)
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetCashReq", getRequestsObserver)
        super.onCleared()
    }

    fun setRequestList() {
        mCashRequests.clear()
        // Both conditions are required, so a fetched but empty list triggers a new fetch on every
        // call.
        if (CashRequestRepository.getMCashRequests().isNotEmpty() && CashRequestRepository.isFetched()) {
            mCashRequests.addAll(CashRequestRepository.getMCashRequests())
            mCashRequestList.value = mCashRequests
        } else {
            getRequests()
        }
    }

    /**
     * Getting cash requests
     */
    fun getRequests() {
        // The flag stays true until the callback resets it on either outcome.
        mShowProgressBar.value = true
        CashRequestRepository.getCashRequests(object : RequestCallBack {
            override fun onSuccess(message: String) {
                mShowProgressBar.value = false
                mCashRequests.clear()
                // The callback re-reads the repository's list and ignores the message, and it sets
                // value, so it must run on the main thread.
                mCashRequests.addAll(CashRequestRepository.getMCashRequests())
                mCashRequestList.value = mCashRequests
            }

            // On failure only the progress flag is reset, and the published list is left
            // unchanged.
            override fun onFailure(throwable: Throwable) {
                mShowProgressBar.value = false
            }
        })
    }

}
