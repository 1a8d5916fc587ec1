/*
 * Holds the state of the history screen: a progress flag, API error text, the fetched history list
 * and a filter keyed 0 to 5 that maps each history type to a boolean. The filter is read from
 * preferences as a pipe-joined string when the view model is built. It is edited in a dialog on a
 * working copy, and only copied back and saved when Done is pressed. getHistory asks
 * HistoryRepository for a date range and publishes the result through the LiveData returned by
 * historyList().
 */
package com.lanredor.arktrader.view.viewmodel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.History
import com.lanredor.arktrader.data.repository.HistoryRepository
import com.lanredor.arktrader.databinding.PopupHistoryTypeBinding

class HistoryViewModel : ViewModel() {
    /**
     * Starts as an empty list, so observers receive an empty list before any fetch completes.
     */
    private var mHistoryList: MutableLiveData<List<History>> = MutableLiveData(emptyList())
    val mShowProgressBar = MutableLiveData(true)
    val mShowApiError = MutableLiveData<String>()

    var mHistories = ArrayList<History>()

    /**
     * Committed filter: key 0 holds the "all" flag and keys 1 to 5 each match one checkbox in the
     * dialog.
     */
    var typeHash = HashMap<Int, Boolean>()
    /**
     * Working copy edited while the dialog is open; it is rebuilt from typeHash each time the
     * dialog opens, so Cancel leaves typeHash unchanged.
     */
    var dialogType = HashMap<Int, Boolean>()
    var selectedPeriod = 0
    val mHistoryMode: MutableLiveData<String> = MutableLiveData()


    /********************* Life Cycle************************* */

    init {
        setTypeHash()
    }


    /********************* Methods ************************* */

    private fun setTypeHash(){
        val strFilter = ATraderApp.prefs.pull("history_filter","")
        // Six entries, one per key 0 to 5, with only key 1 off.
        val defaultType = arrayListOf("true", "false", "true", "true", "true","true")
        val strTypeArray: List<String>
        if(strFilter.isNotEmpty()){
            strTypeArray = strFilter.split("|")
        }else{
            strTypeArray = defaultType
        }
        // Each part is stored under its position, and toBoolean gives true only for "true" in any
        // case. For example, "true|false|true" fills keys 0 to 2, and the keys that are not filled
        // read as null.
        for((i, typeH) in (strTypeArray).withIndex()) {
            typeHash[i] = typeH.toBoolean()
        }
    }

    private fun storeFilter() {
        var strTypeArray = arrayListOf<String>()
        // Sorting by key makes the joined string follow index order. add(key, ...) inserts at that
        // position, so the keys must run without gaps from 0, because adding past the list size
        // throws.
        for((key, value) in typeHash.toSortedMap()){
            strTypeArray.add(key,value.toString())
        }
        ATraderApp.prefs.push("history_filter",strTypeArray.joinToString(separator = "|"))
    }


    /********************* Api Call ************************* */

    /**
     * Helps to get History
     */
    fun getHistory(fromDate :String, toDate : String) {

        // Shows the progress bar until one of the callbacks hides it.
        mShowProgressBar.value = true

        // Both callbacks assign LiveData .value, which requires them to arrive on the main thread.
        HistoryRepository.getHistories(fromDate, toDate, callback = object : RequestCallBack {
            override fun onSuccess(message: String) {

                mShowProgressBar.value = false
                // Takes the repository's list reference, not a filtered view of it.
                mHistories = HistoryRepository.mHistories
                setHistoryList()

            }

            override fun onFailure(th: Throwable) {

                mShowProgressBar.value = false
                // The throwable's message may be null, so observers can receive null here.
                mShowApiError.value = th.message

            }
        })
    }

    /**
     * Helps to observe the history list
     * @return MutableLiveData history list
     */
    fun historyList(): MutableLiveData<List<History>> = mHistoryList

    /**
     * Helps to set mHistoryList from mHistories
     */
    fun setHistoryList() {
        // Re-emits the current list so that observers run again. The Done button also calls this
        // after it changes the filter.
        mHistoryList.value = mHistories
    }


    /********************* Dialog ************************* */

    /**
     * Shows filter dialog for filter data
     */
    fun showFilterDialog(layoutInflater: LayoutInflater, context: Context){
        val dialogBinding = PopupHistoryTypeBinding.inflate(layoutInflater)

        val dialogBuilder = AlertDialog.Builder(context).setView(dialogBinding.root)

        // The night-mode preference chooses which rounded background the dialog gets.
        if(ATraderApp.prefs.pull("is_night_mode",false)){
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg_night);
        }else{
            dialogBinding.clLayout.setBackgroundResource(R.drawable.popup_rounded_bg);
        }

        val alertDialog = dialogBuilder.show()
        // A transparent window background lets the rounded corners of the drawable show through.
        alertDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Copies the map so that checkbox edits do not touch typeHash until Done.
        dialogType = HashMap(typeHash)
        // Comparing with == true treats a missing key as unchecked.
        dialogBinding.chbPosition.isChecked = dialogType[2] == true
        dialogBinding.chbMoney.isChecked = dialogType[3] == true
        dialogBinding.chbEntry.isChecked = dialogType[4] == true
        dialogBinding.chbSltp.isChecked = dialogType[5] == true
        dialogBinding.chbOPosition.isChecked = dialogType[1] == true
        // The "all" box is derived from the five type boxes rather than read from key 0.
        dialogBinding.chbAll.isChecked = isCheckedAll(dialogBinding)
        dialogBinding.llAll.setOnClickListener {
            changeAllTypeAction(dialogBinding)
        }
        dialogBinding.llOPositions.setOnClickListener {
            dialogBinding.chbOPosition.isChecked = !dialogBinding.chbOPosition.isChecked
            dialogType[1] = dialogBinding.chbOPosition.isChecked
            dialogBinding.chbAll.isChecked = isCheckedAll(dialogBinding)
        }
        dialogBinding.llPositions.setOnClickListener {
            dialogBinding.chbPosition.isChecked = !dialogBinding.chbPosition.isChecked
            dialogType[2] = dialogBinding.chbPosition.isChecked
            dialogBinding.chbAll.isChecked = isCheckedAll(dialogBinding)
        }
        dialogBinding.llEntry.setOnClickListener {
            dialogBinding.chbEntry.isChecked = !dialogBinding.chbEntry.isChecked
            dialogType[4] = dialogBinding.chbEntry.isChecked
            dialogBinding.chbAll.isChecked = isCheckedAll(dialogBinding)
        }
        dialogBinding.llSltp.setOnClickListener {
            dialogBinding.chbSltp.isChecked = !dialogBinding.chbSltp.isChecked
            dialogType[5] = dialogBinding.chbSltp.isChecked
            dialogBinding.chbAll.isChecked = isCheckedAll(dialogBinding)
        }
        dialogBinding.llMoney.setOnClickListener {
            dialogBinding.chbMoney.isChecked = !dialogBinding.chbMoney.isChecked
            dialogType[3] = dialogBinding.chbMoney.isChecked
            dialogBinding.chbAll.isChecked = isCheckedAll(dialogBinding)
        }
        dialogBinding.btnCancel.setOnClickListener {
            alertDialog?.dismiss()
        }
        dialogBinding.btnDone.setOnClickListener {
            // Key 0 is written only here, from the state of the "all" box when Done is pressed.
            dialogType[0] = dialogBinding.chbAll.isChecked
            // Commits the edits, then refreshes the list and saves them to preferences.
            typeHash = HashMap(dialogType)
            alertDialog?.dismiss()
            setHistoryList()
            storeFilter()
        }

    }

    /**
     * Changes all status of filter dialog
     * @param dialogBinding PopupHistoryTypeBinding
     */
    fun changeAllTypeAction(dialogBinding : PopupHistoryTypeBinding) {

        // Reads the "all" state before toggling it. If it was unchecked, all six keys become true
        // and every box becomes checked; if it was checked, all six keys become false and every
        // box is cleared.
        val isChecked = dialogBinding.chbAll.isChecked

        if (isChecked.not()) {
            dialogType = hashMapOf(0 to true, 1 to true, 2 to true, 3 to true, 4 to true,5 to true)
        } else {
            dialogType = hashMapOf(0 to false, 1 to false, 2 to false, 3 to false, 4 to false,5 to false)
        }
        dialogBinding.chbAll.isChecked = !dialogBinding.chbAll.isChecked
        dialogBinding.chbPosition.isChecked = dialogBinding.chbAll.isChecked
        dialogBinding.chbMoney.isChecked = dialogBinding.chbAll.isChecked
        dialogBinding.chbEntry.isChecked = dialogBinding.chbAll.isChecked
        dialogBinding.chbSltp.isChecked = dialogBinding.chbAll.isChecked
        dialogBinding.chbOPosition.isChecked = dialogBinding.chbAll.isChecked
    }

    /**
     *  Checks status of "all" checkbox
     * @param binding PopupHistoryTypeBinding
     * @return Boolean
     */
    fun isCheckedAll(binding: PopupHistoryTypeBinding): Boolean{
        // Returns true only when all five type boxes are checked.
        return binding.chbMoney.isChecked && binding.chbSltp.isChecked && binding.chbPosition.isChecked && binding.chbEntry.isChecked && binding.chbOPosition.isChecked
    }


}
