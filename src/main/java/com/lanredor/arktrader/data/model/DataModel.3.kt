package com.lanredor.arktrader.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import java.util.ArrayList

class DataModel {

    @Parcelize
    data class CloseMarketForm(
        @SerializedName("closeAmount")
        val closeAmount: Double,
        @SerializedName("clientPrice")
        val clientPrice: Double,
        @SerializedName("closeComment")
        val closeComment: String,
        @SerializedName("lastPriceDateTime")
        val lastPriceDateTime: String,
        @SerializedName("openTicketID")
        val openTicketID: Long,
        var message: String = ""
    ) : Parcelable

    /**
     * Gson serializes the list under the key "multiCloseMarket"; an empty list is sent as an empty
     * array.
     */
    data class CloseMarketRequest(
        @SerializedName("multiCloseMarket")
        val multiCloseMarket: ArrayList<CloseMarketForm>
    )

    /**
     * Carries only amount, comment and ticket ID, omitting client price and price time, for
     * requests that need no price.
     */
    @Parcelize
    data class CloseMarketForm2(
        @SerializedName("closeAmount")
        val closeAmount: Double,
        @SerializedName("closeComment")
        val closeComment: String,
        @SerializedName("openTicketID")
        val openTicketID: Long
    ) : Parcelable

    data class CloseMarketRequest2(
        @SerializedName("multiCloseMarket")
        val multiCloseMarket: ArrayList<CloseMarketForm2>
    )

    @Parcelize
    data class CancelEntryForm(
        @SerializedName("entryOrderIds")
        val entryOrderIds: ArrayList<Long>
    ) : Parcelable

    @Parcelize
    data class CancelSltpForm(
        @SerializedName("orderIds")
        val orderIds: ArrayList<Long>
    ) : Parcelable

    /**
     * Unlike the list forms, this holds one order ID plus a message.
     */
    @Parcelize
    data class CancelOrderForm(
        @SerializedName("orderID")
        val orderID: Long,
        @SerializedName("message")
        val message: String
    ) : Parcelable

}
