package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.repository.CurrencyPolicyRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.pow

/**
 * A tradable currency of the server (or, with currencyTypeId 2, a group of them), as listed by
 * the currency API, with its live prices.
 *
 * bid and ask are the raw prices of the feed; bidWithSpread and askWithSpread apply the symbol's
 * currency policy (refreshBidAskValues) and each move records whether it rose or fell.
 * bidShown and askShown are the prices the feed last published at the chosen update frequency;
 * orders are sent at them.
 */
data class Symbol(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String = "",
    @SerializedName("description") var description: String = "",
    @SerializedName("decimalDigits") var decimalDigits: Int = 0,
    @SerializedName("tickDigits") var tickDigits: Int = 1,
    @SerializedName("currencyTypeId") var currencyTypeId: Int = 0,
    @SerializedName("parentId") var parentId: Int = 0,
    @SerializedName("amountUnitId") var amountUnitId: Int = 1,
    @SerializedName("contractSize") var contractSize: Double = 0.0,
    @SerializedName("directCalculation") var directCalculation: Boolean = true,
    @SerializedName("refDirectCalculation") var refDirectCalculation: Boolean = true,
    @SerializedName("referenceCurrencyId") var referenceCurrencyId: Int = 1,
    @SerializedName("spreadFromBid") var spreadFromBid: Boolean = false,
    @SerializedName("expiryDate") var expiryDate: String = "",
    @SerializedName("rowColor") var rowColor: String = "",
    @SerializedName("used") var used: Boolean = false,
    @SerializedName("buyOnly") var buyOnly: Boolean = true,
    @SerializedName("sellOnly") var sellOnly: Boolean = true,
    @SerializedName("closed") var closed: Boolean = false,
    @SerializedName("bid") var bid: Double = 0.0,
    @SerializedName("ask") var ask: Double = 0.0,
    @SerializedName("high") var high: Double = 0.0,
    @SerializedName("low") var low: Double = 0.0,
    @SerializedName("open") var open: Double = 0.0,
    @SerializedName("close") var close: Double = 0.0,
    @SerializedName("lastPrice") var lastPrice: Double = 0.0,
    // Price time as shown (formatTime turns the server's time into the user's time zone)
    @SerializedName("time") var time: String = "",
    // Server time of the last published tick, "yyyy-MM-dd HH:mm:ss.SSS", sent with orders
    var serverTime: String = "",
    var bidWithSpread: Double = 0.0,
    var askWithSpread: Double = 0.0,
    var bidShown: Double = 0.0,
    var askShown: Double = 0.0,
    var bidChangeStatus: ChangeStatus = ChangeStatus.NO_CHANGE,
    var askChangeStatus: ChangeStatus = ChangeStatus.NO_CHANGE,
    var netChg: Double = 0.0,
    var percentChg: Double = 0.0,
    var currencyPolicy: CurrencyPolicy? = null,
    // Shown in the watchlist
    var isChecked: Boolean = false
) : Parcelable {

    // The widget writes checked and the quotes setChecked(); both are isChecked.
    var checked: Boolean
        get() = isChecked
        // The isChecked property already owns the JVM setter name setChecked, so this setter and
        // the function below take other names.
        @JvmName("setCheckedFlag")
        set(value) {
            isChecked = value
        }
    @JvmName("setCheckedCompat") fun setChecked(value: Boolean) { isChecked = value }

    // The e-souk cart reads these in getter form.
    @JvmName("idCompat") fun getId(): Int = id
    // A fun named getId or getAsk would clash with the property's own JVM getter, hence the
    // renamed JVM names.
    @JvmName("askCompat") fun getAsk(): Double = ask
    @JvmName("askWithSpreadCompat") fun getAskWithSpread(): Double = askWithSpread

    /** The symbol that converts this one's profit into the account currency. */
    val refSymbol: Symbol?
        get() = SymbolsRepository.getSymbolById(referenceCurrencyId)

    // A stored value with no matching entry reads as NO_CHANGE instead of throwing.
    fun changeStatusFromInt(value: Int): ChangeStatus =
        ChangeStatus.values().firstOrNull { it.value == value } ?: ChangeStatus.NO_CHANGE

    /**
     * Applies the currency policy (the symbol's own, else the one fetched for its id) to the raw
     * prices. Spread and spread balance are in units of the last decimal digit: the balance
     * shifts the bid; spread type 1 puts the ask a fixed spread above that bid, any other type
     * adds spread and balance to the ask (or to the mid price unless the spread is taken from
     * the bid). Without a policy the raw prices are used.
     */
    fun refreshBidAskValues() {
        var newBid = bid
        var newAsk = ask

        // The symbol's own policy wins. The repository is asked only when none is set.
        val policy = currencyPolicy ?: CurrencyPolicyRepository.getCurrencyPolicyById(id)
        if (policy != null) {
            // Example: decimalDigits 4 gives a unit of 0.0001, so a policy spread of 20 becomes
            // 0.0020.
            val unit = 10.0.pow(-decimalDigits)
            val spreadBalance = policy.spreadBalance * unit
            val spread = policy.spread * unit
            var baseBid = bid
            var baseAsk = ask
            // Both sides start from the mid price, e.g. bid 1.1000 and ask 1.1004 give 1.1002 for
            // each.
            if (!spreadFromBid) {
                baseBid = (bid + ask) / 2
                baseAsk = baseBid
            }
            newBid = baseBid + spreadBalance
            // Example with spreadFromBid, 4 digits, bid 1.1000, ask 1.1004, balance 2 and spread
            // 20: bid is 1.1002. Type 1 gives ask 1.1022, and any other type gives 1.1026.
            newAsk = if (policy.spreadTypeId == 1) newBid + spread else baseAsk + spread + spreadBalance
        }

        // Compared before the new prices are stored. Storing first would compare each price with
        // itself and never change the status.
        bidChangeStatus = statusOf(bidChangeStatus, bidWithSpread, newBid)
        askChangeStatus = statusOf(askChangeStatus, askWithSpread, newAsk)
        bidWithSpread = newBid
        askWithSpread = newAsk

        // Until the feed publishes a tick, the shown prices are the first computed ones.
        if (bidShown == 0.0) bidShown = bidWithSpread
        if (askShown == 0.0) askShown = askWithSpread

        // Runs last because it reads the bidWithSpread just stored.
        setNetChange()
    }

    /** Change of the bid against the previous close, also in percent. */
    fun setNetChange() {
        // Without a previous close there is nothing to compare, and this also avoids dividing by
        // zero.
        if (close == 0.0) {
            netChg = 0.0
            percentChg = 0.0
        } else {
            netChg = bidWithSpread - close
            // Example: close 1.1000 and bid 1.1022 give netChg 0.0022 and percentChg 0.2.
            percentChg = netChg / close * 100
        }
    }

    /**
     * Turns the server's price time into the user's time zone for display, keeping the server's
     * own string as serverTime. A time in another format is cleared.
     */
    fun formatTime() {
        if (time.isEmpty()) return
        try {
            // Locale.ENGLISH keeps parsing independent of the device language. The text is read in
            // the device's default time zone.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).parse(time)!!
            // Only the first successful parse sets serverTime. Later calls never overwrite it.
            if (serverTime.isEmpty()) serverTime = time
            time = AppManager.instance.formatSystemDateTime(
                date, 1, 2, ATraderApp.prefs.pull("selectedServerHideMilliSecs", true)
            )
        } catch (e: ParseException) {
            time = ""
        }
    }

    // Locale.US keeps '.' as the decimal separator, e.g. decimalDigits 3 formats 1.5 as "1.500".
    fun formatPrice(price: Double): String =
        String.format(Locale.US, "%." + decimalDigits + "f", price)

    /** Text colour of a price: blue when it rose, red when it fell, plain text otherwise. */
    fun getTextColor(status: ChangeStatus): Int = ATraderApp.appContext.getColor(
        when (status) {
            ChangeStatus.RAISED -> R.color.light_blue
            ChangeStatus.DEPRESSED -> R.color.color_red_price
            ChangeStatus.NO_CHANGE -> R.color.color_text
        }
    )

    /** Background colour of a price button: blue when it rose, red when it fell, grey otherwise. */
    fun getButtonColor(status: ChangeStatus): Int = ATraderApp.appContext.getColor(
        when (status) {
            ChangeStatus.RAISED -> R.color.light_blue
            ChangeStatus.DEPRESSED -> R.color.color_red_price
            ChangeStatus.NO_CHANGE -> R.color.GreyCA
        }
    )

    /**
     * Hex digits (without '#') of a row colour given either as hex ("#RRGGBB", "AARRGGBB") or as
     * a signed ARGB integer such as "-16776961"; null when it is neither.
     */
    fun getCurrencyColor(color: String): String? {
        val value = color.trim().removePrefix("#")
        // Six or eight hex digits are returned as given, e.g. "#FF0000" gives "FF0000". An
        // all-digit string of that length counts as hex, not as an integer.
        if (value.length in setOf(6, 8) && value.all { Character.digit(it, 16) >= 0 }) return value
        // toInt keeps the low 32 bits, so "-16776961" becomes "FF0000FF". Text that is neither hex
        // nor an integer gives null.
        return value.toLongOrNull()?.let { String.format("%08X", it.toInt()) }
    }

    /** Direction of a move; the first value and an unchanged value keep the previous status. */
    private fun statusOf(oldStatus: ChangeStatus, oldValue: Double, newValue: Double): ChangeStatus =
        when {
            // The first computed price has nothing to compare with.
            oldValue == 0.0 -> oldStatus
            newValue > oldValue -> ChangeStatus.RAISED
            newValue < oldValue -> ChangeStatus.DEPRESSED
            else -> oldStatus
        }

    // Must read in exactly the order writeToParcel writes. A field added to one needs adding to
    // the other at the same place.
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        name = parcel.readString()!!,
        description = parcel.readString()!!,
        decimalDigits = parcel.readInt(),
        tickDigits = parcel.readInt(),
        currencyTypeId = parcel.readInt(),
        parentId = parcel.readInt(),
        amountUnitId = parcel.readInt(),
        contractSize = parcel.readDouble(),
        directCalculation = parcel.readInt() != 0,
        refDirectCalculation = parcel.readInt() != 0,
        referenceCurrencyId = parcel.readInt(),
        spreadFromBid = parcel.readInt() != 0,
        expiryDate = parcel.readString()!!,
        rowColor = parcel.readString()!!,
        used = parcel.readInt() != 0,
        buyOnly = parcel.readInt() != 0,
        sellOnly = parcel.readInt() != 0,
        closed = parcel.readInt() != 0,
        bid = parcel.readDouble(),
        ask = parcel.readDouble(),
        high = parcel.readDouble(),
        low = parcel.readDouble(),
        open = parcel.readDouble(),
        close = parcel.readDouble(),
        lastPrice = parcel.readDouble(),
        time = parcel.readString()!!,
        serverTime = parcel.readString()!!,
        bidWithSpread = parcel.readDouble(),
        askWithSpread = parcel.readDouble(),
        bidShown = parcel.readDouble(),
        askShown = parcel.readDouble(),
        bidChangeStatus = ChangeStatus.valueOf(parcel.readString()!!),
        askChangeStatus = ChangeStatus.valueOf(parcel.readString()!!),
        netChg = parcel.readDouble(),
        percentChg = parcel.readDouble(),
        currencyPolicy = if (parcel.readInt() == 0) null else CurrencyPolicy.CREATOR.createFromParcel(parcel),
        isChecked = parcel.readInt() != 0
    )

    /** Written in the order the Parcel constructor reads. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(decimalDigits)
        parcel.writeInt(tickDigits)
        parcel.writeInt(currencyTypeId)
        parcel.writeInt(parentId)
        parcel.writeInt(amountUnitId)
        parcel.writeDouble(contractSize)
        parcel.writeInt(if (directCalculation) 1 else 0)
        parcel.writeInt(if (refDirectCalculation) 1 else 0)
        parcel.writeInt(referenceCurrencyId)
        parcel.writeInt(if (spreadFromBid) 1 else 0)
        parcel.writeString(expiryDate)
        parcel.writeString(rowColor)
        parcel.writeInt(if (used) 1 else 0)
        parcel.writeInt(if (buyOnly) 1 else 0)
        parcel.writeInt(if (sellOnly) 1 else 0)
        parcel.writeInt(if (closed) 1 else 0)
        parcel.writeDouble(bid)
        parcel.writeDouble(ask)
        parcel.writeDouble(high)
        parcel.writeDouble(low)
        parcel.writeDouble(open)
        parcel.writeDouble(close)
        parcel.writeDouble(lastPrice)
        parcel.writeString(time)
        parcel.writeString(serverTime)
        parcel.writeDouble(bidWithSpread)
        parcel.writeDouble(askWithSpread)
        parcel.writeDouble(bidShown)
        parcel.writeDouble(askShown)
        parcel.writeString(bidChangeStatus.name)
        parcel.writeString(askChangeStatus.name)
        parcel.writeDouble(netChg)
        parcel.writeDouble(percentChg)
        // A 0 or 1 flag precedes the optional policy, so the reader knows whether one follows.
        val policy = currencyPolicy
        if (policy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            policy.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Symbol> = object : Parcelable.Creator<Symbol> {
            override fun createFromParcel(parcel: Parcel): Symbol = Symbol(parcel)
            override fun newArray(size: Int): Array<Symbol?> = arrayOfNulls(size)
        }
    }
}
