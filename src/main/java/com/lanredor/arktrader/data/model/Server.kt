package com.lanredor.arktrader.data.model

import com.google.gson.annotations.SerializedName

/**
 * One broker of the server list JSON (mobilecompanies.json), whose keys are PascalCase. Every
 * field has a default, so Gson fills only what the entry holds and Server() is an empty server.
 * isHeader/isHeaderBottom mark the section header rows of the server list screen.
 */
data class Server(
    @SerializedName("CompanyName") var companyName: String = "",
    @SerializedName("ServerURL") var serverUrl: String = "",
    @SerializedName("RedisURL") var redisUrl: String = "",
    @SerializedName("CRedisURL") var cRedisUrl: String = "",
    @SerializedName("RedisPW") var redisPW: String = "",
    @SerializedName("Keywords") var keywordsList: ArrayList<String> = arrayListOf(),
    @SerializedName("CompanyLogo") var companyLogo: String = "",
    @SerializedName("CompanyWebsite") var companyWebSite: String = "",
    @SerializedName("EulaURL") var eulaURL: String = "",
    @SerializedName("CompanyEmail") var companyEmail: String = "",
    @SerializedName("CompanyAddress") var companyAddress: String = "",
    @SerializedName("CompanyPhone") var companyPhone: String = "",
    @SerializedName("CompanyFacebook") var companyFacebook: String = "",
    @SerializedName("CompanyTwitter") var companyTwitter: String = "",
    @SerializedName("CompanyLinkedIn") var companyLinkedIn: String = "",
    @SerializedName("CompanyYouTube") var companyYouTube: String = "",
    @SerializedName("CompanyWhatsApp") var companyWhatsApp: String = "",
    // "-1" means the broker offers no demo registration.
    @SerializedName("DemoParentUserID") var demoParentUserID: String = "-1",
    @SerializedName("DesktopVersion") var desktopVersion: String = "",
    @SerializedName("ShowDuplicateItems") var showDuplicateItems: Boolean = false,
    @SerializedName("ShowHedgeItems") var showHedgeItems: Boolean = false,
    @SerializedName("ShowNetDealsHedgeItems") var showNetDealsHedgeItems: Boolean = false,
    @SerializedName("ShowCloseItems") var showCloseItems: Boolean = true,
    @SerializedName("ShowNetDealsCloseItems") var showNetDealsCloseItems: Boolean = true,
    @SerializedName("EnableHardDeleteForRoot") var enableHardDeleteForRoot: Boolean = false,
    @SerializedName("HideBuyStopSellStop") var hideBuyStopSellStop: Boolean = false,
    @SerializedName("HideSLTP") var hideSLTP: Boolean = false,
    @SerializedName("HideMarketTradingCloseTab") var hideMarketTradingCloseTab: Boolean = false,
    @SerializedName("HideClosedSummaryNetAmount") var hideClosedSummaryNetAmount: Boolean = false,
    @SerializedName("HideMilliseconds") var hideMilliseconds: Boolean = false,
    @SerializedName("AfterLoginMessage") var afterLoginMessage: String = "",
    @SerializedName("HideTotalCommissions") var hideTotalCommissions: Boolean = false,
    @SerializedName("EnableRobo") var enableRobo: Boolean = false,
    @SerializedName("EnableDDEServer") var enableDDEServer: Boolean = false,
    @SerializedName("OfficeAsGroup") var officeAsGroup: Boolean = true,
    @SerializedName("EnableMT4Bridging") var enableMT4Bridging: Boolean = false,
    @SerializedName("EnableMT5Bridging") var enableMT5Bridging: Boolean = false,
    @SerializedName("EnableVF11Bridging") var enableVF11Bridging: Boolean = false,
    @SerializedName("EnableAccountCopier") var enableAccountCopier: Boolean = false,
    @SerializedName("EnableAgentCommission") var enableAgentCommission: Boolean = false,
    @SerializedName("ChartURL") var chartURL: String = "",
    // Screen state, not in the JSON: header rows of the list and the picked server.
    var isHeader: Boolean = false,
    var isHeaderBottom: Boolean = false,
    var isSelected: Boolean = false,
    @SerializedName("IsRecommend") var isRecommend: Boolean = false,
    @set:JvmName("setSelectedFlag") var selected: Boolean = false,
    @SerializedName("CommissionAsPremium") var commissionAsPremium: Boolean = false,
    @SerializedName("realAccountURL") var realAccountURL: String = "",
    @SerializedName("OnlineDepositURL") var onlineDepositURL: String = "",
    @SerializedName("OnlineWithdrawURL") var onlineWithdrawURL: String = "",
    @SerializedName("DefaultMobileUpdateFrequency") var defaultMobileUpdateFrequency: Int = 0,
    @SerializedName("AndroidUpdateForce") var androidUpdateForce: Boolean = true,
    @SerializedName("CreditTransferOnly") var creditTransferOnly: Boolean = false,
    @SerializedName("HideFromUniversal") var hideFromUniversal: Boolean = false,
    @SerializedName("PricesChartURL") var pricesChartURL: String = "",
    @SerializedName("ChartScript") var chartScript: String = "",
    @SerializedName("ExternalDeposit") var externalDeposit: Boolean = false,
    @SerializedName("HideOneClick") var hideOneClick: Boolean = false,
    @SerializedName("HasDedicatedMobile") var hasDedicatedMobile: Boolean = false,
    @SerializedName("HideChart") var hideChart: Boolean = false
)
