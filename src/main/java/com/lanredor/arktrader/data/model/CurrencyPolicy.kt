package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Defaults apply when a value is built without arguments. Note that spreadTypeId defaults to 2,
 * the offset type ids to 1, and visible, sellOnly and buyOnly to true, not zero or false.
 */
data class CurrencyPolicy(
    @SerializedName("currencyId") var currencyId: Int = 0, // Id of the Currency this Policy refers to
    @SerializedName("spread") val spread: Double = 0.0, // Amount of Spread
    @SerializedName("spreadTypeId") val spreadTypeId: Int = 2, // Type of Spread
    @SerializedName("spreadBalance") val spreadBalance: Double = 0.0, // Balance between Bids and Offers
    @SerializedName("requiredMargin") val requiredMargin: Double = 0.0, // Required margin
    @SerializedName("requiredMarginTypeId") val requiredMarginTypeId: Int = 0, // Units of the required margin
    @SerializedName("limitOffset") val limitOffset: Double = 0.0, // Limit offset
    @SerializedName("stopOffset") val stopOffset: Double = 0.0, // Stop offset
    @SerializedName("visible") val visible: Boolean = true, // Indicates if must be visible
    @SerializedName("openCommissionTypeId") val openCommissionTypeId: Int = 0, // Unit of the Open Commission
    @SerializedName("openCommissionValue") val openCommissionValue: Double = 0.0, // Commission at Open
    @SerializedName("closedCommissionTypeId") val closedCommissionTypeId: Int = 0, // Unit of the Close Commission
    @SerializedName("closedCommissionValue") val closedCommissionValue: Double = 0.0, // Commission at Close
    @SerializedName("intraDayCommissionTypeId") val intraDayCommissionTypeId: Int = 0, // Unit of the IntraDay Commission
    @SerializedName("intraDayCommissionValue") val intraDayCommissionValue: Double = 0.0, // IntraDay Commission value
    @SerializedName("maximumAmountPerDeal") val maximumAmountPerDeal: Double = 0.0, // Maximum Amount per contract
    @SerializedName("minimumAmountPerDeal") val minimumAmountPerDeal: Double = 0.0, // Minimum Amount per contract
    @SerializedName("maximumQuantity") val maximumQuantity: Double = 0.0, // Maximum Quantity to negotiate
    @SerializedName("marketAutoBroker") val marketAutoBroker: Double = 0.0, // Auto-approval amount limit under which to buy or sell the currency in the market currency
    @SerializedName("entryAutoBroker") val entryAutoBroker: Double = 0.0, // Inmediate entry limit in which an entry will be performed without requesting confirmation
    @SerializedName("limitOffsetTypeId") val limitOffsetTypeId: Int = 1, // Unit of the Limit Offset
    @SerializedName("stopOffsetTypeId") val stopOffsetTypeId: Int = 1, // Unit of the Stop Offset
    @SerializedName("sellOnly") var sellOnly: Boolean = true, // Indicates if sells are allowed
    @SerializedName("buyOnly") var buyOnly: Boolean = true // Indicates if buys are allowed
): Parcelable {
    // Fields are read in exactly the order writeToParcel writes them, with no tags or lengths.
    // Reordering, adding or removing a field on one side only shifts every later value and
    // silently corrupts the object.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    // Ints and doubles alternate. Writing a double where the reader expects an int misaligns the
    // stream, so the type of each call must match its counterpart in the constructor.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currencyId)
        parcel.writeDouble(spread)
        parcel.writeInt(spreadTypeId)
        parcel.writeDouble(spreadBalance)
        parcel.writeDouble(requiredMargin)
        parcel.writeInt(requiredMarginTypeId)
        parcel.writeDouble(limitOffset)
        parcel.writeDouble(stopOffset)
        // Parcel has no boolean slot here, so flags travel as ints: true is written as 1, and the
        // reader treats any nonzero value as true.
        parcel.writeInt(if (visible) 1 else 0)
        parcel.writeInt(openCommissionTypeId)
        parcel.writeDouble(openCommissionValue)
        parcel.writeInt(closedCommissionTypeId)
        parcel.writeDouble(closedCommissionValue)
        parcel.writeInt(intraDayCommissionTypeId)
        parcel.writeDouble(intraDayCommissionValue)
        parcel.writeDouble(maximumAmountPerDeal)
        parcel.writeDouble(minimumAmountPerDeal)
        parcel.writeDouble(maximumQuantity)
        parcel.writeDouble(marketAutoBroker)
        parcel.writeDouble(entryAutoBroker)
        parcel.writeInt(limitOffsetTypeId)
        parcel.writeInt(stopOffsetTypeId)
        parcel.writeInt(if (sellOnly) 1 else 0)
        parcel.writeInt(if (buyOnly) 1 else 0)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The Parcelable.Creator is named CREATOR, the name Android looks up to rebuild this type.
    companion object CREATOR : Parcelable.Creator<CurrencyPolicy> {
        override fun createFromParcel(parcel: Parcel): CurrencyPolicy {
            return CurrencyPolicy(parcel)
        }

        /**
         * The array slots start as null; the platform fills them from createFromParcel.
         */
        override fun newArray(size: Int): Array<CurrencyPolicy?> {
            return arrayOfNulls(size)
        }
    }
}
