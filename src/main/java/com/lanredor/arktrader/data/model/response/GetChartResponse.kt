/*
 * Wraps a list of Candle records from a JSON response, with the httpStatus, success and message
 * keys mapped by Gson, and makes it Parcelable. Writing and reading go through a shared layout of
 * list count, the candles, an int status, a 0 or 1 flag and a string. That layout stays readable
 * only while both methods keep the same order.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.Candle
import com.google.gson.annotations.SerializedName

data class GetChartResponse (

        @SerializedName("data")
        val data: List<Candle>,

        @SerializedName("httpStatus")
        val httpStatus: Int = 403,

        @SerializedName("success")
        val success: Boolean = false,

        @SerializedName("message")
        val message: String = ""

) : Parcelable {
        // Reads the element count followed by each element, as written by writeToParcel
        constructor(source: Parcel) : this(
        ArrayList<Candle>().apply { repeat(source.readInt()) { add(Candle.CREATOR.createFromParcel(source)) } },
        source.readInt(),
        source.readInt() != 0,
        source.readString()!!
) {
}

/**
 * Returns 0 because the parcel carries no file descriptors.
 */
override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    // For an empty chart the size written is 0, so the constructor's repeat loop runs zero times
    // and yields an empty list.
    dest.writeInt(data.size)
    for (candle in data) {
        candle.writeToParcel(dest, flags)
    }
    dest.writeInt(httpStatus)
    // Flag encoding: true becomes 1 and false becomes 0.
    dest.writeInt((if (success) 1 else 0))
    dest.writeString(message)
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetChartResponse> = object : Parcelable.Creator<GetChartResponse> {
        override fun createFromParcel(source: Parcel): GetChartResponse = GetChartResponse(source)
        override fun newArray(size: Int): Array<GetChartResponse?> = arrayOfNulls(size)
    }
}
}
