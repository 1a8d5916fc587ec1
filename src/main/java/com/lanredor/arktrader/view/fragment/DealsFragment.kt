/*
 * Shows the user's open positions and pending orders in one sticky-header list with a search
 * filter, and turns taps in that list into trading actions. A DealsViewModel feeds the trade list
 * into a DealsAdapter, and the fragment receives the adapter's callbacks through the four listener
 * interfaces it implements. A row tap opens a popup menu: positions get close, close-all,
 * close-by-hedge, manage and transfer, and orders get cancel, modify and go-market. Single-trade
 * actions either start DoTradeActivity with extras or call TradesRepository directly. Batch
 * actions fill the shared mSelectedPositions or mSelectedOrders lists first, and the repository
 * callbacks then hide the main activity's progress HUD.
 */
package com.lanredor.arktrader.view.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.ActionType
import com.lanredor.arktrader.data.global.DealsItemType
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.repository.AmountUnitRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.databinding.DealsFragmentBinding
import com.lanredor.arktrader.databinding.PopupOrdersBinding
import com.lanredor.arktrader.databinding.PopupPositionsBinding
import com.lanredor.arktrader.databinding.SelectAllMenuLayoutBinding
import com.lanredor.arktrader.interfaces.DealsItemClickListener
import com.lanredor.arktrader.interfaces.DealsSelectAllClickListener
import com.lanredor.arktrader.interfaces.OrderHeaderClickListener
import com.lanredor.arktrader.interfaces.PositionHeaderClickListener
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.adapter.CustomPositionItemDecoration
import com.lanredor.arktrader.view.adapter.DealsAdapter
import com.lanredor.arktrader.view.viewmodel.DealsViewModel
import com.jay.widget.StickyHeadersLinearLayoutManager
import java.math.BigDecimal
import java.util.Locale

/**
 * Implements the adapter's listener interfaces, so the adapter built in setUpViews passes this
 * fragment as each of its callbacks.
 */
class DealsFragment : BaseFragment(), DealsItemClickListener, PositionHeaderClickListener,
    OrderHeaderClickListener, DealsSelectAllClickListener {
    private lateinit var binding: DealsFragmentBinding

    companion object {
        fun newInstance() = DealsFragment()
    }

    private lateinit var viewModel: DealsViewModel

    private lateinit var mAdapter: DealsAdapter

    /**
     * Trades chosen for batch actions, shared between the menu handlers and the close and cancel
     * methods. Each entry point clears the list before filling it, so nothing carries over from an
     * earlier action.
     */
    private val mSelectedPositions = ArrayList<Trade>()
    private val mSelectedOrders = ArrayList<Trade>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title is set through BaseFragment's setTitle and also written straight into the
        // toolbar text, so both show the deals string.
        activity?.let {
            setTitle(it.getString(R.string.deals))
        }
        toolBar()?.text = activity?.getString(R.string.deals)

        binding = DealsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * The order matters: setUpViews creates the lateinit mAdapter, and the observer registered
     * afterwards writes into it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(DealsViewModel::class.java)
        setUpViews()
        setUpObservers()
    }

    override fun onResume() {
        super.onResume()
        // Hides the soft keyboard that the search field may have left open whenever the screen
        // comes back to the foreground.
        hideKeyboardFrom(ATraderApp.appContext, binding.searchDeals)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun setUpViews() {
        // The same fragment is passed as all four listeners the adapter takes; the adapter also
        // gets the RecyclerView itself.
        mAdapter = DealsAdapter(arrayListOf(), binding.rvDeals, this, this, this, this)
        // Registered before the adapter is attached, but its one-shot callback only runs after the
        // next layout pass.
        showIntroScreens()

        binding.rvDeals.apply {
            setHasFixedSize(true)
            // The sticky-headers manager keeps the position and order header rows pinned at the
            // top while their sections scroll.
            layoutManager = StickyHeadersLinearLayoutManager<DealsAdapter>(activity)
            adapter = mAdapter
            // With no item animator, the frequent list updates from setDeals redraw rows directly
            // instead of animating them.
            itemAnimator = null
            addItemDecoration(
                CustomPositionItemDecoration(
                    context,
                    1
                )
            )
        }

        binding.searchDeals.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {

                // The query is stored on the adapter only when it is non-null, but the filter
                // always runs, so a null query still re-filters the list.
                if (newText != null) {
                    mAdapter.setQuery(newText)
                }
                mAdapter.filter.filter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
    }

    fun setUpObservers() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, even if the
        // fragment instance stays alive.
        viewModel.getTradesList().observe(viewLifecycleOwner, Observer { trades ->
            mAdapter.setDeals(trades)
        })
    }

    /**
     * Asks the view model to rebuild its list; the result reaches the adapter through the observer
     * in setUpObservers.
     */
    fun refreshDeals() {
        viewModel.setDealsList()
    }

    /**
     * A positive ticketID marks the row as a position. Any other value, including zero, is treated
     * as an order.
     */
    override fun onCellClickListener(trade: Trade) {

        if (trade.ticketID > 0) {
            showPositionMenu(trade)
        } else {
            showOrderMenu(trade)
        }
    }

    fun isHeader(position: Int): Boolean {
        if (mAdapter.filteredTrades[position].itemType == DealsItemType.TYPE_POSITION_HEADER
            || mAdapter.filteredTrades[position].itemType == DealsItemType.TYPE_ORDER_HEADER
        ) return true
        else return false
    }

    /**
     * Visibility rules run in sequence and later checks overwrite earlier ones. The hedging-policy
     * check comes after the server and physical-user checks, so it alone decides whether the
     * close-all and close-hedge rows show. The close row still follows hideMarketTradingCloseTab.
     */
    private fun showPositionMenu(trade: Trade) {

        val dialogBinding = PopupPositionsBinding.inflate(layoutInflater)
        if (ServersRepository.currentServer.hideSLTP) {
            dialogBinding.llManage.visibility = View.GONE
            dialogBinding.dividerThird.visibility = View.GONE
        } else {
            dialogBinding.llManage.visibility = View.VISIBLE
            dialogBinding.dividerThird.visibility = View.VISIBLE
        }
        if (ServersRepository.currentServer.hideMarketTradingCloseTab) {
            dialogBinding.llClose.visibility = View.GONE
            dialogBinding.llCloseAll.visibility = View.GONE
            dialogBinding.llCloseHedge.visibility = View.GONE
        }

        if (AppManager.instance.currentUser().isPhysical) {
            dialogBinding.llCloseHedge.visibility = View.GONE
            dialogBinding.llCloseAll.visibility = View.GONE
        }

        if (GenericPolicyRepository.mGenericPolicy.enableHedging) {
            dialogBinding.llCloseHedge.visibility = View.VISIBLE
            dialogBinding.llCloseAll.visibility = View.VISIBLE
        } else {
            dialogBinding.llCloseHedge.visibility = View.GONE
            dialogBinding.llCloseAll.visibility = View.GONE
        }

        if (!AppManager.instance.getCanTransferPosition()) {
            dialogBinding.llTransfer.visibility = View.GONE
        } else {
            dialogBinding.llTransfer.visibility = View.VISIBLE

        }
        // Returns null when the fragment is detached. Every later dialog?.dismiss() call then does
        // nothing, and the click handlers still run their actions.
        val dialog = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root)
        }?.show()
        // A transparent window background lets the rounded popup drawable chosen in
        // setupPositionMenuColor show without the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));

        setupPositionMenuColor(dialogBinding)

        dialogBinding.llClose.setOnClickListener {
            dialog?.dismiss()
            dealsAction(ActionType.CLOSE_POSITION.value, trade)
        }

        // Close-all asks for confirmation first, with the symbol name formatted into the alert
        // string, and only a yes runs closeAllByHedge.
        dialogBinding.llCloseAll.setOnClickListener {
            dialog?.dismiss()
            val msg = getString(R.string.trade_alert_close_all_hedge)
            val strmsg = String.format(
                msg,
                trade.symbol1.name
            )
            activity?.let { it1 ->
                AlertDialog.Builder(it1)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(strmsg)
                    .setPositiveButton(getString(R.string.btn_yes)) { positiveDialog, which ->
                        positiveDialog.cancel()
                        closeAllByHedge(trade)
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { dialog, which ->

                    }
                    .show()
            }

        }

        dialogBinding.llCloseHedge.setOnClickListener {
            dialog?.dismiss()
            dealsAction(ActionType.CLOSE_BY_HEDGE.value, trade)
        }

        dialogBinding.llManage.setOnClickListener {
            dialog?.dismiss()
            dealsAction(ActionType.MANAGE_POSITION.value, trade)
        }

        dialogBinding.llTransfer.setOnClickListener {
            dialog?.dismiss()
            dealsActionTransfer(trade)

        }
    }

    /**
     * Orders of type 5 are the ones cancelSelectedOrders sends through cancelSltp. For them the
     * go-market row is hidden, and the cancel message shows the linked position ticket instead of
     * a price.
     */
    private fun showOrderMenu(trade: Trade) {
        val dialogBinding = PopupOrdersBinding.inflate(layoutInflater)
        val builder = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root)
        }
        if (trade.orderType == 5) {
            dialogBinding.llGoMarket.visibility = View.GONE
        } else {
            dialogBinding.llGoMarket.visibility = View.VISIBLE
            // The second divider is only made visible here; for type-5 orders it keeps whatever
            // visibility the layout gives it.
            dialogBinding.dividerSecond.visibility = View.VISIBLE
        }
        val dialog = builder?.show()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));

        setupOrderMenuColor(dialogBinding)

        // The cancel confirmation puts only this trade into mSelectedOrders, so
        // cancelSelectedOrders, which is shared with the batch path, acts on just this order.
        dialogBinding.llCancel.setOnClickListener {
            dialog?.dismiss()

            val orderTypeString = trade.stringFromLimitType
            var strmsg: String
            if (trade.orderType == 5) {
                strmsg = String.format(
                    getString(R.string.trade_order_cancel) + "%s, %s, %s, %s " + getString(R.string.order_at_ticketID) + " %s",
                        trade.orderId,
                        trade.symbol1.name,
                        orderTypeString,
                        AppManager.instance.formatAmount(trade.orderAmount),
                        trade.posTicketID
                )
            } else {
                strmsg = String.format(
                    getString(R.string.trade_order_cancel) + "%s, %s, %s, %s " + getString(R.string.trade_at) + " %s",
                        trade.orderId,
                        trade.symbol1.name,
                        orderTypeString,
                        AppManager.instance.formatAmount(trade.orderAmount),
                        AppManager.instance.formatAmount(trade.orderPrice)
                )
            }
            activity?.let { it1 ->
                AlertDialog.Builder(it1)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(strmsg)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                        dialog.cancel()
                        mSelectedOrders.clear()
                        mSelectedOrders.add(trade)
                        cancelSelectedOrders()
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { dialog, which ->

                    }.show()
            }

        }

        // An order linked to a position (posTicketID > 0) opens the SL/TP editor; any other order
        // opens the entry editor. dealsAction then picks the extras.
        dialogBinding.llModify.setOnClickListener {
            dialog?.dismiss()
            if (trade.posTicketID > 0) {
                dealsAction(ActionType.UPDATE_SLTP.value, trade)
            } else {
                dealsAction(ActionType.UPDATE_ENTRY.value, trade)
            }
        }

        dialogBinding.llGoMarket.setOnClickListener {
            dialog?.dismiss()
            val orderTypeString = trade.stringFromLimitType
            // The factor converts the stored amount into display units. A zero factor is replaced
            // by 1 to avoid dividing by zero. For example, orderAmount 10000 with factor 1000
            // shows as 10, and with factor 0 it shows as 10000.
            var amountFactor = AmountUnitRepository.getAmountUnitFactor(trade.symbol1.amountUnitId)!!
            if (amountFactor == 0.0) amountFactor = 1.0
            val amountWithFactor = trade.orderAmount / amountFactor
            val amountUnit = AmountUnitRepository.getAmountUnitName(trade.symbol1.amountUnitId)
            var strmsg: String
            strmsg = String.format(
                getString(R.string.trade_order_go_market) + " %s, %s, %s (%s) " + getString(R.string.trade_at) + " %s",
                    trade.symbol1.name,
                    orderTypeString,
                    AppManager.instance.formatAmount(amountWithFactor),
                    amountUnit,
                    String.format(Locale.US,
                            "%." + trade.symbol1.decimalDigits + "f", trade.orderPrice
                    )
            )
            activity?.let { it1 ->
                AlertDialog.Builder(it1).setTitle(getString(R.string.btn_confirmation))
                    .setMessage(strmsg).setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                        dialog.cancel()
                        // After the user confirms, the order is put in mSelectedOrders so that
                        // newPosition's success callback can cancel it once the market trade is
                        // placed.
                        mSelectedOrders.clear()
                        mSelectedOrders.add(trade)
                        newPosition(trade)
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { dialog, which ->
                    }.show()
            }

        }

    }

    /**
     * An "ar" language, compared case-insensitively, swaps every row icon for the left arrow. The
     * night-mode preference, false by default, picks the dark popup background and tints the icons
     * white.
     */
    private fun setupPositionMenuColor(dialogBinding: PopupPositionsBinding) {
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            dialogBinding.imgHedge.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgManage.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgClose.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgCloseAll.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgTransfer.setImageResource(R.drawable.arrow_left)
        }

        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgClose.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgCloseAll.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgHedge.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgManage.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgTransfer.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    /**
     * Same rules as setupPositionMenuColor, applied to the three order-menu icons.
     */
    private fun setupOrderMenuColor(dialogBinding: PopupOrdersBinding) {
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            dialogBinding.imgCancel.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgModify.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgGoMarket.setImageResource(R.drawable.arrow_left)
        }

        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgCancel.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgModify.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgGoMarket.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }


    /**
     * Passes the still-open amount: posAmount 10 with posClosedAmount 4 hands 6 to the transfer
     * screen. The fragment is stored on the main activity before switchToTransfer is called, so
     * the switch can find it.
     */
    private fun dealsActionTransfer(trade: Trade) {
        val mTransferMoneyFragment = TransferMoneyFragment.newInstance(
            trade.symbol1.id,
            trade.symbol1.name,
            (trade.posAmount - trade.posClosedAmount),
            trade.symbol1.name + ", " + trade.positionType
        )
        Log.e("TransferMoneyFragment", " trade.getScript().name+trade.orderType  " + trade.symbol1.name + " getPositionType " + trade.positionType)
        ATraderApp.mainActivity.mTransferMoneyFragment = mTransferMoneyFragment
        ATraderApp.mainActivity.switchToTransfer()
    }

    /**
     * Builds the DoTradeActivity intent for manage, close, close-by-hedge and order-editing
     * actions. ActionType, SL and TP are always set. Position rows add ticket, side and open
     * amount. Order rows add their extras only for the two update action types.
     */
    private fun dealsAction(actionType: Int, trade: Trade) {

        val intent = Intent(
            activity,
            DoTradeActivity::class.java
        )
        try {
            // A symbol id of 0 stops the action with a toast, and no activity is started.
            if (trade.symbol1.id == 0) {
                Toast.makeText(activity, "You have no privilege on this script", Toast.LENGTH_SHORT)
                    .show()
                return
            }
            intent.putExtra("ActionType", actionType)
            intent.putExtra("SL", trade.SL)
            intent.putExtra("TP", trade.TP)

            if (trade.ticketID > 0) {
                intent.putExtra("TicketId", trade.ticketID)
                intent.putExtra("SymbolId", trade.symbol1.id)
                intent.putExtra("SymbolName", trade.symbol1.name)
                intent.putExtra("BuySell", trade.posType)
                intent.putExtra("Amount", trade.posAmount - trade.posClosedAmount)

            } else if (actionType == ActionType.UPDATE_ENTRY.value || actionType == ActionType.UPDATE_SLTP.value) {
               // For type-5 orders the side comes from the linked position, looked up by
               // posTicketID. Other orders send their own orderType as BuySell.
               val pos = TradesRepository.getPositionById(trade.posTicketID)
                intent.putExtra("OrderId", trade.orderId)
                if (trade.orderType == 5) {
                    intent.putExtra("IsManagedOrder", true)
                    intent.putExtra("BuySell", pos!!.posType)
                } else {
                    intent.putExtra("IsManagedOrder", false)
                    intent.putExtra("BuySell", trade.orderType)
                }

                intent.putExtra("OpenPrice", trade.orderPrice)
                intent.putExtra("Amount", trade.orderAmount)
                intent.putExtra("SymbolName", trade.symbol1.name)
                intent.putExtra("SymbolId", trade.symbol1.id)

            }
            // Started with request code 1. Any exception while filling the intent or starting the
            // activity is printed, and no error is shown to the user.
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs every posType-2 (sell list) position with every posType-1 (buy list) position of the
     * same symbol. Each pair is closed by the smaller of the two open amounts, and the whole batch
     * goes to closeByHedge in one request. If either side is empty, the user gets an alert and no
     * request is sent.
     */
    fun closeAllByHedge(position: Trade) {
        val scriptId = position.symbol1.id
        val positions = TradesRepository.mPositions
        val lstSellPositions = positions.filter { it.posType == 2 && it.symbol1.id == position.symbol1.id }
        val lstBuyPositions =  positions.filter { it.posType == 1 && it.symbol1.id == position.symbol1.id }

        if (lstSellPositions.isNotEmpty() && lstBuyPositions.isNotEmpty()) {
            val lstMarketForm = ArrayList<DataModel.CloseByHedgeForm>()

            for (sell in lstSellPositions) {
                for (buy in lstBuyPositions) {
                    // Checks are exact double equality on the open amount. A sell with nothing
                    // open leaves the inner loop, and a buy with nothing open is skipped.
                    if (sell.posAmount - sell.posClosedAmount == 0.0)
                        break

                    if (buy.posAmount - buy.posClosedAmount == 0.0)
                        continue

                    val sellId = sell.ticketID
                    val buyId = buy.ticketID
                    var closeAmount = 0.0
                    // BigDecimal.valueOf subtracts using the decimal string forms, so 0.3 - 0.1
                    // gives exactly 0.2 rather than 0.19999999999999998, and the equality checks
                    // above can match zero.
                    val sellOpen = BigDecimal.valueOf(sell.posAmount).subtract(BigDecimal.valueOf(sell.posClosedAmount)).toDouble()
                    val buyOpen = BigDecimal.valueOf(buy.posAmount).subtract(BigDecimal.valueOf(buy.posClosedAmount)).toDouble()
                    // For example, sellOpen 5.0 and buyOpen 3.0 give closeAmount 3.0. The sell is
                    // passed posAmount minus 3.0 and the buy its own posClosedAmount. When the
                    // open amounts are equal, the else branch uses sellOpen.
                    if (sellOpen > buyOpen) {
                        closeAmount = buyOpen
                        sell.setAmount(BigDecimal.valueOf(sell.posAmount).subtract(BigDecimal.valueOf(buyOpen)).toDouble(),true)
                        buy.setAmount(buy.posClosedAmount,true)
                    }else {
                        closeAmount = sellOpen
                        buy.setAmount(BigDecimal.valueOf(buy.posAmount).subtract(BigDecimal.valueOf(sellOpen)).toDouble(), true)
                        sell.setAmount(sell.posClosedAmount,true)
                    }

                    lstMarketForm.add(
                        DataModel.CloseByHedgeForm(
                            closeAmount,
                            "close all by hedge",
                            "close all by hedge",
                            sellId,
                            buyId
                        )
                    )
                }
            }

            // The HUD is shown once for the whole batch and hidden in either callback.
            ATraderApp.mainActivity.showProgressHUD()
            TradesRepository.closeByHedge(lstMarketForm, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                }

                override fun onFailure(th: Throwable) {
                    // On failure, positions are reloaded from the repository, because the loop
                    // above has already called setAmount on the local Trade objects.
                    TradesRepository.getPositions()
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null)
                }
            })

        } else {
            activity?.let {
                AlertDialog.Builder(it).setMessage("There are no hedged positions")
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                    }.show()
            }

        }
    }

    /**
     * Builds one close request per selected position, each for its remaining open amount. posType
     * 1 closes at the symbol's shown bid and posType 2 at the shown ask; any other type keeps the
     * price at 0.0.
     */
    fun closeSelectedPositions() {
        val items = ArrayList<DataModel.CloseMarketForm>()
        var price = 0.0
        for(trade in mSelectedPositions) {
            val script = trade.symbol1
            price = 0.0
            when (trade.posType) {
                1 -> {
                    price = script.bidShown
                }
                2 -> {
                    price = script.askShown
                }
            }
            val item = DataModel.CloseMarketForm(
                trade.posAmount - trade.posClosedAmount,
                price,
                "",
                script.serverTime,
                trade.ticketID
            )

           items.add(item)
        }
        ATraderApp.mainActivity.showProgressHUD()
        // The close alert is enabled only when exactly one position is being closed. With two or
        // more, setShowCloseAlert(false) is called.
        AppManager.instance.setShowCloseAlert(if (mSelectedPositions.size > 1) false else true)
        TradesRepository.closeMarket(items, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.mainActivity.hideProgressHUD()
                if (message.isNotEmpty() && activity != null) {
                    // A server message containing "No sell at loss", matched case-insensitively,
                    // is replaced with the localized string. Any other non-empty message is shown
                    // under the server name. Nothing is shown if the fragment is detached.
                    if (message.contains("No sell at loss",true)) {
                        ATraderApp.mainActivity.commonOkDialog(getString(R.string.no_sell_at_loss),"", null)!!.show()
                    } else {
                        ATraderApp.mainActivity.commonOkDialog(AppManager.instance.getCurrentServerName(),message, null)!!.show()
                    }
                }
            }

            override fun onFailure(th: Throwable) {
                ATraderApp.mainActivity.hideProgressHUD()
                AppManager.instance.showError(th, null)
            }
        })

    }

    /**
     * Splits the selection by order type: type-5 orders go to cancelSltp and all others to
     * cancelEntry. Both requests may be sent from one call, and each callback hides the progress
     * HUD that was shown once. An empty selection shows the HUD and sends nothing.
     */
    fun cancelSelectedOrders() {
        val lstPendingOrderIds = mSelectedOrders.filter { it.orderType != 5 }.map { it.orderId }
        val lstSLTPOrderIds = mSelectedOrders.filter { it.orderType == 5 }.map { it.orderId }
        ATraderApp.mainActivity.showProgressHUD()
        if (lstPendingOrderIds.isNotEmpty()) {
            TradesRepository.cancelEntry(
                lstPendingOrderIds as java.util.ArrayList<Long>,
                object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        ATraderApp.mainActivity.hideProgressHUD()

                        if (message.isNotEmpty() && activity != null) {
                            ATraderApp.mainActivity.commonOkDialog(
                                AppManager.instance.getCurrentServerName(), message, null
                            )!!.show()
                        }

                    }

                    override fun onFailure(th: Throwable) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        AppManager.instance.showError(th, null)
                    }
                })
        }
        if (lstSLTPOrderIds.isNotEmpty()) {
            TradesRepository.cancelSltp(
                lstSLTPOrderIds as java.util.ArrayList<Long>,
                object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        if (message.isNotEmpty() && activity != null) {
                            ATraderApp.mainActivity.commonOkDialog(
                                AppManager.instance.getCurrentServerName(), message, null
                            )!!.show()
                        }
                    }

                    override fun onFailure(th: Throwable) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        AppManager.instance.showError(th, null)
                    }
                })
        }
    }

    /**
     * Opens a market trade matching a pending order, then, on success, cancels that order through
     * cancelSelectedOrders. The caller must have put the order into mSelectedOrders first, as the
     * go-market confirmation does.
     */
    fun newPosition(order: Trade) {
        val script = order.symbol1
        // Buy orders and unknown types open at the ask, sell orders at the bid
        val mode =
            if (order.stringFromLimitType.equals("Buy Limit", true) || order.stringFromLimitType.equals("Buy Stop", true)) {
                1
            } else if (order.stringFromLimitType.equals("Sell Limit", true) || order.stringFromLimitType.equals("Sell Stop", true)) 2 else 1
        // Because the mode is always 1 or 2, the 0.0 branch is never taken.
        val price =
            if (mode == 1) script.askShown else if (mode == 2) script.bidShown else 0.0
        // Same unit conversion as in the go-market dialog: the order amount is divided by the
        // symbol's factor, and a factor of 0 counts as 1.
        var amountFactor = AmountUnitRepository.getAmountUnitFactor(order.symbol1.amountUnitId)!!
        if (amountFactor == 0.0) amountFactor = 1.0
        val amountWithFactor = order.orderAmount / amountFactor
        ATraderApp.mainActivity.showProgressHUD()
        TradesRepository.newMarket(
            price,
            script.serverTime, "",
            amountWithFactor, "N/A",
            script.id, mode, AppManager.instance.getLoggedInUserId().toInt(), object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    if (message.isNotEmpty() && activity != null) ATraderApp.mainActivity.commonOkDialog(
                        AppManager.instance.getCurrentServerName(), message, null
                    )!!.show()
                    cancelSelectedOrders()
                }

                override fun onFailure(th: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null)
                }
            })

    }

    /**
     * The selection comes from checked items in TradesRepository.mPositions, not from the list
     * passed in. With nothing checked the method returns without showing a dialog.
     */
    override fun onCloseClickListener(filteredPositions: MutableList<Trade>) {
        mSelectedPositions.clear()
        mSelectedPositions.addAll(TradesRepository.mPositions.filter { it.isChecked })
        if (mSelectedPositions.isEmpty())
            return

        val msg = getString(R.string.close_positions_confirm)
        activity?.let { it1 ->
            android.app.AlertDialog.Builder(it1)
                .setTitle(getString(R.string.btn_confirmation))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                    dialog.cancel()
                    closeSelectedPositions()
                }
                .setNegativeButton(getString(R.string.btn_no)) { dialog, which ->
                }.show()
        }
    }

    /**
     * Collects checked orders from both the entry and SL/TP repositories, so one confirmation can
     * cancel both kinds through cancelSelectedOrders.
     */
    override fun onOrderCloseClickListener(filteredPositions: MutableList<Trade>) {
        mSelectedOrders.clear()
        mSelectedOrders.addAll(TradesRepository.mEntryOrders.filter { it.isChecked })
        mSelectedOrders.addAll(TradesRepository.mSltpOrders.filter { it.isChecked })
        if (mSelectedOrders.isEmpty())
            return

        val msg = getString(R.string.cancel_orders_confirm)
        activity?.let { it1 ->
            android.app.AlertDialog.Builder(it1)
                .setTitle(getString(R.string.btn_confirmation))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.btn_yes)) { dialog, which ->
                    dialog.cancel()
                    cancelSelectedOrders()
                }
                .setNegativeButton(getString(R.string.btn_no)) { dialog, which ->

                }.show()
        }
    }

    /**
     *   Extension function to simplify setting an item click listener
     *   to the currently attached RecyclerView
     */
    fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {

        this.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {

            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }

            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    val holder = getChildViewHolder(view)
                    onClickListener.onItemClicked(holder.adapterPosition, view)
                }
            }
        })
    }

    interface OnItemClickListener {
        fun onItemClicked(position: Int, view: View)
    }

    override fun onSelectAllClickListener(trade: Trade, position: Int) {
        showSelectAllMenu(trade, position)
    }

    /**
     * Each button dismisses the popup and calls the matching adapter selection method with the
     * header position the tap came from.
     */
    private fun showSelectAllMenu(trade: Trade, position: Int) {

        val dialogBinding = SelectAllMenuLayoutBinding.inflate(layoutInflater)
        val builder = activity?.let {
            AlertDialog.Builder(it).setView(dialogBinding.root)
        }
        val dialog = builder?.show()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogBinding.btnCancel.setOnClickListener {
            dialog?.dismiss()
            mAdapter.unselectAllPositions(position)
        }

        dialogBinding.btnSelectAll.setOnClickListener {
            dialog?.dismiss()
            mAdapter.selectAllPositions(position)
        }

        dialogBinding.btnProfitable.setOnClickListener {
            dialog?.dismiss()
            mAdapter.selectProfitablePositions(position)
        }

        dialogBinding.btnUnprofitable.setOnClickListener {
            dialog?.dismiss()
            mAdapter.selectUnprofitablePositions(position)
        }
    }

    /**
     * The listener removes itself on its first global layout, so showIntroHeader runs once, after
     * the list has been laid out, rather than on every layout pass.
     */
    fun showIntroScreens() {

        binding.rvDeals.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                mAdapter.showIntroHeader()
                binding.rvDeals.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
