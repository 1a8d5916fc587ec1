/*
 * Realm-stored record of a name, server, password and symbol IDs, keyed by ID.
 */
package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class UnPwRealm: RealmObject {

    /**
     * Realm allows only one stored object per ID value.
     */
    @PrimaryKey
    var id: String = ""

    var name: String = ""

    var server: String = ""

    var symbolIds: String = ""

    var password: String = ""
}
