/*
 * Builds home-screen widgets that show a list of symbols, with a refresh button and item taps that
 * open MainActivity. onUpdate gives each widget id its own RemoteViews. Those views are bound to
 * SymbolWidgetService for the list rows and to a refresh broadcast aimed back at this provider.
 * onReceive first lets the base class dispatch the standard widget broadcasts. It then handles a
 * system update by reloading every list, and a refresh tap by starting the price subscriber and
 * reloading that one widget's list.
 */
package com.lanredor.arktrader.view.fragment

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.widget.RemoteViews
import android.widget.Toast

import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.utils.SymbolWidgetService
import com.lanredor.arktrader.view.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SymbolWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.symbol_widget).apply {
                // tv_empty is shown in place of widget_list whenever the adapter has no rows.
                setEmptyView(R.id.widget_list, R.id.tv_empty)
                val svcIntent = Intent(context, SymbolWidgetService::class.java)
                svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // The intent is turned into its own URI and stored as data. Intents then differ by
                // data per widget: for ids 7 and 12 the URIs differ. As a result, each widget gets
                // a separate adapter and a separate PendingIntent, even though all of them use
                // request code 0.
                svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))
                setRemoteAdapter(R.id.widget_list, svcIntent)

                // The action is explicit to this class, so tapping refresh arrives in onReceive's
                // "REFRESH_WIDGET_ACTION" branch with the widget id.
                val refreshIntent = Intent(context, SymbolWidgetProvider::class.java).apply {
                    action = "REFRESH_WIDGET_ACTION"
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
                }

                // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent,
                // and FLAG_IMMUTABLE stops other apps from altering it.
                val refreshPendingIntent: PendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT
                                or PendingIntent.FLAG_IMMUTABLE
                    )
                setOnClickPendingIntent(R.id.refresh_button, refreshPendingIntent)

                // Must be mutable so that each list row's fill-in intent can be merged into this
                // template when an item is tapped.
                val toastPendingIntent = Intent(context, MainActivity::class.java).let { intent ->
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE)
                }
                // Set the pending intent template to launch the activity
                setPendingIntentTemplate(R.id.widget_list, toastPendingIntent)

            }
            // Nothing appears on screen until the built views are pushed for this id.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onEnabled(context: Context) {
    }

    override fun onDisabled(context: Context) {

    }

    override fun onReceive(context: Context?, intent: Intent) {
        // The base class turns standard broadcasts into onUpdate, onEnabled and onDisabled calls.
        // On an update broadcast, onUpdate therefore runs before the list reload below.
        super.onReceive(context, intent)
        when (intent.action) {
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                // Reloads the list data of every placed instance of this widget, not only the ids
                // carried by the broadcast.
                appWidgetManager.notifyAppWidgetViewDataChanged(
                    appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context!!,
                            SymbolWidgetProvider::class.java
                        )
                    ), R.id.widget_list
                )
            }
            "LIST_ITEM_CLICKED_ACTION" -> {
                Toast.makeText(
                    context,
                    "LIST_ITEM_CLICKED_ACTION: ${intent.getStringExtra("EXTRA_CLICKED_FILE")}",
                    Toast.LENGTH_SHORT
                ).apply {
                    setGravity(Gravity.CENTER, 0, 0)
                }.show()

            }
            "REFRESH_WIDGET_ACTION" -> {
                // Falls back to INVALID_APPWIDGET_ID when the extra is absent.
                val appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
                )
                // The subscriber is set up on the IO dispatcher and is not awaited, so the toast
                // and list reload below go ahead at once.
                CoroutineScope(Dispatchers.IO).launch {
                    JedisClient.setupPriceSubscriber()
                }

                val list = UnPwRepository.getSymbolIds().split("|").toTypedArray()

                Toast.makeText(
                   context,
                   "Data Updated!!!",
                   Toast.LENGTH_SHORT
               ).apply {
                   setGravity(Gravity.CENTER, 0, 0)
               }.show()

                // Only the tapped widget's list is told to reload its data.
                AppWidgetManager.getInstance(context).apply {
                    notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list)
                }

            }
        }
    }


}
