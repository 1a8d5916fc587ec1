/*
 * Maps a JSON reply holding a list of frequent-alert forms plus status fields.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Defaults (403, false, empty message) apply only when Kotlin code omits those arguments.
 */
@Parcelize
data class NewFrequentAlertResponse(

    @SerializedName("data")
    val data: List<DataModel.FrequentAlertForm>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",

    ): Parcelable
