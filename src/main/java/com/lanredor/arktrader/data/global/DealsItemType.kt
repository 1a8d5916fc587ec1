package com.lanredor.arktrader.data.global

/**
 * Row kinds of the deals lists; the ordinal is the view type.
 */
enum class DealsItemType {
    /**
     * The entry order is the view type, so reordering changes every row's type.
     */
    TYPE_ITEM,
    TYPE_POSITION_HEADER,
    TYPE_ORDER_HEADER,
    TYPE_EMPTY_ITEM;
}
