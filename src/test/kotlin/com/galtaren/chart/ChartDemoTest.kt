package com.galtaren.chart

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.galtaren.lib.chartous.ChartControl
import com.galtaren.lib.chartous.DataTypes.Periodicity
import com.galtaren.lib.chartous.indicators.ExponentialMovingAverage
import com.galtaren.lib.chartous.indicators.SimpleMovingAverage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChartDemoTest {

    @Test
    fun chartFragmentLoadsTheBarsOfAapl5min() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val fragment = Chart()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()

        // The model behind the ChartControl in the fragment's layout.
        val model = fragment.requireView().findViewById<ChartControl>(R.id.ChartControl)!!.model
        // the raw file, read here on its own: time,symbol,open,high,low,close,volume
        val rows = activity.resources.openRawResource(R.raw.aapl5min).bufferedReader().readLines()
            .filter { it.isNotBlank() }.map { it.split(",") }
        val ds = model.dataSource
        // Every non-blank line is one record, so the file has no header row.
        assertEquals(rows.size, ds.recordCount)
        // Series are named after the symbol the data was loaded under, "msft", not after the
        // file's name.
        val close = ds.GetDataSeriesByName("msft.close")
        val volume = ds.GetDataSeriesByName("msft.volume")
        rows.forEachIndexed { i, r ->
            assertEquals(r[5].toDouble(), close.get(i), 0.0)
            assertEquals(r[6].toDouble(), volume.get(i), 0.0)
        }
        // the last 150 bars are shown
        assertEquals(rows.size - 150, model.startIndex)
        // endIndex is one past the last bar. With startIndex, that makes exactly 150 bars in view.
        assertEquals(rows.size, model.endIndex)

        assertEquals(2, model.panelsCount)
        val indicators = model.get(0).indicators.toList()
        // Panel 0 holds the simple average first and then the exponential one, both over 100
        // periods.
        val sma = indicators[0] as SimpleMovingAverage
        val ema = indicators[1] as ExponentialMovingAverage
        assertEquals(100, (sma.parameters as SimpleMovingAverage.SmaParameters).periods)
        assertEquals(100, (ema.parameters as ExponentialMovingAverage.EmaParameters).periods)
        // "AAPL.close" is not in the source: it resolves to the loaded symbol's close
        assertSame(close, ds.GetDataSeriesByName((sma.parameters as SimpleMovingAverage.SmaParameters).dataSource))
        // The second panel has no indicators.
        assertEquals(0, model.get(1).indicators.count())
    }

    @Test
    fun ticksExtendTheLastBarUntilTheNextFiveMinuteBoundary() {
        val source = CsvDataSource()
        source.LoadData("msft", RuntimeEnvironment.getApplication().resources.openRawResource(R.raw.aapl5min))
        val bars = source.recordCount
        val lastBar = source.GetTimestampAtIndex(bars - 1)
        val ohlc = source.ohlc
        val (open, high, low) = Triple(ohlc.GetValue(0, bars - 1), ohlc.GetValue(1, bars - 1), ohlc.GetValue(2, bars - 1))
        // the last bar opens at 15:55; a tick comes every 15 seconds and is merged into it
        source.StartTicksAddition(Periodicity.Minutely, 5)
        // 19 ticks at 15 seconds cover 15:55:15 to 15:59:45, all inside the last bar, so no bar is
        // added.
        repeat(19) { source.AddNewTick() }
        assertEquals(bars, source.recordCount)
        assertEquals(open, ohlc.GetValue(0, bars - 1), 0.0)
        // Merged ticks may only raise the high and lower the low. The open stays as it was.
        assertTrue(ohlc.GetValue(1, bars - 1) >= high && ohlc.GetValue(2, bars - 1) <= low)
        // the 20th tick is at 16:00:00 and opens a new bar
        source.AddNewTick()
        assertEquals(bars + 1, source.recordCount)
        // The new bar starts exactly 5 minutes after the last one.
        assertEquals(lastBar.time + 5 * 60 * 1000, source.GetTimestampAtIndex(bars).time)
        // A bar made from a single tick opens and closes at the same price.
        assertEquals(ohlc.GetValue(0, bars), ohlc.GetValue(3, bars), 0.0)
    }
}
