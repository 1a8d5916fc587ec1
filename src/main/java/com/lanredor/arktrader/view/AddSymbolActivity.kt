/*
 * Shows a searchable list of symbol groups and sends list clicks, search text and back navigation
 * to AddSymbolViewModel. onCreate applies activity modes, inflates the binding, gets the view
 * model and sets up the toolbar. It then wires the views before the observers, because the
 * observer writes to the lateinit mAdapter. Back and the toolbar up button both defer to the view
 * model while page_count is nonzero, and they close the screen only at page zero.
 */
package com.lanredor.arktrader.view

import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.databinding.ActivityAddSymbolBinding
import com.lanredor.arktrader.interfaces.GroupItemClickListener
import com.lanredor.arktrader.view.adapter.AddSymbolAdapter
import com.lanredor.arktrader.view.viewmodel.AddSymbolViewModel

class AddSymbolActivity : BaseActivity() {

    private lateinit var binding: ActivityAddSymbolBinding
    private lateinit var addSymbolViewModel: AddSymbolViewModel
    private lateinit var mAdapter: AddSymbolAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the modes are in place before the base activity is
        // created.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAddSymbolBinding.inflate(layoutInflater)
        setContentView(binding.root)

        addSymbolViewModel = ViewModelProvider(this).get(AddSymbolViewModel::class.java)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        setUpViews()
        setObservers()
    }

    fun setUpViews() {
        // Right-to-left layout uses the forward arrow as the up icon
        val isArabic = AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)
        if (isArabic) binding.toolbar.setNavigationIcon(R.drawable.ic_forward)

        // The adapter starts empty and the symbolList_2 observer fills it. The cast sends row
        // clicks to the view model and throws ClassCastException if it does not implement
        // GroupItemClickListener.
        mAdapter = AddSymbolAdapter(ArrayList(), addSymbolViewModel as GroupItemClickListener)
        binding.rvGroups.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AddSymbolActivity)
            adapter = mAdapter
        }

        binding.searchSymbol.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Returning false keeps the SearchView's default submit handling, since filtering
            // already happens on every text change.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text is skipped, but an empty string is still passed to filterSymbols.
                newText?.let { addSymbolViewModel.filterSymbols(it) }
                return false
            }
        })
    }

    private fun setObservers() {
        addSymbolViewModel.symbolList_2.observe(this) { symbolList ->
            mAdapter.setData(symbolList)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Works the same as onBackPressed, and returns true so the up press counts as
                // handled.
                if (addSymbolViewModel.page_count == 0) finish()
                else addSymbolViewModel.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Step back through the view model's pages before leaving the screen
    override fun onBackPressed() {
        if (addSymbolViewModel.page_count != 0) {
            addSymbolViewModel.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }
}
