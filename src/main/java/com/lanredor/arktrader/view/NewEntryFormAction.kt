/*
 * Callable wrapper that submits a list of entry order forms through TradesRepository and reports
 * the result to the activity and view through EntryFormCallBack.
 */
package com.lanredor.arktrader.view

import android.view.View
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.repository.TradesRepository

class NewEntryFormAction(private val entryForm: ArrayList<DataModel.EntryOrderForm>, private val activity: DoTradeActivity, private val view: View) {

    operator fun invoke() {
        TradesRepository.newEntry(entryForm, EntryFormCallBack(activity, view))
    }

}
