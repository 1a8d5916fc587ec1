/*
 * Shows trading history records in a RecyclerView, followed by one summary footer that totals the
 * rows currently shown. Data comes in through setData, which refills the histories list in place
 * and sets the mode string; the Filter narrows the visible list by symbol name, and both paths end
 * in a full notifyDataSetChanged. Item rows are drawn by HistoryItemViewHolder, whose bind picks
 * labels, colors and texts by historyType, mode, server settings such as commissionAsPremium, and
 * the app language. The footer's HistorySummaryViewHolder sums profit, money movements and
 * commissions over the same filtered list, and each row's expanded state lives on its History so
 * it survives view recycling.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.ATraderApp.Companion.appContext
import com.lanredor.arktrader.ATraderApp.Companion.prefs
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.HistoryType
import com.lanredor.arktrader.data.model.History
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.databinding.HistoryItemBinding
import com.lanredor.arktrader.databinding.HistorySummaryBinding

import java.math.BigDecimal
import java.util.Locale

/**
 * Takes an optional initial list, which becomes the backing list that setData refills in place,
 * and a mode string. bind compares the mode against DEALS_MODE, CLASSIC_MODE, POSITION_MODE and
 * ORDERS_MODE to choose texts and which price columns appear.
 */
class HistoryAdapter(
    private val histories: ArrayList<History> = ArrayList(),
    private var modes: String = "CLASSIC_MODE"
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Rows actually displayed. It starts as the same object as histories, and setData and an empty
     * search point it back there. A non-empty search replaces it with a separate list. Positions 0
     * to size - 1 index into it.
     */
    private var historyFilterList: ArrayList<History> = histories

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder: TYPE_ITEM
     * for each history row, TYPE_FOOTER for the single summary row.
     */
    companion object {
        const val TYPE_FOOTER = 1
        const val TYPE_ITEM = 0
    }

    /**
     * Inflates the matching binding with attachToRoot false, because RecyclerView attaches the
     * view itself. Any view type other than the two constants throws, but getItemViewType returns
     * only those two.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ITEM -> {
                val binding =
                    HistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HistoryItemViewHolder(binding)
            }

            TYPE_FOOTER -> {
                val binding = HistorySummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                HistorySummaryViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * One extra position is reserved for the summary footer, so an empty list still shows the
     * footer with every total at zero; with 3 rows the count is 4.
     */
    override fun getItemCount(): Int {
        return historyFilterList.size + 1
    }

    /**
     * The footer sits just past the last row: with 3 rows, positions 0 to 2 are items and position
     * 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == historyFilterList.size) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    /**
     * Dispatches by holder class rather than by position. Item holders get their own record, while
     * the footer gets the whole filtered list, so its totals follow the current search.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryItemViewHolder) {
            val history = historyFilterList[position]
            holder.bind(history)
        } else if (holder is HistorySummaryViewHolder) {
            holder.bind(historyFilterList)
        }
    }

    /**
     * Inner class so that bind and colorText read the adapter's current modes value. Holders are
     * reused across records, so bind sets or resets each view field it depends on before the
     * record-specific branches.
     */
    inner class HistoryItemViewHolder(private val itemBinding: HistoryItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(history: History) {
            Log.e("modes", "bind: modes " + modes)
            // Default text color for the current theme, read from the is_night_mode preference:
            // white at night, black otherwise. Money, entry and SL/TP records use it as the
            // fallback name color.
            var color: Int = if (prefs.pull("is_night_mode", false))
                appContext.getColor(R.color.white)
            else
                appContext.getColor(R.color.black)
            itemBinding.clParent.isLongClickable = true
            // Long press and tap both flip the bottom panel and save the new state on the History
            // object, so the panel is restored when this row is bound again later. Returning true
            // marks the long press as handled.
            itemBinding.clParent.setOnLongClickListener {
                // toggle clicked card expand or collapse
                if (itemBinding.layoutBottom.visibility == GONE) {
                    itemBinding.layoutBottom.visibility = VISIBLE
                    history.isExpanded = true
                } else {
                    itemBinding.layoutBottom.visibility = GONE
                    history.isExpanded = false
                }
                true
            }
            itemBinding.clParent.setOnClickListener {
                // toggle clicked card expand or collapse
                if (itemBinding.layoutBottom.visibility == GONE) {
                    itemBinding.layoutBottom.visibility = VISIBLE
                    history.isExpanded = true
                } else {
                    itemBinding.layoutBottom.visibility = GONE
                    history.isExpanded = false
                }
            }
            // Servers that treat commission as premium get a different label for the commission
            // field; the same setting also changes the profit sum for close records and the money
            // labels further down.
            if (ServersRepository.getCurrentServer().commissionAsPremium) {
                itemBinding.labelComm.text = appContext.getString(R.string.premium_label)
            } else {
                itemBinding.labelComm.text = appContext.getString(R.string.label_comm)
            }
            // Reset to the placeholder before the record-type branches, because the holder may
            // still show prices from a previously bound record; only branches that have a price
            // overwrite them.
            itemBinding.tvSl.text = "---"
            itemBinding.tvTp.text = "---"
            // A record without an open date shows a single time, the bare id and its own
            // commission. Otherwise the id is followed by openPositionId, and the commission may
            // include the opening commission.
            if (history.openDate.isEmpty()) {
                itemBinding.tvOpenTime.text = ""
                itemBinding.tvTime.text = history.dateTime
                itemBinding.tvTicket.text = history.id.toString()
                itemBinding.tvCommission.text = history.commission_2
            } else {
                // Deals mode shows only the record time; the other modes label the open and close
                // times separately.
                if (modes == "DEALS_MODE") {
                    itemBinding.tvOpenTime.text = ""
                    itemBinding.tvTime.text = history.dateTime
                } else {
                    itemBinding.tvOpenTime.text = String.format(
                        "%s: %s",
                        appContext.getString(R.string.open_time_string), history.openDate
                    )
                    itemBinding.tvTime.text = String.format(
                        "%s: %s",
                        appContext.getString(R.string.close_time_string), history.dateTime
                    )
                }

                // Example: id 1052 with openPositionId 1040 shows as 1052 (L-#1040).
                itemBinding.tvTicket.text =
                    history.id.toString() + " (" + "L-#" + history.openPositionId + ")"
                // Picks the commission text by which of the two commissions is non-zero. Both
                // non-zero gives for example -1.50 (O: -1.50), only the opening one gives just
                // that value, and only this record's gives just its own. If none of the three
                // tests matches, both are zero, and the -0.0 test then chooses between a fixed
                // 0.00 and the formatted commission.
                if (history.commission != 0.0 && history.openPositionCommission != 0.0) {
                    itemBinding.tvCommission.text =
                        history.commission_2 + " (O: " + history.openPositionCommission_2 + ")"
                } else if (history.commission == 0.0 && history.openPositionCommission != 0.0) {
                    itemBinding.tvCommission.text = history.openPositionCommission_2
                } else if (history.commission != 0.0 && history.openPositionCommission == 0.0) {
                    itemBinding.tvCommission.text = history.commission_2
                } else if (history.commission == -0.0) {
                    itemBinding.tvCommission.text = "0.00"
                } else {
                    itemBinding.tvCommission.text = history.commission_2
                }
            }

            // The comment line is always filled but shown only when the comment has text.
            itemBinding.tvComment.text = String.format(
                "%s: %s",
                appContext.getString(R.string.history_comment), history.comment
            )
            if (history.comment.isEmpty()) {
                itemBinding.tvComment.visibility = GONE
            } else {
                itemBinding.tvComment.visibility = VISIBLE
            }
            // Formatted volumes. For open records in deals and classic modes they are joined as
            // amount/closeAmount, for example 1.00/0.50.
            var typeAmount = AppManager.instance.formatAmount(history.amount)
            var closeAmount = AppManager.instance.formatAmount(history.closeAmount)

            // Open records: the side is read case-insensitively from type; Buy is blue, and
            // anything else is shown as sell in red.
            if (history.historyType == HistoryType.OPEN.value) {
                var typeCurrency: String
                var typeColor: Int
                if (history.type.equals("Buy", true)
                ) {
                    typeCurrency = appContext.getString(R.string.buy)
                    typeColor = appContext.getColor(R.color.light_blue)
                } else {
                    typeColor = appContext.getColor(R.color.color_red_price)
                    typeCurrency = appContext.getString(R.string.sell)
                }
                if (modes == "DEALS_MODE" || modes == "CLASSIC_MODE") {
                    typeAmount = "$typeAmount/$closeAmount"
                }

                // Deals mode tags the line with the type_in text. The other modes prefix the
                // type_new status, except position and orders modes, where the status is empty and
                // the colored part starts with a space.
                if (modes == "DEALS_MODE") {
                    var typeOut =
                        appContext.getString(R.string.type_in)
                    colorText(
                        history.currencyName + ", ",
                        "$typeCurrency ($typeOut) $typeAmount",
                        itemBinding.tvName,
                        typeColor
                    )
                } else {
                    val typeStatus =
                        if (modes == "POSITION_MODE" || modes == "ORDERS_MODE") "" else appContext.getString(
                            R.string.type_new
                        )
                    colorText(
                        history.currencyName + ", ",
                        "$typeStatus $typeCurrency $typeAmount",
                        itemBinding.tvName,
                        typeColor
                    )
                }
                // The first price column shows the open price. The profit column is cleared and is
                // filled again only in position mode.
                itemBinding.tvSl.text = history.openPrice_2
                itemBinding.tvPl.text = ""
                // In position mode the second column gets the net close price and the profit
                // column gets the net profit converted with userCurrencyBidPrice. A null symbol
                // makes the !! throw before tvTp is set, so tvTp keeps its placeholder. That
                // failure, and any other here, is only logged and leaves tvPl empty.
                try {
                    Log.e("POSITION_MODE error", "bind:history.netClosePrice " + history.netClosePrice)
                    Log.e("POSITION_MODE error", "bind:history.symbol " + history.symbol)
                    if (modes == "POSITION_MODE") {
                        itemBinding.tvTp.text =
                            AppManager.instance.formatPrice(history.netClosePrice, history.symbol!!)
                        itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                            BigDecimal(history.netProfit),
                            history.userCurrencyBidPrice
                        )
                    }
                } catch (e: Exception) {
                    Log.e("POSITION_MODE error", "bind: " + e.message)
                }

                // A comment containing transfer, in any case, replaces the name built above with
                // the transfer label and the plain amount in red, without the close amount.
                if (history.comment.contains("transfer", ignoreCase = true)) {
                    typeColor = appContext.getColor(R.color.color_red_price)
                    typeCurrency =
                        appContext.getString(R.string.transfer)
                    colorText(
                        history.currencyName + ", ",
                        "$typeCurrency ${AppManager.instance.formatAmount(history.amount)}",
                        itemBinding.tvName,
                        typeColor
                    )
                }
                // Both columns and labels are made visible again, because a deals-mode bind on
                // this reused holder may have hidden one of them.
                itemBinding.labelSl.text = appContext.getString(R.string.label_open_sl)
                itemBinding.labelTp.text = appContext.getString(R.string.label_close_tp)
                itemBinding.labelSl.visibility = VISIBLE
                itemBinding.tvSl.visibility = VISIBLE
                itemBinding.labelTp.visibility = VISIBLE
                itemBinding.tvTp.visibility = VISIBLE

                // Deals mode keeps only the first column, the open price, under the generic price
                // label.
                if (modes == "DEALS_MODE") {
                    itemBinding.labelSl.text = appContext.getString(R.string.price_txt)
                    itemBinding.labelTp.text = appContext.getString(R.string.price_txt)
                    itemBinding.labelSl.visibility = VISIBLE
                    itemBinding.tvSl.visibility = VISIBLE
                    itemBinding.labelTp.visibility = GONE
                    itemBinding.tvTp.visibility = GONE
                }

            } else if (history.historyType == HistoryType.CLOSE.value) {
                var prof: Double = history.closeProfit
                if (ServersRepository.getCurrentServer().commissionAsPremium) {
                    if (!history.openPositionCommission_2.equals("---", true)) {
                        prof += history.openPositionCommission_2.toDouble()
                    }
                    if (!history.commission_2.equals("---", true)) {
                        prof += history.commission_2.toDouble()
                    }
                }
                if (prof > 0.0) {
                    itemBinding.tvPl.setTextColor(appContext.getColor(R.color.light_blue))
                } else {
                    itemBinding.tvPl.setTextColor(
                        appContext.getColor(R.color.color_red_price)
                    )
                }
                // Close records show the closed volume rather than amount/closeAmount.
                var closeAmount = AppManager.instance.formatAmount(history.closeAmount)
                itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                    BigDecimal(prof),
                    history.userCurrencyBidPrice
                )
                var typeCurrency: String
                var typeColor: Int

                // In orders mode the side is inverted for close records, so closing a Buy appears
                // as a Sell in red and closing a Sell appears as a Buy in blue.
                if (history.type.equals("Buy", true)
                ) {
                    typeCurrency = appContext.getString(R.string.buy)
                    typeColor = appContext.getColor(R.color.light_blue)
                    if (modes == "ORDERS_MODE" && history.historyType == HistoryType.CLOSE.value) {
                        typeCurrency = appContext.getString(R.string.sell)
                        typeColor = appContext.getColor(R.color.color_red_price)
                    }
                } else {
                    typeCurrency = appContext.getString(R.string.sell)
                    typeColor = appContext.getColor(R.color.color_red_price)
                    if (modes == "ORDERS_MODE" && history.historyType == HistoryType.CLOSE.value) {
                        typeCurrency = appContext.getString(R.string.buy)
                        typeColor = appContext.getColor(R.color.light_blue)
                    }
                }

                // Deals mode tags the line with the out text. Orders mode drops the status word,
                // and the other modes prefix type_close.
                if (modes == "DEALS_MODE") {
                    var typeOut = appContext.getString(R.string.out)
                    colorText(
                        history.currencyName + ", ",
                        "$typeCurrency ($typeOut) $closeAmount",
                        itemBinding.tvName,
                        typeColor
                    )
                } else {
                    val typeStatus =
                        if (modes == "ORDERS_MODE") "" else appContext.getString(
                            R.string.type_close
                        )
                    colorText(
                        history.currencyName + ", ",
                        "$typeStatus $typeCurrency $closeAmount",
                        itemBinding.tvName,
                        typeColor
                    )
                }

                // Both price columns are filled for close records: open price first, close price
                // second.
                itemBinding.tvSl.text = history.openPrice_2
                itemBinding.tvTp.text = history.closePrice_2
                // A transfer comment replaces the name with the transfer label and the closed
                // volume in red.
                if (history.comment.contains("transfer", ignoreCase = true)) {
                    typeColor = appContext.getColor(R.color.color_red_price)
                    typeCurrency =
                        appContext.getString(R.string.transfer)
                    colorText(
                        history.currencyName + ", ",
                        "$typeCurrency $closeAmount",
                        itemBinding.tvName,
                        typeColor
                    )
                }
                itemBinding.labelSl.text = appContext.getString(R.string.label_open_sl)
                itemBinding.labelTp.text = appContext.getString(R.string.label_close_tp)
                itemBinding.labelSl.visibility = VISIBLE
                itemBinding.tvSl.visibility = VISIBLE
                itemBinding.labelTp.visibility = VISIBLE
                itemBinding.tvTp.visibility = VISIBLE
                // Deals mode shows only the second column, the close price, under the price label;
                // open records in this mode show the reverse.
                if (modes == "DEALS_MODE") {
                    itemBinding.labelTp.text = appContext.getString(R.string.price_txt)
                    itemBinding.labelSl.text = appContext.getString(R.string.price_txt)
                    itemBinding.labelSl.visibility = GONE
                    itemBinding.tvSl.visibility = GONE
                    itemBinding.labelTp.visibility = VISIBLE
                    itemBinding.tvTp.visibility = VISIBLE
                }
            } else if (history.historyType == HistoryType.MONEY.value) {
                // Money records: the profit column shows the amount converted with
                // userCurrencyBidPrice. CreditOut and Withdrawal draw it again negated further
                // down.
                itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                    BigDecimal(history.amount),
                    history.userCurrencyBidPrice
                )
                var typeStatus = ""
                var typeColor: Int = color
                // Maps type by exact, case-sensitive match to a label and color. Adjustment keeps
                // the theme color, and an unlisted type leaves the name empty.
                when (history.type) {
                    "CreditIn" -> {
                        typeStatus = appContext.getString(R.string.history_credit_in)
                        typeColor = appContext.getColor(R.color.light_blue)
                    }

                    "CreditOut" -> {
                        typeStatus =
                            appContext.getString(R.string.history_credit_out)
                        typeColor = appContext.getColor(R.color.color_red_price)
                    }

                    "Credit" -> {
                        typeStatus = appContext.getString(R.string.history_credit)
                        typeColor = appContext.getColor(R.color.light_blue)
                    }

                    "Deposit" -> {
                        typeStatus = appContext.getString(R.string.history_deposit)
                        typeColor = appContext.getColor(R.color.light_blue)
                    }

                    "Withdrawal" -> {
                        typeStatus = appContext.getString(R.string.history_withdrawal)
                        typeColor = appContext.getColor(R.color.color_red_price)
                    }

                    "Adjustment" -> {
                        typeStatus = appContext.getString(R.string.history_adjustment)
                    }
                }
                // A transfer comment appends the transfer label in parentheses and sets blue. The
                // case-insensitive checks below can still replace both the text and the color, for
                // example Withdrawal turns red again.
                if (history.comment.contains("transfer", ignoreCase = true)) {
                    typeStatus = String.format(
                        "%s (%s)",
                        typeStatus,
                        appContext.getString(R.string.transfer)
                    )
                    typeColor =
                        appContext.getColor(R.color.light_blue)
                }
                itemBinding.tvName.text = typeStatus
                // Case-insensitive overrides. CreditIn and CreditOut reset the name, which drops
                // any transfer suffix. CreditOut and Withdrawal multiply the amount by -1.0 before
                // formatting, so an amount of 100 shows as a negative value.
                if (history.type.equals("CreditIn", true)) {
                    itemBinding.tvName.text = appContext.getString(R.string.history_credit_in)
                    typeColor = appContext.getColor(R.color.light_blue)
                } else if (history.type.equals("CreditOut", true)) {
                    itemBinding.tvName.text = appContext.getString(R.string.history_credit_out)
                    typeColor = appContext.getColor(R.color.color_red_price)
                    itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                        BigDecimal(history.amount * -1.0),
                        history.userCurrencyBidPrice
                    )
                } else if (history.type.equals("Withdrawal", true)) {
                    typeColor = appContext.getColor(R.color.color_red_price)
                    itemBinding.tvPl.text = AppManager.instance.formatHistoryMoney(
                        BigDecimal(history.amount * -1.0), history.userCurrencyBidPrice,
                    )
                }

                // Premium servers rename deposit, withdrawal and both credit kinds, replacing the
                // name set above while keeping its color.
                if (ServersRepository.getCurrentServer().commissionAsPremium) {
                    if (history.type.equals("Deposit", true)) {
                        itemBinding.tvName.text = appContext.getString(R.string.history_advance)
                    }

                    if (history.type.equals("Withdrawal", true)) {
                        itemBinding.tvName.text = appContext.getString(R.string.history_refund)
                    }

                    if (history.type.equals("CreditIn", true)) {
                        itemBinding.tvName.text = appContext.getString(R.string.history_trust_in)
                    }

                    if (history.type.equals("CreditOut", true)) {
                        itemBinding.tvName.text = appContext.getString(R.string.history_trust_out)
                    }
                }

                itemBinding.tvName.setTextColor(typeColor)
                // The profit color follows the sign of the already formatted text: a leading minus
                // is red, and anything else, zero included, is blue.
                try {
                    if (!itemBinding.tvPl.text.toString()
                            .startsWith("-")
                    ) {
                        itemBinding.tvPl.setTextColor(appContext.getColor(R.color.light_blue))
                    } else {
                        itemBinding.tvPl.setTextColor(
                            appContext.getColor(R.color.color_red_price)
                        )
                    }
                } catch (e: NumberFormatException) {
                    Log.d("tvPl", "e.message")
                }
                // Column labels are reset for money records; deals mode gives both the price
                // label.
                itemBinding.labelTp.text = appContext.getString(R.string.label_close_tp)
                itemBinding.labelSl.text = appContext.getString(R.string.label_open_sl)

                if (modes == "DEALS_MODE") {
                    itemBinding.labelTp.text = appContext.getString(R.string.price_txt)
                    itemBinding.labelSl.text = appContext.getString(R.string.price_txt)
                }
            } else if (history.historyType == HistoryType.ENTRY.value || history.historyType == HistoryType.SLTP.value) {
                // Pending-order and SL/TP records: a stop-loss or take-profit price is shown only
                // when it is above zero, otherwise the placeholder.
                if (history.orderSLPrice > 0.0) {
                    itemBinding.tvSl.text = history.orderSLPrice_2
                } else {
                    itemBinding.tvSl.text = "---"
                }
                if (history.orderTPPrice > 0.0) {
                    itemBinding.tvTp.text = history.orderTpPrice
                } else {
                    itemBinding.tvTp.text = "---"
                }
                itemBinding.labelSl.text = appContext.getString(R.string.label_open_sl)
                itemBinding.labelTp.text = appContext.getString(R.string.label_close_tp)
                itemBinding.labelSl.visibility = VISIBLE
                itemBinding.tvSl.visibility = VISIBLE
                itemBinding.labelTp.visibility = VISIBLE
                itemBinding.tvTp.visibility = VISIBLE
                var typeStatus = ""
                var typeColor = color
                // Entry records map the exact order type to a label and color, with buy orders
                // blue and sell orders red; unlisted types keep an empty label and the theme
                // color. The colored line reads status, amount and @ open price after the symbol.
                if (history.historyType == HistoryType.ENTRY.value) {
                    when (history.type) {
                        "Buy Stop" -> {
                            typeStatus = appContext.getString(R.string.trade_buy_stop)
                            typeColor = appContext.getColor(R.color.light_blue)
                        }

                        "Buy Limit" -> {
                            typeStatus = appContext.getString(R.string.trade_buy_limit)
                            typeColor = appContext.getColor(R.color.light_blue)
                        }

                        "Sell Stop" -> {
                            typeStatus = appContext.getString(R.string.trade_sell_stop)
                            typeColor = appContext.getColor(R.color.color_red_price)
                        }

                        "Sell Limit" -> {
                            typeStatus = appContext.getString(R.string.trade_sell_limit)
                            typeColor = appContext.getColor(R.color.color_red_price)
                        }
                    }
                    itemBinding.tvName.text =
                        history.currencyName + ", " + typeStatus + " " + typeAmount + " @" + history.openPrice_2

                    colorText(
                        history.currencyName + ", ",
                        "$typeStatus $typeAmount @${history.openPrice_2}",
                        itemBinding.tvName,
                        typeColor
                    )
                } else {
                    // SL/TP records show their label and amount in the theme color.
                    typeStatus = appContext.getString(R.string.history_sltp)
                    itemBinding.tvName.text =
                        history.currencyName + ", " + typeStatus + " " + typeAmount
                    colorText(
                        history.currencyName + ", ",
                        "$typeStatus $typeAmount",
                        itemBinding.tvName,
                        typeColor
                    )
                }
                // The profit column stays empty unless the record is marked deleted. Then a
                // comment containing filled, after lowercasing, shows the filled text in blue, and
                // any other comment shows the cancelled text in red.
                itemBinding.tvPl.text = ""
                if (history.deleted) {
                    var cm = history.comment
                    cm = cm.lowercase(Locale.getDefault())
                    if (cm.contains("filled")) {
                        itemBinding.tvPl.text = appContext.getString(R.string.history_plDesc_filled)
                        itemBinding.tvPl.setTextColor(
                            appContext.getColor(R.color.light_blue)
                        )
                    } else {
                        itemBinding.tvPl.text =
                            appContext.getString(R.string.history_PLDesk_cancelled)
                        itemBinding.tvPl.setTextColor(
                            appContext.getColor(R.color.color_red_price)
                        )
                    }
                }
            }
            // For Arabic the name is right-aligned; colorText adds an opposite-alignment span for
            // the same language.
            if (AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)) {
                itemBinding.tvName.gravity = Gravity.RIGHT
            }
            // Restores the panel from the state saved by the click handlers, since a reused holder
            // may still show the previous row's panel.
            if (history.isExpanded) {
                itemBinding.layoutBottom.visibility = VISIBLE
            } else {
                itemBinding.layoutBottom.visibility = GONE
            }

        }

        /**
         * Builds the two-colored name: symbolName in the theme color, then the detail text in
         * typeColor. The first span covers only symbolName's length, so the space appended after
         * it carries no color. Example: EURUSD, followed by a buy line gives EURUSD, in black or
         * white and the rest in blue.
         */
        private fun colorText(
            symbolName: String,
            typeAmount: String,
            textView: TextView,
            typeColor: Int
        ) {
            val builder = SpannableStringBuilder()

            val blueSpannable = SpannableString("$symbolName ")
            var color: Int = if (prefs.pull("is_night_mode", false))
                appContext.getColor(R.color.white)
            else
                appContext.getColor(R.color.black)
            blueSpannable.setSpan(
                ForegroundColorSpan(color), 0, symbolName.length,
                0
            )
            builder.append(blueSpannable)

            val whiteSpannable = SpannableString(typeAmount)
            whiteSpannable.setSpan(
                ForegroundColorSpan(typeColor), 0, whiteSpannable.length,
                0
            )
            builder.append(whiteSpannable)
            // In Arabic the whole text gets an opposite-alignment span, matching the right gravity
            // that bind sets.
            if (AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)) {
                val alignment = Layout.Alignment.ALIGN_OPPOSITE
                builder.setSpan(AlignmentSpan.Standard(alignment), 0, builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Passed as a spannable buffer so the color and alignment spans stay on the displayed
            // text.
            textView.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * A nested class, not inner, so it cannot read modes; the totals are the same in every display
     * mode.
     */
    class HistorySummaryViewHolder(private val itemBinding: HistorySummaryBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        /**
         * Sums the shown records into six totals, formats them, then sets labels for the server
         * and user currency.
         */
        @SuppressLint("SetTextI18n")
        fun bind(historyList: List<History>) {
            try {
                var credit = 0.0
                var deposit = 0.0
                var withdrawal = 0.0
                var adjustment = 0.0
                var totalCommission = 0.0
                var totalProfit = 0.0
                FSRepository.mFs
                // Records with historyType 2 add closeProfit. Type 3 records add amount to
                // deposit, withdrawal or adjustment by case-insensitive type; CreditIn adds to
                // credit and CreditOut subtracts from it.
                if (historyList.isNotEmpty()) {
                    for (history in historyList) {
                        when (history.historyType) {
                            2 -> {
                                totalProfit += history.closeProfit
                            }

                            3 -> {
                                if (history.type.equals("Deposit", true)) {
                                    deposit += history.amount
                                } else if (history.type.equals("Withdrawal", true)) {
                                    withdrawal += history.amount
                                } else if (history.type.equals("Adjustment", true)) {
                                    adjustment += history.amount
                                } else if (history.type.equals("CreditIn", true)) {
                                    credit += history.amount
                                } else if (history.type.equals("CreditOut", true)) {
                                    credit -= history.amount
                                }
                            }
                        }
                        // Each non-zero commission is added from its formatted string. On premium
                        // servers it is also added to profit, matching the per-row profit shown
                        // for close records.
                        if (history.commission != 0.0) {
                            totalCommission += history.commission_2.toDouble()
                            if (ServersRepository.getCurrentServer().commissionAsPremium) {
                                totalProfit += history.commission_2.toDouble()
                            }
                        }
                        // An opening commission on a record is added only when no listed record
                        // has openPositionId as its id; if that opening record is listed, the
                        // check above counts its own commission. Example: rows 10 (commission
                        // -1.5) and 11 (openPositionId 10, both commissions -1.5) total -3.0, not
                        // -4.5. The inner scan makes this quadratic in the list size.
                        if (history.openPositionCommission != 0.0) {
                            var b = false
                            for (myHistory in historyList) {
                                if (myHistory.id == history.openPositionId) {
                                    b = true
                                    break
                                }
                            }
                            if (!b) {
                                totalCommission += history.openPositionCommission_2.toDouble()
                                if (ServersRepository.getCurrentServer().commissionAsPremium) {
                                    totalProfit += history.openPositionCommission_2.toDouble()
                                }
                            }
                        }
                    }
                }

                // Locale.US formatting with grouping and width 12 gives right-aligned numbers with
                // a dot decimal and two places. For example, 1234.5 becomes four spaces followed
                // by 1,234.50.
                itemBinding.tvCredit.text = (String.format(Locale.US, "%,12.2f", BigDecimal(credit)))
                itemBinding.tvDeposit.text = (String.format(Locale.US, "%,12.2f", BigDecimal(deposit)))
                itemBinding.tvWithdrawal.text =
                    (String.format(Locale.US, "%,12.2f", BigDecimal(withdrawal)))
                itemBinding.tvAdjustment.text =
                    (String.format(Locale.US, "%,12.2f", BigDecimal(adjustment)))
                itemBinding.tvProfit.text = (String.format(Locale.US, "%,12.2f", BigDecimal(totalProfit)))
                itemBinding.tvCommission.text =
                    (String.format(Locale.US, "%,12.2f", BigDecimal(totalCommission)))

                // Hides the commission row on servers that hide total commissions.
                if (ServersRepository.getCurrentServer().hideTotalCommissions) {
                    itemBinding.clCommission.visibility = GONE
                }
                // Premium servers relabel the summary rows. setLabelCurrency runs next and, when
                // the user has a currency sign, overwrites these with labels that include the
                // sign.
                if (ServersRepository.getCurrentServer().commissionAsPremium) {
                    itemBinding.lblCredit.text = appContext.getString(R.string.summary_trust)
                    itemBinding.lblDeposit.text = appContext.getString(R.string.summary_advance)
                    itemBinding.lblWithdrawal.text = appContext.getString(R.string.summary_refund)
                    itemBinding.lblAdjustment.text =
                        appContext.getString(R.string.history_summary_adjustment)
                    itemBinding.lblCommission.text = appContext.getString(R.string.premium_full)
                }

                setLabelCurrency()
            } catch (e: Exception) {
                e.printStackTrace()
                itemBinding.tvCredit.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvDeposit.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvWithdrawal.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvAdjustment.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvCommission.text = appContext.getString(R.string.ticket_id)
                itemBinding.tvProfit.text = appContext.getString(R.string.ticket_id)
            }
        }

        /**
         * Fills the currency_sign_format resource with the label and the sign as its two
         * arguments.
         */
        private fun labelWithSign(label: String, sign: String): String {
            return String.format(
                appContext
                    .getString(R.string.currency_sign_format), label, sign
            )
        }

        /**
         * Does nothing when the user's currency sign is empty, which leaves the labels from bind
         * or the layout. Otherwise it sets all six labels with the sign, using premium wording on
         * premium servers.
         */
        fun setLabelCurrency() {
            val currentUser = AppManager.instance.currentUser()
            if (currentUser.currencySign.isNotEmpty()) {
                if (ServersRepository.getCurrentServer().commissionAsPremium) {
                    itemBinding.lblProfit.text = labelWithSign(
                        appContext.getString(
                            R.string.history_profit
                        ), currentUser.currencySign
                    )
                    itemBinding.lblCredit.text = labelWithSign(
                        appContext.getString(R.string.history_trust),
                        currentUser.currencySign
                    )
                    itemBinding.lblDeposit.text = labelWithSign(
                        appContext.getString(R.string.history_advance),
                        currentUser.currencySign
                    )
                    itemBinding.lblWithdrawal.text = labelWithSign(
                        appContext.getString(R.string.history_refund),
                        currentUser.currencySign
                    )
                    itemBinding.lblAdjustment.text = labelWithSign(
                        appContext.getString(R.string.history_adjustment),
                        currentUser.currencySign
                    )
                    itemBinding.lblCommission.text = labelWithSign(
                        appContext.getString(R.string.history_premium),
                        currentUser.currencySign
                    )
                } else {
                    itemBinding.lblProfit.text = labelWithSign(
                        appContext.getString(
                            R.string.history_profit
                        ), currentUser.currencySign
                    )
                    itemBinding.lblCredit.text = labelWithSign(
                        appContext.getString(R.string.history_credit),
                        currentUser.currencySign
                    )
                    itemBinding.lblDeposit.text = labelWithSign(
                        appContext.getString(R.string.history_deposit),
                        currentUser.currencySign
                    )
                    itemBinding.lblWithdrawal.text = labelWithSign(
                        appContext.getString(R.string.history_withdrawal),
                        currentUser.currencySign
                    )
                    itemBinding.lblAdjustment.text = labelWithSign(
                        appContext.getString(R.string.history_adjustment),
                        currentUser.currencySign
                    )
                    itemBinding.lblCommission.text = labelWithSign(
                        appContext.getString(R.string.history_commission),
                        currentUser.currencySign
                    )
                }
            }
        }
    }

    /**
     * Sets the mode before notifying, so every row is bound again with it. The backing list is
     * refilled in place under its lock, which keeps the filter's copy consistent. Pointing the
     * shown list back at it drops any active search result.
     */
    fun setData(list: List<History>, mode: String) {
        modes = mode
        synchronized(histories) {
            histories.clear()
            histories.addAll(list)
        }
        historyFilterList = histories
        Log.e("histories.size", "setData: histories.size " + histories.size)
        notifyDataSetChanged()
    }

    /**
     * Filters by case-insensitive substring of currencyName. performFiltering runs on a worker
     * thread, so a non-empty search walks a copy taken under the same lock that setData uses; an
     * empty search returns the backing list itself. A null constraint becomes the text null
     * through Kotlin's nullable toString and is searched like any other text.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charSearch = constraint.toString()
                val shown: ArrayList<History>
                if (charSearch.isEmpty()) {
                    shown = histories
                } else {
                    val resultList = ArrayList<History>()
                    for (row in synchronized(histories) { ArrayList(histories) }) {
                        // The row name is lowercased with the default locale, while the query uses
                        // Locale.ROOT.
                        if (row.currencyName.lowercase()
                                .contains(charSearch.lowercase(Locale.ROOT))
                        ) {
                            resultList.add(row)
                        }
                    }
                    shown = resultList
                }
                val filterResults = FilterResults()
                filterResults.values = shown
                return filterResults
            }

            /**
             * Runs on the main thread and swaps in the result; the full notify also binds the
             * footer again, so its totals match the new list.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                historyFilterList = results?.values as ArrayList<History>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Binds one position again. Positions include the footer, so passing the filtered list's size
     * refreshes the summary.
     */
    fun refreshView(position: Int) {
        notifyItemChanged(position)

    }
}
