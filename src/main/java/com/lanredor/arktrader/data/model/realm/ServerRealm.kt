package com.lanredor.arktrader.data.model.realm

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

// Realm-backed boolean display and deletion flags. Each property reads from and
// writes to the managed object when one is attached, and otherwise uses its plain
// backing field.
// Stored fields are persisted through the Realm object reference once the object is managed;
// the Realm compiler plugin generates the accessors and schema.
// Persisted server settings; the Realm compiler plugin generates the managed property accessors.
/**
 * Realm builds instances through the empty primary constructor, so every field needs a default.
 * Until a field is assigned, a new object carries the value written here.
 * Realm builds instances through the no-argument constructor, so every persisted property needs a
 * default. Adding, removing or retyping a property changes the stored schema and needs a schema
 * version change or migration.
 */
public open class ServerRealm() : RealmObject {
    /**
     * Realm keeps one object per id. Two new objects left at the default 0 collide when both are
     * copied in, unless the write updates existing rows.
     * Ids must be unique; copying a second object with the same id into the realm fails unless an
     * update policy is given.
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
    /**
     * New unmanaged objects start with hedge items hidden and close items shown, for net deals as
     * well.
     */
    public var showHedgeItems: Boolean = false
    public var showNetDealsHedgeItems: Boolean = false
    /**
     * This flag and the next default to true, unlike the other show and hide flags.
     */
    public var showCloseItems: Boolean = true
    public var showNetDealsCloseItems: Boolean = true
    /**
     * Hard delete for root stays off unless explicitly enabled.
     */
    public var enableHardDeleteForRoot: Boolean = false

    // UserSetting screen
    public var hideBuyStopSellStop: Boolean = false
    public var hideSLTP: Boolean = false
    public var hideMarketTradingCloseTab: Boolean = false
    public var hideClosedSummaryNetAmount: Boolean = false
    public var hideMilliseconds: Boolean = false
    public var afterLoginMessage: String = ""
    public var hideTotalCommissions: Boolean = false

    // Application Type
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

    // Charts
    public var chartURL: String = ""

    // Portfolio
    public var isHeader: Boolean = false
    public var isSelected: Boolean = false
    public var isRecommend: Boolean = false
    public var commissionAsPremium: Boolean = false
    public var realAccountURL: String = ""

    // Deposit Withdrawl
    public var onlineDepositURL: String = ""
    public var onlineWithdrawURL: String = ""

    // Mobile
    public var defaultMobileUpdateFrequency: Int = 0
    /**
     * Defaults to true, so an object that never sets it has this option on.
     * Defaults to true, so a record created without a stored value marks the update forced.
     */
    public var androidUpdateForce: Boolean = true
    public var creditTransferOnly: Boolean = false
    public var hideFromUniversal: Boolean = false
    public var pricesChartURL: String = ""

    // Script for an additional chart
    public var chartScript: String = ""

    // Customer
    public var externalDeposit: Boolean = false
    public var hideOneClick: Boolean = false
    public var hasDedicatedMobile: Boolean = false

    /**
     * cnId is not the primary key, so Realm accepts several stored objects with the same cnId.
     */
    open var cnId = 0
    open var label = ""
    open var no = ""
    open var serverDescription = ""
    open var timeZone = ""
    open var ip = ""
    open var server = ""
    open var header = ""
    open var background = ""
    open var flag = 0
    open var isSwiss = false
    open var currency = ""
    open var socket = ""
}
