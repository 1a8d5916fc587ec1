/*
 * Carries one alert between the API and the screens: Gson parses it from JSON and skips the
 * @Transient fields, and it travels between screens as a Parcelable. After a list loads,
 * setCurrency and setAlertType fill the transient fields. The Parcel constructor reads fields back
 * by position, so it must read them in exactly the order writeToParcel writes them.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.global.AlertType
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.google.gson.annotations.SerializedName

/**
 * A price alert (symbolType > 0: price type, condition and price) or a frequency alert (an
 * interval in minutes) of the logged-in account. currency and itemType are filled after loading
 * (setCurrency, setAlertType); Alert(type = AlertType.TYPE_EMPTY) is the "no alerts" row.
 */
data class Alert(
    @SerializedName("id") var id: Long = 0,
    @SerializedName("currencyId") var currencyId: Int = 0,
    @SerializedName("symbolType") var symbolType: Int = 0,
    @SerializedName("alertConditionType") var alertConditionType: Int = 0,
    @SerializedName("price") var price: Double = 0.0,
    @SerializedName("frequency") var frequency: Int = 0,
    @SerializedName("enable") var enable: Boolean = true,
    @SerializedName("hitDate") var hitDate: String? = null,
    @Transient var currency: Symbol = Symbol(),
    @Transient var itemType: AlertType = AlertType.TYPE_PRICE,
    @Transient var isChecked: Boolean = false
) : Parcelable {

    /**
     * Only itemType is set; every other field keeps its default, so the row has id 0 and an empty
     * Symbol.
     */
    constructor(type: AlertType) : this(itemType = type)

    /** Resolves the alert's symbol from its currency id (an empty Symbol when unknown). */
    fun setCurrency() {
        currency = SymbolsRepository.getSymbolById(currencyId) ?: Symbol()
    }

    fun setAlertType() {
        // A symbolType of 0, the default when the JSON has no price type, marks a frequency alert;
        // any positive code marks a price alert.
        itemType = if (symbolType > 0) AlertType.TYPE_PRICE else AlertType.TYPE_FREQ
    }

    /**
     * Reads in the order writeToParcel writes, so one mismatch would shift every later value.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        currencyId = parcel.readInt(),
        symbolType = parcel.readInt(),
        alertConditionType = parcel.readInt(),
        price = parcel.readDouble(),
        frequency = parcel.readInt(),
        enable = parcel.readInt() != 0,
        hitDate = parcel.readString(),
        currency = Symbol.CREATOR.createFromParcel(parcel),
        itemType = AlertType.valueOf(parcel.readString()!!),
        isChecked = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(currencyId)
        parcel.writeInt(symbolType)
        parcel.writeInt(alertConditionType)
        parcel.writeDouble(price)
        parcel.writeInt(frequency)
        // Booleans travel as 1 or 0 and are read back as != 0.
        parcel.writeInt(if (enable) 1 else 0)
        parcel.writeString(hitDate)
        // The whole Symbol is written inline here, so its field order must match what Symbol's
        // Parcel constructor reads.
        currency.writeToParcel(parcel, flags)
        // Stored by name rather than ordinal; valueOf throws if the name is unknown.
        parcel.writeString(itemType.name)
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Alert> {
        override fun createFromParcel(parcel: Parcel): Alert = Alert(parcel)
        override fun newArray(size: Int): Array<Alert?> = arrayOfNulls(size)
    }
}
