package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// Nested models for mail, checkout and location data, several of them Parcelable.
class DataModel {
    data class UpdateMailFrom(
        @SerializedName("isRead") val isRead: Boolean = true,
        @SerializedName("mailIds") val mailIds: List<Int>
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Parcel has no boolean write here, so the flag travels as 1 or 0 and any non-zero int
            // reads back as true.
            parcel.writeInt(if (isRead) 1 else 0)
            // The size is written first so the reader knows how many ints follow; an empty list
            // writes just 0 and reads back as an empty list.
            parcel.writeInt(mailIds.size)
            mailIds.forEach { parcel.writeInt(it) }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable implementations must expose a companion named CREATOR for the platform to
         * rebuild instances.
         */
        companion object CREATOR : Creator<UpdateMailFrom> {
            override fun createFromParcel(parcel: Parcel): UpdateMailFrom {
                // Fields are read back in exactly the order writeToParcel wrote them: flag, count,
                // then ids; reordering either side corrupts every later value.
                val isRead = parcel.readInt() != 0
                val listSize = parcel.readInt()
                val listMails = MutableList(listSize) {
                    parcel.readInt()
                }
                return UpdateMailFrom(isRead, listMails)
            }

            override fun newArray(size: Int): Array<UpdateMailFrom?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class NewMailForm(
        @SerializedName("mailBody") val mailBody: String = "",
        @SerializedName("mailSubject") val mailSubject: String = "",
        @SerializedName("usernames") val usernames: List<String>
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(mailBody)
            dest.writeString(mailSubject)
            dest.writeStringList(usernames)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<NewMailForm> {
            override fun createFromParcel(parcel: Parcel): NewMailForm {
                // The order must match writeToParcel: body, subject, then usernames. The non-null
                // assertions throw if a null string or list was written.
                return NewMailForm(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!
                )
            }

            override fun newArray(size: Int): Array<NewMailForm?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class CheckoutForm(
        @SerializedName("branchId") val branchId: Int,
        @SerializedName("count") val count: Int,
        @SerializedName("itemId") val itemId: Int,
        @SerializedName("message") val message: String,
        @SerializedName("paymentType") val paymentType: Int
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(branchId)
            parcel.writeInt(count)
            parcel.writeInt(itemId)
            parcel.writeString(message)
            parcel.writeInt(paymentType)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<CheckoutForm> {
            override fun createFromParcel(parcel: Parcel): CheckoutForm {
                // Constructor arguments follow the write order: branchId, count, itemId, message,
                // paymentType. Swapping two ints would not fail, it would silently swap values.
                return CheckoutForm(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<CheckoutForm?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Wraps the list under the "multiCheckout" key for serialization; unlike the other models it
     * is not Parcelable.
     */
    data class CheckoutMultiForm(
        @SerializedName("multiCheckout") val multiCheckout: ArrayList<CheckoutForm>
    )

    data class LocationResponse(
        @SerializedName("status") val status: String = "",
        @SerializedName("country") val country: String = "",
        @SerializedName("countryCode") val countryCode: String = "",
        @SerializedName("query") val query: String = "",
        @SerializedName("region") val region: String = ""
    ) : Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(status)
            parcel.writeString(country)
            parcel.writeString(countryCode)
            parcel.writeString(query)
            parcel.writeString(region)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Creator<LocationResponse> {
            override fun createFromParcel(parcel: Parcel): LocationResponse {
                // The five strings are read positionally in write order; each non-null assertion
                // throws if that slot held a null.
                return LocationResponse(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<LocationResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
