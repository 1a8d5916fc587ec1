/*
 * Holds one credit loan request, with JSON keys set by SerializedName for Gson and a Parcelable
 * form for passing between Android components. Its properties and parcel layout are identical to
 * CashRequest. writeToParcel and createFromParcel must handle the nine values in the same order.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.global.RequestType
import com.google.gson.annotations.SerializedName

data class CreditLoan(
    @SerializedName("requestId")
    var requestId: Long = 0,
    @SerializedName("requestDate")
    var requestDate: String = "",
    @SerializedName("comment")
    var comment: String = "",
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("amount")
    val amount: Double = 0.0,
    @SerializedName("userId")
    var userId: Int = 0,
    @SerializedName("branchId")
    var branchId: Int = 0,
    var itemType: RequestType = RequestType.TYPE_ITEM,
    var isChecked: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here defines the parcel layout. For example, moving branchId before userId would
     * swap those two ids on read without any error, since both are ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(requestId)
            writeString(requestDate)
            writeString(comment)
            writeInt(status)
            writeDouble(amount)
            writeInt(userId)
            writeInt(branchId)
            writeString(itemType.name)
            writeInt(if (isChecked) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CreditLoan> {
        /**
         * readString()!! throws if a string slot held null. valueOf throws
         * IllegalArgumentException for any name that is not a RequestType constant.
         */
        override fun createFromParcel(parcel: Parcel): CreditLoan {
            return CreditLoan(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                RequestType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CreditLoan?> {
            return arrayOfNulls(size)
        }
    }
}
