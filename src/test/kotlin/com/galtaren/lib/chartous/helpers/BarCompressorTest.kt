/*
 * Checks when BarCompressor.CanCreateNewBar starts a new bar. Time periodicities close on an
 * aligned boundary or after a full period counted in whole units. Volume, tick and range
 * periodicities close on their thresholds, and Secondly periodicity throws.
 */
package com.galtaren.lib.chartous.helpers

import com.galtaren.lib.chartous.DataTypes.Periodicity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class BarCompressorTest {

    /**
     * A local time on the given day of one fixed month and year; seconds default to 0.
     */
    private fun at(day: Int, hour: Int, minute: Int, second: Int = 0): Date =
        GregorianCalendar(2014, Calendar.JANUARY, day, hour, minute, second).time

    /**
     * Passes zero for the last three arguments, which the threshold test below sets instead.
     */
    private fun newBar(prev: Date, current: Date, periodicity: Periodicity, period: Int) =
        BarCompressor.CanCreateNewBar(prev, current, periodicity, period, 0, 0.0, 0)

    @Test
    fun timeBarsCloseOnAnAlignedBoundaryOrAfterAFullPeriodOfWholeUnits() {
        // 5-minute bars
        assertFalse(newBar(at(6, 10, 1), at(6, 10, 4, 59), Periodicity.Minutely, 5))
        // 10:05 is a multiple of 5 minutes, so a new bar starts although less than a full period
        // has passed.
        assertTrue(newBar(at(6, 10, 4, 59), at(6, 10, 5), Periodicity.Minutely, 5))
        // 10:01:59 -> 10:06:00 is five whole minutes once the seconds are dropped
        assertTrue(newBar(at(6, 10, 1, 59), at(6, 10, 6), Periodicity.Minutely, 5))
        // 2-hour bars: 10:59 -> 11:01 is one whole hour and 11 is no boundary; 9:59 -> 11:01 is two
        assertFalse(newBar(at(6, 10, 59), at(6, 11, 1), Periodicity.Hourly, 2))
        assertTrue(newBar(at(6, 9, 59), at(6, 11, 1), Periodicity.Hourly, 2))
        // 2-day bars: day 5 23:00 -> day 7 01:00 is two whole days although only 26 hours passed
        assertTrue(newBar(at(5, 23, 0), at(7, 1, 0), Periodicity.Daily, 2))
        // Day 6 01:00 to day 7 23:00 is one whole day by date, although 46 hours passed.
        assertFalse(newBar(at(6, 1, 0), at(7, 23, 0), Periodicity.Daily, 2))
    }

    @Test
    fun volumeTickAndRangeBarsCloseOnTheirThreshold() {
        val t = at(6, 10, 0)
        // A volume of 999 stays below the period of 1000, and 1000 reaches it.
        assertFalse(BarCompressor.CanCreateNewBar(t, t, Periodicity.Volume, 1000, 0, 0.0, 999))
        assertTrue(BarCompressor.CanCreateNewBar(t, t, Periodicity.Volume, 1000, 0, 0.0, 1000))
        // With a period of 5, a count of 7 starts no bar while 10 does.
        assertFalse(BarCompressor.CanCreateNewBar(t, t, Periodicity.TickVolume, 5, 7, 0.0, 0))
        assertTrue(BarCompressor.CanCreateNewBar(t, t, Periodicity.TickVolume, 5, 10, 0.0, 0))
        // A range of 2.99 is under 3, and exactly 3.0 closes the bar.
        assertFalse(BarCompressor.CanCreateNewBar(t, t, Periodicity.Range, 3, 0, 2.99, 0))
        assertTrue(BarCompressor.CanCreateNewBar(t, t, Periodicity.Range, 3, 0, 3.0, 0))
    }

    @Test(expected = UnsupportedOperationException::class)
    fun secondlyBarsAreNotSupported() {
        newBar(at(6, 10, 0), at(6, 10, 0, 30), Periodicity.Secondly, 1)
    }
}
