/*
 * Shows the user's credit-loan requests in a list and supports select-all, bulk delete, and a
 * per-row menu to update or delete one request. The view model supplies the list and a progress
 * flag as LiveData, which are observed once onActivityCreated has built the adapter. Selection
 * lives on the isChecked field of the shared CreditLoanRepository.mCreditLoans items, so toggling
 * and bulk delete both read and write that list directly. Both delete paths fill mSelectedRequests
 * before calling deleteSelectedRequests, which sends the ids to the repository and shows the
 * result or error from its callback.
 */
package com.lanredor.arktrader.view.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.RequestActionType
import com.lanredor.arktrader.data.model.CreditLoan
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.databinding.CreditLoanFragmentBinding
import com.lanredor.arktrader.databinding.PopupRequestBinding
import com.lanredor.arktrader.interfaces.RequestItemClickListener
import com.lanredor.arktrader.view.AddLoanActivity
import com.lanredor.arktrader.view.adapter.CreditLoanAdapter
import com.lanredor.arktrader.view.viewmodel.CreditLoanViewModel

class CreditLoanFragment : BaseFragment(), RequestItemClickListener, View.OnClickListener {

    companion object {
        fun newInstance() =
            CreditLoanFragment()
    }

    private lateinit var mAdapter: CreditLoanAdapter
    private lateinit var binding: CreditLoanFragmentBinding
    private lateinit var viewModel: CreditLoanViewModel
    /**
     * Flips on each tv_select tap and sets both the value written to every item's isChecked and
     * the button label; it does not track checkboxes changed one at a time.
     */
    private var isSelectedAll = false
    /**
     * Loans the next deleteSelectedRequests call will delete; the bulk and single-row paths each
     * clear and refill it before their confirmation dialog.
     */
    private val mSelectedRequests = ArrayList<CreditLoan>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let { setTitle(it.getString(R.string.credit_loan)) }
        toolBar()?.text = activity?.getString(R.string.credit_loan)
        binding = CreditLoanFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, and it must exist before setupViews and setupObservers, since
        // both use the adapter or view model.
        viewModel = ViewModelProvider(this).get(CreditLoanViewModel::class.java)
        setupViews()
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Restores touch input in case the view is destroyed while the progress observer still has
        // the window blocked.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the list each time a show/hide transaction makes this fragment visible again.
        if (!hidden) viewModel.setLoans()
    }

    private fun setupViews() {
        val layoutManager = LinearLayoutManager(activity)
        // The adapter starts empty and is filled by the requestList observer; this fragment
        // receives its row clicks through onCellClickListener.
        mAdapter = CreditLoanAdapter(ArrayList(), this, binding.rvRequests)
        binding.rvRequests.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // With no item animator, setData refreshes appear at once, without change animations.
            itemAnimator = null
        }
        binding.tvSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)
    }

    private fun setupObservers() {
        // Tied to viewLifecycleOwner so the observers stop when the view is destroyed, not when
        // the fragment is.
        viewModel.mShowProgressBar.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                binding.progressBar.visibility = View.VISIBLE
                // Block touches on the window while loading
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            } else {
                binding.progressBar.visibility = View.GONE
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }

        viewModel.requestList().observe(viewLifecycleOwner) { loanList ->
            mAdapter.setData(loanList)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_select -> {
                isSelectedAll = !isSelectedAll
                // Sets every repository item to the new state, then setLoans has the view model
                // republish so the adapter redraws the checkboxes.
                CreditLoanRepository.mCreditLoans.forEach { it.isChecked = isSelectedAll }
                viewModel.setLoans()

                if (isSelectedAll) {
                    binding.tvSelect.text =
                        ATraderApp.getAppContext().getString(R.string.un_select_all)
                } else {
                    binding.tvSelect.text = ATraderApp.getAppContext().getString(R.string.select_all)
                }
            }
            R.id.tv_delete -> {
                mSelectedRequests.clear()
                // Snapshot of the items checked at tap time; the dialog's yes button later acts on
                // this list. With nothing checked, no dialog is shown.
                mSelectedRequests.addAll(CreditLoanRepository.mCreditLoans.filter{ it.isChecked })
                if (mSelectedRequests.isNotEmpty()) {
                    var ids = ""
                    for (req in mSelectedRequests) {
                        // Builds the id text for the message; for example, request ids 5 and 9
                        // give "#5, #9, ", trailing separator included.
                        ids = "$ids#${req.requestId}, "
                    }
                    val message = String.format(
                        getString(R.string.multi_requests_delete_confirmation), ids)
                    activity?.let {
                        AlertDialog.Builder(it)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                                dialog.cancel()
                                deleteSelectedRequests()
                            }
                            .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                            .show()
                    }
                }
            }
        }
    }

    private fun deleteSelectedRequests() {
        // Shows the HUD before the request; both callbacks hide it again.
        val ids = ArrayList(mSelectedRequests.map { it.requestId })
        ATraderApp.getMainActivity().showProgressHUD()
        CreditLoanRepository.deleteLoanRequests(ids, object : RequestCallBack {
            override fun onSuccess(message: String) {
                ATraderApp.getMainActivity().hideProgressHUD()
                // An empty server message shows nothing, and so does a callback that arrives after
                // the fragment has left its activity.
                if (message.isNotEmpty() && activity != null) {
                    val okDialog = ATraderApp.getMainActivity().commonOkDialog(
                        AppManager.instance.getCurrentServerName(), message, null)
                    okDialog!!.show()
                }
            }

            override fun onFailure(throwable: Throwable) {
                ATraderApp.getMainActivity().hideProgressHUD()
                // Error display is handed to AppManager, not shown by this fragment.
                AppManager.instance.showError(throwable, null)
            }
        })
    }

    override fun onCellClickListener(position: Int) {
        // Looks the row up in the view model's current list. If the LiveData has no value yet, a
        // default CreditLoan is used, and the update action only goes ahead when its requestId is
        // above zero.
        val loan = viewModel.requestList().value?.get(position) ?: CreditLoan()
        showRequestMenu(loan)
    }

    private fun showRequestMenu(loan: CreditLoan) {
        val dialogBinding = PopupRequestBinding.inflate(layoutInflater)
        val dialog = activity?.let {
            // The dialog is null when the fragment has no activity, which is why the later calls
            // use safe calls.
            AlertDialog.Builder(it).setView(dialogBinding.root).show()
        }
        // A transparent window lets the rounded background chosen in setupMenuColor show through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setupMenuColor(dialogBinding)

        dialogBinding.llUpdate.setOnClickListener {
            dialog?.dismiss()
            // A non-positive id just closes the menu without opening the edit screen.
            if (loan.requestId > 0) {
                val intent = Intent(activity, AddLoanActivity::class.java)
                try {
                    // The action is sent as the enum's ordinal under the key "RequestActionType",
                    // with the id under "RequestId".
                    intent.putExtra("RequestActionType", RequestActionType.UPDATE_REQUEST.ordinal)
                    intent.putExtra("RequestId", loan.requestId)
                    startActivity(intent)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        dialogBinding.llDelete.setOnClickListener {
            dialog?.dismiss()
            val id = loan.requestId
            val message = String.format(
                getString(R.string.single_request_delete_confirmation),"#$id")
            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                        dialog.cancel()
                        // Reuses the shared delete list, replacing any earlier bulk selection, so
                        // only this loan is deleted.
                        mSelectedRequests.clear()
                        mSelectedRequests.add(loan)
                        deleteSelectedRequests()
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                    .show()
            }
        }
    }

    private fun setupMenuColor(dialogBinding: PopupRequestBinding) {
        // An "ar" language code, matched case-insensitively, counts as right-to-left, so both row
        // arrows point left.
        val isRTL = AppManager.instance.currentLanguage().equals("ar", true)
        if (isRTL) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }

        // Night mode is read from prefs and defaults to false. Night uses the dark background and
        // white icon tint; day only sets the light background and leaves the icon tint unchanged.
        val isNightMode =
            ATraderApp.prefs.pull("is_night_mode", false)
        if (isNightMode) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.getAppContext().getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

}
