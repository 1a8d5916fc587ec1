package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DataModel(
    val initialTableLoaded: Boolean = false
) {
    data class FrequentAlertForm(
        @SerializedName("frequency") val frequency: Int = 0,
        @SerializedName("userId") var userId: Int = 0,
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("message") var message: String = "",
    ) : Parcelable {
        /**
         * No file descriptors are written, so no special content flags are reported.
         */
        override fun describeContents(): Int = 0

        /**
         * Fields are written in constructor order; Creator reads them back positionally, so any
         * reorder, addition or type change must be mirrored in createFromParcel or values land in
         * the wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(frequency)
            parcel.writeInt(userId)
            parcel.writeInt(currencyId)
            parcel.writeString(message)
        }

        class Creator : Parcelable.Creator<FrequentAlertForm> {
            override fun createFromParcel(parcel: Parcel) = FrequentAlertForm(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )

            /**
             * Returns a nullable array sized for the framework to fill when unparcelling arrays of
             * this type.
             */
            override fun newArray(size: Int) = arrayOfNulls<FrequentAlertForm>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FrequentAlertForm> = Creator()
        }
    }

    data class UpdatePriceForm(
        @SerializedName("alertConditionType") val alertConditionType: Int = 0,
        @SerializedName("symbolType") val symbolType: Int = 0,
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("message") var message: String = "",
        @SerializedName("price") var price: Double = 0.0,
        @SerializedName("id") var id: Long = 0,
        @SerializedName("enable") var enable: Boolean = true,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Order is Int, Int, Int, String, Double, Long, Int; the Creator must read in exactly this
         * sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(alertConditionType)
            parcel.writeInt(symbolType)
            parcel.writeInt(currencyId)
            parcel.writeString(message)
            parcel.writeDouble(price)
            parcel.writeLong(id)
            // Parcel has no boolean in this form, so enable travels as an Int: 1 for true, 0 for
            // false, and any non-zero reads back as true.
            parcel.writeInt(if (enable) 1 else 0)
        }

        class Creator : Parcelable.Creator<UpdatePriceForm> {
            override fun createFromParcel(parcel: Parcel) = UpdatePriceForm(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readLong(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<UpdatePriceForm>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpdatePriceForm> = Creator()
        }
    }

    data class UpdateFreqAlertForm(
        @SerializedName("currencyId") var currencyId: Int = 0,
        @SerializedName("frequency") var frequency: Int = 1,
        @SerializedName("message") var message: String = "",
        @SerializedName("id") var id: Long = 0,
        @SerializedName("enable") var enable: Boolean = true,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Unlike FrequentAlertForm, frequency follows currencyId here, so the two forms' parcel
         * layouts are not interchangeable.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(currencyId)
            parcel.writeInt(frequency)
            parcel.writeString(message)
            parcel.writeLong(id)
            parcel.writeInt(if (enable) 1 else 0)
        }

        class Creator : Parcelable.Creator<UpdateFreqAlertForm> {
            override fun createFromParcel(parcel: Parcel) = UpdateFreqAlertForm(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<UpdateFreqAlertForm>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UpdateFreqAlertForm> = Creator()
        }
    }

    data class CashRequestForm(
        @SerializedName("amount") val amount: Double = 0.0,
        @SerializedName("userId") var userId: Int = 0,
        @SerializedName("branchId") var branchId: Int = 0,
        @SerializedName("message") var message: String = "",
        @SerializedName("comment") var comment: String = "",
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Double comes first, so the Creator must call readDouble before the two readInt
            // calls.
            parcel.writeDouble(amount)
            parcel.writeInt(userId)
            parcel.writeInt(branchId)
            parcel.writeString(message)
            parcel.writeString(comment)
        }

        class Creator : Parcelable.Creator<CashRequestForm> {
            override fun createFromParcel(parcel: Parcel) = CashRequestForm(
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CashRequestForm>(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CashRequestForm> = Creator()
        }
    }

}
