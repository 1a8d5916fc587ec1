/*
 * Holds a list of mails with the response status, success flag and message, mapped from JSON by
 * their Gson names and made Parcelable. The list goes into the parcel as a count followed by each
 * mail, then the three scalar fields. The Parcel constructor reads them back in that same order,
 * so the two must change together.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.Mail
import com.google.gson.annotations.SerializedName

data class GetMailResponse(
    @SerializedName("data") val data: List<Mail>,
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<Mail>().apply {
            // The count written first says how many mails to read. For example, a stored 2 reads
            // two mails before httpStatus, and 0 reads none.
            repeat(parcel.readInt()) {
                add(Mail.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        for (item in data) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it as the static creator field when it rebuilds this type
     * from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<GetMailResponse> {
        override fun createFromParcel(parcel: Parcel): GetMailResponse {
            return GetMailResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetMailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
