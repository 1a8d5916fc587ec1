/*
 * Passes requests for public and private slider news to two repositories and returns their
 * LiveData unchanged.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.api.ResponseData
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.PublicSettingRepository

class MainActivityViewModel : ViewModel() {
    /**
     * These fields point straight at the repository objects, so this ViewModel holds no data of
     * its own.
     */
    private val sliderNews_public = PublicSettingRepository
    private val sliderNews_private = GenericPolicyRepository

    fun getPublicNews(): LiveData<ResponseData<String>> {
        return sliderNews_public.getPublicNews()
    }

    fun getPrivateNews(): LiveData<ResponseData<String>> {
        return sliderNews_private.getPrivateNewsLive()
    }
}
