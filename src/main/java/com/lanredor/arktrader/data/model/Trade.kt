/*
 * Trade holds one trading record read from JSON through the Gson field names. Depending on which
 * id is positive, it is an open position (ticketID), a pending or stop-loss/take-profit order
 * (orderId), or an entry tied to a position only through posTicketID. Quotes come from symbol1.
 * calculateCurrentPrice picks the bid or ask side and passes it to setCurrentPrice, which can call
 * calculatePL; that method stores rounded profit in pl and notional in values. The record also
 * builds display strings and is Parcelable, and writeToParcel and CREATOR must keep the same field
 * order.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.DealsItemType
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

data class Trade(
        @SerializedName("ticketID")
        val ticketID: Long = -1,
        @SerializedName("posCurrencyId")
        var posCurrencyId: Int = 0,
        @SerializedName("posDate")
        var posDate: String = "",
        @SerializedName("posOpenAmount")
        var posOpenAmount: Double = 0.0,
        @SerializedName("posAmount")
        var posAmount: Double = 0.0,
        @SerializedName("posClosedAmount")
        var posClosedAmount: Double = 0.0,
        @SerializedName("posPrice")
        var posPrice: Double = 0.0,
        @SerializedName("posType")
        var posType: Int = 0,
        @SerializedName("posComment")
        var posComment: String = "",
        @SerializedName("posIsOnHold")
        var posIsOnHold: Boolean = false,
        @SerializedName("openCommission")
        var openCommission: Double = 0.0,
        @SerializedName("orderSLPrice")
        var orderSLPrice: Double = 0.0,
        @SerializedName("orderType")
        var orderType: Int = 0,
        @SerializedName("orderComment")
        var orderComment: String = "",
        @SerializedName("orderAmount")
        var orderAmount: Double = 0.0,
        @SerializedName("orderPrice")
        var orderPrice: Double = 0.0,
        @SerializedName("orderDate")
        var orderDate: String = "",
        @SerializedName("orderIsHit")
        var orderIsHit: Boolean = false,
        @SerializedName("orderTPPrice")
        var orderTPPrice: Double = 0.0,
        @SerializedName("orderCurrencyId")
        var orderCurrencyId: Int = 0,
        @SerializedName("orderId")
        var orderId: Long = -1,
        @SerializedName("posTicketID")
        var posTicketID: Long = -1,
        @SerializedName("expiryDate")
        var expiryDate: String = "",
        @SerializedName("closeAmount")
        var closeAmount: Double = 0.0,
        @SerializedName("closePrice")
        var closePrice: Double = 0.0,

        @SerializedName("userCurrencyBidPrice")
        var userCurrencyBidPrice: Double = 0.0,

        @SerializedName("itemType")
        var itemType: DealsItemType = DealsItemType.TYPE_ITEM,

        var isExpanded: Boolean = false,
        var isChecked: Boolean = false,
        var currentPrice: Double = 0.0,
        var pl: Double = 0.0,
        var values: Double = 0.0,
        var mManageOrdersList: ArrayList<Trade> = ArrayList(),
        var managedOrder: Trade? = null,
        var managedPosition: Trade? = null,
        var symbol: Symbol? = null
) : Parcelable {

    // Lazily resolves the symbol by position currency, or by order currency when there is none
    val symbol1: Symbol
        get() {
            // The lookup runs once; after that the cached symbol is returned even if the currency
            // ids change.
            if (symbol == null) {
                // posCurrencyId wins when positive, so a record with posCurrencyId 5 and
                // orderCurrencyId 7 resolves symbol 5. A missing match falls back to an empty
                // Symbol() instead of null.
                if (posCurrencyId > 0) {
                    symbol = SymbolsRepository.getSymbolsList().firstOrNull { it.id == posCurrencyId } ?: Symbol()
                } else {
                    symbol = SymbolsRepository.getSymbolsList().firstOrNull { it.id == orderCurrencyId } ?: Symbol()
                }
            }
            return symbol!!
        }

    // Only posType 1 is treated as buy; every other value, including 2, shows the sell label.
    val positionType: String
        get() = if (posType == 1) ATraderApp.appContext.getString(R.string.buy) else ATraderApp.appContext.getString(R.string.sell)

    // Order types 1–4 map to buy limit, buy stop, sell limit and sell stop; any other value shows
    // the history_sltp label.
    val stringFromLimitType: String
        get() = when (orderType) {
            1 -> ATraderApp.appContext.getString(R.string.trade_buy_limit)
            2 -> ATraderApp.appContext.getString(R.string.trade_buy_stop)
            3 -> ATraderApp.appContext.getString(R.string.trade_sell_limit)
            4 -> ATraderApp.appContext.getString(R.string.trade_sell_stop)
            else -> ATraderApp.appContext.getString(R.string.history_sltp)
        }

    // Commission is prorated by the still-open share, e.g. posAmount 10, posClosedAmount 4,
    // openCommission 5 gives 6 / 10 × 5 = 3.
    val commission: Double
        get() {
            val fAmount = posAmount
            return (fAmount - posClosedAmount) / fAmount * openCommission
        }

    // A buy position is priced at the bid and a sell at the ask, the side it would close on. Buy
    // orders use the ask and sell orders the bid. Only positions may trigger a P/L calculation;
    // every order branch passes false.
    fun calculateCurrentPrice(doCalcPL: Boolean) {
        if (ticketID > 0) {
            if (posType == 1) {
                setCurrentPrice(symbol1.bidWithSpread, doCalcPL)
            } else
                setCurrentPrice(symbol1.askWithSpread, doCalcPL)

        } else if (orderId > 0) {
            // Types 1 and 2 are the buy-side orders named in stringFromLimitType, and 3 and 4 the
            // sell side.
            if (orderType == 1 || orderType == 2) {
                setCurrentPrice(symbol1.askWithSpread, false)
            } else if (orderType == 3 || orderType == 4) {
                setCurrentPrice(symbol1.bidWithSpread, false)
            } else {
                // Other order types take their side from the owning position, looked up once by
                // posTicketID. If no position is found, currentPrice is left unchanged.
                if (managedPosition == null) {
                    managedPosition = AppManager.getInstance().getPositionByTicketId(posTicketID)
                }
                managedPosition?.let {
                    if (it.posType == 1) {
                        setCurrentPrice(symbol1.bidWithSpread, false)
                    } else {
                        setCurrentPrice(symbol1.askWithSpread, false)
                    }
                }
            }

        } else if (posTicketID > 0) {
            // Records with no ticketID or orderId but a posTicketID are priced the same way,
            // through their owning position.
            if (managedPosition == null) {
                managedPosition = AppManager.getInstance().getPositionByTicketId(posTicketID)
            }
            managedPosition?.let {
                if (it.posType == 1) {
                    setCurrentPrice(symbol1.bidWithSpread, false)
                } else {
                    setCurrentPrice(symbol1.askWithSpread, false)
                }
            }
        }
    }

    // Changes posAmount only; posClosedAmount still counts when P/L is computed.
    fun setAmount(amount: Double, doCalcPL: Boolean) {
        posAmount = amount
        if (doCalcPL) calculatePL()
    }

    // Callers pass doCalcPL = false for orders, because calculatePL returns early for a negative
    // ticketID.
    fun setCurrentPrice(price: Double, doCalcPL: Boolean) {
        currentPrice = price
        if (doCalcPL) calculatePL()
    }

    // P/L is (current − open) × reference-currency rate × open amount × contract size. The sign is
    // flipped for posType 2, and both results are rounded to two decimals.
    private fun calculatePL() {
        // A negative ticketID, such as the -1 default, exits without touching pl or values.
        if (ticketID < 0) {
            return
        }
        // Only the part not yet closed is valued.
        val fAmount = posAmount - posClosedAmount
        var fOpenRate = posPrice
        var fCurrentPrice = currentPrice
        val nPosType = posType

        val symbol = symbol1 ?: return

        val fContractSize = symbol.contractSize
        val bDirectCalc = symbol.directCalculation
        val nRefCurrencyId = symbol.referenceCurrencyId
        val bRefDirectCalc = symbol.refDirectCalculation
        var fRefrenceCurrencyValue = 0.0
        // Reference currency id 1 uses a factor of 1. Any other id takes refSymbol's ask for
        // posType 2, or its bid otherwise. Without a refSymbol the factor stays 0, so both pl and
        // value become 0.
        if (nRefCurrencyId != 1) {
            val symbnol2 = symbol.refSymbol
            if (symbnol2 != null) {
                fRefrenceCurrencyValue = if (nPosType == 2) symbnol2.askWithSpread else symbnol2.bidWithSpread
            }
        } else
            fRefrenceCurrencyValue = 1.0
        // For a symbol quoted the other way round, both rates are inverted before subtracting.
        // This is skipped when currentPrice is 0, which avoids dividing by zero.
        if (!bDirectCalc) {
            if (fCurrentPrice != 0.0) {
                fCurrentPrice = 1.0 / fCurrentPrice
                fOpenRate = 1.0 / fOpenRate
            }
        }
        // The reference rate is inverted the same way unless it is 0.
        if (!bRefDirectCalc) {
            if (fRefrenceCurrencyValue != 0.0) fRefrenceCurrencyValue = 1.0 / fRefrenceCurrencyValue
        }
        // Example: current 1.2, open 1.1, factor 1, amount 2 and contract size 100000 give about
        // 20000, or −20000 when posType is 2.
        var pl = (fCurrentPrice - fOpenRate) * fRefrenceCurrencyValue * fAmount * fContractSize
        if (nPosType == 2) pl *= -1

        // The notional uses the open rate, possibly inverted, so it does not move with the market.
        var value = fOpenRate * fRefrenceCurrencyValue * fAmount * fContractSize
        if (nPosType == 2) value *= -1
        setPL(pl)
        setValue(value)
    }

    // Math.rint rounds halves to even, so 0.125 becomes rint(12.5) / 100 = 0.12, not 0.13.
    fun setPL(pl: Double) {
        this.pl = Math.rint(pl * 100) / 100
    }


    // Rounds the same way as setPL.
    fun setValue(v: Double) {
        values = Math.rint(v * 100) / 100
    }

    // The list feeds strSL, strTP and remainingAmount and is written to the parcel.
    fun addManageOrderToList(sltp: Trade) {
        mManageOrdersList.add(sltp)
    }

    // An attached managedOrder takes over the stop-loss and take-profit values from this record's
    // own fields.
    val SL: Double
        get() = if (managedOrder != null) managedOrder!!.orderSLPrice else orderSLPrice

    val TP: Double
        get() = if (managedOrder != null) managedOrder!!.orderTPPrice else orderTPPrice

    val strSL: String
        get() {

            // Each attached order is formatted with its own symbol's digits and joined with ", ".
            // The trailing separator is cut off, e.g. two orders at 1.1 and 1.2 with 4 digits give
            // "1.1000, 1.2000".
            if (mManageOrdersList.size > 0) {
                val sb = StringBuilder()
                for (sltp in mManageOrdersList) {
                    sb.append(String.format(Locale.US, "%." + sltp.symbol1.decimalDigits + "f", sltp.orderSLPrice))
                    sb.append(", ")
                }
                return sb.toString().substring(0, sb.toString().length - 2)
            } else {
                // With no attached orders, the effective SL is formatted with this record's symbol
                // digits.
                return String.format(Locale.US, "%." + symbol1.decimalDigits + "f", this.SL)
            }
        }

    val strTP: String
        get() {

            // Same joining as strSL, using each attached order's take-profit price.
            if (mManageOrdersList.size > 0) {
                val sb = StringBuilder()
                for (sltp in mManageOrdersList) {
                    sb.append(String.format(Locale.US, "%." + sltp.symbol1.decimalDigits + "f", sltp.orderTPPrice))
                    sb.append(", ")
                }
                return sb.toString().substring(0, sb.toString().length - 2)
            } else {
                return String.format(Locale.US, "%." + symbol1.decimalDigits + "f", this.TP)
            }
        }

    val remainingAmount: String
        get() {

            // Subtracts every attached order's amount from the open amount, e.g. open 5 with
            // orders of 2 and 1 leaves 2.
            if (mManageOrdersList.size > 0) {
                // The local variable shadows the amount property, which is read once to seed it.
                var amount = amount
                for (sltp in mManageOrdersList) {
                    amount -= sltp.orderAmount
                }
                return AppManager.getInstance().formatAmount(amount)
            } else {
                return AppManager.getInstance().formatAmount(amount)
            }
        }

    // Open quantity: posAmount minus posClosedAmount.
    val amount: Double
        get() = posAmount - posClosedAmount
    // The e-souk cart reads these in getter form.
    @JvmName("amountCompat") fun getAmount(): Double = amount
    @JvmName("posPriceCompat") fun getPosPrice(): Double = posPrice
    @JvmName("remainingAmountCompat") fun getRemainingAmount(): String = remainingAmount

    // Parses posDate in the "yyyy-MM-dd HH:mm:ss.SSS" form and replaces it with the display form.
    // Milliseconds are hidden unless the preference is set to false. On a ParseException, posDate
    // is left as it was.
    fun setPosDateTime() {
        val ft = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
        try {
            val d = ft.parse(posDate)
            posDate = AppManager.getInstance().formatSystemDateTime(d, SimpleDateFormat.LONG, SimpleDateFormat.SHORT, ATraderApp.prefs.pull("selectedServerHideMilliSecs", true))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }

    // Same conversion as setPosDateTime, applied to orderDate.
    fun setOrderDateTime() {
        val ft = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
        try {
            val d = ft.parse(orderDate)
            orderDate = AppManager.getInstance().formatSystemDateTime(d, SimpleDateFormat.LONG, SimpleDateFormat.SHORT, ATraderApp.prefs.pull("selectedServerHideMilliSecs", true))
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }


    // Produces "#ticketID, symbol name, side amount @price". It uses posOpenAmount rather than the
    // remaining amount, with the price at the symbol's decimal digits.
    fun positionDetail(): String {
        val symbolName = symbol1.name
        var type = positionType
        type = type + " " + AppManager.getInstance().formatAmount(posOpenAmount)
        return "#" + ticketID + ", " + symbolName + ", " + type + " @" +
                String.format(Locale.US, "%." + symbol1.decimalDigits + "f", posPrice)
    }


    // Every value must be written in exactly the order createFromParcel reads it. Booleans are
    // written as 0/1, itemType by enum name, and nested trades recursively.
    override fun writeToParcel(parcel: Parcel, flags: Int): kotlin.Unit = with(parcel)
    {
        writeLong(ticketID)
        writeInt(posCurrencyId)
        writeString(posDate)
        writeDouble(posOpenAmount)
        writeDouble(posAmount)
        writeDouble(posClosedAmount)
        writeDouble(posPrice)
        writeInt(posType)
        writeString(posComment)
        writeInt(if (posIsOnHold) 1 else 0)
        writeDouble(openCommission)
        writeDouble(orderSLPrice)
        writeInt(orderType)
        writeString(orderComment)
        writeDouble(orderAmount)
        writeDouble(orderPrice)
        writeString(orderDate)
        writeInt(if (orderIsHit) 1 else 0)
        writeDouble(orderTPPrice)
        writeInt(orderCurrencyId)
        writeLong(orderId)
        writeLong(posTicketID)
        writeString(expiryDate)
        writeDouble(closeAmount)
        writeDouble(closePrice)
        writeDouble(userCurrencyBidPrice)
        writeString(itemType.name)
        writeInt(if (isExpanded) 1 else 0)
        writeInt(if (isChecked) 1 else 0)
        writeDouble(currentPrice)
        writeDouble(pl)
        writeDouble(values)
        // The list is written as a count followed by each nested trade, in order.
        writeInt(mManageOrdersList.size)
        for (i in mManageOrdersList) {
            i.writeToParcel(parcel, flags)
        }
        // A 0/1 flag marks whether a nested trade follows, so the reader knows whether to read
        // one.
        if (null == managedOrder) {
            writeInt(0)
        } else {
            writeInt(1)
            managedOrder!!.writeToParcel(parcel, flags)
        }
        if (null == managedPosition) {
            writeInt(0)
        } else {
            writeInt(1)
            managedPosition!!.writeToParcel(parcel, flags)
        }
        // The symbol is written by its own writeToParcel and read back through Symbol.CREATOR.
        if (null == symbol) {
            writeInt(0)
        } else {
            writeInt(1)
            symbol!!.writeToParcel(parcel, flags)
        }
    }

    // 0 means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0

    }

    companion object {
        @JvmField
        val CREATOR: Creator<Trade> = object : Creator<Trade> {
            override fun createFromParcel(parcel: Parcel): Trade = with(parcel) {
                // The first 26 arguments are positional, in the order of the constructor
                // parameters. An unknown itemType name makes DealsItemType.valueOf throw.
                return Trade(readLong(), readInt(), readString()!!, readDouble(), readDouble(), readDouble(), readDouble(), readInt(), readString()!!, if (readInt() == 0) false else true, readDouble(), readDouble(), readInt(),
                        readString()!!, readDouble(), readDouble(), readString()!!, if (readInt() == 0) false else true, readDouble(), readInt(), readLong(), readLong(), readString()!!, readDouble(),
                        readDouble(), readDouble(), itemType = DealsItemType.valueOf(readString()!!), isExpanded = if (readInt() == 0) false else true, isChecked = if (readInt() == 0) false else true, currentPrice = readDouble(), pl = readDouble(),
                        values = readDouble(), mManageOrdersList = readInt().let { size -> ArrayList<Trade>().apply {
                    // A size of 0 gives an empty range, so the list stays empty.
                    for (i in 0..size - 1) {
                        add(CREATOR.createFromParcel(parcel))
                    }
                }
                }, managedOrder = if (readInt() == 0) null else CREATOR.createFromParcel(parcel), managedPosition = if (readInt() == 0) null else CREATOR.createFromParcel(parcel), symbol = if (readInt() == 0) null else Symbol.CREATOR.createFromParcel(parcel))
            }

            // Returns an array of nulls for the Parcelable framework to fill.
            override fun newArray(size: Int): Array<Trade?> {
                return arrayOfNulls(size)
            }
        }
    }
}
