/*
 * Shows alerts in a RecyclerView, narrowed by a case-insensitive match on each alert's currency
 * name. alerts holds the full set and filteredList holds the rows shown; every position, view type
 * and bound item is read from filteredList. setData replaces alerts and refilters it with the text
 * last given to setQuery. getFilter filters alerts by its own constraint and swaps the result into
 * filteredList in publishResults. Clicks go to the listener with the item and its position, and
 * each checkbox writes straight to its Alert.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.global.AlertConditionType
import com.lanredor.arktrader.data.global.AlertPriceType
import com.lanredor.arktrader.data.global.AlertPriceTypePhysical
import com.lanredor.arktrader.data.global.AlertType
import com.lanredor.arktrader.data.model.Alert
import com.lanredor.arktrader.databinding.AlertPriceItemBinding
import com.lanredor.arktrader.databinding.EmptyListItemBinding
import com.lanredor.arktrader.interfaces.AlertItemClickListener

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * alerts is the full set, and until setData or a filter result replaces filteredList it is also
 * the very list object that filteredList refers to.
 */
class AlertAdapter(private val alerts: ArrayList<Alert> = arrayListOf(), private val cellClickListener: AlertItemClickListener, var recyclerView: RecyclerView) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Only setData reads this; performFiltering uses its own constraint and never updates it, so
     * setQuery must be called for setData to apply the same text.
     */
    private var query = ""

    fun setQuery(query: String) {
        this.query = query
    }
    var filteredList = ArrayList<Alert>()
    /**
     * This is an alias, not a copy, so changes to alerts show in the rows until the first setData
     * or filter result.
     */
    init {
        filteredList = alerts
    }

    /**
     * TYPE_PRICE and TYPE_FREQ share one layout and bind tells them apart by symbolType; any other
     * ordinal throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AlertType.TYPE_PRICE.ordinal    ->  {
                val binding = AlertPriceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PriceAlertItemHolder(binding)
            }
            AlertType.TYPE_FREQ.ordinal     ->  {
                val binding = AlertPriceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PriceAlertItemHolder(binding)
            }
            AlertType.TYPE_EMPTY.ordinal    ->  {
                val binding = EmptyListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyViewHolder(binding)
            }
            else                            ->  throw IllegalArgumentException("Invalid View Type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PriceAlertItemHolder  -> {
                val thisItem = filteredList[position]
                holder.bind(thisItem)
                // The position is captured at bind time and the Alert is looked up again on click;
                // the range check stops an index past the end of a list that has since shrunk.
                holder.itemView.setOnClickListener {
                    if (position < filteredList.size && position >= 0) {
                        val thisItem = filteredList[position]
                        cellClickListener.onCellClickListener(thisItem, position)
                    }
                }
            }
            is EmptyViewHolder       -> {
                // The placeholder row is an Alert carrying the empty item type; bind ignores its
                // fields.
                val thisItem = filteredList[position]
                holder.bind(thisItem)
            }
        }
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    /**
     * These ordinals must match the cases handled in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return filteredList[position].itemType.ordinal
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<Alert>) {
        // filteredList gets a new list of its own, so refilling alerts from list afterwards does
        // not change it. If list were alerts itself, alerts would end up empty.
        filteredList = ArrayList()
        // Items with a null currency name are dropped, and an empty query keeps every other item.
        // Both sides are lowercased with Locale.ROOT, so the query "usd" keeps the name "EURUSD".
        for (item in list) {

            if (item.currency.name != null && item.currency.name!!.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))) {
                filteredList.add(item)
            }

        }
        alerts.clear()
        alerts.addAll(list)
        notifyDataSetChanged()
    }

    inner class PriceAlertItemHolder(val itemBinding: AlertPriceItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
        fun bind(alert: Alert) {

            // If parsing against this exact pattern fails, the stack trace is printed and date
            // stays empty, so the label shows a blank value rather than N/A.
            if(!alert.hitDate.isNullOrEmpty()) {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
                var date: String = ""
                try {
                    val dateString = simpleDateFormat.parse(alert.hitDate!!)
                    // Long date and short time styles are passed with the
                    // selectedServerHideMilliSecs preference, which is true when unset.
                    date = AppManager.instance.formatSystemDateTime(dateString, DateFormat.LONG, DateFormat.SHORT, ATraderApp.prefs.pull("selectedServerHideMilliSecs", true))
                } catch (ex: ParseException) {
                    ex.printStackTrace()
                }
                itemBinding.tvHitDate.text = String.format(ATraderApp.appContext.getString(R.string.last_hit_date), date)
            } else {
                itemBinding.tvHitDate.text = String.format(ATraderApp.appContext.getString(R.string.last_hit_date), "N/A")
            }
            if(alert.enable) itemBinding.imgEnable.setImageResource(R.drawable.alert_on) else itemBinding.imgEnable.setImageResource(R.drawable.alert_off)
            itemBinding.tvScript.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            val sSymbol = alert.currency.name + ", "
            val sb = SpannableStringBuilder()
            // The added space lies outside the span. For the name "GOLD", sSymbol is "GOLD, " with
            // 6 characters, firstWords has 7, and the colour covers indices 0 to 6.
            val firstWords: SpannableString = SpannableString(sSymbol + " ")
            // White when the is_night_mode preference is set, which defaults to false, and black
            // otherwise.
            var colorCode = if(ATraderApp.prefs.pull("is_night_mode", false)) ATraderApp.appContext.getColor(R.color.white) else ATraderApp.appContext.getColor(R.color.black)
            firstWords.setSpan(ForegroundColorSpan(colorCode), 0, sSymbol.length, 0)

            sb.append(firstWords)
            var secondWords = ""
            // A positive symbolType makes a price alert that reads as price type, condition and
            // formatted price. Zero or less makes a frequency alert, which shows the
            // every_x_minutes text filled with frequency.
            if (alert.symbolType > 0) {
                secondWords = AlertPriceType.priceTypeFrom(alert.symbolType).type + " " + AlertConditionType.conditionTypeFrom(alert.alertConditionType).type + " " + AppManager.instance.formatPrice(alert.price, alert.currency)
                // Physical users get their price-type label from AlertPriceTypePhysical for the
                // same symbolType.
                if(AppManager.instance.currentUser().isPhysical) {
                    secondWords = AlertPriceTypePhysical.priceTypeFrom(alert.symbolType).type + " " + AlertConditionType.conditionTypeFrom(alert.alertConditionType).type + " " + AppManager.instance.formatPrice(alert.price, alert.currency)
                }
            } else {
                val minutesAlarm = ATraderApp.appContext.getString(R.string.every_x_minutes)
                secondWords = String.format(minutesAlarm, alert.frequency)
            }

            // The condition text keeps the symbol colour unless the price type has its own
            if (alert.symbolType == 1) colorCode = ATraderApp.appContext.getColor(R.color.color_red_200) else if(alert.symbolType == 2) colorCode = ATraderApp.appContext.getColor(R.color.light_blue)
            val secondWordsSpan: SpannableString = SpannableString(secondWords)
            secondWordsSpan.setSpan(ForegroundColorSpan(colorCode),0, secondWordsSpan.length, 0)
            sb.append(secondWordsSpan)

            // For Arabic the whole line, symbol and condition alike, is aligned to the opposite
            // edge.
            if(AppManager.instance.currentLanguage().equals("ar", true)) {
                sb.setSpan(
                    AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE),
                    0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            itemBinding.tvScript.setText(sb, TextView.BufferType.SPANNABLE)
            itemBinding.cbAlert.setOnCheckedChangeListener(null)
            itemBinding.cbAlert.isChecked = alert.isChecked
            // A recycled holder still carries the listener from its previous alert. That listener
            // is removed and the checked state is set above, before the new listener is attached,
            // so the old alert is not changed.
            itemBinding.cbAlert.setOnCheckedChangeListener { buttonView, isChecked -> alert.isChecked = isChecked }
        }

    }

    /**
     * Nested rather than inner because it reads no adapter state.
     */
    class EmptyViewHolder(val itemBinding: EmptyListItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(alert: Alert) {
            itemBinding.tvEmpty.text = ATraderApp.appContext.getString(R.string.no_alerts)
        }

    }

    /*FILTERING*/
    override fun getFilter(): Filter {
        // An empty constraint returns alerts itself, so filteredList again shares that object and
        // every alert is shown, including those with a null name. Otherwise, names that are null
        // or empty are skipped and the rest are matched the same way as in setData.
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val charString = constraint.toString()
                val resultList: ArrayList<Alert> = if (charString.isEmpty()) {
                    alerts
                } else {
                    val filteredNodesList = ArrayList<Alert>()
                    for (s in alerts)
                    {
                        if(!s.currency.name.isNullOrEmpty()) {
                            if (s.currency.name!!.lowercase(Locale.ROOT).contains(charString.lowercase(
                                    Locale.ROOT
                                ))
                            ) {
                                filteredNodesList.add(s)
                            }
                        }

                    }

                    filteredNodesList
                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                return filterResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Every path in performFiltering stores an ArrayList<Alert>, which this cast
                // relies on.
                filteredList = results?.values as ArrayList<Alert>
                notifyDataSetChanged()
            }
        }
    }
}
