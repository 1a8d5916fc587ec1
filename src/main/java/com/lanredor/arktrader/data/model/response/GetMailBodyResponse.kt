/*
 * Holds one mail body together with the response's HTTP status, success flag and message, with
 * fields mapped from JSON by their Gson names, and makes it Parcelable so Android can pass it
 * between components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: body, status, success as an int, then message.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.MailBody
import com.google.gson.annotations.SerializedName

data class GetMailBodyResponse(
    @SerializedName("data") val data: MailBody,
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them. The body is read inline with no
     * null marker, and readString()!! relies on message always having been written non-null.
     */
    constructor(parcel: Parcel) : this(
        MailBody.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
        parcel.writeInt(httpStatus)
        // The Boolean is stored as 1 or 0, so the constructor can restore it with != 0.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetMailBodyResponse> {
        override fun createFromParcel(parcel: Parcel): GetMailBodyResponse {
            return GetMailBodyResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetMailBodyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
