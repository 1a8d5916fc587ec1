/*
 * Serializable value holder for one symbol's quote: identifiers, a time and six prices. The
 * constructor converts the Date into a Calendar and rounds each price to two decimals, while the
 * setters store whatever they are given.
 */
package com.galtaren.chart;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;

public class SymbolData implements Serializable {
    private long id;
    private String ShortName;
    private String Name;
    private String Description;
    private Calendar Time;

    private BigDecimal Last;
    private BigDecimal Open;
    private BigDecimal High;
    private BigDecimal Low;
    private BigDecimal Bid;
    private BigDecimal Ask;

    public SymbolData(long id,
                String ShortName,
                String Name,
                String Description,
                Date DateTime,

                BigDecimal Last,
                BigDecimal Open,

                BigDecimal High,

                BigDecimal Low,

                BigDecimal Bid,

                BigDecimal Ask
                ) {
        this.id=id;
        this.ShortName=ShortName;
        this.Name=Name;
        this.Description=Description;
        // Calendar.getInstance gives the default time zone and locale, and setTime then moves it
        // to the given Date.
        Calendar cal=Calendar.getInstance();
        cal.setTime(DateTime);
        this.Time=cal;
        this.Last=Last;
        // setScale(2, RoundingMode.HALF_UP) rounds to two decimals: 12.5 becomes 12.50 and 12.345
        // becomes 12.35. A null price throws NullPointerException.
        this.Last=this.Last.setScale(2, RoundingMode.HALF_UP);

        this.Open=Open;
        this.Open=this.Open.setScale(2, RoundingMode.HALF_UP);

        this.High=High;
        this.High=this.High.setScale(2, RoundingMode.HALF_UP);

        this.Low=Low;
        this.Low=this.Low.setScale(2, RoundingMode.HALF_UP);


        this.Bid=Bid;
        this.Bid=this.Bid.setScale(2, RoundingMode.HALF_UP);
        this.Ask=Ask;
        this.Ask=this.Ask.setScale(2, RoundingMode.HALF_UP);

    }
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Returns the stored Calendar itself, so changes made through it alter this object.
     */
    public Calendar getTime() {
        return Time;
    }

    public void setTime(Calendar dateTime) {
        Time = dateTime;
    }



    public BigDecimal getLast() {
        return Last;
    }

    /**
     * Stores the value as given, with no rounding: setLast(12.345) keeps 12.345, where the
     * constructor would have made it 12.35. The other price setters behave the same way.
     */
    public void setLast(BigDecimal last) {
        Last = last;
    }

    public BigDecimal getOpen() {
        return Open;
    }

    public void setOpen(BigDecimal open) {
        Open = open;
    }

    public BigDecimal getHigh() {
        return High;
    }

    public void setHigh(BigDecimal high) {
        High = high;
    }

    public BigDecimal getLow() {
        return Low;
    }

    public void setLow(BigDecimal low) {
        Low = low;
    }

    public BigDecimal getBid() {
        return Bid;
    }

    public void setBid(BigDecimal bid) {
        Bid = bid;
    }

    public BigDecimal getAsk() {
        return Ask;
    }

    public void setAsk(BigDecimal ask) {
        Ask = ask;
    }


}
