/*
 * Describes a sellable item with its charges, weight, branches and type, and moves it between
 * Android components as a Parcelable. The currency field starts as an empty Symbol until
 * setCurrency looks up currencyId in SymbolsRepository. The parcel constructor must read its
 * seventeen values in exactly the order writeToParcel writes them, ending with the nested Symbol,
 * or every later field is misread.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.lanredor.arktrader.data.global.SoukItemType
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.google.gson.annotations.SerializedName

class SoukItem (
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("itemName")
    val itemName: String = "",
    @SerializedName("itemCode")
    val itemCode: String = "",
    @SerializedName("itemDescription")
    val itemDescription: String = "",
    @SerializedName("itemImageURL")
    var itemImageURL: String = "",
    @SerializedName("currencyId")
    var currencyId: Int = 0,
    @SerializedName("itemVAT")
    var itemVAT: Double = 0.0,
    @SerializedName("itemPremium")
    var itemPremium: Double = 0.0,
    @SerializedName("itemDeliveryCharges")
    var itemDeliveryCharges: Double = 0.0,
    @SerializedName("itemMakingCharges")
    var itemMakingCharges: Double = 0.0,
    @SerializedName("itemWeight")
    var itemWeight: Double = 0.0,
    @SerializedName("itemIsEnabled")
    var itemIsEnabled: Boolean = true,
    @SerializedName("availableBranchesId")
    var availableBranchesId: IntArray = intArrayOf(1,2),
    @SerializedName("itemType")
    var itemType: SoukItemType = SoukItemType.TYPE_CATALOGUE,
    var itemCount: Int = 1,
    var selectedBranch: Int = 0,
    var currency: Symbol = Symbol()
) : Parcelable {

    /**
     * The JvmName keeps this method's JVM signature apart from the getCurrency getter generated
     * for the currency property, which would otherwise clash.
     */
    @JvmName("currencyCompat") fun getCurrency(): Symbol = currency

    constructor (parcel: Parcel): this (
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt() != 0,
        parcel.createIntArray()!!,
        SoukItemType.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt(),
        Symbol.CREATOR.createFromParcel(parcel)
    )

    /**
     * Replaces currency with the repository's Symbol for currencyId; when the lookup returns null,
     * the existing currency is kept, so an unknown id leaves the default Symbol().
     */
    fun setCurrency() {
        val symbol = SymbolsRepository.getSymbolById(currencyId)
        if (symbol != null)
            this.currency = symbol
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(itemName)
        parcel.writeString(itemCode)
        parcel.writeString(itemDescription)
        parcel.writeString(itemImageURL)
        parcel.writeInt(currencyId)
        parcel.writeDouble(itemVAT)
        parcel.writeDouble(itemPremium)
        parcel.writeDouble(itemDeliveryCharges)
        parcel.writeDouble(itemMakingCharges)
        parcel.writeDouble(itemWeight)
        // The Boolean goes out as 1 or 0 and is read back as readInt() != 0.
        parcel.writeInt(if (itemIsEnabled) 1 else 0)
        parcel.writeIntArray(availableBranchesId)
        // The enum travels by name and is rebuilt with SoukItemType.valueOf, which throws if no
        // constant has that name.
        parcel.writeString(itemType.name)
        parcel.writeInt(itemCount)
        parcel.writeInt(selectedBranch)
        // The Symbol is written inline as the last values and is read back through Symbol.CREATOR
        // at the end of the parcel constructor.
        currency.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SoukItem> {
        override fun createFromParcel(parcel: Parcel): SoukItem {
            return SoukItem(parcel)
        }

        override fun newArray(size: Int): Array<SoukItem?> {
            return arrayOfNulls(size)
        }

    }
}
