/*
 * Stores and reads app settings and login data through Android SharedPreferences. It offers typed
 * get/set helpers on the default preferences, plus named private files. The files are "ids" (a
 * JSON list), "terms", "USERDATA" (free string keys), "USERPERSONALDATA" (login identity),
 * "ServerUrl" (server endpoints), "checkSession" (session status) and "setsessionagain". Some
 * members are static and the rest are reached through the singleton from getInstance. Writes go
 * through commit(), so they have finished when the method returns. Mode 0 opens each named file as
 * private to the app.
 */
package com.lanredor.arktrader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;
import com.lanredor.arktrader.data.AppManager;
import com.lanredor.arktrader.data.api.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsUtils {
    public static final String Backed_read = "Backed_read";
    public static final String OnclickTrade = "OnclickTrade";
    public static final String AdvanceeTrade = "AdvanceeTrade";
    static SharedPrefsUtils sInstance;

    /**
     * Reads from the app's default preferences, and a missing key gives null rather than "".
     */
    public static String getStringPreference(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences != null)
            return sharedPreferences.getString(key, null);

        return null;
    }

    /**
     * Returns commit()'s result, so true means the value reached storage. An empty or null key
     * returns false without writing. The long and boolean setters below follow the same pattern.
     */
    public static boolean setStringPreference(Context context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences != null) {
            if (!TextUtils.isEmpty(key)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(key, value);
                return editor.commit();
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same to callers.
     */
    public static long getLongPreference(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences != null)
            return sharedPreferences.getLong(key, 0);

        return 0;
    }

    public static boolean setLongPreference(Context context, String key, long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences != null) {
            if (!TextUtils.isEmpty(key)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(key, value);
                return editor.commit();
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * A null context returns false, but a null key throws at key.equals. Keys never set read as
     * true, so an unset flag counts as on.
     */
    public static boolean getBooleanPreference(Context context, String key) {
        if (context == null) {
            return false;
        }

        // The program keeps night mode in its own "is_night_mode" setting and applies it here.
        if (key.equals("isnightmode"))
            return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences != null)
            return sharedPreferences.getBoolean(key, true);

        return false;
    }

    public static boolean setBooleanPreference(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        if (sharedPreferences != null) {
            if (!TextUtils.isEmpty(key)) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean(key, value);
                return editor.commit();
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Replaces the whole saved list under key "key" in file "ids" with its JSON array, so [a, b]
     * is stored as ["a","b"]. A null list throws at addAll before anything is written.
     */
    public void saveIdList(Context context, ArrayList<String> arrayList) {
        SharedPreferences prefs = context.getSharedPreferences("ids", 0);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        List<String> listdata = new ArrayList<String>();
        listdata.addAll(arrayList);
        String json = gson.toJson(listdata);
        editor.putString("key", json);
        editor.commit();
    }

    public ArrayList<String> getIds(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ids", 0);
        Gson gson = new Gson();
        String json = prefs.getString("key", null);
        // With nothing saved, fromJson returns null. The length check then throws inside the try,
        // and the caller gets an empty list.
        String [] textList = gson.fromJson(json, String[].class);

        ArrayList<String> arrayList = new ArrayList<String>();

        try {
            if (textList.length > 0) {

                for (String string : textList)
                    arrayList.add(string);
            }
        } catch (Exception e) {

        }
        return arrayList;
    }

    /**
     * Keeps a single terms string, and each call overwrites the last one.
     */
    public void saveTerms(Context context, String terms) {
        SharedPreferences prefs = context.getSharedPreferences("terms", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("term", terms);
        editor.commit();
    }

    /**
     * Returns "" when nothing was saved or the read throws, and the error is only logged.
     */
    public String getTermValue(Context context) {

        String term = "";

        try {
            SharedPreferences prefs = context.getSharedPreferences("terms", 0);

            if (prefs != null) {
                term = prefs.getString("term", "");
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        return term;
    }

    /**
     * Writes one entry to USERDATA, the same file read by getUserPreference and containKey and
     * pruned by removeData.
     */
    public static void saveData(Context context, String mDataKey, String mData) {
        SharedPreferences prefs = context.getSharedPreferences("USERDATA", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(mDataKey, mData);
        editor.commit();
    }

    /**
     * Saves the login identity in one commit, and getUserId, getUserTypeId and getfinalUsertoken
     * read it back. putLong unboxes DemoParentId, so a null value throws before the commit and
     * nothing is stored.
     */
    public static void userPersonaladata(Context context, String id, String name, String token, String parentid, String usertypeid,Long DemoParentId) {
        SharedPreferences prefs = context.getSharedPreferences("USERPERSONALDATA", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("id", id);
        editor.putString("name", name);
        editor.putString("token", token);
        editor.putString("parentid", parentid);
        editor.putString("usertypeid", usertypeid);
        editor.putLong("DemoParentId",DemoParentId);
        editor.commit();
    }

    /**
     * Saves one server's name and endpoints in one commit. The ServerUrl getters below read these
     * keys back, and the same null DemoParentId rule applies as in userPersonaladata.
     */
    public void setServer(Context context, String server, String name,
                          String jedisUrl, String jedisPass,
                          String depositUrl, String realAcc,Long DemoParentId, String chartUrl) {
        SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("serverurl", server);
        editor.putString("jedisurl", jedisUrl);
        editor.putString("jedispassword", jedisPass);
        editor.putString("name", name);
        editor.putString("depositUrl", depositUrl);
        editor.putString("realAccountUrl", realAcc);
        editor.putString("chartUrl", chartUrl);
        editor.putLong("DemoParentId",DemoParentId);
        editor.commit();
    }

    /**
     * sInstance is created on the first call and then returned by every later call.
     */
    public static SharedPrefsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPrefsUtils();
        }
        return sInstance;
    }

    // The program's selected server (AppManager.baseUrl), not the one saved by setServer.
    public String getServerUrl(Context context) {
        String serverUrl = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
            if (prefs != null) {
                serverUrl = AppManager.Companion.getInstance().getBaseUrl();
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return serverUrl;
    }

    /**
     * Each ServerUrl getter from here to getChartUrl returns "" for an absent key. If the read
     * throws, it logs the error and still returns "".
     */
    public String getJedisUrl(Context context) {
        String jedisUrl = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
            if (prefs != null) {
                jedisUrl = prefs.getString("jedisurl", "");
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return jedisUrl;
    }

    public String getJedisPassword(Context context) {
        String jedisPass = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
            if (prefs != null) {
                jedisPass = prefs.getString("jedispassword", "");
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return jedisPass;
    }

    public String getDepositUrl(Context context) {
        String depositUrl = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
            if (prefs != null) {
                depositUrl = prefs.getString("depositUrl", "");
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return depositUrl;
    }

    public String getRealAccountUrl(Context context){
        String depositUrl = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
            if (prefs != null) {
                depositUrl = prefs.getString("realAccountUrl", "");
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return depositUrl;
    }

    public String getChartUrl(Context context){
        String ChartUrl = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
            if (prefs != null) {
                ChartUrl = prefs.getString("chartUrl", "");
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        return ChartUrl;
    }

    /**
     * This getter has no try block, so a null context throws to the caller. getPrevServerName
     * reads the same "name" key, so both give the same value.
     */
    public static String getServerName(Context context) {
        String serverName = "";

        SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
        if (prefs != null) {
            serverName = prefs.getString("name", "");
        }

        return serverName;
    }

    public String getPrevServerName(Context context) {
        String serverName = "";

        SharedPreferences prefs = context.getSharedPreferences("ServerUrl", 0);
        if (prefs != null) {
            serverName = prefs.getString("name", "");
        }

        return serverName;
    }

    /**
     * Returns -1 until setServer has stored an id. It reads the ServerUrl copy, not the one
     * userPersonaladata writes to USERPERSONALDATA.
     */
    public Long getDemoParentId(Context context){
        Long demoParentId=-1L;

        SharedPreferences prefs = context.getSharedPreferences("ServerUrl",0);
        if(prefs !=null)
        {
            demoParentId=prefs.getLong("DemoParentId",-1);
        }
        return demoParentId;
    }

    /**
     * SplashActivity stores "login" here on start and later tests getStatus for "logout".
     */
    public void checkSession(Context context, String status) {
        SharedPreferences prefs = context.getSharedPreferences("checkSession", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("key", status);
        editor.commit();
    }

    /**
     * Returns "" when no status was stored or the read throws.
     */
    public String getStatus(Context context) {
        String status = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("checkSession", 0);
            if (prefs != null) {
                status = prefs.getString("key", "");
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        return status;
    }

    /**
     * getUser and getPass both read the setsessionagain file and give "" for an absent key.
     */
    public String getUser(Context context) {
        String usertoken = "";

        SharedPreferences prefs = context.getSharedPreferences("setsessionagain", 0);
        if (prefs != null) {
            usertoken = prefs.getString("user", "");
        }

        return usertoken;
    }

    public String getPass(Context context) {
        String usertoken = "";

        SharedPreferences prefs = context.getSharedPreferences("setsessionagain", 0);
        if (prefs != null) {
            usertoken = prefs.getString("pass", "");
        }
        return usertoken;
    }

    /**
     * Overwrites only the id field, leaving the name, token and other values from
     * userPersonaladata as they were.
     */
    public static void saveUserId(Context context, String id) {
        SharedPreferences prefs = context.getSharedPreferences("USERPERSONALDATA", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("id", id);
        editor.commit();
    }

    /**
     * Returns the program's bearer token (RetrofitClient.token), or "" on any exception;
     * getfinalUsertoken reads the token saved by userPersonaladata.
     */
    public static String getUsertoken(Context context) {
        String usertoken = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("USERPERSONALDATA", 0);
            if (prefs != null) {
                usertoken = RetrofitClient.INSTANCE.getToken();
            }
        } catch (Exception e) {

        }
        return usertoken;
    }

    /**
     * Gives "" until userPersonaladata has stored a token.
     */
    public String getfinalUsertoken(Context context) {
        String usertoken = "";
        SharedPreferences prefs = context.getSharedPreferences("USERPERSONALDATA", 0);
        if (prefs != null) {
            usertoken = prefs.getString("token", "");
        }

        return usertoken;
    }

    public static String getUserTypeId(Context context) {
        String usertypeid = "";

        SharedPreferences prefs = context.getSharedPreferences("USERPERSONALDATA", 0);
        if (prefs != null) {
            usertypeid = prefs.getString("usertypeid", "");
        }

        return usertypeid;
    }

    /**
     * Exceptions are swallowed without logging, so a failed read also looks like "".
     */
    public static String getUserId(Context context) {
        String usertoken = "";
        try {
            SharedPreferences prefs = context.getSharedPreferences("USERPERSONALDATA", 0);
            if (prefs != null) {
                usertoken = prefs.getString("id", "");
            }
        } catch (Exception e) {

        }
        return usertoken;
    }


    /**
     * Looks only in USERDATA, not in the default preferences used by getStringPreference.
     */
    public static boolean containKey(Context context, String data) {
        SharedPreferences pref = context.getSharedPreferences("USERDATA", 0);
        return pref.contains(data);
    }

    /**
     * Only opens USERDATA, and no key is added or changed.
     */
    public static void createFile(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("USERDATA", 0);
    }

    /**
     * Works like getStringPreference but against USERDATA, and an absent key gives null.
     */
    public static String getUserPreference(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("USERDATA", 0);

        if (sharedPreferences != null)
            return sharedPreferences.getString(key, null);

        return null;
    }

    /**
     * Removing a key that is not there still commits and leaves the file unchanged.
     */
    public static void removeData(Context context, String data) {
        SharedPreferences settings = context.getSharedPreferences("USERDATA", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(data);
        editor.commit();
    }
}
