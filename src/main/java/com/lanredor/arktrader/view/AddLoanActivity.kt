/*
 * Lets the logged-in user file a new credit loan request or edit an existing one, with the mode
 * taken from the intent extras read in onCreate. setupView fills the account label and the branch
 * spinner, pre-fills the fields in update mode and shows the maximum loan amount, which
 * getLoanAmount derives from open positions, the user's credit-loan percentage and current credit.
 * Submitting checks the amount, builds a create or update form and sends it through
 * CreditLoanRepository; the callback either shows the server's message or closes the screen. While
 * resumed, the activity observes JedisClient, and list updates from it recompute the shown
 * maximum.
 */
package com.lanredor.arktrader.view

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.global.RequestActionType
import com.lanredor.arktrader.data.model.Branch
import com.lanredor.arktrader.data.model.CreditLoan
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.BranchRepository
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.ActivityAddLoanBinding
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import org.json.JSONObject
import java.util.Locale
import java.util.Observable
import java.util.Observer

/**
 * Registered as a JedisClient observer only between onResume and onPause; it also handles clicks
 * for both the submit button and the amount help button.
 */
class AddLoanActivity : BaseActivity(), Observer, View.OnClickListener {
    private lateinit var binding: ActivityAddLoanBinding
    /**
     * Index into BranchRepository.branchList, not a branch id; submit maps it to an id, so 0 means
     * the first branch.
     */
    private var selectedBranch: Int = 0
    private var currentUser: User? = null

    private var mActionType: RequestActionType = RequestActionType.NEW_REQUEST
    private var mRequestId: Long = 0
    /**
     * Assigned only in fillRequest, which runs only in update mode; reading it in new-request mode
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var mRequest: CreditLoan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfig.setActivityModes(this)
        binding = ActivityAddLoanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.run {
            setHomeButtonEnabled(true)
        }
        supportActionBar?.setDisplayShowTitleEnabled(false)

        if (intent.extras != null) {
            // A missing "RequestActionType" extra is read as 0, and a missing "RequestId" leaves
            // the id at 0.
            mActionType = RequestActionType.actionfrom(intent.getIntExtra("RequestActionType", 0))
            mRequestId = intent.getLongExtra("RequestId", 0)
        }

        // Runs after the extras are read because setupView branches on mActionType.
        setupView()
    }

    override fun onResume() {
        super.onResume()
        // Paired with deleteObserver in onPause, so balance updates reach this screen only while
        // it is in the foreground.
        JedisClient.addObserver(this)
    }

    private fun setupView() {
        val currentLanguage = AppManager.instance.currentLanguage()
        val isArabic = currentLanguage.equals("ar", true)

        if (isArabic) {
            binding.toolbar.setNavigationIcon(R.drawable.ic_forward)
        }
        // findLast returns the last matching account, or null if none matches; with null,
        // getLoanAmount returns an empty string and no currency sign is shown.
        currentUser =
            UserRepository.accounts.findLast { it.id == AppManager.instance.getLoggedInUserId() }
        currentUser?.apply {
            binding.tvAccount.text = this.accountString()
        }
        binding.bSubmit.setOnClickListener(this)
        binding.bAmountQuestion.setOnClickListener(this)

        setupBranchSpinner()

        // fillRequest runs after setupBranchSpinner so the spinner already holds its items when
        // its selected index is set.
        if (mActionType == RequestActionType.UPDATE_REQUEST) {
            binding.toolbarTitle.text = getString(R.string.update_loan)
            fillRequest()
        }

        // get loan amount and show initial maximum amount
        val amountText = getLoanAmount()
        val maxString = currentUser?.currencySign ?: ""
        binding.tvMaxAmount.text = String.format(getString(R.string.loan_tip), amountText, maxString)
    }

    fun setupBranchSpinner() {
        val branchList = BranchRepository.branchList
        // map keeps list order, so a spinner position equals the index of the same branch in
        // branchList.
        val branchNameList = branchList.map { branch -> branch.name }

        binding.spinnerBranch.apply {
            setItems(branchNameList)
            setOnItemSelectedListener { view, position, id, item ->
                selectedBranch = position
            }
        }
    }

    private fun fillRequest() {
        val creditLoanList = CreditLoanRepository.mCreditLoans
        // If no stored loan has this id, a default CreditLoan fills the fields instead.
        val loan = creditLoanList.findLast { it.requestId == mRequestId }
        mRequest = loan ?: CreditLoan()

        binding.etAmount.setText(mRequest.amount.toString())
        binding.etComment.setText(mRequest.comment)

        // Selected branch
        val branch = BranchRepository.branchList.findLast { it.id == mRequest.branchId }
        // When the loan's branch is not in the list, indexOf of a fresh Branch is normally -1,
        // so the spinner falls back to the first branch.
        selectedBranch = BranchRepository.branchList.indexOf(branch ?: Branch()).coerceAtLeast(0)
        binding.spinnerBranch.selectedIndex = selectedBranch
    }

    override fun onPause() {
        hideKeyboard()
        JedisClient.deleteObserver(this)
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onClick(v: View?) {
        val amountText = binding.etAmount.text.toString()
        val commentText = binding.etComment.text.toString()

        val userId = AppManager.instance.getLoggedInUserId()
        when (v?.id) {
            R.id.bSubmit -> {
                // The button stays disabled while a request is in flight, blocking double
                // submission; every exit path below re-enables it.
                v.isEnabled = false
                // Empty, non-numeric or zero input is rejected: "abc" gives null, which becomes
                // 0.0 and fails the check, while "0.00" parses to 0.0 and fails too.
                if (amountText == "" || (amountText.toDoubleOrNull() ?: 0.0) == 0.0) {
                    v.isEnabled = true
                    val msg = getString(R.string.do_trade_amount)
                    showErrorDialog(msg)
                    return
                }
                // Needs a non-empty branchList; the position chosen in the spinner, or 0 if
                // untouched, selects the branch id.
                val branchId = BranchRepository.branchList[selectedBranch].id
                if (mActionType == RequestActionType.NEW_REQUEST) {
                    // The amount is already known to parse here, since non-numeric text returned
                    // above.
                    val request = DataModel.CreditLoanForm(
                        amountText.toDouble(),
                        userId.toInt(),
                        branchId,
                        "New Withdraw Request",
                        commentText
                    )
                    showProgressHUD()
                    // The new form is sent as a one-element list.
                    CreditLoanRepository.newLoanRequest(arrayListOf(request), object : RequestCallBack {
                        override fun onSuccess(message: String) {
                            hideProgressHUD()
                            v.isEnabled = true
                            // A non-empty message keeps the screen open with an alert, and an
                            // empty message is taken as success and closes it.
                            if (message.isNotEmpty()) {
                                showResponseAlert(message)
                            } else {
                                finish()
                            }
                        }

                        override fun onFailure(t: Throwable) {
                            hideProgressHUD()
                            v.isEnabled = true
                            AppManager.instance.showError(t, null)
                        }

                    })


                } else {
                    val request = DataModel.UpdateCreditLoanForm(
                        amountText.toDouble(),
                        mRequestId,
                        "Update Withdraw Request",
                        commentText,
                        branchId
                    )
                    showProgressHUD()
                    // Same callback handling as the create path: non-empty message shows an alert,
                    // empty message finishes.
                    CreditLoanRepository.updateLoanRequest(request, object : RequestCallBack {
                        override fun onSuccess(message: String) {
                            hideProgressHUD()
                            v.isEnabled = true
                            if (message.isNotEmpty()) {
                                showResponseAlert(message)
                            } else {
                                finish()
                            }
                        }

                        override fun onFailure(t: Throwable) {
                            hideProgressHUD()
                            v.isEnabled = true
                            AppManager.instance.showError(t, null)
                        }

                    })
                }
            }

            R.id.bAmountQuestion ->  {
                // get loan amount and show tool tip
                val amountText = getLoanAmount()
                val maxString = currentUser?.currencySign ?: ""
                val balloonText = String.format(getString(R.string.loan_tip), amountText, maxString)

                showToolTip(v, balloonText)
            }

        }
    }

    /**
     * Sums signed position values, scales by the credit-loan percentage and subtracts current
     * credit, clamped at zero. Example: a buy of 2 with contract size 100000 at bid 1.1 gives
     * 220000; at 50 percent that is 110000; minus credit 10000 gives "100,000.00". The percentage
     * comes from AppManager's current user, not the currentUser field.
     */
    private fun getLoanAmount(): String {
        if (currentUser == null) {
            return ""
        }
        var float = 0.0
        var traderEquity = 0.0
        for (position in TradesRepository.mPositions) {
            val symbol = position.symbol ?: continue
            // posType 1 is a buy, 2 is a sell
            val posPrice = if (position.posType == 1) symbol.bidWithSpread else symbol.askWithSpread
            var tradeEquity = position.amount * symbol.contractSize * posPrice
            // Sell positions count negatively, reducing the total.
            if (position.posType == 2) {
                tradeEquity *= -1.0
            }
            // get two decimal places
            tradeEquity = kotlin.math.round(tradeEquity * 100) / 100
            traderEquity += tradeEquity
        }
        traderEquity *= (AppManager.instance.currentUser().creditLoanPercentage.toDouble() / 100)
        float = traderEquity - FSRepository.mFs.credit
        // A negative result, where credit exceeds the allowed share, is shown as 0.00.
        if (float <= 0) {
            float = 0.0
        }
        // Locale.US fixes comma grouping and a dot decimal separator whatever the device language.
        return String.format(Locale.US, "%,.2f", float)
    }

    private fun showToolTip(view: View?, message: String ) {
        // An empty message, as when no user is found, shows no tooltip.
        if (message.isEmpty()) {
            return
        }
        // The text is rendered as HTML, dismissed after 3 seconds, and tied to this activity's
        // lifecycle.
        val balloon = Balloon.Builder(this).apply {
            setArrowSize(10)
            setWidth(BalloonSizeSpec.WRAP)
            setHeight(50)
            setPadding(8)
            setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            setCornerRadius(4f)
            setAlpha(0.9f)
            setText(message)
            setTextColorResource(R.color.white)
            setTextIsHtml(true)
            autoDismissDuration = 3000L
            setBackgroundColorResource(R.color.color_blue_700)
            onBalloonClickListener?.let { setOnBalloonClickListener(it) }
            setBalloonAnimation(BalloonAnimation.FADE)
            setLifecycleOwner(lifecycleOwner)
        }.build()

        // With a null anchor the balloon is built but never shown.
        if (view != null) {
            balloon.showAlignBottom(view)
        }
    }

    private fun showResponseAlert(msg: String) {
        var message = msg
        // Connection errors are replaced with a localized message; the next check needs an exact
        // case-insensitive match, trailing newline included.
        if (message.contains("failed to connect to",true)) {
            message = ATraderApp.appContext.getString(R.string.failed_connect_server)
        }
        if (message.equals("Credit loan amount not valid.\n", true)) {
            message = getString(R.string.credit_amount_invalid)
        }
        android.app.AlertDialog.Builder(this).setTitle(AppManager.instance.getCurrentServerName())
            .setMessage(message)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog, _ ->
                dialog.cancel()
            }
            .show()
        return
    }

    // Observer update function
    override fun update(o: Observable?, arg: Any?) {
        // A String payload is only parsed as JSON, so malformed text ends in the catch below; an
        // ArrayList payload refreshes the maximum loan text.
        arg?.let {
            try {
                if (arg is String) { JSONObject(arg.toString()) }
                else if (arg is ArrayList<*>) {
                    // update loan amount
                    val amountText = getLoanAmount()
                    val maxString = currentUser?.currencySign ?: ""
                    binding.tvMaxAmount.text = String.format(getString(R.string.loan_tip), amountText, maxString)
                }
            } catch (e: Exception) {
                Log.e("error", e.toString())
            }
        }
    }
}
