/*
 * Stores a subset of a symbol's fields as a Realm database record keyed by id. Each public getter
 * and setter goes through a realmGet$/realmSet$ pair from Realm's proxy interface for this class.
 * On an unmanaged instance these read and write the Java fields directly, while a managed Realm
 * proxy overrides them to use the database. State should therefore change only through these
 * methods. Unlike Symbol, the setters store values as given and compute no up/down status; callers
 * write status codes themselves.
 */
package com.lanredor.arktrader.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_lanredor_arktrader_model_SymbolRlmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SymbolRlm extends RealmObject implements com_lanredor_arktrader_model_SymbolRlmRealmProxyInterface {
    /**
     * Realm keeps id unique across stored SymbolRlm records and uses it to identify a record.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String AmountUnitId;
    private String directCalculation;
    private String refDirectCalculation;
    private String Description;
    private String RefSymbolID;
    private double bidWithSpread;
    private int mBidStatus;
    private double askWithSpread;
    private int mAskStatus;
    private double high;
    private double low;
    private String timeString;
    private String spread;
    private String contractSize;
    /**
     * Persisted under this field name and reached through getSpreadFromBid/setSpreadFromBid.
     */
    private boolean mSpreadFromBid;
    private String ExpiryDate;
    private int decimalDigits;
    /**
     * Reachable only through realmGet$pipLocation/realmSet$pipLocation; the constructor sets it to
     * 0.
     */
    private int pipLocation;
    /**
     * The constructor does not seed this field, so it stays null until setFav is called. In Symbol
     * it starts as "no" instead.
     */
    private String fav;

    private String parentid;
    private String type;

    public String getDirectCalculation() {
        return realmGet$directCalculation();
    }

    public void setDirectCalculation(String directCalculation) {
        realmSet$directCalculation(directCalculation);
    }

    public String getRefDirectCalculation() {
        return realmGet$refDirectCalculation();
    }

    public void setRefDirectCalculation(String refDirectCalculation) {
        realmSet$refDirectCalculation(refDirectCalculation);
    }

    public String getContractSize() {
        return realmGet$contractSize();
    }

    public void setContractSize(String contractSize) {
        realmSet$contractSize(contractSize);
    }

    public int getDecimalDigits() {
        return realmGet$decimalDigits();
    }

    public void setDecimalDigits(int decimalDigits) {
        realmSet$decimalDigits(decimalDigits);
    }

    /**
     * Reads the same field as getParentId further down.
     */
    public String getParentid() {
        return realmGet$parentid();
    }

    public String getDescription() {
        return realmGet$Description();
    }

    public void setDescription(String description) {
        realmSet$Description(description);
    }

    public String getExpiryDate() {
        return realmGet$ExpiryDate();
    }

    public void setExpiryDate(String expiryDate) {
        realmSet$ExpiryDate(expiryDate);
    }

    public String getRefSymbolID() {
        return realmGet$RefSymbolID();
    }

    public void setRefSymbolID(String RefSymbolID) {
        realmSet$RefSymbolID(RefSymbolID);
    }

    public boolean getSpreadFromBid() {
        return realmGet$mSpreadFromBid();
    }

    public void setSpreadFromBid(boolean spreadFromBid) {
        realmSet$mSpreadFromBid(spreadFromBid);
    }

    /**
     * getmAskStatus/setmAskStatus and getAskStatus/setAskStatus act on the same field; the bid
     * status has the same two pairs.
     */
    public int getmAskStatus() {
        return realmGet$mAskStatus();
    }

    public void setmAskStatus(int mAskStatus) {
        realmSet$mAskStatus(mAskStatus);
    }

    public int getmBidStatus() {
        return realmGet$mBidStatus();
    }

    public void setmBidStatus(int mBidStatus) {
        realmSet$mBidStatus(mBidStatus);
    }

    public String getAmountUnitId() {
        return realmGet$AmountUnitId();
    }

    public void setAmountUnitId(String amountUnitId) {
        realmSet$AmountUnitId(amountUnitId);
    }

    public SymbolRlm() {
        // Context injection runs first, so on a proxy the default-setting calls below already act
        // on an object whose context is set.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Prices, high and low start at -99.0, the same not-yet-received marker that Symbol uses.
        setBidWithSpread(DEFAULT_VAL);
        setAskWithSpread(DEFAULT_VAL);
        setHigh(DEFAULT_VAL);
        setLow(DEFAULT_VAL);
        realmSet$pipLocation(0);

        realmSet$decimalDigits(0);
        // Both statuses start as NO_CHANGE. name, id and the string settings are not seeded and
        // stay null until set.
        realmSet$mAskStatus(NO_CHANGE);
        realmSet$mBidStatus(NO_CHANGE);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setParentid(String parentid) {
        realmSet$parentid(parentid);
    }

    public String getParentId() {
        return realmGet$parentid();
    }

    public int getBidStatus() {
        return realmGet$mBidStatus();
    }

    public void setBidStatus(int status) {
        realmSet$mBidStatus(status);
    }

    public void setFav(String fav) {
        realmSet$fav(fav);
    }

    public String getFav() {
        return realmGet$fav();
    }

    public int getAskStatus() {
        return realmGet$mAskStatus();
    }

    public void setAskStatus(int status) {
        realmSet$mAskStatus(status);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public double getBidWithSpread() {
        return realmGet$bidWithSpread();
    }

    /**
     * Stores the value unchanged. Unlike Symbol.setBidWithSpread, no status is derived here, so
     * the bid status must be set separately.
     */
    public void setBidWithSpread(double bidWithSpread) {
        realmSet$bidWithSpread(bidWithSpread);
    }

    public double getAskWithSpread() {
        return realmGet$askWithSpread();
    }

    public void setAskWithSpread(double askWithSpread) {
        realmSet$askWithSpread(askWithSpread);
    }

    public double getLow() {
        return realmGet$low();
    }

    public void setLow(double low) {
        realmSet$low(low);
    }

    public double getHigh() {
        return realmGet$high();
    }

    public void setHigh(double high) {
        realmSet$high(high);
    }

    public String getTimeString() {
        return realmGet$timeString();
    }

    public void setTimeString(String timeString) {
        realmSet$timeString(timeString);
    }

    public String getSpread() {
        return realmGet$spread();
    }

    public void setSpread(String spread) {
        realmSet$spread(spread);
    }

    /**
     * Realm persists only instance fields, so these static constants are not stored in the record.
     */
    private static final double DEFAULT_VAL = -99.0;
    public static final int NO_CHANGE = 0;
    public static final int RAISED = 1;
    public static final int DEPRESSED = 2;
    static final private String SEPERATOR = "-";
    private static final SimpleDateFormat DATE_FORMAT_INPUT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat DATE_FORMAT_OUTBUT = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);

    /**
     * Accessors required by the proxy interface. Here they touch only the plain field; every
     * public getter and setter above delegates to one of them.
     */
    public String realmGet$AmountUnitId() {
        return this.AmountUnitId;
    }

    public String realmGet$Description() {
        return this.Description;
    }

    public String realmGet$ExpiryDate() {
        return this.ExpiryDate;
    }

    public String realmGet$RefSymbolID() {
        return this.RefSymbolID;
    }

    public double realmGet$askWithSpread() {
        return this.askWithSpread;
    }

    public double realmGet$bidWithSpread() {
        return this.bidWithSpread;
    }

    public String realmGet$contractSize() {
        return this.contractSize;
    }

    public int realmGet$decimalDigits() {
        return this.decimalDigits;
    }

    public String realmGet$directCalculation() {
        return this.directCalculation;
    }

    public String realmGet$fav() {
        return this.fav;
    }

    public double realmGet$high() {
        return this.high;
    }

    public String realmGet$id() {
        return this.id;
    }

    public double realmGet$low() {
        return this.low;
    }

    public int realmGet$mAskStatus() {
        return this.mAskStatus;
    }

    public int realmGet$mBidStatus() {
        return this.mBidStatus;
    }

    public boolean realmGet$mSpreadFromBid() {
        return this.mSpreadFromBid;
    }

    public String realmGet$name() {
        return this.name;
    }

    public String realmGet$parentid() {
        return this.parentid;
    }

    public int realmGet$pipLocation() {
        return this.pipLocation;
    }

    public String realmGet$refDirectCalculation() {
        return this.refDirectCalculation;
    }

    public String realmGet$spread() {
        return this.spread;
    }

    public String realmGet$timeString() {
        return this.timeString;
    }

    public String realmGet$type() {
        return this.type;
    }

    public void realmSet$AmountUnitId(String value) {
        this.AmountUnitId = value;
    }

    public void realmSet$Description(String value) {
        this.Description = value;
    }

    public void realmSet$ExpiryDate(String value) {
        this.ExpiryDate = value;
    }

    public void realmSet$RefSymbolID(String value) {
        this.RefSymbolID = value;
    }

    public void realmSet$askWithSpread(double value) {
        this.askWithSpread = value;
    }

    public void realmSet$bidWithSpread(double value) {
        this.bidWithSpread = value;
    }

    public void realmSet$contractSize(String value) {
        this.contractSize = value;
    }

    public void realmSet$decimalDigits(int value) {
        this.decimalDigits = value;
    }

    public void realmSet$directCalculation(String value) {
        this.directCalculation = value;
    }

    public void realmSet$fav(String value) {
        this.fav = value;
    }

    public void realmSet$high(double value) {
        this.high = value;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public void realmSet$low(double value) {
        this.low = value;
    }

    public void realmSet$mAskStatus(int value) {
        this.mAskStatus = value;
    }

    public void realmSet$mBidStatus(int value) {
        this.mBidStatus = value;
    }

    public void realmSet$mSpreadFromBid(boolean value) {
        this.mSpreadFromBid = value;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public void realmSet$parentid(String value) {
        this.parentid = value;
    }

    /**
     * Only setter for pipLocation; the constructor calls it directly with 0.
     */
    public void realmSet$pipLocation(int value) {
        this.pipLocation = value;
    }

    public void realmSet$refDirectCalculation(String value) {
        this.refDirectCalculation = value;
    }

    public void realmSet$spread(String value) {
        this.spread = value;
    }

    public void realmSet$timeString(String value) {
        this.timeString = value;
    }

    public void realmSet$type(String value) {
        this.type = value;
    }
}
