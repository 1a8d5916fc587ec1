/*
 * Logs in as the demo user, opens the alerts list and takes alerts through a whole life cycle with
 * Robolectric, acting only through views, menu items and dialogs. Each step opens
 * AddAlertActivity, either from a row's popup or from the add menu item. It fills and submits the
 * form, then waits until the form is finishing and the list shows the expected row. Rows are
 * matched by the text of their script field, so every check depends on how the list formats
 * symbols, prices and minutes. The alerts added here are deleted at the end, but the EURUSD alert
 * the test starts from is left in place.
 */
package com.lanredor.arktrader

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.AccountScreens.latestDialog
import com.lanredor.arktrader.AccountScreens.rows
import com.lanredor.arktrader.view.AddAlertActivity
import com.lanredor.arktrader.view.fragment.AlertFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    @Test
    fun priceAndFrequencyAlertsAddedUpdatedDisabledAndDeleted() {
        val main = ProgramHost.logIn("demo", "demo123").get()
        AccountScreens.openDrawerItem(main, 7L)
        val list = AccountScreens.shown<AlertFragment>(main).requireView().requireViewById<RecyclerView>(R.id.rv_alerts)
        // Returns the first laid-out row whose script text contains every given word, or null. A
        // row without that text view counts as empty text, so it never matches a non-empty word.
        fun row(vararg words: String) = rows(list).firstOrNull { r ->
            val text = r.findViewById<TextView>(R.id.tv_script)?.text?.toString() ?: ""
            words.all { text.contains(it) }
        }

        // The update form shows the stored price, with the symbol's digits
        ProgramHost.waitFor("the EURUSD alert listed") { row("EURUSD", "1.09500") != null }
        // Tapping a row opens a popup dialog, and its update entry opens the form filled with that
        // alert's stored values.
        row("EURUSD", "1.09500")!!.performClick()
        latestDialog().requireViewById<View>(R.id.ll_update).performClick()
        var form = ProgramHost.next(main, AddAlertActivity::class.java).get()
        ProgramHost.waitFor("the form filled") { true }
        assertEquals("1.09500", form.requireViewById<TextView>(R.id.etAtPrice).text.toString())
        form.finish()

        shadowOf(main).clickMenuItem(R.id.add_item)
        form = ProgramHost.next(main, AddAlertActivity::class.java).get()
        form.requireViewById<TextView>(R.id.atv_symbol).text = "XAUUSD"
        form.requireViewById<TextView>(R.id.etAtPrice).text = "2500"
        form.requireViewById<View>(R.id.bSubmit).performClick()
        ProgramHost.waitFor("the price alert saved") { form.isFinishing }
        // The timeout message lists the rows' script texts at the moment the call is made, to show
        // what the list held instead.
        ProgramHost.waitFor("the price alert listed " + rows(list).map { it.findViewById<TextView>(R.id.tv_script)?.text }) { row("XAUUSD", "2500.00") != null }

        shadowOf(main).clickMenuItem(R.id.add_item)
        form = ProgramHost.next(main, AddAlertActivity::class.java).get()
        form.requireViewById<TextView>(R.id.atv_symbol).text = "BTCUSD"
        form.requireViewById<View>(R.id.rFrequent).performClick()
        // After position 14 of the minutes spinner is picked, the test expects the BTCUSD row to
        // show 15.
        AccountScreens.pick(form.requireViewById(R.id.spinner_mins), 14)
        form.requireViewById<View>(R.id.bSubmit).performClick()
        ProgramHost.waitFor("the frequency alert saved") { form.isFinishing }
        ProgramHost.waitFor("the frequency alert listed") { row("BTCUSD", "15") != null }

        // update: another price, disabled
        row("XAUUSD", "2500.00")!!.performClick()
        latestDialog().requireViewById<View>(R.id.ll_update).performClick()
        form = ProgramHost.next(main, AddAlertActivity::class.java).get()
        form.requireViewById<TextView>(R.id.etAtPrice).text = "2600"
        // Unchecking this box is what saves the alert as disabled. The list shows that through the
        // alert_off icon, not in the row's text.
        form.requireViewById<CheckBox>(R.id.ib_check).isChecked = false
        form.requireViewById<View>(R.id.bSubmit).performClick()
        ProgramHost.waitFor("the alert updated") { form.isFinishing }
        ProgramHost.waitFor("the alert shown disabled at 2600.00") {
            row("XAUUSD", "2600.00")?.let {
                shadowOf(it.requireViewById<ImageView>(R.id.img_enable).drawable).createdFromResId == R.drawable.alert_off
            } == true
        }

        // Each array holds the words that pick out one added row; the spread operator passes them
        // as the vararg of row.
        for (alert in listOf(arrayOf("XAUUSD", "2600.00"), arrayOf("BTCUSD", "15"))) {
            row(*alert)!!.performClick()
            latestDialog().requireViewById<View>(R.id.ll_delete).performClick()
            (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ProgramHost.waitFor("the ${alert[0]} alert deleted") { row(*alert) == null }
        }
    }
}
