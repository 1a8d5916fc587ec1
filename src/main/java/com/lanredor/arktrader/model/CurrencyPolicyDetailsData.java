/*
 * Holds the policy settings for one currency, one field per setting with a getter and setter.
 * Almost every value is kept as the text it was given. Only the maximum and minimum amount per
 * deal are parsed into Double by their setters.
 */
package com.lanredor.arktrader.model;

public class CurrencyPolicyDetailsData {
	private String currencyId;
	/**
	 * Several settings come as a value plus a type id (spread, required margin, open and closed
	 * commission). The two are stored separately and never combined here.
	 */
	private String spread;
	private String spreadTypeId;
	private String spreadBalance;
	private String requiredMargin;
	private String requiredMarginTypeId;
	private String limitOffset;
	private String stopOffset;
	private String openCommissionTypeId;
	private String openCommissionValue;
	private String closedCommissionTypeId;
	private String closedCommissionValue;
	/**
	 * A boxed Double stays null until its setter runs, so unboxing an unset value throws
	 * NullPointerException.
	 */
	private Double maximumAmountPerDeal;
	private Double minimumAmountPerDeal;
	/**
	 * Unlike the deal amounts, the maximum quantity stays unparsed text.
	 */
	private String maximumQuantity;
	/**
	 * The auto-broker settings are stored as the strings given, with no conversion to boolean
	 * here.
	 */
	private String marketAutoBroker;
	private String entryAutoBroker;
	
	public String getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}
	public String getSpread() {
		return spread;
	}
	public void setSpread(String spread) {
		this.spread = spread;
	}
	public String getSpreadTypeId() {
		return spreadTypeId;
	}
	public void setSpreadTypeId(String spreadTypeId) {
		this.spreadTypeId = spreadTypeId;
	}
	public String getSpreadBalance() {
		return spreadBalance;
	}
	public void setSpreadBalance(String spreadBalance) {
		this.spreadBalance = spreadBalance;
	}
	public String getRequiredMargin() {
		return requiredMargin;
	}
	public void setRequiredMargin(String requiredMargin) {
		this.requiredMargin = requiredMargin;
	}
	public String getRequiredMarginTypeId() {
		return requiredMarginTypeId;
	}
	public void setRequiredMarginTypeId(String requiredMarginTypeId) {
		this.requiredMarginTypeId = requiredMarginTypeId;
	}
	public String getLimitOffset() {
		return limitOffset;
	}
	public void setLimitOffset(String limitOffset) {
		this.limitOffset = limitOffset;
	}
	public String getStopOffset() {
		return stopOffset;
	}
	public void setStopOffset(String stopOffset) {
		this.stopOffset = stopOffset;
	}
	public String getOpenCommissionTypeId() {
		return openCommissionTypeId;
	}
	public void setOpenCommissionTypeId(String openCommissionTypeId) {
		this.openCommissionTypeId = openCommissionTypeId;
	}
	public String getOpenCommissionValue() {
		return openCommissionValue;
	}
	public void setOpenCommissionValue(String openCommissionValue) {
		this.openCommissionValue = openCommissionValue;
	}
	public String getClosedCommissionTypeId() {
		return closedCommissionTypeId;
	}
	public void setClosedCommissionTypeId(String closedCommissionTypeId) {
		this.closedCommissionTypeId = closedCommissionTypeId;
	}
	public String getClosedCommissionValue() {
		return closedCommissionValue;
	}
	public void setClosedCommissionValue(String closedCommissionValue) {
		this.closedCommissionValue = closedCommissionValue;
	}
	public Double getMaximumAmountPerDeal() {
		return maximumAmountPerDeal;
	}
	/**
	 * Double.parseDouble trims surrounding whitespace, so " 2500.5 " stores 2500.5. "1,000" throws
	 * NumberFormatException and null throws NullPointerException; on failure the old value is
	 * kept.
	 */
	public void setMaximumAmountPerDeal(String maximumAmountPerDeal) {
		this.maximumAmountPerDeal = Double.parseDouble(maximumAmountPerDeal);
	}
	public Double getMinimumAmountPerDeal() {
		return minimumAmountPerDeal;
	}
	/**
	 * Parsed the same way as the maximum; no check keeps the minimum at or below the maximum.
	 */
	public void setMinimumAmountPerDeal(String minimumAmountPerDeal) {
		this.minimumAmountPerDeal = Double.parseDouble(minimumAmountPerDeal);
	}
	public String getMaximumQuantity() {
		return maximumQuantity;
	}
	public void setMaximumQuantity(String maximumQuantity) {
		this.maximumQuantity = maximumQuantity;
	}
	public String getMarketAutoBroker() {
		return marketAutoBroker;
	}
	public void setMarketAutoBroker(String marketAutoBroker) {
		this.marketAutoBroker = marketAutoBroker;
	}
	public String getEntryAutoBroker() {
		return entryAutoBroker;
	}
	public void setEntryAutoBroker(String entryAutoBroker) {
		this.entryAutoBroker = entryAutoBroker;
	}
	
}
