/*
 * Loads branches into a shared list, replacing its contents on each 200 or 201 response, then
 * posts a notification so listeners can react. Other status codes and network failures go to the
 * app's error display and leave the list unchanged.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.Branch
import com.lanredor.arktrader.data.model.response.GetBranchesResponse
import com.lanredor.arktrader.utils.NotificationService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BranchRepository {
    var branchList = ArrayList<Branch>()
    /**
     * Java-facing getter under its own JVM name; it returns the same mutable list instance, not a
     * copy.
     */
    @JvmName("branchListCompat") fun getBranchList(): ArrayList<Branch> = branchList
    private var mGetBranchCall : Call<GetBranchesResponse>? = null

    fun getBranches(callBack : RequestCallBack? = null){
        mGetBranchCall = RetrofitClient.apiInterface.getBranches()
        mGetBranchCall!!.enqueue(object : Callback<GetBranchesResponse>{
            override fun onResponse(
                call: Call<GetBranchesResponse>,
                response: Response<GetBranchesResponse>
            ) {
                if(response.code() == 200 || response.code() == 201){
                    // Clearing before adding means a success response without data leaves the list
                    // empty rather than stale.
                    branchList.clear()
                    response.body()?.data?.let { branchList.addAll(it) }
                    NotificationService.instance.postNotification("com.lanredor.arktrader.GetSoukItems", "")
                } else {
                    AppManager.instance.showError(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<GetBranchesResponse>, t: Throwable) {
                AppManager.instance.showError(t, null)
            }

        })
    }
}
