/*
 * Shows shop items in a RecyclerView as header, catalogue and empty rows chosen by each SoukItem's
 * itemType ordinal, and keeps catalogue prices live. At construction the adapter registers with
 * JedisClient as an Observer, and each notification runs update, which rewrites price text through
 * priceViews, a list holding one TextView per item position. setData fills priceViews with
 * detached placeholder TextViews, and binding a catalogue row puts that row's real price view into
 * its position's slot, so update can index by position without checking the row type. setData also
 * recomputes isOneScript, which bind reads to decide whether the currency line is shown.
 */
package com.lanredor.arktrader.view.adapter

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.global.SoukItemType
import com.lanredor.arktrader.data.model.SoukItem
import com.lanredor.arktrader.data.repository.BranchRepository
import com.lanredor.arktrader.databinding.SoukEmptyItemBinding
import com.lanredor.arktrader.databinding.SoukHeaderItemBinding
import com.lanredor.arktrader.databinding.SoukItemBinding
import com.lanredor.arktrader.interfaces.SoukCartChangeListener
import com.lanredor.arktrader.view.ESoukImageActivity
import com.bumptech.glide.Glide
import com.jaredrummler.materialspinner.MaterialSpinner
import java.util.Observable
import java.util.Observer

class ESoukAdapter(
        private var items: ArrayList<SoukItem> = ArrayList(),
        var recyclerView: RecyclerView,
        private val cartChangeListener: SoukCartChangeListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Observer {

    var amountsList: ArrayList<Int>
    var priceViews: MutableList<TextView> = ArrayList()
    var isOneScript: Boolean = false
    var itemLots = 0.0

    init {

        // amountsList holds the whole numbers 1 through 100.
        amountsList = IntRange(1, 100).toList() as ArrayList<Int>
        priceViews.clear()
        //Adds observer to JedisClient class
        JedisClient.addObserver(this)
    }

    //Observer method. When the requested change has been notifies this method will be called to
    //update Live Rates
    override fun update(o: Observable?, arg: Any?) {

        // Each price is the currency's ask with spread multiplied by the item's weight, for
        // example 2000.5 × 10 gives 20005.0 before formatPrice; slots for positions not bound as
        // catalogue rows hold placeholders, so writing to them changes nothing on screen.
        for ((index, item) in items.withIndex()) {
            if ( index < priceViews.size) {
                priceViews[index].text = item.currency.formatPrice(item.currency.askWithSpread * item.itemWeight).toString()
            }
        }
        notifyItemChanged(itemCount - 1)
    }

    //Setup branch spinner list for the item
    fun setupBranchSpinner(spinner: MaterialSpinner, item: SoukItem) {

        // Sorts the item's id list in place; the spinner order still follows BranchRepository's
        // list, because filter keeps that list's order.
        item.availableBranchesId.sort()
        //create list of required branches from all branches list
        val branchList = BranchRepository.getBranchList()
        val branches = branchList.filter { item.availableBranchesId.contains(it.id) }
        //create branch name list
        val branchNames = branches.map { it.name }
        //set names into spinner
        spinner.setItems(branchNames)
        // selectedBranch is an index into this filtered name list, not a branch id, and it is
        // stored back on the item on selection so a rebind restores it.
        spinner.selectedIndex = item.selectedBranch
        spinner.setOnItemSelectedListener { _, position, _, _ -> item.selectedBranch = position }

        //Make downward pop-up window style rather than upward
        spinner.setOnClickListener {
            Log.e("setupObserver", ":item.itemName ${item.itemName}" + "branchNames $branchNames")
            spinner.popupWindow.showAsDropDown(spinner)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        holder = if (viewType == SoukItemType.TYPE_HEADER.ordinal) {
            val binding = SoukHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SoukHeaderItemHolder(binding)
        } else if (viewType == SoukItemType.TYPE_CATALOGUE.ordinal) {
            val binding = SoukItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SoukItemHolder(binding)
        }else if (viewType == SoukItemType.TYPE_EMPTY_ITEM.ordinal){
            val binding = SoukEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SoukEmptyItemHolder(binding)
        }else {
            throw IllegalArgumentException("Invalid view type")
        }
        return holder
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SoukHeaderItemHolder){
            // The header at position 0 reads as the catalogue; any header further down reads as
            // the cart.
            if (position == 0) {
                holder.bind(false)
            } else {
                holder.bind(true)
            }
        } else if (holder is SoukItemHolder) {
            holder.bind(items[position], position)
            holder.itemBinding.btnAdd.setOnClickListener {
                // The item is looked up at click time, using the position captured at bind time.
                cartChangeListener.onAddItem(items[position].id)
            }

            priceViews[position] = holder.itemBinding.tvPrice
        }
    }

    override fun getItemCount(): Int {
        return  items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.itemType.ordinal
    }

    fun setData(list: List<SoukItem>) {
        items.apply {
            clear()
            addAll(list)
        }
        priceViews.clear()
        // One detached TextView per item, so every index from 0 to size - 1 is valid in update and
        // bind before any row is shown; header and empty positions keep their placeholders.
        priceViews = MutableList(items.size) { TextView(ATraderApp.appContext) }
        notifyDataSetChanged()
        isOneScript = oneScript()
    }

    /**
     * Collects the distinct currencyId values above zero and returns true only when exactly one
     * remains: ids 3, 0, 3 give true, ids 3, 5 give false, and all zeros give false.
     */
    fun oneScript(): Boolean {
        val scripts = ArrayList<Int>()
        items.forEach { if (it.currencyId > 0) {
            if (!scripts.contains(it.currencyId)) scripts.add(it.currencyId) }
        }
        return scripts.size == 1
    }

    inner class SoukHeaderItemHolder(val itemBinding: SoukHeaderItemBinding):
            RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(isCart: Boolean) {
            if(isCart) itemBinding.tvHeader.text = ATraderApp.appContext.getString(R.string.cart)
            else itemBinding.tvHeader.text = ATraderApp.appContext.getString(R.string.catalogue)
        }
    }

    inner class SoukItemHolder(val itemBinding: SoukItemBinding):
            RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: SoukItem, position: Int) {
            itemBinding.tvName.text = item.itemName
            itemBinding.tvDesc.text = item.itemDescription
            itemBinding.tvMaking.text = item.itemMakingCharges.toString()
            itemBinding.tvPremium.text = item.itemPremium.toString()
            itemBinding.tvWeight.text = item.itemWeight.toString()
            itemBinding.tvVat.text = item.itemVAT.toString()
            itemBinding.tvDelivery.text = item.itemDeliveryCharges.toString()
            itemBinding.tvScript.text = item.currency.name
            itemBinding.tvPrice.text = item.currency.formatPrice(item.currency.askWithSpread * item.itemWeight)
            Glide.with(itemBinding.imgThumb.context).load(item.itemImageURL).into(itemBinding.imgThumb)
            itemBinding.imgThumb.setOnClickListener{
                // The image URL goes under the "imgURL" extra, and the activity is launched from
                // ATraderApp.mainActivity instead of the row's context.
                val intent = Intent(ATraderApp.appContext, ESoukImageActivity::class.java)
                intent.putExtra("imgURL", item.itemImageURL)
                ATraderApp.mainActivity.startActivity(intent)
            }

            val spBranch = itemBinding.spBranch
            setupBranchSpinner(spBranch, item)
            // A recycled holder's price view may still sit in the slot of the position it last
            // showed. For example, if it is rebound from 2 to 9, slot 2 gets a fresh placeholder
            // and slot 9 gets the view, so live updates for item 2 no longer overwrite item 9's
            // price.
            val oldSlot = priceViews.indexOf(itemBinding.tvPrice)
            if (oldSlot >= 0 && oldSlot != position) priceViews[oldSlot] = TextView(ATraderApp.appContext)
            priceViews[position] = itemBinding.tvPrice

            //Construct labels
            if (item.itemPremium < 0) { itemBinding.labelPremium.text = ATraderApp.appContext.getString(R.string.label_discount)}
            else {itemBinding.labelPremium.text = ATraderApp.appContext.getString(R.string.label_premium)}
            //If No charges make invisible
            if (item.itemMakingCharges == 0.0) {
                // INVISIBLE keeps the space of the hidden label and value, so rows keep the same
                // layout whichever charges are zero.
                itemBinding.labelMaking.visibility = View.INVISIBLE
                itemBinding.tvMaking.visibility = View.INVISIBLE
            } else {
                // Both branches set visibility because a recycled holder may carry a hidden state
                // from its previous item.
                itemBinding.labelMaking.visibility = View.VISIBLE
                itemBinding.tvMaking.visibility = View.VISIBLE
            }
            //If No charges make invisible
            if (item.itemPremium == 0.0) {
                // The label was set to discount for negative premiums just above; only a zero
                // premium hides it.
                itemBinding.labelPremium.visibility = View.INVISIBLE
                itemBinding.tvPremium.visibility = View.INVISIBLE
            } else {
                itemBinding.labelPremium.visibility = View.VISIBLE
                itemBinding.tvPremium.visibility = View.VISIBLE
            }
            //If No charges make invisible
            if (item.itemDeliveryCharges == 0.0) {
                itemBinding.labelDelivery.visibility = View.INVISIBLE
                itemBinding.tvDelivery.visibility = View.INVISIBLE
            } else {
                itemBinding.labelDelivery.visibility = View.VISIBLE
                itemBinding.tvDelivery.visibility = View.VISIBLE
            }
            //If No charges make invisible
            if (item.itemVAT == 0.0) {
                itemBinding.labelVat.visibility = View.INVISIBLE
                itemBinding.tvVat.visibility = View.INVISIBLE
            } else {
                itemBinding.labelVat.visibility = View.VISIBLE
                itemBinding.tvVat.visibility = View.VISIBLE
            }
            //If all items has same currency then make invisible
            if (isOneScript) {
                // GONE, unlike the INVISIBLE used for the charge fields, removes the space the
                // currency line would take.
                itemBinding.labelScript.visibility = View.GONE
                itemBinding.tvScript.visibility = View.GONE
            }
            else {
                itemBinding.labelScript.visibility = View.VISIBLE
                itemBinding.tvScript.visibility = View.VISIBLE
            }


        }
    }

    /**
     * Has no bind, so onBindViewHolder leaves empty rows as they were inflated.
     */
    inner class SoukEmptyItemHolder(val itemBinding: SoukEmptyItemBinding): RecyclerView.ViewHolder(itemBinding.root)

}
