/*
 * Models a JSON response whose data is a list of DataModel.CheckoutForm records, plus a status
 * code, a success flag and a message, and flattens it into a Parcel. writeToParcel puts down a
 * size prefix, the elements, then the scalars. createFromParcel reads the same sequence back
 * through the CheckoutForm Creator, so any field added must go in the same spot in both.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class CheckoutResponse(
    @SerializedName("data")
    val `data`: List<DataModel.CheckoutForm>,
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
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckoutResponse> {
        override fun createFromParcel(parcel: Parcel): CheckoutResponse {
            val data = mutableListOf<DataModel.CheckoutForm>()
            // A size of 0 or less makes the loop run zero times, giving an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                data.add(DataModel.CheckoutForm.CREATOR.createFromParcel(parcel))
            }
            val httpStatus = parcel.readInt()
            val success = parcel.readInt() != 0
            val message = parcel.readString()!!
            return CheckoutResponse(
                data, httpStatus, success, message
            )
        }

        /**
         * Used when an array of this type is read from a Parcel; it only allocates slots, all
         * null.
         */
        override fun newArray(size: Int): Array<CheckoutResponse?> {
            return arrayOfNulls(size)
        }
    }
}
