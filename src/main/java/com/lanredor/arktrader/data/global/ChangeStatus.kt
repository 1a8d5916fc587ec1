package com.lanredor.arktrader.data.global

/**
 * Direction of a price's last move; value is what SymbolRealm stores.
 */
enum class ChangeStatus(val value: Int) {
    /**
     * NO_CHANGE is also what Symbol.changeStatusFromInt returns for an unknown value.
     */
    NO_CHANGE(0),
    RAISED(1),
    DEPRESSED(2);
}
