/*
 * Keeps an in-memory cache of the logged-in user's cash requests and wraps the create, update and
 * delete calls for them. Each operation builds a request body, enqueues a Retrofit call and hands
 * the outcome to a RequestCallBack or to AppManager's error display. Only getCashRequests writes
 * the cached list and isFetched, and reset is the only other place that clears them. When the list
 * is fetched without a callback, observers learn of it through a NotificationService post instead.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.CashRequest
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.response.DeleteCashResponse
import com.lanredor.arktrader.data.model.response.GetCashRequestsResponse
import com.lanredor.arktrader.data.model.response.NewCashRequestResponse
import com.lanredor.arktrader.data.model.response.UpdateCashResponse
import com.lanredor.arktrader.utils.NotificationService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CashRequestRepository {


    /**
     * Shared, mutable cache filled only by getCashRequests; callers see the same list instance, so
     * its contents change under them on each successful fetch.
     */
    var mCashRequests = ArrayList<CashRequest>()
    /**
     * True once a 200 or 201 fetch has filled mCashRequests, even if that response had no data;
     * reset sets it back to false.
     */
    var isFetched = false
    /**
     * These three functions get distinct JVM names so they don't clash with the accessors Kotlin
     * generates for the two properties.
     */
    @JvmName("isFetchedCompat") fun isFetched(): Boolean = isFetched
    @JvmName("mCashRequestsCompat") fun getMCashRequests(): ArrayList<CashRequest> = mCashRequests
    @JvmName("fetchedCompat") fun setFetched(fetched: Boolean) { isFetched = fetched }

    /**
     * Each field holds the most recent call of its kind and is overwritten on every request; the
     * shown code never reads them after enqueueing.
     */
    private lateinit var mGetCashRequestCall: Call<GetCashRequestsResponse>
    private lateinit var mNewCashRequestCall: Call<NewCashRequestResponse>
    private lateinit var mUpdateCashRequestCall: Call<UpdateCashResponse>
    private lateinit var mDeleteCashRequestCall: Call<DeleteCashResponse>

    /**
     * Uses the logged-in user id from AppManager, so it must run after login; with no callback,
     * success is announced by notification only.
     */
    fun getCashRequests(callback: RequestCallBack? = null) {
        val userId = AppManager.getInstance().loggedInUserId

        mGetCashRequestCall = RetrofitClient.apiInterface.getCashRequests(userId)
        mGetCashRequestCall.enqueue(object: Callback<GetCashRequestsResponse>{
            override fun onResponse(call: Call<GetCashRequestsResponse>, response: Response<GetCashRequestsResponse>) {

                // The 200 and 201 branches are identical.
                when(response.code()) {
                    200 -> {
                        // Clearing before adding means a response with a null body or null data
                        // leaves the cache empty rather than stale.
                        mCashRequests.clear()
                        // After adding, the list is sorted newest-first by requestId, e.g. ids 3,
                        // 7, 5 become 7, 5, 3.
                        response.body()?.data?.let { mCashRequests.addAll(it) }
                        // sort list in reverse order
                        mCashRequests.sortWith(Comparator { o1, o2 -> o2.requestId.compareTo(o1.requestId)})

                        // Set before onSuccess so a callback that checks isFetched already sees
                        // true.
                        isFetched = true
                        callback?.onSuccess()

                        // notify observers
                        if(callback == null)
                            // Posted only when no callback was given, so a caller with a callback
                            // gets onSuccess and no notification.
                            NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetCashReq", "")

                    }
                    201 -> {
                        mCashRequests.clear()
                        response.body()?.data?.let { mCashRequests.addAll(it) }
                        // sort list in reverse order
                        mCashRequests.sortWith( Comparator { o1, o2 -> o2.requestId.compareTo(o1.requestId)})

                        isFetched = true
                        callback?.onSuccess()

                        // notify observers
                        if(callback == null)
                            NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetCashReq", "")
                    }
                    else -> {
                        // Any non-2xx status, including other 2xx codes, is passed as the raw
                        // error-body text to showError.
                        AppManager.getInstance().showError(response.errorBody()?.string(), callback)
                    }
                }
            }

            override fun onFailure(call: Call<GetCashRequestsResponse>, t: Throwable) {
                // With a null callback a network failure is dropped silently and isFetched stays
                // unchanged.
                callback?.onFailure(t)
            }
        })
    }

    /**
     * Does not touch the cache, so the new requests appear in mCashRequests only after the next
     * getCashRequests.
     */
    fun newCashRequest(cashRequestForms: ArrayList<DataModel.CashRequestForm>, callBack: RequestCallBack)
    {

        val requestData = DataModel.NewCashRequestModel(cashRequestForms)

        mNewCashRequestCall = RetrofitClient.apiInterface.newCashRequest(requestData)
        mNewCashRequestCall.enqueue(object: Callback<NewCashRequestResponse>{
            override fun onResponse(call: Call<NewCashRequestResponse>, response: Response<NewCashRequestResponse>) {

                when(response.code()) {
                    200, 201 -> {
                        val responseData = response.body()
                        var responseText = ""

                        responseData?.data?.let {
                            // The success text comes from AppManager.parseResponse; it stays an
                            // empty string when the body or its data is null.
                            responseText = AppManager.getInstance().parseResponse(it)
                        }

                        callBack.onSuccess(responseText)
                    }
                    else -> {
                        AppManager.getInstance().showError(response.errorBody()?.string(), callBack)
                    }
                }
            }

            override fun onFailure(call: Call<NewCashRequestResponse>, t: Throwable) {
                callBack.onFailure(t)
            }
        })
    }

    fun updateCashRequest(updateCashForm: DataModel.UpdateCashRequestForm, callback: RequestCallBack)
    {
        // The single form is wrapped in a one-element list to fit the model's list field.
        val updateData = DataModel.UpdateCashRequestModel(arrayListOf(updateCashForm))

        mUpdateCashRequestCall = RetrofitClient.apiInterface.updateCashRequest(updateData)
        mUpdateCashRequestCall.enqueue(object: Callback<UpdateCashResponse>{
            override fun onResponse(
                call: Call<UpdateCashResponse>,
                response: Response<UpdateCashResponse>
            ) {
                when(response.code()) {
                    200, 201 -> {
                        val responseData = response.body()
                        var responseText = ""

                        responseData?.data?.let {
                            responseText = AppManager.getInstance().parseResponse(it)
                        }

                        callback.onSuccess(responseText)

                    }
                    else -> {
                        AppManager.getInstance().showError(response.errorBody()?.string(), callback)
                    }
                }
            }

            override fun onFailure(call: Call<UpdateCashResponse>, t: Throwable) {
                // Unlike newCashRequest, a transport failure goes to showError with the callback
                // rather than straight to callback.onFailure.
                AppManager.getInstance().showError(t, callback)
            }
        })
    }

    /**
     * The ids are sent as one batch; the cache is not updated here.
     */
    fun deleteCashRequests(requestIds: ArrayList<Long>, callback: RequestCallBack) {

        val requestData = DataModel.DeleteCashRequestForm(requestIds)

        mDeleteCashRequestCall = RetrofitClient.apiInterface.deleteCashRequest(requestData)
        mDeleteCashRequestCall.enqueue(object : Callback<DeleteCashResponse>{
            override fun onResponse(
                call: Call<DeleteCashResponse>,
                response: Response<DeleteCashResponse>
            ) {
                when(response.code()) {
                    200, 201 -> {
                        val responseData = response.body()
                        var responseText = ""
                        responseData?.data?.let {
                            for (deleteCashResponse: DataModel.DeleteCashResponseForm in it){
                                // One line per returned item, e.g. ids 4 and 9 with message ok
                                // give "Ticket 4 : ok\nTicket 9 : ok\n", trailing newline
                                // included.
                                responseText += "Ticket ${deleteCashResponse.requestId} : ${deleteCashResponse.message}" + "\n"
                            }
                        }
                        callback.onSuccess(responseText)
                    }
                    else -> {
                        // The error reaches the caller through onFailure alone.
                        val errorMessage = response.errorBody()?.string()
                        AppManager.getInstance().showError(errorMessage, callback)
                    }
                }
            }

            override fun onFailure(call: Call<DeleteCashResponse>, t: Throwable) {
                // showError runs first, then onFailure is called directly with the same throwable.
                AppManager.getInstance().showError(t, callback)
                callback.onFailure(t)
            }

        })
    }

    /**
     * Empties the shared cache and marks it unfetched so the next reader knows to call
     * getCashRequests again.
     */
    fun reset()
    {
        mCashRequests.clear()
        isFetched = false
    }

}
