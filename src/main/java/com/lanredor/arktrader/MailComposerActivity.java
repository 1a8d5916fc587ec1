/*
 * Lets the user write a mail to one or more users by name and posts it as JSON to the server's
 * email endpoint. onCreate sets the theme, orientation and views, fills the fields from the
 * launching intent through setViewContent, and then builds the Volley callback. The send button
 * checks the three fields in order, shows a progress dialog and calls sendMail, which sends the
 * trimmed names with a bearer token. On success the callback hides the dialog and closes the
 * screen; on failure it shows the message from the server's JSON error body.
 */
package com.lanredor.arktrader;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.Department;
import com.lanredor.arktrader.preferences.UserPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MailComposerActivity extends TopParent {
    /**
     * Number of underscores in the separator line that getOriginalMailBody builds.
     */
    private static final int LENGTH_UNDERSCORE = 20;
    private EditText et_subject;
    private EditText et_content;
    private Button btn_send;
    private EditText et_users;

    private MultiSpinnerSearch recipientsSpinner;
    /**
     * Holds one unselected entry per department, filled in onCreate.
     */
    private ArrayList<KeyPairBoolData> keyPairList = new ArrayList<>();

    // Making volley request
    VolleyService mVolleyService;
    /**
     * Built by initVolleyCallback at the end of onCreate and handed to each VolleyService that
     * sendMail creates.
     */
    private IResult mResultCallback = null;
    JSONObject postparams = new JSONObject();

    String AUTHORIZATION = "Authorization";
    String CONTENTTYPE = "Content-Type";
    String BEARER = "Bearer";
    String TYPE = "application/json";
    HashMap<String, String> headers = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The night-mode preference is applied before setContentView, so the layout is inflated in
        // the chosen mode.
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode"))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_mail_composer);

        if (UserPreferences.getInstance().isAllowLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        et_users = findViewById(R.id.et_mail_users);
        et_subject = (EditText) findViewById(R.id.et_mail_subject);
        et_content = (EditText) findViewById(R.id.et_mail_content);
        btn_send = (Button) findViewById(R.id.btn_send);

        et_subject.setHint(R.string.composer_subject);
        et_content.setHint(R.string.composer_content);
        et_users.setHint("user1, user2");

        // Reads the same preference as above, so the text colours always match the mode that was
        // applied.
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            et_subject.setTextColor(Color.WHITE);
            et_content.setTextColor(Color.WHITE);
            et_users.setTextColor(Color.WHITE);
        } else {
            et_subject.setTextColor(Color.BLACK);
            et_content.setTextColor(Color.BLACK);
            et_users.setTextColor(Color.BLACK);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.composer_title);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splitting "" gives one empty string, so the list has size 1 and has to be
                // cleared below to count as no recipients. Names keep their spaces here; sendMail
                // trims them.
                String str_users = et_users.getText().toString();
                String[] users = str_users.split(",");
                ArrayList<String> userlist = new ArrayList<>(Arrays.asList(users));
                if(et_users.getText().toString().equalsIgnoreCase(""))
                    userlist.clear();

               // The first failing check wins: recipients, then subject, then content. Only an
               // exact "" fails, so a subject of just spaces passes.
               if(userlist.size()==0){
                    showError(R.string.composer_error_recipients);
                }else if(et_subject.getText().toString().equalsIgnoreCase("")){
                    showError(R.string.composer_error_subject);
                }else if(et_content.getText().toString().equalsIgnoreCase("")){
                    showError(R.string.composer_error_content);
                }else{
                    ATraderApp.getInstance().showProgressDialog(getString(R.string.Wait), null);
                    // Only the body is converted to HTML. The subject goes as typed, and the raw
                    // split names go along untrimmed.
                    sendMail(et_subject.getText().toString(), escape(et_content.getText().toString()), userlist);
                }

            }
        });

        // Ids are 1-based, so the department at index 0 gets id 1. Order follows allDepartments().
        for (int i = 0; i < DataModel.getInstance().allDepartments().size(); i++) {
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(i + 1);
            h.setName(DataModel.getInstance().allDepartments().get(i).getDesc());
            h.setSelected(false);
            keyPairList.add(h);
        }


        // Extras from the launching intent pre-fill the form, for example as a reply.
        Bundle extras = getIntent().getExtras();
        setViewContent(extras);
        initVolleyCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the app's current activity each time it comes to the front.
        ATraderApp.currentActivity = this;
        Global.setAlwaysOnAndFullScreen(this);

    }

    @Override
    protected void onPause() {
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    /**
     * Clears the app-wide current activity only while it still points at this screen, so a
     * different activity that is registered is left untouched.
     */
    private void clearReferences() {
        Activity currActivity = ATraderApp.getInstance().getCurrentActivity();
        if (this.equals(currActivity))
            ATraderApp.getInstance().setCurrentActivity(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // refresh view as per the selected locale

        String selected_language = UserPreferences.getInstance().getSelectedLanguage();
        // An empty language keeps the device locale. Otherwise a code such as "fr" is applied to
        // the base context's resources.
        if (selected_language.length() > 0) {
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.setLocale(new Locale(selected_language));
            getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
        }
    }

    private void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response, String tag) {
                // The tag tells apart the request types. Only "sendMailTag" acts: it hides the
                // dialog and finish() returns to the previous screen. "updateMailAsReadTag" does
                // nothing.
                if (tag.equalsIgnoreCase("sendMailTag")) {
                    ATraderApp.getInstance().hideProgressDialog();
                    finish();
                } else if (tag.equalsIgnoreCase("updateMailAsReadTag")) {
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error, String tag) {
                Log.d("Volley requester ", requestType);
                Log.d("Volley JSON post", "That didn't work!");
                // The dialog is hidden for every error type, so a failed send never leaves the
                // screen blocked.
                ATraderApp.getInstance().hideProgressDialog();
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                    Log.e("Volle request fails", tag);
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }

                String s_responseBody;
                try {
                    // The body is read as UTF-8 JSON with "message" and "httpStatus" fields. A
                    // missing response, text that is not JSON or a missing field throws, and the
                    // catch only logs it, so no toast appears.
                    s_responseBody = new String(error.networkResponse.data, "utf-8");
                    Log.e("responseBody====>", s_responseBody);

                    JSONObject jsonError = new JSONObject(s_responseBody);
                    Log.e("error====>", jsonError.toString());

                    String message = jsonError.getString("message");
                    int httpstatus = jsonError.getInt("httpStatus");
                    // A status of 500 shows a fixed string in place of the server's message.
                    if (httpstatus == 500) {
                        Toast.makeText(getApplicationContext(), getString(R.string.server_coming_features), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.e("error", ex.toString());
                }
            }
        };
    }

    public void sendMail(String mailsubject, String mailbody, ArrayList<String> usernames) {
        JSONObject params = new JSONObject();
        JSONArray userlist = new JSONArray();

        // Each name is trimmed and blanks are dropped, so "alice, ,bob " becomes ["alice","bob"].
        for (String elem : usernames) {
            if (!elem.trim().isEmpty())
                userlist.put(elem.trim());
        }
        // Input like " , ," passes the caller's size check but has no real names, so it is caught
        // here. The progress dialog shown by the caller is hidden on this path.
        if(userlist.length()==0){
            ATraderApp.getInstance().hideProgressDialog();
            showError(R.string.composer_error_recipients);
            return;
        }
        try {
            // If a put throws, the catch only prints the trace and the request is still sent with
            // whatever keys were set.
            params.put("mailBody", mailbody);
            params.put("mailSubject", mailsubject);
            params.put("usernames", userlist);

            Log.e("parameters", params.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new header map is built on every send, so the token is read from preferences at send
        // time.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(MailComposerActivity.this));

        mVolleyService = new VolleyService(mResultCallback, MailComposerActivity.this);
        // The base URL is joined to the path with no separator, so it must already end with "/".
        // The "sendMailTag" tag routes the reply to the success branch of the callback.
        mVolleyService.postDataVolley(1, SharedPrefsUtils.getInstance().getServerUrl(this) + "apigateway/admin/api/v1/email", params, "sendMailTag", headers);
    }


    public void setViewContent(Bundle extras) {
        // "RE:" is added with no space, so "Hello" becomes "RE:Hello".
        String subject = extras.getString("MailSubject");
        if (subject != null && subject.length() > 0)
            et_subject.setText("RE:" + subject);

        // The recipient string is copied as given, in the same comma-separated form the send
        // button splits.
        String users = extras.getString("MailTo");
        if (users != null && users.length() > 0)
            et_users.setText(users);


        String content = extras.getString("MailBody");
        if(content != null && content.length() > 0){
            // A body that contains "DOCTYPE" is treated as HTML. Only the text of the first <p>,
            // or else the first <span>, is quoted, and it is empty when neither exists.
            if(content.contains("DOCTYPE")){
                Document document = Jsoup.parse(content);
                Element bodyElement = document.getElementsByTag("p").first();
                if (bodyElement == null) {
                    bodyElement = document.getElementsByTag("span").first();
                }
                String bodyText = null;
                if (bodyElement != null) {
                    bodyText = bodyElement.text();
                }
                else
                    bodyText = "";

                // Two blank lines come before the header, leaving room above the quote for the
                // reply. For example, body "Hi" becomes "\n\n-----Original Body-----\n\n Hi".
                content = String.format("\n\n-----Original Body-----\n\n %s", bodyText);
            }
            else
                content = String.format("\n\n-----Original Body-----\n\n %s", content);

            et_content.setText(content);
        }
    }


    /**
     * Starts with one underscore, adds LENGTH_UNDERSCORE more for 21, and setLength(20) trims back
     * to 20. The result is "\n", 20 underscores, the platform line separator, then the body.
     */
    public String getOriginalMailBody(String body) {
        StringBuilder sb = new StringBuilder("_");
        for(int i = 0; i< LENGTH_UNDERSCORE; i++){
            sb.append("_");
        }
        int from = sb.length()-1;
        sb.setLength(from);
        String newLine = System.getProperty("line.separator");
        sb.insert(0, "\n");
        sb.insert(sb.length(), newLine);
        sb.append(body);

        return sb.toString();
    }


    /**
     * Returns true when newText, drawn with this field's paint, is at least as wide as the field.
     * Before layout the measured width is 0, so any text counts as too large.
     */
    private boolean isTooLarge(EditText text, String newText) {
        float textWidth = text.getPaint().measureText(newText);
        return (textWidth >= text.getMeasuredWidth ());
    }

    // Converts plain text to HTML, keeping runs of spaces, tabs and line breaks
    public static String escape(String s) {
        StringBuilder builder = new StringBuilder();
        boolean previousWasASpace = false;
        char highSurrogate = 0;
        // Walks UTF-16 chars one at a time, so characters outside the BMP arrive as two halves
        // that are joined in the default branch.
        for (char c : s.toCharArray()) {
            // For "a   b" with three spaces, the first space is plain, the second becomes &nbsp;
            // and the third is plain again, giving "a &nbsp; b".
            if (c == ' ') {
                if (previousWasASpace) {
                    builder.append("&nbsp;");
                    // This resets after emitting &nbsp;, so runs alternate between a plain space
                    // and &nbsp;. A plain space lets the line still wrap.
                    previousWasASpace = false;
                    continue;
                }
                previousWasASpace = true;
            } else {
                // Any other character ends a run, so the next space is plain again.
                previousWasASpace = false;
            }
            switch (c) {
                case '<':
                    builder.append("&lt;");
                    break;
                case '>':
                    builder.append("&gt;");
                    break;
                case '&':
                    builder.append("&amp;");
                    break;
                case '"':
                    builder.append("&quot;");
                    break;
                // A line break becomes <br>. A carriage return is ASCII and passes through
                // unchanged.
                case '\n':
                    builder.append("<br>");
                    break;
                case '\t':
                    // A tab becomes three non-breaking spaces joined by two plain spaces. The flag
                    // was reset above, so a space right after a tab stays plain.
                    builder.append("&nbsp; &nbsp; &nbsp;");
                    break;
                default:
                    // Non-ASCII chars become numeric entities. A char outside the BMP becomes one
                    // entity for its whole code point, for example "&#128512;".
                    if (c < 128) {
                        builder.append(c);
                    } else if (Character.isHighSurrogate(c)) {
                        // A high surrogate is held and nothing is written until its low half
                        // arrives.
                        highSurrogate = c;
                    } else if (Character.isLowSurrogate(c) && highSurrogate != 0) {
                        builder.append("&#").append(Character.toCodePoint(highSurrogate, c)).append(";");
                        highSurrogate = 0;
                    } else {
                        // Any other char of 128 or more becomes its decimal value, so 'é' becomes
                        // "&#233;".
                        builder.append("&#").append((int) c).append(";");
                    }
            }
        }
        return builder.toString();
    }
}
