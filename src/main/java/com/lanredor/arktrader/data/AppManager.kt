/*
 * Holds the app's shared session and account state in one process-wide object. It formats money,
 * amounts, prices and times for display, and turns raw error text into messages the user can read.
 * A login response enters through setLoginData, then setSelectedUserId picks the account. Setting
 * loggedInUserId syncs the model in the com.lanredor.arktrader.model package, the prefs flag and
 * the Redis subscription. Positions in TradesRepository are priced by the updatePLCurrentPrice
 * methods, grouped per symbol into buyNetDeals and sellNetDeals by initNetDeals, and then read by
 * the new-position and close-position alerts. Both showError overloads pass their text through
 * checkErrorMessage before showing it or passing it to a callback.
 */
package com.lanredor.arktrader.data

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.global.ActionType
import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.model.DataModel
import com.lanredor.arktrader.data.model.NetDeal
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.Trade
import com.lanredor.arktrader.data.model.User
import com.lanredor.arktrader.data.model.response.BaseResponse
import com.lanredor.arktrader.data.model.response.LoginResponse
import com.lanredor.arktrader.data.repository.FSRepository
import com.lanredor.arktrader.data.repository.GenericPolicyRepository
import com.lanredor.arktrader.data.repository.SoukItemRepository
import com.lanredor.arktrader.data.repository.SymbolsRepository
import com.lanredor.arktrader.data.repository.TradesRepository
import com.lanredor.arktrader.data.repository.UserRepository
import com.lanredor.arktrader.view.BaseActivity
import com.lanredor.arktrader.view.DoTradeActivity
import com.lanredor.arktrader.view.LoginActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every caller reaches the same object through instance or getInstance, so every field below is
 * shared app-wide state.
 */
class AppManager {

    companion object {
        /**
         * Created eagerly when the companion loads, so getInstance never builds a second copy.
         */
        @JvmField
        val instance = AppManager()

        /**
         * Returns the same eager instance each time; the lock only serializes reads of that one
         * reference.
         */
        @Synchronized fun getInstance(): AppManager {
            return instance
        }
    }

    /* ******************************************************************************************
     Login data
    ****************************************************************************************** */
    private lateinit var mSendTokenCall: Call<BaseResponse>

    var jsonServerUrl: String = "https://www.serial-host.example/serials/"
    /**
     * The setter also pushes each new value into the model in the com.lanredor.arktrader.model
     * package, so the two URL holders stay the same after any assignment here.
     */
    var baseUrl: String = ""
        set(value) {
            field = value
            // The old classes' web methods are on the same server
            com.lanredor.arktrader.model.DataModel.getInstance().setBaseServerURL(value)
        }
    var currentServerName: String = ""
    // Callers also use the getter/setter form of baseUrl and currentServerName.
    @JvmName("baseUrlCompat") fun getBaseUrl(): String = baseUrl
    @JvmName("baseUrlCompat") fun setBaseUrl(url: String) { baseUrl = url }
    @JvmName("currentServerNameCompat") fun getCurrentServerName(): String = currentServerName
    @JvmName("currentServerNameCompat") fun setCurrentServerName(name: String) { currentServerName = name }
    var password: String = ""
    /**
     * Overwritten from the login response in setLoginData.
     */
    var userTypeId: Int = 1
    var gmtOffSet: Double = 0.toDouble()
    var isMultiSession: Boolean = false
    var serverGmtOffset: Double = 0.toDouble()
    /**
     * Number of decimals that formatAmount prints; with the default 2, an amount of 1.5 shows as
     * "1.50". setLoginData replaces it with the server's amountScaleValue.
     */
    var validLotsLocation: Int = 2
    var isTermsAccepted: Boolean = true
    var canTransferMoney: Boolean = false
    var canTransferPosition: Boolean = false
    @JvmName("canTransferPositionCompat") fun getCanTransferPosition(): Boolean = canTransferPosition
    var creditLoanPercentage: Int = 0
    var enableCashDelivery: Boolean = false
    var redisKey: String = ""

    private var _loggedInUserId: String = ""
    /**
     * The setter has side effects, so assigning even the same id again re-selects the account and
     * resubscribes to Redis.
     */
    var loggedInUserId: String
        get() {
            return _loggedInUserId
        }
        set(value) {
            // The backing field must be written first, because currentUser() below looks up the
            // account by this id.
            _loggedInUserId = value
            // The old classes read the account from their model and UserPreferences
            com.lanredor.arktrader.model.DataModel.getInstance().selectAccount(value)

            // Store whether the selected account is physical
            val currentUser = currentUser()
            // When no account matches the new id, currentUser() returns an empty User, and its
            // default isPhysical value is what gets stored.
            ATraderApp.prefs.push("isPhysical", currentUser.isPhysical)

            // Resubscribes for the newly selected account so that pushed events follow the account
            // switch.
            JedisClient.resubscribeCredis()
        }
    @JvmName("loggedInUserIdCompat") fun getLoggedInUserId(): String = loggedInUserId

    var selectedAccountId: String? = null
    var isJedisRunning: Boolean = false
    @JvmName("isJedisRunningCompat") fun isJedisRunning(): Boolean = isJedisRunning
    var showSummaryBottom: Boolean = false   // whether showing summary at the sticky bottom of statement

    /**
     * Copies the login payload into this object and puts the token on RetrofitClient for later
     * requests. Call it before setSelectedUserId so that later account-dependent code sees the
     * session values.
     */
    fun setLoginData(response: LoginResponse) {
        // Requests built after this line carry the new session token.
        RetrofitClient.token = response.data.token
        userTypeId = response.data.userTypeId.toInt()
        gmtOffSet = response.data.gmtOffset.toDouble()
        isMultiSession = response.data.isMultiSession
        serverGmtOffset = response.data.serverGmtOffset.toDouble()
        // This value drives the decimal count in both formatAmount overloads.
        validLotsLocation = response.data.amountScaleValue
        isTermsAccepted = response.data.termsAccepted
        canTransferMoney = response.data.canTransferMoney
        canTransferPosition = response.data.canTransferPosition
        creditLoanPercentage = response.data.creditLoanPercentage
        enableCashDelivery = response.data.enableCashDelivery
        redisKey = response.data.redisKey
        forceChangePw = response.data.forceChangePW
        loggedUserCurrencyId = response.data.userCurrencyId
        twoFactorAuthenticationEnabled = response.data.twoFactorAuthenticationEnabled
    }

    /**
     * Finds the account whose id equals loggedInUserId. The search walks the list from the end, so
     * when ids repeat, the last entry wins.
     */
    fun currentUser(): User {
        var retVal: User? = null

        if (UserRepository.accounts.size != 0) {
            for (user in UserRepository.accounts.reversed()) {
                if (user.id == loggedInUserId) {
                    retVal = user
                    break
                }
            }
        }

        // Return an empty user if no account matches the logged user id
        if (retVal == null) {
            // Callers always get a non-null User; with no accounts or no match, its fields are
            // that class's defaults.
            retVal = User()
        }

        return retVal
    }

    /**
     * Chooses which account becomes active. The id saved in prefs is kept when it is still among
     * the given users; otherwise the first user's id is saved. Example: saved "B" with users [A,
     * C] saves "A", while saved "C" stays "C".
     */
    fun setSelectedUserId(users: List<User>) {
        var retvalIds: ArrayList<String> = arrayListOf()
        var selectedUserId = ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")

        users.forEach {
            retvalIds.add(it.id)
        }

        // When the list is empty the saved id is left as it is, so loggedInUserId may end up as an
        // id with no account, or as the empty default.
        if (!retvalIds.contains(selectedUserId) && retvalIds.isNotEmpty())
            ATraderApp.prefs.push("SELECTED_ACCOUNT_ID", retvalIds[0])

        // Use the account saved in prefs
        loggedInUserId = ATraderApp.prefs.pull("SELECTED_ACCOUNT_ID", "")
    }

    /* ******************************************************************************************
     Other functions
    ****************************************************************************************** */

    // Index for statement
    var historyPeoriodIndex: Int = 0
    var historyModeIndex: Int = 0

    // Current currency id of logged user dependent on chosen account for convert to base currency
    var loggedUserCurrencyId = "1"
    @JvmName("loggedUserCurrencyIdCompat") fun getLoggedUserCurrencyId(): String = loggedUserCurrencyId

    // Logged user's currently selected base currency
    var loggedInUserBaseCurrency: Symbol = Symbol()
    @JvmName("loggedInUserBaseCurrencyCompat") fun getLoggedInUserBaseCurrency(): Symbol = loggedInUserBaseCurrency
    @JvmName("loggedInUserBaseCurrencyCompat") fun setLoggedInUserBaseCurrency(symbol: Symbol) { loggedInUserBaseCurrency = symbol }

    fun clearData() {

    }

    /**
     * Sends the FCM registration token to the server. It uses the copy cached under "FCM_TOKEN"
     * when present, and otherwise asks Firebase Messaging asynchronously and sends the token from
     * the completion callback.
     */
    fun fetchDeviceToken() {
        val existingToken = ATraderApp.prefs.pull("FCM_TOKEN", "")

        if (existingToken.isEmpty()) {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w(ContentValues.TAG, "Fetching FCM registration token failed", task.exception)
                        return@OnCompleteListener
                    }

                    // Reached only on a successful task; a failed fetch is just logged and nothing
                    // is sent.
                    sendDeviceToken(task.result.toString())
                })
        } else {
            sendDeviceToken(existingToken)
        }
    }

    /**
     * Posts the token with platform "android" through Retrofit. The call runs asynchronously, so
     * this method returns before the server answers.
     */
    private fun sendDeviceToken(token: String) {
        // Each send replaces the call kept in mSendTokenCall.
        mSendTokenCall = RetrofitClient.apiInterface.sendDeviceToken(
            DataModel.SendDeviceTokenRequestModel(
                token,
                "android"
            )
        )
        mSendTokenCall.enqueue(object : Callback<BaseResponse> {
            // Retrofit calls onResponse for any HTTP reply, whatever its status code, so this log
            // line doesn't by itself mean the server accepted the token.
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                Log.d("FCM", "Sent FCM token successfully.")
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                // Network-level failures go to the Throwable overload with no callback, so the
                // user sees both a toast and a dialog.
                showError(t, null)
            }
        })
    }

    // Overloaded method to show errors coming from Retrofit responses
    fun showError(t: Throwable, callback: RequestCallBack?) {
        val appContext = ATraderApp.appContext
        // checkErrorMessage maps the raw exception text, for example "failed to connect to ..."
        // becomes the failed_connect_server string.
        val errMsg = checkErrorMessage(t.message)

        // The UI is shown only when no callback is given; with a callback, the caller alone
        // decides how to present the error.
        if (callback == null) {
            // global error toast
            Toast.makeText(
                appContext,
                errMsg,
                Toast.LENGTH_SHORT
            ).show()

            // The dialog is posted to the main looper so the builder runs on the UI thread. It is
            // skipped when there is no current activity or that activity is finishing.
            Handler(Looper.getMainLooper()).post {
                val activity = ATraderApp.currentActivity()
                if (activity != null && !activity.isFinishing) {
                    AlertDialog.Builder(activity)
                        .setTitle(currentServerName)
                        .setMessage(errMsg)
                        .setPositiveButton(
                            appContext.getString(R.string.btn_ok)
                        ) { dialog, _ -> dialog.cancel() }
                        .show()
                }
            }
        }

        // The callback gets a new Throwable that carries the mapped message instead of the
        // original exception.
        callback?.onFailure(Throwable(errMsg))
    }

    // Overloaded method to show errors given as text or JSON
    fun showError(errorJson: String?, callback: RequestCallBack? = null){
        // Unlike the Throwable overload, this one always shows a toast, even when a callback is
        // given.
        val appContext = ATraderApp.appContext
        val errMsg = checkErrorMessage(errorJson) as CharSequence


        // A message containing "session has been expired" in any letter case sends the user back
        // to the login screen before the toast is shown.
        if (errMsg.contains("session has been expired", true))
            startLoginActivity()

        Toast.makeText(
            appContext,
            errMsg,
            Toast.LENGTH_SHORT
        )
        .show()

        // The callback receives the same cleaned text that was shown in the toast.
        callback?.onFailure(Throwable(errMsg.toString()))
    }

    /**
     * Turns raw error text into a display message. Null gives the generic request_error_msg
     * string. Text containing "message" is parsed as JSON, and its "message" field is used. The
     * substitutions below then run in order, each on the result of the one before.
     */
    fun checkErrorMessage(errorJson: String?) : String {
        val appContext = ATraderApp.appContext
        var errMsg = appContext.getString(R.string.request_error_msg)

        if (errorJson != null) {
            errMsg = errorJson
            // The check is a plain substring test. Any text that contains the word but isn't valid
            // JSON with a string "message" field falls into the catch and becomes the generic
            // message.
            if (errMsg.contains("message")) {
                try {
                    // Check server side error to send client
                    val gson = JsonParser()
                    val obj = gson.parse(errMsg).asJsonObject
                    // Example: {"message":"Invalid lot size"} becomes "Invalid lot size".
                    errMsg = obj.get("message").asString
                } catch (e: Exception) {
                    e.printStackTrace()
                    errMsg = appContext.getString(R.string.request_error_msg)
                }
            }
        }
        // Connection errors become the failed_connect_server string, which no later check matches,
        // so that mapping stands.
        if (errMsg.contains("failed to connect to", true)) {
            errMsg = appContext.getString(R.string.failed_connect_server)
        }
        // Example: "Account not found" becomes "Something went wrong.", while "Order ID 7 not
        // found" is kept. The "Receiver Account" test is case-sensitive; the other two tests
        // ignore case.
        if (errMsg.contains("not found", true) &&
            !errMsg.contains("Receiver Account") &&
            !errMsg.contains("Entry order not found.", true) &&
            !errMsg.contains("ID", true)) {
            errMsg = "Something went wrong."
        }
        // Both this check and the next map transport failures to the same bad_connection string.
        if (errMsg.contains("unexpected end of stream", true)) {
            errMsg = appContext.getString(R.string.bad_connection)
        }
        if (errMsg.contains("unable to resolve", true)) {
            errMsg = appContext.getString(R.string.bad_connection)
        }

        return errMsg
    }

    /**
     * Logs the user out and shows the login screen, but only when a current activity exists. It
     * stops Redis events, marks the repository as logged out, then opens LoginActivity and
     * finishes the current screen.
     */
    fun startLoginActivity() {
        // Don't check for Redis events anymore
        val login = ATraderApp.currentActivity()
        if (login != null) {
            JedisClient.unSubscribe()

            // The flag is set before navigating so that code reading UserRepository during the
            // switch sees the logged-out state.
            UserRepository.isLoggedOut = true
            (login as BaseActivity).openActivityWithFinish(LoginActivity::class.java, true)
        }
    }

    /**
     * Shifts a date between user and server time and formats it. In mode 1 the shift is gmtOffSet
     * − serverGmtOffset, in mode 2 it is the reverse, and any other value applies no shift.
     * formatType 1 gives the date only, 2 gives the time only, and anything else gives both.
     */
    fun formatSystemDateTime(date: Date, fromServerORtoServerORSame: Int, formatType: Int, hideMS: Boolean): String {
        val c = Calendar.getInstance()
        c.time = date

        var offset: Double = 0.0
        // Example: a user offset of 3 with a server offset of 1 gives +2 hours in mode 1 and −2
        // hours in mode 2.
        when (fromServerORtoServerORSame) {
            1 -> {
                offset = gmtOffSet - serverGmtOffset
            }
            2 -> {
                offset = serverGmtOffset - gmtOffSet
            }
        }

        // The fractional hour becomes minutes and keeps its sign: −1.5 gives hourOffset −1 and
        // minOffset −30.
        val minOffset = 60 * (offset % 1) // offset: 1.5 -> minOffset: 30
        val hourOffset = offset.toInt()

        // Both parts go through Calendar.add, so a shift past midnight rolls the date over
        // correctly.
        c.add(Calendar.HOUR_OF_DAY, hourOffset)
        c.add(Calendar.MINUTE, minOffset.toInt())

        var strMilli = ".SSS"
        if (hideMS) {
            strMilli = ""
        }

        var df: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss".plus(strMilli))
        // hideMS affects only formats that include the time; formatType 1 never shows
        // milliseconds.
        when (formatType) {
            1 -> df = SimpleDateFormat("yyyy-MM-dd")
            2 -> df = SimpleDateFormat("HH:mm:ss".plus(strMilli))
        }
        return df.format(c.time).toString()
    }

    /**
     * Formats a history amount with grouping and a leading space for positive values, plus the
     * account's currency sign when it has one. The −1.0 default means no conversion here, unlike
     * formatMoney. Example: 1234.5 with sign "$" gives " 1,234.50($)".
     */
    fun formatHistoryMoney(money: BigDecimal, baseCurrencyPrice: Double = -1.0) : String {
        var value = money.toDouble()

        // Convert value to show in base currency on History screen instead of server base currency
        if (baseCurrencyPrice != -1.0)
            // Converts only when the caller passes an explicit price; the value comes from the
            // BigDecimal through a Double.
            value = convertToUserBaseCurrency(money.toDouble(), baseCurrencyPrice)

        val user = currentUser()
        var retval = ""

        if (user.currencySign.isNotEmpty())
            retval = String.format("%s(%s)", String.format(Locale.US, "%, 5.2f", value), user.currencySign)
        else
            retval = String.format(Locale.US, "%, 5.2f", value)

        return retval
    }

    // Method to display currency money, convert value once
    fun formatMoney(money: Double, baseCurrencyPrice: Double = -1.0) : String {
        // Always converts. With the −1.0 default, convertToUserBaseCurrency falls back to the base
        // currency's bid.
        var value = money

        // Both branches end in the same conversion; the explicit price is passed only when the
        // caller supplied one.
        value = if (baseCurrencyPrice != -1.0)
            convertToUserBaseCurrency(value, baseCurrencyPrice)
        else
            convertToUserBaseCurrency(value)

        return String.format(Locale.US, "%.2f", value)
    }

    // Method to display currency money, DON'T convert value
    fun formatMoneyNoConvert(money: Double) : String {
        // Prints exactly two decimals with US separators and no grouping, for example 1234.567
        // gives "1234.57".
        return String.format(Locale.US, "%.2f", money)
    }

    /**
     * Converts to the user's base currency, then rounds to two places toward positive infinity and
     * prints with grouping. Example: 1234.561 gives "1,234.57", and −1.239 gives "-1.23".
     */
    fun formatNetDealMoney(money: BigDecimal, baseCurrencyPrice: Double = -1.0) : String {
        val value = if (baseCurrencyPrice != -1.0)
            BigDecimal(convertToUserBaseCurrency(money.toDouble(), baseCurrencyPrice))
        else
            BigDecimal(convertToUserBaseCurrency(money.toDouble()))
        // ROUND_CEILING rounds toward positive infinity, not away from zero, so negative values
        // move toward zero.
        return String.format(Locale.US, "%,.2f", value.setScale(2, BigDecimal.ROUND_CEILING))
    }

    /**
     * Prints a summary figure without any conversion, right-aligned to width 12 with US grouping.
     */
    fun formatSummaryValue(money: Double) : String {
        val value = BigDecimal(money)
        // The value goes into a BigDecimal built from the double before formatting.
        var retval = String.format(Locale.US, "%,12.2f", value)
        if (retval.equals("-0.00", true))
            retval = "0.00"
        return retval
    }

    /**
     * Same layout as formatSummaryValue, but the value is first converted with the base currency's
     * own bid.
     */
    fun formatSummaryMoney(money: Double) : String {
        val value = BigDecimal(convertToUserBaseCurrency(money))
        var retval = String.format(Locale.US, "%,12.2f", value)
        if (retval.equals("-0.00", true))
            retval = "0.00"
        return retval
    }

    /**
     * Converts only when a price is given, then adds the currency sign in parentheses when the
     * account has one, for example 12.5 with "€" gives "12.50(€)".
     */
    fun formatMoneyWithSign(money: Double, baseCurrencyPrice: Double = -1.0) : String {
        val user = currentUser()
        var value = money
        if (baseCurrencyPrice != -1.0) {
            value = convertToUserBaseCurrency(money, baseCurrencyPrice)
        }
        return if (user.currencySign.isNotEmpty())
            String.format("%s(%s)", String.format(Locale.US, "%.2f", value), user.currencySign)
        else
            String.format(Locale.US, "%.2f", value)
    }

    /**
     * The format string is built at runtime from validLotsLocation, so with 3 decimals an amount
     * of 2.0 shows as "2.000".
     */
    fun formatAmount(amount: Double) : String {
        return String.format(Locale.US, "%.".plus(validLotsLocation).plus("f"), amount).toString()
    }

    fun formatAmount(amount: BigDecimal) : String {
        return String.format(Locale.US, "%.".plus(validLotsLocation).plus("f"), amount).toString()
    }

    /**
     * Uses the symbol's decimalDigits, so 1.1 for a 5-digit symbol shows as "1.10000".
     */
    fun formatPrice(price: Double, symbol: Symbol): String {
        return String.format(Locale.US, "%.".plus(symbol.decimalDigits).plus("f"), price).toString()
    }

    /**
     * Always exactly two decimals and at least one integer digit, so 0.5 shows as "0.50" and 3
     * shows as "3.00".
     */
    fun formatPrice(price: Double): String {
        val symbols = DecimalFormatSymbols(Locale.US)
        val df = DecimalFormat("#.#", symbols)
        // Setting both the minimum and maximum fraction digits to 2 overrides the "#.#" pattern's
        // single optional decimal.
        df.maximumFractionDigits = 2
        df.minimumFractionDigits = 2
        df.minimumIntegerDigits = 1

        return df.format(price)
    }

    /**
     * Linear search of the open positions; returns the first trade with that ticket id, or null.
     */
    fun getPositionByTicketId(ticketId: Long): Trade? {
        val trades = TradesRepository.mPositions
        for (i in trades) {
            if (i.ticketID == ticketId) {
                return i
            }
        }
        return null
    }

    /**
     * Recalculates every open position's current price and P/L, then writes the summed P/L and
     * value into the shared financial summary. Run it before initNetDeals, which copies each
     * position's pl.
     */
    fun updatePLCurrentPriceForAllPositions(formatTime: Boolean = false) {
        var totalPL: Double = 0.0
        var totalValue: Double = 0.0

        for (pos in TradesRepository.mPositions) {
            pos.calculateCurrentPrice(true)
            totalPL += pos.pl
            totalValue += pos.values
            if (formatTime)
                pos.setPosDateTime()
        }

        // The totals are replaced, not accumulated, so with no positions both become 0.0.
        FSRepository.mFs.totalPL = totalPL
        FSRepository.mFs.totalValue = totalValue
    }

    /**
     * Refreshes the prices of pending entry orders; no totals are kept for them.
     */
    fun updatePLCurrentPriceForAllEntryOrders(formatTime: Boolean = false) {
        for (entry in TradesRepository.mEntryOrders) {
            entry.calculateCurrentPrice(true)
            if (formatTime)
                entry.setOrderDateTime()
        }
    }

    /**
     * Same as the entry-order refresh, applied to SL/TP orders.
     */
    fun updatePLCurrentPriceForAllSltpOrders(formatTime: Boolean = false) {
        for (sltpOrder in TradesRepository.mSltpOrders) {
            sltpOrder.calculateCurrentPrice(true)
            if (formatTime)
                sltpOrder.setOrderDateTime()
        }
    }

    /**
     * Per-symbol buy and sell aggregates, rebuilt on each initNetDeals call; the sell and buy
     * passes read each other's map to work out the hedged amount.
     */
    var ntBuyPositions: HashMap<Int, NetDeal> = hashMapOf() // key => symbol id
    var ntSellPositions: HashMap<Int, NetDeal> = hashMapOf() // key => symbol id

    /**
     * The lists that screens and the trade alerts read. initNetDeals clears them and refills them
     * from the two maps.
     */
    var buyNetDeals: ArrayList<NetDeal> = arrayListOf()
    var sellNetDeals: ArrayList<NetDeal> = arrayListOf()
    @JvmName("buyNetDealsCompat") fun getBuyNetDeals(): ArrayList<NetDeal> = buyNetDeals
    @JvmName("sellNetDealsCompat") fun getSellNetDeals(): ArrayList<NetDeal> = sellNetDeals

    /**
     * Builds one NetDeal per symbol and side from the open positions. It sums open amount
     * (posAmount − posClosedAmount) and P/L, computes an amount-weighted average open price, a
     * negated commission total, the net unhedged amount, and the mean user-currency bid. Call it
     * after the positions' prices are refreshed.
     */
    fun initNetDeals() {
        // Snapshots of the previous lists let an existing NetDeal object for a symbol be reused
        // after the live lists are cleared below.
        val sellNetDealsCurrent = arrayListOf<NetDeal>().apply { addAll(sellNetDeals) }
        val buyNetDealsCurrent = arrayListOf<NetDeal>().apply { addAll(buyNetDeals) }

        // The lists are cleared before the try block, so an exception part-way through leaves them
        // partly filled.
        sellNetDeals.clear()
        buyNetDeals.clear()

        try {
            // Get all positions from position repository
            val currentPositions = TradesRepository.mPositions

            // break down to buy/sell lists
            val bsPositions = currentPositions.groupBy { it.posType }
            // posType 1 is buy and 2 is sell; a side with no positions yields null and is skipped
            // by the let blocks.
            val buyPositions = bsPositions[1]
            val sellPositions = bsPositions[2]

            // Break down to sections (group by symbolId)
            var buySections: Map<Int, List<Trade>>? = null
            var sellSections: Map<Int, List<Trade>>? = null

            buyPositions?.let {
                // Groups by the id of symbol1. The alerts later match net deals through sameSymbol
                // on the symbol field instead.
                buySections = buyPositions.groupBy { it.symbol1.id }
            }

            sellPositions?.let {
                sellSections = sellPositions.groupBy { it.symbol1.id }
            }

            // The maps are cleared only after the grouping above succeeded.
            ntBuyPositions.clear()
            ntSellPositions.clear()

            buySections?.let {
                for (item in it) {

                    // If current NetDeal exist, use it; otherwise create new one
                    var currentNetDeal = buyNetDealsCurrent.firstOrNull { netdeal -> netdeal.symbolId == item.key }
                    // A reused NetDeal is reset with clearData, so none of its old totals carry
                    // into the new sums.
                    if (currentNetDeal == null)
                        currentNetDeal = NetDeal()
                    currentNetDeal.clearData()
                    // Positions whose symbol isn't in SymbolsRepository get no net deal; continue
                    // skips the summing loop for them.
                    val symbol = SymbolsRepository.getSymbolById(item.key)
                    if (symbol != null) {
                        currentNetDeal.symbolName = symbol.name
                        currentNetDeal.symbolId = symbol.id
                        currentNetDeal.setType(PosType.BUY, true)

                        // The deal's current price is taken from the first position in the group
                        // only.
                        currentNetDeal.currenPrice = BigDecimal(item.value[0].currentPrice)
                        currentNetDeal.symbolPipLocation = symbol.decimalDigits
                        currentNetDeal.sourcePositions.addAll(item.value)
                        currentNetDeal.netRequiredMargin = 0.0  // SHOW ZERO MARGIN
                        ntBuyPositions[item.key] = currentNetDeal
                    } else {
                        // Skipping here means such a symbol is missing from both the map and the
                        // list.
                        continue
                    }

                    // Example: open trades of 2.0 and 1.5 lots, with 0.5 of the first already
                    // closed, give a net amount of 3.0.
                    for (trade in item.value) {
                        currentNetDeal.setAmount(
                            currentNetDeal.amount.add(BigDecimal(trade.posAmount - trade.posClosedAmount)), true
                        )
                        currentNetDeal.profitLoss = currentNetDeal.profitLoss.add(BigDecimal(trade.pl))
                    }
                }
            }

            sellSections?.let {
                for (item in it) {

                    // If current NetDeal exist, use it; otherwise create new one
                    var currentNetDeal = sellNetDealsCurrent.firstOrNull { netdeal -> netdeal.symbolId == item.key }
                    if (currentNetDeal == null)
                        currentNetDeal = NetDeal()
                    currentNetDeal.clearData()
                    val symbol = SymbolsRepository.getSymbolById(item.key)
                    if (symbol != null) {
                        currentNetDeal.symbolName = symbol.name
                        currentNetDeal.symbolId = symbol.id
                        currentNetDeal.setType(PosType.SELL, true)

                        currentNetDeal.currenPrice = BigDecimal(item.value[0].currentPrice)
                        currentNetDeal.symbolPipLocation = symbol.decimalDigits
                        currentNetDeal.sourcePositions.addAll(item.value)
                        currentNetDeal.netRequiredMargin = 0.0  // SHOW ZERO MARGIN
                        ntSellPositions[item.key] = currentNetDeal
                    } else {
                        continue
                    }

                    for (trade in item.value) {
                        currentNetDeal.setAmount(
                            currentNetDeal.amount.add(BigDecimal(trade.posAmount - trade.posClosedAmount)), true
                        )

                        currentNetDeal.profitLoss = currentNetDeal.profitLoss.add(BigDecimal(trade.pl))
                    }
                }
            }

            // Second pass: derived fields need the complete sell map for the hedge comparison,
            // which is why they aren't computed during grouping.
            for (item in ntBuyPositions.values) {
                var netOpenPrice = BigDecimal.ZERO
                var netAmount = BigDecimal.ZERO
                var netCommission = BigDecimal.ZERO
                var netBidPrice = BigDecimal.ZERO
                var userCurrencyAvgBid = BigDecimal.ZERO

                // Only buy-type source positions are counted, although each buy group holds
                // nothing else.
                for (item1 in item.sourcePositions) {
                    if (item1.posType == 1) {
                        // Weighted sum of price × open amount. Example: 2 lots at 1.10 and 1 lot
                        // at 1.13 give 3.33, which divided by 3 lots gives an average of 1.11.
                        netOpenPrice = netOpenPrice.add(BigDecimal.valueOf(item1.posPrice).multiply(BigDecimal.valueOf(item1.posAmount - item1.posClosedAmount)))
                        netAmount = netAmount.add(BigDecimal.valueOf(item1.posAmount - item1.posClosedAmount))
                        netCommission = netCommission.add(BigDecimal.valueOf(item1.commission))
                        netBidPrice = netBidPrice.add(BigDecimal.valueOf(item1.userCurrencyBidPrice))
                    }
                }

                // A zero net amount, as when every position is fully closed, sets the average to 0
                // so the division can't fail.
                if (netAmount.compareTo(BigDecimal.ZERO) == 0) {
                    netOpenPrice = BigDecimal.ZERO
                } else {
                    netOpenPrice = netOpenPrice.divide(netAmount, 10, RoundingMode.HALF_UP)
                }
                item.setAverageOpenPrice(netOpenPrice, true)
                // The commission sum is stored with its sign flipped.
                netCommission = netCommission.multiply(BigDecimal.valueOf(-1))
                item.commission = netCommission

                // Buy 5 against sell 3 on the same symbol gives netHedged 2. When the buy amount
                // is smaller, this branch leaves netHedged as clearData left it.
                if(ntSellPositions.containsKey(item.symbolId)){
                    if(item.amount >= ntSellPositions[item.symbolId]!!.amount) {
                        item.netHedged = item.amount - ntSellPositions[item.symbolId]!!.amount
                    }
                }else{
                    item.netHedged = item.amount
                }
                // A plain mean over all source positions, not weighted by amount, rounded to 4
                // places. Example: bids 3.6 and 3.8 give 3.7000.
                if (netBidPrice.compareTo(BigDecimal.ZERO) == 0) {
                    userCurrencyAvgBid = BigDecimal.ZERO
                } else {
                    userCurrencyAvgBid = netBidPrice.divide(
                        BigDecimal(item.sourcePositions.size),
                        4,
                        RoundingMode.HALF_UP
                    )
                }
                item.userCurrencyAvgBid = userCurrencyAvgBid

                buyNetDeals.add(item)
            }

            // Mirror of the buy pass for sell positions, with the hedge result made negative.
            for (item in ntSellPositions.values) {
                var netOpenPrice = BigDecimal.ZERO
                var netAmount = BigDecimal.ZERO
                var netCommission = BigDecimal.ZERO
                var netBidPrice = BigDecimal.ZERO
                var userCurrencyAvgBid = BigDecimal.ZERO

                for (item1 in item.sourcePositions) {
                    if (item1.posType == 2) {
                        netOpenPrice = netOpenPrice.add(BigDecimal.valueOf(item1.posPrice).multiply(BigDecimal.valueOf(item1.posAmount - item1.posClosedAmount)))
                        netAmount = netAmount.add(BigDecimal.valueOf(item1.posAmount - item1.posClosedAmount))
                        netCommission = netCommission.add(BigDecimal.valueOf(item1.commission))
                        netBidPrice = netBidPrice.add(BigDecimal.valueOf(item1.userCurrencyBidPrice))
                    }
                }

                if (netAmount.compareTo(BigDecimal.ZERO) == 0) {
                    netOpenPrice = BigDecimal.ZERO
                } else {
                    netOpenPrice = netOpenPrice.divide(netAmount, 10, RoundingMode.HALF_UP)
                }
                item.setAverageOpenPrice(netOpenPrice, true)
                netCommission = netCommission.multiply(BigDecimal.valueOf(-1))
                item.commission = netCommission

                // Sell 5 against buy 3 gives −2, and a sell with no buys on the symbol gives
                // −amount. Equal amounts fail the strict > test, so netHedged stays as clearData
                // left it.
                if(ntBuyPositions.containsKey(item.symbolId)){
                    if(item.amount > ntBuyPositions[item.symbolId]!!.amount) {
                        item.netHedged = (item.amount - ntBuyPositions[item.symbolId]!!.amount).negate()
                    }
                } else {
                    item.netHedged = item.amount.negate()
                }
                if (netBidPrice.compareTo(BigDecimal.ZERO) == 0) {
                    userCurrencyAvgBid = BigDecimal.ZERO
                } else {
                    userCurrencyAvgBid = netBidPrice.divide(BigDecimal(item.sourcePositions.size), 4, RoundingMode.HALF_UP)
                }
                item.userCurrencyAvgBid = userCurrencyAvgBid

                sellNetDeals.add(item)
            }

        } catch (e: Exception) {
            // Any failure is only printed; the lists keep whatever had been added before it.
            e.printStackTrace()
        }
    }

    /**
     * Reads the saved frequency choice. When none is saved, the server's default frequency (0–5)
     * is mapped to an index into getUpdateFrequency's table.
     */
    fun getUpdateFrequencyId(): Int {
        var default: Int
        val defaultFrequency =
            ATraderApp.prefs.pull("selectedServerDefaultFrequency", 0)
        // Example: a server default of 1 gives index 0 (100 ms), and 0 or an unknown value gives
        // index 2 (500 ms).
        default = when (defaultFrequency) {
            0 -> 2
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            else -> 2
        }
        // A value saved under "updateFrequencyId" takes precedence over the derived default.
        return ATraderApp.prefs.pull(
            "updateFrequencyId",
            default
        )
    }

    /**
     * Property forms of the two getters; they read prefs on each access, so nothing is cached.
     */
    val updateFrequencyId: Int
        @JvmName("updateFrequencyIdCompat") get() = getUpdateFrequencyId()
    val updateFrequency: Int
        @JvmName("updateFrequencyCompat") get() = getUpdateFrequency()

    /**
     * Returns the update interval in milliseconds. A value saved under "updateFrequency" wins;
     * otherwise the table value at the current index is used, for example index 3 gives 750.
     */
    fun getUpdateFrequency(): Int {
        val frequencies =
            intArrayOf(100, 250, 500, 750, 1000)
        val frequencyId =
            getUpdateFrequencyId()
        val frequency = frequencies[frequencyId]
        return ATraderApp.prefs.pull(
            "updateFrequency",
            frequency
        )
    }

    /* ******************************************************************************************
            Transactions Summary Variables
        ****************************************************************************************** */

    var expandedNetDeal: String = ""
    /**
     * The expanded key is the symbol name followed by the position type text, compared ignoring
     * case, so the buy and sell rows of one symbol expand separately.
     */
    fun isExpandedNetDeal(netDeal: NetDeal): Boolean {
        return (netDeal.symbolName + netDeal.positionTypeText).equals(
            expandedNetDeal,
            true
        )
    }

    /* ******************************************************************************************
            Settings Variables
        ****************************************************************************************** */

    fun currentLanguage(): String {
        // Falls back to "en" when no language has been saved.
        return ATraderApp.prefs.pull("selectedLanguage", "en")
    }



    /* ******************************************************************************************
       Response parser
    ****************************************************************************************** */
    fun parseResponse(data: List<Any>): String {
        // Joins the message of each recognized form in the list, each followed by a newline.
        // Unrecognized item types and empty messages add nothing, so an all-empty list returns an
        // empty string.
        var message = ""

        for (item in data) {
            var response = ""

            // Every branch reads the same message field; a type missing from this list is silently
            // ignored.
            when (item) {
                is DataModel.MarketForm -> {
                    response = item.message
                }
                is DataModel.EntryOrderForm -> {
                    response = item.message
                }
                is DataModel.SltpOrderForm -> {
                    response = item.message
                }
                is DataModel.CloseMarketForm -> {
                    response = item.message
                }
                is DataModel.CloseByHedgeForm -> {
                    response = item.message
                }
                is DataModel.FrequentAlertForm -> {
                    response = item.message
                }
                is DataModel.PriceAlertForm -> {
                    response = item.message
                }
                is DataModel.UpdatePriceForm -> {
                    response = item.message
                }
                is DataModel.CreditLoanForm -> {
                    response = item.message
                }
                is DataModel.UpdateCreditLoanForm -> {
                    response = item.message
                }
                is DataModel.CashRequestForm -> {
                    response = item.message
                }
                is DataModel.UpdateCashRequestForm -> {
                    response = item.message
                }
            }

            // A non-empty result always ends with "\n", for example two replies give "A\nB\n".
            if (response.isNotEmpty()) {
                message = message.plus(response).plus("\n")
            }
        }

        return message
    }
    /* ******************************************************************************************
       Trade
    ****************************************************************************************** */

    var isCartView: Boolean = false
    /**
     * Alternate name for isCartView; reading or writing it changes the same field.
     */
    var cartView: Boolean
        get() = isCartView
        @JvmName("setCartViewCompat") set(value) { isCartView = value }

    /**
     * Shows the dialog for the position whose id is in TradesRepository.newTicketId. The message
     * lists the deal amount, symbol, price, free balance and the symbol's net amount on that side.
     * A missing position falls back to an empty Trade.
     */
    fun showNewPositionAlert() {
        val currentNewPositionId = TradesRepository.newTicketId
        val currentNewPosition = TradesRepository.getPositionById(currentNewPositionId) ?: Trade()

        // The id is reset before the dialog is built, so a second call doesn't show the same
        // position again.
        TradesRepository.newTicketId = 0

        val currentNetDeal: NetDeal
        if (currentNewPosition.posType == PosType.BUY.value) {
            // Takes the last net deal on the matching side with the same symbol id, or an empty
            // NetDeal, whose amount then goes into the message.
            currentNetDeal = buyNetDeals.findLast { x -> sameSymbol(x, currentNewPosition) } ?: NetDeal()
        } else {
            currentNetDeal = sellNetDeals.findLast { x -> sameSymbol(x, currentNewPosition) } ?: NetDeal()
        }

        val sAmount = formatAmount(currentNetDeal.amount)
        try {
            val dealAmount = formatAmount(currentNewPosition.posAmount)

            val dealPrice = formatPrice(currentNewPosition.posPrice)
            // Free balance is balance plus credit minus used margin, for example 1000 + 200 − 300
            // = 900.
            val accountBalance = ((FSRepository.mFs.balance + FSRepository.mFs.credit) - FSRepository.mFs.usedMargin)
            var sMsg = String.format(
                Locale.US, "%,12.2f",
                BigDecimal(accountBalance)
            )
            val user = currentUser()

            if (user.currencySign.isNotEmpty())
                sMsg = sMsg + "(" + user.currencySign + ")"

            // The format string's placeholders are filled in this order: deal amount, symbol name,
            // price, balance text, net amount, symbol name. A position without a symbol throws at
            // the !! and the catch below drops the alert.
            sMsg = String.format(
                ATraderApp.appContext.getString(R.string.alert_after_new_position),
                dealAmount, currentNewPosition.symbol!!.name,
                dealPrice, sMsg, sAmount, currentNewPosition.symbol!!.name
            )

            // Needs a current activity as the dialog's context.
            AlertDialog.Builder(ATraderApp.currentActivity() as Context)
                .setTitle(ATraderApp.appContext.getString(R.string.new_deal_taken))
                .setMessage(sMsg)
                .setPositiveButton(
                    ATraderApp.appContext.getString(R.string.collect)
                ) { dialog, _ ->
                    dialog.cancel()

                    val mainActivity = ATraderApp.mainActivity
                    // "Collect" opens the e-souk screen for the position's symbol only when the
                    // generic policy enables it; otherwise it just closes the dialog.
                    if (GenericPolicyRepository.mGenericPolicy.enableESouq) {
                        SoukItemRepository.baseScriptId = currentNewPosition.symbol!!.id
                        mainActivity.switchToEsouk()
                    }
                }
                .setNegativeButton(
                    ATraderApp.appContext.getString(R.string.keep)
                ) { _, _ -> }
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The Compat setter is another way to write this flag; showClosePositionAlert resets it to
     * false.
     */
    var showCloseAlert: Boolean = false
    @JvmName("showCloseAlertCompat") fun setShowCloseAlert(show: Boolean) { showCloseAlert = show }

    /**
     * Offers a new trade after a close. Both pending flags are reset first, and the dialog appears
     * only when the closed position has a symbol. The message shows the closed amount and price,
     * free balance and the remaining net amount on that side.
     */
    fun showClosePositionAlert() {
        TradesRepository.closeTicketId = 0
        showCloseAlert = false

        val currentNetDeal: NetDeal
        if (TradesRepository.closedPosition.posType == PosType.BUY.value) {
            currentNetDeal = buyNetDeals.findLast { x ->
                sameSymbol(
                    x,
                    TradesRepository.closedPosition
                )
            } ?: NetDeal()
        } else {
            currentNetDeal = sellNetDeals.findLast { x ->
                sameSymbol(
                    x,
                    TradesRepository.closedPosition
                )
            } ?: NetDeal()
        }

        val sAmount = formatAmount(currentNetDeal.amount)
        // Without a symbol no dialog is shown, although the flags above have already been reset.
        if (TradesRepository.closedPosition.symbol != null) {
            val accountBalance = ((FSRepository.mFs.balance + FSRepository.mFs.credit) - FSRepository.mFs.usedMargin)
            var sMsg = String.format(
                Locale.US, "%,12.2f",
                BigDecimal(accountBalance)
            )
            val user = currentUser()

            if (user.currencySign.isNotEmpty())
                sMsg = sMsg + "(" + user.currencySign + ")"

            val dealAmount = formatAmount(TradesRepository.closedPosition.closeAmount)

            val dealPrice = formatPrice(TradesRepository.closedPosition.closePrice)
            sMsg = String.format(
                ATraderApp.appContext.getString(R.string.alert_after_close_position),
                dealAmount, TradesRepository.closedPosition.symbol!!.name
                , dealPrice, sMsg, sAmount, TradesRepository.closedPosition.symbol!!.name
            )

            AlertDialog.Builder(ATraderApp.currentActivity() as Context)
                .setTitle(ATraderApp.appContext.getString(R.string.trade_more))
                .setMessage(sMsg)
                .setPositiveButton(
                    ATraderApp.appContext.getString(R.string.btn_yes)
                ) { dialog, _ ->
                    dialog.cancel()

                    val mainActivity = ATraderApp.mainActivity
                    val intent = Intent(
                        ATraderApp.currentActivity() as Context,
                        DoTradeActivity::class.java
                    )

                    // "Yes" opens DoTradeActivity as a new trade, passing the closed trade under
                    // "Index" with its symbol id and name.
                    intent.putExtra("ActionType", ActionType.NEW_TRADE.value)
                    intent.putExtra("Index", TradesRepository.closedPosition)
                    intent.putExtra("SymbolId", TradesRepository.closedPosition.symbol!!.id)
                    intent.putExtra("SymbolName", TradesRepository.closedPosition.symbol!!.name)
                    ATraderApp.currentActivity()!!.startActivity(intent)
                }
                .setNegativeButton(
                    ATraderApp.appContext.getString(R.string.btn_no)
                ) { _, _ -> }
                .show()
        }
    }

    /**
     * Matches by symbol id; a missing symbol on either side is replaced by a default Symbol and
     * compared by that object's id.
     */
    private fun sameSymbol(nt: NetDeal, position: Trade): Boolean {
        val netDealGroupSymbol = nt.symbol ?: Symbol()
        val positionSymbol = position.symbol ?: Symbol()

        return netDealGroupSymbol.id == positionSymbol.id
    }

    /* ******************************************************************************************
           Two Factor Authentication Variables
       ****************************************************************************************** */
    var twoFactorAuthenticationEnabled = false

    /**
     * Converts a value from the server currency into the user's selected base currency. Base
     * currency ids 0 and 1 mean no conversion. The rate is the base currency's bid unless the
     * caller passes a price that belongs to a different currency.
     */
    fun convertToUserBaseCurrency(value: Double, baseCurrencyPrice: Double = -1.0): Double {
        var _baseCurrencyPrice = baseCurrencyPrice
        var retval = value

        if (loggedInUserBaseCurrency.id != 0 && loggedInUserBaseCurrency.id != 1) {
            // An explicit price is ignored when the account's own currency id equals the selected
            // base currency's id; the base currency's bid is used instead.
            _baseCurrencyPrice = if (baseCurrencyPrice == -1.0)
                loggedInUserBaseCurrency.bid
            else {
                if (currentUser().userCurrencyId.equals(loggedInUserBaseCurrency.id.toString(), true))
                    loggedInUserBaseCurrency.bid
                else
                    baseCurrencyPrice
            }

            // A zero rate returns the value unchanged, which avoids dividing by zero.
            if (_baseCurrencyPrice == 0.0)
                return retval

            // Example: 100 at rate 4 gives 400 when refDirectCalculation is true, and 25 when it
            // is false.
            retval = if (loggedInUserBaseCurrency.refDirectCalculation)
                value * _baseCurrencyPrice
            else
                value / _baseCurrencyPrice
        }

        return retval
    }

    /**
     * Converts a BigDecimal into the given currency; ids 0 and 1 and a zero bid return the value
     * unchanged.
     */
    fun convertToSpecificBaseCurrency(value: BigDecimal, currency: Symbol): BigDecimal {
        var retval = value

        if (currency.id != 0 && currency.id != 1) {
            val currencyBid = BigDecimal(currency.bid)
            if (currencyBid.toDouble() == 0.0)
                return retval

            // The direction is the reverse of convertToUserBaseCurrency: a false flag multiplies
            // and a true flag divides to 10 decimal places, so 100 at bid 4 gives 400 or
            // 25.0000000000.
            retval = if (!currency.refDirectCalculation)
                value.multiply(currencyBid)
            else {
                value.divide(currencyBid, 10, RoundingMode.HALF_UP)
            }
        }

        return retval
    }

    /**
     * Shows a cancelable AppCompat dialog with the error title, the given message and an OK button
     * that just closes it; the caller supplies the context.
     */
    fun responseBodyError(message: String, context: Context) {
        val alertDialog = androidx.appcompat.app.AlertDialog.Builder(context)
        alertDialog.setMessage(message)
            .setCancelable(true)
            .setNegativeButton(android.R.string.ok, { dialogInterface, i ->
                dialogInterface.cancel()
            })
        val alert = alertDialog.create()
        alert.setTitle(R.string.error)
        alert.show()
    }

    /**
     * Plain flags for moving to and from the background; nothing in this class reads them.
     */
    var goToBackground: Boolean = false
    var comeFromBackground: Boolean = false

    // Force change password flag from login data
    var forceChangePw: Boolean = false
}
