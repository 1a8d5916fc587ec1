/*
 * Wraps a single symbols string that is not parsed here.
 */
package com.lanredor.arktrader.data.model

class ChartSymbols(
    val symbols: String
)
