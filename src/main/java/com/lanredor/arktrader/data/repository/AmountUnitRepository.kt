/*
 * Fetches amount units asynchronously and keeps them in a shared in-memory list that the lookup
 * helpers below search by unit ID. Each call to getAmountUnit starts a new request and overwrites
 * the stored call reference. Until a successful response arrives, both lookups return null.
 */
package com.lanredor.arktrader.data.repository

import android.util.Log

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.GetAmountUnitsResponse
import com.lanredor.arktrader.data.model.Unit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AmountUnitRepository {
    private var mAmountUnitCall: Call<GetAmountUnitsResponse>? = null
    var amountUnitList = ArrayList<Unit>()

    fun getAmountUnit() {
        mAmountUnitCall = RetrofitClient.apiInterface.getAmountUnit()
        mAmountUnitCall!!.enqueue(object : Callback<GetAmountUnitsResponse>{
            override fun onResponse(
                call: Call<GetAmountUnitsResponse>,
                response: Response<GetAmountUnitsResponse>
            ) {
                // Only 200 and 201 count as success; any other code shows the error body text,
                // which may be null.
                if(response.code() == 200 || response.code() == 201){
                    // Swaps in the new list reference as a whole; a missing body or data keeps the
                    // previous list.
                    response.body()?.data?.let {amountUnitList = it }
                } else {
                    AppManager.instance.showError(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<GetAmountUnitsResponse>, t: Throwable) {
                AppManager.instance.showError(t.message ?: t.toString())
                Log.e("amountUnitList", "onFailure: "+t.message )
            }

        })
    }

    //get unit factor
    fun getAmountUnitFactor(unitID: Int):Double?{
        // Finds the first unit with a matching ID; returns null when no unit matches.
        return amountUnitList.find { it.unitId == unitID }?.unitFactor
    }

    //get unit Name
    fun getAmountUnitName(unitID:Int): String? {
        return amountUnitList.find { it.unitId == unitID }?.unitName
    }
}
