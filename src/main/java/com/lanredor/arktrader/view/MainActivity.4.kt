package com.lanredor.arktrader.view

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.RedisReflection
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.ResponseData
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.lanredor.arktrader.utils.InAppUpdate
import com.lanredor.arktrader.utils.NotificationService
import com.lanredor.arktrader.utils.UtilsGeneral
import com.lanredor.arktrader.view.fragment.DealsFragment
import com.lanredor.arktrader.view.fragment.HistoryFragment
import com.lanredor.arktrader.view.fragment.NetDealsFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import com.lanredor.arktrader.view.viewmodel.MainActivityViewModel
import java.util.Observer
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MainActivity: BaseActivity(), View.OnClickListener, Observer, TermsClickListener {
    private lateinit var currentFragment: Fragment
    private var selectedPosition = 1L // OPEN DEFAULT SCREEN
    private var isInBackground = false
    private lateinit var inAppUpdate: InAppUpdate
    private lateinit var mainViewModel: MainActivityViewModel
    var disconTimer = Timer()
    private val mQuotesFragment = QuotesFragment.newInstance()
    private val mTradeFragment = DealsFragment.newInstance()
    private val mHistoryFragment = HistoryFragment.newInstance()
    private val mNetDealsFragment = NetDealsFragment.newInstance()
    private val getFSObserver: Observer
    private val getAccountsObserver: Observer
    private val getSymbolsObserver: Observer
    private val getPositionsObserver: Observer
    private val updateMailObserver: Observer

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
                    selectedPosition = 0
                }
                else -> {
                    binding.slider.setSelection(2, false)
                }
            }

            setMenuItemsVisible()
            true
        }
    }


    override fun onResume() {
        super.onResume()
        inAppUpdate.onResume()
        RedisReflection.isSubscribed = true
        JedisClient.addObserver(this)
        isInBackground = false
        ATraderApp.mainActivity = this
        checkLogin()
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetFS", getFSObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAccountNotifications", getAccountsObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAllMails", updateMailObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetAllSymbols", getSymbolsObserver)
        NotificationService.instance.addObserver("com.lanredor.arktrader.GetOpenPositions", getPositionsObserver)
        hideKeyboard()
        fillAccountSummary()
        showHideSummaryBottom()
        drawerManager.updateMailBadge(MailRepository.getUnReadMails())
        disconTimer.cancel()
        initNews()
        showTermsDialog()
        showForceChangePwAlert()
        binding.slider.drawerLayout?.close()
    }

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

    override fun onDestroy() {
        super.onDestroy()
        inAppUpdate.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        if (AppManager.instance.goToBackground) {
            JedisClient.unSubscribe()
            UserRepository.stopHeartBeat()
        }
    }

    private fun checkLogin() {
        Log.e("checkLogin", "checkLogin: performing")
        if(AppManager.instance.comeFromBackground) {
            AppManager.instance.comeFromBackground = false
            CoroutineScope(Dispatchers.IO).launch {
                val heartBeatDeferred = async { heartBeatCheck() }
                try {
                    val beat = heartBeatDeferred.await()
                    if(beat == true) {
                        JedisClient.run()
                        SymbolsRepository.getSymbols(object : RequestCallBack {
                            override fun onSuccess(message: String) {
                            }
                            override fun onFailure(th: Throwable) {
                            }
                        }, false)
                    }else{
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

    private var shortAnimationDuration: Int = 0

    private fun initNews() {
        binding.llNews.visibility = View.GONE
        binding.tvPubNews.visibility = View.GONE
        binding.tvPrivateNews.visibility = View.GONE
        binding.newsDivider.visibility = View.GONE
        shortAnimationDuration = resources.getInteger(
            android.R.integer.config_mediumAnimTime
        )
        mainViewModel.publicNews.observe(this) {
            if (it is ResponseData.Success) {
                if (it.data?.length!! > 0) {
                    val data = String.format(
                        "%s   %s",
                        getString(R.string.public_news_head),
                        it.data
                    )
                    binding.tvPubNews.text = UtilsGeneral.replaceString(data)
                    binding.tvPubNews.visibility = View.VISIBLE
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

        mainViewModel.privateNews.observe(this) {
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

    private fun showNewsSection(v: View) {
        v.alpha = 0f
        v.visibility = View.VISIBLE
        v.animate()
            .alpha(1f)
            .setDuration(shortAnimationDuration.toLong())
            .setListener(null)
    }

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

    fun performLogin() {
        val username = ATraderApp.prefs.pull("username", "")
        val password = ATraderApp.prefs.pull("password", "")
        if (username.isNotEmpty() && password.isNotEmpty()) {
            if (!ATraderApp.prefs.pull("isBiometricEnabled", false) && ATraderApp.prefs.pull("autoLogin", false)) {
                UserRepository.login(username, password, object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        drawerManager.setDrawer()
                        quotesRefresh()
                        showTermsDialog()
                        showForceChangePwAlert()
                        selectAccount(AppManager.instance.currentUser())
                        hideProgressHUD()
                    }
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

}
