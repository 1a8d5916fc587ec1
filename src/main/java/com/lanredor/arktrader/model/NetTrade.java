/*
 * Holds one net position for a symbol on one side, with its amounts, prices, commission, profit
 * and required margin, plus the trades behind it. setNetRequiredMargin and
 * CalculateNetRequiredMargin read from the DataModel singleton. Only setNetRequiredMargin writes
 * to it: it compares old and new margin with the opposite side's margin for the same symbol and
 * adjusts the shared used margin in financialStanding by a delta set by the hedge calculation
 * type. The type must be set before margin updates.
 */
package com.lanredor.arktrader.model;

import android.content.Context;

import com.lanredor.arktrader.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class NetTrade implements Serializable {
    private String mSymbolId;
    private String sSymbolName;

    private BigDecimal mAmount;
    private BigDecimal mNetHedged;
    private double mNetRequiredMargin;
    private TradeType mType;
    private BigDecimal mCurrenPrice;
    private BigDecimal mAverageOpenPrice;
    private BigDecimal mCommission;
    // Profit and Price text

    private BigDecimal mProfitLoss;
    private int mSymbolPipLocation;

    /**
     * Transient fields are not serialized, so this is null after deserialization;
     * getSourcePositions recreates an empty list on demand.
     */
    private transient ArrayList<Trade> _SourcePositions = new ArrayList<>();

    public ArrayList<Trade> getSourcePositions() {
        if (_SourcePositions == null)
            _SourcePositions = new ArrayList<>();
        return this._SourcePositions;
    }

    /**
     * Amount and average open price start at zero; the other BigDecimal fields stay null until
     * set.
     */
    public NetTrade(){
        mAmount = new BigDecimal(0.0);
        mAverageOpenPrice = new BigDecimal(0.0);
    }

    public String getSymbolId() {
        return mSymbolId;
    }

    public void setSymbolId(String mSymbolId) {
        this.mSymbolId = mSymbolId;
    }

    public String getSymbolName() {
        return sSymbolName;
    }

    public void setSymbolName(String sSymbolName) {
        this.sSymbolName = sSymbolName;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public void setAmount(BigDecimal amount, boolean updateTotalMargin) {
        this.mAmount = amount;
    }

    public BigDecimal getNetHedged() {
        return mNetHedged;
    }

    public void setNetHedged(BigDecimal mNetHedged) {
        this.mNetHedged = mNetHedged;
    }

    public double getNetRequiredMargin() {
        return mNetRequiredMargin;
    }

    public void setNetRequiredMargin(double netRequiredMargin) {
        // With no type, it returns before storing the new value, so mNetRequiredMargin and used
        // margin both stay unchanged; a missing policy below does the same.
        if (this.getType() == null)
            return;
        // prev is the stored margin of the opposite-side position for the same symbol, or 0 if
        // there is none.
        double prevNetRequiredMargin = 0;
        if (this.getType().equals(TradeType.BUY))
        {
            if (DataModel.getInstance().ntSellPositions.containsKey(this.getSymbolId()))
                prevNetRequiredMargin = DataModel.getInstance().ntSellPositions.get(this.getSymbolId()).getNetRequiredMargin();
        }
        else if (this.getType().equals(TradeType.SELL))
        {
            if (DataModel.getInstance().ntBuyPositions.containsKey(this.getSymbolId()))
                prevNetRequiredMargin = DataModel.getInstance().ntBuyPositions.get(this.getSymbolId()).getNetRequiredMargin();
        }

        GenericPolicyData genericPolicyData = DataModel.getInstance().getGenericPolicyData();
        if (genericPolicyData == null)
            return;
        String strHedgeCalculationTypeId = genericPolicyData.getHedgeCalculationTypeId();
        if (strHedgeCalculationTypeId.equalsIgnoreCase("1"))//Deny
        {
            double m_Summary = 0;
            if (netRequiredMargin > prevNetRequiredMargin)
            {
                // new exceeds prev here. Example: with prev 100, old 50 and new 150, the first
                // formula adds 50+150-200 = 0. With old 120 and new 150, the second adds 30.
                if (mNetRequiredMargin < prevNetRequiredMargin)
                    m_Summary = (mNetRequiredMargin + netRequiredMargin) - prevNetRequiredMargin*2;
                else
                    m_Summary = netRequiredMargin - mNetRequiredMargin;

                DataModel.getInstance().financialStanding.setUsedMargin(DataModel.getInstance().financialStanding.getUsedMargin() + m_Summary);
            }
            else if (mNetRequiredMargin > prevNetRequiredMargin)
            {
                // old exceeded prev and new did not. Example: with prev 100, old 150 and new 80,
                // it adds 200-230 = -30.
                m_Summary = prevNetRequiredMargin*2 - (mNetRequiredMargin + netRequiredMargin);
                DataModel.getInstance().financialStanding.setUsedMargin(DataModel.getInstance().financialStanding.getUsedMargin() + m_Summary);
            }
            else
            {
                // Both values are at or below prev, so the difference is subtracted. Example: old
                // 50 and new 80 lower used margin by 30.
                m_Summary = netRequiredMargin - mNetRequiredMargin;
                DataModel.getInstance().financialStanding.setUsedMargin(DataModel.getInstance().financialStanding.getUsedMargin() - m_Summary);
            }
        }
        else if (strHedgeCalculationTypeId.equalsIgnoreCase("2"))//Half
        {
            double m_Summary = 0;
            if (netRequiredMargin > prevNetRequiredMargin)
            {
                // Example: with prev 100, old 60 and new 150, it adds 150 - max(60,100) = 50.
                m_Summary = netRequiredMargin - Math.max(mNetRequiredMargin, prevNetRequiredMargin);
                DataModel.getInstance().financialStanding.setUsedMargin(DataModel.getInstance().financialStanding.getUsedMargin() + m_Summary);
            }
            else if (mNetRequiredMargin > prevNetRequiredMargin)
            {
                // Only old exceeded prev, so used margin drops by old minus prev. When both are at
                // or below prev, nothing changes.
                m_Summary = prevNetRequiredMargin - mNetRequiredMargin;
                DataModel.getInstance().financialStanding.setUsedMargin(DataModel.getInstance().financialStanding.getUsedMargin() + m_Summary);
            }
        }
        else if (strHedgeCalculationTypeId.equalsIgnoreCase("3"))//Full
        {
            // The whole difference is applied. Example: old 40 and new 70 add 30.
            double m_Summary = netRequiredMargin - mNetRequiredMargin;
            DataModel.getInstance().financialStanding.setUsedMargin(DataModel.getInstance().financialStanding.getUsedMargin() + m_Summary);
        }
        // Any other type id leaves used margin untouched, but the new value is still stored.
        mNetRequiredMargin = netRequiredMargin;
    }

    public TradeType getType() { return mType; }

    public void setType(TradeType positionType, boolean updateTotalMargin) {
        mType=positionType;
    }

    public BigDecimal getCurrenPrice() { return mCurrenPrice; }

    public void setCurrenPrice(BigDecimal currentPrice) {this.mCurrenPrice = currentPrice;                }

    public BigDecimal getAverageOpenPrice() {
        return mAverageOpenPrice;
    }

    public void setAverageOpenPrice(BigDecimal mAverageOpenPrice, boolean updateTotalMargin) {
        this.mAverageOpenPrice = mAverageOpenPrice;
    }

    public BigDecimal getCommission() {
        return mCommission;
    }

    public void setCommission(BigDecimal commission) {
        this.mCommission = commission;
    }

    public BigDecimal getProfitLoss() {
        return mProfitLoss;
    }

    public void setProfitLoss(BigDecimal profitLoss) {
        this.mProfitLoss = profitLoss;
    }

    public int getSymbolPipLocation() {
        return mSymbolPipLocation;
    }

    public void setSymbolPipLocation(int symbolPipLocation) {
        mSymbolPipLocation = symbolPipLocation;
    }

    public String getPositionTypeText(Context context) {
        // Codes 1 and 2 map to localized buy and sell labels; any other code falls back to the
        // enum's string form.
        switch (mType.toInt()) {
            case 1:
                return context.getString(R.string.trade_Buy);
            case 2:
                return context.getString(R.string.trade_Sell);
            default:
                return String.valueOf(mType);
        }
    }

    /**
     * Returns 0 when the symbol or its policy details are missing, or when the margin type id is
     * neither "1" nor "2".
     */
    private double CalculateNetRequiredMargin() {
        BigDecimal m_Summary = new BigDecimal(0.0);
        double netRequiredMargin = 0;
        Symbol symbol = DataModel.getInstance().getcurrencySymbolById(this.getSymbolId());
        if (symbol == null)
            return 0;
        CurrencyPolicyDetailsData currencyPolicyDetailsData = symbol.getCurrencyPolicyDetailsData();
        if (currencyPolicyDetailsData == null)
            return 0;
        String strReqMarginTypeId = currencyPolicyDetailsData.getRequiredMarginTypeId();
        BigDecimal reqMargin = new BigDecimal(currencyPolicyDetailsData.getRequiredMargin());

        if (strReqMarginTypeId.equalsIgnoreCase("1"))//Fix Amount
        {
            m_Summary = getAmount().multiply(reqMargin);
            netRequiredMargin = m_Summary.doubleValue();
        }
        else if (strReqMarginTypeId.equalsIgnoreCase("2"))//PercentageOfTradedPrice
        {
            // Example: amount 2, average price 1.5, contract size 1000 and required margin 5 give
            // 2 × 1.5 × 1000 × 0.05 = 150.
            m_Summary = getAmount().multiply(getAverageOpenPrice()).multiply(new BigDecimal(Double.parseDouble(symbol.getContractSize()))).multiply(reqMargin.divide(new BigDecimal(100.0)));
            netRequiredMargin = m_Summary.doubleValue();
        }

        return netRequiredMargin;
    }
}
