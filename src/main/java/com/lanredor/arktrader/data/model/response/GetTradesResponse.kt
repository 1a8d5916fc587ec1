/*
 * Carries open positions, entry orders or SL/TP orders from the server and passes them as a
 * Parcel. Gson may leave data null. The parcel form is the item count, each Trade, then status,
 * success flag and message.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.Trade
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper for open positions, entry orders or SL/TP orders.
 */
data class GetTradesResponse(
    @SerializedName("data") val data: List<Trade>? = null,
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * Reads a count, then that many entries, then status, success and message, as written by
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<Trade>().apply {
            // Each Trade reads its own fields straight from the parcel in sequence, right after
            // the count.
            repeat(parcel.readInt()) {
                add(Trade.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as count 0, so after a round trip data comes back as an empty
        // list rather than null.
        val items = data.orEmpty()
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetTradesResponse> {
        override fun createFromParcel(parcel: Parcel): GetTradesResponse {
            return GetTradesResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetTradesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
