package com.lanredor.arktrader.view

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.biometric.BiometricManager
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.AccountSummaryBinding
import com.lanredor.arktrader.databinding.ActivityMainBinding
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.lanredor.arktrader.utils.ConnectionType
import com.lanredor.arktrader.utils.CryptographyManager
import com.lanredor.arktrader.utils.InAppUpdate
import com.lanredor.arktrader.utils.NetworkMonitorUtil
import com.lanredor.arktrader.view.fragment.AboutFragment
import com.lanredor.arktrader.view.fragment.AccountFragment
import com.lanredor.arktrader.view.fragment.AlertFragment
import com.lanredor.arktrader.view.fragment.CashRequestFragment
import com.lanredor.arktrader.view.fragment.ChartViewFragment
import com.lanredor.arktrader.view.fragment.CreditLoanFragment
import com.lanredor.arktrader.view.fragment.DealsFragment
import com.lanredor.arktrader.view.fragment.DepositFragment
import com.lanredor.arktrader.view.fragment.ESoukCartFragment
import com.lanredor.arktrader.view.fragment.ESoukFragment
import com.lanredor.arktrader.view.fragment.EconomicCalFragment
import com.lanredor.arktrader.view.fragment.HistoryFragment
import com.lanredor.arktrader.view.fragment.MailsFragment
import com.lanredor.arktrader.view.fragment.NetDealsFragment
import com.lanredor.arktrader.view.fragment.NewsFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import com.lanredor.arktrader.view.fragment.SettingsFragment
import com.lanredor.arktrader.view.fragment.TermConditionsFragment
import com.lanredor.arktrader.view.fragment.TransferMoneyFragment
import com.lanredor.arktrader.view.fragment.WithdrawFragment
import com.lanredor.arktrader.view.viewmodel.MainActivityViewModel
import com.google.android.material.badge.BadgeDrawable
import java.util.Observer
import java.util.Timer

class MainActivity : BaseActivity(), View.OnClickListener, Observer,
    TermsClickListener {

    lateinit var binding: ActivityMainBinding
    private lateinit var summaryBinding: AccountSummaryBinding
    private lateinit var mainViewModel: MainActivityViewModel

    internal var disconTimer = Timer()
    private var connectionType: ConnectionType = ConnectionType.NotAvailable
    private val networkMonitor = NetworkMonitorUtil(this)

    private var cryptographyManager: CryptographyManager? = null
    private var acceptTermsShowed: Boolean = false
    lateinit var badge: BadgeDrawable
    private lateinit var fadeinAnim: Animation


    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    private val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    private val mAccountFragment = AccountFragment.newInstance()
    private val mNewsFragment = NewsFragment.newInstance()
    private val mCashRequestFragment = CashRequestFragment.newInstance()
    private val mCreditLoanFragment = CreditLoanFragment.newInstance()
    private val mMailsFragment = MailsFragment.newInstance()
    private val mSettingsFragment = SettingsFragment.newInstance()
    var mTransferMoneyFragment = TransferMoneyFragment.newInstance()
    private val mESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment = ESoukCartFragment.newInstance()
    private val mNetDealsFragment = NetDealsFragment.newInstance()
    private val mAlertFragment = AlertFragment.newInstance()
    private val mEconomicCalFragment = EconomicCalFragment.newInstance()
    private val mAboutFragment = AboutFragment.newInstance()
    private val mDepositFragment = DepositFragment.newInstance()
    private val mWithdrawFragment = WithdrawFragment.newInstance()
    val mChartViewFragment = ChartViewFragment.newInstance()
    /**
     * Holds the repository's list as it was when this activity was created. A later reassignment
     * of UnPwRepository.accountDetailsList is not reflected here.
     */
    var accountDetailsList = UnPwRepository.accountDetailsList

    /**
     * A financial-standing change refreshes both the summary figures and which menu items are
     * visible.
     */
    private val getFSObserver = Observer { _, _ ->
        fillAccountSummary()
        setMenuItemsVisible()
    }

    private val getAccountsObserver = Observer { _, _ ->
        fillSideMenuAccountList()
    }

    /**
     * Symbol changes and position changes both lead to the same quotes refresh.
     */
    private val getSymbolsObserver = Observer { _, _ ->
        quotesRefresh()
    }

    private val getPositionsObserver = Observer { _, _ ->
        quotesRefresh()
    }

    // Shows a snackbar for new mail unless the mails screen is already open
    private val updateMailObserver = Observer { _, data ->
        if (selectedPosition == 13L) {
            return@Observer
        }
        val text = ATraderApp.appContext
            .getString(R.string.new_mail_notification, data.toString())
        // The snackbar only appears when the repository flags a new mail. The unread badge below
        // is refreshed either way.
        if (MailRepository.isNewMail) {
            showSnackBarWithAction(text, "switch_to_mail")
        }
        drawerManager.updateMailBadge(MailRepository.unReadMails)
    }

    /**
     * Position of the currently selected screen. Other code compares it against fixed values such
     * as 13L.
     */
    var selectedPosition = 1L

    lateinit var drawerManager: DrawerManager

    private var termConditionsFragment: TermConditionsFragment? = null
    var isInBackground = false
    private var numberOfBackPresses = 0
    private var currentFragment: Fragment? = null
    private var shortAnimationDuration: Int = 0

    private var menuAdd: MenuItem? = null
    private var menuFavor: MenuItem? = null
    private var menuEdit: MenuItem? = null

    private var scriptMenuItem: MenuItem? = null
    private var sortTimeItem: MenuItem? = null
    private var customTimeItem: MenuItem? = null
    private var oneClickTradingItem: MenuItem? = null
    private var oneClickTradingItem_Clicked: MenuItem? = null
    private var sortNameItem: MenuItem? = null
    var toolBarText: TextView? = null
    private var filterItem: MenuItem? = null
    private var typeMenuItem: MenuItem? = null
    private var writeMailItem: MenuItem? = null
    private var addMenuItem: MenuItem? = null
    private var cartItem: MenuItem? = null
    lateinit var mMenu: Menu
    private var mMenuOptions: Menu? = null

    private lateinit var inAppUpdate: InAppUpdate


    override fun onCreate(savedInstanceState: Bundle?) {
        // Activity modes are applied before super.onCreate and before the layout is inflated, so
        // the views are built with them already in effect.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        summaryBinding = binding.summaryInclude
        setContentView(binding.root)
        mainViewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein)
        toolBarText = binding.toolbarTitle
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            binding.root,
            binding.toolbar,
            R.string.material_drawer_open,
            R.string.material_drawer_close
        )
        // DrawerManager receives savedInstanceState, so it can restore the drawer state after
        // recreation.
        drawerManager =
            DrawerManager(binding.slider, savedInstanceState, this)
        drawerManager.setDrawer()

        setBottomNav()

        // Quotes is the first screen shown. currentFragment is set to match it so later screen
        // switches know what is on screen.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, mQuotesFragment)
            .commit()
        currentFragment = mQuotesFragment

        binding.ivSummaryIcon.setOnClickListener(this@MainActivity)
        binding.llSummary.setOnClickListener(this@MainActivity)
        // Keeps the bottom navigation selection in step with the quotes fragment placed above.
        binding.bottomNav.selectedItemId = R.id.item_quotes
        // The first-run flag is cleared before the biometric check. The biometric offer therefore
        // appears at most once, on the first launch, even when the device cannot authenticate
        // then.
        if (ATraderApp.prefs.pull("isFirstRun", true)) {
            ATraderApp.prefs.push("isFirstRun", false)
            if (BiometricManager.from(applicationContext)
                    .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            ) {
                showBiometricAlert()
            }
        }
        showAfterLoginAlert()
        showRatingDialog()
        inAppUpdate = InAppUpdate(this)
        // Asks for notification permission only for a session that is logged in or auto-logs in,
        // and only if it has never been asked before.
        if ((!UserRepository.isLoggedOut || ATraderApp.prefs.pull("autoLogin", false))
            && !ATraderApp.prefs.pull("pushPermissionAsked", false)
        ) {
            notificationPermission()
        }
        showIntro()

        setDrawerListener()
        // The change listener is set up before the LiveData is observed, so username/password
        // changes reach the side-menu account list.
        UnPwRepository.setUsernamePwChangeListener()
        // The observer is bound to this activity's lifecycle. It stops delivering updates when the
        // activity is destroyed.
        UnPwRepository.getUsernamePwLiveData().observe(this) {
            fillSideMenuAccountList()
        }
    }


    private fun setDrawerListener() {
        binding.root.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // Only the slider drawer triggers the header intro. Any other drawer in the layout
                // is ignored.
                if (drawerView == binding.slider) {
                    showDrawerIntro()
                }
            }

            override fun onDrawerClosed(drawerView: View) {
                // Closing the slider collapses the header's account selection list, so the drawer
                // opens next time with the list hidden.
                if (drawerView == binding.slider) {
                    drawerManager.headerView.setSelectionListShown(false)
                }
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })
    }


    private fun showIntro() {
        // The intro keeps showing on each launch until the user clicks it, because only
        // introScreenClicked stores the seen flag.
        if (!ATraderApp.prefs.pull("SUMMARY_ICON_INTRO_SEEN", false)) {
            val target = setIntroTargetsView(
                binding.ivSummaryIcon,
                ATraderApp.appContext.getString(R.string.financial_standing_intro_Tittle),
                ATraderApp.appContext.getString(R.string.financial_standing_intro_Description)
            )
            // The target from setIntroTargetsView is force-unwrapped, so a null result would throw
            // here.
            showIntroScreens(target!!, this::introScreenClicked)
        }
    }

    internal fun introScreenClicked() {
        ATraderApp.prefs.push("SUMMARY_ICON_INTRO_SEEN", true)
    }

    fun showDrawerIntro() {
        // The header intro follows the same rule: it repeats on every drawer opening until
        // introHeaderClicked records it as seen.
        if (!ATraderApp.prefs.pull("HEADER_INTRO_SEEN", false)) {
            val target = setIntroTargetsView(
                drawerManager.headerView,
                ATraderApp.appContext.getString(R.string.select_header_intro_Tittle),
                ATraderApp.appContext.getString(R.string.select_header_intro_Description)
            )
            showIntroScreens(target!!, this::introHeaderClicked)
        }
    }

    internal fun introHeaderClicked() {
        ATraderApp.prefs.push("HEADER_INTRO_SEEN", true)
    }


    /**
     * Registered as a property initializer because the launcher has to exist before the activity
     * reaches STARTED. Launching it later from onCreate is fine.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            // The flag is set whether the user grants or denies. Either way the prompt is not
            // repeated on later launches.
            ATraderApp.prefs.push("pushPermissionAsked", true)
        }

    private fun notificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On older devices
        // nothing is requested, and the request is just recorded as done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher
                .launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            ATraderApp.prefs.push("pushPermissionAsked", true)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The result is handed to inAppUpdate first, so its update flow handles its own request
        // codes before the base class runs.
        inAppUpdate.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
