/*
 * Keeps an in-memory cache of the logged-in client's credit loans and sends create, update and
 * delete requests through the Retrofit API interface. Each method builds a call, stores it in its
 * own lateinit field and enqueues it, so results arrive asynchronously through Retrofit's
 * Callback. Only getCreditLoans writes shared state: it replaces mCreditLoans, sets isFetched and
 * then notifies the caller or posts a broadcast. The other requests leave the cache untouched and
 * hand the caller text built from the reply.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.CreditLoan
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.response.DeleteLoanResponse
import com.lanredor.arktrader.data.model.response.GetLoanResponse
import com.lanredor.arktrader.data.model.response.NewLoanResponse
import com.lanredor.arktrader.data.model.response.UpdateLoanResponse
import com.lanredor.arktrader.utils.NotificationService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CreditLoanRepository {
    /**
     * Cache of loans, filled only by a successful getCreditLoans and emptied by reset; callers
     * read it directly.
     */
    var mCreditLoans = ArrayList<CreditLoan>()
    /**
     * Becomes true after a successful fetch, even when the reply held no loans; only reset or
     * setFetched turns it back off.
     */
    var isFetched = false
    /**
     * JvmName gives these three functions JVM names that don't clash with the property accessors
     * isFetched, getMCreditLoans and setFetched, so Java code calls them by the Compat names.
     */
    @JvmName("isFetchedCompat") fun isFetched(): Boolean = isFetched
    @JvmName("mCreditLoansCompat") fun getMCreditLoans(): ArrayList<CreditLoan> = mCreditLoans
    @JvmName("fetchedCompat") fun setFetched(fetched: Boolean) { isFetched = fetched }
    /**
     * Each field holds only the most recent call of its kind; a new request replaces the reference
     * without cancelling the earlier call.
     */
    private lateinit var mGetCreditLoanCall: Call<GetLoanResponse>
    private lateinit var mNewCreditLoanCall: Call<NewLoanResponse>
    private lateinit var mUpdateCreditLoanCall: Call<UpdateLoanResponse>
    private lateinit var mDeleteCreditLoanCall: Call<DeleteLoanResponse>
    /**
     * With a null callback, success is announced only through the GetLoanReq notification, and a
     * transport failure reaches no one through this method.
     */
    fun getCreditLoans(callback: RequestCallBack? = null) {
        val clientId = AppManager.instance.getLoggedInUserId()
        mGetCreditLoanCall = RetrofitClient.getApiInterface().getCreditLoans(clientId)
        mGetCreditLoanCall.enqueue(object : Callback<GetLoanResponse> {
            override fun onResponse(call: Call<GetLoanResponse>, response: Response<GetLoanResponse>) {
                // Any status other than 200 or 201 counts as an error; a 204 or 3xx reply takes
                // this branch too, and the error body may be null.
                if (response.code() != 200 && response.code() != 201) {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                } else {
                    // Clearing first makes a refetch replace the cache instead of appending to it;
                    // with a null body or null data the cache ends up empty.
                    mCreditLoans.clear()
                    val responseBody = response.body()
                    if (responseBody != null && responseBody.data != null)
                        mCreditLoans.addAll(responseBody.data)
                    // Puts the highest requestId first, e.g. ids 3, 9, 5 become 9, 5, 3.
                    mCreditLoans.sortByDescending { it.requestId }
                    isFetched = true
                    callback?.onSuccess()
                    // Without a caller to notify, listeners are informed through a broadcast
                    if (callback == null) {
                        NotificationService.getInstance().postNotification(
                            "com.lanredor.arktrader.GetLoanReq", "")
                    }
                }
            }

            override fun onFailure(call: Call<GetLoanResponse>, error: Throwable) {
               callback?.onFailure(error)
            }

        })
    }

    /**
     * All forms go in one request; on success the caller gets the parsed data, or an empty string
     * when the body or its data is null.
     */
    fun newLoanRequest(cashRequestForms: ArrayList<DataModel.CreditLoanForm>, callBack: RequestCallBack) {
        mNewCreditLoanCall = RetrofitClient.getApiInterface().newCreditLoan(DataModel.NewCreditLoanModel(
            cashRequestForms))
        mNewCreditLoanCall.enqueue(object : Callback<NewLoanResponse> {
            override fun onResponse(call: Call<NewLoanResponse>, response: Response<NewLoanResponse>) {
                if (response.code() != 200 && response.code() != 201) {
                    AppManager.instance.showError(response.errorBody()?.string(), callBack)
                } else {
                    val responseBody = response.body()
                    callBack.onSuccess(if (responseBody?.data != null) AppManager.instance.parseResponse(responseBody.data) else "")
                }
            }

            override fun onFailure(call: Call<NewLoanResponse>, error: Throwable) {
                callBack.onFailure(error)
            }

        })
    }

    /**
     * Wraps the single form in a one-element list for the update model; a transport failure is
     * passed to showError, not to callback.onFailure.
     */
    fun updateLoanRequest(updateCashForm: DataModel.UpdateCreditLoanForm, callback: RequestCallBack) {
        mUpdateCreditLoanCall = RetrofitClient.getApiInterface().updateCreditLoan(DataModel.UpdateLoanModel(
            arrayListOf(updateCashForm)))
        mUpdateCreditLoanCall.enqueue(object : Callback<UpdateLoanResponse> {
            override fun onResponse(call: Call<UpdateLoanResponse>, response: Response<UpdateLoanResponse>) {
                if (response.code() != 200 && response.code() != 201) {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                } else {
                    val responseBody = response.body()
                    callback.onSuccess(if (responseBody?.data != null) AppManager.instance.parseResponse(responseBody.data) else "")
                }
            }

            override fun onFailure(call: Call<UpdateLoanResponse>, error: Throwable) {
                AppManager.instance.showError(error, callback)
            }

        })
    }


    fun deleteLoanRequests(requestIds: ArrayList<Long>, callback: RequestCallBack) {
        mDeleteCreditLoanCall =
            RetrofitClient.getApiInterface().deleteCreditLoan(DataModel.DeleteLoanModel(requestIds))
        mDeleteCreditLoanCall.enqueue(object : Callback<DeleteLoanResponse> {
            override fun onResponse(call: Call<DeleteLoanResponse>, response: Response<DeleteLoanResponse>) {
                if (response.code() != 200 && response.code() != 201) {
                    // The error body can only be read once
                    val errorMessage = response.errorBody()?.string()
                    // An HTTP error reaches the caller through onFailure alone.
                    AppManager.instance.showError(errorMessage, callback)
                } else {
                    val responseBody = response.body()
                    var responseMessage = ""
                    // Example: data for tickets 7 and 8 gives "Ticket 7 : <message>\nTicket 8 :
                    // <message>\n"; a null body or empty data gives an empty string.
                    if (responseBody != null && responseBody.data != null && responseBody.data.size>0)
                        for (deleteLoanResponse in responseBody.data)
                            responseMessage += "Ticket ${deleteLoanResponse.requestId} : ${deleteLoanResponse.message}\n"
                    callback.onSuccess(responseMessage)
                }
            }

            override fun onFailure(call: Call<DeleteLoanResponse>, error: Throwable) {
                // A transport failure goes both to showError and to the caller's onFailure.
                AppManager.instance.showError(error, callback)
                callback.onFailure(error)
            }

        })
    }

    /**
     * Calls in flight are not cancelled, so a getCreditLoans reply arriving after reset refills
     * the cache and sets isFetched again.
     */
    fun reset() {
        mCreditLoans.clear()
        isFetched = false
    }
}
