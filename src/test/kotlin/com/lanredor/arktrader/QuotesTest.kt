/*
 * Logs in as different accounts and drives the watchlist on the main screen with real touch
 * events. It checks that rows follow the live price feed, and that a row's popup opens the trade,
 * alert, chart, e-souk and details screens. It also checks that edit mode removes and reorders
 * symbols and saves them in UnPwRepository, and that one-click trading opens a position with a
 * sound. The private helpers lay the whole window out again before every read, because
 * RecyclerView binds rows only during layout, and they find rows by their tv_symbol text. Taps and
 * drags are sent to the list as MotionEvents, so the list's own touch handling decides what was
 * hit.
 */
package com.lanredor.arktrader

import android.app.Dialog
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.view.AddAlertActivity
import com.lanredor.arktrader.view.AddSymbolActivity
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.adapter.QuotesSimpleAdapter
import com.lanredor.arktrader.view.fragment.ChartViewFragment
import com.lanredor.arktrader.view.fragment.ESoukFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.Locale

/** The watchlist (QuotesFragment) with the live prices, its rows, popup, edit mode, favourites and one-click trading. */
@RunWith(RobolectricTestRunner::class)
class QuotesTest {

    /**
     * Lays out the whole window at phone size, so the list gets its height and binds the rows that
     * fit in it.
     */
    private fun rows(main: MainActivity): RecyclerView {
        ProgramHost.layOut(main.window.decorView)
        return main.requireViewById(R.id.rv_symbols)
    }

    /**
     * Gives the names of the bound rows only, top to bottom; symbols below the 1920-pixel height
     * are not included.
     */
    private fun names(main: MainActivity) = rows(main).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).requireViewById<TextView>(R.id.tv_symbol).text.toString() }
    }

    /**
     * first throws if no bound row has that name, which makes a missing symbol fail the test at
     * once.
     */
    private fun row(main: MainActivity, name: String): View = rows(main).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.requireViewById<TextView>(R.id.tv_symbol).text.toString() == name }
    }

    /** Taps the list at [x] within the row of [name], as a finger does. */
    private fun tap(main: MainActivity, name: String, x: Float = 20f) {
        val rv = rows(main)
        // The row's top is relative to the list, so y is the row's middle in the list's own
        // coordinates.
        val y = row(main, name).let { it.top + it.height / 2f }
        val t = SystemClock.uptimeMillis()
        // Both events share one down time and are 50 ms apart, so the list sees a short tap, not a
        // long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun popup(main: MainActivity, name: String): Dialog {
        tap(main, name)
        // The dialog counts only when its title equals the name, so a popup left from an earlier
        // tap does not end the wait.
        ProgramHost.waitFor("the popup") { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<TextView>(R.id.tv_title)?.text == name } == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Drains every started intent: generateSequence stops at the first null. Called on its own, it
     * clears intents left from earlier steps.
     */
    private fun started(main: MainActivity) = generateSequence { shadowOf(main).nextStartedActivity }.toList()

    @Test
    fun watchlistFollowsTheFeedAndItsPopupOpensTheSymbolsScreens() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        ProgramHost.waitFor("the watchlist") { names(main).contains("GBPUSD") }

        // Bid and ask of a row follow the Redis feed
        val gbp = SymbolsRepository.getSymbolById(102)!!
        fun shown(id: Int) = row(main, "GBPUSD").requireViewById<TextView>(id).text.toString()
        val first = shown(R.id.tv_bid)
        ProgramHost.waitFor("a new GBPUSD price") {
            // The row has to show a new bid, and both prices must match five-decimal formatting;
            // for example, 1.2345678 is shown as "1.23457".
            shown(R.id.tv_bid) != first && shown(R.id.tv_bid) == String.format(Locale.US, "%.5f", gbp.bidWithSpread) &&
                shown(R.id.tv_ask) == String.format(Locale.US, "%.5f", gbp.askWithSpread)
        }

        // Trade: the ticket for the symbol
        started(main)
        // The started(main) call just above cleared the earlier intents, so single() below sees
        // only the ticket.
        popup(main, "GBPUSD").requireViewById<View>(R.id.ll_trade).performClick()
        // single fails if the popup started no activity or more than one.
        val trade = started(main).single()
        assertEquals(DoTradeActivity::class.java.name, trade.component?.className)
        assertEquals(102, trade.getIntExtra("SymbolId", 0))

        // Alert: a new alert for the symbol
        popup(main, "GBPUSD").requireViewById<View>(R.id.ll_alert).performClick()
        val alert = started(main).single()
        assertEquals(AddAlertActivity::class.java.name, alert.component?.className)
        assertEquals(102, alert.getIntExtra("SymbolId", 0))

        // Chart
        popup(main, "GBPUSD").requireViewById<View>(R.id.ll_chart).performClick()
        // The chart fragment replaces the watchlist; clicking item_quotes below brings the
        // watchlist back before the next popup.
        ProgramHost.waitFor("the chart") { main.supportFragmentManager.fragments.any { it is ChartViewFragment && it.isVisible } }
        main.requireViewById<View>(R.id.item_quotes).performClick()
        ProgramHost.waitFor("the watchlist") { names(main).contains("Gold Gram") }

        // E-souk: offered for a symbol with catalogue items, opens the catalogue of that symbol
        val gold = popup(main, "Gold Gram")
        assertEquals(View.VISIBLE, gold.requireViewById<View>(R.id.ll_esouk).visibility)
        gold.requireViewById<View>(R.id.ll_esouk).performClick()
        ProgramHost.waitFor("the e-souk") { main.supportFragmentManager.fragments.any { it is ESoukFragment && it.isVisible } }
        // Checks the value SoukItemRepository.baseScriptId holds once the Gold Gram e-souk has
        // opened.
        assertEquals(532, SoukItemRepository.baseScriptId)
        main.requireViewById<View>(R.id.item_quotes).performClick()

        // Simple rows
        main.requireViewById<SwitchCompat>(R.id.sw_advanced).performClick()
        // The switch swaps the list's adapter for QuotesSimpleAdapter; the wait ends once the new
        // rows are bound.
        ProgramHost.waitFor("the simple rows") { rows(main).adapter is QuotesSimpleAdapter && names(main).contains("GBPUSD") }

        // Details: the old DetailsActivity with the symbol's data
        popup(main, "GBPUSD").requireViewById<View>(R.id.ll_details).performClick()
        val details = ProgramHost.next(main, DetailsActivity::class.java).get()
        assertEquals("GBPUSD", details.requireViewById<TextView>(R.id.tv_symbol_name).text.toString())
        assertEquals("British Pound / US Dollar", details.requireViewById<TextView>(R.id.tv_description).text.toString())
    }

    @Test
    fun watchlistIsEditedAndASymbolAddedBack() {
        // The controller is kept so the main screen can be paused and restarted around
        // AddSymbolActivity.
        val controller = ProgramHost.logIn("physical", "physical123")
        val main = controller.get()
        ProgramHost.waitFor("the watchlist") { names(main).containsAll(listOf("EURUSD", "GBPUSD", "USDJPY")) }

        // Edit: remove GBPUSD, drag USDCHF above the row before it
        shadowOf(main).clickMenuItem(R.id.edit)
        // In edit mode each row has an ib_check button; clicking it removes that symbol.
        row(main, "GBPUSD").requireViewById<View>(R.id.ib_check).performClick()
        // Both the list and the saved "|"-separated ids must lose GBPUSD, id 102.
        ProgramHost.waitFor("GBPUSD removed") { !names(main).contains("GBPUSD") && !UnPwRepository.symbolIds.split("|").contains("102") }
        val before = names(main)
        val at = before.indexOf("USDCHF")
        // Drags up by 1.2 row heights, which carries the row past the middle of the row above; a
        // 100-pixel row gives -120.
        drag(main, "USDCHF", -row(main, "USDCHF").height * 1.2f)
        ProgramHost.waitFor("the new order") {
            // Moving USDCHF up one place turns [A, B, USDCHF] into [A, USDCHF, B]. In the saved
            // ids, 104 must then sit just before the id of the row it passed.
            names(main) == before.toMutableList().apply { add(at - 1, removeAt(at)) } &&
                UnPwRepository.symbolIds.split("|").let { it.indexOf("104") == it.indexOf(SymbolsRepository.getSymbolByName(before[at - 1])!!.id.toString()) - 1 }
        }
        // done leaves edit mode before the add screen is opened.
        shadowOf(main).clickMenuItem(R.id.done)

        // AddSymbolActivity: Forex > Majors > GBPUSD
        shadowOf(main).clickMenuItem(R.id.add_symbol)
        val add = ProgramHost.next(main, AddSymbolActivity::class.java)
        // The main screen is paused and stopped, as it would be while covered by the add screen.
        controller.pause().stop()
        // Each click replaces the list's content, so the window is laid out again before looking
        // for the next name.
        for (name in listOf("Forex", "Majors", "GBPUSD")) {
            ProgramHost.layOut(add.get().window.decorView)
            val groups = add.get().requireViewById<RecyclerView>(R.id.rv_groups)
            (0 until groups.childCount).map { groups.getChildAt(it) }
                .first { it.requireViewById<TextView>(R.id.tv_name).text.toString() == name }.performClick()
        }
        ProgramHost.waitFor("GBPUSD saved") { UnPwRepository.symbolIds.split("|").contains("102") }
        add.pause().stop().destroy()
        // Restarting and resuming the main screen after the add screen closes is what shows GBPUSD
        // again.
        controller.restart().resume()
        ProgramHost.waitFor("GBPUSD back in the watchlist") { names(main).contains("GBPUSD") }

        // Favourites: the popup adds a symbol, the filter shows only the favourites
        popup(main, "XAUUSD").requireViewById<View>(R.id.ll_watchlist).performClick()
        // With the filter on, only favourites are listed; XAUUSD was just added through the
        // popup's ll_watchlist.
        shadowOf(main).clickMenuItem(R.id.favFilter)
        ProgramHost.waitFor("the favourites") { names(main) == listOf("XAUUSD") }
        // A second click turns the filter off again.
        shadowOf(main).clickMenuItem(R.id.favFilter)
        ProgramHost.waitFor("the whole watchlist") { names(main).size > 1 }
    }

    /** Drags the row's handle by [dy] pixels, as a finger does. */
    private fun drag(main: MainActivity, name: String, dy: Float) {
        val rv = rows(main)
        val handle = row(main, name).requireViewById<View>(R.id.img_sort)
        // Window positions of the handle and of the list give the handle's centre in the list's
        // coordinates.
        val h = IntArray(2).also { handle.getLocationInWindow(it) }
        val r = IntArray(2).also { rv.getLocationInWindow(it) }
        val x = (h[0] - r[0] + handle.width / 2).toFloat()
        val y = (h[1] - r[1] + handle.height / 2).toFloat()
        val t = SystemClock.uptimeMillis()
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Moves in steps of about 10 pixels; for dy = -120, that means 12 moves of -10 each.
        val steps = (Math.abs(dy) / 10).toInt()
        for (i in 1..steps) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / steps, 0))
            // The window is laid out after each move, so the list repositions its rows between
            // moves as on a real device.
            ProgramHost.layOut(main.window.decorView)
        }
        // The final ACTION_UP lands exactly at y + dy, whatever rounding the steps had.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0))
    }

    @Test
    fun oneClickTradingOpensAPosition() {
        val main = ProgramHost.logIn("trader", "trader123").get()
        ProgramHost.waitFor("the watchlist") { names(main).contains("EURUSD") }
        main.requireViewById<SwitchCompat>(R.id.sw_oneClick).performClick()
        ProgramHost.waitFor("the one-click rows") { names(main).contains("EURUSD") && row(main, "EURUSD").findViewById<View>(R.id.cl_buy) != null }

        // Buy from the row's buy button
        val buy = row(main, "EURUSD").requireViewById<View>(R.id.cl_buy)
        // The buy button's window position, minus the list's, gives its x within the list for the
        // tap below.
        val b = IntArray(2).also { buy.getLocationInWindow(it) }
        val r = IntArray(2).also { rows(main).getLocationInWindow(it) }
        // Remembering the existing tickets lets the new position be told apart from older ones.
        val known = TradesRepository.mPositions.map { it.ticketID }.toSet()
        // Sets the notification stream volume to 5 before the trade, ahead of the sound check
        // below.
        main.getSystemService(AudioManager::class.java)!!.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0)
        val sounds = mutableListOf<MediaPlayer>()
        // ShadowMediaPlayer needs media info for a data source before it can prepare one; every
        // source here gets 100 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // Collects every MediaPlayer that the program creates from now on.
        ShadowMediaPlayer.setCreateListener { player, _ -> sounds += player }
        // Taps the EURUSD row at the buy button's centre, so the list's own touch handling routes
        // the tap to buy.
        tap(main, "EURUSD", (b[0] - r[0] + buy.width / 2).toFloat())
        ProgramHost.waitFor("the new position") {
            // A position counts only if it is new, carries the OneClick comment and the currency
            // id 101, and has posType 1.
            TradesRepository.mPositions.any { it.ticketID !in known && it.posComment == "OneClick" && it.posCurrencyId == 101 && it.posType == 1 }
        }
        // with the new position's sound
        ProgramHost.waitFor("the sound") {
            // A 100 ms sound may already have ended, so PLAYBACK_COMPLETED counts as well as
            // STARTED.
            sounds.any { shadowOf(it).state in setOf(ShadowMediaPlayer.State.STARTED, ShadowMediaPlayer.State.PLAYBACK_COMPLETED) }
        }
    }
}
