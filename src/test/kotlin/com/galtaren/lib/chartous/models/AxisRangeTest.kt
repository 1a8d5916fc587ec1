/*
 * Checks how AxisRangeY widens an automatic range by whole steps, and how AxisRange repairs
 * user-set limits and steps.
 */
package com.galtaren.lib.chartous.models

import org.junit.Assert.assertEquals
import org.junit.Test

class AxisRangeTest {

    @Test
    fun smartExtensionAddsAStepAtEachEndExceptAtZero() {
        val positive = AxisRangeY().apply {
            seriesMaxValue = 87.6
            intervalCount = 10
            isShouldRoundMinValue = true
        }
        // 87.6 over 10 intervals gives a step of 10; the maximum ends at 100, and the minimum,
        // left at zero, stays 0.
        assertEquals(10.0, positive.actualStep, 0.0)
        assertEquals(0.0, positive.actualMinValue, 0.0)
        assertEquals(100.0, positive.actualMaxValue, 0.0)

        val negative = AxisRangeY().apply {
            seriesMinValue = -87.6
            intervalCount = 10
            isShouldRoundMinValue = true
        }
        // In the mirror case the minimum goes to -100 and the maximum stays at zero.
        assertEquals(-100.0, negative.actualMinValue, 1e-9)
        assertEquals(0.0, negative.actualMaxValue, 1e-9)
    }

    @Test
    fun userRangeIsRepairedToStayOrderedWithAStepWithinIt() {
        val range = AxisRange().apply {
            isAutoRange = false
            userMaxValue = 100.0
            userStep = 10.0
            // a minimum above the maximum moves the maximum one step above it
            userMinValue = 150.0
        }
        assertEquals(150.0, range.actualMinValue, 0.0)
        assertEquals(160.0, range.actualMaxValue, 0.0)
        // a step wider than the range is cut to the range
        range.userStep = 50.0
        // The range 150..160 is 10 wide, so a step of 50 becomes 10.
        assertEquals(10.0, range.actualStep, 0.0)
    }
}
