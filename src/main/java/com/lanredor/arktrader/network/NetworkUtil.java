/*
 * Maps the active network to one of three fixed strings: no connection, Wi-Fi, or mobile data for
 * anything else.
 */
package com.lanredor.arktrader.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Says which connection the device has, in the words NetworkChangeReceiver compares.
 */
public class NetworkUtil {

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
        if (active == null || !active.isConnected())
            return "No internet is available";
        // Any other connected type, such as Ethernet, falls through to the mobile data text.
        if (active.getType() == ConnectivityManager.TYPE_WIFI)
            return "Wifi enabled";
        return "Mobile data enabled";
    }
}
