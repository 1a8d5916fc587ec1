/*
 * Shows the user's quote list in a drag-sortable list that uses one of two adapters, an advanced
 * one or a simple one, chosen by a saved preference. Switches, search text and edit mode all pass
 * through refreshView and setEditing, and those rebuild or redraw the active adapter. Symbols come
 * from QuotesViewModel's LiveData, and the view model is registered with JedisClient only while
 * the fragment is resumed. Tapping a row opens a popup that leads to trading, the watchlist,
 * details, alerts, eSouk or the chart. One-click taps place a market order at once. Dropping a
 * dragged row saves the new symbol order.
 */
package com.lanredor.arktrader.view.fragment

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.ActionType
import com.lanredor.arktrader.data.global.AlertActionType
import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.model.SoukItem
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.PopupQuotesBinding
import com.lanredor.arktrader.databinding.QuotesFragmentBinding
import com.lanredor.arktrader.interfaces.OneClickListener
import com.lanredor.arktrader.interfaces.QuotesItemClickListener
import com.lanredor.arktrader.interfaces.RecyclerViewTouchListener
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.view.AddAlertActivity
import com.lanredor.arktrader.DetailsActivity
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.adapter.QuotesAdapter
import com.lanredor.arktrader.view.adapter.QuotesSimpleAdapter
import com.lanredor.arktrader.view.viewmodel.QuotesViewModel
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemSwipeListener
import java.util.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Passes itself to both adapters as the row-click and one-click listener, so onCellClickListener
 * and onQuoteOneClicked receive taps from whichever adapter is attached.
 */
class QuotesFragment : BaseFragment(), QuotesItemClickListener,
    OneClickListener {

    private lateinit var binding: QuotesFragmentBinding
    lateinit var viewModel: QuotesViewModel
    private lateinit var mAdapter: QuotesAdapter
    private lateinit var mSimpleAdapter: QuotesSimpleAdapter
    /**
     * The default mode differs by user kind: physical users start in the simple view and other
     * users in the advanced view, unless "isAdvanced" is already saved.
     */
    private var bIsAdvancedView =
        if (AppManager.instance.currentUser().isPhysical) ATraderApp.prefs.pull(
            "isAdvanced",
            false
        ) else ATraderApp.prefs.pull("isAdvanced", true)
    /**
     * The preference key includes the server name, so the one-click choice is stored per server;
     * the key is built once, when the fragment is constructed.
     */
    private val isOneClickServer = "isOneClick" + AppManager.instance.getCurrentServerName()
    private var bIsOneClickTrade: Boolean = ATraderApp.prefs.pull(isOneClickServer, false)
    /**
     * Set first from the server repository in setUpViews and later from the view model's
     * hide-one-click LiveData.
     */
    var hideOneClick = false
    fun isOneClickTrade(): Boolean = bIsOneClickTrade

    /**
     * These menu fields are filled only by setMenu, and setEditing reads them, so setMenu has to
     * run before the first edit toggle or the lateinit access throws.
     */
    private lateinit var menuAdd: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuCheckAll: MenuItem
    private lateinit var menuUncheckAll: MenuItem
    private lateinit var menuDone: MenuItem
    private lateinit var menuFavor: MenuItem

    /**
     * While true, row taps are ignored and flipping either switch leaves edit mode through
     * setEditing.
     */
    private var mEditing = false
    var isFavList = false

    /**
     * Relabels the Bid/Ask headers when an account notification arrives; it is registered in
     * onResume and removed in onPause.
     */
    private val getAccountsObserver: Observer = Observer { _, _ ->
        setPhysicalLabel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            setTitle(it.getString(R.string.quotes))
        }
        toolBar()?.text = getString(R.string.quotes)
        binding = QuotesFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel = ViewModelProvider(this).get(QuotesViewModel::class.java)

        // Starts the Jedis client only when at least one user is loaded and the client is not
        // already running.
        if (UserRepository.mUserList.value!!.isNotEmpty() && !AppManager.instance.isJedisRunning()) {
            JedisClient.run()
        }
        // setUpViews must run before setUpObservers, because the observers write into adapters and
        // bindings that setUpViews prepares.
        setUpViews()
        setUpObservers()
    }

    override fun onStart() {
        super.onStart()
        // Asks for a fresh symbol list on every start; the result comes back through the LiveData
        // observed in setUpObservers.
        viewModel.initSymbolsList()
    }

    override fun onResume() {
        super.onResume()
        NotificationService.getInstance()
            .addObserver("com.lanredor.arktrader.GetAccountNotifications", getAccountsObserver)
        hideKeyboardFrom(
            ATraderApp.getAppContext(),
            binding.searchSymbol
        )
        // viewModel is assigned in onActivityCreated, so the guard keeps resume from touching it
        // earlier; the view model receives Jedis updates only between resume and pause.
        if (this::viewModel.isInitialized)
            JedisClient.addObserver(viewModel)
    }

    override fun onPause() {
        super.onPause()
        NotificationService.getInstance()
            .removeObserver("com.lanredor.arktrader.GetAccountNotifications", getAccountsObserver)
        if (this::viewModel.isInitialized)
            JedisClient.deleteObserver(viewModel)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-syncs the switches and adapters with the in-memory flags, then lets refreshView
        // choose the portrait or landscape header for the new orientation.
        binding.swAdvanced.setChecked(bIsAdvancedView)
        binding.swOneClick.setChecked(bIsOneClickTrade)
        mAdapter.setOneClick(bIsOneClickTrade)
        mSimpleAdapter.setOneClick(bIsOneClickTrade)
        refreshView()
    }

    fun setUpViews() {
        hideOneClick = ServersRepository.getInstance()
            .isHideOneClick
        // Both adapters start with empty lists; the symbols observer fills only the one that
        // matches bIsAdvancedView.
        mAdapter = QuotesAdapter(
            arrayListOf(), this,
            this
        )
        mSimpleAdapter = QuotesSimpleAdapter(
            arrayListOf(), this,
            this, this
        )

        binding.rvSymbols.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@QuotesFragment.activity)
            adapter = if (bIsAdvancedView) mAdapter else mSimpleAdapter
            itemAnimator = null
        }

        // When the server hides one-click, the in-memory flag is forced to false and the switch is
        // disabled, but the saved preference is left as it was.
        if (!hideOneClick) {
            mAdapter.setOneClick(bIsOneClickTrade)
            mSimpleAdapter.setOneClick(bIsOneClickTrade)

            binding.swOneClick.visibility = View.VISIBLE
            binding.tvOneClick.visibility = View.VISIBLE
        } else {
            binding.swOneClick.visibility = View.GONE
            binding.tvOneClick.visibility = View.GONE
            binding.swOneClick.isChecked = false
            binding.swOneClick.isEnabled = false
            bIsOneClickTrade = false
        }

        binding.rvSymbols.setDragListener(onItemDragListener)
        binding.rvSymbols.setOrientation(
            DragDropSwipeRecyclerView.ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING
        )
        // Both swipe directions are disabled, so rows can only be reordered by vertical dragging.
        binding.rvSymbols.disableSwipeDirection(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.RIGHT)
        binding.rvSymbols.disableSwipeDirection(DragDropSwipeRecyclerView.ListOrientation.DirectionFlag.LEFT)
        binding.progressBar.visibility = View.GONE

        binding.rvSymbols.setOrientation(
            DragDropSwipeRecyclerView.ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING
        )

        binding.swAdvanced.setChecked(bIsAdvancedView)
        binding.swOneClick.setChecked(bIsOneClickTrade)

        // The choice is saved, and if edit mode is on, setEditing flips it off and restores the
        // normal menu before refreshView swaps in new adapters.
        binding.swAdvanced.setOnCheckedChangeListener { _, isChecked ->
            bIsAdvancedView = isChecked
            ATraderApp.prefs.push("isAdvanced", bIsAdvancedView)
            if (mEditing)
                setEditing()
            refreshView()
        }

        binding.swOneClick.setOnCheckedChangeListener { buttonView, isChecked ->
            bIsOneClickTrade = isChecked
            ATraderApp.prefs.push(isOneClickServer, bIsOneClickTrade)
            if (mEditing)
                setEditing()
            refreshView()
        }

        binding.searchSymbol.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                return false
            }

            // The query is stored in both adapters, but only the attached adapter filters;
            // returning false leaves the default SearchView handling in place.
            override fun onQueryTextChange(text: String?): Boolean {
                if (text != null) {
                    mAdapter.setQuery(text)
                    mSimpleAdapter.setQuery(text)
                }
                if (bIsAdvancedView) {
                    mAdapter.filter.filter(text)
                } else {
                    mSimpleAdapter.filter.filter(text)
                }
                return false
            }
        })

        binding.rvSymbols.addOnItemTouchListener(
            RecyclerViewTouchListener(
                ATraderApp.getAppContext(),
                binding.rvSymbols, object : RecyclerViewTouchListener.ClickListener {
                    // Taps are ignored during edit mode so rows can be checked or dragged without
                    // opening anything; the MotionEvent is passed on to the attached adapter.
                    override fun onClick(view: View, position: Int, event: MotionEvent) {
                        if (mEditing)
                            return
                        if (bIsAdvancedView) {
                            mAdapter.onClickItem(binding.rvSymbols, position, event)
                        } else {
                            mSimpleAdapter.onClickItem(binding.rvSymbols, position, event)
                        }
                    }

                    override fun onLongClick(view: View?, position: Int) {}
                })
        )

        // The divider drawable follows the saved night-mode preference.
        if (ATraderApp.prefs.pull("is_night_mode", false))
            binding.rvSymbols.setDividerDrawableId(resource = R.drawable.list_divider_night)
        else
            binding.rvSymbols.setDividerDrawableId(resource = R.drawable.list_divider)

        setPhysicalLabel()

    }

    /**
     * Runs on a mode switch or configuration change: it picks the header, labels and gravity, then
     * replaces both adapters and re-registers the list observer so the new attached adapter
     * receives the current symbols.
     */
    fun refreshView() {
        val isLandscapeAllowed: Boolean = ATraderApp.prefs.pull("isLandscapeAllowed", true)
        // Example: landscape allowed, device in landscape and simple view selected gives the
        // landscape header; the advanced view always uses the portrait header.
        if (isLandscapeAllowed && this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !bIsAdvancedView) {
            binding.headerPortrait.visibility = View.GONE
            binding.headerLandscape.visibility = View.VISIBLE
        } else {
            binding.headerPortrait.visibility = View.VISIBLE
            binding.headerLandscape.visibility = View.GONE
        }

        // Servers with commission as premium label the columns Sell/Buy; otherwise the labels stay
        // as the layout or an earlier call left them.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            binding.headerBid.text = ATraderApp.getAppContext()
                .getString(R.string.sell)
            binding.headerAsk.text = ATraderApp.getAppContext()
                .getString(R.string.buy)

            binding.lheaderBid.text = ATraderApp.getAppContext()
                .getString(R.string.sell)
            binding.lheaderAsk.text = ATraderApp.getAppContext()
                .getString(R.string.buy)
        }
        setPhysicalLabel()

        // Prices are centred in one-click mode and aligned to the end otherwise.
        if (bIsOneClickTrade) {
            binding.headerBid.gravity = Gravity.CENTER
            binding.headerAsk.gravity = Gravity.CENTER
        } else {
            binding.headerBid.gravity = Gravity.END
            binding.headerAsk.gravity = Gravity.END
        }

        // The new adapters get only the one-click flag here; their symbols arrive when the
        // observer registered below delivers the LiveData's current value.
        mAdapter = QuotesAdapter(
            arrayListOf(), this,
            this
        )
        mSimpleAdapter = QuotesSimpleAdapter(
            arrayListOf(), this,
            this, this
        )

        mAdapter.setOneClick(bIsOneClickTrade)
        mSimpleAdapter.setOneClick(bIsOneClickTrade)

        binding.rvSymbols.adapter = if (bIsAdvancedView) mAdapter else mSimpleAdapter

        // The old observer is removed first so that the list is not observed twice after
        // setUpObservers adds it again.
        viewModel.getSymbolsList().removeObservers(viewLifecycleOwner)
        setUpObservers()
    }

    /**
     * Only sets Sell/Buy for physical users; it never puts back the original labels.
     */
    private fun setPhysicalLabel() {
        if (AppManager.instance.currentUser().isPhysical) {
            binding.headerBid.text = ATraderApp.getAppContext().getString(R.string.sell)
            binding.headerAsk.text = ATraderApp.getAppContext().getString(R.string.buy)

            binding.lheaderBid.text = ATraderApp.getAppContext().getString(R.string.sell)
            binding.lheaderAsk.text = ATraderApp.getAppContext().getString(R.string.buy)
        }
    }

    /**
     * Can be called from outside before onActivityCreated, hence the initialization guard.
     */
    fun refreshSymbols() {
        if (this::viewModel.isInitialized) {
            viewModel.initSymbolsList()
        }
    }

    fun setUpObservers() {

        // An empty list swaps the recycler for the empty view, and only the adapter matching the
        // current mode receives the list.
        viewModel.getSymbolsList().observe(viewLifecycleOwner, { symbols ->
            if (symbols.isEmpty()) {
                binding.rvSymbols.visibility = View.GONE
                binding.tvEmptyView.visibility = View.VISIBLE
            } else {
                binding.rvSymbols.visibility = View.VISIBLE
                binding.tvEmptyView.visibility = View.GONE
            }

            if (bIsAdvancedView) mAdapter.setSymbols(symbols) else mSimpleAdapter.setSymbols(symbols)

        })

        // Applies the same one-click show/hide rules as setUpViews whenever the server setting
        // changes.
        viewModel.getHideOneClickLivaData().observe(viewLifecycleOwner, { hide ->
            hideOneClick = hide
            if (!hide) {
                mAdapter.setOneClick(bIsOneClickTrade)
                mSimpleAdapter.setOneClick(bIsOneClickTrade)

                binding.swOneClick.visibility = View.VISIBLE
                binding.tvOneClick.visibility = View.VISIBLE
            } else {
                binding.swOneClick.visibility = View.GONE
                binding.tvOneClick.visibility = View.GONE
                binding.swOneClick.isChecked = false
                binding.swOneClick.isEnabled = false
                bIsOneClickTrade = false
            }
        })
    }

    fun setMenu(menu: Menu) {
        this.menuAdd = menu.findItem(R.id.add_symbol)
        this.menuEdit = menu.findItem(R.id.edit)
        this.menuFavor = menu.findItem(R.id.favFilter)
        this.menuCheckAll = menu.findItem(R.id.checkAll)
        this.menuUncheckAll = menu.findItem(R.id.uncheckAll)
        this.menuDone = menu.findItem(R.id.done)
    }

    /**
     * Each call flips edit mode: entering hides Add, Favourites and Edit and shows Check all,
     * Uncheck all and Done; leaving does the reverse.
     */
    fun setEditing() {
        mEditing = !mEditing

        var bShow = !mEditing
        menuAdd.isVisible = bShow
        // The favourites filter appears only with more than five symbols of currency type 1, so
        // six such symbols show it and five hide it.
        menuFavor.isVisible = bShow && SymbolsRepository
            .getSymbolsList().filter { it.currencyTypeId == 1 }.size > 5
        menuEdit.isVisible = bShow

        bShow = !bShow
        menuUncheckAll.isVisible = bShow
        menuCheckAll.isVisible = bShow
        menuDone.isVisible = bShow

        // Leaving edit mode reloads the symbol list before the adapters and view model are told
        // that editing has ended.
        if (!mEditing)
            viewModel.initSymbolsList()

        mAdapter.setEditing(mEditing)
        viewModel.setEditing(mEditing)
        mSimpleAdapter.setEditing(mEditing)

        if (bIsAdvancedView) mAdapter.notifyDataSetChanged() else mSimpleAdapter.notifyDataSetChanged()
    }

    /**
     * Sets every filtered row's check state and, when checking, moves those symbols to the front
     * of the repository list before saving it.
     */
    fun setCheckBoxesVal(isChecked: Boolean) {
        val symbols: MutableList<Symbol> =
            if (bIsAdvancedView) mAdapter.getFilteredSymbols() else mSimpleAdapter.getFilteredSymbols()
        // Walking backwards keeps the filtered order at the front: for filtered [A,B,C], C moves
        // to the front, then B, then A, giving [A,B,C,…].
        for (i in symbols.size - 1 downTo 0) {
            val symbol = symbols[i]
            symbol.isChecked = isChecked
            if (isChecked) {
                SymbolsRepository
                    .getSymbolsList().remove(symbol)
                SymbolsRepository
                    .getSymbolsList().add(0, symbol)
            }
        }

        // When unchecking, the first filtered symbol is checked again, so a non-empty filtered
        // list always keeps at least one checked symbol.
        if (symbols.isNotEmpty()) {
            if (!isChecked)
                symbols[0].isChecked = true
        }

        // Saves the repository list, including its new order, to shared preferences.
        SymbolsRepository
            .setSymbolsToSharedPref()
        if (bIsAdvancedView) mAdapter.notifyDataSetChanged() else mSimpleAdapter.notifyDataSetChanged()
    }

    /**
     * Toggles the favourites-only filter in the view model and reloads the list so it takes
     * effect.
     */
    fun setFavList() {
        isFavList = !isFavList
        viewModel.setFavList(isFavList)
        viewModel.initSymbolsList()
    }

    /**
     * The popup is shown before anything is configured; with no logged-in user it returns early,
     * and the dialog stays with its layout defaults and no click handlers.
     */
    override fun onCellClickListener(symbol: Symbol, position: Int) {
        val binding: PopupQuotesBinding =
            PopupQuotesBinding.inflate(layoutInflater)
        val builder: AlertDialog? = activity?.let {
            val builder =
                AlertDialog.Builder(it)
                    .setView(binding.root)
            builder.show()
        }

        val loggedInUserId = AppManager.instance.loggedInUserId
        if (loggedInUserId.isEmpty())
            return

        // The watchlist is stored as a pipe-separated string of symbol ids under a preference key
        // equal to the user id.
        val symbols = ATraderApp.prefs.pull(loggedInUserId, "")
        val listSymbols = symbols.split("|").toMutableList()
        if (listSymbols.contains(symbol.id.toString()))
            binding.tvWatchList.text = ATraderApp.getAppContext().getString(R.string.quotes_menu_watch_remove)

        // Physical users do not get the Details entry.
        if (AppManager.instance.currentUser().isPhysical) {
            binding.llDetails.visibility = View.GONE
        }


        // The watchlist entry is hidden when there are five or fewer symbols of currency type 1.
        if (SymbolsRepository
                .getSymbolsList()
                .filter { it.currencyTypeId == 1 }.size <= 5
        ) {
            binding.llWatchlist.visibility = View.GONE
        }


        builder?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupDialogUI(binding)

        // Without a currency policy, Trade and Details stay visible but disabled.
        if (symbol.currencyPolicy == null) {
            binding.llTrade.isEnabled = false
            binding.tvTrade.isEnabled = false
            binding.llDetails.isEnabled = false
            binding.tvDetails.isEnabled = false
        } else {
            binding.llTrade.isEnabled = true
            binding.tvTrade.isEnabled = true
            binding.llDetails.isEnabled = true
            binding.tvDetails.isEnabled = true
        }

        // Both default to true, so with no policy only the symbol's own buy/sell flags decide.
        var buyOnly: Boolean = true
        var sellOnly: Boolean = true

        if (symbol.currencyPolicy != null) {
            buyOnly = symbol.currencyPolicy!!.buyOnly
            sellOnly = symbol.currencyPolicy!!.sellOnly
        }
        // Example: symbol.buyOnly true but policy buyOnly false, symbol.sellOnly true and policy
        // sellOnly true, market open: the sell side passes, so Trade and eSouk are shown.
        if ((symbol.buyOnly && buyOnly || symbol.sellOnly && sellOnly) && !symbol.closed) {
            binding.llTrade.visibility = View.VISIBLE
            binding.llEsouk.visibility = View.VISIBLE
            binding.dividerTrade.visibility = View.VISIBLE
            binding.dividerEsouk.visibility = View.VISIBLE
        } else {
            binding.llTrade.visibility = View.GONE
            binding.llEsouk.visibility = View.GONE
            binding.dividerTrade.visibility = View.GONE
            binding.dividerEsouk.visibility = View.GONE
        }

        // The current server is looked up again by name before its hideChart setting is read.
        ServersRepository.setCurrentServer(
            ServersRepository.getInstance()
                .getServerByName(AppManager.instance.getCurrentServerName())
        )
        if (ServersRepository.getCurrentServer()
                .hideChart
        )
            binding.llChart.visibility = View.GONE
        else
            binding.llChart.visibility = View.VISIBLE

        // When the generic policy is loaded, eSouk is hidden if it is disabled or not available
        // for this symbol; when the policy is not loaded, only the catalogue check below applies.
        if (GenericPolicyRepository.isPolicyInitialized()) {
            if (!GenericPolicyRepository.mGenericPolicy.getEnableESouq() ||
                !SoukItemRepository.availableSouk(symbol)
            ) {
                binding.llEsouk.visibility = View.GONE
                binding.dividerEsouk.visibility = View.GONE
            }
        }


        binding.tvTitle.text = symbol.name

        // No catalogue item for this symbol: hide the eSouk entry
        val catalogueItems = SoukItemRepository.getCatalogueItems()
        val items =
            catalogueItems.filter { item: SoukItem -> item.currencyId == symbol.id }
        if (items.isEmpty()) {
            binding.llEsouk.visibility = View.GONE
            binding.dividerEsouk.visibility = View.GONE
        }

        // Opens a new trade for this symbol, passing its list position, id and name.
        binding.llTrade.setOnClickListener {
            val mainActivity = activity as MainActivity
            val intent =
                Intent(activity, DoTradeActivity::class.java)
            intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
            intent.putExtra("Index", position)
            intent.putExtra("SymbolId", symbol.id)
            intent.putExtra("SymbolName", symbol.name)
            builder?.dismiss()
            startActivity(intent)
        }

        // Toggles this symbol's id in the user's pipe-separated watchlist string.
        binding.llWatchlist.setOnClickListener {
            val loggedInUserId = AppManager.instance.loggedInUserId
            if (ATraderApp.prefs.exists(loggedInUserId)) {
                val symbols = ATraderApp.prefs.pull(loggedInUserId, "")
                val listSymbols = symbols.split("|").toMutableList()
                // Splitting an empty string gives one empty entry, so the list is cleared to avoid
                // saving a leading separator.
                if (symbols.isEmpty())
                    listSymbols.clear()

                if (listSymbols.contains(symbol.id.toString()))
                    listSymbols.remove(symbol.id.toString())
                else
                    listSymbols.add(symbol.id.toString())

                // Example: "3|7" with symbol 7 becomes "3"; "3" with symbol 9 becomes "3|9".
                ATraderApp.prefs.push(loggedInUserId, listSymbols.joinToString(separator = "|"))
            } else {
                // With no saved entry yet, the watchlist starts as this one id.
                ATraderApp.prefs.push(loggedInUserId, symbol.id.toString())
            }
            builder?.dismiss()
            // Reloads the symbol list after the watchlist string is saved.
            viewModel.initSymbolsList()
        }

        binding.llDetails.setOnClickListener {
            builder?.dismiss()
            val intent =
                Intent(activity, DetailsActivity::class.java)
            intent.putExtra("SymbolId", symbol.id)
            startActivity(intent)
        }

        binding.llAlert.setOnClickListener {
            builder?.dismiss()
            val intent =
                Intent(activity, AddAlertActivity::class.java)
            intent.putExtra("SymbolId", symbol.id)
            intent.putExtra("AlertActionType", AlertActionType.NEW_ALERT.ordinal)
            startActivity(intent)
        }

        // Flips the SHOW_HIDE_EXTRA preference, which defaults to true, and redraws the attached
        // adapter.
        binding.llExtra.setOnClickListener {
            builder?.dismiss()

            val bShowHideExtra = ATraderApp.prefs.pull("SHOW_HIDE_EXTRA", true)
            ATraderApp.prefs.push("SHOW_HIDE_EXTRA", !bShowHideExtra)
            if (bIsAdvancedView) mAdapter.notifyDataSetChanged() else mSimpleAdapter.notifyDataSetChanged()
        }

        binding.llExtra.setOnClickListener {
            builder?.dismiss()

            val bShowHideExtra = ATraderApp.prefs.pull("SHOW_HIDE_EXTRA", true)
            ATraderApp.prefs.push("SHOW_HIDE_EXTRA", !bShowHideExtra)
            if (bIsAdvancedView) mAdapter.notifyDataSetChanged() else mSimpleAdapter.notifyDataSetChanged()
        }

        // Records this symbol as the eSouk base script before switching the main activity to
        // eSouk.
        binding.llEsouk.setOnClickListener {
            builder?.dismiss()
            val mainActivity = ATraderApp.getMainActivity()
            SoukItemRepository.setBaseScriptId(symbol.id)
            mainActivity.switchToEsouk()
        }

        binding.llChart.setOnClickListener {
            // The chart is reset only when a different symbol is chosen, so reopening the same
            // symbol keeps its current chart.
            if (symbol.name != ChartDataRepository.chartSymbolName) {
                ATraderApp.getMainActivity().mChartViewFragment.resetChart()
                ChartDataRepository.chartSymbolName = symbol.name
            }
            builder?.dismiss()
            val mainActivity = ATraderApp.getMainActivity()
            // Clears any saved web view bundle before the chart is shown.
            mainActivity.mChartViewFragment.setWebViewBundle(null)
            mainActivity.switchToChart()
        }
    }

    /**
     * Styles the popup for language, night mode and view mode; it is called after the popup is
     * already shown.
     */
    private fun setupDialogUI(binding: PopupQuotesBinding) {
        // For Arabic, the row arrows point left and the title is right-aligned.
        if (AppManager.instance.currentLanguage()
                .equals("ar", ignoreCase = true)
        ) {
            binding.imgFavor.setImageResource(R.drawable.arrow_left)
            binding.imgDetails.setImageResource(R.drawable.arrow_left)
            binding.imgTrade.setImageResource(R.drawable.arrow_left)
            binding.imgExtra.setImageResource(R.drawable.arrow_left)
            binding.imgAlert.setImageResource(R.drawable.arrow_left)
            binding.imgEsouk.setImageResource(R.drawable.arrow_left)
            binding.imgChart.setImageResource(R.drawable.arrow_left)
            binding.tvTitle.gravity = Gravity.RIGHT
        }

        // Night mode uses the dark background and tints every row icon white.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            binding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)

            binding.imgTrade.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
            binding.imgDetails.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
            binding.imgFavor.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
            binding.imgExtra.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
            binding.imgAlert.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
            binding.imgChart.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
            binding.imgEsouk.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
        } else {
            binding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }

        // When extras are hidden, the entry is relabelled to offer showing them again.
        if (!ATraderApp.prefs.pull("SHOW_HIDE_EXTRA", true)) {
            binding.tvExtra.text = ATraderApp.getAppContext().getString(R.string.quotes_show_extra)
        }

        // The extra toggle is offered only in the advanced view.
        if (!bIsAdvancedView) {
            binding.llExtra.visibility = View.GONE
            binding.dividerExtra.visibility = View.GONE
        }
    }

    /**
     * Places a market order straight away at the displayed price, using the saved default amount.
     */
    override fun onQuoteOneClicked(symbol: Symbol, type: PosType) {
        var dPrice = 0.0

        // 1 buys at the ask, 2 sells at the bid
        when (type.value) {
            1 -> dPrice = symbol.askShown
            2 -> dPrice = symbol.bidShown
        }

        // The amount comes from the "oneClickDefaultAmount" preference and falls back to 1.0.
        val dAmnt = ATraderApp.prefs.pull("oneClickDefaultAmount", 1.0)
        val strComm = "OneClick"
        // Returns before the progress HUD appears, so there is nothing to hide.
        if (AppManager.instance.loggedInUserId.isEmpty()) {
            return
        }

        ATraderApp.getMainActivity().showProgressHUD()

        // A sell by a physical user turns on the show-close-alert flag before the request is sent.
        if (AppManager.instance.currentUser().isPhysical) {
            if (type.value == 2) {
                AppManager.instance.setShowCloseAlert(true)
            }
        }

        // The request passes the quote's server time, the "OneClick" comment and the numeric
        // logged-in user id; both callbacks hide the progress HUD.
        TradesRepository.newMarket(dPrice,
            symbol.serverTime,
            "",
            dAmnt,
            strComm,
            symbol.id,
            type.value,
            AppManager.instance.loggedInUserId.toInt(),
            object : RequestCallBack {
                override fun onSuccess(response: String) {
                    ATraderApp.getMainActivity().hideProgressHUD()

                    // Any non-empty reply other than the close-market success text is shown in an
                    // OK dialog titled with the server name.
                    if (response.isNotEmpty() && !response.equals(
                            "Close Market Done Successfully.\n",
                            ignoreCase = true
                        )
                    ) {
                        // No dialog is shown if the fragment has been detached by the time the
                        // reply arrives.
                        if (activity == null) return
                        val dialog: Dialog =
                            ATraderApp.getMainActivity()
                                .commonOkDialog(AppManager.instance.getCurrentServerName(), response, null)!!
                        dialog.show()
                    }
                }

                override fun onFailure(t: Throwable) {
                    ATraderApp.getMainActivity().hideProgressHUD()
                    AppManager.instance.showError(t, null)
                }

            })

    }

    /**
     * Returns false for every swipe, and swiping is disabled in setUpViews in both directions.
     */
    private val onItemSwipeListener: OnItemSwipeListener<String> =
        object : OnItemSwipeListener<String> {
            override fun onItemSwiped(position: Int, direction: OnItemSwipeListener.SwipeDirection, item: String): Boolean {

                return false
            }
        }

    private val onItemDragListener: OnItemDragListener<Symbol> =
        object : OnItemDragListener<Symbol> {
            override fun onItemDragged(previousPosition: Int, newPosition: Int, item: Symbol) {
                Log.e("Dropped Item", newPosition.toString())
            }

            // Applies the drop to the attached adapter's filtered list, the repository list and
            // the stored id string, then saves the id string.
            override fun onItemDropped(initialPosition: Int, finalPosition: Int, item: Symbol) {
                // Item dropped
                Log.e("Dropped Item", finalPosition.toString())

                // Maps each symbol id to its index in the repository list before anything moves,
                // so both indices below refer to the unmodified list.
                val mapSymbolId = hashMapOf<String, Int>()
                for (index in 0 until SymbolsRepository
                    .getSymbolsList().size) {
                    val symbol = SymbolsRepository
                        .getSymbolsList()[index]
                    mapSymbolId[symbol.id.toString()] = index
                }

                // Both symbols are read from the filtered list before it is reordered: the dragged
                // one at initialPosition and the one now at finalPosition.
                val initialSymbol: Symbol = if (bIsAdvancedView)
                    mAdapter.getFilteredSymbols().get(initialPosition)
                else
                    mSimpleAdapter.getFilteredSymbols().get(initialPosition)

                val dragSymbol: Symbol = if (bIsAdvancedView)
                    mAdapter.getFilteredSymbols().get(finalPosition)
                else
                    mSimpleAdapter.getFilteredSymbols().get(finalPosition)

                if (bIsAdvancedView) {
                    mAdapter.getFilteredSymbols().removeAt(initialPosition)
                    mAdapter.getFilteredSymbols().add(finalPosition, initialSymbol)
                } else {
                    mSimpleAdapter.getFilteredSymbols().removeAt(initialPosition)
                    mSimpleAdapter.getFilteredSymbols().add(finalPosition, initialSymbol)
                }

                val index: Int? = mapSymbolId[initialSymbol.id.toString()]
                var index2: Int? = mapSymbolId[dragSymbol.id.toString()]

                // Example: repository [A,B,C,D], A dropped onto C: removing index 0 gives [B,C,D],
                // inserting at C's old index 2 gives [B,C,A,D].
                if (index != null) {
                    SymbolsRepository
                        .getSymbolsList().removeAt(index)
                }
                if (index2 != null) {
                    SymbolsRepository
                        .getSymbolsList().add(index2, initialSymbol)
                }

                // Symbol IDs
                val symbols = UnPwRepository
                    .symbolIds
                // The id string is reordered through symbol ids, the same way as the repository
                // list, so a search or favourites filter does not change which ids move.
                var listSymbols = symbols.split("|").toMutableList()

                // The same move is made on the stored id string, keyed by id rather than by list
                // position.
                val movedId = initialSymbol.id.toString()
                val targetId = dragSymbol.id.toString()

                val movedIndex = listSymbols.indexOf(movedId)
                val targetIndex = listSymbols.indexOf(targetId)
                // If either id is missing from the string, the string is saved unchanged.
                if (movedIndex >= 0 && targetIndex >= 0) {
                    listSymbols.removeAt(movedIndex)
                    listSymbols.add(targetIndex, movedId)
                }

                // The reordered ids are written to the database on an IO coroutine, so the drop
                // handler does not wait for the write.
                CoroutineScope(Dispatchers.IO).launch {
                    async {
                        UnPwRepository
                            .setSymbolsIdsToDb(listSymbols.joinToString(separator = "|"))
                    }
                }
            }
        }

    companion object {
        /**
         * Returns a new fragment with no arguments; all state comes from preferences and
         * repositories.
         */
        fun newInstance(): QuotesFragment {
            return QuotesFragment()
        }
    }
}
