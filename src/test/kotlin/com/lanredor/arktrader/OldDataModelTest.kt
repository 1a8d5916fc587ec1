package com.lanredor.arktrader

import com.lanredor.arktrader.model.DataModel
import com.lanredor.arktrader.model.Symbol
import com.lanredor.arktrader.model.Trade
import org.junit.Assert.assertEquals
import org.junit.Test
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
        model.mOpenPositions.clear()
        model.mOpenPositions.add(position(1, 10000.0, 4000.0, 1.1, 2.0))  // 6000 still open at 1.1
        model.mOpenPositions.add(position(1, 4000.0, 0.0, 1.2, 3.0))
        model.mOpenPositions.add(position(2, 3000.0, 0.0, 1.3, 0.0))
        model.mOpenPositions.add(position(3, 9000.0, 0.0, 1.0, 0.0))       // neither buy nor sell: left out
        val buy = model.ntBuyPositions["5"]!!
        assertEquals(0, BigDecimal("10000").compareTo(buy.amount))
        assertEquals(0, BigDecimal("1.14").compareTo(buy.averageOpenPrice))
        assertEquals(0, BigDecimal("7000").compareTo(buy.netHedged))           // buy net of the 3000 sold
        assertEquals(0, BigDecimal("-4.2").compareTo(buy.commission))  // commission of the open part, sign flipped
        assertEquals(2, buy.sourcePositions.size)
        assertEquals(0, BigDecimal("3000").compareTo(model.ntSellPositions["5"]!!.amount))
    }
}
