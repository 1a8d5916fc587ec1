/*
 * Fetches the public settings from the API without blocking and publishes the client public news
 * text as a ResponseData through LiveData. fetchPublicNews enqueues the call; a 200 or 201
 * response stores the settings list in dataList and posts Success with the news text found by
 * getNewsList, or posts Error. Other codes and failures show the error through AppManager and post
 * Error.
 */
package com.lanredor.arktrader.data.repository

import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.ResponseData
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.response.PublicSettingsData
import com.lanredor.arktrader.data.model.response.PublicSettingsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

object PublicSettingRepository {
    /**
     * Holds the latest call; each fetch replaces it.
     */
    private lateinit var mPublicSettingsCall: Call<PublicSettingsResponse>
    var publicNews = MutableLiveData<ResponseData<String>>()
    @JvmName("publicNewsCompat") fun getPublicNews(): MutableLiveData<ResponseData<String>> = publicNews
    /**
     * Assigned only on a 200 or 201 response, so reading it earlier throws;
     * isPublicSettingsInitialized guards this.
     */
    lateinit var dataList: ArrayList<PublicSettingsData>

    fun fetchPublicNews() {
        mPublicSettingsCall = RetrofitClient.apiInterface.getPublicSettings()
        mPublicSettingsCall.enqueue(object : Callback<PublicSettingsResponse> {
            override fun onResponse(call: Call<PublicSettingsResponse>, response: Response<PublicSettingsResponse>) {
                when (response.code()) {
                    200, 201 -> {
                        dataList = response.body()!!.data
                        // A missing news entry or an empty string posts Error instead of Success.
                        if (getNewsList(dataList) != null &&getNewsList(dataList)?.length!! > 0) {
                            publicNews.postValue(
                                ResponseData.Success(getNewsList(dataList)!!))
                        } else {
                            publicNews.postValue(ResponseData.Error("Error"))
                        }
                    }
                    else -> {
                        // A response without an error body falls back to the status message.
                        val errorText = response.errorBody()?.string() ?: response.message()
                        AppManager.getInstance().showError(errorText)
                        publicNews.postValue(ResponseData.Error(errorText))
                    }
                }
            }

            override fun onFailure(call: Call<PublicSettingsResponse>, t: Throwable) {
                AppManager.getInstance().showError(t, null)
                publicNews.postValue(ResponseData.Error(t.message.toString()))
            }
        })
    }

    fun getNewsList(dataList: ArrayList<PublicSettingsData>): String? {
        // Keys are lowercased so the lookup ignores case; with duplicate keys, the last entry
        // wins.
        val nameValue = dataList.associate {
            it.key?.lowercase() to
                    it.value
        }
       // For example, a key "CLIENTPUBLICNEWS" matches here.
       return nameValue["ClientPublicNews".lowercase()]
    }

    fun isPublicSettingsInitialized(): Boolean = ::dataList.isInitialized
}
