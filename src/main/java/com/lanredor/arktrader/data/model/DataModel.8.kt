package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

// Parcelable models for deleting loans, a user and cash requests, plus the update
// forms for entries and SL/TP settings.
class DataModel {

data class DeleteLoanModel (
    @SerializedName("requestIds")
    val requestIds: ArrayList<Long>
) : Parcelable {
    /**
     * Reads a count then that many longs, matching writeToParcel; a count of 0 yields an empty
     * list.
     */
    constructor(parcel: Parcel) : this(
            arrayListOf<Long>().apply {
                val size = parcel.readInt()
                repeat(size) { add(parcel.readLong()) }
            })

    /**
     * Writes the size first so the reader knows how many longs follow.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(requestIds.size)
        for (value in requestIds)
            parcel.writeLong(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteLoanModel> {
        override fun createFromParcel(parcel: Parcel): DeleteLoanModel {
            return DeleteLoanModel(parcel)
        }

        override fun newArray(size: Int): Array<DeleteLoanModel?> {
            return arrayOfNulls(size)
        }
    }
}

data class DeleteUserModel  (
    @SerializedName("password")
    val password: String
) : Parcelable {
    /**
     * The !! throws if the parcel holds a null string, so password must never be written as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteUserModel> {
        override fun createFromParcel(parcel: Parcel): DeleteUserModel {
            return DeleteUserModel(parcel)
        }

        override fun newArray(size: Int): Array<DeleteUserModel?> {
            return arrayOfNulls(size)
        }
    }
}

data class DeleteCashResponseForm (
    @SerializedName("requestId")
    val requestId: Long,

    @SerializedName("message")
    val message: String
) : Parcelable {
    /**
     * Reads requestId before message, the same order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(requestId)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteCashResponseForm> {
        override fun createFromParcel(parcel: Parcel): DeleteCashResponseForm {
            return DeleteCashResponseForm(parcel)
        }

        override fun newArray(size: Int): Array<DeleteCashResponseForm?> {
            return arrayOfNulls(size)
        }
    }
}

/**
 * Same parcel layout as DeleteCashResponseForm: a long requestId, then a non-null message.
 */
data class DeleteLoanResponseForm (
    @SerializedName("requestId")
    val requestId: Long,

    @SerializedName("message")
    val message: String
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(requestId)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteLoanResponseForm> {
        override fun createFromParcel(parcel: Parcel): DeleteLoanResponseForm {
            return DeleteLoanResponseForm(parcel)
        }

        override fun newArray(size: Int): Array<DeleteLoanResponseForm?> {
            return arrayOfNulls(size)
        }
    }
}


/**
 * expiryDate defaults to "-1" only when the primary constructor omits it; a parcelled null stays
 * null.
 */
data class UpdateEntryForm (
    @SerializedName("orderSLPrice")
    val orderSLPrice: Double?,

    @SerializedName("orderTPPrice")
    val orderTPPrice: Double?,

    @SerializedName("comment")
    val comment: String,

    @SerializedName("price")
    val price: Double,

    @SerializedName("orderAmount")
    val orderAmount: Double,

    @SerializedName("expiryDate")
    val expiryDate: String? = "-1"
): Parcelable {
    /**
     * Each nullable price is read as an int flag then, only when the flag is nonzero, a double;
     * this must mirror writeToParcel exactly or every later field shifts.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if(it == 0) null else parcel.readDouble() },
            parcel.readInt().let { if(it == 0) null else parcel.readDouble() },
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString()) {
    }

    /**
     * Field order here is the wire format read back by the Parcel constructor: flag/SL, flag/TP,
     * comment, price, amount, expiry. Reordering either side alone corrupts unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag marks null and writes no double; for example SL = null, TP = 1.25 writes 0,
        // then 1 followed by 1.25.
        if(orderSLPrice == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(orderSLPrice)
        }

        if(orderTPPrice == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(orderTPPrice)
        }

        parcel.writeString(comment)
        parcel.writeDouble(price)
        parcel.writeDouble(orderAmount)
        parcel.writeString(expiryDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateEntryForm> {
        override fun createFromParcel(parcel: Parcel): UpdateEntryForm {
            return UpdateEntryForm(parcel)
        }

        override fun newArray(size: Int): Array<UpdateEntryForm?> {
            return arrayOfNulls(size)
        }
    }
}

data class UpdateSltpForm (
    @SerializedName("orderSLPrice")
    val orderSLPrice: Double?,

    @SerializedName("orderTPPrice")
    val orderTPPrice: Double?,

    @SerializedName("orderComment")
    val orderComment: String,

    @SerializedName("orderAmount")
    val orderAmount: Double,

    @SerializedName("orderId")
    val orderId: Long,

    @SerializedName("expiryDate")
    val expiryDate: String? = "-1"
): Parcelable {
    /**
     * Same flag-then-double layout as UpdateEntryForm, but the fifth field is a long orderId
     * rather than a double price, so the two forms are not interchangeable on a parcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { if(it == 0) null else parcel.readDouble() },
            parcel.readInt().let { if(it == 0) null else parcel.readDouble() },
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readLong(),
            parcel.readString()) {
    }

    /**
     * Order must match the Parcel constructor: flag/SL, flag/TP, orderComment, orderAmount,
     * orderId, expiryDate.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(orderSLPrice == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(orderSLPrice)
        }

        if(orderTPPrice == null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeDouble(orderTPPrice)
        }

        parcel.writeString(orderComment)
        parcel.writeDouble(orderAmount)
        parcel.writeLong(orderId)
        parcel.writeString(expiryDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateSltpForm> {
        override fun createFromParcel(parcel: Parcel): UpdateSltpForm {
            return UpdateSltpForm(parcel)
        }

        override fun newArray(size: Int): Array<UpdateSltpForm?> {
            return arrayOfNulls(size)
        }
    }
}

}
