/*
 * Fetches the symbol list from the remote API, keeps the used symbols in an in-memory list that
 * other repositories read, and mirrors that list into a Realm store so it can be rebuilt when
 * memory is empty. A successful getSymbols response is filtered, indexed into
 * JedisClient.mSymbolsHash and reordered by the stored id string, then written to Realm on an IO
 * coroutine. After that it chains the Souk item, mail and financial standing requests. The checked
 * flags on symbols feed setSymbolsToSharedPref, which writes the pipe-separated id string to prefs
 * and to UnPwRepository.
 */
package com.lanredor.arktrader.data.repository

import androidx.lifecycle.MutableLiveData
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.JedisClient
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.realm.SymbolRealm
import com.lanredor.arktrader.data.model.response.GetSymbolsResponse
import com.lanredor.arktrader.utils.NotificationService
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object SymbolsRepository {

    /**
     * Reassigned on every getSymbols call, so it only refers to the most recent request.
     */
    private lateinit var mGetSymbolsCall: Call<GetSymbolsResponse>
    /**
     * Shared list that getSymbols replaces wholesale and getSymbolsList fills from Realm when it
     * is empty.
     */
    var mSymbolsList = ArrayList<Symbol>()
    private var realm: Realm? = null

    private var symbolsResponse: MutableLiveData<GetSymbolsResponse> = MutableLiveData()


    /**
     * The callback is only passed on, to FSRepository on success or to showError on failure;
     * fromLogin is likewise only forwarded.
     */
    fun getSymbols(callback: RequestCallBack, fromLogin: Boolean = true) {
        mGetSymbolsCall = RetrofitClient.apiInterface.getSymbols()
        mGetSymbolsCall.enqueue(object : Callback<GetSymbolsResponse> {
            override fun onResponse(
                call: Call<GetSymbolsResponse>,
                response: Response<GetSymbolsResponse>
            ) {
                // Both 200 and 201 count as success; any other code sends the error body text to
                // showError, and network failures go to onFailure instead.
                if (response.code() == 200 || response.code() == 201) {

                    if (response.body() != null && response.body()!!.data != null) {

                        if (response.body() != null) {
                            // The notification and the currency policy step run on the full
                            // response list, before unused symbols are removed below.
                            mSymbolsList = response.body()!!.data as ArrayList<Symbol>
                            NotificationService.instance.postNotification("com.lanredor.arktrader.GetAllSymbols", "")
                            if (CurrencyPolicyRepository.mCurrencyPolicyList.isNotEmpty()) {
                                CurrencyPolicyRepository.setCurrencyPolicyToSymbols()

                            }
                        }

                        // The hash is rebuilt from scratch on each response and holds only used
                        // symbols, keyed by their id as a string.
                        JedisClient.mSymbolsHash.clear()
                        val toBeRemovedItems = ArrayList<Symbol>()
                        for (symbol in mSymbolsList) {
                            if (symbol.used) {
                                symbol.refreshBidAskValues()
                                symbol.formatTime()
                                JedisClient.mSymbolsHash[symbol.id.toString()] = symbol
                            } else {
                                toBeRemovedItems.add(symbol)
                            }

                            // This check runs for every symbol, unused ones included, so an unused
                            // symbol can still become the base currency.
                            if (symbol.id == AppManager.instance.getLoggedUserCurrencyId().toInt()) {
                                AppManager.instance.setLoggedInUserBaseCurrency(symbol)
                            }
                        }

                        // Removal happens after the loop because removing from mSymbolsList while
                        // iterating it with for-each would throw ConcurrentModificationException.
                        for (symbol in toBeRemovedItems) {
                            mSymbolsList.remove(symbol)
                        }
                        toBeRemovedItems.clear()
                        // Runs after filtering, so only used symbols are reordered.
                        orderSymbolsByVisible()

                        // Re-applies the current chart symbol name, if one is set, now that the
                        // list has changed.
                        ChartDataRepository.getChartSymbolName()?.let {
                            ChartDataRepository.setChartSymbolName(it)
                        }

                        // The Realm write is not awaited, so the requests below start before the
                        // store is updated.
                        CoroutineScope(Dispatchers.IO).launch {
                            async {
                                setSymbolsToDb()
                            }
                        }

                    }

                    // These three requests run for any 200 or 201 response, even when the body or
                    // its data is null.
                    SoukItemRepository.getSoukItems()
                    MailRepository.getMailLastMonth()
                    FSRepository.getFinancialStanding(callback, fromLogin)


                } else
                    AppManager.instance.showError(response.errorBody()?.string(), callback)

            }

            override fun onFailure(call: Call<GetSymbolsResponse>, t: Throwable) {
                AppManager.instance.showError(t, callback) }
        })
    }

    val symbolsList: ArrayList<Symbol> @JvmName("symbolsListCompat") get() = getSymbolsList()

    /**
     * Returns the in-memory list when it has entries; otherwise it appends one Symbol per
     * SymbolRealm row to mSymbolsList and returns that same list. An empty store yields an empty
     * list.
     */
    fun getSymbolsList(): ArrayList<Symbol> {
        if (mSymbolsList.size > 0) {
            return mSymbolsList
        } else {
            val config = ATraderApp.realmConfig
            // The Realm instance is opened and closed within this call.
            val realm = Realm.open(config)
            val allSymbols = realm.query<SymbolRealm>().find()
            for (realmSymbol in allSymbols) {
                val symbol = Symbol()
                symbol.amountUnitId = realmSymbol.amountUnitId
                symbol.contractSize = realmSymbol.contractSize

                symbol.directCalculation = realmSymbol.directCalculation
                symbol.askChangeStatus = symbol.changeStatusFromInt(realmSymbol.askStatus)
                symbol.bidChangeStatus = symbol.changeStatusFromInt(realmSymbol.bidStatus)
                symbol.refDirectCalculation = realmSymbol.refDirectCalculation

                // The store keeps only spread prices (setSymbolsToDb writes askWithSpread and
                // bidWithSpread), so ask and bid are restored from those.
                symbol.ask = realmSymbol.askWithSpread
                symbol.bid = realmSymbol.bidWithSpread
                symbol.askWithSpread = realmSymbol.askWithSpread
                symbol.bidWithSpread = realmSymbol.bidWithSpread
                symbol.high = realmSymbol.high

                symbol.low = realmSymbol.low
                symbol.decimalDigits = realmSymbol.decimalDigits

                symbol.description = realmSymbol.description
                symbol.expiryDate = realmSymbol.expiryDate
                symbol.id = realmSymbol.id

                symbol.time = realmSymbol.timeString

                symbol.name = realmSymbol.name
                symbol.referenceCurrencyId = realmSymbol.refSymbolID
                symbol.spreadFromBid = realmSymbol.spreadFromBid
                symbol.currencyTypeId = realmSymbol.currencyTypeId
                symbol.parentId = realmSymbol.parentId
                symbol.open = realmSymbol.open
                symbol.close = realmSymbol.close
                symbol.lastPrice = realmSymbol.lastPrice
                // Net change is computed only for currency type 1, the same type
                // setSymbolsToSharedPref keeps.
                if (symbol.currencyTypeId == 1)
                    symbol.setNetChange()

                mSymbolsList.add(symbol)
            }
            realm.close()
        }
        return mSymbolsList
    }

    /**
     * Linear search of the in-memory list only, returning the first match or null; unlike
     * getSymbolsList it does not fall back to Realm.
     */
    fun getSymbolById(id: Int): Symbol? {

        for (symbol in mSymbolsList)
            if (symbol.id == id)
                return symbol

        return null
    }

    /**
     * Name comparison ignores case; the first match wins.
     */
    fun getSymbolByName(name: String): Symbol? {

        for (symbol in mSymbolsList)
            if (symbol.name.equals(name, true))
                return symbol

        return null
    }

    /**
     * Splits the pipe-separated id string, so "3|7" gives ["3","7"].
     */
    fun getSymbolIdsFromPref(): ArrayList<String> {

        val ids = UnPwRepository.symbolIds
        val storedIds = ArrayList<String>(listOf(*ids.split("|").toTypedArray()))

        // Splitting an empty string yields one empty element, so the list is cleared to return no
        // ids.
        if (ids == "")
        {
            storedIds.clear()
        }

        return storedIds

    }

    fun sortSymbols() {

    }

    // Moves each stored symbol to the end of the list, following the stored id order
    fun orderSymbolsByVisible() {
        val ids = UnPwRepository.symbolIds
        val storedIds = listOf(*ids.split("|").toTypedArray())

        for (id in storedIds) {

            // Example: stored "5|2" with list ids [2,5,9] becomes [2,9,5] after id 5, then [9,5,2]
            // after id 2. Stored ids end up at the tail in stored order, and other symbols keep
            // their relative order at the front. Ids not found in the list are skipped.
            var symbol = mSymbolsList.findLast { symbol -> symbol.id.toString() == id }
            symbol?.let {
                mSymbolsList.remove(it)
                mSymbolsList.add(it)
            }
        }
    }

    /**
     * Resets the checked flag on every in-memory symbol.
     */
    fun setSymbolsUnchecked() {
        for (symbol in mSymbolsList)
            symbol.isChecked = false
    }

    fun setSymbolsToSharedPref() {

        // Only checked symbols of currency type 1 are kept; ids of symbols with open positions are
        // then appended if not already present.
        val currentShownInSymbolScreen = mSymbolsList.filter { it.isChecked && it.currencyTypeId == 1 }
        val currentShownInSymbolScreenIds = ArrayList(currentShownInSymbolScreen.map { it.id.toString() })
        val symbolsForPositions = TradesRepository.symbolIdsForPositions()
        for (item in symbolsForPositions) {
            if (!currentShownInSymbolScreenIds.contains(item))
                currentShownInSymbolScreenIds.add(item)
        }

        // Uses the same "|" separator that getSymbolIdsFromPref and orderSymbolsByVisible split
        // on.
        val ids = currentShownInSymbolScreenIds.joinToString(separator = "|")
        // Prefs are updated synchronously, while the database copy below is written on an IO
        // coroutine that is not awaited.
        ATraderApp.prefs.push("SYMBOL_IDS", ids)

        CoroutineScope(Dispatchers.IO).launch {
            async {
                UnPwRepository.setSymbolsIdsToDb(ids)
            }
        }
    }

    /**
     * Converts each in-memory symbol into a SymbolRealm and replaces the whole stored table, so
     * the store matches mSymbolsList as it is when the conversion runs. Ask and bid are not stored
     * separately, only their spread versions.
     */
    suspend fun setSymbolsToDb() {

        val config = ATraderApp.realmConfig
        val realm = Realm.open(config)

        val realmSymbols = mutableListOf<SymbolRealm>()
        for (symbol in mSymbolsList) {

            val realmSymbol = SymbolRealm()
            realmSymbol.amountUnitId = symbol.amountUnitId

            realmSymbol.contractSize = symbol.contractSize
            realmSymbol.askStatus = symbol.askChangeStatus.value
            realmSymbol.decimalDigits = symbol.decimalDigits
            realmSymbol.bidStatus = symbol.bidChangeStatus.value
            realmSymbol.directCalculation = symbol.directCalculation
            realmSymbol.refDirectCalculation = symbol.refDirectCalculation

            realmSymbol.askWithSpread = symbol.askWithSpread
            realmSymbol.bidWithSpread = symbol.bidWithSpread
            realmSymbol.high = symbol.high

            realmSymbol.low = symbol.low
            realmSymbol.description = symbol.description
            realmSymbol.expiryDate = symbol.expiryDate
            realmSymbol.id = symbol.id

            realmSymbol.name = symbol.name
            realmSymbol.timeString = symbol.time
            realmSymbol.refSymbolID = symbol.referenceCurrencyId
            realmSymbol.spreadFromBid = symbol.spreadFromBid

            realmSymbol.currencyTypeId = symbol.currencyTypeId
            realmSymbol.parentId = symbol.parentId
            realmSymbol.open = symbol.open
            realmSymbol.close = symbol.close
            realmSymbol.lastPrice = symbol.lastPrice

            if (!realmSymbols.contains(realmSymbol))
                realmSymbols.add(realmSymbol)

        }
        // Deleting and inserting inside one write block commits them together, so readers never
        // see the table half replaced.
        realm.write {
            // clear all symbols then add again
            delete(this.query(SymbolRealm::class).find())
            for (item in realmSymbols)
                copyToRealm(item)

        }
        realm.close()
    }
}
