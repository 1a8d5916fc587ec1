/*
 * Names five kinds of souk item, each with an integer code from 0 to 4.
 */
package com.lanredor.arktrader.data.global

enum class SoukItemType(val value: Int) {
    TYPE_HEADER(0),
    TYPE_CATALOGUE(1),
    TYPE_CART(2),
    TYPE_EMPTY_ITEM(3),
    TYPE_SUMMARY(4);
}
