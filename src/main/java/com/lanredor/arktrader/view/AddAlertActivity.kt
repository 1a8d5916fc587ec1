/*
 * Lets the user create a price or frequency alert for a symbol, or edit an existing one, and sends
 * it through AlertRepository. onCreate reads the action, alert id, symbol id and alert type from
 * the intent. setupView then builds the spinners, loads the stored alert when editing, and
 * resolves the symbol and its CurrencyPolicy before the bid/ask panel is drawn. The price field is
 * prefilled from the symbol's quotes plus a policy offset, and JedisClient notifications redraw
 * the bid/ask panel while the screen is alive. Submitting resolves the symbol again from the typed
 * name, validates it, builds one of four request forms, and then either finishes or shows the
 * returned message.
 */
package com.lanredor.arktrader.view

import android.app.AlertDialog
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.AlertActionType
import com.lanredor.arktrader.data.global.AlertType
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.model.Alert
import com.lanredor.arktrader.data.model.CurrencyPolicy
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.AlertRepository
import com.lanredor.arktrader.data.repository.CurrencyPolicyRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.databinding.ActivityAddAlertBinding
import org.json.JSONObject
import java.util.ArrayList
import java.util.Observable
import java.util.Observer
import java.util.Locale
import kotlin.math.pow

/**
 * Acts as the listener for the alert-type radio group and the submit button, and observes
 * JedisClient from the end of onCreate until onDestroy.
 */
class AddAlertActivity : BaseActivity(), Observer, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private lateinit var binding: ActivityAddAlertBinding
    /**
     * It is lateinit and is assigned only in setupView (when a symbol id was passed or an alert is
     * loaded) and in setScriptAndPolicy. So in new-alert mode without a symbol id, it is first
     * usable after setupScriptField has run.
     */
    private lateinit var mSymbol: Symbol
    private var mSymbolId: Int = 0
    private var mActionType: AlertActionType = AlertActionType.NEW_ALERT
    /**
     * Assigned only by fillAlert, so it exists only when the action type is not NEW_ALERT; the
     * update branches of onClick read its id.
     */
    private lateinit var mAlert: Alert
    private var mAlertId: Long = 0
    /**
     * Looked up by symbol id in setScriptAndPolicy; null blocks every price prefill and triggers
     * the no-policy toast.
     */
    private var currencyPolicy: CurrencyPolicy? = null
    /**
     * Several paths call showAlertNoPolicy, and this flag limits the toast to once per activity
     * instance.
     */
    private var isToastShowed: Boolean = false
    private var mAlertType: AlertType = AlertType.TYPE_PRICE

    /**
     * Labels for spinnerType; getPriceType turns index 0 into price type 1 and index 1 into type
     * 2.
     */
    var priceTypes: ArrayList<String> = ArrayList()
    var conditionTypes: ArrayList<String> = ArrayList()
    /**
     * Minute choices from 1 to 1500, where index i holds i + 1. That is why onClick sends
     * selectedIndex + 1 as the frequency: index 14 sends 15.
     */
    var minutesList: ArrayList<Int> = ArrayList((1..1500).toList())

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityAddAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Show the Up button in the action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Without extras, the defaults stay: a new price alert with no alert id and no symbol id.
        // Any single missing extra reads as 0.
        if (intent.extras != null) {
            mActionType = AlertActionType.alertActionfrom(intent.getIntExtra("AlertActionType", 0))
            mAlertId = intent.getLongExtra("AlertId", 0)
            mSymbolId = intent.getIntExtra("SymbolId", 0)
            mAlertType = AlertType.typeFrom(intent.getIntExtra("AlertType", 0))
        }
        setupView()
        // Registered only after setupView has assigned mSymbol, so an ArrayList notification
        // cannot reach setPriceContent earlier; onDestroy removes it again.
        JedisClient.addObserver(this)
    }

    private fun setupView() {
        // for arabic
        val isArabic = AppManager.getInstance().currentLanguage().equals("ar", true)
        if (isArabic) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)
        }
        // for action click listeners
        binding.rgAlertType.setOnCheckedChangeListener(this)
        binding.bSubmit.setOnClickListener(this)
        // Users whose account isPhysical see sell/buy labels instead of bid/ask. The positions are
        // unchanged, so getPriceType maps them the same way.
        if (AppManager.getInstance().currentUser().isPhysical){
            priceTypes =
                    arrayListOf(getString(R.string.trade_sell), getString(R.string.trade_buy))
        }else{
            priceTypes =
                    arrayListOf(getString(R.string.trade_bid), getString(R.string.trade_ask))
        }
        conditionTypes =
            arrayListOf(getString(R.string.more_than), getString(R.string.less_than))
        binding.spinnerType.setItems(priceTypes)
        binding.spinnerCondition.setItems(conditionTypes)
        binding.spinnerMins.setItems(minutesList)
        // Changing the price type clears the field and refills it for the new type; without a
        // policy the field stays empty.
        binding.spinnerType.setOnItemSelectedListener { spinner, position, id, item ->
            binding.etAtPrice.setText("")
            fillPriceField()
        }
        // New alerts hide the enable checkbox, while edits show it preset from the stored enable
        // flag.
        if (mActionType === AlertActionType.NEW_ALERT) {
            binding.clCheck.visibility = View.GONE
            // With no symbol id, mSymbol stays unassigned here and is first set by
            // setScriptAndPolicy inside setupScriptField.
            if (mSymbolId != 0) {
                mSymbol = SymbolsRepository.getSymbolById(mSymbolId) ?: Symbol()
            }

        } else {
            binding.toolbarTitle.setText(getString(R.string.update_alert))
            fillAlert()
            binding.clCheck.visibility = View.VISIBLE
            binding.ibCheck.isChecked = mAlert.enable
        }

        if (AppManager.getInstance().currentUser().isPhysical){
            binding.tvBid.setText(ATraderApp.appContext.getString(R.string.sell))
            binding.tvAsk.setText(ATraderApp.appContext.getString(R.string.buy))
        }

        // setupScriptField has to run before setPriceContent, because that is where mSymbol is
        // assigned in every mode.
        setupScriptField()
        setPriceContent()
        registerEditText(binding.etAtPrice)
    }

    /**
     * Loads the alert being edited into the form, copying its symbol and type, and locks the alert
     * type.
     */
    private fun fillAlert() {
        try {
            val alerts = AlertRepository.getMAlerts()
            // Walks the list backwards from its end, so if several alerts share mAlertId the last
            // one wins; with no match a default Alert() is used.
            mAlert = alerts
                    .listIterator(alerts.size).let { iterator ->
                        var alert: Alert? = null
                        while (iterator.hasPrevious()) {
                            val prev = iterator.previous()
                            if (prev.id == mAlertId) {
                                alert = prev
                                break
                            }
                        }
                        alert
                    } ?: Alert()
            // The alert's own symbol replaces any symbol id that came from the intent.
            mSymbol = mAlert.currency
            mSymbolId = mSymbol.id
            mAlertType = mAlert.itemType
            when (mAlertType) {
                AlertType.TYPE_PRICE -> {
                    binding.rPrice.isChecked = true
                    binding.clPriceCondition.visibility = View.VISIBLE
                    binding.clFreqCondition.visibility = View.GONE
                    mAlert.let { alert: Alert ->
                        if (alert.symbolType > 0) {
                            // Stored types are 1-based and spinner indices 0-based, so type 2
                            // selects index 1; a value of 0 or less leaves the spinner as it is.
                            binding.spinnerType.selectedIndex = alert.symbolType - 1
                        }
                        if (alert.alertConditionType > 0) {
                            binding.spinnerCondition.selectedIndex = alert.alertConditionType - 1
                        }
                        binding.etAtPrice.setText(mSymbol.formatPrice(alert.price))

                    }
                }
                AlertType.TYPE_FREQ -> {
                    binding.rFrequent.isChecked = true
                    binding.clPriceCondition.visibility = View.GONE
                    binding.clFreqCondition.visibility = View.VISIBLE
                    mAlert.let { alert: Alert ->
                        binding.spinnerMins.selectedIndex = minutesList.indexOf(alert.frequency)
                    }
                }
                else -> {
                    // Any other alert type falls back to the price radio button and hides the
                    // frequency layout.
                    binding.rPrice.isChecked = true
                    binding.clFreqCondition.visibility = View.GONE
                }
            }

            // The type radios are disabled, so an edit cannot switch an alert between price and
            // frequency.
            binding.rgAlertType.isEnabled = false
            binding.rPrice.isEnabled = false
            binding.rFrequent.isEnabled = false

        } catch (e: Exception) {
            // A failure while loading is only printed; the form keeps whatever was already set.
            e.printStackTrace()
        }
    }

    private fun setupScriptField() {
        // Gaining focus opens the suggestion list; losing focus resolves whatever name was typed.
        binding.atvSymbol.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.atvSymbol.showDropDown()
            } else {
                setScriptAndPolicy(binding.atvSymbol.text.toString())
            }
        }

        // Only symbols whose currencyTypeId is 1 are offered, sorted by name.
        val stringArray =
            SymbolsRepository.getSymbolsList().filter { e -> e.currencyTypeId == 1 }.map { e -> e.name }.toMutableList()
        stringArray.sortBy { it }

        var adapter = ArrayAdapter(this,
            android.R.layout.simple_list_item_1, stringArray)

        binding.atvSymbol.setAdapter(adapter)
        // With no symbol id, the first name in the sorted list is preselected.
        if (mSymbolId == 0) {
            binding.atvSymbol.setText(stringArray[0])
        } else {
            // indexOf returns -1 if the symbol is not in the filtered list, and then the
            // symbol's own name is shown.
            val index = stringArray.indexOf(mSymbol.name)
            binding.atvSymbol.setText(stringArray.getOrElse(index) { mSymbol.name })
        }

        // Resolves the symbol and policy for the prefilled name right away, so the price field and
        // the no-policy toast reflect the initial selection. An existing alert keeps its stored price.
        val storedPrice = binding.etAtPrice.text.toString()
        setScriptAndPolicy(binding.atvSymbol.text.toString())
        if (mActionType !== AlertActionType.NEW_ALERT) {
            binding.etAtPrice.setText(storedPrice)
        }
        // Picking a suggestion resolves the symbol from the field text, which the adapter has
        // already filled in.
        binding.atvSymbol.setOnItemClickListener { parent, view, position, id ->
            val selectedItem = stringArray[position]
            setScriptAndPolicy(binding.atvSymbol.text.toString())
        }

        binding.atvSymbol.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event.action) {
                // A press whose rawX reaches the width of the third compound drawable from the
                // view's right edge counts as a press on that drawable.
                MotionEvent.ACTION_DOWN -> if (event.rawX >= binding.atvSymbol.getRight() - binding.atvSymbol.compoundDrawables[2].bounds.width()
                ) {
                    // The dropdown opens only when UnPwRepository.getAccountNameList() is
                    // non-empty. Filtering with null clears any typed filter, so every name is
                    // listed.
                    if (UnPwRepository.getAccountNameList().size > 0) {
                        if (binding.atvSymbol.text.length > 0) adapter.filter.filter(null)
                        binding.atvSymbol.showDropDown()
                    }
                    // A press on the drawable is consumed either way, so the text view's own touch
                    // handling does not run for it.
                    return@OnTouchListener true
                }
            }
            return@OnTouchListener false
        })
    }

    /**
     * Resolves a name to a symbol, stores its id, looks up its policy and refills the price field.
     * An unknown name falls back to Symbol() and that object's id.
     */
    private fun setScriptAndPolicy(name: String) {
        mSymbol = SymbolsRepository.getSymbolByName(name) ?: Symbol()
        mSymbolId = mSymbol.id
        currencyPolicy = CurrencyPolicyRepository.getCurrencyPolicyById(mSymbolId)
        if (currencyPolicy == null) {
            showAlertNoPolicy()
        }
        fillPriceField()
    }

    private fun setPriceContent() {
        // Quotes use the symbol's decimalDigits with Locale.US, so a decimal point is always
        // shown: with 3 digits, 1.23456 appears as 1.235.
        binding.tvBidVal.setText(String.format(Locale.US, "%." + mSymbol.decimalDigits + "f", mSymbol.bidWithSpread))
        binding.tvAskVal.setText(String.format(Locale.US, "%." + mSymbol.decimalDigits + "f", mSymbol.askWithSpread))

        // Each side's background follows its change status, but NO_CHANGE overrides it with blue.
        binding.llBidBG.setBackgroundColor(mSymbol.getTextColor(mSymbol.bidChangeStatus))
        binding.llAskBG.setBackgroundColor(mSymbol.getTextColor(mSymbol.askChangeStatus))
        if (mSymbol.bidChangeStatus == ChangeStatus.NO_CHANGE) {
            binding.llBidBG.setBackgroundColor(getColor(R.color.color_blue_700))
        }
        if (mSymbol.askChangeStatus == ChangeStatus.NO_CHANGE) {
            binding.llAskBG.setBackgroundColor(getColor(R.color.color_blue_700))
        }
        if (!this::mSymbol.isInitialized && currencyPolicy == null) {
            showAlertNoPolicy()
        }
    }

    private fun showAlertNoPolicy() {
        if (!isToastShowed) {
            val message: String = getString(R.string.do_trade_no_policy)
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            isToastShowed = true
        }
    }

    /**
     * Sends focus and clicks on the field to focusEditText and adds TYPE_TEXT_FLAG_NO_SUGGESTIONS
     * to its input type.
     */
    fun registerEditText(et: EditText) {
        et.setOnFocusChangeListener { v, hasFocus -> focusEditText(et, hasFocus) }
        et.setOnClickListener { focusEditText(et, true) }
        // Runs the view's own touch handling, then restores the saved input type and consumes the
        // event, so the input type set here survives anything that handling changes.
        et.setOnTouchListener { v, event ->
            val inType = (v as EditText).inputType // Backup the input type
            v.onTouchEvent(event) // Call native handler
            v.inputType = inType // Restore input type
            true // Consume touch event
        }
        et.inputType = et.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    /**
     * When the price field gains focus while empty, fills it with a default. Type 1 starts from
     * ask minus the limit offset, or low minus it when limitOffsetTypeId is 2. Type 2 starts from
     * ask plus the stop offset, or high plus it when stopOffsetTypeId is 2. A null policy only
     * shows the toast.
     */
    fun focusEditText(et: EditText, hasFocus: Boolean) {
        if (currencyPolicy == null) {
            showAlertNoPolicy()
            return
        }
        // The type ids come from the activity's currencyPolicy, but the offsets come from
        // mSymbol.currencyPolicy, which must also be non-null or !! throws.
        val limitTypeId = currencyPolicy!!.limitOffsetTypeId
        val stopTypeId = currencyPolicy!!.stopOffsetTypeId
        if (et == binding.etAtPrice && hasFocus) {
            // Only an empty field is filled, so a price the user typed is kept.
            if (binding.etAtPrice.text.length == 0) {
                if (getPriceType() == 1) {
                    binding.etAtPrice.setText(
                        mSymbol.formatPrice(mSymbol.askWithSpread - mSymbol.currencyPolicy!!.limitOffset / 10.0.pow(mSymbol.decimalDigits.toDouble()))
                    )
                    // An offset type of 2 replaces the value just set with one based on
                    // mSymbol.low.
                    if (limitTypeId == 2) {
                        binding.etAtPrice.setText(
                            mSymbol.formatPrice(mSymbol.low - mSymbol.currencyPolicy!!.limitOffset / 10.0.pow(mSymbol.decimalDigits.toDouble()))
                        )
                    }
                } else if (getPriceType() == 2) {
                    binding.etAtPrice.setText(
                        mSymbol.formatPrice(mSymbol.askWithSpread + mSymbol.currencyPolicy!!.stopOffset / 10.0.pow(mSymbol.decimalDigits.toDouble()))
                    )
                    if (stopTypeId == 2) {
                        binding.etAtPrice.setText(
                            mSymbol.formatPrice(mSymbol.high + mSymbol.currencyPolicy!!.stopOffset / 10.0.pow(mSymbol.decimalDigits.toDouble()))
                        )
                    }
                }
            }
        }
    }

    /**
     * Overwrites the price field with a default. Type 1 uses bidWithSpread plus limitOffset
     * divided by 10^decimalDigits, and type 2 uses askWithSpread plus stopOffset. An offset type
     * id of 2 swaps the base for mSymbol.high. Example: with 2 digits, limitOffset 50 and a bid of
     * 100.00, the field shows 100.50.
     */
    private fun fillPriceField() {
        if (currencyPolicy == null) {
            showAlertNoPolicy()
            return
        }
        val limitTypeId = currencyPolicy!!.limitOffsetTypeId
        val stopTypeId = currencyPolicy!!.stopOffsetTypeId

        if (getPriceType() == 1) {
            binding.etAtPrice.setText(
                mSymbol.formatPrice(mSymbol.bidWithSpread + mSymbol.currencyPolicy!!.limitOffset / 10.0.pow(mSymbol.decimalDigits.toDouble()))
            )
            if (limitTypeId == 2) {
                binding.etAtPrice.setText(
                    mSymbol.formatPrice(mSymbol.high + mSymbol.currencyPolicy!!.limitOffset / 10.0.pow(mSymbol.decimalDigits.toDouble()))
                )
            }
        } else if (getPriceType() == 2) {
            binding.etAtPrice.setText(
                mSymbol.formatPrice(mSymbol.askWithSpread + mSymbol.currencyPolicy!!.stopOffset / 10.0.pow(mSymbol.decimalDigits.toDouble()))
            )
            if (stopTypeId == 2) {
                binding.etAtPrice.setText(
                    mSymbol.formatPrice(mSymbol.high + mSymbol.currencyPolicy!!.stopOffset / 10.0.pow(mSymbol.decimalDigits.toDouble()))
                )
            }
        }
    }

    /**
     * Turns the 0-based spinner index into the 1-based code sent in the forms; any other index
     * counts as 1.
     */
    private fun getPriceType(): Int {
        return when (binding.spinnerType.selectedIndex) {
            0 -> 1
            1 -> 2
            else -> 1
        }
    }

    /**
     * Same mapping for the condition spinner: index 0 gives 1 and index 1 gives 2, and anything
     * else gives 1.
     */
    private fun getConditionType(): Int {
        return when (binding.spinnerCondition.selectedIndex) {
            0 -> 1
            1 -> 2
            else -> 1
        }
    }

    /**
     * For a JedisClient notification, a String argument is only parsed as JSON, with any parse
     * error logged. An ArrayList argument redraws the bid/ask panel from mSymbol.
     */
    override fun update(observable: Observable?, arg: Any?) {
        // get currency object from JedisClient
        if (arg != null) {
            try {
                if (arg is String) {
                    JSONObject(arg.toString())
                } else if (arg is ArrayList<*>) {
                    setPriceContent()
                }
            } catch (e: Exception) {
                Log.e("error", e.toString())
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button simply finishes the screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Events from any other radio group are ignored.
        if (group?.id != R.id.rgAlertType) {
            return
        }
        when (checkedId) {
            R.id.rFrequent -> {
                mAlertType = AlertType.TYPE_FREQ
                binding.clPriceCondition.visibility = View.GONE
                binding.clFreqCondition.visibility = View.VISIBLE
            }

            R.id.rPrice -> {
                mAlertType = AlertType.TYPE_PRICE
                binding.clPriceCondition.visibility = View.VISIBLE
                binding.clFreqCondition.visibility = View.GONE
            }
        }
        group?.requestFocus()
    }

    /**
     * On any click, the symbol is first resolved again from the typed text, so a name edited after
     * selection is what gets sent. An id of 0 is treated as no valid symbol and stops the submit
     * with an error dialog.
     */
    override fun onClick(v: View?) {
        val price: String = binding.etAtPrice.text.toString()
        val userId: Int = AppManager.getInstance().getLoggedInUserId().toInt()
        mSymbol = SymbolsRepository.getSymbolByName(binding.atvSymbol.text.toString()) ?: Symbol()
        mSymbolId = mSymbol.id
        if (mSymbol.id == 0) {
            val message = getString(R.string.select_script)
            showErrorDialog(message)
            return
        }
        when (v?.id) {
            R.id.bSubmit -> {
                if (mActionType === AlertActionType.NEW_ALERT) {
                    if (mAlertType == AlertType.TYPE_PRICE) {
                        // Empty, unparsable or zero prices are rejected; for example "abc" parses
                        // to null, counts as 0.0 and shows the price error.
                        if (price == "" || (price.toDoubleOrNull() ?: 0.0) == 0.0
                        ) {
                            v?.isEnabled = true
                            val message = getString(R.string.do_trade_price)
                            showErrorDialog(message)
                            return
                        }

                        // A new price alert sends the condition code, price type code, user id,
                        // symbol id and price, wrapped in a one-element list.
                        val priceForm = DataModel.PriceAlertForm(
                            getConditionType(),
                            getPriceType(),
                            userId,
                            mSymbol.id,
                            "Price Alert",
                            price.toDouble()
                        )
                        showProgressHUD()
                        // Both outcomes hide the progress HUD. A non-empty success message is
                        // shown in a dialog and keeps the screen open, while an empty one closes
                        // it.
                        AlertRepository.newPriceAlert(arrayListOf(priceForm), object : RequestCallBack {
                            override fun onSuccess(message: String) {
                                hideProgressHUD()
                                v?.isEnabled = true
                                if (message.isNotEmpty()) {
                                    showResponseAlert(message)
                                } else {
                                    finish()
                                }
                            }

                            override fun onFailure(th: Throwable) {
                                hideProgressHUD()
                                v?.isEnabled = true
                                AppManager.getInstance().showError(th, null)
                            }

                        })
                    } else {
                        // The frequency sent is selectedIndex + 1, which is the minute value at
                        // that spinner position.
                        val frequentForm = DataModel.FrequentAlertForm(
                            binding.spinnerMins.selectedIndex + 1,
                            userId,
                            mSymbol.id,
                            "Frequent Alert"
                        )
                        showProgressHUD()
                        AlertRepository.newFreqAlert(arrayListOf(frequentForm), object : RequestCallBack {
                            override fun onSuccess(message: String) {
                                hideProgressHUD()
                                v?.isEnabled = true
                                if (message.isNotEmpty()) {
                                    showResponseAlert(message)
                                } else {
                                    finish()
                                }
                            }

                            override fun onFailure(th: Throwable) {
                                hideProgressHUD()
                                v?.isEnabled = true
                                AppManager.getInstance().showError(th, null)
                            }

                        })
                    }
                } else {
                    if (mAlertType == AlertType.TYPE_PRICE) {
                        if (price == "" || (price.toDoubleOrNull() ?: 0.0) == 0.0
                        ) {
                            v?.isEnabled = true
                            val message = getString(R.string.do_trade_price)
                            showErrorDialog(message)
                            return
                        }

                        // An edit carries the stored alert id and the enable checkbox state in
                        // place of the user id.
                        val priceForm = DataModel.UpdatePriceForm(
                            getConditionType(),
                            getPriceType(),
                            mSymbol.id,
                            "Update Price Alert",
                            price.toDouble(),
                            mAlert.id,
                            binding.ibCheck.isChecked()
                        )
                        showProgressHUD()
                        AlertRepository.updatePriceAlert(priceForm, object : RequestCallBack {
                            override fun onSuccess(message: String) {
                                hideProgressHUD()
                                v?.isEnabled = true
                                if (message.isNotEmpty()) {
                                    showResponseAlert(message)
                                } else {
                                    finish()
                                }
                            }

                            override fun onFailure(th: Throwable) {
                                hideProgressHUD()
                                v?.isEnabled = true
                                AppManager.getInstance().showError(th, null)
                            }
                        })
                    } else {
                        // Frequency edits send the symbol, the minute value, the stored alert id
                        // and the enable state.
                        val freqForm = DataModel.UpdateFreqAlertForm(
                            mSymbol.id,
                            binding.spinnerMins.selectedIndex + 1,
                            "Update Frequent Alert",
                            mAlert.id,
                            binding.ibCheck.isChecked()
                        )
                        showProgressHUD()
                        AlertRepository.updateFreqAlert(freqForm, object : RequestCallBack {
                            override fun onSuccess(message: String) {
                                hideProgressHUD()
                                v?.isEnabled = true
                                if (message.isNotEmpty()) {
                                    showResponseAlert(message)
                                } else {
                                    finish()
                                }
                            }

                            override fun onFailure(th: Throwable) {
                                hideProgressHUD()
                                v?.isEnabled = true
                                AppManager.getInstance().showError(th, null)
                            }

                        })
                    }
                }
            }
        }
    }

    override fun onPause() {
        // The keyboard is hidden before the activity pauses.
        hideKeyboard()
        super.onPause()
    }

    override fun onDestroy() {
        // Unregisters from JedisClient so this instance receives no more price notifications.
        JedisClient.deleteObserver(this)
        super.onDestroy()
    }

    /**
     * Shows a returned message in a dialog titled with the current server name. A message
     * containing "failed to connect to", in any letter case, is replaced by the localized
     * failed_connect_server text.
     */
    private fun showResponseAlert(msg: String) {
        val mrg = if (msg.contains("failed to connect to", true)) {
            ATraderApp.appContext.resources.getString(R.string.failed_connect_server)
        } else {
            msg
        }
        val builder = AlertDialog.Builder(this).setTitle(AppManager.getInstance().getCurrentServerName())
            .setMessage(mrg).setPositiveButton(android.R.string.ok) { dia, _ ->
                dia.cancel()
            }
        builder.show()
    }
}
