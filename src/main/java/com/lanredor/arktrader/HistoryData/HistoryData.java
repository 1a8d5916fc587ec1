/*
 * Holds one trade history record as display-ready strings and converts raw server values as each
 * setter is called. Timestamps arrive as "yyyy-MM-dd HH:mm:ss.SSS" and are re-rendered through
 * DataModel's formatter. Money amounts become two-decimal text, and prices get as many decimals as
 * the record's Symbol specifies, or six when no Symbol is known. Setter order matters:
 * setCurrencyName must come before the price setters so the Symbol is known, and setAmount and
 * setCloseAmount must come before setOpenPositionCommission, which reads both.
 */
package com.lanredor.arktrader.HistoryData;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HistoryData {


    private static final SimpleDateFormat DATE_FORMAT_INPUT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat DATE_FORMAT_OUTBUT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);


    String id;
    String dateTime;
    String openDate;
    String amount;
    String openPrice;
    String type;
    String comment;
    String currencyName;
    String method;
    String currencyId;
    String commission;
    String createdById;
    String closeAmount;
    String historyType;
    String openPositionId;
    String openPositionCommission;
    String refCurrencyPrice;
    String orderHitDate;
    String orderHitPrice;
    String orderSLPrice;
    String orderTPPrice;
    String deleted;
    String closePrice;
    String closeProfit;


    double mAmountDouble;
    /**
     * Set by setCurrencyName; while it is null, every price setter formats with six decimals.
     */
    private Symbol mSymbol = null;

    public String getId() {
        return id;
    }



    /**
     * Parses the stored dateTime text with a second-resolution dash pattern. The ParseException is
     * swallowed, so the method returns null when the text does not match.
     */
    public Date getDateTimeFromString(){
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

        Date time = null;
        try {
            time = dateFormat1.parse(dateTime);
        } catch (ParseException e) {
        }
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * Input must include milliseconds. On a parse failure the trace is printed and the previous
     * value, null at first, is kept. The last argument passes the server's hide-milliseconds
     * preference to the formatter.
     */
    public void setDateTime(String dateTime) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        Date date = null;
        try {
            date = dateFormat1.parse(dateTime);
            this.dateTime = DataModel.getInstance().FormatSystemDateTime(date, 1, 3, UserPreferences.getInstance().getSelectedServerHideMilliSecs());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

        Date date = null;
        try {
            date = dateFormat1.parse(openDate);
            this.openDate = DataModel.getInstance().FormatSystemDateTime(date, 1, 3, UserPreferences.getInstance().getSelectedServerHideMilliSecs());

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        // Empty input stays empty; otherwise "1234.5" becomes "1234.50", always with a dot because
        // the US locale is used. Text that is not a number throws NumberFormatException.
        this.amount = amount.isEmpty() ? "" : String.format(Locale.US, "%.2f", Double.parseDouble(amount));
    }

    public double getAmountDouble() {
        return mAmountDouble;
    }

    /**
     * Stored separately from the amount text; setAmount does not update it.
     */
    public void setAmountDouble(double mAmountDouble) {
        this.mAmountDouble = mAmountDouble;
    }

    public String getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(String openPrice) {
        // Decimals come from the Symbol; with no Symbol known, "1.2345678" becomes "1.234568".
        this.openPrice = openPrice.isEmpty() ? "" : String.format(Locale.US, "%." + (this.mSymbol == null ? "6" : this.mSymbol.getDecimalDigits()) + "f", Double.parseDouble(openPrice));

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
        // Looks up the Symbol by name, and the price setters then use its decimal digits. Prices
        // set before this call keep six decimals.
        this.mSymbol = DataModel.getInstance().getSymbolByName(currencyName);
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getCommission() {


        // An unset commission reads as "---".
        return (this.commission == null ?"---":this.commission);
    }

    public void setCommission(String commission) {
        // The sign is flipped so a charge shows as negative: "2.5" becomes "-2.50", and empty
        // input becomes "---".
        this.commission = commission.isEmpty() ? "---" : String.format(Locale.US, "%.2f", -1.0f * Double.parseDouble(commission));
    }

    public String getCreatedById() {
        return createdById;
    }

    public void setCreatedById(String createdById) {
        this.createdById = createdById;
    }

    public String getCloseAmount() {
        return closeAmount;
    }

    public void setCloseAmount(String closeAmount) {
        this.closeAmount = closeAmount.isEmpty() ? "" : String.format(Locale.US, "%.2f", Double.parseDouble(closeAmount));
    }

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public String getOpenPositionId() {
        return openPositionId;
    }

    public void setOpenPositionId(String openPositionId) {
        this.openPositionId = openPositionId;
    }

    public String getOpenPositionCommission() {
        // Reads as "0.0" until a value is stored.
        return (this.openPositionCommission == null ? "0.0" : this.openPositionCommission);
    }

    public void setOpenPositionCommission(String openPositionCommission) {
        // Only runs for a record that has a close amount; otherwise the call is ignored and the
        // getter keeps returning "0.0".
        if (this.closeAmount != null && !this.closeAmount.isEmpty()) {
            // Scales the commission by the closed fraction and flips its sign. Commission 4,
            // amount "2.00" and close amount "1.00" give -4 × 0.5, stored as "-2.00". The amount
            // must already be set to a number.
            this.openPositionCommission = openPositionCommission.isEmpty() ? "---" : String.format(Locale.US, "%.2f", -1.0f
                    * Double.parseDouble(openPositionCommission) *
                    (Double.parseDouble(this.closeAmount) /
                            Double.parseDouble(this.amount)));
        }
    }

    public String getRefCurrencyPrice() {
        return refCurrencyPrice;
    }

    public void setRefCurrencyPrice(String refCurrencyPrice) {
        // Same precision rule as setOpenPrice, so it also depends on setCurrencyName having run
        // first.
        this.refCurrencyPrice = refCurrencyPrice.isEmpty() ? "" : String.format(Locale.US, "%." + (this.mSymbol == null ? "6" : this.mSymbol.getDecimalDigits()) + "f", Double.parseDouble(refCurrencyPrice));

    }

    public String getOrderHitDate() {
        return orderHitDate;
    }

    public void setOrderHitDate(String orderHitDate) {
        this.orderHitDate = orderHitDate;
    }

    public String getOrderHitPrice() {
        return orderHitPrice;
    }

    public void setOrderHitPrice(String orderHitPrice) {
        this.orderHitPrice = orderHitPrice.isEmpty() ? "" : String.format(Locale.US, "%." + (this.mSymbol == null ? "6" : this.mSymbol.getDecimalDigits()) + "f", Double.parseDouble(orderHitPrice));

    }

    public String getOrderSLPrice() {
        return orderSLPrice;
    }

    public void setOrderSLPrice(String orderSLPrice) {
        this.orderSLPrice = orderSLPrice.isEmpty() ? "" : String.format(Locale.US, "%." + (this.mSymbol == null ? "6" : this.mSymbol.getDecimalDigits()) + "f", Double.parseDouble(orderSLPrice));

    }

    public String getOrderTPPrice() {
        return orderTPPrice;
    }

    public void setOrderTPPrice(String orderTPPrice) {
        this.orderTPPrice = orderTPPrice.isEmpty() ? "" : String.format(Locale.US, "%." + (this.mSymbol == null ? "6" : this.mSymbol.getDecimalDigits()) + "f", Double.parseDouble(orderTPPrice));

    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice.isEmpty() ? "" : String.format(Locale.US, "%." + (this.mSymbol == null ? "6" : this.mSymbol.getDecimalDigits()) + "f", Double.parseDouble(closePrice));

    }

    public String getCloseProfit() {
        return closeProfit;
    }

    public void setCloseProfit(String closeProfit) {
        // Two decimals like the other money fields; empty input stays empty.
        this.closeProfit = closeProfit.isEmpty() ? "" : String.format(Locale.US, "%.2f", Double.parseDouble(closeProfit));

    }


}
