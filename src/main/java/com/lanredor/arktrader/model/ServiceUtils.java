/*
 * Turns numeric trade codes into localized labels via the app's string resources, and prices into
 * fixed-decimal text.
 */
package com.lanredor.arktrader.model;

import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ServiceUtils {

    // 1 is buy, -1 is sell
    public static String stringFromOrderType(int orderType) {
        // Values other than 1 and -1 pass resource id 0 to getString.
        return ATraderApp.getInstance().getString(
                orderType == 1
                        ? R.string.trade_Buy
                        : orderType == -1
                                ? R.string.trade_Sell
                                : 0
        );
    }

    public static String stringFromLimitType(int limitType) {
        // Stays 0 when limitType is outside 1 to 4, since the switch has no default.
        int id = 0;
        switch (limitType) {
            case 1: {
                id = R.string.trade_buyLimit;
                break;
            }
            case 2: {
                id = R.string.trade_buyStop;
                break;
            }
            case 3: {
                id = R.string.trade_sellLimit;
                break;
            }
            case 4: {
                id = R.string.trade_sellStop;
                break;
            }
        }
        return ATraderApp.getInstance().getString(id);
    }

    public static String formatPrice(Symbol symbol, double price) {
        // US symbols keep '.' as the decimal separator whatever the device locale.
        DecimalFormat format = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
        int decimalDigits = symbol.getDecimalDigits();
        // Non-positive digit counts fall back to 2. Equal minimum and maximum fraction digits fix
        // the width: 3 digits and 1.5 give "1.500"; 0 digits and 7 give "7.00".
        if (decimalDigits <= 0)
            decimalDigits = 2;
        format.setMaximumFractionDigits(decimalDigits);
        format.setMinimumFractionDigits(decimalDigits);
        // Forces a leading zero, so 0.25 prints "0.25" rather than ".25".
        format.setMinimumIntegerDigits(1);
        return format.format(price);
    }

}
