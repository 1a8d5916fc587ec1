/*
 * Applies a JSON price-feed message to the symbols cached in JedisClient. Each array element
 * updates the ask/bid maps and, when the symbol is known, its prices and time. The displayed
 * bid/ask and serverTime change only once updateFrequency has elapsed since lastUpdateTime. After
 * the loop the same throttle decides whether to recompute profit/loss for positions, entry orders
 * and SL/TP orders and notify observers. lastUpdateTime must already be set, or the !! access
 * throws.
 */
package com.lanredor.arktrader.data

import android.util.Log

import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.data.global.ChangeStatus
import com.lanredor.arktrader.data.repository.ChartDataRepository
import com.lanredor.arktrader.utils.NotificationService

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONArray

class ProcessFeedTask(//region Fields
    private val message: String //endregion
) {
    //region Instance methods

    fun run() {
        // One timestamp is taken for the whole message, so every element and the final check
        // compare against the same instant.
        val currentDate = Date()
        val array = JSONArray(message)

        //region Loop array
        for (i in 0 until array.length()) {
            val jObject = array.getJSONObject(i)
            val symbolID = jObject.getInt("ID")
            // An absent field defaults to "0", which the update step treats as "no value", so the
            // symbol keeps its previous price.
            val newAsk = if (jObject.has("Ask")) jObject.getString("Ask") else "0"
            val newBid = if (jObject.has("Bid")) jObject.getString("Bid") else "0"
            val high =  if (jObject.has("High")) jObject.getString("High") else "0"
            val low =   if (jObject.has("Low")) jObject.getString("Low") else "0"
            val open =  if (jObject.has("Open")) jObject.getString("Open") else "0"
            val close = if (jObject.has("Close")) jObject.getString("Close") else "0"
            var lastPrice = "0"
            if (jObject.has("LastPrice")) {
                lastPrice = jObject.getString("LastPrice")
            }

            var timeStr: String
            var tickTime = ""
            if (jObject.has("TickTime")) {
                tickTime = jObject.getString("TickTime")
                // A TickTime that fails to parse leaves timeStr empty, so symbol.time keeps its
                // old value, but the raw string still feeds serverTime.
                val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
                try {
                    val date = fmt.parse(tickTime)
                    timeStr = AppManager.getInstance().formatSystemDateTime(date, 1, 2,
                        ATraderApp.prefs.pull("selectedServerHideMilliSecs", true)
                    )
                } catch (e: ParseException) {
                    Log.e("Redis: timeFormat", e.toString())
                    timeStr = ""
                }
            }
            else {
                timeStr = ""
            }

            //region Cache
            JedisClient.askMap[symbolID] = newAsk
            // The raw strings are cached even for IDs missing from mSymbolsHash, including "0" for
            // an absent field.
            JedisClient.bidMap[symbolID] = newBid

            //endregion
            val symbol = JedisClient.mSymbolsHash[symbolID.toString()]
            if (symbol != null) {
                if (newBid.toDouble() != 0.0) symbol.bid = newBid.toDouble()
                if (newAsk.toDouble() != 0.0) symbol.ask = newAsk.toDouble()

                if (high.toDouble() != 0.0) symbol.high = high.toDouble()
                if (low.toDouble() != 0.0) symbol.low = low.toDouble()
                if (open.toDouble() != 0.0) symbol.open = open.toDouble()
                if (close.toDouble() != 0.0) symbol.close = close.toDouble()

                if (lastPrice.toDouble() != 0.0) symbol.lastPrice = lastPrice.toDouble()

                symbol.refreshBidAskValues()
                if (JedisClient.askMap.containsKey(symbolID)) JedisClient.askMap[symbolID] = newAsk
                if (JedisClient.bidMap.containsKey(symbolID)) JedisClient.bidMap[symbolID] = newBid

                if (timeStr.isNotEmpty()) {
                    symbol.time = timeStr
                }

                //region Bid & Ask
                if (currentDate.time - JedisClient.lastUpdateTime!!.time >= AppManager.getInstance().updateFrequency) {
                    symbol.bidShown = symbol.bidWithSpread
                    symbol.askShown = symbol.askWithSpread
                    if (tickTime.isNotEmpty()) {
                        symbol.serverTime = tickTime
                    }
                }
                //endregion
                JedisClient.mSymbolsHash[symbolID.toString()] = symbol
                // Need to update chart if status is different
                if (symbolID == ChartDataRepository.chartSymbolId.toInt() && symbol.bidChangeStatus !== ChangeStatus.NO_CHANGE) {
                    NotificationService.getInstance()
                        .postNotification("com.lanredor.arktrader.UpdateChartData", "")
                }
            }
        }

        //endregion
        if (currentDate.time - JedisClient.lastUpdateTime!!.time < AppManager.getInstance().updateFrequency) return
        JedisClient.lastUpdateTime = currentDate

        //update position pl's based on current data
        AppManager.getInstance().updatePLCurrentPriceForAllPositions()
        //update entry order pl's based on current data
        AppManager.getInstance().updatePLCurrentPriceForAllEntryOrders()
        //update sltp order pl's based on current data
        AppManager.getInstance().updatePLCurrentPriceForAllSltpOrders()

        // Profit/loss is recomputed before observers are notified, so they read the updated
        // values.
        JedisClient.updateObserver()
    }



}
