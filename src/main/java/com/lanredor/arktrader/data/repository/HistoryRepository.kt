/*
 * Fetches the logged-in client's history for a date range and caches it in mHistories. When the
 * cache is non-empty and forceFetch is false, the callback succeeds at once and no request is
 * sent. On a successful response, each History item gets its derived fields set, depending on its
 * historyType. onSuccess is called after any HTTP status is handled, and onFailure is called only
 * for transport errors, after showError.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.HistoryType
import com.lanredor.arktrader.data.model.History
import com.lanredor.arktrader.data.model.response.GetHistoryResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object HistoryRepository {

    private lateinit var mGetHistoriesCall: Call<GetHistoryResponse>
    private lateinit var mCallback: RequestCallBack

    /*
    Create ArrayList<History>
     */
    var mHistories: ArrayList<History> = ArrayList<History>()


    /*
    Get Histories
     */
    fun getHistories(fromDate:String,toDate:String,forceFetch:Boolean=true,callback: RequestCallBack) {
        // The cache counts as a hit only when it is non-empty, and its date range is not compared
        // with fromDate and toDate. An empty cache always leads to a request.
        if (mHistories.isNotEmpty() && !forceFetch) {
            callback.onSuccess()
            return
        }
        val loggedInClientId: String = AppManager.getInstance().loggedInUserId

        mGetHistoriesCall = RetrofitClient.apiInterface.getHistories(loggedInClientId,fromDate,toDate,true)
        mCallback = callback

        mGetHistoriesCall.enqueue(object :
            Callback<GetHistoryResponse> {
            override fun onResponse(
                call: Call<GetHistoryResponse>,
                response: Response<GetHistoryResponse>
            ) {
                when(response.code()) {
                    200, 201 -> {
                        // The received list replaces mHistories as a whole; a null body or null
                        // data leaves the old list in place.
                        response.body()?.data?.let { listOfHistory ->
                            mHistories = listOfHistory as ArrayList<History>
                            for (item in mHistories) {
                                // A symbol is set only for ENTRY, SLTP, OPEN and CLOSE items.
                                if (item.historyType == HistoryType.ENTRY.value ||
                                        item.historyType == HistoryType.SLTP.value ||
                                    item.historyType == HistoryType.OPEN.value ||
                                    item.historyType == HistoryType.CLOSE.value) {
                                    item.setSymbol()
                                }
                                // OPEN and CLOSE items also get their open date set.
                                if (item.historyType == HistoryType.OPEN.value || item.historyType == HistoryType.CLOSE.value) {
                                    item.setOpenDate()
                                }
                                // setDateTime() runs for every item, whatever its type.
                                item.setDateTime()
                            }
                        }
                    }
                    else -> {
                        AppManager.getInstance().showError(response.errorBody()?.string(), callback)
                    }
                }
                // This runs for both success and error status codes; in the error case it comes
                // after showError.
                callback.onSuccess()
            }

            override fun onFailure(call: Call<GetHistoryResponse>, t: Throwable) {
                AppManager.getInstance().showError(t, callback)
                // On a network failure, the error is shown first, and then the caller receives the
                // Throwable.
                callback.onFailure(t)
            }

        })
    }
}
