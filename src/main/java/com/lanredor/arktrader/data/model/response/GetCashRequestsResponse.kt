/*
 * Carries a list of cash requests parsed from JSON by Gson along with the status code, success
 * flag and message. It implements Parcelable by hand: writeToParcel writes the list size, each
 * CashRequest, then the three scalar fields, and the secondary constructor, called by CREATOR,
 * reads them back in exactly that sequence. Any field added to one side needs the matching read or
 * write on the other.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.CashRequest
import com.google.gson.annotations.SerializedName

data class GetCashRequestsResponse (

        @SerializedName("data")
        val data: List<CashRequest>,

        @SerializedName("httpStatus")
        val httpStatus: Int = 403,

        @SerializedName("success")
        val success: Boolean = false,

        @SerializedName("message")
        val message: String = ""

) : Parcelable {
        // Reads the element count followed by each element, as written by writeToParcel
        constructor(source: Parcel) : this(
        ArrayList<CashRequest>().apply { repeat(source.readInt()) { add(CashRequest.CREATOR.createFromParcel(source)) } },
        source.readInt(),
        source.readInt() != 0,
        source.readString()!!
) {
}

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    dest.writeInt(data.size)
    // Each element writes itself, so the layout of a CashRequest inside this parcel is whatever
    // its own writeToParcel produces.
    for (request in data) {
        request.writeToParcel(dest, flags)
    }
    dest.writeInt(httpStatus)
    dest.writeInt((if (success) 1 else 0))
    // The constructor reads this back with readString()!!, so the value read there must not be
    // null or reconstruction throws.
    dest.writeString(message)
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetCashRequestsResponse> = object : Parcelable.Creator<GetCashRequestsResponse> {
        override fun createFromParcel(source: Parcel): GetCashRequestsResponse = GetCashRequestsResponse(source)
        // Builds an empty array of the requested size for Parcel code that restores arrays of this
        // type.
        override fun newArray(size: Int): Array<GetCashRequestsResponse?> = arrayOfNulls(size)
    }
}
}
