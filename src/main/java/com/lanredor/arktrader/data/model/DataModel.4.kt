package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class DataModel {

    data class CloseByHedgeForm(
        @SerializedName("closeAmount") val closeAmount: Double,
        @SerializedName("closeComment") val closeComment: String,
        @SerializedName("message") val message: String,
        @SerializedName("openTicketID1") val openTicketID1: Long,
        @SerializedName("openTicketID2") val openTicketID2: Long
    ) : Parcelable {

        /**
         * Fields are written in declaration order, and the Creator reads them back in the same
         * order; adding or moving a field means changing both together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(closeAmount)
            parcel.writeString(closeComment)
            parcel.writeString(message)
            parcel.writeLong(openTicketID1)
            parcel.writeLong(openTicketID2)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CloseByHedgeForm> = Creator()
        }

        class Creator : Parcelable.Creator<CloseByHedgeForm> {
            override fun createFromParcel(parcel: Parcel): CloseByHedgeForm =
                CloseByHedgeForm(
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong()
                )

            override fun newArray(size: Int): Array<CloseByHedgeForm?> = arrayOfNulls(size)
        }
    }

    data class CloseByHedgeRequest(
        @SerializedName("multiCloseMarketHedgeForm")
        val multiCloseMarketHedgeForm: ArrayList<CloseByHedgeForm>
    )

    data class SltpOrderForm(
        @SerializedName("orderSLPrice") val orderSLPrice: Double?,
        @SerializedName("orderTPPrice") val orderTPPrice: Double?,
        @SerializedName("orderComment") val orderComment: String,
        @SerializedName("message") val message: String = "",
        @SerializedName("openPositionTicketId") val openPositionTicketId: Long,
        @SerializedName("orderAmount") val orderAmount: Double,
        @SerializedName("expiryDate") val expiryDate: String? = null
    ) : Parcelable {

        /**
         * Each nullable price is written as an int presence flag (0 for absent, 1 for present)
         * followed by the double only when present, so a null SL or TP costs no double slot;
         * createFromParcel must read the flag before deciding whether to read a double.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (orderSLPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(orderSLPrice)
            }
            if (orderTPPrice == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(orderTPPrice)
            }
            parcel.writeString(orderComment)
            parcel.writeString(message)
            parcel.writeLong(openPositionTicketId)
            parcel.writeDouble(orderAmount)
            // expiryDate may be null; writeString records that, and readString on the creator side
            // returns it as null.
            parcel.writeString(expiryDate)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SltpOrderForm> = Creator()
        }

        class Creator : Parcelable.Creator<SltpOrderForm> {
            override fun createFromParcel(parcel: Parcel): SltpOrderForm =
                SltpOrderForm(
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readDouble(),
                    parcel.readString()
                )

            override fun newArray(size: Int): Array<SltpOrderForm?> = arrayOfNulls(size)
        }
    }

    data class SlTpOrderRequest(
        @SerializedName("multiSLTPOrderForm")
        val multiSLTPOrderForm: ArrayList<SltpOrderForm>
    )

    data class PriceAlertForm(
        @SerializedName("alertConditionType") val alertConditionType: Int = 0,
        @SerializedName("symbolType") val symbolType: Int = 0,
        @SerializedName("userId") var userId: Int = 0,
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("message") var message: String = "",
        @SerializedName("price") var price: Double = 0.0
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(alertConditionType)
            parcel.writeInt(symbolType)
            parcel.writeInt(userId)
            parcel.writeInt(currencyId)
            parcel.writeString(message)
            parcel.writeDouble(price)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PriceAlertForm> = Creator()
        }

        class Creator : Parcelable.Creator<PriceAlertForm> {
            /**
             * These four ints are read in the order alertConditionType, symbolType, userId,
             * currencyId, so their write order above must stay the same.
             */
            override fun createFromParcel(parcel: Parcel): PriceAlertForm =
                PriceAlertForm(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readDouble()
                )

            override fun newArray(size: Int): Array<PriceAlertForm?> = arrayOfNulls(size)
        }
    }
}
