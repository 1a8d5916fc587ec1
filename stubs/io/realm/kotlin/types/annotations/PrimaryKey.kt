// Stands in for Realm Kotlin's io.realm.kotlin.types.annotations.PrimaryKey: marks the property whose value is unique
// among the stored objects of a class (the in-memory realm of stubs/io/realm/kotlin reads it from the backing field).
package io.realm.kotlin.types.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
