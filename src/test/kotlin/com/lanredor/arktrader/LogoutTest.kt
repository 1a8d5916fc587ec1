/*
 * Checks that both ways out of the main screen, the drawer's item 20 and the inactivity timeout,
 * return to the login screen and end the session on the server. sessionStatus calls the heartbeat
 * endpoint directly with the session's bearer token and returns the HTTP status. endsSession waits
 * for LoginActivity, the logged-out flag and a 401.
 */
package com.lanredor.arktrader

import android.os.SystemClock
import android.view.MotionEvent
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    /** The status the server gives the session [token] now. */
    private fun sessionStatus(token: String): Int {
        val c = URL("http://127.0.0.1:${ProgramHost.port}/apigateway/login/api/v1/heartbeat").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        // Reading responseCode sends the request; 200 means the session is still alive.
        return c.responseCode
    }

    /** The main screen goes back to the login screen, and the server has ended the session. */
    private fun endsSession(main: MainActivity, token: String) {
        waitFor("the login screen") { ProgramHost.opened(main, LoginActivity::class.java) }
        assertTrue(UserRepository.isLoggedOut)
        // Polled, since the server may end the session after the screen has already changed.
        waitFor("the session to end") { sessionStatus(token) == 401 }
    }

    @Test
    fun logsOutFromTheMenu() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        val token = RetrofitClient.token
        assertEquals(200, sessionStatus(token))
        // Passing true fires the drawer's click listener, as a tap on item 20 would.
        main.binding.slider.setSelection(20L, true)
        endsSession(main, token)
    }

    @Test
    fun sessionTimesOutWithoutInteraction() {
        val main = ProgramHost.logIn("trader", "trader123").get()
        val token = RetrofitClient.token
        (RuntimeEnvironment.getApplication() as ATraderApp).timeoutSecond = 300
        // A touch restarts the session's timer, now a short one
        val time = SystemClock.uptimeMillis()
        // The timeout is set before the touch so that the restarted timer uses the new value.
        main.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        endsSession(main, token)
    }
}
