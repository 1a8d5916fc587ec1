package com.lanredor.arktrader.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.lanredor.arktrader.utils.SoundManager
import com.lanredor.arktrader.view.fragment.ChartViewFragment
import com.lanredor.arktrader.view.fragment.DealsFragment
import com.lanredor.arktrader.view.fragment.HistoryFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity(), View.OnClickListener, Observer, TermsClickListener {

    private lateinit var scriptMenuItem: MenuItem
    private lateinit var typeMenuItem: MenuItem
    private lateinit var sortNameItem: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var customTimeItem: MenuItem
    private lateinit var writeMailItem: MenuItem
    private lateinit var cartItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var oneClickTradingItem: MenuItem
    private lateinit var oneClickTradingItem_Clicked: MenuItem
    private lateinit var mMenuOptions: Menu
    private lateinit var menuEdit: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var menuAdd: MenuItem
    private lateinit var filterItem: MenuItem
    private val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private val mChartViewFragment = ChartViewFragment.newInstance()
    /**
     * Counts back presses within the exit window: 0 means no press pending, anything else means
     * the next press exits.
     */
    private var numberOfBackPresses = 0
    /**
     * Identifies the current section; the add and sort actions branch on it.
     */
    private var selectedPosition: Long = 1

    fun quotesRefresh() {
        mQuotesFragment.refreshSymbols()
    }

    /**
     * Both themes inflate the same menus, with the themed variant picked from is_night_mode. Every
     * item is looked up here, so all the lateinit menu fields are set only after this runs.
     * setMenuItemsVisible() then decides which items show.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_chart, menu)
        menuInflater.inflate(R.menu.menu_history_type, menu)
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            menuInflater.inflate(R.menu.menu_history_filter_night, menu)
            menuInflater.inflate(R.menu.menu_quotes_night, menu)
            menuInflater.inflate(R.menu.menu_write_mail_night, menu)
            menuInflater.inflate(R.menu.menu_sort_night, menu)
            menuInflater.inflate(R.menu.menu_add_night, menu)
            menuInflater.inflate(R.menu.menu_cart_night, menu)
            menuInflater.inflate(R.menu.menu_chart_frag, menu)
            menuInflater.inflate(R.menu.menu_custom_time, menu)
        } else {
            menuInflater.inflate(R.menu.menu_history_filter, menu)
            menuInflater.inflate(R.menu.menu_quotes, menu)
            menuInflater.inflate(R.menu.menu_write_mail, menu)
            menuInflater.inflate(R.menu.menu_sort, menu)
            menuInflater.inflate(R.menu.menu_add, menu)
            menuInflater.inflate(R.menu.menu_cart, menu)
            menuInflater.inflate(R.menu.menu_chart_frag, menu)
            menuInflater.inflate(R.menu.menu_custom_time, menu)
        }
        mMenu = menu
        menuAdd = menu.findItem(R.id.add_symbol)
        menuEdit = menu.findItem(R.id.edit)
        menuFavor = menu.findItem(R.id.favFilter)
        mMenuOptions = menu
        mQuotesFragment.setMenu(menu)
        writeMailItem = menu.findItem(R.id.write_mail)
        addMenuItem = menu.findItem(R.id.add_item)
        cartItem = menu.findItem(R.id.cart_item)
        oneClickTradingItem = menu.findItem(R.id.oneClickTrading)
        oneClickTradingItem_Clicked = menu.findItem(R.id.oneClickTrading_clicked)
        typeMenuItem = menu.findItem(R.id.item_type)
        scriptMenuItem = menu.findItem(R.id.item_script_filter)
        sortNameItem = menu.findItem(R.id.sort_name)
        sortTimeItem = menu.findItem(R.id.sort_time)
        customTimeItem = menu.findItem(R.id.custom_time)
        filterItem = menu.findItem(R.id.menu_filter)
        // The filter and period buttons live inside action views, so their clicks are wired
        // directly and do not pass through onOptionsItemSelected.
        filterItem.actionView?.findViewById<View>(R.id.btn_history_filter)?.setOnClickListener {
            filterItem.actionView?.let {
                mHistoryFragment.clickFilter(it)
            }
        }
        customTimeItem.actionView?.findViewById<View>(R.id.btn_history_period)?.setOnClickListener {
            customTimeItem.actionView?.let {
                mHistoryFragment.clickHistoryPeriod(it)
            }
        }
        setMenuItemsVisible()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns null if the filter item has no action view or the button is missing.
     */
    fun getHistoryFiler(): View? {
        return filterItem.actionView?.findViewById<View>(R.id.btn_history_filter)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Keeps the drawer indicator in step with the drawer state after the activity is restored.
        actionBarDrawerToggle.syncState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at every item, so the home button opens the
        // drawer rather than reaching the cases below.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        when (item.itemId) {
            // This case falls through to the final return true.
            R.id.add_symbol -> {
                openActivity(AddSymbolActivity::class.java, null)
            }
            R.id.done, R.id.edit -> {
                mQuotesFragment.setEditing()
                return true
            }
            R.id.add_item -> {
                // selectedPosition decides which add screen opens: 7 for alerts, 16 for cash
                // requests, 15 for loans. Any other value does nothing but still returns true.
                when (selectedPosition) {
                    7L -> {
                        openActivity(AddAlertActivity::class.java, null)
                    }
                    16L -> {
                        openActivity(AddCashRequestActivity::class.java, null)
                    }
                    15L -> {
                        openActivity(AddLoanActivity::class.java, null)
                    }
                }
            }

            R.id.cart_item -> {
                showEsoukCart()
                return true
            }
            R.id.checkAll -> {
                mQuotesFragment.setCheckBoxesVal(true)
            }
            R.id.uncheckAll -> {
                mQuotesFragment.setCheckBoxesVal(false)
            }
            // The two one-click items act as a toggle, and exactly one of them is visible at a
            // time.
            R.id.oneClickTrading -> {
                mChartViewFragment.setOneClickTradingMenuVisible()
                oneClickTradingItem_Clicked.isVisible = true
                oneClickTradingItem.isVisible = false
            }
            R.id.oneClickTrading_clicked -> {
                mChartViewFragment.setOneClickTradingMenuHidden()
                oneClickTradingItem.isVisible = true
                oneClickTradingItem_Clicked.isVisible = false
            }
            // The sort choice is saved in prefs before refreshing, so the refreshed list reads the
            // new order. Position 3 refreshes deals; every other position refreshes history. Only
            // the opposite sort item stays visible.
            R.id.sort_time -> {
                ATraderApp.prefs.push("isSortByName", false)
                if (selectedPosition == 3L)
                    mTradeFragment.refreshDeals()
                else
                    mHistoryFragment.setAdapterData()
                sortTimeItem.isVisible = false
                sortNameItem.isVisible = true
            }
            R.id.sort_name -> {
                ATraderApp.prefs.push("isSortByName", true)
                if (selectedPosition == 3L)
                    mTradeFragment.refreshDeals()
                else
                    mHistoryFragment.setAdapterData()
                sortTimeItem.isVisible = true
                sortNameItem.isVisible = false
            }
            R.id.write_mail -> {
                val mIntent = Intent(this, MailComposerActivity::class.java)
                mIntent.putExtra("MailSubject", "")
                mIntent.putExtra("MailTo", "")
                startActivity(mIntent)
            }

            R.id.menu_filter -> {
                scriptMenuItem.isVisible = true
                typeMenuItem.isVisible = true
            }

            // The icon is chosen from the current state before setFavList() flips it. Leaving the
            // favourites list shows the theme's normal icon; entering it shows ic_un_favor.
            R.id.favFilter -> {
                if (mQuotesFragment.isFavList()) {
                    if (ATraderApp.prefs.pull("is_night_mode", false))
                        menuFavor.setIcon(R.drawable.ic_favor_white)
                    else
                        menuFavor.setIcon(R.drawable.ic_favor)
                } else {
                    // With no logged-in user id there is no key to read favourites from, so the
                    // toast is shown and the filter is not toggled.
                    if (AppManager.getInstance().loggedInUserId.isEmpty()) {
                        Toast.makeText(
                            this,
                            "Please Add Symbols To Watchlist.",
                            Toast.LENGTH_SHORT
                        ).show()
                        return true
                    }
                    val favSymbols: String = ATraderApp.prefs.pull(
                        AppManager.getInstance().loggedInUserId,
                        ""
                    )
                    // Favourites are stored as one "|"-joined string keyed by the user id.
                    // Splitting an empty string still yields one empty element, so the list is
                    // cleared explicitly to make the empty check below work.
                    val favArray = favSymbols.split("|").toMutableList()
                    if (favSymbols == "") {
                        favArray.clear()
                    }
                    if (favArray.isEmpty()) {
                        Toast.makeText(
                            this,
                            "Please Add Symbols To Watchlist.",
                            Toast.LENGTH_SHORT
                        ).show()
                        return true
                    }
                    menuFavor.setIcon(R.drawable.ic_un_favor)
                }
                mQuotesFragment.setFavList()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onBackPressed() {
        if (numberOfBackPresses == 0) {
            // While the cart view is showing, back returns to the store view and re-enables the
            // drawer instead of counting toward exit.
            if (AppManager.getInstance().isCartView) {
                switchToEsouk()
                actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                return
            }
            // The first back press opens the drawer and arms a 3000 ms window; a second press
            // inside that window takes the else branch and logs out. If the drawer is already
            // open, the press only closes it and does not arm the window.
            if (!binding.slider.drawerLayout!!.isDrawerOpen(Gravity.START)) {
                binding.slider.drawerLayout?.open()
                numberOfBackPresses += 1
                // The reset runs on a Timer thread, not the main thread, so numberOfBackPresses is
                // written from two threads; a new Timer is created on each arming press.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        numberOfBackPresses = 0
                    }
                }, 3000)
                Toast.makeText(
                    ATraderApp.appContext,
                    R.string.back_pressed,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                binding.slider.drawerLayout?.close()
            }
        } else {
            // Exit path: plays the logout sound, marks the user as logged out and unsubscribes
            // before the activity finishes.
            val soundManager = SoundManager.getInstance()!!
            soundManager.playSound(
                this@MainActivity,
                "logout"
            )
            UserRepository.loggedOut = true
            JedisClient.unSubscribe()
            finish()
            super.onBackPressed()
        }
    }
}
