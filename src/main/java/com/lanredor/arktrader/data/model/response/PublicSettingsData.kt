/*
 * Holds one key/value public setting from the server and passes it as a Parcel, writing key then
 * value.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One public setting of the server, such as "ClientPublicNews".
 */
data class PublicSettingsData(
    @SerializedName("key") val key: String? = null,
    @SerializedName("value") val value: String? = null
) : Parcelable {
    /**
     * Both strings may be null, since writeString and readString carry null through. The read
     * order matches the write order.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PublicSettingsData> {
        override fun createFromParcel(parcel: Parcel): PublicSettingsData = PublicSettingsData(parcel)
        override fun newArray(size: Int): Array<PublicSettingsData?> = arrayOfNulls(size)
    }
}
