/*
 * Publishes AlertRepository's alerts as LiveData, newest id first, with a placeholder entry when
 * there are none. It loads at construction and again on each alerts notification, then unregisters
 * in onCleared.
 */
package com.lanredor.arktrader.view.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lanredor.arktrader.data.global.AlertType
import com.lanredor.arktrader.data.model.Alert
import com.lanredor.arktrader.data.repository.AlertRepository
import com.lanredor.arktrader.utils.NotificationService
import java.util.Observer

class AlertViewModel : ViewModel() {
    private var mAlertList: MutableLiveData<List<Alert>> = MutableLiveData(emptyList())
    fun alertList() = mAlertList

    var mAlerts = ArrayList<Alert>()

    private val getAlertsObserver = Observer { _, _ ->
        setAlertList()
    }

    init {
        setAlertList()
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetAlerts", getAlertsObserver)
    }

    fun setAlertList() {
        mAlerts.clear()
        mAlerts.addAll(AlertRepository.getMAlerts())
        // Descending id order, so ids 3, 7, 5 become 7, 5, 3.
        mAlerts.sortByDescending { it.id }

        // A TYPE_EMPTY alert is added so observers receive one placeholder row instead of an empty
        // list.
        if (mAlerts.isEmpty())
            mAlerts.add(Alert(type = AlertType.TYPE_EMPTY))
        // Assigning value must happen on the main thread, so alert notifications are expected
        // there. The same ArrayList instance is published each time.
        mAlertList.value = mAlerts
    }

    override fun onCleared() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetAlerts", getAlertsObserver)
        super.onCleared()
    }
}
