/*
 * Carries the login or OTP verification reply and passes it as a Parcel. data defaults to an empty
 * ResponseData and is never null, so it is written without a presence marker, ahead of status,
 * success and message.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Response of login and OTP verification; data holds the session details.
 */
data class LoginResponse(
    @SerializedName("data") val data: ResponseData = ResponseData(),
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * ResponseData is read first to match writeToParcel, and its creator must consume exactly the
     * bytes it wrote.
     */
    constructor(parcel: Parcel) : this(
        ResponseData.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LoginResponse> {
        override fun createFromParcel(parcel: Parcel): LoginResponse = LoginResponse(parcel)
        override fun newArray(size: Int): Array<LoginResponse?> = arrayOfNulls(size)
    }
}
