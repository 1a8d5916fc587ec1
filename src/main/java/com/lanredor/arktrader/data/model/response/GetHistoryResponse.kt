/*
 * Models a history response decoded from JSON by Gson, pairing a list of History entries with the
 * request's status code, success flag and message. Parceling writes the entry count, each entry,
 * the status, the flag as an int and the message. The secondary constructor mirrors that order,
 * looking up the History creator through kotlinx.parcelize's parcelableCreator instead of naming a
 * CREATOR field directly.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.lanredor.arktrader.data.model.History
import com.google.gson.annotations.SerializedName

data class GetHistoryResponse (

        @SerializedName("data")
        val data: List<History>,

        @SerializedName("httpStatus")
        val httpStatus: Int = 403,

        @SerializedName("success")
        val success: Boolean = false,

        @SerializedName("message")
        val message: String = ""

) : Parcelable {
        // Reads the element count followed by each element, as written by writeToParcel
        constructor(source: Parcel) : this(
        ArrayList<History>().apply { repeat(source.readInt()) { add(parcelableCreator<History>().createFromParcel(source)) } },
        source.readInt(),
        source.readInt() != 0,
        source.readString()!!
) {
}

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    // Writing the size before the entries lets the constructor know how many History objects to
    // read before it reaches httpStatus.
    dest.writeInt(data.size)
    for (history in data) {
        history.writeToParcel(dest, flags)
    }
    dest.writeInt(httpStatus)
    dest.writeInt((if (success) 1 else 0))
    // A null message would fail on read, because the constructor applies !! to readString().
    dest.writeString(message)
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetHistoryResponse> = object : Parcelable.Creator<GetHistoryResponse> {
        override fun createFromParcel(source: Parcel): GetHistoryResponse = GetHistoryResponse(source)
        override fun newArray(size: Int): Array<GetHistoryResponse?> = arrayOfNulls(size)
    }
}
}
