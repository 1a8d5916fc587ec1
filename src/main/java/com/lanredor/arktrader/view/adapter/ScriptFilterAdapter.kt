/*
 * Shows a list of name strings, one text row each, and passes taps to FilterItemClickListener with
 * the name and its row position. setData replaces the contents of the held list in place and
 * redraws every row.
 */
package com.lanredor.arktrader.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.databinding.ScriptFilterItemBinding
import com.lanredor.arktrader.interfaces.FilterItemClickListener

/**
 * The constructor's ArrayList is kept by reference, so setData clears and refills that same object
 * for anyone else holding it.
 */
class ScriptFilterAdapter(private val symbols: ArrayList<String>, private val cellClickListener: FilterItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MetalFilterItemViewHolder(
            ScriptFilterItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return symbols.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MetalFilterItemViewHolder).bind(symbols[position])
        // The position is captured when the row is bound, and the name is looked up from the list
        // only when the tap happens.
        holder.itemView.setOnClickListener {
            cellClickListener.onCellClickListener(symbols[position], position)
        }
    }

    fun setData(list: List<String>) {
        // The list is a val, so it is emptied and refilled rather than reassigned;
        // notifyDataSetChanged then rebinds everything, because no per-row change is known.
        this.symbols.clear()
        this.symbols.addAll(list)
        this.notifyDataSetChanged()
    }

    class MetalFilterItemViewHolder(private val itemBinding: ScriptFilterItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(symbolName: String) {
            itemBinding.tvScript.text = symbolName
        }
    }
}
