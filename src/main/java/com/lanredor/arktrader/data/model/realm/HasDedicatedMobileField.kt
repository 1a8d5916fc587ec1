/*
 * Holds a property reference to ServerRealm's hasDedicatedMobile, shared package-wide.
 */
package com.lanredor.arktrader.data.model.realm

val hasDedicatedMobileField = ServerRealm::hasDedicatedMobile
