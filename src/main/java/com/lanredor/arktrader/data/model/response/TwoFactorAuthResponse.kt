/*
 * Uses the same response envelope as the list-based responses, but its payload is a single
 * DataModel.TwoFactorForm. Because there is no list, no size prefix is written. The parcel holds
 * the form's own fields first, then httpStatus, success and message.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class TwoFactorAuthResponse(
    @SerializedName("data")
    val data: DataModel.TwoFactorForm,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcelableCreator<DataModel.TwoFactorForm>().createFromParcel(parcel),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The form writes its fields inline rather than through writeParcelable. The constructor
        // must therefore rebuild it with the form's creator at this same position, before reading
        // the status int.
        data.writeToParcel(parcel, flags)
        parcel.writeInt(httpStatus)
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        // Returning 0 means the parcel carries no special objects such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TwoFactorAuthResponse> {
        override fun createFromParcel(parcel: Parcel): TwoFactorAuthResponse {
            return TwoFactorAuthResponse(parcel)
        }

        override fun newArray(size: Int): Array<TwoFactorAuthResponse?> {
            return arrayOfNulls(size)
        }
    }
}
