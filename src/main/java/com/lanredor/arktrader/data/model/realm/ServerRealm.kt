package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * Realm builds instances through the empty primary constructor, so every field needs a default.
 * Until a field is assigned, a new object carries the value written here.
 */
public open class ServerRealm() : RealmObject {
    /**
     * Realm keeps one object per id. Two new objects left at the default 0 collide when both are
     * copied in, unless the write updates existing rows.
     */
    @PrimaryKey
    public var id: Int = 0

    public var companyName: String = ""
    public var serverUrl: String = ""
    public var redisUrl: String = ""
    public var cRedisUrl: String = ""
    public var redisPW: String = ""
    public var keywordsList: String = ""
    public var companyLogo: String = ""
    public var companyWebSite: String = ""
    public var eulaURL: String = ""
    public var companyEmail: String = ""
    public var companyAddress: String = ""
    public var companyPhone: String = ""
    public var companyFacebook: String = ""
    public var companyTwitter: String = ""
    public var companyLinkedIn: String = ""
    public var companyYouTube: String = ""
    public var companyWhatsApp: String = ""
    public var demoParentUserID: String = ""
    public var desktopVersion: String = ""
    public var showDuplicateItems: Boolean = false
    public var showHedgeItems: Boolean = false
    public var showNetDealsHedgeItems: Boolean = false
    /**
     * This flag and the next default to true, unlike the other show and hide flags.
     */
    public var showCloseItems: Boolean = true
    public var showNetDealsCloseItems: Boolean = true
    public var enableHardDeleteForRoot: Boolean = false
    public var hideBuyStopSellStop: Boolean = false
    public var hideSLTP: Boolean = false
    public var hideMarketTradingCloseTab: Boolean = false
    public var hideClosedSummaryNetAmount: Boolean = false
    public var hideMilliseconds: Boolean = false
    public var afterLoginMessage: String = ""
    public var hideTotalCommissions: Boolean = false
    public var enableRobo: Boolean = false
    public var enableDDEServer: Boolean = false
    /**
     * Defaults to true, so an object that never sets it has this option on.
     */
    public var officeAsGroup: Boolean = true
    public var enableMT4Bridging: Boolean = false
    public var enableMT5Bridging: Boolean = false
    public var enableVF11Bridging: Boolean = false
    public var enableAccountCopier: Boolean = false
    public var enableAgentCommission: Boolean = false
    public var chartURL: String = ""
    public var isHeader: Boolean = false
    public var isSelected: Boolean = false
    public var isRecommend: Boolean = false
    public var commissionAsPremium: Boolean = false
    public var realAccountURL: String = ""
    public var onlineDepositURL: String = ""
    public var onlineWithdrawURL: String = ""
    public var defaultMobileUpdateFrequency: Int = 0
    /**
     * Defaults to true, so an object that never sets it has this option on.
     */
    public var androidUpdateForce: Boolean = true
    public var creditTransferOnly: Boolean = false
    public var hideFromUniversal: Boolean = false
    public var pricesChartURL: String = ""
    public var chartScript: String = ""
    public var externalDeposit: Boolean = false
    public var hideOneClick: Boolean = false
    public var hasDedicatedMobile: Boolean = false
}
