/*
 * Holds a property reference to ServerRealm's companyLogo for reading it generically.
 */
package com.lanredor.arktrader.data.model.realm

val companyLogoField = ServerRealm::companyLogo
