/*
 * Single-method callback that hands a star count, as an Int, to its implementer.
 */
package com.lanredor.arktrader.utils.fivestarsdialog

interface NegativeReviewListener {

    fun onNegativeReview(stars: Int)
}
