/*
 * Checks that CalcYAxis.CalculateRange snaps an axis to whole steps, and that Calc labels whole
 * thousands with a K.
 */
package com.galtaren.lib.chartous.models

import android.graphics.RectF
import com.galtaren.lib.chartous.helpers.PaintUtils
import com.galtaren.lib.chartous.type.YAxisPositionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CalcYAxisTest {

    @Test
    fun rangeIsTrimmedToTheWholeStepsAroundTheSeries() {
        val axis = CalcYAxis().apply { minValue = 12.3; maxValue = 87.6 }
        // Asked for 10 intervals over 12.3..87.6, the axis takes a step of 10 and moves its limits
        // out to 10 and 90, which leaves 8 intervals.
        axis.CalculateRange(10)
        assertEquals(10.0, axis.actualStep, 0.0)
        assertEquals(10.0, axis.minValue, 0.0)
        assertEquals(90.0, axis.maxValue, 0.0)
        assertEquals(8, axis.actualIntervalCount)
    }

    @Test
    fun labelsOfWholeThousandsGetAKSuffix() {
        // PaintUtils is given the application context before Calc produces labels.
        PaintUtils.setContext(RuntimeEnvironment.getApplication())
        val axis = CalcYAxis().apply { minValue = 10000.0; maxValue = 90000.0 }
        axis.CalculateRange(8)
        // labels run from the top (the maximum) down
        val labels = axis.Calc(RectF(0f, 0f, 60f, 160f), YAxisPositionType.Right, "0.00", SizeF(7f, 12f), true,
            axis.minValue, axis.maxValue, null).map { it.text }
        // 10000..90000 with a step of 10000 gives nine labels, from 90000 shown as 90K down to
        // 10000 shown as 10K.
        assertEquals((9 downTo 1).map { "${it}0K" }, labels)
    }
}
