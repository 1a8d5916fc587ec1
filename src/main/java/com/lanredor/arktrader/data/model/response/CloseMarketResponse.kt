/*
 * Holds a close-market reply that Gson parses from the JSON keys data, httpStatus, success and
 * message, and moves it through an Android Parcel and back. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: list size, each element,
 * status, success flag, then message. If that order changes on one side only, every later read
 * takes the wrong bytes.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class CloseMarketResponse(

	@SerializedName("data")
	val data: List<DataModel.CloseMarketForm>,

	@SerializedName("httpStatus")
	val httpStatus: Int = 403,

	@SerializedName("success")
	val success: Boolean = false,

	@SerializedName("message")
	val message: String = ""
) : Parcelable {

	/**
	 * Java callers see this getter as dataCompat(), because the JVM name getData already belongs
	 * to the property's own getter.
	 */
	@JvmName("dataCompat") fun getData(): List<DataModel.CloseMarketForm> = data

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(data.size)
		data.forEach {
			it.writeToParcel(parcel, flags)
		}
		parcel.writeInt(httpStatus)
		parcel.writeInt(if (success) 1 else 0)
		parcel.writeString(message)
	}

	override fun describeContents(): Int {
		return 0
	}

	class Creator : Parcelable.Creator<CloseMarketResponse> {
		override fun createFromParcel(parcel: Parcel): CloseMarketResponse {
			val count = parcel.readInt()
			val list = ArrayList<DataModel.CloseMarketForm>(count)
			for(i in 0 until count){
				// parcelableCreator looks up the element type's CREATOR again on every pass of the
				// loop.
				list.add(parcelableCreator<DataModel.CloseMarketForm>().createFromParcel(parcel))
			}
			return CloseMarketResponse(list,parcel.readInt(),parcel.readInt() != 0,parcel.readString()!!)
		}

		override fun newArray(size: Int): Array<CloseMarketResponse?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CloseMarketResponse> = Creator()
	}

}
