/*
 * Wraps a value of type T with a Status and an optional message; the factories fix the pairing:
 * success has no message, error needs one, loading may carry data.
 */
package com.lanredor.arktrader.utils

data class Resource<out T>(val status: Status, val data: T?, val msg: String?) {

    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(msg: String, data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
