/*
 * onCreate wires the view model's progress, network-error and API-error LiveData to the spinner
 * and dialogs, then hooks search edits to showServers and pull-to-refresh to fetchServers before
 * the first load. fetchServers observes the view model's load and, when it delivers, stops the
 * spinner and redraws through showServers, which reads the lists the view model already holds. A
 * tapped row goes to ServersRepository and the view model's saved servers, then the screen closes.
 */
package com.lanredor.arktrader.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.model.Server
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.databinding.ActivityServerListBinding
import com.lanredor.arktrader.interfaces.ServerItemClickListener
import com.lanredor.arktrader.view.adapter.ServerRecyclerAdapter
import com.lanredor.arktrader.view.viewmodel.ServerListViewModel

/**
 * Lists the brokers of the server list (recent ones, then the recommended ones) and searches them
 * by keyword. Picking one makes it the current server: ServersRepository points the API at its
 * address and saves its Redis hosts and password, and LoginActivity, on resuming, shows its name
 * and hands it to JedisClient.
 */
class ServerListActivity : BaseActivity(), ServerItemClickListener {

    private lateinit var binding: ActivityServerListBinding
    private lateinit var viewModel: ServerListViewModel
    private lateinit var mAdapter: ServerRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityServerListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        viewModel = ViewModelProvider(this).get(ServerListViewModel::class.java)
        // Starts empty; rows arrive only through showServers once a fetch delivers or the search
        // text changes.
        mAdapter = ServerRecyclerAdapter(arrayListOf(), this)
        binding.rvServerList.layoutManager = LinearLayoutManager(this)
        binding.rvServerList.adapter = mAdapter

        viewModel.mShowProgressBar.observe(this) { show ->
            binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        }
        // Only a true value reacts; the progress bar is hidden here before the dialog, since the
        // progress LiveData may not switch it off.
        viewModel.mShowNetworkError.observe(this) { error ->
            if (error) {
                binding.progressBar.visibility = View.GONE
                showErrorDialog(getString(R.string.check_network))
            }
        }
        // A null or empty message shows no dialog, so clearing the value is harmless.
        viewModel.mShowApiError.observe(this) { message ->
            if (!message.isNullOrEmpty()) showErrorDialog(message)
        }

        binding.serverSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Refilters on every edit from the lists already loaded, with no new fetch.
            override fun afterTextChanged(s: Editable?) {
                showServers()
            }
        })

        // Pull-to-refresh forces a fetch, while the first load below passes false and leaves the
        // view model free to use what it has.
        binding.refreshLayout.setOnRefreshListener {
            fetchServers(true)
        }
        fetchServers(false)
    }

    private fun fetchServers(forceFetch: Boolean) {
        // Redraws by the current search text, so a keyword typed while loading still applies to
        // the new data.
        viewModel.fetchServers(forceFetch).observe(this) {
            binding.refreshLayout.isRefreshing = false
            showServers()
        }
    }

    /**
     * The grouped list while the search field is empty, else the servers whose keywords match.
     */
    private fun showServers() {
        // Trimmed, so a field holding only spaces counts as empty and shows the grouped list.
        val keyword = binding.serverSearch.text.toString().trim()
        if (keyword.isEmpty()) {
            // Wrapped in a new ArrayList so the adapter is handed its own list, not the view
            // model's.
            mAdapter.setData(ArrayList(viewModel.getServerList()))
        } else {
            mAdapter.setData(ArrayList(viewModel.getSearchedServersList(keyword)))
        }
    }

    override fun onCellClickListener(server: Server) {
        ServersRepository.getInstance().setCurrentServer(server)
        viewModel.addServerToSharedPref(server)
        // Hidden before finish so the keyboard does not stay open over the screen underneath.
        hideKeyboardFrom(this, binding.serverSearch)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the screen without picking a server, leaving the current
        // one unchanged.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
