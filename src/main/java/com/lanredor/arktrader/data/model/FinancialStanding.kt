/*
 * Holds one account's financial snapshot, read from JSON through the Gson field names and passed
 * between Android components as a Parcelable. Derived figures are never computed on read; the
 * setters recompute them. Setting totalPL rounds the profit, then recomputes equity, free margin,
 * margin level and assets value in that order. Setting margin recomputes only free margin and
 * margin level, using the equity already stored. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.lanredor.arktrader.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlin.math.round

data class FinancialStanding(
    @SerializedName("accountId") val accountId: Long = 0,
    @SerializedName("userId") val userId: Long = 0,
    @SerializedName("liquidationType") val liquidationType: Int = 1,
    @SerializedName("liquidationPoint") val liquidationPoint: Double = (1.0),
    @SerializedName("balance") var balance: Double = (0.0),
    @SerializedName("currentPL") var currentPL: Double = (0.0),
    @SerializedName("credit") var credit: Double = (0.0),
    @SerializedName("equity") var equity: Double = (0.0),
    @SerializedName("usedMargin") var usedMargin: Double = (0.0),
    @SerializedName("freeMargin") var freeMargin: Double = (0.0),
    @SerializedName("marginLevel") var marginLevel: Double = (0.0),
    @SerializedName("clientCurrencyPolicyId") val clientCurrencyPolicyId: Int = 0,
    @SerializedName("clientGenericPolicyId") val clientGenericPolicyId: Int = 0,
    @SerializedName("totalOpenCommission") var totalOpenCommission: Double = (0.0),
    @SerializedName("totalCloseCommission") var totalCloseCommission: Double = (0.0),
    @SerializedName("totalCloseProfit") val totalCloseProfit: Double = (0.0),
    @SerializedName("totalValues") var totalValues: Double = (0.0),
    @SerializedName("assetsValue") var assetsValue: Double = 0.0,
) : Parcelable {

    /**
     * Rounds to cents on read, e.g. 12.345 becomes 12.35 (round is half-even only at exact .5 ties
     * in binary).
     * On write, order matters: equity must be recomputed before free margin and margin level,
     * which both read it. Balance and credit are not rounded here, so equity reflects their
     * stored values.
     */
    var totalPL: Double
        get() {
            return round(currentPL * 100) / 100.0
        }
        set(totalPL) {
            this.currentPL = round(totalPL * 100) / 100.0
            setEquity()
            setFreeMargin()
            setMarginLevel()
            // Assets value leaves out credit, so it differs from equity by exactly the credit
            // amount.
            setAssetsValue()
        }

    var totalValue: Double
        get() = totalValues
        set(mTotalValue) {
            // Only rounds; no derived field depends on total values, so nothing else is
            // recomputed.
            this.totalValues = round(mTotalValue * 100) / 100.0
        }

    var margin: Double
        get() = usedMargin
        set(mUsedMargin) {
            this.usedMargin = round(mUsedMargin * 100) / 100.0
            // Equity is not recomputed here, so free margin and level use whatever equity the last
            // totalPL write or constructor left.
            setFreeMargin()
            setMarginLevel()
        }

    // Callers also read these in getter form.
    @JvmName("accountIdCompat") fun getAccountId(): Long = accountId
    /**
     * The Kotlin property getters already take the JVM names getMarginLevel and so on, so these
     * explicit functions need other JVM names to avoid a signature clash.
     */
    @JvmName("marginLevelCompat") fun getMarginLevel(): Double = marginLevel
    @JvmName("balanceCompat") fun getBalance(): Double = balance
    @JvmName("creditCompat") fun getCredit(): Double = credit
    @JvmName("usedMarginCompat") fun getUsedMargin(): Double = usedMargin

    fun setFreeMargin() {
        // Math.round rounds halves upward, unlike the kotlin round used above; e.g. equity 1000
        // and used 250.456 give 74954.4, rounded to 74954, so 749.54.
        freeMargin = Math.round((equity - usedMargin) * 100) / 100.0
    }

    // Margin level in percent; 100 when no margin is used
    fun setMarginLevel() {
        // The zero check avoids a division by zero; e.g. equity 1500 and used 500 give 300.0
        // percent.
        marginLevel = if (usedMargin != 0.0) Math.round(
            100.0 * (equity / usedMargin) * 100
        ) / 100.0 else 100.0
    }

    fun setEquity() {
        // For example, balance 1000, credit 200 and currentPL -50.5 give 1149.5.
        equity = Math.round((balance + credit + currentPL) * 100) / 100.0
    }

    fun setAssetsValue() {
        assetsValue = Math.round((balance + currentPL) * 100) / 100.0
    }

    /**
     * Arguments are positional, so these eighteen reads must match the primary constructor's
     * parameter order and the write order below; a mismatch puts values in the wrong fields
     * without any error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(accountId)
        parcel.writeLong(userId)
        parcel.writeInt(liquidationType)
        parcel.writeDouble(liquidationPoint)
        parcel.writeDouble(balance)
        parcel.writeDouble(currentPL)
        parcel.writeDouble(credit)
        parcel.writeDouble(equity)
        parcel.writeDouble(usedMargin)
        parcel.writeDouble(freeMargin)
        parcel.writeDouble(marginLevel)
        parcel.writeInt(clientCurrencyPolicyId)
        parcel.writeInt(clientGenericPolicyId)
        parcel.writeDouble(totalOpenCommission)
        parcel.writeDouble(totalCloseCommission)
        parcel.writeDouble(totalCloseProfit)
        parcel.writeDouble(totalValues)
        parcel.writeDouble(assetsValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through a static field named CREATOR, which naming the
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<FinancialStanding> {
        override fun createFromParcel(parcel: Parcel): FinancialStanding {
            return FinancialStanding(parcel)
        }

        /**
         * Returns only null slots; the caller fills them.
         */
        override fun newArray(size: Int): Array<FinancialStanding?> {
            return arrayOfNulls(size)
        }
    }
}
