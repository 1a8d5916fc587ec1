package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject

// Persisted server settings; the Realm compiler plugin generates the managed property accessors.
class ServerRealm : RealmObject {
    var realAccountURL: String = ""

    var onlineDepositURL: String = ""

    var onlineWithdrawURL: String = ""

    var defaultMobileUpdateFrequency: Int = 0

    /**
     * Defaults to true, so a record created without a stored value marks the update forced.
     */
    var androidUpdateForce: Boolean = true

    var creditTransferOnly: Boolean = false

}
