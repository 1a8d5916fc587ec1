/*
 * Holds a Gson-parsed list of DeleteCashResponseForm entries with a status, a success flag and a
 * message. The class writes this to an Android Parcel and rebuilds it from one.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class DeleteCashResponse(

	@SerializedName("data")
	val data: List<DataModel.DeleteCashResponseForm>,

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
			it.writeToParcel(parcel,flags)
		}
		parcel.writeInt(httpStatus)
		parcel.writeInt(if (success) 1 else 0)
		parcel.writeString(message)
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<DeleteCashResponse> {
		override fun createFromParcel(parcel: Parcel): DeleteCashResponse {
			// The elements must be read before the trailing status, flag and message, because
			// writeToParcel writes them first.
			val count = parcel.readInt()
			val list = ArrayList<DataModel.DeleteCashResponseForm>(count)
			for(i in 0 until count) {
				list.add(DataModel.DeleteCashResponseForm.CREATOR.createFromParcel(parcel))
			}
			return DeleteCashResponse(list, parcel.readInt(),parcel.readInt() != 0,parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<DeleteCashResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<DeleteCashResponse> = Creator()
	}
}
