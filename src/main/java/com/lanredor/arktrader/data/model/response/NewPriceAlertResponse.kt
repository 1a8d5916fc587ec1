/*
 * Maps a JSON reply with a price-alert form list and status fields.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A reply built in Kotlin without httpStatus or success reads as failed: 403 and false.
 */
@Parcelize
data class NewPriceAlertResponse(

    @SerializedName("data")
    val data: List<DataModel.PriceAlertForm>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",

    ): Parcelable
