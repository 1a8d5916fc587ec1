/*
 * A plain holder for one price bar: a timestamp, open, high, low and close prices, a volume count
 * and a NewBar flag. Each value is read and written through its own getter and setter, and clone
 * copies every field into a new instance.
 */
package com.galtaren.lib.chartous.DataTypes;

import java.util.Date;

public class BarData implements Cloneable {
    //region Properties
    private Date Timestamp;

    public Date getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(Date timestamp) {
        Timestamp = timestamp;
    }

    private double Open;

    public double getOpen() {
        return Open;
    }

    public void setOpen(double open) {
        Open = open;
    }

    private double High;

    public double getHigh() {
        return High;
    }

    public void setHigh(double high) {
        High = high;
    }

    private double Low;

    public double getLow() {
        return Low;
    }

    public void setLow(double low) {
        Low = low;
    }

    private double Close;

    public double getClose() {
        return Close;
    }

    public void setClose(double close) {
        Close = close;
    }

    private long Volume;

    public long getVolume() {
        return Volume;
    }

    public void setVolume(long volume) {
        Volume = volume;
    }

    private boolean NewBar;

    public boolean isNewBar() {
        return NewBar;
    }

    public void setNewBar(boolean newBar) {
        NewBar = newBar;
    }

    //endregion

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a new object and copies the fields rather than calling super.clone, so nothing
        // here throws CloneNotSupportedException despite the declaration. Timestamp is copied by
        // reference, so both bars share one Date object and changing it through either bar changes
        // both.
        BarData barData = new BarData();
        barData.Timestamp = this.Timestamp;
        barData.Open = this.Open;
        barData.High = this.High;
        barData.Low = this.Low;
        barData.Close = this.Close;
        barData.Volume = this.Volume;
        barData.NewBar = this.NewBar;
        return barData;
    }
}
