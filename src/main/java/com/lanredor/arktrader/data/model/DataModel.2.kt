package com.lanredor.arktrader.data.model

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.util.ArrayList

object DataModel {

/**
 * User model consists of all the details of the user
 */
@Keep
@Entity
data class User(@SerializedName("countryId") val countryId: Int,
                @SerializedName("currencyId") val currencyId: Int,
                @SerializedName("currencyType") val currencyType: Int,
                @SerializedName("culture") val culture: String,
                @SerializedName("dateFormatId") val dateFormatId: Int,
                @SerializedName("demoBalance") val demoBalance: Double,
                @SerializedName("email") val email: String,
                @SerializedName("firstName") val firstName: String,
                @SerializedName("hasHedgingPermission") val hasHedgingPermission: Boolean,
                @SerializedName("hasTradingPermission") val hasTradingPermission: Boolean,
                @SerializedName("id") @PrimaryKey val id: Int,
                @SerializedName("lastName") val lastName: String,
                @SerializedName("message") val message: String,
                @SerializedName("microSupport") val microSupport: Boolean,
                @SerializedName("microSupportMaxAllowedTrades") val microSupportMaxAllowedTrades: String,
                @SerializedName("miniSupport") val miniSupport: Boolean,
                @SerializedName("miniSupportMaxAllowedTrades") val miniSupportMaxAllowedTrades: String,
                @SerializedName("showProTrader") val showProTrader: Boolean,
                @SerializedName("token") @Ignore var authToken: String? = "",
                @SerializedName("userName") val userName: String)

/*
 * Base Request bodies starts here
 */

data class NewMarketRequestModel(@SerializedName("multiNewMarketForm") val multiNewMarketForm: ArrayList<MarketForm>)

@Parcelize
data class MarketForm(@SerializedName("clientPrice") val clientPrice: Double,
                      @SerializedName("lastPriceDateTime") val lastPriceDateTime: String,
                      @SerializedName("message") val message: String,
                      @SerializedName("posAmount") val posAmount: Double,
                      @SerializedName("posComment") val posComment: String,
                      @SerializedName("posCurrencyId") val posCurrencyId: Int,
                      @SerializedName("posType") val posType: Int,
                      @SerializedName("userId") val userId: Int,
                      @SerializedName("orderSLPrice") val orderSLPrice: Double = 0.0,
                      @SerializedName("orderTPPrice") val orderTPPrice: Double = 0.0): Parcelable

/**
 * Wraps a list so several entry orders go in one request body. An empty list still produces a
 * valid body with an empty array.
 */
data class NewEntryOrderRequest(@SerializedName("entryOrderCreateForms") val entryOrderCreateForms: ArrayList<EntryOrderForm>)

@Parcelize
data class EntryOrderForm(@SerializedName("price") val price: Double,
                          @SerializedName("orderSLPrice") val orderSLPrice: Double?,
                          @SerializedName("orderTPPrice") val orderTPPrice: Double?,
                          @SerializedName("orderAmount") val orderAmount: Double,
                          @SerializedName("comment") val comment: String,
                          @SerializedName("currencyId") val currencyId: Int,
                          @SerializedName("entryOrderType") val entryOrderType: Int,
                          @SerializedName("userId") val userId: Int,
                          @SerializedName("expiryDate") val expiryDate: String? = null,
                          val message: String = ""): Parcelable

}
