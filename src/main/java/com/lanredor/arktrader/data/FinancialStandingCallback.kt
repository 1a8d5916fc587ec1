/*
 * Handles the financial-standing reply. A 200 or 201 response with non-null data is stored in
 * FSRepository, then position and entry-order fetches start and the GetFS notification is posted.
 * Any other status or a transport failure goes to AppManager's error display.
 */
package com.lanredor.arktrader.data

import com.lanredor.arktrader.data.model.response.FinancialStandingResponse
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.utils.NotificationService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FinancialStandingCallback: Callback<FinancialStandingResponse> {
    override fun onResponse(call: Call<FinancialStandingResponse>, response: Response<FinancialStandingResponse>) {
        when (response.code()) {
            200, 201 -> {
                val financialStanding = response.body()
                val data = financialStanding?.data
                // A successful status with a missing body or data does nothing and shows no error.
                if (data != null) {
                    FSRepository.mFs = data;
                    TradesRepository.getPositions();
                    TradesRepository.getEntryOrders();
                    NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetFS", "");
                }
            }
            else -> {
                AppManager.getInstance().showError(response.errorBody()?.string())
            }
        }
    }
    override fun onFailure(call: Call<FinancialStandingResponse>, t: Throwable) {
        AppManager.getInstance().showError(t, null)
    }
}
