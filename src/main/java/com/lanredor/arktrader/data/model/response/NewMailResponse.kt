/*
 * Maps a JSON reply whose data is a single Mail rather than a list.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcelable
import com.lanredor.arktrader.data.model.Mail
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Mail must itself be parcelable, since Parcelize writes data into the Parcel.
 */
@Parcelize
data class NewMailResponse(

    @SerializedName("data")
    val data: Mail,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",

    ): Parcelable
