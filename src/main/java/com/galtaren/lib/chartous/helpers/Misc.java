/*
 * Counts the decimal places of a BigDecimal. It keeps 1 plus the fractional part and multiplies by
 * ten until no fraction remains. For example, 2.345 goes 1.345, 13.45, 134.5, 1345, which gives 3.
 */
package com.galtaren.lib.chartous.helpers;

import java.math.BigDecimal;

public class Misc {
    public static int CalculateDecimals(BigDecimal value) {
        int decimals = 0;
        BigDecimal tempDecimal = new BigDecimal(1).add(value.subtract(new BigDecimal(value.intValue())));
        while (tempDecimal.subtract(new BigDecimal(tempDecimal.intValue())).compareTo(BigDecimal.ZERO) > 0) {
            tempDecimal = tempDecimal.multiply(BigDecimal.TEN);
            decimals++;
        }
        return decimals;
    }
}
