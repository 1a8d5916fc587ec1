// Stands in for Realm Kotlin (io.realm.kotlin), which can't run here (no arm64 native library; its compiler plugin
// does not load in kotlin-maven-plugin). The objects live in memory, one store per configuration name, for as long
// as the process runs: Realm.open, query (see query/ and ext/), write/writeBlocking with copyToRealm and delete, close.
// A write works on a copy of the stored lists and commits them together when its block returns, then wakes the
// flows of RealmQuery.asFlow on the classes it queried, stored or deleted (as Realm tells only the changed results).
package io.realm.kotlin

import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KClass

class RealmConfiguration private constructor(
    val name: String,
    val schema: Set<KClass<out RealmObject>>,
    val schemaVersion: Long,
    val deleteRealmIfMigrationNeeded: Boolean
) {
    class Builder(private val schema: Set<KClass<out RealmObject>>) {
        private var schemaVersion = 0L
        private var deleteIfMigrationNeeded = false

        fun schemaVersion(version: Long): Builder = apply { schemaVersion = version }

        fun deleteRealmIfMigrationNeeded(): Builder = apply { deleteIfMigrationNeeded = true }

        fun build(): RealmConfiguration = RealmConfiguration("default.realm", schema, schemaVersion, deleteIfMigrationNeeded)
    }
}

/** The stored objects of one configuration name. */
internal class RealmStore private constructor(var schemaVersion: Long) {
    private var committed: Map<KClass<*>, List<RealmObject>> = emptyMap()

    /** Counts the commits that touched each class; RealmQuery.asFlow reads its results again on each one. */
    val version = MutableStateFlow<Map<KClass<*>, Long>>(emptyMap())

    @Synchronized
    fun objects(clazz: KClass<*>): List<RealmObject> = committed[clazz] ?: emptyList()

    @Synchronized
    fun <R> transaction(block: (MutableMap<KClass<*>, MutableList<RealmObject>>, MutableSet<KClass<*>>) -> R): R {
        val working = HashMap<KClass<*>, MutableList<RealmObject>>()
        committed.forEach { (clazz, list) -> working[clazz] = ArrayList(list) }
        val touched = HashSet<KClass<*>>()
        val result = block(working, touched)
        committed = working
        version.value = version.value + touched.associateWith { (version.value[it] ?: 0L) + 1 }
        return result
    }

    @Synchronized
    fun clear() {
        committed = emptyMap()
    }

    companion object {
        private val stores = HashMap<String, RealmStore>()

        fun of(configuration: RealmConfiguration): RealmStore = synchronized(stores) {
            val store = stores.getOrPut(configuration.name) { RealmStore(configuration.schemaVersion) }
            if (store.schemaVersion != configuration.schemaVersion) {
                check(configuration.deleteRealmIfMigrationNeeded) {
                    "Schema version ${configuration.schemaVersion} of ${configuration.name} differs from the stored " +
                        "${store.schemaVersion} and no migration is given"
                }
                store.clear()
                store.schemaVersion = configuration.schemaVersion
            }
            store
        }
    }
}

/** What Realm and MutableRealm share: queries over the classes of the schema. */
abstract class TypedRealm internal constructor(val configuration: RealmConfiguration) {
    internal val store = RealmStore.of(configuration)

    internal abstract fun objects(clazz: KClass<*>): List<RealmObject>

    internal fun checkSchema(clazz: KClass<*>) {
        require(clazz in configuration.schema) { "${clazz.simpleName} is not part of the schema of ${configuration.name}" }
    }

    fun <T : RealmObject> query(clazz: KClass<T>, query: String = "TRUEPREDICATE", vararg args: Any?): RealmQuery<T> {
        checkSchema(clazz)
        return RealmQuery(this, clazz, query, args)
    }
}

class Realm private constructor(configuration: RealmConfiguration) : TypedRealm(configuration) {

    override fun objects(clazz: KClass<*>): List<RealmObject> = store.objects(clazz)

    /** Runs block in a write transaction; its changes are committed together when it returns. */
    suspend fun <R> write(block: MutableRealm.() -> R): R = writeBlocking(block)

    fun <R> writeBlocking(block: MutableRealm.() -> R): R =
        store.transaction { working, touched -> MutableRealm(configuration, working, touched).block() }

    /** The objects stay in the store for the process, so closing releases nothing. */
    fun close() {}

    companion object {
        fun open(configuration: RealmConfiguration): Realm = Realm(configuration)
    }
}

class MutableRealm internal constructor(
    configuration: RealmConfiguration,
    private val working: MutableMap<KClass<*>, MutableList<RealmObject>>,
    private val touched: MutableSet<KClass<*>>
) : TypedRealm(configuration) {

    override fun objects(clazz: KClass<*>): List<RealmObject> = working[clazz].also { touched.add(clazz) } ?: emptyList()

    /** Stores instance; another stored object of its class with the same primary key is an error. */
    fun <T : RealmObject> copyToRealm(instance: T): T {
        val clazz = instance::class
        checkSchema(clazz)
        touched.add(clazz)
        val list = working.getOrPut(clazz) { ArrayList() }
        // The same instance twice is stored once; Realm would add a second copy, or throw when the
        // class has a primary key.
        if (list.any { it === instance }) return instance
        primaryKeyField(clazz.java)?.let { key ->
            val value = key.get(instance)
            require(list.none { key.get(it) == value }) {
                "An object of ${clazz.simpleName} with primary key $value is already stored"
            }
        }
        list.add(instance)
        return instance
    }

    /**
     * An object not stored is ignored, where Realm throws for an unmanaged object.
     */
    fun delete(obj: RealmObject) {
        touched.add(obj::class)
        working[obj::class]?.removeAll { it === obj }
    }

    fun delete(results: RealmResults<*>) {
        results.toList().forEach { delete(it) }
    }

    private fun primaryKeyField(cls: Class<*>) =
        generateSequence(cls) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
            ?.apply { isAccessible = true }
}
