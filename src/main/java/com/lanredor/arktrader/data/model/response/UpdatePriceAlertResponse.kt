/*
 * Describes a parsed response to a price alert update, carrying parcelable update forms; the
 * constructor defaults describe a failure (status 403, not successful, empty message).
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcelable

import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdatePriceAlertResponse(

    @SerializedName("data")
    val data: List<DataModel.UpdatePriceForm>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = ""
) : Parcelable
