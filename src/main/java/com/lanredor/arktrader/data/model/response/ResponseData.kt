/*
 * Holds the JSON fields Gson maps by their serialized names, such as the user's profile, session
 * token and account permissions, and lets that object be packed into an Android Parcel and rebuilt
 * from one. writeToParcel writes the 22 fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. Booleans travel as ints. CREATOR is the static hook Android uses
 * to call that constructor when unparcelling.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResponseData(
    @SerializedName("parentId")
    val parentId: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("lastName")
    val lastName: String = "",
    @SerializedName("userTypeId")
    val userTypeId: String = "",
    @SerializedName("serverGmtOffset")
    val serverGmtOffset: String = "",
    @SerializedName("gmtOffset")
    val gmtOffset: String = "",
    @SerializedName("userName")
    val userName: String = "",
    @SerializedName("termsAccepted")
    val termsAccepted: Boolean = false,
    @SerializedName("demo")
    val demo: Boolean = false,
    @SerializedName("forceChangePW")
    val forceChangePW: Boolean = false,
    @SerializedName("id")
    val id: String = "",
    @SerializedName("isMultiSession")
    val isMultiSession: Boolean = false,
    @SerializedName("amountScaleValue")
    val amountScaleValue: Int = 4,
    @SerializedName("token")
    val token: String = "",
    @SerializedName("canTransferMoney")
    val canTransferMoney: Boolean = false,
    @SerializedName("canTransferPosition")
    val canTransferPosition: Boolean = false,
    @SerializedName("forceChangePw")
    val forceChangePw: Boolean = false,
    @SerializedName("creditLoanPercentage")
    val creditLoanPercentage: Int = 0,
    @SerializedName("enableCashDelivery")
    val enableCashDelivery: Boolean = false,
    @SerializedName("redisKey")
    val redisKey: String = "",
    @SerializedName("userCurrencyId")
    val userCurrencyId: String = "",
    @SerializedName("twoFactorAuthenticationEnabled")
    val twoFactorAuthenticationEnabled: Boolean = false
): Parcelable {
    // Parcelable
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        (parcel.readInt() != 0),
        (parcel.readInt() != 0),
        (parcel.readInt() != 0),
        parcel.readString()!!,
        (parcel.readInt() != 0),
        parcel.readInt(),
        parcel.readString()!!,
        (parcel.readInt() != 0),
        (parcel.readInt() != 0),
        (parcel.readInt() != 0),
        parcel.readInt(),
        (parcel.readInt() != 0),
        parcel.readString()!!,
        parcel.readString()!!,
        (parcel.readInt() != 0)
    ) {
    }

    // Each write here must line up by position and type with the reads in the Parcel constructor
    // above. Adding, removing or reordering a field on one side only shifts every later value, for
    // example reading token's string slot as an int.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parentId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(userTypeId)
        parcel.writeString(serverGmtOffset)
        parcel.writeString(gmtOffset)
        parcel.writeString(userName)
        // Booleans are stored as 1 or 0, and the constructor turns any nonzero int back into true.
        parcel.writeInt(if (termsAccepted) 1 else 0)
        parcel.writeInt(if (demo) 1 else 0)
        parcel.writeInt(if (forceChangePW) 1 else 0)
        parcel.writeString(id)
        parcel.writeInt(if (isMultiSession) 1 else 0)
        parcel.writeInt(amountScaleValue)
        parcel.writeString(token)
        parcel.writeInt(if (canTransferMoney) 1 else 0)
        parcel.writeInt(if (canTransferPosition) 1 else 0)
        // forceChangePw comes from a different JSON key than forceChangePW, so it keeps its own
        // slot here and in the constructor.
        parcel.writeInt(if (forceChangePw) 1 else 0)
        parcel.writeInt(creditLoanPercentage)
        parcel.writeInt(if (enableCashDelivery) 1 else 0)
        parcel.writeString(redisKey)
        parcel.writeString(userCurrencyId)
        parcel.writeInt(if (twoFactorAuthenticationEnabled) 1 else 0)
    }

    // Returning 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds instances through the Parcel constructor, so a parcel written by writeToParcel
    // comes back with equal field values.
    class Creator : Parcelable.Creator<ResponseData> {
        override fun createFromParcel(parcel: Parcel): ResponseData {
            return ResponseData(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<ResponseData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResponseData> = Creator()
    }


}
