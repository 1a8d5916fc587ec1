/*
 * Converts a millisecond span to fractional hours. For example, 5400000 ms gives 1.5.
 */
package com.galtaren.lib.chartous.helpers;

public class DateUtils {
    public static double getTotalHours(long diffMilliseconds) {
        return (double) diffMilliseconds / (1000L * 60 * 60);
    }
}
