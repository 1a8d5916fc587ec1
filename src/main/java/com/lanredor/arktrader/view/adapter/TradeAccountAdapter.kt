/*
 * Lists User accounts with a checkbox each, filters them by user name, and passes the tapped
 * user's id to the sendUserIds callback. A copy of the starting list is kept in
 * initialAccountList, and every filter pass searches that copy. The filter's results are copied
 * into items, which is what the RecyclerView displays. filterList instead swaps items for a
 * different list object.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.databinding.FragmentUserListDialogItemBinding
import java.util.Locale

class TradeAccountAdapter(
    var items: ArrayList<User>, val context: Context, val sendUserIds: (String) -> Unit
) : RecyclerView.Adapter<TradeAccountAdapter.UserViewHolder>() {

    /**
     * This copy is taken once at construction, so later changes to items do not alter it, and an
     * empty filter restores the original accounts.
     */
    val initialAccountList: ArrayList<User> = ArrayList<User>(items)

    init {
        setHasStableIds(true)
    }

    /**
     * The stable id is the row index, so after filtering, an id follows a row's place in the list
     * rather than a particular user.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private val accountFilter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filteredList: ArrayList<User> = ArrayList()
            // A null or empty constraint returns every account from the initial list.
            if (constraint == null || constraint.isEmpty()) {
                filteredList.addAll(initialAccountList)
            } else {
                // The pattern is trimmed and lowercased, and each user name is lowercased before
                // the substring test; for example, "  Ali " becomes "ali", which matches "Alice".
                val filterPattern = constraint.toString().trim().lowercase(Locale.getDefault())
                for (item in initialAccountList) {
                    if (item.userName.lowercase(Locale.ROOT).contains(filterPattern)) {
                        filteredList.add(item)
                    }
                }
            }
            val results = FilterResults()
            results.values = filteredList
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // The type check also covers null results; in that case items is left unchanged.
            if (results?.values is ArrayList<*>) {
                // Android's Filter runs performFiltering off the main thread and publishResults on
                // it, so items is changed only here, on the UI thread.
                items.clear()
                items.addAll(results.values as ArrayList<User>)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding = FragmentUserListDialogItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return UserViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getItem(position: Int): User {
        return items[position]
    }

    /**
     * Linear search by user id over the currently shown items; it returns -1 when no user matches,
     * including a user hidden by the filter.
     */
    fun getPosition(key: String): Int {
        for (index in items.indices) {
            if (items[index].id == key) {
                return index
            }
        }
        return -1
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, item.isSelected)
    }

    inner class UserViewHolder(val binding: FragmentUserListDialogItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(user: User, isActivated: Boolean = false) {
            val id = user.accountIdPrefix + user.accountId
            val name = user.firstName + " " + user.lastName
            binding.tvUserName.text = "$id - $name"
            // The tag is the first character of userName, so an empty userName throws
            // StringIndexOutOfBoundsException.
            binding.nameTag.text = user.userName[0].toString()
            itemView.isActivated = user.isSelected
            binding.userChecked.isChecked = user.isSelected

            // A tap flips only the checkbox view, not user.isSelected; the caller receives the id
            // and decides what selection means.
            binding.root.setOnClickListener {
                binding.userChecked.isChecked = !binding.userChecked.isChecked
                sendUserIds(user.id)
            }
        }
    }

    fun getFilter(): Filter {
        return accountFilter
    }

    fun filterList(filterlist: ArrayList<User>) {
        // This replaces the reference rather than the contents, and initialAccountList stays as it
        // was, so the next filter pass still searches the original accounts.
        items = filterlist

        // below line is to notify our adapter
        // as change in recycler view data.
        notifyDataSetChanged()
    }


}
