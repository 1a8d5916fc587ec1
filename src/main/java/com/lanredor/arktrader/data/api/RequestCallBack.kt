package com.lanredor.arktrader.data.api

/**
 * Result of a repository request: onSuccess carries an optional message (empty when there is
 * none), onFailure the error.
 */
interface RequestCallBack {
    /**
     * Callers with nothing to report call onSuccess() and get the empty default.
     */
    fun onSuccess(message: String = "")
    fun onFailure(th: Throwable)
}
