/*
 * Holds a property reference to ServerRealm's redisPW, shared across the package.
 */
package com.lanredor.arktrader.data.model.realm

val redisPWField = ServerRealm::redisPW
