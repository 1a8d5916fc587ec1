/*
 * Runs the chart demo in Robolectric. One test hosts the Chart fragment and checks the model
 * against the aapl5min raw file, which the test reads on its own: the loaded series, the visible
 * window and the indicators on each panel. One test feeds ticks to CsvDataSource across a
 * five-minute bar boundary. One test adds a trade through PortfolioBoard's symbol and order
 * dialogs under the German locale. Both UI tests use a FrameLayout with a generated id as the
 * fragment container and add the fragment with commitNow, so its view exists before any lookup.
 */
package com.galtaren.chart

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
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
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ChartDemoTest {

    @Test
    fun chartFragmentLoadsTheBarsOfAapl5min() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val fragment = Chart()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()

        // No looper idling comes before these checks, so the data load must have finished by the
        // time commitNow returned.
        val model = fragment.requireView().findViewById<ChartControl>(R.id.ChartControl)!!.model
        // the raw file, read here on its own: time,symbol,open,high,low,close,volume
        val rows = activity.resources.openRawResource(R.raw.aapl5min).bufferedReader().readLines()
            .filter { it.isNotBlank() }.map { it.split(",") }
        val ds = model.dataSource
        assertEquals(rows.size, ds.recordCount)
        val close = ds.GetDataSeriesByName("msft.close")
        val volume = ds.GetDataSeriesByName("msft.volume")
        // The delta is 0.0, so each close and volume must equal the parsed text exactly, bar by
        // bar in file order.
        rows.forEachIndexed { i, r ->
            assertEquals(r[5].toDouble(), close.get(i), 0.0)
            assertEquals(r[6].toDouble(), volume.get(i), 0.0)
        }
        // the last 150 bars are shown
        assertEquals(rows.size - 150, model.startIndex)
        // With startIndex at rows.size - 150 and endIndex at rows.size, the window spans exactly
        // 150 bars and endIndex is one past the last bar's index.
        assertEquals(rows.size, model.endIndex)

        assertEquals(2, model.panelsCount)
        val indicators = model.get(0).indicators.toList()
        val sma = indicators[0] as SimpleMovingAverage
        val ema = indicators[1] as ExponentialMovingAverage
        assertEquals(100, (sma.parameters as SimpleMovingAverage.SmaParameters).periods)
        assertEquals(100, (ema.parameters as ExponentialMovingAverage.EmaParameters).periods)
        // "AAPL.close" is not in the source: it resolves to the loaded symbol's close
        assertSame(close, ds.GetDataSeriesByName((sma.parameters as SimpleMovingAverage.SmaParameters).dataSource))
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
        // Nineteen ticks at 15 seconds each cover 285 seconds and reach 15:59:45, still inside the
        // last bar. The record count stays the same, the open must not move, and the high and low
        // may only widen.
        repeat(19) { source.AddNewTick() }
        assertEquals(bars, source.recordCount)
        assertEquals(open, ohlc.GetValue(0, bars - 1), 0.0)
        assertTrue(ohlc.GetValue(1, bars - 1) >= high && ohlc.GetValue(2, bars - 1) <= low)
        // the 20th tick is at 16:00:00 and opens a new bar
        source.AddNewTick()
        assertEquals(bars + 1, source.recordCount)
        // 5 * 60 * 1000 is 300000 ms, so the new bar's timestamp is exactly one five-minute step
        // after the old last bar.
        assertEquals(lastBar.time + 5 * 60 * 1000, source.GetTimestampAtIndex(bars).time)
        // The new bar holds a single tick, so its open and close are equal.
        assertEquals(ohlc.GetValue(0, bars), ohlc.GetValue(3, bars), 0.0)
    }

    @Test
    fun portfolioTakesItsPrefilledPriceWhereTheDecimalSeparatorIsACommaAndRefusesABlankQuantity() {
        val locale = Locale.getDefault()
        // Locale.setDefault changes the JVM-wide default. The finally block restores the saved
        // locale so later tests don't run with a comma as the decimal separator.
        Locale.setDefault(Locale.GERMANY)
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val container = FrameLayout(activity).apply { id = View.generateViewId() }
            activity.setContentView(container)
            val board = PortfolioBoard()
            activity.supportFragmentManager.beginTransaction().add(container.id, board).commitNow()
            val table = board.requireView().requireViewById<TableLayout>(R.id.portfolio_footer_tl)
            fun dialog(tag: String): View {
                // The fragment transactions started by the clicks may still be queued. Idling the
                // main looper runs them before the lookup, and the cast fails if no fragment has
                // the tag.
                shadowOf(Looper.getMainLooper()).idle()
                return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
            }
            // AAPL from the symbol list, then Done on the order form; returns the price it showed
            fun addTrade(quantity: String?): String {
                board.requireView().requireViewById<View>(R.id.tvAddNewTrade).performClick()
                val symbols = dialog("SymbolsDialog").requireViewById<ListView>(R.id.listView)
                // Position 3 and id 3 select the fourth adapter entry, and the adapter itself
                // builds the view passed for that position.
                symbols.performItemClick(symbols.adapter.getView(3, null, symbols), 3, 3)
                val form = dialog("OrderDialog")
                if (quantity != null) form.requireViewById<EditText>(R.id.et_quantity).setText(quantity)
                form.requireViewById<View>(R.id.btnDone).performClick()
                return form.requireViewById<EditText>(R.id.etEntryPrice).text.toString()
            }
            val rows = table.childCount
            val price = addTrade(null)
            assertEquals(rows + 1, table.childCount)
            // After the add the table has rows + 1 children, so index rows - 2 is the third child
            // from the end. The new trade row is expected with two rows after it.
            val row = table.getChildAt(rows - 2)
            assertEquals("AAPL", row.requireViewById<TextView>(R.id.tvSymbol).text.toString())
            // The average entry must match the form's price text character for character, so both
            // must be formatted with the same decimal separator.
            assertEquals(price, row.requireViewById<TextView>(R.id.tvAvgEntry).text.toString())
            addTrade("")
            // A blank quantity must not add a row, so the child count stays at rows + 1.
            assertEquals(rows + 1, table.childCount)
        } finally {
            Locale.setDefault(locale)
        }
    }
}
