package com.lanredor.arktrader.interfaces

import com.lanredor.arktrader.data.global.PosType
import com.lanredor.arktrader.data.model.Symbol

/** A one-click buy or sell on a quote. */
interface OneClickListener {
    fun onQuoteOneClicked(symbol: Symbol, type: PosType)
}
