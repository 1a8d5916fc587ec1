package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject

// Realm-backed boolean display and deletion flags. Each property reads from and
// writes to the managed object when one is attached, and otherwise uses its plain
// backing field.
open class ServerRealm : RealmObject {

    /**
     * New unmanaged objects start with hedge items hidden and close items shown, for net deals as
     * well.
     */
    var showNetDealsHedgeItems: Boolean = false

    var showNetDealsCloseItems: Boolean = true

    var showCloseItems: Boolean = true

    var showHedgeItems: Boolean = false

    /**
     * Hard delete for root stays off unless explicitly enabled.
     */
    var enableHardDeleteForRoot: Boolean = false

    var hideBuyStopSellStop: Boolean = false

}
