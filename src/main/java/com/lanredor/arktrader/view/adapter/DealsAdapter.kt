/*
 * Shows open positions, pending orders and their group headers in one RecyclerView, choosing each
 * row's view type from the row's itemType. New data arrives through setDeals, which keeps only
 * rows whose symbol name contains the current query. It then diffs them against snapshot copies of
 * what was last shown and dispatches the changes while keeping the scroll state. getFilter is a
 * second, text-driven path that swaps in a new filtered list and rebuilds the same snapshots.
 * Checked state lives in each Trade's isChecked, which row checkboxes, header select buttons and
 * the bulk select methods write and every bind reads back; binding also collects the intro tap
 * targets that showIntroHeader and its callbacks show in turn.
 */
package com.lanredor.arktrader.view.adapter

import android.os.Parcelable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.DealsItemType
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.databinding.DealsEmptyItemBinding
import com.lanredor.arktrader.databinding.OrderHeaderItemBinding
import com.lanredor.arktrader.databinding.PositionHeaderItemBinding
import com.lanredor.arktrader.databinding.PositionItemBinding
import com.lanredor.arktrader.interfaces.DealsItemClickListener
import com.lanredor.arktrader.interfaces.DealsSelectAllClickListener
import com.lanredor.arktrader.interfaces.OrderHeaderClickListener
import com.lanredor.arktrader.interfaces.PositionHeaderClickListener
import com.getkeepsafe.taptargetview.TapTarget
import com.jay.widget.StickyHeaders
import java.text.DecimalFormat
import java.util.Locale

/**
 * Adapter over Trade rows that also serves as the filter source and tells the sticky-header layout
 * which rows pin to the top. recyclerView is kept so setDeals can save and restore its layout
 * manager state around a diff. The listeners receive row clicks, close requests and select-all
 * requests from the headers.
 */
class DealsAdapter(
    private var trades: ArrayList<Trade> = arrayListOf(),
    var recyclerView: RecyclerView,
    private val cellClickListener: DealsItemClickListener,
    private val positionCloseClickListener: PositionHeaderClickListener,
    private val orderCloseClickListener: OrderHeaderClickListener,
    private val selectAllClickListener: DealsSelectAllClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, StickyHeaders {

    /**
     * Copies of the rows last handed to the view. setDeals diffs from these to the new list, so
     * they must be rebuilt after every change to filteredTrades, as both setDeals and
     * publishResults do.
     */
    private var oldTrades: ArrayList<Trade> = ArrayList()
    /**
     * The rows actually on screen; every position the adapter and its view holders use is an index
     * into this list.
     */
    var filteredTrades = ArrayList<Trade>()
    /**
     * Substring that setDeals matches, case-insensitively, against each row's symbol name. An
     * empty query matches every row, since any string contains the empty one. getFilter never
     * changes it.
     */
    private var query = ""

    fun setQuery(query: String) {
        this.query = query
    }
    /**
     * Index of the order header row. setDeals sets it to the last TYPE_ORDER_HEADER index it finds
     * and leaves it unchanged when there is none.
     */
    var order_header_position = 2
    /**
     * Holds the layout manager state only for the span of one setDeals dispatch.
     */
    private var recyclerViewState: Parcelable? = null

    /**
     * Intro targets appended during binding. showIntroHeader reads index 0 and
     * showIntroPositionItem reads index 1, so their meaning follows the order in which rows were
     * bound, and each rebind adds further entries.
     */
    val tapTargets = arrayListOf<TapTarget>()

    /**
     * After this assignment both names refer to the same list object. The snapshot list starts
     * with a copy of each initial row, so the first setDeals has a baseline to diff from.
     */
    init {
        filteredTrades = trades
        for (trade in filteredTrades) {
            oldTrades.add(trade.copy())
        }
    }


    /**
     * viewType is the DealsItemType ordinal returned by getItemViewType, so each branch must match
     * one enum value; any other value throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DealsItemType.TYPE_ITEM.ordinal -> {
                val itemBinding =
                    PositionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PositionViewHolder(itemBinding)
            }
            DealsItemType.TYPE_POSITION_HEADER.ordinal -> {
                val itemBinding = PositionHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PositionHeaderHolder(itemBinding)
            }
            DealsItemType.TYPE_ORDER_HEADER.ordinal -> {
                val itemBinding =
                    OrderHeaderItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                OrderHeaderHolder(itemBinding)
            }
            DealsItemType.TYPE_EMPTY_ITEM.ordinal -> {
                val itemBinding =
                    DealsEmptyItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                EmptyViewHolder(itemBinding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Dispatches on the holder class created in onCreateViewHolder. Click listeners are set again
     * on every bind, so each one acts on the row it was last bound to.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is PositionViewHolder -> {
                val trade: Trade = filteredTrades[position]
                viewHolder.bind(trade)

                // Only the row at adapter position 1 becomes the position-item intro target. Each
                // bind of that row appends another target, and a null result from
                // setIntroTargetsView throws on the !! below.
                if (position == 1) {
                    val tapTarget = ATraderApp.mainActivity.setIntroTargetsView(
                        viewHolder.itemBinding.root,
                        ATraderApp.appContext.getString(R.string.deals_item_intro_Tittle),
                        ATraderApp.appContext.getString(R.string.deals_item_intro_Description)
                    )
                    tapTargets.add(tapTarget!!)
                }
            }
            is PositionHeaderHolder -> {
                val header: Trade = filteredTrades[position]
                viewHolder.bind(header)


                // Each bind of a position header appends its select button as an intro target;
                // showIntroHeader shows whichever target sits at index 0.
                val tapTarget = ATraderApp.mainActivity.setIntroTargetsView(
                    viewHolder.itemBinding.tvSelect,
                    ATraderApp.appContext.getString(R.string.select_position_intro_Tittle),
                    ATraderApp.appContext.getString(R.string.select_position_intro_Description)
                )
                tapTargets.add(tapTarget!!)

                // The lambda captures position from this bind, so it passes the header row and
                // index the holder had when it was last bound.
                viewHolder.itemBinding.tvSelect.setOnClickListener {
                    val headerPosition = filteredTrades[position]
                    selectAllClickListener.onSelectAllClickListener(headerPosition, position)
                }
                // Hands over the whole displayed list, headers and unchecked rows included, not
                // only the checked ones.
                viewHolder.itemBinding.tvClose.setOnClickListener {
                    positionCloseClickListener.onCloseClickListener(filteredTrades)
                }
            }
            is OrderHeaderHolder -> {
                val header: Trade = filteredTrades[position]
                viewHolder.bind(header)
                viewHolder.itemBinding.tvSelect.setOnClickListener {
                    // The header's isChecked drives the whole group: every row with orderId above
                    // 0 takes the header's new state, and the header label switches to
                    // unselect-all. The header moves when the positions above it change, so its
                    // position is read at the click.
                    val position = viewHolder.bindingAdapterPosition
                    filteredTrades[position].isChecked = !filteredTrades[position].isChecked
                    for (trade in filteredTrades) {
                        if (trade.orderId>0)
                        trade.isChecked = filteredTrades[position].isChecked
                    }
                    // Rebinding the header at once switches its label between select and
                    // unselect-all. notifyDataSetChanged then rebinds every row so the order
                    // checkboxes show the new state.
                    viewHolder.bind(filteredTrades[position])
                    notifyDataSetChanged()
                }
                viewHolder.itemBinding.tvClose.setOnClickListener {
                    orderCloseClickListener.onOrderCloseClickListener(filteredTrades)
                }
            }
            is EmptyViewHolder -> {
                val trade: Trade = filteredTrades[position]
                viewHolder.bind(trade)
            }
        }
    }

    override fun getItemCount(): Int {
        return filteredTrades.size
    }

    /**
     * Returns the ordinal of the row's item type, which onCreateViewHolder maps back to a holder;
     * the two stay consistent because both sides use the ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        return filteredTrades[position].itemType.ordinal
    }

    /**
     * Toggles the row at position, then copies its new state to every row with ticketID above 0,
     * the rows bind fills as position cells; rows with ticketID 0 keep their state. Example:
     * header unchecked and three positions in mixed states; after one call the header and all
     * three are checked, and a second call unchecks them all.
     */
    fun selectAllPositions(position: Int) {
        filteredTrades[position].isChecked = !filteredTrades[position].isChecked
        for (trade in filteredTrades) {
            if (trade.ticketID>0)
                trade.isChecked = filteredTrades[position].isChecked
        }
        notifyDataSetChanged()
    }

    /**
     * Clears every row, then checks only those whose pl is above 0, so a pl of exactly 0 stays
     * unchecked. Example: pl values 12.5, 0.0 and -3.2 leave only the first row checked. Orders
     * and headers go through the same loop, so their checks are cleared too.
     */
    fun selectProfitablePositions(position: Int) {
        for (trade in filteredTrades) {
            trade.isChecked = false
            if (trade.pl > 0) {
                trade.isChecked = !trade.isChecked
            }
        }
        notifyDataSetChanged()
    }
    /**
     * Same reset-then-check pass with the sign reversed: a pl of -3.2 is checked, while 0.0 and
     * 12.5 are not.
     */
    fun selectUnprofitablePositions(position: Int) {
        for (trade in filteredTrades) {
            trade.isChecked = false
            if (trade.pl < 0) {
                trade.isChecked = !trade.isChecked
            }
        }
        notifyDataSetChanged()
    }
    /**
     * Clears isChecked on every displayed row, headers included, so an order header's label
     * returns to select on its next bind.
     */
    fun unselectAllPositions(position: Int) {
        for (trade in filteredTrades) {
            trade.isChecked = false
        }
        notifyDataSetChanged()
    }


    /**
     * Order matters here. The diff must be computed against oldTrades before they are replaced
     * with copies of the new rows. The snapshots are copies so that later in-place changes to a
     * Trade do not also move the baseline for the next diff.
     */
    fun setDeals(trades: List<Trade>) {
        // Rebuilds the displayed list in place from the incoming rows. A row is kept only when its
        // symbol name contains query, both lowercased with Locale.ROOT. Query "eur" keeps a row
        // named EURUSD and drops GBPUSD, and an empty query keeps every row.
        filteredTrades.clear()
        for (trade in trades){
            if (trade.symbol1.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)))
                filteredTrades.add(trade)
        }

        // DiffUtil compares the previous snapshot with the new filtered list through
        // TradeDiffCallback. The result is dispatched only after the snapshots and the header
        // index are updated.
        val changes = TradeDiffCallback(oldTrades, filteredTrades)
        val diffResult = DiffUtil.calculateDiff(changes)

        this.trades.clear()
        oldTrades.clear()
        this.trades.addAll(trades)

        // i tracks the index so the order header's position is recorded in the same pass that
        // rebuilds the snapshots.
        var i = 0
        for (trade in filteredTrades) {
            oldTrades.add(trade.copy())
            if (trade.itemType == DealsItemType.TYPE_ORDER_HEADER){
                order_header_position = i
            }
            i++
        }

        // Keep the scroll position across the diff update
        recyclerViewState = recyclerView.layoutManager?.onSaveInstanceState()
        diffResult.dispatchUpdatesTo(this)
        recyclerView.layoutManager?.onRestoreInstanceState(recyclerViewState)
    }

    /**
     * Text-driven path. Android's Filter runs performFiltering on a worker thread and
     * publishResults on the main thread, so the worker reads only a copy of trades.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence.toString()
                // Copying trades first lets the loop iterate without touching the list that the
                // main thread may change meanwhile.
                val source = ArrayList(trades)
                val filteredList: ArrayList<Trade>
                if (charString.isEmpty()) {
                    // An empty query takes a copy of the full list.
                    filteredList = source
                } else {
                    filteredList = ArrayList<Trade>()
                    // Same case-insensitive Locale.ROOT match on the symbol name as setDeals, but
                    // against the filter text rather than query.
                    for (trade in source) {
                        if (trade.symbol1.name.lowercase(Locale.ROOT).contains(charString.lowercase(
                                Locale.ROOT))
                        ) {
                            filteredList.add(trade)
                        }
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Replaces filteredTrades with a new list object instead of refilling it, so after
                // this it no longer shares an object with trades. With no diff on this path, a
                // full refresh is used. The snapshots are rebuilt afterwards so the next setDeals
                // diffs from what is now shown. order_header_position is not updated here.
                filteredTrades = filterResults?.values as ArrayList<Trade>
                notifyDataSetChanged()
                oldTrades.clear()
                for (trade in filteredTrades) {
                    oldTrades.add(trade.copy())
                }
            }
        }
    }

    /**
     * Inner so the holder can reach cellClickListener. A single layout serves both position rows
     * and order rows, which bind fills differently.
     */
    inner class PositionViewHolder(val itemBinding: PositionItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        private val moneyFormat = "#,###.00"
        private val decimalFormat = "#.000000"

        /**
         * A row with ticketID above 0 is filled as a position even if it also has an orderId. A
         * row with neither value above 0 runs no fill step.
         */
        fun bind(trade: Trade) {
            if (trade.ticketID>0){
                fillPositionCell(trade)
            }
            else if (trade.orderId>0){
                fillOrderCell(trade)
            }

            // The old listener is removed before isChecked is set. Otherwise setting the box for
            // this row would fire the listener still tied to the trade this recycled view showed
            // before, and change that trade's state.
            itemBinding.cbPosition.setOnCheckedChangeListener(null)
            itemBinding.cbPosition.isChecked = trade.isChecked
            // A user toggle is written to this row and to any matching pending order, position or
            // SL/TP entry in TradesRepository, looked up by this row's orderId and ticketID, so
            // both copies agree.
            itemBinding.cbPosition.setOnCheckedChangeListener { _, isChecked ->
                trade.isChecked = isChecked
                TradesRepository.getPendingOrderById(trade.orderId)?.isChecked = isChecked
                TradesRepository.getPositionById(trade.ticketID)?.isChecked = isChecked
                TradesRepository.getSltpById(trade.orderId)?.isChecked = isChecked
            }
            // In night mode the checkbox drawable is wrapped and tinted light blue;
            // DrawableCompat.wrap makes tinting work on older API levels.
            if (ATraderApp.prefs.pull("is_night_mode", false)) {
                val drawable = itemBinding.cbPosition.buttonDrawable
                val wrappedDrawable = DrawableCompat.wrap(drawable!!)
                DrawableCompat.setTint(
                    wrappedDrawable,
                    ATraderApp.appContext.getColor(R.color.light_blue)
                )
                itemBinding.cbPosition.buttonDrawable = wrappedDrawable
            }
            // Runs after the fill step, so for a symbol with referenceCurrencyId other than 1 and
            // no refSymbol it replaces the P/L text and color set there with the fixed REF0 label.
            if (trade.symbol1.referenceCurrencyId != 1 && trade.symbol1.refSymbol==null){
                itemBinding.tvPl.setText("REF0")
                itemBinding.tvPl.setTextColor(ATraderApp.appContext.getColor(R.color.color_text))
            }
            if (ServersRepository.getCurrentServer().commissionAsPremium){
                itemBinding.labelComm.setText(ATraderApp.appContext.getString(R.string.premium))
            }
            // Expansion state lives in the Trade, so a recycled view shows the bottom section only
            // for rows that were expanded earlier.
            if (trade.isExpanded) {
                itemBinding.layoutBottom.visibility = View.VISIBLE
            } else {
                itemBinding.layoutBottom.visibility = View.GONE
            }
            // Long click toggles the bottom section and stores the new state in the trade.
            // Returning true consumes the long click, so the plain click listener below does not
            // also fire.
            itemBinding.root.setOnLongClickListener {

                if (itemBinding.layoutBottom.visibility == View.GONE) {
                    itemBinding.layoutBottom.visibility = View.VISIBLE
                    trade.isExpanded = true
                } else {
                    itemBinding.layoutBottom.visibility = View.GONE
                    trade.isExpanded = false
                }
                true
            }
            itemBinding.root.setOnClickListener {
                cellClickListener.onCellClickListener(trade)
            }
        }

        /**
         * Builds a position row. The name line is the symbol name in white (night mode) or black,
         * followed by type and amount in red for posType 2 and light blue otherwise. Commission,
         * P/L, open and current price, ticket, time, SL/TP and comment follow.
         */
        fun fillPositionCell(trade: Trade) {
            val s: String
            val type: String
            var typeColor: Int
            val symbol1 = trade.symbol1
            if (symbol1 != null) {
                s = "${symbol1.name},"
            } else {
                s = ATraderApp.appContext.getString(R.string.no_privilege)
            }
            // The type text is positionType followed by the open amount as formatted by
            // AppManager.formatAmount.
            type = "${trade.positionType} ${AppManager.getInstance().formatAmount(trade.posOpenAmount)}"

            if (trade.posType == 2) {
                typeColor = ATraderApp.appContext.getColor(R.color.color_red_price)
            } else {
                typeColor = ATraderApp.appContext.getColor(R.color.light_blue)
            }
            val builder = SpannableStringBuilder()
            val nameSpan = SpannableString(s + " ")
            val color =
                if (ATraderApp.prefs.pull("is_night_mode", false)) ATraderApp.appContext.getColor(R.color.white) else ATraderApp.appContext.getColor(
                    R.color.black
                )
            nameSpan.setSpan(
                ForegroundColorSpan(color),
                0,
                s.length,
                0
            )
            builder.append(nameSpan)

            val typeCommandSpan = SpannableString(type)
            typeCommandSpan.setSpan(ForegroundColorSpan(typeColor), 0, typeCommandSpan.length, 0)
            builder.append(typeCommandSpan)

            // For Arabic the whole name line gets ALIGN_OPPOSITE, which places it at the edge
            // opposite the layout's normal alignment.
            if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) {
                builder.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            itemBinding.tvName.setText(builder, TextView.BufferType.SPANNABLE)

            val moneyDecimalFormat = DecimalFormat(moneyFormat)
            // Zero commission is shown as stored; any other value is negated before formatting. A
            // stored 2.5 shows as the formatted -2.5, and a stored -0.4 as 0.4.
            if (trade.commission == 0.0) {
                itemBinding.tvCommission.setText(AppManager.getInstance().formatMoney(trade.commission,
                    trade.userCurrencyBidPrice))
            } else if (trade.commission > -1 && trade.commission < 1) {
                itemBinding.tvCommission.setText(AppManager.getInstance().formatMoney(trade.commission * -1,
                    trade.userCurrencyBidPrice))
            } else {
                itemBinding.tvCommission.setText(AppManager.getInstance().formatMoney(-1 * (trade.commission),
                    trade.userCurrencyBidPrice))
            }

            if (trade.pl > -1 && trade.pl < 1) {
                itemBinding.tvPl.setText(AppManager.getInstance().formatMoneyWithSign(trade.pl,
                    trade.userCurrencyBidPrice))
            } else {
                itemBinding.tvPl.setText(AppManager.getInstance().formatMoneyWithSign(trade.pl,
                    trade.userCurrencyBidPrice))
            }

            // Only pl above 0 is light blue, so a pl of exactly 0 is shown in red like a loss.
            if (trade.pl > 0) {
                itemBinding.tvPl.setTextColor(ATraderApp.appContext.getColor(R.color.light_blue))
            } else {
                itemBinding.tvPl.setTextColor(ATraderApp.appContext.getColor(R.color.color_red_price))
            }

            // posType 1 is a buy position, closed at the bid
            itemBinding.tvPrice.text = String.format(
                        Locale.US,
                        "%." + trade.symbol1.decimalDigits + "f", trade.posPrice) +
                    " ⇢ " +
                        String.format(
                        Locale.US,
                        "%." + trade.symbol1.decimalDigits + "f",
                            if (trade.posType==1) symbol1.bidWithSpread else symbol1.askWithSpread
                        )
            itemBinding.tvTicket.text = trade.ticketID.toString()
            itemBinding.tvTime.text = trade.posDate
            // SL and TP texts come from strSL and strTP only when the position has entries in
            // mManageOrdersList; otherwise both show "---".
            if (trade.mManageOrdersList.isNotEmpty()){
                itemBinding.tvSl.text = trade.strSL
            }
            else {
                itemBinding.tvSl.text = "---"
            }
            if (trade.mManageOrdersList.isNotEmpty()){
                itemBinding.tvTp.text = trade.strTP
            }
            else {
                itemBinding.tvTp.text = "---"
            }
            // Positions show no expiry, so a field left visible by a recycled order row is hidden.
            itemBinding.tvExpiry.visibility = View.GONE
            // The comment is shown through comment_format only when non-empty; otherwise it is
            // hidden, so a recycled row does not keep an old comment.
            if (trade.posComment.isEmpty()){
                itemBinding.tvComment.visibility = View.GONE
            }
            else {
                itemBinding.tvComment.visibility = View.VISIBLE
                itemBinding.tvComment.text = String.format(ATraderApp.appContext.getString(R.string.comment_format), trade.posComment)
            }
        }

        /**
         * Fills the same layout for an order: SL/TP targets, the current market price the order is
         * shown against, amount with trigger price or linked ticket, expiry and comment. typeColor
         * starts light blue and changes only in the branches below.
         */
        fun fillOrderCell(order: Trade) {
            var typeColor: Int
            val s: String
            val type: String
            val symbol1 = order.symbol1
            typeColor = ATraderApp.appContext.getColor(R.color.light_blue)
            if (symbol1 != null) {
                s = "${symbol1.name},"
            } else {
                s = ATraderApp.appContext.getString(R.string.no_privilege)
            }
            // order type 5 is an SL/TP order
            if (order.orderType!=5)
                type = order.stringFromLimitType
            else
                type = ATraderApp.appContext.getString(R.string.history_sltp)

            // An SL or TP of 0.0 shows "---". Other values use the symbol's decimal digits: 1.1
            // with 5 digits becomes "1.10000", and Locale.US keeps the dot as the separator.
            itemBinding.tvSl.text = if (order.SL == 0.0) "---" else String.format(Locale.US, "%." + symbol1.decimalDigits + "f", order.SL)
            itemBinding.tvTp.text = if (order.TP == 0.0) "---" else String.format(Locale.US, "%." + symbol1.decimalDigits + "f", order.TP)

            // order types 1 and 2 are buy orders, 3 and 4 sell orders
            if (order.orderType==1 || order.orderType==2) {
                // Buy orders show the current ask, colored by the ask's change status; sell
                // orders, in the next branch, show the bid.
                typeColor = ATraderApp.appContext.getColor(R.color.light_blue)
                itemBinding.tvPl.text = AppManager.getInstance().formatPrice(order.symbol1.askWithSpread,
                    symbol1)
                itemBinding.tvPl.setTextColor(
                    order.symbol1.getTextColor(order.symbol1.askChangeStatus))
            }
            else if (order.orderType==3 || order.orderType==4){
                typeColor = ATraderApp.appContext.getColor(R.color.color_red_price)
                itemBinding.tvPl.text = AppManager.getInstance().formatPrice(order.symbol1.bidWithSpread,
                    symbol1)
                itemBinding.tvPl.setTextColor(
                    order.symbol1.getTextColor(order.symbol1.bidChangeStatus))
            }
            else if (order.posTicketID>0){
                // Other order types linked to a position take their price from that position's
                // side: a buy position (posType 1) shows the bid and a sell (posType 2) shows the
                // ask. If no position is found, tvPl and typeColor keep their earlier values.
                val trade = AppManager.getInstance().getPositionByTicketId(order.posTicketID)
                if (trade != null) {
                    if (trade.posType==1){
                        typeColor = ATraderApp.appContext.getColor(R.color.light_blue)
                        itemBinding.tvPl.text = AppManager.getInstance().formatPrice(order.symbol1.bidWithSpread,
                            symbol1)
                        itemBinding.tvPl.setTextColor(
                            order.symbol1.getTextColor(order.symbol1.bidChangeStatus))
                    }
                    else if (trade.posType==2){
                        typeColor = ATraderApp.appContext.getColor(R.color.color_red_price)
                        itemBinding.tvPl.text = AppManager.getInstance().formatPrice(order.symbol1.askWithSpread,
                            symbol1)
                        itemBinding.tvPl.setTextColor(
                            order.symbol1.getTextColor(order.symbol1.askChangeStatus))
                    }
                }
            }
            // The commission field always shows "---" for orders.
            itemBinding.tvCommission.text = "---"
            // Type 5 rows show the amount followed by the linked ticket. Other types show the
            // amount, the trade_at text and the trigger price, e.g. 1.10500 for a symbol with 5
            // digits.
            if (order.orderType!=5) {
                itemBinding.tvPrice.text = "${AppManager.getInstance().formatAmount(order.orderAmount)} ${ATraderApp.appContext.getString(R.string.trade_at)} ${String.format(
                    Locale.US, "%." + order.symbol1.decimalDigits + "f", order.orderPrice)}"
            }
            else{
                itemBinding.tvPrice.text = "${AppManager.getInstance().formatAmount(order.orderAmount)} ${ATraderApp.appContext.getString(R.string.order_at_ticketID)} ${order.posTicketID}"
            }

            itemBinding.tvTicket.text = order.orderId.toString()
            itemBinding.tvTime.text = order.orderDate

            val builder = SpannableStringBuilder()
            val nameSpan = SpannableString(s + " ")
            val color =
                if (ATraderApp.prefs.pull("is_night_mode", false)) ATraderApp.appContext.getColor(R.color.white) else ATraderApp.appContext.getColor(
                    R.color.black
                )
            nameSpan.setSpan(
                ForegroundColorSpan(color),
                0,
                s.length,
                0
            )
            builder.append(nameSpan)

            val typeCommandSpan = SpannableString(type)
            typeCommandSpan.setSpan(ForegroundColorSpan(typeColor), 0, typeCommandSpan.length, 0)
            builder.append(typeCommandSpan)

            if (AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)) {
                builder.setSpan(
                    AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                    0,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            itemBinding.tvName.setText(builder, TextView.BufferType.SPANNABLE)



            // The expiry line appears only for a non-empty expiryDate, formatted through
            // expiry_date_format.
            if (order.expiryDate.isEmpty()){
                itemBinding.tvExpiry.visibility = View.GONE
            }
            else {
                itemBinding.tvExpiry.visibility = View.VISIBLE
                itemBinding.tvExpiry.text = String.format(ATraderApp.appContext.getString(R.string.expiry_date_format), order.expiryDate)
            }
            if (order.orderComment.isEmpty()){
                itemBinding.tvComment.visibility = View.GONE
            }
            else {
                itemBinding.tvComment.visibility = View.VISIBLE
                itemBinding.tvComment.text = String.format(ATraderApp.appContext.getString(R.string.comment_format), order.orderComment)
            }
        }
    }

    /**
     * Static holder that needs no adapter state; the adapter attaches its click listeners in
     * onBindViewHolder.
     */
    class PositionHeaderHolder(val itemBinding: PositionHeaderItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(header: Trade) {

            // Hides the select and close buttons when the current server's showCloseItems is
            // false.
            if (!ServersRepository.getCurrentServer().showCloseItems){
                itemBinding.tvSelect.visibility = View.GONE
                itemBinding.tvClose.visibility = View.GONE
            }

            // The label is always the plain select text, unlike the order header, which switches
            // to unselect-all.
            itemBinding.tvSelect.text =ATraderApp.appContext.getString(R.string.select)

        }
    }

    class OrderHeaderHolder(val itemBinding: OrderHeaderItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * The label follows the header's own isChecked, which the adapter's select click toggles.
         */
        fun bind(header: Trade) {
            if (header.isChecked)
                itemBinding.tvSelect.text = ATraderApp.appContext.getString(R.string.un_select_all)
            else
                itemBinding.tvSelect.text = ATraderApp.appContext.getString(R.string.select)
        }
    }

    /**
     * Placeholder row; its layout takes nothing from the Trade.
     */
    class EmptyViewHolder(val itemBinding: DealsEmptyItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(trade: Trade) {
        }
    }

    /**
     * Positions at or past the end of the list return false instead of indexing out of range; both
     * header types stick.
     */
    override fun isStickyHeader(position: Int): Boolean {
        if(position >= filteredTrades.size) return false
        return filteredTrades[position].itemType == DealsItemType.TYPE_POSITION_HEADER || filteredTrades[position].itemType == DealsItemType.TYPE_ORDER_HEADER
    }

    /**
     * Starts the intro chain only while the seen flag is unset: it shows tapTargets[0], then calls
     * showIntroPositionItem. It indexes 0 directly, so a position header must have been bound
     * before this is called.
     */
    fun showIntroHeader(){
        if (!ATraderApp.prefs.pull<Boolean>("SELECT_POSITION_INTRO_SEEN", false))
            ATraderApp.mainActivity.showIntroScreens(tapTargets[0], this::showIntroPositionItem)
    }

    /**
     * Second step: shows tapTargets[1] only when it exists, then calls introScreenClicked. With no
     * second target the chain stops here and the seen flag stays unset.
     */
    fun showIntroPositionItem(){
        if (!ATraderApp.prefs.pull<Boolean>("SELECT_POSITION_INTRO_SEEN", false) && tapTargets.size>1)
            ATraderApp.mainActivity.showIntroScreens(tapTargets[1], this::introScreenClicked)
    }

    /**
     * Last step: storing the flag stops both intro steps from running again.
     */
    internal fun introScreenClicked() {
        ATraderApp.prefs.push("SELECT_POSITION_INTRO_SEEN", true)
    }
}
