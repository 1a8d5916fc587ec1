/*
 * Robolectric tests that trade through the app's screens: a market order from the quote popup,
 * placing and updating a sell limit, managing and closing a position, closing by hedge, and one
 * order for several accounts. Each test logs in through ProgramHost and reaches the ticket
 * (DoTradeActivity) through Trading's helpers. It then checks results in two places:
 * TradesRepository's lists, once the app has refreshed them, and the server's own JSON read
 * through Trading.data and Trading.closeRecord. Before an action, ids that already exist are
 * recorded, so new positions and orders are found by difference.
 */
package com.lanredor.arktrader

import android.view.View
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.view.DoTradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The phone-size qualifier gives the main screen's lists room to lay out, so their rows can be
 * found and tapped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Trading.PHONE)
class TradeTicketTest {

    @Test
    fun marketOrderFromQuotePopup() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        // The server's used margin is read before trading, so the later check looks only at what
        // this position adds.
        val margin = Trading.data("trading/api/v1/userFinancials/1001").asJsonObject["usedMargin"].asDouble
        val p = Trading.open(main, "XAUUSD")
        val s = SymbolsRepository.getSymbolByName("XAUUSD")!!
        assertEquals(533, p.posCurrencyId)
        // Trading.open defaults to a buy, and a buy has posType 1.
        assertEquals(1, p.posType)
        // The fill is allowed up to 2 away from the ask read afterwards, because the price can
        // move between the order and this read.
        assertTrue("opened at ${p.posPrice}, ask ${s.askWithSpread}", Math.abs(p.posPrice - s.askWithSpread) < 2)
        // XAUUSD's margin is 2 % of the value: 0.01 x 100 oz at the price
        ProgramHost.waitFor("the margin") { Math.abs(FSRepository.mFs.usedMargin - margin - p.posPrice * 0.02) < 0.02 }
    }

    @Test
    fun entryOrderPlacedAndUpdated() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        val ticket = Trading.openTicket(main, "EURUSD")
        ticket.requireViewById<View>(R.id.rPending).performClick()
        ticket.requireViewById<View>(R.id.rSellLimit).performClick()
        // The bid is read once, and every price below is typed and checked against this same
        // value.
        val bid = SymbolsRepository.getSymbolByName("EURUSD")!!.bidWithSpread
        // US locale keeps a dot as the decimal separator whatever the default locale is. With a
        // bid of 1.10234, f(bid + 0.005) gives "1.10734".
        fun f(v: Double) = String.format(Locale.US, "%.5f", v)
        // A sell limit above the bid, its SL above and its TP below the order's price
        Trading.type(ticket, R.id.etAtPrice, f(bid + 0.005))
        Trading.type(ticket, R.id.etSl, f(bid + 0.01))
        Trading.type(ticket, R.id.etTp, f(bid - 0.005))
        // Ids of the entry orders already present, so the new order is the one whose id is not in
        // this set.
        val before = TradesRepository.mEntryOrders.map { it.orderId }.toSet()
        ticket.requireViewById<View>(R.id.bPlace).performClick()
        ProgramHost.waitFor("the new order") { TradesRepository.mEntryOrders.any { it.orderId !in before } }
        val o = TradesRepository.mEntryOrders.first { it.orderId !in before }
        // The sell limit comes back as order type 3. Prices are checked to 1e-6 because they were
        // typed with 5 decimals.
        assertEquals(3, o.orderType)
        assertEquals(bid + 0.005, o.orderPrice, 1e-6)
        assertEquals(bid + 0.01, o.orderSLPrice, 1e-6)
        assertEquals(bid - 0.005, o.orderTPPrice, 1e-6)

        // Deals: the order's modify action opens the ticket on it
        Trading.tab(main, R.id.item_deals, R.id.rv_deals)
        Trading.dealAction(main, o.orderId, R.id.ll_modify)
        val update = ProgramHost.next(main, DoTradeActivity::class.java).get()
        // The update ticket opens with the order's price already filled in, in the same 5-decimal
        // form.
        assertEquals(f(bid + 0.005), update.requireViewById<android.widget.EditText>(R.id.etAtPrice).text.toString())
        Trading.type(update, R.id.etAtPrice, f(bid + 0.006))
        update.requireViewById<View>(R.id.bModifyPending).performClick()
        ProgramHost.waitFor("the updated order") { TradesRepository.getPendingOrderById(o.orderId)?.orderPrice?.let { Math.abs(it - (bid + 0.006)) < 1e-6 } == true }
        // A successful modify finishes the update ticket.
        assertTrue(update.isFinishing)
    }

    @Test
    fun positionManagedAndClosedFromDeals() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        val p = Trading.open(main, "XAUUSD")
        Trading.tab(main, R.id.item_deals, R.id.rv_deals)

        // Manage: a new SL/TP order on the position
        Trading.dealAction(main, p.ticketID, R.id.ll_manage)
        // Reassigned for each ticket this test opens from the deals list.
        var ticket = ProgramHost.next(main, DoTradeActivity::class.java).get()
        // For a buy, the SL goes 30 below and the TP 30 above the open price, typed with 2
        // decimals, so the check allows 0.001.
        Trading.type(ticket, R.id.etSl, String.format(Locale.US, "%.2f", p.posPrice - 30))
        Trading.type(ticket, R.id.etTp, String.format(Locale.US, "%.2f", p.posPrice + 30))
        ticket.requireViewById<View>(R.id.bModifyMarket).performClick()
        // The SL/TP order is tied to the position through posTicketID.
        ProgramHost.waitFor("the SL/TP order") { TradesRepository.mSltpOrders.any { it.posTicketID == p.ticketID } }
        val o = TradesRepository.mSltpOrders.first { it.posTicketID == p.ticketID }
        assertEquals(p.posPrice - 30, o.orderSLPrice, 0.001)

        // Update SL/TP from the order's row
        Trading.dealAction(main, o.orderId, R.id.ll_modify)
        ticket = ProgramHost.next(main, DoTradeActivity::class.java).get()
        Trading.type(ticket, R.id.etTp, String.format(Locale.US, "%.2f", p.posPrice + 40))
        ticket.requireViewById<View>(R.id.bModifyPending).performClick()
        ProgramHost.waitFor("the updated SL/TP") { TradesRepository.getSltpById(o.orderId)?.orderTPPrice == p.posPrice + 40 }

        // Cancel it from its row
        Trading.dealAction(main, o.orderId, R.id.ll_cancel)
        // Cancelling asks for confirmation, and its positive button is pressed.
        Trading.confirm()
        ProgramHost.waitFor("the SL/TP cancelled") { TradesRepository.getSltpById(o.orderId) == null }

        // Close: the position goes to the history with its profit, and the balance takes it
        val balance = Trading.data("trading/api/v1/userFinancials/1001").asJsonObject["balance"].asDouble
        Trading.dealAction(main, p.ticketID, R.id.ll_close)
        ticket = ProgramHost.next(main, DoTradeActivity::class.java).get()
        ticket.requireViewById<View>(R.id.bClose).performClick()
        ProgramHost.waitFor("the close") { TradesRepository.getPositionById(p.ticketID) == null }
        // The last history record of type 2 whose openPositionId is this ticket. !! fails the test
        // if there is none.
        val h = Trading.closeRecord("1001", p.ticketID)!!
        // Revalues the local position at the server's close price, so p.pl can be compared with
        // the recorded closeProfit to within half a cent.
        p.setCurrentPrice(h["closePrice"].asDouble, true)
        assertEquals(p.pl, h["closeProfit"].asDouble, 0.005)
        // The new balance must equal the old one plus the profit minus the record's commission,
        // within 0.02. For example, 10000 + 12.34 − 0.50 gives 10011.84.
        ProgramHost.waitFor("the balance") { Math.abs(FSRepository.mFs.balance - (balance + p.pl - h["commission"].asDouble)) < 0.02 }
    }

    @Test
    fun closeByHedgeFromDeals() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        val buy = Trading.open(main, "XAGUSD")
        // A sell on the same symbol is the opposite position that the buy is closed against.
        val sell = Trading.open(main, "XAGUSD", buy = false)
        Trading.tab(main, R.id.item_deals, R.id.rv_deals)
        Trading.dealAction(main, buy.ticketID, R.id.ll_close_hedge)
        val ticket = ProgramHost.next(main, DoTradeActivity::class.java).get()
        val hedges = ticket.requireViewById<android.widget.Spinner>(R.id.sp_ticket_select)
        // Picks the spinner entry whose label contains the sell's ticket id; first throws if no
        // entry has it.
        val i = (0 until hedges.count).first { hedges.getItemAtPosition(it).toString().contains("${sell.ticketID}") }
        hedges.setSelection(i)
        ProgramHost.waitFor("the hedge") { true }
        ticket.requireViewById<View>(R.id.bCloseByHedge).performClick()
        ProgramHost.waitFor("the hedge close") {
            TradesRepository.getPositionById(buy.ticketID) == null && TradesRepository.getPositionById(sell.ticketID) == null
        }
        // Both close at the second position's open price
        assertEquals(sell.posPrice, Trading.closeRecord("1001", buy.ticketID)!!["closePrice"].asDouble, 1e-9)
        assertEquals(sell.posPrice, Trading.closeRecord("1001", sell.ticketID)!!["closePrice"].asDouble, 1e-9)
    }

    @Test
    fun marketOrderForSeveralAccounts() {
        // This login is used because its user has several accounts that one ticket can trade for.
        val main = ProgramHost.logIn("trader", "trader123").get()
        val ticket = Trading.openTicket(main, "EURUSD")
        ticket.requireViewById<View>(R.id.bAddUser).performClick()
        ProgramHost.waitFor("the accounts") { true }
        // The add-user button shows this dialog fragment, found by its tag.
        val sheet = ticket.supportFragmentManager.findFragmentByTag("UserListDialogFragment")!!
        val users = sheet.requireView().requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_users)
        // The rows are laid out on each check, because the RecyclerView gets no children until a
        // layout pass.
        ProgramHost.waitFor("the account rows") { ProgramHost.layOut(users); users.childCount == 2 }
        (0 until 2).forEach { users.getChildAt(it).performClick() }
        // Tapping both rows selects both accounts, and the counter shows how many are selected.
        assertEquals("2", ticket.requireViewById<android.widget.TextView>(R.id.tv_listCounter).text.toString())
        (sheet as androidx.fragment.app.DialogFragment).dismiss()
        // Ticket ids each account already holds on the server, so each account's new position can
        // be found afterwards.
        val before = listOf("2001", "2002").associateWith { a -> Trading.get("trading/api/v1/trading/$a").map { it.asJsonObject["ticketID"].asLong }.toSet() }
        Trading.open(ticket, main)
        for (a in listOf("2001", "2002")) {
            val mine = Trading.get("trading/api/v1/trading/$a").map { it.asJsonObject }.filter { it["ticketID"].asLong !in before[a]!! }
            // Each selected account gets exactly one new position, on symbol 101, the EURUSD the
            // ticket was opened on.
            assertEquals(1, mine.size)
            assertEquals(101, mine[0]["posCurrencyId"].asInt)
        }
    }
}
