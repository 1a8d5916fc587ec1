/*
 * Shows cash requests in a RecyclerView with no filtering, so requests is the only list that
 * supplies positions, view types and row data. setData empties requests and refills it from the
 * given list, which therefore must not be requests itself, or it would be cleared before the copy.
 * Each row is either a request or an empty-list placeholder. A click passes only the position to
 * the listener, and each checkbox writes straight to its request's isChecked.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.RequestStatus
import com.lanredor.arktrader.data.global.RequestType
import com.lanredor.arktrader.data.model.CashRequest
import com.lanredor.arktrader.databinding.CashLoanItemBinding
import com.lanredor.arktrader.databinding.EmptyListItemBinding
import com.lanredor.arktrader.interfaces.RequestItemClickListener

class CashRequestAdapter(private val requests: ArrayList<CashRequest> = arrayListOf(), private val cellClickListener: RequestItemClickListener, var recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every CashRequest must carry one of these two item types, or creating its row throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            RequestType.TYPE_ITEM.ordinal    ->  {
                val binding = CashLoanItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CashRequestItemHolder(binding)
            }
            RequestType.TYPE_EMPTY.ordinal    ->  {
                val binding = EmptyListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyViewHolder(binding)
            }
            else                            ->  throw IllegalArgumentException("Invalid View Type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CashRequestItemHolder  -> {
                val thisItem = requests[position]
                holder.bind(thisItem)
                // The position is captured at bind time; the check keeps a stale click from
                // passing an index past the end of requests.
                holder.itemView.setOnClickListener {
                    if (position < requests.size && position >= 0) {
                        cellClickListener.onCellClickListener(position)
                    }
                }
            }
            is EmptyViewHolder       -> {
                // The placeholder is itself a CashRequest in the list, and its fields are not
                // read.
                val thisItem = requests[position]
                holder.bind(thisItem)
            }
        }
    }

    override fun getItemCount(): Int = requests.size
    override fun getItemViewType(position: Int): Int {
        return requests[position].itemType.ordinal
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<CashRequest>) {
        this.requests.clear()
        this.requests.addAll(list)
        notifyDataSetChanged()
    }

    inner class CashRequestItemHolder(val itemBinding: CashLoanItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
        fun bind(request: CashRequest) {
            // Amount and comment are joined with a comma, so amount 500 and comment "fee" give
            // "500, fee". The status text comes from the status code mapped through RequestStatus.
            itemBinding.tvDetails.text = "${request.amount}, ${request.comment}"
            itemBinding.tvStatus.text = RequestStatus.typeFrom(request.status).type
            itemBinding.tvReqDate.text = "ID: ${request.requestId}, ${request.requestDate}"
            // The old listener is detached before isChecked is set, so restoring the state on a
            // recycled row does not write into the request it showed before.
            itemBinding.cbRequest.setOnCheckedChangeListener(null)
            itemBinding.cbRequest.isChecked = request.isChecked
            itemBinding.cbRequest.setOnCheckedChangeListener { buttonView, isChecked -> request.isChecked = isChecked }
        }

    }

    class EmptyViewHolder(val itemBinding: EmptyListItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(request: CashRequest) {
            itemBinding.tvEmpty.text = ATraderApp.appContext.getString(R.string.no_requests)
        }

    }

}
