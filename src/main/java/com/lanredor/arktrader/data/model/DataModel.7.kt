package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DataModel {

    /**
     * Sent as a single object wrapping the list, so the JSON is {"priceAlertUpdateForms": [...]}
     * rather than a bare array.
     */
    data class UpdatePriceAlertRequestModel(
        @SerializedName("priceAlertUpdateForms")
        val priceAlertUpdateForms: ArrayList<UpdatePriceForm>
    )

    data class UpdateFreqAlertRequestModel(
        @SerializedName("frequentAlertUpdateForms")
        val frequentAlertUpdateForms: ArrayList<UpdateFreqAlertForm>
    )

    data class DeletePriceAlertForm(
        @SerializedName("priceAlertIds")
        val priceAlertIds: ArrayList<Long>
    ) : Parcelable {

        // Parcel layout: the id count, then each id as a long.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(priceAlertIds.size)
            for (id in priceAlertIds) {
                parcel.writeLong(id)
            }
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<DeletePriceAlertForm> {
            override fun createFromParcel(parcel: Parcel): DeletePriceAlertForm {
                // The count written first is trusted as is: it sizes the list and drives the loop,
                // so reads must match writeToParcel field for field and in the same order, or
                // every later value in the parcel shifts.
                val size = parcel.readInt()
                val list = ArrayList<Long>(size)
                repeat(size) { list.add(parcel.readLong()) }
                return DeletePriceAlertForm(list)
            }

            override fun newArray(size: Int): Array<DeletePriceAlertForm?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeletePriceAlertForm> = Creator()
        }
    }

    data class DeleteAlertForm(
        @SerializedName("id")
        val id: Long,
        @SerializedName("message")
        val message: String
    ) : Parcelable {

        /**
         * Order is id then message; the Creator below reads in exactly this order, so change both
         * together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<DeleteAlertForm> {
            override fun createFromParcel(parcel: Parcel): DeleteAlertForm {
                return DeleteAlertForm(
                    parcel.readLong(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<DeleteAlertForm?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeleteAlertForm> = Creator()
        }
    }

    data class DeleteFreqAlertForm(
        @SerializedName("frequentAlertIds")
        val frequentAlertIds: ArrayList<Long>
    ) : Parcelable {

        // Parcel layout: the id count, then each id as a long.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(frequentAlertIds.size)
            for (id in frequentAlertIds) {
                parcel.writeLong(id)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<DeleteFreqAlertForm> {
            override fun createFromParcel(parcel: Parcel): DeleteFreqAlertForm {
                // An empty list round-trips as a single zero count and no longs.
                val size = parcel.readInt()
                val list = ArrayList<Long>(size)
                repeat(size) { list.add(parcel.readLong()) }
                return DeleteFreqAlertForm(list)
            }

            override fun newArray(size: Int): Array<DeleteFreqAlertForm?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeleteFreqAlertForm> = Creator()
        }
    }

    data class DeleteCashRequestForm(
        @SerializedName("requestIds")
        val requestIds: ArrayList<Long>
    ) : Parcelable {

        // Parcel layout: the id count, then each id as a long.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(requestIds.size)
            for (id in requestIds) {
                parcel.writeLong(id)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<DeleteCashRequestForm> {
            override fun createFromParcel(parcel: Parcel): DeleteCashRequestForm {
                val size = parcel.readInt()
                val list = ArrayList<Long>(size)
                repeat(size) { list.add(parcel.readLong()) }
                return DeleteCashRequestForm(list)
            }

            override fun newArray(size: Int): Array<DeleteCashRequestForm?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeleteCashRequestForm> = Creator()
        }
    }

    data class NewCreditLoanModel(
        @SerializedName("newCreditLoanForms")
        val newCreditLoanForms: ArrayList<CreditLoanForm>
    )

    data class UpdateCashRequestModel(
        @SerializedName("updateCashRequestFormList")
        val updateCashRequestFormList: ArrayList<UpdateCashRequestForm>
    )

    data class UpdateLoanModel(
        @SerializedName("updateCreditLoanForms")
        val updateCreditLoanForms: ArrayList<UpdateCreditLoanForm>
    )


}
