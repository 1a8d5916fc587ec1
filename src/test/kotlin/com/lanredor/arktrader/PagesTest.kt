/*
 * Logs in through ProgramHost and opens the broker's and news providers' pages from the main
 * screen's drawer. For each page it checks the URL the WebView was asked to load and, by fetching
 * the same path from the local server with standIn, the text that page holds. Robolectric's
 * WebView fetches nothing, so the URL is read from its shadow. Drawer entries are chosen by id
 * through AccountScreens.openDrawerItem, and AccountScreens.shown finds the fragment that entry
 * put on screen.
 */
package com.lanredor.arktrader

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.AccountScreens.rows
import com.lanredor.arktrader.AccountScreens.standIn
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.NewsDetailActivity
import com.lanredor.arktrader.view.ServerListActivity
import com.lanredor.arktrader.view.NewsWebViewActivity
import com.lanredor.arktrader.view.fragment.AboutFragment
import com.lanredor.arktrader.view.fragment.DepositFragment
import com.lanredor.arktrader.view.fragment.EconomicCalFragment
import com.lanredor.arktrader.view.fragment.NewsFragment
import com.lanredor.arktrader.view.fragment.WithdrawFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The screens that show the broker's or the providers' pages: news, deposit and withdraw, economic calendar, about. */
@RunWith(RobolectricTestRunner::class)
class PagesTest {
    /**
     * The address is rebuilt from the port on every read and ends with "/", so removePrefix(base)
     * leaves the relative path that standIn expects.
     */
    private val base get() = "http://127.0.0.1:${ProgramHost.port}/"

    /**
     * Returns the URL most recently passed to the WebView, as recorded by its shadow.
     */
    private fun loaded(web: WebView): String = shadowOf(web).lastLoadedUrl

    @Test
    fun newsOfAProviderAndItsArticle() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        // Drawer item 12 brings up NewsFragment, which shown then looks up.
        AccountScreens.openDrawerItem(main, 12L)
        AccountScreens.shown<NewsFragment>(main).requireView().requireViewById<View>(R.id.tv_fxStreet).performClick()
        val feed = ProgramHost.next(main, NewsDetailActivity::class.java).get()
        val articles = feed.requireViewById<RecyclerView>(R.id.rv_news)
        // Finds a bound row by its title, or null while the feed is still loading.
        fun article(title: String) = rows(articles).firstOrNull { it.requireViewById<TextView>(R.id.tv_title).text == title }
        // The wait ends only when the wanted article's row is bound, not merely when the list
        // holds some items.
        ProgramHost.waitFor("the feed's articles") { article("Gold edges higher") != null }
        article("Gold edges higher")!!.performClick()
        val page = ProgramHost.next(feed, NewsWebViewActivity::class.java).get()
        val url = loaded(page.requireViewById(R.id.wb_news))
        // The article's URL is checked, and then its path is fetched again to check the page body.
        assertEquals("${base}news/article/1", url)
        assertTrue(standIn(url.removePrefix(base)).contains("Gold rose for a second day on softer yields."))
    }

    @Test
    fun depositAndWithdrawPagesOfTheAccount() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        AccountScreens.openDrawerItem(main, 10L)
        val deposit = loaded(AccountScreens.shown<DepositFragment>(main).requireView().requireViewById(R.id.web_view_deposit))
        // The deposit URL carries the username and the account id as query parameters; for demo
        // the id is 1001.
        assertEquals("${base}pages/deposit?username=demo&id=1001", deposit)
        assertTrue(standIn(deposit.removePrefix(base)).contains("User demo, account 1001"))
        AccountScreens.openDrawerItem(main, 11L)
        // Drawer item 11 shows WithdrawFragment, whose URL is built the same way as the deposit
        // one.
        val withdraw = loaded(AccountScreens.shown<WithdrawFragment>(main).requireView().requireViewById(R.id.webView_withdraw))
        assertEquals("${base}pages/withdraw?username=demo&id=1001", withdraw)
    }

    /** Logs in on a server that only the server list's search shows (it is not among the recommended ones). */
    private fun logInOnSearched(keyword: String, serverName: String, user: String, password: String): MainActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().requireViewById<View>(R.id.text_server).performClick()
        val servers = ProgramHost.next(login.get(), ServerListActivity::class.java).get()
        // The keyword is typed only after serversList has loaded, so the search filters a full
        // list.
        ProgramHost.waitFor("the server list") { ServersRepository.getInstance().serversList.isNotEmpty() }
        // Setting the text is what starts the list's search filter.
        servers.requireViewById<TextView>(R.id.server_search).text = keyword
        val list = servers.requireViewById<RecyclerView>(R.id.rvServerList)
        // Rows without a text_name view are skipped, and null is returned until the server is
        // listed.
        fun server() = rows(list).firstOrNull { it.findViewById<TextView>(R.id.text_name)?.text == serverName }
        ProgramHost.waitFor("$serverName found") { server() != null }
        server()!!.performClick()
        // The login screen is paused and resumed, as returning from the server list would do,
        // before the credentials are typed.
        login.pause().resume()
        login.get().requireViewById<TextView>(R.id.et_username).text = user
        login.get().requireViewById<TextView>(R.id.et_password).text = password
        login.get().requireViewById<View>(R.id.btn_login).performClick()
        // The login answer comes on another thread, so the test waits until an activity has been
        // started.
        ProgramHost.waitFor("the main screen to open") { shadowOf(login.get()).peekNextStartedActivity() != null }
        return ProgramHost.next(login.get(), MainActivity::class.java).get()
    }

    /** A server whose deposits are external sends the user to the browser. */
    @Test
    fun externalDepositOpensTheBrowser() {
        val main = logInOnSearched("markets", "Standin Markets", "demo", "demo123")
        // On this server drawer item 10 starts an ACTION_VIEW intent instead of showing
        // DepositFragment.
        AccountScreens.openDrawerItem(main, 10L)
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The browser receives the same deposit URL, with the same query, that the WebView gets on
        // the default server.
        assertEquals("${base}pages/deposit?username=demo&id=1001", browser.dataString)
    }

    @Test
    fun economicCalendarPage() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        // Drawer item 9 shows EconomicCalFragment.
        AccountScreens.openDrawerItem(main, 9L)
        val url = loaded(AccountScreens.shown<EconomicCalFragment>(main).requireView().requireViewById(R.id.webView_economic_cal))
        assertEquals("${base}pages/calendar", url)
        assertTrue(standIn(url.removePrefix(base)).contains("Non-farm payrolls"))
    }

    @Test
    fun aboutShowsTheBrokersContactsAndLinks() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        AccountScreens.openDrawerItem(main, 18L)
        val about = AccountScreens.shown<AboutFragment>(main).requireView()
        assertEquals("1 Loopback Street", about.requireViewById<TextView>(R.id.tv_address).text.toString())
        assertEquals("+1 555 0100", about.requireViewById<TextView>(R.id.tv_phone).text.toString())
        assertEquals("support@mail.example", about.requireViewById<TextView>(R.id.tv_mail).text.toString())
        about.requireViewById<View>(R.id.tv_website).performClick()
        // Tapping the website view starts an intent whose data is the about page's URL.
        assertEquals("${base}pages/about", shadowOf(main).nextStartedActivity.dataString)
        about.requireViewById<View>(R.id.tv_phone).performClick()
        // Tapping the phone number dials it: the data is "tel:" followed by the number exactly as
        // shown.
        assertEquals("tel:+1 555 0100", shadowOf(main).nextStartedActivity.dataString)
        about.requireViewById<View>(R.id.img_share).performClick()
        // The share tap starts a chooser, and the real share intent is its EXTRA_INTENT. The typed
        // getParcelableExtra is the API 33 form.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Please download the Standin Demo app"))
    }
}
