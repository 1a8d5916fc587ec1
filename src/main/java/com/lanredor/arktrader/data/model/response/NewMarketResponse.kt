/*
 * Maps a JSON reply holding a list of market forms plus status fields.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Data-class equals compares all four fields, checking the list element by element.
 */
@Parcelize
data class NewMarketResponse(

    @SerializedName("data")
    val data: List<DataModel.MarketForm>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",

    ): Parcelable
