/*
 * Receives messages that JedisClient publishes, since this object registers itself as an observer
 * on first access, and turns each one into app work on the main thread. Each message is a JSON
 * string whose FUNCTION_TOKEN picks a branch and whose AFFECTED_ID must match the logged-in user.
 * A branch refreshes a repository, posts news into LiveData, or shows a toast, snackbar or dialog.
 * Many branches call updateTradingData, which fetches the financial standing and, on success,
 * reloads positions and entry orders and posts a GetFS notification. For physical users some
 * branches also register getOpenPositionsObserver on the GetOpenPositions notification, which then
 * shows a new-position alert or starts a delayed close alert.
 */
package com.lanredor.arktrader.data

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.api.ResponseData
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.DealStatus
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.model.response.FinancialStandingResponse
import com.lanredor.arktrader.data.repository.AlertRepository
import com.lanredor.arktrader.data.repository.CashRequestRepository
import com.lanredor.arktrader.data.repository.CreditLoanRepository
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.MailRepository
import com.lanredor.arktrader.data.repository.PublicSettingRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.utils.NotificationService
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask

/**
 * A Kotlin object, so there is one instance, and it is created the first time anything touches
 * RedisReflection; only from then on does it receive JedisClient updates.
 */
object RedisReflection : java.util.Observer {

    /**
     * Bound to the main looper, so the JSON handling, the LiveData posts and all toast, snackbar
     * and dialog calls run on the UI thread, whatever thread JedisClient notifies from.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Passed to showSnackBarWithAction by branches about new positions and orders;
     * ACTION_SWITCH_HISTORY below is used for closes and cancellations.
     */
    private const val ACTION_SWITCH_TRADE = "switch_to_trade"

    private const val ACTION_SWITCH_HISTORY = "switch_to_history"

    var postparams = JSONObject()

    var AUTHORIZATION = "Authorization"

    var CONTENTTYPE = "Content-Type"

    var BEARER = "Bearer"

    var TYPE = "application/json"

    var headers = HashMap<String, String>()

    /**
     * Replaced by runAlertTimer on each run, so at most one close-alert task is pending at a time.
     */
    var alertTimer = Timer()

    init {
        // Registration happens once, when the object is initialised; nothing here removes the
        // observer again.
        JedisClient.addObserver(this)
    }

    var isSubscribed = false

    // Messages published through Redis; only those addressed to the logged-in user are handled
    override fun update(o: Observable?, arg: Any?) {
        // The try/catch sits inside the posted runnable, so a malformed message is logged on the
        // main thread and is not thrown from it; a failure stops only the rest of that one
        // message.
        mHandler.post {
            try {
                // Arguments that are not Strings are dropped without a log.
                if (arg is String) {
                    val publishedData: Any = arg

                    val mainActivity = ATraderApp.mainActivity

                    // The JSONObject constructor throws JSONException on text that is not a JSON
                    // object, and the catch at the bottom logs it.
                    val json = JSONObject(publishedData.toString())

                    if (json.has("FUNCTION_TOKEN") && json.has("AFFECTED_ID")) {
                        // FUNCTION_TOKEN is read as a string and then parsed, so both "59" and 59
                        // in the JSON work; non-numeric text throws NumberFormatException, which
                        // is caught and logged.
                        val functionId  = json.getString("FUNCTION_TOKEN").toInt()

                        val affectedId: String = json.getString("AFFECTED_ID")

                        // The user id comparison ignores case; messages for any other user skip
                        // both when blocks and are dropped.
                        if (affectedId.equals(AppManager.instance.loggedInUserId, true)) {
                            when (functionId) {
                                59 -> {
                                    // Only this branch delays its refresh, by 1000 ms on the same
                                    // main-thread handler; the other branches call
                                    // updateTradingData at once.
                                    mHandler.postDelayed({
                                        updateTradingData()
                                    }, 1000L)
                                }
                                63 -> {
                                    val dataObject = json.getJSONObject("data")

                                    // News is posted only when data.key equals ClientPublicNews,
                                    // ignoring case; postValue hands the Success value to
                                    // observers of publicNews on a later main-thread pass.
                                    if (dataObject.has("key") && dataObject.getString("key").equals("ClientPublicNews", true)) {
                                        val newsContent = dataObject.getString("value")
                                        PublicSettingRepository.publicNews.postValue(ResponseData.Success(newsContent))
                                    }
                                }
                                24 -> {
                                    val dataObject = json.getJSONObject("data")

                                    if (dataObject.has("slideNews")) {
                                        val newsContent = dataObject.getString("slideNews")
                                        GenericPolicyRepository.privateNews.postValue(ResponseData.Success(newsContent))
                                    }
                                }
                                // The refresh starts before the ticket is read, so a message
                                // without ticketId still refreshes trading data and only skips the
                                // notification and alert setup.
                                35, 41 -> {
                                    val dataObject = json.getJSONObject("data")

                                    updateTradingData()

                                    if (dataObject.has("ticketId")) {
                                        val ticketId = dataObject.getString("ticketId")

                                        if (mainActivity != null) {
                                            val message = ATraderApp.appContext.getString(R.string.new_position_notification, ticketId)

                                            // In the background a long Toast is used; in the
                                            // foreground the snackbar carries ACTION_SWITCH_TRADE.
                                            if (mainActivity.isInBackground) {
                                                Toast.makeText(
                                                    ATraderApp.appContext,
                                                    message, Toast.LENGTH_LONG
                                                ).show()
                                            } else {
                                                mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_TRADE)
                                            }
                                        }

                                        // For physical users the observer is added before ticketId
                                        // is parsed; if toLong throws, the observer stays
                                        // registered but newTicketId keeps its old value. A
                                        // positive newTicketId makes getOpenPositionsObserver show
                                        // the new-position alert instead of the close alert.
                                        if (AppManager.instance.currentUser().isPhysical) {
                                            NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver)
                                            TradesRepository.newTicketId = ticketId.toLong()
                                        }
                                    }
                                }

                                36, 37, 39, 40 -> {
                                    updateTradingData()
                                }

                                43 -> {
                                    val dataObject = json.getJSONObject("data")

                                    updateTradingData()

                                    if (mainActivity != null) {
                                        // Both ticket ids are read only when mainActivity exists,
                                        // so with no activity a message missing them still
                                        // refreshes without error.
                                        val ticketId1 = dataObject.getString("openTicketId1")
                                        val ticketId2 = dataObject.getString("openTicketId2")
                                        val message = mainActivity.getString(R.string.close_by_hedge_notification, ticketId1, ticketId2)

                                        if (mainActivity.isInBackground) {
                                            Toast.makeText(
                                                ATraderApp.appContext,
                                                message, Toast.LENGTH_LONG
                                            ).show()
                                        } else {
                                            mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY)
                                        }
                                    }
                                }

                                38, 42 -> {
                                    val dataObject = json.getJSONObject("data")

                                    val ticketId = dataObject.getString("openTicketId")

                                    // The ticket is looked up in TradesRepository and the close
                                    // fields are filled in before updateTradingData starts the
                                    // refresh.
                                    TradesRepository.closeTicketId = ticketId.toLong()
                                    val closePosition = TradesRepository.getPositionById(TradesRepository.closeTicketId)
                                    // When no position matches the id, a fresh Trade takes its
                                    // place so closePrice and closeAmount still have a target;
                                    // getDouble throws if either field is missing, and the refresh
                                    // is then skipped.
                                    TradesRepository.closedPosition = closePosition ?: Trade()
                                    TradesRepository.closedPosition.closePrice = dataObject.getDouble("closePrice")
                                    TradesRepository.closedPosition.closeAmount = dataObject.getDouble("closeAmount")

                                    updateTradingData()

                                    if (mainActivity != null) {
                                        val message = mainActivity.getString(R.string.close_position_notification, ticketId)

                                        if (mainActivity.isInBackground) {
                                            Toast.makeText(
                                                ATraderApp.appContext,
                                                message, Toast.LENGTH_LONG
                                            ).show()
                                        } else {
                                            mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY)
                                        }

                                        // Unlike the new-position branch, newTicketId is not set
                                        // here, so the observer's choice between the two alerts
                                        // depends on whatever value newTicketId already holds.
                                        if (AppManager.instance.currentUser().isPhysical) {
                                            NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetOpenPositions", getOpenPositionsObserver)
                                        }
                                    }
                                }

                                47, 51 -> {
                                    val dataObject = json.getJSONObject("data")

                                    updateTradingData()

                                    if (mainActivity != null) {
                                        val ticketId = dataObject.getString("orderID")
                                        var message = mainActivity.getString(R.string.new_entry_order_notification, ticketId)

                                        // Token 47 keeps the new-entry-order text, and 51 replaces
                                        // it with the SL/TP update text for the same orderID.
                                        if (functionId == 51) {
                                            message = mainActivity.getString(R.string.order_update_sltp_notification, ticketId)
                                        }

                                        if (mainActivity.isInBackground) {
                                            Toast.makeText(
                                                ATraderApp.appContext,
                                                message, Toast.LENGTH_LONG
                                            ).show()
                                        } else {
                                            mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_TRADE)
                                        }
                                    }
                                }
                                48 -> {
                                    val dataObject = json.getJSONObject("data")

                                    updateTradingData()

                                    if (mainActivity != null) {
                                        val ticketId = dataObject.getString("orderID")
                                        val message = mainActivity.getString(R.string.order_update_entry_notification, ticketId)

                                        if (mainActivity.isInBackground) {
                                            Toast.makeText(
                                                ATraderApp.appContext,
                                                message, Toast.LENGTH_LONG
                                            ).show()
                                        } else {
                                            mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_TRADE)
                                        }
                                    }
                                }
                                50 -> {
                                    // Here the refresh runs before data is read, so a message
                                    // without data still refreshes trading data and then throws at
                                    // getJSONObject, which is logged.
                                    updateTradingData()

                                    val dataObject = json.getJSONObject("data")

                                    if (mainActivity != null) {
                                        val ticketId = dataObject.getString("orderID")
                                        val message = mainActivity.getString(R.string.new_sltp_order_notification, ticketId)

                                        if (mainActivity.isInBackground) {
                                            Toast.makeText(
                                                ATraderApp.appContext,
                                                message, Toast.LENGTH_LONG
                                            ).show()
                                        } else {
                                            mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_TRADE)
                                        }
                                    }
                                }
                                49, 52 -> {
                                    updateTradingData()

                                    val dataObject = json.getJSONObject("data")

                                    if (mainActivity != null) {
                                        val ticketId = dataObject.getString("orderID")
                                        val message = mainActivity.getString(R.string.cancel_order_notification, ticketId)

                                        if (mainActivity.isInBackground) {
                                            Toast.makeText(
                                                ATraderApp.appContext,
                                                message, Toast.LENGTH_LONG
                                            ).show()
                                        } else {
                                            mainActivity.showSnackBarWithAction(message, ACTION_SWITCH_HISTORY)
                                        }
                                    }
                                }
                            }
                        }

                        // This repeats the check above, so one message can run a branch in both
                        // when blocks; they share no tokens, so in practice only one branch acts.
                        if (affectedId.equals(AppManager.instance.loggedInUserId,true)) {
                            // Every token, including those handled above such as 59, needs a data
                            // object here; without one getJSONObject throws after the first block
                            // has already run, and the exception is only logged.
                            val data = json.getJSONObject("data")

                            when (functionId) {
                                34 -> {
                                    val subjectReport = data.getString("noteSubject")
                                    val bodyReport = data.getString("noteBody")
                                    // The dialog is built on the current activity; the title and
                                    // body come straight from the message.
                                    val alertDialog = AlertDialog.Builder(ATraderApp.currentActivity()!!)
                                    alertDialog.setTitle(subjectReport)
                                    alertDialog.setMessage(bodyReport)
                                    // The only button cancels the dialog; nothing else happens
                                    // when the user dismisses it.
                                    alertDialog.setPositiveButton(android.R.string.ok) { dialog, _ ->
                                        dialog.cancel()
                                    }
                                    alertDialog.show()
                                }
                                60 -> {
                                    // The raw JSON text of data is handed to MailRepository; other
                                    // mail tokens reload the last month of mail instead.
                                    MailRepository.addNewMail(data.toString())
                                }
                                61, 62 -> {
                                    getMails()
                                }
                                // New alerts follow the usual background toast or foreground
                                // snackbar pattern, with the "switch_to_alert" action.
                                79, 89 -> {
                                    getAlerts()
                                    if (mainActivity != null) {
                                        val message = mainActivity.getString(R.string.new_alert_notification, data.getString("id"))
                                        if (mainActivity.isInBackground) {
                                            Toast.makeText(
                                                ATraderApp.appContext,
                                                message, Toast.LENGTH_LONG
                                            ).show()
                                        } else {
                                            mainActivity.showSnackBarWithAction(message, "switch_to_alert")
                                        }
                                    }
                                }
                                // Alert updates always use a Toast, even when the activity is in
                                // the foreground.
                                80, 90 -> {
                                    getAlerts()
                                    if (mainActivity != null) {
                                        val message = mainActivity.getString(R.string.update_alert_notification, data.getString("id"))
                                        Toast.makeText(
                                            ATraderApp.appContext,
                                            message, Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                                // Tokens 81, 82 and 91 only reload the price alerts, with no
                                // message to the user.
                                81 -> {
                                    getAlerts()
                                }
                                82 -> {
                                    getAlerts()
                                }
                                91 -> {
                                    getAlerts()
                                }
                                94 -> {
                                    // Tokens 94 to 97 all reload the cash requests; only 94 and 95
                                    // also show a toast built from data.requestId.
                                    CashRequestRepository.getCashRequests()
                                    if (mainActivity != null) {
                                        val message = mainActivity.getString(R.string.new_cash_request_notification, data.getString("requestId"))
                                        Toast.makeText(
                                            ATraderApp.appContext,
                                            message, Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                                95 -> {
                                    CashRequestRepository.getCashRequests()
                                    if (mainActivity != null) {
                                        val message = mainActivity.getString(R.string.update_cash_request_notification, data.getString("requestId"))
                                        Toast.makeText(
                                            ATraderApp.appContext,
                                            message, Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                                96 -> {
                                    CashRequestRepository.getCashRequests()
                                }
                                97 -> {
                                    CashRequestRepository.getCashRequests()
                                }
                                98 -> {
                                    // Tokens 98 to 103 all reload the credit loans; only 98 and 99
                                    // also show a toast.
                                    CreditLoanRepository.getCreditLoans()
                                    if (mainActivity != null) {
                                        val message = mainActivity.getString(R.string.new_loan_request_notification, data.getString("requestId"))
                                        Toast.makeText(
                                            ATraderApp.appContext,
                                            message, Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                                99 -> {
                                    CreditLoanRepository.getCreditLoans()
                                    if (mainActivity != null) {
                                        val message = mainActivity.getString(R.string.update_loan_request_notification, data.getString("requestId"))
                                        Toast.makeText(
                                            ATraderApp.appContext,
                                            message, Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                                100 -> {
                                    CreditLoanRepository.getCreditLoans()
                                }
                                101 -> {
                                    CreditLoanRepository.getCreditLoans()
                                }
                                102 -> {
                                    CreditLoanRepository.getCreditLoans()
                                }
                                103 -> {
                                    CreditLoanRepository.getCreditLoans()
                                }
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.e("error", ex.toString())
            }
        }
    }

    private fun updateTradingData() {
        // After logout every refresh request from the branches above is ignored, including the
        // delayed one from token 59 when logout happens within its 1000 ms.
        if (!UserRepository.isLoggedOut) {
            getFinancialStandingData()
        }
    }

    private fun getFinancialStandingData() {
        // dealStatus is reset before the request, so it reads FETCHED_NOTHING until
        // TradesRepository changes it again.
        TradesRepository.dealStatus = DealStatus.FETCHED_NOTHING
        RetrofitClient.apiInterface.getFinancialStanding(AppManager.instance.loggedInUserId).enqueue(object : Callback<FinancialStandingResponse> {
            override fun onResponse(call: Call<FinancialStandingResponse>, response: Response<FinancialStandingResponse>) {
                // Both 200 and 201 count as success; any other status shows the error body through
                // AppManager.
                if (response.code() == 200 || response.code() == 201) {
                    // A null body or null data ends the callback with no error and no GetFS
                    // notification.
                    response.body()?.let { financialStandingResponse ->
                        financialStandingResponse.data?.let { mFs ->
                            FSRepository.mFs = mFs

                            // Positions and entry orders reload only after the new financial
                            // standing is stored, and only on this success path.
                            TradesRepository.getPositions()
                            TradesRepository.getEntryOrders()

                            // GetFS is posted with an empty payload; listeners read the new values
                            // from FSRepository.mFs.
                            NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetFS", "")
                        }
                    }
                } else {
                    AppManager.instance.showError(response.errorBody()?.string())
                }
            }

            override fun onFailure(call: Call<FinancialStandingResponse>, t: Throwable) {
                // A network or parse failure passes the Throwable to showError with no extra
                // message.
                AppManager.instance.showError(t, null)
            }
        })
    }

    private fun getMails() {
        MailRepository.getMailLastMonth()
    }

    private fun getAlerts() {
        AlertRepository.getPriceAlerts()
    }

    private fun runAlertTimer() {
        // When showCloseAlert is off, no timer is touched and any pending task from an earlier run
        // still fires.
        if (!AppManager.instance.showCloseAlert)
            return

        // A cancelled java.util.Timer cannot take new tasks, so the old one is cancelled and
        // replaced; two calls within 400 ms leave only the second task pending.
        alertTimer.cancel()
        alertTimer = Timer()
        // The task runs on the timer's own thread after 400 ms, so it hops to the UI thread
        // through the current activity before showing the alert.
        alertTimer.schedule(object : TimerTask() {
            override fun run() {
                ATraderApp.currentActivity()!!.runOnUiThread {
                    AppManager.instance.showClosePositionAlert()
                }
            }
        }, 400)
    }

    /**
     * A java.util.Observer for NotificationService; both arguments are ignored. A positive
     * newTicketId, set by the new-position branch, shows the new-position alert; otherwise
     * physical users get the delayed close alert from runAlertTimer.
     */
    private val getOpenPositionsObserver = Observer { _, _ ->
        if (TradesRepository.newTicketId > 0)
            AppManager.instance.showNewPositionAlert()
        else {
            if (AppManager.instance.currentUser().isPhysical)
                runAlertTimer()
        }
    }
}
