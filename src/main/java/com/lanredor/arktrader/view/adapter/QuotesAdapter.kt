/*
 * Feeds a drag-and-drop list of quote rows from a list of Symbol objects and filters the rows by
 * name. Rows use one of two layouts, chosen by isOneClick: a plain quote row, or a row with buy
 * and sell areas whose touches onClickItem routes to OneClickListener. mSymbols holds the full
 * list, and filteredSymbols holds the rows that are shown and indexed by position. setSymbols or
 * the Filter rebuilds filteredSymbols and hands the result to setDataSet. Toggling a row's
 * checkbox reorders mSymbols and SymbolsRepository.symbolsList, then goes back through setSymbols.
 */
package com.lanredor.arktrader.view.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp.Companion.appContext
import com.lanredor.arktrader.ATraderApp.Companion.prefs
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.databinding.QuotesAdvancedItemBinding
import com.lanredor.arktrader.databinding.QuotesAdvancedOctItemBinding
import com.lanredor.arktrader.interfaces.OneClickListener
import com.lanredor.arktrader.interfaces.QuotesItemClickListener
import com.lanredor.arktrader.utils.ViewUtils
import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter
import com.ernestoyaquello.dragdropswiperecyclerview.util.DragDropSwipeDiffCallback
import java.util.Locale
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * mSymbols is given to the base adapter as its first data set and is also kept here as the full,
 * unfiltered list. setSymbols changes it in place, so this instance is never replaced.
 */
class QuotesAdapter(
    private val mSymbols: ArrayList<Symbol> = ArrayList(),
    private val cellClickListener: QuotesItemClickListener,
    private val oneClickListener: OneClickListener
) : DragDropSwipeAdapter<Symbol, DragDropSwipeAdapter.ViewHolder>(mSymbols),
    Filterable {

    /**
     * setSymbols applies this name filter as a case-insensitive substring match. The Filter from
     * getFilter neither reads nor updates it, so callers must keep it in step with the filter
     * constraint themselves.
     */
    private var query = ""

    fun setQuery(query: String) {
        this.query = query
    }

    /**
     * Takes effect only for view holders created afterwards, because onCreateViewHolder reads it
     * at creation time. onClickItem reads it on every click.
     */
    fun setOneClick(isOneClick: Boolean) {
        this.isOneClick = isOneClick
    }

    /**
     * Read during each bind, so rows that are already bound keep their look until they are bound
     * again.
     */
    fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
    }

    /**
     * Returns the live list, not a copy. Until a filter run or setSymbols replaces it, this is
     * mSymbols itself.
     */
    fun getFilteredSymbols(): ArrayList<Symbol> = filteredSymbols
    /**
     * This starts as the same list instance as mSymbols, so changes to one show in the other until
     * a filter run or setSymbols assigns a new list.
     */
    private var filteredSymbols: ArrayList<Symbol> = mSymbols
    private var isOneClick = false
    private var isEditing = false

    /**
     * Both holder types expose their sort icon as the drag handle. Any other holder returns null,
     * so it has no handle.
     */
    override fun getViewToTouchToStartDraggingItem(
        item: Symbol,
        viewHolder: DragDropSwipeAdapter.ViewHolder,
        position: Int
    ): View? {
        return when (viewHolder) {
            is QuotesAdapter.ViewHolder -> {
                viewHolder.dragView
            }
            is OneClickViewHolder -> {
                viewHolder.dragView
            }
            else -> {
                null
            }
        }
    }

    /**
     * Binds from filteredSymbols by position rather than using item, so the holder shows the
     * original Symbol. The data set that setSymbols gives to setDataSet holds copy() results
     * instead. A position past the end of filteredSymbols leaves the holder as it was.
     */
    override fun onBindViewHolder(item: Symbol, viewHolder: DragDropSwipeAdapter.ViewHolder, position: Int) {
        if (position >= filteredSymbols.size) return

        when (viewHolder) {
            is QuotesAdapter.ViewHolder -> {
                viewHolder.bind(filteredSymbols[position])
            }
            is OneClickViewHolder -> {
                viewHolder.bind(filteredSymbols[position])
            }
        }

    }


    override fun getViewHolder(itemView: View): ViewHolder {
        TODO("Not yet implemented")
    }

    /**
     * Ignores viewType: every holder gets the layout that matches isOneClick at this moment, and
     * onBindViewHolder accepts either type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragDropSwipeAdapter.ViewHolder {

        if (!isOneClick) {
            val binding =
                QuotesAdvancedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        } else {
            val binding = QuotesAdvancedOctItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return OneClickViewHolder(binding)
        }
    }

    /**
     * Holder for the plain quote row, used when isOneClick was false at creation.
     */
    inner class ViewHolder(val itemBinding: QuotesAdvancedItemBinding) :
        DragDropSwipeAdapter.ViewHolder(itemBinding.root) {

        val dragView: ImageView = this.itemBinding.imgSort
        /**
         * Every field is written on each call because holders are recycled between symbols.
         */
        fun bind(symbol: Symbol) {
            this.itemBinding.tvSymbol.text = symbol.name

            // Ask and bid use symbol.decimalDigits places in Locale.US, so the decimal point is
            // always '.', which setStyledText relies on. For example, 2 digits and 1.5 give
            // "1.50".
            itemBinding.tvAsk.setStyledText(
                String.format(
                    Locale.US,
                    "%." + symbol.decimalDigits + "f",
                    symbol.askWithSpread
                )
            )
            itemBinding.tvBid.setStyledText(
                String.format(
                    Locale.US,
                    "%." + symbol.decimalDigits + "f",
                    symbol.bidWithSpread
                )
            )

            // Low and high use Kotlin's toString rather than decimalDigits, so they can show a
            // different number of places than ask and bid.
            itemBinding.tvLow.text =
                appContext.getString(R.string.symbol_low_format, symbol.low.toString())
            itemBinding.tvHigh.text =
                appContext.getString(R.string.symbol_high_format, symbol.high.toString())

            itemBinding.tvTime.text = symbol.time
            // Spread in points is the ask-bid gap scaled by 10 to the power decimalDigits, then
            // rounded. For example, ask 1.10025, bid 1.10010 and 5 digits give 0.00015 × 100000 =
            // 15.
            itemBinding.tvSpread.text =
                (((symbol.askWithSpread - symbol.bidWithSpread) * 10.0.pow(symbol.decimalDigits.toDouble())).roundToInt()).toString()

            // An empty rowColor hides the bar but keeps its space. If getCurrencyColor returns
            // null or empty, the bar stays as the previous bind left it. Color.parseColor throws
            // IllegalArgumentException if the returned text is not a valid hex color.
            if (symbol.rowColor.isNotEmpty()) {
                val color = symbol.getCurrencyColor(symbol.rowColor)
                if (color != null && color.isNotEmpty()) {

                    itemBinding.rowColorBar.setBackgroundColor(Color.parseColor("#$color"))
                    itemBinding.rowColorBar.visibility = View.VISIBLE
                }
            } else {
                itemBinding.rowColorBar.visibility = View.INVISIBLE
            }

            itemBinding.tvBid.setTextColor(symbol.getTextColor(symbol.bidChangeStatus))
            itemBinding.tvAsk.setTextColor(symbol.getTextColor(symbol.askChangeStatus))

            // The state is set before the listener is attached. A click listener reacts only to
            // user clicks, so this assignment does not trigger the reordering below.
            itemBinding.ibCheck.isChecked = symbol.isChecked
            itemBinding.ibCheck.setOnClickListener {
                // The click fires after the checkbox has toggled, so this is the new state.
                val isChecked = (it as AppCompatCheckBox).isChecked
                itemBinding.imgSort.visibility = if (isChecked) View.VISIBLE else View.GONE

                symbol.isChecked = isChecked

                // Removing before inserting prevents duplicates. A checked symbol moves to the
                // front of both lists. An unchecked one leaves mSymbols and goes to the end of
                // SymbolsRepository.symbolsList.
                UnPwRepository.removeSymbolIdFromDb(symbol.id.toString())
                SymbolsRepository.symbolsList.remove(symbol)
                mSymbols.remove(symbol)
                if (isChecked) {
                    SymbolsRepository.symbolsList.add(0, symbol)
                    mSymbols.add(0, symbol)
                } else {
                    SymbolsRepository.symbolsList.add(symbol)
                }
                // setSymbols clears mSymbols before adding, so it must get a separate snapshot.
                // Passing mSymbols itself would empty it before the copy.
                val mutableSymbolsList = ArrayList<Symbol>()
                mutableSymbolsList.addAll(mSymbols)

                setSymbols(mutableSymbolsList)

            }

            // Editing mode shows the drag handle and checkbox. The checks below can hide the
            // checkbox again.
            if (isEditing) {
                itemBinding.imgSort.visibility = View.VISIBLE
                itemBinding.ibCheck.visibility = View.VISIBLE

            } else {
                itemBinding.imgSort.visibility = View.GONE
                itemBinding.ibCheck.visibility = View.GONE

            }

            // The first filtered row is locked: its checkbox is hidden and isChecked is forced
            // true, so the user cannot uncheck it.
            if (filteredSymbols.indexOf(symbol) == 0) {
                itemBinding.ibCheck.visibility = View.GONE
                symbol.isChecked = true
            }


            // A symbol with an open position, matched by name in TradesRepository.mPositions, is
            // locked the same way.
            if (TradesRepository.mPositions.any { it.symbol?.name == symbol.name }) {
                itemBinding.ibCheck.visibility = View.GONE
                symbol.isChecked = true
            }

            // Percent change always has two decimals, while net change goes through formatPrice.
            val twoDecimalChange = String.format(Locale.US, "%.2f", symbol.percentChg)
            itemBinding.tvExtraChange.text = appContext.getString(
                R.string.symbol_change_format, symbol.formatPrice(symbol.netChg),
                twoDecimalChange
            )


            setUpExtraValues(itemBinding, symbol)
        }

        /**
         * The SHOW_HIDE_EXTRA preference defaults to true, so open, close and last show unless it
         * was set to false.
         */
        fun setUpExtraValues(binding: QuotesAdvancedItemBinding, symbol: Symbol) {
            val showHideExtra = prefs.pull("SHOW_HIDE_EXTRA", true)
            if (showHideExtra) {
                binding.tvExtraOpen.visibility = View.VISIBLE
                binding.tvExtraClose.visibility = View.VISIBLE
                binding.tvExtraLast.visibility = View.VISIBLE

                binding.tvExtraOpen.text = appContext.getString(
                    R.string.symbol_open_format,
                    symbol.formatPrice(symbol.open)
                )
                binding.tvExtraClose.text = appContext.getString(
                    R.string.symbol_close_format,
                    symbol.formatPrice(symbol.close)
                )
                binding.tvExtraLast.text = appContext.getString(
                    R.string.symbol_last_format,
                    symbol.formatPrice(symbol.lastPrice)
                )


            } else {
                binding.tvExtraOpen.visibility = View.GONE
                binding.tvExtraClose.visibility = View.GONE
                binding.tvExtraLast.visibility = View.GONE
            }
        }
    }

    /**
     * Holder for the row with separate sell and buy areas, used when isOneClick was true at
     * creation.
     */
    inner class OneClickViewHolder(val itemBinding: QuotesAdvancedOctItemBinding) :
        DragDropSwipeAdapter.ViewHolder(itemBinding.root) {

        val dragView: ImageView = this.itemBinding.imgSort


        fun bind(symbol: Symbol) {
            itemBinding.tvSymbol.text = symbol.name
            itemBinding.tvAsk.setStyledText(
                String.format(
                    Locale.US,
                    "%." + symbol.decimalDigits + "f",
                    symbol.askWithSpread
                )
            )
            itemBinding.tvBid.setStyledText(
                String.format(
                    Locale.US,
                    "%." + symbol.decimalDigits + "f",
                    symbol.bidWithSpread
                )
            )

            itemBinding.tvLow.text =
                appContext.getString(R.string.symbol_low_format, symbol.low.toString())
            itemBinding.tvHigh.text =
                appContext.getString(R.string.symbol_high_format, symbol.high.toString())

            itemBinding.tvTime.text = symbol.time
            itemBinding.tvSpread.text =
                (((symbol.askWithSpread - symbol.bidWithSpread) * 10.0.pow(symbol.decimalDigits.toDouble())).roundToInt()).toString()

            // Sell and buy backgrounds are tinted by getButtonColor for each side's change status.
            // Editing mode below overrides both with transparent.
            itemBinding.clSell.background.setColorFilter(
                symbol.getButtonColor(symbol.bidChangeStatus),
                PorterDuff.Mode.SRC_IN
            )
            itemBinding.clBuy.background.setColorFilter(
                symbol.getButtonColor(
                    symbol.askChangeStatus
                ), PorterDuff.Mode.SRC_IN
            )

            itemBinding.ibCheck.isChecked = symbol.isChecked
            // Same reordering as the plain row: remove from both lists, reinsert according to the
            // new state, then rebuild through setSymbols with a snapshot.
            itemBinding.ibCheck.setOnClickListener {
                val isChecked = (it as AppCompatCheckBox).isChecked
                itemBinding.imgSort.visibility = if (isChecked) View.VISIBLE else View.GONE

                symbol.isChecked = isChecked

                UnPwRepository.removeSymbolIdFromDb(symbol.id.toString())
                SymbolsRepository.symbolsList.remove(symbol)
                mSymbols.remove(symbol)
                if (isChecked) {
                    SymbolsRepository.symbolsList.add(0, symbol)
                    mSymbols.add(0, symbol)
                } else {
                    SymbolsRepository.symbolsList.add(symbol)
                }
                val mutableSymbolsList = ArrayList<Symbol>()
                mutableSymbolsList.addAll(mSymbols)

                setSymbols(mutableSymbolsList)

            }
            if (symbol.rowColor.isNotEmpty()) {
                val color = symbol.getCurrencyColor(symbol.rowColor)
                if (color != null && color.isNotEmpty()) {

                    itemBinding.rowColorBar.setBackgroundColor(Color.parseColor("#$color"))
                    itemBinding.rowColorBar.visibility = View.VISIBLE
                }
            } else {
                itemBinding.rowColorBar.visibility = View.INVISIBLE
            }

            // In editing mode the tints are cleared, so text color follows the is_night_mode
            // preference (default false) to stay readable. Outside editing the text is always
            // white on the tinted buttons.
            if (isEditing) {
                itemBinding.imgSort.visibility = View.VISIBLE
                itemBinding.ibCheck.visibility = View.VISIBLE

                itemBinding.clSell.background.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)
                itemBinding.clBuy.background.setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN)

                val isNightMode = prefs.pull("is_night_mode", false)
                if (isNightMode) {
                    itemBinding.tvAsk.setTextColor(appContext.getColor(R.color.white))
                    itemBinding.tvBid.setTextColor(appContext.getColor(R.color.white))
                    itemBinding.tvLow.setTextColor(appContext.getColor(R.color.white))
                    itemBinding.tvHigh.setTextColor(appContext.getColor(R.color.white))
                    itemBinding.tvBuyLabel.setTextColor(appContext.getColor(R.color.white))
                    itemBinding.tvSellLabel.setTextColor(appContext.getColor(R.color.white))
                } else {
                    itemBinding.tvAsk.setTextColor(appContext.getColor(R.color.black))
                    itemBinding.tvBid.setTextColor(appContext.getColor(R.color.black))
                    itemBinding.tvLow.setTextColor(appContext.getColor(R.color.black))
                    itemBinding.tvHigh.setTextColor(appContext.getColor(R.color.black))
                    itemBinding.tvBuyLabel.setTextColor(appContext.getColor(R.color.black))
                    itemBinding.tvSellLabel.setTextColor(appContext.getColor(R.color.black))
                }


            } else {
                itemBinding.imgSort.visibility = View.GONE
                itemBinding.ibCheck.visibility = View.GONE

                itemBinding.tvAsk.setTextColor(appContext.getColor(R.color.white))
                itemBinding.tvBid.setTextColor(appContext.getColor(R.color.white))
                itemBinding.tvLow.setTextColor(appContext.getColor(R.color.white))
                itemBinding.tvHigh.setTextColor(appContext.getColor(R.color.white))
                itemBinding.tvBuyLabel.setTextColor(appContext.getColor(R.color.white))
                itemBinding.tvSellLabel.setTextColor(appContext.getColor(R.color.white))
            }


            // Same locking as the plain row: the first filtered row, and any symbol with an open
            // position, cannot be unchecked.
            if (filteredSymbols.indexOf(symbol) == 0) {
                itemBinding.ibCheck.visibility = View.GONE
                symbol.isChecked = true
            }


            if (TradesRepository.mPositions.any { it.symbol?.name == symbol.name }) {
                itemBinding.ibCheck.visibility = View.GONE
                symbol.isChecked = true
            }

            val twoDecimalChange = String.format(Locale.US, "%.2f", symbol.percentChg)

            itemBinding.tvExtraChange.text = appContext.getString(
                R.string.symbol_change_format, symbol.formatPrice(symbol.netChg),
                twoDecimalChange
            )

            setUpExtraValues(itemBinding, symbol)
        }

        /**
         * Same preference and fields as the plain row's setUpExtraValues, applied to this layout's
         * binding.
         */
        fun setUpExtraValues(binding: QuotesAdvancedOctItemBinding, symbol: Symbol) {
            val showHideExtra = prefs.pull("SHOW_HIDE_EXTRA", true)
            if (showHideExtra) {
                binding.tvExtraOpen.visibility = View.VISIBLE
                binding.tvExtraClose.visibility = View.VISIBLE
                binding.tvExtraLast.visibility = View.VISIBLE

                binding.tvExtraOpen.text = appContext.getString(
                    R.string.symbol_open_format,
                    symbol.formatPrice(symbol.open)
                )
                binding.tvExtraClose.text = appContext.getString(
                    R.string.symbol_close_format,
                    symbol.formatPrice(symbol.close)
                )
                binding.tvExtraLast.text = appContext.getString(
                    R.string.symbol_last_format,
                    symbol.formatPrice(symbol.lastPrice)
                )


            } else {
                binding.tvExtraOpen.visibility = View.GONE
                binding.tvExtraClose.visibility = View.GONE
                binding.tvExtraLast.visibility = View.GONE
            }
        }

    }

    /**
     * Splits a formatted price into three sizes: before index i at 0.66, from i up to max at full
     * size, and from max to the end at 0.5. max marks the last character, or the last two when the
     * point sits just before it, and i starts two before max. Strings of length 1 or 2, and length
     * 3 with a point, get no spans. For example, "1.23456" gives dot 1, max 6 and i 4: "1.23" is
     * small, "45" full size and "6" half size.
     */
    fun TextView.setStyledText(price: String) {


        // An empty string shows as "0.00" with no spans.
        if (price.length == 0) {
            this.text = "0.00"
            return
        }

        val s: Spannable = SpannableString(price)
        if (price.length > 2) {
            if (price.length > 3 || !price.contains(".")) {
                val dot = price.indexOf('.')
                var max = price.length - 1
                // For example, "123.4" has its point at length minus 2, so max is 3 and i is 1:
                // "1" is small, "23" full size and ".4" half size.
                if (dot == price.length - 2) {
                    max = price.length - 2
                }
                var i = max - 2
                // Keep the decimal point inside the enlarged part
                if (dot >= i && dot < max) {
                    // For example, "12.34" gives dot 2, max 4 and i 2, which would start the large
                    // part at the point, so i drops to 1: "1" is small, "2.3" full size and "4"
                    // half size.
                    i--
                }
                // The clamp keeps the first span's end from going below its start. For example,
                // "1.23" gives max 3 and i 1, then 0 after the decrement, so nothing is small,
                // "1.2" is full size and "3" half size.
                if (i < 0) {
                    i = 0
                }
                s.setSpan(RelativeSizeSpan(0.66f), 0, i, 0)
                s.setSpan(RelativeSizeSpan(1.0f), i, max, 0)
                s.setSpan(RelativeSizeSpan(0.5f), max, price.length, 0)
            }
        }
        this.text = s
    }

    /**
     * Rows are the same item when their ids match. Content counts as changed only when bid, ask,
     * low or high differ, so a change to another field alone, such as time or net change, does not
     * mark the row changed.
     */
    override fun createDiffUtil(oldList: List<Symbol>, newList: List<Symbol>) =
        object : DragDropSwipeDiffCallback<Symbol>(oldList, newList) {
            override fun isSameItem(oldItem: Symbol, newItem: Symbol): Boolean {
                return oldItem.id == newItem.id
            }

            override fun isSameContent(oldItem: Symbol, newItem: Symbol): Boolean {
                return oldItem.bidWithSpread == newItem.bidWithSpread &&
                        oldItem.askWithSpread == newItem.askWithSpread &&
                        oldItem.low == newItem.low &&
                        oldItem.high == newItem.high
            }
        }


    /**
     * Replaces the full list in place and rebuilds filteredSymbols from query. The base adapter
     * gets copy() results of the filtered rows, while filteredSymbols keeps the originals that
     * binding and clicks use.
     */
    fun setSymbols(symbols: List<Symbol>) {
        mSymbols.clear()
        mSymbols.addAll(symbols)

        // A new list, so after this call it no longer shares its instance with mSymbols.
        filteredSymbols = ArrayList()
        for (symbol in symbols) {
            if (symbol.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))) {
                filteredSymbols.add(symbol)
            }
        }

        val mutableSymbolsList = ArrayList<Symbol>()
        for (symbol in filteredSymbols) {
            mutableSymbolsList.add(symbol.copy())
        }
        setDataSet(mutableSymbolsList)
    }

    /**
     * The constraint only passes through performFiltering as a string. A null constraint becomes
     * "null" through Kotlin's toString. Matching reads mSymbols as it is when the results are
     * published.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            // Perform the filtering.
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                filterResults.values = constraint.toString()
                return filterResults
            }

            // Publish the results.
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                if (results != null) {
                    // Matching runs here on the main thread, where mSymbols is changed. An empty
                    // constraint gives the mSymbols instance itself, not a copy. This stores the
                    // filter result as the list used for binding and for click positions.
                    val charSearch = results.values as String
                    filteredSymbols = if (charSearch.isEmpty()) {
                        mSymbols
                    } else {
                        val resultList = ArrayList<Symbol>()
                        for (row in mSymbols) {
                            if (row.name.lowercase(Locale.ROOT)
                                    .contains(charSearch.lowercase(Locale.ROOT))
                            ) {
                                resultList.add(row)
                            }
                        }
                        resultList
                    }
                    setDataSet(filteredSymbols)
                }
            }
        }
    }


    /**
     * position indexes filteredSymbols and throws if it is out of range. In one-click mode, the
     * holder at that position must be a laid-out OneClickViewHolder, or the cast throws. The touch
     * is shifted by the RecyclerView's screen position, so e is treated as relative to the
     * RecyclerView. Buy is tested before sell, and a touch outside both counts as a normal cell
     * click.
     */
    fun onClickItem(recyclerView: RecyclerView, position: Int, e: MotionEvent) {
        val symbol: Symbol = filteredSymbols[position]
        if (!isOneClick) {
            cellClickListener.onCellClickListener(symbol, position)
        } else {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) as OneClickViewHolder
            val viewLocation = IntArray(2)
            recyclerView.getLocationOnScreen(viewLocation)

            /** The code
             * checks whether the clicked touch point is in the view or not and sends the value
             * to the relevant interface methods */
            if (ViewUtils.isViewContains(
                    viewHolder.itemBinding.clBuy, e.x + viewLocation[0], e.y + viewLocation[1]
                )
            ) {
                oneClickListener.onQuoteOneClicked(symbol, PosType.BUY)
            } else if (ViewUtils.isViewContains(
                    viewHolder.itemBinding.clSell,
                    e.x + viewLocation[0], e.y + viewLocation[1]
                )
            ) {
                oneClickListener.onQuoteOneClicked(symbol, PosType.SELL)
            } else {
                cellClickListener.onCellClickListener(symbol, position)
            }
        }
    }
}
