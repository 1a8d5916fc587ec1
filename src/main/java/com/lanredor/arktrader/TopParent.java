/*
 * Base activity that hides the title bar when it is created and reapplies the night-mode and
 * landscape preferences whenever it handles a configuration change itself. It also gives
 * subclasses a shared waiting indicator and a modal error dialog. The error helpers always hide
 * the waiting indicator before showing their dialog. The int overloads resolve a string resource
 * and pass it to the String version.
 */
package com.lanredor.arktrader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.util.ArrayList;

public class TopParent extends AppCompatActivity implements View.OnClickListener {

    public Intent mIntent;
    public ArrayList<Symbol> listFromStore = new ArrayList<>();

    public Button bAbout;
    public Button bLogout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so subclasses have to
        // call setContentView only after super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Night mode and orientation are re-read from preferences on every configuration change
        // this activity handles, so the stored choice overrides whatever the new configuration
        // implies.
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO);
        }
        if (!UserPreferences.getInstance().isAllowLandscape())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    }

    public void waitingScreen(boolean waiting) {
        if (waiting) {
            // The indicator is owned by the application singleton, not by this activity.
            ATraderApp.getInstance().showProgressDialog(getString(R.string.Wait), null);
        } else {
            ATraderApp.getInstance().hideProgressDialog();
        }
    }

    public void showError(int errorMSG) {
        showError(errorMSG, false);
    }

    public void showError(int errorMSG, boolean exitWhenDone) {
        showError(getString(errorMSG), exitWhenDone);
    }

    public void showError(String errorMSG, boolean exitWhenDone) {
        // Any waiting indicator is dismissed first so it does not stay over the error dialog.
        waitingScreen(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (exitWhenDone) {
            // The dialog cannot be cancelled, so the user must press OK, and in this branch OK
            // also finishes the activity.
            builder.setMessage(errorMSG).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
        } else {
            builder.setMessage(errorMSG).setCancelable(false).setPositiveButton(android.R.string.ok, null);
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

}
