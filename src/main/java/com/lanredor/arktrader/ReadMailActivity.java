/*
 * Shows one mail passed in the launching Intent, marks it as read on the server, and offers delete
 * and reply. onCreate applies the night-mode and orientation preferences and reads the serialized
 * Mail and its HTML body from the extras. It fills the header views and loads the body into a
 * WebView that asks before opening web links, then builds the Volley callback and posts the read
 * update. The menu either sends a confirmed delete request or opens MailComposerActivity with the
 * subject, sender and body. The shared callback then removes or updates the mail in DataModel, so
 * initVolleyCallback must run before any request is built.
 */
package com.lanredor.arktrader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Mail;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadMailActivity extends AppCompatActivity {

    // WebView showing the mail content
    private WebView webViewMail;
    /**
     * Mail taken from the "Mail" extra; its id is also used by the callbacks to find the matching
     * entry in DataModel.
     */
    private Mail mail;
    /**
     * HTML body from the "MailContent" extra, shown in the WebView and passed on as the reply's
     * "Content".
     */
    private String mailContent;
    private Menu mMenu = null;
    private TextView tvDate, tvFrom, tvSubject;

    /**
     * Stays null until initVolleyCallback runs; each request hands its current value to a new
     * VolleyService.
     */
    private IResult mResultCallback = null;

    VolleyService mVolleyService;

    public ReadMailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The night mode is set before super.onCreate so the activity is created with the chosen
        // mode.
        if(SharedPrefsUtils.getBooleanPreference(ReadMailActivity.this,"isnightmode")){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_mail);


        if(UserPreferences.getInstance().isAllowLandscape()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        else {
            this.setRequestedOrientation(ActivityInfo.
                    SCREEN_ORIENTATION_PORTRAIT);
        }
        Bundle extras = getIntent().getExtras();
        // Without a mail the method returns here, leaving the bare layout with no header text, no
        // WebView setup and no read request.
        mail= (Mail) getIntent().getExtras().getSerializable("Mail");
        if(mail==null)
            return;
        // Marks only this local copy as read, straight away; the DataModel entry is updated only
        // after the server confirms.
        mail.setStatus(true);
        mailContent = extras.getString("MailContent");
        tvDate = (TextView) findViewById(R.id.tv_dateTime);
        tvFrom = (TextView) findViewById(R.id.tv_from);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvDate.setText(mail.getMailDate());
        tvFrom.setText(mail.getSenderName());
        tvSubject.setText(mail.getSubject());
        // For Arabic the three header texts are right-aligned.
        if (UserPreferences.getInstance().getSelectedLanguage().equalsIgnoreCase("ar")) {
            tvDate.setGravity(Gravity.RIGHT);
            tvFrom.setGravity(Gravity.RIGHT);
            tvSubject.setGravity(Gravity.RIGHT);
        }


        webViewMail = (WebView) findViewById(R.id.webView_mail);
 		// Mail HTML is rendered with JavaScript off, while DOM storage and automatic image loading
 		// stay on.
 		webViewMail.getSettings().setJavaScriptEnabled(false);
        webViewMail.getSettings().setDomStorageEnabled(true);
        webViewMail.getSettings().setLoadsImagesAutomatically(true);

        if(SharedPrefsUtils.getBooleanPreference(ReadMailActivity.this,"isnightmode")) {
            webViewMail.setBackgroundColor(getResources().getColor(R.color.dark_blue1));
        }else
        {
            webViewMail.setBackgroundColor(getResources().getColor(R.color.white_color));
        }

        final Context mContext = this;
        // http and https links open a confirmation dialog, and OK launches an ACTION_VIEW intent
        // for the URL. Returning true keeps the WebView from navigating even when the user
        // cancels. Null URLs and other schemes return false, so the WebView handles them itself.
        webViewMail.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String strURL) {
                if (strURL != null) {
                    // If url starts with http:// or https://
                    if (strURL.startsWith("http://") || strURL.startsWith("https://")) {

                        final AlertDialog ad = new AlertDialog.Builder(mContext).create();
                        // The dialog title is the string resource of the selected server name.
                        ad.setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName()));
                        ad.setMessage(getString(R.string.mail_open_link));
                        ad.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strURL)));
                            }
                        });
                        ad.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        ad.show();
                        return true; // Tells the WebView not to open the link
                    }
                }
                return false;
            }
        });


        new GsonBuilder().create();

        final Toolbar footerView = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(footerView);
        getSupportActionBar().setTitle(mail.getSubject());

        // The body is wrapped in a font tag whose color contrasts with the background chosen
        // above: white on dark blue in night mode, black on white otherwise.
        if(SharedPrefsUtils.getBooleanPreference(ReadMailActivity.this,"isnightmode")){
            webViewMail.loadDataWithBaseURL(null, "<font color='white'> "+mailContent +"</font>", "text/html; charset=utf-8", "UTF-8", null);

        }else{
            webViewMail.loadDataWithBaseURL(null, "<font color='black'> "+mailContent +"</font>", "text/html; charset=utf-8", "UTF-8", null);
        }


        // The callback is created before readMail so the VolleyService built there receives it.
        initVolleyCallback();
        readMail(mail.getId());
    }

    @Override
    public void onResume() {

        super.onResume();

        // Full screen and the night mode are reapplied on every resume, not just at creation.
        Global.setAlwaysOnAndFullScreen(this);

        if(SharedPrefsUtils.getBooleanPreference(ReadMailActivity.this,"isnightmode")){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Inflate the context menu; this adds items to the button bar if it is present.
        getMenuInflater().inflate(R.menu.activity_read_mail, menu);
        // The inflated menu is kept in mMenu, and returning true lets it be shown.
        mMenu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The delete request is sent only when the user presses OK; Cancel does nothing.
            case R.id.delete_mail:
                /* Deleting an Email */
                // showing alert dialog for delete confirmation

                AlertDialog deletealertdialog = new AlertDialog.Builder(ReadMailActivity.this).create();
                deletealertdialog.setTitle(getString(R.string.mails_delete));
                deletealertdialog.setMessage(getString(R.string.mail_delete_alert_content));
                deletealertdialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                deleteMail(mail.getId());

                            }
                        });
                deletealertdialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                deletealertdialog.show();

                // The buttons are fetched after show(), because an AlertDialog built with create()
                // has no buttons until it is shown. Their text color then follows the night-mode
                // preference.
                Button buttonok=deletealertdialog.getButton(DialogInterface.BUTTON_POSITIVE);

                if(SharedPrefsUtils.getBooleanPreference(ReadMailActivity.this,"isnightmode")) {
                    buttonok.setTextColor(Color.WHITE);
                }else {
                    buttonok.setTextColor(Color.BLACK);
                }

                Button buttoncan=deletealertdialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                if(SharedPrefsUtils.getBooleanPreference(ReadMailActivity.this,"isnightmode")){
                    buttoncan.setTextColor(Color.WHITE);
                }else {
                    buttoncan.setTextColor(Color.BLACK);
                }
                return true;
            case R.id.reply_mail:
                // A mail whose sender is "system", in any letter case, cannot be answered, so a
                // dialog explains this instead of opening the composer.
                if (mail.getSenderName().equalsIgnoreCase("system")) {
                    new AlertDialog.Builder(this)
                            .setTitle(ATraderApp.getInstance().getString(UserPreferences.getInstance().getSelectedServerName()))
                            .setMessage(getString(R.string.composer_unable_reply))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else {
                    Intent intent1 = new Intent(ReadMailActivity.this, MailComposerActivity.class);

                    Bundle bundleobj = new Bundle();
                    // The composer receives the subject, the sender as recipient, and the raw HTML
                    // body under these keys.
                    bundleobj.putString("MailSubject", mail.getSubject());
                    bundleobj.putString("To", mail.getSenderName());
                    bundleobj.putString("Content", mailContent);

                    intent1.putExtras(bundleobj);

                    startActivity(intent1);
                }
                return true;
            default:
                // Unhandled items return false so other handlers can process them.
                return false;
        }
    }

    /**
     * Turns HTML into plain text, using FROM_HTML_MODE_LEGACY on API 24 and above and the
     * one-argument form below it. For example, "<b>Hi</b>" becomes "Hi".
     */
    public String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stores "Backed_read" as true in shared preferences once the back press has been handled.
        SharedPrefsUtils.setBooleanPreference(getApplicationContext(), "Backed_read", true);
    }


    public void deleteMail(String mailId) {

        // The id is appended as a query parameter, e.g. id "42" gives
        // "<server>apigateway/admin/api/v1/email?mailIds=42".
        String postUrl= SharedPrefsUtils.getInstance().getServerUrl(ReadMailActivity.this) + "apigateway/admin/api/v1/email?mailIds="+mailId;
        setHeaders(SharedPrefsUtils.getUsertoken(this));
        mVolleyService = new VolleyService(mResultCallback,ReadMailActivity.this);
        // postparams is never filled in this class, so the call passes an empty JSON object. The
        // tag "deleteMailBodyTag" routes a success to the delete branch of the callback.
        mVolleyService.getDataVolley(3,postUrl,postparams,"deleteMailBodyTag",headers);
    }

    /**
     * One header map shared by both requests; setHeaders overwrites the same two keys each time,
     * so repeated calls do not grow it.
     */
    HashMap<String, String> headers = new HashMap<String, String>();

    public void readMail(String mailId) {

        // Builds a body such as {"isRead":true,"mailIds":["42"]} for one mail id.
        JSONObject parameters = new JSONObject();
        JSONArray paramMailId=new JSONArray();
        paramMailId.put(mailId);
        try {
            parameters.put("isRead", true);
            parameters.put("mailIds",paramMailId);
            Log.e("parameters",parameters.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String postUrl= SharedPrefsUtils.getInstance().getServerUrl(ReadMailActivity.this) + "apigateway/admin/api/v1/email";
        setHeaders(SharedPrefsUtils.getUsertoken(this));
        mVolleyService = new VolleyService(mResultCallback,ReadMailActivity.this);
        // The tag "updateMailAsReadTag" routes a success to the read branch of the callback.
        mVolleyService.postDataVolley(2,postUrl,parameters,"updateMailAsReadTag",headers);
    }

    JSONObject postparams = new JSONObject();



    /**
     * Header names and values combined by setHeaders.
     */
    String AUTHORIZATION = "Authorization";
    String CONTENTTYPE = "Content-Type";
    String BEARER = "Bearer";
    String TYPE = "application/json";
    private void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response, String tag) {
                {
                    // Tags are compared ignoring case. A successful delete removes this mail's
                    // entry from the DataModel list and closes the screen.
                    if(tag.equalsIgnoreCase("deleteMailBodyTag")){
                        DataModel.getInstance().getMails().remove(DataModel.getInstance().getMailById(mail.getId()));
                        finish();
                    }
                    else if(tag.equalsIgnoreCase("updateMailAsReadTag")){
                        // Marks the DataModel copy as read, which is a separate object from the
                        // local mail changed in onCreate.
                        DataModel.getInstance().getMailById(mail.getId()).setStatus(true);
                    }
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error, String tag) {

                Log.d("Volley requester ",requestType);
                Log.d("Volley JSON post","That didn't work!");
                // errorMsg stays empty if the error matches none of the listed Volley types,
                // unless the response body supplies a message.
                String errorMsg="";
                if (error instanceof NetworkError) {
                    errorMsg="Cannot connect to Internet...Please check your connection!";
                }
                else if (error instanceof ServerError) {
                    errorMsg="The server could not be found. Please try again after some time!!";
                    Log.e("Volle request fails",tag);
                }
                else if (error instanceof AuthFailureError) {
                    errorMsg="Cannot connect to Internet...Please check your connection!";
                }
                else if (error instanceof ParseError) {
                    errorMsg="Parsing error! Please try again after some time!!";
                }
                else if (error instanceof NoConnectionError) {
                    errorMsg="Cannot connect to Internet...Please check your connection!";
                }
                else if (error instanceof TimeoutError) {
                    errorMsg="Connection TimeOut! Please check your internet connection.";
                }

                // If the error carries a JSON body with a "message" field, that text replaces the
                // generic one and is toasted. Any exception is only logged, such as a missing
                // networkResponse, a body that is not JSON, or a missing key. In that case just
                // the toast below runs, with the generic text.
                try {

                    String responseBody = new String( error.networkResponse.data, "utf-8" );
                    Log.e("responseBody====>",responseBody);
                    JSONObject jsonResponse = new JSONObject(responseBody);
                    Log.e("error====>",jsonResponse.toString());
                    errorMsg=jsonResponse.getString("message");
                    Toast.makeText(ReadMailActivity.this.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();

                } catch(Exception e) {
                    Log.e("error",e.toString());

                }



                // This toast runs for every error, showing errorMsg even when it is empty.
                Toast.makeText(ReadMailActivity.this.getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
        };
    }
    /**
     * For token "abc" this sets Content-Type to application/json and Authorization to "Bearer
     * abc".
     */
    public void setHeaders(String szUsertoken) {
        headers.put(CONTENTTYPE, TYPE);
        headers.put(AUTHORIZATION, BEARER + " " +szUsertoken);

    }




}
