package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.FinancialStanding
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper for the account's financial standing; data is null when the server sends none.
 */
data class FinancialStandingResponse(
    @SerializedName("data") val data: FinancialStanding? = null,
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * A presence flag comes before the standing, so a null data survives the round trip.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else FinancialStanding.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flag 0 means no standing follows; the constructor checks it before reading any
        // FinancialStanding fields.
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        // These three follow in both branches, matching the constructor's order after the optional
        // standing.
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        // message is never null here, as the constructor's readString()!! requires.
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FinancialStandingResponse> {
        override fun createFromParcel(parcel: Parcel): FinancialStandingResponse = FinancialStandingResponse(parcel)
        override fun newArray(size: Int): Array<FinancialStandingResponse?> = arrayOfNulls(size)
    }
}
