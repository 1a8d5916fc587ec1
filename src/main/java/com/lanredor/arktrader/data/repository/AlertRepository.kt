/*
 * Wraps the alert endpoints of RetrofitClient.apiInterface in a singleton that issues asynchronous
 * requests and keeps the fetched alerts in shared lists. Loading runs as a chain: getPriceAlerts
 * fills mPriceAlerts and then calls getFreqAlerts, which fills mFreqAlerts, rebuilds mAlerts as
 * price alerts followed by frequent ones, and posts a GetAlerts notification. The create, update
 * and delete methods each send one request and report a message built from the response body to a
 * RequestCallBack. They never touch the cached lists, so those change only on a reload. Only
 * status 200 or 201 counts as success, and other codes go to AppManager.showError.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.Alert
import com.lanredor.arktrader.data.model.DataModel.DeleteFreqAlertForm
import com.lanredor.arktrader.data.model.DataModel.DeletePriceAlertForm
import com.lanredor.arktrader.data.model.DataModel.FrequentAlertForm
import com.lanredor.arktrader.data.model.DataModel.NewFreqAlertRequestModel
import com.lanredor.arktrader.data.model.DataModel.NewPriceAlertRequestModel
import com.lanredor.arktrader.data.model.DataModel.PriceAlertForm
import com.lanredor.arktrader.data.model.DataModel.UpdateFreqAlertForm
import com.lanredor.arktrader.data.model.DataModel.UpdateFreqAlertRequestModel
import com.lanredor.arktrader.data.model.DataModel.UpdatePriceAlertRequestModel
import com.lanredor.arktrader.data.model.DataModel.UpdatePriceForm
import com.lanredor.arktrader.data.model.response.DeleteFreqAlertResponse
import com.lanredor.arktrader.data.model.response.DeletePriceAlertResponse
import com.lanredor.arktrader.data.model.response.GetPriceAlertsResponse
import com.lanredor.arktrader.data.model.response.NewFrequentAlertResponse
import com.lanredor.arktrader.data.model.response.NewPriceAlertResponse
import com.lanredor.arktrader.data.model.response.UpdatePriceAlertResponse
import com.lanredor.arktrader.utils.NotificationService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AlertRepository {
    /**
     * Combined list that getFreqAlerts rebuilds. getPriceAlerts clears it before its request, so
     * it stays empty while a reload is in flight and after a failed price fetch.
     */
    var mAlerts = ArrayList<Alert>()
    /**
     * The property mAlerts already compiles to a JVM getter named getMAlerts, so this function
     * needs another JVM name to avoid a signature clash. It returns the same list instance, not a
     * copy.
     */
    @JvmName("mAlertsCompat") fun getMAlerts(): ArrayList<Alert> = mAlerts
    /**
     * Holds the last successful price fetch. getFreqAlerts reads it again when it merges the two
     * kinds into mAlerts.
     */
    var mPriceAlerts = ArrayList<Alert>()
    var mFreqAlerts = ArrayList<Alert>()
    /**
     * Each Call field is assigned just before its enqueue in the same method and is overwritten on
     * every invocation, so it holds only the most recent request of its kind.
     */
    private lateinit var mGetPriceAlertsCall : Call<GetPriceAlertsResponse>
    private lateinit var mNewPriceAlertCall : Call<NewPriceAlertResponse>
    private lateinit var mUpdatePriceAlertCall : Call<UpdatePriceAlertResponse>
    private lateinit var mDeletePriceAlertCall : Call<DeletePriceAlertResponse>
    private lateinit var mNewFreqAlertCall : Call<NewFrequentAlertResponse>
    private lateinit var mGetFreqAlertsCall : Call<GetPriceAlertsResponse>
    private lateinit var mUpdateFreqAlertCall : Call<NewFrequentAlertResponse>
    private lateinit var mDeleteFreqAlertCall : Call<DeleteFreqAlertResponse>

    fun getPriceAlerts(
        callback: RequestCallBack? = null
    ){
        // Cleared before the network call, not when the response arrives, so readers see an empty
        // list until the chain completes.
        mAlerts.clear()
        val userId = AppManager.getInstance().loggedInUserId
        mGetPriceAlertsCall = RetrofitClient.apiInterface.getPriceAlerts(userId)
        mGetPriceAlertsCall.enqueue(object: Callback<GetPriceAlertsResponse> {
            override fun onResponse(
                call: Call<GetPriceAlertsResponse>, response: Response<GetPriceAlertsResponse>
            ) {
                // Any other code, including other 2xx codes such as 204, is treated as an error.
                // Returning here skips getFreqAlerts, so mAlerts stays empty and no GetAlerts
                // notification is posted.
                if (response.code() != 200 && response.code() != 201) {
                    AppManager.getInstance().showError(response.errorBody()?.string())
                    return
                }
                mPriceAlerts.clear()
                // A null body or null data leaves mPriceAlerts empty, but the chain still
                // continues to the frequent alerts.
                response.body()?.data?.let { mPriceAlerts.addAll(it) }
                // Each alert is prepared with setCurrency and setAlertType before it can appear in
                // mAlerts.
                mPriceAlerts.forEach{
                    it.setCurrency()
                    it.setAlertType()
                }
                // Until getFreqAlerts succeeds, mAlerts holds only the price alerts.
                mAlerts.addAll(mPriceAlerts)
                // frequent alerts are loaded after the price alerts and merged into mAlerts
                getFreqAlerts()
            }

            override fun onFailure(call: Call<GetPriceAlertsResponse>, t: Throwable) {
                // On a transport failure the error is shown without a callback and the chain stops
                // here.
                AppManager.getInstance().showError(t, null)
            }
        })
    }

    fun newPriceAlert(
        alertForms: ArrayList<PriceAlertForm>, callBack: RequestCallBack
    ){
        // All forms go in a single request, wrapped in one request model.
        mNewPriceAlertCall =
            RetrofitClient.apiInterface.newPriceAlert(NewPriceAlertRequestModel(alertForms))
        mNewPriceAlertCall.enqueue(object : Callback<NewPriceAlertResponse> {
            override fun onResponse(
                call: Call<NewPriceAlertResponse>, response: Response<NewPriceAlertResponse>
            ) {
                if (response.code() != 200 && response.code() != 201) {

                    AppManager.getInstance().showError(response.errorBody()?.string(), callBack)
                    return
                }
                val newPriceAlertResponse = response.body()
                var responseMessage  = ""
                // The response data is passed to parseResponse. If the body or data is null,
                // responseMessage stays empty and onSuccess is still called.
                newPriceAlertResponse?.data?.let{
                    newAlertResponseObject -> newAlertResponseObject.let{
                    newAlertResponse ->  responseMessage = AppManager.getInstance().parseResponse(newAlertResponse)
                }}
                callBack.onSuccess(responseMessage)
            }

            override fun onFailure(call: Call<NewPriceAlertResponse>, t: Throwable) {
                // Transport errors go straight to the caller without showError, unlike
                // updatePriceAlert, which only calls showError.
                callBack.onFailure(t)
            }
        })
    }

    /**
     * When called directly rather than from getPriceAlerts, this merges whatever mPriceAlerts
     * currently holds, which may be stale or empty.
     */
    fun getFreqAlerts(
        callback: RequestCallBack? = null
    ){
        val userId = AppManager.getInstance().loggedInUserId
        mGetFreqAlertsCall = RetrofitClient.apiInterface.getFreqAlerts(userId)
        mGetFreqAlertsCall.enqueue(object: Callback<GetPriceAlertsResponse> {
            override fun onResponse(
                call: Call<GetPriceAlertsResponse>, response: Response<GetPriceAlertsResponse>
            ) {
                // A non-success code returns with no error shown and no notification posted, so
                // mAlerts keeps only the price alerts that getPriceAlerts added.
                if (response.code() != 200 && response.code() != 201) {

                    return
                }
                // mAlerts is rebuilt from scratch so that repeated loads never duplicate entries.
                // For example, 3 price alerts and 2 frequent alerts give 5 entries, with the price
                // alerts at indices 0 to 2.
                mAlerts.clear()
                mFreqAlerts.clear()
                response.body()?.data?.let { mFreqAlerts.addAll(it) }
                mFreqAlerts.forEach{
                    it.setCurrency()
                    it.setAlertType()
                }
                mAlerts.addAll(mPriceAlerts)
                mAlerts.addAll(mFreqAlerts)
                // The notification carries an empty payload, so listeners must read mAlerts,
                // mPriceAlerts or mFreqAlerts themselves.
                NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetAlerts", "")
            }

            override fun onFailure(call: Call<GetPriceAlertsResponse>, t: Throwable) {
                // Same handling as the price fetch: the error is shown with no callback.
                AppManager.getInstance().showError(t,null)
            }
        })
    }

    fun updatePriceAlert(
        updatePriceAlertForm: UpdatePriceForm, callback: RequestCallBack
    ){
        // The endpoint takes a list, so the single form is wrapped in a one-element list.
        mUpdatePriceAlertCall =
            RetrofitClient.apiInterface.updatePriceAlert(
                UpdatePriceAlertRequestModel(
                    arrayListOf(updatePriceAlertForm)
                )
            )
        mUpdatePriceAlertCall.enqueue(object: Callback<UpdatePriceAlertResponse> {
            override fun onResponse(
                call: Call<UpdatePriceAlertResponse>, response: Response<UpdatePriceAlertResponse>
            ) {
                if (response.code() != 200 && response.code() != 201) {

                    AppManager.getInstance().showError(response.errorBody()?.string(),  callback)
                    return
                }
                // The message comes from parseResponse, the same way as in newPriceAlert, and
                // stays empty when the body or data is null.
                val Response = response.body()
                var responseMessage  = ""
                Response?.data?.let{
                    newAlertResponseObject -> newAlertResponseObject.let{
                    newAlertResponse ->  responseMessage = AppManager.getInstance().parseResponse(newAlertResponse)
                }}
                callback.onSuccess(responseMessage)
            }

            override fun onFailure(call: Call<UpdatePriceAlertResponse>, t: Throwable) {
                // Only showError receives the callback here. Whether the caller hears about the
                // failure depends on AppManager.
                AppManager.getInstance().showError(t, callback)
            }
        })
    }

    fun deletePriceAlerts(
        alertIds: ArrayList<Long>, callback: RequestCallBack
    ){
        // All ids are sent together in one delete request.
        mDeletePriceAlertCall =
            RetrofitClient.apiInterface.deletePriceAlerts(DeletePriceAlertForm(alertIds))
        mDeletePriceAlertCall.enqueue(object: Callback<DeletePriceAlertResponse> {
            override fun onResponse(
                call: Call<DeletePriceAlertResponse>, response: Response<DeletePriceAlertResponse>
            ) {
                if (response.code() != 200 && response.code() != 201) {

                    val errorMessage = response.errorBody()?.string()
                    // A failed delete reaches the caller through onFailure alone.
                    AppManager.getInstance().showError(errorMessage, callback)
                    return
                }
                var responseMessage  = ""
                val Response = response.body()
                // One line is appended per returned entry. Two entries give "Ticket 12 :
                // done\nTicket 15 : done\n", and an empty or null data list gives an empty
                // message.
                Response?.data?.let{
                    newAlertResponseObject -> newAlertResponseObject.forEach(){
                    newAlertResponse ->  responseMessage += "Ticket " + newAlertResponse.id +
                        " : " + newAlertResponse.message + "\n"
                }}
                callback.onSuccess(responseMessage)
            }

            override fun onFailure(call: Call<DeletePriceAlertResponse>, t: Throwable) {
                AppManager.getInstance().showError(t,callback)
                // Unlike the update methods, a transport failure here goes both to showError and
                // directly to callback.onFailure.
                callback.onFailure(t)
            }
        })
    }

    fun newFreqAlert(
        alertForms: ArrayList<FrequentAlertForm>, callBack: RequestCallBack
    ){
        // Mirrors newPriceAlert, using the frequent-alert endpoint and request model.
        mNewFreqAlertCall =
            RetrofitClient.apiInterface.newFreqAlert(NewFreqAlertRequestModel(alertForms))
        mNewFreqAlertCall.enqueue(object : Callback<NewFrequentAlertResponse> {
            override fun onResponse(
                call: Call<NewFrequentAlertResponse>, response: Response<NewFrequentAlertResponse>
            ) {
                if (response.code() != 200 && response.code() != 201) {

                    AppManager.getInstance().showError(response.errorBody()?.string(), callBack)
                    return
                }
                var responseMessage  = ""
                val newFreqAlertResponse = response.body()
                // The message comes from parseResponse. A null body or null data still leads to
                // onSuccess with an empty message.
                newFreqAlertResponse?.data?.let{
                    newAlertResponseObject -> newAlertResponseObject.let{
                    newAlertResponse ->  responseMessage = AppManager.getInstance().parseResponse(newAlertResponse)
                }}
                callBack.onSuccess(responseMessage)
            }

            override fun onFailure(call: Call<NewFrequentAlertResponse>, t: Throwable) {
                // As in newPriceAlert, the failure reaches the caller without showError.
                callBack.onFailure(t)
            }
        })
    }

    fun updateFreqAlert(
        updateFreqAlertForm: UpdateFreqAlertForm, callback: RequestCallBack
    ){
        // One form is wrapped in a list, as in updatePriceAlert. The response is parsed with the
        // NewFrequentAlertResponse type.
        mUpdateFreqAlertCall =
            RetrofitClient.apiInterface.updateFreqAlert(
                UpdateFreqAlertRequestModel(
                    arrayListOf(updateFreqAlertForm)
                )
            )
        mUpdateFreqAlertCall.enqueue(object: Callback<NewFrequentAlertResponse> {
            override fun onResponse(
                call: Call<NewFrequentAlertResponse>, response: Response<NewFrequentAlertResponse>
            ) {
                if (response.code() != 200 && response.code() != 201) {

                    AppManager.getInstance().showError(response.errorBody()?.string(), callback)
                    return
                }
                var responseMessage  = ""
                val Response = response.body()
                Response?.data?.let{
                    newAlertResponseObject -> newAlertResponseObject.let{
                    newAlertResponse ->  responseMessage = AppManager.getInstance().parseResponse(newAlertResponse)
                }}
                callback.onSuccess(responseMessage)
            }

            override fun onFailure(call: Call<NewFrequentAlertResponse>, t: Throwable) {
                // Only showError receives the callback, matching updatePriceAlert.
                AppManager.getInstance().showError(t, callback)
            }
        })
    }

    fun deleteFreqAlerts(
        alertIds: ArrayList<Long>, callback: RequestCallBack
    ){
        // Mirrors deletePriceAlerts, using the frequent-alert endpoint.
        mDeleteFreqAlertCall =
            RetrofitClient.apiInterface.deleteFreqAlerts(DeleteFreqAlertForm(alertIds))
        mDeleteFreqAlertCall.enqueue(object: Callback<DeleteFreqAlertResponse> {
            override fun onResponse(
                call: Call<DeleteFreqAlertResponse>, response: Response<DeleteFreqAlertResponse>
            ) {
                if (response.code() != 200 && response.code() != 201) {

                    val errorMessage = response.errorBody()?.string()
                    // A non-success code is handed to showError with the callback, and onSuccess
                    // is skipped.
                    AppManager.getInstance().showError(errorMessage, callback)
                    return
                }
                var responseMessage  = ""
                val Response = response.body()
                Response?.data?.let{
                    // The message is built in the same "Ticket id : message" format, one line per
                    // entry, as for price alerts.
                    newAlertResponseObject -> newAlertResponseObject.forEach(){
                    newAlertResponse ->  responseMessage += "Ticket " + newAlertResponse.id +
                        " : " + newAlertResponse.message + "\n"
                }}
                callback.onSuccess(responseMessage)
            }

            override fun onFailure(call: Call<DeleteFreqAlertResponse>, t: Throwable) {
                AppManager.getInstance().showError(t,callback)
                // Reports a transport failure twice, once through showError and once through
                // callback.onFailure, the same as deletePriceAlerts.
                callback.onFailure(t)
            }
        })
    }

}
