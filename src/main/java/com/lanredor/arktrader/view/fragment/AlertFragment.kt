/*
 * Shows the user's alerts in a searchable list with bulk select-all and delete, plus a popup per
 * alert to edit or delete it. The view model's alert list LiveData feeds the adapter. Select-all
 * sets the check flags on AlertRepository.mAlerts and asks the view model to publish the list
 * again. Both delete paths fill mSelectedAlerts and then call deleteSelectedAlerts. That method
 * splits the alerts by symbolType into two repository requests. The binding is made in
 * onCreateView, and onActivityCreated, onResume and every click handler depend on it.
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
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.global.AlertActionType
import com.lanredor.arktrader.data.global.AlertConditionType
import com.lanredor.arktrader.data.global.AlertPriceType
import com.lanredor.arktrader.data.model.Alert
import com.lanredor.arktrader.data.repository.AlertRepository
import com.lanredor.arktrader.databinding.AlertFragmentBinding
import com.lanredor.arktrader.databinding.PopupAlertsBinding
import com.lanredor.arktrader.interfaces.AlertItemClickListener
import com.lanredor.arktrader.view.AddAlertActivity
import com.lanredor.arktrader.view.adapter.AlertAdapter
import com.lanredor.arktrader.view.viewmodel.AlertViewModel

class AlertFragment : BaseFragment(), View.OnClickListener, AlertItemClickListener {

    private lateinit var mAdapter: AlertAdapter
    private lateinit var viewModel: AlertViewModel
    private lateinit var binding: AlertFragmentBinding

    /**
     * Flips on each tap of the select control and sets every alert's check flag to match, so the
     * label and the flags stay in step only through that control.
     */
    private var isSelectedAll: Boolean = false

    /**
     * Shared between both delete paths and deleteSelectedAlerts; each caller clears and refills it
     * right before the deletion, so it holds only the latest request.
     */
    private val mSelectedAlerts = ArrayList<Alert>()

    companion object {
        fun newInstance() = AlertFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        activity?.let { setTitle(it.getString(R.string.alerts)) }
        toolBar()?.text = activity?.getString(R.string.alerts)
        binding = AlertFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) ties the view model's lifetime to this fragment rather than to
        // the hosting activity.
        viewModel = ViewModelProvider(this).get(AlertViewModel::class.java)
        // setupViews must run before setupObserver, because the observer calls mAdapter.setData
        // and mAdapter is lateinit until setupViews assigns it.
        setupViews()
        setupObserver()
    }

    override fun onResume() {
        super.onResume()
        hideKeyboardFrom(
            ATraderApp.appContext, binding.searchAlert
        )
    }

    private fun setupViews() {
        // The adapter starts empty and receives its rows only when the observer delivers the view
        // model's list.
        mAdapter = AlertAdapter(ArrayList(), this, binding.rvAlerts)

        val rvAlerts = binding.rvAlerts
        rvAlerts.setHasFixedSize(true)
        rvAlerts.layoutManager = LinearLayoutManager(activity)
        rvAlerts.adapter = mAdapter
        rvAlerts.addItemDecoration(DividerItemDecoration(rvAlerts.context, DividerItemDecoration.VERTICAL))
        rvAlerts.itemAnimator = null

        binding.tvSelect.setOnClickListener(this)
        binding.tvDelete.setOnClickListener(this)

        binding.searchAlert.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // The adapter stores the query only when the text is non-null, but the filter is
                // run even for null; returning false leaves the SearchView's default handling in
                // place.
                newText?.let { mAdapter.setQuery(it) }
                mAdapter.filter.filter(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
    }

    private fun setupObserver() {
        viewModel.alertList().observe(viewLifecycleOwner,
            Observer<List<Alert>> { mAdapter.setData(it) })
    }

    /**
     * Deletes the selected alerts; price alerts and frequency alerts are sent in separate requests.
     */
    fun deleteSelectedAlerts() {
        // Alerts with symbolType 0 go to the frequency endpoint and all others to the price
        // endpoint; for example, symbolTypes [2, 0, 1] with ids [5, 7, 9] give ids [5, 9] and
        // freqIds [7].
        val ids = ArrayList(mSelectedAlerts.filter { it.symbolType != 0 }.map { it.id })
        val freqIds = ArrayList(mSelectedAlerts.filter { it.symbolType == 0 }.map { it.id })

        // The progress HUD is shown once before either request starts, and each request's callback
        // hides it when that request finishes.
        ATraderApp.mainActivity.showProgressHUD()
        if (ids.isNotEmpty()){
            AlertRepository.deletePriceAlerts(ids, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    if (message.isNotEmpty()) {
                        // The dialog appears only for a non-empty server message and only while
                        // the fragment is still attached to an activity; its title is the current
                        // server name.
                        activity?.let{ ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)!!.show() }
                    }
                }

                override fun onFailure(th: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null)
                }
            })
        }

        if (freqIds.isNotEmpty()) {
            AlertRepository.deleteFreqAlerts(freqIds, object : RequestCallBack {
                override fun onSuccess(message: String) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    if (message.isNotEmpty()) {
                        activity?.let{
                            ATraderApp.mainActivity.commonOkDialog(AppManager.instance.currentServerName, message, null)!!.show()
                        }
                    }
                }

                override fun onFailure(th: Throwable) {
                    ATraderApp.mainActivity.hideProgressHUD()
                    AppManager.instance.showError(th, null)
                }
            })
        }

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_select -> {
                this.isSelectedAll = !this.isSelectedAll
                // This changes the repository's shared alert objects in place; setAlertList then
                // republishes them so the observer redraws the rows with the new check state.
                AlertRepository.mAlerts.forEach { it.isChecked = isSelectedAll }
                viewModel.setAlertList()

                if (isSelectedAll) {
                    binding.tvSelect.text =
                        ATraderApp.appContext.getString(R.string.un_select_all)
                } else {
                    binding.tvSelect.text =
                        ATraderApp.appContext.getString(R.string.select_all)
                }

            }

            R.id.tv_delete -> {
                this.mSelectedAlerts.clear()
                // The selection is read from the repository's check flags, not from the adapter,
                // so alerts hidden by the search filter are included if they are checked.
                this.mSelectedAlerts.addAll(AlertRepository.mAlerts.filter { it.isChecked })

                if (this.mSelectedAlerts.isNotEmpty()) {
                    var ids = ""
                    this.mSelectedAlerts.forEach {
                        // For checked ids 3 and 8 this builds "#3, #8, ", trailing separator
                        // included, which is then placed into the confirmation text.
                        ids += "#" + it.id + ", "
                    }
                    val msg = String.format(getString(R.string.multi_alert_delete_confirmation), ids)
                    activity?.let { activity ->
                        AlertDialog.Builder(activity)
                            .setTitle(getString(R.string.btn_confirmation))
                            .setMessage(msg)
                            .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                                dialog.cancel()
                                // Deletion starts only after the user taps Yes; the No button
                                // closes the dialog and does nothing else.
                                deleteSelectedAlerts()
                            }
                            .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                            .show()
                    }
                }
            }
        }
    }

    /**
     *  A cell was clicked - show the popup menu for its alert
     */
    override fun onCellClickListener(alert: Alert, position: Int) {
        // The row position is not used; the menu acts only on the alert object.
        showAlertMenu(alert)
    }

    /**
     *  Popup menu to update or delete alert
     */
    fun showAlertMenu(alert: Alert) {
        val dialogBinding = PopupAlertsBinding.inflate(this.layoutInflater)
        val dlgBuilder = activity?.let {
            AlertDialog.Builder(it)
                .setView(dialogBinding.root)
        }
        // show() both displays the dialog and returns it; if the fragment has no activity, the
        // builder and dialog are null and the safe calls below do nothing.
        val dialog = dlgBuilder?.show()
        // A transparent window background lets the rounded drawable set in setupAlertMenuColor be
        // the only visible frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setupAlertMenuColor(dialogBinding)

        dialogBinding.llUpdate.setOnClickListener {
            dialog?.dismiss()
            if (alert.symbolType > 0) {
                updateAlert(AlertActionType.UPDATE_ALERT, alert)
            } else {
                updateAlert(AlertActionType.UPDATE_ALERT, alert)
            }
        }

        dialogBinding.llDelete.setOnClickListener {
            dialog?.dismiss()
            var msg = ""
            // Alerts with symbolType above zero are described by price type, condition and
            // formatted price, for example "name, type condition price". Every other alert is
            // described by its frequency in minutes.
            if (alert.symbolType > 0) {
                msg =
                    "${alert.currency.name}, ${AlertPriceType.priceTypeFrom(alert.symbolType).type} ${AlertConditionType.conditionTypeFrom(
                        alert.alertConditionType).type} ${AppManager.instance.formatPrice(alert.price)}"
            } else {
                msg = "${alert.currency.name}, ${String.format(ATraderApp.appContext.getString(R.string.every_x_minutes),
                    alert.frequency)}"
            }
            val dialogMsg = String.format(getString(R.string.single_alert_delete_confirmation), msg)
            activity?.let { activity ->
                AlertDialog.Builder(activity)
                    .setTitle(getString(R.string.btn_confirmation))
                    .setMessage(dialogMsg)
                    .setPositiveButton(getString(R.string.btn_yes)) { dialog, _ ->
                        dialog.cancel()
                        // The single alert replaces any earlier bulk selection, so only it is
                        // deleted; the repository's check flags are left as they were.
                        this.mSelectedAlerts.clear()
                        this.mSelectedAlerts.add(alert)
                        deleteSelectedAlerts()
                    }
                    .setNegativeButton(getString(R.string.btn_no)) { _, _ -> }
                    .show()
            }
        }
    }

    private fun setupAlertMenuColor(dialogBinding: PopupAlertsBinding) {
        // The language comparison ignores case, so "AR" also switches both menu icons to
        // left-pointing arrows.
        if (AppManager.instance.currentLanguage().equals("ar", true)) {
            dialogBinding.imgDelete.setImageResource(R.drawable.arrow_left)
            dialogBinding.imgUpdate.setImageResource(R.drawable.arrow_left)
        }

        // The night-mode preference defaults to false, so the light background is used when the
        // key is absent.
        val isNight = ATraderApp.prefs.pull("is_night_mode", false)
        if (isNight) {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night)
            dialogBinding.imgDelete.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
            dialogBinding.imgUpdate.setColorFilter(ATraderApp.appContext.getColor(R.color.white))
        } else {
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg)
        }
    }

    fun updateAlert(actionType: AlertActionType, alert: Alert) {
        val intent = Intent(activity, AddAlertActivity::class.java)
        try {
            // An alert whose currency id is 0 only shows a toast, and no editor is opened.
            if (alert.currency.id == 0) {
                Toast.makeText(activity, "You have no privilege on this alert", Toast.LENGTH_SHORT).show()
            } else {
                // The action type is sent as its enum ordinal, so the receiving activity must map
                // it back by position, and reordering AlertActionType would change what it
                // receives.
                intent.putExtra("AlertActionType", actionType.ordinal)
                if (alert.currency.id > 0) {
                    // The alert id extra is added only for positive currency ids; a negative id
                    // still opens the editor without it.
                    intent.putExtra("AlertId", alert.id)
                }
                startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            // Any exception thrown while building or starting the intent is only printed; the user
            // sees nothing.
            e.printStackTrace()
        }
    }

}
