package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm builds instances through the no-argument constructor, so every persisted property needs a
 * default. Adding, removing or retyping a property changes the stored schema and needs a schema
 * version change or migration.
 */
class ServerRealm : RealmObject {
    /**
     * Ids must be unique; copying a second object with the same id into the realm fails unless an
     * update policy is given.
     */
    @PrimaryKey
    var id: Int = 0
    var companyName: String = ""
    var serverUrl: String = ""
    var redisUrl: String = ""
    var cRedisUrl: String = ""
    var redisPW: String = ""
    var keywordsList: String = ""
    var companyLogo: String = ""
    var companyWebSite: String = ""
    var eulaURL: String = ""
    var companyEmail: String = ""
    var companyAddress: String = ""
    var companyPhone: String = ""
    var companyFacebook: String = ""
    var companyTwitter: String = ""
    var companyLinkedIn: String = ""
    var companyYouTube: String = ""
    var companyWhatsApp: String = ""
    var demoParentUserID: String = ""
    var desktopVersion: String = ""
    var showDuplicateItems: Boolean = false
    var showHedgeItems: Boolean = false
    var showNetDealsHedgeItems: Boolean = false
    var showCloseItems: Boolean = false
    var showNetDealsCloseItems: Boolean = false
    var enableHardDeleteForRoot: Boolean = false

    // UserSetting screen
    var hideBuyStopSellStop: Boolean = false
    var hideSLTP: Boolean = false
    var hideMarketTradingCloseTab: Boolean = false
    var hideClosedSummaryNetAmount: Boolean = false
    var hideMilliseconds: Boolean = false
    var afterLoginMessage: String = ""
    var hideTotalCommissions: Boolean = false

    // Application Type
    var enableRobo: Boolean = false
    var enableDDEServer: Boolean = false
    var officeAsGroup: Boolean = false
    var enableMT4Bridging: Boolean = false
    var enableMT5Bridging: Boolean = false
    var enableVF11Bridging: Boolean = false
    var enableAccountCopier: Boolean = false
    var enableAgentCommission: Boolean = false

    // Charts
    var chartURL: String = ""

    // Portfolio
    var isHeader: Boolean = false
    var isSelected: Boolean = false
    var isRecommend: Boolean = false
    var commissionAsPremium: Boolean = false
    var realAccountURL: String = ""

    // Deposit Withdrawl
    var onlineDepositURL: String = ""
    var onlineWithdrawURL: String = ""

    // Mobile
    var defaultMobileUpdateFrequency: Int = 5
    var androidUpdateForce: Boolean = false

    var creditTransferOnly: Boolean = false
    var hideFromUniversal: Boolean = false
    var pricesChartURL: String = ""

    // Script for an additional chart
    var chartScript: String = ""

    // Customer
    var externalDeposit: Boolean = false
    var hideOneClick: Boolean = false
    var hasDedicatedMobile: Boolean = false
}
