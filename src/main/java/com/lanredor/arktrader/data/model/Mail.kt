/*
 * Holds one mail message that Gson can fill from the JSON keys in the SerializedName annotations
 * and that can be passed through an Android Parcel. writeToParcel and Creator handle the six
 * fields in the same order, so any change must be made to both.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Mail (
    @SerializedName("mailId")
    val mailId: Int = 0,
    @SerializedName("mailSubject")
    val mailSubject: String = "",
    @SerializedName("senderUsername")
    val senderUsername: String = "",
    @SerializedName("mailDate")
    val mailDate: String = "",
    @SerializedName("mailRead")
    var mailRead: Boolean = false,
    @SerializedName("body")
    var mailBody: String = ""
): Parcelable
{
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(mailId)
        dest.writeString(mailSubject)
        dest.writeString(senderUsername)
        dest.writeString(mailDate)
        // The read flag travels as an int, 1 for true and 0 for false; when read back, any
        // non-zero value means read.
        dest.writeInt(if (mailRead) 1 else 0)
        dest.writeString(mailBody)
    }

    class Creator : Parcelable.Creator<Mail> {
        override fun createFromParcel(p: Parcel): Mail {
            // Values must be read in exactly the order writeToParcel wrote them, or every later
            // field shifts.
            return Mail(
                p.readInt(),
                p.readString()!!,
                p.readString()!!,
                p.readString()!!,
                p.readInt() != 0,
                p.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Mail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android looks up by that name when it
         * rebuilds a Mail.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Mail> = Creator()
    }
}
