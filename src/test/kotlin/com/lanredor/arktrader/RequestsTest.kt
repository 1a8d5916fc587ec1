package com.lanredor.arktrader

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.AccountScreens.latestDialog
import com.lanredor.arktrader.AccountScreens.rows
import com.lanredor.arktrader.view.AddCashRequestActivity
import com.lanredor.arktrader.view.AddLoanActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.CashRequestFragment
import com.lanredor.arktrader.view.fragment.CreditLoanFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Cash requests and credit loans of the trader's account 2001: add, update, delete, and the back office's decision. */
@RunWith(RobolectricTestRunner::class)
class RequestsTest {
    /**
     * Set by requestJob before any helper runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView

    /**
     * A row matches when its tv_details text starts with the amount and ends with the comment.
     * Rows without tv_details are skipped through ?., and null means no match, which the delete
     * step relies on.
     */
    private fun row(amount: String, comment: String) = rows(list).firstOrNull {
        it.findViewById<TextView>(R.id.tv_details)?.text?.toString()?.let { d -> d.startsWith(amount) && d.endsWith(comment) } == true
    }

    /**
     * branch is a position in spinner_branch: new requests use 1, the update uses 0.
     */
    private fun fill(form: Activity, amount: String, comment: String, branch: Int) {
        form.requireViewById<TextView>(R.id.etAmount).text = amount
        form.requireViewById<TextView>(R.id.etComment).text = comment
        AccountScreens.pick(form.requireViewById(R.id.spinner_branch), branch)
        form.requireViewById<View>(R.id.bSubmit).performClick()
        // The form finishing is taken as the request having been sent.
        ProgramHost.waitFor("the request sent") { form.isFinishing }
    }

    /**
     * The amount is passed as a whole number but listed as a decimal, so "750" is looked up as
     * "750.0".
     */
    private fun add(form: Class<out Activity>, amount: String, comment: String): View {
        shadowOf(main).clickMenuItem(R.id.add_item)
        fill(ProgramHost.next(main, form).get(), amount, comment, 1)
        // The list changes only after the server replies, so the row is waited for and then looked
        // up again for the return value.
        ProgramHost.waitFor("the new request listed") { row("$amount.0", comment) != null }
        return row("$amount.0", comment)!!
    }

    /**
     * Adds a request, changes it, deletes it; adds another that the back office decides (status 2 accepted, 3 rejected).
     * The trader's account shown after the log-in is 2002, the last of the server's list.
     */
    private fun requestJob(drawerItem: Long, form: Class<out Activity>, backOffice: String, status: Int, shown: String) {
        // Every run starts from its own login, which also sets main.
        main = ProgramHost.logIn("trader", "trader123").get()
        AccountScreens.openDrawerItem(main, drawerItem)
        // Only a visible CashRequestFragment or CreditLoanFragment is taken; other fragments of
        // the main screen are skipped. first throws if neither is shown.
        list = main.supportFragmentManager.fragments.first { it.isVisible && (it is CashRequestFragment || it is CreditLoanFragment) }
            .requireView().requireViewById(R.id.rv_requests)

        // Clicking the new row opens the dialog whose ll_update and ll_delete entries are used
        // below.
        add(form, "750", "at the airport").performClick()
        latestDialog().requireViewById<View>(R.id.ll_update).performClick()
        val update = ProgramHost.next(main, form).get()
        // The update form opens prefilled with the listed amount.
        assertEquals("750.0", update.requireViewById<TextView>(R.id.etAmount).text.toString())
        fill(update, "800", "downtown", 0)
        ProgramHost.waitFor("the request changed") { row("800.0", "downtown") != null }

        row("800.0", "downtown")!!.performClick()
        latestDialog().requireViewById<View>(R.id.ll_delete).performClick()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ProgramHost.waitFor("the request deleted") { row("800.0", "downtown") == null }

        val decided = add(form, "300", "to decide")
        // The id is read from tv_reqDate; a text containing "ID: 42," gives "42". If the pattern
        // is missing, !! fails the test.
        val id = Regex("ID: (\\d+),").find(decided.requireViewById<TextView>(R.id.tv_reqDate).text)!!.groupValues[1]
        assertEquals("Pending", decided.requireViewById<TextView>(R.id.tv_status).text.toString())
        // The decision goes to standin/cashRequest or standin/creditLoan with this request's id
        // and a status of 2 or 3.
        AccountScreens.standIn("standin/$backOffice", """{"requestId": $id, "status": $status}""")
        // Waits until the row's status reads the expected word, e.g. status 3 shows "Rejected".
        ProgramHost.waitFor("request $id $shown") {
            row("300.0", "to decide")?.requireViewById<TextView>(R.id.tv_status)?.text?.toString() == shown
        }
    }

    /**
     * Drawer item 16 with status 2.
     */
    @Test
    fun cashRequestAddedChangedDeletedAndAccepted() =
        requestJob(16L, AddCashRequestActivity::class.java, "cashRequest", 2, "Accepted")

    /**
     * Drawer item 15 with status 3.
     */
    @Test
    fun creditLoanAddedChangedDeletedAndRejected() =
        requestJob(15L, AddLoanActivity::class.java, "creditLoan", 3, "Rejected")
}
