/*
 * Drives the whole app under Robolectric through ProgramHost and AccountScreens against the local
 * server the tests run against. Each test logs a user in, opens screens from the drawer by numeric
 * identifier and checks the text that a request or form leaves in its dialog. form, submit and
 * message chain together: open a form from a menu item, fill fields by view id, click, then wait
 * for the resulting dialog.
 */
package com.lanredor.arktrader

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.lanredor.arktrader.AccountScreens.rows
import com.lanredor.arktrader.view.AddAlertActivity
import com.lanredor.arktrader.view.AddCashRequestActivity
import com.lanredor.arktrader.view.AddLoanActivity
import com.lanredor.arktrader.view.ChangePasswordActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.CashRequestFragment
import com.lanredor.arktrader.view.fragment.SettingsFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The rules the account services rest on: request statuses, the forms' messages; and what the main screen does after a log-in. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {
    /**
     * Set by each test from its log-in; form() opens its screens from it.
     */
    private lateinit var main: MainActivity

    /**
     * Waits until the latest dialog is showing and has a message view, then returns its text and
     * dismisses it, so the next call waits for a newer dialog instead of reading this one again.
     */
    private fun message(): String {
        // The message, not the progress dialog that a request shows before it
        ProgramHost.waitFor("a message") {
            AccountScreens.latestDialog().let { it.isShowing && it.findViewById<TextView>(android.R.id.message) != null }
        }
        return AccountScreens.latestDialog().requireViewById<TextView>(android.R.id.message).text.toString()
            .also { AccountScreens.latestDialog().dismiss() }
    }

    /**
     * Opens the drawer item, clicks the menu item (the add item unless another is given) and waits
     * for the activity of the given type started from main.
     */
    private fun <T : Activity> form(drawerItem: Long, type: Class<T>, menuItem: Int = R.id.add_item): T {
        AccountScreens.openDrawerItem(main, drawerItem)
        shadowOf(main).clickMenuItem(menuItem)
        return ProgramHost.next(main, type).get()
    }

    /**
     * Types each text into its view by id, clicks the button (bSubmit unless another is given) and
     * returns the message that follows; fields not listed keep what they held.
     */
    private fun submit(form: Activity, vararg fields: Pair<Int, String>, button: Int = R.id.bSubmit): String {
        for ((id, text) in fields) form.requireViewById<TextView>(id).text = text
        form.requireViewById<View>(button).performClick()
        return message()
    }

    /** The account 2002 has cash requests in each status; one no longer pending can't be changed. */
    @Test
    fun requestStatuses() {
        main = ProgramHost.logIn("trader", "trader123").get()
        AccountScreens.openDrawerItem(main, 16L)
        val list = AccountScreens.shown<CashRequestFragment>(main).requireView().requireViewById<RecyclerView>(R.id.rv_requests)
        // A row is found by the end of its details text, where the request's comment appears.
        fun request(comment: String) = rows(list).firstOrNull { it.findViewById<TextView>(R.id.tv_details)?.text?.endsWith(comment) == true }
        fun status(comment: String) = request(comment)!!.requireViewById<TextView>(R.id.tv_status).text.toString()
        // The list fills only after a request, so the rows are read once the conditional one has
        // appeared.
        ProgramHost.waitFor("the requests") { request("on conditions") != null }
        assertEquals("Accepted", status("paid out"))
        assertEquals("Rejected", status("refused"))
        assertEquals("Conditional", status("on conditions"))

        request("paid out")!!.performClick()
        // Opening the accepted request and choosing update in its dialog starts the edit form.
        AccountScreens.latestDialog().requireViewById<View>(R.id.ll_update).performClick()
        val update = ProgramHost.next(main, AddCashRequestActivity::class.java).get()
        // The server refuses the change and names the request; trim drops the whitespace around
        // its reply.
        assertEquals("Request ID 9404 is no longer pending.", submit(update, R.id.etAmount to "125").trim())
        // The row keeps its status after the refusal.
        assertEquals("Accepted", status("paid out"))
    }

    /** What each form says when its input is missing or refused. */
    @Test
    fun formValidationMessages() {
        main = ProgramHost.logIn("trader", "trader123").get()
        val alert = form(7L, AddAlertActivity::class.java)
        assertEquals(main.getString(R.string.select_script), submit(alert, R.id.atv_symbol to "NOSUCH"))
        // An empty price and a lone "." both count as no price, as amounts do in the cash and loan
        // forms below.
        assertEquals(main.getString(R.string.do_trade_price), submit(alert, R.id.atv_symbol to "XAUUSD", R.id.etAtPrice to ""))
        assertEquals(main.getString(R.string.do_trade_price), submit(alert, R.id.atv_symbol to "XAUUSD", R.id.etAtPrice to "."))

        val cash = form(16L, AddCashRequestActivity::class.java)
        assertEquals(main.getString(R.string.do_trade_amount), submit(cash, R.id.etAmount to ""))
        assertEquals(main.getString(R.string.do_trade_amount), submit(cash, R.id.etAmount to "."))
        // A well-formed amount larger than the funds gets past the form and is refused with the
        // server's own text.
        assertEquals("Insufficient fund", submit(cash, R.id.etAmount to "999999").trim())

        val loan = form(15L, AddLoanActivity::class.java)
        // The loan form answers 999999 with the app's credit_amount_invalid text, not with a
        // server message.
        assertEquals(main.getString(R.string.credit_amount_invalid), submit(loan, R.id.etAmount to "999999"))
        assertEquals(main.getString(R.string.do_trade_amount), submit(loan, R.id.etAmount to "."))

        AccountScreens.openDrawerItem(main, 17L)
        AccountScreens.shown<SettingsFragment>(main).requireView().requireViewById<View>(R.id.btn_changePassword).performClick()
        val password = ProgramHost.next(main, ChangePasswordActivity::class.java).get()
        // The current password is right but the new and confirm fields differ, so the mismatch
        // message comes back.
        assertEquals(main.getString(R.string.error_confirm_does_not_match), submit(password,
            R.id.et_current_password to "trader123", R.id.et_new_password to "a1", R.id.et_confirm_password to "a2",
            button = R.id.btn_changePassword))

        // The mail composer opens from the write_mail menu item, not from the add item.
        val mail = form(13L, MailComposerActivity::class.java, R.id.write_mail)
        assertEquals(main.getString(R.string.composer_error_recipients), submit(mail, R.id.et_mail_users to "", button = R.id.btn_send))
        // With a recipient but no subject, the subject message follows.
        assertEquals(main.getString(R.string.composer_error_subject), submit(mail, R.id.et_mail_users to "demo", button = R.id.btn_send))
    }

    /** After the log-in the device's push token reaches the server, and the update check finds no update. */
    @Test
    fun pushTokenSentAndNoUpdate() {
        main = ProgramHost.logIn("demo", "demo123").get()
        // The token Firebase reports on this device; the wait below passes once the server holds
        // the same one for demo.
        val token = FirebaseMessaging.getInstance().token.result
        ProgramHost.waitFor("the push token on the server") {
            // The server's deviceToken page answers with JSON whose data field is the token it
            // holds for that user.
            JSONObject(AccountScreens.standIn("standin/deviceToken?userName=demo")).getString("data") == token
        }
        // The update check's outcome is read from the log entries under the tag "Update: ".
        assertTrue(ShadowLog.getLogsForTag("Update: ").any { it.msg == "No Update available" })
    }
}
