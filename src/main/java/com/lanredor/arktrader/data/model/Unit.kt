/*
 * Describes a unit with an optional name, factor and id, and moves it between Android components
 * as a Parcelable. Each nullable number goes into the parcel as a flag, 0 or 1, followed by the
 * value only when the flag is 1.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Unit (
    @SerializedName("unitName")
    var unitName: String? = null,
    @SerializedName("unitFactor")
    var unitFactor: Double? = null,
    @SerializedName("unitId")
    var unitId: Int? = null
) : Parcelable {
    /**
     * Each flag read decides whether a value follows. For example, flag 0 for unitFactor yields
     * null and reads nothing more, so the next readInt lands on the unitId flag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()?.let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt()?.let { if (it == 0) null else parcel.readInt() }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(unitName)
        if (unitFactor == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(unitFactor!!)
        }
        if (unitId == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(unitId!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Unit> {
        override fun createFromParcel(parcel: Parcel): Unit {
            return Unit(parcel)
        }

        override fun newArray(size: Int): Array<Unit?> {
            return arrayOfNulls(size)
        }
    }

}
