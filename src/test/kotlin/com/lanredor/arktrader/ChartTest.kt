/*
 * Checks the quote popup's chart against the local test server: the chart page URL, the page's own
 * script, and the bridge calls between the page and ChartViewFragment. Robolectric's WebView runs
 * no page script, so the test plays the page's part. It fires onPageFinished and calls the
 * JavaScript interface itself, then reads back what the program evaluates through script. Finally
 * it turns on one-click trading and checks the single new position that the buy button opens.
 */
package com.lanredor.arktrader

import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.view.fragment.ChartViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Trading.PHONE)
class ChartTest {

    /** The quote popup's chart: the server's chart page for the symbol, its candles, one-click buy. */
    @Test
    fun chartOfQuoteWithOneClickBuy() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        val rows = main.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_symbols)
        ProgramHost.waitFor("the quotes") { ProgramHost.layOut(main.window.decorView); Trading.row(rows, R.id.tv_symbol, "XAGUSD") != null }
        Trading.tap(rows, Trading.row(rows, R.id.tv_symbol, "XAGUSD")!!)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_chart)!!.performClick()
        ProgramHost.waitFor("the chart") { main.mChartViewFragment.isVisible }

        val web = main.requireViewById<WebView>(R.id.webView_chart)
        val page = shadowOf(web).lastLoadedUrl
        // The chart page comes from the same local server the program talks to, on
        // ProgramHost.port.
        assertEquals("http://127.0.0.1:${ProgramHost.port}/pages/chart", page)
        assertTrue(java.net.URL(page).readText().contains("function InitParams"))
        // The page, once loaded, gets the symbol and asks for candles through the bridge
        shadowOf(web).webViewClient.onPageFinished(web, page)
        script(web, "InitParams(\"XAGUSD\"")
        val bridge = shadowOf(web).getJavascriptInterface("AppInterface") as ChartViewFragment.ChartWebInterface
        // Asking for candles through the bridge must lead the program to evaluate a postChartData
        // script that carries ClosePrice fields.
        bridge.onChartDragged("XAGUSD", "60", "", "24")
        assertTrue(script(web, "postChartData(").contains("ClosePrice"))

        // One-click trading from the menu: the bar under the chart buys
        val menu = main.requireViewById<Toolbar>(R.id.toolbar).menu
        main.onOptionsItemSelected(menu.findItem(R.id.oneClickTrading))
        assertEquals(View.VISIBLE, main.requireViewById<View>(R.id.oneClickTrading_Layout).visibility)
        // These are the tickets open before the click, so the new position is the one whose ID is
        // not in this set.
        val before = TradesRepository.mPositions.map { it.ticketID }.toSet()
        main.requireViewById<View>(R.id.buyBtn).performClick()
        ProgramHost.waitFor("the position") { TradesRepository.mPositions.any { it.ticketID !in before } }
        val p = TradesRepository.mPositions.first { it.ticketID !in before }
        assertEquals(534, p.posCurrencyId)
        assertEquals(1, p.posType)
    }

    /** The script the program hands the page that starts with [prefix], seen task by task (price ticks push their own). */
    private fun script(web: WebView, prefix: String): String {
        val looper = shadowOf(android.os.Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15_000
        // Only the latest evaluated script is kept, and price ticks keep replacing it. So the
        // looper runs one task at a time and the script is checked after each task. When the
        // looper is idle it sleeps 20 ms, and after 15 seconds the assertion fails.
        while (shadowOf(web).lastEvaluatedJavascript?.startsWith(prefix) != true) {
            assertTrue("timed out waiting for $prefix", System.currentTimeMillis() < end)
            if (looper.isIdle) Thread.sleep(20) else looper.runOneTask()
        }
        return shadowOf(web).lastEvaluatedJavascript
    }
}
