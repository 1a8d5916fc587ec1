/*
 * Holds a list of branches decoded from JSON by Gson, each annotated key filling one property, and
 * lets the result move between Android components as a Parcelable. writeToParcel flattens it in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads the same order back, so
 * both must change together.
 */
package com.lanredor.arktrader.data.model.response

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.data.model.Branch
import com.google.gson.annotations.SerializedName

data class GetBranchesResponse (

        @SerializedName("data")
        val data: List<Branch>,

        @SerializedName("httpStatus")
        val httpStatus: Int = 403,

        @SerializedName("success")
        val success: Boolean = false,

        @SerializedName("message")
        val message: String = ""

) : Parcelable {
        // Reads the element count followed by each element, as written by writeToParcel
        constructor(source: Parcel) : this(
        ArrayList<Branch>().apply { repeat(source.readInt()) { add(Branch.CREATOR.createFromParcel(source)) } },
        source.readInt(),
        source.readInt() != 0,
        source.readString()!!
) {
}

override fun describeContents() = 0

override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    // The count goes first so the reader knows how many Branch records follow; with two branches
    // the parcel holds 2, branch one, branch two, then the remaining fields.
    dest.writeInt(data.size)
    for (branch in data) {
        branch.writeToParcel(dest, flags)
    }
    dest.writeInt(httpStatus)
    // success travels as an int, so true is written as 1 and the constructor treats any nonzero
    // value as true.
    dest.writeInt((if (success) 1 else 0))
    dest.writeString(message)
}

companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetBranchesResponse> = object : Parcelable.Creator<GetBranchesResponse> {
        override fun createFromParcel(source: Parcel): GetBranchesResponse = GetBranchesResponse(source)
        override fun newArray(size: Int): Array<GetBranchesResponse?> = arrayOfNulls(size)
    }
}
}
