/*
 * Checks under Robolectric that "remember me" keeps an account and brings it back. A login with
 * the box ticked must add "user @ server" to UnPwRepository.accountNameServerList, survive a
 * server-side session expiry while the app is in the background, and prefill a newly built
 * LoginActivity. Picking the account from the user-name dropdown must restore its broker. The
 * second test saves accounts on two brokers in turn, logging out after each, then checks that the
 * older one switches the base URL, the current server and the stored server name back to its own
 * broker. Both tests reach the dropdown through pick.
 */
package com.lanredor.arktrader

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.lanredor.arktrader.ProgramHost.layOut
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RememberMeTest {
    /** Opens the user-name dropdown of [login] at its arrow and picks the saved account [saved]; gives its row. */
    private fun pick(login: LoginActivity, saved: String): View {
        val user = login.requireViewById<AutoCompleteTextView>(R.id.et_username)
        // The field is emptied before the touch, so the lookup below runs against a dropdown
        // opened from an empty field rather than from whatever text the screen restored.
        user.setText("")
        // A view has no width until it is laid out. The touch below aims at user.width - 2f, two
        // pixels inside the right edge; without layout that would be x = -2.
        layOut(login.window.decorView)
        val time = SystemClock.uptimeMillis()
        // Only an ACTION_DOWN is sent. The assertTrue right after expects the popup to be open
        // from this touch alone.
        user.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, user.width - 2f, 5f, 0))
        assertTrue(user.isPopupShowing)
        // The row is built fresh from the adapter at the index whose item equals saved, with a
        // FrameLayout of the activity as its parent. If no item matches, first throws
        // NoSuchElementException and the test fails here.
        val row = user.adapter.getView((0 until user.adapter.count).first { user.adapter.getItem(it) == saved }, null, FrameLayout(login))
        // Clicking the built row runs the row's own click handling. Callers then read the fields
        // it filled in.
        row.performClick()
        // Returned so the caller can reach views inside the row, such as its remove icon.
        return row
    }

    @Test
    fun remembersTheAccountAndLogsBackIn() {
        // The dropdown item joins the user name and the broker's company name with " @ ", the same
        // form the second test builds from "$user @ $server".
        val saved = "demo @ Standin Demo"
        // The controller is kept so the login screen can be torn down once the main screen is up.
        val launcher = ProgramHost.loginScreen()
        val login = launcher.get()
        login.requireViewById<TextView>(R.id.et_username).text = "demo"
        login.requireViewById<TextView>(R.id.et_password).text = "demo123"
        login.requireViewById<CheckBox>(R.id.chb_remember).isChecked = true
        // The login's outcome is seen only as an activity being started. peekNextStartedActivity
        // leaves that intent queued, so ProgramHost.next can still take it.
        login.requireViewById<View>(R.id.btn_login).performClick()
        waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        val main = ProgramHost.next(login, MainActivity::class.java)
        // The first login screen is destroyed, so the LoginActivity built later is a new instance
        // that can only read stored state.
        launcher.pause().stop().destroy()
        // The saved entry can appear after the main screen has started, so it is waited for
        // instead of asserted.
        waitFor("the saved account") { UnPwRepository.accountNameServerList.contains(saved) }

        // Auto-login: the app goes to the background, its session ends on the server; back in front it logs in again
        val token = RetrofitClient.token
        // The expiry is posted while MainActivity is stopped. restart().resume() then brings it
        // back to the front, which is where a new login is expected.
        main.pause().stop()
        ProgramHost.standIn("standin/expire", """{"userName":"demo"}""")
        main.restart().resume()
        // A new token alone is not enough: UserRepository.isLoggedOut must also be false.
        waitFor("the new session") { RetrofitClient.token != token && !UserRepository.isLoggedOut }
        // No LoginActivity started from the main screen means the new session came without asking
        // the user.
        assertFalse(ProgramHost.opened(main.get(), LoginActivity::class.java))

        // Restart: the launcher has the remembered account filled in and in its dropdown
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val user = again.requireViewById<AutoCompleteTextView>(R.id.et_username)
        assertEquals("demo", user.text.toString())
        assertEquals("demo123", again.requireViewById<TextView>(R.id.et_password).text.toString())
        assertTrue(again.requireViewById<CheckBox>(R.id.chb_remember).isChecked)
        // Picking the same account again must leave the credentials as they are and set the server
        // text to the company name alone.
        val row = pick(again, saved)
        assertEquals("demo", user.text.toString())
        assertEquals("demo123", again.requireViewById<TextView>(R.id.et_password).text.toString())
        assertEquals("Standin Demo", again.requireViewById<TextView>(R.id.text_server).text.toString())

        // Delete removes it; remember me off again
        row.requireViewById<View>(R.id.removeAccount_IV).performClick()
        // The adapter is polled until no item equals saved. The repository list is checked after
        // it.
        waitFor("the account to go") { (0 until user.adapter.count).none { user.adapter.getItem(it) == saved } }
        assertFalse(UnPwRepository.accountNameServerList.contains(saved))
        // The box is unticked at the end; nothing is asserted after it.
        again.requireViewById<CheckBox>(R.id.chb_remember).isChecked = false
    }

    /** A saved account of another broker than the last one logs in on its own broker's address. */
    @Test
    fun savedAccountOfAnotherBrokerLogsInOnThatBroker() {
        // "physical" on Standin Markets comes first and "dealer" on Standin Demo second. The last
        // broker used is therefore Demo, and the account picked after the loop belongs to the
        // other broker.
        for ((user, server) in listOf("physical" to "Standin Markets", "dealer" to "Standin Demo")) {
            val login = ProgramHost.loginScreen(server, "standin").get()
            login.requireViewById<TextView>(R.id.et_username).text = user
            // Passwords are the user name plus "123", e.g. "physical123".
            login.requireViewById<TextView>(R.id.et_password).text = "${user}123"
            login.requireViewById<CheckBox>(R.id.chb_remember).isChecked = true
            login.requireViewById<View>(R.id.btn_login).performClick()
            waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
            val main = ProgramHost.next(login, MainActivity::class.java).get()
            // The key is "$user @ $server", e.g. "physical @ Standin Markets" on the first pass.
            waitFor("the saved account") { UnPwRepository.accountNameServerList.contains("$user @ $server") }
            // The screen settles (its account and prices come) before the user logs out
            waitFor("the price feed") { AppManager.getInstance().isJedisRunning && FSRepository.getMFs().getAccountId() != 0L }
            // Selecting item 20 of the main screen's slider is what the next wait expects to log
            // the user out.
            main.binding.slider.setSelection(20L, true)
            // Both conditions must hold: LoginActivity opened from the main screen and Jedis no
            // longer running. The next pass then starts with no feed running.
            waitFor("the log out") { ProgramHost.opened(main, LoginActivity::class.java) && !AppManager.getInstance().isJedisRunning }
            shadowOf(main).nextStartedActivity // the login screen it opened; the next one is built below
        }
        // Built after both passes, so the last broker used is Standin Demo.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        pick(login, "physical @ Standin Markets")
        // Picking the Markets account moves the server text to that account's broker.
        assertEquals("Standin Markets", login.requireViewById<TextView>(R.id.text_server).text.toString())
        login.requireViewById<View>(R.id.btn_login).performClick()
        waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        // The Markets entry is read from the repository, so the base URL check below compares
        // against that entry's serverUrl.
        val markets = ServersRepository.getInstance().getServerByName("Standin Markets")
        assertEquals("localhost:${ProgramHost.port}",
            JSONObject(ProgramHost.standIn("standin/serverList")).getJSONObject("data").getString("loginHost"))
        ProgramHost.next(login, MainActivity::class.java)
        // Idling the main looper runs what the new MainActivity posted before the server state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(markets.serverUrl, AppManager.getInstance().baseUrl)
        assertEquals("Standin Markets", ServersRepository.currentServer.companyName)
        // The selected server name is also written to prefs under "selectedServerName"; "" is only
        // the default when nothing is stored.
        assertEquals("Standin Markets", ATraderApp.prefs.pull("selectedServerName", ""))
    }
}
