/*
 * Shows the souk item list in a RecyclerView and handles cart additions from its rows. The view
 * model's soukList drives the adapter through an observer that may narrow the items by
 * SoukItemRepository.baseScriptId. onResume, onHiddenChanged and onAddItem each ask the view model
 * to rebuild that list. The view model is assigned in onActivityCreated, which the lifecycle
 * reaches before onResume uses it.
 */
package com.lanredor.arktrader.view.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.databinding.ESoukFragmentBinding
import com.lanredor.arktrader.interfaces.SoukCartChangeListener
import com.lanredor.arktrader.view.adapter.ESoukAdapter
import com.lanredor.arktrader.view.viewmodel.ESoukViewModel

class ESoukFragment : BaseFragment(), SoukCartChangeListener {

    private lateinit var binding: ESoukFragmentBinding
    private lateinit var mAdapter: ESoukAdapter
    private lateinit var viewModel: ESoukViewModel

    var payments: Array<String> = arrayOf("Fund Balance", "Opened Deals")
    private var indexPayment: Int = 1


    companion object {
        fun newInstance() = ESoukFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.let {
            setTitle(it.getString(R.string.esouq))
        }
        toolBar()?.text = this.activity?.getString(R.string.esouq)

        binding = ESoukFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }


    /**
     * This runs after onCreateView, so binding already exists. Views are set up before the
     * observer so that mAdapter is ready when the first list arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ESoukViewModel::class.java)
        setupViews()
        setupObserver()
        ATraderApp.mainActivity.updateCartBadge()
    }

    override fun onDestroyView() {
        // Unregisters the adapter from JedisClient's observers so it is not reached after its
        // RecyclerView is gone. This relies on setupViews having already set mAdapter.
        JedisClient.deleteObserver(mAdapter)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.setSoukList()
    }

    /**
     * The list is reloaded both when the fragment is hidden and when it is shown, because hidden
     * is not checked.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        viewModel.setSoukList()
    }


    private fun setupViews() {
        // The adapter starts empty and also receives the RecyclerView and this fragment as its
        // cart listener.
        mAdapter = ESoukAdapter(ArrayList(), binding.rvSouk, this)
        binding.rvSouk.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            itemAnimator = null
        }
    }

    private fun setupObserver() {
        viewModel.soukList.observe(viewLifecycleOwner, { souqList ->
            if (SoukItemRepository.baseScriptId != 0) {
                // A non-zero baseScriptId keeps only items whose currencyId matches it, so a value
                // of 3 keeps items with currencyId 3. A value of zero shows every item.
                val filteredList = souqList.filter {it.currencyId == SoukItemRepository.baseScriptId}
                mAdapter.setData(filteredList)
                Log.e("setupObserver","setupObserver: filteredList")
            } else {
                mAdapter.setData(souqList)
            }
            Log.e("setupObserver","setupObserver: soukList")
        })
    }

    /**
     * The item is added to the cart first, so the reloaded list and the cart badge both reflect
     * it.
     */
    override fun onAddItem(itemId: Int) {
        SoukItemRepository.addToCart(itemId)
        viewModel.setSoukList()
        ATraderApp.mainActivity.updateCartBadge()
    }

    override fun onRemoveItem(itemId: Int) {
    }
}
