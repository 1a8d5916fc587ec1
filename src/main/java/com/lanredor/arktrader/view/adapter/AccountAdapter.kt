/*
 * Shows user accounts as rows in a RecyclerView and filters them by text. `accounts` holds the
 * full set and `filteredList` holds the rows on screen, and every adapter callback reads
 * `filteredList`. `submitList` refills `accounts` and rebuilds `filteredList` from the stored
 * `query`, while `getFilter` matches on name or account id and swaps `filteredList` in
 * `publishResults`. Row taps go to `cellClickListener` with the user and position. The holder
 * tints the logged-in user's row with a colour that depends on the night-mode preference.
 */
package com.lanredor.arktrader.view.adapter

import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.databinding.AccountItemBinding
import com.lanredor.arktrader.databinding.DealsEmptyItemBinding
import com.lanredor.arktrader.interfaces.AccountCellClickListener

class AccountAdapter(
    private var accounts: ArrayList<User> = arrayListOf(),
    var recyclerView: RecyclerView,
    private val cellClickListener: AccountCellClickListener
) : RecyclerView.Adapter<AccountAdapter.UserItemHolder>(), Filterable {
    /**
     * This starts as the same list object as `accounts`, so edits to `accounts` show here until
     * `submitList` or `publishResults` assigns a new list.
     */
    private var filteredList: ArrayList<User> = accounts

    private var oldItems: ArrayList<User> = arrayListOf()
    private var recyclerViewState: Parcelable? = null
    /**
     * Only `submitList` reads this; an empty query keeps every account, since any string contains
     * "".
     */
    var query = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * Every position gives this one type, so the `else` branch in `onCreateViewHolder` is reached
     * only for some other value.
     */
    override fun getItemViewType(position: Int): Int = VIEW_TYPE_USER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserItemHolder =
        when (viewType) {
            VIEW_TYPE_USER -> {
                val listItemBinding: AccountItemBinding =
                    AccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                UserItemHolder(listItemBinding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }

    override fun onBindViewHolder(viewHolder: UserItemHolder, position: Int) {
        val user = filteredList[position]
        viewHolder.bind(user)
        viewHolder.itemView.setOnClickListener {
            // The list is read when the tap happens, at the position captured when the row was
            // bound.
            cellClickListener.onCellClickListener(filteredList[position], position)
        }
    }

    override fun getItemCount(): Int = filteredList.size

    /**
     * Copies `list` into `accounts`, then keeps names that contain `query`, ignoring case. For
     * example, "Ana Li" becomes "ana li", and it is kept for query "An". Account ids are not
     * matched here.
     */
    fun submitList(list: List<User>) {
        accounts.clear()
        accounts.addAll(list)

        // A fresh list, so `filteredList` no longer shares its object with `accounts`.
        filteredList = ArrayList()
        for (account in list) {
            if ("${account.firstName} ${account.lastName}".lowercase().contains(query.lowercase())) {
                filteredList.add(account)
            }

        }
        // Keep the scroll position across the full refresh
        recyclerViewState = recyclerView.layoutManager?.onSaveInstanceState()
        notifyDataSetChanged()
        recyclerView.layoutManager?.onRestoreInstanceState(recyclerViewState)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults? {
                val charString = constraint.toString()
                val filterResults = FilterResults()
                if (charString.isEmpty()) {
                    // An empty constraint hands back `accounts` itself, so the shown list and the
                    // full list become one object again.
                    filterResults.values = accounts
                } else {
                    val filteredList = ArrayList<User>()
                    for (account in accounts) {
                        if ("${account.firstName} ${account.lastName}".lowercase().contains(charString.lowercase())) {
                            filteredList.add(account)
                        }
                        // An account matches on full name or on account id. The `contains` check
                        // stops a second add: "Jo Smith" with id "JO12" and query "jo" is added
                        // once, by name.
                        if (account.accountId.lowercase().contains(charString.lowercase()) && !filteredList.contains(account)) {
                            filteredList.add(account)
                        }
                    }
                    // The filtered list is handed to publishResults, which assigns it on the
                    // main thread.
                    filterResults.values = filteredList
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // `query` is not changed here, so a later `submitList` filters by the stored query
                // and not by this constraint.
                filteredList = results?.values as ArrayList<User>
                notifyDataSetChanged()
            }
        }
    }

    class UserItemHolder(val itemBinding: AccountItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun fillUserCell(deal: User) {

        }

        init {
            // Holders are kept out of the recycle pool, so a row tinted in `bind` is not reused
            // for another account.
            setIsRecyclable(false)
        }

        fun bind(account: User) {
            // Shows the prefix directly followed by the id, with no separator.
            itemBinding.tvId.text=account.accountIdPrefix+account.accountId
            Log.e(
                "accountIdPrefix",
                "bind: accountIdPrefix "+account.accountIdPrefix+ "accountId "+account.accountId
            )
            itemBinding.tvName.text="${account.firstName} ${account.lastName}"
            // Ids are compared ignoring case. Only the logged-in user's row gets a colour, and
            // other rows keep the layout's background.
            if (account.id.equals(AppManager.instance.loggedInUserId,true)){
                if (ATraderApp.prefs.pull("is_night_mode", false)){
                    itemBinding.clParent.setBackgroundColor(ATraderApp.appContext.getColor(R.color.light_black))
                }
                else{
                    itemBinding.clParent.setBackgroundColor(ATraderApp.appContext.getColor(R.color.light_bg_color))

                }
            }
        }

    }

    class EmptyViewHolder(val itemBinding: DealsEmptyItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(deal: User) {
        }

        init {
            setIsRecyclable(false)
        }
    }

    companion object {
        private const val VIEW_TYPE_USER = 1
    }

    init {
        filteredList = accounts
        oldItems = ArrayList()
        query = ""
        for (hic in filteredList) {
            // Stores a `copy()` of each starting account, so later edits to the users in
            // `accounts` do not reach these.
            oldItems.add(hic.copy())
        }
    }
}
