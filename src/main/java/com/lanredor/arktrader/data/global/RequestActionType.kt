/*
 * Maps codes 0 and 1 to request actions, and any other code makes first throw
 * NoSuchElementException.
 */
package com.lanredor.arktrader.data.global

enum class RequestActionType(val value: Int) {
    NEW_REQUEST(0),
    UPDATE_REQUEST(1);
    companion object
    {
        fun actionfrom(findValue: Int): RequestActionType = RequestActionType.values().first { it.value == findValue }
    }
}
