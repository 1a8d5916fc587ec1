package com.lanredor.arktrader

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.ServerListActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** Drives the program in the tests as its user does, against what StandInListener started. */
object ProgramHost {
    /** The stand-in broker server's port. */
    val port: Int get() = System.getProperty("standin.port").toInt()

    /** Calls the stand-in's back office (standin/...): POSTs [json] when given, else GETs; gives the answer's text. */
    fun standIn(path: String, json: String? = null): String {
        val c = URL("http://127.0.0.1:$port/$path").openConnection() as HttpURLConnection
        if (json != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        // HttpURLConnection throws from inputStream on status 400 and up, so the body of an error
        // answer is read from errorStream instead; either way the text comes back and the call
        // never fails on the status.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    }

    /**
     * Runs the main looper until [condition] holds: the answers of the server and Redis come on other threads.
     * Once seen to hold it counts, though a later price tick may change what it reads.
     */
    fun waitFor(what: String = "condition", timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        var holds = condition()
        while (!holds && System.currentTimeMillis() < end) {
            // Robolectric's main looper runs nothing on its own, so work posted from the network
            // threads waits here until idled; without this the condition could never change.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            holds = condition()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val holdsStill = condition()  // run again after the looper's last work, as it may lay out what it reads
        assertTrue("timed out waiting for $what", holds || holdsStill)
    }

    /** The activity [from] started last, brought up as the program would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        // nextStartedActivity takes the intent off the queue; if nothing was started, the platform
        // null fails the non-null Intent at once.
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Whether [from] started an activity of [type], passing over the others it started (permission requests). */
    fun opened(from: Activity, type: Class<out Activity>): Boolean {
        while (true) {
            // Peeking leaves a matching intent queued, so next() can still take it.
            val intent = shadowOf(from).peekNextStartedActivity() ?: return false
            if (intent.component?.className == type.name) return true
            // A non-matching intent is taken off and lost, so later calls never see it.
            shadowOf(from).nextStartedActivity
        }
    }

    /** What the stand-in "mailed" to [email] (its tokens), oldest first. */
    fun outbox(email: String): JSONArray = JSONObject(standIn("standin/outbox?email=$email")).getJSONArray("data")

    /** Lays out [view] at a phone's size, so that lists bind their rows. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // RecyclerView creates its child rows only on layout after measure; before this childCount
        // is 0.
        view.layout(0, 0, 1080, 1920)
    }

    /** The launcher, with [serverName] picked in the server list (found by the keyword [search] when given). */
    fun loginScreen(serverName: String = "Standin Demo", search: String = ""): ActivityController<LoginActivity> {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().requireViewById<View>(R.id.text_server).performClick()
        val list = next(login.get(), ServerListActivity::class.java)
        val rows = list.get().requireViewById<RecyclerView>(R.id.rvServerList)
        if (search.isNotEmpty()) {
            // The keyword is typed only once the servers are loaded, so it is applied to the full
            // list.
            waitFor("the server list") { ServersRepository.getInstance().serversList.isNotEmpty() }
            list.get().requireViewById<TextView>(R.id.server_search).text = search
        }
        // Laid out on every check, as new adapter data binds rows only on the next layout.
        waitFor("the server list") { layOut(rows); rowNamed(rows, serverName) != null }
        rowNamed(rows, serverName)!!.performClick()
        // Picking a server finishes the list screen; its controller is then taken down by hand.
        assertTrue(list.get().isFinishing)
        list.pause().stop().destroy()
        // Pause then resume runs the launcher's resume as on returning from the list.
        login.pause().resume()
        // The screen settles (its saved-accounts list loads) before the user types
        shadowOf(Looper.getMainLooper()).idle()
        return login
    }

    /**
     * Only bound children are searched, so a row below the 1920-pixel height is not found.
     */
    private fun rowNamed(rows: RecyclerView, name: String): View? =
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.text_name)?.text?.toString() == name }

    /** Logs in from the launcher as the program's user does; gives the main screen that opens. */
    fun logIn(user: String, password: String, serverName: String = "Standin Demo"): ActivityController<MainActivity> {
        val login = loginScreen(serverName).get()
        login.requireViewById<TextView>(R.id.et_username).text = user
        login.requireViewById<TextView>(R.id.et_password).text = password
        login.requireViewById<View>(R.id.btn_login).performClick()
        // Any started activity ends the wait; next() then fails unless it is MainActivity.
        waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        return next(login, MainActivity::class.java)
    }
}
