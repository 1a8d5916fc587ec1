/*
 * Maps numeric trade codes 1 and 2 to BUY and SELL with display text.
 */
package com.lanredor.arktrader.model;

public enum TradeType {
    
    SELL(2, "Sell"),
    BUY(1, "Buy");

    private final int mType;
    private final String mTypeText;

    private TradeType(int theType, String theTypeText) {
        mType = theType;
        mTypeText = theTypeText;
    }

    public int toInt() {
        return mType;
    }
    
    public String getText(){
        return mTypeText;
    }

    /**
     * Scans every value in turn and returns null for any other code.
     */
    public static TradeType fromInt(int type) {
        for (TradeType tradeType : TradeType.values()) {
            if (tradeType.toInt() == type) {
                return tradeType;
            }
        }

        return null;
    }

}
