/*
 * Holds a property reference to ServerRealm's companyWebSite; get(instance) reads it.
 */
package com.lanredor.arktrader.data.model.realm

val companyWebSiteField = ServerRealm::companyWebSite
