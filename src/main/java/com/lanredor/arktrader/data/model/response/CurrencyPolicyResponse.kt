/*
 * Wraps a Gson-parsed list of CurrencyPolicy entries together with a status, a success flag and a
 * message. The class moves this through an Android Parcel, field by field, in a fixed order.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.CurrencyPolicy
import com.google.gson.annotations.SerializedName

data class CurrencyPolicyResponse(
	@SerializedName("data")
    val data: List<CurrencyPolicy>,

	@SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,

	@SerializedName("message")
    val message: String = ""
): Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(data.size)
		data.forEach {
			it.writeToParcel(parcel, flags)
		}
		parcel.writeInt(httpStatus)
		parcel.writeInt(if (success) 1 else 0)
		// message is non-null, so this method never writes a null string, and the !! after
		// readString in the Creator holds for parcels that this method wrote.
		parcel.writeString(message)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<CurrencyPolicyResponse> {
		override fun createFromParcel(parcel: Parcel): CurrencyPolicyResponse {
			val count = parcel.readInt()
			val list = ArrayList<CurrencyPolicy>(count)
			for(i in 0 until count) {
				list.add(CurrencyPolicy.CREATOR.createFromParcel(parcel))
			}
			return CurrencyPolicyResponse(list,parcel.readInt(),parcel.readInt() != 0, parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<CurrencyPolicyResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CurrencyPolicyResponse> = Creator()
	}
}
