/*
 * Holds a branch as Gson loads it and lets it pass between screens as a Parcelable, with id
 * written before name in the order the Parcel constructor reads them.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A branch of the broker where cash is collected and e-souk items are delivered.
 */
data class Branch(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = ""
) : Parcelable {
    /**
     * A null name in the parcel throws here, since name is non-null.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Branch> {
        override fun createFromParcel(parcel: Parcel): Branch = Branch(parcel)
        override fun newArray(size: Int): Array<Branch?> = arrayOfNulls(size)
    }
}
