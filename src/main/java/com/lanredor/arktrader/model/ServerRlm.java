/*
 * Stores the same kind of server record as Server, but as a Realm-persisted object keyed by a
 * string id. Keywords are kept as a RealmList of RealmString wrappers and converted to and from
 * plain String lists in setKeywords and getKeywords. The thumbnail is kept as PNG-encoded bytes,
 * re-encoded on each set and decoded on every get. The remaining members are one-field
 * getter/setter pairs. It has no fields for chartUrl, hideMilliseconds, hideTotalCommissions,
 * commission-as-premium or office-as-group, so those values from a Server are not held here.
 */
package com.lanredor.arktrader.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

public class ServerRlm extends RealmObject {
    /**
     * Realm uses this as the primary key, so each stored ServerRlm needs a distinct id value.
     */
    @PrimaryKey
    private String id;
    private String mServerName;
    private String mWS_URL;
    /**
     * Holds one RealmString wrapper per keyword; the constructor creates it empty so the setters
     * can append to it directly.
     */
    private RealmList<RealmString> mKeywords;
    private String mCompanyName;
    private String mCompanyWebSite;
    private String mCompanyEmail;
    private String mCompanyPhone;
    private String mCompanyNote;
    private String mLogoThumb;
    private boolean isShowRegister;
    private boolean isDisablePartialHedge;
    private boolean isPhysicalInterface;
    private String mRegisterURL;
    private boolean isEnableDelivery;
    private boolean isEnableSLTP;
    private boolean isForceShow;
    private boolean isSelected;
    /**
     * PNG bytes written by setBitmapThumbnail; null until that method runs.
     */
    private byte[] byteArray;
    private boolean mShowCloseItems;
    private boolean mShowNetDealsCloseItems;
    private boolean mHideBuyStopSellStop;
    private String mCompanyFacebook;
    private String mCompanyLinkedIn;
    private String mCompanyTwitter;
    private String mCompanyYouTube;
    private String mCompanyWhatsApp;
    private boolean mHideSLTP;
    private boolean mHideMarketTradingCloseTab;

    /**
     * Sets the same defaults Server declares in its field initializers. Booleans not named here
     * default to false, and Strings other than mRegisterURL default to null.
     */
    public ServerRlm(){
        mKeywords = new RealmList<>();
        isDisablePartialHedge = false;
        isPhysicalInterface = false;
        mRegisterURL = "";
        isForceShow = false;
        isSelected = false;
    }

    /**
     * When this object is managed by a Realm, this and every other setter must run inside a write
     * transaction, and Realm does not allow the primary key of a managed object to be changed.
     */
    public void setId(String id) {this.id = id;}
    public String getId() {return id;}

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
     * Appends to the existing list instead of replacing it, so calling either setKeywords twice
     * with [a, b] leaves [a, b, a, b]. Entries whose getString throws are skipped, and a null
     * array throws at keywords.length().
     */
    public void setKeywords(JSONArray keywords) {
        for (int i = 0; i < keywords.length(); i++) {
            try {
                String key = keywords.getString(i);
                RealmString keyword = new RealmString();
                keyword.setValue(key);
                mKeywords.add(keyword);
            } catch (Exception e) { }
        }
    }
    /**
     * Wraps each string in a new RealmString and appends it. The caller's list is not kept, so
     * later changes to it have no effect here. A null list throws at keywords.size().
     */
    public void setKeywords(ArrayList<String> keywords){
        for (int i = 0; i < keywords.size(); i++){
            try {
                RealmString keyword = new RealmString();
                keyword.setValue(keywords.get(i));
                mKeywords.add(keyword);
            } catch (Exception e) { }
        }
    }
    /**
     * Builds a fresh ArrayList on each call, so editing the result never changes the stored
     * keywords.
     */
    public ArrayList<String> getKeywords(){
        ArrayList<String> ret = new ArrayList<>();
        for (RealmString keyword : mKeywords){
            ret.add(keyword.getValue());
        }
        return ret;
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
     * Encodes the Bitmap as PNG. PNG is lossless, so the quality argument 100 does not change the
     * output. Replaces any earlier bytes, and a null bitmap throws NullPointerException.
     */
    public void setBitmapThumbnail(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byteArray = stream.toByteArray();
    }
    /**
     * Decodes a new Bitmap from the stored bytes on every call, so each call pays the decode cost
     * again. Before any setBitmapThumbnail call, byteArray is null and byteArray.length throws.
     * BitmapFactory returns null for bytes it cannot decode.
     */
    public Bitmap getBitmapThumbnail(){
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmap;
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

    public void setHideSLTP(boolean value){mHideSLTP=value;}
    public boolean getHideSLTP(){return mHideSLTP;}

    public void setHideMarketTradingCloseTab(boolean value){mHideMarketTradingCloseTab=value;}
    public boolean getHideMarketTradingCloseTab(){return mHideMarketTradingCloseTab;}
}
