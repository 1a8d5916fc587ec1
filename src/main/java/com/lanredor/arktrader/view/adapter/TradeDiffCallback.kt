package com.lanredor.arktrader.view.adapter

import androidx.recyclerview.widget.DiffUtil
import com.lanredor.arktrader.data.model.Trade

/**
 * Rows are the same item when they have the same type, ticket and order id; their contents are
 * the same when the Trade values and the SL/TP they show are equal.
 */
class TradeDiffCallback(
    private val mOldTradeList: List<Trade>,
    private val mNewTradeList: List<Trade>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = mOldTradeList.size

    override fun getNewListSize(): Int = mNewTradeList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldTrade = mOldTradeList[oldItemPosition]
        val newTrade = mNewTradeList[newItemPosition]
        // All three must match. A change of itemType makes DiffUtil remove and insert the row
        // instead of updating it.
        return oldTrade.itemType == newTrade.itemType &&
                oldTrade.ticketID == newTrade.ticketID &&
                oldTrade.orderId == newTrade.orderId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldTrade = mOldTradeList[oldItemPosition]
        val newTrade = mNewTradeList[newItemPosition]
        // A position and its SL/TP orders point at each other, so Trade's own equals would follow
        // the links endlessly: the links are compared by the SL/TP they show.
        return unlinked(oldTrade) == unlinked(newTrade) &&
                oldTrade.strSL == newTrade.strSL && oldTrade.strTP == newTrade.strTP
    }

    /**
     * Only the copies lose their links; the Trades in the lists keep theirs. Any other field of
     * the data class takes part in the comparison.
     */
    private fun unlinked(trade: Trade) =
        trade.copy(mManageOrdersList = ArrayList(), managedOrder = null, managedPosition = null)
}
