/*
 * Registration screen that collects a user's name, country, deposit, email, phone and password and
 * posts them as JSON to the selected server's signup endpoint. It also offers a dialog that
 * verifies an emailed token or asks for the token to be resent. Every request goes through a new
 * VolleyService built with the single IResult callback from initVolleyCallback, which dispatches
 * on the request tag. All three request URLs are ServerUrl with a path appended, and an empty
 * ServerUrl blocks sending. ServerUrl starts as the stored server URL and is replaced by a
 * server-selection result. The country comes from Global.countryName, which onCreate clears and
 * SelectCountryActivity sets.
 */
package com.lanredor.arktrader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.requests.RestRequest;
import com.lanredor.arktrader.view.LoginActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class RegisterActivity extends TopParent {


    TextView btnServer;
    private TextView etFullName;
    IResult mResultCallback = null;
    /**
     * Request code whose OK result carries the chosen server's name, URL and demo parent id; the
     * country picker uses the literal 121 instead.
     */
    private static final int SERVER_ACTIVITY_REQUEST = 1;
    private TextView bSelectCountry;
    private Spinner spDeposit;
    private Button bRegister;

    private Button bVerifyRegister ;

    private String currency;
    private String strServerName = "";
    private Server currentServer;
    private TextView  etPhone,etEmail;
    /**
     * -1 means no demo parent; the value is sent unchanged as parentId in the signup body.
     */
    private Long demoParentId = -1L;
    private TextView firstname, lastname, password;
    /**
     * Request paths are appended to this with no separator added, so its trailing characters
     * become part of every endpoint URL.
     */
    private String ServerUrl = "";
    private VolleyService mVolleyService;
    private TourGuide mTutorialHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Sets mResultCallback, which each VolleyService created in the request methods receives,
        // so it must run before any click can send a request.
        initVolleyCallback();
        if (UserPreferences.getInstance().isAllowLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Cleared so that a country must be picked again on this screen before createDemoAccount
        // passes its country check, and so the picker opens with nothing marked.
        Global.countryName = null;
        // Any exception during setup is printed and the remaining steps are skipped, which leaves
        // the later fields null.
        try {
            bRegister = (Button) findViewById(R.id.bRegister);
            bRegister.setOnClickListener(this);
            bSelectCountry = (TextView) findViewById(R.id.bSelectCountry);
            bSelectCountry.setOnClickListener(this);
            Resources res = getResources();
            getSupportActionBar().hide();
            etFullName = (TextView) findViewById(R.id.etFullName);
            btnServer = (TextView) findViewById(R.id.btn_reg_server);
            firstname = (TextView) findViewById(R.id.firstname);
            bVerifyRegister = (Button)findViewById(R.id.bVerifyRegister);
            lastname = (TextView) findViewById(R.id.lastname);
            btnServer.setOnClickListener(this);


            spDeposit = (Spinner) findViewById(R.id.spDeposit);
            String[] deposits = res.getStringArray(R.array.Register_Deposit);
            currency = getString(R.string.currency);
            // The server URL is the program's selected server and is replaced when a server is
            // picked; the demo parent id arrives with the intent as text.
            ServerUrl = SharedPrefsUtils.getInstance().getServerUrl(this);
            String parentId = this.getIntent().getStringExtra("ParentID");
            // A missing or empty extra gives -1 and "42" gives 42; non-numeric text throws
            // NumberFormatException, which the outer catch takes, so setup stops here.
            demoParentId = parentId == null || parentId.isEmpty() ? -1L : Long.parseLong(parentId);
            Log.e("serverurl:",ServerUrl);


            Pointer pointer = null;
            if (UserPreferences.getInstance().getSelectedLanguage().equalsIgnoreCase("ar")) {
                // Arabic layout shows the tooltip without a pointer
            } else {
                pointer = new Pointer();
            }

            bVerifyRegister.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showCustomDialog();
                }
            });

            // Built with the click technique; pressing the server button cleans it up and records
            // that the server tip was shown.
            mTutorialHandler = TourGuide.init(this).with(TourGuide.Technique.CLICK)
                    .setPointer(pointer)
                    .setToolTip(new ToolTip()
                            .setTitle(getString(R.string.tip_title_server_selection))
                            .setDescription(getString(R.string.tip_content_server_selection))
                            .setGravity(Gravity.NO_GRAVITY));

            // Each resource entry must be an integer string; with Locale.US grouping, "10000"
            // becomes "   10,000.00" (padded to 12 characters) followed by the currency string,
            // the format getDeposit later strips back to a number.
            for (int i = 0; i < deposits.length; i++) {
                int dep = Integer.parseInt(deposits[i]);
                deposits[i] = String.format(Locale.US, "%,12.2f%s", new BigDecimal(dep), currency);
            }
            ArrayAdapter<String> adapterDeposit = new ArrayAdapter<String>(this, R.layout.spinneritem, deposits);
            adapterDeposit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spDeposit.setAdapter(adapterDeposit);
            // Preselects the third deposit entry (index 2).
            spDeposit.setSelection(2);

            password = (TextView) findViewById(R.id.password);
            etEmail = (TextView) findViewById(R.id.etEmail);
            etPhone = (TextView) findViewById(R.id.etPhone);
            // SRC_ATOP tints the existing background drawables of the input fields white.
            etEmail.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            etPhone.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            password.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            etFullName.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Verification dialog: Resend sends only the email field, while OK sends the email and the
     * token and closes the dialog immediately; the server's answer arrives later as a toast from
     * the shared callback.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog, viewGroup, false);
        final EditText email = dialogView.findViewById(R.id.email);
        final EditText token = dialogView.findViewById(R.id.token);
        TextView resendToken = dialogView.findViewById(R.id.resend);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Created before the listeners are attached so that the OK handler can hold a final
        // reference and dismiss it.
        final AlertDialog alertDialog = builder.create();

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);

        resendToken.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                resendToken(email.getText().toString().trim());
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAccount(email.getText().toString().trim(), token.getText().toString().trim());
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Server selection sets the demo parent id (-1 when the extra is absent), the server name
        // and ServerUrl, and labels the button; the Redis URL is only logged.
        if (requestCode == SERVER_ACTIVITY_REQUEST && resultCode == RESULT_OK) {
            demoParentId = data.getLongExtra("DemoParentId", -1L);
            strServerName = data.getStringExtra("ServerName");
            ServerUrl = data.getStringExtra("ServerUrl");
            String redisUrl = data.getStringExtra("RedisURL");
            Log.e("strServerName",strServerName+"=="+ServerUrl+"=="+redisUrl);
            Log.e("strServerName",strServerName+"=="+ServerUrl);
            btnServer.setText(strServerName);
        }
        // Checked separately from the server branch; 121 is the code the country picker is started
        // with, and the picker has already stored the name in Global.countryName.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 121:
                    if (data != null) {
                        bSelectCountry.setText(data.getStringExtra("country_name"));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Registers this screen as the app's current activity; onPause and onDestroy undo this
        // through clearReferences.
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
     * Clears the app-wide current activity only when it is still this one, so an activity that
     * registered itself in the meantime keeps its entry.
     */
    private void clearReferences() {
        Activity currActivity = ATraderApp.getInstance().getCurrentActivity();
        if (this.equals(currActivity))
            ATraderApp.getInstance().setCurrentActivity(null);
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first, then the ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bRegister:
                createDemoAccount();
                break;
            case R.id.bSelectCountry:
                Intent intent = new Intent(RegisterActivity.this, SelectCountryActivity.class);
                // 121 is matched by the switch in onActivityResult to read the chosen
                // country_name.
                startActivityForResult(intent, 121);

                break;
            case R.id.btn_reg_server:
                // Null when onCreate's setup failed before the tutorial was built; in that case
                // the tip is not marked as shown.
                if (mTutorialHandler != null) {
                    mTutorialHandler.cleanUp();
                    UserPreferences.getInstance().setTipServerSelectionShowed(true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reapplies the saved language to the base context's resources after a configuration change;
     * an empty language setting leaves the current locale in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String language = UserPreferences.getInstance().getSelectedLanguage();
        if (language.length() > 0) {
            Configuration config = getBaseContext().getResources().getConfiguration();
            Locale locale = new Locale(language);
            config.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    private final Observer getServersInfoObserver = new Observer() {
        @Override
        public void update(Observable arg0, Object arg1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentServer == null)
                        RestRequest.mContext.getString(R.string.NoServersAvailable);
                    else {
                        currentServer.getStrServerName();
                    }
                }
            });
        }
    };

    void initVolleyCallback() {
        // A single callback serves all three requests; the tag, compared case-insensitively,
        // selects SignUpTag, verifyAccount or resendToken handling, and any other tag only clears
        // the progress bar.
        mResultCallback = new IResult() {

            @Override
            public void notifySuccess(String requestType, JSONObject response, String tag) {
                DataModel.getInstance().clearProgressBar();
                if(tag.equalsIgnoreCase("SignUpTag")){
                    Log.e("signupTag_response",response.toString());
                    try {
                        // A response without "message" throws here, so the error is logged and,
                        // for signup, the login screen is not opened.
                        String serverReponse = response.getString("message");
                        Toast.makeText(RegisterActivity.this, serverReponse, Toast.LENGTH_SHORT).show();
                        // After a successful signup the login screen is started; this activity is
                        // not finished and stays on the back stack.
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } catch (Exception e1) {
                        Log.e("error",e1.toString());
                    }

                }else if(tag.equalsIgnoreCase("verifyAccount")){
                    Log.e("verification_reponse",response.toString());
                    try {
                        String serverReponse = response.getString("message");
                        Toast.makeText(RegisterActivity.this, serverReponse, Toast.LENGTH_SHORT).show();


                    } catch (Exception e1) {
                        Log.e("error",e1.toString());
                    }
                }else if(tag.equalsIgnoreCase("resendToken")){
                    Log.e("resendToken_reponse",response.toString());
                    try {
                        String serverReponse = response.getString("message");
                        Toast.makeText(RegisterActivity.this, serverReponse, Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        Log.e("error",e1.toString());
                    }
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error,String tag) {
                // Starts empty and is set by the first matching error type; types not listed leave
                // it empty.
                String serverReponse = "";
                Log.d("Volley requester ", requestType);
                Log.d("Volley JSON post","That didn't work!");
                if ( error instanceof NetworkError) {
                    serverReponse="Cannot connect to Internet...Please check your connection!";
                } else if ( error instanceof ServerError) {
                    serverReponse="The server could not be found. Please try again after some time!!";
                } else if ( error instanceof AuthFailureError) {
                    serverReponse="Cannot connect to Internet...Please check your connection!";
                } else if ( error instanceof ParseError) {
                    serverReponse="Parsing error! Please try again after some time!!";
                } else if ( error instanceof NoConnectionError) {
                    serverReponse="Cannot connect to Internet...Please check your connection!";
                } else if ( error instanceof TimeoutError) {
                    serverReponse="Connection TimeOut! Please check your internet connection.";
                }
                try {
                    // When the error has no network response (for example a timeout), this throws,
                    // and the type-based message is kept; a JSON body with "message" replaces it.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    Log.e("responseBody====>", responseBody);
                    JSONObject responseJSON = new JSONObject(responseBody);
                    Log.e("error====>", responseJSON.toString());
                    serverReponse = responseJSON.getString("message");
                    Toast.makeText(getApplicationContext(), serverReponse, Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                    Log.e("error",e1.toString());
                }

                Toast.makeText(getApplicationContext(),serverReponse, Toast.LENGTH_LONG).show();
                // The progress bar is cleared only while the activity is not finishing.
                if(!isFinishing())
                    DataModel.getInstance().clearProgressBar();
            }
        };
    }


    /**
     * Removes the currency suffix and the commas, then parses: "   10,000.00" plus the currency
     * becomes "   10000.00", which parses to 10000.0 because parseDouble trims whitespace. Text
     * that still fails to parse gives 0.0.
     */
    protected double getDeposit() {
        String depositString = spDeposit.getSelectedItem().toString().replace(currency, "").replaceAll(",", "");
        try {
            return Double.parseDouble(depositString);
        } catch (NumberFormatException e) {
            return 0.0d;
        }
    }

    /**
     * Sends the email inside the URL path, appended as is, with an empty JSON body; without a
     * server URL only a toast is shown.
     */
    protected void resendToken(String email){
        if(!ServerUrl.isEmpty()) {
            JSONObject postparams = new JSONObject();
            // Shown before sending; the callback clears it on success and on error.
            DataModel.getInstance().showProgressDialog(this);


            String tag_json_array = "resendToken";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            mVolleyService = new VolleyService(mResultCallback, this);
            mVolleyService.postDataVolley(2, ServerUrl+"apigateway/login/api/v1/resend/verify/email/" + email, postparams, tag_json_array, headers);

        }else {
            Toast.makeText(this,"Please Select Server!",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the email and token as given, with no emptiness or format check; a JSON failure while
     * building the body is only printed, and the request is still sent.
     */
    protected void verifyAccount(String email, String token) {
        if(!ServerUrl.isEmpty()) {

            JSONObject postparams = new JSONObject();
            try {
                postparams.put("email", email);
                postparams.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DataModel.getInstance().showProgressDialog(this);


            String tag_json_array = "verifyAccount";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            mVolleyService = new VolleyService(mResultCallback, this);
            mVolleyService.postDataVolley(2, ServerUrl+"apigateway/login/api/v1/verify/email", postparams, tag_json_array, headers);

        }else {
            Toast.makeText(this,"Please Select Server!",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Checks run in a fixed order and the first failure shows its error and returns: full name,
     * country, email presence then format, then phone presence then global-number format. The
     * first and last names and the password are not checked.
     */
    protected void createDemoAccount() {
        if(!ServerUrl.isEmpty()) {
            String fullName = etFullName.getText().toString();
            if (fullName.equalsIgnoreCase(""))
            {
                showError(R.string.error_req_FullName);
                return;
            }
            String country = Global.countryName;
            if (country == null) {
                showError(R.string.error_req_Country);
                return;
            }
            double deposit = getDeposit();
            String passWord = password.getText().toString();
            String email = etEmail.getText().toString();
            String lastname1 = lastname.getText().toString();
            String firstname1 = firstname.getText().toString();
            if (email.equalsIgnoreCase("")) {
                showError(R.string.error_req_Email);
                return;
            } else if (!Utils.isValidEmail(email)) {
                showError(R.string.error_not_valid_email);
                return;
            }

            String telephone = etPhone.getText().toString();
            if (telephone.equalsIgnoreCase("")) {
                showError(R.string.error_req_Phone);
                return;
            } else if (!PhoneNumberUtils.isGlobalPhoneNumber(telephone)) {
                showError(R.string.error_invalid_phone);
                return;
            }

            // The earlier checks already rule out empty name, phone and email, so only a country
            // equal to "-" can reach this error.
            if (fullName.equalsIgnoreCase("") || telephone.equalsIgnoreCase("") || email.equalsIgnoreCase("") || country.equalsIgnoreCase("-")) {
                showError(R.string.error_registration, false);
                return;
            }

            JSONObject postparams = new JSONObject();
            try {
                postparams.put("country", country);
                postparams.put("deposit", deposit);
                postparams.put("email", email);
                postparams.put("firstName", firstname1);
                postparams.put("lastName", lastname1);
                postparams.put("mobile", telephone);
                postparams.put("password", passWord);
                // The full-name field is sent as userName, separately from the first and last name
                // fields.
                postparams.put("userName", fullName);
                postparams.put("parentId", demoParentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DataModel.getInstance().showProgressDialog(this);


            String tag_json_array = "SignUpTag";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            mVolleyService = new VolleyService(mResultCallback, this);
            // Sent with request type 1, unlike the verify and resend requests; the reply is
            // handled under the SignUpTag tag.
            mVolleyService.postDataVolley(1, ServerUrl+"apigateway/login/api/v1/signup", postparams, tag_json_array, headers);

        }else {
            Toast.makeText(this,"Please Select Server!",Toast.LENGTH_SHORT).show();
        }
    }
}
