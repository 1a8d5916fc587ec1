/*
 * Shows a shop screen as a RecyclerView that mixes header, catalogue, cart, summary and empty
 * rows, and picks each row's layout from its item's itemType ordinal. setData replaces the items,
 * fills priceViews with one placeholder TextView per item and records whether the items share one
 * currency. Binding rows then puts their real price views into those slots. When JedisClient
 * notifies, update rewrites each price from the ask with spread and rebinds the last row. The
 * summary totals the cart, sharing itemLots with getOpenDealAmount, and the spinners write branch
 * and count choices straight back into each SoukItem.
 */
package com.lanredor.arktrader.view.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.global.SoukItemType
import com.lanredor.arktrader.data.model.NetDeal
import com.lanredor.arktrader.data.model.SoukItem
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.repository.BranchRepository
import com.lanredor.arktrader.databinding.SoukCartItemBinding
import com.lanredor.arktrader.databinding.SoukEmptyItemBinding
import com.lanredor.arktrader.databinding.SoukHeaderItemBinding
import com.lanredor.arktrader.databinding.SoukItemBinding
import com.lanredor.arktrader.databinding.SoukSummaryBinding
import com.lanredor.arktrader.interfaces.SoukCartChangeListener
import com.lanredor.arktrader.view.ESoukImageActivity
import com.bumptech.glide.Glide
import com.jaredrummler.materialspinner.MaterialSpinner
import java.util.Observable
import java.util.Observer

/**
 * Items are held in a mutable list that setData clears and refills in place, so positions in
 * items, priceViews and the RecyclerView always refer to the same rows.
 */
class ESoukCartAdapter(
    private var items: ArrayList<SoukItem> = arrayListOf(),
    var recyclerView: RecyclerView,
    private val cartChangeListener: SoukCartChangeListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Observer {

    /**
     * One slot per item index, written by bind and onBindViewHolder and read by update. Before a
     * row is bound, its slot holds a detached placeholder, so price updates for unbound rows land
     * nowhere visible.
     */
    var priceViews = mutableListOf<TextView>()
    /**
     * Lots for the cart item being summed, set to count times weight. getOpenDealAmount reduces it
     * by the lots that open positions cover, and whatever is left is then priced at ask.
     */
    var itemLots = 0.0
    /**
     * The code distinguishes 0 and 1. With 1, cart prices are hidden, open buy deals are taken
     * into account and goods stay out of the total. With 0, goods are added to the total and the
     * goods block is shown.
     */
    private var indexPayment = 0

    fun setIndexPayment(indexPayment: Int) {
        this.indexPayment = indexPayment
    }
    /**
     * True when the items carry exactly one distinct positive currencyId. Rows then hide the
     * script label and name, since every row would show the same value.
     */
    var isOneScript: Boolean = false
    /**
     * The choices offered by the amount spinner, the counts 1 to 100. Spinner index i therefore
     * stands for count i + 1.
     */
    var amountsList = arrayListOf<Int>()
    /**
     * Registers the adapter with JedisClient so that update runs on each notification. The price
     * slots stay empty until setData sizes them.
     */
    init {
        amountsList = (1..100).toList() as ArrayList<Int>
        priceViews.clear()
        JedisClient.addObserver(this)
    }

    /**
     * The caption is picked by the flag: cart when it is true, catalogue when it is false.
     */
    inner class SoukHeaderItemHolder(val itemBinding: SoukHeaderItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(isCart: Boolean) {
            if (isCart)
                itemBinding.tvHeader.text = ATraderApp.appContext.getString(R.string.cart)
            else
                itemBinding.tvHeader.text = ATraderApp.appContext.getString(R.string.catalogue)
        }
    }

    /**
     * Fills a catalogue row. The price shown is the symbol's ask with spread times the item
     * weight, formatted by that symbol. Example: an ask with spread of 60.0 and a weight of 2.5
     * give formatPrice(150.0).
     */
    inner class SoukItemHolder(val itemBinding: SoukItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(item: SoukItem, position: Int) {
            itemBinding.tvName.text = item.itemName
            itemBinding.tvDesc.text = item.itemDescription
            itemBinding.tvMaking.text = item.itemMakingCharges.toString()
            itemBinding.tvPremium.text = item.itemPremium.toString()
            itemBinding.tvWeight.text = item.itemWeight.toString()
            itemBinding.tvVat.text = item.itemVAT.toString()
            itemBinding.tvDelivery.text = item.itemDeliveryCharges.toString()
            itemBinding.tvScript.text = item.getCurrency().name
            itemBinding.tvPrice.text =
                item.getCurrency().formatPrice(item.getCurrency().getAskWithSpread() * item.itemWeight).toString()

            Glide.with(itemBinding.imgThumb.context)
                .load(item.itemImageURL)
                .into(itemBinding.imgThumb)

            // Opens the full-size image in ESoukImageActivity, which receives the item's image URL
            // under the "imgURL" extra.
            itemBinding.imgThumb.setOnClickListener {
                val intent = Intent(ATraderApp.appContext, ESoukImageActivity::class.java)
                intent.putExtra("imgURL", item.itemImageURL)
                ATraderApp.mainActivity.startActivity(intent)
            }
            setupBranchSpinner(itemBinding.spBranch, item)
            // Puts this row's price view into the slot for its position, so later update calls
            // change the visible text. priceViews must already hold an entry at this index.
            priceViews[position] = itemBinding.tvPrice


            // A negative premium is labelled as a discount. Its value is still shown with its sign
            // by tvPremium.
            if (item.itemPremium < 0)
                itemBinding.labelPremium.text =
                    ATraderApp.appContext.getString(R.string.label_discount)
            else
                itemBinding.labelPremium.text =
                    ATraderApp.appContext.getString(R.string.label_premium)

            // Zero-valued charges are hidden with INVISIBLE rather than GONE, so the row keeps its
            // layout space and rows line up.
            if (item.itemMakingCharges == 0.0) {
                itemBinding.labelMaking.visibility = View.INVISIBLE
                itemBinding.tvMaking.visibility = View.INVISIBLE
            } else {
                itemBinding.labelMaking.visibility = View.VISIBLE
                itemBinding.tvMaking.visibility = View.VISIBLE
            }

            if (item.itemPremium == 0.0) {
                itemBinding.labelPremium.visibility = View.INVISIBLE
                itemBinding.tvPremium.visibility = View.INVISIBLE
            } else {
                itemBinding.labelPremium.visibility = View.VISIBLE
                itemBinding.tvPremium.visibility = View.VISIBLE
            }

            if (item.itemDeliveryCharges == 0.0) {
                itemBinding.labelDelivery.visibility = View.INVISIBLE
                itemBinding.tvDelivery.visibility = View.INVISIBLE
            } else {
                itemBinding.labelDelivery.visibility = View.VISIBLE
                itemBinding.tvDelivery.visibility = View.VISIBLE
            }

            if (item.itemVAT == 0.0) {
                itemBinding.labelVat.visibility = View.INVISIBLE
                itemBinding.tvVat.visibility = View.INVISIBLE
            } else {
                itemBinding.labelVat.visibility = View.VISIBLE
                itemBinding.tvVat.visibility = View.VISIBLE
            }

            // Uses GONE here, removing the script fields entirely when every item shares one
            // currency.
            if (isOneScript) {
                itemBinding.labelScript.visibility = View.GONE
                itemBinding.tvScript.visibility = View.GONE
            } else {
                itemBinding.labelScript.visibility = View.VISIBLE
                itemBinding.tvScript.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills a cart row. It is the same as the catalogue row, but adds the amount spinner, the
     * remove button icon and a price that hides in payment mode 1.
     */
    inner class SoukCartItemHolder(val itemBinding: SoukCartItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(item: SoukItem, position: Int) {
            itemBinding.tvName.text = item.itemName
            itemBinding.tvDesc.text = item.itemDescription
            itemBinding.tvMaking.text = item.itemMakingCharges.toString()
            itemBinding.tvPremium.text = item.itemPremium.toString()
            itemBinding.tvWeight.text = item.itemWeight.toString()
            itemBinding.tvVat.text = item.itemVAT.toString()
            itemBinding.tvDelivery.text = item.itemDeliveryCharges.toString()
            itemBinding.tvScript.text = item.getCurrency().name

            itemBinding.tvPrice.text =
                item.getCurrency().formatPrice(item.getCurrency().getAskWithSpread() * item.itemWeight)
                    .toString()

            Glide.with(itemBinding.imgThumb.context)
                .load(item.itemImageURL)
                .into(itemBinding.imgThumb)

            itemBinding.imgThumb.setOnClickListener {
                val intent = Intent(ATraderApp.appContext, ESoukImageActivity::class.java)
                intent.putExtra("imgURL", item.itemImageURL)
                ATraderApp.mainActivity.startActivity(intent)
            }
            // Both spinners write the user's choice back into the SoukItem, and the summary reads
            // that state the next time it is bound.
            setupBranchSpinner(itemBinding.spBranch, item)
            setupAmountSpinner(itemBinding.spinnerAmount, item)
            priceViews[position] = itemBinding.tvPrice

            // Picks the white delete icon when the stored night-mode preference is set, and the
            // regular icon otherwise, with a default of false.
            val isDarkMode = ATraderApp.prefs.pull("is_night_mode", false)
            if (isDarkMode)
                itemBinding.btnRemove.setBackgroundResource(R.drawable.ic_mail_delete_white)
            else
                itemBinding.btnRemove.setBackgroundResource(R.drawable.ic_mail_delete)


            if (item.itemPremium < 0)
                itemBinding.labelPremium.text =
                    ATraderApp.appContext.getString(R.string.label_discount)
            else
                itemBinding.labelPremium.text =
                    ATraderApp.appContext.getString(R.string.label_premium)

            if (item.itemMakingCharges == 0.0) {
                itemBinding.labelMaking.visibility = View.INVISIBLE
                itemBinding.tvMaking.visibility = View.INVISIBLE
            } else {
                itemBinding.labelMaking.visibility = View.VISIBLE
                itemBinding.tvMaking.visibility = View.VISIBLE
            }

            if (item.itemPremium == 0.0) {
                itemBinding.labelPremium.visibility = View.INVISIBLE
                itemBinding.tvPremium.visibility = View.INVISIBLE
            } else {
                itemBinding.labelPremium.visibility = View.VISIBLE
                itemBinding.tvPremium.visibility = View.VISIBLE
            }

            if (item.itemDeliveryCharges == 0.0) {
                itemBinding.labelDelivery.visibility = View.INVISIBLE
                itemBinding.tvDelivery.visibility = View.INVISIBLE
            } else {
                itemBinding.labelDelivery.visibility = View.VISIBLE
                itemBinding.tvDelivery.visibility = View.VISIBLE
            }

            if (item.itemVAT == 0.0) {
                itemBinding.labelVat.visibility = View.INVISIBLE
                itemBinding.tvVat.visibility = View.INVISIBLE
            } else {
                itemBinding.labelVat.visibility = View.VISIBLE
                itemBinding.tvVat.visibility = View.VISIBLE
            }

            // In payment mode 1 the per-row price is hidden. The summary prices those lots from
            // open deals instead of the current ask.
            if (indexPayment == 1) {
                itemBinding.tvPrice.visibility = View.GONE
            } else {
                itemBinding.tvPrice.visibility = View.VISIBLE
            }

            if (isOneScript) {
                itemBinding.labelScript.visibility = View.GONE
                itemBinding.tvScript.visibility = View.GONE
            } else {
                itemBinding.labelScript.visibility = View.VISIBLE
                itemBinding.tvScript.visibility = View.VISIBLE
            }

        }

        /**
         * Cart holders are never recycled, so each cart row keeps its own spinner listeners and
         * price view. This avoids reusing them for another position.
         */
        init {
            setIsRecyclable(false)
        }

    }

    /**
     * Recomputes every total from all TYPE_CART items on each bind. Other item types are skipped.
     */
    inner class SoukSummaryItemHolder(val itemBinding: SoukSummaryBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind() {
            // freeMargin collects lots not covered by open deals, priced at ask. openTrees
            // collects the cost of covered lots at their position prices. totalGoods is the sum of
            // both.
            var freeMargin = 0.0
            var totalGoods = 0.0

            var totalMaking = 0.0
            var totalPremium = 0.0
            var totalDelivery = 0.0
            var totalVat = 0.0
            var totalCharges = 0.0

            var openTrees = 0.0
            for (item in items) {
                if (item.itemType == SoukItemType.TYPE_CART) {
                    val symbol = item.getCurrency()
                    // Example: a count of 2 and a weight of 5 give 10 lots. The field must be set
                    // here, before getOpenDealAmount, because that method reads and reduces it.
                    itemLots = item.itemCount * item.itemWeight
                    // Consumes itemLots covered by open buy deals; the rest is priced at ask
                    val openDealAmount = if (indexPayment == 1) {
                        getOpenDealAmount(item)
                    } else {
                        0.0
                    }

                    // Here itemLots is only what open deals left uncovered. In mode 0 nothing is
                    // taken, so all lots are priced at ask.
                    freeMargin += itemLots * symbol.getAsk()
                    openTrees += openDealAmount
                    totalGoods = totalGoods + (itemLots * symbol.getAsk()) + openDealAmount

                    totalPremium += item.itemPremium * item.itemCount
                    totalMaking += item.itemMakingCharges * item.itemCount
                    totalDelivery += item.itemDeliveryCharges * item.itemCount

                    // Charges scale with the item count, and VAT is a percentage of those charges
                    // only, not of the goods. Example: premium 3, making 2, delivery 1 and count 2
                    // give 12; VAT 5 adds 0.6, so the item total is 12.6.
                    var itemTotal =
                        0.0 + (item.itemPremium * item.itemCount) + (item.itemMakingCharges * item.itemCount) + (item.itemDeliveryCharges * item.itemCount)
                    var vatAmount = itemTotal * item.itemVAT / 100
                    totalVat += vatAmount

                    itemTotal += vatAmount
                    totalCharges += itemTotal
                }
            }
            // Charges always count toward the total, but goods only in payment mode 0. In mode 1
            // the total is the charges alone.
            var totalAmount = 0.0 + totalCharges
            if (indexPayment == 0) {
                totalAmount += totalGoods
            }


            itemBinding.tvTotal.text = AppManager.instance.formatPrice(totalAmount)
            itemBinding.tvFreeMargin.text = AppManager.instance.formatPrice(freeMargin)

            itemBinding.tvOpenDeals.text = AppManager.instance.formatPrice(openTrees)
            itemBinding.tvTotalGoods.text = AppManager.instance.formatPrice(totalGoods)

            itemBinding.tvPremium.text = AppManager.instance.formatPrice(totalPremium)
            itemBinding.tvMaking.text = AppManager.instance.formatPrice(totalMaking)
            itemBinding.tvDelivery.text = AppManager.instance.formatPrice(totalDelivery)
            itemBinding.tvVat.text = AppManager.instance.formatPrice(totalVat)
            itemBinding.tvTotalCharges.text = AppManager.instance.formatPrice(totalCharges)

            // This label is replaced again by setLabelCurrency at the end of bind, so the final
            // label text comes from there.
            if (totalPremium < 0)
                itemBinding.lblPremium.text =
                    ATraderApp.appContext.getString(R.string.label_discount)
            else
                itemBinding.lblPremium.text =
                    ATraderApp.appContext.getString(R.string.label_premium)

            // Summary lines use GONE, so the summary collapses around zero totals instead of
            // leaving gaps.
            if (totalMaking == 0.0) {
                itemBinding.lblMaking.visibility = View.GONE
                itemBinding.tvMaking.visibility = View.GONE
            } else {
                itemBinding.lblMaking.visibility = View.VISIBLE
                itemBinding.tvMaking.visibility = View.VISIBLE
            }

            if (totalPremium == 0.0) {
                itemBinding.lblPremium.visibility = View.GONE
                itemBinding.tvPremium.visibility = View.GONE
            } else {
                itemBinding.lblPremium.visibility = View.VISIBLE
                itemBinding.tvPremium.visibility = View.VISIBLE
            }

            if (totalDelivery == 0.0) {
                itemBinding.lblDelivery.visibility = View.GONE
                itemBinding.tvDelivery.visibility = View.GONE
            } else {
                itemBinding.lblDelivery.visibility = View.VISIBLE
                itemBinding.tvDelivery.visibility = View.VISIBLE
            }

            if (totalVat == 0.0) {
                itemBinding.lblVat.visibility = View.GONE
                itemBinding.tvVat.visibility = View.GONE
            } else {
                itemBinding.lblVat.visibility = View.VISIBLE
                itemBinding.tvVat.visibility = View.VISIBLE
            }

            // The goods-charges label shares the visibility of the total charges line.
            if (totalCharges == 0.0) {
                itemBinding.lblTotalCharges.visibility = View.GONE
                itemBinding.tvTotalCharges.visibility = View.GONE
                itemBinding.lblGoodsCharges.visibility = View.GONE
            } else {
                itemBinding.lblTotalCharges.visibility = View.VISIBLE
                itemBinding.tvTotalCharges.visibility = View.VISIBLE
                itemBinding.lblGoodsCharges.visibility = View.VISIBLE
            }

            // The open-deal and free-margin lines are hidden on every bind, whatever their
            // computed values.
            itemBinding.lblOpenDeals.visibility = View.GONE
            itemBinding.tvOpenDeals.visibility = View.GONE
            itemBinding.lblFreeMargin.visibility = View.GONE
            itemBinding.tvFreeMargin.visibility = View.GONE


            if (indexPayment == 0) {
                itemBinding.clGoods.visibility = View.VISIBLE

                itemBinding.lblTotalGoods.visibility = View.VISIBLE
                itemBinding.tvTotalGoods.visibility = View.VISIBLE
            } else {
                itemBinding.clGoods.visibility = View.GONE
                itemBinding.lblTotalGoods.visibility = View.GONE
                itemBinding.tvTotalGoods.visibility = View.GONE
            }

            // A negative total premium makes the premium label read as a discount in
            // setLabelCurrency.
            var isDiscount = if (totalPremium < 0) {
                true
            } else {
                false
            }
            setLabelCurrency(itemBinding, isDiscount)
        }

        /**
         * Wraps a label in the label_colon_format string resource through String.format.
         */
        private fun labelWithColon(label: String): String {
            val formatPattern =
                ATraderApp.appContext.getString(R.string.label_colon_format)
            return String.format(formatPattern, label)
        }

        /**
         * Fills the currency_sign_format resource with the label as the first argument and the
         * sign as the second.
         */
        private fun labelWithSign(label: String, sign: String): String {
            val formatPattern =
                ATraderApp.appContext.getString(R.string.currency_sign_format)
            return String.format(formatPattern, label, sign)
        }

        /**
         * When the current user has a currency sign, every summary label is built with
         * labelWithSign. Otherwise the plain summary strings are used, except for the discount
         * label, which still goes through labelWithSign. It runs last in bind, so these texts
         * override earlier label assignments.
         */
        fun setLabelCurrency(summaryBinding: SoukSummaryBinding, isDiscount: Boolean) {
            val currentUser = AppManager.instance.currentUser()
            if (currentUser.getCurrencySign().length > 0) {
                summaryBinding.lblTotal.text = labelWithSign(
                    ATraderApp.appContext.getString(R.string.souk_total),
                    currentUser.getCurrencySign()
                )
                summaryBinding.lblFreeMargin.text = labelWithSign(
                    ATraderApp.appContext.getString(R.string.souk_free_margin),
                    currentUser.getCurrencySign()
                )
                summaryBinding.lblOpenDeals.text = labelWithSign(
                    ATraderApp.appContext.getString(R.string.souk_opened_deals),
                    currentUser.getCurrencySign()
                )
                summaryBinding.lblTotalGoods.text = labelWithSign(
                    ATraderApp.appContext.getString(R.string.souk_total_goods),
                    currentUser.getCurrencySign()
                )

                if (isDiscount) {
                    summaryBinding.lblPremium.text = labelWithSign(
                        ATraderApp.appContext.getString(R.string.souk_discount),
                        currentUser.getCurrencySign()
                    )
                } else {
                    summaryBinding.lblPremium.text = labelWithSign(
                        ATraderApp.appContext.getString(R.string.souk_premium),
                        currentUser.getCurrencySign()
                    )
                }

                summaryBinding.lblMaking.text = labelWithSign(
                    ATraderApp.appContext.getString(R.string.souk_making),
                    currentUser.getCurrencySign()
                )
                summaryBinding.lblDelivery.text = labelWithSign(
                    ATraderApp.appContext.getString(R.string.souk_delivery),
                    currentUser.getCurrencySign()
                )
                summaryBinding.lblVat.text = labelWithSign(
                    ATraderApp.appContext.getString(R.string.souk_vat),
                    currentUser.getCurrencySign()
                )
                summaryBinding.lblTotalCharges.text = labelWithSign(
                    ATraderApp.appContext.getString(R.string.souk_total_charges),
                    currentUser.getCurrencySign()
                )

            } else {
                summaryBinding.lblTotal.text =
                    ATraderApp.appContext.getString(R.string.souk_summary_total)
                summaryBinding.lblFreeMargin.text =
                    ATraderApp.appContext.getString(R.string.souk_summary_free_margin)
                summaryBinding.lblOpenDeals.text =
                    ATraderApp.appContext.getString(R.string.souk_summary_opened_deals)
                summaryBinding.lblTotalGoods.text =
                    ATraderApp.appContext.getString(R.string.souk_summary_total_goods)

                if (isDiscount) {
                    summaryBinding.lblPremium.text = labelWithSign(
                        ATraderApp.appContext.getString(R.string.label_discount),
                        currentUser.getCurrencySign()
                    )
                } else {
                    summaryBinding.lblPremium.text =
                        ATraderApp.appContext.getString(R.string.souk_summary_premium)
                }

                summaryBinding.lblMaking.text =
                    ATraderApp.appContext.getString(R.string.souk_summary_making)
                summaryBinding.lblDelivery.text =
                    ATraderApp.appContext.getString(R.string.souk_summary_delivery)
                summaryBinding.lblVat.text =
                    ATraderApp.appContext.getString(R.string.souk_summary_vat)
                summaryBinding.lblTotalCharges.text =
                    ATraderApp.appContext.getString(R.string.souk_summary_total_charges)
            }

        }

        /**
         * Finds the first buy net deal whose symbol id matches the item's currencyId and returns
         * the cost of the item's lots that the deal's positions cover. It returns 0 when no deal
         * matches. itemLots keeps only the lots left uncovered.
         */
        fun getOpenDealAmount(item: SoukItem): Double {
            var netDeal: NetDeal? = null
            var symbol: Symbol? = null
            var openDealAmount = 0.0
            var buyNetDeals = AppManager.instance.buyNetDeals
            for (deal in buyNetDeals) {
                symbol = deal.getSymbol()
                if ((symbol != null) && (symbol.getId() == item.currencyId)) {
                    netDeal = deal
                    break
                }
            }

            // Takes lots from the deal's positions in order, reducing itemLots by what is covered
            netDeal?.let {
                var openPositions = it.getSourcePositions()
                // Works on a copy, so removing positions while consuming them leaves the deal's
                // own list as it was.
                var localPositions = openPositions.toMutableList()
                while (localPositions.size > 0 && itemLots > 0.0) {
                    var trade = localPositions[0]
                    localPositions.removeAt(0)
                    // Example: itemLots 10 with positions of 4 lots at 50 and 8 lots at 52. The
                    // first is used whole, giving 200 and leaving 6 lots. The second is larger
                    // than 6, so 52 × 6 = 312 is added and itemLots becomes 0, for a total of 512.
                    if (trade.getAmount() > itemLots) {
                        openDealAmount += (trade.getPosPrice() * itemLots)
                        itemLots = 0.0
                    } else {
                        openDealAmount += (trade.getPosPrice() * trade.getAmount())
                        itemLots -= trade.getAmount()
                    }
                }
            }

            return openDealAmount
        }
    }

    inner class SoukEmptyItemHolder(val itemBinding: SoukEmptyItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
    }


    /**
     * Runs on each JedisClient notification. It rewrites the price text for every index that has a
     * slot, using the current ask with spread times weight, then rebinds the last position so its
     * holder can recompute.
     */
    override fun update(observable: Observable?, data: Any?) {
        var i = 0
        items.forEach { element ->
            if (i < priceViews.size) {
                priceViews[i].text = element.getCurrency()
                    .formatPrice(element.getCurrency().getAskWithSpread() * element.itemWeight)
                    .toString()
            }
            i++
        }
        notifyItemChanged(itemCount - 1)
    }


    /**
     * Sorts the item's branch ids in place, then keeps the configured branches whose id is among
     * them, in repository order. The stored selectedBranch is an index into this filtered list,
     * not a branch id.
     */
    fun setupBranchSpinner(spinner: MaterialSpinner, item: SoukItem) {
        item.availableBranchesId.sort()

        var configuredBranches = BranchRepository.branchList
        var branches = configuredBranches.filter { branch ->
            item.availableBranchesId.contains(branch.id)
        }
        val itemNames = branches.map { it.name }
        spinner.setItems(itemNames)
        spinner.selectedIndex = item.selectedBranch

        spinner.setOnItemSelectedListener { _, position, _, _ ->
            item.selectedBranch = position
        }
    }

    /**
     * The spinner index is the count minus one, so a count of 1 selects the first entry. A
     * selection of index p stores the count p + 1.
     */
    fun setupAmountSpinner(spinner: MaterialSpinner, item: SoukItem) {
        spinner.setItems(amountsList)
        spinner.selectedIndex = item.itemCount - 1

        spinner.setOnItemSelectedListener { _, position, _, _ ->
            item.itemCount = position + 1
        }
    }


    /**
     * The view type is the SoukItemType ordinal returned by getItemViewType. Any other value
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SoukItemType.TYPE_HEADER.ordinal -> {
                val headerBinding = SoukHeaderItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SoukHeaderItemHolder(headerBinding)
            }

            SoukItemType.TYPE_CATALOGUE.ordinal -> {
                val soukItemBinding = SoukItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SoukItemHolder(soukItemBinding)
            }

            SoukItemType.TYPE_CART.ordinal -> {
                val soukCartItemBinding = SoukCartItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SoukCartItemHolder(soukCartItemBinding)
            }

            SoukItemType.TYPE_SUMMARY.ordinal -> {
                val summaryBinding = SoukSummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SoukSummaryItemHolder(summaryBinding)
            }

            SoukItemType.TYPE_EMPTY_ITEM.ordinal -> {
                val emptyItemBinding = SoukEmptyItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                SoukEmptyItemHolder(emptyItemBinding)
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    /**
     * Only header, cart and summary holders are bound here. The header always gets the cart
     * caption.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SoukHeaderItemHolder) {
            holder.bind(true)
        } else if (holder is SoukCartItemHolder) {
            val item = items[position]
            holder.bind(item, position)

            // The listener keeps the bound position and reads items at that index when clicked,
            // then passes that item's id to the listener.
            holder.itemBinding.btnRemove.setOnClickListener {
                cartChangeListener.onRemoveItem(items[position].id)
            }
            // Records the bound row's price view in the slot for its position, the same slot that
            // bind also sets.
            priceViews[position] = holder.itemBinding.tvPrice

        } else if (holder is SoukSummaryItemHolder) {
            holder.bind()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.ordinal
    }

    /**
     * The placeholder TextViews give priceViews one entry per item before any row is bound, which
     * the index writes in bind and onBindViewHolder rely on. isOneScript is computed from the new
     * items, and rows read it when they are bound.
     */
    fun setData(list: List<SoukItem>) {
        items.clear()
        items.addAll(list)

        priceViews.clear()
        priceViews = MutableList(this.items.size) {
            TextView(ATraderApp.appContext)
        }

        notifyDataSetChanged()

        isOneScript = oneScript()
    }


    /**
     * Returns false for an empty list and when two or more ids differ. Items whose currencyId is
     * zero or less are ignored.
     */
    fun oneScript(): Boolean {
        // Distinct positive currencyId values among the items
        var differentCurrencyIDs = items
            .filter { it.currencyId > 0 }
            .map { it.currencyId }
            .distinct()

        return differentCurrencyIDs.count() == 1
    }


}
