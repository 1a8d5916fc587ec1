/*
 * Drives the home-screen symbol list widget. onUpdate builds each widget's views: a list backed by
 * SymbolWidgetService, a refresh button that broadcasts back to this provider, and a template
 * intent that opens MainActivity from list rows. onReceive handles that refresh, list-item clicks
 * and the standard update broadcast. Both update paths re-sort the saved symbols in the DataModel
 * singleton and then ask the widget manager to reload the list data.
 */
package com.lanredor.arktrader.Widget;

import Observers.JedisClient;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.app.TaskStackBuilder;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lanredor.arktrader.view.MainActivity;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.utils.SymbolWidgetService;

public class WidgetProvider extends AppWidgetProvider {
    /**
     * Separator of the saved symbol string, so "A;B" splits into two symbols.
     */
    protected String SYMBOLS_SEPERATOR=";";
    public static final String REFRESH_WIDGET_ACTION = "REFRESH_WIDGET_ACTION";
    /**
     * Because it is a compile-time constant, this alias of the framework update action can serve
     * as a switch case label.
     */
    public static final String ACTION_WIDGET_UPDATE = AppWidgetManager.ACTION_APPWIDGET_UPDATE;
    public static final String LIST_ITEM_CLICKED_ACTION = "LIST_ITEM_CLICKED_ACTION";
    public static final String EXTRA_CLICKED_FILE = "EXTRA_CLICKED_FILE";
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.symbols_widget_layout);
            // Setup Empty View and List View.
            rv.setEmptyView(R.id.widget_list, R.id.empty_view);
            Intent intent = new Intent(context, SymbolWidgetService.class);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Intent equality ignores extras, so putting the intent's own URI in its data keeps
            // each widget id's adapter intent distinct.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

            rv.setRemoteAdapter(R.id.widget_list, intent);

            // Setup refresh button.
            Intent refreshIntent = new Intent(context, WidgetProvider.class);
            refreshIntent.setAction(REFRESH_WIDGET_ACTION);
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            refreshIntent.setData(Uri.parse(refreshIntent.toUri(Intent.URI_INTENT_SCHEME)));
            // Request code 0 is shared by every widget, so the distinct data set above is what
            // keeps FLAG_UPDATE_CURRENT from replacing one widget's id extra with another's.
            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, 0,
                    refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.refresh_button, refreshPendingIntent);
            // Mount Template Intent.
            Intent templateIntent = new Intent(context, MainActivity.class);

            TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
            taskStackBuilder.addNextIntentWithParentStack(templateIntent);

            // The template must be mutable so the fill-in intent each row sets can merge its
            // extras into it when the row is clicked.
            PendingIntent templatePendingIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            rv.setPendingIntentTemplate(R.id.widget_list, templatePendingIntent);
            // Update widget.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // super.onReceive dispatches the standard widget broadcasts, so an update broadcast
        // reaches onUpdate and also the matching case below.
        super.onReceive(context, intent);

        String action = intent.getAction();

        switch (action) {
            case LIST_ITEM_CLICKED_ACTION:
                // Handle Click list Item From RemoteViewsFactory.
                String clickedFile = intent.getStringExtra(EXTRA_CLICKED_FILE);

                // A missing extra is shown as the text null.
                Toast toast = Toast.makeText(context,
                        "LIST_ITEM_CLICKED_ACTION: " + clickedFile,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            case (REFRESH_WIDGET_ACTION):

                // Falls back to 0 when the broadcast carries no widget id.
                int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

                JedisClient.getInstance().setupSubscriber();

                String mwSymbols = UserPreferences.getInstance().getSymbols();
                // split drops trailing empty entries, so "A;B;" yields two symbols.
                String[] mwSymbolList = mwSymbols.split(SYMBOLS_SEPERATOR);
                DataModel.getInstance().sortAllSymbols(mwSymbolList);

                Toast refresh = Toast.makeText(context, "Data Updated!!!", Toast.LENGTH_SHORT);
                refresh.setGravity(Gravity.CENTER, 0, 0);
                refresh.show();
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                // Makes the host call the list factory's onDataSetChanged for this one widget,
                // which reloads its rows.
                mgr.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
                break;
            case (WidgetProvider.ACTION_WIDGET_UPDATE):
                //To handle notify dataset change
                AppWidgetManager appWidgetManager=AppWidgetManager.getInstance(context);
                // Unlike the refresh case, every instance of this widget is reloaded.
                int[] mAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
                mwSymbols = UserPreferences.getInstance().getSymbols();
                mwSymbolList = mwSymbols.split(SYMBOLS_SEPERATOR);
                DataModel.getInstance().sortAllSymbols(mwSymbolList);

                appWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetIds,R.id.widget_list);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDisabled(Context context) {
    }
}
