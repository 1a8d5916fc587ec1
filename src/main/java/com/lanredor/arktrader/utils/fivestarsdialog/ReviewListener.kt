/*
 * Single-method callback that passes the given star count to whoever implements it.
 */
package com.lanredor.arktrader.utils.fivestarsdialog

interface ReviewListener {

    fun onReview(stars: Int)
}
