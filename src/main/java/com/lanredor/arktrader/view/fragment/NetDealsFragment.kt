/*
 * Shows the user's net deals in a searchable list and lets each deal be transferred or closed
 * through popup dialogs. The view model's deal list feeds the adapter, which filters rows by the
 * search query. A tap on a row opens a menu; its close entry leads to an amount popup, then a
 * confirmation, then a close request that splits the amount across the deal's source positions.
 * closePositions and the one-argument closeConfirmAlert send a separate request that closes every
 * source position in full. Each close request shows the main activity's progress HUD and sets
 * AppManager.showCloseAlert before it is sent.
 */
package com.lanredor.arktrader.view.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.NetDeal
import com.lanredor.arktrader.data.model.response.CloseMarketResponse
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.databinding.NetDealsFragmentBinding
import com.lanredor.arktrader.databinding.NetdealpopuplayoutBinding
import com.lanredor.arktrader.databinding.PopupNetdealCloseBinding
import com.lanredor.arktrader.interfaces.RecyclerViewTouchListener
import com.lanredor.arktrader.view.adapter.NetDealsAdapter
import com.lanredor.arktrader.view.viewmodel.NetDealsViewModel
import java.math.BigDecimal
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Needs onCreateView, then onActivityCreated, because setUpViews and setUpObservers read the
 * binding and the adapter that the earlier steps create.
 */
class NetDealsFragment : BaseFragment() {

    /**
     * Scoped to this fragment by ViewModelProvider(this); assigned in onActivityCreated.
     */
    private lateinit var viewModel: NetDealsViewModel
    /**
     * Created in setUpViews with an empty list; rows arrive later through setDeals.
     */
    private lateinit var mAdapter: NetDealsAdapter
    /**
     * Set in onCreateView, so any use before that throws because the property is lateinit.
     */
    private lateinit var binding: NetDealsFragmentBinding

    companion object {

        /**
         * Takes no arguments, so the fragment needs no Bundle to restore.
         */
        fun newInstance(): NetDealsFragment {
            return NetDealsFragment()
        }
    }

    /**
     * Sets the title through both the base fragment and the toolbar text view, then inflates the
     * layout without attaching it to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            setTitle(it.getString(R.string.net_deals))
        }
        toolBar()?.let { txtTitle ->
            txtTitle.text = activity?.getString(R.string.net_deals)
        }

        binding = NetDealsFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * setUpViews must run before setUpObservers: the observer calls mAdapter.setDeals, which would
     * throw on an unset lateinit adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(NetDealsViewModel::class.java)

        setUpViews()

        setUpObservers()
    }

    override fun onResume() {
        super.onResume()

        // Hides the keyboard on each resume so the search field does not leave it open when the
        // screen returns.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchNetDeals)
    }

    /**
     * Wires the list, the search box and row taps. Deals reach the adapter only through the
     * observer.
     */
    fun setUpViews() {
        val data = java.util.ArrayList<NetDeal>()

        mAdapter = NetDealsAdapter(
            data,
            binding.rvNetDeals
        )

        binding.rvNetDeals.apply {
            this.setHasFixedSize(true)
            this.layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter

            this.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // With no item animator, rows that change on refresh or filtering are redrawn without
            // change animations.
            this.itemAnimator = null
        }

        binding.searchNetDeals.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(s: String?): Boolean {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                // A null query is not stored in the adapter, but the filter below still runs with
                // it.
                s?.let {
                    mAdapter.setQuery(it)
                }
                mAdapter.filter.filter(s)
                return false
            }
        })

        binding.rvNetDeals.addOnItemTouchListener(
            RecyclerViewTouchListener(
                ATraderApp.appContext,
                binding.rvNetDeals, object : RecyclerViewTouchListener.ClickListener {
                    override fun onClick(view: View, position: Int, e: MotionEvent) {
                        // The position indexes the filtered rows, so a negative or too-large value
                        // is ignored and opens no menu.
                        if (position >= 0 && position < mAdapter.filteredList.size) {
                            val deal = mAdapter.filteredList[position]
                            showPositionMenu(deal)
                        }
                    }

                    override fun onLongClick(view: View?, position: Int) {
                        Log.e("Long Click", position.toString())
                        // Long presses go to the adapter, which is given the RecyclerView along
                        // with the position.
                        mAdapter.onLongClickItem(binding.rvNetDeals, position)
                    }
                })
        )
    }

    /**
     * The dialog is shown before its rows are configured. If the fragment has no activity, nothing
     * is shown, and the row listeners call dismiss on a null dialog.
     */
    private fun showPositionMenu(deal: NetDeal) {
        val dBinding = NetdealpopuplayoutBinding.inflate(layoutInflater)
        val builder = activity?.let { AlertDialog.Builder(it).setView(dBinding.root) }
        val alertDialog = builder?.show()
        val window = alertDialog?.window
        // A transparent window background lets the popup's rounded background drawable show
        // through.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupPositionMenuColor(dBinding)
        // The transfer row is shown only when AppManager allows position transfers.
        if (!AppManager.instance.canTransferPosition) {
            dBinding.llTransfer.visibility = View.GONE
        } else {
            dBinding.llTransfer.visibility = View.VISIBLE
        }
        // The current server decides whether a net deal can be closed. When it can, the row label
        // changes and a tap swaps this menu for the amount popup.
        if (ServersRepository.getCurrentServer().showNetDealsCloseItems) {
            dBinding.tvTrade.text = activity?.getResources()?.getString(R.string.close_net_deal)
            dBinding.llClose.setOnClickListener {
                alertDialog?.dismiss()
                showClosePopup(deal)
            }
        } else {
            dBinding.llClose.visibility = View.GONE
        }


        // The listener is attached even when the row is hidden, but a hidden row cannot be tapped.
        dBinding.llTransfer.setOnClickListener {
            alertDialog?.dismiss()
            dealsActionTransfer(deal)
        }
    }

    /**
     * A null symbolName throws here because of the non-null assertion.
     */
    private fun dealsActionTransfer(deal: NetDeal) {
        var fragment: TransferMoneyFragment? = null
        fragment = TransferMoneyFragment.newInstance(
            deal.symbolId,
            deal.symbolName!!,
            deal.amount.toDouble(), deal.netDealDetail()
        )
        Log.e(
            "TransferMoneyFragment",
            "netDeal screen  netDealDetail " + deal.netDealDetail()
        )
        // The fragment is stored on the main activity before switchToTransfer is called.
        ATraderApp.mainActivity.mTransferMoneyFragment = fragment
        ATraderApp.mainActivity.switchToTransfer()
    }

    /**
     * In Arabic the row arrows point left. The night-mode flag comes from prefs and sets the
     * background and tints the icons white.
     */
    private fun setupPositionMenuColor(dialogBinding: NetdealpopuplayoutBinding) {

        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            dialogBinding.imgClose.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgTransfer.setImageResource(R.drawable.arrow_left)
        }

        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgClose.setColorFilter(
                ATraderApp.appContext.getColor(R.color.white)
            )
            dialogBinding.imgTransfer.setColorFilter(
                ATraderApp.appContext.getColor(R.color.white)
            )
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    fun setUpObservers() {

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Each
        // emission replaces the adapter's deals.
        viewModel.netDealList.observe(viewLifecycleOwner) {
            mAdapter.setDeals(it)
        }
    }

    /**
     * Closes every source position for its unclosed part in one request, e.g. posAmount 5 with
     * posClosedAmount 2 sends 3 for that ticket.
     */
    fun closePositions(deal: NetDeal) {
        val forms = ArrayList<DataModel.CloseMarketForm2>()
        for (trade in deal.sourcePositions) {
            val closeAmount = trade.posAmount - trade.posClosedAmount
            forms.add(DataModel.CloseMarketForm2(closeAmount, "", trade.ticketID))
        }

        val call = RetrofitClient.getApiInterface().closeMarket(
            DataModel.CloseMarketRequest2(
                forms
            )
        )

        ATraderApp.mainActivity.showProgressHUD()
        // Both are set before the call is queued, so the HUD is visible while the request runs.
        AppManager.instance.showCloseAlert = true
        call.enqueue(object : Callback<CloseMarketResponse> {
            override fun onResponse(
                call: Call<CloseMarketResponse>,
                response: Response<CloseMarketResponse>
            ) {
                // Only 200 and 201 count as success. A parsed message is shown only when it is
                // non-empty and the fragment still has an activity.
                if (response.code() == 200 || response.code() == 201) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    val res = response.body()
                    val message = res?.getData()?.let { TradesRepository.parseResponse(it) } ?: ""
                    if (message.length > 0 && activity != null) {
                        // The case-insensitive "No sell at loss" check swaps the server text for
                        // the localized string.
                        if (message.contains("No sell at loss", true)) {
                            ATraderApp.mainActivity.commonOkDialog(
                                getString(R.string.no_sell_at_loss),
                                "",
                                null
                            )!!.show()
                        } else {
                            ATraderApp.mainActivity.commonOkDialog(
                                AppManager.instance.currentServerName,
                                message,
                                null
                            )!!.show()
                        }

                    }
                } else {
                    // Any other status shows the error body's text and then hides the HUD.
                    AppManager.instance.showError(response.errorBody()?.string(), null)
                    ATraderApp.mainActivity.hideProgressHUD()
                }
            }

            // On failure the progress HUD is hidden and the error is shown.
            override fun onFailure(call: Call<CloseMarketResponse>, t: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(t, null)
            }
        })
    }

    /**
     * The message lists the number of source positions, the deal type, the symbol and the
     * formatted full amount. Only Yes closes anything; No just closes the dialog.
     */
    private fun closeConfirmAlert(deal: NetDeal) {
        val message = getString(R.string.nettrade_alert_content1) +
                " (${deal.sourcePositions.size} ${deal.type}) " +
                getString(R.string.nettrade_alert_content2) +
                " (${deal.symbolName}) "  +
                getString(R.string.nettrade_alert_content3) +
                " (${AppManager.instance.formatAmount(deal.amount)}). " +
                getString(R.string.nettrade_order_cancel)

        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.nettrade_alert_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                    dialog.cancel()
                    closePositions(deal)
                }
                .setNegativeButton(getString(R.string.btn_no)) { _, _ ->

                }
                .show()
        }
    }

    /**
     * Partial-close confirmation. Yes builds per-ticket forms for the chosen amount and sends them
     * through TradesRepository. An empty success message shows no alert.
     */
    private fun closeConfirmAlert(deal: NetDeal, amount: Double) {
        val msgFormat = getString(R.string.net_deal_close_alert)
        val message = String.format(
            msgFormat, deal.type, deal.symbolName, AppManager.instance.formatAmount(amount))

        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(R.string.nettrade_alert_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                    dialog.cancel()

                    ATraderApp.mainActivity.showProgressHUD()
                    AppManager.instance.showCloseAlert = true
                    val forms = closeMarketForms(deal, amount)
                    TradesRepository.closeMarket(forms, object : RequestCallBack {
                        override fun onSuccess(message: String) {
                            ATraderApp.mainActivity.hideProgressHUD()
                            if (message.length > 0) showResponseAlert(message)
                        }

                        override fun onFailure(t: Throwable) {
                            ATraderApp.mainActivity.hideProgressHUD()
                            AppManager.instance.showError(t, null)
                        }

                    })
                }
                .setNegativeButton(getString(R.string.btn_no)) { _, _ ->

                }
                .show()
        }

    }

    /**
     * The popup opens with the deal's formatted full amount both in the field and in the tip line
     * as the maximum.
     */
    private fun showClosePopup(deal: NetDeal) {
        val dBinding = PopupNetdealCloseBinding.inflate(layoutInflater)
        val builder = activity?.let { AlertDialog.Builder(it).setView(dBinding.root) }

        val alertDialog = builder?.show()

        val amount = AppManager.instance.formatAmount(deal.amount)
        val tipHint = String.format(
            ATraderApp.appContext.getString(R.string.close_amount_tip), amount
        )
        dBinding.tvMaxAmount.text = tipHint

        dBinding.etAmount.setText(amount)
        dBinding.bClose.setOnClickListener {
            hideKeyboardFrom(ATraderApp.appContext, dBinding.etAmount)
            val closeAmount = dBinding.etAmount.text.toString().toDoubleOrNull()
            // An empty or unreadable amount shows an alert and keeps the popup open. Any other
            // input dismisses the popup after it is parsed.
            if (closeAmount == null) {
                val message = ATraderApp.appContext.getString(R.string.net_deal_empty_amount)
                AlertDialog.Builder(ATraderApp.mainActivity)
                    .setTitle(AppManager.instance.currentServerName)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { dialog, _ ->
                        dialog.cancel()
                    }
                    .show()
            } else {
                alertDialog?.dismiss()
                // The popup is already dismissed here, so an amount above the deal amount shows an
                // error with the maximum and leaves nothing open. Zero or negative amounts reach
                // the confirmation, and closeMarketForms returns no forms for them.
                if (closeAmount > deal.amount.toDouble()) {
                    val msgTemplate =
                        ATraderApp.appContext.getString(R.string.close_amount_error)
                    val message = String.format(msgTemplate, amount)
                    AlertDialog.Builder(ATraderApp.mainActivity)
                        .setTitle(AppManager.instance.currentServerName)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok) { dialog, _ ->
                            dialog.cancel()
                        }
                        .show()
                } else {
                    closeConfirmAlert(deal, closeAmount)
                }
            }
        }
    }

    /**
     * Splits the amount across the source positions in ticket order. Example: amount 7 with
     * remaining amounts 5 and 4 gives a 5 form and a 2 form, and then the loop stops.
     */
    private fun closeMarketForms(
        deal: NetDeal,
        amount: Double
    ): ArrayList<DataModel.CloseMarketForm> {

        val closeForms: ArrayList<DataModel.CloseMarketForm> = ArrayList()

        // Close the positions in ticket order, oldest first.
        if (deal.sourcePositions.size > 1) {
            // Sorts the deal's own list in place, so the new order stays on the deal.
            deal.sourcePositions.sortBy { it.ticketID }
        }

        // BigDecimal keeps the repeated subtractions free of double rounding drift.
        var remainingAmount = BigDecimal.valueOf(amount)
        val zero = BigDecimal.valueOf(0.0)

        var index = 0
        while (remainingAmount.compareTo(zero) > 0
            && index < deal.sourcePositions.size) {

            val trade = deal.sourcePositions[index]
            val symbol = trade.symbol

            // A position with a null symbol gets no form and uses none of the remaining amount.
            symbol?.let {
                var closeAmount = remainingAmount
                // Each form is capped at that position's remainingAmount.
                if (closeAmount.compareTo(BigDecimal.valueOf(trade.remainingAmount.toDouble())) > 0) {
                    closeAmount = BigDecimal.valueOf(trade.remainingAmount.toDouble())
                }

                var symbolPrice = 0.0
                // Buys close at the bid and sells at the ask. Any other posType sends a price of
                // 0.0.
                when (trade.posType) {
                    1 /* BUY */ -> {
                        symbolPrice = it.bidShown
                    }
                    2 /* SELL */ -> {
                        symbolPrice = it.askShown
                    }
                }

                closeForms.add(DataModel.CloseMarketForm(
                    closeAmount.toDouble(),
                    symbolPrice,
                    "Net Deal Close",
                    it.serverTime,
                    trade.ticketID
                ))

                // Subtracting only inside let means only positions that received a form reduce the
                // remaining amount.
                remainingAmount = remainingAmount.subtract(closeAmount)
            }
            index++
        }

        return closeForms
    }

    /**
     * Connection-failure text is replaced by a localized message. "No sell at loss" uses the
     * shared OK dialog. Any other text is shown in a platform AlertDialog titled with the server
     * name.
     */
    fun showResponseAlert(msg: String) {
        val message = if (msg.contains("failed to connect to", true)) {
            ATraderApp.appContext.getString(R.string.failed_connect_server)
        } else msg

        if (message.contains("No sell at loss", true)) {
            ATraderApp.mainActivity.commonOkDialog(
                ATraderApp.appContext.getString(R.string.no_sell_at_loss),
                "",
                null
            )!!.show()
        } else {
            android.app.AlertDialog.Builder(ATraderApp.mainActivity)
                .setTitle(AppManager.instance.currentServerName)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.cancel()
                }
                .show()
        }
    }
}
