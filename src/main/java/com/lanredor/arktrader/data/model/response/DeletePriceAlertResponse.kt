/*
 * Carries the server's reply to deleting price alerts and moves it between Android components as a
 * Parcel. Gson maps the fields by serialized name. The parcel layout is the list size, each
 * DeleteAlertForm, then status, success flag and message, and the writer and the Parcel
 * constructor must keep that order in step. With no server values, the reply reads as failed with
 * status 403.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper for deleted price alerts, one result per alert id.
 */
data class DeletePriceAlertResponse(
    @SerializedName("data") val data: List<DataModel.DeleteAlertForm> = emptyList(),
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * Reads a count, then that many entries, then status, success and message, as written by
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<DataModel.DeleteAlertForm>().apply {
            // Example: two alert results give a leading 2, then two forms, then the status int.
            repeat(parcel.readInt()) {
                add(DataModel.DeleteAlertForm.CREATOR.createFromParcel(parcel))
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
        // 1 for true, 0 for false.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeletePriceAlertResponse> {
        override fun createFromParcel(parcel: Parcel): DeletePriceAlertResponse {
            return DeletePriceAlertResponse(parcel)
        }

        override fun newArray(size: Int): Array<DeletePriceAlertResponse?> {
            return arrayOfNulls(size)
        }
    }
}
