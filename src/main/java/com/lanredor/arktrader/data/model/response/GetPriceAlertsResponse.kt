/*
 * Wraps a list of price alerts with the response's HTTP status, success flag and message, filled
 * from JSON by Gson field names. As a Parcelable it writes the alert count, each alert, then
 * status, success and message. The Parcel constructor reads the same sequence back.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.Alert
import com.google.gson.annotations.SerializedName

data class GetPriceAlertsResponse(
    @SerializedName("data") val data: List<Alert>,
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<Alert>().apply {
            // Each alert consumes its own bytes through Alert.CREATOR, so the cursor ends exactly
            // at httpStatus.
            repeat(parcel.readInt()) {
                add(Alert.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    /**
     * This layout must stay in step with the Parcel constructor. A new field has to go at the same
     * position in both, or every later read is misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetPriceAlertsResponse> {
        override fun createFromParcel(parcel: Parcel): GetPriceAlertsResponse {
            return GetPriceAlertsResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetPriceAlertsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
