/*
 * Holds one tradable instrument's settings and live quote, and turns raw server bid/ask prices
 * into displayed prices. Raw prices enter through setBidSource/setAskSource. RefreshBidAskValues
 * then applies a currency policy: the symbol's own, or else the one stored under its id in
 * DataModel's shared table. It writes the results through setBidWithSpread/setAskWithSpread, which
 * compare each value with the previous one to record RAISED, DEPRESSED or NO_CHANGE. Static
 * helpers map those status codes to a text color, an arrow drawable and a button background.
 * toString and the String constructor write and read an "id-flag" form carrying the checked state.
 */
package com.lanredor.arktrader.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.lanredor.arktrader.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Symbol implements Cloneable {

    /**
     * Starts as "no" rather than null, so getFav returns null only if a caller has set null.
     */
    private String fav = "no";
    /**
     * When this is null, RefreshBidAskValues looks up DataModel's shared policy table by this
     * symbol's id instead.
     */
    private CurrencyPolicyDetailsData currencyPolicyDetailsData = null;


    public String getDirectCalculation() {
        return directCalculation;
    }

    public void setDirectCalculation(String directCalculation) {
        this.directCalculation = directCalculation;
    }

    public String getRefDirectCalculation() {
        return refDirectCalculation;
    }

    public void setRefDirectCalculation(String refDirectCalculation) {
        this.refDirectCalculation = refDirectCalculation;
    }

    public String getContractSize() {
        return contractSize;
    }

    public void setContractSize(String contractSize) {
        this.contractSize = contractSize;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public String getTickTime() {
        return tickTime;
    }

    public void setTickTime(String tickTime) {
        this.tickTime = tickTime;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public void setParentId(String pid) {
        parentId = pid;
    }

    public String getParentId() {
        return parentId;
    }

    private String tickTime;
    private boolean mSpreadFromBid;
    public static final int NO_CHANGE = 0;
    public static final int RAISED = 1;
    public static final int DEPRESSED = 2;
    /**
     * The numeric settings below are held as strings with defaults "0" and "1" rather than null.
     */
    private String contractSize = "0";
    /**
     * RefreshBidAskValues scales spread values by 10^-decimalDigits, so with the default 0 they
     * are applied unscaled.
     */
    private int decimalDigits = 0;
    private String refDirectCalculation = "1";

    private String parentId;

    private String mId = "0";
    private String mName = "[NO PRIVILEGE]";
    private String mAmountUnitId = "1";
    private String mRefSymbolId = "1";
    private String directCalculation = "1";
    private String mType;
    private boolean mJustClose;
    private boolean mBuyOnly = true;
    private boolean mSellOnly = true;
    private double mSymbolFactor;
    private double mMinAmountPerDeal;
    private double mMaxAmountPerDeal;
    private String mExpiryDate;
    private String mDescription;
    private String mMaxQuantity;
    /**
     * The adjusted prices and high/low start at DEFAULT_VAL, so the first real value is stored
     * without producing a direction (see setStatus).
     */
    private double mBidWithSpread = DEFAULT_VAL;
    private int mBidStatus = NO_CHANGE;
    private double mAskWithSpread = DEFAULT_VAL;
    private int mAskStatus = NO_CHANGE;
    private double mBidSource = DEFAULT_VAL;  // Last received bid from server, without spread adjustment.
    private double mAskSource = DEFAULT_VAL;
    private double mBidShown = DEFAULT_VAL;
    private double mAskShown = DEFAULT_VAL;
    private String mServerTime = "";
    private double High = DEFAULT_VAL;
    private int mHighStatus = NO_CHANGE;
    private double Low = DEFAULT_VAL;
    private int mLowStatus = NO_CHANGE;
    private Date mTime;
    private String mTimeString;
    private int mPipLocation = 0;
    private String mSpreadType;
    private String mSpreadOffset;
    private String mPriceOffset;
    private String mSpread;
    private String mCommission;
    private boolean mChecked = false;

    private double mLimitOffset;
    private double mStopOffset;
    private int mPriceCase;
    private int mRefPriceCase;
    private boolean mIsDelivery = false;

    /**
     * Sentinel for a price not yet received; setStatus tests for it with exact equality.
     */
    private static final double DEFAULT_VAL = -99.0;
    static final private String SEPERATOR = "-";
    private static final SimpleDateFormat DATE_FORMAT_INPUT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat DATE_FORMAT_OUTBUT = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public Symbol() {
    }

    /**
     * Parses the form written by toString: "17-1" gives id "17" and checked true, and any flag
     * other than "1" (ignoring case) gives false. The string must contain a hyphen, otherwise
     * ss[1] throws ArrayIndexOutOfBoundsException. An id that itself contains a hyphen is cut at
     * the first one.
     */
    public Symbol(String s) {
        String[] ss = s.split(SEPERATOR);
        setId(ss[0]);
        setChecked(ss[1].equalsIgnoreCase("1"));
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public boolean isDelivery() {
        return mIsDelivery;
    }

    public void setIsDelivery(boolean isDelivery) {
        mIsDelivery = isDelivery;
    }

    public String getSymbolName() {
        return mName;
    }

    public void setSymbolName(String name) {
        mName = name;
    }

    public String getAmountUnitId() {
        return mAmountUnitId;
    }

    public void setAmountUnitId(String mAmountUnitId) {
        this.mAmountUnitId = mAmountUnitId;
    }

    public String getRefSymbolID() {
        return mRefSymbolId;
    }

    public void setRefSymbolID(String refSymbolId) {
        mRefSymbolId = refSymbolId;
    }

    public boolean getSpreadFromBid() {
        return mSpreadFromBid;
    }

    public void setSpreadFromBid(boolean mSpreadFromBid) {
        this.mSpreadFromBid = mSpreadFromBid;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getSpreadOffset() {
        return mSpreadOffset;
    }

    public void setSpreadOffset(String offset) {
        mSpreadOffset = offset;
    }

    public String getPriceOffset() {
        return mPriceOffset;
    }

    public void setPriceOffset(String offset) {
        mPriceOffset = offset;
    }

    public void setSpreadType(String spreadType) {
        mSpreadType = spreadType;
    }

    public String getSpreadType() {
        return mSpreadType;
    }

    public void setSpread(String spread) {
        mSpread = spread;
    }

    public String getSpread() {
        return mSpread;
    }

    public void setCommission(String commission) {
        mCommission = commission;
    }

    public String getCommission() {
        return mCommission;
    }

    public boolean getJustClose() {
        return mJustClose;
    }

    public void setJustClose(boolean justClose) {
        mJustClose = justClose;
    }

    public boolean getBuyOnly() {
        return mBuyOnly;
    }

    public void setBuyOnly(boolean buyOnly) {
        this.mBuyOnly = buyOnly;
    }

    public boolean getSellOnly() {
        return mSellOnly;
    }

    public void setSellOnly(boolean sellOnly) {
        this.mSellOnly = sellOnly;
    }

    public double getSymbolFactor() {
        return mSymbolFactor;
    }

    public void setSymbolFactor(double mSymbolFactor) {
        this.mSymbolFactor = mSymbolFactor;
    }

    public double getMinAmountPerDeal() {
        return mMinAmountPerDeal;
    }

    public void setMinAmountPerDeal(double mMinAmountPerDeal) {
        this.mMinAmountPerDeal = mMinAmountPerDeal;
    }

    public double getMaxAmountPerDeal() {
        return mMaxAmountPerDeal;
    }

    public void setMaxAmountPerDeal(double mMaxAmountPerDeal) {
        this.mMaxAmountPerDeal = mMaxAmountPerDeal;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public void setExpiryDate(String mExpiryDate) {
        this.mExpiryDate = mExpiryDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getMaxQuantity() {
        return mMaxQuantity;
    }

    public void setMaxQuantity(String mMaxQuantity) {
        this.mMaxQuantity = mMaxQuantity;
    }

    public int getPriceCase() {
        return mPriceCase;
    }

    public void setPriceCase(int mPriceCase) {
        this.mPriceCase = mPriceCase;
    }

    public int getRefPriceCase() {
        return mRefPriceCase;
    }

    public void setRefPriceCase(int mRefPriceCase) {
        this.mRefPriceCase = mRefPriceCase;
    }

    public double getBidWithSpread() {
        return mBidWithSpread;
    }

    public void setBidWithSpread(double bidWithSpread) {
        // The status is computed before the field is overwritten because setStatus needs the old
        // value. In the reverse order the new value would be compared with itself and the old
        // status would be kept.
        mBidStatus = setStatus(mBidStatus, mBidWithSpread, bidWithSpread);
        mBidWithSpread = bidWithSpread;
    }

    public double getBidSource() {
        return mBidSource;
    }

    public void setBidSource(double bidSource) {
        mBidSource = bidSource;
    }

    public CurrencyPolicyDetailsData getCurrencyPolicyDetailsData() {
        return currencyPolicyDetailsData;
    }

    public void setCurrencyPolicyDetailsData(CurrencyPolicyDetailsData currencyPolicyDetailsData) {
        this.currencyPolicyDetailsData = currencyPolicyDetailsData;

        // Applies the new policy to the prices at once. That refresh runs setStatus, which is why
        // both statuses are reset right after.
        RefreshBidAskValues();

        // Reset status so the first paint shows no change
        setBidStatus(NO_CHANGE);
        setAskStatus(NO_CHANGE);
    }

    /**
     * Rebuilds the adjusted bid and ask from the raw source prices. If no policy is found, the raw
     * prices pass through unchanged. Any exception leaves both at 0, for example a non-numeric
     * spread string or a null spread type id. Results go through the status-tracking setters, so
     * each call also updates the up/down statuses.
     */
    public void RefreshBidAskValues()
    {
        double _Bid = 0.0;
        double _Ask = 0.0;

        try {
            CurrencyPolicyDetailsData cpdd = null;

            _Bid = getBidSource();
            _Ask = getAskSource();

            String currencyId = this.getId();

            // use own policy, falling back to the shared policy table
            cpdd = this.getCurrencyPolicyDetailsData();
            if (cpdd == null) {
                cpdd = DataModel.getInstance().currencyPolicyHash.get(currencyId);
            }
            if (cpdd != null) {
                BigDecimal SpreadBalance = new BigDecimal(cpdd.getSpreadBalance());
                BigDecimal Spread = new BigDecimal(cpdd.getSpread());
                String SpreadTypeId = cpdd.getSpreadTypeId();

                // spread values are given in units of the last decimal digit
                SpreadBalance = SpreadBalance.multiply(new BigDecimal(Math.pow(10, -1 * decimalDigits)));
                Spread = Spread.multiply(new BigDecimal(Math.pow(10, -1 * decimalDigits)));
                double baseBid = 0, baseAsk = 0;

                // When spread is taken from the bid, bid and ask keep their raw values. Otherwise
                // both become the midpoint: raw 1.10000/1.10010 gives 1.10005 for each.
                if (this.getSpreadFromBid()) {
                    baseBid = this.getBidSource();
                    baseAsk = this.getAskSource();
                } else {
                    baseBid = this.getBidSource();
                    baseAsk = this.getAskSource();
                    baseBid = (baseBid + baseAsk) / 2;
                    baseAsk = baseBid;
                }

                // Continuing with raw 1.10000/1.10010 kept as is: bid = 1.10000 + 0.00003 =
                // 1.10003.
                _Bid = baseBid + SpreadBalance.doubleValue();

                // Type "1" places ask a fixed spread above the adjusted bid. Otherwise ask is
                // built from baseAsk plus spread plus balance. That gives the same result when baseBid
                // equals baseAsk and differs only when the raw bid and ask differ.
                if (SpreadTypeId.equalsIgnoreCase("1")) {
                    // Type "1" example: ask = 1.10003 + 0.00020 = 1.10023.
                    _Ask = _Bid + Spread.doubleValue();
                } else {
                    // Other types: ask = 1.10010 + 0.00020 + 0.00003 = 1.10033.
                    _Ask = baseAsk + Spread.doubleValue();
                    _Ask += SpreadBalance.doubleValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            _Bid = 0;
            _Ask = 0;
        }

        // Both setters compare against the previous adjusted values, so each refresh also decides
        // the bid and ask arrows.
        this.setBidWithSpread(_Bid);
        this.setAskWithSpread(_Ask);

    }

    public int getBidStatus() {
        return mBidStatus;
    }

    public void setBidStatus(int status) {
        mBidStatus = status;
    }

    public double getAskWithSpread() {
        return mAskWithSpread;
    }

    public void setAskWithSpread(double askWithSpread) {
        mAskStatus = setStatus(mAskStatus, mAskWithSpread, askWithSpread);
        mAskWithSpread = askWithSpread;
    }

    public double getAskSource() {
        return mAskSource;
    }

    public void setAskSource(double askSource) {
        mAskSource = askSource;
    }

    public int getAskStatus() {
        return mAskStatus;
    }

    public void setAskStatus(int status) {
        mAskStatus = status;
    }

    public double getAskShown() {
        return mAskShown;
    }

    public void setAskShown(double mAskShown) {
        this.mAskShown = mAskShown;
    }

    public double getBidShown() {
        return mBidShown;
    }

    public void setBidShown(double mBidShown) {
        this.mBidShown = mBidShown;
    }

    public double getHigh() {
        return High;
    }

    public void setHigh(double high) {
        // Same pattern as the bid setter: status from old versus new, then the store. Low follows
        // it too.
        mHighStatus = setStatus(mHighStatus, High, high);
        High = high;
    }

    public int getHighStatus() {
        return mHighStatus;
    }

    public void setHighStatus(int mHighStatus) {
        this.mHighStatus = mHighStatus;
    }

    public double getLow() {
        return Low;
    }

    public void setLow(double low) {
        mLowStatus = setStatus(mLowStatus, Low, low);
        Low = low;
    }

    public int getLowStatus() {
        return mLowStatus;
    }

    public void setLowStatus(int mLowStatus) {
        this.mLowStatus = mLowStatus;
    }

    public Date getTime() {
        return mTime;
    }

    /**
     * A stored time string wins; otherwise mTime, if set, is formatted as HH:mm:ss.
     */
    public String getTimeString() {
        if (mTimeString == null) {
            return mTime == null ? "" : DATE_FORMAT_OUTBUT.format(mTime);
        } else {
            return mTimeString;
        }
    }

    public void setTimeString(String timeString) {
        mTimeString = timeString;
    }

    public void setServerTime(String serverTime) {
        mServerTime = serverTime;
    }

    public String getServerTime() {
        return mServerTime;
    }

    /**
     * Returns the new status for one value and uses no instance state. Old 1.2345 and new 1.2350
     * gives RAISED, while new 1.2340 gives DEPRESSED. An equal value keeps the previous status, so
     * an arrow stays until the price moves again. An old value of DEFAULT_VAL also keeps the old
     * status, so the first real price shows no direction.
     */
    public int setStatus(int oldStatus, double oldValue, double newValue) {
        int status;
        if (oldValue == DEFAULT_VAL) {
            status = oldStatus;
        } else if (newValue > oldValue) status = RAISED;
        else if (newValue < oldValue) status = DEPRESSED;
        else status = oldStatus;
        return status;
    }

    /**
     * Unknown codes fall back to the NO_CHANGE result, here and in the two mappers below.
     */
    public static int getTextColor(int status) {
        int color;
        switch (status) {
            case Symbol.NO_CHANGE:
                color = Color.BLACK;
                break;
            case Symbol.RAISED:
                color = Color.parseColor("#30bc97");
                break;
            case Symbol.DEPRESSED:
                color = Color.parseColor("#e8373f");
                break;
            default:
                color = Color.BLACK;
        }
        return color;
    }

    public static int getArrow(int status) {
        int arrow;
        switch (status) {
            case Symbol.NO_CHANGE:
                arrow = R.drawable.nochanges_arrow;
                break;
            case Symbol.RAISED:
                arrow = R.drawable.up_arrow;
                break;
            case Symbol.DEPRESSED:
                arrow = R.drawable.down_arrow;
                break;
            default:
                arrow = R.drawable.nochanges_arrow;
        }
        return arrow;
    }

    public static int getButtonBackground(int status) {
        int drawableId;
        switch (status) {
            case Symbol.NO_CHANGE:
                drawableId = R.drawable.bg_button_gray_gr_pad5_night;
                break;
            case Symbol.RAISED:
                drawableId = R.drawable.bg_button_blue_grad;
                break;
            case Symbol.DEPRESSED:
                drawableId = R.drawable.bg_button_red_grad;
                break;
            default:
                drawableId = R.drawable.bg_button_gray_gr_pad5_night;
        }
        return drawableId;
    }

    public static Drawable getArrowDrawable(Context context, int status) {
        // Resolves the resource id chosen by getArrow through the context's resources.
        return context.getResources().getDrawable(getArrow(status));
    }

    @Override
    public String toString() {
        // Inverse of the String constructor: the id, a hyphen, then 1 or 0 for the checked flag.
        return mId + SEPERATOR + ((mChecked) ? 1 : 0);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy: the Date, the policy object and other references are
        // shared with the original.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Symbols are equal when their ids match ignoring case; no other field is compared.
        return o instanceof Symbol && mId.equalsIgnoreCase(((Symbol) o).getId());
    }
}
