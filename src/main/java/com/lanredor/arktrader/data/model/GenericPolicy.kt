/*
 * Holds a set of policy settings mapped from JSON keys through Gson's SerializedName annotations,
 * and lets them travel between Android components as a Parcelable. The secondary constructor
 * rebuilds an instance from a Parcel by reading the fields in exactly the order writeToParcel
 * writes them. The CREATOR companion is the entry point Android uses to read parcels and build
 * arrays. Booleans are stored in the parcel as ints.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GenericPolicy(
    @SerializedName("liquidationPoint") val liquidationPoint: Double = 1.0,
    @SerializedName("enableHedging") val enableHedging: Boolean = true,
    @SerializedName("dailyStatement") val dailyStatement : Boolean = true,
    @SerializedName("weeklyStatement") val weeklyStatement : Boolean = true,
    @SerializedName("monthlyStatement") val monthlyStatement: Boolean = true,
    @SerializedName("autoLiquidation") val autoLiquidation: Boolean = true,
    @SerializedName("statementHeader") val statementHeader : String = "",
    @SerializedName("statementFooter") val statementFooter : String = "",
    @SerializedName("marginCallValue") val marginCallValue: Double = 0.0,
    @SerializedName("liquidationTypeId") val liquidationTypeId: Int = 0,
    @SerializedName("hedgeCalculationTypeId") val hedgeCalculationTypeId: Int = 0,
    @SerializedName("marginCallTypeId") val marginCallTypeId: Int = 0,
    @SerializedName("calculateOpenCommissionTypeId") val calculateOpenCommissionTypeId: Int = 0,
    @SerializedName("calculateCloseCommissionTypeId") val calculateCloseCommissionTypeId: Int = 0,
    @SerializedName("slideNews") val slideNews: String = "",
    @SerializedName("gmtOffset") val gmtOffset: String = "0.0",
    @SerializedName("enableESouq") val enableESouq: Boolean = false
) : Parcelable {

    /**
     * Returns the same value as the enableESouq property; the JvmName gives it the JVM name
     * enableESouqCompat so it does not clash with the property's generated getter getEnableESouq.
     */
    @JvmName("enableESouqCompat") fun getEnableESouq(): Boolean = enableESouq

    /**
     * Read order must mirror writeToParcel field for field, since a Parcel carries no field names.
     * Any nonzero int becomes true, and readString()!! throws if the parcel holds a null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(liquidationPoint)
        parcel.writeInt(if (enableHedging) 1 else 0)
        parcel.writeInt(if (dailyStatement) 1 else 0)
        parcel.writeInt(if (weeklyStatement) 1 else 0)
        parcel.writeInt(if (monthlyStatement) 1 else 0)
        parcel.writeInt(if (autoLiquidation) 1 else 0)
        // The string properties are non-null, so these writes never store null and the !! reads in
        // the parcel constructor hold on a round trip.
        parcel.writeString(statementHeader)
        parcel.writeString(statementFooter)
        parcel.writeDouble(marginCallValue)
        parcel.writeInt(liquidationTypeId)
        parcel.writeInt(hedgeCalculationTypeId)
        parcel.writeInt(marginCallTypeId)
        parcel.writeInt(calculateOpenCommissionTypeId)
        parcel.writeInt(calculateCloseCommissionTypeId)
        parcel.writeString(slideNews)
        parcel.writeString(this.gmtOffset)
        parcel.writeInt(if (this.enableESouq) 1 else 0)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GenericPolicy> {
        override fun createFromParcel(source: Parcel?): GenericPolicy {
            // A null source throws here instead of producing an instance.
            return GenericPolicy(source!!)
        }

        override fun newArray(size: Int): Array<GenericPolicy?> {
            return arrayOfNulls(size)
        }
    }
}
