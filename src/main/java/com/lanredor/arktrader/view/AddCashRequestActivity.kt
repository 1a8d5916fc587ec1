/*
 * Creates a new cash withdrawal request or edits an existing one, depending on the action type
 * passed in the launching intent. onCreate reads the action type and request id, then setupView
 * shows the user's account, fills the branch spinner and, for an update, prefills the form from
 * the cached request. selectedBranch is the shared state: the spinner callback and fillRequest
 * write it, and onClick reads it as an index into BranchRepository.branchList. On submit, the
 * amount is checked and a form is sent through CashRequestRepository. An empty response closes the
 * screen, and a non-empty one is shown in a dialog.
 */
package com.lanredor.arktrader.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.AppConfig
import com.lanredor.arktrader.data.global.RequestActionType
import com.lanredor.arktrader.data.global.RequestActionType.NEW_REQUEST
import com.lanredor.arktrader.data.global.RequestActionType.UPDATE_REQUEST
import com.lanredor.arktrader.data.model.Branch
import com.lanredor.arktrader.data.model.CashRequest
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.repository.BranchRepository
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.databinding.ActivityAddCashRequestBinding
import com.jaredrummler.materialspinner.MaterialSpinner

class AddCashRequestActivity : BaseActivity(), View.OnClickListener {

    private var selectedBranch: Int = 0
    private var currentUser: User? = null
    private lateinit var binding: ActivityAddCashRequestBinding
    /**
     * Stays 0 when the intent has no extras or no "RequestId" extra.
     */
    private var mRequestId: Long = 0
    /**
     * Assigned only in fillRequest, so it is initialised only on the update path.
     */
    private lateinit var mRequest: CashRequest
    /**
     * Keeps NEW_REQUEST unless the intent carries extras. onClick sends every value other than
     * NEW_REQUEST down the update path, while setupView prefills the form only for UPDATE_REQUEST.
     */
    private var mActionType = NEW_REQUEST

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppConfig.setActivityModes(this)
        binding = ActivityAddCashRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        if (intent.extras != null) {
            mActionType = RequestActionType.actionfrom(
                intent.getIntExtra(
                    "RequestActionType",
                    0
                )
            )
            mRequestId = intent.getLongExtra("RequestId", 0)
        }

        setupView()
    }

    private fun setupView() {
        // With Arabic as the current language, the up arrow is replaced by a forward icon to suit
        // the right-to-left layout.
        val isRtl =
            AppManager.getInstance().currentLanguage().equals("ar", ignoreCase = true)
        if (isRtl) binding.toolbar.setNavigationIcon(R.drawable.ic_forward)

        // If several accounts share the logged-in id, the last one wins. If none match,
        // currentUser stays null and the account label is left unset.
        currentUser = UserRepository.accounts.findLast {
            it.id == AppManager.getInstance().loggedInUserId
        }

        currentUser?.also { user ->
            binding.tvAccount.text = user.accountString()
        }

        binding.bSubmit.setOnClickListener(this)

        // Must run before fillRequest, because fillRequest sets spinner.selectedIndex and needs
        // the items to be loaded first.
        setupBranchSpinner()

        if (mActionType == UPDATE_REQUEST) {
            binding.toolbarTitle.text = getString(R.string.update_cash_request)
            fillRequest()
        }
    }

    fun setupBranchSpinner() {
        // Items are mapped in list order, so a spinner position is also an index into branchList.
        binding.spinnerBranch.setItems(BranchRepository.branchList.map { it.name })
        binding.spinnerBranch.setOnItemSelectedListener { _: MaterialSpinner?,
                                                          position: Int,
                                                          _: Long,
                                                          _: Any? ->
            selectedBranch = position
        }
    }

    private fun fillRequest() {
        // A request id missing from the cache gives a default CashRequest(), so the fields are
        // filled with its default amount and comment.
        mRequest = CashRequestRepository.mCashRequests.findLast {
            it.requestId == mRequestId
        } ?: CashRequest()

        binding.etAmount.setText(mRequest.amount.toString())
        binding.etComment.setText(mRequest.comment)

        val branch = BranchRepository.branchList.findLast {
            it.id == mRequest.branchId
        } ?: Branch()

        // When the request's branch is not in the list, the fallback Branch() is not an element of
        // it, so indexOf returns -1 and the first position is selected instead.
        selectedBranch = BranchRepository.branchList.indexOf(branch).coerceAtLeast(0)
        binding.spinnerBranch.selectedIndex = selectedBranch
    }

    override fun onPause() {
        // Hides the soft keyboard before the activity loses focus.
        hideKeyboard()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up button simply closes the screen without saving.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View?) {
        val amountStr = binding.etAmount.text.toString()
        val comment = binding.etComment.text.toString()
        val userId = AppManager.getInstance().loggedInUserId

        if (v != null && v.id == R.id.bSubmit) {
            // Disabling the button blocks repeated submits while a request is in flight. Every
            // exit path below enables it again.
            v.setEnabled(false)
            if (amountStr == "" || (amountStr.toDoubleOrNull() ?: 0.0) == 0.0) {
                v.setEnabled(true)
                showErrorDialog(getString(R.string.do_trade_amount))
                return
            }

            // selectedBranch starts at 0 and is only changed by the spinner or fillRequest, so an
            // untouched spinner submits the first branch; an empty branch list makes this index
            // throw, and a branch id not found in fillRequest leaves the first branch selected.
            val selectedBranchId = BranchRepository.branchList[selectedBranch].id

            if (mActionType == NEW_REQUEST) {
                val request = DataModel.CashRequestForm(
                    amountStr.toDouble(),
                    userId.toInt(),
                    selectedBranchId,
                    "New Withdraw Request",
                    comment
                )

                showProgressHUD()
                // The repository call takes a list, so the single form is wrapped in a one-element
                // list.
                CashRequestRepository.newCashRequest(
                    arrayListOf(request),
                    object : RequestCallBack {
                        override fun onSuccess(responseString: String) {
                            hideProgressHUD()
                            v.setEnabled(true)
                            // An empty response string means success and closes the screen. Any
                            // other text keeps the screen open and shows that text in a dialog.
                            if (responseString.isNotEmpty())
                                showResponseAlert(responseString)
                            else
                                finish()
                        }

                        override fun onFailure(th: Throwable) {
                            hideProgressHUD()
                            v.setEnabled(true)
                            AppManager.getInstance().showError(th, null)
                        }
                    })

            } else {
                // The update form carries the original request id instead of the user id.
                val request = DataModel.UpdateCashRequestForm(
                    amountStr.toDouble(),
                    mRequestId,
                    "Update Withdraw Request",
                    comment,
                    selectedBranchId
                )

                showProgressHUD()
                CashRequestRepository.updateCashRequest(request, object : RequestCallBack {
                    override fun onSuccess(responseString: String) {
                        hideProgressHUD()
                        v.setEnabled(true)
                        if (responseString.isNotEmpty())
                            showResponseAlert(responseString)
                        else
                            finish()
                    }

                    override fun onFailure(th: Throwable) {
                        hideProgressHUD()
                        v.setEnabled(true)
                        AppManager.getInstance().showError(th, null)
                    }
                })
            }
        }
    }

    private fun showResponseAlert(responseString: String) {
        // Raw connection-failure text is replaced by a localized message. Any other response is
        // shown exactly as received.
        val errorMsg = if (responseString.contains("failed to connect to", ignoreCase = true)) {
            ATraderApp.appContext.getString(R.string.failed_connect_server)
        } else responseString

        val msg = errorMsg
        // The dialog is titled with the current server name. Its OK button only dismisses the
        // dialog and leaves the activity open.
        val dlg = AlertDialog.Builder(this)
            .setTitle(AppManager.getInstance().currentServerName)
            .setMessage(msg)
            .setPositiveButton(android.R.string.ok) { dialog: DialogInterface, _: Int ->
                dialog.cancel()
            }
        dlg.show()
    }
}
