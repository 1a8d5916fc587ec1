// Stands in for Realm Kotlin's io.realm.kotlin.query (see stubs/io/realm/kotlin/Realm.kt). The predicates the
// program writes: "TRUEPREDICATE" (every object) and "<property> == $<n>" (the property, read through its getter,
// equals the n-th argument).
package io.realm.kotlin.query

import io.realm.kotlin.Realm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.notifications.InitialResultsImpl
import io.realm.kotlin.notifications.ResultsChange
import io.realm.kotlin.notifications.UpdatedResultsImpl
import io.realm.kotlin.types.RealmObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flow
import kotlin.reflect.KClass

/** The objects a query found, as they were when it ran. */
interface RealmResults<T : RealmObject> : List<T>

internal class RealmResultsImpl<T : RealmObject>(items: List<T>) : RealmResults<T>, List<T> by items

class RealmQuery<T : RealmObject> internal constructor(
    private val realm: TypedRealm,
    private val clazz: KClass<T>,
    query: String,
    args: Array<out Any?>
) {
    private val matches: (Any) -> Boolean = predicate(query, args)

    fun find(): RealmResults<T> {
        @Suppress("UNCHECKED_CAST")
        val found = realm.objects(clazz).filter(matches) as List<T>
        return RealmResultsImpl(found)
    }

    fun first(): RealmSingleQuery<T> = RealmSingleQuery { find().firstOrNull() }

    /** The results now, then again after every write that touched their class, while collected. */
    fun asFlow(): Flow<ResultsChange<T>> {
        check(realm is Realm) { "asFlow is for the queries of a Realm, not of a write" }
        return flow {
            var initial = true
            realm.store.version.map { it[clazz] ?: 0L }.distinctUntilChanged().collect {
                val results = find()
                emit(if (initial) InitialResultsImpl(results) else UpdatedResultsImpl(results))
                initial = false
            }
        }
    }

    private companion object {
        val EQUALS = Regex("""\s*(\w+)\s*==\s*\$(\d+)\s*""")

        fun predicate(query: String, args: Array<out Any?>): (Any) -> Boolean {
            if (query.trim() == "TRUEPREDICATE") return { true }
            // Only "TRUEPREDICATE" and a single "property == $n" comparison are parsed; any other
            // query throws IllegalArgumentException in this stub, whereas Realm Kotlin accepts the
            // full Realm Query Language, with AND, OR, comparisons other than equality and SORT.
            val match = EQUALS.matchEntire(query) ?: throw IllegalArgumentException("Unsupported query: $query")
            val property = match.groupValues[1]
            val index = match.groupValues[2].toInt()
            require(index < args.size) { "Query $query has no argument $index" }
            val expected = args[index]
            return { obj -> same(propertyValue(obj, property), expected) }
        }

        fun propertyValue(obj: Any, property: String): Any? {
            val capitalized = property.replaceFirstChar { it.uppercaseChar() }
            val getter = obj.javaClass.methods.firstOrNull {
                it.parameterCount == 0 && (it.name == "get$capitalized" || it.name == property)
            } ?: throw IllegalArgumentException("${obj.javaClass.simpleName} has no property $property")
            return getter.invoke(obj)
        }

        fun same(a: Any?, b: Any?): Boolean = when {
            a is Number && b is Number ->
                if (a is Double || a is Float || b is Double || b is Float) a.toDouble() == b.toDouble()
                else a.toLong() == b.toLong()
            else -> a == b
        }
    }
}

class RealmSingleQuery<T : RealmObject> internal constructor(private val first: () -> T?) {
    fun find(): T? = first()
}
