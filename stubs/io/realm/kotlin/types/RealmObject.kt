// Stands in for Realm Kotlin's io.realm.kotlin.types.RealmObject (Realm Kotlin can't run here: no arm64 native
// library, and its compiler plugin does not load). The marker of the classes that a realm stores.
package io.realm.kotlin.types

interface RealmObject
