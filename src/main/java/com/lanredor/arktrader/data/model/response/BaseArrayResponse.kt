/*
 * Carries a JSON response whose data field is a list of CurrencyStatus entries, along with a
 * status code, a success flag and a message, and lets it travel through an Android Parcel. The
 * writer and CREATOR.createFromParcel mirror each other field by field (list size, elements,
 * status, flag, message), so the two must change together.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.CurrencyStatus
import com.google.gson.annotations.SerializedName

data class BaseArrayResponse(
    @SerializedName("data")
    val `data`: List<CurrencyStatus>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells the reader how many elements to decode; an empty list writes 0
        // and no elements.
        parcel.writeInt(data.size)
        for (ss in data) {
            ss.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseArrayResponse> {
        override fun createFromParcel(parcel: Parcel): BaseArrayResponse {
            val data = mutableListOf<CurrencyStatus>()
            val size = parcel.readInt()
            for (i in 0 until size) {
                data.add(CurrencyStatus.CREATOR.createFromParcel(parcel))
            }
            val httpStatus = parcel.readInt()
            // Any nonzero int reads back as true, matching the 1 or 0 written for the flag.
            val success = parcel.readInt() != 0
            val message = parcel.readString()!!
            return BaseArrayResponse(data, httpStatus, success, message)
        }

        override fun newArray(size: Int): Array<BaseArrayResponse?> {
            return arrayOfNulls(size)
        }
    }
}
