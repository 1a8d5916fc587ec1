package com.galtaren.lib.chartous

import com.galtaren.chart.R
import com.galtaren.lib.chartous.Palettes.Palette
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class PaletteTest {

    @Test
    fun lightPaletteLoadsFromItsRawResource() {
        val context = RuntimeEnvironment.getApplication()
        // a chart loads the built-in palettes: the default one and "light" from R.raw.light
        val chart = ChartControl(context).model
        // Exactly these two palettes, and the names are case-sensitive.
        assertEquals(setOf("Default", "light"), chart.availablePalettes.toSet())
        // A new chart starts on the default palette.
        assertEquals("Default", chart.currentPalette.name)
        // the file is gzip-compressed palette XML
        assertTrue(Palette.Create("light").Load(GZIPInputStream(context.resources.openRawResource(R.raw.light))))
    }
}
