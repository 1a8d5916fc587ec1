/*
 * Compares two snapshots of Symbol lists so DiffUtil can work out which quote rows a RecyclerView
 * must update. DiffUtil first pairs old and new rows with areItemsTheSame, then asks
 * areContentsTheSame for each pair, and calls getChangePayload only for pairs whose contents
 * differ. That lets the adapter apply a partial update from a Bundle of changed prices. Both lists
 * are only read, never changed.
 */
package com.lanredor.arktrader.view.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.lanredor.arktrader.data.model.Symbol

class QuotesDiffCallBack(
    private val mOldSymbolList: List<Symbol>,
    private val mNewSymbolList: List<Symbol>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return mOldSymbolList.size
    }

    override fun getNewListSize(): Int {
        return mNewSymbolList.size
    }

    /**
     * Row identity rests entirely on Symbol's equality, so whatever that equality compares decides
     * which old and new rows count as the same item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldSymbolList[oldItemPosition] == mNewSymbolList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newSymbol = mNewSymbolList[newItemPosition]
        val oldSymbol = mOldSymbolList[oldItemPosition]
        // Only these six prices are compared, so a change in any other Symbol field does not cause
        // a rebind; if bid moves from 1.10 to 1.11, this returns false and the row is updated.
        return newSymbol.bid == oldSymbol.bid && newSymbol.ask == oldSymbol.ask
                && newSymbol.bidWithSpread == oldSymbol.bidWithSpread
                && newSymbol.askWithSpread == oldSymbol.askWithSpread
                && newSymbol.low == oldSymbol.low
                && newSymbol.high == oldSymbol.high
    }

    /**
     * Bid and ask are compared above but are not put in the payload, so a change to only those
     * leaves the Bundle empty and null is returned.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        //you can return particular field that changed
        if (newItemPosition < mNewSymbolList.size) {
            val newSymbol = mNewSymbolList[newItemPosition]
            val oldSymbol = mOldSymbolList[oldItemPosition]

            // Each key is added only when its value changed, so the adapter can update just those
            // views.
            val diff = Bundle()
            if (newSymbol.bidWithSpread != oldSymbol.bidWithSpread) {
                diff.putDouble("BidWithSpread", newSymbol.bidWithSpread)
            }
            if (newSymbol.askWithSpread != oldSymbol.askWithSpread) {
                diff.putDouble("AskWithSpread", newSymbol.askWithSpread)
            }
            if (newSymbol.low != oldSymbol.low) {
                diff.putDouble("Low", newSymbol.low)
            }
            if (newSymbol.high != oldSymbol.high) {
                diff.putDouble("High", newSymbol.high)
            }

            if (diff.size() != 0) { // Optional check to deal with empty payload triggering an unnecessary UI update
                return diff
            }
        }

        return null
    }
}
