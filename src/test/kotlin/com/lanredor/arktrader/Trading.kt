package com.lanredor.arktrader

import android.app.Dialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.MainActivity
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** What the trading tests do as the program's user: quote rows, the ticket, the deals list. */
object Trading {
    /** A phone's screen: on Robolectric's default 320x470 one the main screen leaves its lists no height. */
    const val PHONE = "w411dp-h891dp"

    /** Taps the quote row of [name] and the popup's trade action: the ticket that opens. */
    fun openTicket(main: MainActivity, name: String): DoTradeActivity {
        val rows = main.requireViewById<RecyclerView>(R.id.rv_symbols)
        // Lays out again on each check, since the list makes its rows only during layout. Also
        // waits until the symbol's shown ask is above zero.
        ProgramHost.waitFor("the quote of $name") {
            ProgramHost.layOut(main.window.decorView)
            row(rows, R.id.tv_symbol, name) != null && SymbolsRepository.getSymbolByName(name)!!.askShown > 0
        }
        tap(rows, row(rows, R.id.tv_symbol, name)!!)
        // This is the popup the tap opened only if no other dialog came after it. A missing
        // ll_trade view throws here.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_trade)!!.performClick()
        return ProgramHost.next(main, DoTradeActivity::class.java).get()
    }

    /** A market buy (or sell) of the minimum amount from the quote popup's ticket: the new position. */
    fun open(main: MainActivity, name: String, buy: Boolean = true): Trade = open(openTicket(main, name), main, buy)

    /** Buy (or Sell) on the open [ticket]: the new position of the current account. */
    fun open(ticket: DoTradeActivity, main: MainActivity, buy: Boolean = true): Trade {
        // Ticket ids held before the click. The new position is the one not among them, wherever
        // the list puts it.
        val before = TradesRepository.mPositions.map { it.ticketID }.toSet()
        ticket.requireViewById<View>(if (buy) R.id.bBuy else R.id.bSell).performClick()
        ProgramHost.waitFor("the new position") { TradesRepository.mPositions.any { it.ticketID !in before } }
        return TradesRepository.mPositions.first { it.ticketID !in before }
    }

    /** The row of the list whose [textId] view reads [text] (or, with [prefix], starts with it). */
    fun row(rows: RecyclerView, textId: Int, text: String, prefix: Boolean = false): View? =
        (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull {
            // A row without the view reads as "", so it matches only an empty text. With prefix,
            // an empty text matches every row.
            val t = it.findViewById<TextView>(textId)?.text?.toString() ?: ""
            if (prefix) t.startsWith(text) else t == text
        }

    /** The drawer's item [id] picked. */
    fun drawer(main: MainActivity, id: Long) {
        main.requireViewById<com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView>(R.id.slider).setSelection(id, true)
        ProgramHost.waitFor("the screen") { true }
    }

    /** A finger's tap on the left part of [row], as the list's touch listener reads it. */
    fun tap(rows: RecyclerView, row: View) {
        // In the list's coordinates: 5 px in from the row's left edge, halfway down it.
        val x = row.left + 5f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        // Down and up share the down time t, and the up comes 50 ms later, so the pair reads as
        // one tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        ProgramHost.waitFor("the tap") { true }
    }

    /** The bottom navigation's [item] tapped: the list of [listId] it shows. */
    fun tab(main: MainActivity, item: Int, listId: Int): RecyclerView {
        main.requireViewById<BottomNavigationView>(R.id.bottom_nav).findViewById<View>(item)!!.performClick()
        ProgramHost.waitFor("the tab") { true }
        return main.requireViewById(listId)
    }

    /** Taps the deals row of ticket or order [id] and, in the menu it opens, [action]. */
    fun dealAction(main: MainActivity, id: Long, action: Int) {
        val rows = main.requireViewById<RecyclerView>(R.id.rv_deals)
        // Rows are matched by their ticket text, the id in decimal. Layout runs on each check so
        // that the rows exist.
        ProgramHost.waitFor("the deal $id") { ProgramHost.layOut(main.window.decorView); row(rows, R.id.tv_ticket, "$id") != null }
        row(rows, R.id.tv_ticket, "$id")!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(action)!!.performClick()
        ProgramHost.waitFor("the menu") { true }
    }

    fun type(activity: android.app.Activity, id: Int, text: String) = activity.requireViewById<EditText>(id).setText(text)

    /** Answers yes to the confirmation the program shows last. */
    fun confirm() {
        // A dialog of any other class gets no answer and raises no error.
        when (val d: Dialog = ShadowDialog.getLatestDialog()) {
            is android.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is androidx.appcompat.app.AlertDialog -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ProgramHost.waitFor("the answer") { true }
    }

    /** The message of the alert the program shows last. */
    fun message(): String = when (val d: Dialog = ShadowDialog.getLatestDialog()) {
        is android.app.AlertDialog -> org.robolectric.Shadows.shadowOf(d).message.toString()
        else -> d.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
    }

    /** GET of the stand-in's API path with the program's session. */
    fun get(path: String): JsonArray = data(path).asJsonArray

    fun data(path: String): JsonElement {
        // A plain GET. A status of 400 or more makes inputStream throw an IOException.
        val c = URL("http://127.0.0.1:${ProgramHost.port}/apigateway/$path").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer ${RetrofitClient.token}")
        // The body must be a JSON object. Only its "data" member is returned, which is null if
        // absent.
        return JsonParser.parseString(c.inputStream.readBytes().decodeToString()).asJsonObject["data"]
    }

    /** The trader's account that is not the current one. */
    fun otherAccount(): String = if (com.lanredor.arktrader.data.AppManager.instance.loggedInUserId == "2001") "2002" else "2001"

    /** The history record closing ticket [ticket] of account [account]. */
    fun closeRecord(account: String, ticket: Long): JsonObject? = get("trading/api/v1/user/$account/history")
        .map { it.asJsonObject }.lastOrNull { it["historyType"].asInt == 2 && it["openPositionId"].asLong == ticket }
}
