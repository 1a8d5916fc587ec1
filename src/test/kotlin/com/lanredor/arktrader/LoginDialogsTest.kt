/*
 * Drives the login screen under Robolectric into the two dialogs that a correct password can lead
 * to: a second-factor code and an email check. It then follows each one to the main screen.
 * tryLogIn fills the fields and clicks, and dialogWith polls until the newest AlertDialog holds a
 * given view. opensMain waits for the started activity, moves into MainActivity and checks the
 * logged-in account id. Server answers arrive asynchronously, so each step waits for its result
 * before the next one acts.
 */
package com.lanredor.arktrader

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginDialogsTest {
    private fun tryLogIn(user: String, password: String): LoginActivity {
        val login = ProgramHost.loginScreen().get()
        login.requireViewById<TextView>(R.id.et_username).text = user
        login.requireViewById<TextView>(R.id.et_password).text = password
        login.requireViewById<View>(R.id.btn_login).performClick()
        return login
    }

    private fun dialogWith(id: Int): AlertDialog {
        // Matching on a view id, not on any dialog, skips an error alert that may be the newest
        // dialog while the expected one is not yet shown.
        waitFor("the dialog") { ShadowAlertDialog.getLatestAlertDialog()?.findViewById<View>(id) != null }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun opensMain(login: LoginActivity, accountId: String) {
        waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        ProgramHost.next(login, MainActivity::class.java)
        assertEquals(accountId, AppManager.getInstance().loggedInUserId)
    }

    @Test
    fun twoFactorCodeLogsIn() {
        val login = tryLogIn("secure", "secure123")
        val dialog = dialogWith(R.id.et_code)
        dialog.requireViewById<TextView>(R.id.et_code).text = "246810"
        dialog.requireViewById<View>(R.id.btn_verify).performClick()
        opensMain(login, "3001")
    }

    @Test
    fun verifiesTheEmailThenLogsIn() {
        val login = tryLogIn("newbie", "newbie123")
        waitFor("the error dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The server's refusal comes first as an alert, and its positive button is what opens the
        // verification dialog.
        assertEquals("Email not verified", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val dialog = dialogWith(R.id.et_token)
        dialog.requireViewById<TextView>(R.id.et_email).text = "newbie@mail.example"

        // Resend: the server mails the token again
        val mailed = ProgramHost.outbox("newbie@mail.example").length()
        dialog.requireViewById<View>(R.id.btn_resend).performClick()
        waitFor("the resent token") { ProgramHost.outbox("newbie@mail.example").length() == mailed + 1 }
        waitFor("the server's answer") { ShadowToast.getTextOfLatestToast()?.contains("has been sent") == true }

        dialog.requireViewById<TextView>(R.id.et_token).text = "112233"
        dialog.requireViewById<View>(R.id.btn_verify).performClick()
        // The dialog closes only once verification is done. The login fields still hold what
        // tryLogIn typed, so the button can simply be clicked again.
        waitFor("the verification") { !dialog.isShowing }
        assertEquals("Email verified successfully.", ShadowToast.getTextOfLatestToast())
        login.requireViewById<View>(R.id.btn_login).performClick()
        opensMain(login, "4001")
    }
}
