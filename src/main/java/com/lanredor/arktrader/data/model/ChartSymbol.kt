/*
 * Pairs a chart symbol string with an integer pip location.
 */
package com.lanredor.arktrader.data.model

class ChartSymbol(
    val symbol: String,
    val pipLocation: Int
)
