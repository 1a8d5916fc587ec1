/*
 * Checks how the app reacts when its session expires, when its Redis subscription is dropped, and
 * when the primary server-list host is down. Expiry is forced through the "standin/expire" call
 * after login. The Redis case kills pub/sub clients from a separate Jedis connection. The
 * server-list case marks the host down inside try/finally so it is back up afterwards. Each check
 * waits for a visible effect before it asserts.
 */
package com.lanredor.arktrader

import android.app.AlertDialog
import android.os.Process
import android.view.View
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.repository.AlertRepository
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.LoginActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import redis.clients.jedis.Jedis
import redis.clients.jedis.params.ClientKillParams

/** What the program does when its session, its Redis connection or its server list host fails. */
@RunWith(RobolectricTestRunner::class)
class SessionRulesTest {
    @Test
    fun expiredSessionGoesBackToLogin() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        ProgramHost.standIn("standin/expire", """{"userName":"demo"}""")
        // The next call the screen makes gets 401
        main.requireViewById<View>(R.id.item_history).performClick()
        waitFor("the login screen") { ProgramHost.opened(main, LoginActivity::class.java) }
        assertEquals("Your session has been expired, please login again.", ShadowToast.getTextOfLatestToast())
        assertTrue(UserRepository.isLoggedOut)
    }

    @Test
    fun requestsRefusedForAnExpiredSessionReportAFailureOnly() {
        ProgramHost.logIn("demo", "demo123")
        ProgramHost.standIn("standin/expire", """{"userName":"demo"}""")
        // The linked map keeps the requests in call order, and each list collects every callback
        // its request receives.
        val answers = linkedMapOf<String, MutableList<String>>()
        // also registers the empty list before the callback is handed out, so getValue inside the
        // callbacks never meets a missing key.
        fun recorded(request: String) = object : RequestCallBack {
            override fun onSuccess(message: String) { answers.getValue(request) += "success" }
            override fun onFailure(th: Throwable) { answers.getValue(request) += "failure" }
        }.also { answers[request] = mutableListOf() }
        AlertRepository.deletePriceAlerts(arrayListOf(1L), recorded("price alerts"))
        AlertRepository.deleteFreqAlerts(arrayListOf(1L), recorded("frequency alerts"))
        CashRequestRepository.deleteCashRequests(arrayListOf(1L), recorded("cash requests"))
        CreditLoanRepository.deleteLoanRequests(arrayListOf(1L), recorded("loans"))
        MailRepository.getMailBody("1", recorded("mail body"))
        FSRepository.getFinancialStanding(recorded("financial standing"))
        waitFor("the answers") { answers.values.all { it.isNotEmpty() } }
        // Comparing whole lists demands exactly one failure per request. A success or a second
        // callback fails the test.
        assertEquals(answers.keys.associateWith { listOf("failure") }, answers)
    }

    @Test
    fun lostRedisConnectionClosesTheApp() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        waitFor("the price feed") { AppManager.getInstance().isJedisRunning }
        // The Redis port comes from REDIS_PORT and falls back to 6390; use closes this separate
        // connection afterwards.
        Jedis("127.0.0.1", (System.getenv("REDIS_PORT") ?: "6390").toInt()).use {
            it.auth("")
            // Only pub/sub clients are killed, which drops subscriptions without touching ordinary
            // command connections.
            it.clientKill(ClientKillParams().type(ClientKillParams.Type.PUBSUB))
        }
        // The text is disconnect_alert formatted with "10", so the wait looks for one exact
        // message among all shown dialogs.
        val text = main.getString(R.string.disconnect_alert, "10")
        waitFor("the disconnect alert") { ShadowDialog.getShownDialogs().any { (it as? AlertDialog)?.let { shadowOf(it).message?.toString() } == text } }
        val alert = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().first { shadowOf(it).message?.toString() == text }
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // ShadowProcess records killProcess calls, so wasKilled shows whether the app ended its
        // own process after the button click.
        waitFor("the app to close") { ShadowProcess.wasKilled(Process.myPid()) }
    }

    @Test
    fun serverListComesFromTheFallbackWhenThePrimaryFails() {
        // Reads the server's count of lists served from the fallback; a rise means the fallback
        // answered.
        fun fallbackServed() = JSONObject(ProgramHost.standIn("standin/serverList")).getJSONObject("data").getInt("fallbackServed")
        // The program's own fetch at its start answers first: the repository has one callback, which ours replaces
        waitFor("the start's server list") { ServersRepository.getInstance().getAllServers().value!!.isNotEmpty() }
        ProgramHost.standIn("standin/serverList", """{"down":true}""")
        try {
            val served = fallbackServed()
            // result stays empty until a callback runs. A failure would store its exception text
            // and fail the assertion.
            var result = ""
            ServersRepository.getInstance().getServers(object : RequestCallBack {
                override fun onSuccess(message: String) { result = "listed" }
                override fun onFailure(th: Throwable) { result = th.toString() }
            }, true)
            waitFor("the server list") { result.isNotEmpty() }
            assertEquals("listed", result)
            assertTrue(fallbackServed() > served)
            // The names must be the ones the fallback served, in this order.
            assertEquals(listOf("Standin Demo", "Standin Markets"),
                ServersRepository.getInstance().getAllServers().value!!.map { it.companyName })
        } finally {
            ProgramHost.standIn("standin/serverList", """{"down":false}""")
        }
    }
}
