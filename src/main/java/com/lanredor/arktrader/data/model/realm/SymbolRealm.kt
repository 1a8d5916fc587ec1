package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Stored copy of a used symbol, so the watchlist can be shown before the currency list loads.
 * askStatus and bidStatus hold ChangeStatus values.
 */
public open class SymbolRealm() : RealmObject {
    /**
     * Primary key: Realm keeps at most one stored symbol per id.
     */
    @PrimaryKey
    public var id: Int = 0

    public var name: String = ""
    public var description: String = ""
    public var decimalDigits: Int = 0
    public var currencyTypeId: Int = 0
    public var parentId: Int = 0
    /**
     * refSymbolID and amountUnitId default to 1, unlike the other ids, which default to 0.
     */
    public var refSymbolID: Int = 1
    public var amountUnitId: Int = 1
    public var askStatus: Int = 0
    public var bidStatus: Int = 0
    public var contractSize: Double = 0.0
    public var askWithSpread: Double = 0.0
    public var bidWithSpread: Double = 0.0
    public var high: Double = 0.0
    public var low: Double = 0.0
    public var open: Double = 0.0
    public var close: Double = 0.0
    public var lastPrice: Double = 0.0
    /**
     * Both calculation flags default to true, while spreadFromBid defaults to false.
     */
    public var directCalculation: Boolean = true
    public var refDirectCalculation: Boolean = true
    public var spreadFromBid: Boolean = false
    public var expiryDate: String = ""
    public var timeString: String = ""
}
