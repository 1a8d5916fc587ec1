/*
 * Shows mail rows in a RecyclerView from two lists: `mails` holds everything, and `filteredList`
 * is what the view actually reads. Both `setData` and the `Filter` match the text
 * case-insensitively against the subject or the sender username, then call `notifyDataSetChanged`.
 * `setData` filters with the stored `query`, so `setQuery` must be called before `setData` for the
 * search to apply. Clicks pass the filtered item and its position to the listener.
 */
package com.lanredor.arktrader.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.Mail
import com.lanredor.arktrader.databinding.MailItemBinding
import com.lanredor.arktrader.interfaces.MailCellClickListener
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MailAdapter(private var mails: ArrayList<Mail> = ArrayList(),
                  private val cellClickListener: MailCellClickListener
): RecyclerView.Adapter<MailAdapter.MailItemViewHolder>(), Filterable{


    private var oldItems: ArrayList<Mail> = ArrayList()
    /**
     * A substring to match, where an empty query keeps every mail because `contains("")` is true.
     */
    private var query = ""

    fun setQuery(query: String) {
        this.query = query
    }
    /**
     * Starts out as the same list object as `mails`, not a copy.
     */
    private var filteredList: ArrayList<Mail> = mails


    class MailItemViewHolder(private val itemBinding: MailItemBinding):
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(mail: Mail) {
            itemBinding.tvSubject.text = mail.mailSubject

            // `mailDate` must match this exact pattern. If parsing fails, the exception is only
            // printed and the date view is not set in this bind.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            try {
                val date: Date = simpleDateFormat.parse(mail.mailDate)

                // Formats with a long date and a short time. Milliseconds are hidden unless the
                // stored preference says otherwise, and it defaults to true.
                val status = AppManager.getInstance().formatSystemDateTime(date, DateFormat.LONG,
                    DateFormat.SHORT, ATraderApp.prefs.pull("selectedServerHideMilliSecs", true))

                itemBinding.tvDateTime.text = status
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            itemBinding.tvFrom.text = mail.senderUsername
            // Alpha is reset to fully visible on each bind because holders are reused. Read mails
            // then drop it to 0, so only unread mails show the red marker.
            itemBinding.imgStatus.imageAlpha = 255
            itemBinding.imgStatus.setColorFilter(ATraderApp.appContext.getColor(R.color.color_red_200))
            if (mail.mailRead)
                itemBinding.imgStatus.imageAlpha = 0

            // The gravity is only changed for Arabic, and nothing here sets it back for other
            // languages.
            if(AppManager.getInstance().currentLanguage().equals("ar",true)){
                itemBinding.tvSubject.gravity = 2
                itemBinding.tvFrom.gravity = 2
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MailItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding= MailItemBinding.inflate(layoutInflater,parent,false)
        return MailItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MailItemViewHolder, position: Int) {
        holder.bind(filteredList[position])
        // The position is captured at bind time and indexes `filteredList` when the click happens.
        holder.itemView.setOnClickListener {
            cellClickListener.onCellClickListener(filteredList[position],position)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<Mail>) {
        mails.clear()
        mails.addAll(list)
        filteredList = ArrayList()
        for (item in list){
            // Example: a query of "inv" keeps a mail whose subject is "Invoice", because both
            // sides are lowercased with `Locale.ROOT`.
            if(item.mailSubject.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) ||
                    item.senderUsername.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)))
                filteredList.add(item)

        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    override fun getFilter(): Filter {
        return object :Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val searchText = constraint.toString()
                val resultList: ArrayList<Mail>
                // An empty search returns `mails` itself, so `filteredList` then shares the same
                // list object as `mails`.
                if (searchText.isEmpty()) {
                    resultList = mails
                }
                else {
                    val tempList = ArrayList<Mail>()
                    for (item in mails) {
                        if (
                            item.senderUsername.lowercase(Locale.ROOT)
                                .contains(searchText.lowercase(Locale.ROOT)) ||
                            item.mailSubject.lowercase(Locale.ROOT)
                                .contains(searchText.lowercase(Locale.ROOT))
                        ) {
                            tempList.add(item)
                        }
                    }

                    resultList = tempList
                }
                val filteredResults = FilterResults()
                filteredResults.values = resultList
                return filteredResults
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Replaces the displayed list with the filter result and redraws every row.
                filteredList = results?.values as ArrayList<Mail>
                notifyDataSetChanged()
            }

        }
    }


}
