package com.lanredor.arktrader

import android.view.View
import android.widget.EditText
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.FinancialStanding
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the trading jobs rest on, as the code has them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Trading.PHONE)
class TradingRulesTest {

    /**
     * Names come out as "T" + id, and the net deal detail below prints the price with these three
     * decimal digits.
     */
    private fun symbol(id: Int, contract: Double, bid: Double, ask: Double, direct: Boolean = true, ref: Int = 1, refDirect: Boolean = true) =
        Symbol(id = id, name = "T$id", decimalDigits = 3, currencyTypeId = 1, contractSize = contract, directCalculation = direct,
            referenceCurrencyId = ref, refDirectCalculation = refDirect, bidWithSpread = bid, askWithSpread = ask)

    /** Runs [block] with [symbols] known to the program, as after a symbols fetch. */
    private fun <T> withSymbols(vararg symbols: Symbol, block: () -> T): T {
        // The symbols go into the program's shared list. The finally block removes them again even
        // when block throws, so later tests don't see them.
        SymbolsRepository.getSymbolsList().addAll(symbols)
        try {
            return block()
        } finally {
            SymbolsRepository.getSymbolsList().removeAll(symbols.toSet())
        }
    }

    @Test
    fun profitAndMarginArithmetic() {
        val gold = symbol(90533, 100.0, 1910.0, 1911.0)
        val inverse = symbol(90101, 100000.0, 1.20, 1.21, direct = false)
        val yen = symbol(90103, 100000.0, 148.0, 149.0, ref = 90103, refDirect = false)
        withSymbols(gold, inverse, yen) {
            // A buy is valued at the bid: (1910 - 1900) x 0.5 x 100; a partly closed sell at the ask, sign turned
            val buy = Trade(ticketID = 1, posCurrencyId = gold.id, posAmount = 0.5, posPrice = 1900.0, posType = 1)
            buy.calculateCurrentPrice(true)
            assertEquals(500.0, buy.pl, 1e-9)
            // Value = 0.5 x 100 x 1900 open price = 95000.
            assertEquals(95000.0, buy.values, 1e-9)
            val sell = Trade(ticketID = 2, posCurrencyId = gold.id, posAmount = 1.0, posClosedAmount = 0.5, posPrice = 1900.0, posType = 2,
                openCommission = 5.0)
            sell.calculateCurrentPrice(true)
            // Only the open half counts: (1900 - 1911) x 0.5 x 100 = -550.
            assertEquals(-550.0, sell.pl, 1e-9)
            assertEquals(-95000.0, sell.values, 1e-9)
            // Commission is cut to the open share: 5 x 0.5 / 1.0 = 2.5.
            assertEquals(2.5, sell.commission, 1e-9)
            // Not direct: both rates inverted, (1/1.20 - 1/1.25) x 100000
            val inv = Trade(ticketID = 3, posCurrencyId = inverse.id, posAmount = 1.0, posPrice = 1.25, posType = 1)
            inv.calculateCurrentPrice(true)
            // 1/1.20 - 1/1.25 = 0.03333, and x 100000 = 3333.33, rounded to cents; the tolerance
            // allows no more.
            assertEquals(3333.33, inv.pl, 1e-9)
            // Reference symbol (itself, inverted): a sell at the ask 149 from 150 gains 1/149 per unit
            val jpy = Trade(ticketID = 4, posCurrencyId = yen.id, posAmount = 1.0, posPrice = 150.0, posType = 2)
            jpy.calculateCurrentPrice(true)
            // (150 - 149) x 100000 / 149 = 671.14 after rounding.
            assertEquals(671.14, jpy.pl, 1e-9)
        }

        // The standing: equity = balance + credit + P/L; free margin and margin level follow the used margin
        val fs = FinancialStanding(balance = 10000.0, credit = 500.0)
        fs.totalPL = 250.456
        // currentPL rounds to cents: 250.456 gives 250.46.
        assertEquals(250.46, fs.currentPL, 1e-9)
        // 10000 + 500 + 250.46.
        assertEquals(10750.46, fs.equity, 1e-9)
        // Assets leave the credit out: 10000 + 250.46.
        assertEquals(10250.46, fs.assetsValue, 1e-9)
        // With no margin used, the level reads 100.
        assertEquals(100.0, fs.marginLevel, 1e-9)
        fs.margin = 2000.004
        // Used margin is rounded too: 2000.004 gives 2000.0.
        assertEquals(2000.0, fs.usedMargin, 1e-9)
        // 10750.46 equity - 2000 used.
        assertEquals(8750.46, fs.freeMargin, 1e-9)
        // 10750.46 / 2000 x 100 = 537.523, rounded to 537.52.
        assertEquals(537.52, fs.marginLevel, 1e-9)
    }

    @Test
    fun netDealAggregation() {
        val eur = symbol(90102, 100000.0, 1.10, 1.11)
        // A copy, restored in finally, since the positions are shared with the rest of the
        // program.
        val saved = ArrayList(TradesRepository.mPositions)
        // As at the first load, when the positions come before the generic policy
        GenericPolicyRepository::class.java.getDeclaredField("mGenericPolicy").apply { isAccessible = true }.set(null, null)
        try {
            withSymbols(eur) {
                TradesRepository.mPositions.clear()
                TradesRepository.mPositions.addAll(listOf(
                    Trade(ticketID = 1, posCurrencyId = eur.id, posAmount = 1.0, posPrice = 1.10, posType = 1, openCommission = 4.0),
                    Trade(ticketID = 2, posCurrencyId = eur.id, posAmount = 3.0, posClosedAmount = 1.0, posPrice = 1.13, posType = 1),
                    Trade(ticketID = 3, posCurrencyId = eur.id, posAmount = 1.0, posPrice = 1.15, posType = 2, openCommission = 2.0),
                    Trade(ticketID = 4, posCurrencyId = 99999, posAmount = 1.0, posPrice = 1.0, posType = 1)))
                // Ticket 4's symbol is unknown, so it joins no net deal and each side holds
                // exactly one.
                AppManager.instance.initNetDeals()
                val buy = AppManager.instance.buyNetDeals.single()
                val sell = AppManager.instance.sellNetDeals.single()
                // Open amounts add up, the open price is their weighted average, commissions change sign
                assertEquals(3.0, buy.amount.toDouble(), 1e-9)
                // (1 x 1.10 + 2 x 1.13) / 3 = 1.12, with ticket 2 counting only its 2 open units.
                assertEquals(1.12, buy.averageOpenPrice.toDouble(), 1e-9)
                // Only ticket 1 paid commission on the buy side; ticket 3's 2.0 stays on the sell
                // side.
                assertEquals(-4.0, buy.commission.toDouble(), 1e-9)
                // 3 bought less 1 sold. The smaller sell side nets to 0.
                assertEquals(2.0, buy.netHedged.toDouble(), 1e-9)
                assertEquals(listOf(1L, 2L), buy.sourcePositions.map { it.ticketID })
                assertEquals(1.0, sell.amount.toDouble(), 1e-9)
                assertEquals(0.0, sell.netHedged.toDouble(), 1e-9)
                // The amount prints with two decimals, the price with the symbol's three.
                assertEquals("T90102, Buy 3.00 @1.120", buy.netDealDetail())
            }
        } finally {
            TradesRepository.mPositions.clear()
            TradesRepository.mPositions.addAll(saved)
            // Rebuilds the net deals from the restored positions.
            AppManager.instance.initNetDeals()
        }
    }

    /** The ticket refuses amounts and prices outside the policy's and the market's bounds, with the code's messages. */
    @Test
    fun amountAndPriceValidation() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        // Gold Gram deals go from 1 to 1000 grams, in whole grams
        val ticket = Trading.openTicket(main, "Gold Gram")
        // Every refused amount gives the same text: the amount label and the policy's range.
        val amountMessage = ticket.getString(R.string.do_trade_amount) + "\n1.00 - 1000.00"
        // Empty, below the 1-gram minimum, not a whole gram, and above the maximum.
        for (amount in listOf("", "0.5", "1.5", "1001")) {
            Trading.type(ticket, R.id.etAmount, amount)
            ticket.requireViewById<View>(R.id.bBuy).performClick()
            assertEquals("amount '$amount'", amountMessage, Trading.message())
        }
        assertTrue(!ticket.isFinishing)

        // Held, the + and - buttons step the amount by the minimum deal
        fun hold(button: Int, ms: Long) {
            val b = ticket.requireViewById<View>(button)
            val t = android.os.SystemClock.uptimeMillis()
            b.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            // Moves the main looper's clock by ms, so the repeats the hold schedules run before
            // the release.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
            b.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        }
        Trading.type(ticket, R.id.etAmount, "2")
        // From 2, a 350 ms hold adds two 1-gram steps. The 0 ms hold below still takes one.
        hold(R.id.bAmountAdd, 350)
        assertEquals("4.00", ticket.requireViewById<EditText>(R.id.etAmount).text.toString())
        hold(R.id.bAmountMinus, 0)
        assertEquals("3.00", ticket.requireViewById<EditText>(R.id.etAmount).text.toString())

        // The server refuses what the account's margin can't carry: its message is shown
        Trading.type(ticket, R.id.etAmount, "1000")
        ticket.requireViewById<View>(R.id.bBuy).performClick()
        // The refusal comes back from the server, so the test waits for it.
        ProgramHost.waitFor("the refusal") { Trading.message().isNotEmpty() }
        assertEquals("1001 Not enough margin.\n", Trading.message())

        // A buy limit lies below the ask, its SL below and its TP above the order's price
        ticket.requireViewById<View>(R.id.rPending).performClick()
        Trading.type(ticket, R.id.etAmount, "2")
        val price = ticket.requireViewById<EditText>(R.id.etAtPrice)
        ticket.requireViewById<View>(R.id.bPriceAdd).performClick()
        // The step is checked between two presses, whatever value the first press starts from.
        val first = price.text.toString().toDouble()
        ticket.requireViewById<View>(R.id.bPriceAdd).performClick()
        assertEquals(first + 0.01, price.text.toString().toDouble(), 1e-9)
        val ask = SymbolsRepository.getSymbolByName("Gold Gram")!!.askWithSpread
        // Locale.US keeps a '.' decimal point whatever the default locale, which the localization
        // code can change.
        fun f(v: Double) = String.format(java.util.Locale.US, "%.2f", v)
        // One above the ask, where a buy limit is refused.
        price.setText(f(ask + 1))
        ticket.requireViewById<View>(R.id.bPlace).performClick()
        assertTrue(Trading.message(), Trading.message().startsWith(ticket.getString(R.string.do_trade_price) + "\n< "))
        price.setText(f(ask - 1))
        // An SL above the order's price of ask - 1.
        Trading.type(ticket, R.id.etSl, f(ask - 0.5))
        ticket.requireViewById<View>(R.id.bPlace).performClick()
        assertEquals("SL < " + f(ask - 1), Trading.message())
        // The SL is cleared so that only the TP is checked next.
        Trading.type(ticket, R.id.etSl, "")
        Trading.type(ticket, R.id.etTp, f(ask - 2))
        ticket.requireViewById<View>(R.id.bPlace).performClick()
        assertEquals("TP > " + f(ask - 1), Trading.message())
        assertTrue(!ticket.isFinishing)
    }
}
