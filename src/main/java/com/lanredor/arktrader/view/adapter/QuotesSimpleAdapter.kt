/*
 * Shows trading symbols in a drag-sortable, filterable RecyclerView adapter with a portrait and a
 * landscape row layout, and turns taps into cell callbacks or one-click buy/sell callbacks.
 * mSymbols holds the full list. setSymbols and the Filter derive filteredSymbols from it by
 * case-insensitive name match and hand copies to dataSet, while binding and click handling read
 * the uncopied objects in filteredSymbols by position. The isEditing and isOneClick flags are set
 * from outside and change only how rows are styled and how onClickItem reads a tap. Checkbox taps
 * in either holder reorder mSymbols and the shared SymbolsRepository list, then rebuild through
 * setSymbols.
 */
package com.lanredor.arktrader.view.adapter

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.ActionType
import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.databinding.QuotesSimpleItemBinding
import com.lanredor.arktrader.databinding.QuotesSimpleLandItemBinding
import com.lanredor.arktrader.interfaces.OneClickListener
import com.lanredor.arktrader.interfaces.QuotesItemClickListener
import com.lanredor.arktrader.utils.ViewUtils
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.fragment.QuotesFragment
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.ernestoyaquello.dragdropswiperecyclerview.util.DragDropSwipeDiffCallback

import java.util.Locale

class QuotesSimpleAdapter(
    var mSymbols: ArrayList<Symbol> = ArrayList(),
    val quotesFragment: QuotesFragment,
    private val cellClickListener: QuotesItemClickListener,
    private val oneClickListener: OneClickListener
) : DragDropSwipeAdapter<Symbol, DragDropSwipeAdapter.ViewHolder>(mSymbols), Filterable {

    /**
     * Query text read only by setSymbols. The Filter matches against its own constraint and
     * neither reads nor updates this.
     */
    private var query = ""

    fun setQuery(query: String) {
        this.query = query
    }

    /**
     * Read only when a row is bound and in onClickItem. Rows already on screen keep their current
     * look until they are bound again.
     */
    fun setOneClick(isOneClick: Boolean) {
        this.isOneClick = isOneClick
    }

    /**
     * Read only during bind. Setting it does not redraw any row by itself.
     */
    fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
    }

    /**
     * Returns the live list, not a copy. Its indices are the adapter positions that bind and
     * onClickItem rely on.
     */
    fun getFilteredSymbols(): ArrayList<Symbol> = filteredSymbols
    /**
     * This starts as the same list object as mSymbols, not a copy, and publishResults assigns
     * mSymbols back to it whenever the query is empty. Clearing or adding to one then changes the
     * other.
     */
    private var filteredSymbols: ArrayList<Symbol> = mSymbols
    private var isEditing = false
    private var isOneClick = false

    /**
     * Binds from filteredSymbols by position instead of using the passed item, which is one of the
     * copies held in dataSet. This way the listeners set in bind act on the objects shared with
     * mSymbols.
     */
    override fun onBindViewHolder(item: Symbol, viewHolder: DragDropSwipeAdapter.ViewHolder, position: Int) {
        // Skips binding when position is past filteredSymbols, so the reused row keeps whatever it
        // showed before.
        if (position >= filteredSymbols.size) return
        if (viewHolder is SimpleViewHolder)
            viewHolder.bind(filteredSymbols[position])
        else if (viewHolder is LandscapeViewHolder)
            viewHolder.bind(filteredSymbols[position])
    }

    /**
     * Only the sort icon starts a drag. Any other holder type yields null.
     */
    override fun getViewToTouchToStartDraggingItem(item: Symbol, viewHolder: DragDropSwipeAdapter.ViewHolder, position: Int): View? {
        return if (viewHolder is SimpleViewHolder) {
            viewHolder.dragView
        } else
            (viewHolder as? LandscapeViewHolder)?.dragView
    }

    /**
     * viewType is ignored. The layout is chosen from isLandscape at creation time, so each holder
     * keeps its layout until it is recreated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragDropSwipeAdapter.ViewHolder {
        return if (!isLandscape()) {
            val binding: QuotesSimpleItemBinding =
                QuotesSimpleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SimpleViewHolder(binding)
        } else {
            val binding: QuotesSimpleLandItemBinding =
                QuotesSimpleLandItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            LandscapeViewHolder(binding)
        }
    }

    override fun getViewHolder(itemLayout: View): DragDropSwipeAdapter.ViewHolder {
        TODO("Not yet implemented")
    }

    /**
     * Rows are matched by id. They count as changed only when one of the four price fields
     * differs, so a new name, check state or time alone is not a content change.
     */
    override fun createDiffUtil(
        oldList: List<Symbol>,
        newList: List<Symbol>
    ): DragDropSwipeDiffCallback<Symbol> {
        return object : DragDropSwipeDiffCallback<Symbol>(oldList, newList) {
            override fun isSameItem(oldItem: Symbol, newItem: Symbol): Boolean {
                return oldItem.id == newItem.id
            }

            override fun isSameContent(oldItem: Symbol, newItem: Symbol): Boolean {
                return (oldItem.bidWithSpread == newItem.bidWithSpread
                        && oldItem.askWithSpread == newItem.askWithSpread
                        && oldItem.low == newItem.low
                        && oldItem.high == newItem.high)
            }
        }
    }

    /**
     * Replaces the full list and rebuilds the filtered view from query, using the same
     * case-insensitive substring test as the Filter. With query "eur", a symbol named "EURUSD"
     * stays and "GBPUSD" drops. An empty query keeps every symbol, because every string contains
     * the empty string.
     */
    fun setSymbols(symbols: List<Symbol>) {
        // currentData is mSymbols itself, so the caller's list must be a different object, or
        // clear() would empty it before addAll runs.
        val currentData = mSymbols
        currentData.clear()  // Clear the existing data
        currentData.addAll(symbols)  // Add the new data

        // A fresh list ends the sharing with mSymbols that the empty-query Filter path sets up.
        filteredSymbols = ArrayList()

        for (symbol in symbols) {
            if (symbol.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)))
                filteredSymbols.add(symbol)
        }
        // dataSet receives copies, so the adapter's list holds objects separate from those in
        // filteredSymbols and mSymbols.
        val newList = mutableListOf<Symbol>()
        filteredSymbols.forEach { symbol ->
            newList.add(symbol.copy())
        }
        dataSet = newList
    }

    /**
     * True only when the preference allows landscape (default true) and the fragment is currently
     * in landscape orientation.
     */
    fun isLandscape() : Boolean {
        return ATraderApp.prefs.pull("isLandscapeAllowed", true) &&
                quotesFragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Filter runs this on a worker thread. It passes the constraint text through unchanged
             * and leaves matching to publishResults. A null constraint becomes the text "null"
             * here, not an empty string.
             */
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint.toString()
                val filterResults = FilterResults()
                filterResults.values = charString
                return filterResults
            }

            /**
             * This does not update query, so a later setSymbols call still filters by whatever
             * setQuery last stored.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                results?.let {
                    // The value set in performFiltering is always the constraint text, so this
                    // cast matches it. Matching runs here on the main thread.
                    val charString = it.values as String
                    // An empty constraint makes filteredSymbols the same object as mSymbols again.
                    filteredSymbols = if (charString.isEmpty()) {
                        mSymbols
                    } else {
                        val filteredList = ArrayList<Symbol>()
                        for (row in mSymbols) {
                            if (row.name.lowercase(Locale.ROOT)
                                    .contains(charString.lowercase(Locale.ROOT))
                            ) {
                                filteredList.add(row)
                            }
                        }
                        filteredList
                    }
                    val newList = mutableListOf<Symbol>()
                    filteredSymbols.forEach { symbol ->
                        newList.add(symbol.copy())
                    }
                    dataSet = newList
                }
            }
        }
    }

    /**
     * Hit-tests the tap against views of the row at position and routes it to a callback.
     * Out-of-range positions are ignored. The orientation test here is the same one isLandscape
     * uses, so the cast picks the holder type onCreateViewHolder built.
     */
    fun onClickItem(recyclerView: RecyclerView, position: Int, e: MotionEvent) {
        if (position in 0 until filteredSymbols.size) {
            val symbol = filteredSymbols[position]
            if (quotesFragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && ATraderApp.prefs.pull("isLandscapeAllowed", true)) {
                val holder = recyclerView.findViewHolderForAdapterPosition(position) as LandscapeViewHolder
                val coordinate = IntArray(2)
                // The event's x and y are shifted by the list's on-screen origin. With the list at
                // (0, 200) and a tap at (50, 30), the row's views are tested at (50, 230).
                recyclerView.getLocationOnScreen(coordinate)
                // Outside one-click mode, taps on btnTrade or btnEsouk are left to those buttons'
                // own listeners set in bind. A tap anywhere else fires the cell callback.
                if (!isOneClick) {
                    if (!ViewUtils.isViewContains(
                            holder.itemBinding.btnTrade,
                            e.x + coordinate[0],
                            e.y + coordinate[1]
                        ) && !ViewUtils.isViewContains(
                            holder.itemBinding.btnEsouk,
                            e.x + coordinate[0],
                            e.y + coordinate[1]
                        )
                    )
                        cellClickListener.onCellClickListener(symbol, position)
                } else {
                    // In one-click mode the first matching view wins: tvBid sends BUY, tvAsk sends
                    // SELL, and any other spot falls back to the cell callback.
                    when {
                        ViewUtils.isViewContains(
                            holder.itemBinding.tvBid,
                            e.x + coordinate[0],
                            e.y + coordinate[1]
                        ) -> {
                            oneClickListener.onQuoteOneClicked(symbol, PosType.BUY)
                        }

                        ViewUtils.isViewContains(
                            holder.itemBinding.tvAsk,
                            e.x + coordinate[0],
                            e.y + coordinate[1]
                        ) -> {
                            oneClickListener.onQuoteOneClicked(symbol, PosType.SELL)
                        }

                        else -> cellClickListener.onCellClickListener(symbol, position)
                    }
                }
            } else {
                val holder = recyclerView.findViewHolderForAdapterPosition(position) as SimpleViewHolder
                val coordinate = IntArray(2)
                recyclerView.getLocationOnScreen(coordinate)
                if (!isOneClick) {
                    if (!ViewUtils.isViewContains(
                            holder.itemBinding.btnTrade,
                            e.x + coordinate[0],
                            e.y + coordinate[1]
                        ) && !ViewUtils.isViewContains(
                            holder.itemBinding.btnEsouk,
                            e.x + coordinate[0],
                            e.y + coordinate[1]
                        )
                    )
                        cellClickListener.onCellClickListener(symbol, position)
                } else {
                    // The portrait row tests the clBuy and clSell containers instead of the text
                    // views: clBuy sends BUY and clSell sends SELL.
                    when {
                        ViewUtils.isViewContains(
                            holder.itemBinding.clBuy,
                            e.x + coordinate[0],
                            e.y + coordinate[1]
                        ) -> {
                            oneClickListener.onQuoteOneClicked(symbol, PosType.BUY)
                        }

                        ViewUtils.isViewContains(
                            holder.itemBinding.clSell,
                            e.x + coordinate[0],
                            e.y + coordinate[1]
                        ) -> {
                            oneClickListener.onQuoteOneClicked(symbol, PosType.SELL)
                        }

                        else -> cellClickListener.onCellClickListener(symbol, position)
                    }
                }
            }
        }
    }


    /**
     * Portrait row. Its bind sets the per-row state on every call, because a holder is reused for
     * different symbols.
     */
    inner class SimpleViewHolder(val itemBinding: QuotesSimpleItemBinding) :
        DragDropSwipeAdapter.ViewHolder(itemBinding.root) {
            val dragView: ImageView = itemBinding.imgSort

            fun bind(symbol: Symbol) {
            itemBinding.tvSymbol.text = symbol.name
            // Prices are formatted with decimalDigits places in the US locale, so the separator is
            // always a dot. With 5 digits, 1.234567 becomes "1.23457".
            itemBinding.tvAsk.text = String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.askWithSpread)
            itemBinding.tvBid.text = String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.bidWithSpread)

            // An empty rowColor makes the bar INVISIBLE, which keeps its space in the layout.
            // Otherwise the getCurrencyColor result, after the added '#', must be hex that
            // Color.parseColor accepts.
            if (symbol.rowColor.isNotEmpty()) {
                val rowColor = symbol.getCurrencyColor(symbol.rowColor)
                itemBinding.quoteColorBar.setBackgroundColor(Color.parseColor("#$rowColor"))
            } else {
                itemBinding.quoteColorBar.visibility = ConstraintLayout.INVISIBLE
            }

            itemBinding.tvBid.setTextColor(symbol.getTextColor(symbol.bidChangeStatus))
            itemBinding.tvAsk.setTextColor(symbol.getTextColor(symbol.askChangeStatus))

            itemBinding.ibCheck.isChecked = symbol.isChecked
            // The listener is replaced on each bind, so it always acts on the symbol currently
            // bound. Checking moves the symbol to the front of both SymbolsRepository.symbolsList
            // and mSymbols. Unchecking moves it to the end of the repository list and drops it
            // from mSymbols, so it leaves this adapter. The stored id is removed in both cases.
            itemBinding.ibCheck.setOnClickListener {
                val isChecked = (it as AppCompatCheckBox).isChecked
                itemBinding.imgSort.visibility = if(isChecked) View.VISIBLE else View.GONE
                symbol.isChecked = isChecked
                UnPwRepository.removeSymbolIdFromDb(symbol.id.toString())
                SymbolsRepository.symbolsList.remove(symbol)
                mSymbols.remove(symbol)
                if (isChecked) {
                    SymbolsRepository.symbolsList.add(0, symbol)
                    mSymbols.add(0, symbol)
                } else
                    SymbolsRepository.symbolsList.add(symbol)
                // mSymbols is copied first because setSymbols clears mSymbols before adding from
                // its argument.
                val freshList = mutableListOf<Symbol>()
                freshList.addAll(mSymbols)
                setSymbols(freshList)
            }
            // Opens DoTradeActivity for a new trade on this symbol. currentActivity() must be
            // non-null, or the !! throws.
            itemBinding.btnTrade.setOnClickListener {
                ATraderApp.getMainActivity()
                val intent = Intent(ATraderApp.currentActivity(), DoTradeActivity::class.java)
                intent.run {
                    putExtra("ActionType", ActionType.NEW_TRADE.value)
                    putExtra("SymbolId", symbol.id)
                    putExtra("SymbolName", symbol.name)
                }
                ATraderApp.currentActivity()!!.startActivity(intent)
            }

            // Does nothing unless e-souk is enabled in the generic policy. The symbol id is stored
            // before the screen switch.
            itemBinding.btnEsouk.setOnClickListener {
                val mainActivity = ATraderApp.getMainActivity()
                if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
                    SoukItemRepository.baseScriptId = symbol.id
                    mainActivity.switchToEsouk()
                }
            }

            // Both branches set gravity and backgrounds, so a reused holder does not keep the
            // other mode's style. One-click tints the button backgrounds by price change, with
            // clSell following the bid status and clBuy the ask status.
            if (isOneClick) {
                itemBinding.tvBid.setTextColor(Color.WHITE)
                itemBinding.tvAsk.setTextColor(Color.WHITE)
                itemBinding.clSell.setBackgroundResource(R.drawable.one_click_button_bg)
                itemBinding.clBuy.setBackgroundResource(R.drawable.one_click_button_bg)
                itemBinding.clSell.background.setColorFilter(symbol.getButtonColor(symbol.bidChangeStatus), PorterDuff.Mode.SRC_IN)
                itemBinding.clBuy.background.setColorFilter(symbol.getButtonColor(symbol.askChangeStatus), PorterDuff.Mode.SRC_IN)
                itemBinding.clBottom.visibility = View.GONE
                itemBinding.tvAsk.gravity = Gravity.CENTER
                itemBinding.tvBid.gravity = Gravity.CENTER
            } else {
                itemBinding.clSell.setBackgroundResource(0)
                itemBinding.clBuy.setBackgroundResource(0)
                itemBinding.tvBid.gravity = Gravity.END
                itemBinding.tvAsk.gravity = Gravity.END
            }

            // Runs after the one-click styling, so in editing mode it overrides the change colors.
            // The buttons turn transparent, and the text turns white or black depending on night
            // mode.
            if (isEditing) {
                itemBinding.imgSort.visibility = View.VISIBLE
                itemBinding.ibCheck.visibility = View.VISIBLE
                if (isOneClick) {
                    itemBinding.clSell.background.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
                    itemBinding.clBuy.background.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
                }
                if (ATraderApp.prefs.pull("is_night_mode", false)) {
                    itemBinding.tvAsk.setTextColor(ATraderApp.getAppContext().getColor(R.color.white))
                    itemBinding.tvBid.setTextColor(ATraderApp.getAppContext().getColor(R.color.white))
                } else {
                    itemBinding.tvAsk.setTextColor(ATraderApp.getAppContext().getColor(R.color.black))
                    itemBinding.tvBid.setTextColor(ATraderApp.getAppContext().getColor(R.color.black))
                }
            } else {
                itemBinding.imgSort.visibility = View.GONE
                itemBinding.ibCheck.visibility = View.GONE
            }

            // Both default to true when the symbol has no currencyPolicy. The bottom bar shows
            // only if the symbol is buy-only and the policy allows buying, or sell-only and the
            // policy allows selling; the symbol is not closed; and isPhysical is on. For example,
            // buyOnly true, sellOnly false and a policy with buyOnly false hide the bar.
            var isSellable = true
            var isBuyable = true
            val policy = symbol.currencyPolicy
            if (policy != null){
                isBuyable = policy.buyOnly
                isSellable = policy.sellOnly
            }
            // This runs after the one-click branch, so it decides clBottom's final visibility in
            // both modes.
            if (!((symbol.buyOnly && isBuyable) || (symbol.sellOnly && isSellable)) || symbol.closed) {
                itemBinding.clBottom.visibility = View.GONE
            } else {
                if (!ATraderApp.prefs.pull("isPhysical", false)) {
                    itemBinding.clBottom.visibility = View.GONE
                } else {
                    itemBinding.clBottom.visibility = View.VISIBLE
                    // The e-souk button is hidden only when the policy is loaded and e-souk is
                    // unavailable for this symbol. Otherwise it is shown.
                    if (GenericPolicyRepository.isPolicyInitialized() && !(GenericPolicyRepository.mGenericPolicy.enableESouq && SoukItemRepository.availableSouk(symbol))) {
                        itemBinding.btnEsouk.visibility = View.GONE
                    } else {
                        itemBinding.btnEsouk.visibility = View.VISIBLE
                    }
                }
            }
            // The first symbol and symbols with open positions cannot be unchecked
            if (filteredSymbols.indexOf(symbol) == 0) {
                itemBinding.ibCheck.visibility = View.GONE
                symbol.isChecked = true
            }
            // A symbol counts as held when any open position's symbol has the same name. These
            // checks run after the editing branch, so they hide the checkbox even while editing
            // and force isChecked on the model.
            var isHolded = false
            for (position in TradesRepository.mPositions) {
                if (position.symbol?.name == symbol.name) isHolded = true
            }
            if (isHolded) {
                itemBinding.ibCheck.visibility = View.GONE
                symbol.isChecked = true
            }
        }
    }

    /**
     * Landscape row with the same checkbox flow as the portrait holder, plus time, low and high.
     * In one-click mode the bid and ask text views themselves become the tinted buttons, matching
     * the hit-test in onClickItem.
     */
    inner class LandscapeViewHolder(val itemBinding: QuotesSimpleLandItemBinding) :
        DragDropSwipeAdapter.ViewHolder(itemBinding.root) {
            val dragView: ImageView = itemBinding.imgSort
            fun bind(symbol: Symbol) {
            itemBinding.tvSymbol.text = symbol.name
            itemBinding.tvAsk.text = String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.askWithSpread)
            itemBinding.tvBid.text = String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.bidWithSpread)


            itemBinding.tvBid.setTextColor(symbol.getTextColor(symbol.bidChangeStatus))
            itemBinding.tvAsk.setTextColor(symbol.getTextColor(symbol.askChangeStatus))


            itemBinding.tvTime.text = symbol.time
            // Low and high use the same decimalDigits format as the bid and ask prices.
            itemBinding.tvLow.text = String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.low)
            itemBinding.tvHigh.text = String.format(Locale.US, "%." + symbol.decimalDigits + "f", symbol.high)
            itemBinding.ibCheck.isChecked = symbol.isChecked
            itemBinding.ibCheck.setOnClickListener {
                val isChecked = (it as AppCompatCheckBox).isChecked
                itemBinding.imgSort.visibility = if(isChecked) View.VISIBLE else View.GONE
                symbol.isChecked = isChecked
                UnPwRepository.removeSymbolIdFromDb(symbol.id.toString())
                SymbolsRepository.symbolsList.remove(symbol)
                mSymbols.remove(symbol)
                if (isChecked) {
                    SymbolsRepository.symbolsList.add(0, symbol)
                    mSymbols.add(0, symbol)
                } else
                    SymbolsRepository.symbolsList.add(symbol)
                val freshList = mutableListOf<Symbol>()
                freshList.addAll(mSymbols)
                setSymbols(freshList)
            }
                // The first symbol and symbols with open positions cannot be unchecked
                if (filteredSymbols.indexOf(symbol) == 0) {
                    itemBinding.ibCheck.visibility = View.GONE
                    symbol.isChecked = true
                }
                // Same name-based held check as in the portrait row. Here it runs before the
                // editing branch, which reads isHolded.
                var isHolded = false
                for (position in TradesRepository.mPositions) {
                    if (position.symbol?.name == symbol.name) isHolded = true
                }
                if (isHolded) {
                    itemBinding.ibCheck.visibility = View.GONE
                    symbol.isChecked = true
                }

                // tvBid is tinted from bidChangeStatus and tvAsk from askChangeStatus. clBottom is
                // hidden here but set again by the policy check below.
                if (isOneClick) {
                    itemBinding.tvBid.setTextColor(Color.WHITE)
                    itemBinding.tvAsk.setTextColor(Color.WHITE)
                    itemBinding.tvBid.setBackgroundResource(R.drawable.one_click_button_bg)
                    itemBinding.tvAsk.setBackgroundResource(R.drawable.one_click_button_bg)
                    itemBinding.tvBid.background.setColorFilter(symbol.getButtonColor(symbol.bidChangeStatus), PorterDuff.Mode.SRC_IN)
                    itemBinding.tvAsk.background.setColorFilter(symbol.getButtonColor(symbol.askChangeStatus), PorterDuff.Mode.SRC_IN)
                    itemBinding.clBottom.visibility = View.GONE
                } else {
                    itemBinding.tvBid.setBackgroundResource(0)
                    itemBinding.tvAsk.setBackgroundResource(0)
                }

                // The lock checks ran earlier in this method, so the checkbox visibility is
                // recomputed from index 0 and isHolded instead of being shown unconditionally.
                // Text colors come from R.color.color_text rather than a night-mode branch.
                if (isEditing) {
                itemBinding.imgSort.visibility = View.VISIBLE
                itemBinding.ibCheck.visibility = if (filteredSymbols.indexOf(symbol) != 0 && !isHolded) View.VISIBLE else View.GONE
                    if (isOneClick) {
                        itemBinding.tvAsk.background.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
                        itemBinding.tvBid.background.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
                    }
                itemBinding.tvAsk.setTextColor(ATraderApp.getAppContext().getColor(R.color.color_text))
                itemBinding.tvBid.setTextColor(ATraderApp.getAppContext().getColor(R.color.color_text))
                itemBinding.tvLow.setTextColor(ATraderApp.getAppContext().getColor(R.color.color_text))
                itemBinding.tvHigh.setTextColor(ATraderApp.getAppContext().getColor(R.color.color_text))
            } else {
                itemBinding.imgSort.visibility = View.GONE
                itemBinding.ibCheck.visibility = View.GONE
            }

                // Same buy/sell policy rule as the portrait row, without the e-souk button
                // handling.
                var isSellable = true
                var isBuyable = true
                val policy = symbol.currencyPolicy
                if (policy != null) {
                    isBuyable = policy.buyOnly
                    isSellable = policy.sellOnly
                }

                if (!((symbol.buyOnly && isBuyable) || (symbol.sellOnly && isSellable)) || symbol.closed) {
                itemBinding.clBottom.visibility = View.GONE
            } else {
                if (!ATraderApp.prefs.pull("isPhysical", false)) {
                    itemBinding.clBottom.visibility = View.GONE
                }  else {
                    itemBinding.clBottom.visibility = View.VISIBLE
                }
            }
        }
    }
}
