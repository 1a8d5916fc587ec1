/*
 * Exposes a reference to ServerRealm's externalDeposit property, usable without naming it.
 */
package com.lanredor.arktrader.data.model.realm

val externalDepositField = ServerRealm::externalDeposit
