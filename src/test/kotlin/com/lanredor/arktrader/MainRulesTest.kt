/*
 * Tests the rules under the main screen: Symbol's price direction and colours, the pacing of
 * ProcessFeedTask, and which drawer items the account's flags give. ProcessFeedTask takes ticks at
 * once but shows them only at the chosen pace. The last two tests change shared singletons: the
 * feed's symbol map and observers, AppManager's flags, the policy and the server's deposit URL.
 * They put these back in finally blocks.
 */
package com.lanredor.arktrader

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.ProcessFeedTask
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.model.GenericPolicy
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Observer

/** The rules under the main screen: price change status and colours, the feed's pace, the drawer's items by flags. */
@RunWith(RobolectricTestRunner::class)
class MainRulesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun priceChangeStatusAndColours() {
        val s = Symbol(id = 999, bid = 1.5, ask = 1.6)
        s.refreshBidAskValues()
        assertEquals(ChangeStatus.NO_CHANGE, s.bidChangeStatus) // the first price has no direction
        assertEquals(1.5, s.bidShown, 0.0)
        // Bid 1.5 to 1.7 raises it, while ask 1.6 to 1.6 stays unchanged.
        s.bid = 1.7; s.ask = 1.6
        s.refreshBidAskValues()
        assertEquals(ChangeStatus.RAISED, s.bidChangeStatus)
        assertEquals(ChangeStatus.NO_CHANGE, s.askChangeStatus)
        s.refreshBidAskValues()
        assertEquals(ChangeStatus.RAISED, s.bidChangeStatus) // an unchanged price keeps its direction
        // Bid 1.7 to 1.4 and ask 1.6 to 1.5 both fall.
        s.bid = 1.4; s.ask = 1.5
        s.refreshBidAskValues()
        assertEquals(ChangeStatus.DEPRESSED, s.bidChangeStatus)
        assertEquals(ChangeStatus.DEPRESSED, s.askChangeStatus)

        // Each status maps to a colour resource, resolved through the application context.
        assertEquals(context.getColor(R.color.light_blue), s.getTextColor(ChangeStatus.RAISED))
        assertEquals(context.getColor(R.color.color_red_price), s.getTextColor(ChangeStatus.DEPRESSED))
        assertEquals(context.getColor(R.color.color_text), s.getTextColor(ChangeStatus.NO_CHANGE))
        assertEquals(context.getColor(R.color.GreyCA), s.getButtonColor(ChangeStatus.NO_CHANGE))
    }

    @Test
    fun feedIsShownAtTheChosenPace() {
        // The server's default (index 5 -> 1000 ms) until the user picks one (index 0 -> 100 ms)
        ATraderApp.prefs.push("selectedServerDefaultFrequency", 5)
        assertEquals(1000, AppManager.getInstance().updateFrequency)
        ATraderApp.prefs.push("updateFrequencyId", 0)
        assertEquals(100, AppManager.getInstance().updateFrequency)
        // The price feed that earlier tests left running is stopped: its ticks would open the periods too
        JedisClient.pJedisPubSub?.takeIf { it.isSubscribed }?.unsubscribe()
        // The feed may still be running right after the unsubscribe, so this waits for
        // isJedisRunning to drop.
        ProgramHost.waitFor("the feed to stop") { !AppManager.getInstance().isJedisRunning }
        val s = Symbol(id = 999)
        // Registered under the string key 999, which matches the ID in the ticks below.
        JedisClient.mSymbolsHash["999"] = s
        var notified = 0
        // Counts only notifications that carry an ArrayList, which the test takes as a shown
        // update.
        val observer = Observer { _, arg -> if (arg is ArrayList<*>) notified++ }
        JedisClient.addObserver(observer)
        try {
            // Builds a one-item JSON array and runs the task on the test thread. An ask of 0
            // stands for a missing price.
            fun tick(bid: String, ask: String = "0") = ProcessFeedTask("""[{"ID":999,"Bid":"$bid","Ask":"$ask"}]""").run()
            // A tick that opens a period: its prices are shown and the screens told
            val start = notified
            // Ticks are repeated until one opens a new period, because a single tick may land in a
            // period already open and go unshown.
            ProgramHost.waitFor("a shown tick") { tick("1.1", "1.2"); notified > start }
            // The assertions below expect this tick to fall inside the 100 ms period that the last
            // tick opened.
            tick("1.3")
            assertEquals(1.3, s.bidWithSpread, 0.0)   // the price is taken at once,
            assertEquals(1.1, s.bidShown, 0.0)        // shown only at the chosen pace,
            assertEquals(1.2, s.ask, 0.0)             // and a missing (zero) price keeps the last one
            ProgramHost.waitFor("the next shown tick") { tick("1.5"); s.bidShown == 1.5 }
        } finally {
            JedisClient.deleteObserver(observer)
            JedisClient.mSymbolsHash.remove("999")
        }
    }

    @Test
    fun drawerItemsFollowTheFlags() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        ProgramHost.waitFor("the policy") { GenericPolicyRepository.isPolicyInitialized() }
        val app = AppManager.getInstance()
        val server = ServersRepository.getCurrentServer()
        val policy = GenericPolicyRepository.mGenericPolicy
        val deposit = server.onlineDepositURL
        // Maps each item's identifier to its title resource, with null for items that are not
        // PrimaryDrawerItem.
        fun items() = main.binding.slider.itemAdapter.adapterItems.associate { it.identifier to (it as? PrimaryDrawerItem)?.name?.textRes }
        try {
            // setDrawer is called after every change so that items() reads a drawer built from the
            // current flags.
            main.drawerManager.setDrawer()
            assertTrue(items().keys.containsAll(listOf(6L, 10L, 11L)))
            assertFalse(items().keys.any { it in listOf(14L, 15L, 16L) })   // demo has no transfer, loan or cash rights

            // The assertions that follow expect money transfer to give item 14 its title and cash
            // delivery to add item 16. They also expect a zero loan percentage to leave out 15,
            // the empty deposit URL to drop 10 and an empty policy to drop 6.
            app.canTransferMoney = true; app.canTransferPosition = false; app.enableCashDelivery = true; app.creditLoanPercentage = 0
            server.onlineDepositURL = ""
            GenericPolicyRepository.mGenericPolicy = GenericPolicy()
            main.drawerManager.setDrawer()
            assertEquals(R.string.transfer_money, items()[14L])
            assertTrue(16L in items() && 15L !in items() && 10L !in items() && 6L !in items())

            // With position transfer instead, item 14 takes that title, and a loan percentage of
            // 20 brings item 15 back.
            app.canTransferMoney = false; app.canTransferPosition = true; app.creditLoanPercentage = 20
            main.drawerManager.setDrawer()
            assertEquals(R.string.transfer_position, items()[14L])
            assertTrue(15L in items())
        } finally {
            app.canTransferMoney = false; app.canTransferPosition = false; app.enableCashDelivery = false; app.creditLoanPercentage = 0
            server.onlineDepositURL = deposit
            GenericPolicyRepository.mGenericPolicy = policy
        }
    }
}
