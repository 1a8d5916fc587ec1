/*
 * Tests the demo account's history screen: the custom date range, the type and script filters, and
 * the preset periods. Every check reads the summary row at the end of the list. openHistory logs
 * in and stores the list and the progress bar in fields the helpers use, so it must run first in
 * each test. Dates are set through the real DatePickerDialog and filters through popup menus. Each
 * check waits until the summary shows the expected deposit and profit totals.
 */
package com.lanredor.arktrader

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.AccountScreens.latestDialog
import com.lanredor.arktrader.AccountScreens.pickFromPopup
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.HistoryFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView
    private lateinit var progress: View

    private fun openHistory(user: String, password: String) {
        main = ProgramHost.logIn(user, password).get()
        AccountScreens.openDrawerItem(main, 5L)
        val screen = AccountScreens.shown<HistoryFragment>(main).requireView()
        list = screen.requireViewById(R.id.rv_history)
        progress = screen.requireViewById(R.id.progressBar)
    }

    /** The list's last row, the summary, scrolled into view (other tests add to the history). */
    private fun summaryRow(): View {
        // rows only sees laid-out rows, so the list is scrolled to position itemCount - 1 first,
        // making the summary the last row.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        return AccountScreens.rows(list).last()
    }

    /** The summary row's deposit and profit totals. */
    private fun summary(): Pair<String, String> {
        val row = summaryRow()
        // Both texts are trimmed so that padding around the formatted amounts does not break
        // comparisons with strings like 10,000.00.
        return row.requireViewById<TextView>(R.id.tv_deposit).text.trim().toString() to
            row.requireViewById<TextView>(R.id.tv_profit).text.trim().toString()
    }

    private fun waitForSummary(deposit: String, profit: String) =
        ProgramHost.waitFor("summary $deposit / $profit, not ${summary()}") { summary() == deposit to profit }

    private fun pickDate(field: View, daysFromToday: Int) {
        field.performClick()
        // Days are counted from the device's today, so -31 and -5 give a range from 31 to 5 days
        // back.
        val day = Calendar.getInstance().apply { add(Calendar.DATE, daysFromToday) }
        val picker = latestDialog() as DatePickerDialog
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the picker to close so the date is set before the next step.
        ProgramHost.waitFor("the date set") { !picker.isShowing }
    }

    private fun filter(item: Int) {
        main.requireViewById<View>(R.id.btn_history_filter).performClick()
        pickFromPopup(item)
    }

    @Test
    fun customDatesTypeAndScriptFiltersAndSummary() {
        openHistory("demo", "demo123")
        main.requireViewById<View>(R.id.btn_history_period).performClick()
        pickFromPopup(R.id.item_history_custom)
        val dates = latestDialog()
        // A range from 31 to 5 days ago takes in both the deposit of 30 days ago and the deal of 6
        // days ago.
        pickDate(dates.requireViewById(R.id.etStartDate), -31)
        pickDate(dates.requireViewById(R.id.etEndDate), -5)
        dates.requireViewById<View>(R.id.bOK).performClick()
        // the deposit 30 days ago and the EURUSD deal closed 6 days ago with 120 profit
        waitForSummary("10,000.00", "120.00")

        filter(R.id.item_type)
        var types = latestDialog()
        // Tapping the positions type toggles it. After the first tap the profit drops to 0.00
        // while the deposit stays, and the second tap below brings the deal back.
        types.requireViewById<View>(R.id.ll_positions).performClick()
        types.requireViewById<View>(R.id.btn_done).performClick()
        waitForSummary("10,000.00", "0.00")

        filter(R.id.item_type)
        types = latestDialog()
        types.requireViewById<View>(R.id.ll_positions).performClick()
        types.requireViewById<View>(R.id.btn_done).performClick()
        filter(R.id.item_script_filter)
        val scripts = latestDialog().requireViewById<RecyclerView>(R.id.rv_script)
        // Picking EURUSD keeps only that symbol's deal, so the deposit drops to 0.00 while the
        // profit stays 120.00.
        AccountScreens.rows(scripts).first { it.requireViewById<TextView>(R.id.tv_script).text == "EURUSD" }.performClick()
        waitForSummary("0.00", "120.00")
    }

    /** The periods of the period menu: today from the server's midnight, the last 7 and 30 days, and everything. */
    @Test
    fun periodsAskForTheirDateRanges() {
        openHistory("demo", "demo123")
        fun totals(item: Int): Pair<Double, Double> {
            main.requireViewById<View>(R.id.btn_history_period).performClick()
            pickFromPopup(item)
            // The progress bar going away marks the period's history as loaded, so the summary
            // read next belongs to this period.
            ProgramHost.waitFor("the history of period $item") { progress.visibility == View.GONE }
            val row = summaryRow()
            fun amount(id: Int) = row.requireViewById<TextView>(id).text.trim().toString().replace(",", "").toDouble()
            return amount(R.id.tv_deposit) to amount(R.id.tv_profit)
        }
        // account 1001: a deposit of 10,000 30 days ago, a deal closed with 120 profit 6 days ago
        val all = totals(R.id.item_history_all)
        val month = totals(R.id.item_history_month)
        val week = totals(R.id.item_history_week)
        val day = totals(R.id.item_history_day)
        // The checks compare differences between periods. The deposit of 30 days ago counts in all
        // and in month but not in week, giving 10,000 both times. The 120 profit of 6 days ago
        // counts in week but not in today.
        assertEquals(10_000.0, all.first - week.first, 0.001)
        assertEquals(10_000.0, month.first - week.first, 0.001)
        assertEquals(120.0, week.second - day.second, 0.001)
    }
}
