package com.lanredor.arktrader.view

import android.util.Log
import android.view.View
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.model.realm.UnPwRealm
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.repository.UnPwRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.bumptech.glide.Glide
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.descriptionText
import com.mikepenz.materialdrawer.model.interfaces.iconRes
import com.mikepenz.materialdrawer.model.interfaces.iconUrl
import com.mikepenz.materialdrawer.model.interfaces.nameText
import java.util.Observer

class MainActivity : BaseActivity(), View.OnClickListener, Observer,
    TermsClickListener {
    private val accountDetailsList: ArrayList<UnPwRealm> = UnPwRepository.accountDetailsList

    /*
   this method takes the account id from accountDetailsList
    -> get the account name and server name and binds them together.
    -> we then get the server logo from servers list and the userName from UserRepository accounts list
    -> the profile matching the logged-in user name becomes the active one
    */
    fun fillSideMenuAccountList() {
        getDrawerManager().headerView.clear()
        if (accountDetailsList.size > 0) {
            var companyName = ServersRepository.getCurrentServer().companyName
            if (companyName.isEmpty()) companyName = ATraderApp.prefs.pull("selectedServerName", "")
            val accounts: List<User> = UserRepository.accounts
            val iterator = accounts.listIterator(accounts.size)
            var user: User? = null
            while (iterator.hasPrevious()) {
                val candidate = iterator.previous()
                if (candidate.id == AppManager.instance.loggedInUserId) {
                    user = candidate
                    break
                }
            }

            val loggedInServerName: String =
                (user ?: User()).userName + " @ " + companyName

            var selectedProfile = 0L

            var count = 0
            while (count < accountDetailsList.size) {
                val profileDrawerItem = ProfileDrawerItem()
                val details = UnPwRepository.getAccountDetailsFromID(
                    accountDetailsList[count].id
                )
                if (details != null) {
                    profileDrawerItem.nameText = (details.name)
                    profileDrawerItem.descriptionText = (details.server)
                    val serverLogo = ServersRepository.instance.getServerByName(
                        details.server
                    ).companyLogo
                    if (serverLogo.isEmpty()) {
                        profileDrawerItem.iconRes = (R.drawable.ic_logo_small)
                    } else {
                        profileDrawerItem.iconUrl = ("https://vendor.example/serials/mobilelogos/$serverLogo")
                    }
                }
                profileDrawerItem.isNameShown = true
                profileDrawerItem.identifier = (count).toLong()
                getDrawerManager().headerView.addProfile(profileDrawerItem, count)
                if (accountDetailsList[count].name + " @ " + accountDetailsList[count].server == UnPwRepository.loggedInUserName) {
                    selectedProfile = count.toLong()
                }
                count++
            }


            if (!ATraderApp.prefs.pull("autoLogin", false)
                && !UnPwRepository.accountNameServerList.contains(loggedInServerName)
            ) {
                getDrawerManager().headerView.clear()
                addLoggedInProfileToMenu()
            } else {
                getDrawerManager().headerView.setActiveProfile(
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
        if (user == null) {
            user = User()
        }
        getDrawerManager().headerView.currentProfileEmail.text = companyName
        getDrawerManager().headerView.currentProfileName.text = user.userName
        val iconUrl = ServersRepository.getCurrentServer().companyLogo
        Log.e("userNamesAdapter", "iconUrl https://vendor.example/serials/mobilelogos/$iconUrl")
        //servers without a logo get the app's own logo

        if (iconUrl.isEmpty()) {
            getDrawerManager().headerView.currentProfileView
                .setImageResource(R.drawable.ic_logo_small)
        } else {
            Glide.with(this).load(
                "https://vendor.example/serials/mobilelogos/$iconUrl"
            ).into(getDrawerManager().headerView.currentProfileView)
        }
    }

    /**
     * at the time of Login we are saving the userName and password, then logging in
     */
    fun handleLoginClick(userName: String, password: String) {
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

}
