/*
 * Maps a JSON reply holding a list of credit loan forms plus status fields.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Without data no default exists, so every construction must supply the list.
 */
@Parcelize
data class NewLoanResponse(

    @SerializedName("data")
    val data: List<DataModel.CreditLoanForm>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",

    ): Parcelable
