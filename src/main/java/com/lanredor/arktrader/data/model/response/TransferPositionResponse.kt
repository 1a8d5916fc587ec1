/*
 * Holds a server response with a list of DataModel.CloseMarketForm as its payload. Gson maps it
 * from JSON keys, and it can be passed between Android components as a Parcelable. The secondary
 * constructor reads back the exact sequence that writeToParcel emits: the list size, each element,
 * httpStatus, success as an int, then message. The two sides must change together, because
 * reordering either one shifts every later read.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class TransferPositionResponse(
    @SerializedName("data")
    val data: List<DataModel.CloseMarketForm>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<DataModel.CloseMarketForm>().apply {
            // The size prefix tells the loop how many element bodies follow. A size of 0 reads
            // nothing and gives back an empty list.
            val size = parcel.readInt()
            repeat(size) {
                add(parcelableCreator<DataModel.CloseMarketForm>().createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
       parcel.writeInt(data.size)
       data.forEach { it.writeToParcel(parcel, flags) }
       parcel.writeInt(httpStatus)
       // The Boolean goes out as 1 or 0, and the constructor treats any nonzero int as true.
       parcel.writeInt(if (success) 1 else 0)
       parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransferPositionResponse> {
        override fun createFromParcel(parcel: Parcel): TransferPositionResponse {
            return TransferPositionResponse(parcel)
        }

        override fun newArray(size: Int): Array<TransferPositionResponse?> {
            return arrayOfNulls(size)
        }
    }

}
