/*
 * Drives the login screen's three side flows against the server behind ProgramHost: a password
 * reset through an emailed token, a demo sign-up that includes the country picker's result, and
 * the real-account page loaded into a WebView. Each screen is opened by a click and then taken
 * with ProgramHost.next. Every network result is awaited through waitFor on a visible effect
 * before the test asserts anything.
 */
package com.lanredor.arktrader

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.ResetPasswordActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The forms of the login screen: reset password, demo and real account. */
@RunWith(RobolectricTestRunner::class)
class AccountFormsTest {
    /**
     * EditText is a TextView, so this one helper fills any text field. requireViewById throws if
     * the id is missing from the layout.
     */
    private fun Activity.type(id: Int, text: String) {
        requireViewById<TextView>(id).text = text
    }

    @Test
    fun resetsThePassword() {
        val login = ProgramHost.loginScreen().get()
        login.requireViewById<View>(R.id.tv_forget_password).performClick()
        val reset = ProgramHost.next(login, ResetPasswordActivity::class.java).get()
        reset.type(R.id.et_email, "forgot@mail.example")
        reset.requireViewById<View>(R.id.btn_verify).performClick()
        waitFor("the token step") { reset.requireViewById<View>(R.id.cl_confirm_password).visibility == View.VISIBLE }
        val mails = ProgramHost.outbox("forgot@mail.example")
        // The token comes from the last element of the outbox array for that address. The same
        // token feeds both the direct request and the form.
        val token = mails.getJSONObject(mails.length() - 1).getString("token")
        // The form checks the confirmation itself; the request carries it for the server's check too
        var answer = ""
        UserRepository.getResetPassword("changed456", "changed457", token, "forgot", object : RequestCallBack {
            override fun onSuccess(message: String) { answer = message }
            override fun onFailure(th: Throwable) { answer = th.toString() }
        })
        waitFor("the refusal") { answer.isNotEmpty() }
        assertEquals("Passwords do not match.", answer)
        reset.type(R.id.et_token, token)
        reset.type(R.id.et_username, "forgot")
        reset.type(R.id.et_password, "changed456")
        reset.type(R.id.et_confirm_password, "changed456")
        reset.requireViewById<View>(R.id.btn_reset).performClick()
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity further down
        // still finds it.
        waitFor("the login screen") { shadowOf(reset).peekNextStartedActivity() != null }
        assertEquals("Reset Password Success", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(reset).nextStartedActivity.component?.className)

        // Logging in with the new password shows that the reset reached the server.
        ProgramHost.logIn("forgot", "changed456")
        assertEquals("8101", AppManager.getInstance().loggedInUserId)
    }

    @Test
    fun registersADemoAccount() {
        val login = ProgramHost.loginScreen().get()
        login.requireViewById<View>(R.id.register_btn).performClick()
        val register = ProgramHost.next(login, RegisterActivity::class.java).get()
        register.type(R.id.etFullName, "fresh")
        register.type(R.id.firstname, "Fadi")
        register.type(R.id.lastname, "Fresh")
        register.type(R.id.etEmail, "fresh@mail.example")
        register.type(R.id.etPhone, "+15550123")
        register.type(R.id.password, "fresh123")
        register.requireViewById<View>(R.id.bSelectCountry).performClick()
        // The intent started for a result is kept here because receiveResult below must be given
        // this same request to deliver the country back to register.
        val request = shadowOf(register).peekNextStartedActivityForResult().intent
        val countries = ProgramHost.next(register, SelectCountryActivity::class.java).get()
        countries.type(R.id.etSearchCountry, "Jordan")
        // The click takes position 0 of the list after the search text has been entered.
        countries.requireViewById<ListView>(R.id.lvCountry).performItemClick(null, 0, 0)
        shadowOf(register).receiveResult(request, shadowOf(countries).resultCode, shadowOf(countries).resultIntent)
        assertEquals("Jordan", register.requireViewById<TextView>(R.id.bSelectCountry).text.toString())

        register.requireViewById<View>(R.id.bRegister).performClick()
        waitFor("the sign-up") { shadowOf(register).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(register).nextStartedActivity.component?.className)
        // The account is on the server: its login asks for the email check
        val again = ProgramHost.loginScreen().get()
        again.type(R.id.et_username, "fresh")
        again.type(R.id.et_password, "fresh123")
        again.requireViewById<View>(R.id.btn_login).performClick()
        // The safe call together with == true keeps the condition false while no alert dialog
        // exists yet.
        waitFor("the server's answer") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("Email not verified", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun opensTheRealAccountForm() {
        val login = ProgramHost.loginScreen().get()
        login.requireViewById<View>(R.id.btn_real).performClick()
        val real = ProgramHost.next(login, RegisterRealActivity::class.java).get()
        // The expected URL is built from ProgramHost.port, so the page must come from the same
        // server the other flows use.
        assertEquals("http://127.0.0.1:${ProgramHost.port}/pages/real-account",
            shadowOf(real.requireViewById<WebView>(R.id.webview_register)).lastLoadedUrl)
    }
}
