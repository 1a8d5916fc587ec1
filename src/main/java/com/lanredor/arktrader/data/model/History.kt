/*
 * Holds one trade history record, read from JSON through the Gson key names and passed between
 * Android components as a Parcelable. The setters turn raw server values into display values:
 * setOpenDate and setDateTime reformat timestamps, and setCurrencyName and setSymbol look up the
 * symbol by currencyId. The getters then format numbers for display and return an empty string or
 * "---" for zero values. Price getters use the decimal digits of the symbol, so setSymbol should
 * run before them.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcelable
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

@Parcelize
data class History(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("dateTime") var dateTime: String = "",
    @SerializedName("openPrice") val openPrice: Double = 0.0,
    @SerializedName("type") val type: String = "Buy",
    @SerializedName("comment") val comment: String = "",
    @SerializedName("method") val method: String = "LIVE",
    @SerializedName("currencyName") var currencyName: String = "",
    @SerializedName("currencyId") val currencyId: Int = 0,
    @SerializedName("commission") val commission: Double = 0.0,
    @SerializedName("createdById") val createdById: Int = 0,
    @SerializedName("openAmount") val openAmount: Double = 0.0,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("closeAmount") val closeAmount: Double = 0.0,
    @SerializedName("openPositionId") val openPositionId: Long = 0,
    @SerializedName("closePrice") val closePrice: Double = 0.0,
    @SerializedName("orderSLPrice") val orderSLPrice: Double = 0.0,
    @SerializedName("orderTPPrice") val orderTPPrice: Double = 0.0,
    @SerializedName("closeProfit") val closeProfit: Double = 0.0,
    @SerializedName("refCurrencyPrice") val refCurrencyPrice: Double = 0.0,
    @SerializedName("historyType") val historyType: Int = 1,
    @SerializedName("openPositionCreatedDate") val openPositionCreatedDate: String = "",
    @SerializedName("openPositionCommission") val openPositionCommission: Double = 0.0,
    @SerializedName("deleted") var deleted: Boolean = false,
    @SerializedName("userCurrencyBidPrice") var userCurrencyBidPrice: Double = 0.0,
    @SerializedName("isExpanded") var isExpanded: Boolean = true,
    var openDate: String = "",
    var netProfit: Double = 0.0,
    var netClosePrice: Double = 0.0,
    var modeType: String = "",
    var dealsMode: Boolean = false,
    var symbol: Symbol? = null
) : Parcelable {

    // Parses openPositionCreatedDate, which must match yyyy-MM-dd HH:mm:ss.SSS, and stores the
    // formatted result in openDate. The hide-milliseconds preference defaults to true. An empty
    // source returns at once, and a parse failure leaves openDate unchanged.
    fun setOpenDate() {
        if (openPositionCreatedDate.isEmpty()) return
        val dateFormatFrom = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
        try {
            this.openDate = AppManager.getInstance().formatSystemDateTime(
                dateFormatFrom.parse(openPositionCreatedDate), 1, 3,
                ATraderApp.prefs.pull<Boolean>("selectedServerHideMilliSecs", true)
            )

        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    // Replaces dateTime with its formatted form, so the parse expects the raw server pattern in
    // dateTime. There is no empty check: an empty or unparsable dateTime throws ParseException,
    // which is caught, and the value is left as it was.
    fun setDateTime() {
        val dateFormatFrom = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
        try {
            this.dateTime = AppManager.getInstance().formatSystemDateTime(
                dateFormatFrom.parse(this.dateTime), 1, 3,
                ATraderApp.prefs.pull<Boolean>("selectedServerHideMilliSecs", true)
            )

        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    val commission_2: String
        get() {
            // Commission is shown negated, as a charge: 2.5 is formatted as -2.5 at
            // userCurrencyBidPrice.
            return if (commission == 0.0) "---" else AppManager.getInstance()
                .formatMoney(commission * -1, userCurrencyBidPrice)
        }

    fun setCurrencyName() {
        SymbolsRepository.getSymbolById(currencyId)?.let {
            currencyName = it.name
        }
    }

    // An existing currencyName is kept. The name from the looked-up symbol is used only when
    // currencyName is empty, and "[NO PRIVILEGE]" when the lookup returns null.
    fun setSymbol() {
        symbol = SymbolsRepository.getSymbolById(currencyId)
        if (currencyName.isEmpty()) {
            currencyName = symbol?.name ?: "[NO PRIVILEGE]"
        }
    }

    val openPrice_2: String
        get() {
            // Locale.US keeps a dot as the decimal separator. For example, openPrice 1.2 with
            // decimalDigits 5 gives "1.20000", and with no symbol it falls back to 6 digits,
            // giving "1.200000".
            return if (openPrice == 0.0) "" else String.format(
                Locale.US,
                "%.${symbol?.decimalDigits ?: "6"}f",
                openPrice
            )
        }

    val orderSLPrice_2: String
        get() {
            return if (orderSLPrice == 0.0) "" else String.format(
                Locale.US,
                "%.${symbol?.decimalDigits ?: "6"}f",
                orderSLPrice
            )
        }

    val orderTpPrice: String
        get() {
            return if (orderTPPrice == 0.0) "" else String.format(
                Locale.US,
                "%.${symbol?.decimalDigits ?: "6"}f",
                orderTPPrice
            )
        }

    val closePrice_2: String
        get() {
            return if (closePrice == 0.0) "" else String.format(
                Locale.US,
                "%.${symbol?.decimalDigits ?: "6"}f",
                closePrice
            )
        }

    // A zero profit shows as an empty string rather than as a formatted zero.
    fun getCloseProfit(): String {
        return if (closeProfit == 0.0) "" else AppManager.getInstance().formatMoney(closeProfit)
    }

    val openPositionCommission_2: String
        get() {
            // Scales the opening commission by the closed share of the position. For example,
            // commission 4 with closeAmount 1 and openAmount 2 gives -2.0. If either amount is
            // zero, it shows formatted zero, which also avoids dividing by zero.
            return if (closeAmount == 0.0 || openAmount == 0.0) AppManager.getInstance()
                .formatMoney(0.0, userCurrencyBidPrice) else if (openPositionCommission == 0.0) "---" else
                AppManager.getInstance().formatMoney(
                    (-1 * openPositionCommission * (closeAmount / openAmount)),
                    userCurrencyBidPrice
                )
        }

    // Zero amounts show as empty strings.
    fun getCloseAmount(): String {
        return if (closeAmount == 0.0) "" else AppManager.getInstance().formatAmount(closeAmount)
    }

    fun getAmount(): String {
        return if (amount == 0.0) "" else AppManager.getInstance().formatAmount(amount)
    }
}
