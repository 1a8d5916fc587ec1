/*
 * Holds one candle's open, close, low and high prices and its date, all as strings.
 */
package com.lanredor.arktrader.data.model

class SymbolPrice (
    val OpenPrice: String,
    val ClosePrice: String,
    val LowPrice: String,
    val HighPrice: String,
    val CandleDate: String
)
