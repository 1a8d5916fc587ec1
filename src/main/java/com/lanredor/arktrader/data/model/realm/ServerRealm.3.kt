package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject

// Stored fields are persisted through the Realm object reference once the object is managed;
// the Realm compiler plugin generates the accessors and schema.
open class ServerRealm : RealmObject {
    /**
     * No primary key is declared, so Realm accepts several stored objects with the same cnId.
     */
    open var cnId = 0

    open var label = ""

    open var no = ""

    open var serverDescription = ""

    open var timeZone = ""

    open var ip = ""

    open var server = ""

    var chartURL = ""

    open var header = ""

    var isHeader = false

    var isSelected = false

    var isRecommend = false

    var commissionAsPremium = false

    var realAccountURL = ""

    open var background = ""

    open var flag = 0

    open var isSwiss = false

    open var currency = ""

    open var socket = ""

}
