/*
 * Lists `Symbol` rows in a RecyclerView and reports taps to `cellClickListener`. `getItemViewType`
 * returns `TYPE_HEADER` when `currencyTypeId` is 1, but `onCreateViewHolder` ignores the type and
 * builds a `GroupItemViewHolder` every time. The folder icon is the only visible difference
 * between the two kinds. `setData` replaces the list and sorts it by name.
 */
package com.lanredor.arktrader.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.databinding.GroupItemBinding
import com.lanredor.arktrader.databinding.ServerHeaderItemBinding
import com.lanredor.arktrader.interfaces.GroupItemClickListener

class AddSymbolAdapter(
    private val symbols: ArrayList<Symbol>,
    private val cellClickListener: GroupItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val listItemBinding = GroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupItemViewHolder(listItemBinding)
    }

    override fun getItemCount(): Int = symbols.size

    /**
     * The type only keeps the two kinds apart in the view pool; the same layout is inflated for
     * both.
     */
    override fun getItemViewType(position: Int): Int =if(symbols[position].currencyTypeId==1) TYPE_HEADER else TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        with((holder as GroupItemViewHolder)){
            bind(symbols[position])
        }
        holder.itemView.setOnClickListener {
            cellClickListener.onCellClickListener(symbols[position])
        }
    }


    /**
     * Clears and refills the list passed to the constructor in place, so the caller's list changes
     * too. It then sorts by name ascending, so "EURUSD" comes before "GBPUSD".
     */
    fun setData(list: List<Symbol>) {
        symbols.clear()
        symbols.addAll(list)
        symbols.sortBy { it.name }
        notifyDataSetChanged()
    }

    class GroupItemViewHolder(private val itemBinding: GroupItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(symbol: Symbol) {

            itemBinding.tvName.text=symbol.name

            // Visibility is set in both branches so a bound holder never keeps the previous
            // symbol's icon state.
            if(symbol.currencyTypeId==1) {
                itemBinding.imgFolder.visibility=View.GONE
            }
            else{
                itemBinding.imgFolder.visibility=View.VISIBLE
            }
        }
    }
    class ServerHeaderViewHolder(private val itemBinding: ServerHeaderItemBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(symbol: Symbol) {

        }
    }
}
