/*
 * Carries one cash request between Gson-parsed JSON, whose keys the SerializedName annotations
 * fix, and Android components through Parcelable. writeToParcel and CREATOR.createFromParcel must
 * stay in step, because each handles the same nine values in the same order. Adding, removing or
 * reordering a property therefore means changing both.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.global.RequestType
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor on
 * the JVM.
 */
data class CashRequest(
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
     * itemType goes in by its enum name and isChecked as 1 or 0, because only string and int
     * writes are used for them.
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

    companion object CREATOR : Parcelable.Creator<CashRequest> {
        override fun createFromParcel(parcel: Parcel): CashRequest {
            // Arguments follow the write order exactly. A renamed RequestType constant makes
            // valueOf throw on parcels written with the old name.
            return CashRequest(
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

        override fun newArray(size: Int): Array<CashRequest?> {
            return arrayOfNulls(size)
        }
    }
}
