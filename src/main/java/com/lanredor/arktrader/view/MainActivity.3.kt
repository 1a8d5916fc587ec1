package com.lanredor.arktrader.view

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.lanredor.arktrader.view.fragment.AboutFragment
import com.lanredor.arktrader.view.fragment.AccountFragment
import com.lanredor.arktrader.view.fragment.AlertFragment
import com.lanredor.arktrader.view.fragment.CashRequestFragment
import com.lanredor.arktrader.view.fragment.ChartViewFragment
import com.lanredor.arktrader.view.fragment.CreditLoanFragment
import com.lanredor.arktrader.view.fragment.DepositFragment
import com.lanredor.arktrader.view.fragment.ESoukFragment
import com.lanredor.arktrader.view.fragment.EconomicCalFragment
import com.lanredor.arktrader.view.fragment.MailsFragment
import com.lanredor.arktrader.view.fragment.NewsFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import com.lanredor.arktrader.view.fragment.SettingsFragment
import com.lanredor.arktrader.view.fragment.TransferMoneyFragment
import com.lanredor.arktrader.view.fragment.WithdrawFragment
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener,
    Observer, TermsClickListener {

    private val mQuotesFragment = QuotesFragment.newInstance()
    private val mChartViewFragment = ChartViewFragment.newInstance()
    private val mAccountFragment = AccountFragment.newInstance()
    private val mNewsFragment = NewsFragment.newInstance()
    private val mCashRequestFragment = CashRequestFragment.newInstance()
    private val mCreditLoanFragment = CreditLoanFragment.newInstance()
    private val mMailsFragment = MailsFragment.newInstance()
    private val mSettingsFragment = SettingsFragment.newInstance()
    private var mTransferMoneyFragment = TransferMoneyFragment.newInstance()
    private val mESoukFragment = ESoukFragment.newInstance()
    private val mAlertFragment = AlertFragment.newInstance()
    private val mEconomicCalFragment = EconomicCalFragment.newInstance()
    private val mAboutFragment = AboutFragment.newInstance()
    /**
     * Set before any drawer selection is handled. The branches that swap fragments pass it as the
     * fragment to replace and then point it at the new one.
     */
    private lateinit var currentFragment: Fragment
    private val mDepositFragment = DepositFragment.newInstance()
    private val mWithdrawFragment = WithdrawFragment.newInstance()

    // Identifier of the drawer item selected last
    private var selectedPosition: Long = 1


    /**
     * Maps a drawer identifier to a screen. Ids 1, 3, 4 and 5 only switch the bottom navigation
     * tab; ids 2, 6–9 and 12–18 swap the container fragment and set the summary tab. Ids 10 and 11
     * either open a browser or show a fragment, 19 shares the app, and 20 logs out.
     */
    fun onDrawerItemSelect(drawerItem: IDrawerItem<*>) {
        when (drawerItem.identifier) {
            1L -> {
                binding.bottomNav.selectedItemId = R.id.item_quotes
                selectedPosition = 1L
            }
            2L -> {
                // The fourth argument is true only when item 2 was the previous selection, so this
                // flag is computed from the old value and must be read before selectedPosition is
                // reassigned below.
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
                // Every branch compares the previous selection with 2L, not with its own id, so
                // this flag depends only on whether item 2 was selected last.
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
                // When deposits are external, selectedPosition and currentFragment stay unchanged,
                // because only a browser is launched.
                if (ServersRepository.currentServer.externalDeposit) {
                    var urlStr = ServersRepository.currentServer.onlineDepositURL

                    if (urlStr.endsWith("/")) urlStr = urlStr.dropLast(1)

                    // The first account always supplies the user name and id, so accounts must be
                    // non-empty here or indexing throws. Values are put in the URL as they are,
                    // with no encoding.
                    urlStr = "$urlStr?username=${UserRepository.accounts[0].userName}&id=${UserRepository.accounts[0].accountId}"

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
                // The withdraw branch also checks externalDeposit, so one server flag sends both
                // deposit and withdraw to the web. The URL is built the same way as in the deposit
                // branch.
                if (ServersRepository.currentServer.externalDeposit) {
                    var urlStr = ServersRepository.currentServer.onlineWithdrawURL
                    if (urlStr.endsWith("/")) urlStr = urlStr.dropLast(1)
                    urlStr = "$urlStr?username=${UserRepository.accounts[0].userName}&id=${UserRepository.accounts[0].accountId}"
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
            // Sharing leaves currentFragment unchanged but still records 19 as the selection, so
            // the next fragment swap receives false for the "was item 2" flag.
            19L -> {
                // Animate the transition close
                binding.slider.drawerLayout?.close()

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
            20L -> {
                logOut()
            }
            else -> {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, mQuotesFragment).commit()
            }
        }
        // Runs after every branch, so the e-souk base script id is reset to 0 whenever the last
        // selection is not item 6; it stays set only while item 6 is the current selection.
        if (selectedPosition != 6L) SoukItemRepository.baseScriptId =
            0
        // Menu visibility is refreshed after every selection, including logout and the
        // external-link branches.
        setMenuItemsVisible()
    }

}
