/*
 * Carries the client's generic policy from the server and passes it as a Parcel. Unlike the list
 * responses, data has no default and no presence marker, so the policy is written and read
 * directly first, followed by status, success and message.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.GenericPolicy
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper for the client's generic (dealer) policy.
 */
data class GenericPolicyResponse(
    @SerializedName("data") val data: GenericPolicy,
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * The policy is read first because writeToParcel writes it first, and swapping the order would
     * misread every later field.
     */
    constructor(parcel: Parcel) : this(
        GenericPolicy.CREATOR.createFromParcel(parcel),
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

    companion object CREATOR : Parcelable.Creator<GenericPolicyResponse> {
        override fun createFromParcel(parcel: Parcel): GenericPolicyResponse = GenericPolicyResponse(parcel)
        override fun newArray(size: Int): Array<GenericPolicyResponse?> = arrayOfNulls(size)
    }
}
