/*
 * Supplies the rows of an app widget collection that lists trading symbols with their time, bid,
 * ask, high and low prices. onDataSetChanged rebuilds mWidgetItems from SymbolsRepository. It
 * keeps the symbols whose ids are stored in UnPwRepository.symbolIds, or a default set when none
 * are stored. getCount, getViewAt and getItemId then read that list by position.
 */
package com.lanredor.arktrader.utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import java.util.Locale
import kotlin.math.min

class SymbolRemoteViewsFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Holds the symbols shown, in row order. It is rebuilt from scratch on each onDataSetChanged,
     * so positions in getViewAt and getItemId index this list.
     */
    private val mWidgetItems =
        ArrayList<Symbol>()
    private val symbolName = ArrayList<Symbol>()
    private val mContext: Context

    override fun onCreate() {
        mWidgetItems.clear()
    }

    override fun onDataSetChanged() {
        mWidgetItems.clear()
        symbolName.clear()
        val symbolsList = SymbolsRepository.symbolsList
        val strSymbolIds = UnPwRepository.symbolIds
        // Stored ids are joined with "|". Splitting "" yields one empty element, which is why the
        // empty string is cleared below and empty ids are skipped.
        val splittedIds = strSymbolIds.split("|")
        val list = splittedIds.toMutableList()
        if (strSymbolIds == "") {
            list.clear()
        }

        if (list.size == 0 || (list.size == 1 && list[0] == "")) {
            // With no saved selection, only the first 20 repository symbols are scanned and those
            // with currencyTypeId 1 are kept. The widget then shows at most 20 rows, possibly
            // fewer.
            for (i in 0 until min(symbolsList.size, 20)) {
                if (symbolsList[i].currencyTypeId == 1) {
                    symbolsList[i].checked = true
                    mWidgetItems.add(symbolsList[i])
                }
            }
        } else {
            // Rows follow the stored id order: for example, "7|3|" gives symbol 7 then symbol 3.
            // Ids with no matching symbol are dropped, and each chosen symbol is marked checked on
            // the repository's own object.
            for (id in list) {
                if (id.isNotEmpty()) {
                    symbolsList.find {
                        it.id == id.toInt()
                    }?.let {
                        it.checked = true
                        mWidgetItems.add(it)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        mWidgetItems.clear()
        symbolName.clear()
    }

    override fun getCount(): Int {
        return mWidgetItems.size
    }

    override fun getViewAt(position: Int): RemoteViews {

        val rv = RemoteViews(mContext.packageName, R.layout.widget_list_item)

        // A position past the end of the list yields a blank item row instead of an index error.
        if (position >= mWidgetItems.size) {
            return rv
        }
        val symbol = mWidgetItems[position]

        rv.setInt(
            R.id.ll_parent,
            "setBackgroundColor",
            if ((position % 2 == 0)) mContext.getColor(R.color.light_black) else mContext.getColor(
                R.color.light_black
            )
        )
        try {
            rv.setTextViewText(R.id.tv_symbol, symbol.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        rv.setTextViewText(R.id.tv_time, symbol.time)
        // The format pattern is built from decimalDigits. For example, 3 digits turns 1.23456 into
        // "1.235", and Locale.US keeps a dot as the decimal separator.
        rv.setTextViewText(
            R.id.tv_bid,
            String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.bidWithSpread)
        )
        rv.setTextViewText(
            R.id.tv_ask,
            String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.askWithSpread)
        )

        rv.setTextViewText(
            R.id.tv_high,
            "High: " + String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.high)
        )
        rv.setTextViewText(
            R.id.tv_low,
            "Low: " + String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.low)
        )

        // An unchanged price is drawn white; otherwise the Symbol picks the colour from its change
        // status.
        if (symbol.bidChangeStatus == ChangeStatus.NO_CHANGE) {
            rv.setTextColor(R.id.tv_bid, Color.WHITE)
        } else {
            rv.setTextColor(R.id.tv_bid, symbol.getTextColor(symbol.bidChangeStatus))
        }
        if (symbol.askChangeStatus == ChangeStatus.NO_CHANGE) {
            rv.setTextColor(R.id.tv_ask, Color.WHITE)
        } else {
            rv.setTextColor(R.id.tv_ask, symbol.getTextColor(symbol.askChangeStatus))
        }

        rv.apply {
            // The fill-in intent carries the row position. The platform merges it into the
            // collection's pending-intent template when the row is tapped.
            val fillInIntent = Intent().apply {
                putExtra("LIST_ITEM_CLICKED_ACTION", position)
            }
            setOnClickFillInIntent(R.id.ll_parent, fillInIntent)
        }
        return rv
    }

    override fun getItemId(position: Int): Long {
        return mWidgetItems[position].id.toLong()
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids are the symbol ids returned by getItemId, so each id stays tied to its symbol as rows
     * move.
     */
    override fun hasStableIds(): Boolean {
        return true
    }

    init {
        mContext = context
    }
}
