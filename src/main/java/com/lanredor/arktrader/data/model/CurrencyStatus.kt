package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// Enum Currency Status
// 0 – Watchlist
// 1 – Loading trades
// 2 – Saving trades (Operation in progress.... Please wait)
// 3 – Prices delayed (real price will be inmediately set as in watchlist)
// 4 - Connecting
// 5 - Market Closed

data class CurrencyStatus(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("any") val any: String = ""
): Parcelable {
    /**
     * The order is id first, then any, matching writeToParcel. The !! throws if the parcel yields
     * null for the string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!
    ) {
    }

    /**
     * The non-null any field is always written, so a parcel produced here keeps the !! read from
     * failing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(any)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the name the platform requires to recreate CurrencyStatus from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CurrencyStatus> {
        override fun createFromParcel(parcel: Parcel): CurrencyStatus {
            return CurrencyStatus(parcel)
        }

        override fun newArray(size: Int): Array<CurrencyStatus?> {
            return arrayOfNulls(size)
        }
    }
}
