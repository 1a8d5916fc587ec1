/*
 * Keeps an account's money figures in step. Setting balance, credit or total P&L recomputes
 * equity, then free margin, then margin level, and setting used margin recomputes only the last
 * two. Every input is rounded to two decimals before it is stored, and the derived values are
 * rounded the same way.
 */
package com.lanredor.arktrader.Financialstanding;

public class FinancialStanding {


    public boolean isFetchedFinance = false;

    private Long accountId;
    private Long id;
    private Long currencyPolicyIdN;
    private Long genericPolicyIdN;
    private double balance;
    private double credit;
    private double totalPnL;
    private double equity;
    private double usedMargin;
    private double freeMargin;
    private double marginLevel;

    /**
     * Equity is balance plus credit plus P&L, rounded to cents; for example 1000 + 50 + (-12.5)
     * gives 1037.5. It must run before setFreeMargin and setMarginLevel, because both read equity.
     */
    public void setEquity() {
        double result = (balance + credit + this.totalPnL);
        equity = Math.round(result * 100.0) / 100.0;
    }

    /**
     * Reads equity as last computed, so the result is only current after setEquity has run; with
     * equity 1037.5 and used margin 500 it gives 537.5.
     */
    public void setFreeMargin() {
        freeMargin = Math.round(((equity - this.getUsedMargin())) * 100.0) / 100.0;
    }

    public void setMarginLevel() {
        // With no used margin the level is fixed at 100.00 instead of dividing by zero.
        if (this.getUsedMargin() == 0){
            marginLevel = 100.00;

        }else {
            // Equity as a percentage of used margin: 1037.5 / 500 × 100 gives 207.5.
            double marginLevelCalc = ((equity / this.getUsedMargin()) * 100);
            marginLevel = Math.round(marginLevelCalc * 100.0) / 100.0;
        }
    }

    /**
     * Total profit and loss rounded to two decimals.
     */
    public double getTotalPnL() {
        return Math.round(totalPnL * 100.0) / 100.0;
    }

    /**
     * Stores the rounded value and then updates the three derived figures in dependency order.
     */
    public void setTotalPnL(double value) {
        this.totalPnL = Math.round(value * 100.0) / 100.0;
        // updating model
        setEquity();
        setFreeMargin();
        setMarginLevel();
    }

    /**
     * The used margin, rounded to two decimals when set.
     */
    public double getUsedMargin() {
        return usedMargin;
    }

    public void setUsedMargin(double value) {
        // Equity does not depend on used margin, so only free margin and margin level are
        // recomputed.
        this.usedMargin = Math.round(value * 100.0) / 100.0;
        // updating model
        setFreeMargin();
        setMarginLevel();
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long Id) {
        this.accountId = Id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCurrencyPolicyIdN() {
        return currencyPolicyIdN;
    }

    public void setCurrencyPolicyIdN(Long currencyPolicyIdN) {
        this.currencyPolicyIdN = currencyPolicyIdN;
    }

    public Long getGenericPolicyIdN() {
        return genericPolicyIdN;
    }

    public void setGenericPolicyIdN(Long genericPolicyIdN) {
        this.genericPolicyIdN = genericPolicyIdN;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double value) {
        this.balance = Math.round(value * 100.0) / 100.0;
        // updating model
        setEquity();
        setFreeMargin();
        setMarginLevel();
    }

    public double getEquity() {
        return equity;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double value) {
        this.credit = Math.round(value * 100.0) / 100.0;
        // updating model
        setEquity();
        setFreeMargin();
        setMarginLevel();
    }

    public double getFreeMargin() {
        return freeMargin;
    }


    public double getMarginLevel() {
        return marginLevel;
    }


}
