/*
 * Builds and maintains the app's side navigation drawer: a fixed list of primary items, an account
 * header that switches accounts by logging in again, and optional items whose presence depends on
 * the current server, the generic policy and login permissions. setDrawer must run first because
 * it creates the items that setAddtionalDrawerItems, updateMailBadge and the observers later
 * touch. Optional items are inserted by list position rather than by identifier, so the added
 * flags and positionOffset track how many optional slots are actually filled and shift later
 * insertion and removal positions to match.
 */
package com.lanredor.arktrader.view

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.NotificationService
import com.mikepenz.materialdrawer.holder.BadgeStyle
import com.mikepenz.materialdrawer.holder.ColorHolder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.nameRes
import com.mikepenz.materialdrawer.model.interfaces.selectedIconRes
import com.mikepenz.materialdrawer.util.addItemAtPosition
import com.mikepenz.materialdrawer.util.removeAllItems
import com.mikepenz.materialdrawer.util.removeItemByPosition
import com.mikepenz.materialdrawer.util.removeItems
import com.mikepenz.materialdrawer.util.updateItem
import com.mikepenz.materialdrawer.widget.AccountHeaderView
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import java.util.Observer

/**
 * Holds the drawer view, the activity's saved state (used to restore header and selection) and the
 * hosting activity, which handles item clicks, login and error dialogs.
 */
class DrawerManager(
    val drawer: MaterialDrawerSliderView,
    val savedInstanceState: Bundle?,
    val ma: MainActivity
) {
    /**
     * Rebuilds the whole drawer from empty, so it can be called again without leaving duplicate
     * items behind.
     */
    fun setDrawer() {
        drawer.removeAllItems()
        // The flags are reset together with the item list, because positionOffset is derived from
        // them and would otherwise count items that are no longer present.
        isSoukAdded = false
        isDepositAdded = false
        isWithdrawAdded = false
        isAccountAdded = false

        headerView = AccountHeaderView(ma, compact = true).apply {
            attachToSliderView(drawer)
            withSavedInstance(savedInstanceState)
            // The profile identifier is used as an index into the stored account list, so a
            // profile whose identifier is past the end of that list is ignored.
            onAccountHeaderListener = { _, profile, _ ->
                val profileID = profile.identifier
                if (profileID < UnPwRepository.getAccountDetailsList().size) {
                    val actAcc = UnPwRepository.getAccountDetailsFromID(
                        UnPwRepository.getAccountDetailsList()[profileID.toInt()].id
                    )
                    if (actAcc != null) {
                        try {
                            // Order matters: the chosen server becomes current before the Redis
                            // URL is set from it, and old positions, symbol data and the
                            // subscription are cleared before logging in, so no data from the
                            // previous account stays in place.
                            val sr = ServersRepository.getInstance()
                            val server = sr.getServerByName(actAcc.server)
                            ServersRepository.getInstance().setCurrentServer(server)
                            TradesRepository.mPositions.clear()
                            FSRepository.clearFS()
                            // Stores autoLogin as true before handleLoginClick runs.
                            ATraderApp.prefs.push(
                                "autoLogin",
                                true
                            )
                            JedisClient.unSubscribe()
                            JedisClient.mSymbolsHash.clear()
                            JedisClient.setRedisUrl(ServersRepository.getCurrentServer())
                            ma.handleLoginClick(actAcc.name, actAcc.password)
                            Log.e("handleLoginClick", "setDrawer: name ${actAcc.name}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any exception during the switch is printed and shown to the user
                            // instead of propagating out of the header callback.
                            ma.showErrorDialog((e.message ?: R.string.error_unknown).toString(), null)
                        }
                    }
                }
                false
            }
        }
        ma.fillSideMenuAccountList()
        // Kept in a field so updateMailBadge can change this same instance and refresh it in
        // place.
        mailSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.mails
            iconRes = R.drawable.ic_mails
            identifier = 13L
            selectedIconRes = R.drawable.ic_mails_red
            isIconTinted = true
        }
        drawer.apply {

            // Identifiers, not positions, distinguish these items when clicked; the position-based
            // inserts below assume this exact order of thirteen items.
            itemAdapter.add(
                PrimaryDrawerItem().apply {
                    nameRes = R.string.quotes
                    iconRes = R.drawable.ic_quotes
                    identifier = 1L
                    selectedIconRes = R.drawable.ic_quotes_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.chart
                    iconRes = R.drawable.ic_chart
                    identifier = 2L
                    selectedIconRes = R.drawable.ic_chart_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.deals
                    iconRes = R.drawable.ic_deals
                    identifier = 3L
                    selectedIconRes = R.drawable.ic_deals_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.net_deals
                    iconRes = R.drawable.ic_net_deals
                    identifier = 4L
                    selectedIconRes = R.drawable.ic_net_deals_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.history
                    iconRes = R.drawable.ic_history
                    identifier = 5L
                    selectedIconRes = R.drawable.ic_history_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.alerts
                    iconRes = R.drawable.ic_alert
                    identifier = 7L
                    selectedIconRes = R.drawable.ic_alert_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.economic_calendar
                    iconRes = R.drawable.ic_calendar
                    identifier = 9L
                    selectedIconRes = R.drawable.ic_calendar_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.accounts
                    iconRes = R.drawable.ic_accounts
                    identifier = 8L
                    selectedIconRes = R.drawable.ic_accounts_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.news
                    iconRes = R.drawable.ic_news
                    identifier = 12L
                    selectedIconRes = R.drawable.ic_news_red
                    isIconTinted = true
                },
                mailSideItem,
                PrimaryDrawerItem().apply {
                    nameRes = R.string.settings
                    iconRes = R.drawable.ic_settings
                    identifier = 17L
                    selectedIconRes = R.drawable.ic_settings_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.about
                    iconRes = R.drawable.ic_about
                    identifier = 18L
                    selectedIconRes = R.drawable.ic_about_red
                    isIconTinted = true
                },
                PrimaryDrawerItem().apply {
                    nameRes = R.string.share
                    iconRes = R.drawable.ic_share
                    identifier = 19L
                    selectedIconRes = R.drawable.ic_share_red
                    isIconTinted = true
                },
                SecondaryDrawerItem().apply {
                    nameRes = R.string.log_out
                    iconRes = R.drawable.ic_logout
                    identifier = 20L
                    selectedIconRes = R.drawable.ic_logout_red
                    isIconTinted = true
                    textColor = ContextCompat.getColorStateList(ma, R.color.color_red_200)
                }
            )

            // Every click is handed to the activity with the clicked item; returning false leaves
            // the click unconsumed.
            onDrawerItemClickListener = { _, drawerItem, _ ->
                ma.onDrawerItemSelect(drawerItem)
                false
            }
            setSavedInstance(savedInstanceState)
        }
        // Sets the initial unread count badge right after the mail item is in the list.
        updateMailBadge(MailRepository.getUnReadMails())

        // On a fresh start the quotes item (identifier 1) is selected without firing the click
        // listener; after recreation the saved selection is restored instead.
        if (savedInstanceState == null) {
            // select the quotes item
            ma.binding.slider.setSelection(1L, false)
        }
        // Optional items go in before hideChart so that any chart removal happens after all
        // insertions.
        setAddtionalDrawerItems()
        hideChart()
    }

    /**
     * Makes the server named in AppManager current, then drops the adapter entry at position 2
     * when that server's hideChart flag is set.
     */
    fun hideChart() {
        val sr = ServersRepository.getInstance()
        val server = sr.getServerByName(AppManager.getInstance().currentServerName)
        ServersRepository.setCurrentServer(server)
        if (ServersRepository.getCurrentServer().hideChart) {
            drawer.apply {
                itemAdapter.remove(2)
            }
        }
        Log.e("hideChart", "showPositionMenu: hideChart "+ServersRepository.getCurrentServer().hideChart )

    }

    /**
     * Adds the E-Souk item once the generic policy arrives, covering the case where the policy was
     * not yet initialized during setAddtionalDrawerItems.
     */
    private val getGenericPolicyObserver = Observer { _, _ ->
        addSoukMenuToDrawer()
    }

    /**
     * Re-evaluates transfer, loan and cash items after each login, since their visibility depends
     * on AppManager permissions.
     */
    private val loginSuccessObserver = Observer { _, _ ->
        addPhysicalSideItems()
    }

    /**
     * Creates every optional item before registering the observers, because the observers insert
     * these lateinit items and would fail if they were still unset.
     */
    fun setAddtionalDrawerItems() {
        // Servers with commissionAsPremium label the deposit item as an advance fund; the others
        // use the deposit label.
        val depositLbl =
            if (ServersRepository.getCurrentServer().commissionAsPremium) R.string.advance_fund
            else
                R.string.deposit_fund
        depositSideItem = PrimaryDrawerItem().apply {
            nameRes = depositLbl
            iconRes = R.drawable.ic_deposit
            identifier = 10L
            selectedIconRes = R.drawable.ic_deposit_red
            isIconTinted = true
        }

        withdrawSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.withdraw_fund
            iconRes = R.drawable.ic_cash_req
            identifier = 11L
            selectedIconRes = R.drawable.ic_cash_req_red
            isIconTinted = true
        }

        accountSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.accounts
            iconRes = R.drawable.ic_accounts
            identifier = 8L
            selectedIconRes = R.drawable.ic_accounts_red
            isIconTinted = true
        }

        transferSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.transfer_m_p
            iconRes = R.drawable.ic_transfer
            identifier = 14L
            selectedIconRes = R.drawable.ic_transfer_red
            isIconTinted = true
        }

        cashSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.cash_request
            iconRes = R.drawable.ic_cash_req
            identifier = 16L
            selectedIconRes = R.drawable.ic_cash_req_red
            isIconTinted = true
        }

        loanSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.credit_loan
            iconRes = R.drawable.ic_loan
            identifier = 15L
            selectedIconRes = R.drawable.ic_loan_red
            isIconTinted = true
        }

        esoukSideItem = PrimaryDrawerItem().apply {
            nameRes = R.string.esouq
            iconRes = R.drawable.ic_souk
            identifier = 6L
            selectedIconRes = R.drawable.ic_souk_red
            isIconTinted = true
        }

        // Deposit and withdraw appear only when the server supplies a non-empty online URL; each
        // flag records the insertion so later offsets count the slot.
        if (ServersRepository.getCurrentServer().onlineDepositURL.isNotEmpty()) {
            drawer.addItemAtPosition(10, depositSideItem)
            isDepositAdded = true
        }
        if (ServersRepository.getCurrentServer().onlineWithdrawURL.isNotEmpty()) {
            drawer.addItemAtPosition(11, withdrawSideItem)
            isWithdrawAdded = true
        }
        with(NotificationService.getInstance()) {
            addObserver(
                "com.lanredor.arktrader.GetGenericPolicy",
                getGenericPolicyObserver
            )
            addObserver(
                "com.lanredor.arktrader.LoginSuccess",
                loginSuccessObserver
            )
        }
        // Add E-Souk drawer item too
        if (GenericPolicyRepository.isPolicyInitialized()) {
            addSoukMenuToDrawer()
        }
        addPhysicalSideItems()
    }

    /**
     * Rewrites the mail item's fields and either sets or clears its badge, then refreshes it in
     * the drawer. For example, 3 shows a white "3" on a red badge, while 0 or any negative count
     * removes the badge.
     */
    fun updateMailBadge(unReadMailCount: Int) {
        if (unReadMailCount > 0) {
            mailSideItem.apply {
                nameRes = R.string.mails
                iconRes = R.drawable.ic_mails
                identifier = 13L
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = StringHolder(unReadMailCount.toString())
                badgeStyle = with(BadgeStyle()) {
                    textColor = ColorHolder.fromColor(Color.WHITE)
                    color = ColorHolder.fromColorRes(R.color.color_red_200)
                    this
                }
            }
        } else {
            mailSideItem.apply {
                nameRes = R.string.mails
                iconRes = R.drawable.ic_mails
                identifier = 13L
                selectedIconRes = R.drawable.ic_mails_red
                isIconTinted = true
                badge = null
                badgeStyle = null
            }
        }
        // Pushes the modified instance to the drawer so the visible row reflects the new badge.
        drawer.updateItem(mailSideItem)
    }

    /**
     * Each flag marks whether an optional item occupies its slot; addPhysicalSideItems counts the
     * false ones to shift positions.
     */
    private var isAccountAdded = false
    private var isDepositAdded = false
    private var isSoukAdded = false
    private var isWithdrawAdded = false
    /**
     * Only shows the accounts item when the user has more than one account; removing it first
     * prevents a duplicate when called again.
     */
    private fun addAccountSideItem() {
        if (UserRepository.getAccounts().size > 1) {
            drawer.removeItems(accountSideItem)
            drawer.addItemAtPosition(8, accountSideItem)
        }
    }

    /**
     * Correction added to the nominal positions 14, 15 and 16 for the items that were not inserted
     * before them.
     */
    private var positionOffset = 0
    /**
     * Recomputes the offset from scratch, lowering it by one for each flag still false. For
     * example, with only deposit added, the account, withdraw and souk flags are false, so the
     * offset is -3 and the transfer item goes at 14 - 3 = 11.
     */
    private fun addPhysicalSideItems() {
        positionOffset = 0
        if (!isAccountAdded) positionOffset--
        if (!isDepositAdded) positionOffset--
        if (!isWithdrawAdded) positionOffset--
        if (!isSoukAdded) positionOffset--

        addTransferMenu()
        addLoanMenu()
        addCashMenu()
    }

    /**
     * With neither transfer permission the item is removed. With only one permission it is
     * relabelled for money or position, and with both the label is left as it was, initially
     * transfer_m_p.
     */
    private fun addTransferMenu() {
        if (!AppManager.getInstance().canTransferMoney && !AppManager.getInstance().canTransferPosition) {
            drawer.removeItems(transferSideItem)
        } else {
            if (AppManager.getInstance().canTransferMoney && !AppManager.getInstance().canTransferPosition) {
                transferSideItem.nameRes = R.string.transfer_money
            }
            if (!AppManager.getInstance().canTransferMoney && AppManager.getInstance().canTransferPosition) {
                transferSideItem.nameRes = R.string.transfer_position
            }
            // Removing before inserting keeps repeated LoginSuccess notifications from adding the
            // item twice.
            drawer.removeItems(transferSideItem)
            drawer.addItemAtPosition(14 + positionOffset, transferSideItem)
        }
    }

    /**
     * Shown only for a positive credit loan percentage.
     */
    private fun addLoanMenu() {
        if (AppManager.getInstance().creditLoanPercentage > 0) {
            drawer.removeItems(loanSideItem)
            drawer.addItemAtPosition(15 + positionOffset, loanSideItem)
        }
    }

    /**
     * Shown only when cash delivery is enabled, at the slot after the loan item.
     */
    private fun addCashMenu() {
        if (AppManager.getInstance().enableCashDelivery) {
            drawer.removeItems(cashSideItem)
            drawer.addItemAtPosition(
                16 + positionOffset,
                cashSideItem
            )
        }
    }

    /**
     * Runs at most once while isSoukAdded is true. It inserts at fixed position 6 and raises
     * positionOffset, because the souk item sits before the transfer, loan and cash slots and
     * pushes them down by one.
     */
    private fun addSoukMenuToDrawer() {
        if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
            if (!isSoukAdded) {
                drawer.removeItems(esoukSideItem)
                drawer.addItemAtPosition(6, esoukSideItem)
                isSoukAdded = true
                positionOffset++
            }
        }
    }

    /**
     * Removes by position from the highest slot down, 16, then 15, then 14, so each removal does
     * not shift the positions of the ones still to remove. It relies on the same AppManager
     * conditions that governed insertion.
     */
    fun removeAdditionalMenus() {
        if (AppManager.getInstance().enableCashDelivery) {
            drawer.removeItemByPosition(16 + positionOffset)
        }
        if (AppManager.getInstance().creditLoanPercentage > 0) {
            drawer.removeItemByPosition(15 + positionOffset)
        }
        if (AppManager.getInstance().canTransferMoney || AppManager.getInstance().canTransferPosition) {
            drawer.removeItemByPosition(14 + positionOffset)
        }
    }

    /**
     * Undoes addSoukMenuToDrawer: clears the item at position 6 and lowers the offset so later
     * slots move back up by one.
     */
    fun removeSoukMenu() {
        if (isSoukAdded) {
            drawer.removeItemByPosition(6)
            isSoukAdded = false
            positionOffset--
        }
    }

    /**
     * Set in setDrawer and setAddtionalDrawerItems; reading any of these before those calls throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerView: AccountHeaderView
    lateinit var depositSideItem: PrimaryDrawerItem
    lateinit var withdrawSideItem: PrimaryDrawerItem
    lateinit var accountSideItem: PrimaryDrawerItem
    lateinit var transferSideItem: PrimaryDrawerItem
    lateinit var loanSideItem: PrimaryDrawerItem
    lateinit var cashSideItem: PrimaryDrawerItem
    lateinit var esoukSideItem: PrimaryDrawerItem
    lateinit var mailSideItem: PrimaryDrawerItem
}
