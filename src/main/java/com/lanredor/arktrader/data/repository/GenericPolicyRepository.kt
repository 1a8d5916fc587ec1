/*
 * Loads the generic policy for the clientGenericPolicyId held in FSRepository.mFs, so it should
 * run after mFs is filled, as FSRepository does. A successful response stores the policy in
 * mGenericPolicy, saves its enableESouq flag to prefs, and posts the slide news through
 * privateNews. mGenericPolicy is lateinit and assigned only on success, so isEsoukEnabled() and
 * isPolicyInitialized() let callers avoid reading it before then. A GetGenericPolicy notification
 * is posted only when enableESouq is true.
 */
package com.lanredor.arktrader.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.ResponseData
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.GenericPolicy
import com.lanredor.arktrader.data.model.response.GenericPolicyResponse
import com.lanredor.arktrader.utils.NotificationService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object GenericPolicyRepository {

    private lateinit var mGenPolicyCall: Call<GenericPolicyResponse>

    lateinit var mGenericPolicy: GenericPolicy

    private lateinit var mCallback: RequestCallBack

    /**
     * Every successful response posts exactly one value here: Success with slideNews when it is
     * non-empty, otherwise Error("Error").
     */
    var privateNews: MutableLiveData<ResponseData<String>> = MutableLiveData()
    fun getPrivateNewsLive(): LiveData<ResponseData<String>> {
        return privateNews
    }

    /**
     * The property's JVM getter would also be named isEsoukEnabled() and clash with the function
     * below, so it is renamed.
     */
    val isEsoukEnabled: Boolean @JvmName("esoukEnabledCompat") get() = isEsoukEnabled()

    /**
     * Returns false before the first successful fetch, instead of throwing on the uninitialized
     * lateinit.
     */
    fun isEsoukEnabled(): Boolean {
        if (!this::mGenericPolicy.isInitialized) {
            return false
        }
        return mGenericPolicy.enableESouq
    }

    fun getGenericPolicy() {

        // Reads whatever mFs holds now; before any standing is fetched, this is the default
        // FinancialStanding's id.
        val currencyPolicyId = FSRepository.mFs.clientGenericPolicyId.toString()
        val returnId = "1"

        mGenPolicyCall = RetrofitClient.apiInterface.getGenericPolicy(returnId, currencyPolicyId)

        mGenPolicyCall.enqueue(object :
            Callback<GenericPolicyResponse> {
            override fun onResponse(
                call: Call<GenericPolicyResponse>,
                response: Response<GenericPolicyResponse>
            ) {
                when (response.code()) {
                    200, 201 -> {
                        mGenericPolicy = response.body()!!.data
                        // The flag is written on every successful response, whether true or false.
                        ATraderApp.prefs.push(
                            "isEsouqEnabled",
                            mGenericPolicy.enableESouq
                        )
                        if (mGenericPolicy.enableESouq) {
                            NotificationService.getInstance().postNotification(
                                "com.lanredor.arktrader.GetGenericPolicy",
                                ""
                            )
                        }
                        if (mGenericPolicy.slideNews.isNotEmpty()) {
                            privateNews.postValue(ResponseData.Success(mGenericPolicy.slideNews))
                        } else {
                            privateNews.postValue(ResponseData.Error("Error"))
                        }
                    }
                    else -> {
                        // No callback is passed here, so no caller is told of the error, and
                        // mGenericPolicy keeps its earlier value or stays uninitialized.
                        AppManager.getInstance().showError(response.errorBody()?.string())
                    }
                }

            }

            override fun onFailure(call: Call<GenericPolicyResponse>, t: Throwable) {
                // Network failures are also reported with a null callback.
                AppManager.getInstance().showError(t, null)
            }

        })
    }

    /**
     * Reading mGenericPolicy directly before it is set throws
     * UninitializedPropertyAccessException, so callers can check here first.
     */
    fun isPolicyInitialized() = this::mGenericPolicy.isInitialized

}
