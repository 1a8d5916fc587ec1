package com.lanredor.arktrader

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Trading.PHONE)
class AccountsTest {

    /** The accounts list: the account picked becomes the current one and its data reloads. */
    @Test
    fun pickedAccountReloads() {
        val (other, row) = otherAccountRow()
        row.performClick()
        ProgramHost.waitFor("the account's standing") { "${FSRepository.mFs.accountId}" == other }
        assertEquals(other, AppManager.instance.loggedInUserId)
        val tickets = Trading.get("trading/api/v1/trading/$other").map { it.asJsonObject["ticketID"].asLong }.toSet()
        ProgramHost.waitFor("the account's positions") { TradesRepository.mPositions.map { it.ticketID }.toSet() == tickets }
    }

    /** A switch that the server refuses ends the progress that it shows. */
    @Test
    fun refusedSwitchEndsItsProgress() {
        val row = otherAccountRow().second
        ProgramHost.standIn("standin/expire", """{"userName":"trader"}""")
        row.performClick()
        val progress = ShadowDialog.getLatestDialog()
        ProgramHost.waitFor("the progress to end") { !progress.isShowing }
    }

    /** Logs the trader in and opens the accounts list; returns the other account's id and row. */
    private fun otherAccountRow(): Pair<String, View> {
        val main = ProgramHost.logIn("trader", "trader123").get()
        val other = Trading.otherAccount()
        Trading.drawer(main, 8)
        val rows = main.requireViewById<RecyclerView>(R.id.rv_account)
        ProgramHost.waitFor("the accounts") { ProgramHost.layOut(main.window.decorView); Trading.row(rows, R.id.tv_id, other) != null }
        return other to Trading.row(rows, R.id.tv_id, other)!!
    }
}
