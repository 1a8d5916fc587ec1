/*
 * Carries the results of new cash requests and passes them as a Parcel. The parcel holds the list
 * size, each CashRequestForm, status, a 1/0 success flag and the message, in the order shared by
 * writeToParcel and the Parcel constructor. Defaults mean status 403, not successful, no forms.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper for new cash requests, one result form per request.
 */
data class NewCashRequestResponse(
    @SerializedName("data") val data: List<DataModel.CashRequestForm> = emptyList(),
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * Reads a count, then that many entries, then status, success and message, as written by
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<DataModel.CashRequestForm>().apply {
            // For three forms the parcel starts with 3, and the loop reads three forms before the
            // status.
            repeat(parcel.readInt()) {
                add(DataModel.CashRequestForm.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val items = data
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        // message is a non-null String, so the readString()!! holds for parcels this class writes.
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewCashRequestResponse> {
        override fun createFromParcel(parcel: Parcel): NewCashRequestResponse {
            return NewCashRequestResponse(parcel)
        }

        override fun newArray(size: Int): Array<NewCashRequestResponse?> {
            return arrayOfNulls(size)
        }
    }
}
