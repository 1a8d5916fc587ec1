// Stands in for Realm Kotlin's io.realm.kotlin.ext.query (see stubs/io/realm/kotlin/Realm.kt): the query of a class
// named by its type argument.
package io.realm.kotlin.ext

import io.realm.kotlin.TypedRealm
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject

inline fun <reified T : RealmObject> TypedRealm.query(query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T> =
    query(T::class, query, *args)
