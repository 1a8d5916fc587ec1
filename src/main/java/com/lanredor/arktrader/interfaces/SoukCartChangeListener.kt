package com.lanredor.arktrader.interfaces

/** An e-souk item added to or removed from the cart, by item id. */
interface SoukCartChangeListener {
    fun onAddItem(itemId: Int)
    fun onRemoveItem(itemId: Int)
}
