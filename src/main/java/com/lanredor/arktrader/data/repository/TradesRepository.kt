/*
 * Wraps the trading REST endpoints reached through RetrofitClient: fetching open positions, entry
 * orders and SL/TP orders, and placing, closing, updating, cancelling and transferring them.
 * Fetched lists are cached in ArrayLists that are also pushed into LiveData. The dealStatus field
 * records whether one of the two feeds (positions, SL/TP orders) has arrived, so that once both
 * are in, each position gets linked to its SL/TP orders by setManageOrdersForPositions. Every
 * handler treats only HTTP 200 and 201 as success and sends other codes to AppManager.showError
 * with the error body. Most mutating calls join the per-form server messages into one string, play
 * a sound and pass the string to RequestCallBack.onSuccess.
 */
package com.lanredor.arktrader.data.repository

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.DealStatus
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.model.response.BaseResponse
import com.lanredor.arktrader.data.model.response.CancelOrderResponse
import com.lanredor.arktrader.data.model.response.CloseByHedgeResponse
import com.lanredor.arktrader.data.model.response.CloseMarketResponse
import com.lanredor.arktrader.data.model.response.CreateSltpResponse
import com.lanredor.arktrader.data.model.response.GetTradesResponse
import com.lanredor.arktrader.data.model.response.NewEntryResponse
import com.lanredor.arktrader.data.model.response.NewMarketResponse
import com.lanredor.arktrader.data.model.response.TransferPositionResponse
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.utils.SoundManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object TradesRepository {

    /**
     * The most recent Call of each kind is kept here; each new request of that kind overwrites it,
     * so only the latest one can be reached afterwards.
     */
    private lateinit var mGetPositinsCall: Call<GetTradesResponse>
    private lateinit var mGetSltpOrdersCall: Call<GetTradesResponse>
    private lateinit var mGetEntriesCall: Call<GetTradesResponse>
    private lateinit var mNewMarketCall: Call<NewMarketResponse>
    private lateinit var mNewEntryCall: Call<NewEntryResponse>
    private lateinit var mCloseMarketCall: Call<CloseMarketResponse>
    private lateinit var mCloseByHedgeCall: Call<CloseByHedgeResponse>
    private lateinit var mCreateSltpCall: Call<CreateSltpResponse>
    private lateinit var mUpdateEntryCall: Call<BaseResponse>
    private lateinit var mUpdateSltpCall: Call<BaseResponse>
    private lateinit var mTransMoneyCall: Call<BaseResponse>
    private lateinit var mTransPositionCall: Call<TransferPositionResponse>

    /**
     * Last callback registered by getPositions (only when one is passed) or by most mutating
     * calls; cancelEntry and cancelSltp never set it. Being lateinit, reading it before the first
     * assignment throws, which is why getEntryOrders and getSlTpOrders check isInitialized first.
     */
    lateinit var mCallback: RequestCallBack
    var newTicketId: Long = 0
    /**
     * These hold the forms returned by the last successful call of each kind and stay null until a
     * response carrying data arrives; a later response with null data leaves the previous value in
     * place.
     */
    var mMarketResponse: List<DataModel.MarketForm>? = null;
    var mNewEntryResponse: List<DataModel.EntryOrderForm>? = null
    var mCloseMarketResponse: List<DataModel.CloseMarketForm>? = null
    var mCloseByHedgeResponse: List<DataModel.CloseByHedgeForm>? = null
    var mSltpResponse: List<DataModel.SltpOrderForm>? = null
    var closeTicketId: Long = 0
    var closedPosition: Trade = Trade()
    /**
     * Starts at FETCHED_NOTHING; whichever of getPositions or getSlTpOrders succeeds first moves
     * it to FETCHED_ONE, and nothing shown here moves it further, so every later success of either
     * feed rebuilds the position-to-order links.
     */
    var dealStatus = DealStatus.FETCHED_NOTHING
    /**
     * JvmName is needed because the property's generated setter already has the JVM signature
     * setDealStatus(DealStatus); Java callers see this function as dealStatusCompat.
     */
    @JvmName("dealStatusCompat") fun setDealStatus(status: DealStatus) { dealStatus = status }

    var mPositions = ArrayList<Trade>()
    /**
     * Renamed on the JVM for the same reason: the property getter is already getMPositions().
     */
    @JvmName("mPositionsCompat") fun getMPositions(): ArrayList<Trade> = mPositions
    var mEntryOrders = ArrayList<Trade>()
    var mSltpOrders = ArrayList<Trade>()
    /**
     * postValue runs later on the main looper, so value reads null until that runs, and then an
     * empty list until the first successful fetch.
     */
    var mPositionList: MutableLiveData<List<Trade>> = MutableLiveData<List<Trade>>().apply { postValue(listOf()) }
    var mEntryList: MutableLiveData<List<Trade>> = MutableLiveData<List<Trade>>().apply { postValue(listOf()) }
    var mSltpList: MutableLiveData<List<Trade>> = MutableLiveData<List<Trade>>().apply { postValue(listOf()) }
    /**
     * Fetches the logged-in user's open positions. A non-null callback replaces mCallback, and a
     * null one leaves the previous mCallback in place. If the success response has no body or no
     * data, nothing is updated and no callback fires.
     */
    fun getPositions(callback: RequestCallBack? = null){
        callback?.let{
            mCallback = it
        }
        mGetPositinsCall = RetrofitClient.apiInterface
            .getOpenPositions(AppManager.instance.getLoggedInUserId())
        mGetPositinsCall.enqueue(object : Callback<GetTradesResponse> {
            override fun onResponse(
                call: Call<GetTradesResponse>,
                response: Response<GetTradesResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    response.body()?.let { it ->
                        it.data?.let {
                            // Captures the argument, not mCallback, so only a callback passed to
                            // this call is told of success.
                            val cb = callback
                            mPositions.clear()
                            mPositions.addAll(it)
                            // The LiveData is given the cached ArrayList instance itself, so later
                            // clear/addAll or in-place sorting changes what observers already hold
                            // without a new emission. setValue is legal here because Retrofit on
                            // Android delivers enqueue callbacks on the main thread.
                            mPositionList.value = mPositions
                            // Example: positions arrive first, so the status goes from
                            // FETCHED_NOTHING to FETCHED_ONE with no linking. When SL/TP orders
                            // arrive next, getSlTpOrders sees FETCHED_ONE and links them. From
                            // then on every refresh takes this branch, and the clear comes before
                            // the rebuild so that orders are not added twice.
                            if(dealStatus == DealStatus.FETCHED_ONE){
                                mPositions.forEach{
                                    it.mManageOrdersList.clear()
                                }
                                setManageOrdersForPositions()
                            }
                            else if(dealStatus == DealStatus.FETCHED_NOTHING){
                                dealStatus = DealStatus.FETCHED_ONE
                            }
                            // The P/L total is zeroed before AppManager refreshes prices for all
                            // positions and rebuilds net deals. The callback and then the two
                            // notifications follow in that order, so listeners run after the
                            // caches are consistent.
                            FSRepository.mFs.currentPL = 0.0
                            AppManager.instance.updatePLCurrentPriceForAllPositions(true)
                            AppManager.instance.initNetDeals()
                            cb?.let{
                                it.onSuccess()
                            }
                            NotificationService.instance
                                .postNotification("com.lanredor.arktrader.GetOpenPositions", "")
                            NotificationService.instance
                                .postNotification("com.lanredor.arktrader.GetFS", "")
                        }
                    }
                } else {
                    // Error bodies go to showError with the argument callback, which may be null,
                    // and never to mCallback.
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<GetTradesResponse>, t: Throwable) {
                // Passes null to showError and then reports the throwable separately to the
                // argument callback, if there is one.
                AppManager.instance.showError(t, null)
                callback?.let {
                    it.onFailure(t)
                }
            }
        })
    }

    /**
     * Takes no callback and reports errors to mCallback when it is set. Only a success with
     * non-null data goes on to getSlTpOrders, so a failed entry fetch also skips the SL/TP
     * refresh.
     */
    fun getEntryOrders(){
        mGetEntriesCall = RetrofitClient.apiInterface
            .getEntryOrders(AppManager.instance.getLoggedInUserId())
        mGetEntriesCall.enqueue(object : Callback<GetTradesResponse> {
            override fun onResponse(
                call: Call<GetTradesResponse>,
                response: Response<GetTradesResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    response.body()?.let { it ->
                        it.data?.let {
                            mEntryOrders.clear()
                            mEntryOrders.addAll(it)
                            mEntryList.value = mEntryOrders
                            // P/L refresh for entry orders runs before the chained SL/TP request
                            // is enqueued.
                            AppManager.instance.updatePLCurrentPriceForAllEntryOrders(true)
                            getSlTpOrders()
                        }
                    }
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), if (::mCallback.isInitialized) mCallback else null)
                }
            }

            override fun onFailure(call: Call<GetTradesResponse>, t: Throwable) {
                AppManager.instance.showError(t, if (::mCallback.isInitialized) mCallback else null)
            }
        })
    }

    /**
     * Also reached directly. Mirrors getPositions' dealStatus handshake from the order side, then
     * refreshes SL/TP P/L and posts GetOrders. Unlike getPositions, it zeroes no FS totals and
     * calls back no one on success.
     */
    fun getSlTpOrders(){
        mGetSltpOrdersCall = RetrofitClient.apiInterface
            .getSltpOrders(AppManager.instance.getLoggedInUserId())
        mGetSltpOrdersCall.enqueue(object : Callback<GetTradesResponse> {
            override fun onResponse(
                call: Call<GetTradesResponse>,
                response: Response<GetTradesResponse>
            ) {

                if(response.code() == 200 || response.code() == 201) {
                    response.body()?.let { it ->
                        it.data?.let {
                            mSltpOrders.clear()
                            mSltpOrders.addAll(it)
                            mSltpList.value = mSltpOrders
                            if(dealStatus == DealStatus.FETCHED_ONE){
                                mPositions.forEach{
                                    it.mManageOrdersList.clear()
                                }
                                setManageOrdersForPositions()
                            }
                            else if(dealStatus == DealStatus.FETCHED_NOTHING){
                                dealStatus = DealStatus.FETCHED_ONE
                            }
                            AppManager.instance.updatePLCurrentPriceForAllSltpOrders(true)
                            NotificationService.instance
                                .postNotification("com.lanredor.arktrader.GetOrders", "")
                        }
                    }
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), if (::mCallback.isInitialized) mCallback else null)
                }
            }

            override fun onFailure(call: Call<GetTradesResponse>, t: Throwable) {
                AppManager.instance.showError(t, if (::mCallback.isInitialized) mCallback else null)
            }
        })
    }

    /**
     * Builds a single MarketForm from the loose fields and sends it as a one-element batch through
     * the same endpoint as the list overload below. The sound plays and onSuccess fires even when
     * the body has no data, in which case the message is an empty string.
     */
    fun newMarket(clientPrice: Double, lastPriceDateTime: String, message: String, posAmount: Double, posComment: String, posCurrencyId: Int, posType: Int, userId: Int, callback: RequestCallBack){
        mCallback = callback
        val marketForm = DataModel.MarketForm(
            clientPrice = clientPrice,
            lastPriceDateTime = lastPriceDateTime,
            message = message,
            posAmount = posAmount,
            posComment = posComment,
            posCurrencyId = posCurrencyId,
            posType = posType,
            userId = userId
        )
        var formList = arrayListOf<DataModel.MarketForm>(marketForm)
        mNewMarketCall = RetrofitClient.apiInterface
            .newMarket(DataModel.NewMarketRequestModel(formList))
        mNewMarketCall.enqueue(object : Callback<NewMarketResponse> {
            override fun onResponse(
                call: Call<NewMarketResponse>,
                response: Response<NewMarketResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    val forms = response.body()?.data
                    var message = ""
                    forms?.let {
                        mMarketResponse = it
                        message = parseResponse(it)
                    }
                    SoundManager.instance!!.playSound(ATraderApp.currentActivity(), "newposition")
                    callback.onSuccess(message)
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            // Transport failures skip showError and go straight to the callback, as in the other
            // order-placing calls up to createSltp.
            override fun onFailure(call: Call<NewMarketResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Batch form of newMarket: the caller builds the MarketForm list, and the reply is handled the
     * same way except that the returned data is also logged.
     */
    fun newMarket(marketForm: ArrayList<DataModel.MarketForm>, callback: RequestCallBack){
        mCallback = callback

        mNewMarketCall = RetrofitClient.apiInterface
            .newMarket(DataModel.NewMarketRequestModel(marketForm))
        mNewMarketCall.enqueue(object : Callback<NewMarketResponse> {
            override fun onResponse(
                call: Call<NewMarketResponse>,
                response: Response<NewMarketResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    val forms = response.body()?.data
                    var message = ""
                    forms?.let {
                        mMarketResponse = it
                        message = parseResponse(it)
                        Log.d("newMarket", "onResponse: " + response.body()?.data)
                    }
                    SoundManager.instance!!.playSound(ATraderApp.currentActivity(), "newposition")
                    callback.onSuccess(message)
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<NewMarketResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Places entry orders in a batch. The reply is processed like newMarket's but with the
     * "newupdateorder" sound, and mNewEntryResponse keeps the returned forms.
     */
    fun newEntry(entryOrderForm: ArrayList<DataModel.EntryOrderForm>, callback: RequestCallBack){
        mCallback = callback

        mNewEntryCall = RetrofitClient.apiInterface
            .newEntry(DataModel.NewEntryOrderRequest(entryOrderForm))
        mNewEntryCall.enqueue(object : Callback<NewEntryResponse> {
            override fun onResponse(
                call: Call<NewEntryResponse>,
                response: Response<NewEntryResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    val forms = response.body()?.data
                    var message = ""
                    forms?.let {
                        mNewEntryResponse = it
                        message = parseResponse(it)
                        Log.d("newEntry", "onResponse: " + response.body()?.data)
                    }
                    SoundManager.instance!!.playSound(ATraderApp.currentActivity(), "newupdateorder")
                    callback.onSuccess(message)
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<NewEntryResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Closes positions at market; messages come from parseResponse, which adds no account prefix
     * for CloseMarketForm.
     */
    fun closeMarket(positionForms: ArrayList<DataModel.CloseMarketForm>, callback: RequestCallBack){
        mCallback = callback

        mCloseMarketCall = RetrofitClient.apiInterface
            .closeMarket(DataModel.CloseMarketRequest(positionForms))
        mCloseMarketCall.enqueue(object : Callback<CloseMarketResponse> {
            override fun onResponse(
                call: Call<CloseMarketResponse>,
                response: Response<CloseMarketResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    val forms = response.body()?.data
                    var message = ""
                    forms?.let {
                        mCloseMarketResponse = it
                        message = parseResponse(it)
                    }
                    SoundManager.instance!!.playSound(ATraderApp.currentActivity(), "closeposition")
                    callback.onSuccess(message)
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<CloseMarketResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Same flow as closeMarket for hedge closes, with the result kept in mCloseByHedgeResponse.
     */
    fun closeByHedge(positionForms: ArrayList<DataModel.CloseByHedgeForm>, callback: RequestCallBack){
        mCallback = callback

        mCloseByHedgeCall = RetrofitClient.apiInterface
            .closeByHedge((DataModel.CloseByHedgeRequest(positionForms)))
        mCloseByHedgeCall.enqueue(object : Callback<CloseByHedgeResponse> {
            override fun onResponse(
                call: Call<CloseByHedgeResponse>,
                response: Response<CloseByHedgeResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    val forms = response.body()?.data
                    var message = ""
                    forms?.let {
                        mCloseByHedgeResponse = it
                        message = parseResponse(it)
                    }

                    SoundManager.instance!!.playSound(ATraderApp.currentActivity(), "closeposition")
                    callback.onSuccess(message)
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<CloseByHedgeResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Creates SL/TP orders. An empty returned list is treated like null data: mSltpResponse keeps
     * its previous value and the message is "", yet the sound and onSuccess still happen.
     */
    fun createSltp(sltpForms: ArrayList<DataModel.SltpOrderForm>, callback: RequestCallBack){
        mCallback = callback
        mCreateSltpCall = RetrofitClient.apiInterface
            .createSltp(DataModel.SlTpOrderRequest(sltpForms))
        mCreateSltpCall.enqueue(object : Callback<CreateSltpResponse>{
            override fun onResponse(
                call: Call<CreateSltpResponse>,
                response: Response<CreateSltpResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    val forms = response.body()?.data
                    var message = ""
                    forms?.let {
                        if(it.size != 0){
                            mSltpResponse = it
                            message = parseResponse(it)
                        }
                    }
                    response.body()?.data
                    SoundManager.instance!!.playSound(ATraderApp.currentActivity(), "newupdateorder")
                    callback.onSuccess(message)
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<CreateSltpResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * entryOrderId goes to the endpoint together with the form. Success is reported with the
     * no-argument onSuccess, so no server message reaches the caller.
     */
    fun updateEntry(entryOrderId: String, updateEntryForm: DataModel.UpdateEntryForm, callback: RequestCallBack){
        mCallback = callback
        mUpdateEntryCall = RetrofitClient.apiInterface
            .updateEntry(entryOrderId, updateEntryForm)
        mUpdateEntryCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    val forms = response.body()?.data
                    callback.onSuccess()
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * Unlike the calls above, transport failures here go through showError with the callback
     * rather than straight to callback.onFailure.
     */
    fun updateSltp(updateSltpForm: DataModel.UpdateSltpForm, callback: RequestCallBack){
        mCallback = callback
        mUpdateSltpCall = RetrofitClient.apiInterface
            .updateSltp(updateSltpForm)
        mUpdateSltpCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    callback.onSuccess()
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                AppManager.instance.showError(t, callback)
            }
        })
    }

    /**
     * The callback is not stored. Successes, failures and error bodies
     * all go to it.
     */
    fun cancelEntry(entryOrderIds: ArrayList<Long>, callback: RequestCallBack){
        RetrofitClient.apiInterface
            .cancelEntry(DataModel.CancelEntryForm(entryOrderIds))
            .enqueue(object : Callback<CancelOrderResponse>{
                override fun onResponse(
                    call: Call<CancelOrderResponse>,
                    response: Response<CancelOrderResponse>
                ) {
                    if(response.code() == 200 || response.code() == 201) {
                        // Example: data [{orderID 12, message "Done"}, {orderID 13, message
                        // "Done"}] yields "Ticket 12 : Done\nTicket 13 : Done\n"; null or empty
                        // data yields "".
                        var forms = response.body()?.data
                        var message = ""
                        forms?.let {
                            if(it.isNotEmpty()){
                                it.forEach {form ->
                                    message += "Ticket " + form.orderID + " : " + form.message +
                                            "\n"
                                }

                            }
                        }
                        SoundManager.instance!!.playSound(ATraderApp.currentActivity(), "cancelorder")
                        callback.onSuccess(message)
                    } else {
                        AppManager.instance.showError(response.errorBody()?.string(), callback)
                    }
                }

                override fun onFailure(call: Call<CancelOrderResponse>, t: Throwable) {
                    AppManager.instance.showError(t, callback)
                }
            })
    }

    /**
     * Cancels SL/TP orders by id. It reports in the same way as cancelEntry.
     */
    fun cancelSltp(sltpIds: ArrayList<Long>, callback: RequestCallBack){
        RetrofitClient.apiInterface
            .cancelSltp(DataModel.CancelSltpForm(sltpIds))
            .enqueue(object : Callback<CancelOrderResponse>{
                override fun onResponse(
                    call: Call<CancelOrderResponse>,
                    response: Response<CancelOrderResponse>
                ) {
                    if(response.code() == 200 || response.code() == 201) {
                        // Same "Ticket id : message" joining as cancelEntry, one line per returned
                        // form.
                        var forms = response.body()?.data
                        var message = ""
                        forms?.let {
                            if(it.isNotEmpty()){
                                it.forEach {form ->
                                    message += "Ticket " + form.orderID + " : " + form.message +
                                            "\n"
                                }

                            }
                        }
                        SoundManager.instance!!.playSound(ATraderApp.currentActivity(), "cancelorder")
                        callback.onSuccess(message)
                    } else {
                        AppManager.instance.showError(response.errorBody()?.string(), callback)
                    }
                }

                override fun onFailure(call: Call<CancelOrderResponse>, t: Throwable) {
                    AppManager.instance.showError(t, callback)
                }
            })
    }

    /**
     * Reports the top-level message of the response, or "" when the body or message is null. No
     * sound is played.
     */
    fun transferMoney(transferForm: DataModel.TransferMoneyForm, callback: RequestCallBack){
        mCallback = callback
        mTransMoneyCall = RetrofitClient.apiInterface
            .transferMoney(transferForm)
        mTransMoneyCall.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    val message = response.body()?.message ?: ""
                    callback.onSuccess(message)
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                AppManager.instance.showError(t, callback)
            }
        })
    }

    /**
     * Transfers positions in a batch and reports joined, de-duplicated per-form messages, falling
     * back to the top-level message.
     */
    fun transferPosition(multiTransferForm: ArrayList<DataModel.TransferPositionForm>, callback: RequestCallBack){
        mCallback = callback
        mTransPositionCall = RetrofitClient.apiInterface
            .transferPosition(DataModel.TransferPositionRequest(multiTransferForm))
        mTransPositionCall.enqueue(object : Callback<TransferPositionResponse> {
            override fun onResponse(
                call: Call<TransferPositionResponse>,
                response: Response<TransferPositionResponse>
            ) {
                if(response.code() == 200 || response.code() == 201) {
                    var message = ""
                    response.body()?.data?.let{
                        if(it.isNotEmpty()) {
                            it.forEach { form ->
                                if (!message.contains(form.message))
                                    message += form.message + "\n"
                            }
                        }
                    }
                    // Only when no per-form message was collected does the top-level body message
                    // become the result.
                    if(message.isEmpty()) {
                        response.body()?.message?.let {
                            message = it
                        }
                    }
                    callback.onSuccess(message)
                } else {
                    AppManager.instance.showError(response.errorBody()?.string(), callback)
                }
            }

            override fun onFailure(call: Call<TransferPositionResponse>, t: Throwable) {
                AppManager.instance.showError(t, callback)
            }
        })
    }

    /**
     * Links every cached SL/TP order to the position whose ticketID equals the order's
     * posTicketID; orders with no matching position are ignored. managedOrder is overwritten per
     * match, so with two orders for ticket 5 it ends up holding the later one, while the list
     * receives both. indexOf uses equals, so an order already in the list is not added again.
     * Callers clear the lists first.
     */
    fun setManageOrdersForPositions(){
        mSltpOrders.forEach{ order ->
            val position = mPositions.firstOrNull{it.ticketID == order.posTicketID}
            position?.let {
                it.managedOrder = order
            }

            position?.let {
                it.mManageOrdersList?.let {
                    if(it.indexOf(order) < 0)
                        position.addManageOrderToList(order)
                }
            }
        }
    }

    /**
     * Linear scan of the cache; returns the first match, or null when the ticket is not cached,
     * including before the first fetch.
     */
    fun getPositionById(ticketId: Long): Trade? {
        val position = TradesRepository.mPositions.firstOrNull{it.ticketID == ticketId}
        return position
    }

    /**
     * Looks up by orderId in the entry-order cache only; SL/TP orders are searched by getSltpById.
     */
    fun getPendingOrderById(orderId: Long): Trade? {
        val order = TradesRepository.mEntryOrders.firstOrNull{it.orderId == orderId}
        return order
    }

    fun getSltpById(orderId: Long): Trade? {
        val order = TradesRepository.mSltpOrders.firstOrNull{it.orderId == orderId}
        return order
    }

    /**
     * Method used to parse a long message returned by server
     */
    fun parseResponse(data: List<Any>):String{
        var message = ""

        data.forEach { form ->
            when(form){
                is DataModel.MarketForm -> {
                    if(form.message.isNotEmpty())
                        message += UserRepository.getUserAccountID(form.userId.toString()) + " " + form.message + "\n"
                }
                is DataModel.EntryOrderForm -> {
                    if(form.message.isNotEmpty())
                        message += UserRepository.getUserAccountID(form.userId.toString()) + " " + form.message + "\n"
                }
                is DataModel.SltpOrderForm -> {
                    if(form.message.isNotEmpty())
                        message += form.message + "\n"
                }
                is DataModel.CloseMarketForm -> {
                    if(form.message.isNotEmpty())
                        message += form.message + "\n"
                }
                is DataModel.CloseByHedgeForm -> {
                    if(form.message.isNotEmpty())
                        message += form.message + "\n"
                }
            }
        }

        return message
    }

    fun getSortedPositions(): ArrayList<Trade> {
        // Reads the "isSortByName" preference, which defaults to false, so positions sort by
        // descending posDate unless it is set.
        val sortByName = ATraderApp.prefs.pull("isSortByName", false)
        if(sortByName){
            // Sorts the shared cache in place, so the list behind mPositionList and lookups is
            // reordered too. Null symbol names sort before non-null ones.
            mPositions.sortBy { it.symbol1?.name }
        } else mPositions.sortByDescending { it.posDate }
        return mPositions
    }

    /**
     * Merges entry and SL/TP orders into a new list, so the cached lists keep their own order. It
     * sorts by symbol name or by descending orderDate, using the same preference as
     * getSortedPositions.
     */
    fun getSortedOrders(): ArrayList<Trade>{
        var allOrders = ArrayList<Trade>().apply {
            addAll(mEntryOrders)
            addAll(mSltpOrders)
        }
        val sortByName = ATraderApp.prefs.pull<Boolean>("isSortByName", false)
        if (sortByName!!) {
            allOrders.sortBy { it.symbol1?.name }
        } else allOrders.sortByDescending { it.orderDate }
        return allOrders
    }

    /**
     * Collects each distinct posCurrencyId as a string in first-seen order. Example: positions
     * with ids 3, 5, 3 give ["3", "5"]. The contains check makes this quadratic in the number of
     * positions.
     */
    fun symbolIdsForPositions(): ArrayList<String> {
        val symbolIds = ArrayList<String>()

        mPositions.forEach{
            if(!symbolIds.contains(it.posCurrencyId.toString())) symbolIds.add(it.posCurrencyId.toString())
        }
        return symbolIds
    }

}
