/*
 * Shows trade history records in a list. Records are fetched from HistoryViewModel for a start and
 * end date string and come back through the historyList observer into baseHistoryList. Each
 * rebuild runs modeFilter, which picks records for the current mode tab into modeHistories and
 * collects symbol names, then sortFilter, which orders them by a stored preference, and then
 * narrows the result by the chosen script before passing it to HistoryAdapter. The period menu,
 * the outer tab strip and the custom date dialog all end in fetchHistories, while mode tab and
 * script changes rebuild the list from the data already held. The mode index and the intro-seen
 * flag persist through ATraderApp.prefs.
 */
package com.lanredor.arktrader.view.fragment

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.widget.DatePicker
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.HistoryType
import com.lanredor.arktrader.data.model.History
import com.lanredor.arktrader.databinding.HistoryFragmentBinding
import com.lanredor.arktrader.databinding.PopupCustomDateBinding
import com.lanredor.arktrader.databinding.PopupHistoryScriptFilterBinding
import com.lanredor.arktrader.interfaces.FilterItemClickListener
import com.lanredor.arktrader.view.adapter.HistoryAdapter
import com.lanredor.arktrader.view.adapter.ScriptFilterAdapter
import com.lanredor.arktrader.view.viewmodel.HistoryViewModel
import com.gigamole.navigationtabstrip.NavigationTabStrip
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class HistoryFragment : BaseFragment(), NavigationTabStrip.OnTabStripSelectedIndexListener, View.OnClickListener, FilterItemClickListener {
    private lateinit var mAdapter: HistoryAdapter
    private lateinit var mFilterAdapter: ScriptFilterAdapter
    /**
     * Date-only formatter in the device's default time zone, used for the week and month start
     * dates and for the text shown in the custom date fields.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private var mHistoryList = emptyList<History>()

    /**
     * Shared by both date-picker listeners and the update methods, so each picker opens on
     * whatever day the other picker last set.
     */
    var cal = Calendar.getInstance()
    /**
     * fromDate and toDate hold full "yyyy-MM-dd HH:mm:ss" strings sent to the view model;
     * fromDateStr and toDateStr hold the date-only text shown in the dialog fields.
     */
    var fromDate = ""
    var toDate = ""
    var fromDateStr = ""
    var toDateStr = ""
    private var dateSelected: Boolean = false
    private lateinit var mFilterDialog: AlertDialog
    /**
     * Built from the application context at construction, so it does not need the fragment to be
     * attached.
     */
    var filterTypes = arrayOf(
        ATraderApp.appContext.getString(R.string.history_type),
        ATraderApp.appContext.getString(R.string.script_filter)
    )
    /**
     * Rebuilt by every modeFilter call, with the localized "all" entry first and then the symbol
     * names. This same list object is handed to ScriptFilterAdapter, so the dialog shows the
     * latest set.
     */
    private val symbolsList: ArrayList<String> = ArrayList()
    /**
     * Full list from the last historyList emission. Every mode and script filter starts from it,
     * and setNetClosePrice scans it for close rows.
     */
    private val baseHistoryList: ArrayList<History> = ArrayList()
    private var mode: String = "CLASSIC_MODE"
    /**
     * Mode tab index, read from prefs here and in onResume, and written in onPause and on each tab
     * change.
     */
    var historyModeIndex = ATraderApp.prefs.pull("HISTORY_MODE_INDEX", 0)
    /**
     * Position picked in the script dialog, where 0 means no symbol filter. scriptSymbolStr holds
     * the matching symbol, or an empty string when the money entry was picked.
     */
    private var scriptIndex: Int = 0;
    private var scriptSymbolStr = "All";
    private lateinit var viewModel: HistoryViewModel

    private lateinit var binding: HistoryFragmentBinding

    /**
     * Output of modeFilter. It is cleared and refilled on each call and sorted in place by
     * sortFilter.
     */
    var modeHistories = ArrayList<History>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.let { setTitle(it.getString(R.string.history)) }
        toolBar()?.text = activity?.getString(R.string.history)

        binding = HistoryFragmentBinding.inflate(inflater,container,false)
        return binding.root
    }

    /**
     * The view model must exist before setUpViews and initObservers use it. The first fetch covers
     * the current day from midnight, with the date part formatted in a fixed GMT+3 zone.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        setUpViews()
        initObservers()
        val currentCal = Calendar.getInstance()
        currentCal.timeZone = TimeZone.getTimeZone("GMT+3")

        fromDate = "${SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply { timeZone = currentCal.timeZone }.format(currentCal.time)} 00:00:00"
        fetchHistories(fromDate)
    }

    /**
     * Reloads the saved mode index so the strip matches prefs when the fragment returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        hideKeyboardFrom(ATraderApp.appContext, binding.searchHistory)
        historyModeIndex = ATraderApp.prefs.pull("HISTORY_MODE_INDEX", 0)
        binding.tabMode.setTabIndex(historyModeIndex)
    }

    /**
     * Clears the not-touchable flag the progress observer may have set, so the window is not left
     * blocking touches if the view goes away while loading.
     */
    override fun onDestroyView() {
        activity?.window?.clearFlags(FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        ATraderApp.prefs.push( "HISTORY_MODE_INDEX", historyModeIndex)
    }

    /**
     * Refetches for the stored period index each time the fragment is shown again after being
     * hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            getHistory()
    }

    fun setUpViews() {
        mAdapter = HistoryAdapter()
        binding.rvHistory.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // Each text change goes to the adapter's Filter, which narrows the data already set
        // without refetching. Returning false leaves SearchView's default handling in place.
        binding.searchHistory.setOnQueryTextListener(object :SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                mAdapter.filter.filter(newText)
                return false
            }

        })

        // The mode is set before the strip is positioned, so the first setAdapterData uses the
        // saved mode.
        setMode(historyModeIndex)
        binding.tabMode.setTabIndex(historyModeIndex,true)
        // On a mode tab change, it updates mode, publishes it to the view model, saves the index
        // at once, and rebuilds from baseHistoryList without a new fetch.
        binding.tabMode.onTabStripSelectedIndexListener = object :NavigationTabStrip.OnTabStripSelectedIndexListener{
            override fun onStartTabSelected(title: String?, index: Int) {
               setMode(index)
                viewModel.mHistoryMode.value = mode
                historyModeIndex = index
                ATraderApp.prefs.push("HISTORY_MODE_INDEX",index)
                setAdapterData()
                mAdapter.notifyDataSetChanged()
            }

            override fun onEndTabSelected(title: String?, index: Int) {

            }

        }
        showHistoryFilterIntro()
    }

    /**
     * An index outside 0 to 3 leaves mode unchanged.
     */
    fun setMode(index: Int) {
        when (index) {
            0 -> mode = "CLASSIC_MODE"
            1 -> mode = "POSITION_MODE"
            2 -> mode = "ORDERS_MODE"
            3 -> mode = "DEALS_MODE"
        }
    }

    /**
     * The return value of modeFilter is not used; the result is read from modeHistories, which
     * sortFilter has already ordered in place. For example, with scriptIndex 2 and scriptSymbolStr
     * "ABC", only rows whose currencyName equals "ABC" reach the adapter.
     */
    fun setAdapterData() {
        modeFilter(baseHistoryList)
        sortFilter()
        // This checks the picked index, since the picker inserts the localized history_all string
        // at index 0. Choosing index 0 writes that localized text into scriptSymbolStr.
        if(scriptIndex == 0)
            mAdapter.setData(modeHistories,mode)
        else
            mAdapter.setData(modeHistories.filter { it.currencyName == scriptSymbolStr },mode)
    }

    private fun initObservers() {
        // While loading, the window is made not touchable, and the flag is cleared when loading
        // ends.
        viewModel.mShowProgressBar.observe(viewLifecycleOwner, Observer {
            if (it) {
                binding.progressBar.visibility = View.VISIBLE
                activity?.window?.setFlags(FLAG_NOT_TOUCHABLE, FLAG_NOT_TOUCHABLE);
            } else {
                binding.progressBar.visibility = View.GONE
                activity?.window?.clearFlags(FLAG_NOT_TOUCHABLE);
            }
        })

        // On an API error only the progress bar is hidden.
        viewModel.mShowApiError.observe(viewLifecycleOwner, Observer {
            binding.progressBar.visibility = View.GONE
        })

        // Each emission replaces baseHistoryList wholesale and rebuilds the shown list with the
        // current mode and script choice.
        viewModel.historyList().observe(viewLifecycleOwner, Observer {
            baseHistoryList.clear()
            baseHistoryList.addAll(it)
            setAdapterData()
        })
    }

    fun sortFilter() {
        // With the isSortByName pref set, rows sort ascending by currencyName; otherwise they sort
        // by dateTime with the largest value first.
        if (ATraderApp.prefs.pull("isSortByName", false))
            modeHistories.sortBy { it.currencyName }
        else
            modeHistories.sortByDescending { it.dateTime }
    }

    /**
     * Clears modeHistories and refills it from histories for the current mode. The four mode
     * checks are separate ifs, but mode holds one value, so at most one branch adds rows. An
     * unknown mode leaves the list empty.
     */
    fun modeFilter(histories: List<History>): List<History> {
        modeHistories.clear()

        // Adds records for each type in viewModel.typeHash whose flag is true, skipping key 0.
        // Rows are grouped by type in the map's iteration order until sortFilter reorders them.
        if (mode == "CLASSIC_MODE") {
            for (k in viewModel.typeHash) {
                val type = k.key
                val status = k.value
                if (type != 0 && status)
                    modeHistories.addAll(histories.filter { it.historyType == type })
            }
        }

        // An OPEN record is kept only when closeAmount equals amount, and its net figures are
        // filled in first. MONEY records pass through unchanged.
        if (mode == "POSITION_MODE") {
            histories.forEach {
                if (it.historyType == HistoryType.OPEN.value) {
                    if (it.closeAmount == it.amount) {
                        setNetClosePrice(it)
                        modeHistories.add(it)
                    }
                } else if (it.historyType == HistoryType.MONEY.value) {
                    modeHistories.add(it)
                }
            }
        }

        if (mode == "ORDERS_MODE") {
            histories.forEach {
                // ENTRY and SLTP records pass only if their comment contains "filled" or
                // "cancelled", ignoring case.
                if (it.historyType == HistoryType.ENTRY.value || it.historyType == HistoryType.SLTP.value) {
                    if (it.comment.contains("filled", true) || it.comment.contains(
                            "cancelled",
                            true
                        )
                    )
                        modeHistories.add(it)
                } else if (it.historyType == HistoryType.OPEN.value)
                    modeHistories.add(it)
                else if (it.historyType == HistoryType.CLOSE.value) {
                    if (it.type.equals("Buy", true))
                        it.modeType = getString(R.string.sell)
                    else if (it.type.equals("Sell", true))
                        it.modeType = getString(R.string.buy)
                    modeHistories.add(it)
                }
            }
        }

        // Takes the same OPEN and CLOSE rows as orders mode, but takes MONEY records instead of
        // ENTRY and SLTP ones.
        if (mode == "DEALS_MODE") {
            histories.forEach {
                if (it.historyType == HistoryType.MONEY.value)
                    modeHistories.add(it)
                else if (it.historyType == HistoryType.OPEN.value)
                    modeHistories.add(it)
                else if (it.historyType == HistoryType.CLOSE.value) {
                    if (it.type.equals("Buy", true))
                        it.modeType = getString(R.string.sell)
                    else if (it.type.equals("Sell", true))
                        it.modeType = getString(R.string.buy)
                    modeHistories.add(it)
                }
            }
        }

        // Builds the script choices from the rows just picked. A MONEY record with an empty
        // currencyName adds the localized money label if it is not already present; other rows add
        // their currencyName if it is not already listed.
        symbolsList.clear()
        symbolsList.add(getString(R.string.history_all))
        modeHistories.forEach {
            if (it.currencyName.isEmpty() && it.historyType == HistoryType.MONEY.value && !symbolsList.contains(
                    getString(R.string.history_money)
                )
            ) {
                symbolsList.add(getString(R.string.history_money))
            } else {
                if (!symbolsList.contains(it.currencyName)) {
                    symbolsList.add(it.currencyName)
                }
            }
        }

        // Returns the shared modeHistories object, not a copy.
        return modeHistories
    }

    /**
     * Sums over every base record whose openPositionId equals the open record's id. Profits are
     * added together, and close prices are weighted by close amount. For example, closes of 1 at
     * 1.10 and 3 at 1.20 give (1.10 + 3.60) / 4 = 1.175 as netClosePrice.
     */
    private fun setNetClosePrice(openHistory: History) {
        val closeList = ArrayList<History>()
        var netProfit = 0.0
        var netCloseAmont = 0.0
        var openTotalPrice = 0.0
        baseHistoryList.forEach {
            if (it.openPositionId == openHistory.id) {
                netProfit += it.closeProfit
                netCloseAmont += it.closeAmount
                openTotalPrice += (it.closePrice * it.closeAmount)
                closeList.add(it)
            }
        }

        openHistory.netProfit = netProfit
        openHistory.netClosePrice = openTotalPrice / netCloseAmont
    }

    /**
     * The end date is stored in the toDate field, so other code sees the range last requested. The
     * start string is passed through unchanged.
     */
    private fun fetchHistories(from: String, to: String = "") {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT+3")
        // Without an end date, ask for everything up to the far future
        toDate = "9999-12-31 23:59:59"

        if (to.isNotEmpty())
            toDate = to

        viewModel.getHistory(from, toDate)
        Log.e("historyList", "fetchHistories: ")
    }

    fun refreshHistoryList() {
        viewModel.setHistoryList()
        Log.e("historyList", "refreshHistoryList: ")

    }

    /**
     * Period strip callback. It clears the search and the list and stores the index in AppManager,
     * so getHistory and later refetches use the same period.
     */
    override fun onStartTabSelected(title: String?, index: Int) {
        binding.searchHistory.setQuery("", false)
        mAdapter.setData(emptyList(), mode)
        AppManager.instance.historyPeoriodIndex = index
        getHistory()

    }

    override fun onEndTabSelected(title: String?, index: Int) {

    }

    /**
     * Turns the stored period index into a start string. Index 0 is today from midnight in GMT+3.
     * Index 1 goes seven days back and index 2 thirty days back, both formatted in the device zone
     * with " 00:00:00" appended. Index 3 uses a fixed early start. Any other index fetches
     * nothing.
     */
    fun getHistory() {
        val index = AppManager.instance.historyPeoriodIndex
        val currentCal = Calendar.getInstance()

        when (index) {
            0 -> {
                currentCal.timeZone = TimeZone.getTimeZone("GMT+3")
                fromDate = "${SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply { timeZone = currentCal.timeZone }.format(currentCal.time)} 00:00:00"
                fetchHistories(fromDate)
            }
            1 -> {
                currentCal.add(Calendar.DATE, -7)
                fromDate = "${dateFormat.format(currentCal.time)} 00:00:00"
                fetchHistories(fromDate)
            }
            2 -> {
                currentCal.add(Calendar.DATE, -30)
                fromDate = "${dateFormat.format(currentCal.time)} 00:00:00"
                fetchHistories(fromDate)
            }
            3 ->
                fetchHistories("2000-01-01 00:00:00")
        }
    }

    /**
     * Clears the previous custom range and builds a dialog whose two fields open date pickers. The
     * OK button needs a start date, uses the far-future end when none was picked, fetches the
     * range and dismisses the dialog.
     */
    fun showCustomPicker() {
        fromDate = ""
        toDate = ""
        fromDateStr = ""
        toDateStr = ""
        dateSelected = false
        val dialogBinding = PopupCustomDateBinding.inflate(layoutInflater)

        val builder = activity?.let { AlertDialog.Builder(it).setView(dialogBinding.root) }
        if (dateSelected) {
            dialogBinding.etStartDate.setText(fromDateStr)
            if (toDate != "9999-12-31 23:59:59")
                dialogBinding.etEndDate.setText(toDateStr)
        }

        // Both listeners write the picked day into the shared cal and then format the result from
        // it.
        val fromDateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateStartDate(dialogBinding.etStartDate)
            }
        }

        dialogBinding.etStartDate.setOnClickListener {
            val dpDialog = DatePickerDialog(
                ATraderApp.mainActivity, fromDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
            // The start picker cannot go past the current moment.
            dpDialog.datePicker.maxDate = System.currentTimeMillis()
            dpDialog.show()
        }

        val endDateSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateEndDate(dialogBinding.etEndDate)
            }
        }

        dialogBinding.etEndDate.setOnClickListener {
            val dpDialog = DatePickerDialog(
                ATraderApp.mainActivity, endDateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
            // fromDate was written by updateStartDate with the same pattern, so parsing it gives
            // the start day's midnight in the device zone. Both bounds are set only after a start
            // date exists.
            if (fromDate != "") {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                val d = sdf.parse(fromDate)!!
                dpDialog.datePicker.minDate = d.time
                dpDialog.datePicker.maxDate = System.currentTimeMillis()
            }
            dpDialog.show()
        }

        dialogBinding.bOK.setOnClickListener {
            var customTo = toDate.trim()
            if (toDate.isEmpty())
                customTo = "9999-12-31 23:59:59"

            if (fromDate.isEmpty()) {
                Toast.makeText(
                    ATraderApp.appContext,
                    "Please input the start and end date",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            customTo?.let {
                Log.e("showCustomPicker", "showCustomPicker: fromDate $fromDate customTo $it")
                fetchHistories(fromDate.trim(), it)
            }
            mFilterDialog.dismiss()
        }
        // Requires an attached activity; otherwise builder is null and the !! throws. The dialog
        // is kept in mFilterDialog, which the script dialog also reuses.
        mFilterDialog = builder?.show()!!
    }

    /**
     * Handles the same OK id through View.OnClickListener. Unlike the dialog's own listener, it
     * reports a missing start date in an alert titled with the current server name, and it
     * dismisses no dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bOK -> {
                var customTo = toDate.trim()
                if (toDate.isEmpty())
                    customTo = "9999-12-31 23:59:59"
                if (fromDate.isEmpty()) {
                    val builder = AlertDialog.Builder(activity)
                    builder.setTitle(AppManager.instance.currentServerName)
                    builder.setMessage("Please input the start and end date.")
                    builder.setNegativeButton(getString(R.string.btn_ok), null)
                    builder.show()
                    return
                }

                customTo?.let {
                    fetchHistories(fromDate.trim(), customTo)
                }
            }
        }
    }

    /**
     * Moves cal to midnight of the picked day. The full timestamp goes to fromDate for the request
     * and the date-only text to the field, and dateSelected records that a start was chosen.
     */
    fun updateStartDate(etStartDate: EditText) {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        fromDate = sdf.format(cal.time)
        fromDateStr = dateFormat.format(cal.time)
        etStartDate.setText(fromDateStr)
        dateSelected = true
    }

    /**
     * Moves cal to 23:59:59 of the picked day, so records from the whole end day fall inside the
     * range.
     */
    fun updateEndDate(etEndDate: EditText) {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 23, 59, 59)
        toDate = sdf.format(cal.time)
        toDateStr = dateFormat.format(cal.time)
        etEndDate.setText(toDateStr)
    }

    fun clickFilter(v: View) {
        val poupMenu = PopupMenu(ATraderApp.appContext, v)
        poupMenu.menuInflater.inflate(
            R.menu.menu_history_type,
            poupMenu.menu
        )
        var item = poupMenu.menu.findItem(R.id.item_type)
        // The history type entry is shown only in classic mode, since only that branch of
        // modeFilter reads typeHash.
        item.isVisible = mode == "CLASSIC_MODE"

        var item2 = poupMenu.menu.findItem(R.id.item_script_filter)
        item.title = getString(R.string.history_type)
        item2.title = getString(R.string.script_filter)
        poupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.item_type ->
                    activity?.let { viewModel.showFilterDialog(layoutInflater, it) }
                R.id.item_script_filter ->
                    showScriptFilterDialog()
            }
            true
        }
        poupMenu.show()

    }

    /**
     * The four fixed periods map to indexes 0 to 3 and repeat the reset-then-fetch steps of
     * onStartTabSelected. The custom entry opens the date dialog and leaves the list and search as
     * they are.
     */
    fun clickHistoryPeriod(v: View) {
        val poupMenu = PopupMenu(ATraderApp.appContext, v)
        poupMenu.menuInflater.inflate(
            R.menu.menu_history_period,
            poupMenu.menu
        )
        var item = poupMenu.menu.findItem(R.id.item_history_day)
        var item2 = poupMenu.menu.findItem(R.id.item_history_week)
        var item3 = poupMenu.menu.findItem(R.id.item_history_month)
        var item4 = poupMenu.menu.findItem(R.id.item_history_all)
        var item5 = poupMenu.menu.findItem(R.id.item_history_custom)
        item.title = getString(R.string.history_day)
        item2.title = getString(R.string.history_week)
        item3.title = getString(R.string.history_month)
        item4.title = getString(R.string.history_all)
        item5.title = getString(R.string.history_custom)

        poupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.item_history_day -> {
                    binding.searchHistory.setQuery("", false)
                    mAdapter.setData(emptyList(), mode)
                    AppManager.instance.historyPeoriodIndex = 0
                    getHistory()
                }
                R.id.item_history_week -> {
                    binding.searchHistory.setQuery("", false)
                    mAdapter.setData(emptyList(), mode)
                    AppManager.instance.historyPeoriodIndex = 1
                    getHistory()
                }
                R.id.item_history_month -> {
                    binding.searchHistory.setQuery("", false)
                    mAdapter.setData(emptyList(), mode)
                    AppManager.instance.historyPeoriodIndex = 2
                    getHistory()
                }
                R.id.item_history_all -> {
                    binding.searchHistory.setQuery("", false)
                    mAdapter.setData(emptyList(), mode)
                    AppManager.instance.historyPeoriodIndex = 3
                    getHistory()
                }
                R.id.item_history_custom -> {
                    showCustomPicker()
                }
            }

            true
        }
        poupMenu.show()
    }

    /**
     * Lists symbolsList from the last modeFilter run. The adapter reports a pick through
     * onCellClickListener, which dismisses the dialog stored in mFilterDialog.
     */
    fun showScriptFilterDialog() {
        var dialogBinding = PopupHistoryScriptFilterBinding.inflate(layoutInflater)

        mFilterAdapter = ScriptFilterAdapter(symbolsList, this)
        dialogBinding.rvScript.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(activity)
            adapter = mFilterAdapter
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        val builder = activity?.let { AlertDialog.Builder(it).setView(dialogBinding.root) }
        mFilterDialog = builder?.show()!!
        mFilterAdapter.notifyDataSetChanged()
    }

    /**
     * The money label maps to an empty scriptSymbolStr, which matches money rows with a blank
     * currencyName. Index 0 shows all of modeHistories. The choice stays in effect for later
     * setAdapterData calls.
     */
    override fun onCellClickListener(symbol: String, index: Int) {
        mFilterDialog.dismiss()
        scriptSymbolStr = symbol
        scriptIndex = index
        if (symbol.equals(getString(R.string.history_money), true))
            scriptSymbolStr = ""
        if (index == 0)
            mAdapter.setData(modeHistories,mode)
        else
            mAdapter.setData(modeHistories.filter { it.currencyName == scriptSymbolStr },mode)
    }

    /**
     * Runs a two-step intro: first the filter target, then the mode tab, chained by callback. When
     * the filter view is absent, it goes straight to the mode step. Each step appears only while
     * HISTORY_INTRO_SEEN is false.
     */
    fun showHistoryFilterIntro(){
        val filter = ATraderApp.mainActivity.getHistoryFiler()
        if(filter != null){
            val target = ATraderApp.mainActivity.setIntroTargetsView(filter,ATraderApp.appContext.getString(R.string.HistoryFiltter_intro_Tittle),ATraderApp.appContext.getString(R.string.HistoryFiltter_intro_Description))!!
            if(!ATraderApp.prefs.pull("HISTORY_INTRO_SEEN", false)){
                ATraderApp.mainActivity.showIntroScreens(target, ::showIntroHistoryModeIntro)
            }
        }else{
            showIntroHistoryModeIntro()
        }

    }

    fun showIntroHistoryModeIntro(){
        val target = ATraderApp.mainActivity.setIntroTargetsView(binding.tabMode,ATraderApp.appContext.getString(R.string.HistoryMode_intro_Tittle),ATraderApp.appContext.getString(R.string.HistoryMode_intro_Description))!!
        if(!ATraderApp.prefs.pull("HISTORY_INTRO_SEEN", false)){
            ATraderApp.mainActivity.showIntroScreens(target, ::introScreenClicked)
        }
    }

    /**
     * Runs after the last intro step and marks the intro as seen, so neither step shows again.
     */
    private fun introScreenClicked(){
        ATraderApp.prefs.push("HISTORY_INTRO_SEEN", true)
    }

    companion object {
        fun newInstance() = HistoryFragment()
    }
}
