package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class DataModel {

    data class UpdateCashRequestForm(
        @SerializedName("amount")
        val amount: Double = 0.0,
        @SerializedName("requestId")
        var requestId: Long=0,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("comment")
        var comment: String = "",
        @SerializedName("branchId")
        var branchId: Int = 0
    ):Parcelable {
        /**
         * Returns 0 because no field carries a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written in constructor order: amount, requestId, message, comment, branchId.
         * createFromParcel reads them back in that same order, so reordering either side silently
         * shifts every later value.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(amount)
            out.writeLong(requestId)
            out.writeString(message)
            out.writeString(comment)
            out.writeInt(branchId)
        }

        /**
         * The companion is named CREATOR because Android finds it through that static field name
         * when it unparcels the object. Renaming it breaks reading.
         */
        companion object CREATOR : Parcelable.Creator<UpdateCashRequestForm> {
            override fun createFromParcel(parcel: Parcel): UpdateCashRequestForm {
                return UpdateCashRequestForm(
                    parcel.readDouble(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UpdateCashRequestForm?> {
                return arrayOfNulls(size)
            }
        }


    }

    data class CreditLoanForm(
        @SerializedName("amount")
        val amount: Double = 0.0,
        @SerializedName("userId")
        var userId: Int = 0,
        @SerializedName("branchId")
        var branchId: Int = 0,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("comment")
        var comment: String = ""
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the positional reads in createFromParcel. userId and branchId
         * are both Ints, so swapping them would not fail, it would just exchange the two values.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(amount)
            out.writeInt(userId)
            out.writeInt(branchId)
            out.writeString(message)
            out.writeString(comment)
        }

        companion object CREATOR : Parcelable.Creator<CreditLoanForm> {
            override fun createFromParcel(parcel: Parcel): CreditLoanForm {
                return CreditLoanForm(
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<CreditLoanForm?> {
                return arrayOfNulls(size)
            }
        }


    }

    data class UpdateCreditLoanForm(
        @SerializedName("amount")
        val amount: Double = 0.0,
        @SerializedName("requestId")
        var requestId: Long=0,
        @SerializedName("message")
        var message: String = "",
        @SerializedName("comment")
        var comment: String = "",
        @SerializedName("branchId")
        var branchId: Int = 0
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * This class has the same field order and types as UpdateCashRequestForm, so the two
         * parcel layouts are identical. Nothing in the parcel tells one from the other.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(amount)
            out.writeLong(requestId)
            out.writeString(message)
            out.writeString(comment)

            out.writeInt(branchId)
        }

        companion object CREATOR : Parcelable.Creator<UpdateCreditLoanForm> {
            override fun createFromParcel(parcel: Parcel): UpdateCreditLoanForm {
                return UpdateCreditLoanForm(
                    parcel.readDouble(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UpdateCreditLoanForm?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * The list is serialized under "priceAlertCreateForms". An empty list still produces the key
     * with [].
     */
    data class NewPriceAlertRequestModel(
        @SerializedName("priceAlertCreateForms")
        val priceAlertCreateForms: ArrayList<PriceAlertForm>
    )

    data class NewFreqAlertRequestModel(
        @SerializedName("frequentAlertCreateForms")
        val frequentAlertCreateForms: ArrayList<FrequentAlertForm>
    )

    data class NewCashRequestModel(
        @SerializedName("createCashRequestForms")
        val createCashRequestForms: ArrayList<CashRequestForm>
    )

}
