/*
 * Displays one image whose URL arrives in the "imgURL" intent extra. It first applies the
 * night-mode and landscape preferences, then hands the URL and the layout's image view to the
 * Universal Image Loader singleton, which loads and shows the image.
 */
package com.lanredor.arktrader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.widget.ImageView;

import com.lanredor.arktrader.preferences.UserPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DeliverImageActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView, so the layout is inflated under the chosen night mode.
        if (SharedPrefsUtils.getBooleanPreference(this, Constants.IS_Night_Mode)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_deliver_image);

        // Rotation is free only when the landscape preference allows it; otherwise the screen
        // stays in portrait.
        if (UserPreferences.getInstance().isAllowLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent intent = getIntent();
        String urlData = intent.getStringExtra("imgURL");

        ImageView img = (ImageView) findViewById(R.id.img_full_thumbnail);

        if(img != null) {
            ImageLoader.getInstance().displayImage(urlData,img);
        }
    }
}
