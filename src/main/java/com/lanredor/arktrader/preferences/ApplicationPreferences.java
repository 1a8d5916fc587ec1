/*
 * Holds app-level login and install state, such as session id, user name, password, FCM token,
 * login flags, rated flag and two timestamps, as a lazily created single instance over the shared
 * preferences file. Each accessor pairs one private key constant with the matching typed getter or
 * setter of AbstractPreferences, so writes commit at once unless an edit session is open.
 */
package com.lanredor.arktrader.preferences;

import android.content.Context;

import com.lanredor.arktrader.ATraderApp;

public final class ApplicationPreferences extends AbstractPreferences {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static volatile ApplicationPreferences sInstance = null;

    private ApplicationPreferences(Context context) {
        super(context);
    }

    /**
     * Builds the instance from the application context of ATraderApp, so that instance must exist
     * before the first call.
     */
    public static ApplicationPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new ApplicationPreferences(
                    ATraderApp.getInstance().getApplicationContext());
        }

        return sInstance;
    }

    /**
     * String getters return an empty string, and boolean getters false, when the key has never
     * been written.
     */
    public String getSessionId() {
        return getString(SESSION_ID_PREF_KEY);
    }

    public void setSessionId(String sessionId) {
        setString(SESSION_ID_PREF_KEY, sessionId);
    }

    public String getUsername() {
        return getString(USRENAME_PREF_KEY);
    }

    public void setUsername(String username) {
        setString(USRENAME_PREF_KEY, username);
    }

    public String getUserTypeId() {
        return getString(USER_TYPE_ID_PREF_KEY);
    }

    public void setUserTypeId(String usertypeid) {
        setString(USER_TYPE_ID_PREF_KEY, usertypeid);
    }

    public String getPassword() {
        return getString(PASSWORD_PREF_KEY);
    }

    public void setPassword(String password) {
        setString(PASSWORD_PREF_KEY, password);
    }

    public String getFcmToken() { return getString(FCM_TOKEN_KEY); }

    public void setFcmToken(String fcmToken) { setString(FCM_TOKEN_KEY, fcmToken); }

    public boolean isAutoLogin() {
        return getBoolean(AUTOLOGIN_KEY);
    }

    public void setAutoLogin(boolean autoLogin) {
        setBoolean(AUTOLOGIN_KEY, autoLogin);
    }

    public boolean isLoginNow() {
        return getBoolean(LOGIN_NOW_KEY);
    }

    public void setLoginNow(boolean loginNow) {
        setBoolean(LOGIN_NOW_KEY, loginNow);
    }

    public boolean isRated() {
        return getBoolean(IS_RATED_KEY);
    }

    public void setRated(boolean rated) {
        setBoolean(IS_RATED_KEY, rated);
    }

    /**
     * Yields 0 when no install date has been stored.
     */
    public long getInstalledDate() { return getLong(INSTALLED_DATE_KEY); }

    public void setInstalledDate(long installedDate) {
        setLong(INSTALLED_DATE_KEY, installedDate);
    }

    public long getLatestServersUpdateDate() {
        return getLong(LATEST_SERVERS_UPDATE_KEY, 0);
    }

    public void setLatestServersUpdateDate(long updateDate) {
        setLong(LATEST_SERVERS_UPDATE_KEY, updateDate);
    }

    public void removePassword() {
        remove(PASSWORD_PREF_KEY);
    }

    public void removeLoginNow() {
        remove(LOGIN_NOW_KEY);
    }

    /**
     * Removes the four login keys in one commit; session id, user type, FCM token, rated flag and
     * both dates remain.
     */
    public void removeAll() {
        remove(USRENAME_PREF_KEY, PASSWORD_PREF_KEY, AUTOLOGIN_KEY, LOGIN_NOW_KEY);
    }

    /**
     * These strings are the names persisted in the file shared with UserPreferences; renaming one
     * leaves values saved under the old name unread.
     */
    private static final String SESSION_ID_PREF_KEY = "sessionid";
    private static final String USRENAME_PREF_KEY = "username";
    private static final String USER_TYPE_ID_PREF_KEY = "userTypeId";
    private static final String PASSWORD_PREF_KEY = "password";

    private static final String FCM_TOKEN_KEY = "fcmToken";
    private static final String AUTOLOGIN_KEY = "autoLogin";
    private static final String LOGIN_NOW_KEY = "loginNow";

    private static final String IS_RATED_KEY = "isRated";
    private static final String INSTALLED_DATE_KEY = "installedDate";

    private static final String LATEST_SERVERS_UPDATE_KEY = "latestServersUpdateDate";
}
