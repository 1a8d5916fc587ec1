/*
 * Wraps a JSON response whose data is a single string, plus a status code, a success flag and a
 * message, and flattens it into a Parcel in a fixed order of four fields that the reader repeats
 * exactly.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BaseResponse(
    @SerializedName("data")
    val data: String = "",
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = "",
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseResponse> {
        override fun createFromParcel(parcel: Parcel): BaseResponse {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order.
            // The !! holds for values this class wrote, because both string fields are non-null.
            return BaseResponse(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<BaseResponse?> {
            return arrayOfNulls(size)
        }
    }
}
