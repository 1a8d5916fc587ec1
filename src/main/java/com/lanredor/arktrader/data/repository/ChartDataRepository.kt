/*
 * Holds the chart's selected symbol and its latest candles as shared singleton state, loads
 * candles over Retrofit, and builds the symbol list the chart receives as JSON. Setting a symbol
 * name looks it up in SymbolsRepository and updates the id. setChartSymbol picks the name from the
 * server's chart script, else from the first of UnPwRepository.symbolIds, else a fixed default. A
 * successful fetch replaces candleList before posting a notification and calling back.
 */
package com.lanredor.arktrader.data.repository

import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.api.RetrofitClient
import com.lanredor.arktrader.data.model.Candle
import com.lanredor.arktrader.data.model.ChartSymbol
import com.lanredor.arktrader.data.model.ChartSymbols
import com.lanredor.arktrader.data.model.Symbol
import com.lanredor.arktrader.data.model.response.GetChartResponse
import com.lanredor.arktrader.utils.NotificationService
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ChartDataRepository {

    var candleList: ArrayList<Candle> = ArrayList()

    var chartSymbol = Symbol()
    var chartSymbolId : String = "532"
    var chartSymbolName: String = ""
        set(value) {
            field = value
            // If no symbol has this name, chartSymbol stays the previous symbol, so chartSymbolId
            // keeps the previous id.
            SymbolsRepository.getSymbolByName(field)?.let { symbol ->
                chartSymbol = symbol
            }
            chartSymbolId = "${chartSymbol.id}"
        }

    // Callers also use the getter/setter form.
    @JvmName("chartSymbolNameCompat") fun getChartSymbolName(): String = chartSymbolName
    @JvmName("chartSymbolNameCompat") fun setChartSymbolName(name: String) { chartSymbolName = name }

    private lateinit var mGetChartCall: Call<GetChartResponse>

    //Network API Call
    fun getChartDta(currencyId: String, period: String, offsetDate: String, limit: String, withCandle: Boolean, callBack: RequestCallBack) {
        // Always requests "bid" prices and keeps the call in mGetChartCall.
        RetrofitClient.apiInterface.getChartData(currencyId, "bid", period, offsetDate, limit, withCandle).also { mGetChartCall = it }.enqueue(object :
            Callback<GetChartResponse> {
            override fun onResponse(call: Call<GetChartResponse>, response: Response<GetChartResponse>) {
                when (val responseCode: Int = response.code()) {
                    200, 201 -> {
                        // Clearing and then refilling the list keeps its reference, and a null
                        // body leaves it empty.
                        candleList.clear()
                        candleList.addAll(response.body()?.data ?: mutableListOf())
                        NotificationService.instance.postNotification("com.lanredor.arktrader.GetChartData", "")
                        callBack.onSuccess()
                    }
                    else -> {
                        // Any code other than 200 or 201 passes the error body text to AppManager
                        // with the callback.
                        AppManager.instance.showError(response.errorBody()?.string(), callBack)
                    }
                }
            }

            override fun onFailure(call: Call<GetChartResponse>, t: Throwable) {
                AppManager.instance.showError(t, callBack)
            }
        })

    }

    fun setChartSymbol() {
        if(ServersRepository.currentServer.chartScript.isEmpty()) {
            val symbolsList = SymbolsRepository.symbolsList
            val symbolIds: String = UnPwRepository.symbolIds
            // For "12|7" the first id, 12, is used; if no symbol has that id, chartSymbolName is
            // left unchanged.
            var ids = symbolIds.split("|").toMutableList()
            // Splitting an empty string gives one empty entry, so only the symbolIds check catches
            // an empty value.
            if (symbolIds.isNullOrEmpty() || ids.isEmpty()) {
                chartSymbolName = "Gold Gram"
                return
            }

            //This means that the id list is NOT empty, therefore use the first id on the symbolIds string
            symbolsList.firstOrNull { it.id == ids.first().toInt() }?.let { chartSymbolName = it.name }
        } else {
            chartSymbolName = ServersRepository.currentServer.chartScript
        }
    }

    fun getChartSymbol(): String {
        // The name is chosen lazily on the first read while it is empty.
        if (chartSymbolName.isNullOrEmpty()) setChartSymbol()

        return chartSymbolName
    }


    /**
     * Keeps only symbols with currencyTypeId 1 and sorts that filtered list by name.
     */
    fun getSymbols(): ArrayList<Symbol> = (SymbolsRepository.symbolsList.filter { it.currencyTypeId == 1 } as ArrayList<Symbol>).apply { sortBy { it.name } }

    fun getSymbolJsonData(): String {
        val mutSymbolList = getSymbols()
        val gsonBuilder = GsonBuilder()
        val gson = gsonBuilder.create()
        val chartSymbols = mutSymbolList.map {  ChartSymbol(it.name, it.decimalDigits) }
        val symbolString = gson.toJson(chartSymbols)
        // The list is serialized twice, so ChartSymbols carries it as an escaped JSON string
        // inside the outer object.
        val jsonSymbolString = gson.toJson(ChartSymbols(symbolString))
        return jsonSymbolString
    }

}
