/*
 * Holds one trading server's connection details, company contact and social links, and a set of
 * display and feature flags as plain in-memory state. Every member is a getter/setter pair over a
 * single field, with no validation and no link between fields; the one conversion is filling
 * keywords from a JSONArray. Unlike ServerRlm, it keeps the thumbnail as a Bitmap object rather
 * than encoded bytes. It also carries chartUrl, hideMilliseconds, hideTotalCommissions,
 * mCommissionAsPremium and mOfficeAsGroup, which ServerRlm has no fields for.
 */
package com.lanredor.arktrader.model;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONArray;

public class Server {
    private String mServerName;
    private String mWS_URL;
    /**
     * Stays null until one of the setKeywords overloads runs, so getKeywords returns null on a
     * freshly built instance.
     */
    private ArrayList<String> mKeywords;
    private String mCompanyName;
    private String mCompanyWebSite;
    private String mCompanyEmail;
    private String mCompanyPhone;
    private String mCompanyNote;
    private String mLogoThumb;
    private boolean isShowRegister;
    private boolean isDisablePartialHedge = false;
    private boolean isPhysicalInterface = false;
    /**
     * Starts as an empty string rather than null, unlike the other String fields, which default to
     * null.
     */
    private String mRegisterURL = "";
    private boolean isEnableDelivery;
    private boolean isEnableSLTP;
    private boolean isForceShow = false;
    private boolean isSelected = false;
    /**
     * Kept by reference; the Bitmap is neither copied nor encoded here.
     */
    private Bitmap bitmapThumbnail;

    private String mCompanyFacebook;
    private String mCompanyLinkedIn;
    private String mCompanyTwitter;
    private String mCompanyYouTube;
    private String mCompanyWhatsApp;
    private boolean mShowCloseItems;
    private boolean mShowNetDealsCloseItems;
    private boolean mHideBuyStopSellStop;
    /**
     * Stored as primitives even though their accessors take and return Boolean.
     */
    private boolean hideMilliseconds;
    private boolean hideTotalCommissions;
    private boolean mHideSLTP;
    private boolean mHideMarketTradingCloseTab;
    private boolean mCommissionAsPremium=false;

    /**
     * The only flag that defaults to true; every other boolean here starts false.
     */
    private boolean mOfficeAsGroup = true;
    /**
     * Package-private, so classes in the same package can read or write it without the accessors;
     * starts empty.
     */
    String chartUrl = "";

    public String getChartUrl() {
        return chartUrl;
    }

    public void setChartUrl(String chartUrl) {
        this.chartUrl = chartUrl;
    }

    public void setStrServerName(String serverName){
        mServerName = serverName;
    }
    public String getStrServerName(){
        return mServerName;
    }

    public void setStrWSURL(String wsURL){
        mWS_URL = wsURL;
    }
    public String getStrWSURL(){
        return mWS_URL;
    }

    /**
     * Replaces any previous list with a new one built from the array in order. An entry for which
     * getString throws is skipped silently, so a 5-entry array where one entry fails yields 4
     * keywords. A null array throws NullPointerException at keywords.length().
     */
    public void setKeywords(JSONArray keywords) {
        mKeywords = new ArrayList<>();
        for (int i = 0; i < keywords.length(); i++) {
            try {
                String key = keywords.getString(i);
                mKeywords.add(key);
            } catch (Exception e) { }
        }
    }
    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up through
     * getKeywords. Passing null makes getKeywords return null.
     */
    public void setKeywords(ArrayList<String> keywords){
        mKeywords = keywords;
    }
    /**
     * Returns the stored list, not a copy, so mutating the result changes this object's keywords.
     */
    public ArrayList<String> getKeywords(){
        return mKeywords;
    }

    public void setStrCompanyName(String companyName){
        mCompanyName = companyName;
    }
    public String getStrCompanyName(){
        return mCompanyName;
    }

    public void setStrCompanyWebsite(String companyWebsite){
        mCompanyWebSite = companyWebsite;
    }
    public String getStrCompanyWebsite(){
        return mCompanyWebSite;
    }

    public void setStrCompanyEmail(String companyEmail){
        mCompanyEmail = companyEmail;
    }
    public String getStrCompanyEmail(){
        return mCompanyEmail;
    }

    public void setStrCompanyPhone(String companyPhone){
        mCompanyPhone = companyPhone;
    }
    public String getStrCompanyPhone(){
        return mCompanyPhone;
    }

    public void setStrCompanyNote(String companyNote){
        mCompanyNote = companyNote;
    }
    public String getStrCompanyNote(){
        return mCompanyNote;
    }

    public void setStrLogoThumb(String logoThumb){
        mLogoThumb = logoThumb;
    }
    public String getStrLogoThumb(){
        return mLogoThumb;
    }

    public void setIsShowRegister(boolean  showRegister){
        isShowRegister = showRegister;
    }
    public boolean getIsShowRegister(){
        return isShowRegister;
    }

    public void setIsDisablePartialHedge(boolean disablePartialHedge){
        isDisablePartialHedge = disablePartialHedge;
    }
    public boolean getIsDisablePartialHedge(){
        return isDisablePartialHedge;
    }

    public void setIsPhysicalInterface(boolean physicalInterface){
        isPhysicalInterface = physicalInterface;
    }
    public boolean getIsPhysicalInterface(){
        return isPhysicalInterface;
    }

    public void setStrRegisterURL(String registerURL){
        mRegisterURL = registerURL;
    }
    public String getStrRegisterURL(){
        return mRegisterURL;
    }

    public void setIsEnableDelivery(boolean value){
        isEnableDelivery = value;
    }
    public boolean getIsEnableDelivery(){
        return isEnableDelivery;
    }

    public void setIsEnableSLTP(boolean value){
        isEnableSLTP = value;
    }
    public boolean getIsEnableSLTP(){
        return isEnableSLTP;
    }

    public void setIsForceShow(boolean forceShow){
        isForceShow = forceShow;
    }
    public boolean getIsForceShow(){
        return isForceShow;
    }

    public void setIsSelected(boolean select){
        isSelected = select;
    }
    public boolean getIsSelected(){
        return isSelected;
    }

    /**
     * Keeps the given Bitmap as is, whereas ServerRlm encodes it to PNG bytes.
     */
    public void setBitmapThumbnail(Bitmap bitmap){
        bitmapThumbnail = bitmap;
    }
    public Bitmap getBitmapThumbnail(){
        return bitmapThumbnail;
    }

    public void setStrCompanyFacebook(String value){
        mCompanyFacebook = value;
    }
    public String getStrCompanyFacebook(){
        return mCompanyFacebook;
    }

    public void setStrCompanyLinkedIn(String value){
        mCompanyLinkedIn = value;
    }
    public String getStrCompanyLinkedIn(){
        return mCompanyLinkedIn;
    }

    public void setStrCompanyTwitter(String value){
        mCompanyTwitter = value;
    }
    public String getStrCompanyTwitter(){
        return mCompanyTwitter;
    }

    public void setStrCompanyYouTube(String value){
        mCompanyYouTube = value;
    }
    public String getStrCompanyYouTube(){
        return mCompanyYouTube;
    }

    public void setStrCompanyWhatsApp(String value){
        mCompanyWhatsApp = value;
    }
    public String getStrCompanyWhatsApp(){
        return mCompanyWhatsApp;
    }

    public void setShowCloseItems(boolean value){
        mShowCloseItems = value;
    }
    public boolean getShowCloseItems(){
        return mShowCloseItems;
    }

    public void setShowNetDealsCloseItems(boolean value){
        mShowNetDealsCloseItems = value;
    }
    public boolean getShowNetDealsCloseItems(){
        return mShowNetDealsCloseItems;
    }

    public void setHideBuyStopSellStop(boolean value){
        mHideBuyStopSellStop = value;
    }
    public boolean getHideBuyStopSellStop(){
        return mHideBuyStopSellStop;
    }

    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Boolean getHideMilliseconds() {
        return hideMilliseconds;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setHideMilliseconds(Boolean hideMilliseconds) {
        this.hideMilliseconds = hideMilliseconds;
    }

    public Boolean getHideTotalCommissions() {
        return hideTotalCommissions;
    }

    public void setHideTotalCommissions(Boolean hideTotalCommissions) {
        this.hideTotalCommissions = hideTotalCommissions;
    }

    public void setHideSLTP(boolean value){mHideSLTP=value;}
    public boolean getHideSLTP(){return mHideSLTP;}

    public void setHideMarketTradingCloseTab(boolean value){mHideMarketTradingCloseTab=value;}
    public boolean getHideMarketTradingCloseTab(){return mHideMarketTradingCloseTab;}

    /**
     * Same unboxing rule: null throws NullPointerException, and the field starts as false.
     */
    public void setCommissionAsPremium(Boolean commissionAsPremium) {
        mCommissionAsPremium = commissionAsPremium;
    }

    public Boolean getCommissionAsPremium() {
        return mCommissionAsPremium;
    }

    /**
     * Unboxes like the other Boolean setters, so null throws; before any call the value is true.
     */
    public void setOfficeAsGroup(Boolean value) {mOfficeAsGroup = value;}

    public Boolean getOfficeAsGroup() {return mOfficeAsGroup;}
}
