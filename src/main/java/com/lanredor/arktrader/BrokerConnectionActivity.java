/*
 * Hosts the broker connection screen. onCreate applies the saved night-mode choice and sets the
 * allowed orientation, then places a BrokerConnectionFragment in its container. onResume records
 * this activity as the app's current one and calls Global.setAlwaysOnAndFullScreen.
 */
package com.lanredor.arktrader;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.lanredor.arktrader.preferences.UserPreferences;

public class BrokerConnectionActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brokerconnection);

        // The same "isnightmode" preference that the quote rows read sets the app-wide AppCompat
        // night mode.
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // UNSPECIFIED lets the system pick the orientation; otherwise the screen stays in
        // portrait.
        if (UserPreferences.getInstance().isAllowLandscape())
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // replace swaps out whatever fragment the container holds, so a recreated activity ends up
        // showing one broker fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_broker_content, new BrokerConnectionFragment()).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ATraderApp.currentActivity=this;
        Global.setAlwaysOnAndFullScreen(this);
    }
}
