/*
 * Decides whether an incoming tick should start a new bar during bar aggregation. For time
 * periodicities it compares the previous and current dates in two ways: whether enough time has
 * passed, and whether the current date lands on a period boundary. Volume, tick-volume and range
 * periodicities return at once from thresholds on the supplied counters. Unknown periodicities
 * throw.
 */
package com.galtaren.lib.chartous.helpers;

import com.galtaren.lib.chartous.DataTypes.Periodicity;

import java.util.Calendar;
import java.util.Date;

public class BarCompressor {

    private static final long PERIOD_1_MIN  = 60 * 1000;
    private static final long PERIOD_1_HOUR = PERIOD_1_MIN * 60;
    private static final long PERIOD_1_DAY  = PERIOD_1_HOUR * 24;

    /**
     * iPriodTime must be non-zero, because every case except the default takes an integer modulo
     * by it, which throws ArithmeticException on zero.
     */
    public static boolean CanCreateNewBar(Date datePrev, Date dateCurrent, Periodicity periodicity, int iPriodTime /*in minutes if Periodicity is minutely, in hours if Periodicity is Hourly etc*/, int iTickVolume, double fBarRange, long iVolume) {

        Calendar calendar0 = Calendar.getInstance();
        calendar0.setTime(datePrev);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(dateCurrent);

        boolean bResult = false;

        boolean bNextMinutePeriod = false;
        boolean bNextHourPeriod = false;
        boolean bNextDayPeriod = false;
        boolean bNextWeekPeriod = false;
        DateTimeEx.TruncationType truncType = DateTimeEx.TruncationType.Seconds;

        long lPeriod = 0;

        // Each time case picks a truncation unit and a period length in milliseconds, and sets a
        // boundary flag. Example for Minutely with iPriodTime 5: prev 10:03:40 and current
        // 10:05:10 give minute 5 % 5 == 0, and 5 differs from 3, so a new bar starts even though
        // only 90 s passed.
        switch (periodicity) {
            case Minutely:
                truncType = DateTimeEx.TruncationType.Seconds;
                lPeriod = PERIOD_1_MIN * iPriodTime;

                if (calendar1.get(Calendar.MINUTE) % iPriodTime == 0 && calendar1.get(Calendar.MINUTE) != calendar0.get(Calendar.MINUTE)) {
                    bNextMinutePeriod = true;
                }
                break;

            case Hourly:
                truncType = DateTimeEx.TruncationType.Minutes;
                lPeriod = PERIOD_1_HOUR * iPriodTime;

                if (calendar1.get(Calendar.HOUR_OF_DAY) % iPriodTime == 0 && calendar1.get(Calendar.HOUR_OF_DAY) != calendar0.get(Calendar.HOUR_OF_DAY)) {
                    bNextHourPeriod = true;
                }
                break;

            case Daily:
                truncType = DateTimeEx.TruncationType.Hours;
                lPeriod = PERIOD_1_DAY * iPriodTime;

                if ((calendar1.get(Calendar.DAY_OF_YEAR) % iPriodTime) == 0 && calendar1.get(Calendar.DAY_OF_YEAR) != calendar0.get(Calendar.DAY_OF_YEAR)) {
                    bNextDayPeriod = true;
                }
                break;

            case Weekly:
                truncType = DateTimeEx.TruncationType.Hours;
                lPeriod = iPriodTime * 7 * PERIOD_1_DAY;
                // Week index is day-of-year divided by 7. For example, day 14 gives 2 and day 13
                // gives 1, so with iPriodTime 2 the step from 13 to 14 crosses a boundary.
                if (calendar1.get(Calendar.DAY_OF_YEAR)/7 % iPriodTime == 0 && calendar1.get(Calendar.DAY_OF_YEAR)/7 != calendar0.get(Calendar.DAY_OF_YEAR)/7) {
                    bNextWeekPeriod = true;
                }
                break;
            case Volume:
                truncType = DateTimeEx.TruncationType.Seconds;
                long periodVol = iPriodTime;

                if (calendar1.get(Calendar.MINUTE) % iPriodTime == 0 && calendar1.get(Calendar.MINUTE) != calendar0.get(Calendar.MINUTE)) {
                }
                // For Volume the bar closes once the accumulated volume reaches iPriodTime. For
                // example, 500 >= 500 returns true.
                if (iVolume >= periodVol) {
                    return true;
                } else {
                    return false;
                }
            case TickVolume:
                // True on exact multiples of iPriodTime. For example, with period 100, a tick
                // count of 200 returns true and 250 returns false.
                if (iTickVolume % iPriodTime == 0) {
                    return true;
                } else {
                    return false;
                }
            case Range:
                truncType = DateTimeEx.TruncationType.Seconds;
                int periodRange = iPriodTime;

                if (calendar1.get(Calendar.MINUTE) % iPriodTime == 0 && calendar1.get(Calendar.MINUTE) != calendar0.get(Calendar.MINUTE)) {
                }
                if (fBarRange >= periodRange) {
                    return true;
                } else {
                    return false;
                }
            default:
                throw new UnsupportedOperationException("Invalid time periodicity");

        }

        // Both dates go through DateTimeEx.Truncate at the unit chosen above before their
        // millisecond gap is measured.
        Date dateCurrentTruncated = DateTimeEx.Truncate(dateCurrent, truncType);
        Date datePrevTruncated = DateTimeEx.Truncate(datePrev, truncType);

        // Either test is enough. With Minutely period 5, prev 10:03 and current 10:09 differ by 6
        // minutes, which is at least 5 minutes, so the result is true even without a boundary hit.
        bResult = ((dateCurrentTruncated.getTime() - datePrevTruncated.getTime()) >= lPeriod ||
                bNextMinutePeriod ||
                bNextHourPeriod ||
                bNextDayPeriod ||
                bNextWeekPeriod);

        return bResult;
    }

}
