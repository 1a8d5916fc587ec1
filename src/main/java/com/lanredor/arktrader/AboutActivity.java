/*
 * Shows an about screen filled from the selected server's contact details in UserPreferences, plus
 * the app's version name and build code. onCreate sets the orientation from the landscape
 * preference and then calls SetTextFields, which inflates the layout, fills the texts, hides icons
 * and social buttons whose value is empty, and registers this activity as every view's click
 * listener. onConfigurationChanged calls SetTextFields again to rebuild the screen. onClick turns
 * each tap into an outgoing intent for a browser, an email chooser, the dialer or a share sheet.
 */
package com.lanredor.arktrader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.preferences.UserPreferences;

public class AboutActivity extends FragmentActivity implements View.OnClickListener{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When landscape is allowed, UNSPECIFIED lets the system pick the orientation; otherwise
        // the screen is locked to portrait.
        if(UserPreferences.getInstance().isAllowLandscape())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Runs after super.onCreate because SetTextFields calls setContentView and then looks up
        // views in that layout.
        SetTextFields();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-running SetTextFields inflates the layout afresh, so every text, visibility, colour
        // and click listener is applied again to the new views.
        SetTextFields();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not once in onCreate, so it is reapplied each time the user comes
        // back from an app that onClick launched.
        Global.setAlwaysOnAndFullScreen(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; an id with no case falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.tvUrl:
            {
                String strUrl = "";
                // When mIsDedicatedApp is set, the link comes from a string resource, even though
                // SetTextFields shows the server website on screen; otherwise the server website
                // is used.
                if(DataModel.getInstance().mIsDedicatedApp)
                {
                    strUrl=getString(R.string.about_url);
                }
                else
                {
                    if(!UserPreferences.getInstance().getSelectedServerWebsite().equalsIgnoreCase(""))
                    {
                        strUrl=UserPreferences.getInstance().getSelectedServerWebsite();
                    }
                }
                // An empty value leaves nothing to open, so the tap is ignored.
                if(strUrl.equalsIgnoreCase(""))
                {
                    return;
                }
                if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://"))
                    strUrl = "http://" + strUrl;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
                startActivity(intent);
                break;
            }
            case R.id.tvEmail:
            {
                String strEmail = "";
                if(DataModel.getInstance().mIsDedicatedApp)
                {
                    strEmail=getString(R.string.about_email);
                }
                else if(!UserPreferences.getInstance().getSelectedServerEmail().equalsIgnoreCase(""))
                {
                    strEmail=UserPreferences.getInstance().getSelectedServerEmail();
                }
                if(strEmail.equalsIgnoreCase(""))
                {
                    return;
                }
                // The message/rfc822 type limits the chooser to email apps, and EXTRA_EMAIL has to
                // be a String array, even for one address.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{strEmail});
                // Subject and body start empty, so the user writes them in the mail app.
                i.putExtra(Intent.EXTRA_SUBJECT, "");
                i.putExtra(Intent.EXTRA_TEXT, "");
                i.setType("message/rfc822");

                this.startActivity(Intent.createChooser(i, getString(R.string.invite_mail_choose)));
                break;
            }

            case R.id.tvTel:
            {
                String strTel="";
                // Chooses the number the same way as the link and email cases: the resource when
                // mIsDedicatedApp is set, otherwise the server phone.
                if(DataModel.getInstance().mIsDedicatedApp)
                {
                    strTel=getString(R.string.about_telephone);
                }
                else if(!UserPreferences.getInstance().getSelectedServerPhone().equalsIgnoreCase(""))
                {
                    strTel=UserPreferences.getInstance().getSelectedServerPhone();
                }
                if(strTel.equalsIgnoreCase(""))
                {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, e.g. "0100 200" becomes "tel:0100 200".
                intent.setData(Uri.parse("tel:" + strTel));

                startActivity(intent);
                break;
            }

            case R.id.tvCompany:
            {
                // Opens a fixed address, whatever the server settings or the mIsDedicatedApp flag.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                startActivity(intent);
                break;
            }

            // The social buttons pass the stored value to Uri.parse with no scheme fix and no
            // empty check; SetTextFields hides a button whose value is empty.
            case R.id.btn_facebook:
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerFacebook())));
                break;
            case R.id.btn_linkedin:
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerLinkedIn())));
                break;
            case R.id.btn_twitter:
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerTwitter())));
                break;
            case R.id.btn_youtube:
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerYouTube())));
                break;
            case R.id.btn_whatsapp:
                startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerWhatsApp())));
                break;
            case R.id.btn_invitefriend:
                // The company name is used twice: once as the subject and once inside the body
                // text. For example, "Ark" gives "Please download the Ark app …".
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = UserPreferences.getInstance().getSelectedServerCompany();
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                shareIntent.setType("text/plain");
                shareBody = "Hi,\nPlease download the " + shareBody + " app on your device using below link.\n\n"
                        + "https://play.google.com/store/apps/details?id=com.lanredor.arktrader&hl=en";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share App link!"));
                break;
        }
    }

    /**
     * Inflates the about layout and fills it; it is called from onCreate and
     * onConfigurationChanged. Because setContentView replaces all the views, every listener and
     * colour is set again on each call.
     */
    public void SetTextFields(){
        setContentView(R.layout.activity_about);

        TextView tvUrl=(TextView) findViewById(R.id.tvUrl);
        TextView tvEmail=(TextView) findViewById(R.id.tvEmail);
        TextView tvTel=(TextView) findViewById(R.id.tvTel);
        TextView tvAboutNote=(TextView) findViewById(R.id.tvAboutNote);
        TextView tvTitle=(TextView) findViewById(R.id.tvTitle);
        TextView tvVersion=(TextView) findViewById(R.id.tvVersion);
        TextView tv_version_code=(TextView) findViewById(R.id.tv_version_code);
        TextView tvCompany=(TextView) findViewById(R.id.tvCompany);
        tvCompany.setOnClickListener(this);
        tvUrl.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        tvTel.setOnClickListener(this);

        TextView Allrights = (TextView) findViewById(R.id.Allrights);
        View Lowerview = (View) findViewById(R.id.lowerview);
        View View = (View) findViewById(R.id.view);

        ImageView phoneCallImage = (ImageView)findViewById(R.id.phoneCallImage);
        ImageView emailImage = (ImageView)findViewById(R.id.emailImage);
        ImageView internetImage = (ImageView)findViewById(R.id.internetImage);
        // An empty website keeps the layout's own text and hides the icon, but tvUrl still has its
        // listener, and onClick then returns without action unless mIsDedicatedApp is set.
        if(!UserPreferences.getInstance().getSelectedServerWebsite().equalsIgnoreCase("")){
            tvUrl.setText(UserPreferences.getInstance().getSelectedServerWebsite());
        }
        else
            internetImage.setVisibility(View.GONE);
        if(!UserPreferences.getInstance().getSelectedServerEmail().equalsIgnoreCase("")){
            tvEmail.setText(UserPreferences.getInstance().getSelectedServerEmail());
        }
        else
            emailImage.setVisibility(View.GONE);
        if(!UserPreferences.getInstance().getSelectedServerPhone().equalsIgnoreCase("")){
            tvTel.setText(UserPreferences.getInstance().getSelectedServerPhone());
        }
        else
           phoneCallImage.setVisibility(View.GONE);
        // The note and title are overwritten only when non-empty; otherwise the layout text stays.
        if(!UserPreferences.getInstance().getSelectedServerNote().equalsIgnoreCase("")){
            tvAboutNote.setText(UserPreferences.getInstance().getSelectedServerNote());
        }
        if(!UserPreferences.getInstance().getSelectedServerCompany().equalsIgnoreCase("")){
            tvTitle.setText(UserPreferences.getInstance().getSelectedServerCompany());
        }
        // Looks up this app's own package to show its version name; if the lookup fails, the stack
        // trace is printed and the layout's default text stays.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            tvVersion.setText(getString(R.string.about_version) + " " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A second, separate lookup sets the build number from versionCode, so a failure here
        // leaves only that field unchanged.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            tv_version_code.setText(getString(R.string.about_build) + " " + info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ImageButton btn_facebook = (ImageButton) findViewById(R.id.btn_facebook);
        btn_facebook.setOnClickListener(this);
        ImageButton btn_linkedin = (ImageButton) findViewById(R.id.btn_linkedin);
        btn_linkedin.setOnClickListener(this);
        ImageButton btn_twitter = (ImageButton) findViewById(R.id.btn_twitter);
        btn_twitter.setOnClickListener(this);
        ImageButton btn_youtube = (ImageButton) findViewById(R.id.btn_youtube);
        btn_youtube.setOnClickListener(this);
        ImageButton btn_whatsapp = (ImageButton) findViewById(R.id.btn_whatsapp);
        btn_whatsapp.setOnClickListener(this);
        ImageButton btn_invitefriend = (ImageButton) findViewById(R.id.btn_invitefriend);
        btn_invitefriend.setOnClickListener(this);

        // Each button's visibility is set in both directions, so a value that changes between
        // rebuilds shows or hides its button to match.
        if(UserPreferences.getInstance().getSelectedServerFacebook().equalsIgnoreCase(""))
        {
            btn_facebook.setVisibility(View.GONE);
        }
        else
        {
            btn_facebook.setVisibility(View.VISIBLE);
        }
        if(UserPreferences.getInstance().getSelectedServerLinkedIn().equalsIgnoreCase(""))
        {
            btn_linkedin.setVisibility(View.GONE);
        }
        else
        {
            btn_linkedin.setVisibility(View.VISIBLE);
        }
        if(UserPreferences.getInstance().getSelectedServerTwitter().equalsIgnoreCase(""))
        {
            btn_twitter.setVisibility(View.GONE);
        }
        else
        {
            btn_twitter.setVisibility(View.VISIBLE);
        }
        if(UserPreferences.getInstance().getSelectedServerYouTube().equalsIgnoreCase(""))
        {
            btn_youtube.setVisibility(View.GONE);
        }
        else
        {
            btn_youtube.setVisibility(View.VISIBLE);
        }
        if(UserPreferences.getInstance().getSelectedServerWhatsApp().equalsIgnoreCase(""))
        {
            btn_whatsapp.setVisibility(View.GONE);
        }
        else
        {
            btn_whatsapp.setVisibility(View.VISIBLE);
        }

        // The colours are set last, after all content, so they replace whatever colours the layout
        // defines; the icons are tinted white with a colour filter.
        tvUrl.setTextColor(Color.WHITE);
        tvEmail.setTextColor(Color.WHITE);
        tvTel.setTextColor(Color.WHITE);
        tvAboutNote.setTextColor(Color.WHITE);
        Allrights.setTextColor(Color.WHITE);
        tvCompany.setTextColor(Color.WHITE);
        tvVersion.setTextColor(Color.WHITE);
        tv_version_code.setTextColor(Color.WHITE);
        tvTitle.setTextColor(Color.WHITE);
        Lowerview.setBackgroundColor(Color.WHITE);
        View.setBackgroundColor(Color.WHITE);
        internetImage.setColorFilter(Color.WHITE);
        phoneCallImage.setColorFilter(Color.WHITE);
        emailImage.setColorFilter(Color.WHITE);
    }
}
