/*
 * Exposes a property reference to ServerRealm's hideOneClick for generic reads.
 */
package com.lanredor.arktrader.data.model.realm

val hideOneClickField = ServerRealm::hideOneClick
