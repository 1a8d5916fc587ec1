/*
 * Holds one chart candle as Gson parses it and parcels it for passing between screens; the four
 * prices and the date go out and come back in the same fixed order.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One candle of a symbol's price chart; the chart API names its fields as SymbolPrice does.
 */
data class Candle(
    @SerializedName("OpenPrice") val openPrice: Double = 0.0,
    @SerializedName("HighPrice") val highPrice: Double = 0.0,
    @SerializedName("LowPrice") val lowPrice: Double = 0.0,
    @SerializedName("ClosePrice") val closePrice: Double = 0.0,
    @SerializedName("CandleDate") val candleDate: String = ""
) : Parcelable {
    /**
     * Reads open, high, low, close and then the date, in the order writeToParcel writes them; all
     * four prices are doubles, so swapping two reads would swap prices without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(openPrice)
        parcel.writeDouble(highPrice)
        parcel.writeDouble(lowPrice)
        parcel.writeDouble(closePrice)
        parcel.writeString(candleDate)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Candle> {
        override fun createFromParcel(parcel: Parcel): Candle = Candle(parcel)
        override fun newArray(size: Int): Array<Candle?> = arrayOfNulls(size)
    }
}
