/*
 * Holds one net position per symbol and side, with amount, average open price, commission, profit
 * and loss, and the margin it requires, and it can be passed between Android components as a
 * Parcelable. Setting symbolId also resolves the Symbol from SymbolsRepository, which
 * netDealDetail needs afterwards. Setting netRequiredMargin reads the opposite-side net deal for
 * the same symbol from AppManager's buy and sell maps and the hedge calculation type from
 * GenericPolicyRepository. It then rewrites the shared FSRepository.mFs margin before storing the
 * new value. The type should therefore be set before the margin, so the correct opposite map is
 * consulted.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.DealsItemType
import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import java.math.BigDecimal
import java.util.Locale

data class NetDeal(
    private var mSymbolId: Int = 0,
    private var mSymbolName: String? = null,
    private var mSymbolPipLocation: Int = 0,
    private var mAmount: BigDecimal = BigDecimal(0.0),
    private var mNetHedged: BigDecimal = BigDecimal(0.0),
    private var mType: PosType = PosType.BUY,
    private var mAverageOpenPrice: BigDecimal = BigDecimal(0.0),
    private var mCurrenPrice: BigDecimal = BigDecimal(0.0),
    private var mCommission: BigDecimal = BigDecimal(0.0),
    private var mProfitLoss: BigDecimal = BigDecimal(0.0),
    private var mUserCurrencyBidAvgPrice: BigDecimal = BigDecimal(0.0),
    private var mNetRequiredMargin: Double = 0.0,
    var symbol: Symbol? = null,
    var cellType: DealsItemType = DealsItemType.TYPE_ITEM,
    var isExpanded: Boolean = false,
    var sourcePositions: ArrayList<Trade> = ArrayList()
) : Parcelable {

    // The e-souk cart reads these in getter form.
    @JvmName("symbolCompat") fun getSymbol(): Symbol? = symbol
    @JvmName("sourcePositionsCompat") fun getSourcePositions(): ArrayList<Trade> = sourcePositions

    var symbolId: Int
        get() {
            return mSymbolId
        }
        set(mSymbolId) {
            this.mSymbolId = mSymbolId
            // An unknown id still yields an empty Symbol instead of null, so later code that
            // force-unwraps symbol does not throw after this setter has run.
            symbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()
        }

    var symbolName: String?
        get() {
            return mSymbolName
        }
        set(symbolName) {
            mSymbolName = symbolName
        }

    val amount: BigDecimal
        get() {
            return mAmount
        }

    var netHedged: BigDecimal
        get() {
            return mNetHedged
        }
        set(mNetHedged) {
            this.mNetHedged = mNetHedged
        }

    val type: PosType
        get() {
            return mType
        }

    var currenPrice: BigDecimal
        get() {
            return mCurrenPrice
        }
        set(currenPrice) {
            mCurrenPrice = currenPrice
        }

    val averageOpenPrice: BigDecimal
        get() {
            return mAverageOpenPrice
        }

    var userCurrencyAvgBid: BigDecimal
        get() {
            return mUserCurrencyBidAvgPrice
        }
        set(price) {
            this.mUserCurrencyBidAvgPrice = price
        }

    var commission: BigDecimal
        get() {
            return mCommission
        }
        set(commission) {
            mCommission = commission
        }

    var profitLoss: BigDecimal
        get() {
            return mProfitLoss
        }
        set(profitLoss) {
            mProfitLoss = profitLoss
        }

    var symbolPipLocation: Int
        get() {
            return mSymbolPipLocation
        }
        set(mSymbolPipLocation) {
            this.mSymbolPipLocation = mSymbolPipLocation
        }

    val positionTypeText: String
        get() {
            // Any PosType other than BUY or SELL keeps its enum name as the displayed text.
            var posTypeText: String = mType.toString()
            when (mType) {
                PosType.SELL -> {
                    posTypeText = ATraderApp.appContext.getString(R.string.trade_Sell)
                }
                PosType.BUY -> {
                    posTypeText = ATraderApp.appContext.getString(R.string.trade_Buy)
                }
                else -> {}
            }
            return posTypeText
        }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Amounts, prices, type and
     * source positions are not in the parcel, so a restored instance has the constructor defaults
     * for them.
     */
    constructor(parcel: Parcel) : this() {
        mSymbolId = parcel.readInt()
        mSymbolName = parcel.readString()
        mSymbolPipLocation = parcel.readInt()
        mNetRequiredMargin = parcel.readDouble()
        isExpanded = parcel.readByte() != 0.toByte()
    }

    /**
     * Resets the accumulated totals and drops the source trades before the deal is rebuilt.
     * Symbol, type, current price and the user-currency bid are kept.
     */
    fun clearData() {
        sourcePositions.clear()
        mNetRequiredMargin = 0.0
        mAmount = BigDecimal(0.0)
        mProfitLoss = BigDecimal(0.0)
        mCommission = BigDecimal(0.0)
        mAverageOpenPrice = BigDecimal(0.0)
        mNetHedged = BigDecimal(0.0)
    }

    fun setAmount(amount: BigDecimal?, doCalcReqMargin: Boolean) {
        // A null amount throws NullPointerException here.
        mAmount = amount!!
    }

    fun setType(mType: PosType, doCalcReqMargin: Boolean) {
        this.mType = mType
    }

    fun setAverageOpenPrice(mAverageOpenPricel: BigDecimal?, doCalcReqMargin: Boolean) {
        // A null price throws NullPointerException here.
        this.mAverageOpenPrice = mAverageOpenPricel!!
    }

    var netRequiredMargin: Double
        get() {
            return mNetRequiredMargin
        }
        set(mNetRequiresMargin) {
            // The margin of the opposite side for the same symbol becomes the hedge value. It
            // stays 0.0 when no such deal exists, for example a BUY with no SELL entry for this
            // symbol id.
            if(mType == null) return
            var hedgedNetRequiredMargin = 0.0
            var mHedgeMarginValue = 0.0
            if (mType == PosType.BUY && AppManager.instance.ntSellPositions.containsKey(mSymbolId)) {
                val sellPosition: NetDeal? = AppManager.instance.ntSellPositions.get(mSymbolId)
                mHedgeMarginValue = sellPosition?.mNetRequiredMargin ?: 0.0
            } else {
                if (mType == PosType.SELL && AppManager.instance.ntBuyPositions.containsKey(mSymbolId)) {
                    val buyPosition: NetDeal? = AppManager.instance.ntBuyPositions.get(mSymbolId)
                    mHedgeMarginValue = buyPosition?.mNetRequiredMargin ?: 0.0
                }
            }

            // Without an initialized policy the setter returns early, so both the shared margin
            // and mNetRequiredMargin stay unchanged.
            val gPol = if (GenericPolicyRepository.isPolicyInitialized()) GenericPolicyRepository.mGenericPolicy else return
            val hmType = gPol.hedgeCalculationTypeId
            val sFS = FSRepository.mFs
            if (sFS != null) {
                when (hmType) {
                    // Type 1 works on the old value (mNetRequiredMargin), the new value
                    // (mNetRequiresMargin) and the hedge. Example: new 10, hedge 4, old 2 gives 2
                    // + 10 − 8 = 4, so margin becomes usedMargin + 4. With new 10 and old 6 the
                    // result is simply 10 − 6 = 4.
                    1 -> {
                        if (mNetRequiresMargin > mHedgeMarginValue) {
                            if (mNetRequiredMargin < mHedgeMarginValue) {
                                hedgedNetRequiredMargin =
                                    (mNetRequiredMargin + mNetRequiresMargin - (2 * mHedgeMarginValue))
                            } else {
                                hedgedNetRequiredMargin = mNetRequiresMargin - mNetRequiredMargin
                            }
                            // Margin is always recomputed from usedMargin plus the delta, not
                            // added onto the current margin value.
                            sFS.margin = sFS.usedMargin + hedgedNetRequiredMargin
                        } else {
                            // Here the new value is at or below the hedge. Example: new 3, hedge
                            // 4, old 6 gives 8 − 9 = −1. With new 3 and old 1 it gives −(3 − 1) =
                            // −2.
                            if (mNetRequiredMargin > mHedgeMarginValue) {
                                hedgedNetRequiredMargin =
                                    (2 * (mHedgeMarginValue) - (mNetRequiredMargin + mNetRequiresMargin))
                                sFS.margin = sFS.usedMargin + hedgedNetRequiredMargin
                            } else {
                                hedgedNetRequiredMargin =
                                    (mNetRequiresMargin - mNetRequiredMargin).unaryMinus()
                                sFS.margin = sFS.usedMargin + hedgedNetRequiredMargin
                            }
                        }
                    }
                    // Type 2 counts only the part above the larger of the old value and the hedge.
                    // Example: new 10, old 2, hedge 4 gives 10 − max(2, 4) = 6.
                    2 -> {
                        if (mNetRequiresMargin > mHedgeMarginValue) {
                            hedgedNetRequiredMargin =
                                mNetRequiresMargin - Math.max(mNetRequiredMargin, mHedgeMarginValue)
                            sFS.margin = sFS.usedMargin + hedgedNetRequiredMargin
                        } else {
                            // If both the new and the old value are at or below the hedge, the
                            // margin is not touched.
                            if (mNetRequiredMargin > mHedgeMarginValue) {
                                hedgedNetRequiredMargin =
                                    (mHedgeMarginValue - (mNetRequiredMargin))
                                sFS.margin = sFS.usedMargin + hedgedNetRequiredMargin
                            }
                        }
                    }
                    // Type 3 ignores the hedge and applies the plain change. Example: new 7 and
                    // old 5 gives usedMargin + 2.
                    3 -> {
                        hedgedNetRequiredMargin = (mNetRequiresMargin - mNetRequiredMargin)
                        sFS.margin = sFS.usedMargin + hedgedNetRequiredMargin
                    }
                }
            }

            FSRepository.mFs = sFS
            // Stored last, so every branch above sees the previous value in mNetRequiredMargin.
            mNetRequiredMargin = mNetRequiresMargin
        }

    fun netDealDetail(): String {
        // Produces text like "name, Buy 1,000 @1.23450". The decimal count comes from the symbol,
        // so "%.5f" is used for 5 digits, and Locale.US keeps a dot separator. A null symbol
        // throws here.
        return (mSymbolName + ", " + positionTypeText
                + " " + AppManager.instance.formatAmount(amount) + " @"
                + String.format(Locale.US, "%." + symbol!!.decimalDigits + "f", mAverageOpenPrice))
    }

    /**
     * Write Class instance data for restoring later
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Must mirror the read order in the Parcel constructor: int, string, int, double, then the
        // expanded flag as a byte.
        parcel.writeInt(mSymbolId)
        parcel.writeString(mSymbolName)
        parcel.writeInt(mSymbolPipLocation)
        parcel.writeDouble(mNetRequiredMargin)
        parcel.writeByte(if (isExpanded) 1 else 0)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this Parcelable.Creator through the CREATOR name to rebuild instances and
     * arrays.
     */
    companion object CREATOR : Parcelable.Creator<NetDeal> {
        override fun createFromParcel(parcel: Parcel): NetDeal {
            return NetDeal(parcel)
        }

        override fun newArray(size: Int): Array<NetDeal?> {
            return arrayOfNulls(size)
        }
    }

}
