/*
 * Builds one trade ticket screen whose visible sections, amount limits and submit button depend on
 * the mode read from the launch extras. onCreate fixes the symbol and its currency policy first,
 * since every amount and price limit below reads currencyPolicy. setupMode then reveals the mode's
 * sections, and fillPrices draws quotes and the valid ranges. While resumed, the activity observes
 * JedisClient and redraws the quotes and ranges on each list update. Submit handlers validate the
 * amount, the entry price and SL/TP against bounds derived from the live bid/ask and the policy
 * offsets, disable the pressed button, show the HUD, and hand forms to TradesRepository or the
 * form actions.
 */
package com.lanredor.arktrader.view

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.global.ActionType
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.model.CurrencyPolicy
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.repository.AmountUnitRepository
import com.lanredor.arktrader.data.repository.CurrencyPolicyRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.ActivityDoTradeBinding
import com.lanredor.arktrader.view.fragment.UserListDialogFragment
import com.lanredor.arktrader.view.viewmodel.DoTradeViewModel
import java.util.Calendar
import java.util.Locale
import java.util.Observable
import java.util.Observer
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * The trading ticket. The "ActionType" extra picks the mode:
 * - NEW_TRADE: a market order (Buy / Sell at the shown price) or an entry order (buy/sell limit or
 *   stop at a price, with optional SL, TP and expiry), for the current account or for every
 *   account picked in UserListDialogFragment;
 * - CLOSE_POSITION, CLOSE_BY_HEDGE (against an opposite position of the same symbol) and
 *   MANAGE_POSITION (a new SL/TP order) for the open position "TicketId";
 * - UPDATE_ENTRY and UPDATE_SLTP for the order "OrderId".
 * Other extras: SymbolId, SymbolName, BuySell (position type, or the entry order type), Amount,
 * OpenPrice, SL, TP, IsManagedOrder. Prices refresh from JedisClient while the ticket is open.
 */
class DoTradeActivity : BaseActivity(), Observer {

    private lateinit var binding: ActivityDoTradeBinding
    /**
     * Obtained through ViewModelProvider, so the selected accounts it holds survive a
     * configuration change of this activity.
     */
    val viewModel: DoTradeViewModel by lazy { ViewModelProvider(this).get(DoTradeViewModel::class.java) }

    private var actionType = ActionType.NEW_TRADE
    private var mSymbol = Symbol()
    private var currencyPolicy: CurrencyPolicy? = null
    private var ticketId: Long = 0
    private var orderId: Long = 0
    /**
     * Holds the position type for position modes, or the entry order type code 1 to 4 (matching
     * getLimitType) for UPDATE_ENTRY.
     */
    private var buySell: Int = 0
    private var isManagedOrder = false
    /**
     * Ensures the missing-policy toast appears at most once per activity instance.
     */
    private var isNoPolicyShown = false

    /** The open positions offered for close-by-hedge; index 0 of the spinner is "N/A". */
    private val hedgeTrades = ArrayList<Trade>()
    /**
     * The field that the bar above the keyboard acts on; it is null when no edit field is tracked.
     */
    private var focusedEditText: EditText? = null
    /**
     * Kept so that a new press, a release or onPause can cancel the running repeat.
     */
    private var amountTimer: AmountCountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, ahead of the layout being inflated.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityDoTradeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        intent.extras?.let { extras ->
            val type = extras.getInt("ActionType", ActionType.NEW_TRADE.value)
            // An unknown or missing ActionType value falls back to NEW_TRADE.
            actionType = ActionType.values().firstOrNull { it.value == type } ?: ActionType.NEW_TRADE
            ticketId = extras.getLong("TicketId", 0)
            orderId = extras.getLong("OrderId", 0)
            buySell = extras.getInt("BuySell", 0)
            // UPDATE_SLTP always counts as a managed order, so bModifyPending routes it to
            // updateSltp.
            isManagedOrder = extras.getBoolean("IsManagedOrder", false) || actionType == ActionType.UPDATE_SLTP
            val symbolId = extras.getInt("SymbolId", 0)
            // Looks the symbol up by id, then by the SymbolName extra; if neither matches, an
            // empty Symbol is used.
            mSymbol = SymbolsRepository.getSymbolById(symbolId)
                ?: SymbolsRepository.getSymbolByName(extras.getString("SymbolName", "")) ?: Symbol()
        }
        // Order matters: setSymbol sets currencyPolicy, which defaultAmount and the range texts
        // need. setupMode sets the section visibility, which fillPrices reads through
        // showAttention.
        setSymbol(mSymbol)
        setupViews()
        setupMode()
        fillPrices()
    }

    override fun onResume() {
        super.onResume()
        // Observing only while resumed stops price redraws for a ticket that is not in the
        // foreground.
        JedisClient.addObserver(this)
    }

    override fun onPause() {
        // Cancelling the timer here stops a held amount button from stepping on after the screen
        // is left.
        JedisClient.deleteObserver(this)
        amountTimer?.cancel()
        hideKeyboard()
        super.onPause()
    }

    override fun update(observable: Observable?, arg: Any?) {
        // Only updates carrying an ArrayList trigger a redraw; any other argument is ignored.
        if (arg is ArrayList<*>) fillPrices()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the ticket without submitting anything.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // region Setup

    private fun setSymbol(symbol: Symbol) {
        mSymbol = symbol
        // The policy attached to the symbol wins; otherwise the repository is asked with the
        // symbol id.
        currencyPolicy = symbol.currencyPolicy ?: CurrencyPolicyRepository.getCurrencyPolicyById(symbol.id)
        supportActionBar?.title = symbol.name
        binding.tvAmountUnit.text = AmountUnitRepository.getAmountUnitName(symbol.amountUnitId) ?: ""
        val policy = currencyPolicy
        if (policy == null) {
            showNoPolicy()
        } else {
            binding.tvMaxAmount.text = AppManager.instance.formatAmount(policy.maximumAmountPerDeal)
        }
        // The separate sell maximum is always hidden here.
        binding.tvMaxSellAmount.visibility = View.GONE
        setBuySellAllowed()
    }

    /**
     * Wires every view once: symbol picker, order type radios, stepping buttons, help panel,
     * keyboard bar, account picker and the submit buttons.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        // For physical users, the bid column is labelled sell and the ask column buy.
        if (AppManager.instance.currentUser().isPhysical) {
            binding.tvBid.text = getString(R.string.sell)
            binding.tvAsk.text = getString(R.string.buy)
        }
        // When the server hides stop orders, both stop radios stay hidden; setBuySellAllowed skips
        // them for the same reason.
        if (ServersRepository.currentServer.hideBuyStopSellStop) {
            binding.rBuyStop.visibility = View.GONE
            binding.rSellStop.visibility = View.GONE
        }

        // symbol picker, used by new trades only
        val names = SymbolsRepository.getSymbolsList().filter { it.currencyTypeId == 1 }.map { it.name }.sorted()
        // The picker offers only symbols with currencyTypeId 1, sorted by name.
        binding.atvSymbol.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, names))
        binding.atvSymbol.setText(mSymbol.name, false)
        // Switching symbol resets the amount to the new minimum and clears the price fields,
        // because their bounds belonged to the previous symbol.
        binding.atvSymbol.setOnItemClickListener { _, _, _, _ ->
            SymbolsRepository.getSymbolByName(binding.atvSymbol.text.toString())?.let {
                setSymbol(it)
                binding.etAmount.setText(defaultAmount())
                binding.etAtPrice.setText("")
                binding.etSl.setText("")
                binding.etTp.setText("")
                fillPrices()
            }
        }

        binding.rgTradeType.setOnCheckedChangeListener { _, checkedId ->
            showPendingSection(checkedId == R.id.rPending)
        }
        // A new order type changes which side of the market the entry price must lie on, so the
        // old price is cleared and the Place button is re-evaluated.
        binding.rgOrderType.setOnCheckedChangeListener { _, _ ->
            binding.etAtPrice.setText("")
            setBuySellAllowed()
        }

        listOf(binding.etAmount, binding.etAtPrice, binding.etSl, binding.etTp, binding.etComment).forEach { et ->
            et.setOnFocusChangeListener { _, hasFocus -> focusEditText(et, hasFocus) }
        }

        setAmountButton(binding.bAmountAdd, "+")
        setAmountButton(binding.bAmountMinus, "-")
        binding.bPriceAdd.setOnClickListener { stepPrice(binding.etAtPrice, 1) }
        binding.bPriceMinus.setOnClickListener { stepPrice(binding.etAtPrice, -1) }
        binding.bSLAdd.setOnClickListener { stepPrice(binding.etSl, 1) }
        binding.bSLMinus.setOnClickListener { stepPrice(binding.etSl, -1) }
        binding.bTPAdd.setOnClickListener { stepPrice(binding.etTp, 1) }
        binding.bTPMinus.setOnClickListener { stepPrice(binding.etTp, -1) }

        binding.bAmountQuestion.setOnClickListener { showHelp(binding.tvAmount.text.toString(), amountRangeText()) }
        binding.bPriceQuestion.setOnClickListener { showHelp(binding.tvAtPrice.text.toString(), priceRangeText()) }
        binding.bSLQuestion.setOnClickListener { showHelp(binding.tvSL.text.toString(), slRangeText()) }
        binding.bTPQuestion.setOnClickListener { showHelp(binding.tvTP.text.toString(), tpRangeText()) }
        binding.layoutComment.visibility = View.INVISIBLE
        binding.layoutComment.setOnClickListener { binding.layoutComment.visibility = View.INVISIBLE }
        // Touching the scroll content dismisses the help panel; returning false lets the scroll
        // view still handle the touch.
        binding.nsvContent.setOnTouchListener { _, _ ->
            binding.layoutComment.visibility = View.INVISIBLE
            false
        }

        // the bar above the keyboard: previous / next field, step the field up or down, done
        binding.layoutKeyboard.visibility = View.GONE
        binding.bPre.setOnClickListener { moveFocus(-1) }
        binding.bNext.setOnClickListener { moveFocus(1) }
        // Plus and minus act on whichever field is tracked; with none, they do nothing.
        binding.bPlus.setOnClickListener { focusedEditText?.let { stepField(it, 1) } }
        binding.bMinus.setOnClickListener { focusedEditText?.let { stepField(it, -1) } }
        binding.bDone.setOnClickListener {
            focusedEditText?.clearFocus()
            focusedEditText = null
            hideKeyboard()
            binding.layoutKeyboard.visibility = View.GONE
        }

        binding.bExpiryDate.setOnClickListener { pickExpiryDate() }

        // several accounts
        val accounts = UserRepository.accounts
        // Accounts already flagged isSelected start as the selection, and tvListCounter follows
        // the selection count.
        viewModel.setSelectedAccounts(accounts.filter { it.isSelected }.toCollection(arrayListOf()))
        viewModel.selectedAccounts.observe(this) { selected ->
            binding.tvListCounter.text = selected.size.toString()
        }
        binding.bAddUser.setOnClickListener {
            showProgressHUD()
            UserListDialogFragment.newInstance().show(supportFragmentManager, "UserListDialogFragment")
        }
        // Trading for several accounts is offered only for new trades when more than one account
        // exists.
        binding.clAddAccounts.visibility =
            if (actionType == ActionType.NEW_TRADE && accounts.size > 1) View.VISIBLE else View.GONE

        binding.bBuy.setOnClickListener { newMarket(it, PosType.BUY) }
        binding.bSell.setOnClickListener { newMarket(it, PosType.SELL) }
        binding.bPlace.setOnClickListener { placeEntryOrder(it) }
        binding.bClose.setOnClickListener { closePosition(it) }
        binding.bCloseByHedge.setOnClickListener { closeByHedge(it) }
        binding.bModifyMarket.setOnClickListener { createSltp(it) }
        // Managed orders update SL/TP; any other pending order goes through updateEntry.
        binding.bModifyPending.setOnClickListener { if (isManagedOrder) updateSltp(it) else updateEntry(it) }
    }

    /**
     * The buttons repeat while held: AmountCountDownTimer steps the amount by the minimum deal,
     * faster and faster, until the button is released.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setAmountButton(button: Button, type: String) {
        // On press, any earlier timer is cancelled and a new one starts at 300 with the policy's
        // minimum as step. Its limit is maxAmount for plus and the minimum deal for minus. Without
        // a policy, only the toast appears.
        button.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    amountTimer?.cancel()
                    val policy = currencyPolicy
                    if (policy == null) {
                        showNoPolicy()
                    } else {
                        val limit = if (type == "+") maxAmount() else policy.minimumAmountPerDeal
                        amountTimer = AmountCountDownTimer(
                            Ref.LongRef().apply { element = 300 },
                            this, binding.etAmount, type, amountStep(), limit
                        ).also { it.start() }
                    }
                }
                // Release or cancel stops the repeat; returning false keeps the button's normal
                // touch handling.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> amountTimer?.cancel()
            }
            false
        }
    }

    private fun setupMode() {
        // An empty Bundle lets the getDouble defaults below apply when no extras were passed.
        val extras = intent.extras ?: Bundle()
        val allSections = listOf(
            binding.rgTradeType, binding.rgOrderType, binding.llMarket, binding.llBuySell,
            binding.llPending, binding.llPlace, binding.llClose, binding.llCloseByHedge,
            binding.llModifyMarket, binding.llModifyPending, binding.llSpinner,
            binding.clPrice, binding.clSl, binding.clTp, binding.clExpiry
        )
        // Every mode section is hidden first, so each branch only has to reveal its own.
        allSections.forEach { it.visibility = View.GONE }
        // Only a new trade may change symbol.
        binding.atvSymbol.isEnabled = actionType == ActionType.NEW_TRADE
        val position = TradesRepository.getPositionById(ticketId)

        when (actionType) {
            ActionType.NEW_TRADE -> {
                binding.rgTradeType.visibility = View.VISIBLE
                binding.etAmount.setText(defaultAmount())
                // showPendingSection is called directly because checking rMarket fires no change
                // event if it was already checked.
                binding.rMarket.isChecked = true
                showPendingSection(false)
            }
            ActionType.CLOSE_POSITION -> {
                // The Amount extra wins, then the position's amount, then 0.
                binding.etAmount.setText(AppManager.instance.formatAmount(extras.getDouble("Amount", position?.amount ?: 0.0)))
                binding.llClose.visibility = View.VISIBLE
            }
            ActionType.CLOSE_BY_HEDGE -> {
                binding.etAmount.setText(AppManager.instance.formatAmount(extras.getDouble("Amount", position?.amount ?: 0.0)))
                binding.llCloseByHedge.visibility = View.VISIBLE
                binding.llSpinner.visibility = View.VISIBLE
                setHedgeSpinner()
            }
            ActionType.MANAGE_POSITION -> {
                isManagedOrder = true
                // Managing starts from what is left of the position after its existing managed
                // orders.
                binding.etAmount.setText(AppManager.instance.formatAmount(position?.let { remainingAmount(it) } ?: 0.0))
                showSlTp()
                binding.llModifyMarket.visibility = View.VISIBLE
            }
            ActionType.UPDATE_ENTRY, ActionType.UPDATE_SLTP -> {
                binding.etAmount.setText(AppManager.instance.formatAmount(extras.getDouble("Amount", 0.0)))
                fillPriceField(binding.etSl, extras.getDouble("SL", 0.0))
                fillPriceField(binding.etTp, extras.getDouble("TP", 0.0))
                showSlTp()
                binding.llModifyPending.visibility = View.VISIBLE
                if (!isManagedOrder) {
                    binding.rgOrderType.visibility = View.VISIBLE
                    // Codes 1 to 4 map to the same order types as getLimitType. The radios are
                    // then disabled, so an update cannot change the order type.
                    when (buySell) {
                        1 -> binding.rBuyLimit.isChecked = true
                        2 -> binding.rBuyStop.isChecked = true
                        3 -> binding.rSellLimit.isChecked = true
                        4 -> binding.rSellStop.isChecked = true
                    }
                    listOf(binding.rBuyLimit, binding.rBuyStop, binding.rSellLimit, binding.rSellStop)
                        .forEach { it.isEnabled = false }
                    binding.clPrice.visibility = View.VISIBLE
                    binding.clExpiry.visibility = View.VISIBLE
                    fillPriceField(binding.etAtPrice, extras.getDouble("OpenPrice", 0.0))
                }
            }
            else -> {}
        }
    }

    /**
     * Switches between the market layout (Buy/Sell buttons) and the pending layout (order type,
     * entry price, expiry, SL/TP).
     */
    private fun showPendingSection(pending: Boolean) {
        binding.llMarket.visibility = if (pending) View.GONE else View.VISIBLE
        binding.llBuySell.visibility = if (pending) View.GONE else View.VISIBLE
        binding.llPending.visibility = if (pending) View.VISIBLE else View.GONE
        binding.llPlace.visibility = if (pending) View.VISIBLE else View.GONE
        binding.rgOrderType.visibility = if (pending) View.VISIBLE else View.GONE
        binding.clPrice.visibility = if (pending) View.VISIBLE else View.GONE
        binding.clExpiry.visibility = if (pending) View.VISIBLE else View.GONE
        if (pending) {
            // With no type chosen yet, buy limit is preselected when buying is allowed; otherwise
            // sell limit.
            if (binding.rgOrderType.checkedRadioButtonId == View.NO_ID) {
                if (canBuy()) binding.rBuyLimit.isChecked = true else binding.rSellLimit.isChecked = true
            }
            showSlTp()
        } else {
            binding.clSl.visibility = View.GONE
            binding.clTp.visibility = View.GONE
        }
        // Moving focus to the radio group takes it off the edit fields, which also hides the
        // keyboard bar through focusEditText.
        binding.rgTradeType.requestFocus()
        hideKeyboard()
    }

    private fun showSlTp() {
        // The server flag hideSLTP overrides every mode that would show SL and TP.
        val hide = ServersRepository.currentServer.hideSLTP
        binding.clSl.visibility = if (hide) View.GONE else View.VISIBLE
        binding.clTp.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * Both the symbol's and the policy's buyOnly flags must be set; with no policy, only the
     * symbol's flag counts. canSell follows the same rule with sellOnly.
     */
    private fun canBuy() = mSymbol.buyOnly && (currencyPolicy?.buyOnly ?: true)

    private fun canSell() = mSymbol.sellOnly && (currencyPolicy?.sellOnly ?: true)

    /**
     * Hides the buy or the sell side (buttons and entry order types) the symbol does not allow.
     */
    private fun setBuySellAllowed() {
        // A closed symbol allows neither side.
        val buy = canBuy() && !mSymbol.closed
        val sell = canSell() && !mSymbol.closed
        binding.bBuy.visibility = if (buy) View.VISIBLE else View.GONE
        binding.bSell.visibility = if (sell) View.VISIBLE else View.GONE
        binding.rBuyLimit.visibility = if (buy) View.VISIBLE else View.GONE
        binding.rSellLimit.visibility = if (sell) View.VISIBLE else View.GONE
        if (!ServersRepository.currentServer.hideBuyStopSellStop) {
            binding.rBuyStop.visibility = if (buy) View.VISIBLE else View.GONE
            binding.rSellStop.visibility = if (sell) View.VISIBLE else View.GONE
        }
        if (actionType == ActionType.NEW_TRADE) {
            // The Place button follows the side of the currently checked order type.
            binding.bPlace.visibility = if (if (isBuyOrder(getLimitType())) buy else sell) View.VISIBLE else View.GONE
        }
    }

    /**
     * The open positions of the same symbol on the other side, for close-by-hedge.
     */
    private fun setHedgeSpinner() {
        // Candidates are other tickets on the same symbol whose posType differs from this
        // position's.
        hedgeTrades.clear()
        hedgeTrades.addAll(TradesRepository.mPositions.filter {
            it.ticketID != ticketId && it.posCurrencyId == mSymbol.id && it.posType != buySell
        })
        // Labels are offset by one from hedgeTrades because index 0 is "N/A".
        val labels = arrayListOf("N/A")
        hedgeTrades.forEach {
            labels.add(getString(R.string.ticket_id) + " " + it.ticketID + " (" + it.positionType + ", " +
                    AppManager.instance.formatAmount(it.amount) + ")")
        }
        val adapter = ArrayAdapter(this, R.layout.spinner_do_trade, labels)
        adapter.setDropDownViewResource(R.layout.spinner_do_trade)
        binding.spTicketSelect.adapter = adapter
        binding.spTicketSelect.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Choosing "N/A" leaves the amount as it is.
                val hedge = selectedHedge() ?: return
                val own = TradesRepository.getPositionById(ticketId) ?: return
                // The amount becomes the smaller of the two positions; for example, own 2.0
                // against a hedge of 0.5 gives 0.5.
                binding.etAmount.setText(AppManager.instance.formatAmount(minOf(own.amount, hedge.amount)))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Spinner index 0 ("N/A") maps to index -1, so getOrNull returns null.
     */
    private fun selectedHedge(): Trade? = hedgeTrades.getOrNull(binding.spTicketSelect.selectedItemPosition - 1)

    // endregion

    // region Prices and fields

    private fun fillPrices() {
        // Quotes are the spread-adjusted bid and ask, tinted by their change status; NO_CHANGE is
        // overridden with blue below.
        binding.tvBidVal.text = mSymbol.formatPrice(mSymbol.bidWithSpread)
        binding.tvAskVal.text = mSymbol.formatPrice(mSymbol.askWithSpread)
        binding.llBidBG.setBackgroundColor(mSymbol.getTextColor(mSymbol.bidChangeStatus))
        binding.llAskBG.setBackgroundColor(mSymbol.getTextColor(mSymbol.askChangeStatus))
        if (mSymbol.bidChangeStatus == ChangeStatus.NO_CHANGE) {
            binding.llBidBG.setBackgroundColor(getColor(R.color.color_blue_700))
        }
        if (mSymbol.askChangeStatus == ChangeStatus.NO_CHANGE) {
            binding.llAskBG.setBackgroundColor(getColor(R.color.color_blue_700))
        }
        // Runs on every quote update because all the bounds move with the market.
        showAttention()
    }

    /**
     * tvAttention shows the valid price range of an entry order, tvAttention2 those of SL and TP.
     */
    private fun showAttention() {
        // The texts exist only for visible sections, so a market ticket shows no entry price
        // range.
        val priceText = if (binding.clPrice.visibility == View.VISIBLE) priceRangeText() else ""
        binding.tvAttention.text = priceText
        binding.tvAttention.visibility = if (priceText.isEmpty()) View.GONE else View.VISIBLE
        val slTpText = if (binding.clSl.visibility == View.VISIBLE)
            listOf(binding.tvSL.text.toString() + " " + slRangeText(), binding.tvTP.text.toString() + " " + tpRangeText())
                .joinToString("\n") else ""
        binding.tvAttention2.text = slTpText
        binding.tvAttention2.visibility = if (slTpText.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun fillPriceField(et: EditText, value: Double) {
        // A price of 0 means unset and shows as a blank field.
        et.setText(if (value == 0.0) "" else mSymbol.formatPrice(value))
    }

    /**
     * Called when a field gains or loses focus (and by AmountCountDownTimer while the amount is
     * stepped). The focused field gets the bar above the keyboard; an empty price field is
     * prefilled with the nearest valid price.
     */
    fun focusEditText(et: EditText, hasFocus: Boolean) {
        if (hasFocus) {
            // The timer can call this on a field without focus. requestFocus re-enters through the
            // focus listener, where hasFocus() is already true, so the call does not recurse
            // further.
            if (!et.hasFocus()) et.requestFocus()
            focusedEditText = et
            binding.layoutKeyboard.visibility = View.VISIBLE
            // Only price fields are prefilled, and only when blank, so typed values are never
            // overwritten.
            if (et != binding.etAmount && et != binding.etComment && et.text.isEmpty()) {
                defaultPrice(et)?.let { et.setText(mSymbol.formatPrice(it)) }
            }
        } else if (focusedEditText == et) {
            focusedEditText = null
            binding.layoutKeyboard.visibility = View.GONE
        }
    }

    /**
     * Hidden fields are skipped, so previous/next moves only through the sections of the current
     * mode.
     */
    private fun editFields() =
        listOf(binding.etAmount, binding.etAtPrice, binding.etSl, binding.etTp, binding.etComment).filter { it.isShown }

    private fun moveFocus(direction: Int) {
        val fields = editFields()
        // With no tracked field the index is -1: next then lands on the first field, and previous
        // finds nothing and does nothing.
        val index = fields.indexOf(focusedEditText)
        fields.getOrNull(index + direction)?.requestFocus()
    }

    private fun stepField(et: EditText, direction: Int) {
        when (et) {
            binding.etAmount -> {
                // Amount steps use the minimum deal as increment, bounded by maxAmount above and
                // the minimum below.
                val policy = currencyPolicy ?: return showNoPolicy()
                if (direction > 0) viewModel.increaseIntegerAmount(et, amountStep(), maxAmount())
                else viewModel.decreaseIntegerAmount(et, amountStep(), policy.minimumAmountPerDeal)
            }
            // The comment field has no stepping.
            binding.etComment -> {}
            else -> stepPrice(et, direction)
        }
    }

    private fun stepPrice(et: EditText, direction: Int) {
        // A blank price field is first filled with its default price; stepping starts on the next
        // press.
        if (et.text.isEmpty()) {
            defaultPrice(et)?.let { et.setText(mSymbol.formatPrice(it)) }
            return
        }
        // Price steps are bounded only by 0 below; the range text is then refreshed.
        if (direction > 0) viewModel.increaseInteger(et, Double.MAX_VALUE, mSymbol)
        else viewModel.decreaseInteger(et, 0.0, mSymbol)
        showAttention()
    }

    private fun pickExpiryDate() {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, hence month + 1. Locale.US keeps the yyyy-MM-dd digits
        // ASCII.
        DatePickerDialog(this, { _, year, month, day ->
            binding.etExpiry.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            // Dates before the moment the dialog opened cannot be picked.
            datePicker.minDate = calendar.timeInMillis
        }.show()
    }

    private fun showHelp(title: String, content: String) {
        binding.tvTitle.text = title
        binding.tvContent.text = content
        binding.layoutComment.visibility = View.VISIBLE
    }

    private fun showNoPolicy() {
        if (!isNoPolicyShown) {
            Toast.makeText(this, getString(R.string.do_trade_no_policy), Toast.LENGTH_SHORT).show()
            isNoPolicyShown = true
        }
    }

    // endregion

    // region Limits

    private fun points(offset: Double) = offset / 10.0.pow(mSymbol.decimalDigits)

    /**
     * The smallest price step, e.g. 0.00001 for 5 decimal digits.
     */
    private fun tick() = 10.0.pow(-mSymbol.decimalDigits)

    /**
     * Policy offsets are in points: with 5 digits, an offset of 20 gives 0.0002. Without a policy,
     * both offsets are 0.
     */
    private fun limitOffset() = points(currencyPolicy?.limitOffset ?: 0.0)

    private fun stopOffset() = points(currencyPolicy?.stopOffset ?: 0.0)

    /** Entry order types: 1 buy limit, 2 buy stop, 3 sell limit, 4 sell stop. */
    private fun getLimitType(): Int = when (binding.rgOrderType.checkedRadioButtonId) {
        R.id.rBuyStop -> 2
        R.id.rSellLimit -> 3
        R.id.rSellStop -> 4
        else -> 1
    }

    private fun isBuyOrder(limitType: Int) = limitType == 1 || limitType == 2

    /**
     * True when SL and TP protect a buy: a new or updated entry order of a buy type, or a buy
     * position.
     */
    private fun isBuySide(): Boolean =
        if (actionType == ActionType.NEW_TRADE || actionType == ActionType.UPDATE_ENTRY) isBuyOrder(getLimitType())
        else buySell == PosType.BUY.value

    /**
     * Falls back to a step of 1.0 when there is no policy or its minimum is not positive.
     */
    private fun amountStep(): Double = currencyPolicy?.minimumAmountPerDeal?.takeIf { it > 0 } ?: 1.0

    private fun defaultAmount(): String = AppManager.instance.formatAmount(currencyPolicy?.minimumAmountPerDeal ?: 0.0)

    /**
     * For example, a 3.0 position with managed orders of 1.0 and 0.5 leaves 1.5.
     */
    private fun remainingAmount(position: Trade): Double =
        position.amount - position.mManageOrdersList.sumOf { it.orderAmount }

    /**
     * The largest amount for the mode: the policy's maximum for new trades, what is left of the
     * position when closing or managing it, the smaller of both positions for a hedge.
     */
    private fun maxAmount(): Double {
        // Without a policy, policyMax is 0, which validAmount treats as no upper limit.
        val policyMax = currencyPolicy?.maximumAmountPerDeal ?: 0.0
        val position = TradesRepository.getPositionById(ticketId)
        return when (actionType) {
            ActionType.NEW_TRADE, ActionType.UPDATE_ENTRY -> policyMax
            ActionType.CLOSE_POSITION -> position?.amount ?: policyMax
            ActionType.CLOSE_BY_HEDGE -> {
                val hedge = selectedHedge()
                if (position != null && hedge != null) minOf(position.amount, hedge.amount) else position?.amount ?: policyMax
            }
            ActionType.MANAGE_POSITION -> position?.let { remainingAmount(it) } ?: policyMax
            ActionType.UPDATE_SLTP -> {
                val order = TradesRepository.getSltpById(orderId)
                val parent = order?.let { TradesRepository.getPositionById(it.posTicketID) }
                // The order's own amount is added back because remainingAmount already subtracted
                // it: parent 3.0 with orders 1.0 (this one) and 0.5 gives 1.5 + 1.0 = 2.5.
                if (order != null && parent != null) remainingAmount(parent) + order.orderAmount else policyMax
            }
            else -> policyMax
        }
    }

    /**
     * The entry price must be beyond the market by the policy's offset: below the ask for a buy
     * limit, above it for a buy stop, above the bid for a sell limit, below it for a sell stop.
     * Returns the bound and whether the price must be above it.
     */
    private fun priceBound(): Pair<Double, Boolean> = when (getLimitType()) {
        // Example with 5 digits and a limit offset of 20: ask 1.10020 gives a buy limit bound of
        // 1.10000, and the price must be below it.
        1 -> Pair(mSymbol.askWithSpread - limitOffset(), false)
        2 -> Pair(mSymbol.askWithSpread + stopOffset(), true)
        3 -> Pair(mSymbol.bidWithSpread + limitOffset(), true)
        else -> Pair(mSymbol.bidWithSpread - stopOffset(), false)
    }

    /** The price SL and TP are measured from: the entry price of an order, else the market. */
    private fun referencePrice(): Double {
        // A parsable entry price wins while the price section is visible. Otherwise a buy is
        // measured from the bid and a sell from the ask.
        if (binding.clPrice.visibility == View.VISIBLE) {
            binding.etAtPrice.text.toString().toDoubleOrNull()?.let { return it }
        }
        return if (isBuySide()) mSymbol.bidWithSpread else mSymbol.askWithSpread
    }

    /** A buy's SL lies below the reference by the stop offset, a sell's above it. */
    private fun slBound(): Pair<Double, Boolean> =
        if (isBuySide()) Pair(referencePrice() - stopOffset(), false) else Pair(referencePrice() + stopOffset(), true)

    /** A buy's TP lies above the reference by the limit offset, a sell's below it. */
    private fun tpBound(): Pair<Double, Boolean> =
        if (isBuySide()) Pair(referencePrice() + limitOffset(), true) else Pair(referencePrice() - limitOffset(), false)

    /**
     * Returns the first price one tick inside the allowed side: a buy limit bound of 1.10000 gives
     * 1.09999. It returns null without a policy, for non-price fields, or when the result is not
     * positive.
     */
    private fun defaultPrice(et: EditText): Double? {
        if (currencyPolicy == null) return null
        val (bound, above) = when (et) {
            binding.etAtPrice -> priceBound()
            binding.etSl -> slBound()
            binding.etTp -> tpBound()
            else -> return null
        }
        val price = if (above) bound + tick() else bound - tick()
        return if (price > 0) price else null
    }

    /**
     * Renders a bound such as "> 1.10000" or "< 1.10000".
     */
    private fun boundText(bound: Pair<Double, Boolean>): String =
        (if (bound.second) "> " else "< ") + mSymbol.formatPrice(bound.first)

    private fun priceRangeText() = if (currencyPolicy == null) "" else boundText(priceBound())

    private fun slRangeText() = if (currencyPolicy == null) "" else boundText(slBound())

    private fun tpRangeText() = if (currencyPolicy == null) "" else boundText(tpBound())

    private fun amountRangeText(): String {
        val policy = currencyPolicy ?: return ""
        return AppManager.instance.formatAmount(policy.minimumAmountPerDeal) + " - " +
                AppManager.instance.formatAmount(maxAmount())
    }

    /**
     * The comparison is strict, so a price exactly on the bound is rejected, as is any price at or
     * below 0.
     */
    private fun inBound(value: Double, bound: Pair<Double, Boolean>) =
        value > 0 && if (bound.second) value > bound.first else value < bound.first

    /**
     * The amount, or null (after telling the user) when it is not a multiple of the minimum deal
     * between the minimum and the mode's maximum.
     */
    private fun validAmount(): Double? {
        val policy = currencyPolicy ?: run {
            showErrorDialog(getString(R.string.do_trade_no_policy))
            return null
        }
        val amount = binding.etAmount.text.toString().toDoubleOrNull()
        val max = maxAmount()
        // A max of 0 or less skips the upper check.
        var valid = amount != null && amount >= policy.minimumAmountPerDeal && (max <= 0 || amount <= max)
        if (valid && policy.minimumAmountPerDeal > 0) {
            // Both values are scaled by 10 to the power validLotsLocation and compared as whole
            // numbers. With scale 100 and a minimum of 0.5, the divisor is 50: an amount of 1.25
            // gives 125 % 50 = 25 and is rejected, while 1.5 gives 150 % 50 = 0 and passes.
            val scale = 10.0.pow(AppManager.instance.validLotsLocation)
            val divisor = (policy.minimumAmountPerDeal * scale).roundToLong()
            if (divisor != 0L && (amount!! * scale).roundToLong() % divisor != 0L) valid = false
        }
        if (!valid) {
            showErrorDialog(getString(R.string.do_trade_amount) + "\n" + amountRangeText())
            return null
        }
        return amount
    }

    /**
     * The SL or TP field: 0.0 when empty, null (after telling the user) when outside its bound.
     */
    private fun validStop(et: EditText, section: View, bound: Pair<Double, Boolean>, label: CharSequence): Double? {
        val text = et.text.toString()
        // A blank field or a hidden section yields 0.0, meaning no SL/TP.
        if (text.isEmpty() || section.visibility != View.VISIBLE) return 0.0
        val value = text.toDoubleOrNull()
        // An explicit 0 is accepted without the bound check and also means none.
        if (value == null || value != 0.0 && !inBound(value, bound)) {
            showErrorDialog("$label ${boundText(bound)}")
            return null
        }
        return value
    }

    private fun userIds(): List<Int> {
        val selected = viewModel.selectedAccounts.value.orEmpty()
        // With no accounts selected, the order goes to the logged-in user alone.
        return if (selected.isEmpty()) listOf(AppManager.instance.loggedInUserId.toInt())
        else selected.map { it.id.toInt() }
    }

    // endregion

    // region Orders

    private fun newMarket(v: View, type: PosType) {
        val amount = validAmount() ?: return
        // A physical user's sell sets showCloseAlert on AppManager.
        if (AppManager.instance.currentUser().isPhysical && type == PosType.SELL) {
            AppManager.instance.showCloseAlert = true
        }
        // A buy uses the shown ask and a sell the shown bid.
        val price = if (type == PosType.BUY) mSymbol.askShown else mSymbol.bidShown
        val comment = binding.etComment.text.toString()
        // One form is built per target account; each carries the same price, amount and comment.
        val forms = userIds().map {
            DataModel.MarketForm(price, mSymbol.serverTime, "", amount, comment, mSymbol.id, type.value, it)
        }.toCollection(arrayListOf())
        // The button is disabled and passed with this activity to the action, together with the
        // HUD, so the same order is not sent twice.
        v.isEnabled = false
        showProgressHUD()
        // The action object is created and run at once through its invoke operator.
        NewMarketFormAction(forms, this, v)()
    }

    private fun placeEntryOrder(v: View) {
        val amount = validAmount() ?: return
        val price = binding.etAtPrice.text.toString().toDoubleOrNull()
        if (price == null || !inBound(price, priceBound())) {
            showErrorDialog(getString(R.string.do_trade_price) + "\n" + priceRangeText())
            return
        }
        val sl = validStop(binding.etSl, binding.clSl, slBound(), binding.tvSL.text) ?: return
        val tp = validStop(binding.etTp, binding.clTp, tpBound(), binding.tvTP.text) ?: return
        // An empty expiry is sent as null, and SL/TP of 0 are sent as null.
        val expiry = binding.etExpiry.text.toString().ifEmpty { null }
        val comment = binding.etComment.text.toString()
        val forms = userIds().map {
            DataModel.EntryOrderForm(price, sl.takeIf { s -> s != 0.0 }, tp.takeIf { t -> t != 0.0 }, amount,
                comment, mSymbol.id, getLimitType(), it, expiry)
        }.toCollection(arrayListOf())
        v.isEnabled = false
        showProgressHUD()
        NewEntryFormAction(forms, this, v)()
    }

    private fun closePosition(v: View) {
        // Without the open position there is nothing to close, so a generic error is shown.
        val position = TradesRepository.getPositionById(ticketId) ?: return showErrorDialog(getString(R.string.error_unknown))
        val amount = validAmount() ?: return
        // A buy closes at the shown bid and a sell at the shown ask.
        val price = if (position.posType == PosType.BUY.value) mSymbol.bidShown else mSymbol.askShown
        AppManager.instance.showCloseAlert = true
        val form = DataModel.CloseMarketForm(amount, price, binding.etComment.text.toString(), mSymbol.serverTime, ticketId)
        v.isEnabled = false
        showProgressHUD()
        TradesRepository.closeMarket(arrayListOf(form), MarketFormCallBack(this, v))
    }

    private fun closeByHedge(v: View) {
        // With "N/A" selected, the user is asked to select a ticket first.
        val hedge = selectedHedge() ?: return showErrorDialog(getString(R.string.select))
        val amount = validAmount() ?: return
        val form = DataModel.CloseByHedgeForm(amount, binding.etComment.text.toString(), "", ticketId, hedge.ticketID)
        v.isEnabled = false
        showProgressHUD()
        TradesRepository.closeByHedge(arrayListOf(form), MarketFormCallBack(this, v))
    }

    /** A new SL/TP order for the position; at least one of SL and TP is needed. */
    private fun createSltp(v: View) {
        val amount = validAmount() ?: return
        val sl = validStop(binding.etSl, binding.clSl, slBound(), binding.tvSL.text) ?: return
        val tp = validStop(binding.etTp, binding.clTp, tpBound(), binding.tvTP.text) ?: return
        // A managed order needs at least one of SL and TP; both empty is rejected.
        if (sl == 0.0 && tp == 0.0) return showErrorDialog(binding.tvSL.text.toString() + " / " + binding.tvTP.text)
        val form = DataModel.SltpOrderForm(sl.takeIf { it != 0.0 }, tp.takeIf { it != 0.0 },
            binding.etComment.text.toString(), "", ticketId, amount)
        v.isEnabled = false
        showProgressHUD()
        TradesRepository.createSltp(arrayListOf(form), EntryFormCallBack(this, v))
    }

    private fun updateEntry(v: View) {
        val amount = validAmount() ?: return
        val price = binding.etAtPrice.text.toString().toDoubleOrNull()
        if (price == null || !inBound(price, priceBound())) {
            showErrorDialog(getString(R.string.do_trade_price) + "\n" + priceRangeText())
            return
        }
        val sl = validStop(binding.etSl, binding.clSl, slBound(), binding.tvSL.text) ?: return
        val tp = validStop(binding.etTp, binding.clTp, tpBound(), binding.tvTP.text) ?: return
        // Here an empty expiry is sent as "-1", unlike placeEntryOrder's null. SL/TP go as they
        // are, 0.0 included.
        val expiry = binding.etExpiry.text.toString().ifEmpty { "-1" }
        val form = DataModel.UpdateEntryForm(sl, tp, binding.etComment.text.toString(), price, amount, expiry)
        v.isEnabled = false
        showProgressHUD()
        TradesRepository.updateEntry(orderId.toString(), form, EntryFormCallBack(this, v))
    }

    private fun updateSltp(v: View) {
        val amount = validAmount() ?: return
        val sl = validStop(binding.etSl, binding.clSl, slBound(), binding.tvSL.text) ?: return
        val tp = validStop(binding.etTp, binding.clTp, tpBound(), binding.tvTP.text) ?: return
        // As in createSltp, both SL and TP empty is rejected before anything is sent.
        if (sl == 0.0 && tp == 0.0) return showErrorDialog(binding.tvSL.text.toString() + " / " + binding.tvTP.text)
        val form = DataModel.UpdateSltpForm(sl, tp, binding.etComment.text.toString(), amount, orderId)
        v.isEnabled = false
        showProgressHUD()
        TradesRepository.updateSltp(form, EntryFormCallBack(this, v))
    }

    /**
     * The server's answer when it has something to say about the order; the ticket stays open.
     */
    fun showResponseAlert(msg: String) {
        // Messages containing "failed to connect to", matched case-insensitively, are replaced by
        // the localized connection error; other messages are shown as they are.
        showErrorDialog(if (msg.contains("failed to connect to", true)) getString(R.string.failed_connect_server) else msg)
    }

    // endregion
}
