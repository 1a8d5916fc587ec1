package com.lanredor.arktrader.view

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.model.response.BaseResponse
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.AccountSummaryBinding
import com.lanredor.arktrader.interfaces.TermsClickListener
import com.lanredor.arktrader.utils.SoundManager
import com.lanredor.arktrader.view.fragment.AccountFragment
import com.lanredor.arktrader.view.fragment.ESoukCartFragment
import com.lanredor.arktrader.view.fragment.ESoukFragment
import com.lanredor.arktrader.view.fragment.QuotesFragment
import com.google.android.material.snackbar.Snackbar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.util.Observable
import java.util.Observer

class MainActivity : BaseActivity(),
        View.OnClickListener, Observer, TermsClickListener {

    private lateinit var summaryBinding: AccountSummaryBinding
    private lateinit var currentFragment: androidx.fragment.app.Fragment
    private var selectedPosition: Long = 1
    private var acceptTermsShowed = false

    private val mQuotesFragment = QuotesFragment.newInstance()
    private val mAccountFragment = AccountFragment.newInstance()
    private val mESoukFragment = ESoukFragment.newInstance()
    private val mEsoukCartFragment = ESoukCartFragment.newInstance()

    private fun labelWithSign(label: String, sign: String): String {
        return String.format(getString(R.string.currency_sign_format), label, sign)
    }

    private fun fillPhysicalAccountSummary(user: User?, accountId: String) {
        // Without a currency sign, the label falls back to the bare text with a colon appended.
        var balanceLabel = String.format("%s%s", getString(R.string.physical_balance), ":")
        if (user != null && user.currencySign.isNotEmpty()) {
            balanceLabel = labelWithSign(getString(R.string.physical_balance),
                    user.currencySign)
        }

        var formatPL = ""
        // An accountId of 0 means no financial standing has been loaded yet. The label then shows
        // without a number.
        if (FSRepository.MFs.accountId != 0L) {
            // For example, a balance of 1000 plus a credit of 200 minus a used margin of 150 gives
            // 1050. It is formatted as "    1,050.00": 12 characters wide, two decimals, US
            // grouping, whatever the device locale.
            val pl = FSRepository.MFs.balance + FSRepository.MFs.credit -
                    FSRepository.MFs.usedMargin
            formatPL = String.format(java.util.Locale.US, "%,12.2f", BigDecimal(pl))
        }

        summaryBinding.lblBalance.text = String.format("%s%s", balanceLabel, formatPL)
    }

    fun logOut() {
        binding.progressBar.visibility = View.VISIBLE
        SoundManager.getInstance()!!.playSound(this, "logout")
        // Both outcomes end in openLogin, so a failed logout request still returns the user to the
        // login screen.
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

    fun openLogin() {
        // Marks the session as logged out and drops any active Jedis subscription before leaving,
        // so no further updates arrive after logout.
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
     * Every notification from an observed Observable refreshes the whole account summary, whatever
     * the argument.
     */
    override fun update(observable: Observable?, o: Any?) {
        fillAccountSummary()
    }

    fun showSnackBarWithAction(text: String?, action: String) {
        var actionMsg = ""
        // This is an identity check, not equality. A non-literal empty string could still set the
        // "check" action label. Unknown action keys show the label but do nothing when tapped.
        if (action !== "")
            actionMsg = ATraderApp.getAppContext().getString(R.string.snack_check)

        try {
            // The result is discarded; the call has no effect on the snackbar.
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
     * Returns the first visible fragment in manager order. If none is visible, it falls back to
     * the quotes fragment.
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

    fun switchToTradeTab() {
        binding.slider.setSelection(3)
    }

    fun switchToHistoryTab() {
        binding.slider.setSelection(5)
    }

    fun switchToMailTab() {
        // Mail, transfer, chart, e-souk and alert clear the current drawer selection first. The
        // trade, history and quotes switches keep it.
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
     * currencyId is accepted but not read. Entering the e-souk always shows the catalogue, not the
     * cart.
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


    fun showEsoukCart() {
        // Passes whether the chart entry (position 2) is selected to addOrReplaceFragment.
        // selectedPosition is then forced to 6 so the cart counts as part of the e-souk section.
        addOrReplaceFragment(mEsoukCartFragment, currentFragment, true, selectedPosition == 2.toLong(), R.id.container)
        currentFragment = mEsoukCartFragment
        binding.bottomNav.selectedItemId = R.id.item_summary
        selectedPosition = 6
        drawerLockClosed(true)
        AppManager.getInstance().isCartView = true
    }

    fun backToCatalogue() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Runs any queued fragment transactions first, so hiding the cart and showing the
        // catalogue apply to fragments that have already been added.
        supportFragmentManager.executePendingTransactions()
        fragmentTransaction.hide(mEsoukCartFragment)
        fragmentTransaction.show(mESoukFragment)
        fragmentTransaction.commit()
    }

    /**
     * Stores the new account id and marks cash and credit-loan data as unfetched so they reload
     * for this account. It then fetches financial standing before returning to quotes.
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
                // mAdapter is only touched once the fragment reports it as initialised, since it
                // may not have been created yet.
                if (mAccountFragment.isAdapterInitialized)
                    mAccountFragment.mAdapter.notifyDataSetChanged()

                switchToQuotes()
                SoundManager.getInstance()!!.playSound(this@MainActivity, "selectaccount")
            }
            override fun onFailure(th: Throwable) {
                AppManager.getInstance().showError(th, null)
            }
        })


    }

    private fun showTermsDialog() {
        // The terms view is only loaded for a logged-in user who has not yet accepted the terms.
        if (AppManager.getInstance().loggedInUserId.isNotEmpty() && !AppManager.getInstance().isTermsAccepted)
            loadTermsView()
    }


    private fun showForceChangePwAlert() {


        // The forced password change prompt is held back while the accept-terms dialog is showing.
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


    private fun acceptTermsRequest() {
        showProgressHUD()
        val myCallback = RetrofitClient.apiInterface.acceptTerms()
        myCallback.enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                hideProgressHUD()
                when (response.code()) {
                    // Acceptance is recorded only on 200/201 with a non-empty message. An empty
                    // message leaves isTermsAccepted unchanged.
                    200, 201 -> {
                        response.body()?.run {
                            var message = this.message
                            if (message.isNotEmpty()) {
                                // A raw connection error text is replaced with the localised
                                // "failed to connect" string.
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
}
