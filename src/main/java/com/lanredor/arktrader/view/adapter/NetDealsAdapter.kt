/*
 * Shows a list of NetDeal rows in a RecyclerView and narrows them by a case-insensitive substring
 * match on symbolName. Three lists share the work: netDeals holds every deal, filteredList holds
 * the rows that match and answers every count, view type and bind, and oldNetDeals keeps copies of
 * the rows last shown as the old side of a DiffUtil diff. setQuery must be called before setDeals
 * for a new query to take effect, while getFilter takes its text from the filter call and replaces
 * filteredList and the copies when it publishes. Deal rows show a coloured title, prices and
 * profit text, plus a bottom panel whose visibility follows each deal's isExpanded flag.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.os.Bundle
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

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.DealsItemType
import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.model.NetDeal
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.databinding.DealsEmptyItemBinding
import com.lanredor.arktrader.databinding.NetDealItemBinding

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Locale

class NetDealsAdapter(
    private val netDeals: ArrayList<NetDeal> = arrayListOf(),
    var recyclerView: RecyclerView,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Holds copies made with copy(), not the shown objects, so a later change to a field of a
     * shown deal, such as isExpanded, does not also change this snapshot.
     */
    private var oldNetDeals = arrayListOf<NetDeal>()
    /**
     * Read only by setDeals; the filter from getFilter matches against the text passed to it
     * instead.
     */
    private var query = ""

    /**
     * Only stores the text; no row changes until setDeals runs next.
     */
    fun setQuery(query: String) {
        this.query = query
    }
    /**
     * filteredList starts as the same list object as netDeals, so clearing or filling one also
     * changes the other until getFilter or setDeals assigns a new list to filteredList.
     */
    var filteredList = netDeals
    /**
     * Layout manager state saved just before diff updates are dispatched and restored right after,
     * so the scroll position is kept across the update.
     */
    private var recyclerViewState: Parcelable? = null

    /**
     * Seeds the snapshot with copies of the initial deals, so the first setDeals diffs against
     * what the adapter starts with.
     */
    init {
        oldNetDeals = arrayListOf()
        filteredList.forEach {
            oldNetDeals.add(it.copy())
        }
    }

    /**
     * viewType is the DealsItemType ordinal from getItemViewType; any other value throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            DealsItemType.TYPE_ITEM.ordinal -> {
                val binding =
                    NetDealItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                viewHolder = NetDealItemHolder(binding)
            }
            DealsItemType.TYPE_EMPTY_ITEM.ordinal -> {
                val binding = DealsEmptyItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                viewHolder = EmptyViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
        return viewHolder
    }

    /**
     * Both branches read filteredList at the position, the same list getItemCount and
     * getItemViewType use, so the three stay consistent. EmptyViewHolder.bind changes nothing.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is NetDealItemHolder -> {
                val vh = viewHolder as NetDealItemHolder
                val deal = filteredList[position]
                vh.bind(deal)
            }
            is EmptyViewHolder -> {
                val vh = viewHolder as EmptyViewHolder
                val deal = filteredList[position]
                vh.bind(deal)
            }
        }

    }

    /**
     * Deal holders are kept out of recycling while attached to the window and made recyclable
     * again once detached.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is NetDealItemHolder) {
            holder.setIsRecyclable(false)
        }
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is NetDealItemHolder) {
            holder.setIsRecyclable(true)
        }
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * With no payloads the full bind runs; otherwise the first payload must be a Bundle or the
     * cast throws, and a deal holder is then rebound in full from filteredList.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val o = payloads[0] as Bundle
            when (holder) {
                is NetDealItemHolder -> {
                    val holder1 = holder as NetDealItemHolder
                    val nd = filteredList[position]
                    holder1.bind(nd)
                }

            }
        }
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    /**
     * The row type comes from the deal itself, so a deal whose cellType is TYPE_EMPTY_ITEM is
     * shown with EmptyViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return filteredList[position].cellType.ordinal
    }

    /**
     * nd keeps the last bound deal so onLongClickItem can reach it through the holder.
     */
    class NetDealItemHolder(val itemBinding: NetDealItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        private val moneyFormat = "#,###.00"

        init {
            setIsRecyclable(false)
        }

        /**
         * Set on every bind; reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var nd: NetDeal

        @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
        fun bind(netDeal: NetDeal) {

            nd = netDeal
            // Uses the no-privilege text when the deal has no symbol.
            val symbolStr: String = netDeal.symbol?.name ?: ATraderApp.appContext.getString(
                R.string.no_privilege
            )
            val tvHead =
                netDeal.positionTypeText + " " + AppManager.instance.formatAmount(netDeal.amount)
            val promptss = SpannableStringBuilder()
            val titlee = SpannableString(symbolStr + ", ")
            val color: Int =
                if (ATraderApp.prefs.pull<Boolean>("is_night_mode", false)) {
                    ATraderApp.appContext.getColor(R.color.white)
                } else {
                    ATraderApp.appContext.getColor(R.color.black)
                }
            // The span covers only the symbol name, not the trailing ", ".
            titlee.setSpan(ForegroundColorSpan(color), 0, symbolStr.length, 0)
            // Sell positions are shown in red, all other types in light blue, across the whole
            // position text.
            val color2 = if (netDeal.type == PosType.SELL) ATraderApp.appContext.getColor(R.color.color_red_price)
            else ATraderApp.appContext.getColor(R.color.light_blue)
            val subTitlee = SpannableString(tvHead)
            subTitlee.setSpan(ForegroundColorSpan(color2), 0, subTitlee.length, 0)
            promptss.append(titlee)
            promptss.append(subTitlee)
            // With the "ar" language the whole title is aligned to the opposite side of the
            // layout.
            if (AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)) {
                promptss.setSpan(
                    AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0,
                    promptss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            itemBinding.tvName.setText(promptss, TextView.BufferType.SPANNABLE)

            val moneyFormatter = DecimalFormat(moneyFormat)
            // compareTo is used instead of equals so that both 0 and 0.00 count as zero and leave
            // the field blank.
            itemBinding.tvNh.text =
                if (netDeal.netHedged.compareTo(BigDecimal.ZERO) == 0) "" else AppManager
                    .instance.formatAmount(netDeal.netHedged)
            itemBinding.tvCommission.text = AppManager.instance
                .formatNetDealMoney(netDeal.commission, netDeal.userCurrencyAvgBid.toDouble())

            // With a formatted profit P and a currency sign S the text becomes "P(S)"; an empty
            // sign leaves P alone.
            var tp = AppManager.instance.formatNetDealMoney(
                netDeal.profitLoss, netDeal.userCurrencyAvgBid
                    .toDouble()
            )
            val user = AppManager.instance.currentUser()
            if (user.currencySign.isNotEmpty()) {
                tp = String.format("%s(%s)", tp, user.currencySign)
            }
            itemBinding.tvPl.text = tp
            // Both branches show the average open price with symbolPipLocation + 4 decimals,
            // rounded half up; with pip location 2, 1.23456 shows as 1.234560. Only the
            // non-physical branch adds an arrow and the current price with symbolPipLocation
            // decimals, formatted in US locale.
            if (ATraderApp.prefs.pull<Boolean>("isPhysical", false)) {
                val price = netDeal.averageOpenPrice.setScale(netDeal.symbolPipLocation + 4, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                itemBinding.tvPrice.text = price.toString()
            } else {
                val price = netDeal.averageOpenPrice.setScale(netDeal.symbolPipLocation + 4, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                val curPrice = String.format(
                    Locale.US, " %." + netDeal.symbolPipLocation
                            + "f", netDeal.currenPrice.toDouble()
                )
                itemBinding.tvPrice.text = "$price \u21E2 $curPrice"
            }
            val refSymb = netDeal.symbol
            // A null symbol skips this check, as symbolStr above allows for a null symbol.
            // When the reference currency id is not 1 and refSymbol is null, "REF0" replaces the
            // profit text.
            if (refSymb != null && refSymb.referenceCurrencyId != 1) {
                if (netDeal.symbol?.refSymbol == null) {
                    itemBinding.tvPl.text = "REF0"
                    itemBinding.tvPl.setTextColor(ATraderApp.appContext.getColor(R.color.color_text))
                }
            }
            // When the current server treats commission as premium, the commission label shows the
            // premium text.
            if (ServersRepository.getCurrentServer().commissionAsPremium) {
                itemBinding.labelComm.text = ATraderApp.appContext.getString(R.string.premium)
            }
            // Visibility is set again on every bind from the deal's flag, so a panel toggled by
            // onLongClickItem stays that way when the row is rebound.
            if (netDeal.isExpanded) {
                itemBinding.layoutBottom.setVisibility(View.VISIBLE)
            } else {
                itemBinding.layoutBottom.setVisibility(View.GONE)
            }
        }

    }

    /**
     * Rebuilds filteredList from the given deals with the stored query, skipping any deal whose
     * symbolName is null. It diffs the result against the snapshot, then stores the full list in
     * netDeals and refreshes the snapshot from the rows now shown. The diff must be calculated
     * before oldNetDeals is cleared, because the callback is given that same list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDeals(netDeals: List<NetDeal>) {
        // A new list is assigned so filteredList no longer shares its contents with netDeals.
        filteredList = arrayListOf()
        for (i in netDeals.indices) {
            val netDeal = netDeals[i]
            if (netDeal.symbolName != null && netDeal.symbolName!!.lowercase(Locale.ROOT)
                    .contains(query.lowercase(Locale.ROOT))
            ) {
                filteredList.add(netDeal)
            }
        }
        // get diff between old and new data
        val callback: DiffUtil.Callback = NetDealDiffCallback(oldNetDeals, filteredList)
        // calculateDiff runs on the calling thread, so its cost grows with both list sizes.
        val result = DiffUtil.calculateDiff(callback)
        this@NetDealsAdapter.netDeals.clear()
        oldNetDeals.clear()
        this@NetDealsAdapter.netDeals.addAll(netDeals)
        filteredList.forEach {
            oldNetDeals.add(it.copy())
        }
        recyclerViewState = this@NetDealsAdapter.recyclerView.layoutManager?.onSaveInstanceState()
        result.dispatchUpdatesTo(this@NetDealsAdapter)
        this@NetDealsAdapter.recyclerView.layoutManager?.onRestoreInstanceState(
            recyclerViewState
        )
    }

    /**
     * Toggles the bottom panel of the row at the position and stores the new state on the holder's
     * deal, so later binds keep it. The cast throws if no deal holder is laid out at that
     * position, for example for an empty row. notifyDataSetChanged then rebinds all rows.
     */
    @SuppressLint("SetTextI18n")
    fun onLongClickItem(recyclerView: RecyclerView, position: Int) {
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as NetDealItemHolder
        val netDeal = holder.nd
        val title: String =
            netDeal.symbolName.toString() + netDeal.positionTypeText
        if (holder.itemBinding.layoutBottom.visibility == View.GONE) {
            holder.itemBinding.layoutBottom.visibility = View.VISIBLE
            netDeal.isExpanded = true
        } else {
            holder.itemBinding.layoutBottom.visibility = View.GONE
            netDeal.isExpanded = false
        }
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Empty text returns netDeals itself, so afterwards filteredList is again the same
             * list object as netDeals.
             */
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val charString = charSequence.toString()
                val results = if (charString.isEmpty()) {
                    netDeals
                } else {
                    val filtered = arrayListOf<NetDeal>()
                    for (row in netDeals) {
                        if (row.symbolName != null && row.symbolName!!.lowercase(Locale.ROOT)
                                .contains(charString.lowercase(Locale.ROOT))
                        ) {
                            filtered.add(row)
                        }
                    }
                    filtered
                }
                val filterResults = FilterResults()
                filterResults.values = results
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // The snapshot is refreshed from the published rows, so the next setDeals diffs
                // against what the filter showed.
                filteredList = filterResults!!.values as ArrayList<NetDeal>
                notifyDataSetChanged()
                oldNetDeals.clear()
                filteredList.forEach {
                    oldNetDeals.add(it.copy())
                }
            }
        }
    }

    /**
     * Placeholder row; bind leaves the inflated layout as it is.
     */
    class EmptyViewHolder(val itemBinding: DealsEmptyItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        init {
            setIsRecyclable(false)
        }
        fun bind(deal: NetDeal) {
        }
    }
}
