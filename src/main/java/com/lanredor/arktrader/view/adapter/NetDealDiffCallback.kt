/*
 * Tells `DiffUtil` how two `NetDeal` lists differ. Items are matched by `equals`, and their
 * contents count as unchanged when price, amount and profit/loss are all equal. For changed items
 * it builds a `Bundle` payload holding only the new values that differ, so a bind can update those
 * fields.
 */
package com.lanredor.arktrader.view.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.lanredor.arktrader.data.model.NetDeal

class NetDealDiffCallback internal constructor(
    private val mOldNetDealList: List<NetDeal>,
    private val mNewNetDealList: List<NetDeal>
) :
    DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return mOldNetDealList.size
    }

    override fun getNewListSize(): Int {
        return mNewNetDealList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity relies entirely on `NetDeal.equals`.
        return mOldNetDealList[oldItemPosition] == mNewNetDealList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldTick: NetDeal = mOldNetDealList[oldItemPosition]
        val newTick: NetDeal = mNewNetDealList[newItemPosition]

        return (oldTick.currenPrice == newTick.currenPrice
                && oldTick.amount == newTick.amount
                && oldTick.profitLoss == newTick.profitLoss)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val newTick: NetDeal = mNewNetDealList[newItemPosition]
        val oldTick: NetDeal = mOldNetDealList[oldItemPosition]
        val diff = Bundle()


        if (newTick.currenPrice != oldTick.currenPrice) {
            diff.putDouble("CurrentPrice", newTick.currenPrice.toDouble())
        }

        if (newTick.profitLoss != oldTick.profitLoss) {
            diff.putDouble("PL", newTick.profitLoss.toDouble())
        }

        if (newTick.amount != oldTick.amount) {
            diff.putDouble("PosAmount", newTick.amount.toDouble())
        }

        // Same test as above: a changed amount is written under both "PosAmount" and
        // "OrderAmount".
        if (newTick.amount != oldTick.amount) {
            diff.putDouble("OrderAmount", newTick.amount.toDouble())
        }

        // A null payload when no tracked field differs makes `DiffUtil` request a full rebind
        // instead of a partial one.
        return if (diff.size() == 0) {
            null
        } else diff


    }
}
