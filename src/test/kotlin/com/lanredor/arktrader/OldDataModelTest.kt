/*
 * Checks data the old DataModel derives. Open positions are netted per symbol into buy and sell
 * totals. History responses are parsed into sorted records for every range, through both
 * HistoryServerData and DataModel. Client accounts are filtered by the group-mode preference. The
 * first and last tests work on the shared DataModel singleton and clear or overwrite its state
 * themselves. The history test uses fresh instances but registers its symbol in the singleton.
 */
package com.lanredor.arktrader

import com.lanredor.arktrader.HistoryData.HistoryData
import com.lanredor.arktrader.model.DataModel
import com.lanredor.arktrader.model.HistoryServerData
import com.lanredor.arktrader.model.Symbol
import com.lanredor.arktrader.model.Trade
import com.lanredor.arktrader.preferences.UserPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The old DataModel's rules that the old trade screens rest on. */
@RunWith(RobolectricTestRunner::class)
class OldDataModelTest {

    private fun position(type: Int, amount: Double, closed: Double, openPrice: Double, commission: Double) =
        Trade("OP").apply {
            setSymbol(Symbol().apply { setId("5"); setSymbolName("EURUSD") })
            setType(type, false)
            setAmount(amount, false)
            setmCloseAmount(closed, false)
            setOpenPrice(openPrice, false)
            setCommission(commission)
        }

    @Test
    fun netTradesSumTheOpenPartAndWeightTheOpenPrice() {
        val model = DataModel.getInstance()
        // The singleton keeps its positions between tests, so the list is emptied before the four
        // positions are added.
        model.mOpenPositions.clear()
        model.mOpenPositions.add(position(1, 10000.0, 4000.0, 1.1, 2.0))  // 6000 still open at 1.1
        model.mOpenPositions.add(position(1, 4000.0, 0.0, 1.2, 3.0))
        model.mOpenPositions.add(position(2, 3000.0, 0.0, 1.3, 0.0))
        model.mOpenPositions.add(position(3, 9000.0, 0.0, 1.0, 0.0))       // neither buy nor sell: left out
        val buy = model.ntBuyPositions["5"]!!
        // compareTo ignores BigDecimal scale, so 10000 matches a total of 10000.00. The total is
        // the 6000 still open on the first buy plus the second buy's 4000.
        assertEquals(0, BigDecimal("10000").compareTo(buy.amount))
        // The price is weighted by the open part: (6000 × 1.1 + 4000 × 1.2) / 10000 = (6600 +
        // 4800) / 10000 = 1.14.
        assertEquals(0, BigDecimal("1.14").compareTo(buy.averageOpenPrice))
        assertEquals(0, BigDecimal("7000").compareTo(buy.netHedged))           // buy net of the 3000 sold
        // Only the open share counts: 2.0 × 6000 / 10000 = 1.2 from the first buy plus 3.0 from
        // the second gives 4.2, which is then negated.
        assertEquals(0, BigDecimal("-4.2").compareTo(buy.commission))  // commission of the open part, sign flipped
        assertEquals(2, buy.sourcePositions.size)
        assertEquals(0, BigDecimal("3000").compareTo(model.ntSellPositions["5"]!!.amount))
    }

    @Test
    fun everyHistoryRangeSortsRecordsByTypeAndKeepsThePositionsCloseAmount() {
        // the symbols as loaded (allSymbols() reloads, and clears symbolMap, while its list is empty)
        val eurusd = Symbol().apply { setId("5"); setSymbolName("EURUSD") }
        DataModel.getInstance().mAllSymbols.add(eurusd)
        DataModel.getInstance().symbolMap["5"] = eurusd
        val at = "\"dateTime\":\"2024-05-02 10:00:00.000\",\"type\":\"1\",\"comment\":\"\",\"createdById\":\"1\""
        val opened = "\"openPrice\":\"1.1\",\"currencyName\":\"EURUSD\",\"method\":\"1\",$at"
        val response = JSONObject("""{"data":[{"historyType":"3","id":"T1","amount":"500",$at}, {"historyType":"9","id":"X1"},
            {"historyType":"4","id":"O1","amount":"1000","currencyId":"5","currencyName":"sent",$at},
            {"historyType":"2","id":"P1","openAmount":"2000","closeAmount":"1500",$opened},
            {"historyType":"1","id":"P2",$opened}, {"historyType":"3","id":"T2","amount":"1",$at}]}""")
        val server = HistoryServerData()
        val model = DataModel()
        // Each triple pairs a parser with the getter for the same range. All four ranges of both
        // classes must therefore yield the same records from one response.
        for ((range, parse, rows) in listOf<Triple<String, (JSONObject) -> Unit, () -> List<HistoryData>>>(
                Triple("all", server::allHistorydata, server::allHistoryData),
                Triple("one day", server::oneDayHistorydata, server::getOneDayHistory),
                Triple("week", server::weeklyHistorydata, server::getWeekHistory),
                Triple("month", server::monthlyHistorydata, server::getMonthHistory),
                Triple("model all", model::allHistorydata, model::allHistoryData),
                Triple("model one day", model::oneDayHistorydata, model::getOneDayHistory),
                Triple("model week", model::weeklyHistorydata, model::getWeekHistory),
                Triple("model month", model::monthlyHistorydata, model::getMonthHistory))) {
            parse(response)
            val got = rows()
            // orders, positions, transactions; type 9 is skipped, and P2 (no closeAmount) ends the parse
            assertEquals(range, listOf("O1", "P1", "T1"), got.map { it.id })
            assertEquals(range, "EURUSD", got[0].currencyName)  // the known symbol's name over the one sent
            // Amounts are read back with two decimals, so the "2000" sent as openAmount becomes
            // "2000.00".
            assertEquals(range, "2000.00", got[1].amount)       // openAmount where amount is absent
            assertEquals(range, "1500.00", got[1].closeAmount)
        }
    }

    @Test
    fun clientAccountsAreKeptAndGroupModeLeavesOutSubTraders() {
        val json = JSONObject("""{"data":[{"userType":"1","accountId":"2001","firstName":"Trader"},
            {"userType":"2","accountId":"2002","firstName":"Sub"}, {"userType":"3","accountId":"2003","firstName":"Dealer"}]}""")
        // The same singleton parses the JSON once per mode, and each check expects only that
        // parse's accounts. 2003 is dropped in both modes; 2002 is dropped only in group mode.
        for ((group, ids) in listOf(false to listOf("2001", "2002"), true to listOf("2001"))) {
            UserPreferences.getInstance().setSelectedServerOfficeAsGroup(group)
            DataModel.getInstance().getClient(json, null)
            assertEquals(ids, DataModel.getInstance().accounts().map { it.id })
        }
    }
}
