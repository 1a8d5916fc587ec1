/*
 * Installs MultiDex as soon as the base context is attached, so classes in secondary dex files can
 * be loaded.
 */
package com.lanredor.arktrader;

import android.app.Application;
import android.content.Context;
import androidx.multidex.MultiDex;

public class ArkMultidex extends Application  {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
