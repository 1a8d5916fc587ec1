/*
 * Works net deals and money transfer through the screens on a phone layout. Trading's helpers open
 * positions, pick tabs, rows and drawer items, type into fields and read messages. buyAmount reads
 * the held buy amount from AppManager. netDealAction finds a symbol's buy row in the net deals tab
 * and taps an action in that row's menu. Two tests first check that an amount of just "." is
 * refused with a message, and every test then checks the result in AppManager or on the server.
 */
package com.lanredor.arktrader

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Net deals (close part of one, transfer one) and the transfer screen's money transfer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Trading.PHONE)
class NetDealsTest {

    /**
     * Uses the first buy net deal for the symbol, or 0.0 when there is none.
     */
    private fun buyAmount(symbol: String) =
        AppManager.instance.buyNetDeals.firstOrNull { it.symbolName == symbol }?.amount?.toDouble() ?: 0.0

    /** Taps the net deal row of [symbol]'s buys and, in its menu, [action]. */
    private fun netDealAction(main: MainActivity, symbol: String, action: Int) {
        val rows = Trading.tab(main, R.id.item_net_deals, R.id.rv_netDeals)
        // The decor view is laid out on every poll so that the list binds its rows before the
        // search.
        ProgramHost.waitFor("the net deal") { ProgramHost.layOut(main.window.decorView); Trading.row(rows, R.id.tv_name, "$symbol, Buy", true) != null }
        Trading.tap(rows, Trading.row(rows, R.id.tv_name, "$symbol, Buy", true)!!)
        // The action is a view in the newest dialog, which is the row's menu.
        ShadowDialog.getLatestDialog().findViewById<View>(action)!!.performClick()
        ProgramHost.waitFor("the action") { true }
    }

    @Test
    fun closesPartOfNetDeal() {
        val main = ProgramHost.logIn("dealer", "dealer123").get()
        Trading.open(main, "USDCHF")
        Trading.open(main, "USDCHF")
        val held = buyAmount("USDCHF")
        netDealAction(main, "USDCHF", R.id.ll_close)
        val popup = ShadowDialog.getLatestDialog()
        val amount = popup.findViewById<EditText>(R.id.etAmount)!!
        // The close popup starts with the whole held amount, formatted the way the app formats
        // amounts.
        assertEquals(AppManager.instance.formatAmount(held), amount.text.toString())
        amount.setText(".")
        // An amount of just "." is refused with a message before any confirmation.
        popup.findViewById<View>(R.id.bClose)!!.performClick()
        assertEquals(main.getString(R.string.net_deal_empty_amount), Trading.message())
        amount.setText("0.01")
        popup.findViewById<View>(R.id.bClose)!!.performClick()
        Trading.confirm()
        // Only 0.01 closes: with 2.0 held, 1.99 must remain, within 1e-9 for rounding.
        ProgramHost.waitFor("the part closed") { Math.abs(buyAmount("USDCHF") - (held - 0.01)) < 1e-9 }
    }

    @Test
    fun transfersNetDealToOtherAccount() {
        val main = ProgramHost.logIn("trader", "trader123").get()
        Trading.open(main, "EURUSD")
        val held = buyAmount("EURUSD")
        val other = Trading.otherAccount()
        // Records the ticket ids the other account holds beforehand, so the transfer's new ticket
        // can be told apart.
        val before = Trading.get("trading/api/v1/trading/$other").map { it.asJsonObject["ticketID"].asLong }.toSet()
        netDealAction(main, "EURUSD", R.id.ll_transfer)
        // The transfer screen opens on the position tab with the deal and its amount
        val amount = main.requireViewById<EditText>(R.id.etAmount)
        // The transfer screen is filled with the whole held amount.
        assertEquals(held, amount.text.toString().toDouble(), 1e-9)
        amount.setText("0.01")
        Trading.type(main, R.id.et_receiver, other)
        Trading.type(main, R.id.et_password, "second123")
        main.requireViewById<View>(R.id.bSubmit).performClick()
        ProgramHost.waitFor("the transfer") { Math.abs(buyAmount("EURUSD") - (held - 0.01)) < 1e-9 }
        val moved = Trading.get("trading/api/v1/trading/$other").map { it.asJsonObject }.filter { it["ticketID"].asLong !in before }
        // Exactly one new ticket must exist, holding the 0.01 that was moved.
        assertEquals(1, moved.size)
        assertEquals(101, moved[0]["posCurrencyId"].asInt)
        assertEquals(0.01, moved[0]["posAmount"].asDouble, 1e-9)
    }

    @Test
    fun transfersMoney() {
        val main = ProgramHost.logIn("trader", "trader123").get()
        val other = Trading.otherAccount()
        // Both balances are read from the server before the transfer.
        val balance = Trading.data("trading/api/v1/userFinancials/${AppManager.instance.loggedInUserId}").asJsonObject["balance"].asDouble
        val otherBalance = Trading.data("trading/api/v1/userFinancials/$other").asJsonObject["balance"].asDouble
        Trading.drawer(main, 14)
        Trading.type(main, R.id.et_receiver, other)
        Trading.type(main, R.id.et_password, "second123")
        Trading.type(main, R.id.etAmount, ".")
        main.requireViewById<View>(R.id.bSubmit).performClick()
        assertEquals(main.getString(R.string.do_trade_amount), Trading.message())
        Trading.type(main, R.id.etAmount, "125")
        Trading.type(main, R.id.et_password, "second123")
        main.requireViewById<View>(R.id.bSubmit).performClick()
        // Compared exactly: with a balance of 10000, the expected value is 9875.
        ProgramHost.waitFor("the balance") { FSRepository.mFs.balance == balance - 125 }
        assertEquals(otherBalance + 125, Trading.data("trading/api/v1/userFinancials/$other").asJsonObject["balance"].asDouble, 1e-9)
    }
}
