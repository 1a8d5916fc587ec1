/*
 * Fetches the logged-in client's financial standing and caches it in mFs, whose setter also posts
 * each new value to the mFinancialStanding LiveData. A successful response starts a chain of
 * follow-up requests. The currency policy, generic policy, public news and amount unit are fetched
 * only when fetchPolicy is true. Positions, entry orders and price alerts are always fetched, and
 * a GetFS notification is posted. mFs is assigned before
 * GenericPolicyRepository.getGenericPolicy() runs, and that method reads clientGenericPolicyId
 * from it.
 */
package com.lanredor.arktrader.data.repository

import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.DealStatus
import com.lanredor.arktrader.data.model.FinancialStanding
import com.lanredor.arktrader.data.model.response.FinancialStandingResponse
import com.lanredor.arktrader.utils.NotificationService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object FSRepository {

    /**
     * Only the latest call is kept, because each getFinancialStanding() replaces it.
     */
    private lateinit var mFsCall: Call<FinancialStandingResponse>
    var isFetchedDeals: Boolean = false

    var mFinancialStanding: MutableLiveData<FinancialStanding> = MutableLiveData()
    /**
     * The setter uses postValue, so assigning mFs from Retrofit's callback thread is allowed, and
     * observers get the value later on the main thread.
     */
    var mFs: FinancialStanding = FinancialStanding()
        set(value) {
            field = value
            mFinancialStanding.postValue(value)
        }
    // Callers also write getMFs() and MFs.
    @JvmName("mFsCompat") fun getMFs(): FinancialStanding = mFs
    val MFs: FinancialStanding @JvmName("MFsCompat") get() = mFs

    /**
     * The setter also pushes this empty FinancialStanding to observers.
     */
    fun clearFS() {
        mFs = FinancialStanding()
    }

    /**
     * With fetchPolicy false, the policy, news and amount-unit requests are skipped, but
     * positions, entry orders and alerts are still refreshed.
     */
    fun getFinancialStanding(callback: RequestCallBack, fetchPolicy: Boolean = true) {
        // Deal status is reset before the request is sent.
        TradesRepository.setDealStatus(DealStatus.FETCHED_NOTHING)
        val loggedInClientId: String = AppManager.getInstance().loggedInUserId
        mFsCall = RetrofitClient.apiInterface.getFinancialStanding(loggedInClientId)

        mFsCall.enqueue(object :
            Callback<FinancialStandingResponse> {
            override fun onResponse(
                call: Call<FinancialStandingResponse>,
                response: Response<FinancialStandingResponse>
            ) {
                when (response.code()) {
                    200, 201 -> {
                        // A 200 or 201 with a null body or null data leaves mFs unchanged, but the
                        // follow-up requests below still run against the previous mFs.
                        var fs: FinancialStanding? = response.body()?.data
                        if (fs != null) {
                            // margin is overwritten with usedMargin before the value is cached and
                            // published.
                            fs.margin = fs.usedMargin
                            // This must happen before getGenericPolicy() below, which builds its
                            // request from mFs.clientGenericPolicyId.
                            mFs = fs
                        }
                        if (fetchPolicy) {
                            // Of the follow-up calls, only the currency policy and positions
                            // requests receive the caller's callback.
                            CurrencyPolicyRepository.getCurrencyPolicy(callback)
                            GenericPolicyRepository.getGenericPolicy()
                            PublicSettingRepository.fetchPublicNews()
                            AmountUnitRepository.getAmountUnit()
                        }
                        TradesRepository.getPositions(callback)
                        TradesRepository.getEntryOrders()
                        AlertRepository.getPriceAlerts()

                        NotificationService.getInstance().postNotification(
                            "com.lanredor.arktrader.GetFS",
                            ""
                        )

                    }
                    else -> {
                        // On an error status the caller is reached through onFailure.
                        AppManager.getInstance().showError(response.errorBody()?.string(), callback)
                    }
                }

            }

            override fun onFailure(call: Call<FinancialStandingResponse>, t: Throwable) {
                AppManager.getInstance().showError(t, callback)

            }

        })
    }
}
