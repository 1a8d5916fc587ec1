/*
 * Holds a Gson-parsed reply that lists SltpOrderForm entries with a status, a success flag and a
 * message. The class copies that reply through an Android Parcel, field by field.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class CreateSltpResponse(

	@SerializedName("data")
	val data: List<DataModel.SltpOrderForm>,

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
		// The boolean travels as an int, 1 for true and 0 for false, and the reader treats any
		// nonzero value as true.
		parcel.writeInt(if (success) 1 else 0)
		parcel.writeString(message)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<CreateSltpResponse> {
		override fun createFromParcel(parcel: Parcel): CreateSltpResponse {
			// Reads back the layout that writeToParcel produced. For example, two entries with
			// status 200 and success true are read as 2, item, item, 200, 1, message. A count of 0
			// gives an empty list.
			val count = parcel.readInt()
			val list = ArrayList<DataModel.SltpOrderForm>(count)
			for(i in 0 until count) {
				list.add(DataModel.SltpOrderForm.CREATOR.createFromParcel(parcel))
			}
			return CreateSltpResponse(list, parcel.readInt(),parcel.readInt() != 0,parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<CreateSltpResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CreateSltpResponse> = Creator()
	}

}
