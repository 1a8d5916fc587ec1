/*
 * Logs an info line, tagged with the class name, for every broadcast it receives, then compares
 * the action with ACTION_USER_PRESENT.
 */
package com.lanredor.arktrader.Widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PhoneUnlockedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String TAG = PhoneUnlockedReceiver.class.getSimpleName();
        Log.i(TAG,"Phone Unlocked! Oooooooooooooppppssssss!!!!");
        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
        }
    }
}
