/*
 * Launch screen that, on create, reapplies the night mode, records the session status "login",
 * fixes the orientation and resets tip flags when asked. On resume it either goes straight to
 * LoginActivity for auto-login or calls DataModel.getInstance(true) under a progress dialog. In
 * the second case it waits for the GetServersInfo notification, and its observer hides the dialog
 * and opens LoginActivity. The observer is registered only between onResume and onPause.
 */
package com.lanredor.arktrader;

import com.lanredor.arktrader.view.LoginActivity;
import Observers.JedisClient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AppCompatDelegate;
import android.util.Log;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Entry screen. It loads the server list and then routes to LoginActivity, the program's login, which
 * logs in the saved account when the program's auto-login is set.
 */
public class SplashActivity extends Activity {
    /**
     * With a delay of zero, the posted task still runs after onResume returns, on a later pass of
     * the main loop.
     */
    private final int SPLASH_DISPLAY_LENGTH = 0;
    private final Observer getServersInfoObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            // Posting to the main looper keeps the dialog and activity calls on the UI thread,
            // whatever thread delivered the notification.
            final Handler someHandler = new Handler(Looper.getMainLooper());
            someHandler.post(new Runnable() {
                @Override
                public void run() {
                    ATraderApp.getInstance().hideProgressDialog();

                    // With auto-login set, LoginActivity gets the autoLogin extra; otherwise it is
                    // opened without extras.
                    if (ATraderApp.Companion.getPrefs().pull("autoLogin", false))
                    {
                        Intent newAct = new Intent(SplashActivity.this, LoginActivity.class);
                        newAct.putExtra("autoLogin", true);
                        startActivity(newAct);
                        finish();
                    }
                    else
                    {
                        startLoginActivity();
                    }
                }
            });

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // getBooleanPreference answers this key from the current default night mode. So
        // MODE_NIGHT_YES is kept and any other mode, such as follow-system, becomes MODE_NIGHT_NO.
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode"))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


        SharedPrefsUtils.setBooleanPreference(getApplicationContext(),"select_mode",true);

        // The two getters' results are discarded. If either one throws, "login" is not stored and
        // the error is only logged.
        try {

            ApplicationPreferences.getInstance().getUsername();
            ApplicationPreferences.getInstance().getPassword();

            SharedPrefsUtils.getInstance().checkSession(SplashActivity.this, "login");

        } catch (Exception e) {
            Log.e("splasherror",e.toString());
        }

        if (UserPreferences.getInstance().isAllowLandscape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_splash);

        if (UserPreferences.getInstance().isNeedUpdateTipFlags())
            updateTipFlags();

        Boolean isNightMode = SharedPrefsUtils.getBooleanPreference(this, "isnightmode");
        if (isNightMode == null)
            SharedPrefsUtils.setBooleanPreference(this, "isnightmode", true);

    }

    @Override
    public void onResume() {
        super.onResume();
        ATraderApp.currentActivity = this;
        Global.setAlwaysOnAndFullScreen(this);

        // With fingerprint login enabled, this branch does nothing and the server download path
        // below runs instead.
        if (ATraderApp.Companion.getPrefs().pull("autoLogin", false) &&  !SharedPrefsUtils.getInstance().getStatus(this).equalsIgnoreCase("logout"))
        {
            if (UserPreferences.getInstance().isFingerPrintEnabled())
                ;
            else
            {
                // The early return skips both the observer registration and the download below.
                JedisClient.getInstance().setMapData(DataModel.getInstance().allSymbols());

                startActivity(new Intent(this, LoginActivity.class).putExtra("autoLogin", true));
                finish();
                return;
            }

        }

        // Paired with the removal in onPause, so a notification that arrives while paused is not
        // handled here.
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetServersInfo", getServersInfoObserver);
        // This relies on currentActivity, which was set at the top of this method.
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(ATraderApp.currentActivity);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String str = ATraderApp.getInstance().getString(R.string.ServersDownloading);
                ATraderApp.getInstance().showProgressDialog(str, null);
                // The dialog stays up until the GetServersInfo observer or onStop hides it.
                DataModel.getInstance(true);
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onPause() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetServersInfo", getServersInfoObserver);
        super.onPause();
    }

    @Override
    public void onStop() {
        ATraderApp.getInstance().hideProgressDialog();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        // An empty language leaves the configuration alone. Otherwise the locale is applied and
        // the layout is re-inflated so its strings reload in that language.
        String lang = UserPreferences.getInstance().getSelectedLanguage();
        if (lang.length() > 0)
        {
            Resources res = getResources();
            Configuration config = res.getConfiguration();
            Locale locale = new Locale(lang);
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());

            setContentView(R.layout.activity_splash);
        }
    }

    private void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    protected void getClient() {

    }

    private void updateTipFlags() {
        // When tips were requested for this run, all eight tip-shown flags are reset. Both control
        // flags are then cleared either way, so the reset happens only once.
        if (UserPreferences.getInstance().isShowTipsNextRun())
        {
            UserPreferences.getInstance().setTipServerSelectionShowed(false);
            UserPreferences.getInstance().setTipServerSearchShowed(false);
            UserPreferences.getInstance().setTipSideMenuShowed(false);
            UserPreferences.getInstance().setTipEditQuotesShowed(false);
            UserPreferences.getInstance().setTipSummaryShowed(false);
            UserPreferences.getInstance().setTipOneClickShowed(false);
            UserPreferences.getInstance().setTipLanguageShowed(false);
            UserPreferences.getInstance().setTipQuotesStyleShowed(false);
        }

        UserPreferences.getInstance().setShowTipsNextRun(false);
        UserPreferences.getInstance().setNeedUpdateTipFlags(false);
    }
}
