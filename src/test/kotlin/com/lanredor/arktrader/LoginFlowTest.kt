/*
 * Takes one login through each way it can fail, then lets it succeed and checks what logging in
 * loaded. Empty fields are refused on the spot with a toast. A wrong password is refused by the
 * server in an alert, which is closed before the next try. The right password opens MainActivity
 * with the account, the symbols and a moving price feed.
 */
package com.lanredor.arktrader

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @Test
    fun logsInAfterTheErrors() {
        val login = ProgramHost.loginScreen().get()
        val user = login.requireViewById<TextView>(R.id.et_username)
        val password = login.requireViewById<TextView>(R.id.et_password)
        val button = login.requireViewById<View>(R.id.btn_login)
        user.text = ""
        button.performClick()
        // Asserted without waiting: the empty-field checks show their toast during the click
        // itself.
        assertEquals(login.getString(R.string.empty_username_warning), ShadowToast.getTextOfLatestToast())
        user.text = "demo"
        password.text = ""
        button.performClick()
        assertEquals(login.getString(R.string.empty_password_warning), ShadowToast.getTextOfLatestToast())

        // A wrong password: the server's answer in a dialog
        password.text = "wrong"
        button.performClick()
        waitFor("the error dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Invalid username or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        password.text = "demo123"
        button.performClick()
        waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        ProgramHost.next(login, MainActivity::class.java)
        assertEquals("1001", AppManager.getInstance().loggedInUserId)
        // Asserted without waiting, so the test expects the account and symbols to be filled by
        // the time the main screen opens.
        assertTrue(UserRepository.accounts.any { it.id == "1001" })
        assertTrue(JedisClient.mSymbolsHash.containsKey("533"))
        // The price feed: ticks the stand-in publishes to Redis move the program's symbols
        waitFor("the price feed") { AppManager.getInstance().isJedisRunning }
        // Bids are snapshotted only once the feed runs. The wait passes when any symbol's bid
        // differs from its snapshot, as when one moves from 1.10 to 1.11.
        val bids = JedisClient.mSymbolsHash.mapValues { it.value.bid }
        waitFor("a tick") { JedisClient.mSymbolsHash.any { it.value.bid != bids[it.key] } }
    }
}
