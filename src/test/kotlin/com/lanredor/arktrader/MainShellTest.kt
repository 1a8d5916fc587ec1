/*
 * Exercises the main screen as a whole under a fixed screen size. It covers the drawer, the bottom
 * tabs, the account header, the summary, the news tickers, the dialogs shown after login, and
 * three special accounts. shownScreen names the fragment visible in the container, and messages
 * lists the texts of shown AlertDialogs. logOut runs an action and gathers every activity the main
 * screen started until it finishes and the feed stops. Each test logs in through ProgramHost and
 * then polls with waitFor, because server answers and price ticks arrive asynchronously.
 */
package com.lanredor.arktrader

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.ChangePasswordActivity
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.DealsFragment
import com.lanredor.arktrader.view.fragment.HistoryFragment
import com.lanredor.arktrader.view.fragment.NetDealsFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import com.lanredor.arktrader.view.fragment.TermConditionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The main screen's shell: drawer, bottom navigation, account header and summary, news, and the dialogs after login. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainShellTest {

    /**
     * single fails when no fragment, or more than one, is visible in the container.
     */
    private fun shownScreen(main: MainActivity) =
        main.supportFragmentManager.fragments.single { it.id == R.id.container && it.isVisible }.javaClass

    /** Waits for [main]'s log out (started with [action]) to end, the price feed stopped; gives the screens it started. */
    private fun logOut(main: MainActivity, action: () -> Unit = { main.logOut() }): List<String?> {
        action()
        val started = mutableListOf<String?>()
        ProgramHost.waitFor("the log out") {
            // nextStartedActivity takes each intent off the queue, so every poll drains them all
            // and none is lost. An intent with no component adds null.
            started += generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }
            main.isFinishing && !AppManager.getInstance().isJedisRunning
        }
        return started
    }

    /**
     * Alerts without a message and dialogs of other types are skipped.
     */
    private fun messages() = ShadowDialog.getShownDialogs().mapNotNull { (it as? AlertDialog)?.let { d -> shadowOf(d).message?.toString() } }

    @Test
    fun shellFollowsTheAccountAndThePrices() {
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms, which is eight days, so the install is older than
        // a week.
        ATraderApp.prefs.push("installedDate", System.currentTimeMillis() - 8L * 24 * 3600 * 1000) // installed a week ago
        val main = ProgramHost.logIn("trader", "trader123").get()
        // A nonzero account id is taken as a sign that the financial standing has arrived.
        ProgramHost.waitFor("the financial standing") { FSRepository.getMFs().getAccountId() != 0L }

        // Drawer: e-souk by the policy, deposit/withdraw by the server's URLs, transfer, loans and cash by the user's rights
        ProgramHost.waitFor("the e-souk item") { main.binding.slider.itemAdapter.adapterItems.any { it.identifier == 6L } }
        // Once item 6 has appeared, the other items are checked without waiting.
        assertTrue(main.binding.slider.itemAdapter.adapterItems.map { it.identifier }.containsAll(listOf(10L, 11L, 14L, 15L, 16L)))

        // After-login message and rating dialog (installed over a week ago)
        assertTrue(messages().contains("Prices on this server are simulated."))
        // The rating dialog is recognised by its ratingBar view.
        assertTrue(ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.ratingBar) != null })

        // News ticker: public and private news
        ProgramHost.waitFor("the news") {
            main.binding.tvPubNews.text.contains("all prices are simulated") && main.binding.tvPrivateNews.text.contains("Spreads widen")
        }

        // Summary panel: the financial standing, moving with the prices
        val summary = main.binding.summaryInclude
        // Formatted with the app's own formatter so that the test does not depend on the format.
        assertEquals(AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().balance), summary.tvBalance.text.toString())
        val equity = summary.tvEquity.text.toString()
        // Only a change is required, since the direction of the ticks is unknown.
        ProgramHost.waitFor("the equity to follow the prices") { summary.tvEquity.text.toString() != equity }
        assertNotEquals("N/A", summary.tvMarginLevel.text.toString())

        // Bottom navigation
        for ((item, screen) in listOf(R.id.item_deals to DealsFragment::class.java, R.id.item_net_deals to NetDealsFragment::class.java,
                R.id.item_history to HistoryFragment::class.java, R.id.item_quotes to QuotesFragment::class.java)) {
            main.requireViewById<View>(item).performClick()
            // Each tab's click is followed by a wait until its fragment is the visible one.
            ProgramHost.waitFor("the screen") { shownScreen(main) == screen }
        }

        // Back twice logs out
        main.onBackPressed()
        // The first back press only warns with a toast.
        assertEquals(main.getString(R.string.back_pressed), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        // The second back press finishes the screen and logs out.
        assertTrue(main.isFinishing && UserRepository.loggedOut)
        ProgramHost.waitFor("the feed to stop") { !AppManager.getInstance().isJedisRunning }
    }

    @Test
    fun accountHeaderSwitchesToASavedAccount() {
        // Null on the first pass, so the first login is not preceded by a log out.
        var main: MainActivity? = null
        for (user in listOf("demo", "trader")) {
            main?.let { logOut(it) }
            val login = ProgramHost.loginScreen().get()
            login.requireViewById<TextView>(R.id.et_username).text = user
            login.requireViewById<TextView>(R.id.et_password).text = "${user}123"
            // Remember is ticked so that each account is saved as a header profile for the switch
            // below.
            login.requireViewById<CheckBox>(R.id.chb_remember).isChecked = true
            login.requireViewById<View>(R.id.btn_login).performClick()
            ProgramHost.waitFor("the main screen") { shadowOf(login).peekNextStartedActivity() != null }
            main = ProgramHost.next(login, MainActivity::class.java).get()
            // Waiting for the feed here matters, because the next pass's logOut waits for it to
            // stop.
            ProgramHost.waitFor("the price feed") { AppManager.getInstance().isJedisRunning }
        }
        val header = main!!.drawerManager.headerView
        ProgramHost.waitFor("both saved accounts") { header.profiles.orEmpty().map { it.name?.textString }.containsAll(listOf("demo", "trader")) }

        // Calls the header's listener directly with the demo profile, as picking that profile
        // would.
        header.onAccountHeaderListener!!.invoke(null, header.profiles!!.first { it.name?.textString == "demo" }, false)
        // Both the logged-in id and the financial standing have to move to demo's account 1001.
        ProgramHost.waitFor("demo's account") { AppManager.getInstance().loggedInUserId == "1001" && FSRepository.getMFs().getAccountId() == 1001L }
        // The prices go on after the switch
        ProgramHost.waitFor("the price feed") { AppManager.getInstance().isJedisRunning }
    }

    @Test
    fun termsRejectedLogOutAndAcceptedReachTheServer() {
        val first = ProgramHost.logIn("terms", "terms123").get()
        ProgramHost.waitFor("the terms") { first.supportFragmentManager.findFragmentById(R.id.layout_main) is TermConditionsFragment }
        ProgramHost.waitFor("the price feed") { AppManager.getInstance().isJedisRunning }
        // The reject button starts the log out, and the screens it started must include the login
        // screen.
        assertTrue(logOut(first) { first.requireViewById<View>(R.id.b_reject).performClick() }.contains(LoginActivity::class.java.name))

        val main = ProgramHost.logIn("terms", "terms123").get()
        ProgramHost.waitFor("the terms") { main.supportFragmentManager.findFragmentById(R.id.layout_main) is TermConditionsFragment }
        // Accept stays disabled until the disclaimer box is ticked.
        assertFalse(main.requireViewById<View>(R.id.b_accept).isEnabled)
        main.requireViewById<CheckBox>(R.id.disclaimer_check).performClick()
        main.requireViewById<View>(R.id.b_accept).performClick()
        ProgramHost.waitFor("the acceptance") { AppManager.getInstance().isTermsAccepted }
        // Accepting removes the terms fragment from layout_main.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.layout_main) == null)
        // The server keeps it: a new login says the terms are accepted
        assertTrue(StandInCalls.post("apigateway/login/api/v1/login", """{"userName":"terms","password":"terms123"}""")
            .contains("\"termsAccepted\":true"))
    }

    @Test
    fun forcedPasswordChangeOpensChangePassword() {
        val main = ProgramHost.logIn("reset", "reset123").get()
        ProgramHost.waitFor("the alert") { messages().contains(main.getString(R.string.force_change_pw)) }
        // The alert is picked by its message, since other dialogs may be shown at the same time.
        val alert = ShadowDialog.getShownDialogs().first { (it as? AlertDialog)?.let { d -> shadowOf(d).message == main.getString(R.string.force_change_pw) } == true }
        (alert as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val started = mutableListOf<String?>()
        ProgramHost.waitFor("the password change") {
            // Drains started intents as logOut does, until the password change screen is among
            // them.
            started += generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }
            started.contains(ChangePasswordActivity::class.java.name)
        }
    }
}
