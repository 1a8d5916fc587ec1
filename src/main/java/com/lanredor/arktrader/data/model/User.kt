/*
 * Holds one trading account's profile as Gson maps it from JSON by the serialized names, and lets
 * Android pass it between components as a Parcel. writeToParcel and createFromParcel must list the
 * fields in the same order, with booleans sent as the ints 1 and 0. isSelected is the only mutable
 * field and is parcelled along with the rest.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("parentId") val parentId: String = "",
    @SerializedName("firstName") val firstName: String = "",
    @SerializedName("lastName") val lastName: String = "",
    @SerializedName("genericPolicyId") val genericPolicyId: String = "",
    @SerializedName("accountId") val accountId: String = "",
    @SerializedName("userType") val userType: String = "",
    @SerializedName("tradingType") val tradingType: Int = 1,
    @SerializedName("locked") val locked: Boolean = false,
    @SerializedName("currencyPolicyId") val currencyPolicyId: String = "",
    @SerializedName("userName") val userName: String = "",
    @SerializedName("currencySign") val currencySign: String = "",
    @SerializedName("accountIdPrefix") val accountIdPrefix: String = "",
    @SerializedName("whiteLabel") val whiteLabel: Boolean = false,
    @SerializedName("demo") val demo: Boolean = false,
    @SerializedName("creditLoanPercentage") val creditLoanPercentage: Int = 0,
    @SerializedName("id") val id: String = "",
    @SerializedName("userCurrencyId") val userCurrencyId: String = "",
    var isSelected: Boolean = false
) : Parcelable {
    fun accountString(): String {
        // The trim strips only the ends, so firstName "Ann" with demo true gives "Ann  (Demo)"
        // with two spaces inside, demo false gives "Ann", and an empty name with demo true gives
        // "(Demo)".
        val nameStr = "$firstName ${if (demo) " (Demo)" else ""}".trim { it <= ' ' }
        // With accountIdPrefix "AB" and accountId "12" this yields "AB12: Ann".
        return "$accountIdPrefix$accountId: $nameStr"
    }

    /**
     * True only for tradingType 2, so the default of 1 reads as not physical.
     */
    val isPhysical: Boolean get() = tradingType == 2
    // Callers also read these in getter form.
    @JvmName("currencySignCompat") fun getCurrencySign(): String = currencySign
    /**
     * The JvmName renames keep these functions apart from the getters Kotlin already emits for the
     * same properties, which would otherwise clash.
     */
    @JvmName("idCompat") fun getId(): String = id

    /**
     * Writes 18 values, in the order createFromParcel reads them back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parentId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(genericPolicyId)
        parcel.writeString(accountId)
        parcel.writeString(userType)
        parcel.writeInt(tradingType)
        parcel.writeInt(if (locked) 1 else 0)
        parcel.writeString(currencyPolicyId)
        parcel.writeString(userName)
        parcel.writeString(currencySign)
        parcel.writeString(accountIdPrefix)
        parcel.writeInt(if (whiteLabel) 1 else 0)
        parcel.writeInt(if (demo) 1 else 0)
        parcel.writeInt(creditLoanPercentage)
        parcel.writeString(id)
        parcel.writeString(userCurrencyId)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Arguments are positional, so reordering a read shifts every later field; a null
            // string read makes its !! throw.
            return User(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an empty array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
    }
}
