/*
 * Lets the logged-in account send balance or credit money, or part of an open net deal, to another
 * account id entered by the user. onCreateView reads the arguments and inflates the binding;
 * setupView then runs from onActivityCreated, trims the tabs by AppManager's two permissions and
 * fills the spinners. onClick validates the fields and sends a TransferMoneyForm or a list of
 * TransferPositionForms through TradesRepository. The two callback classes call back into
 * clearFields, showResponseAlert and the alert methods, and the GetFS observer confirms a position
 * success later. Both observers are registered in onResume and removed in onPause.
 */
package com.lanredor.arktrader.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.ActionType
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.NetDeal
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.TransferMoneyFragmentBinding
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.viewmodel.TransferMoneyViewModel
import com.google.android.material.tabs.TabLayout
import gun0912.tedkeyboardobserver.TedKeyboardObserver
import java.math.BigDecimal
import java.util.Observer

class TransferMoneyFragment : BaseFragment(), View.OnClickListener {
    var isShowTransferMoneyAlert = false
    /**
     * Raised by OnClickPositionCallback on a successful position transfer, read by getFSObserver
     * and lowered again by transferPositionAlert, so one success gives one confirmation.
     */
    var isShowTransferPositionAlert = false
    /**
     * Receiver of the last successful position transfer, kept with mTransferedNetDeal and
     * mStrAmount for the deferred alert; it is 0 until then.
     */
    var mReceiverId: Long = 0

    private lateinit var viewModel: TransferMoneyViewModel
    private lateinit var binding: TransferMoneyFragmentBinding

    /**
     * Maps each account string to its account id; setupSpinners rebuilds it as a LinkedHashMap
     * that keeps repository order, and a repeated account string keeps the later id.
     */
    var mUsersHash: HashMap<String, Long> = HashMap()
    var mPositionsHash: MutableMap<String, Long> = HashMap()
    /**
     * Maps each net deal detail string to its deal. mNetDealStrings holds the same strings in
     * spinner order, so onClick maps the selected index to a string and then to a deal here.
     */
    var mNetDealsHash: MutableMap<String, NetDeal> = HashMap()
    var mNetDealStrings = ArrayList<String>()
    private var userNames = ArrayList<String>()
    private var positions = ArrayList<String>()
    var currencyNames = ArrayList<String>()
    private lateinit var currentUser: User
    private lateinit var baseCurrency: Symbol

    /**
     * Deal and typed amount of the last successful position transfer, read by the GetFS observer
     * when it builds the confirmation.
     */
    var mTransferedNetDeal = NetDeal()
    var mStrAmount = ""
    /**
     * Filled from the arguments in onCreateView. A non-empty SymbolName means the screen was
     * opened for a particular position, and it drives tab preselection, the prefilled amount and
     * the spinner choice.
     */
    var SymbolName = ""
    var SymbolId = 0
    var PositionDetail = ""
    var SymbolAmount = 0.0

    companion object {
        const val SYMBOL_ID = "SymbolId"
        const val SYMBOL_NAME = "SymbolName"
        const val SYMBOL_AMOUNT = "Amount"
        const val SYMBOL_POSITION_DETAILS = "PositionDetail"

        fun newInstance() = TransferMoneyFragment()

        /**
         * Opens the screen preset for one position. When position transfers are allowed, the
         * arguments later select the position tab, fill the amount field and pick the last spinner
         * entry containing positionDetail.
         */
        fun newInstance(
            symbolId: Int,
            SymbolName: String,
            amount: Double,
            positionDetail: String
        ): TransferMoneyFragment {
            val fragment = TransferMoneyFragment()
            val args = Bundle()
            args.putInt(SYMBOL_ID, symbolId)
            args.putString(SYMBOL_NAME, SymbolName)
            args.putDouble(SYMBOL_AMOUNT, amount)
            args.putString(SYMBOL_POSITION_DETAILS, positionDetail)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns a new array holding the elements of first followed by those of second; neither input
     * is changed.
     */
    fun <T> join(first: Array<T>, second: Array<T>): Array<T> {
        return first + second
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A missing argument gives null, and toString turns it into the text "null", which is why
        // setupView tests SymbolName against both "" and "null".
        SymbolName = arguments?.getString(SYMBOL_NAME).toString()
        // A null arguments Bundle gives 0 and 0.0, and a Bundle without the key gives the same
        // defaults from getInt and getDouble.
        SymbolId = arguments?.getInt(SYMBOL_ID) ?: 0
        SymbolAmount = arguments?.getDouble(SYMBOL_AMOUNT) ?: 0.0
        PositionDetail = arguments?.getString(SYMBOL_POSITION_DETAILS).toString()
        setTitle()
        binding = TransferMoneyFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Uses the combined title unless exactly one permission is granted, in which case that
     * permission's title is shown; with neither permission the combined title stays.
     */
    fun setTitle() {
        var strTitle = activity?.getString(R.string.transfer_m_p)
        if (AppManager.instance.canTransferMoney && !AppManager.instance.canTransferPosition)
            strTitle = activity?.getString(R.string.transfer_money)
        if (!AppManager.instance.canTransferMoney && AppManager.instance.canTransferPosition)
            strTitle = activity?.getString(R.string.transfer_position)
        toolBar()?.text = strTitle
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(TransferMoneyViewModel::class.java)
        setupView()
        activity?.let {
            // Pad the form so the keyboard doesn't cover it
            TedKeyboardObserver(it).listen { isShow ->
                if (isShow) {
                    // Converts 220 dp to pixels, adding 0.5 so that toInt rounds rather than
                    // truncates; at density 2.0 that is 440.5, giving 440. The hidden-keyboard
                    // padding of 10 is raw pixels, not dp.
                    val px =  220 * Resources.getSystem().displayMetrics.density + 0.5f
                    binding.llTransfer.setPadding(0, 0, 0, px.toInt())
                } else {
                    binding.llTransfer.setPadding(0, 0, 0, 10)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            setTitle()
        }
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is hidden on each resume. The two observers added here are removed in
        // onPause, so notifications reach the fragment only while it is resumed.
        hideKeyboardFrom(ATraderApp.appContext, binding.etReceiver)
        NotificationService.getInstance().addObserver(
            "com.lanredor.arktrader.GetOpenPositions",
            this.getOpenPositionsObserver
        )
        NotificationService.getInstance()
            .addObserver("com.lanredor.arktrader.GetFS", this.getFSObserver)
    }

    override fun onPause() {
        super.onPause()
        NotificationService.getInstance().removeObserver(
            "com.lanredor.arktrader.GetOpenPositions",
            this.getOpenPositionsObserver
        )
        NotificationService.getInstance()
            .removeObserver("com.lanredor.arktrader.GetFS", this.getFSObserver)

    }

    /**
     * Rebuilds the account, position and net deal lists on each GetOpenPositions notification.
     */
    private val getOpenPositionsObserver = Observer { _, _ ->
        setupSpinners()
    }

    /**
     * Shows the position confirmation on the first GetFS notification after a successful position
     * transfer; the alert reads balance and used margin from FSRepository.mFs.
     */
    private val getFSObserver = Observer { _, _ ->
        if (isShowTransferPositionAlert) transferPositionAlert(mStrAmount, mReceiverId, mTransferedNetDeal)
    }

    /**
     * Order matters here: the permission blocks run first, and the second one decides the initial
     * layout. With both permissions, the first else shows clPosition; the second else then hides
     * it and shows rgMoneyType. The money tab layout therefore wins unless a preset symbol
     * switches to positions.
     */
    private fun setupView() {
        if (!AppManager.instance.canTransferPosition) {
            // Tab 1 is the position tab and tab 0 the money tab. Removing tab 1 first keeps index
            // 0 pointing at the money tab for the next block.
            val transferTab = binding.tabTransferOption.getTabAt(1)
            transferTab?.let {
                binding.tabTransferOption.removeTab(transferTab)
            }
        } else {
            binding.clPosition.visibility = View.VISIBLE
            binding.rgMoneyType.visibility = View.GONE
        }

        if (!AppManager.instance.canTransferMoney) {
            val transferTab = binding.tabTransferOption.getTabAt(0)
            transferTab?.let {
                binding.tabTransferOption.removeTab(transferTab)
            }
            binding.rgMoneyType.visibility = View.GONE
            binding.clPosition.visibility = View.VISIBLE
        } else {
            binding.clPosition.visibility = View.GONE
            binding.rgMoneyType.visibility = View.VISIBLE
        }

        // Runs before the tab listener is attached, so selecting tab 1 here does not trigger the
        // listener, and the visibilities are set by hand.
        if ((SymbolName != "") && (SymbolName != "null") && AppManager.instance.canTransferPosition) {
            val transferTab = binding.tabTransferOption.getTabAt(1)
            transferTab?.select()
            binding.rgMoneyType.visibility = View.GONE
            binding.clPosition.visibility = View.VISIBLE
            binding.etAmount.setText(SymbolAmount.toString())
        }

        binding.tabTransferOption.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabId = tab?.position
                if ((tabId == 0)) {
                    binding.clPosition.visibility = View.GONE
                    binding.rgMoneyType.visibility = View.VISIBLE
                    binding.tvAmount.text = ATraderApp.appContext.getString(R.string.trade_amount)
                    binding.clBaseCurrency.visibility = View.VISIBLE

                    // Physical users and credit-only servers get no balance/credit radio group on
                    // the money tab.
                    if ((AppManager.instance.currentUser().isPhysical) || (ServersRepository.getCurrentServer().creditTransferOnly))
                        binding.rgMoneyType.visibility = View.GONE
                } else {
                    binding.rgMoneyType.visibility = View.GONE
                    binding.clPosition.visibility = View.VISIBLE
                    binding.clBaseCurrency.visibility = View.GONE

                    if (SymbolName != "") binding.etAmount.setText(SymbolAmount.toString())
                    if (AppManager.instance.currentUser().isPhysical)
                        binding.tvAmount.text = ATraderApp.appContext.getString(R.string.quantity)
                }
                // Called last so the base-currency row reflects the new tab; it hides the row on
                // the position tab.
                setBaseDropDownVisibility()
            }
        })

        // Sets the initial radio and label state for whichever tab the blocks above left selected;
        // the listener only covers later changes.
        if ((AppManager.instance.currentUser().isPhysical) || (isPosiitonTab()))
            binding.rgMoneyType.visibility = View.GONE
        else
            binding.rgMoneyType.visibility = View.VISIBLE
        if (AppManager.instance.currentUser().isPhysical && isPosiitonTab()) {
            binding.tvAmount.text = ATraderApp.appContext.getString(R.string.quantity)
        }
        if ((ServersRepository.getCurrentServer().creditTransferOnly) && !(AppManager.instance.currentUser().isPhysical)) binding.rgMoneyType.visibility = View.GONE

        binding.bSubmit.setOnClickListener(this)
        clearFields()
        setupSpinners()
    }

    /**
     * Both callbacks call this after every success reply. Receiver, comment and password are
     * always emptied; the amount goes back to the preset SymbolAmount when a symbol was passed,
     * otherwise to empty.
     */
    fun clearFields() {
        val isEmpty = SymbolName == ""
        if (!isEmpty) {
            binding.etAmount.setText(SymbolAmount.toString())
        } else {
            binding.etAmount.setText("")
        }

        binding.etComment.setText("")
        binding.etReceiver.setText("")
        binding.etPassword.setText("")
    }

    /**
     * Rebuilds all lists from UserRepository, TradesRepository and AppManager each time it runs,
     * replacing the maps rather than merging into them.
     */
    private fun setupSpinners() {
        // get users
        val users = UserRepository.getAccounts()
        mUsersHash = users.associateTo(LinkedHashMap<String, Long>()) { Pair(it.accountString(), it.getId().toLong()) }

        // get users positions
        val positions = TradesRepository.getMPositions()
        mPositionsHash =
            positions.associateTo(mutableMapOf()) { Pair(it.positionDetail(), it.ticketID) }

        // get users names
        userNames = ArrayList(users.map { it.accountString() })
        this.positions = ArrayList(positions.map { it.positionDetail() })

        // get the current user
        currentUser = users.findLast { it.getId() == AppManager.instance.getLoggedInUserId() } ?: User()
        // currentUser is the last account whose id equals the logged-in id, or a default User when
        // none matches; onClick takes the sender id from it.
        binding.tvSender.text = currentUser.accountString()

        // get net deals
        val netDeals =
            AppManager.instance.buyNetDeals + AppManager.instance.sellNetDeals

        // Buy net deals come before sell net deals, and the spinner follows that order. If two
        // deals share a detail string, only the later one stays in this map, while the list below
        // keeps both entries.
        mNetDealsHash = netDeals.associateTo(mutableMapOf()) {
            Pair(
                it.netDealDetail(),
                it
            )
        }

        mNetDealStrings = ArrayList(netDeals.map { it.netDealDetail() })
        binding.spPosition.setItems(mNetDealStrings)
        Log.e("PositionDetail", "PositionDetail mNetDealStrings.size " + mNetDealStrings.size)

        if (SymbolName != "") {
            try {
                // Picks the last net deal string that contains PositionDetail as a substring; with
                // no match, the spinner is given index -1. Any exception thrown while selecting is
                // logged and otherwise ignored.
                val index = mNetDealStrings.findLast { it.contains(PositionDetail) }
                var spinnerIndex = -1
                if (index != null) {
                    spinnerIndex = mNetDealStrings.indexOf(index)
                }

                binding.spPosition.selectedIndex = spinnerIndex
                Log.e("PositionDetail", "PositionDetail " + PositionDetail + "  spinnerIndex " + spinnerIndex)
            } catch (ex: Exception) {
                ex.message?.let { Log.e("PositionDetail not found in mNetDealStrings:", it) }
            }
        }

        setBaseDropDownVisibility()
    }

    private fun setBaseDropDownVisibility() {
        // Accounts whose currency id is "1" (case ignored) get no base-currency row, and neither
        // does the position tab. The early return also leaves baseCurrency and currencyNames
        // unchanged.
        val isUSD = AppManager.instance.getLoggedUserCurrencyId().equals("1", true)
        if ((isUSD) || (isPosiitonTab())) {
            binding.clBaseCurrency.visibility = View.GONE
            return
        }
        binding.clBaseCurrency.visibility = View.VISIBLE
        baseCurrency = AppManager.instance.getLoggedInUserBaseCurrency()
        // Index 0 is a label and index 1 the account's base currency. onClick converts the amount
        // only for index 1, and getBaseCurrencyStr appends the selected entry's text to the
        // confirmation.
        currencyNames = arrayListOf(
            getString(R.string.base_currency),
            baseCurrency.name
        )
        binding.spinnerBase.setItems(currencyNames)
    }

    /**
     * Returns 1 for balance and 2 for credit. Physical users always get 1, and a group with
     * neither button checked also gives 1.
     */
    fun getTransferType(): Int {
        if (AppManager.instance.currentUser().isPhysical) return 1
        val checkedRadioButton = binding.rgMoneyType.checkedRadioButtonId

        return if (R.id.rBalance == checkedRadioButton) 1 else if (R.id.rCredit == checkedRadioButton) 2 else 1
    }

    /**
     * The button is disabled at once so a second tap cannot send twice. Each validation failure
     * re-enables it before returning; once a request is sent, the callbacks re-enable it.
     */
    override fun onClick(view: View?) {
        view?.isEnabled = false
        val mainActivity = ATraderApp.mainActivity
        val strAmount = binding.etAmount.text.toString()
        val senderId = currentUser.getId().toLong()
        if (binding.etReceiver.text.isEmpty()) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.fill_receiver))
            return
        }
        val receiverId = binding.etReceiver.text.toString().toLong()
        val password = binding.etPassword.text.toString()

        if ((strAmount == "") || ((strAmount.toDoubleOrNull() ?: 0.0) == 0.0)) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.do_trade_amount))
            return
        }

        // Sender and receiver are compared as account ids, so a transfer to oneself is refused
        // before the password check.
        if (senderId == receiverId) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.transfer_sender_error))
            return
        }

        if (password.isEmpty()) {
            view?.isEnabled = true
            mainActivity.showErrorDialog(getString(R.string.fill_second_password))
            return
        }

        if (view?.id == R.id.bSubmit) {
            if (!isPosiitonTab()) {
                // Only the value sent is converted. With spinner index 1, the typed amount passes
                // through convertToSpecificBaseCurrency, while the callback still gets the typed
                // strAmount for the confirmation text.
                var amount = strAmount.toDouble()
                if (binding.spinnerBase.selectedIndex == 1) {
                    amount =
                        AppManager.instance.convertToSpecificBaseCurrency(BigDecimal(amount), baseCurrency).toDouble()
                }
                val form = DataModel.TransferMoneyForm(
                    receiverId,
                    senderId,
                    password,
                    getTransferType(),
                    amount,
                    binding.etComment.text.toString()
                )

                mainActivity.showProgressHUD()
                TradesRepository.transferMoney(
                    form,
                    OnClickRequestCallback(mainActivity, view, this, strAmount, receiverId)
                )
            } else {
                if (mNetDealStrings.size == 0) {
                    view.isEnabled = true
                    mainActivity.showErrorDialog(getString(R.string.no_position_for_transfer))
                    return
                } else {
                    // The selected spinner index picks the string, and the string picks the deal;
                    // a string missing from the map falls back to an empty NetDeal.
                    val nullable_netDeal = mNetDealsHash[mNetDealStrings[binding.spPosition.selectedIndex]]
                    val netDeal = nullable_netDeal ?: NetDeal()
                    // An amount larger than the deal's amount sends nothing. The dialog offers to
                    // open DoTradeActivity as a new trade on the deal's symbol, and the button is
                    // re-enabled. An amount equal to the deal's amount passes.
                    if (strAmount.toDouble() > netDeal.amount.toDouble()) // check bigger amount for transfer
                    {
                        val netDealAmount =
                            AppManager.instance.formatAmount(netDeal.amount)
                        AlertDialog.Builder(
                            ATraderApp.currentActivity()
                        )
                            .setTitle(ATraderApp.appContext.getString(R.string.insufficient_deal))
                            .setMessage(
                                String.format(getString(R.string.bigger_amount_transfer_error),netDealAmount)
                            )
                            .setPositiveButton(
                                ATraderApp.appContext.getString(R.string.buy_more)
                            ) { dialog, _ ->
                                dialog.cancel()
                                val activity = ATraderApp.mainActivity
                                val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                                intent.putExtra(
                                    "ActionType",
                                    ActionType.NEW_TRADE.value
                                )
                                intent.putExtra("SymbolId", netDeal.symbol!!.id)
                                intent.putExtra(
                                    "SymbolName",
                                    netDeal.symbol!!.name
                                )
                                ATraderApp.currentActivity()!!.startActivity(intent)
                            }
                            .setNegativeButton(
                                ATraderApp.appContext.getString(R.string.btn_ok)
                            ) { _, _ ->}
                            .show()
                        view.isEnabled = true
                        return
                    } else {
                        // Splits the amount into one form per source position; the callback keeps
                        // the deal and the typed amount for the deferred confirmation.
                        val transferPositionForms = transferPositionForms(netDeal, strAmount.toDouble())

                        val isPhysicalUser = ATraderApp.prefs.pull("isPhysical", false)
                        mainActivity.showProgressHUD()
                        TradesRepository.transferPosition(
                            transferPositionForms, OnClickPositionCallback(
                                mainActivity,
                                view,
                                this,
                                netDeal,
                                strAmount,
                                receiverId
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Built from the credit in FSRepository.mFs. It is reached from the Timer thread in
     * OnClickRequestCallback, so the dialog is built inside runOnUiThread; pressing OK switches
     * the main activity to quotes.
     */
    fun transferCreditAlert(strAmount: String, receiverId: Long) {
        var amount = AppManager.instance.formatMoneyNoConvert(strAmount.toDouble())
        var balance = AppManager.instance.formatSummaryMoney(FSRepository.mFs.getCredit())
        val user = AppManager.instance.currentUser()
        // A non-empty currency sign is appended in parentheses to both the amount and the balance;
        // the base-currency suffix is added to the amount after that.
        if (user.getCurrencySign().length > 0) {
            balance += "(" + user.getCurrencySign() + ")"
            amount += "(" + user.getCurrencySign() + ")"
        }
        val transferAmount = amount + getBaseCurrencyStr()
        val strAlert: String = ATraderApp.appContext.getString(R.string.transfer_money_credit_alert)
        val strMessage = String.format(
            strAlert, transferAmount, receiverId.toString(), balance
        )
        ATraderApp.currentActivity()!!.runOnUiThread {
            AlertDialog.Builder(
                activity
            )
                .setTitle(AppManager.instance.getCurrentServerName())
                .setMessage(strMessage)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.cancel()
                    ATraderApp.mainActivity.switchToQuotes()
                }
                .show()
        }
    }

    fun transferBalanceAlert(strAmount: String, receiverId: Long) {
        var amount = AppManager.instance.formatMoneyNoConvert(strAmount.toDouble())
        // The balance shown is free balance, which is balance minus used margin: a balance of 1000
        // with 250 margin in use shows 750.
        val freeBalance = FSRepository.mFs.getBalance() - FSRepository.mFs.getUsedMargin()
        var balance = AppManager.instance.formatSummaryMoney(freeBalance)
        val user = AppManager.instance.currentUser()
        if (user.getCurrencySign().length > 0) {
            balance += "(" + user.getCurrencySign() + ")"
            amount += "(" + user.getCurrencySign() + ")"
        }
        val transferAmount = amount + getBaseCurrencyStr()
        val strAlert: String = ATraderApp.appContext.getString(R.string.transfer_money_alert)
        val strMessage = String.format(
            strAlert, transferAmount, receiverId.toString(), balance
        )
        ATraderApp.currentActivity()!!.runOnUiThread {
            AlertDialog.Builder(
                activity
            )
                .setTitle(AppManager.instance.getCurrentServerName())
                .setMessage(strMessage)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.cancel()
                    ATraderApp.mainActivity.switchToQuotes()
                }
                .show()
        }
    }

    /**
     * Differs from the money alerts in three ways: it formats the quantity with formatAmount,
     * includes the deal's symbol name, and adds the currency sign to the balance only. The GetFS
     * observer calls it.
     */
    private fun transferPositionAlert(strAmount: String, receiverId: Long, netdeal: NetDeal) {
        val amount = AppManager.instance.formatAmount(strAmount.toDouble())
        val symbolName = netdeal.symbolName
        val balance = FSRepository.mFs.getBalance() - FSRepository.mFs.getUsedMargin()
        var strBalance = AppManager.instance.formatSummaryMoney(balance)
        val user = AppManager.instance.currentUser()
        if (user.getCurrencySign().length > 0) strBalance += "(" + user.getCurrencySign() + ")"
        val strAlert: String = ATraderApp.appContext.getString(R.string.transfer_position_alert)
        val strMessage = String.format(
            strAlert, amount, symbolName, receiverId.toString(), strBalance
        )
        ATraderApp.currentActivity()!!.runOnUiThread {
            AlertDialog.Builder(
                activity
            )
                .setTitle(AppManager.instance.getCurrentServerName())
                .setMessage(strMessage)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.cancel()
                    ATraderApp.mainActivity.switchToQuotes()
                }
                .show()
        }
        // Lowered right after posting the dialog, so a later GetFS notification does not show the
        // confirmation again.
        isShowTransferPositionAlert = false
    }

    /**
     * Fills the amount greedily from source positions sorted by ticketID, lowest first, capping
     * each form at that position's remaining amount. For example, amount 5 with ticket 10
     * (remaining 3) and ticket 12 (remaining 4) gives a form for ticket 10 with 3 and one for
     * ticket 12 with 2; the remainder is then 0 and the loop stops. Positions without a symbol are
     * skipped, and any amount left after the last position is not sent.
     */
    private fun transferPositionForms(
        netDeal: NetDeal,
        amount: Double
    ): ArrayList<DataModel.TransferPositionForm> {
        val transferPositionForms = arrayListOf<DataModel.TransferPositionForm>()
        val sourcePositions = netDeal.sourcePositions
        // sortBy sorts the deal's own list in place, and the loop below indexes that same list.
        if (sourcePositions.size > 1) sourcePositions.sortBy { it.ticketID }
        var remainingTotalAmount = BigDecimal.valueOf(amount)
        val receiverId = binding.etReceiver.text.toString().toLong()
        val password = binding.etPassword.text.toString()

        // Split the amount over the source positions, oldest ticket first
        for (i in 0 until netDeal.sourcePositions.size) {
            if (remainingTotalAmount.compareTo(BigDecimal.ZERO) <= 0) break
            val sourcePos = netDeal.sourcePositions[i]
            val sourcePosSymbol = sourcePos.symbol ?: continue
            var amount = remainingTotalAmount
            // BigDecimal.valueOf(Double) goes through the double's text form, so a remaining
            // amount of 0.1 compares as exactly 0.1.
            if (remainingTotalAmount.compareTo(BigDecimal.valueOf(sourcePos.getRemainingAmount().toDouble())) > 0)
                amount = BigDecimal.valueOf(sourcePos.getRemainingAmount().toDouble())
            val endPrice =
                when (sourcePos.posType) {
                    1 -> {
                        sourcePosSymbol.bidShown
                    }

                    2 -> {
                        sourcePosSymbol.askShown
                    }
                    else -> ""
                }

            val transForm = DataModel.TransferPositionForm(
                receiverId,
                password,
                sourcePos.ticketID,
                amount.toDouble(),
                "Transfer Position"
            )
            // A source position with nothing remaining yields amount 0 and adds no form, and the
            // loop moves on to the next position.
            if (amount.compareTo(BigDecimal.ZERO) > 0) transferPositionForms.add(transForm)
            remainingTotalAmount -= amount
        }
        return transferPositionForms
    }

    /**
     * Returns an empty string for currency id "1"; otherwise a space followed by the currencyNames
     * entry at the spinner's selected index.
     */
    private fun getBaseCurrencyStr(): String {
        var transferAmount = ""
        if (!AppManager.instance.getLoggedUserCurrencyId().equals("1", true))
            transferAmount += " " + currencyNames[binding.spinnerBase.selectedIndex]

        return transferAmount
    }

    fun showResponseAlert(response: String) {
        var alert = response

        // Connection failures are replaced by a localized message before the other checks.
        if (alert.contains("failed to connect to", true)) {
            alert = ATraderApp.appContext.getString(R.string.failed_connect_server)
        }

        // Success text for a user with the isPhysical preference goes to a Toast; every other
        // reply gets a dialog titled with the server name.
        if ((alert.contains("done successfully", true)) && ATraderApp.prefs.pull("isPhysical", false)
        )
            Toast.makeText(ATraderApp.appContext, alert, Toast.LENGTH_LONG).show()
        else {
            // Only an exact match, case ignored, is swapped for the localized text.
            if (alert.equals("second password is invalid", true))
                alert = getString(R.string.second_password_invalid)
            AlertDialog.Builder(
                activity
            )
                .setTitle(AppManager.instance.getCurrentServerName())
                .setMessage(alert)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.cancel()
                }
                .show()
        }
    }

    /**
     * No money permission means positions only, and no position permission means money only. With
     * both, any tab other than index 0 is the position tab. With neither permission this returns
     * true.
     */
    private fun isPosiitonTab(): Boolean {
        if (!AppManager.instance.canTransferMoney) return true
        if (!AppManager.instance.canTransferPosition) return false
        return binding.tabTransferOption.selectedTabPosition != 0
    }
}
