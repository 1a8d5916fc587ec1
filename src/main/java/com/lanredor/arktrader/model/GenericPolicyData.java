/*
 * Holds the general policy settings as plain strings, one getter and setter per value, with no
 * parsing or validation.
 */
package com.lanredor.arktrader.model;

public class GenericPolicyData{
	/**
	 * The four percentage levels are kept as the text given; for example, "50" stays the string
	 * "50", and callers parse it if they need a number.
	 */
	private String percentageLevel1;
	private String percentageLevel2;
	private String percentageLevel3;
	private String percentageLevel4;
	/**
	 * The margin call value and its type id are stored side by side and read independently.
	 */
	private String marginCallValue;
	/**
	 * Statement header and footer text is kept verbatim.
	 */
	private String statementHeader;
	private String statementFooter;
	/**
	 * Settings such as auto liquidation, hedging and the daily, weekly and monthly statement
	 * values are strings, so any check on them compares text rather than booleans.
	 */
	private String autoLiquidation;
	private String monthlyStatement;
	private String weeklyStatement;
	private String dailyStatement;
	private String enableHedging;
	/**
	 * The liquidation point is stored separately from liquidationTypeId, and this class does not
	 * link the two.
	 */
	private String liquidationPoint;
	/**
	 * The GMT offset is stored as text and is not converted to a time zone or a number here.
	 */
	private String gmtOffset;
	private String slideNews;
	private String marginCallTypeId;
	private String hedgeCalculationTypeId;
	private String liquidationTypeId;
	private String policyName;
	private String id;
	
	/**
	 * The accessors are ordered differently from the fields, and each getter returns null until
	 * its setter runs.
	 */
	public String getLiquidationTypeId() {
		return liquidationTypeId;
	}
	public void setLiquidationTypeId(String liquidationTypeId) {
		this.liquidationTypeId = liquidationTypeId;
	}
	public String getHedgeCalculationTypeId() {
		return hedgeCalculationTypeId;
	}
	public void setHedgeCalculationTypeId(String hedgeCalculationTypeId) {
		this.hedgeCalculationTypeId = hedgeCalculationTypeId;
	}
	public String getMarginCallTypeId() {
		return marginCallTypeId;
	}
	public void setMarginCallTypeId(String marginCallTypeId) {
		this.marginCallTypeId = marginCallTypeId;
	}
	public String getSlideNews() {
		return slideNews;
	}
	public void setSlideNews(String slideNews) {
		this.slideNews = slideNews;
	}
	public String getGmtOffset() {
		return gmtOffset;
	}
	public void setGmtOffset(String gmtOffset) {
		this.gmtOffset = gmtOffset;
	}
	public String getLiquidationPoint() {
		return liquidationPoint;
	}
	public void setLiquidationPoint(String liquidationPoint) {
		this.liquidationPoint = liquidationPoint;
	}
	public String getEnableHedging() {
		return enableHedging;
	}
	public void setEnableHedging(String enableHedging) {
		this.enableHedging = enableHedging;
	}
	public String getDailyStatement() {
		return dailyStatement;
	}
	public void setDailyStatement(String dailyStatement) {
		this.dailyStatement = dailyStatement;
	}
	public String getWeeklyStatement() {
		return weeklyStatement;
	}
	public void setWeeklyStatement(String weeklyStatement) {
		this.weeklyStatement = weeklyStatement;
	}
	public String getMonthlyStatement() {
		return monthlyStatement;
	}
	public void setMonthlyStatement(String monthlyStatement) {
		this.monthlyStatement = monthlyStatement;
	}
	public String getAutoLiquidation() {
		return autoLiquidation;
	}
	public void setAutoLiquidation(String autoLiquidation) {
		this.autoLiquidation = autoLiquidation;
	}
	public String getStatementHeader() {
		return statementHeader;
	}
	public void setStatementHeader(String statementHeader) {
		this.statementHeader = statementHeader;
	}
	public String getStatementFooter() {
		return statementFooter;
	}
	public void setStatementFooter(String statementFooter) {
		this.statementFooter = statementFooter;
	}
	public String getMarginCallValue() {
		return marginCallValue;
	}
	public void setMarginCallValue(String marginCallValue) {
		this.marginCallValue = marginCallValue;
	}
	public String getPercentageLevel1() {
		return percentageLevel1;
	}
	public void setPercentageLevel1(String percentageLevel1) {
		this.percentageLevel1 = percentageLevel1;
	}
	public String getPercentageLevel2() {
		return percentageLevel2;
	}
	public void setPercentageLevel2(String percentageLevel2) {
		this.percentageLevel2 = percentageLevel2;
	}
	public String getPercentageLevel3() {
		return percentageLevel3;
	}
	public void setPercentageLevel3(String percentageLevel3) {
		this.percentageLevel3 = percentageLevel3;
	}
	public String getPercentageLevel4() {
		return percentageLevel4;
	}
	public void setPercentageLevel4(String percentageLevel4) {
		this.percentageLevel4 = percentageLevel4;
	}
	
}
