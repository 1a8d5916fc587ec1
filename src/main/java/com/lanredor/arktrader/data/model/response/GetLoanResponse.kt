/*
 * Holds credit loans parsed by Gson from a JSON body, together with the HTTP status, success flag
 * and message. To pass it inside Intents or Bundles, it writes itself to a Parcel as count, loans,
 * status, flag and message. The Parcel constructor, invoked by CREATOR, consumes those values in
 * the same order.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.CreditLoan
import com.google.gson.annotations.SerializedName

data class GetLoanResponse (

        @SerializedName("data")
        val data: List<CreditLoan>,

        @SerializedName("httpStatus")
        val httpStatus: Int = 403,

        @SerializedName("success")
        val success: Boolean = false,

        @SerializedName("message")
        val message: String = ""

) : Parcelable {
        // Reads the element count followed by each element, as written by writeToParcel
        constructor(source: Parcel) : this(
        ArrayList<CreditLoan>().apply { repeat(source.readInt()) { add(CreditLoan.CREATOR.createFromParcel(source)) } },
        source.readInt(),
        source.readInt() != 0,
        source.readString()!!
) {
}

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    // With three loans the parcel starts 3, loan one, loan two, loan three, and only then holds
    // httpStatus.
    dest.writeInt(data.size)
    for (loan in data) {
        loan.writeToParcel(dest, flags)
    }
    dest.writeInt(httpStatus)
    // The boolean is stored as an int, 1 for true and 0 for false, and the constructor maps
    // nonzero back to true.
    dest.writeInt((if (success) 1 else 0))
    dest.writeString(message)
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetLoanResponse> = object : Parcelable.Creator<GetLoanResponse> {
        override fun createFromParcel(source: Parcel): GetLoanResponse = GetLoanResponse(source)
        // Returns an array of nulls sized for Parcel code that fills arrays of this type.
        override fun newArray(size: Int): Array<GetLoanResponse?> = arrayOfNulls(size)
    }
}
}
