/*
 * Runs the main screen of the trading app after login. A navigation drawer and a bottom bar choose
 * which of a fixed set of fragment instances fills the container, while an account summary panel,
 * a news strip and one shared toolbar menu follow the current account and screen. The drawer
 * identifier held in selectedPosition is the state everything shares: drawer clicks, bottom-bar
 * clicks, toolbar visibility, the back button and the mail snackbar all read or write it. Live
 * updates arrive through NotificationService topics that are registered in onResume and removed in
 * onPause, and through JedisClient, whose Observable callback refills the summary. Login, logout,
 * terms handling and session expiry end either in a new login through UserRepository or in a
 * hand-off to LoginActivity.
 */
package com.lanredor.arktrader.view

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.view.ActionMode
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.ATraderApp.Companion.prefs
import com.lanredor.arktrader.MailComposerActivity
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.RedisReflection
import com.lanredor.arktrader.data.resubscribeCredis
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.ResponseData
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.model.realm.UnPwRealm
import com.lanredor.arktrader.data.model.response.BaseResponse
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.AccountSummaryBinding
import com.lanredor.arktrader.databinding.ActivityMainBinding
import com.lanredor.arktrader.interfaces.LogoutListener
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.lanredor.arktrader.utils.BiometricPromptUtils
import com.lanredor.arktrader.utils.ConnectionType
import com.lanredor.arktrader.utils.CryptographyManager
import com.lanredor.arktrader.utils.InAppUpdate
import com.lanredor.arktrader.utils.NetworkMonitorUtil
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.utils.SoundManager
import com.lanredor.arktrader.utils.UtilsGeneral
import com.lanredor.arktrader.utils.fivestarsdialog.FiveStarsDialog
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
import com.bumptech.glide.Glide
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.snackbar.Snackbar
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.descriptionText
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.iconUrl
import com.mikepenz.materialdrawer.model.interfaces.nameText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The activity is itself the listener for the summary views' clicks, the java.util Observer
 * callback from JedisClient, the terms screen's accept and reject callbacks and the session logout
 * callback. Each of those sources is therefore given `this` rather than a separate object.
 */
class MainActivity : BaseActivity(), View.OnClickListener, Observer,
    TermsClickListener, LogoutListener {

    /**
     * Inflated in onCreate. It is public and lateinit, so any read that happens before onCreate
     * has run throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * The included account summary layout. fillAccountSummary, fillPhysicalAccountSummary,
     * showHideSummaryBottom and setMarginColor all write into it.
     */
    private lateinit var summaryBinding: AccountSummaryBinding
    /**
     * Activity-scoped view model that supplies the public and private news LiveData observed in
     * initNews.
     */
    private lateinit var mainViewModel: MainActivityViewModel

    /**
     * Cancelled in onResume. A java.util.Timer cannot schedule anything after cancel(), which is
     * why scheduleDisconnectTask assigns a fresh Timer before scheduling.
     */
    internal var disconTimer = Timer()
    private var connectionType: ConnectionType = ConnectionType.NotAvailable
    private val networkMonitor = NetworkMonitorUtil(this)

    /**
     * Assigned in showBiometricPrompt and read again in encryptAndStorePassword. The biometric
     * success callback therefore depends on the prompt having been built first in the same
     * activity instance.
     */
    private lateinit var cryptographyManager: CryptographyManager
    /**
     * Checked by showForceChangePwAlert and set back to false when the terms request succeeds with
     * a message.
     */
    private var acceptTermsShowed: Boolean = false
    /**
     * Rebuilt each time the cart icon is shown or the cart changes. Its number is the current size
     * of SoukItemRepository.cartItems.
     */
    lateinit var badge: BadgeDrawable
    /**
     * A single loaded animation that is shared by the three expandable summary rows.
     */
    private lateinit var fadeinAnim: Animation


    /**
     * Links the toolbar's navigation icon to the drawer. drawerLockClosed turns its indicator off
     * and on for the cart screen, and onOptionsItemSelected gives it the first chance at each
     * toolbar click.
     */
    private lateinit var actionBarDrawerToggle: ActionBarDrawerToggle
    /**
     * Every screen fragment is created once, when the activity is constructed, and reused.
     * addOrReplaceFragment swaps these instances in and out of R.id.container, so any state they
     * hold survives switching between screens.
     */
    private val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    private val mAccountFragment = AccountFragment.newInstance()
    private val mNewsFragment = NewsFragment.newInstance()
    private val mCashRequestFragment = CashRequestFragment.newInstance()
    private val mCreditLoanFragment = CreditLoanFragment.newInstance()
    private val mMailsFragment = MailsFragment.newInstance()
    private val mSettingsFragment = SettingsFragment.newInstance()
    /**
     * Unlike the other screen fragments this one is public and reassignable. The drawer's
     * identifier 14 shows whichever instance it holds at that moment.
     */
    var mTransferMoneyFragment = TransferMoneyFragment.newInstance()
    private val mESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment = ESoukCartFragment.newInstance()
    private val mNetDealsFragment = NetDealsFragment.newInstance()
    private val mAlertFragment = AlertFragment.newInstance()
    private val mEconomicCalFragment = EconomicCalFragment.newInstance()
    private val mAboutFragment = AboutFragment.newInstance()
    private val mDepositFragment = DepositFragment.newInstance()
    private val mWithdrawFragment = WithdrawFragment.newInstance()
    /**
     * Public so that callers can reach the chart screen. The one-click trading toolbar items call
     * its show and hide methods.
     */
    val mChartViewFragment = ChartViewFragment.newInstance()
    /**
     * Read once, when the activity is constructed. It sees in-place changes to the repository's
     * list, but not a later reassignment of UnPwRepository.accountDetailsList.
     */
    var accountDetailsList = UnPwRepository.accountDetailsList

    /** The folder of the servers' logos; the setting "arktrader.logosUrl" points runs and tests elsewhere. */
    private val logoUrl = System.getProperty("arktrader.logosUrl", "https://vendor.example/serials/mobilelogos/")

    /**
     * Runs on the financial standing topic. It refreshes both the summary figures and the toolbar
     * items, because the items shown can depend on repository data such as the symbol list.
     */
    private val getFSObserver = Observer { _, _ ->
        fillAccountSummary()
        setMenuItemsVisible()
    }

    /**
     * Runs on the account notifications topic and rebuilds the profile list in the drawer header.
     */
    private val getAccountsObserver = Observer { _, _ ->
        fillSideMenuAccountList()
    }

    /**
     * Runs on the symbols topic. Both this observer and the positions observer below only ask the
     * quotes fragment to refresh.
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
            // Returning here also skips the badge update below, so while the mails screen is open
            // this observer leaves the badge unchanged.
            return@Observer
        }
        // The notification payload is turned into text with toString() and placed into the
        // new-mail string resource.
        val text = ATraderApp.appContext
            .getString(R.string.new_mail_notification, data.toString())
        // The snackbar appears only when the repository flags new mail. The badge, however, is
        // updated with the unread count on every notification that gets past the check above.
        if (MailRepository.isNewMail) {
            showSnackBarWithAction(text, "switch_to_mail")
        }
        drawerManager.updateMailBadge(MailRepository.unReadMails)
    }

    // Identifier of the drawer item selected last
    /**
     * Position of the currently selected screen. Other code compares it against fixed values such
     * as 13L.
     * Identifies the current section; the add and sort actions branch on it.
     */
    var selectedPosition = 1L

    /**
     * Built in onCreate with the saved state bundle, so the header can restore itself.
     * onSaveInstanceState writes the header state back into the outgoing bundle.
     */
    lateinit var drawerManager: DrawerManager

    /**
     * A new instance is created on every call to loadTermsView.
     */
    private lateinit var termConditionsFragment: TermConditionsFragment
    /**
     * Exposed as a plain field for callers that are not written in Kotlin. onPause sets it to true
     * only when another package's activity is on top, onResume clears it, and the disconnect task
     * reads it when it fires.
     */
    @JvmField var isInBackground = false
    /**
     * Counts back presses for the press-twice-to-exit rule. A 3000 ms timer sets it back to 0.
     */
    private var numberOfBackPresses = 0
    /**
     * The fragment on screen in the container. It is passed to addOrReplaceFragment as the
     * fragment being left and must be updated after each switch.
     */
    private lateinit var currentFragment: Fragment
    /**
     * Set in initNews from the platform's medium animation time and used as the fade length in
     * showNewsSection.
     */
    private var shortAnimationDuration: Int = 0

    /**
     * The menu item fields are lateinit and are assigned only in onCreateOptionsMenu.
     * setMenuItemsVisible uses the state of menuEdit to decide whether all of them are ready yet.
     */
    private lateinit var menuAdd: MenuItem
    private lateinit var menuFavor: MenuItem
    private lateinit var menuEdit: MenuItem

    private lateinit var scriptMenuItem: MenuItem
    private lateinit var sortTimeItem: MenuItem
    private lateinit var customTimeItem: MenuItem
    private lateinit var oneClickTradingItem: MenuItem
    private lateinit var oneClickTradingItem_Clicked: MenuItem
    private lateinit var sortNameItem: MenuItem
    /**
     * Set to the toolbar's title view in onCreate, so it is null only before that point.
     */
    var toolBarText: TextView? = null
    private lateinit var filterItem: MenuItem
    private lateinit var typeMenuItem: MenuItem
    private lateinit var writeMailItem: MenuItem
    private lateinit var addMenuItem: MenuItem
    private lateinit var cartItem: MenuItem
    lateinit var mMenu: Menu
    private lateinit var mMenuOptions: Menu

    /**
     * Created in onCreate. onResume, onDestroy and onActivityResult forward to it, so it must
     * exist before any of those run.
     */
    private lateinit var inAppUpdate: InAppUpdate


    /**
     * Sets up the screen in a fixed order. The binding is inflated before anything reads binding,
     * the drawer and bottom bar are wired before the first fragment is shown, and the session
     * listener is registered before the session is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so whatever it configures is already in place when the
        // base activity's creation runs.
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        summaryBinding = binding.summaryInclude
        setContentView(binding.root)
        // Obtained through ViewModelProvider, so the same view model instance survives
        // configuration changes of this activity.
        mainViewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        fadeinAnim = AnimationUtils.loadAnimation(this, R.anim.fadein)
        toolBarText = binding.toolbarTitle
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The root view of this layout is passed as the DrawerLayout. The two strings are the
        // accessibility descriptions for opening and closing the drawer.
        actionBarDrawerToggle = ActionBarDrawerToggle(
            this,
            binding.root,
            binding.toolbar,
            R.string.material_drawer_open,
            R.string.material_drawer_close
        )
        // The header's saved state is restored from savedInstanceState here, and
        // onSaveInstanceState writes it back later.
        drawerManager =
            DrawerManager(binding.slider, savedInstanceState, this)
        drawerManager.setDrawer()

        // Installs the bottom-bar listener before any selection is set on the bar, so the
        // selection made below goes through it.
        setBottomNav()

        // Shows quotes first, then records it as currentFragment so the first later switch has a
        // fragment to leave.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, mQuotesFragment)
            .commit()
        currentFragment = mQuotesFragment

        binding.ivSummaryIcon.setOnClickListener(this@MainActivity)
        binding.llSummary.setOnClickListener(this@MainActivity)
        // The bottom-bar listener is already installed when this selection is made, and quotes is
        // the drawer's default position 1.
        binding.bottomNav.selectedItemId = R.id.item_quotes
        // The flag defaults to true and is cleared straight away. The biometric offer therefore
        // appears at most on the first launch, whether or not the user accepts it.
        if (ATraderApp.prefs.pull("isFirstRun", true)) {
            ATraderApp.prefs.push("isFirstRun", false)
            // BIOMETRIC_SUCCESS means the device can authenticate with enrolled biometrics.
            // Without it no offer is shown and the first-run flag is still consumed.
            if (BiometricManager.from(applicationContext)
                    .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            ) {
                showBiometricAlert()
            }
        }
        showAfterLoginAlert()
        showRatingDialog()
        inAppUpdate = InAppUpdate(this)
        // Asks for the notification permission only when a user is logged in or auto-login is on,
        // and only if the request has not been recorded before.
        if ((!UserRepository.isLoggedOut || ATraderApp.prefs.pull("autoLogin", false))
            && !ATraderApp.prefs.pull("pushPermissionAsked", false)
        ) {
            notificationPermission()
        }
        showIntro()
        // The session: every interaction here restarts its timer; when it runs out, onSessionLogout.
        ATraderApp.instance!!.registerSesstionListener(this)
        ATraderApp.instance!!.startUserSession()

        // Registered after the drawer exists, because the drawer callbacks reach into
        // drawerManager.headerView.
        setDrawerListener()
        UnPwRepository.setUsernamePwChangeListener()
        // The observer is bound to this activity's lifecycle, so header rebuilds stop when the
        // activity is destroyed.
        UnPwRepository.getUsernamePwLiveData().observe(this) {
            fillSideMenuAccountList()
        }
    }


    /**
     * Only the callbacks for the slider drawer do anything here. Opening it may show the header
     * intro, and closing it sets the header's selection list back to not shown.
     */
    private fun setDrawerListener() {
        binding.root.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                if (drawerView == binding.slider) {
                    showDrawerIntro()
                }
            }

            override fun onDrawerClosed(drawerView: View) {
                if (drawerView == binding.slider) {
                    // Resets the header so that the next time the drawer opens it starts with its
                    // account selection list marked as not shown.
                    drawerManager.headerView.selectionListShown = false
                }
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })
    }


    /**
     * Shows the summary icon walkthrough until the user has acknowledged it once. The target must
     * be non-null because of the `!!`.
     */
    private fun showIntro() {
        if (!ATraderApp.prefs.pull("SUMMARY_ICON_INTRO_SEEN", false)) {
            val target = setIntroTargetsView(
                binding.ivSummaryIcon,
                ATraderApp.appContext.getString(R.string.financial_standing_intro_Tittle),
                ATraderApp.appContext.getString(R.string.financial_standing_intro_Description)
            )
            showIntroScreens(target!!, this::introScreenClicked)
        }
    }

    /**
     * Passed as a method reference to the intro screen. Storing the flag makes showIntro skip the
     * walkthrough on later launches.
     */
    internal fun introScreenClicked() {
        ATraderApp.prefs.push("SUMMARY_ICON_INTRO_SEEN", true)
    }

    /**
     * Called each time the slider opens, but it shows the header walkthrough only until
     * introHeaderClicked has stored its flag.
     */
    fun showDrawerIntro() {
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
     * Registered as a field initializer, so the registration happens while the activity is being
     * constructed, before it starts, as the Activity Result API requires. The grant result is
     * ignored: any answer marks the request as asked.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            ATraderApp.prefs.push("pushPermissionAsked", true)
        }

    private fun notificationPermission() {
        // Below Android 13 (TIRAMISU) there is no runtime notification permission, so only the
        // asked flag is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher
                .launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            ATraderApp.prefs.push("pushPermissionAsked", true)
        }
    }

    /**
     * Forwards results to inAppUpdate so the update flow sees the result of the screen it
     * launched. It is called before super, which then handles the result as well.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        inAppUpdate.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /*
   this method takes the account id from accountDetailsList
    -> get the account name and server name and binds them together.
    -> we then get the server logo from servers list and the userName from UserRepository accounts list
    -> the profile matching the logged-in user name becomes the active one
    */
    fun fillSideMenuAccountList() {
        // Clears the header first, because this method runs again from onCreate's LiveData
        // observer, from the accounts topic and from other callers.
        drawerManager.headerView.clear()
        if (accountDetailsList.size > 0) {
            // Uses the stored server name when the current server has an empty company name.
            var companyName = ServersRepository.getCurrentServer().companyName
            if (companyName.isEmpty()) companyName = ATraderApp.prefs.pull("selectedServerName", "")
            val accounts: List<User> = UserRepository.accounts
            // Walks the accounts from the end, so when several entries share the logged-in id the
            // last one in the list wins.
            val iterator = accounts.listIterator(accounts.size)
            var user: User? = null
            while (iterator.hasPrevious()) {
                val candidate = iterator.previous()
                if (candidate.id == AppManager.instance.loggedInUserId) {
                    user = candidate
                    break
                }
            }

            // Builds the "name @ company" key. For example, user trader1 on company Alpha gives
            // "trader1 @ Alpha", which is later looked up in UnPwRepository.accountNameServerList.
            val loggedInServerName: String =
                (user ?: User()).userName + " @ " + companyName

            // Stays 0 when no saved account matches the logged-in name, so the first profile
            // becomes the active one.
            var selectedProfile = 0L

            var count = 0
            while (count < accountDetailsList.size) {
                val profileDrawerItem = ProfileDrawerItem()
                // If no details are found for the id, the profile is still added, but without a
                // name, a description or an icon.
                val details = UnPwRepository.getAccountDetailsFromID(
                    accountDetailsList[count].id
                )
                if (details != null) {
                    profileDrawerItem.nameText = (details.name)
                    profileDrawerItem.descriptionText = (details.server)
                    // A server with an empty logo name gets the bundled small logo. Otherwise the
                    // logo folder URL and the file name are joined.
                    val serverLogo = ServersRepository.instance.getServerByName(
                        details.server
                    ).companyLogo
                    if (serverLogo.isEmpty()) {
                        profileDrawerItem.iconRes = (R.drawable.ic_logo_small)
                    } else {
                        profileDrawerItem.iconUrl = ("$logoUrl$serverLogo")
                    }
                }
                profileDrawerItem.isNameShown = true
                // The identifier equals the list index, so setActiveProfile(selectedProfile) below
                // refers to the same position that addProfile used.
                profileDrawerItem.identifier = (count).toLong()
                drawerManager.headerView.addProfile(profileDrawerItem, count)
                // Compares the "name @ server" key of the saved account with the logged-in user
                // name kept by UnPwRepository.
                if (accountDetailsList[count].name + " @ " + accountDetailsList[count].server == UnPwRepository.loggedInUserName) {
                    selectedProfile = count.toLong()
                }
                count++
            }


            // Without auto-login, a login whose "name @ company" key is not among the saved
            // accounts replaces the whole list with that single login.
            if (!ATraderApp.prefs.pull("autoLogin", false)
                && !UnPwRepository.accountNameServerList.contains(loggedInServerName)
            ) {
                drawerManager.headerView.clear()
                addLoggedInProfileToMenu()
            } else {
                drawerManager.headerView.setActiveProfile(
                    selectedProfile,
                    false
                )
            }
        } else { //no saved accounts: show only the logged-in one
            addLoggedInProfileToMenu()
        }


    }
    /*
  this method shows the logged-in account in the menu header.
   */

    fun addLoggedInProfileToMenu() {
        // Shows only the logged-in account in the header. The company name and the user are found
        // in the same way as in fillSideMenuAccountList.
        var companyName = ServersRepository.getCurrentServer().companyName
        if (companyName.isEmpty()) companyName = ATraderApp.prefs.pull(
            "selectedServerName",
            ""
        )
        val accounts: List<User> =
            UserRepository.accounts
        val iterator = accounts.listIterator(accounts.size)
        var user: User? = null
        while (iterator.hasPrevious()) {
            val thisUser = iterator.previous()
            if (thisUser.id == AppManager.instance.loggedInUserId) {
                user = thisUser
                break
            }
        }
        // With no matching account, a default User supplies the name that is shown.
        if (user == null) {
            user = User()
        }
        drawerManager.headerView.currentProfileEmail.text = companyName
        drawerManager.headerView.currentProfileName.text = user.userName
        val iconUrl = ServersRepository.getCurrentServer().companyLogo
        Log.e("userNamesAdapter", "iconUrl $logoUrl$iconUrl")
        //servers without a logo get the app's own logo

        if (iconUrl.isEmpty()) {
            drawerManager.headerView.currentProfileView
                .setImageResource(R.drawable.ic_logo_small)
        } else {
            // Glide loads the remote logo into the header image, with this activity as the
            // lifecycle owner of the request.
            Glide.with(this).load(
                "$logoUrl$iconUrl"
            ).into(drawerManager.headerView.currentProfileView)
        }
    }

    /**
     * at the time of Login we are saving the userName and password, then logging in
     */
    fun handleLoginClick(userName: String, password: String) {
        // The credentials are stored first because performLogin reads them back from prefs and
        // does not receive them as arguments.
        ATraderApp.prefs.push(
            "username",
            userName
        )
        ATraderApp.prefs.push(
            "password",
            password
        )
        showProgressHUD()

        performLogin()
    }

    /**
     * Maps drawer identifiers to screens. For identifiers 1, 3, 4 and 5 only the bottom bar
     * selection is set, and its listener swaps the fragment. The other screens are swapped here,
     * and the bottom bar is then moved to item_summary. selectedPosition has to be assigned after
     * that selection, because the item_summary branch of the listener sets it to 0.
     */
    fun onDrawerItemSelect(drawerItem: IDrawerItem<*>) {
        when (drawerItem.identifier) {
            1L -> {
                binding.bottomNav.selectedItemId = R.id.item_quotes
                selectedPosition = 1L
            }
            2L -> {
                // The fourth argument is evaluated before selectedPosition changes. It is true
                // only when the screen being left is the chart screen (2).
                addOrReplaceFragment(mChartViewFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 2L
                currentFragment = mChartViewFragment
            }
            3L -> {
                binding.bottomNav.selectedItemId = R.id.item_deals
                selectedPosition = 3L
            }
            4L -> {
                binding.bottomNav.selectedItemId = R.id.item_net_deals
                selectedPosition = 4L
            }
            5L -> {
                binding.bottomNav.selectedItemId = R.id.item_history
                selectedPosition = 5L
            }
            6L -> {
                // When switchToEsouk has already set the position to 6, the bottom-bar listener
                // keeps SoukItemRepository.baseScriptId. Coming from any other screen, the
                // listener sets it to 0 first.
                addOrReplaceFragment(mESoukFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 6L
                currentFragment = mESoukFragment
            }

            7L -> {
                addOrReplaceFragment(mAlertFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mAlertFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 7L
            }
            8L -> {
                addOrReplaceFragment(mAccountFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mAccountFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 8L
            }
            9L -> {
                addOrReplaceFragment(mEconomicCalFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mEconomicCalFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 9L
            }
            12L -> {
                addOrReplaceFragment(mNewsFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mNewsFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 12L
            }
            13L -> {
                addOrReplaceFragment(mMailsFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mMailsFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 13L
            }
            14L -> {
                addOrReplaceFragment(mTransferMoneyFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mTransferMoneyFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 14L
            }
            16L -> {
                addOrReplaceFragment(mCashRequestFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mCashRequestFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 16L
            }

            15L -> {
                addOrReplaceFragment(mCreditLoanFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mCreditLoanFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 15L
            }
            17L -> {
                addOrReplaceFragment(mSettingsFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mSettingsFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 17L
            }
            18L -> {
                addOrReplaceFragment(mAboutFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                currentFragment = mAboutFragment
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 18L
            }
            10L -> {
                // For servers that handle deposits externally, a browser is opened, and
                // selectedPosition and the fragment stay as they were.
                if (ServersRepository.currentServer.externalDeposit) {
                    var urlStr = ServersRepository.currentServer.onlineDepositURL

                    if (urlStr.endsWith("/")) urlStr = urlStr.dropLast(1)

                    urlStr = "$urlStr?username=${Uri.encode(UserRepository.accounts[0].userName)}&id=${Uri.encode(UserRepository.accounts[0].accountId)}"

                    if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://"))
                        urlStr = "http://$urlStr"

                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))

                    startActivity(browserIntent)
                } else {
                    addOrReplaceFragment(mDepositFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                    currentFragment = mDepositFragment
                    binding.bottomNav.selectedItemId = R.id.item_summary
                    selectedPosition = 10L
                }
            }
            11L -> {
                // This uses the same link rules as the deposit branch, with the server's withdraw
                // URL in place of the deposit URL.
                if (ServersRepository.currentServer.externalDeposit) {
                    var urlStr = ServersRepository.currentServer.onlineWithdrawURL
                    if (urlStr.endsWith("/")) urlStr = urlStr.dropLast(1)
                    urlStr = "$urlStr?username=${Uri.encode(UserRepository.accounts[0].userName)}&id=${Uri.encode(UserRepository.accounts[0].accountId)}"
                    if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://"))
                        urlStr = "http://$urlStr"
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))
                    startActivity(browserIntent)
                } else {
                    addOrReplaceFragment(mWithdrawFragment, currentFragment, true, selectedPosition == 2L, R.id.container)
                    currentFragment = mWithdrawFragment
                    binding.bottomNav.selectedItemId = R.id.item_summary
                    selectedPosition = 11L }
            }
            19L -> {
                // Animate the transition close
                binding.slider.drawerLayout?.close()

                // Shares a plain-text message containing the current server name and a store link
                // built from this app's package name.
                val sharingIntent = Intent(android.content.Intent.ACTION_SEND)
                val packageName = binding.toolbar.context.packageName
                val appName = AppManager.instance.currentServerName
                sharingIntent.putExtra(
                    android.content.Intent.EXTRA_SUBJECT,
                    appName
                )
                sharingIntent.type = "text/plain"
                sharingIntent.putExtra(
                    android.content.Intent.EXTRA_TEXT,
                    "Hi,\nPlease download the $appName app on your device using below link.\n\n" +
                            "https://play.google.com/store/apps/details?id=$packageName"
                )
                startActivity(Intent.createChooser(sharingIntent, "Share App link!"))
                binding.bottomNav.selectedItemId = R.id.item_summary
                selectedPosition = 19L
            }
            // Logout goes through the server request and ends on the login screen whether it
            // succeeds or fails.
            20L -> {
                logOut()
            }
            else -> {
                // Any other identifier puts quotes back in the container without changing
                // selectedPosition or currentFragment.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, mQuotesFragment).commit()
            }
        }
        // SoukItemRepository.baseScriptId is kept only while the eSouk screen (6) is the current
        // position.
        if (selectedPosition != 6L) SoukItemRepository.baseScriptId =
            0
        // Runs after selectedPosition has its final value, so the toolbar matches the new screen.
        setMenuItemsVisible()
    }

    /**
     * Handles bottom-bar choices. Each choice unlocks the drawer and leaves cart view. The four
     * tab items swap fragments and highlight the matching drawer entry. item_summary only sets the
     * position to 0, and callers set the real position right after selecting it. Returning true
     * keeps the tapped item shown as selected.
     */
    private fun setBottomNav() {
        binding.bottomNav.setOnNavigationItemSelectedListener { item ->
            if (selectedPosition != 6L) {
                SoukItemRepository.baseScriptId = 0
            }
            drawerLockClosed(false)
            AppManager.instance.cartView = false
            when (item.itemId) {
                R.id.item_deals -> {
                    addOrReplaceFragment(
                        mTradeFragment, currentFragment, true,
                        selectedPosition == 2L, R.id.container
                    )
                    currentFragment = mTradeFragment
                    // Clears the old drawer highlight and selects the entry for this tab, so the
                    // drawer and the bottom bar stay in step.
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(3)
                    }
                    selectedPosition = 3
                }
                R.id.item_net_deals -> {
                    addOrReplaceFragment(
                        mNetDealsFragment, currentFragment, true,
                        selectedPosition == 2L, R.id.container
                    )
                    currentFragment = mNetDealsFragment
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(4)
                    }
                    selectedPosition = 4
                }
                R.id.item_history -> {
                    addOrReplaceFragment(
                        mHistoryFragment, currentFragment, true,
                        selectedPosition == 2L, R.id.container
                    )
                    currentFragment = mHistoryFragment
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(5)
                    }
                    selectedPosition = 5
                }
                R.id.item_quotes -> {
                    addOrReplaceFragment(
                        mQuotesFragment, currentFragment, true,
                        selectedPosition == 2L, R.id.container
                    )
                    currentFragment = mQuotesFragment
                    binding.slider.selectExtension.apply {
                        deselect()
                        select(1)
                    }
                    selectedPosition = 1
                }
                R.id.item_summary -> {
                    // item_summary has no screen of its own. It marks screens that were reached
                    // from the drawer, and those callers overwrite this 0 right after the
                    // selection.
                    selectedPosition = 0
                }
                else -> {
                    // The second argument stops this selection from firing the drawer's click
                    // handling.
                    binding.slider.setSelection(2, false)
                }
            }

            setMenuItemsVisible()
            true
        }
    }


    /**
     * Reconnects the screen each time it returns to the foreground. It marks the live feed as
     * subscribed, registers the activity with JedisClient and the notification topics, checks the
     * login after a stay in the background, refreshes the summary and news, and may show the terms
     * or password prompts.
     */
    override fun onResume() {
        super.onResume()
        inAppUpdate.onResume()
        RedisReflection.isSubscribed = true
        JedisClient.addObserver(this)
        isInBackground = false
        // Gives other app code a reference to this activity through the app object.
        ATraderApp.mainActivity = this
        checkLogin()
        // Each topic is registered here and removed in onPause. The topic strings and observer
        // instances must match exactly in both places, or an observer stays registered after the
        // screen pauses.
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetFS", getFSObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAccountNotifications", getAccountsObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAllMails", updateMailObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAllSymbols", getSymbolsObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetOpenPositions", getPositionsObserver)
        hideKeyboard()
        fillAccountSummary()
        showHideSummaryBottom()
        drawerManager.updateMailBadge(MailRepository.getUnReadMails())
        // Cancels any pending disconnect task, so a return before its delay runs out keeps the
        // live connection.
        disconTimer.cancel()
        // initNews hides the news views again and observes the news LiveData on every resume.
        initNews()
        showTermsDialog()
        showForceChangePwAlert()
        binding.slider.drawerLayout?.close()
    }

    /**
     * Marks the app as in the background only when another package's activity is on top, then
     * removes the same five topic observers that onResume added.
     */
    override fun onPause() {
        super.onPause()
        if (isApplicationSentToBackground(this)) {
            isInBackground = true
        }
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetFS", getFSObserver)
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetAccountNotifications", getAccountsObserver)
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetAllSymbols", getSymbolsObserver)
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetAllMails", updateMailObserver)
        NotificationService.instance.removeObserver("com.lanredor.arktrader.GetOpenPositions", getPositionsObserver)

    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        ATraderApp.instance!!.onUserInteracted()
    }

    // Called on the session timer's thread.
    override fun onSessionLogout() = runOnUiThread { logOut() }

    /**
     * Removes this activity from the JedisClient observers, so update() is not called on a
     * destroyed activity, and stops the app's timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        inAppUpdate.onDestroy()
        JedisClient.deleteObserver(this)
        ATraderApp.instance?.cancelTimer()
    }

    /**
     * When AppManager has flagged a move to the background, the live feed and the heartbeat are
     * stopped as soon as the activity is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        if (AppManager.instance.goToBackground) {
            JedisClient.unSubscribe()
            UserRepository.stopHeartBeat()
        }
    }

    /**
     * Runs only on the first resume after a return from the background, and clears the flag first
     * so later resumes skip it. The coroutine runs on the IO dispatcher in a scope that is not
     * tied to this activity, so it finishes even if the activity goes away.
     */
    private fun checkLogin() {
        Log.e("checkLogin", "checkLogin: performing")
        if(AppManager.instance.comeFromBackground) {
            AppManager.instance.comeFromBackground = false
            CoroutineScope(Dispatchers.IO).launch {
                // Awaiting the deferred right away returns its result or rethrows its exception. A
                // failed heartbeat check therefore lands in the catch block and sends the user to
                // LoginActivity.
                val heartBeatDeferred = async { heartBeatCheck() }
                try {
                    val beat = heartBeatDeferred.await()
                    // The result is compared with true, so both false and null go to the re-login
                    // branch.
                    if(beat == true) {
                        // With a live session, the feed is restarted and the symbols are fetched
                        // again with empty callbacks, so no message is shown either way.
                        JedisClient.run()
                        SymbolsRepository.getSymbols(object : RequestCallBack {
                            override fun onSuccess(message: String) {
                            }
                            override fun onFailure(th: Throwable) {
                            }
                        }, false)
                    }else{
                        // Logs in again silently when auto-login is on and the server either has a
                        // dedicated mobile app or this is not a dedicated build. Otherwise the
                        // login screen opens.
                        if(ATraderApp.prefs.pull("autoLogin", false) && (ServersRepository.getCurrentServer().hasDedicatedMobile || !ATraderApp.isDedicatedApp())) {
                            performLogin()
                        }else{
                            openLogin()
                        }
                    }
                } catch (exception: Exception) {
                    Log.d("Heart", "$exception handled !")
                    openActivityWithFinish(LoginActivity::class.java, true)
                }
            }
        }
    }

    /**
     * Looks at the single most recent task from ActivityManager and reports true when its top
     * activity belongs to another package. With no task in the list the result is false, and a
     * null top activity throws because of the `!!`.
     */
    private fun isApplicationSentToBackground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.getRunningTasks(1)
        if (tasks.isNotEmpty()) {
            val topActivity = tasks[0].topActivity
            if (topActivity!!.packageName != context.packageName) {
                return true
            }
        }

        return false
    }

    /**
     * Starts with all news views hidden and then fills them from the view model's public and
     * private news as the results arrive.
     */
    private fun initNews() {
        binding.llNews.visibility = View.GONE
        binding.tvPubNews.visibility = View.GONE
        binding.tvPrivateNews.visibility = View.GONE
        binding.newsDivider.visibility = View.GONE
        shortAnimationDuration = resources.getInteger(
            android.R.integer.config_mediumAnimTime
        )
        mainViewModel.getPublicNews().observe(this) {
            if (it is ResponseData.Success) {
                // A Success with null data throws here because of the `!!`. Empty text hides the
                // public line.
                if (it.data?.length!! > 0) {
                    // The heading and the text are joined with three spaces. For example, a
                    // heading "News" and data "Closed" give "News   Closed".
                    val data = String.format(
                        "%s   %s",
                        getString(R.string.public_news_head),
                        it.data
                    )
                    binding.tvPubNews.text = UtilsGeneral.replaceString(data)
                    binding.tvPubNews.visibility = View.VISIBLE
                    // A TextView with marquee ellipsizing scrolls only while it is selected.
                    binding.tvPubNews.isSelected = true
                    showNewsSection(binding.llNews)
                } else {
                    binding.tvPubNews.visibility = View.GONE
                    binding.newsDivider.visibility = View.GONE
                }
            } else if (it is ResponseData.Error) {
                binding.tvPubNews.visibility = View.GONE
                binding.newsDivider.visibility = View.GONE
            }
        }

        mainViewModel.getPrivateNews().observe(this) {
            if (it is ResponseData.Success) {
                if (it.data?.length!! > 0) {
                    val data = String.format(
                        "%s   %s",
                        getString(R.string.private_news_head),
                        it.data
                    )
                    binding.tvPrivateNews.text =
                        UtilsGeneral.replaceString(UtilsGeneral.replaceString(data))
                    binding.tvPrivateNews.visibility = View.VISIBLE
                    binding.tvPrivateNews.isSelected = true
                    showNewsSection(binding.llNews)
                    // The divider is decided only here. It appears when the public line is already
                    // visible at the moment private news arrives.
                    if (binding.tvPubNews.visibility == View.VISIBLE)
                        binding.newsDivider.visibility = View.VISIBLE
                    else
                        binding.newsDivider.visibility = View.GONE
                } else {
                    binding.tvPrivateNews.visibility = View.GONE
                    binding.newsDivider.visibility = View.GONE
                }
            } else if (it is ResponseData.Error) {
                binding.tvPrivateNews.visibility = View.GONE
                binding.newsDivider.visibility = View.GONE
            }
        }

    }

    /**
     * Fades the view in from fully transparent over shortAnimationDuration. setListener(null)
     * clears any listener left on the view's shared animator by earlier animations.
     */
    private fun showNewsSection(v: View) {
        v.alpha = 0f
        v.visibility = View.VISIBLE
        v.animate()
            .alpha(1f)
            .setDuration(shortAnimationDuration.toLong())
            .setListener(null)
    }

    /**
     * Drops the live feed and the heartbeat after 5000 ms, but only if the app is still in the
     * background at that moment. The Handler posts the work back to the thread that called this
     * method, and a new Timer is needed because a cancelled one cannot schedule again.
     */
    private fun scheduleDisconnectTask() {
        val handler = Handler()
        disconTimer = Timer()
        val doAsynchronousTask: TimerTask = object : TimerTask() {
            override fun run() {
                handler.post {
                    // Drop the live connection once the app has stayed in the background
                    if (isInBackground) {
                        JedisClient.unSubscribe()
                        UserRepository.stopHeartBeat()
                    }
                }
            }
        }
        disconTimer.schedule(doAsynchronousTask, 5000L)
    }

    /**
     * Logs in with the credentials stored in prefs. A silent login happens only when both values
     * are non-empty, biometric sign-in is off and auto-login is on. Every other case opens the
     * login screen.
     */
    fun performLogin() {
        val username = ATraderApp.prefs.pull("username", "")
        val password = ATraderApp.prefs.pull("password", "")
        if (username.isNotEmpty() && password.isNotEmpty()) {
            if (!ATraderApp.prefs.pull("isBiometricEnabled", false) && ATraderApp.prefs.pull("autoLogin", false)) {
                // On success the drawer is rebuilt, the feeds are resubscribed, quotes are
                // refreshed, the terms and password prompts are checked, and the current user
                // becomes the selected account before the progress HUD is hidden.
                UserRepository.login(username, password, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        drawerManager.setDrawer()
                        // The feeds were dropped for the account switch: connect them again
                        CoroutineScope(Dispatchers.IO).launch { resubscribeCredis() }
                        quotesRefresh()
                        showTermsDialog()
                        showForceChangePwAlert()
                        selectAccount(AppManager.instance.currentUser())
                        hideProgressHUD()
                    }
                    // Shows the error first, then hands off to the login screen.
                    override fun onFailure(th: Throwable) {
                        AppManager.instance.showError(th, null)
                        openLogin()
                        hideProgressHUD()
                    }
                })
            }else{
                openLogin()
            }
        } else {
            openLogin()
        }
    }

    fun quotesRefresh() {
        mQuotesFragment.refreshSymbols()
    }

    /**
     * Inflates every toolbar menu into one Menu, in night or day variants, and keeps references to
     * the items. setMenuItemsVisible then hides whatever the current screen does not use. Each id
     * looked up below must exist in one of the inflated menus, because the lateinit fields are
     * non-null.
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
        // Gives the quotes fragment the same menu, so it can change the items it owns.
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
        // The filter and period items use custom action views. Their buttons forward to the
        // history fragment with the action view as the anchor.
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
        // Applies the visibility rules as soon as the items exist, because setMenuItemsVisible
        // does nothing before menuEdit is initialized.
        setMenuItemsVisible()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Reads the lateinit filterItem, so it throws if called before the options menu has been
     * created.
     */
    fun getHistoryFiler(): View? {
        return filterItem.actionView?.findViewById<View>(R.id.btn_history_filter)
    }

    /**
     * Syncs the toolbar's drawer indicator with the drawer's state once creation, including any
     * restored state, has finished.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        actionBarDrawerToggle.syncState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at each click, so the home button opens and
        // closes the drawer.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        when (item.itemId) {
            R.id.add_symbol -> {
                openActivity(AddSymbolActivity::class.java, null)
            }
            // Both the edit item and the done item switch the quotes fragment's editing mode.
            R.id.done, R.id.edit -> {
                mQuotesFragment.setEditing()
                return true
            }
            R.id.add_item -> {
                // The add item opens a different form for alerts (7), credit loans (15) and cash
                // requests (16). Other positions do nothing.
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
            // The two one-click trading items replace each other: one enables the chart's
            // one-click menu and the other hides it.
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
            // Stores the sort order and refreshes the deals list on the deals screen (3). On any
            // other screen it refreshes the history list. The item for the opposite order is then
            // shown.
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

            // When the favorites list is showing, the favorite icon is restored before the list is
            // switched. Otherwise the list is switched only if the logged-in user has stored
            // favorites.
            R.id.favFilter -> {
                if (mQuotesFragment.isFavList) {
                    if (ATraderApp.prefs.pull("is_night_mode", false))
                        menuFavor.setIcon(R.drawable.ic_favor_white)
                    else
                        menuFavor.setIcon(R.drawable.ic_favor)
                } else {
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
                    // Favorites are stored under the user id as one string separated by "|". For
                    // example, "EURUSD|GBPUSD" gives 2 entries. Splitting "" gives one empty
                    // entry, which is why an empty string is cleared before the emptiness check.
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

    /**
     * The first back press either leaves the cart, opens a closed drawer and starts a 3000 ms
     * window, or closes an open drawer. A second press inside the window plays the logout sound,
     * marks the user as logged out, stops the feed and finishes the activity.
     */
    override fun onBackPressed() {
        if (numberOfBackPresses == 0) {
            // In cart view, back returns to the eSouk catalogue, puts the drawer indicator back
            // and unlocks the drawer, and the press is not counted.
            if (AppManager.getInstance().isCartView) {
                switchToEsouk()
                actionBarDrawerToggle.isDrawerIndicatorEnabled = true
                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                return
            }
            if (!binding.slider.drawerLayout!!.isDrawerOpen(Gravity.START)) {
                binding.slider.drawerLayout?.open()
                numberOfBackPresses += 1
                // The window is reset on the Timer's own thread, so a press after 3 seconds counts
                // as a first press again.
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

    // Shows only the toolbar items that belong to the currently selected drawer position.
    private fun setMenuItemsVisible() {
        // The menu does not exist until onCreateOptionsMenu has run, and this guard skips
        // everything until then.
        if (::menuEdit.isInitialized) {

            // Every item is hidden first, so each branch below only has to show the items that
            // belong to its screen.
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

                // The favorites filter is shown only when more than five symbols have
                // currencyTypeId 1. With 5 such symbols it is hidden; with 6 it is shown.
                var cryptoCurrencySymbolsList =
                    SymbolsRepository.getSymbolsList().filter { it.currencyTypeId == 1 }

                if (cryptoCurrencySymbolsList.size <= 5) {
                    menuFavor.isVisible = false
                }


            } else if (selectedPosition == 3L) {


                // The visible sort item is the one that switches to the other order. With name
                // sorting stored, the time option is shown.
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


                // With the one-click preference on (the default), the item for turning it off is
                // the one shown.
                if (prefs.pull("IsOneClickTradingEnabled", true)) {

                    oneClickTradingItem_Clicked.isVisible = true

                } else {

                    oneClickTradingItem.isVisible = true

                }

            } else if (selectedPosition == 6L) {
                cartItem.isVisible = true
                // A new red badge carrying the cart item count is attached to the cart item on the
                // toolbar.
                badge = BadgeDrawable.create(binding.toolbar.context)
                badge.backgroundColor = Color.RED
                badge.number = SoukItemRepository.cartItems.size
                BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)


            }
        }

    }

    /**
     * Called when the cart changes. It attaches a badge with the current cart size to the cart
     * item, in the same way as the eSouk branch of setMenuItemsVisible.
     */
    fun updateCartBadge() {

        badge = BadgeDrawable.create(binding.toolbar.context)
        badge.backgroundColor = Color.RED
        badge.number = SoukItemRepository.cartItems.size
        BadgeUtils.attachBadgeDrawable(badge, binding.toolbar, R.id.cart_item)

    }

    /**
     * The drawer's state and the header's state are each written into the bundle before it goes to
     * super, so both can be restored in onCreate.
     */
    override fun onSaveInstanceState(_outState: Bundle) {
        var outstate = binding.slider.saveInstanceState(_outState)

        outstate = drawerManager.headerView.saveInstanceState(outstate)
        super.onSaveInstanceState(outstate)
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            R.id.ll_summary -> {


                // The expanded flag is toggled even for physical accounts, but for them the panel
                // is not redrawn.
                prefs.push("isSummaryExpanded", !prefs.pull("isSummaryExpanded", true))

                if (AppManager.getInstance().currentUser().isPhysical) {
                    return
                }


                showHideSummaryBottom()


            }

            R.id.iv_summary_icon -> {
                // Toggles whether the summary panel is shown, with shown as the default.
                prefs.push("isSummaryShowed", !prefs.pull("isSummaryShowed", true))
                showHideSummaryBottom()

            }
        }
    }

    /**
     * Applies the two summary preferences. "isSummaryShowed" decides whether the panel is visible
     * and which icon and bar colour are used. "isSummaryExpanded" decides whether rows 2 to 4 are
     * visible, and it is skipped when the physical preference is set.
     */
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

        if (prefs.pull("isPhysical", false)) {
            return
        }
        val isSummaryExpanded = prefs.pull("isSummaryExpanded", true)
        // Expanded rows are made visible before the fade-in starts. The collapse branch starts the
        // same animation before hiding the rows.
        if (isSummaryExpanded) {
            summaryBinding.layoutSummary2.visibility = View.VISIBLE
            summaryBinding.layoutSummary3.visibility = View.VISIBLE
            summaryBinding.layoutSummary4.visibility = View.VISIBLE

            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)


        } else {

            summaryBinding.layoutSummary2.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary3.startAnimation(fadeinAnim)
            summaryBinding.layoutSummary4.startAnimation(fadeinAnim)


            summaryBinding.layoutSummary2.visibility = View.GONE
            summaryBinding.layoutSummary3.visibility = View.GONE
            summaryBinding.layoutSummary4.visibility = View.GONE


        }

    }

    // Fills the account summary panel with labels and figures for the current account,
    // or with "N/A" when there is no account id.
    fun fillAccountSummary() {

        // Если комиссия считается премией, меняем подписи.
        if (ServersRepository.getCurrentServer().commissionAsPremium) {
            // Replaces the default labels with the alternative wording. When a currency sign is
            // known, the block further down sets these labels again.
            summaryBinding.lblEquity.setText(getString(R.string.summary_value));
            summaryBinding.lblFreeMargin.setText(getString(R.string.summary_free_value));
            summaryBinding.lblUsedMargin.setText(getString(R.string.summary_used_value));
            summaryBinding.lblPl.setText(getString(R.string.summary_market_difference));
            summaryBinding.lblAccount.setText(getString(R.string.summary_user));
            summaryBinding.lblCredit.setText(getString(R.string.summary_trust));
            summaryBinding.lblMarginLevel.setText(getString(R.string.summary_value_level));
        }

        // The stored physical flag hides rows 1 to 4 and the free margin and balance values, and
        // uses the physical balance label.
        if(ATraderApp.prefs.pull("isPhysical",false)) {
            summaryBinding.layoutSummary1.visibility=View.GONE
            summaryBinding.layoutSummary2.visibility=View.GONE
            summaryBinding.layoutSummary3.visibility=View.GONE
            summaryBinding.layoutSummary4.visibility=View.GONE
            summaryBinding.lblBalance.text=String.format("%s%s",getString(R.string.physical_balance), ":") ;
            summaryBinding.lblFreeMargin.visibility=View.GONE
            summaryBinding.tvFreeMargin.visibility=View.GONE
            summaryBinding.tvBalance.visibility=View.GONE
        }else{
            summaryBinding.layoutSummary1.visibility=View.VISIBLE
            summaryBinding.layoutSummary2.visibility=View.VISIBLE
            summaryBinding.layoutSummary3.visibility=View.VISIBLE
            summaryBinding.layoutSummary4.visibility=View.VISIBLE
            summaryBinding.lblBalance.text=String.format("%s%s",getString(R.string.balance), ":") ;
            summaryBinding.lblFreeMargin.visibility=View.VISIBLE
            summaryBinding.tvFreeMargin.visibility=View.VISIBLE
            summaryBinding.tvBalance.visibility=View.VISIBLE
            // The expanded preference applies only to non-physical accounts.
            if(ATraderApp.prefs.pull("isSummaryExpanded",true)){
                summaryBinding.layoutSummary2.visibility=View.VISIBLE
                summaryBinding.layoutSummary3.visibility=View.VISIBLE
                summaryBinding.layoutSummary4.visibility=View.VISIBLE
            }else{
                summaryBinding.layoutSummary2.visibility=View.GONE
                summaryBinding.layoutSummary3.visibility=View.GONE
                summaryBinding.layoutSummary4.visibility=View.GONE
            }
        }

        // A financial standing with account id 0 means there are no figures, and the else branch
        // fills every value with "N/A".
        if (FSRepository.getMFs().getAccountId()!= 0.toLong()) {
            // Берем текущий выбранный счет, на нем заполняем валюту.
            val accountId = if ("" == AppManager.getInstance().loggedInUserId ) {
                // With no logged-in id, the account is looked up by the stored
                // SELECTED_ACCOUNT_ID. The last match wins, and the id stays "" if nothing
                // matches. mUserList must already hold a value because of the `!!`.
                var id: String = "";
                for (user in UserRepository.mUserList.value!!) {
                    if (user.accountId.equals(
                            ATraderApp.prefs.pull(
                                "SELECTED_ACCOUNT_ID", ""
                            )
                        )
                    ) run { id = user.accountId }
                }
                id;
            } else {
                FSRepository.getMFs().getAccountId().toString()
            }

            // The last account whose accountId matches supplies the currency sign and the id
            // prefix.
            val user: User? = UserRepository.getAccounts().findLast { it.accountId == accountId }

            if (user != null) {
                // With a currency sign, every label is formatted with labelWithSign. Without one,
                // each label is its plain name followed by a colon.
                if (user.currencySign.isNotEmpty()) {
                    summaryBinding.lblBalance.text =
                        labelWithSign(getString(R.string.balance), user.currencySign)
                    summaryBinding.lblTotal.text =
                        labelWithSign(getString(R.string.total_values), user.currencySign)
                    summaryBinding.lblCredit.text =
                        labelWithSign(getString(R.string.credit), user.currencySign)
                    summaryBinding.lblEquity.text =
                        labelWithSign(getString(R.string.equity), user.currencySign)
                    summaryBinding.lblFreeMargin.text =
                        labelWithSign(getString(R.string.free_margin), user.currencySign)
                    summaryBinding.lblUsedMargin.text =
                        labelWithSign(getString(R.string.used_margin), user.currencySign)
                    summaryBinding.lblAssets.text =
                        labelWithSign(getString(R.string.assets_value), user.currencySign)
                    summaryBinding.lblPl.text =
                        labelWithSign(getString(R.string.floating_pl), user.currencySign)

                    if (ServersRepository.getCurrentServer().commissionAsPremium) {
                        summaryBinding.lblEquity.text =
                            labelWithSign(getString(R.string.summary_value2), user.currencySign)
                        summaryBinding.lblFreeMargin.text =
                            labelWithSign(getString(R.string.summary_free_value2), user.currencySign)
                        summaryBinding.lblUsedMargin.text =
                            labelWithSign(getString(R.string.summary_used_value2), user.currencySign)
                        summaryBinding.lblPl.text =
                            labelWithSign(
                                getString(R.string.summary_market_difference2),
                                user.currencySign
                            )
                        summaryBinding.lblAccount.text =
                            labelWithSign(getString(R.string.summary_user2), user.currencySign)
                        summaryBinding.lblCredit.text =
                            labelWithSign(getString(R.string.summary_trust2), user.currencySign)
                        summaryBinding.lblMarginLevel.text = labelWithSign(
                            getString(R.string.summary_value_level2),
                            user.currencySign
                        )
                    }

                } else {
                    summaryBinding.lblBalance.text = "${getString(R.string.balance)}:"
                    summaryBinding.lblTotal.text = "${getString(R.string.total_values)}:"
                    summaryBinding.lblCredit.text = "${getString(R.string.credit)}:"
                    summaryBinding.lblEquity.text = "${getString(R.string.equity)}:"
                    summaryBinding.lblFreeMargin.text = "${getString(R.string.free_margin)}:"
                    summaryBinding.lblUsedMargin.text = "${getString(R.string.used_margin)}:"
                    summaryBinding.lblAssets.text = "${getString(R.string.assets_value)}:"
                    summaryBinding.lblPl.text = "${getString(R.string.floating_pl)}:"

                }
            }


            // The physical layout is chosen from the current user's flag, while the rows above
            // were chosen from the stored preference.
            if(AppManager.getInstance().currentUser().isPhysical) {
                fillPhysicalAccountSummary(user,accountId)
            }else {
                summaryBinding.tvAccount.text = "${user?.accountIdPrefix}$accountId"
                summaryBinding.tvUsedMargin.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().usedMargin)
                summaryBinding.tvBalance.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().balance)
                summaryBinding.tvPl.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().totalPL)
                summaryBinding.tvTotalValue.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().totalValues)
                summaryBinding.tvAssets.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().assetsValue)
                summaryBinding.tvFreeMargin.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().freeMargin)
                summaryBinding.tvEquity.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().equity)
                // The margin level is shown with a percent sign appended after formatting.
                summaryBinding.tvMarginLevel.text =
                    AppManager.getInstance()
                        .formatSummaryValue(FSRepository.getMFs().getMarginLevel()) + "%"
                summaryBinding.tvCredit.text =
                    AppManager.getInstance().formatSummaryMoney(FSRepository.getMFs().credit)

                // A margin level below 100 turns the figures red. For example, 85.3 is red and
                // 100.0 is blue.
                if (FSRepository.getMFs().getMarginLevel() < 100.0) {
                    setMarginColor(resources.getColor(R.color.color_red_200))
                } else {
                    setMarginColor(resources.getColor(R.color.color_blue_200))
                }
            }

        } else {
            // Идентификатор счета равен нулю
            summaryBinding.tvAccount.text = "N/A"
            summaryBinding.tvUsedMargin.text = "N/A"
            summaryBinding.tvBalance.text = "N/A"
            summaryBinding.tvPl.text = "N/A"
            summaryBinding.tvTotalValue.text = "N/A"
            summaryBinding.tvAssets.text = "N/A"
            summaryBinding.tvFreeMargin.text = "N/A"
            summaryBinding.tvEquity.text = "N/A"
            summaryBinding.tvMarginLevel.text = "N/A"
            summaryBinding.tvCredit.text = "N/A"
        }
    }

    /**
     * The currency_sign_format resource receives the label as its first argument and the sign as
     * its second.
     */
    private fun labelWithSign(label: String, sign: String): String {
        return String.format(getString(R.string.currency_sign_format), label, sign)
    }

    /**
     * Physical accounts show a single line: the balance label followed by balance plus credit
     * minus used margin. For example, 1000 + 200 - 150 gives "    1,050.00", padded to 12
     * characters with US grouping. With account id 0 only the label is shown.
     */
    private fun fillPhysicalAccountSummary(user: User?, accountId: String) {
        var balanceLabel = String.format("%s%s", getString(R.string.physical_balance), ":")
        if (user != null && user.currencySign.isNotEmpty()) {
            balanceLabel = labelWithSign(getString(R.string.physical_balance),
                    user.currencySign)
        }

        var formatPL = ""
        if (FSRepository.MFs.accountId != 0L) {
            val pl = FSRepository.MFs.balance + FSRepository.MFs.credit -
                    FSRepository.MFs.usedMargin
            // The double goes through BigDecimal, and the %f conversion rounds it to two decimal
            // places.
            formatPL = String.format(java.util.Locale.US, "%,12.2f", BigDecimal(pl))
        }

        summaryBinding.lblBalance.text = String.format("%s%s", balanceLabel, formatPL)
    }

    /**
     * Shows the progress bar and sends the logout request. Both outcomes hide the bar and go to
     * the login screen. A toast appears only when the server returns a non-empty message.
     */
    fun logOut() {
        binding.progressBar.visibility = View.VISIBLE
        SoundManager.getInstance()!!.playSound(this, "logout")
        UserRepository.logout(object : RequestCallBack {
            override fun onSuccess(message: String) {
                binding.progressBar.visibility = View.GONE
                if (message.isNotEmpty())
                    Toast.makeText(this@MainActivity, message, Toast.LENGTH_SHORT).show()
                openLogin()

            }

            override fun onFailure(th: Throwable) {
                binding.progressBar.visibility = View.GONE
                AppManager.getInstance().showError(th, null)
                openLogin()
            }
        })
    }

    /**
     * Marks the user as logged out and stops the live feed only when it is subscribed, before
     * LoginActivity is opened.
     */
    fun openLogin() {
        UserRepository.setLoggedOut(true)
        if(JedisClient.subscribed()){
            JedisClient.unSubscribe()
        }
        openActivityWithFinish(LoginActivity::class.java, true)
    }

    @SuppressLint("ResourceAsColor")
    private fun setMarginColor(color: Int) {
        summaryBinding.tvBalance.setTextColor(color)
        summaryBinding.tvFreeMargin.setTextColor(color)
        summaryBinding.tvPl.setTextColor(color)
        summaryBinding.tvEquity.setTextColor(color)
        summaryBinding.tvUsedMargin.setTextColor(color)
        summaryBinding.tvMarginLevel.setTextColor(color)
        summaryBinding.tvCredit.setTextColor(color)
        summaryBinding.tvAccount.setTextColor(color)
    }

    /**
     * Called by JedisClient, which this activity joins in onResume and leaves in onDestroy. Each
     * notification refills the summary.
     */
    override fun update(observable: Observable?, o: Any?) {
        fillAccountSummary()
    }

    // The old Java login screen's form of the drawer's mail badge update.
    fun updateMailBadge(unReadMailCount: Int) = drawerManager.updateMailBadge(unReadMailCount)

    /**
     * The snackbar's action label is set unless the action is the empty literal. An action string
     * that matches none of the four cases still shows the label, but tapping it does nothing.
     */
    fun showSnackBarWithAction(text: String?, action: String) {
        var actionMsg = ""
        if (action !== "")
            actionMsg = ATraderApp.getAppContext().getString(R.string.snack_check)

        try {
            // The returned fragment is not used.
            getVisibleFragment()
            val snackbar = Snackbar.make(binding.root, text.toString(), Snackbar.LENGTH_LONG)
                .setAction(actionMsg) { _ ->
                    when (action) {
                        "switch_to_trade" -> switchToTradeTab()
                        "switch_to_alert" -> switchToAlertTab()
                        "switch_to_mail" -> switchToMailTab()
                        "switch_to_history" -> switchToHistoryTab()
                    }
                }
            snackbar.setTextColor(Color.WHITE)
            snackbar.show()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the first visible fragment in the fragment manager's order, or the quotes fragment
     * when none is visible.
     */
    private fun getVisibleFragment(): androidx.fragment.app.Fragment {
        val fragmentManager = supportFragmentManager
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment.isVisible)
                return fragment
        }
        return mQuotesFragment
    }

    /**
     * Selects drawer identifier 3 (deals) without clearing the previous highlight first.
     */
    fun switchToTradeTab() {
        binding.slider.setSelection(3)
    }

    fun switchToHistoryTab() {
        binding.slider.setSelection(5)
    }

    /**
     * Clears the highlight first, then selects drawer identifier 13, the mails screen.
     */
    fun switchToMailTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(13)
    }

    fun switchToTransfer() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(14)
    }

    fun switchToChart() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(2)
    }

    /**
     * The position is set to 6 before the selection, so the bottom-bar listener that runs during
     * the switch keeps SoukItemRepository.baseScriptId. Cart view ends afterwards.
     */
    fun switchToEsouk(currencyId: Int = 0) {
        binding.slider.selectExtension.deselect()
        selectedPosition = 6
        binding.slider.setSelection(6)
        AppManager.getInstance().isCartView = false
    }

    fun switchToAlertTab() {
        binding.slider.selectExtension.deselect()
        binding.slider.setSelection(7)
    }

    fun switchToQuotes() {
        binding.slider.setSelection(1)
    }


    /**
     * Shows the cart in the container and moves the bottom bar to item_summary. That listener sets
     * the position to 0, unlocks the drawer and clears cart view, so the position, the drawer lock
     * and the cart flag must all be set after it.
     */
    fun showEsoukCart() {
        addOrReplaceFragment(mEsoukCartFragment, currentFragment, true, selectedPosition == 2.toLong(), R.id.container)
        currentFragment = mEsoukCartFragment
        binding.bottomNav.selectedItemId = R.id.item_summary
        selectedPosition = 6
        drawerLockClosed(true)
        AppManager.getInstance().isCartView = true
    }

    /**
     * Pending transactions run first, so the hide and show act on fragments that have actually
     * been added. currentFragment is not changed here.
     */
    fun backToCatalogue() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.executePendingTransactions()
        fragmentTransaction.hide(mEsoukCartFragment)
        fragmentTransaction.show(mESoukFragment)
        fragmentTransaction.commit()
    }

    /**
     * Stores the chosen account id, marks the cash request and credit loan data as not fetched so
     * those screens load them again, and asks for the new financial standing. On success it goes
     * back to quotes.
     */
    fun selectAccount(account: User) {
        if (GenericPolicyRepository.isEsoukEnabled)
            drawerManager.removeSoukMenu()

        ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", account.id)
        CashRequestRepository.setFetched(false)
        CreditLoanRepository.setFetched(false)
        FSRepository.getFinancialStanding(object : RequestCallBack {
            override fun onSuccess(message: String) {
                hideProgressHUD()
                // The adapter is notified only after the account fragment has created it.
                if (mAccountFragment.isAdapterInitialized)
                    mAccountFragment.mAdapter.notifyDataSetChanged()

                switchToQuotes()
                SoundManager.getInstance()!!.playSound(this@MainActivity, "selectaccount")
            }
            override fun onFailure(th: Throwable) {
                hideProgressHUD()
                AppManager.getInstance().showError(th, null)
            }
        })


    }

    /**
     * The terms screen is shown only to a logged-in user who has not yet accepted the terms.
     */
    private fun showTermsDialog() {
        if (AppManager.getInstance().loggedInUserId.isNotEmpty() && !AppManager.getInstance().isTermsAccepted)
            loadTermsView()
    }


    private fun showForceChangePwAlert() {


        // Prompts for a password change when the server requires one. OK opens
        // ChangePasswordActivity, and dismissing the dialog does nothing.
        if (AppManager.getInstance().forceChangePw && !acceptTermsShowed) {
            val message = getString(R.string.force_change_pw)

            AlertDialog.Builder(this)
                    .setTitle(ATraderApp.prefs.pull("selectedServerName",
                            "Example Trading Demo"))
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        startActivity(Intent(this, ChangePasswordActivity::class.java))
                    }
                    .show()
        }

    }


    /**
     * Sends the terms acceptance. A 200 or 201 response with a non-empty message shows that
     * message and marks the terms as accepted. An empty message leaves them unaccepted, and other
     * codes show the error body.
     */
    private fun acceptTermsRequest() {
        showProgressHUD()
        val myCallback = RetrofitClient.apiInterface.acceptTerms()
        myCallback.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                hideProgressHUD()
                when (response.code()) {
                    200, 201 -> {
                        response.body()?.run {
                            var message = this.message
                            if (message.isNotEmpty()) {
                                // A connection failure message is replaced with the app's own
                                // localized text before it is shown.
                                if (message.contains("failed to connect to", true))
                                    message = ATraderApp.getAppContext().getString(R.string.failed_connect_server)

                                Toast.makeText(this@MainActivity, message,
                                        Toast.LENGTH_SHORT).show()

                                AppManager.getInstance().isTermsAccepted = true
                                acceptTermsShowed = false

                            }
                        }
                    }

                    else -> AppManager.getInstance().showError(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                hideProgressHUD()
                AppManager.getInstance().showError(t.toString())

            }

        })
    }

    companion object {
        /**
         * A lateinit property in the companion object, so reading it before something assigns it
         * throws.
         */
        public lateinit var help: HelpTextViewListener
    }

    /**
     * Locked mode hides the drawer indicator, keeps the drawer closed and turns the navigation
     * button into a way back to the eSouk catalogue. Unlocked mode restores the indicator and the
     * drawer.
     */
    fun drawerLockClosed(isLocked: Boolean) {

        if (isLocked) {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(false)
            binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            actionBarDrawerToggle.setToolbarNavigationClickListener({
                switchToEsouk()
                actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
                binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

            })
        } else {
            actionBarDrawerToggle.setDrawerIndicatorEnabled(true)
            binding.slider.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        }

    }

    /**
     * Asks whether to turn on biometric sign-in. Yes starts the prompt, and no leaves the setting
     * unchanged.
     */
    private fun showBiometricAlert() {
        AlertDialog.Builder(this)
            .setTitle(ATraderApp.prefs.pull("selectedServerName", "Sample Broker Demo"))
            .setMessage(this.getString(R.string.biometric_confirm_content))
            .setPositiveButton(android.R.string.yes,
                { dialog, which ->
                    showBiometricPrompt()
                })
            .setNegativeButton(android.R.string.no,
                { dialog, which ->
                    ATraderApp.prefs.push("isFirstRun", false)
                }).show()
    }

    /**
     * The first launch records the install time. From the next launch on, rating is enabled once,
     * and once 7 whole days have passed the rating dialog is shown each time this runs.
     */
    private fun showRatingDialog() {

        val f = ATraderApp.prefs.pull("installedDate", 0L) //default is 0
        val firstInstallDateFromPrefs: Date
        val today = Date(System.currentTimeMillis())
        if (f == 0L) {
            ATraderApp.prefs.push("installedDate", today.time)
        } else {
            if (!ATraderApp.prefs.pull("ratedBefore", false)) {
                //need to call this in order to open the rating dialog
                enableRating()
                ATraderApp.prefs.push("ratedBefore", true)
            }
            //check if 7 days have passed since install
            firstInstallDateFromPrefs = Date(f)

            val c: Calendar = Calendar.getInstance()

            val diff: Long = c.timeInMillis - firstInstallDateFromPrefs.time
            // Whole days are computed with integer division by 86,400,000 ms. For example, 6.9
            // days gives 6, and no dialog is shown.
            val diffDays = diff / (24 * 60 * 60 * 1000)
            if (diffDays >= 7) {

                //we have 7 days confirmed
                val serverName = ATraderApp.prefs.pull("selectedServerName", "Sample Broker")
                //rating view

                FiveStarsDialog(this, "feedback@mail.example").setRateText(
                    "Tap a star to rate it on the store."
                ).setTitle("Enjoying $serverName?")
                    .setForceMode(false)
                    .setUpperBound(4)
                    .setNegativeReviewListener(NegativeReviewHandler(serverName, this))
                    .setReviewListener(ReviewHandler())
                    .showAfter(
                        0
                    )

            }
        }
    }

    /**
     * Writes "disabled" = false into the preferences file named after the package, in private mode
     * (0).
     */
    private fun enableRating() {

        val preferences = getSharedPreferences(packageName, 0)
        val editor = preferences.edit()
        editor.putBoolean(
            "disabled", false
        )
        editor.apply()
    }

    /**
     * Shows the server's stored after-login message whenever it is non-empty. This happens on each
     * creation of the activity.
     */
    private fun showAfterLoginAlert() {

        val s = ATraderApp.prefs.pull("selectedServerAfterLoginMessage", "")

        if (s.isNotEmpty()) {
            AlertDialog.Builder(this)
                .setTitle(ATraderApp.prefs.pull("selectedServerName", "Sample Broker Demo"))
                .setMessage(s)
                .setPositiveButton(android.R.string.ok,
                    { _, _ -> })
                .show()
        }
    }

    /**
     * Creates a cipher for the fixed key name and wraps it in a CryptoObject, so it can be used
     * only after a successful authentication. Success goes to encryptAndStorePassword and errors
     * go to authFailed.
     */
    private fun showBiometricPrompt() {

        //encrypt and save the password
        cryptographyManager = CryptographyManager()
        val biometricKeyName = "biometric_ark_encryption_key"
        val cipher = cryptographyManager.getInitializedCipherForEncryption(biometricKeyName)
        val biometricPrompt = BiometricPromptUtils.createBiometricPrompt(
            this,
            ::authFailed,
            ::encryptAndStorePassword
        )
        val promptInfo = BiometricPromptUtils.createPromptInfo(this)
        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))

    }

    //show the error and turn biometric sign-in off
    internal fun authFailed(errorString: String) {
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }

    /**
     * The biometric flag is stored before the cipher is checked. If the result carries no cipher,
     * the flag is still on but no ciphertext is saved.
     */
    internal fun encryptAndStorePassword(authResult: BiometricPrompt.AuthenticationResult) {
        ATraderApp.prefs.push("isBiometricEnabled", true)

        authResult.cryptoObject?.cipher?.apply {
            val password = ATraderApp.prefs.pull("password", "")
            // Encrypts the password stored in prefs with the cipher unlocked by authentication,
            // and saves the wrapper in the private "biometric_prefs" file under
            // "ciphertext_wrapper".
            val encryptedServerPassword = cryptographyManager.encryptData(password, this)
            cryptographyManager.persistCiphertextWrapperToSharedPrefs(
                encryptedServerPassword,
                applicationContext,
                "biometric_prefs",
                Context.MODE_PRIVATE,
                "ciphertext_wrapper"
            )
        }

    }


    /**
     * While an action mode is open the status bar takes the theme's colorPrimaryDark. When the
     * mode closes it is set back to 0, which is fully transparent.
     */
    inner class ActionBarCallBack : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {

            window.statusBarColor = getThemeColor(
                this@MainActivity, R.attr.colorPrimaryDark,
                ContextCompat.getColor(this@MainActivity, R.color.colorPrimaryDark)
            )

            return true
        }

        /**
         * Returning false tells the action mode that its menu was not changed.
         */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false

        }

        override fun onDestroyActionMode(mode: ActionMode) {
            window.statusBarColor = 0
        }

        /**
         * Resolves a theme attribute to a colour. A resource reference is looked up through the
         * theme, an inline colour value is returned as it is, and an unresolved attribute gives
         * the default.
         */
        @ColorInt
        private fun getThemeColor(
            context: Context, @AttrRes attr: Int,
            @ColorInt defaultColor: Int = Color.TRANSPARENT
        ): Int {
            val ta = TypedValue()
            return if (context.theme.resolveAttribute(attr, ta, true)) {
                if (ta.resourceId != 0) ResourcesCompat.getColor(
                    context.resources,
                    ta.resourceId,
                    context.theme
                ) else ta.data
            } else defaultColor
        }
    }

    /**
     * The terms screen replaces the contents of R.id.layout_main rather than the fragment
     * container, so it covers the whole screen.
     */
    fun loadTermsView() {

        termConditionsFragment = TermConditionsFragment.newInstance()
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.layout_main, termConditionsFragment).commit()

    }

    /**
     * Accepting sends the request, and the local accepted flag is set only once the server answers
     * with a message.
     */
    override fun termsAccepted() {
        acceptTermsRequest()
    }

    /**
     * Rejecting the terms logs the user out.
     */
    override fun termsRejected() {

        logOut()
    }

}
