/*
 * Supplies the rows of the symbol list widget. The factory's onDataSetChanged rebuilds
 * mWidgetItems from the saved symbol ids, or from the first 20 DataModel symbols when none are
 * saved, and keeps only type "1" symbols. getCount and getViewAt then read that list. Each row
 * shows name, time, bid, ask, high and low, formatted to the symbol's decimal digits, and carries
 * its position as a click fill-in.
 */
package com.lanredor.arktrader.Widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.lanredor.arktrader.R;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class WidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each request gets a new factory built on the application context.
        return new ListRemoteViewsFactory(this.getApplicationContext());
    }
    public static class ListRemoteViewsFactory implements RemoteViewsFactory {
        protected String SYMBOLS_SEPERATOR=";";
        private final Context mContext;
        /**
         * Rows shown by the widget, rebuilt on each data change.
         */
        private final List<Symbol> mWidgetItems = new ArrayList<>();
        private final List<Symbol> symbolName = new ArrayList<>();

        public ListRemoteViewsFactory(Context context) {
            mContext = context;
        }

        public void onCreate() {
        }

        public void onDestroy() {
            mWidgetItems.clear();
            symbolName.clear();
        }

        public int getCount() {
            return mWidgetItems.size();
        }

        public RemoteViews getViewAt(int position) {

            RemoteViews row = new RemoteViews(mContext.getPackageName(),
                    R.layout.widget_list_item);

            // A position past the end of the list gets an empty row rather than an
            // IndexOutOfBoundsException.
            if (position >= mWidgetItems.size()) {return row;}

            Symbol item = mWidgetItems.get(position);

            // Even positions such as 0 and 2 use dark_blue2 and odd ones use dark_blue1, which
            // stripes the rows.
            if (position % 2 == 0)
                row.setInt(R.id.ll_1, "setBackgroundColor",
                        mContext.getResources().getColor(R.color.dark_blue2));
            else
                row.setInt(R.id.ll_1, "setBackgroundColor",
                        mContext.getResources().getColor(R.color.dark_blue1));

                try {
                    row.setTextViewText(R.id.tvSymbol, item.getSymbolName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                row.setTextViewText(R.id.Time, item.getTimeString());
                // The pattern is built from the digit count, so 5 digits turns 1.234567 into
                // "1.23457"; Locale.US keeps a dot as the decimal separator.
                String updatedBid = String.format(Locale.US, "%." + item.getDecimalDigits() + "f", item.getBidWithSpread());
                row.setTextViewText(R.id.tvBid, updatedBid);
                updatedBid = String.format(Locale.US, "%." + item.getDecimalDigits() + "f", item.getAskWithSpread());
                row.setTextViewText(R.id.tvAsk, updatedBid);
                row.setTextViewText(R.id.HighPrice, "High: " + String.format(Locale.US, "%." + item.getDecimalDigits() + "f", item.getHigh()));
                row.setTextViewText(R.id.LowPrice, "Low: " + String.format(Locale.US, "%." + item.getDecimalDigits() + "f", item.getLow()));

                // Status 0 shows white; any other status takes its colour from
                // Symbol.getTextColor.
                if (item.getBidStatus() == 0) {
                    row.setTextColor(R.id.tvBid, Color.WHITE);
                } else {
                    row.setTextColor(R.id.tvBid, Symbol.getTextColor(item.getBidStatus()));
                }

                if (item.getAskStatus() == 0){
                    row.setTextColor(R.id.tvAsk, Color.WHITE);
                }
                else{
                    row.setTextColor(R.id.tvAsk,Symbol.getTextColor(item.getAskStatus()));
                }


                Intent i = new Intent();

            // The position is stored under the LIST_ITEM_CLICKED_ACTION key and merged into the
            // list's pending-intent template when the row is tapped.
            i.putExtra(WidgetProvider.LIST_ITEM_CLICKED_ACTION, position);
            row.setOnClickFillInIntent(R.id.ll_1, i);
            return row;
        }

        /**
         * Returning null lets the host use its default loading view.
         */
        public RemoteViews getLoadingView() {return null;}

        public int getViewTypeCount() {return 1;}

        /**
         * Ids are list positions, and they are reported as stable.
         */
        public long getItemId(int position) {return position;}

        public boolean hasStableIds() {return true;}

        public void onDataSetChanged() {

            // Clearing first stops repeated refreshes from appending duplicates.
            mWidgetItems.clear();
            symbolName.clear();
            String mwSymbols = UserPreferences.getInstance().getSymbols();

            if (mwSymbols == null||mwSymbols.equals(""))
            {
                ArrayList<Symbol> allSymbols = DataModel.getInstance().getAllMWSymbols();
                int indexFrom = 0;
                int indexTo = 20;
                // Caps the scan at 20 items, so 35 symbols are scanned at indexes 0 to 19; symbols
                // that are not type "1" are skipped, so fewer than 20 rows may appear.
                int range = Math.min(allSymbols.size(), indexTo);
                for (int i = indexFrom; i < range; i++) {
                    Symbol symbol = allSymbols.get(i);
                    if (symbol.getType().equals("1")) {
                        mWidgetItems.add(symbol);
                    }
                }
            }
            else
            {
                String[] mwSymbolList = mwSymbols.split(SYMBOLS_SEPERATOR);

                // Rows follow the saved order; ids the DataModel cannot resolve are skipped, and a
                // repeated id gives a repeated row.
                for (String aMwSymbolList : mwSymbolList) {
                    Symbol symbol = DataModel.getInstance().getMWSymbolId(aMwSymbolList);
                    if (symbol!=null&&symbol.getType().equals("1")) {
                        mWidgetItems.add(symbol);
                    }

                }

            }

            // symbolName receives every symbol in the DataModel list, whatever its type.
            for (int i = 0; i < DataModel.getInstance().getAllMWSymbols().size(); i++) {
                symbolName.add(DataModel.getInstance().getAllMWSymbols().get(i));
            }
        }
    }
}
