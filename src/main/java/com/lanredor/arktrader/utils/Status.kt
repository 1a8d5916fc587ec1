/*
 * These are the three states a Resource can be in.
 */
package com.lanredor.arktrader.utils

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
