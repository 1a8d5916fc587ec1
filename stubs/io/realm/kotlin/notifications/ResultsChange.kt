// Stands in for Realm Kotlin's io.realm.kotlin.notifications (see stubs/io/realm/kotlin/Realm.kt): what
// RealmQuery.asFlow emits, first the results as they are, then the results after each write.
package io.realm.kotlin.notifications

import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject

sealed interface ResultsChange<T : RealmObject> {
    val list: RealmResults<T>
}

interface InitialResults<T : RealmObject> : ResultsChange<T>

/**
 * No change indices, unlike Realm's.
 */
interface UpdatedResults<T : RealmObject> : ResultsChange<T>

internal class InitialResultsImpl<T : RealmObject>(override val list: RealmResults<T>) : InitialResults<T>

internal class UpdatedResultsImpl<T : RealmObject>(override val list: RealmResults<T>) : UpdatedResults<T>
