/*
 * Holds a JSON response whose data is a list of DataModel.CancelOrderForm records, with a status
 * code, a success flag and a message, and supports Parcel transfer. The writer emits an element
 * count, then each element's own encoding, then the three scalar fields, and the reader consumes
 * them in that same order.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class CancelOrderResponse(
    @SerializedName("data")
    val `data`: List<DataModel.CancelOrderForm>,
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
            // Elements are written back to back with no per-element length. Each CancelOrderForm
            // reader must consume exactly what its writeToParcel produced, or every later field is
            // misread.
            ss.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CancelOrderResponse> {
        override fun createFromParcel(parcel: Parcel): CancelOrderResponse {
            val data = mutableListOf<DataModel.CancelOrderForm>()
            val size = parcel.readInt()
            for (i in 0 until size) {
                // parcelableCreator looks up the CancelOrderForm Creator at run time instead of
                // naming its CREATOR field.
                data.add(parcelableCreator<DataModel.CancelOrderForm>().createFromParcel(parcel))
            }
            val httpStatus = parcel.readInt()
            val success = parcel.readInt() != 0
            val message = parcel.readString()!!
            return CancelOrderResponse(
                data, httpStatus, success, message
            )
        }

        override fun newArray(size: Int): Array<CancelOrderResponse?> {
            return arrayOfNulls(size)
        }
    }
}
