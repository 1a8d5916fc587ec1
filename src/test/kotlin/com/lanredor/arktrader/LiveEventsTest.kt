/*
 * Logs in through the app, then makes changes outside it through StandInCalls and checks that each
 * pushed client event reaches the main screen. A position opened in a second session refreshes the
 * positions and shows a snackbar. A back-office note opens a dialog, a mail raises the drawer's
 * mail badge by one, and public news reaches the ticker. The second test hands a reflection
 * message to JedisClient directly and checks the credit.
 */
package com.lanredor.arktrader

import android.app.AlertDialog
import android.widget.TextView
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The stand-in's client events (Redis clients_reflection_<id>) reach the main screen through RedisReflection. */
@RunWith(RobolectricTestRunner::class)
class LiveEventsTest {
    @Test
    fun eventsRefreshAndNotify() {
        val main = ProgramHost.logIn("trader", "trader123").get()
        // An account id of 0 counts as the financial standing not yet loaded.
        ProgramHost.waitFor("the financial standing") { FSRepository.getMFs().getAccountId() != 0L }
        val account = AppManager.getInstance().loggedInUserId
        // Returns null while no snackbar is on screen, so the comparisons below stay false until
        // one shows.
        fun snackbar() = main.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

        // A new position opened from another session: positions refreshed, snackbar
        val token = StandInCalls.logIn("trader", "trader123")
        val reply = StandInCalls.post("apigateway/trading/api/v1/client/trading/new/market", """{"multiNewMarketForm":[{"clientPrice":0,
            "lastPriceDateTime":"","message":"","posAmount":0.1,"posComment":"other session","posCurrencyId":101,"posType":1,"userId":$account}]}""", token)
        // With the message-first overload, a failed order prints the server's whole reply.
        assertEquals(reply, true, reply.contains("\"success\":true"))
        ProgramHost.waitFor("the new position") { TradesRepository.mPositions.any { it.posComment == "other session" } }
        val ticket = TradesRepository.mPositions.first { it.posComment == "other session" }.ticketID
        ProgramHost.waitFor("the snackbar") { snackbar() == main.getString(R.string.new_position_notification, ticket.toString()) }

        // A note from the back office: a dialog
        StandInCalls.post("standin/note", """{"userId":"$account","noteSubject":"Margin","noteBody":"Please add funds"}""")
        ProgramHost.waitFor("the note") { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message == "Please add funds" } == true }
        assertEquals("Margin", shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).title)

        // A new mail: the drawer's mail badge counts it
        val unread = main.drawerManager.mailSideItem.badge?.textString?.toString()?.toInt() ?: 0
        StandInCalls.post("standin/mail", """{"to":"trader","subject":"Statement","body":"Your statement"}""")
        ProgramHost.waitFor("the mail badge") { main.drawerManager.mailSideItem.badge?.textString?.toString() == "${unread + 1}" }

        // Public news: the ticker
        val news = main.binding.tvPubNews.text.toString().substringAfter(main.getString(R.string.public_news_head)).trim()
        StandInCalls.post("standin/publicNews", """{"value":"Markets close early on Friday"}""")
        try {
            ProgramHost.waitFor("the ticker") { main.binding.tvPubNews.text.contains("Markets close early on Friday") }
        } finally {
            StandInCalls.post("standin/publicNews", """{"value":"$news"}""")
        }
    }

    @Test
    fun aReversedCreditOutGivesTheCreditBack() {
        ProgramHost.logIn("demo", "demo123")
        ProgramHost.waitFor("the financial standing") { FSRepository.getMFs().getAccountId() != 0L }
        val credit = FSRepository.getMFs().credit
        // function 13 reverses a transaction; commission type 4 is a credit out
        JedisClient.processReflection("""{"FUNCTION_TOKEN":"13","AFFECTED_ID":"${AppManager.getInstance().loggedInUserId}",
            "data":{"trxAmount":"40","":"4"}}""")
        // No wait comes before this check, so the credit must change while processReflection runs.
        // The 1e-9 delta absorbs double rounding around the added 40.
        assertEquals(credit + 40, FSRepository.getMFs().credit, 1e-9)
    }
}
