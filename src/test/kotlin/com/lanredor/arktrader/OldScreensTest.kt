/*
 * Opens each old Java screen, the app widget and the manifest's broadcast receivers directly under
 * Robolectric, then checks what a user would see or what the screen sends to the server. Most
 * tests first log in through ProgramHost, which drives the real login screen against the local
 * broker server on ProgramHost.port. Answers arrive on other threads, so the tests wait for them
 * with ProgramHost.waitFor. Singletons such as DataModel, UserPreferences and AppManager carry
 * state from a login, or from the old details screen that loads symbols, into the screens checked
 * afterwards. That is why oldUsdJpyAfterATick and deliveryOfANetHolding run before the assertions
 * that read those singletons.
 */
package com.lanredor.arktrader

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.Widget.WidgetProvider
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.model.DataModel
import com.lanredor.arktrader.model.NetTrade
import com.lanredor.arktrader.model.Symbol
import com.lanredor.arktrader.preferences.UserPreferences
import com.lanredor.arktrader.v2dev.news.NewsDetailActivity
import com.lanredor.arktrader.v2dev.news.NewsFragment
import com.lanredor.arktrader.v2dev.news.NewsWebView
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.util.Locale

/** The old Java screens, receivers and widget that the manifest declares, each opened on its own by the host. */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {

    @Test
    fun splashGoesToLoginWithoutAutoLogin() {
        // setup() runs create, start and resume. The idle below then runs whatever the splash
        // screen queued on the main looper, so that the intent it started can be read.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so a later read would not see the
        // same intent again.
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        // isFinishing shows that the splash screen finished itself after starting the login
        // screen, so it does not stay underneath it.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashWithAutoLoginLogsInTheSavedAccountOnce() {
        // Picks the default server through the real server list before anything else. The login
        // screen opened for that pick is destroyed, so the only login that can run is the one the
        // splash screen starts below.
        ProgramHost.loginScreen().pause().stop().destroy()
        // The saved username, password and autoLogin flag are written before the splash screen is
        // built, because that screen reads them when it starts.
        ATraderApp.prefs.push("username", "demo")
        ATraderApp.prefs.push("password", "demo123")
        ATraderApp.prefs.push("autoLogin", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // ProgramHost.next asserts that the splash screen started LoginActivity, then brings it up
        // with that same intent, extras included.
        val login = ProgramHost.next(splash, LoginActivity::class.java).get()
        ProgramHost.waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        // A second read after the first one consumed the main-screen intent must be null, which
        // proves the auto-login started the main screen exactly once.
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(UserRepository.isLoggedOut)
    }

    @Test
    fun groupScreenListsTheTopGroups() {
        // Builds a Symbol through its setters. Only id, parent, type and name matter to the group
        // screen here.
        fun symbol(id: String, parent: String, type: String, name: String) =
            Symbol().apply { setId(id); setParentId(parent); setType(type); setSymbolName(name) }
        // Clears the shared symbol list first, because symbols loaded by earlier tests in the same
        // process would otherwise add rows and break the count of 1.
        DataModel.getInstance().allSymbols().apply {
            clear()
            add(symbol("10", "1", "2", "Metals"))
            // Gold sits under parent 10 with the type AllScriptId, so it is not a top group. Only
            // Metals, whose parent is 1, should become a row.
            add(symbol("11", "10", GroupActivity.AllScriptId, "Gold"))
        }
        val group = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        val rows = group.requireViewById<RecyclerView>(R.id.recyclerView)
        // A RecyclerView binds no children until it is measured and laid out; without this call
        // childCount is 0 and getChildAt(0) is null.
        ProgramHost.layOut(rows)
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("Metals", rows.getChildAt(0).requireViewById<TextView>(R.id.groupName).text.toString())
    }

    @Test
    fun groupScreenListsTheGroupsWithLivePricesAndAddsASymbol() {
        ProgramHost.logIn("demo", "demo123")
        // Loads the old symbol list through the details screen and waits for live prices, so the
        // group screen below has priced symbols to show.
        oldUsdJpyAfterATick()
        val group = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        val rows = group.requireViewById<RecyclerView>(R.id.recyclerView)
        // rows() lays the list out again on every call, so after each click it returns the rows
        // the adapter now holds, not stale children.
        fun rows(): List<View> { ProgramHost.layOut(rows); return (0 until rows.childCount).map { rows.getChildAt(it) } }
        fun row(name: String) = rows().firstOrNull { it.requireViewById<TextView>(R.id.groupName).text.toString() == name }
        // The names are sorted because the test does not depend on the order in which groups are
        // shown.
        assertEquals(listOf("Crypto", "Forex", "Metals"), rows().map { it.requireViewById<TextView>(R.id.groupName).text.toString() }.sorted())
        // Clicking the Forex group swaps the same list to that group's symbols; that is why
        // row("USDJPY") can be found in it next.
        row("Forex")!!.requireViewById<View>(R.id.parentLl).performClick()
        row("USDJPY")!!.requireViewById<View>(R.id.parentLl).performClick()
        assertEquals(group.getString(R.string.script_added), ShadowToast.getTextOfLatestToast())
        // The saved watchlist is one semicolon-separated string of symbol ids, so splitting it on
        // ";" checks for the id 103 as a whole entry.
        assertTrue(UserPreferences.getInstance().symbols.split(";").contains("103"))
        // Once USDJPY is added it no longer appears among the symbols offered, so row returns
        // null.
        assertNull(row("USDJPY"))
    }

    @Test
    fun oldTicketSendsAMarketBuyAndAnEntryOrderForTheLoggedInAccount() {
        ProgramHost.logIn("demo", "demo123")
        val account = AppManager.instance.loggedInUserId
        // The symbol is returned after a tick has arrived, so its askWithSpread is a live price
        // when the limit price is derived from it.
        val usdjpy = oldUsdJpyAfterATick()
        // the extras the old quotes pass for a new buy
        fun ticket() = Robolectric.buildActivity(DoTradeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), DoTradeActivity::class.java)
            .putExtra("TransferType", 0).putExtra("TradeType", "0").putExtra("SymbolId", "103").putExtra("SymbolName", "USDJPY")
            .putExtra("BuySell", 1)).setup().get()
        // Counts the records that Trading.get returns for this account's path whose symbolKey
        // field equals 103, so that only USDJPY positions or orders are counted.
        fun mine(path: String, symbolKey: String) = Trading.get("trading/api/v1/$path/$account").count { it.asJsonObject[symbolKey].asInt == 103 }

        // The count is taken before the trade, so any rise proves a new position even if earlier
        // tests left USDJPY positions open.
        val positions = mine("trading", "posCurrencyId")
        // The first ticket is clicked with the pending options left unset, so bBuy sends a market
        // buy.
        ticket().requireViewById<View>(R.id.bBuy).performClick()
        ProgramHost.waitFor("the new position") { mine("trading", "posCurrencyId") > positions }

        val orders = mine("entryOrder", "orderCurrencyId")
        // A fresh ticket is opened for the entry order, so no state from the market buy carries
        // over into it.
        val entry = ticket()
        entry.requireViewById<RadioButton>(R.id.rPending).isChecked = true
        entry.requireViewById<RadioButton>(R.id.rBuyLimit).isChecked = true
        // The limit is set one unit below the ask, and Locale.US forces a dot as the decimal
        // separator. For example, an ask of 150.123 gives the text "149.123".
        Trading.type(entry, R.id.etAtPrice, String.format(Locale.US, "%.3f", usdjpy.askWithSpread - 1))
        entry.requireViewById<View>(R.id.bPlace).performClick()
        ProgramHost.waitFor("the new order") { mine("entryOrder", "orderCurrencyId") > orders }
    }

    /** The program loads the old classes' symbols where it opens the old details (its quote popup); then a price tick reaches them. */
    private fun oldUsdJpyAfterATick(): Symbol {
        // Here SymbolId is put as an Int, whereas the trade tickets put it as the String "103".
        val details = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("SymbolId", 103)
        // Only setup() is needed: opening the details screen is what loads the old classes'
        // symbols into DataModel.
        Robolectric.buildActivity(DetailsActivity::class.java, details).setup()
        val usdjpy = DataModel.getInstance().getSymbolById("103")
        // The bid read at load time is the baseline that the wait below compares against.
        val loaded = usdjpy.bidWithSpread
        // The search runs over allSymbols, not only the object read above, so a tick updating any
        // entry with id 103 ends the wait.
        ProgramHost.waitFor("a price tick of USDJPY") { DataModel.getInstance().allSymbols().any { it.id == "103" && it.bidWithSpread != loaded } }
        return usdjpy
    }

    @Test
    fun aboutShowsTheSelectedServersContacts() {
        // The selected server's email is set before the screen is built, because the about screen
        // fills tvEmail from it when it is created.
        UserPreferences.getInstance().setSelectedServerEmail("desk@standin.example")
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("desk@standin.example", about.requireViewById<TextView>(R.id.tvEmail).text.toString())
    }

    @Test
    fun brokerConnectionAsksForTheBrokersName() {
        val activity = Robolectric.buildActivity(BrokerConnectionActivity::class.java).setup().get()
        // Lets the screen's queued start-up work run, so the submit click below hits a fully
        // set-up form.
        shadowOf(Looper.getMainLooper()).idle()
        // Submitting with the name field left empty should bring up the empty-name error dialog.
        activity.requireViewById<Button>(R.id.btnSubmit).performClick()
        // The dialog is shown through the main looper, so it is idled before ShadowAlertDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.error_broker_empty_name),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun testScreenToastsTheCheckedBoxes() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        activity.requireViewById<Button>(R.id.button).performClick()
        // With no box checked, the toast reads "Nothing Selected".
        assertEquals("Nothing Selected", ShadowToast.getTextOfLatestToast())
        activity.requireViewById<CheckBox>(R.id.checkBox3).isChecked = true
        activity.requireViewById<Button>(R.id.button).performClick()
        // With checkBox3 checked, the toast text equals that box's own label.
        assertEquals(activity.requireViewById<CheckBox>(R.id.checkBox3).text.toString(), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deliverImageShowsTheImageItIsGiven() {
        // The image URL points to a path on the local server; the test only checks that the screen
        // and its image view come up, not that an image was loaded.
        val intent = Intent(RuntimeEnvironment.getApplication(), DeliverImageActivity::class.java).putExtra("imgURL", "http://127.0.0.1:${ProgramHost.port}/none.png")
        val activity = Robolectric.buildActivity(DeliverImageActivity::class.java, intent).setup().get()
        assertNotNull(activity.findViewById<ImageView>(R.id.img_full_thumbnail))
    }

    @Test
    fun widgetAndReceiversAreJoinedToTheHost() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget makes the shadow AppWidgetManager inflate the given layout for a new widget
        // id owned by WidgetProvider.
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.symbols_widget_layout)
        assertNotNull(widgets.getViewFor(id).findViewById<ListView>(R.id.widget_list))
        val pm = app.packageManager
        // The query is limited to this app's package, so it only matches receivers that the
        // manifest declares for ACTION_USER_PRESENT.
        assertTrue(pm.queryBroadcastReceivers(Intent(Intent.ACTION_USER_PRESENT).setPackage(app.packageName), 0)
            .any { it.activityInfo.name == "com.lanredor.arktrader.Widget.PhoneUnlockedReceiver" })
        // The same check, for the connectivity-change action, by the receiver's full class name.
        assertTrue(pm.queryBroadcastReceivers(Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(app.packageName), 0)
            .any { it.activityInfo.name == "com.lanredor.arktrader.network.NetworkChangeReceiver" })
    }

    @Test
    fun tradeTicketOpensToCloseThePositionItIsGiven() {
        // The ticket looks its symbol up by id, so "5" is put into symbolMap before the ticket is
        // built.
        DataModel.getInstance().symbolMap["5"] = Symbol().apply { setId("5"); setSymbolName("EURUSD") }
        // the extras the old trade lists pass to close an open position (positionsTrade, CloseModify 1)
        val intent = Intent(RuntimeEnvironment.getApplication(), DoTradeActivity::class.java)
            .putExtra("TransferType", 1).putExtra("TradeType", "1").putExtra("TicketId", "OP7").putExtra("CloseModify", 1)
            .putExtra("SymbolId", "5").putExtra("SymbolName", "EURUSD").putExtra("BuySell", 1).putExtra("Amount", 6000.0)
        val ticket = Robolectric.buildActivity(DoTradeActivity::class.java, intent).setup().get()
        // tvSympolName is the layout's id as written.
        assertEquals("EURUSD", ticket.requireViewById<TextView>(R.id.tvSympolName).text.toString())
        // The amount field's text is parsed as a double and compared with a delta of 0, so it must
        // show exactly 6000.
        assertEquals(6000.0, ticket.requireViewById<TextView>(R.id.etAmount).text.toString().toDouble(), 0.0)
        // With CloseModify 1 the ticket shows the close section and hides the buy/sell choice.
        assertEquals(View.VISIBLE, ticket.requireViewById<View>(R.id.llClose).visibility)
        assertEquals(View.GONE, ticket.requireViewById<View>(R.id.llBuySell).visibility)
    }

    @Test
    fun deliveryListsTheServersCatalogueAgainstTheNetHolding() {
        // The delivery screen's content view holds the ListView as its first child; the other
        // tests take the deliver Button as the second child.
        val list = deliveryOfANetHolding().requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        val rows = list.adapter
        assertEquals(3 + 6, rows.count)  // the stand-in's three items, the section titles, the empty cart, totals, details
        // Position 0 is a section title, so position 1 is the first item of the catalogue.
        assertEquals("Gold Bar 10 g", rows.getView(1, null, list).requireViewById<TextView>(R.id.tv_name).text.toString())
        // The row at 3 + 3 shows the holding, which equals the amount of 30 set on the NetTrade in
        // deliveryOfANetHolding.
        assertEquals("30", rows.getView(3 + 3, null, list).requireViewById<TextView>(R.id.tv_holdings).text.toString())
    }

    @Test
    fun deliveryRefusesAnEmptyCart() {
        val delivery = deliveryOfANetHolding()
        val content = delivery.requireViewById<ViewGroup>(android.R.id.content)
        val deliver = content.getChildAt(1) as Button
        assertEquals(delivery.getString(R.string.nettrade_alert_btn_deliver), deliver.text.toString())
        deliver.performClick()
        // Pressing deliver with nothing added brings up the CartEmptyText dialog, and no request
        // is expected to be sent.
        assertEquals(delivery.getString(R.string.CartEmptyText), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun deliveryDeliversACartOfTwoItemsToABranch() {
        val delivery = deliveryOfANetHolding()
        val content = delivery.requireViewById<ViewGroup>(android.R.id.content)
        val list = content.getChildAt(0) as ListView
        val rows = list.adapter
        repeat(2) { rows.getView(1, null, list).requireViewById<View>(R.id.btn_add).performClick() }  // the catalogue's first item, twice
        rows.getView(rows.count - 1, null, list)  // the delivery details, with the branches
        // Reads the server's list of deliveries again on every call, so it can be compared before
        // and after the send.
        fun deliveries() = JSONObject(ProgramHost.standIn("standin/deliveries")).getJSONArray("data")
        // Taking the length first lets the new record be found at index before, whatever earlier
        // tests already stored.
        val before = deliveries().length()
        (content.getChildAt(1) as Button).performClick()
        // The screen finishes itself once the delivery succeeds, so isFinishing marks when the
        // answer has arrived.
        ProgramHost.waitFor("the delivery") { delivery.isFinishing }
        assertEquals(before + 1, deliveries().length())
        val sent = deliveries().getJSONObject(before)
        // The delivery is recorded against the account that deliveryOfANetHolding logged in.
        assertEquals(AppManager.instance.loggedInUserId, sent.getString("accountId"))
        // The expected items string is the exact text the server stored for this cart.
        assertEquals("GB10,1,GC08,1", sent.getString("items"))
        assertEquals(2, sent.getInt("branchId"))  // the first branch offered, by name: Airport Branch
    }

    /** The physical user's delivery screen for the net buy deal the old deals lists hand on, once its catalogue has come. */
    private fun deliveryOfANetHolding(): DeliveryActivity {
        // The delivery screen is opened under the physical account, not demo.
        ProgramHost.logIn("physical", "physical123")
        val net = NetTrade().apply { setSymbolId("5"); setAmount(BigDecimal("30"), false) }
        // The NetTrade travels as an extra under "selectedNetTrade", so the intent carries a
        // parcelled or serialised copy, not the object above.
        val intent = Intent(RuntimeEnvironment.getApplication(), DeliveryActivity::class.java).putExtra("selectedNetTrade", net)
        val delivery = Robolectric.buildActivity(DeliveryActivity::class.java, intent).setup().get()
        // The list's adapter stays null until the catalogue answer arrives, so its being set marks
        // the catalogue as loaded.
        ProgramHost.waitFor("the catalogue") { (delivery.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).adapter != null }
        return delivery
    }

    @Test
    fun newsListsAProvidersFeedAndOpensAnArticle() {
        // A plain FragmentActivity hosts NewsFragment alone, without the rest of the program's
        // screens.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist before the click
        // below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, NewsFragment()).commitNow()
        host.requireViewById<TextView>(R.id.dailyFxTv).performClick()
        val feed = ProgramHost.next(host, NewsDetailActivity::class.java).get()
        val rows = feed.requireViewById<RecyclerView>(R.id.recyclerView)
        // The feed arrives on another thread; the adapter and its item count are only read once
        // they exist.
        ProgramHost.waitFor("the feed's items") { (rows.adapter?.itemCount ?: 0) > 0 }
        // Lays the list out so that row 0 is bound before its title is read.
        ProgramHost.layOut(rows)
        assertEquals("Dollar steady ahead of payrolls", rows.getChildAt(0).requireViewById<TextView>(R.id.titleTv).text.toString())
        // Clicking the row's linLL view starts NewsWebView for that article.
        rows.getChildAt(0).requireViewById<View>(R.id.linLL).performClick()
        val article = ProgramHost.next(feed, NewsWebView::class.java).get()
        // Robolectric's WebView fetches nothing; its shadow only records the last URL passed to
        // it.
        assertEquals("http://127.0.0.1:${ProgramHost.port}/news/article/0",
            shadowOf(article.requireViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
