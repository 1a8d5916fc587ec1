/*
 * Carries the logged-in user's accounts from the server and passes them between components as a
 * Parcel. Gson may leave data null, and writeToParcel and the Parcel constructor agree on count,
 * each User, status, success and message.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.User
import com.google.gson.annotations.SerializedName

/**
 * Response wrapper for the logged-in user's accounts.
 */
data class GetUserResponse(
    @SerializedName("data") val data: List<User>? = null,
    @SerializedName("httpStatus") val httpStatus: Int = 403,
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String = ""
) : Parcelable {
    /**
     * Reads a count, then that many entries, then status, success and message, as written by
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<User>().apply {
            repeat(parcel.readInt()) {
                add(User.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // orEmpty turns a null list into an empty one, so the count written is 0 and the reader
        // builds an empty list, never null.
        val items = data.orEmpty()
        parcel.writeInt(items.size)
        for (item in items) {
            item.writeToParcel(parcel, flags)
        }
        // The status follows the last User, matching the read after the loop.
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserResponse> {
        override fun createFromParcel(parcel: Parcel): GetUserResponse {
            return GetUserResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetUserResponse?> {
            return arrayOfNulls(size)
        }
    }
}
