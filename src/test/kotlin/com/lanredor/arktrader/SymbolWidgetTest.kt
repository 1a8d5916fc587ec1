/*
 * Robolectric tests for the watchlist home-screen widget and for the background worker that
 * fetches the server list, both run against a logged-in session whose data sits in shared
 * singleton repositories. The widget test first checks how the provider is registered in the
 * manifest. It then has the shadow AppWidgetManager create one widget and drives the list's
 * RemoteViews factory the way a launcher would: onCreate, then onDataSetChanged, and only then
 * count and rows. Finally it fires the list's click template and the refresh button. The worker
 * test runs ServersListWorker directly and waits until the repository's list has been replaced.
 */
package com.lanredor.arktrader

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.workmanager.ServersListWorker
import com.lanredor.arktrader.utils.SymbolWidgetService
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.SymbolWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The home-screen widget of the watchlist, and the worker that refreshes the server list. */
@RunWith(RobolectricTestRunner::class)
class SymbolWidgetTest {
    /**
     * Robolectric's application for the running test; every lookup of the package manager, service
     * and widget manager goes through it.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun widgetListsTheWatchlistPricesAndRefreshes() {
        // Android finds the provider and its description through the manifest
        val found = app.packageManager.queryBroadcastReceivers(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), PackageManager.GET_META_DATA)
            .single { it.activityInfo.name == SymbolWidgetProvider::class.java.name }
        // The provider's meta-data entry must hold the resource id of the widget's info XML. A
        // wrong or missing entry gives a different int and fails here.
        assertEquals(R.xml.symbol_widget_info, found.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))

        ProgramHost.logIn("demo", "demo123")
        // A missing symbol counts as 0.0, so the wait ends only once symbol 101 has a positive bid
        // and rows built later can show real prices.
        ProgramHost.waitFor("the prices") { (SymbolsRepository.getSymbolById(101)?.bidWithSpread ?: 0.0) > 0.0 }

        // The host adds the widget: the provider builds its views
        val manager = AppWidgetManager.getInstance(app)
        // Asks for exactly one widget on the widget's layout, so single() fails if the shadow
        // returns any other number of ids.
        val id = shadowOf(manager).createWidgets(SymbolWidgetProvider::class.java, R.layout.symbol_widget, 1).single()
        val widget = shadowOf(manager).getViewFor(id)

        // The host binds the list's service: one row per watchlist symbol, with its live prices
        val factory = Robolectric.setupService(SymbolWidgetService::class.java)
            .onGetViewFactory(Intent(app, SymbolWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))!!
        // The factory's lifecycle is followed in the host's order: onCreate, then onDataSetChanged
        // to load the rows, before count or getViewAt are read.
        factory.onCreate()
        factory.onDataSetChanged()
        // The watchlist is kept as ids joined by "|". Empty pieces are dropped, so "101|102|"
        // gives two ids and an empty string gives none.
        val watchlist = UnPwRepository.symbolIds.split("|").filter { it.isNotEmpty() }
        assertEquals(watchlist.size, factory.count)
        val symbol = SymbolsRepository.getSymbolById(watchlist[0].toInt())!!
        // Every call rebuilds row 0 and inflates it into a new FrameLayout, so each read shows the
        // values of that moment rather than a cached view.
        fun row() = factory.getViewAt(0).apply(app, FrameLayout(app))
        assertEquals(symbol.name, row().requireViewById<TextView>(R.id.tv_symbol).text.toString())
        // a row built between two ticks shows the price of the moment
        ProgramHost.waitFor("the row's live bid") {
            // The expected text uses the symbol's own digit count and Locale.US, so 3 digits and a
            // bid of 1910.5 give "1910.500". Comparing inside the wait allows for a price tick
            // between reading the bid and building the row.
            String.format(Locale.US, "%.${symbol.decimalDigits}f", symbol.bidWithSpread) == row().requireViewById<TextView>(R.id.tv_bid).text.toString()
        }

        // A row opens the main screen (the list's click template)
        val template = widget.requireViewById<ListView>(R.id.widget_list).tag as PendingIntent
        // A fill-in intent carrying row position 0 is sent through the list's template, as a tap
        // on the first row would send it. The next started activity must then be MainActivity.
        template.send(app, 0, Intent().putExtra("LIST_ITEM_CLICKED_ACTION", 0))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // Refresh
        widget.requireViewById<View>(R.id.refresh_button).performClick()
        // The refresh is observed only through the text of the latest toast.
        ProgramHost.waitFor("the refresh") { ShadowToast.getTextOfLatestToast() == "Data Updated!!!" }
    }

    @Test
    fun serversListWorkerFetchesTheList() {
        // The worker is run only after a first list exists, so that there is an old first element
        // to compare against.
        ProgramHost.waitFor("the server list") { ServersRepository.getInstance().serversList.isNotEmpty() }
        val old = ServersRepository.getInstance().serversList.first()
        val worker = TestListenableWorkerBuilder<ServersListWorker>(app).build()
        // startWork() returns a future, and get() blocks until the worker has produced its result.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        // The list counts as re-fetched when its first element is a different object (!==) with
        // the same companyName. That shows new data was loaded without the server's content
        // changing. An empty list keeps the wait going.
        ProgramHost.waitFor("the fetched list") {
            ServersRepository.getInstance().serversList.firstOrNull()?.let { it !== old && it.companyName == old.companyName } == true
        }
    }
}
