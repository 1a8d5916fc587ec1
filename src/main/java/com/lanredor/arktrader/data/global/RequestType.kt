/*
 * Maps codes 0 and 1 to TYPE_ITEM and TYPE_EMPTY, and any other code throws
 * NoSuchElementException.
 */
package com.lanredor.arktrader.data.global

enum class RequestType(val value: Int) {
    TYPE_ITEM(0),
    TYPE_EMPTY(1);
    companion object
    {
        fun typeFrom(findValue: Int): RequestType = RequestType.values().first { it.value == findValue }
    }
}
