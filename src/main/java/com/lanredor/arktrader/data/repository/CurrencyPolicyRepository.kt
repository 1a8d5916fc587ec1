/*
 * Loads the currency policies for the client's policy id and user type, caches them and attaches
 * each one to the symbol whose id matches its currencyId. On success the list is replaced, every
 * symbol in SymbolsRepository is updated and a GetCurrencyPolicies notification is posted; errors
 * go only to showError.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.CurrencyPolicy
import com.lanredor.arktrader.data.model.response.CurrencyPolicyResponse
import com.lanredor.arktrader.utils.NotificationService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CurrencyPolicyRepository {
    var mCurrencyPolicyList : MutableList<CurrencyPolicy> = mutableListOf()
    private lateinit var mCurPolicyCall: Call<CurrencyPolicyResponse>

    fun getCurrencyPolicy(callback: RequestCallBack?) {
        mCurPolicyCall = RetrofitClient.getApiInterface()
            .getCurrencyPolicy(FSRepository.mFs.clientCurrencyPolicyId.toString(), UserRepository.loginResponse.value!!.data.userTypeId)
        mCurPolicyCall.enqueue(object : Callback<CurrencyPolicyResponse> {
            override fun onResponse(call: Call<CurrencyPolicyResponse>, response: Response<CurrencyPolicyResponse>) {
                if (response.code() != 200 && response.code() != 201) {
                    // Falls back to the HTTP status message when there is no error body.
                    AppManager.instance.showError(response.errorBody()?.string() ?: response.message())
                } else {
                    mCurrencyPolicyList.clear()
                    val responseBody = response.body()
                    if (responseBody != null && responseBody.data != null)
                        mCurrencyPolicyList.addAll(responseBody.data)
                    setCurrencyPolicyToSymbols()
                    NotificationService.getInstance().postNotification(
                        "com.lanredor.arktrader.GetCurrencyPolicies", "")
                }
            }

            override fun onFailure(call: Call<CurrencyPolicyResponse>, error: Throwable) {
               AppManager.instance.showError(error, null)
            }
        })
    }

    fun setCurrencyPolicyToSymbols() {
        // Every symbol is reassigned: e.g. symbol id 5 gets the policy with currencyId 5, while a
        // symbol with no match gets null, dropping any earlier policy.
        for (symbol in SymbolsRepository.symbolsList){
            symbol.currencyPolicy = mCurrencyPolicyList.firstOrNull { it.currencyId == symbol.id }
        }
    }

    /**
     * Linear search of the cached list; returns the first match, or null when none matches or
     * nothing is loaded yet.
     */
    fun getCurrencyPolicyById(symbolId: Int): CurrencyPolicy? {
        return mCurrencyPolicyList.firstOrNull { it.currencyId == symbolId }
    }
}
