/*
 * Stores per-user settings: the chosen account and trading server with its details and display
 * switches, update frequency, UI options, chart choices, a capped server history and which tips
 * have been shown. Like ApplicationPreferences, it is one lazily created instance over the shared
 * preferences file, and each accessor maps one private key to a typed getter or setter of
 * AbstractPreferences. The update frequency is derived in two steps: getUpdateFrequencyId turns
 * the server's default frequency into a table index, and getUpdateFrequency uses that index only
 * as a fallback for a stored value. The server history is kept as a JSON array through Gson.
 */
package com.lanredor.arktrader.preferences;

import android.content.Context;

import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.model.ServiceConstants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public final class UserPreferences extends AbstractPreferences {

    /**
     * Assigned on the first getInstance call and returned unchanged afterwards.
     */
    private static volatile UserPreferences sInstance = null;

    private UserPreferences(Context context) {
        super(context);
    }

    /**
     * Requires the ATraderApp instance to exist, since its application context opens the
     * preferences.
     */
    public static UserPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new UserPreferences(
                    ATraderApp.getInstance().getApplicationContext());
        }

        return sInstance;
    }

    /**
     * Holds the symbol list as one string in whatever format callers write; an unset value reads
     * as an empty string.
     */
    public String getSymbols() {
        return getString(SYMBOLS_KEY);
    }

    public void setSymbols(String symbols) {
        setString(SYMBOLS_KEY, symbols);
    }

    /**
     * Empty when no account has been saved.
     */
    public String getAccountId() {
        return getString(SELECTED_ACCOUNT_ID);
    }

    public void setAccountId(String accountId) {
        setString(SELECTED_ACCOUNT_ID, accountId);
    }

    /**
     * Each selected-server string accessor from here maps one server attribute to its own key and
     * reads as an empty string until written.
     */
    public String getSelectedServerName() {
        return getString(SELECTED_SERVER_NAME);
    }

    public void setSelectedServerName(String selectedServerName) {
        setString(SELECTED_SERVER_NAME, selectedServerName);
    }

    public String getSelectedServerCompany() {
        return getString(SELECTED_SERVER_COMPNAY);
    }

    public void setSelectedServerCompany(String selectedServerCompny) {
        setString(SELECTED_SERVER_COMPNAY, selectedServerCompny);
    }

    public String getSelectedServerFacebook() {
        return getString(SELECTED_SERVER_FACEBOOK);
    }

    public void setSelectedServerFacebook(String selectedServerFacebook) {
        setString(SELECTED_SERVER_FACEBOOK, selectedServerFacebook);
    }

    public String getSelectedServerLinkedIn() {
        return getString(SELECTED_SERVER_LINKEDIN);
    }

    public void setSelectedServerLinkedIn(String selectedServerLinkedIn) {
        setString(SELECTED_SERVER_LINKEDIN, selectedServerLinkedIn);
    }

    public String getSelectedServerTwitter() {
        return getString(SELECTED_SERVER_TWITTER);
    }

    public void setSelectedServerTwitter(String selectedServerTwitter) {
        setString(SELECTED_SERVER_TWITTER, selectedServerTwitter);
    }

    public String getSelectedServerYouTube() {
        return getString(SELECTED_SERVER_YOUTUBE);
    }

    public void setSelectedServerYouTube(String selectedServerYouTube) {
        setString(SELECTED_SERVER_YOUTUBE, selectedServerYouTube);
    }


    public String getSelectedServerWhatsApp() {
        return getString(SELECTED_SERVER_WHATSAPP);
    }

    public void setSelectedServerWhatsApp(String selectedServerWhatsApp) {
        setString(SELECTED_SERVER_WHATSAPP, selectedServerWhatsApp);
    }

    /**
     * Kept under its own key, so setSelectedServerName does not touch the value stored here.
     */
    public String getPrevSelectedServer() {
        return getString(PREV_SELECTED_SERVER_KEY);
    }

    public void setPrevSelectedServer(String server) {
        setString(PREV_SELECTED_SERVER_KEY, server);
    }

    /**
     * The boolean server switches below all read false until a value has been saved.
     */
    public boolean getSelectedServerShowCloseItems() {
        return getBoolean(SELECTED_SERVER_SHOW_CLOSE_ITEMS);
    }

    public void setSelectedServerShowCloseItems(boolean bShowCloseItems) {
        setBoolean(SELECTED_SERVER_SHOW_CLOSE_ITEMS, bShowCloseItems);
    }


    public boolean getSelectedServerShowNetDealsCloseItems() {
        return getBoolean(SELECTED_SERVER_SHOW_NETDEALS_CLOSE_ITEMS);
    }

    public void setSelectedServerShowNetDealsCloseItems(boolean bShowCloseItems) {
        setBoolean(SELECTED_SERVER_SHOW_NETDEALS_CLOSE_ITEMS, bShowCloseItems);
    }

    public boolean getSelectedServerHideBuyStopSellStop() {
        return getBoolean(SELECTED_SERVER_HIDE_BUYSTOPSELLSTOP);
    }

    public void setSelectedServerHideBuyStopSellStop(boolean bHide) {
        setBoolean(SELECTED_SERVER_HIDE_BUYSTOPSELLSTOP, bHide);
    }

    public boolean getSelectedServerHideSLTP() {
        return getBoolean(SELECTED_SERVER_HIDE_STOPLOSS_TAKEPROFIT);
    }

    public void setSelectedServerHideSLTP(boolean bHide) {
        setBoolean(SELECTED_SERVER_HIDE_STOPLOSS_TAKEPROFIT, bHide);
    }

    public boolean getSelectedServerHideMarketTradingCloseTab() {
        return getBoolean(SELECTED_SERVER_HIDE_MARKET_TRADING_CLOSE_TAB);
    }

    public void setSelectedServerHideMarketTradingCloseTab(boolean bHide) {
        setBoolean(SELECTED_SERVER_HIDE_MARKET_TRADING_CLOSE_TAB, bHide);
    }

    /**
     * The commission-as-premium, hide-milliseconds, hide-total-commissions and office-as-group
     * switches each store one boolean under the keys listed at the end of the class.
     */
    public void setSelectedServerCommissionAsPremium(boolean value) {
        setBoolean(SELECTED_SERVER_COMMISSION_AS_PREMIUM, value);
    }

    public boolean getSelectedServerCommissionAsPremium() {
        return getBoolean(SELECTED_SERVER_COMMISSION_AS_PREMIUM);
    }

    public void setSelectedServerHideMilliSecs(boolean value){
        setBoolean(SELECTED_SERVER_HIDE_MILISECS, value);
    }

    public boolean getSelectedServerHideMilliSecs() {
        return getBoolean(SELECTED_SERVER_HIDE_MILISECS);
    }

    public void setSelectedServerHideTotalCommissions(boolean value){
        setBoolean(SELECTED_SERVER_HIDE_TOTALCOMMISSIONS, value);
    }

    public boolean getSelectedServerHideTotalCommissions() {
        return getBoolean(SELECTED_SERVER_HIDE_TOTALCOMMISSIONS);
    }

    public void setSelectedServerOfficeAsGroup(boolean value){
        setBoolean(SELECTED_SERVER_OFFICE_AS_GROUP, value);
    }

    public boolean getSelectedServerOfficeAsGroup() {
        return getBoolean(SELECTED_SERVER_OFFICE_AS_GROUP);
    }

    /**
     * Stored as given; nothing here checks the URL.
     */
    public void setSelectedServerChartUrl(String value) {
        setString(SELECTED_SERVER_CHART_URL, value);
    }

    public String getSelectedServerChartUrl() {
        return getString(SELECTED_SERVER_CHART_URL);
    }

    /**
     * Kept as text; getUpdateFrequencyId parses it with Integer.parseInt, so it must hold a
     * decimal integer.
     */
    public void setSelectedServerFrequency(String value) {
        setString(SELECTED_SERVER_FREQUENCY, value);
    }

    /**
     * Falls back to "0" when unset, which getUpdateFrequencyId treats like any unmapped value and
     * turns into index 2.
     */
    public String getSelectedServerFrequency() {
        return getString(SELECTED_SERVER_FREQUENCY, "0");
    }

    /**
     * The remaining server strings, from logo URL through server URL, follow the same one-key
     * pattern with empty-string defaults.
     */
    public String getSelectedServerLogoURL() {
        return getString(SELECTED_SERVER_LOGO);
    }

    public void setSelectedServerLogoURL(String selectedServerLogoURL) {
        setString(SELECTED_SERVER_LOGO, selectedServerLogoURL);
    }

    public String getSelectedServerWebsite() {
        return getString(SELECTED_SERVER_WEBSITE);
    }

    public void setSelectedServerWebsite(String selectedServerWebsite) {
        setString(SELECTED_SERVER_WEBSITE, selectedServerWebsite);
    }

    public String getSelectedServerPhone() {
        return getString(SELECTED_SERVER_PHONE);
    }

    public void setSelectedServerPhone(String selectedServerPhone) {
        setString(SELECTED_SERVER_PHONE, selectedServerPhone);
    }

    public String getSelectedServerNote() {
        return getString(SELECTED_SERVER_NOTE);
    }

    public void setSelectedServerNote(String selectedServerNote) {
        setString(SELECTED_SERVER_NOTE, selectedServerNote);
    }

    public String getSelectedServerEmail() {
        return getString(SELECTED_SERVER_EMAIL);
    }

    public void setSelectedServerEmail(String selectedServerEmail) {
        setString(SELECTED_SERVER_EMAIL, selectedServerEmail);
    }

    public String getSelectedServerURL() {
        return getString(SELECTED_SERVER_URL);
    }

    public void setSelectedServerURL(String selectedServerURL) {
        setString(SELECTED_SERVER_URL, selectedServerURL);
    }

    /**
     * Returns the stored frequency value when one exists; otherwise it returns the table entry at
     * the derived index. Example: server frequency "4" with nothing stored gives index 3, so 750
     * is returned.
     */
    public int getUpdateFrequency() {
        // Index i of this table matches server frequency i+1, and any index read from storage must
        // lie in 0 to 4 to select an entry.
        int[] frequencies = {100, 250, 500, 750, 1000};

        // The index, and with it the parse of the server frequency, is computed even when a
        // frequency value is already stored.
        int updateFrequencyId = getUpdateFrequencyId();

        return getInt(UPDATE_FREQUENCY_KEY, frequencies[updateFrequencyId]);
    }

    /**
     * Removes the value and its index separately; outside an edit session each remove commits on
     * its own, and afterwards both getters fall back to the server default.
     */
    public void deleteUpdateFrequency(){
        remove(UPDATE_FREQUENCY_KEY);
        remove(UPDATE_FREQUENCY_KEY + "Id");
    }

    /**
     * Stores only the frequency value; the index under the Id key is left as it was, so the two
     * can disagree unless setUpdateFrequencyId is also called.
     */
    public void setUpdateFrequency(int updateFrequency) {
        setInt(UPDATE_FREQUENCY_KEY, updateFrequency);
    }

    /**
     * Maps server frequency 1, 2, 4 and 5 to index 0, 1, 3 and 4; any other number, 3 and the
     * unset "0" included, keeps index 2. A stored index always wins over this default.
     */
    public int getUpdateFrequencyId() {
        String serverDefaultfrequency;
        // the server's default frequency only decides the fallback when no id is stored
        int defaultFreqId = 2;

        serverDefaultfrequency = getSelectedServerFrequency();

        // Throws NumberFormatException if the saved server frequency is not an integer string.
        switch (Integer.parseInt(serverDefaultfrequency))
        {
            case 1:
                defaultFreqId=0;
                break;
            case 2:
                defaultFreqId=1;
                break;
            case 4:
                defaultFreqId=3;
                break;
            case 5:
                defaultFreqId=4;
                break;
        }

        // The index lives under the frequency key with Id appended, giving updateFrequencyId.
        return getInt(UPDATE_FREQUENCY_KEY + "Id", defaultFreqId);
    }

    public void setUpdateFrequencyId(int updateFrequencyId) {
        setInt(UPDATE_FREQUENCY_KEY + "Id", updateFrequencyId);
    }

    /**
     * Tab index read back by getDefaultTab, which gives 0 when unset.
     */
    public void setDefaltTab(int defaultTab) {
        setInt(DEFAULT_TAB_KEY, defaultTab);
    }

    public int getDefaultTab() {
        return getInt(DEFAULT_TAB_KEY, 0);
    }

    /**
     * Kept as given; reads as an empty string until set.
     */
    public void setSelectedLanguage(String language) {
        setString(PREFERENCE_SELECTED_LANGUAGE_KEY, language);
    }

    public String getSelectedLanguage() {return getString(PREFERENCE_SELECTED_LANGUAGE_KEY); }

    /**
     * Landscape is allowed by default; sort-by-name, mute and fingerprint below default to off.
     */
    public boolean isAllowLandscape() {
        return getBoolean(PREFERENCE_ALLOW_LANDSCAPE_KEY, true);
    }

    public void setAllowLandscape(boolean allowLandscape) {
        setBoolean(PREFERENCE_ALLOW_LANDSCAPE_KEY, allowLandscape);
    }

    public boolean isSortByName() {
        return getBoolean(PREFERENCE_SORT_BY_NAME_KEY, false);
    }

    public void setSortByName(boolean sortByName) {
        setBoolean(PREFERENCE_SORT_BY_NAME_KEY, sortByName);
    }

    public boolean isMuteSounds() {
        return getBoolean(PREFERENCE_MUTE_SOUNDS_KEY, false);
    }

    public void setMuteSounds(boolean bIsMute) {
        setBoolean(PREFERENCE_MUTE_SOUNDS_KEY, bIsMute);
    }

    public boolean isFingerPrintEnabled() {
        return getBoolean(PREFERENCE_FINGERPRINT_ENABLED_KEY, false);
    }

    public void setFingerPrintEnabled(boolean bIsFingerPrintEnabled) {
        setBoolean(PREFERENCE_FINGERPRINT_ENABLED_KEY, bIsFingerPrintEnabled);
    }

    /**
     * Defaults to true, like isFirstRun and isNeedClear, so a fresh install sees these flags set.
     */
    public boolean isAlwaysOn() {
        return getBoolean(PREFERENCE_ALWAYS_ON_KEY, true);
    }

    public void setAlwaysOn(boolean alwaysOn) {
        setBoolean(PREFERENCE_ALWAYS_ON_KEY, alwaysOn);
    }

    /**
     * Both tip-related flags here default to false.
     */
    public boolean isShowTipsNextRun() {
        return getBoolean(PREFERENCE_SHOW_TIPS_NEXT_RUN_KEY, false);
    }

    public void setShowTipsNextRun(boolean showTips) {
        setBoolean(PREFERENCE_SHOW_TIPS_NEXT_RUN_KEY, showTips);
    }

    public boolean isNeedUpdateTipFlags() {
        return getBoolean(PREFERENCE_UPDATE_TIP_FLAGS_KEY, false);
    }

    public void setNeedUpdateTipFlags(boolean updateTipFlags) {
        setBoolean(PREFERENCE_UPDATE_TIP_FLAGS_KEY, updateTipFlags);
    }

    public boolean isFirstRun() {
        return getBoolean(PREFERENCE_IS_FIRST_RUN_KEY, true);
    }

    public boolean isNeedClear() {
        return getBoolean(PREFERENCE_IS_NEED_CLEAR, true);
    }

    /**
     * Takes a boxed Boolean that is unboxed for setBoolean, so passing null throws
     * NullPointerException.
     */
    public void setIsNeedClear(Boolean isNeedClear) {
        setBoolean(PREFERENCE_IS_NEED_CLEAR, isNeedClear);
    }

    /**
     * Writes the key isFirstRun reads, so once false is saved the true default no longer applies.
     */
    public void setFirstRun(boolean isFirstRun) {
        setBoolean(PREFERENCE_IS_FIRST_RUN_KEY, isFirstRun);
    }

    /**
     * Full screen is off by default.
     */
    public boolean getFullScreen() {
        return getBoolean(PREFERENCE_FULL_SCREEN, false);
    }

    public void setFullScreen(boolean fullScreen) {
        setBoolean(PREFERENCE_FULL_SCREEN, fullScreen);
    }

    /**
     * Falls back to 1.0 when no amount is stored, instead of getFloat's usual 0.
     */
    public float getOneClickDefaultAmount() {
        return getFloat(PREFERENCE_ONECLICK_DEFAULTAMOUNT, 1.0F);
    }

    public void setOneClickDefaultAmount(float defaultAmount) {
        setFloat(PREFERENCE_ONECLICK_DEFAULTAMOUNT, defaultAmount);
    }

    public String getChartSymbol() {
        return getString(PREFERENCE_CHART_SYMBOL);
    }

    public void setChartSymbol(String symbol) {
        setString(PREFERENCE_CHART_SYMBOL, symbol);
    }

    /**
     * Converts the stored text with toCharPeriodEnum, which decides the result for any stored
     * value, including when none is stored.
     */
    public ServiceConstants.CHART_PERIOD getChartPeriod() {
        return ServiceConstants.CHART_PERIOD.toCharPeriodEnum(getString(PREFERENCE_CHART_PERIOD));
    }

    /**
     * Saves period.toString(), so toCharPeriodEnum must accept that text for a round trip; a null
     * period throws NullPointerException.
     */
    public void setChartPeriod(final ServiceConstants.CHART_PERIOD period) {
        setString(PREFERENCE_CHART_PERIOD, period.toString());
    }

    /**
     * Saves at most the last SERVER_HISTORY_MAX_COUNT names as a JSON array, replacing what was
     * stored; a null or empty list leaves the stored history unchanged.
     */
    public void setHistoryServersCompanyName(ArrayList<String> serversList){
        Gson gson = new Gson();

        if(serversList!=null){

            // keep only the last SERVER_HISTORY_MAX_COUNT entries
            int start = serversList.size() > SERVER_HISTORY_MAX_COUNT ? serversList.size()-SERVER_HISTORY_MAX_COUNT : 0;
            // With 25 names, start is 5, so indices 5 to 24 (the newest 20) are copied; with 12
            // names, start is 0 and all are kept. The copy gives Gson a plain ArrayList rather
            // than the subList view.
            ArrayList<String> sublist = new ArrayList<>(serversList.subList(start, serversList.size()));
            // Writing nothing for an empty list keeps an earlier history from being erased.
            if(sublist.size()>0)
            setString(HISTORY_SERVERS_COMPANYNAME, gson.toJson(sublist));
        }
    }

    /**
     * Never returns null: when the stored text parses to null, a new empty list is returned. The
     * JSON is parsed twice, once for the null test and once for the result.
     */
    public ArrayList<String> getHistoryServersCompanyName(){
        String serversList = getString(HISTORY_SERVERS_COMPANYNAME);
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> list = new ArrayList<>();

        if(gson.fromJson(serversList, listType)!=null)
        {list = gson.fromJson(serversList, listType);
        }
        return list;
    }

    /**
     * Removes the symbols key, after which getSymbols reads an empty string.
     */
    public void removeSymbols() {
        remove(SYMBOLS_KEY);
    }

    // TIPS

    public boolean isTipServerSelectionShowed() {
        return getBoolean(IS_TIP_SERVER_SELECTION_SHOWED_KEY, false);
    }

    /**
     * Each tip flag reads false until set and has its own key, so every tip is tracked
     * independently.
     */
    public void setTipServerSelectionShowed(boolean isShowed) {
        setBoolean(IS_TIP_SERVER_SELECTION_SHOWED_KEY, isShowed);
    }

    public boolean isTipServerSearchShowed() {
        return getBoolean(IS_TIP_SERVER_SEARCH_SHOWED_KEY, false);
    }

    public void setTipServerSearchShowed(boolean isShowed) {
        setBoolean(IS_TIP_SERVER_SEARCH_SHOWED_KEY, isShowed);
    }

    public boolean isTipSideMenuShowed() {
        return getBoolean(IS_TIP_SIDE_MENU_SHOWED_KEY, false);
    }

    public void setTipSideMenuShowed(boolean isShowed) {
        setBoolean(IS_TIP_SIDE_MENU_SHOWED_KEY, isShowed);
    }

    public boolean isTipQuotesStyleShowed() {
        return getBoolean(IS_TIP_QUOTES_STYLE_SHOWED_KEY, false);
    }

    public void setTipQuotesStyleShowed(boolean isShowed) {
        setBoolean(IS_TIP_QUOTES_STYLE_SHOWED_KEY, isShowed);
    }

    public boolean isTipEditQuotesShowed() {
        return getBoolean(IS_TIP_EDIT_QUOTES_SHOWED_KEY, false);
    }

    public void setTipEditQuotesShowed(boolean isShowed) {
        setBoolean(IS_TIP_EDIT_QUOTES_SHOWED_KEY, isShowed);
    }

    public boolean isTipSummaryShowed() {
        return getBoolean(IS_TIP_SUMMARY_SHOWED_KEY, false);
    }

    public void setTipSummaryShowed(boolean isShowed) {
        setBoolean(IS_TIP_SUMMARY_SHOWED_KEY, isShowed);
    }

    public boolean isTipOneClickShowed() {
        return getBoolean(IS_TIP_ONECLICK_SHOWED_KEY, false);
    }

    public void setTipOneClickShowed(boolean isShowed) {
        setBoolean(IS_TIP_ONECLICK_SHOWED_KEY, isShowed);
    }

    public boolean isTipLanguageShowed() {
        return getBoolean(IS_TIP_LANGUAGE_SHOWED_KEY, false);
    }

    public void setTipLanguageShowed(boolean isShowed) {
        setBoolean(IS_TIP_LANGUAGE_SHOWED_KEY, isShowed);
    }

    // Summary widget state preferences:

    public boolean getSummaryExpanded() {
        // The summary starts expanded and not hidden when neither key has been saved.
        return getBoolean(PREFERENCE_SUMMARY_EXPANDED, true);
    }

    public void setSummaryExpanded(boolean expanded) {
        setBoolean(PREFERENCE_SUMMARY_EXPANDED, expanded);
    }

    public boolean getSummaryHidden() {
        return getBoolean(PREFERENCE_SUMMARY_HIDDEN, false);
    }

    public void setSummaryHidden(boolean summaryHidden_) {
        setBoolean(PREFERENCE_SUMMARY_HIDDEN, summaryHidden_);
    }

    // Preference Keys

    private static final String SYMBOLS_KEY = "symbols";
    /**
     * These strings are the names persisted in the file shared with ApplicationPreferences; none
     * repeats a key of that class, and renaming one leaves values saved under the old name unread.
     */
    private static final String SELECTED_ACCOUNT_ID = "accountId";

    private static final String SELECTED_SERVER_COMPNAY = "selectedServerCompany";
    private static final String SELECTED_SERVER_FACEBOOK = "selectedServerFacebook";
    private static final String SELECTED_SERVER_LINKEDIN = "selectedServerLinkedIn";
    private static final String SELECTED_SERVER_TWITTER = "selectedServerTwitter";
    private static final String SELECTED_SERVER_YOUTUBE = "selectedServerYouTube";
    private static final String SELECTED_SERVER_WHATSAPP = "selectedServerWhatsApp";

    private static final String SELECTED_SERVER_NAME = "selectedServerName";

    private static final String PREV_SELECTED_SERVER_KEY="prevSelectedServer";

    private static final String SELECTED_SERVER_EMAIL = "selectedServerEmail";
    private static final String SELECTED_SERVER_PHONE = "selectedServerPhone";
    private static final String SELECTED_SERVER_LOGO = "selectedServerLogo";
    private static final String SELECTED_SERVER_NOTE = "selectedServerNote";
    private static final String SELECTED_SERVER_URL = "selectedServerURL";
    private static final String SELECTED_SERVER_WEBSITE = "selectedServerWebsite";
    private static final String SELECTED_SERVER_FREQUENCY = "selectedServerDefaultFrequency";
    private static final String SELECTED_SERVER_CHART_URL = "selectedServerChartUrl";
    private static final String SELECTED_SERVER_SHOW_CLOSE_ITEMS = "selectedServerShowCloseItems";
    private static final String SELECTED_SERVER_SHOW_NETDEALS_CLOSE_ITEMS = "selectedServerShowNetDealsCloseItems";
    private static final String SELECTED_SERVER_HIDE_BUYSTOPSELLSTOP = "selectedServerHideBuyStopSellStop";
    private static final String SELECTED_SERVER_HIDE_STOPLOSS_TAKEPROFIT = "selectedServerHideSLTP";
    private static final String SELECTED_SERVER_HIDE_MARKET_TRADING_CLOSE_TAB = "selectedServerHideMarketTradingCloseTab";
    private static final String SELECTED_SERVER_COMMISSION_AS_PREMIUM = "selectedServerCommissionAsPremium";
    private static final String SELECTED_SERVER_HIDE_MILISECS = "selectedServerHideMilliSecs";
    private static final String SELECTED_SERVER_HIDE_TOTALCOMMISSIONS = "selectedServerHideTotalCommissions";
    private static final String SELECTED_SERVER_OFFICE_AS_GROUP = "selectedServerOfficeAsGroup";

    private static final String UPDATE_FREQUENCY_KEY = "updateFrequency";
    private static final String DEFAULT_TAB_KEY = "defaultTab";
    private static final String PREFERENCE_SELECTED_LANGUAGE_KEY = "selectedLanguage";
    private static final String PREFERENCE_ALLOW_LANDSCAPE_KEY = "isAllowLandscape";
    private static final String PREFERENCE_SORT_BY_NAME_KEY = "isSortByName";
    private static final String PREFERENCE_FULL_SCREEN = "fullScreen";
    private static final String PREFERENCE_IS_FIRST_RUN_KEY = "isFirstRun";
    private static final String PREFERENCE_IS_NEED_CLEAR = "isNeedClear";

    private static final String PREFERENCE_MUTE_SOUNDS_KEY = "isMuteSounds";
    private static final String PREFERENCE_FINGERPRINT_ENABLED_KEY = "isFingerPrintEnabled";
    private static final String PREFERENCE_ALWAYS_ON_KEY = "isAllwaysOn";
    private static final String PREFERENCE_SHOW_TIPS_NEXT_RUN_KEY = "showTipsNextRun";
    private static final String PREFERENCE_UPDATE_TIP_FLAGS_KEY = "needToUpdateTipFlag";

    private static final String PREFERENCE_ONECLICK_DEFAULTAMOUNT = "oneClickDefaultAmount";

    private static final String PREFERENCE_CHART_SYMBOL = "chartSymbol";
    private static final String PREFERENCE_CHART_PERIOD = "chartPeriod";

    private static final String HISTORY_SERVERS_COMPANYNAME = "serversCompanyNames";
    /**
     * Upper bound on stored history names; setHistoryServersCompanyName drops the oldest beyond
     * it.
     */
    private static final int SERVER_HISTORY_MAX_COUNT = 20;

    private static final String IS_TIP_SERVER_SELECTION_SHOWED_KEY = "isTipServerSelectionShowed";
    private static final String IS_TIP_SERVER_SEARCH_SHOWED_KEY = "isTipServerSearchShowed";
    private static final String IS_TIP_SIDE_MENU_SHOWED_KEY = "isTipSideMenuShowed";
    private static final String IS_TIP_QUOTES_STYLE_SHOWED_KEY = "isTipQuotesStyleShowed";
    private static final String IS_TIP_EDIT_QUOTES_SHOWED_KEY = "isTipEditQuotesShowed";
    private static final String IS_TIP_SUMMARY_SHOWED_KEY = "isTipSummaryShowed";
    private static final String IS_TIP_ONECLICK_SHOWED_KEY = "isTipOneClickShowed";
    private static final String IS_TIP_LANGUAGE_SHOWED_KEY = "isTipLanguageShowed";

    private static final String PREFERENCE_SUMMARY_EXPANDED = "summaryExpanded";
    private static final String PREFERENCE_SUMMARY_HIDDEN = "summaryHidden";
}
