/*
 * Holds a property reference to ServerRealm's id; get(instance) returns it.
 */
package com.lanredor.arktrader.data.model.realm

val idField = ServerRealm::id
