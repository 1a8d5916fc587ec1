/*
 * Shows an about screen for the selected server: contact details, note, title, social buttons and
 * the app's version are read from UserPreferences, and texts and icons are tinted for night or day
 * mode. onCreateView inflates the layout, binds the view fields and registers this fragment as
 * click listener. onResume then applies colours through setColor, which needs those fields already
 * bound. On a configuration change the layout is inflated again into the fragment's root,
 * setVersionAndBuildNumber rebinds and refills every field, and setColor runs last. onClick turns
 * taps into view, email, dial or share intents, taking targets from string resources when
 * DataModel marks a dedicated app.
 */
package com.lanredor.arktrader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.preferences.UserPreferences;

/**
 * The view fields point at whichever layout was inflated last; they are reassigned after a
 * configuration change, so every method that touches them depends on that rebinding having
 * happened first.
 */
public class AboutFragment extends TopFragment {
    private LinearLayout ll_about;
    private TextView tvUrl, tvEmail, tvTel, tvNote, tvTitle, tvCompany, tvVersionName, tvVersionCode, Allrights;
    /**
     * Root used for view lookups after a configuration change; it starts as the inflated layout
     * and is later replaced by the fragment's root group.
     */
    private View currentView;
    /**
     * Plain views with no content of their own; setColor only sets their background to match the
     * text colour.
     */
    View lowerview, upperview;
    private ImageView phoneCallImage, emailImage, internetImage, btnFacebook, btnLinkedin, btnTwitter, btnYoutube, btnWhatsApp, btnInviteFriend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about, container, false);
        	currentView = view;
        
        // Applies the user's landscape setting to the host activity each time the view is created:
        // unspecified lets the system rotate, otherwise portrait is forced.
        if (UserPreferences.getInstance().isAllowLandscape())
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tvTitle = view.findViewById(R.id.tvTitle);
        
        phoneCallImage = view.findViewById(R.id.phoneCallImage);
        emailImage = view.findViewById(R.id.emailImage);
        internetImage = view.findViewById(R.id.internetImage);
        
        ll_about = (LinearLayout) view.findViewById(R.id.ll_about);
       
        
        // The three contact texts send taps to onClick, which works out the target again from
        // preferences or resources rather than reading the displayed text.
        tvUrl = view.findViewById(R.id.tvUrl);
        tvUrl.setOnClickListener(this);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvEmail.setOnClickListener(this);
        tvTel = view.findViewById(R.id.tvTel);
        tvTel.setOnClickListener(this);
        tvNote = view.findViewById(R.id.tvAboutNote);
        Allrights = view.findViewById(R.id.Allrights);
        
        btnFacebook = view.findViewById(R.id.btn_facebook);
        btnFacebook.setOnClickListener(this);
        btnLinkedin = view.findViewById(R.id.btn_linkedin);
        btnLinkedin.setOnClickListener(this);
        btnTwitter = view.findViewById(R.id.btn_twitter);
        btnTwitter.setOnClickListener(this);
        btnYoutube = view.findViewById(R.id.btn_youtube);
        btnYoutube.setOnClickListener(this);
        btnWhatsApp = view.findViewById(R.id.btn_whatsapp);
        btnWhatsApp.setOnClickListener(this);
        btnInviteFriend = view.findViewById(R.id.btn_invitefriend);
        btnInviteFriend.setOnClickListener(this);
        
        lowerview = view.findViewById(R.id.lowerview);
        upperview = view.findViewById(R.id.view);
        
        Log.e("testphone","test=>"+ UserPreferences.getInstance().getSelectedServerPhone());
        // Each contact row shows its stored value; an empty value leaves the layout's own text in
        // place and hides only the matching icon.
        if (!UserPreferences.getInstance().getSelectedServerWebsite().equalsIgnoreCase(""))
            tvUrl.setText(UserPreferences.getInstance().getSelectedServerWebsite());
        else internetImage.setVisibility(View.GONE);
        
        if (!UserPreferences.getInstance().getSelectedServerEmail().equalsIgnoreCase(""))
            tvEmail.setText(UserPreferences.getInstance().getSelectedServerEmail());
        else emailImage.setVisibility(View.GONE);
        
        if (!UserPreferences.getInstance().getSelectedServerPhone().equalsIgnoreCase("")) {
            tvTel.setText(UserPreferences.getInstance().getSelectedServerPhone());
        } else phoneCallImage.setVisibility(View.GONE);
        
        // Note and title are only overwritten when a value is present. The title text comes from
        // the previous server name kept in SharedPrefsUtils, but whether it is set depends on the
        // company value being non-empty.
        if (!UserPreferences.getInstance().getSelectedServerNote().equalsIgnoreCase("")) {
            tvNote.setText(UserPreferences.getInstance().getSelectedServerNote());
        }
        if (!UserPreferences.getInstance().getSelectedServerCompany().equalsIgnoreCase("")) {
            tvTitle.setText(SharedPrefsUtils.getInstance().getPrevServerName(getActivity()));
        }
        
        // Each social button is shown only when its link is non-empty, so a hidden button can't be
        // tapped with an empty link.
        if (UserPreferences.getInstance().getSelectedServerFacebook().equalsIgnoreCase(""))
            btnFacebook.setVisibility(View.GONE);
        else
            btnFacebook.setVisibility(View.VISIBLE);
        if (UserPreferences.getInstance().getSelectedServerLinkedIn().equalsIgnoreCase(""))
            btnLinkedin.setVisibility(View.GONE);
        else
            btnLinkedin.setVisibility(View.VISIBLE);
        if (UserPreferences.getInstance().getSelectedServerTwitter().equalsIgnoreCase(""))
            btnTwitter.setVisibility(View.GONE);
        else
            btnTwitter.setVisibility(View.VISIBLE);
        if (UserPreferences.getInstance().getSelectedServerYouTube().equalsIgnoreCase(""))
            btnYoutube.setVisibility(View.GONE);
        else
            btnYoutube.setVisibility(View.VISIBLE);
        if (UserPreferences.getInstance().getSelectedServerWhatsApp().equalsIgnoreCase(""))
            btnWhatsApp.setVisibility(View.GONE);
        else
            btnWhatsApp.setVisibility(View.VISIBLE);
        
        
        tvCompany = view.findViewById(R.id.tvCompany);
        tvCompany.setOnClickListener(this);
        
        tvVersionName = view.findViewById(R.id.tvVersion);
        // Version name and build code come from the package info of the host app; if the lookup
        // throws, the stack trace is printed and the label keeps its layout text.
        try {
            tvVersionName.setText("Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersionCode = view.findViewById(R.id.tv_version_code);
        try {
            tvVersionCode.setText("Build " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
       
        return view;
    }
    
    
    
    
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    /**
     * Colours are applied again on every resume, so a night-mode change made while this screen was
     * away shows up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        setColor();
    }
    
    
    /**
     * Order matters: inflating again detaches the old views, setVersionAndBuildNumber then binds
     * the fields and listeners to the new ones, and only then can setColor tint them; tinting
     * first would only reach the discarded views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        populateViewForOrientation(LayoutInflater.from(getActivity()), (ViewGroup) getView());
        setVersionAndBuildNumber();
        setColor();
    }
    
    
   
    /**
     * Reads the isnightmode boolean preference: when true every text, the two plain views and the
     * three contact icons become white, otherwise black. Social buttons are not recoloured. The
     * fields must already be bound, which is why callers run it after onCreateView or
     * setVersionAndBuildNumber.
     */
    private void setColor() {
        if (SharedPrefsUtils.getBooleanPreference(mContext, "isnightmode")) {
            tvUrl.setTextColor(Color.WHITE);
            tvEmail.setTextColor(Color.WHITE);
            tvTel.setTextColor(Color.WHITE);
            tvNote.setTextColor(Color.WHITE);
            Allrights.setTextColor(Color.WHITE);
            tvCompany.setTextColor(Color.WHITE);
            tvVersionName.setTextColor(Color.WHITE);
            tvVersionCode.setTextColor(Color.WHITE);
            tvTitle.setTextColor(Color.WHITE);
            lowerview.setBackgroundColor(Color.WHITE);
            upperview.setBackgroundColor(Color.WHITE);
            internetImage.setColorFilter(Color.WHITE);
            phoneCallImage.setColorFilter(Color.WHITE);
            emailImage.setColorFilter(Color.WHITE);
        } else {
            tvUrl.setTextColor(Color.BLACK);
            tvEmail.setTextColor(Color.BLACK);
            tvTel.setTextColor(Color.BLACK);
            tvNote.setTextColor(Color.BLACK);
            Allrights.setTextColor(Color.BLACK);
            tvCompany.setTextColor(Color.BLACK);
            tvVersionName.setTextColor(Color.BLACK);
            tvVersionCode.setTextColor(Color.BLACK);
            tvTitle.setTextColor(Color.BLACK);
            lowerview.setBackgroundColor(Color.BLACK);
            upperview.setBackgroundColor(Color.BLACK);
            internetImage.setColorFilter(Color.BLACK);
            phoneCallImage.setColorFilter(Color.BLACK);
            emailImage.setColorFilter(Color.BLACK);
            
            
        }
    }
    
    /**
     * The fragment's root view must be a ViewGroup. With a non-null root, inflate attaches the new
     * hierarchy to it and returns that root, so currentView becomes the root group itself, which
     * findViewById can still search. The old views are gone from the screen, and the fields stay
     * pointed at them until setVersionAndBuildNumber runs.
     */
    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        viewGroup.removeAllViewsInLayout();
        currentView = inflater.inflate(R.layout.activity_about, viewGroup);
    }
    
    @Override
    public void onClick(View v) {
        // The TopFragment handler runs first for every tap, then the view id picks the action
        // here.
        super.onClick(v);
        String website, email, phone, url;
        Intent iIntent;
        switch (v.getId()) {
            case R.id.tvUrl:
                
                // A dedicated app takes the address from string resources; otherwise the stored
                // server value is used, and an empty result ends the handler without starting
                // anything.
                if (DataModel.getInstance().mIsDedicatedApp)
                    website = getString(R.string.about_url);
                else if (!UserPreferences.getInstance().getSelectedServerWebsite().equalsIgnoreCase(""))
                    website = UserPreferences.getInstance().getSelectedServerWebsite();
                else
                    website = "";
                
                if (website.equalsIgnoreCase(""))
                    return;
                if (!website.startsWith("http://") && !website.startsWith("https://"))
                    url = "http://" + website;
                else
                    url = website;
                iIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(iIntent);
                break;
            
            case R.id.tvEmail:
                
                if (DataModel.getInstance().mIsDedicatedApp)
                    email = getString(R.string.about_email);
                else if (!UserPreferences.getInstance().getSelectedServerEmail().equalsIgnoreCase(""))
                    email = UserPreferences.getInstance().getSelectedServerEmail();
                else
                    email = "";
                
                if (email.equalsIgnoreCase(""))
                    return;
                // The address is the only recipient, subject and body are empty, and the
                // message/rfc822 type asks the chooser for apps that handle email messages.
                Intent sIntent = new Intent(Intent.ACTION_SEND);
                sIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                sIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sIntent.putExtra(Intent.EXTRA_TEXT, "");
                sIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(sIntent, "Choose an Email client :"));
                
                break;
            
            case R.id.tvTel:
                
                if (DataModel.getInstance().mIsDedicatedApp)
                    phone = getString(R.string.about_telephone);
                else if (!UserPreferences.getInstance().getSelectedServerPhone().equalsIgnoreCase(""))
                    phone = UserPreferences.getInstance().getSelectedServerPhone();
                else {
                    phone = "";
                }
                if (phone.equalsIgnoreCase(""))
                    return;
                
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + phone));
                startActivity(phoneIntent);
                
                break;
            
            case R.id.tvCompany:
                // A fixed address, the same whichever server is selected.
                iIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company-site.example"));
                startActivity(iIntent);
                break;
            
            case R.id.btn_facebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerFacebook())));
                break;
            case R.id.btn_linkedin:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerLinkedIn())));
                break;
            case R.id.btn_youtube:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerYouTube())));
                break;
            case R.id.btn_twitter:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerTwitter())));
                break;
            case R.id.btn_invitefriend://Invite a Friend
                // Shares plain text through a chooser: the subject is the server company name, and
                // the body names it and adds a fixed store link.
                Intent it = new Intent(Intent.ACTION_SEND);
                String inviteMessage = "https://play.google.com/store/apps/details?id=com.lanredor.arktrader&hl=en";
                String appName = UserPreferences.getInstance().getSelectedServerCompany();
                it.putExtra(Intent.EXTRA_SUBJECT, appName);
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_TEXT, "Hi,\nPlease download the " + appName + " app on your device using below link.\n\n" + inviteMessage);
                startActivity(Intent.createChooser(it, "Share App link!"));
            
                break;
            case R.id.btn_whatsapp:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserPreferences.getInstance().getSelectedServerWhatsApp())));
                break;
        }
    }
   
    /**
     * Repeats the binding work of onCreateView against currentView: looks up every view again,
     * reattaches click listeners, refills contacts, note, title and version, and sets the social
     * buttons' visibility. It has to follow populateViewForOrientation, since before that the
     * fields still reference the detached views.
     */
    public void setVersionAndBuildNumber() {
        
        
        
        tvUrl = currentView.findViewById(R.id.tvUrl);
        tvEmail = currentView.findViewById(R.id.tvEmail);
        tvTel = currentView.findViewById(R.id.tvTel);
        tvNote = currentView.findViewById(R.id.tvAboutNote);
        tvTitle = currentView.findViewById(R.id.tvTitle);
        tvCompany = currentView.findViewById(R.id.tvCompany);
        Allrights = currentView.findViewById(R.id.Allrights);
        tvVersionName = currentView.findViewById(R.id.tvVersion);
        tvVersionCode = currentView.findViewById(R.id.tv_version_code);
        lowerview = currentView.findViewById(R.id.lowerview);
        upperview = currentView.findViewById(R.id.view);
        phoneCallImage = currentView.findViewById(R.id.phoneCallImage);
        emailImage = currentView.findViewById(R.id.emailImage);
        internetImage = currentView.findViewById(R.id.internetImage);
        
        ll_about = (LinearLayout) currentView.findViewById(R.id.ll_about);
        
        
        tvUrl = currentView.findViewById(R.id.tvUrl);
        tvCompany.setOnClickListener(this);
        tvUrl.setOnClickListener(this);
        tvEmail.setOnClickListener(this);
        tvTel.setOnClickListener(this);
        
        
        if (!UserPreferences.getInstance().getSelectedServerWebsite().equalsIgnoreCase(""))
            tvUrl.setText(UserPreferences.getInstance().getSelectedServerWebsite());
        else {
            internetImage.setVisibility(View.GONE);
        }
        if (!UserPreferences.getInstance().getSelectedServerEmail().equalsIgnoreCase(""))
            tvEmail.setText(UserPreferences.getInstance().getSelectedServerEmail());
        else
            emailImage.setVisibility(View.GONE);
        
        if (!UserPreferences.getInstance().getSelectedServerPhone().equalsIgnoreCase("")) {
            tvTel.setText(UserPreferences.getInstance().getSelectedServerPhone());
        } else
            phoneCallImage.setVisibility(View.GONE);
        
        if (!UserPreferences.getInstance().getSelectedServerNote().equalsIgnoreCase("")) {
            tvNote.setText(UserPreferences.getInstance().getSelectedServerNote());
        }
        if (!UserPreferences.getInstance().getSelectedServerCompany().equalsIgnoreCase("")) {
            // Here the title comes from the company value itself, whereas onCreateView uses the
            // stored previous server name.
            tvTitle.setText(UserPreferences.getInstance().getSelectedServerCompany());
        }
        
        
        
        
        try {
            tvVersionName.setText("Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            tvVersionCode.setText("Build " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        btnFacebook = currentView.findViewById(R.id.btn_facebook);
        btnFacebook.setOnClickListener(this);
        btnLinkedin = currentView.findViewById(R.id.btn_linkedin);
        btnLinkedin.setOnClickListener(this);
        btnTwitter = currentView.findViewById(R.id.btn_twitter);
        btnTwitter.setOnClickListener(this);
        btnYoutube = currentView.findViewById(R.id.btn_youtube);
        btnYoutube.setOnClickListener(this);
        btnWhatsApp = currentView.findViewById(R.id.btn_whatsapp);
        btnWhatsApp.setOnClickListener(this);
        btnInviteFriend = currentView.findViewById(R.id.btn_invitefriend);
        btnInviteFriend.setOnClickListener(this);
        // Same rule as onCreateView: an empty link hides the button, anything else shows it.
        btnFacebook.setVisibility(UserPreferences.getInstance().getSelectedServerFacebook().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        btnLinkedin.setVisibility(UserPreferences.getInstance().getSelectedServerLinkedIn().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        btnTwitter.setVisibility(UserPreferences.getInstance().getSelectedServerTwitter().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        btnYoutube.setVisibility(UserPreferences.getInstance().getSelectedServerYouTube().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        btnWhatsApp.setVisibility(UserPreferences.getInstance().getSelectedServerWhatsApp().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        
    }
    
}
