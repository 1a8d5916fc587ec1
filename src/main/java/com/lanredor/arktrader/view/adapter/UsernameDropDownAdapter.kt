/*
 * Keeps two lists: allNames holds every account and shownNames the rows the current filter lets
 * through. getCount, getItem and getView read shownNames, while the click callbacks map a row back
 * with allNames.indexOf. The filter builds its result from allNames, and publishResults swaps it
 * into shownNames. updateView replaces both lists and clears any filtering.
 */
package com.lanredor.arktrader.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import com.lanredor.arktrader.databinding.ServerDropdownItemBinding
import java.util.Locale

/**
 * Drop-down of the saved accounts under the login user name. Each row shows "name @ server" with
 * a remove icon; onSelect and onDelete get the row's text and its position in the full list (the
 * order of UnPwRepository's saved accounts), also while the list is filtered.
 */
class UsernameDropDownAdapter(
    context: Context,
    names: ArrayList<String>,
    private val onSelect: (String, Int) -> Unit,
    private val onDelete: (String, Int) -> Unit
) : ArrayAdapter<String>(context, 0), Filterable {

    /**
     * Both lists are copies, so later changes to the caller's list reach the adapter only through
     * updateView.
     */
    private val allNames = ArrayList<String>(names)
    private var shownNames = ArrayList<String>(names)

    override fun getCount(): Int = shownNames.size

    override fun getItem(position: Int): String = shownNames[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = if (convertView != null) ServerDropdownItemBinding.bind(convertView)
        else ServerDropdownItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val name = shownNames[position]
        binding.accountNameTxt.text = name
        // indexOf finds the first equal text, so two identical rows both report the first one's
        // index.
        binding.root.setOnClickListener { onSelect(name, allNames.indexOf(name)) }
        binding.removeAccountIV.setOnClickListener { onDelete(name, allNames.indexOf(name)) }
        return binding.root
    }

    fun updateView(names: ArrayList<String>) {
        allNames.clear()
        allNames.addAll(names)
        shownNames = ArrayList(names)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // Both sides are lower-cased with Locale.ROOT, so matching ignores case and does
                // not depend on the device locale; a null constraint counts as empty and returns
                // every name.
                val query = constraint?.toString()?.lowercase(Locale.ROOT) ?: ""
                val found = if (query.isEmpty()) ArrayList(allNames)
                else allNames.filter { it.lowercase(Locale.ROOT).contains(query) }
                return FilterResults().apply {
                    values = found
                    count = found.size
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Falls back to allNames when the results carry no list.
                shownNames = ArrayList(results?.values as? List<String> ?: allNames)
                notifyDataSetChanged()
            }
        }
    }
}
