/*
 * Runs one test through reading, replying to and deleting mails, checking after each step that the
 * drawer's unread badge matches the server's count. The fields are set at the start of the test
 * and shared by the helpers. open waits for a row, clicks it, pauses the main screen and moves
 * into ReadMailActivity. backWithUnread waits for MailRepository's count, then resumes the main
 * screen before reading the badge. Each open is paired with a backWithUnread, so the badge is read
 * only on a resumed screen.
 */
package com.lanredor.arktrader

import android.app.AlertDialog
import android.content.DialogInterface
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.AccountScreens.rows
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.ReadMailActivity
import com.lanredor.arktrader.view.fragment.MailsFragment
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.util.getDrawerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MailsTest {
    private lateinit var mainScreen: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView

    /**
     * Reads the badge text of drawer item 13 as a number; no badge or no text counts as 0.
     */
    private fun unread() =
        (main.binding.slider.getDrawerItem(13L) as PrimaryDrawerItem).badge?.textString?.toString()?.toInt() ?: 0

    private fun row(subject: String) =
        rows(list).firstOrNull { it.findViewById<TextView>(R.id.tv_subject)?.text?.toString() == subject }

    private fun open(subject: String): ReadMailActivity {
        ProgramHost.waitFor("the mail $subject listed") { row(subject) != null }
        row(subject)!!.performClick()
        ProgramHost.waitFor("the mail $subject opened") { shadowOf(main).peekNextStartedActivity() != null }
        mainScreen.pause()
        return ProgramHost.next(main, ReadMailActivity::class.java).get()
    }

    /** Back on the main screen once the server's count of unread mails is [unread]. */
    private fun backWithUnread(unread: Int) {
        ProgramHost.waitFor("$unread unread mails") { MailRepository.unReadMails == unread }
        mainScreen.resume()
        assertEquals(unread, unread())
    }

    /** Reads the unread welcome mail, replies to a trader's mail (copied to oneself), deletes the reply. */
    @Test
    fun mailsReadRepliedAndDeletedWithTheUnreadBadge() {
        mainScreen = ProgramHost.logIn("demo", "demo123")
        main = mainScreen.get()
        ProgramHost.waitFor("the unread badge") { unread() > 0 }
        // This is the baseline for the later counts. Reading the welcome mail takes one off, and
        // the reply copied to oneself adds one back. Opening that reply takes one off again, and
        // deleting it afterwards leaves the count unchanged.
        val unread = unread()
        AccountScreens.openDrawerItem(main, 13L)
        list = AccountScreens.shown<MailsFragment>(main).requireView().requireViewById(R.id.rv_mails)

        val welcome = open("Welcome")
        // The mail body is the data of the WebView's last loadDataWithBaseURL call.
        val body = shadowOf(welcome.requireViewById<WebView>(R.id.web_view_mail)).lastLoadDataWithBaseURL.data
        assertTrue(body, body.contains("Your demo account is ready."))
        backWithUnread(unread - 1)

        val outlook = open("Gold outlook")
        shadowOf(outlook).clickMenuItem(R.id.reply_mail)
        val composer = ProgramHost.next(outlook, MailComposerActivity::class.java).get()
        assertEquals("RE:Gold outlook", composer.requireViewById<TextView>(R.id.et_mail_subject).text.toString())
        assertEquals("trader", composer.requireViewById<TextView>(R.id.et_mail_users).text.toString())
        composer.requireViewById<TextView>(R.id.et_mail_users).text = "trader, demo"
        // The emoji comes back in the reply's HTML as a numeric character reference, as the later
        // assertion expects.
        composer.requireViewById<TextView>(R.id.et_mail_content).text = "Agreed, above 1900. \uD83D\uDE00"
        composer.requireViewById<TextView>(R.id.btn_send).performClick()
        ProgramHost.waitFor("the mail sent") { composer.isFinishing }
        backWithUnread(unread)
        // Waited on separately from the count, since the list can be refreshed later.
        ProgramHost.waitFor("the reply listed") { row("RE:Gold outlook") != null }

        val reply = open("RE:Gold outlook")
        val replyBody = shadowOf(reply.requireViewById<WebView>(R.id.web_view_mail)).lastLoadDataWithBaseURL.data
        assertTrue(replyBody, replyBody.contains("Agreed, above 1900. &#128512;"))
        shadowOf(reply).clickMenuItem(R.id.delete_mail)
        (AccountScreens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ProgramHost.waitFor("the reply deleted") { reply.isFinishing }
        backWithUnread(unread - 1)
        ProgramHost.waitFor("the reply gone") { row("RE:Gold outlook") == null }
    }
}
