/*
 * Holds the settings of one trading server entry: company contact and social link strings, server
 * and Redis connection strings, display flags, a thumbnail bitmap and a keyword list. Every field
 * except the thumbnail and keywords is package-private with a plain getter and setter, so code in
 * the same package can also read them directly. Some strings and flags have defaults; the rest
 * start null.
 */
package com.lanredor.arktrader.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONArray;

public class NewServer{
    String CompanyName;
    String CompanyEmail;
    String CompanyPhone;
    String CompanyWebsite;
    String CompanyFacebook;
    String CompanyTwitter;
    String CompanyLinkedIn;
    String CompanyYouTube;
    String CompanyWhatsApp;
    String CompanyLogo;
    /**
     * This and the Boolean flags without initializers start null, so their getters return null
     * until set, and unboxing that result would throw NullPointerException.
     */
    Long DemoParentUserID;
    Boolean ShowCloseItems;
    Boolean ShowNetDealsCloseItems;
    Boolean HideBuyStopSellStop;
    Boolean HideSLTP;
    Boolean HideMarketTradingCloseTab;

    String ServerURL;
    String fullname;

    String RedisURL;
    String redisPW;
    /**
     * The URL strings default to empty and the frequency to "0", so these getters return non-null
     * values before any setter runs.
     */
    String depositUrl = "";
    String realAccountURL="";
    String defaultFrequency = "0";
    String chartUrl = "";
    /**
     * commissionAsPremium starts false and officeAsGroup starts true when no setter is called.
     */
    Boolean commissionAsPremium = false;
    Boolean officeAsGroup = true;

    /**
     * Both hide flags start false.
     */
    Boolean hideMilliseconds = false;
    Boolean hideTotalCommissions = false;

    /**
     * Keeps a decoded image in memory alongside the logo string; nothing here derives one from the
     * other.
     */
    private Bitmap bitmapThumbnail;
    /**
     * Null until one of the setKeywords overloads runs.
     */
    private ArrayList<String> mKeywords;

    public String getRedisURL() {
        return RedisURL;
    }

    public String getRedisPW() {
        return redisPW;
    }

    public String getDepositUrl() {
        return depositUrl;
    }

    public void setDepositUrl(String depositUrl) {
        this.depositUrl = depositUrl;
    }

    public String getRealAccountURL() {
        return realAccountURL;
    }

    public void setRealAccountURL(String realAccountURL) {
        this.realAccountURL = realAccountURL;
    }

    public String getDefaultFrequency() {
        return defaultFrequency;
    }

    public void setDefaultFrequency(String defaultFrequency) {
        this.defaultFrequency = defaultFrequency;
    }

    public String getChartUrl() {
        return chartUrl;
    }

    public void setChartUrl(String chartUrl) {
        this.chartUrl = chartUrl;
    }

    public void setRedisURL(String redisURL) {
        RedisURL = redisURL;
    }

    public void setRedisPW(String redisPW) {
        this.redisPW = redisPW;
    }

    public String getCompanyWebsite() {
        return CompanyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        CompanyWebsite = companyWebsite;
    }

    public String getServerURL() {
        return ServerURL;
    }

    public void setServerURL(String serverURL) {
        ServerURL = serverURL;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyEmail() {
        return CompanyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        CompanyEmail = companyEmail;
    }

    public String getCompanyPhone() {
        return CompanyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        CompanyPhone = companyPhone;
    }

    public String getCompanyFacebook() {
        return CompanyFacebook;
    }

    public void setCompanyFacebook(String companyFacebook) {
        CompanyFacebook = companyFacebook;
    }

    public String getCompanyTwitter() {
        return CompanyTwitter;
    }

    public void setCompanyTwitter(String companyTwitter) {
        CompanyTwitter = companyTwitter;
    }

    public String getCompanyLinkedIn() {
        return CompanyLinkedIn;
    }

    public void setCompanyLinkedIn(String companyLinkedIn) {
        CompanyLinkedIn = companyLinkedIn;
    }

    public String getCompanyYouTube() {
        return CompanyYouTube;
    }

    public void setCompanyYouTube(String companyYouTube) {
        CompanyYouTube = companyYouTube;
    }

    public String getCompanyWhatsApp() {
        return CompanyWhatsApp;
    }

    public void setCompanyWhatsApp(String companyWhatsApp) {
        CompanyWhatsApp = companyWhatsApp;
    }

    public String getCompanyLogo() {
        return CompanyLogo;
    }

    public void setCompanyLogo(String companyLogoUrl) {
        CompanyLogo = companyLogoUrl;
    }

    public void setBitmapThumbnail(Bitmap bitmapThumbnail) {
        this.bitmapThumbnail = bitmapThumbnail;
    }

    public Bitmap getBitmapThumbnail() {
        return bitmapThumbnail;
    }

    public Long getDemoParentUserID() {
        return DemoParentUserID;
    }

    public void setDemoParentUserID(Long demoParentUserID) {
        DemoParentUserID = demoParentUserID;
    }

    public Boolean getShowCloseItems() {
        return ShowCloseItems;
    }

    public void setShowCloseItems(Boolean showCloseItems) {
        ShowCloseItems = showCloseItems;
    }

    public Boolean getShowNetDealsCloseItems() {
        return ShowNetDealsCloseItems;
    }

    public void setShowNetDealsCloseItems(Boolean showNetDealsCloseItems) {
        ShowNetDealsCloseItems = showNetDealsCloseItems;
    }

    public Boolean getHideBuyStopSellStop() {
        return HideBuyStopSellStop;
    }

    public void setHideBuyStopSellStop(Boolean hideBuyStopSellStop) {
        HideBuyStopSellStop = hideBuyStopSellStop;
    }

    public Boolean getHideMilliseconds() {
        return hideMilliseconds;
    }

    public void setHideMilliseconds(Boolean hideMilliseconds) {
        this.hideMilliseconds = hideMilliseconds;
    }

    public Boolean getHideTotalCommissions() {
        return hideTotalCommissions;
    }

    public void setHideTotalCommissions(Boolean hideTotalCommissions) {
        this.hideTotalCommissions = hideTotalCommissions;
    }

    public Boolean getHideSLTP() {
        return HideSLTP;
    }

    public void setHideSLTP(Boolean hideSLTP) {
        HideSLTP = hideSLTP;
    }

    public Boolean getHideMarketTradingCloseTab() {
        return HideMarketTradingCloseTab;
    }

    public void setHideMarketTradingCloseTab(Boolean hideMarketTradingCloseTab) {
        HideMarketTradingCloseTab = hideMarketTradingCloseTab;
    }

    public void setCommissionAsPremium(Boolean commissionAsPremium) {
        this.commissionAsPremium = commissionAsPremium;
    }

    public Boolean getCommissionAsPremium() {
        return commissionAsPremium;
    }

    public void setOfficeAsGroup(Boolean officeAsGroup) {
        this.officeAsGroup = officeAsGroup;
    }

    public Boolean getOfficeAsGroup() {
        return officeAsGroup;
    }

    /**
     * Each call replaces the list with a new one. Any element whose getString call throws is
     * skipped, so the result can be shorter than the array.
     */
    public void setKeywords(JSONArray jsonArray){
        mKeywords = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String keywordText = jsonArray.getString(i);
                mKeywords.add(keywordText);
            } catch (Exception ignored){

            }
        }
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getKeywords;
     * passing null makes getKeywords return null.
     */
    public void setKeywords(ArrayList<String> keywords){
        mKeywords = keywords;
    }

    public ArrayList<String> getKeywords() {
        return mKeywords;
    }
}
