/*
 * Exposes a property reference to ServerRealm's keywordsList, readable per instance.
 */
package com.lanredor.arktrader.data.model.realm

val keywordsListField = ServerRealm::keywordsList
