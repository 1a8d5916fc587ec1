/*
 * Pairs a mail id with its body text, filled by Gson from the mailId and mailBody JSON keys and
 * passed through an Android Parcel.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class MailBody(
    @SerializedName("mailId")
    val mailId: Int = 0,
    @SerializedName("mailBody")
    val mailBody: String = ""
): Parcelable
{
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(mailId)
        dest.writeString(mailBody)
    }

    class Creator : Parcelable.Creator<MailBody> {
        override fun createFromParcel(p: Parcel): MailBody {
            // Reads the id and then the body, the same order writeToParcel writes them.
            return MailBody(
                p.readInt(),
                p.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MailBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MailBody> = Creator()
    }
}
