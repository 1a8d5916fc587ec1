/*
 * onCreateView sets the titles and inflates the layout; onViewCreated builds the view model, the
 * adapter and the search listener, then fills the list when the view model's accounts arrive.
 * Search text is passed both to the adapter's query field and to its filter. A tap hides the
 * keyboard, shows MainActivity's progress HUD, stores the user id in AppManager and redraws the
 * rows before selectAccount takes over.
 */
package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.databinding.AccountFragmentBinding
import com.lanredor.arktrader.interfaces.AccountCellClickListener
import com.lanredor.arktrader.view.adapter.AccountAdapter
import com.lanredor.arktrader.view.viewmodel.AccountViewModel

/**
 * The accounts of the logged-in user, searchable by name or account id. Tapping one makes it the
 * active account: its id becomes the logged-in user id and MainActivity.selectAccount reloads its
 * data and returns to the quotes.
 */
class AccountFragment : BaseFragment(), AccountCellClickListener {

    companion object {
        fun newInstance() = AccountFragment()
    }

    private lateinit var binding: AccountFragmentBinding
    private lateinit var viewModel: AccountViewModel
    lateinit var mAdapter: AccountAdapter

    /**
     * Lets callers check mAdapter before touching it, since reading an unset lateinit throws; it
     * stays false until onViewCreated runs.
     */
    val isAdapterInitialized: Boolean
        get() = ::mAdapter.isInitialized

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // activity is null while the fragment is detached, and then the title is not set;
        // toolBar() may also return null.
        activity?.let { title = it.getString(R.string.accounts) }
        toolBar()?.text = getString(R.string.accounts)
        binding = AccountFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)

        mAdapter = AccountAdapter(arrayListOf(), binding.rvAccount, this)
        binding.rvAccount.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(context,
                androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        }

        binding.searchAccounts.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves a submit to the SearchView's own handling.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // Both get the same text; a null becomes empty for query, while the filter
                // receives newText as it is.
                mAdapter.query = newText ?: ""
                mAdapter.filter.filter(newText)
                return false
            }
        })

        // Observed with viewLifecycleOwner, so the observer goes away with the view rather than
        // with the fragment, which can outlive it.
        viewModel.getAccounts().observe(viewLifecycleOwner) { accounts ->
            binding.progressBar.visibility = View.GONE
            mAdapter.submitList(accounts)
        }
    }

    override fun onCellClickListener(user: User, position: Int) {
        hideKeyboardFrom(requireContext(), binding.searchAccounts)
        ATraderApp.mainActivity.showProgressHUD()
        // Stored before notifyDataSetChanged, so a redraw that reads the logged-in id already sees
        // the new one.
        AppManager.instance.loggedInUserId = user.id
        mAdapter.notifyDataSetChanged()
        ATraderApp.mainActivity.selectAccount(user)
    }
}
