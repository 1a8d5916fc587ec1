/*
 * Exposes a property reference to ServerRealm's chartScript, readable from any instance.
 */
package com.lanredor.arktrader.data.model.realm

val chartScriptField = ServerRealm::chartScript
