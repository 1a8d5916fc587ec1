package com.lanredor.arktrader.view

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import com.lanredor.arktrader.ATraderApp.Companion.prefs
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.databinding.AccountSummaryBinding
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer, TermsClickListener {

    private lateinit var addMenuItem: MenuItem
    private lateinit var customTimeItem: MenuItem
    private lateinit var filterItem: MenuItem
    private lateinit var oneClickTradingItem: MenuItem
    private lateinit var oneClickTradingItem_Clicked: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var writeMailItem: MenuItem
    private lateinit var scriptMenuItem: MenuItem
    private lateinit var typeMenuItem: MenuItem
    private lateinit var cartItem: MenuItem
    private lateinit var menuAdd: MenuItem
    private lateinit var menuEdit: MenuItem
    private lateinit var menuFavor: MenuItem
    private var selectedPosition: Long = 1L

    // Shows only the toolbar items that belong to the currently selected drawer position.
    private fun setMenuItemsVisible() {
        // Menu items are assigned only once the options menu exists; calls made before then change
        // nothing. menuEdit is checked on its own, so every other item must be assigned together
        // with it.
        if (::menuEdit.isInitialized) {

            // Every item is hidden first so that switching positions never leaves items from the
            // previous position showing; each branch below then turns on only its own items.
            oneClickTradingItem.isVisible = false
            oneClickTradingItem_Clicked.isVisible = false
            cartItem.isVisible = false

            menuEdit.isVisible = false
            menuAdd.isVisible = false
            menuFavor.isVisible = false
            writeMailItem.isVisible = false

            sortNameItem.isVisible = false
            sortTimeItem.isVisible = false
            customTimeItem.isVisible = false
            filterItem.isVisible = false
            addMenuItem.isVisible = false

            scriptMenuItem.isVisible = false


            typeMenuItem.isVisible = false


            if (selectedPosition == 1L) {
                menuEdit.isVisible = true
                menuAdd.isVisible = true
                menuFavor.isVisible = true

                var cryptoCurrencySymbolsList =
                    SymbolsRepository.getSymbolsList().filter { it.currencyTypeId == 1 }

                // The favourites item stays hidden unless more than five symbols have
                // currencyTypeId 1. With exactly five or an empty list it is hidden.
                if (cryptoCurrencySymbolsList.size <= 5) {
                    menuFavor.isVisible = false
                }


            } else if (selectedPosition == 3L) {


                // Inverted toggle: when the list is already sorted by name, only the sort-by-time
                // item shows, so the visible item always offers the other order. A missing
                // "isSortByName" counts as false, which shows sort-by-name.
                if (prefs.pull("isSortByName", false)) {
                    sortNameItem.isVisible = false
                    sortTimeItem.isVisible = true
                } else {
                    sortNameItem.isVisible = true
                    sortTimeItem.isVisible = false

                }
            } else if (selectedPosition == 7L || selectedPosition == 15L || selectedPosition == 16L) {
                addMenuItem.isVisible = true
            } else if (selectedPosition == 5L) {
                filterItem.isVisible = true
                customTimeItem.isVisible = true

                if (prefs.pull("isSortByName", false)) {
                    sortNameItem.isVisible = false
                    sortTimeItem.isVisible = true
                } else {
                    sortNameItem.isVisible = true
                    sortTimeItem.isVisible = false

                }

            } else if (selectedPosition == 13L) {
                writeMailItem.isVisible = true
            } else if (selectedPosition == 2L) {


                // "IsOneClickTradingEnabled" defaults to true, so with no stored value the
                // enabled-state item shows. Exactly one of the two one-click items is visible at
                // position 2.
                if (prefs.pull("IsOneClickTradingEnabled", true)) {

                    oneClickTradingItem_Clicked.isVisible = true

                } else {

                    oneClickTradingItem.isVisible = true

                }

            } else if (selectedPosition == 6L) {
                cartItem.isVisible = true
                // A new badge is created on every call and attached to the cart item, with its
                // count read from the current cart size. An empty cart gives zero.
                badge = BadgeDrawable.create(binding.toolbar.context)
                badge.backgroundColor = Color.RED
                badge.number = SoukItemRepository.cartItems.size
                BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)


            }
        }

    }

    /**
     * Rebuilds the cart badge from the repository's current item count. It reads binding.toolbar
     * and R.id.cart_item without checking whether the menu has been created.
     */
    fun updateCartBadge() {

        badge = BadgeDrawable.create(binding.toolbar.context)
        badge.backgroundColor = Color.RED
        badge.number = SoukItemRepository.cartItems.size
        BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)

    }

    override fun onSaveInstanceState(_outState: Bundle) {
        // The slider writes its state first and the header view adds to that same bundle, so both
        // survive recreation before the bundle reaches the superclass.
        var outstate = binding.slider.saveInstanceState(_outState)

        outstate = drawerManager.headerView.saveInstanceState(outstate)
        super.onSaveInstanceState(outstate)
    }

    private lateinit var summaryBinding: AccountSummaryBinding

    private var fadeinAnim: Animation? = null

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.ll_summary -> {


                // The expanded flag flips before the physical-account check, so the stored
                // preference changes even when the layout is left untouched.
                prefs.push("isSummaryExpanded", !prefs.pull("isSummaryExpanded", true))

                if (AppManager.getInstance().currentUser().isPhysical) {
                    return
                }


                showHideSummaryBottom()


            }

            R.id.iv_summary_icon -> {
                // Toggling the whole summary panel; a missing "isSummaryShowed" counts as shown,
                // so the first tap hides it.
                prefs.push("isSummaryShowed", !prefs.pull("isSummaryShowed", true))
                showHideSummaryBottom()

            }
        }
    }

    private fun showHideSummaryBottom() {

        val isSummaryShowed = prefs.pull("isSummaryShowed", true)
        if (isSummaryShowed) {
            binding.llSummary.visibility = View.VISIBLE
            if (prefs.pull("is_night_mode", false)) {

                binding.ivSummaryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_summary_dark
                    )
                )
            } else {
                binding.ivSummaryIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_summary_light
                    )
                )

            }
            binding.bottomNav.setBackgroundColor(getColor(R.color.color_background))
        } else {
            binding.llSummary.visibility = View.GONE
            if (prefs.pull("is_night_mode", false)) {

                binding.bottomNav.setBackgroundColor(getColor(R.color.light_black))
            } else {
                binding.bottomNav.setBackgroundColor(getColor(R.color.light_bg_color))

            }
            binding.ivSummaryIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_summary_up_trans
                )
            )
        }

        // Physical accounts never show the extra summary rows, so expansion is skipped here. Note
        // this reads the "isPhysical" preference, while onClick asks currentUser().
        if (prefs.pull("isPhysical", false)) {
            return
        }
        val isSummaryExpanded = prefs.pull("isSummaryExpanded", true)
        if (isSummaryExpanded) {
            summaryBinding.layoutSummary2.visibility = View.VISIBLE
            summaryBinding.layoutSummary3.visibility = View.VISIBLE
            summaryBinding.layoutSummary4.visibility = View.VISIBLE

            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)


        } else {

            // The fade runs on the rows before they are set to GONE in the collapse branch.
            // fadeinAnim may be null.
            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)


            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE


        }

    }

}
