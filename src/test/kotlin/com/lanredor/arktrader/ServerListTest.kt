/*
 * Opens the broker list from the login screen and filters it by keyword. It picks Standin Markets
 * and checks that the login screen and the connection settings follow the choice. names reads the
 * broker names of the rows the RecyclerView currently holds and lays the list out first, so every
 * read reflects the latest filter.
 */
package com.lanredor.arktrader

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ProgramHost.layOut
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.ServerListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerListTest {
    /**
     * Only child views are read, so the result holds the rows laid out on screen, not the whole
     * adapter. Rows without text_name are dropped by mapNotNull.
     */
    private fun names(rows: RecyclerView): List<String> {
        layOut(rows)
        return (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.text_name)?.text?.toString() }
    }

    @Test
    fun searchesBrokersAndPicksOne() {
        // The controller is kept so the login screen can be paused and resumed after the list
        // closes.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // Tapping the server text starts ServerListActivity, which ProgramHost.next then builds.
        login.get().requireViewById<View>(R.id.text_server).performClick()
        val list = ProgramHost.next(login.get(), ServerListActivity::class.java).get()
        val rows = list.requireViewById<RecyclerView>(R.id.rvServerList)
        // The list fills only after the server list arrives, so an empty list is waited out.
        waitFor("the server list") { names(rows).isNotEmpty() }

        // The keywords find the brokers: "crypto" only Standin Markets, "standin" both visible ones
        list.requireViewById<TextView>(R.id.server_search).text = "standin"
        // The list is laid out again inside names, so the filtered rows are read right after the
        // text changes, here in the order Demo, then Markets.
        assertEquals(listOf("Standin Demo", "Standin Markets"), names(rows))
        list.requireViewById<TextView>(R.id.server_search).text = "crypto"
        assertEquals(listOf("Standin Markets"), names(rows))
        // its logo comes from the logo host (the stand-in)
        waitFor("the logo") { layOut(rows); rows.getChildAt(0).requireViewById<ImageView>(R.id.image_server).drawable != null }

        // After the "crypto" filter the only and first row is Standin Markets.
        rows.getChildAt(0).performClick()
        assertTrue(list.isFinishing)
        // The login screen is paused and resumed before its server text is read.
        login.pause().resume()
        val markets = ServersRepository.getInstance().getServerByName("Standin Markets")
        assertEquals("Server: Standin Markets", login.get().requireViewById<TextView>(R.id.text_server).text.toString())
        // Choosing a broker sets the app's base URL and both Redis URLs of JedisClient from that
        // broker's entry.
        assertEquals(markets.serverUrl, AppManager.getInstance().baseUrl)
        assertEquals(markets.redisUrl, JedisClient.pRedisUrl)
        assertEquals(markets.cRedisUrl, JedisClient.cRedisUrl)
    }
}
