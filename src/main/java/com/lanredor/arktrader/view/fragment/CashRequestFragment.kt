/*
 * Shows a list of cash requests and lets the user select or unselect all of them, delete the
 * checked ones, or tap one row to update or delete just that request. The adapter is fed by
 * observing the view model's request list. Select-all and bulk delete read and change
 * CashRequestRepository.mCashRequests directly, then call viewModel.setRequestList(). Both delete
 * paths refill mSelectedRequests and then call deleteSelectedRequests, which sends the ids to the
 * repository. While the view model's progress flag is on, the whole window ignores touches.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.RequestActionType
import com.lanredor.arktrader.data.model.CashRequest
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.databinding.CashRequestFragmentBinding
import com.lanredor.arktrader.databinding.PopupRequestBinding
import com.lanredor.arktrader.interfaces.RequestItemClickListener
import com.lanredor.arktrader.view.AddCashRequestActivity
import com.lanredor.arktrader.view.adapter.CashRequestAdapter
import com.lanredor.arktrader.view.viewmodel.CashRequestViewModel

/**
 * Serves as the adapter's row click listener and as the click listener for the tv_select and
 * tv_delete views.
 */
class CashRequestFragment : BaseFragment(), RequestItemClickListener, View.OnClickListener {

    private lateinit var viewModel: CashRequestViewModel

    private lateinit var binding: CashRequestFragmentBinding
    private lateinit var mAdapter: CashRequestAdapter

    /**
     * Holds the select-all toggle state. It changes only when tv_select is tapped and decides
     * which label that view shows.
     */
    private var isSelectedAll = false
    /**
     * Holds the requests whose ids deleteSelectedRequests will send. Each delete path clears and
     * refills it right before that call, so it never carries entries over from an earlier
     * deletion.
     */
    private val mSelectedRequests = ArrayList<CashRequest>()

    companion object {
        fun newInstance() =
                CashRequestFragment()
    }

    //----------------------------------------------------------------------------------------------
    // Override and Listener...
    //----------------------------------------------------------------------------------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The title and toolbar text are set before inflation. Both calls are skipped when there
        // is no activity or no toolbar.
        activity?.let {
            setTitle(it.getString(R.string.cash_request))
        }

        toolBar()?.let { tb ->
            tb.text = activity?.getString(R.string.cash_request)
        }

        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = CashRequestFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoping the view model to this fragment keeps it alive for the fragment's lifetime. It
        // must be created before setupObservers, which reads its LiveData.
        viewModel = ViewModelProvider(this).get(CashRequestViewModel::class.java)
        setupViews()
        setupObservers()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Clears the touch-blocking flag that the progress observer may have set. Without this,
        // leaving the screen while loading would keep the activity's window untouchable.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Pushes the list to the adapter again each time the fragment becomes visible after being
        // hidden.
        if(!hidden) {
            viewModel.setRequestList()
        }
    }
    //----------------------------------------------------------------------------------------------
    // User Define Method...
    //----------------------------------------------------------------------------------------------
    private fun setupViews() {
        // The adapter starts with an empty list. Rows come only from the requestList observer in
        // setupObservers.
        mAdapter = CashRequestAdapter(ArrayList(), this, binding.rvRequests)
        binding.rvRequests.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // With no item animator, resetting the data after every checkbox toggle does not
            // animate each row.
            itemAnimator = null
        }

        binding.apply {
            tvSelect.setOnClickListener(this@CashRequestFragment)
            tvDelete.setOnClickListener(this@CashRequestFragment)
        }
    }

    private fun setupObservers() {
        viewModel.apply {
            // When true, the bar is shown and FLAG_NOT_TOUCHABLE blocks input to the whole window.
            // When false, both are reversed.
            mShowProgressBar.observe(viewLifecycleOwner, Observer {
                if (it) {
                    binding.progressBar.visibility = View.VISIBLE
                    activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                               WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
                else {
                    binding.progressBar.visibility = View.GONE
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            })
            // An API error only hides the bar. The touch flag is handled by the mShowProgressBar
            // observer.
            mShowApiError.observe(viewLifecycleOwner, Observer {
                binding.progressBar.visibility = View.GONE
            })
            requestList().observe(viewLifecycleOwner, Observer {
                mAdapter.setData(it)
            })
        }
    }

    //----------------------------------------------------------------------------------------------
    // User Action Method...
    //----------------------------------------------------------------------------------------------
    override fun onCellClickListener(position: Int) {
        // Falls back to a new CashRequest when the LiveData holds no value yet.
        val request = viewModel.requestList().value?.get(position) ?: CashRequest()

        showRequestMenu(request)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_select -> {
                // Flips the toggle and writes the new value to the isChecked field of every
                // request in the repository list. For example, if two of five requests are
                // checked, the first tap checks all five and the next tap unchecks all five.
                isSelectedAll = !isSelectedAll
                for (request in CashRequestRepository.mCashRequests) {
                    request.isChecked = isSelectedAll
                }
                viewModel.setRequestList()
                if (isSelectedAll) {
                    binding.tvSelect.text = ATraderApp.appContext.getString(R.string.un_select_all)
                }
                else {
                    binding.tvSelect.text = ATraderApp.appContext.getString(R.string.select_all)
                }
            }
            R.id.tv_delete -> {
                mSelectedRequests.clear()
                // The checked requests are taken from the repository list, not from the adapter.
                val mList = CashRequestRepository.mCashRequests.filter{
                    it.isChecked
                }

                mSelectedRequests.addAll(mList)
                if (mSelectedRequests.isNotEmpty()) {
                    // Builds text such as "#12, #15, " with a trailing separator. This text is
                    // placed into the confirmation string.
                    var mRequestIds = ""
                    for (request in mSelectedRequests) {
                        mRequestIds += "#${request.requestId}, "
                    }
                    val mMessage = String.format(
                        getString(R.string.multi_requests_delete_confirmation), mRequestIds
                    )
                    activity?.let {
                        AlertDialog.Builder(it)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(mMessage)
                            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                                dialog.cancel()
                                // Runs only after the user confirms. By then mSelectedRequests
                                // holds the checked requests gathered above.
                                deleteSelectedRequests()
                            }
                            .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                            .show()
                    }
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // User Define Method...
    //----------------------------------------------------------------------------------------------
    private fun showRequestMenu(request: CashRequest) {

        // A new popup binding and dialog are created on every row tap. The listeners below capture
        // the tapped request.
        val mDialogBinding = PopupRequestBinding.inflate(layoutInflater)
        val dialog = activity?.let {
            AlertDialog.Builder(it)
                .setView(mDialogBinding.root)
                .show()
        }
        // The transparent window background lets the rounded drawable set in setupMenuColor show
        // through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setupMenuColor(mDialogBinding)

        mDialogBinding.llUpdate.setOnClickListener {
            dialog?.dismiss()
            val requestId = request.requestId
            // The edit screen is opened only for a positive id. The action type is passed as its
            // enum ordinal, together with the id, under string keys that the receiving activity
            // reads.
            if (requestId > 0) {
                val intent = Intent(activity, AddCashRequestActivity::class.java)
                try {
                    intent.putExtra(
                        "RequestActionType",
                        RequestActionType.UPDATE_REQUEST.ordinal
                    )
                    intent.putExtra("RequestId", requestId)
                    startActivity(intent)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        mDialogBinding.llDelete.setOnClickListener {
            dialog?.dismiss()
            val requestId = request.requestId
            val mMessage = String.format(
                getString(R.string.single_request_delete_confirmation), "#$requestId"
            )

            activity?.let {
                AlertDialog.Builder(it)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(mMessage)
                    .setPositiveButton(getString(R.string.btn_yes)) { x, _ ->
                        x.cancel()
                        // The selection is replaced by this single request, so rows checked
                        // earlier for bulk deletion are not deleted along with it.
                        mSelectedRequests.clear()
                        mSelectedRequests.add(request)
                        deleteSelectedRequests()
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                    .show()
            }
        }
    }

    private fun setupMenuColor(dialogBinding: PopupRequestBinding) {

        // For the Arabic language setting, both menu icons are swapped for the left-pointing
        // arrow.
        if (AppManager.instance.currentLanguage().equals("ar", ignoreCase = true)) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }

        // Night mode is read from preferences, defaulting to false. Only the night theme tints the
        // icons white; the day theme keeps the icons' own colors.
        if (ATraderApp.prefs.pull("is_night_mode", false)) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    private fun deleteSelectedRequests() {
        // Collects the ids in the same order as mSelectedRequests.
        val mRequestIds = ArrayList<Long>()
        for (request in mSelectedRequests) {
            mRequestIds.add(request.requestId)
        }
        // The progress HUD is shown before the call and hidden in both callbacks.
        ATraderApp.mainActivity.showProgressHUD()
        CashRequestRepository.deleteCashRequests(mRequestIds,
                object : RequestCallBack {
                    override fun onSuccess(message: String) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        // A result dialog is shown only when there is a message and the fragment
                        // is still attached. The dialog is titled with the current server name.
                        if (message.isNotEmpty() && activity != null) {
                            ATraderApp.mainActivity.commonOkDialog(
                                    AppManager.instance.getCurrentServerName(),
                                    message, null
                            )!!.show()
                        }
                    }

                    override fun onFailure(th: Throwable) {
                        ATraderApp.mainActivity.hideProgressHUD()
                        // Errors go to AppManager's shared handler, which is passed a null second
                        // argument.
                        AppManager.instance.showError(th, null)
                    }
                })
    }
}
