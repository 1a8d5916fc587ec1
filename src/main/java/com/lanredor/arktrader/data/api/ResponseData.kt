package com.lanredor.arktrader.data.api

/**
 * Outcome of a request posted through LiveData: Success with its data, or Error with a message.
 */
sealed class ResponseData<out T> {
    /**
     * data may be null even on Success, so readers must check it.
     */
    data class Success<out T>(val data: T?) : ResponseData<T>()
    data class Error(val message: String) : ResponseData<Nothing>()
}
