/*
 * Exercises the dealer's deals tab with Robolectric. Positions and a pending order are opened
 * through Trading, then sorted, selected and closed through the list's headers, menu and row
 * actions. After each action the test waits on TradesRepository, whose mPositions, mEntryOrders
 * and mCloseByHedgeResponse show the result. The window is laid out before each read, because the
 * checks depend on the rows' on-screen order and on headers found inside the RecyclerView.
 */
package com.lanredor.arktrader

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.repository.TradesRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The deals list of the dealer, who starts with none: sort, select all, close, cancel, close all by hedge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Trading.PHONE)
class DealsTest {

    @Test
    fun selectAllThenCloseAndCancel() {
        val main = ProgramHost.logIn("dealer", "dealer123").get()
        val eur = Trading.open(main, "EURUSD").ticketID.toString()
        // Deals show their time to the second: the second position opens in a later second than the first
        val opened = java.time.Instant.now().epochSecond
        ProgramHost.waitFor("the next second") { java.time.Instant.now().epochSecond > opened }
        val xau = Trading.open(main, "XAUUSD", buy = false).ticketID.toString()
        // A pending EURUSD order at 1.00000 gives the list an order section, which the cancel step
        // later empties.
        val ticket = Trading.openTicket(main, "EURUSD")
        ticket.requireViewById<View>(R.id.rPending).performClick()
        Trading.type(ticket, R.id.etAtPrice, "1.00000")
        ticket.requireViewById<View>(R.id.bPlace).performClick()
        ProgramHost.waitFor("the order") { TradesRepository.mEntryOrders.isNotEmpty() }

        val rows = Trading.tab(main, R.id.item_deals, R.id.rv_deals)
        // Sort: the newest first, by name from the menu, and back
        fun order() = (0 until rows.childCount).map { rows.getChildAt(it) }.sortedBy { it.top }
            .mapNotNull { it.findViewById<TextView>(R.id.tv_ticket)?.text?.toString() }.filter { it == eur || it == xau }
        ProgramHost.waitFor("newest first") { ProgramHost.layOut(main.window.decorView); order() == listOf(xau, eur) }
        shadowOf(main).clickMenuItem(R.id.sort_name)
        ProgramHost.waitFor("by name") { ProgramHost.layOut(main.window.decorView); order() == listOf(eur, xau) }
        shadowOf(main).clickMenuItem(R.id.sort_time)
        ProgramHost.waitFor("newest first again") { ProgramHost.layOut(main.window.decorView); order() == listOf(xau, eur) }

        // Select mode is entered from the positions header. Select all then marks both positions
        // before close asks for confirmation.
        header(main, rows, R.id.header_position).requireViewById<View>(R.id.tv_select).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_selectAll)!!.performClick()
        header(main, rows, R.id.header_position).requireViewById<View>(R.id.tv_close).performClick()
        Trading.confirm()
        ProgramHost.waitFor("the positions closed") { TradesRepository.mPositions.isEmpty() }

        header(main, rows, R.id.header_order).requireViewById<View>(R.id.tv_select).performClick()
        header(main, rows, R.id.header_order).requireViewById<View>(R.id.tv_close).performClick()
        Trading.confirm()
        ProgramHost.waitFor("the order cancelled") { TradesRepository.mEntryOrders.isEmpty() }
    }

    @Test
    fun closeAllByHedge() {
        val main = ProgramHost.logIn("dealer", "dealer123").get()
        val buy1 = Trading.open(main, "XAGUSD")
        val buy2 = Trading.open(main, "XAGUSD")
        val sell = Trading.open(main, "XAGUSD", buy = false)
        Trading.tab(main, R.id.item_deals, R.id.rv_deals)
        Trading.dealAction(main, sell.ticketID, R.id.ll_close_all)
        Trading.confirm()
        // The sell closes against one of the buys; the other stays open
        ProgramHost.waitFor("the hedged pair closed") {
            TradesRepository.getPositionById(sell.ticketID) == null && listOf(buy1, buy2).count { TradesRepository.getPositionById(it.ticketID) == null } == 1
        }
    }

    @Test
    fun closeAllByHedgeSendsTheOpenAmounts() {
        val main = ProgramHost.logIn("dealer", "dealer123").get()
        fun open(amount: String, buy: Boolean) = Trading.openTicket(main, "XAGUSD").let {
            Trading.type(it, R.id.etAmount, amount)
            Trading.open(it, main, buy)
        }
        // Two buys of 0.1 and 0.25 are set against one sell of 0.3.
        val buys = listOf(open("0.1", true), open("0.25", true))
        val sell = open("0.3", false)
        // 0.05 of the second buy is closed first, so 0.2 of it stays open
        Trading.tab(main, R.id.item_deals, R.id.rv_deals)
        Trading.dealAction(main, buys[1].ticketID, R.id.ll_close)
        val ticket = ProgramHost.next(main, com.lanredor.arktrader.view.DoTradeActivity::class.java).get()
        Trading.type(ticket, R.id.etAmount, "0.05")
        ticket.requireViewById<View>(R.id.bClose).performClick()
        // The partial close is confirmed through posClosedAmount rather than the position leaving
        // the list, because 0.2 of it stays open.
        ProgramHost.waitFor("the part closed") { TradesRepository.getPositionById(buys[1].ticketID)?.posClosedAmount == 0.05 }
        // Cleared so that the wait below ends only on the response to this hedge close, not on an
        // earlier one.
        TradesRepository.mCloseByHedgeResponse = null
        Trading.dealAction(main, sell.ticketID, R.id.ll_close_all)
        Trading.confirm()
        ProgramHost.waitFor("the hedged pairs closed") {
            TradesRepository.mCloseByHedgeResponse != null && (buys + sell).all { TradesRepository.getPositionById(it.ticketID) == null }
        }
        // The closed amounts are the open parts, sorted: 0.1 from the first buy and 0.25 - 0.05 =
        // 0.2 from the second. Together they make the sell's 0.3.
        assertEquals(listOf(0.1, 0.2), TradesRepository.mCloseByHedgeResponse!!.map { it.closeAmount }.sorted())
    }

    /**
     * Waits until a header with this id is laid out inside the list, then returns it. Each call
     * looks the header up again rather than keeping a view across list updates.
     */
    private fun header(main: android.app.Activity, rows: RecyclerView, id: Int): View {
        ProgramHost.waitFor("the header") { ProgramHost.layOut(main.window.decorView); rows.findViewById<View>(id) != null }
        return rows.findViewById<View>(id)!!
    }
}
