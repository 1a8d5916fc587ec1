/*
 * Holds a list of DataModel.UpdateCreditLoanForm with the same status fields, parcelled as a size
 * prefix, each form, httpStatus, success and message. The constructor rebuilds elements with the
 * form's CREATOR in the order writeToParcel wrote them.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.DataModel
import com.google.gson.annotations.SerializedName

data class UpdateLoanResponse(
    @SerializedName("data")
    val data: List<DataModel.UpdateCreditLoanForm>,
    @SerializedName("httpStatus")
    val httpStatus: Int = 403,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String = ""
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<DataModel.UpdateCreditLoanForm>().apply {
            // This reads the count written first by writeToParcel. It must be read before any
            // element, or every form body would be misaligned.
            val size = parcel.readInt()
            repeat(size) {
                add(DataModel.UpdateCreditLoanForm.CREATOR.createFromParcel(parcel))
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
        // The success flag goes out as 1 or 0. On read, any nonzero value becomes true.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateLoanResponse> {
        override fun createFromParcel(parcel: Parcel): UpdateLoanResponse {
            return UpdateLoanResponse(parcel)
        }

        /**
         * The framework sizes the array, and the caller fills in the null slots.
         */
        override fun newArray(size: Int): Array<UpdateLoanResponse?> {
            return arrayOfNulls(size)
        }
    }


}
