/*
 * Checks the chart library's MACD indicator against TA-Lib. On a data source of one-minute bars it
 * must match TA-Lib's three outputs bar for bar and leave the warm-up bars null, and too short a
 * series must be reported as a calculation error. Both tests build their indicator through macdOn,
 * which needs Robolectric for the Android context of ChartControl.
 */
package com.galtaren.lib.chartous

import com.galtaren.chart.CsvDataSource
import com.galtaren.lib.chartous.Abstract.DataSeriesBase
import com.galtaren.lib.chartous.indicators.MACD
import com.tictactec.ta.lib.Core
import com.tictactec.ta.lib.MInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class MacdTest {

    /** A MACD on a chart whose data source holds one bar a minute with these closes. */
    private fun macdOn(closes: DoubleArray): MACD {
        // Bar i lies i minutes after 10:00, with open, high, low and close all equal to the close
        // and a volume of 100; i = 61 gives 11:01.
        val csv = closes.mapIndexed { i, c -> "2014-01-06 %02d:%02d,T,$c,$c,$c,$c,100".format(10 + i / 60, i % 60) }
        val source = CsvDataSource().apply { LoadData("t", csv.joinToString("\n").byteInputStream()) }
        val chart = ChartControl(RuntimeEnvironment.getApplication()).model
        chart.dataSource = source
        val macd = chart.CreateIndicator(MACD::class.java) as MACD
        // The comparison below uses the periods 12, 26 and 9, so it expects these defaults.
        macd.parameters.SetDefaultValues()
        return macd
    }

    @Test
    fun macdPutsTaLibsValuesOnTheirOwnBars() {
        // A sine wave on a rising trend, so all three lines vary instead of staying flat.
        val closes = DoubleArray(60) { 100 + 10 * sin(it / 5.0) + it * 0.3 }
        val macd = macdOn(closes)
        macd.Calculate(0, closes.size, false)
        assertFalse(macd.isHasCalculationErrors)

        val expected = Array(3) { DoubleArray(closes.size) }
        val begin = MInteger()
        val count = MInteger()
        // TA-Lib fills its outputs from index 0 and reports in begin the first input bar with a
        // value: 33 for periods 26 and 9, leaving 27 values for 60 bars.
        Core().macd(0, closes.size - 1, closes, 12, 26, 9, begin, count, expected[0], expected[1], expected[2])
        assertEquals(closes.size, begin.value + count.value)
        for (dim in 0..2) for (i in closes.indices) {
            val value = macd.dataSeries.GetValue(dim, i)
            // Output index i - begin belongs to bar i; all earlier bars must hold the series' null
            // value.
            if (i < begin.value) assertTrue(DataSeriesBase.IsNull(value))
            else assertEquals(expected[dim][i - begin.value], value, 1e-12)
        }
    }

    @Test
    fun macdOnFewerBarsThanItNeedsReportsACalculationError() {
        // 26 + 9 - 1 bars are needed for the first value
        val macd = macdOn(DoubleArray(33) { 100.0 + it })
        macd.Calculate(0, 33, false)
        assertTrue(macd.isHasCalculationErrors)
    }
}
