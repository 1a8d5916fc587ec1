package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.FragmentUserListDialogBinding
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.adapter.TradeAccountAdapter
import com.lanredor.arktrader.view.viewmodel.DoTradeViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

class UserListDialogFragment : BottomSheetDialogFragment() {
    private var _binding: FragmentUserListDialogBinding? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TradeAccountAdapter
    /**
     * The fragment keeps the repository's list and flips isSelected on its User objects, so
     * selections show up wherever that list is read.
     */
    private val userlist: ArrayList<User> = UserRepository.getAccounts()
    private var selectedList = arrayListOf<User>()
    val viewModel: DoTradeViewModel by activityViewModels()


    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!


    companion object {
        fun newInstance(): UserListDialogFragment {
            return UserListDialogFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentUserListDialogBinding.inflate(inflater, container, false)
        (activity as DoTradeActivity?)?.hideProgressHUD()



        val root: View = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = binding.rvUsers

        // Set up the adapter
        lifecycleScope.launch {
            recyclerView.layoutManager = LinearLayoutManager(context)
            // Throws if the fragment is detached before this coroutine runs, because context is
            // then null.
            adapter = context?.let { TradeAccountAdapter(userlist, it, ::selectedAccountsIDs) }!!
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
        }



        // Seeds the view model with accounts already marked selected, so the count and back button
        // match the list as soon as the sheet opens.
        selectedList.addAll(userlist.filter { it.isSelected })
        viewModel.setSelectedAccounts(selectedList)

        // Set up the searchAccounts view
        binding.searchAccounts.setOnQueryTextListener(object :
                SearchView.OnQueryTextListener,
                android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(msg: String): Boolean {
                filter(msg)
                return true
            }
        })

        // Set up the backImg view
        binding.backImg.setOnClickListener {
            dismiss()
        }

        // Observe changes to the selectedAccounts list in the viewModel
        viewModel.selectedAccounts.observe(this) { selectedAccounts ->
            // Update the selectedTxt view with the number of selected accounts
            val count = selectedAccounts.size
            binding.selectedTxt.text = count.toString()
            // Show the selectedTxt view
            binding.selectedTxt.visibility = View.VISIBLE
            // The back button is shown once a selection exists and is never hidden again, even if
            // the count falls back to zero.
            if (count >= 1) {
                // Show the backImg view if at least one account is selected
                binding.backImg.visibility = View.VISIBLE
            }
        }
    }

    internal fun selectedAccountsIDs(id: String) {
        // Toggle the isSelected property of the User object with the specified ID
        val selected = userlist.find { it.id == id }?.isSelected?.not() ?: false
        // The toggle looks the user up twice; when no user has this id, find returns null, the
        // assignment is skipped and nothing changes.
        userlist.find { it.id == id }?.isSelected = selected

        // Update the selectedList with all selected User objects in userlist
        selectedList = userlist.filter { it.isSelected }.toCollection(arrayListOf())

        // Update the selectedAccounts of the viewModel
        viewModel.setSelectedAccounts(selectedList)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    private fun filter(charSearch: String) {
        // Set the state of the bottom sheet to fully expanded
        val bottomSheet = binding.root.parent as View


        bottomSheet.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }


        // Filter the userlist based on the search query
        val filteredList = ArrayList<User>()
        for (user in userlist) {
            // Matches against "first last" in lowercase, so "jo sm" finds a user named Jo Smith;
            // an empty query matches every user.
            if (user.firstName.plus(" ").plus(user.lastName).lowercase(Locale.ROOT).contains(charSearch.lowercase(Locale.ROOT))) {
                filteredList.add(user)
            }

            // The account id is lowercased as well, so letter case does not affect the match;
            // the contains check stops a user who matched by name from being
            // added twice.
            if (user.accountId.lowercase(Locale.ROOT).contains(charSearch.lowercase(Locale.ROOT)) && !filteredList.contains(user)) {
                filteredList.add(user)
            }
        }

        // Show or hide the search error message depending on whether the filtered list is empty
        if (filteredList.isEmpty()) {
            binding.searchError.visibility = View.VISIBLE
            // Both branches pass the filtered list to the adapter, so an empty result empties the
            // list view as well.
            adapter.filterList(filteredList)
        } else {
            binding.searchError.visibility = View.INVISIBLE
            adapter.filterList(filteredList)
        }
    }


}
