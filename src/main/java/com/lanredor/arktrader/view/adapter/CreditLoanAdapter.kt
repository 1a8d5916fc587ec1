/*
 * Shows a list of CreditLoan requests in a RecyclerView, where each entry's itemType picks either
 * a loan row or an empty-list message row. getItemViewType returns that type's ordinal,
 * onCreateViewHolder turns it into a holder, and onBindViewHolder fills the holder from the same
 * list. setData replaces the list contents and redraws every row. Clicking a loan row passes its
 * position to the RequestItemClickListener, and the row's checkbox writes its state back onto the
 * CreditLoan.
 */
package com.lanredor.arktrader.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.RequestStatus
import com.lanredor.arktrader.data.global.RequestType
import com.lanredor.arktrader.data.model.CreditLoan
import com.lanredor.arktrader.databinding.CashLoanItemBinding
import com.lanredor.arktrader.databinding.EmptyListItemBinding
import com.lanredor.arktrader.interfaces.RequestItemClickListener
import java.util.Locale

class CreditLoanAdapter(
        private var requests: ArrayList<CreditLoan> = ArrayList(),
        private var cellClickListener: RequestItemClickListener,
        var recyclerView: RecyclerView
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        holder = if (viewType == RequestType.TYPE_ITEM.ordinal){
            val binding = CashLoanItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            CreditLoanItemHolder(binding)
        } else if (viewType == RequestType.TYPE_EMPTY.ordinal) {
            val binding = EmptyListItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            EmptyViewHolder(binding)
        } else {
            throw IllegalArgumentException("Invalid View Type")
        }

        return  holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CreditLoanItemHolder){
            holder.bind(requests[position])
            holder.itemView.setOnClickListener {
                // position is captured when the row is bound, so if setData has since shrunk the
                // list the click is dropped instead of reporting a position past the end.
                if (position < requests.size && position >= 0) {
                    cellClickListener.onCellClickListener(position)
                }
            }
        } else if (holder is EmptyViewHolder) {
            holder.bind(requests[position])
        }
    }

    override fun getItemCount(): Int {
        return  requests.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes only from the entry, so the empty message appears only when the list
        // holds a TYPE_EMPTY entry; a list with no entries shows no rows at all.
        val item = requests[position]
        return item.itemType.ordinal
    }

    fun setData(list: List<CreditLoan>) {
        requests.apply {
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }


    inner class CreditLoanItemHolder(val itemBinding: CashLoanItemBinding):
            RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(request: CreditLoan){
            val action = request
            // Two decimals with US grouping, so 1234567.5 becomes 1,234,567.50 whatever the device
            // locale.
            val amount = "%,.2f".format(Locale.US, action.amount)
            itemBinding.tvDetails.text = "$amount  , ${action.comment}"
            itemBinding.tvStatus.text = RequestStatus.typeFrom(action.status).type
            itemBinding.tvReqDate.text = "ID: ${action.requestId}, ${action.requestDate}"
            // The listener is removed first because the holder may be recycled: setting isChecked
            // while the previous row's listener is still attached would write this state into a
            // different CreditLoan.
            itemBinding.cbRequest.setOnCheckedChangeListener(null)
            itemBinding.cbRequest.isChecked = request.isChecked
            itemBinding.cbRequest.setOnCheckedChangeListener { _, isChecked ->
                request.isChecked = isChecked
            }
        }
    }

    class EmptyViewHolder(val itemBinding: EmptyListItemBinding): RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(request: CreditLoan) {
            itemBinding.tvEmpty.text = ATraderApp.appContext.getString(R.string.no_requests)
        }
    }
}
