/*
 * Carries a list of souk items plus the response status, success flag and message, mapped from
 * JSON and made Parcelable. Writing puts the item count first, then each item through its own
 * writeToParcel, then the scalar fields. Reading through CREATOR follows the identical order.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.SoukItem
import com.google.gson.annotations.SerializedName

/**
 * The defaults apply only when the class is built in Kotlin without those arguments. For example,
 * GetSoukItemsResponse(items) has httpStatus 403, success false and an empty message.
 */
data class GetSoukItemsResponse(
    @SerializedName("data") val data: List<SoukItem>,
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<SoukItem>().apply {
            // An empty list was written as count 0, so the loop adds nothing and reading moves
            // straight on to httpStatus.
            repeat(parcel.readInt()) {
                add(SoukItem.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetSoukItemsResponse> {
        override fun createFromParcel(parcel: Parcel): GetSoukItemsResponse {
            return GetSoukItemsResponse(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the caller to fill.
         */
        override fun newArray(size: Int): Array<GetSoukItemsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
