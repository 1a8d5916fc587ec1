package com.lanredor.arktrader;

import com.lanredor.arktrader.view.MainActivity;
import Observers.JedisClient;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.Account;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.HistoryServerData;
import com.lanredor.arktrader.model.NewServer;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.RedisReflection;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.SoundManager;
import com.eyalbira.loadingdots.LoadingDots;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import io.realm.internal.SyncObjectServerFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

import tourguide.tourguide.TourGuide;

/**
 * Login fragment that works through the shared singletons (DataModel, UserPreferences,
 * ApplicationPreferences, SharedPrefsUtils, JedisClient). mContext is assigned in onAttach only
 * when the host is a LoginActivity, and the handlers cast it back to LoginActivity or call finish
 * on it.
 */
public class LoginFragment extends TopFragment {

    /**
     * Both account buttons are rebound on every re-inflation. bCreateAccount's visibility is
     * driven by setDemoParentId and the server's register flag, and bCreatReal's by whether a
     * real-account URL is stored.
     */
    private Button bCreateAccount, bCreatReal;
    private TextView tvPassword,tvUsername,tvVersionName,tvVersionCode,tvSelectedServerName;
    private RequestQueue rq;
    private StringRequest sr;
    /**
     * Filled from the "data" object of the Login response. token is sent as the header for
     * getClient and resendToken, and id is passed to getPendingOrdersWithMO.
     */
    String token="" ,id="";
    /**
     * Receives one NewServer per entry of every parsed server-list response. Element 0 is the
     * fallback when no entry matches the company name.
     */
    private ArrayList<NewServer> serverlist = new ArrayList<>();
    /**
     * Rebuilt by initVolleyCallback on each login call and passed to DataModel.login, so every
     * response of the login chain arrives in that one instance.
     */
    IResult mResultCallback = null;
    private ImageButton bDevelopedBy;
    private ImageView ivLogo;
    /**
     * Request code for ServerListActivity; onActivityResult reacts only to this value.
     */
    private static final int SERVER_ACTIVITY_REQUEST = 1;
    private EditText etPassword, etUsername;
    private TextView btnServer;
    /**
     * strServerName holds the name returned by ServerListActivity. termsAccepted comes from the
     * Login response and is forwarded to MainActivity as the "termaccepted" extra.
     */
    String strServerName = "", termsAccepted = "";
    private Button bLogin;
    private CheckBox chbAutologin;
    private LinearLayout llLoginContent;
    private ProgressDialog mProgressDialog;
    /**
     * Loaded by readDataFromStore and overwritten from the input fields on a login click.
     * mAutoLogin also gates the server-selection tip handling.
     */
    private String mUsername, mPassword;
    private boolean mAutoLogin, mLoginNow;
    private RelativeLayout rlVersionBackground;
    /**
     * Demo parent user id of the selected server. -1 stands for none, and any value below 1 hides
     * the create-account button through setDemoParentId.
     */
    private Long _demoParentId = -1l;
    /**
     * Message from the Login response, kept here so it can be shown as a toast once the GetUser
     * response arrives.
     */
    private String toastMessage = "";

    private Long getDemoParentId() {
        return _demoParentId;
    }

    /**
     * Stores the id and shows the create-account button only for ids of 1 or more; for example 0
     * or -1 hides it and 7 shows it. The null check covers calls made before the first inflation
     * has bound the button.
     */
    private void setDemoParentId(Long _value) {
        _demoParentId = _value;
        if (bCreateAccount != null)
        {
            if (_value < 1)
            {
                bCreateAccount.setVisibility(View.GONE);
            }
            else
            {
                bCreateAccount.setVisibility(View.VISIBLE);
            }
        }
    }

    //Server Info
    private Server currentServer;

    /**
     * Registered in onResume only while DataModel has no current server info, and removed in
     * onPause. On notification it reloads currentServer, which login and the server button read.
     */
    private final Observer getServersInfoObserver = new Observer() {

        @Override
        public void update(Observable o, final Object arg) {
            // Moves the work onto the UI thread, the thread on which the click handlers read
            // currentServer.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentServer = DataModel.getInstance().currentServerInfo();
                    if(currentServer == null) {
                        mContext.getString(R.string.NoServersAvailable);
                    } else {
                        currentServer.getStrServerName();
                    }
                }
            });
        }
    };
    SharedPrefsUtils pref = new SharedPrefsUtils();

    /**
     * show tutorial
     **/
    private TourGuide mTutorialHandler;
    /**
     * Cleared the first time the server-selection tip condition is met after layout, so the tip
     * logic runs at most once.
     */
    boolean needToShowTip = true;

    /**
     * Builds an empty FrameLayout and lets populateViewForOrientation inflate the real layout into
     * it. That way a configuration change can clear and refill the same container, which getView
     * returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FrameLayout fragmentView = new FrameLayout(getActivity());
        populateViewForOrientation(inflater, fragmentView);


        // Defers the tip handling until btnServer has been laid out. The listener removes itself
        // on its first call, so it runs once per inflation.
        btnServer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                btnServer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only when the tip was never shown and auto-login is off does this clean up any
                // tour in progress and mark the tip as handled.
                if (!UserPreferences.getInstance().isTipServerSelectionShowed() && !mAutoLogin) {

                    /**
                     * cleanup previous session if any
                     **/
                    if (mTutorialHandler != null)
                        mTutorialHandler.cleanUp();
                    /**
                     * set need to show property to false
                     **/
                    needToShowTip = false;
                }
            }
        });




        // Points JedisClient at the stored Redis URL and password until the server-list response,
        // which is asynchronous, replaces them with the chosen entry's values. Any exception in
        // this block is ignored and the view is still returned.
        try {
            JedisClient.getInstance().setJedisUrl(SharedPrefsUtils.getInstance().getJedisUrl(getActivity()), SharedPrefsUtils.getInstance().getJedisPassword(getActivity()));

            // With auto-login on, fills in the stored username and checks the box. The stored
            // password is filled in only when fingerprint login is off, because otherwise the
            // fingerprint icon supplies the login.
            if (ApplicationPreferences.getInstance().isAutoLogin()) {
                etUsername.setText(ApplicationPreferences.getInstance().getUsername());
                if (!UserPreferences.getInstance().isFingerPrintEnabled()) {
                    etPassword.setText(ApplicationPreferences.getInstance().getPassword());
                }

                chbAutologin.setChecked(true);

                // When the server button has no text, shows the stored server name in the label
                // and restores the demo parent id.
                if(btnServer.getText().toString().isEmpty()){
                    tvSelectedServerName.setText(SharedPrefsUtils.getInstance().getPrevServerName(getActivity()));
                    setDemoParentId(SharedPrefsUtils.getInstance().getDemoParentId(getActivity()));
                }
                // Unless the last stored session status is "logout", puts the previously used
                // server back on the server button.
                if (!SharedPrefsUtils.getInstance().getStatus(getActivity()).equalsIgnoreCase("logout")) {

                    btnServer.setText(SharedPrefsUtils.getInstance().getPrevServerName(getActivity()));
                    setDemoParentId(SharedPrefsUtils.getInstance().getDemoParentId(getActivity()));
                    UserPreferences.getInstance().isFingerPrintEnabled();
                }


            }


        }catch(Exception e){



        }

        return fragmentView;
    }

    /**
     * Read and write multiple urls for server mapping
     */
    VolleyService mVolleyService;
    /**
     * Mirror list for the server JSON, tried in order. index selects the current entry and
     * advances only after a failed request or a failed parse.
     */
    private ArrayList<String> mListURL = new ArrayList<>(Arrays.asList("https://www.vendor.example/serials/mobilecompanies.json","https://dl.dropboxusercontent.com/s/placeholder/mobilecompanies.json?dl=0"));
    /**
     * Reset to 0 by populateViewForOrientation before each fetch, so every new fetch starts at the
     * first mirror.
     */
    private int index = 0;
    private String requestUrl = "";
    /**
     * Sends a GET for mListURL[index] with a "timestamp" query parameter holding the current Unix
     * seconds, for example "?timestamp=1234567890", so the URL changes every second. The request
     * queue is created lazily and reused afterwards. Volley delivers both callbacks on the main
     * thread, which is why the response handler can touch views directly.
     */
    public void fetchServer() {
        if (rq == null)
            rq = Volley.newRequestQueue(getActivity());
        requestUrl = mListURL.get(index);
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        requestUrl = requestUrl+"?timestamp="+ts;
        sr = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Parse the JSON response array by iterating over it
                    JSONArray mResponseArray = new JSONArray(response);
                    NewServer mNewServer = null;
                    String strCOMPANY_NAME = ATraderApp.getInstance().getString(R.string.COMPANY_NAME);
            /*
             * read server general information and associate company logo
             */
                    for (int i = 0; i < mResponseArray.length(); i++) {
                        JSONObject mServerData = mResponseArray.getJSONObject(i);


                        // Every string field is optional and defaults to an empty string.
                        // "Keywords" is read with getJSONArray, so an entry without it throws, and
                        // that response is handled as a failed fetch.
                        String strServerUrl = mServerData.has("ServerURL") ? mServerData.getString("ServerURL") : "";
                        String strRedisURL = mServerData.has("RedisURL") ? mServerData.getString("RedisURL") : "";
                        String strRedisPW = mServerData.has("RedisPW") ? mServerData.getString("RedisPW") : "";
                        String strCompanyName = mServerData.has("CompanyName") ? mServerData.getString("CompanyName") : "";
                        String strCompanyWebsite = mServerData.has("CompanyWebsite") ? mServerData.getString("CompanyWebsite") : "";
                        String strCompanyEmail = mServerData.has("CompanyEmail") ? mServerData.getString("CompanyEmail") : "";
                        String strCompanyPhone = mServerData.has("CompanyPhone") ? mServerData.getString("CompanyPhone") : "";
                        String strCompanyFacebook = mServerData.has("CompanyFacebook") ? mServerData.getString("CompanyFacebook") : "";
                        String strCompanyTwitter = mServerData.has("CompanyTwitter") ? mServerData.getString("CompanyTwitter") : "";
                        String strCompanyLinkedIn = mServerData.has("CompanyLinkedIn") ? mServerData.getString("CompanyLinkedIn") : "";
                        String strCompanyYouTube = mServerData.has("CompanyYouTube") ? mServerData.getString("CompanyYouTube") : "";
                        String strCompanyWhatsApp = mServerData.has("CompanyWhatsApp") ? mServerData.getString("CompanyWhatsApp") : "";
                        String strCompanyLogo = mServerData.has("CompanyLogo") ? mServerData.getString("CompanyLogo") : "";
                        // A missing DemoParentUserID gives -1, which hides the create-account
                        // button once this entry is chosen.
                        Long lDemoParentUserID = mServerData.has("DemoParentUserID") ? mServerData.getLong("DemoParentUserID") : -1;
                        String strOnlineDepositURL = mServerData.has("OnlineDepositURL") ? mServerData.getString("OnlineDepositURL") : "";
                        String strRealAccountURL = mServerData.has("realAccountURL") ? mServerData.getString("realAccountURL") : "";
                        // Update frequency stays a string and defaults to "0" when the field is
                        // absent.
                        String strDefaultMobileUpdateFrequency = mServerData.has("DefaultMobileUpdateFrequency") ? mServerData.getString("DefaultMobileUpdateFrequency") : "0";
                        // Missing flags get fixed defaults: ShowCloseItems, ShowNetDealsCloseItems
                        // and OfficeAsGroup default to true, and the three Hide flags and
                        // CommissionAsPremium default to false.
                        Boolean iShowCloseItems = mServerData.has("ShowCloseItems") ? mServerData.getBoolean("ShowCloseItems") : true;
                        Boolean iNetDealsCloseItems = mServerData.has("ShowNetDealsCloseItems") ? mServerData.getBoolean("ShowNetDealsCloseItems") : true;

                        Boolean iHideBuyStopSellStop = mServerData.has("HideBuyStopSellStop") ? mServerData.getBoolean("HideBuyStopSellStop") : false;
                        Boolean iHideSLTP = mServerData.has("HideSLTP") ? mServerData.getBoolean("HideSLTP") : false;
                        Boolean iHideMarketTradingCloseTab = mServerData.has("HideMarketTradingCloseTab") ? mServerData.getBoolean("HideMarketTradingCloseTab") : false;
                        Boolean iCommissionAsPremium = mServerData.has("CommissionAsPremium") ? mServerData.getBoolean("CommissionAsPremium") : false;
                        Boolean iOfficeAsGroup = mServerData.has("OfficeAsGroup") ? mServerData.getBoolean("OfficeAsGroup") : true;
                        JSONArray jsonArrayKeywords = mServerData.getJSONArray("Keywords");

                        NewServer newServer = new NewServer();
                        newServer.setRedisURL(strRedisURL);
                        newServer.setRedisPW(strRedisPW);
                        newServer.setCompanyEmail(strCompanyEmail);
                        newServer.setCompanyLogo(strCompanyLogo);
                        newServer.setCompanyName(strCompanyName);
                        newServer.setCompanyPhone(strCompanyPhone);
                        newServer.setCompanyFacebook(strCompanyFacebook);
                        newServer.setCompanyLinkedIn(strCompanyLinkedIn);
                        newServer.setCompanyTwitter(strCompanyTwitter);
                        newServer.setCompanyYouTube(strCompanyYouTube);
                        newServer.setCompanyWhatsApp(strCompanyWhatsApp);
                        newServer.setDemoParentUserID(lDemoParentUserID);
                        newServer.setServerURL(strServerUrl);
                        newServer.setCompanyWebsite(strCompanyWebsite);
                        newServer.setDepositUrl(strOnlineDepositURL);
                        newServer.setRealAccountURL(strRealAccountURL);
                        newServer.setDefaultFrequency(strDefaultMobileUpdateFrequency);
                        newServer.setChartUrl(mServerData.has("ChartURL") ? mServerData.getString("ChartURL") : "");
                        newServer.setShowCloseItems(iShowCloseItems);
                        newServer.setShowNetDealsCloseItems(iNetDealsCloseItems);
                        newServer.setHideBuyStopSellStop(iHideBuyStopSellStop);
                        newServer.setHideSLTP(iHideSLTP);
                        newServer.setHideMarketTradingCloseTab(iHideMarketTradingCloseTab);
                        newServer.setCommissionAsPremium(iCommissionAsPremium);
                        newServer.setOfficeAsGroup(iOfficeAsGroup);
                        newServer.setKeywords(jsonArrayKeywords);
                        // add values for hide total commissions and hide milliseconds
                        if (mServerData.has("HideMilliseconds"))
                            newServer.setHideMilliseconds(mServerData.getBoolean("HideMilliseconds"));
                        if (mServerData.has("HideTotalCommissions"))
                            newServer.setHideTotalCommissions(mServerData.getBoolean("HideTotalCommissions"));
                        serverlist.add(newServer);

                        // Matching rule: when the COMPANY_NAME resource is non-empty, match it
                        // against CompanyName ignoring case; when it is empty, match the
                        // previously selected server name instead. A later match overwrites an
                        // earlier one. For example, with an empty resource, a selected name "demo"
                        // and entries Live and Demo, the Demo entry is chosen.
                        if ((strCOMPANY_NAME.length() > 0 && strCOMPANY_NAME.equalsIgnoreCase("" + strCompanyName)) || (strCOMPANY_NAME.length() == 0 && UserPreferences.getInstance().getSelectedServerName().equalsIgnoreCase("" + strCompanyName)))
                        {
                            mNewServer = newServer;
                        }
                    }
                    String strServer = "", strServerName = "",strChartUrl = "",strRedisPW ="",strRedisURL="",strOnlineDepositURL  = "",strRealAccountURL = "",strDefaultMobileUpdateFrequency = "";
                    // When nothing matched, the first element of serverlist is used. If the list
                    // is empty, get(0) throws, and the catch below moves on to the next mirror.
                    if (mNewServer == null) {
                        strServerName = serverlist.get(0).getCompanyName();
                        strServer = serverlist.get(0).getServerURL();
                        strRedisURL = serverlist.get(0).getRedisURL();
                        strRedisPW = serverlist.get(0).getRedisPW();
                        strOnlineDepositURL = serverlist.get(0).getDepositUrl();
                        strRealAccountURL = serverlist.get(0).getRealAccountURL();
                        strDefaultMobileUpdateFrequency = serverlist.get(0).getDefaultFrequency();
                        strChartUrl = serverlist.get(0).getChartUrl();
                        setDemoParentId(serverlist.get(0).getDemoParentUserID());
                        mNewServer = serverlist.get(0);
                    } else {
                        strServerName = mNewServer.getCompanyName();

                        strServer = mNewServer.getServerURL();
                        strRedisURL = mNewServer.getRedisURL();
                        strRedisPW = mNewServer.getRedisPW();
                        strOnlineDepositURL = mNewServer.getDepositUrl();
                        strRealAccountURL = mNewServer.getRealAccountURL();
                        strDefaultMobileUpdateFrequency = mNewServer.getDefaultFrequency();
                        strChartUrl = mNewServer.getChartUrl();
                        setDemoParentId(mNewServer.getDemoParentUserID());
                    }
                    // Switches the shared Redis client to the chosen server before any login
                    // traffic starts.
                    JedisClient.getInstance().setJedisUrl(strRedisURL, strRedisPW);
                    Log.e("strServerName", strServerName + "==" + strServer);
                    btnServer.setText(strServerName);

                    UserPreferences.getInstance().setSelectedServerOfficeAsGroup(mNewServer.getOfficeAsGroup());
                    UserPreferences.getInstance().setSelectedServerCommissionAsPremium(mNewServer.getCommissionAsPremium());
                    UserPreferences.getInstance().setSelectedServerHideMilliSecs(mNewServer.getHideMilliseconds());
                    UserPreferences.getInstance().setSelectedServerHideTotalCommissions(mNewServer.getHideTotalCommissions());

                    UserPreferences.getInstance().setPrevSelectedServer(mNewServer.getCompanyName());
                    UserPreferences.getInstance().setSelectedServerName(mNewServer.getCompanyName());
                    UserPreferences.getInstance().setSelectedServerURL(mNewServer.getServerURL());
                    UserPreferences.getInstance().setSelectedServerLogoURL("https://www.vendor.example/serials/mobilelogos/logo.png");
                    UserPreferences.getInstance().setSelectedServerWebsite(mNewServer.getCompanyWebsite());
                    UserPreferences.getInstance().setSelectedServerEmail(mNewServer.getCompanyEmail());
                    UserPreferences.getInstance().setSelectedServerPhone(mNewServer.getCompanyPhone());
                    UserPreferences.getInstance().setSelectedServerNote(mNewServer.getCompanyName());
                    UserPreferences.getInstance().setSelectedServerCompany(mNewServer.getCompanyName());
                    ArrayList<String> companyName = new ArrayList<>();
                    companyName.add(mNewServer.getCompanyName());
                    // Replaces the stored history of server company names with a list holding only
                    // the chosen company.
                    UserPreferences.getInstance().setHistoryServersCompanyName(companyName);
                    UserPreferences.getInstance().setSelectedServerFacebook(mNewServer.getCompanyFacebook());
                    UserPreferences.getInstance().setSelectedServerLinkedIn(mNewServer.getCompanyLinkedIn());
                    UserPreferences.getInstance().setSelectedServerTwitter(mNewServer.getCompanyTwitter());
                    UserPreferences.getInstance().setSelectedServerYouTube(mNewServer.getCompanyYouTube());
                    UserPreferences.getInstance().setSelectedServerWhatsApp(mNewServer.getCompanyWhatsApp());

                    UserPreferences.getInstance().setSelectedServerShowCloseItems(mNewServer.getShowCloseItems());
                    UserPreferences.getInstance().setSelectedServerShowNetDealsCloseItems(mNewServer.getShowNetDealsCloseItems());
                    UserPreferences.getInstance().setSelectedServerHideBuyStopSellStop(mNewServer.getHideBuyStopSellStop());
                    UserPreferences.getInstance().setSelectedServerHideSLTP(mNewServer.getHideSLTP());
                    UserPreferences.getInstance().setSelectedServerHideMarketTradingCloseTab(mNewServer.getHideMarketTradingCloseTab());
                    UserPreferences.getInstance().setSelectedServerCommissionAsPremium(mNewServer.getCommissionAsPremium());
                    UserPreferences.getInstance().setSelectedServerHideMilliSecs(mNewServer.getHideMilliseconds());
                    UserPreferences.getInstance().setSelectedServerHideTotalCommissions(mNewServer.getHideTotalCommissions());
                    UserPreferences.getInstance().setSelectedServerOfficeAsGroup(mNewServer.getOfficeAsGroup());
                    UserPreferences.getInstance().setSelectedServerChartUrl(strChartUrl);
                    UserPreferences.getInstance().setSelectedServerFrequency(strDefaultMobileUpdateFrequency);

                    // Persists the chosen server. login, bCreateAccount, verifyAccount and
                    // resendToken later read its URL back through getServerUrl.
                    SharedPrefsUtils.getInstance().setServer(getActivity(), strServer, strServerName, strRedisURL, strRedisPW, strOnlineDepositURL, strRealAccountURL, getDemoParentId(), strChartUrl);


                } catch (Exception e) {
                    // Any parse or lookup failure advances to the next mirror. After the last
                    // mirror fails, nothing more is tried and the stored server stays as it was.
                    Log.e("error", e.toString());
                    index++;
                    if (index < mListURL.size()) {
                        fetchServer();
                    }
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures follow the same fallback as parse failures: move to the next
                // URL if one is left.
                Log.e("server_resposne", error.toString());

                index++;
                if (index < mListURL.size()) {
                    fetchServer();
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        // Enqueueing is the only step that starts the network call; the listeners above fire
        // later.
        rq.add(sr);
    }


    /**
     * Applies the user-selected language to the app resources before re-inflating, so the new
     * views pick up the locale. An empty language setting leaves the system locale alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String lang = UserPreferences.getInstance().getSelectedLanguage();
        if (lang.length() > 0) {
            Resources res = getActivity().getBaseContext().getResources();
            // Change locale settings in the app.
            android.content.res.Configuration conf = res.getConfiguration();
            conf.setLocale(new Locale(lang));
            res.updateConfiguration(conf, getActivity().getBaseContext().getResources().getDisplayMetrics());
        }

        // getView is the FrameLayout made in onCreateView. Re-inflating replaces every bound view
        // and also starts a new server fetch.
        populateViewForOrientation(LayoutInflater.from(getActivity()), (ViewGroup) getView());

        // The fresh btnServer needs its own one-shot layout listener. Any tour in progress is
        // cleaned up before the tip flag is checked.
        btnServer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {

                /**
                 * cleanup previous session if any
                 **/
                if (mTutorialHandler != null)
                    mTutorialHandler.cleanUp();

                btnServer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!UserPreferences.getInstance().isTipServerSelectionShowed() && !mAutoLogin) {
                    if (needToShowTip) {
                        /**
                         * set need to show property to false
                         **/
                        needToShowTip = false;
                    }
                }
            }
        });
    }

    /**
     * Clears the container, inflates the login layout into it, and rebinds every view field, so a
     * listener set on the old views is gone. Each call also resets index and calls fetchServer,
     * and then restores text, icons, visibility and stored credentials.
     */
    private void populateViewForOrientation(LayoutInflater inflater, ViewGroup viewGroup) {
        viewGroup.removeAllViewsInLayout();

        // With a non-null root, inflate attaches the layout to viewGroup and returns viewGroup, so
        // the findViewById calls below search the new children.
        View view = inflater.inflate(R.layout.fragment_login, viewGroup);

        btnServer = (TextView) view.findViewById(R.id.btn_login_server);

        llLoginContent = (LinearLayout) view.findViewById(R.id.llLoginContent);
        tvSelectedServerName = (TextView) view.findViewById(R.id.tvSelectedServerName);
        tvUsername = (TextView) view.findViewById(R.id.tvUsername);
        tvPassword =(TextView) view.findViewById(R.id.tvPassword);
        dotProgressBar = (DotProgressBar) view.findViewById(R.id.dot_progress_bar);
        bLogin = (Button) view.findViewById(R.id.bLogin);
        bCreateAccount = (Button) view.findViewById(R.id.bCreateAccount);
        bCreatReal = (Button) view.findViewById(R.id.bCreateReal);

        bCreatReal.setBackground(getResources().getDrawable(R.drawable.blue_rounded));

        etUsername = (EditText) view.findViewById(R.id.etUsername);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        chbAutologin = (CheckBox) view.findViewById(R.id.chbAutologin);
        tvVersionCode = (TextView) view.findViewById(R.id.tv_version_code);
        tvVersionName = (TextView) view.findViewById(R.id.tvVersion);
        bDevelopedBy = (ImageButton) view.findViewById(R.id.bDevelopedBy);
        // The progress-bar container is the activity's content frame, not part of this fragment's
        // layout.
        progressBarContainer = (FrameLayout) getActivity().findViewById(android.R.id.content);


        // Java precedence groups this as (event present and Enter) or IME_ACTION_DONE, so a Done
        // action triggers login even when no key event is passed. Returning false still lets the
        // editor run its default action handling.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    onClick(bLogin);
                }
                return false;
            }
        });


        // Starts the fetch from the first mirror. The response arrives later and may overwrite the
        // button text set just below.
        index = 0;
        fetchServer();

        // Shows the stored server name at once while the fetch runs. With nothing stored, it shows
        // a "Select Server" prompt and hides create-account through -1.
        if (!SharedPrefsUtils.getInstance().getPrevServerName(getActivity()).isEmpty()) {
            btnServer.setText(SharedPrefsUtils.getInstance().getPrevServerName(getActivity()));
            setDemoParentId(SharedPrefsUtils.getInstance().getDemoParentId(getActivity()));
        } else {
            btnServer.setText("Select Server");
            setDemoParentId(-1l);
        }


        SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode");
        currentServer = DataModel.getInstance().currentServerInfo();
        if (currentServer == null) {
            mContext.getString(R.string.NoServersAvailable);
        } else {
            currentServer.getStrServerName();
        }

        btnServer.setOnClickListener(this);
        LinearLayout llLoginServer = (LinearLayout) view.findViewById(R.id.ll_login_server);
        if (DataModel.getInstance().mIsDedicatedApp)
            llLoginServer.setVisibility(View.GONE);

        if (UserPreferences.getInstance().getSelectedLanguage().equalsIgnoreCase("ar")) {

            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fp_40px_night, 0);
            } else {
                etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fp_40px, 0);
            }
        } else {
            if (SharedPrefsUtils.getBooleanPreference(getActivity(), "isnightmode")) {
                etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fp_40px_night, 0);
            } else {
                etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_fp_40px, 0);
            }


        }
        //If hardware is not there then hide
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getActivity().getSystemService(FingerprintManager.class);
            KeyguardManager keyguardManager = getActivity().getSystemService(KeyguardManager.class);
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED && keyguardManager.isKeyguardSecure()) {
                // Device doesn't support fingerprint authentication
                if (fingerprintManager != null && (!fingerprintManager.isHardwareDetected() || !fingerprintManager.hasEnrolledFingerprints())) {
                    etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }
        // With fingerprint login turned off in preferences, the icon is removed in every case.
        if (!UserPreferences.getInstance().isFingerPrintEnabled()) {
            // Finger print not enabled
            etPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Index 2 of getCompoundDrawables is the end (right) drawable. On release, a touch whose x
        // is within the icon's width of the field's right edge opens the fingerprint prompt; for
        // example, with right at 1000 and an icon 80 wide, x must be at least 920. The handler
        // returns true to consume that touch.
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (etPassword.getCompoundDrawables()[2] != null)
                        if (event.getRawX() >= (etPassword.getRight() - etPassword.getCompoundDrawables()[2].getBounds().width())) {
                            ((LoginActivity) mContext).initShowFingerPrint();
                            return true;
                        }
                }
                return false;
            }
        });

        ivLogo = (ImageView) view.findViewById(R.id.ivLogo);

        ivLogo.setOnClickListener(this);
        bLogin.setOnClickListener(this);
        bCreatReal.setOnClickListener(this);
        bCreateAccount.setOnClickListener(this);
        // The server's register flag can only hide create-account here, even when the demo parent
        // id made it visible.
        if (currentServer != null) {
            if (currentServer.getIsShowRegister() == false)
                bCreateAccount.setVisibility(View.GONE);
        }
        // With no real-account URL stored for the selected server, the real-account button is
        // hidden.
        if(SharedPrefsUtils.getInstance().getRealAccountUrl(SyncObjectServerFacade.getApplicationContext()).isEmpty())
        {
            bCreatReal.setVisibility(View.GONE);
        }
        bDevelopedBy.setOnClickListener(this);
        // Loads the stored credentials into the m-fields, which the prefill below and the tip
        // handling rely on.
        readDataFromStore();



        if (!SharedPrefsUtils.getInstance().getPrevServerName(getActivity()).isEmpty()) {
            btnServer.setText(SharedPrefsUtils.getInstance().getPrevServerName(getActivity()));
            setDemoParentId(SharedPrefsUtils.getInstance().getDemoParentId(getActivity()));
        }

        // The username is restored when either fingerprint login or auto-login is on. The password
        // is restored only for auto-login without fingerprint.
        if (UserPreferences.getInstance().isFingerPrintEnabled() || ApplicationPreferences.getInstance().isAutoLogin()) {
            etUsername.setText(mUsername);
        }

        if (!UserPreferences.getInstance().isFingerPrintEnabled() && ApplicationPreferences.getInstance().isAutoLogin()) {
            etPassword.setText(mPassword);
        }

        //Load version info


        try {
            // Version name and version code are read in separate try blocks, so a failure reading
            // one still lets the other be shown.
            String apkVersion = mContext.getString(R.string.login_version_with_space) + " " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            tvVersionName.setText(apkVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            String buildVersion = mContext.getString(R.string.login_build_with_space) + " " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            tvVersionCode.setText(buildVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors the bound views for the dark theme and must be called after
     * populateViewForOrientation has bound them. rlVersionBackground is null-checked because
     * nothing in this class assigns it.
     */
    public void NightMode() {
        llLoginContent.setBackground(getResources().getDrawable(R.drawable.linearlayout_border_night));
        if (rlVersionBackground != null) {
            rlVersionBackground.setBackground(getResources().getDrawable(R.drawable.linearlayout_border_night));
        }
        tvSelectedServerName.setTextColor(Color.WHITE);
        tvUsername.setTextColor(Color.WHITE);
        etUsername.setTextColor(Color.WHITE);
        etUsername.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        etPassword.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        tvPassword.setTextColor(Color.WHITE);
        etPassword.setTextColor(Color.WHITE);
        chbAutologin.setTextColor(Color.WHITE);
        btnServer.setTextColor(Color.WHITE);
        bLogin.setTextColor(Color.WHITE);
        bCreateAccount.setTextColor(Color.WHITE);
        btnServer.setBackground(getResources().getDrawable(R.drawable.linearlayout_border_night));
        bLogin.setBackground(getResources().getDrawable(R.drawable.linearlayout_border_night));
        bCreateAccount.setBackground(getResources().getDrawable(R.drawable.linearlayout_border_night));

        tvVersionCode.setTextColor(Color.WHITE);
        tvVersionName.setTextColor(Color.WHITE);

    }

    /**
     * Mirror of NightMode that restores the light colors and borders on the same set of views.
     */
    public void LightMode() {
        tvSelectedServerName.setTextColor(Color.BLACK);
        tvUsername.setTextColor(Color.BLACK);
        etUsername.setTextColor(Color.BLACK);
        tvPassword.setTextColor(Color.BLACK);
        etPassword.setTextColor(Color.BLACK);
        chbAutologin.setTextColor(Color.BLACK);
        btnServer.setTextColor(Color.BLACK);
        bLogin.setTextColor(Color.BLACK);
        bCreateAccount.setTextColor(Color.BLACK);
        etUsername.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        etPassword.getBackground().setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        llLoginContent.setBackground(getResources().getDrawable(R.drawable.linearlayout_border));
        if (rlVersionBackground != null) {
            rlVersionBackground.setBackground(getResources().getDrawable(R.drawable.linearlayout_border));
        }
        btnServer.setBackground(getResources().getDrawable(R.drawable.linearlayout_border));
        bLogin.setBackground(getResources().getDrawable(R.drawable.linearlayout_border));
        bCreateAccount.setBackground(getResources().getDrawable(R.drawable.linearlayout_border));

        tvVersionCode.setTextColor(Color.BLACK);
        tvVersionName.setTextColor(Color.BLACK);
    }

    /**
     * Compares the display's width and height. Equal sides give ORIENTATION_SQUARE, a narrower
     * width gives portrait (for example 1080 by 1920), and anything else gives landscape.
     */
    public int getScreenOrientation() {
        Display getOrient = mContext.getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    /**
     * restore saved credentials and wait for server info if none is available
     */
    @Override
    public void onResume() {
        // Restores the auto-login fields each time the screen returns to the foreground. It
        // subscribes to server-info notifications only while no server info is loaded, and onPause
        // undoes that subscription.
        super.onResume();


        Global.hideKeyboard(getActivity().getApplicationContext(), etUsername);

        if (ApplicationPreferences.getInstance().isAutoLogin()) {
            etUsername.setText(ApplicationPreferences.getInstance().getUsername());
            if (!UserPreferences.getInstance().isFingerPrintEnabled())
                etPassword.setText(ApplicationPreferences.getInstance().getPassword());

            chbAutologin.setChecked(true);
        }
        /**
         * check if server is not available in data store
         */
        if (DataModel.getInstance().currentServerInfo() == null) {
            NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetServersInfo", getServersInfoObserver);
        }

    }

    /**
     * Hides both progress indicators and unsubscribes the observer, so no notification reaches
     * this fragment while it is not visible.
     */
    @Override
    public void onPause() {
        /**
         * once the fragment moves in paused state close the progress dialog
         */
        ATraderApp.getInstance().hideProgressDialog();
        DataModel.getInstance().clearProgressBar();
        /**
         * clean all pending observers
         */
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetServersInfo", getServersInfoObserver);
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null for any other host, and later casts to LoginActivity depend on this
        // assignment.
        if (context instanceof LoginActivity)
            mContext = (LoginActivity) context;
    }

    /**
     * called when activity detaches fragment
     */
    @Override
    public void onDetach() {
        // Clearing mContext is why notifyError null-checks it before touching the progress bar.
        super.onDetach();
        mContext = null;
    }

    /**
     * Dispatches by view id, after the superclass has handled the click.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bLogin:
                mUsername = etUsername.getText().toString();
                mPassword = etPassword.getText().toString();
                mAutoLogin = chbAutologin.isChecked();

                // Both fields must be non-empty; otherwise a toast is shown and no request is
                // sent.
                if (mUsername.equalsIgnoreCase("") || mPassword.equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please fill both username and password fields", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Marks the session as "login" before sending. The callback compares this stored
                // status with "logout" to drop responses that arrive after a logout.
                DataModel.getInstance().setFirstServerAtRestClient();

                /**
                 * store user status as login
                 **/
                SharedPrefsUtils.getInstance().checkSession(getActivity(), "login");
                login(mUsername, mPassword);
                break;

            // Opens the server list and passes the current button text so that entry can be marked
            // as selected. When no server info is loaded, it also requests it; the result reaches
            // getServersInfoObserver if onResume registered it.
            case R.id.btn_login_server:
                /**
                 * cleanup if any previous session exist
                 **/
                if (mTutorialHandler != null) {
                    mTutorialHandler.cleanUp();
                    /**
                     * mark server selection tip as shown
                     **/
                    UserPreferences.getInstance().setTipServerSelectionShowed(true);
                }
                mIntent = new Intent(mContext, ServerListActivity.class);
                mIntent.putExtra("servername", btnServer.getText());
                startActivityForResult(mIntent, SERVER_ACTIVITY_REQUEST);
                if (currentServer == null) {
                    DataModel.getInstance().getServersInfo();
                }


                break;

            case R.id.bDevelopedBy:
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                startActivity(mIntent);
                break;
            // Passes the stored server URL and the demo parent id so registration happens on the
            // selected server.
            case R.id.bCreateAccount:
                mIntent = new Intent(mContext.getBaseContext(), RegisterActivity.class);
                String serverurl = SharedPrefsUtils.getInstance().getServerUrl(getActivity());
                mIntent.putExtra("serverUrl", serverurl);
                mIntent.putExtra("DemoParentId", getDemoParentId());
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                break;

            // Starts real-account registration with the stored real-account URL, which is
            // non-empty because the button is hidden otherwise.
            case R.id.bCreateReal:
                mIntent = new Intent(mContext.getBaseContext(), RegisterRealActivity.class);
                String realAccountUrl = SharedPrefsUtils.getInstance().getRealAccountUrl(getActivity());
                mIntent.putExtra("realAccountUrl", realAccountUrl);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }


    /**
     * callback when ServerListActivity finishes
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SERVER_ACTIVITY_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                strServerName = data.getStringExtra("ServerName");
                String strServer = data.getStringExtra("ServerUrl");
                String strRedisURL = data.getStringExtra("RedisURL");
                String strRedisPW = data.getStringExtra("RedisPW");
                String strOnlineDepositURL = data.getStringExtra("DepositUrl");
                String strRealAccountURL = data.getStringExtra("realAccountUrl");
                String strChartUrl = data.getStringExtra("ChartUrl");
                Long lDemoParentUserID = data.getLongExtra("DemoParentId", -1);
                setDemoParentId(lDemoParentUserID);
                JedisClient.getInstance().setJedisUrl(strRedisURL, strRedisPW);

                Log.e("strServerName", strServerName + "==" + strServer);
                btnServer.setText(strServerName);


                // Changing to a different server clears the stored symbols, because symbol lists
                // belong to a single server.
                if (!strServerName.equalsIgnoreCase(UserPreferences.getInstance().getPrevSelectedServer())) {
                    UserPreferences.getInstance().setSymbols("");
                    UserPreferences.getInstance().setPrevSelectedServer(strServerName);

                }
                //write response params to store
                SharedPrefsUtils.getInstance().setServer(getActivity(), strServer, strServerName, strRedisURL, strRedisPW, strOnlineDepositURL, strRealAccountURL, getDemoParentId(), strChartUrl);


                Log.e("getserverurl", SharedPrefsUtils.getInstance().getServerUrl(getActivity()));
                // Reapplies the register flag from the current server info, since the new server
                // may allow or forbid registration.
                currentServer = DataModel.getInstance().currentServerInfo();
                if(currentServer!=null){
                    if(currentServer.getIsShowRegister()== false){
                        bCreateAccount.setVisibility(View.GONE);
                    }
                    else
                    {
                        bCreateAccount.setVisibility(View.VISIBLE);
                    }
                }
                populateViewForOrientation(LayoutInflater.from(getActivity()), (ViewGroup) getView());
            }
        }
    }

    /****
     * Initialize interface to implement for API response
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response, String tag) {
                // Before a new session's data is stored, it empties the price maps, accounts,
                // total P&L and every history list. This keeps the previous account's data from
                // mixing with the new one.
                if (tag.equalsIgnoreCase("Login")) {
                    try {

                        //Reset all data
                        JedisClient.getInstance().askMap.clear();
                        JedisClient.getInstance().bidMap.clear();
                        DataModel.getInstance().mAccounts.clear();
                        DataModel.getInstance().financialStanding.setTotalPnL(0.0);
                        //Reset history data
                        HistoryServerData.getInstance().allhistoryTransaction.clear();
                        HistoryServerData.getInstance().allhistoryOrder.clear();
                        HistoryServerData.getInstance().allhistoryPosition.clear();
                        HistoryServerData.getInstance().onedayhistoryTransaction.clear();
                        HistoryServerData.getInstance().onedayhistoryOrder.clear();
                        HistoryServerData.getInstance().onedayhistoryPosition.clear();
                        HistoryServerData.getInstance().weeklyhistoryTransaction.clear();
                        HistoryServerData.getInstance().weeklyhistoryOrder.clear();
                        HistoryServerData.getInstance().weeklyhistoryPosition.clear();
                        HistoryServerData.getInstance().monthlyhistoryOrder.clear();
                        HistoryServerData.getInstance().monthlyhistoryPosition.clear();
                        HistoryServerData.getInstance().monthlyhistoryTransaction.clear();
                        if (!SharedPrefsUtils.getInstance().getStatus(getActivity()).equalsIgnoreCase("logout")) {

                            // "id", "firstName", "userTypeId", "termsAccepted", "parentId",
                            // "userName", "token", "gmtOffset", "isMultiSession" and
                            // "serverGmtOffset" are required. A missing one throws, and the rest
                            // of this block is skipped. "lastName" is optional.
                            JSONObject mDataObject = response.getJSONObject("data");
                            id = mDataObject.getString("id");
                            String fname = mDataObject.getString("firstName");
                            String lname = "";
                            if (mDataObject.has("lastName")) {
                                lname = mDataObject.getString("lastName");
                            }

                            String userTypeId = mDataObject.getString("userTypeId");
                            termsAccepted = mDataObject.getString("termsAccepted");
                            String parentId = mDataObject.getString("parentId");
                            String strUserName = mDataObject.getString("userName");
                            token = mDataObject.getString("token");

                            toastMessage = response.getString("message");

                            // Stores the client and server GMT offsets and the multi-session flag
                            // in DataModel for later time display and session handling.
                            double gmtMLatestUrl = mDataObject.getDouble("gmtOffset");
                            DataModel.getInstance().setGMTOffset(gmtMLatestUrl);
                            DataModel.getInstance().setMultiSession(mDataObject.getBoolean("isMultiSession"));
                            DataModel.getInstance().setServerGMTOffset(mDataObject.getDouble("serverGmtOffset"));
                            DataModel.getInstance().setValidLotsLocation(mDataObject);

                            SoundManager.getInstance().playSound(getActivity(), "login");
                            //save accepted terms in sharedPref file
                            SharedPrefsUtils.getInstance().saveTerms(getActivity(), termsAccepted);

                            //Write User personal data to store
                            SharedPrefsUtils.userPersonaladata(getActivity(), id, strUserName, token, parentId, userTypeId, getDemoParentId());
                            ApplicationPreferences.getInstance().setUserTypeId(userTypeId);
                            RedisReflection.getInstance().isLoggedOut = false;

                        }
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                    // Kept in its own try so the client request is still attempted when parsing
                    // above failed, unless the user has logged out meanwhile.
                    try {
                        if (!SharedPrefsUtils.getInstance().getStatus(getActivity()).equalsIgnoreCase("logout")) {
                            getClient();
                        }
                    } catch (Exception e) {

                    }

                } else if (tag.equalsIgnoreCase("SymbolTag")) {
                    // Loads the symbol prices into the Redis client and DataModel, then continues
                    // the chain with the financial standing.
                    if (!SharedPrefsUtils.getUsertoken(getActivity()).equals(null)) {
                        JedisClient.getInstance().getcurrencydata(response);
                        DataModel.getInstance().getAllCurrencySymbols(response);
                        getFinancialStandingData();
                    }
                } else if (tag.equalsIgnoreCase("PositionTag")) {
                    // Last step of the chain: store positions, reprice positions and pending
                    // orders, remove the progress bar, then open MainActivity unless the session
                    // was logged out.
                    DataModel.getInstance().setOpenPositions(response);
                    DataModel.getInstance().updatePLCurrentPriceForAllPositions();
                    DataModel.getInstance().updateCurrentPriceForAllPendingOrders();
                    //Clean progress bar here
                    DataModel.getInstance().clearProgressBar();
                    if (!SharedPrefsUtils.getUsertoken(getActivity()).equals(null)) {
                        if (!SharedPrefsUtils.getInstance().getStatus(getActivity()).equalsIgnoreCase("logout")) {
                            startMainActivity();
                        }

                    }
                } else if (tag.equalsIgnoreCase("GetSlTp")) {
                    DataModel.getInstance().addSltpOrder(response);
                } else if (tag.equalsIgnoreCase("getOrdersTag")) {
                    DataModel.getInstance().addEntryOrder(response);
                    getPendingOrdersWithMO();
                    getMailsLastMonth();
                } else if (tag.equalsIgnoreCase("UserFinancials")) {
                    DataModel.getInstance().financialStandingData(response);
                    getCurrencyPolicy();
                } else if (tag.equalsIgnoreCase("CurrencyPolicy")) {
                    DataModel.getInstance().addCurrencyPolicy(response);
                    getGenericPolicy();
                } else if (tag.equalsIgnoreCase("getMailsTag")) {
                    // Updates the mail badge only when MainActivity already exists; otherwise the
                    // mails are just stored.
                    DataModel.getInstance().setMails(response);
                    if (ATraderApp.mainActivity != null) {
                        ATraderApp.mainActivity.updateMailBadge(DataModel.getInstance().unreadMails);
                    }

                } else if (tag.equalsIgnoreCase("GenericPolicy")) {
                    // Generic policy is the last prerequisite; positions and entry orders are then
                    // requested together.
                    DataModel.getInstance().addGenericPolicy(response);
                    getOpenPositions();
                    getEntryOrders();
                } else if (tag.equalsIgnoreCase("GetUser")) {
                    // Loads the accounts, keeps the stored account id if it is still among them,
                    // and otherwise picks the first account. That fallback needs at least one
                    // account. The selection is then copied into DataModel before symbols are
                    // requested.
                    DataModel.getInstance().getClient(response, getActivity());

                    ArrayList<String> accounts = new ArrayList<>();
                    accounts.clear();
                    for (Account account : DataModel.getInstance().accounts()) {
                        accounts.add(account.getClientId());
                    }

                    if (accounts.contains(UserPreferences.getInstance().getAccountId())) {
                        UserPreferences.getInstance().setAccountId(UserPreferences.getInstance().getAccountId());
                    } else {
                        UserPreferences.getInstance().setAccountId(accounts.get(0));
                    }
                    DataModel.getInstance().mSelectedAccountId = UserPreferences.getInstance().getAccountId();
                    getAllSymbols();
                    sendDeviceToken();

                    // Shows the message saved from the Login response, now that the user data is
                    // loaded.
                    Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_SHORT).show();
                } else if (tag.equalsIgnoreCase("HistoryAll")) {
                    HistoryServerData.getInstance().allHistorydata(response);
                } else if (tag.equalsIgnoreCase("HistoryOneDay")) {
                    Log.e("HistoryOneDay_response", response.toString());

                    HistoryServerData.getInstance().oneDayHistorydata(response);
                } else if (tag.equalsIgnoreCase("HistoryMonth")) {
                    Log.e("HistoryMonth_response", response.toString());

                    HistoryServerData.getInstance().monthlyHistorydata(response);
                } else if (tag.equalsIgnoreCase("HistoryWeek")) {
                    Log.e("HistoryWeek_response", response.toString());

                    HistoryServerData.getInstance().weeklyHistorydata(response);
                } else if (tag.equalsIgnoreCase("resendToken")) {
                    Log.e("resendToken_reponse", response.toString());

                    try {
                        String msg = response.getString("message");
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        DataModel.getInstance().clearProgressBar();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (tag.equalsIgnoreCase("verifyAccount")) {
                    // Removes the progress shown by verifyAccount and shows the server's
                    // verification message.
                    Log.e("verification_reponse", response.toString());

                    DataModel.getInstance().clearProgressBar();
                    try {
                        String mData = response.getString("message");
                        Toast.makeText(getActivity(), mData, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                } else if (tag.equalsIgnoreCase("sendDeviceToken")) {
                    Log.e("Send_Device_token", response.toString());
                } else if (tag.equalsIgnoreCase("PublicSettings")) {
                    DataModel.getInstance().setValidLots(response);
                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error, String tag) {
                Log.d("Volley requester ", requestType);
                Log.d("Volley JSON post", "That didn't work!");
                String errormessage = "";
                if (error instanceof NetworkError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    errormessage = "The server could not be found. Please try again after some time!!";
                    Log.e("Volle request fails", tag);
                } else if (error instanceof AuthFailureError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    errormessage = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errormessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errormessage = "Connection TimeOut! Please check your internet connection.";
                }

                // A failed SL/TP request still continues the chain with the financial standing,
                // unless the session was logged out.
                if (tag.equalsIgnoreCase("GetSlTp")) {
                    if (!SharedPrefsUtils.getInstance().getStatus(getActivity()).equalsIgnoreCase("logout")) {
                        getFinancialStandingData();
                    }
                }
                try {
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    Log.e("responseBody====>", responseBody);

                    JSONObject data = new JSONObject(responseBody);
                    Log.e("error====>", data.toString());
                    String message = data.getString("message");

                    errormessage = message;
                    // Failures of the background mail and device-token requests do not raise a
                    // toast.
                    if (!tag.equalsIgnoreCase("getMailsTag") && !tag.equalsIgnoreCase("sendDeviceToken"))
                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), errormessage, Toast.LENGTH_LONG).show();
                } catch (Exception ee) {
                    Log.e("error", ee.toString());
                }
                // This exact server message triggers the verification dialog, after the stored
                // login data has been cleared so auto-login does not resubmit it.
                if (errormessage.equalsIgnoreCase("Email not verified")) {
                    // clear stored login data and ask for email verification
                    DataModel.getInstance().saveLoginDataToStore("", "", false);
                    showCustomDialog();
                }
                // The progress bar is cleared only while the host activity is alive.
                if (mContext != null && !mContext.isFinishing()) {
                    DataModel.getInstance().clearProgressBar();
                }
            }
        };


    }

    /**
     * Shows an email and code dialog on the activity's content root. Resend leaves the dialog open
     * so the user can enter the new code; OK submits the code and dismisses it. The local token
     * field hides the class's token field inside this method.
     */
    private void showCustomDialog() {

        ViewGroup root = (ViewGroup)getActivity().findViewById(android.R.id.content);

        LayoutInflater li = LayoutInflater.from(getActivity());
        View dialogView = li.inflate(R.layout.custom_dialog, root, false);
        final EditText email = (EditText) dialogView.findViewById(R.id.email);
        final EditText token = (EditText) dialogView.findViewById(R.id.token);
        final TextView resend = (TextView) dialogView.findViewById(R.id.resend);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        Button btn = (Button) dialogView.findViewById(R.id.buttonOk);
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendToken(email.getText().toString().trim());
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAccount(email.getText().toString().trim(), token.getText().toString().trim());
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Uses the entered code both as the request header and as a parameter. It needs a stored
     * server URL, and otherwise asks the user to select one.
     */
    protected void verifyAccount(String email, String token) {
        String serverurl = SharedPrefsUtils.getInstance().getServerUrl(getActivity());

        if (!serverurl.isEmpty()) {
            DataModel.getInstance().setHeaders(token);
            DataModel.getInstance().verifyAccount(email, token, getActivity());
            DataModel.getInstance().showProgressDialog(getActivity());
        } else {
            Toast.makeText(getActivity(), "Please Select Server!", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The header here is the login token field, not the dialog code. As in verifyAccount, a stored
     * server URL is required.
     */
    protected void resendToken(String email) {
        DataModel.getInstance().setHeaders(token);
        String serverurl = SharedPrefsUtils.getInstance().getServerUrl(getActivity());

        if (!serverurl.isEmpty()) {
            DataModel.getInstance().resendToken(email, getActivity());
            DataModel.getInstance().showProgressDialog(getActivity());
        } else {
            Toast.makeText(getActivity(), "Please Select Server!", Toast.LENGTH_SHORT).show();
        }
    }

    //fetch client data
    protected void getClient() {
        // The login token must be set as the header before the client request, because that
        // request identifies the user by it.
        DataModel.getInstance().setHeaders(token);
        DataModel.getInstance().getAllClient(mContext);

    }

    /**
     * Shows progress on the current activity when possible; a failure while doing so is ignored. A
     * fresh callback is built, and DataModel is pointed at the stored server URL before the login
     * request. The company name comes from the loaded server info, or otherwise from the stored
     * server name.
     */
    protected void login(String username, String password) {

        try {
            if (!mContext.isFinishing()) {
                DataModel.getInstance().showProgressDialog(ATraderApp.getInstance().getCurrentActivity());
            }
        } catch (Exception e) {
        }
        initVolleyCallback();
        String latestUrl = SharedPrefsUtils.getInstance().getServerUrl(getActivity());
        DataModel.getInstance().setLatestUrl(latestUrl);

        String CompanyName = "";
        if (currentServer == null)
            CompanyName = SharedPrefsUtils.getServerName(mContext);
        else
            CompanyName = currentServer.getStrCompanyName();
        DataModel.getInstance().login(username, password, CompanyName, chbAutologin.isChecked(), getActivity(), mResultCallback);
    }


    /**
     * Creates the dialog once and reuses it. It is shown only while the host activity is not
     * finishing, and an IllegalStateException from the dialog is logged.
     */
    private void showProgressDialog(boolean showOverlay) {


        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext) {
                @Override
                public void onBackPressed() {
                    super.onBackPressed();
                }
            };
        }

        if (mContext != null) {
            try {
                mProgressDialog.setMessage(getString(R.string.Wait));
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                mProgressDialog.setIndeterminate(true);
                Log.d("Activity", mContext.getClass().getSimpleName());
                if (!mContext.isFinishing())
                    mProgressDialog.show();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Dismisses only a dialog that is showing; an IllegalArgumentException from dismiss is logged.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Thin wrappers that start each request of the login chain. Some pass this fragment's activity
     * and others the app's current activity, as DataModel receives them.
     */
    public void getFinancialStandingData() {
        DataModel.getInstance().getFinancialStandingData(getActivity());
    }

    protected void getGenericPolicy() {
        DataModel.getInstance().getGenericPolicy(getActivity());
    }

    protected void getCurrencyPolicy() {
        DataModel.getInstance().getCurrencyPolicyApi(getActivity());
    }

    protected void getAllSymbols() {
        DataModel.getInstance().getAllSymbols(getActivity());
    }

    protected void getOpenPositions() {

        DataModel.getInstance().getOpenPositions(ATraderApp.getInstance().getCurrentActivity());

    }

    public void getEntryOrders() {
        DataModel.getInstance().getEntryOrders(ATraderApp.getInstance().getCurrentActivity());
    }

    protected void getPendingOrdersWithMO() {
        // Passes the user id that the Login response stored in the id field.
        DataModel.getInstance().getPendingOrdersWithMO(ATraderApp.getInstance().getCurrentActivity(), id);
    }

    protected void getMailsLastMonth() {
        DataModel.getInstance().getMails(ATraderApp.getInstance().getCurrentActivity());
    }

    protected void sendDeviceToken() {
        // Registers the FCM token kept in ApplicationPreferences for this device after the user
        // data has loaded.
        DataModel.getInstance().sendDeviceToken(ApplicationPreferences.getInstance().getFcmToken(), ATraderApp.getInstance().getCurrentActivity());
    }


    /**
     * The isAdded check skips navigation when a late response arrives after the fragment has left
     * its activity. Finishing the login activity keeps Back from returning to it.
     */
    protected void startMainActivity() {
        //Will start only if fragment is added
        if (isAdded()) {
            mIntent = new Intent(mContext, MainActivity.class);
            mIntent.putExtra("termaccepted", termsAccepted);
            startActivity(mIntent);
            mContext.finish();

        }
    }

    /**
     * read info from store
     */
    public void readDataFromStore() {
        ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance();
        mUsername = applicationPreferences.getUsername();
        mPassword = applicationPreferences.getPassword();
        mAutoLogin = applicationPreferences.isAutoLogin();
        mLoginNow = applicationPreferences.isLoginNow();
    }

    /**
     * FOR SHOWING DOTS PROGRESS BAR INSTEAD OF PROGRESS DIALOG
     */
    DotProgressBar dotProgressBar;
    FrameLayout.LayoutParams frameLayout;
    FrameLayout progressBarContainer;

    /**
     * Adds three green loading dots, centered and 150 pixels high, to the content frame.
     * progressBarContainer must already be bound by an inflation.
     */
    private void addProgrammatically() {
        FrameLayout contentView = (FrameLayout) getActivity().findViewById(android.R.id.content);

        LoadingDots loadingDots = new LoadingDots(getActivity());

        loadingDots.setDotsCount(3);
        loadingDots.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        loadingDots.setDotsSizeRes(R.dimen.LoadingDots_dots_size_default);
        loadingDots.setDotsColor(getResources().getColor(R.color.green));

        progressBarContainer.addView(loadingDots, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 150,
                Gravity.CENTER));
    }
}
