/*
 * Holds one account history record: tickets, symbol, direction, amounts, commission, interest,
 * profit/loss and notes, each with a getter and setter. Money values are doubles, while
 * profit/loss, times and type codes are strings. A fresh Symbol object is attached at
 * construction.
 */
package com.lanredor.arktrader.model;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * History POJO
 */
public class History {

	private static final SimpleDateFormat DATE_FORMAT_INPUT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
	private static final SimpleDateFormat DATE_FORMAT_OUTBUT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
	
	private long mTicket;
	private String mDateTime;
	private long mSymbolID;
    private String mSymbolName;
	private String mBuySell;
	private double mAmount;
	private String mOpenTime;
	private double mCommission;
	private double mDpWdAj;
	private double mOpenSL;
	private double mCloseTP;
	/**
	 * The open ticket is stored apart from this record's own ticket and is not checked against it.
	 */
	private long mOpenTicket;
	private double mInterest;
	/**
	 * Profit/loss is text, unlike the other money values, and is read through getPorfitLoss.
	 */
	private String mProfitLoss;
	private String mNote;
	/**
	 * strType and mType are separate fields with separate accessors, so setting one leaves the
	 * other unchanged.
	 */
	private String strType;
	private String mType;
	
	public void setStrType(String strType){
		this.strType = strType;
	}
	public String getStrType(){
		return strType;
	}
	
	public long getTicket(){
		return mTicket;
	}
	public void setTicket(long mTicket){
		this.mTicket = mTicket;
	}

	public String getDateTime(){
        return mDateTime;
    }

    /**
     * Returns the attached Symbol, which is separate from the symbol id and name fields; setSymbol
     * does not update them.
     */
    public Symbol getSymbol(){
        return mSymbol;
    }
    public void setSymbol(Symbol mSymbol){
        this.mSymbol = mSymbol;
    }
	
	public long getSymbolID(){
	    return mSymbolID;
	}
	public void setSymbolID(long id){
		this.mSymbolID = id;
    }
	
	public String getBuySell() {
		return mBuySell;
	}
	public void setBuySell(String mBuySell) {
		this.mBuySell = mBuySell;
	}
	
	public String getOpenTime() {
		return mOpenTime;
	}
	public void setOpenTime(String openTime) {
		this.mOpenTime = openTime;
	}

	public String getSymbolName() {
		return mSymbolName;
	}
	public void setSymbolName(String mSymbolName) {
		this.mSymbolName = mSymbolName;
	}
	
	/**
	 * Field initializers run before the constructor body, so this null is replaced by a new Symbol
	 * in the no-arg constructor. getSymbol therefore returns non-null until setSymbol(null) is
	 * called.
	 */
	private Symbol mSymbol = null;
    public String getType() {
		return mType;
	}
	public void setType(String type) {
		this.mType = type;
	}
	public double getCommission() {
		return mCommission;
	}
	public void setCommission(double commission) {
		this.mCommission = commission;
	}
	public double getDpWdAj() {
		return mDpWdAj;
	}
	public void setDpWdAj(double dpWdAj) {
		this.mDpWdAj = dpWdAj;
	}
	public double getOpenSL() {
		return mOpenSL;
	}
	public void setOpenSL(double openSL) {
		this.mOpenSL = openSL;
	}
	public double getCloseTP() {
		return mCloseTP;
	}
	public void setCloseTP(double closeTP) {
		this.mCloseTP = closeTP;
	}
	private History mManageOrder = null;
    
	public long getOpenTicket() {
		return mOpenTicket;
	}
	public void setOpenTicket(long openTicket) {
		this.mOpenTicket = openTicket;
	}
	public double getAmount() {
		return mAmount;
	}
	public void setAmount(double amount) {
		this.mAmount = amount;
	}
	public double getInterest() {
		return mInterest;
	}
	public void setInterest(double interest) {
		this.mInterest = interest;
	}
	public String getPorfitLoss() {
		return mProfitLoss;
	}
	public void setProfitLoss(String profitLoss) {
		this.mProfitLoss = profitLoss;
	}
	public String getNote() {
		return mNote;
	}
	public void setNote(String note) {
		this.mNote = note;
	}
	public History() {
		mSymbol = new Symbol();
	}

	
	
}
