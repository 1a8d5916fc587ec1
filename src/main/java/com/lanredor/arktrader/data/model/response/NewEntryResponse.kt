package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper for new entry orders, one result form per order.
 */
data class NewEntryResponse(
    @SerializedName("data") val data: List<DataModel.EntryOrderForm> = emptyList(),
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * Reads a count, then that many entries, then status, success and message, as written by
     * writeToParcel. EntryOrderForm is @Parcelize, so its creator is looked up.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<DataModel.EntryOrderForm>().apply {
            repeat(parcel.readInt()) {
                add(parcelableCreator<DataModel.EntryOrderForm>().createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    /**
     * Writes data directly, as it is non-null; the count must precede the forms for the
     * constructor to know how many to read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        for (item in data) {
            // Each form writes itself through its @Parcelize writeToParcel, which the looked-up
            // creator reads back.
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        // A non-null message keeps the constructor's readString()!! from throwing.
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewEntryResponse> {
        override fun createFromParcel(parcel: Parcel): NewEntryResponse = NewEntryResponse(parcel)
        override fun newArray(size: Int): Array<NewEntryResponse?> = arrayOfNulls(size)
    }
}
