/*
 * Exposes credit loan requests and a progress flag to the UI. It uses the repository's cached
 * loans when they are non-empty and fetched, and otherwise fetches them through getRequests. The
 * observer is registered before the first load, so a GetLoanReq notification sent during that load
 * is already handled. It is unregistered in onCleared.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.CreditLoan
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observer

class CreditLoanViewModel : ViewModel() {

    private var mLoanList: MutableLiveData<List<CreditLoan>> = MutableLiveData(emptyList())
    fun requestList() = mLoanList

    var mRequests = ArrayList<CreditLoan>()

    val mShowProgressBar = MutableLiveData(false)

    private val getRequestsObserver = Observer { _, _ ->
        setLoans()
    }

    init {
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetLoanReq", getRequestsObserver)
        setLoans()
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetLoanReq", getRequestsObserver)
        super.onCleared()
    }

    fun setLoans() {
        mRequests.clear()
        // A fetched but empty cache still triggers a fetch, as does any cache not yet marked
        // fetched.
        if (CreditLoanRepository.getMCreditLoans().isNotEmpty() && CreditLoanRepository.isFetched()) {
            mRequests.addAll(CreditLoanRepository.getMCreditLoans())
            mLoanList.value = mRequests
        } else {
            getRequests()
        }
    }

    fun getRequests() {
        // The flag is raised before the request and cleared in both callback branches.
        mShowProgressBar.value = true
        CreditLoanRepository.getCreditLoans(object : RequestCallBack {
            // The list is rebuilt from the repository rather than from the message, using
            // setValue, which needs the main thread.
            override fun onSuccess(message: String) {
                mRequests.clear()
                mShowProgressBar.value = false
                mRequests.addAll(CreditLoanRepository.getMCreditLoans())
                mLoanList.value = mRequests
            }

            // A failure only hides the progress flag, and mLoanList keeps its earlier value.
            override fun onFailure(t: Throwable) {
                mShowProgressBar.value = false
            }
        })
    }

}
