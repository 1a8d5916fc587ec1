package com.lanredor.arktrader

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import com.lanredor.arktrader.ProgramHost.layOut
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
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
    @Test
    fun remembersTheAccountAndLogsBackIn() {
        val saved = "demo @ Standin Demo"
        val launcher = ProgramHost.loginScreen()
        val login = launcher.get()
        login.requireViewById<TextView>(R.id.et_username).text = "demo"
        login.requireViewById<TextView>(R.id.et_password).text = "demo123"
        login.requireViewById<CheckBox>(R.id.chb_remember).isChecked = true
        login.requireViewById<View>(R.id.btn_login).performClick()
        waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        val main = ProgramHost.next(login, MainActivity::class.java)
        launcher.pause().stop().destroy()
        waitFor("the saved account") { UnPwRepository.accountNameServerList.contains(saved) }

        // Auto-login: the app goes to the background, its session ends on the server; back in front it logs in again
        val token = RetrofitClient.token
        main.pause().stop()
        ProgramHost.standIn("standin/expire", """{"userName":"demo"}""")
        main.restart().resume()
        waitFor("the new session") { RetrofitClient.token != token && !UserRepository.isLoggedOut }
        assertFalse(ProgramHost.opened(main.get(), LoginActivity::class.java))

        // Restart: the launcher has the remembered account filled in and in its dropdown
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val user = again.requireViewById<AutoCompleteTextView>(R.id.et_username)
        assertEquals("demo", user.text.toString())
        assertEquals("demo123", again.requireViewById<TextView>(R.id.et_password).text.toString())
        assertTrue(again.requireViewById<CheckBox>(R.id.chb_remember).isChecked)
        user.setText("")
        layOut(again.window.decorView)
        val time = SystemClock.uptimeMillis()
        user.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, user.width - 2f, 5f, 0))
        assertTrue(user.isPopupShowing)
        val row = user.adapter.getView((0 until user.adapter.count).first { user.adapter.getItem(it) == saved }, null, FrameLayout(again))
        row.performClick()
        assertEquals("demo", user.text.toString())
        assertEquals("demo123", again.requireViewById<TextView>(R.id.et_password).text.toString())
        assertEquals("Standin Demo", again.requireViewById<TextView>(R.id.text_server).text.toString())

        // Delete removes it; remember me off again
        row.requireViewById<View>(R.id.removeAccount_IV).performClick()
        waitFor("the account to go") { (0 until user.adapter.count).none { user.adapter.getItem(it) == saved } }
        assertFalse(UnPwRepository.accountNameServerList.contains(saved))
        again.requireViewById<CheckBox>(R.id.chb_remember).isChecked = false
    }
}
