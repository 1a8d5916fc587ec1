/*
 * Represents a JSON response whose data is a list of DataModel.CloseByHedgeForm records, along
 * with a status code, a success flag and a message, and makes it parcelable. Both directions share
 * one layout: the element count, each element's own encoding, the status int, the flag as an int,
 * then the message string.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class CloseByHedgeResponse(
    @SerializedName("data")
    val `data`: List<DataModel.CloseByHedgeForm>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        for (ss in data) {
            ss.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        // message is non-null by type, so the readString()!! on the reading side never meets null
        // for a value this method wrote.
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CloseByHedgeResponse> {
        override fun createFromParcel(parcel: Parcel): CloseByHedgeResponse {
            val data = mutableListOf<DataModel.CloseByHedgeForm>()
            val size = parcel.readInt()
            for (i in 0 until size) {
                data.add(DataModel.CloseByHedgeForm.CREATOR.createFromParcel(parcel))
            }
            // The status and flag come after the whole list, so they can only be read once every
            // element has been decoded.
            val httpStatus = parcel.readInt()
            val success = parcel.readInt() != 0
            val message = parcel.readString()!!
            return CloseByHedgeResponse(
                data, httpStatus, success, message
            )
        }

        override fun newArray(size: Int): Array<CloseByHedgeResponse?> {
            return arrayOfNulls(size)
        }
    }
}
