/*
 * Lets the user pick a trading server from a list of companies downloaded as JSON, and returns the
 * chosen company's connection details to the calling activity. getServersInfo fetches the list,
 * trying each source URL in turn, and parses it into serverlist; the search box copies matching
 * entries into searchserverlist, which backs the adapter. Tapping a row writes the company's
 * settings into UserPreferences and DataModel, clears the stored symbols, and finishes with
 * RESULT_OK. The pull-to-refresh spinner and the progress dialog are turned off by the response
 * handlers, and by a GetServersInfo notification that the activity listens for only between
 * onResume and onPause.
 */
package com.lanredor.arktrader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatDelegate;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NewServer;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.Server;
import com.lanredor.arktrader.model.SymbolRlm;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class ServerListActivity extends FragmentActivity {

    /**
     * Holds section headers followed by their servers, filled by createList from the history and
     * recommended lists. The adapter is built on searchserverlist, not on this list.
     */
    private ArrayList<Server> mShowableServerList = new ArrayList<Server>();

    private String mSearchKeyword = "";
    /**
     * Every company parsed from the latest good response, rebuilt from scratch on each parse; the
     * search filter and setServerLogo read from it.
     */
    ArrayList<NewServer> serverlist = new ArrayList<NewServer>();
    /**
     * Companies matching the current search text. This list backs the adapter, so a row's position
     * in the ListView is its index here, which the click handler depends on.
     */
    ArrayList<NewServer> searchserverlist = new ArrayList<NewServer>();

    /**
     * Filled by getDefaultServerListData and turned into sections by createList.
     */
    private ArrayList<Server> mHistoryServerList = new ArrayList<Server>();
    private ArrayList<Server> mRecommendServerList = new ArrayList<Server>();

    /**
     * Position of each section header in mShowableServerList, or -1 when that section has no
     * servers and so no header.
     */
    private int mHistoryHeaderIndex = -1;
    private int mRecommendHeaderIndex = -1;

    /**
     * Most recent distinct servers that getDefaultServerListData keeps from the saved history
     * names.
     */
    private static final int SERVER_HISTORY_COUNT = 3;

    private ServerListAdapter mAdapter;
    private TourGuide mTutorialHandler;

    private RelativeLayout relativeLayout, activity_server_list;
    private LinearLayout llTitle;
    private ListView lvServers;
    private EditText etSearch, etSearchSever;
    private TextView tvDone, recommended;
    private RequestQueue rq;
    private StringRequest sr;
    private TextView tvTitle;

    private final static int IMG_HEIGHT = 100;
    private TextView tvServerName;
    /**
     * Base path for company logos; setServerLogo appends the company's logo file name to it.
     */
    private final static String COMPANYTHUMBPATH = "https://brokerapp.example/serials/mobilelogos/";
    ImageView imgSelect;
    private ImageView imgThumbLogo;

    /**
     * Sources for the company list in the order they are tried; getServersInfo moves to the next
     * one after a parse failure or network error.
     */
    private ArrayList<String> mListURL = new ArrayList<>(Arrays.asList(
            "https://www.brokerapp.example/serials/mobilecompanies.json",
            "https://dl.dropboxusercontent.com/s/i33ax7982k95r7r/mobilecompanies.json?dl=0"
    ));
    /**
     * Index into mListURL of the source to request next. It is kept between requests, so a refresh
     * starts where the last fallback ended.
     */
    private int index = 0;
    private String requestUrl = "";
    /**
     * Company whose logo is currently shown. It starts as an empty NewServer and keeps its last
     * value when a later name matches nothing in serverlist.
     */
    private NewServer itemServer = new NewServer();
    LinearLayout fillBackground;
    private SwipeRefreshLayout pullToRefresh;

    private String serverName = "";
    /**
     * Stops the pull-to-refresh spinner when the GetServersInfo notification fires. The
     * notification may not arrive on the main thread, so the view change is posted through
     * runOnUiThread.
     */
    private final Observer getServersInfoObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh.setRefreshing(false);
                }
            });
        }
    };

    /**
     * Builds the screen: binds the views, shows the current server's name and logo, hooks up
     * refresh and search, starts the first download, and applies the orientation lock and the day
     * or night colours.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this as the app's current activity before anything else runs, so code that
        // reaches the UI through ATraderApp targets this screen.
        ATraderApp.currentActivity = this;
        setContentView(R.layout.activity_server_list);
        pullToRefresh = (SwipeRefreshLayout) findViewById(R.id.pullToRefresh);
        tvServerName = (TextView) findViewById(R.id.tvServerName);
        recommended = (TextView) findViewById(R.id.recommended);
        imgSelect = (ImageView) findViewById(R.id.imgSelect);
        imgThumbLogo = (ImageView) findViewById(R.id.imgThumbLogo);
        fillBackground = (LinearLayout) findViewById(R.id.fillBackground);
        // The caller passes the name of the server in use; the label "Select server" means no
        // server is chosen yet, and the screen shows the None string instead of a name and logo.
        serverName = getIntent().getStringExtra("servername");
        if (serverName.equalsIgnoreCase("Select server")) {
            tvServerName.setText(getString(R.string.None));
        } else {
            tvServerName.setText(serverName);
            setServerLogo(serverName);
        }
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off when a response parses, when the last source fails
                // with a network error, or when the GetServersInfo notification arrives while this
                // activity is resumed.
                pullToRefresh.setRefreshing(true);
                getServersInfo();
            }
        });

        // Makes sure no stale companies remain before the first response fills the list.
        serverlist.clear();
        lvServers = (ListView) findViewById(R.id.lvServers);
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        activity_server_list = (RelativeLayout) findViewById(R.id.activity_server_list);
        etSearchSever = (EditText) findViewById(R.id.etSearchSever);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The adapter gets the current server name as well as the filtered list, so it can tell
        // which row is the server already in use.
        mAdapter = new ServerListAdapter(this, searchserverlist, serverName);
        lvServers.setAdapter(mAdapter);
        // Filters the downloaded companies as the user types; nothing is listed until the text is
        // longer than two characters.
        etSearchSever.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing first means every keystroke rebuilds the matches from the full list
                // instead of narrowing the previous result.
                searchserverlist.clear();
                // etSearch refers to the same etSearchSever view and is assigned in
                // populateViewForOrientation during onCreate, so this is the field's current text
                // with surrounding spaces trimmed.
                mSearchKeyword = etSearch.getText().toString().trim();
                // A length of 3 or more runs the search. For example, typing "go" clears the list
                // and hides the recommended label, and typing "gol" lists every company whose name
                // or keywords contain "gol".
                if (s.length() > 2) {
                    recommended.setVisibility(View.VISIBLE);
                    // Match by company name first, then by any of the company's keywords
                    for (int i = 0; i < serverlist.size(); i++) {
                        // The name test uses the raw text, spaces included, while the keyword test
                        // uses the trimmed keyword, so " gol" must appear with its leading space
                        // in a name but matches a keyword containing "gol".
                        if (serverlist.get(i).getCompanyName().toString().toLowerCase().contains(s.toString().toLowerCase())) {
                            searchserverlist.add(serverlist.get(i));
                        } else {
                            NewServer companyInfo = serverlist.get(i);
                            boolean blnFound = false;
                            // blnFound stops the loop at the first matching keyword, so a company
                            // matching several keywords is added only once.
                            for (int j = 0; j < companyInfo.getKeywords().size() && blnFound == false; j++) {
                                if (companyInfo.getKeywords().get(j).toLowerCase().contains(mSearchKeyword.toLowerCase())) {
                                    searchserverlist.add(companyInfo);
                                    blnFound = true;
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Text of two or fewer characters empties the visible list and hides the
                    // recommended label.
                    searchserverlist.clear();
                    recommended.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        JSONObject jobjParent = new JSONObject();
        Log.e("data__", jobjParent.toString());
        // The blocking progress dialog is shown only for the initial load, not during
        // pull-to-refresh. A response, or a network error on the last source, clears it.
        if (!pullToRefresh.isRefreshing()) {
            DataModel.getInstance().showProgressDialog(this);
        }
        getServersInfo();

        // Free rotation is allowed only when the user preference permits landscape; otherwise the
        // screen is locked to portrait.
        if (UserPreferences.getInstance().isAllowLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Runs after getServersInfo has been started; it sets the row click handler and assigns
        // etSearch, which the tutorial block below uses.
        populateViewForOrientation();

        // Runs only until the server-search tip has been shown once; showToolTip sets that flag.
        if (!UserPreferences.getInstance().isTipServerSearchShowed()) {
            etSearch.clearFocus();
            // Posting the cleanup defers it until the view is attached and laid out, so any
            // tutorial overlay still on screen is removed after layout.
            etSearch.post(new Runnable() {
                @Override
                public void run() {
                    if (mTutorialHandler != null) {
                        mTutorialHandler.cleanUp();
                    }
                }
            });
            etSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                }
            });
        }
        // The stored night-mode flag sets both the app-wide AppCompat mode and the colours of this
        // screen's title bar, background and search field.
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            llTitle.setBackgroundColor(Color.parseColor("#161824"));
            activity_server_list.setBackgroundColor(Color.parseColor("#161824"));
            relativeLayout.setBackgroundColor(Color.parseColor("#0A0C18"));
            tvTitle.setTextColor(Color.WHITE);
            etSearchSever.setTextColor(Color.WHITE);
            etSearchSever.setHintTextColor(getResources().getColor(R.color.gray_trans));
            etSearchSever.setBackgroundResource(R.drawable.rounded_edittext_night);


        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            etSearchSever.setTextColor(Color.BLACK);
            etSearchSever.setHintTextColor(getResources().getColor(R.color.grey_color));
            etSearchSever.setBackgroundResource(R.drawable.rounded_edittext);
            activity_server_list.setBackgroundColor(Color.parseColor("#F0F0F0"));
            tvTitle.setTextColor(Color.BLACK);
            llTitle.setBackgroundColor(Color.parseColor("#F0F0F0"));
            relativeLayout.setBackgroundColor(Color.parseColor("#CCCCCC"));

        }
    }

    /**
     * Reapplies the night or day colours each time the screen returns, and starts listening for
     * the server-info notification.
     */
    @Override
    protected void onResume() {
        // Set again here so the app's current activity points back to this screen when it returns
        // from another activity.
        ATraderApp.currentActivity = this;
        super.onResume();
        if (SharedPrefsUtils.getBooleanPreference(this, "isnightmode")) {
            fillBackground.setBackgroundColor(Color.parseColor("#0A0C18"));
            tvServerName.setTextColor(Color.parseColor("#ffffff"));
            imgSelect.setBackgroundResource(R.drawable.ic_selected_night);
            relativeLayout.setBackgroundColor(Color.parseColor("#252831"));
            etSearch.setBackgroundColor(Color.parseColor("#252831"));
        } else {
            fillBackground.setBackgroundColor(Color.parseColor("#ffffff"));
            tvServerName.setTextColor(Color.parseColor("#000000"));
            imgSelect.setBackgroundResource(R.drawable.ic_selected);
            etSearch.setBackgroundColor(Color.parseColor("#ffffff"));
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.white_color));
        }

        // Paired with the removal in onPause, so the observer only touches the spinner while the
        // screen is in the foreground.
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetServersInfo", getServersInfoObserver);
    }

    @Override
    protected void onPause() {
        // Unregisters with the same key and observer that onResume registered, so a paused screen
        // gets no updates.
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetServersInfo", getServersInfoObserver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reapplies the chosen language to the resources configuration and rebuilds the list views
     * after a rotation or other configuration change, keeping the search text.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String strLang = UserPreferences.getInstance().getSelectedLanguage();

        // This work is done only when a language has been chosen or a tutorial handler exists.
        if (strLang.length() > 0 || mTutorialHandler != null) {
            Configuration configuration = getBaseContext().getResources().getConfiguration();
            Locale locale = new Locale(strLang);
            // Sets the chosen language, such as "ar", on the base context's current configuration
            // object.
            configuration.setLocale(locale);
            populateViewForOrientation();

            // Puts the last search keyword back into the field; the text watcher then reruns the
            // filter.
            if (!mSearchKeyword.isEmpty()) {
                etSearch.setText(mSearchKeyword);
            }

            // Waits until the field is laid out before showing the tip, since the tour overlay is
            // placed over etSearch. It runs only if the tip has not been shown yet.
            etSearch.post(new Runnable() {
                @Override
                public void run() {
                    if (!UserPreferences.getInstance().isTipServerSearchShowed()) {
                        if (mTutorialHandler != null) {
                            mTutorialHandler.cleanUp();
                        }
                        showToolTip();
                    }
                }
            });

        }
    }

    /**
     * Downloads the company list from the current source in mListURL with Volley, parses it into
     * serverlist, and on failure calls itself again with the next source until the list runs out.
     */
    private void getServersInfo() {
        // One request queue is created on first use and reused by every later refresh and fallback
        // request.
        if (rq == null) {
            rq = Volley.newRequestQueue(ServerListActivity.this);
        }
        // Sources are tried in list order. A parse failure or network error moves the index to the
        // next source, and later refreshes start from whichever source it last reached, or from
        // the first once every source has failed.
        if (index >= mListURL.size()) {
            index = 0;
        }
        // The seconds counter is appended as a timestamp parameter, so each request has a
        // different URL. For example, 1234567 milliseconds becomes "?timestamp=1234".
        requestUrl = mListURL.get(index);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        requestUrl = requestUrl + "?timestamp=" + timestamp;
        // Volley calls these listeners on the main thread, which lets them change the views and
        // the adapter's data directly.
        sr = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is cleared as soon as any response arrives, before the body
                // is checked, so a source that returns bad data does not leave it showing while
                // the next source is tried.
                DataModel.getInstance().clearProgressBar();
                Log.e("server_resposne", response.toString());
                try {
                    // The list is emptied before parsing, so a good response replaces the old
                    // companies rather than adding to them.
                    serverlist.clear();
                    final JSONArray contacts = new JSONArray(response);

                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        String serverURL = "";
                        String redisURL = "";
                        String redisPW = "";
                        String companyName = "";
                        String companyWebsite = "";
                        String companyEmail = "";
                        String companyPhone = "";
                        String companyFacebook = "";
                        String companyTwitter = "";
                        String companyLinkedIn = "";
                        String companyYouTube = "";
                        String companyWhatsApp = "";
                        String companyLogo = "";
                        // Fields missing from a company's JSON keep these defaults: an empty
                        // string, -1 for the demo parent ID, and "0" for the update frequency.
                        Long demoParentUserID = -1L;
                        String onlineDepositURL = "";
                        String realAccountURL = "";
                        String defaultMobileUpdateFrequency = "0";

                        String chartURL = "";

                        if (c.has("ServerURL")) {
                            serverURL = c.getString("ServerURL");
                        }

                        if (c.has("RedisURL")) {
                            redisURL = c.getString("RedisURL");
                        }

                        if (c.has("RedisPW")) {
                            redisPW = c.getString("RedisPW");
                        }

                        if (c.has("CompanyName")) {
                            companyName = c.getString("CompanyName");
                        }

                        if (c.has("CompanyWebsite")) {
                            companyWebsite = c.getString("CompanyWebsite");
                        }

                        if (c.has("CompanyEmail")) {
                            companyEmail = c.getString("CompanyEmail");
                        }

                        if (c.has("CompanyPhone")) {
                            companyPhone = c.getString("CompanyPhone");
                        }

                        if (c.has("CompanyFacebook")) {
                            companyFacebook = c.getString("CompanyFacebook");
                        }

                        if (c.has("CompanyTwitter")) {
                            companyTwitter = c.getString("CompanyTwitter");
                        }

                        if (c.has("CompanyLinkedIn")) {
                            companyLinkedIn = c.getString("CompanyLinkedIn");
                        }

                        if (c.has("CompanyYouTube")) {
                            companyYouTube = c.getString("CompanyYouTube");
                        }

                        if (c.has("CompanyWhatsApp")) {
                            companyWhatsApp = c.getString("CompanyWhatsApp");
                        }

                        if (c.has("CompanyLogo")) {
                            companyLogo = c.getString("CompanyLogo");
                        }

                        if (c.has("DemoParentUserID")) {
                            demoParentUserID = c.getLong("DemoParentUserID");
                        }

                        if (c.has("OnlineDepositURL")) {
                            onlineDepositURL = c.getString("OnlineDepositURL");
                        }

                        if (c.has("realAccountURL")) {
                            realAccountURL = c.getString("realAccountURL");
                        }

                        if (c.has("DefaultMobileUpdateFrequency")) {
                            defaultMobileUpdateFrequency = c.getString("DefaultMobileUpdateFrequency");
                        }

                        // Missing flags keep their defaults: ShowCloseItems,
                        // ShowNetDealsCloseItems and OfficeAsGroup default to true, and the Hide
                        // and CommissionAsPremium flags default to false.
                        Boolean blnShowCloseItems;
                        if (c.has("ShowCloseItems")) {
                            blnShowCloseItems = c.getBoolean("ShowCloseItems");
                        } else {
                            blnShowCloseItems = true;
                        }

                        Boolean blnShowNetDealsCloseItems;
                        if (c.has("ShowNetDealsCloseItems")) {
                            blnShowNetDealsCloseItems = c.getBoolean("ShowNetDealsCloseItems");
                        } else {
                            blnShowNetDealsCloseItems = true;
                        }

                        Boolean blnHideBuyStopSellStop;
                        if (c.has("HideBuyStopSellStop")) {
                            blnHideBuyStopSellStop = c.getBoolean("HideBuyStopSellStop");
                        } else {
                            blnHideBuyStopSellStop = false;
                        }

                        Boolean blnHideSLTP;
                        if (c.has("HideSLTP")) {
                            blnHideSLTP = c.getBoolean("HideSLTP");
                        } else {
                            blnHideSLTP = false;
                        }

                        Boolean blnHideMarketTradingCloseTab;
                        if (c.has("HideMarketTradingCloseTab")) {
                            blnHideMarketTradingCloseTab = c.getBoolean("HideMarketTradingCloseTab");
                        } else {
                            blnHideMarketTradingCloseTab = false;
                        }

                        Boolean blnCommissionAsPremium;
                        if (c.has("CommissionAsPremium")) {
                            blnCommissionAsPremium = c.getBoolean("CommissionAsPremium");
                        } else {
                            blnCommissionAsPremium = false;
                        }

                        Boolean blnOfficeAsGroup;
                        if (c.has("OfficeAsGroup")) {
                            blnOfficeAsGroup = c.getBoolean("OfficeAsGroup");
                        } else {
                            blnOfficeAsGroup = true;
                        }

                        if (c.has("ChartURL")) {
                            chartURL = c.getString("ChartURL");
                        }

                        // Unlike the other fields, Keywords is read without a has check. A company
                        // without it makes getJSONArray throw, which sends the whole response to
                        // the catch block and on to the next source.
                        JSONArray strKeywords = c.getJSONArray("Keywords");
                        NewServer companyinfo;
                        companyinfo = new NewServer();
                        companyinfo.setRedisURL(redisURL);
                        companyinfo.setRedisPW(redisPW);
                        companyinfo.setCompanyEmail(companyEmail);
                        companyinfo.setCompanyLogo(companyLogo);
                        companyinfo.setCompanyName(companyName);
                        companyinfo.setCompanyPhone(companyPhone);
                        companyinfo.setCompanyFacebook(companyFacebook);
                        companyinfo.setCompanyLinkedIn(companyLinkedIn);
                        companyinfo.setCompanyTwitter(companyTwitter);
                        companyinfo.setCompanyYouTube(companyYouTube);
                        companyinfo.setCompanyWhatsApp(companyWhatsApp);
                        companyinfo.setDemoParentUserID(demoParentUserID);
                        companyinfo.setServerURL(serverURL);
                        companyinfo.setCompanyWebsite(companyWebsite);
                        companyinfo.setDepositUrl(onlineDepositURL);
                        companyinfo.setRealAccountURL(realAccountURL);
                        companyinfo.setChartUrl(chartURL);
                        companyinfo.setDefaultFrequency(defaultMobileUpdateFrequency);
                        companyinfo.setShowCloseItems(blnShowCloseItems);
                        companyinfo.setShowNetDealsCloseItems(blnShowNetDealsCloseItems);
                        companyinfo.setHideBuyStopSellStop(blnHideBuyStopSellStop);
                        companyinfo.setHideSLTP(blnHideSLTP);
                        companyinfo.setHideMarketTradingCloseTab(blnHideMarketTradingCloseTab);
                        companyinfo.setCommissionAsPremium(blnCommissionAsPremium);
                        companyinfo.setOfficeAsGroup(blnOfficeAsGroup);
                        companyinfo.setKeywords(strKeywords);

                        // These two flags are set only when present; otherwise the NewServer keeps
                        // whatever value it was created with.
                        if (c.has("HideMilliseconds")) {
                            companyinfo.setHideMilliseconds(c.getBoolean("HideMilliseconds"));
                        }

                        if (c.has("HideTotalCommissions")) {
                            companyinfo.setHideTotalCommissions(c.getBoolean("HideTotalCommissions"));
                        }

                        serverlist.add(companyinfo);
                    }

                    // Now that serverlist is filled, the logo lookup can find the current server,
                    // which the call in onCreate could not do before the first download.
                    setServerLogo(serverName);
                    pullToRefresh.setRefreshing(false);
                } catch (Exception e) {
                    // A malformed body, or a company whose fields have the wrong JSON types, ends
                    // up here and counts as a failed source.
                    Log.e("error", e.toString());
                    // Fall back to the next source URL
                    index++;
                    if (index < mListURL.size()) {
                        getServersInfo();
                    } else {
                        DataModel.getInstance().clearProgressBar();
                        pullToRefresh.setRefreshing(false);
                    }
                }

            }
        }, new Response.ErrorListener() {
            // A network or HTTP error uses the same fallback as a parse failure: try the next
            // source, and only when none remain clear the dialog and the spinner.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("server_resposne", error.toString());
                index++;
                if (index < mListURL.size()) {
                    getServersInfo();
                } else {
                    DataModel.getInstance().clearProgressBar();
                    pullToRefresh.setRefreshing(false);
                }
            }
        }) {
            // Every request, GET included, sends a JSON content-type header.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        rq.add(sr);
    }

    /**
     * Shows the logo of the company named name in imgThumbLogo, downloading it once and then
     * reusing the bitmap cached on the NewServer.
     */
    private void setServerLogo(String name) {
        if (imgThumbLogo != null) {
            // The loop does not stop at the first match, so when two companies share a name
            // (ignoring case) the last one wins. With no match, itemServer keeps the previously
            // chosen company.
            for (int i = 0; i < serverlist.size(); i++) {
                if (serverlist.get(i).getCompanyName().equalsIgnoreCase(name)) {
                    itemServer = serverlist.get(i);
                }
            }
            String _item = itemServer.getCompanyLogo();
            // A company with no logo file, or an empty one, gets ark.png, so the logo URL always
            // ends in a file name.
            if (_item == null || _item.equalsIgnoreCase("")) {
                _item = "ark.png";
            }
            String strLogoPath = COMPANYTHUMBPATH + _item;
            // A company whose bitmap is cached skips the network; otherwise the loader fetches the
            // image into the view and the completion callback caches it for later calls.
            if (itemServer.getBitmapThumbnail() == null) {
                ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));

                imageLoader.displayImage(strLogoPath, imgThumbLogo, null, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Log.d("Loading Image", failReason.toString());
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Caches the bitmap on the company object, so the next call for the same
                        // company takes the setImageBitmap branch.
                        itemServer.setBitmapThumbnail(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {

                    }
                });

            } else {
                imgThumbLogo.setImageBitmap(itemServer.getBitmapThumbnail());
            }
        }

    }

    /**
     * Sets the row click handler, binds the Done label and the search field, and rebuilds the
     * section list. Runs in onCreate and again after a configuration change.
     */
    private void populateViewForOrientation() {

        // Selecting a row saves that company as the active server, clears the cached symbols, and
        // returns its connection details to the caller.
        lvServers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes searchserverlist because that list backs the adapter, so the
                // clicked row and the company read here are the same entry.
                String companyName = searchserverlist.get(position).getCompanyName();
                Long demoParentUserID = searchserverlist.get(position).getDemoParentUserID();
                String serverURL = searchserverlist.get(position).getServerURL();
                String redisURL = searchserverlist.get(position).getRedisURL();
                String redisPW = searchserverlist.get(position).getRedisPW();
                String depositUrl = searchserverlist.get(position).getDepositUrl();
                String realAccountURL = searchserverlist.get(position).getRealAccountURL();
                String defaultFrequency = searchserverlist.get(position).getDefaultFrequency();
                String chartURL = searchserverlist.get(position).getChartUrl();
                NewServer selectedserver = searchserverlist.get(position);
                // When no history list is stored, the company's settings are not saved; only
                // fingerprint login is turned off before the result is sent back.
                ArrayList<String> arrhistorynames = UserPreferences.getInstance().getHistoryServersCompanyName();
                if (arrhistorynames != null) {
                    // Appends to the list just read; what is stored afterwards is the single-name
                    // list built below.
                    arrhistorynames.add(selectedserver.getCompanyName());
                    DataModel.getInstance().setBaseServerURL(selectedserver.getServerURL());
                    DataModel.getInstance().setBaseCompanyName(selectedserver.getCompanyName());
                    Global.hideKeyboard(getBaseContext(), etSearch);

                    UserPreferences.getInstance().setSelectedServerName(selectedserver.getCompanyName());
                    UserPreferences.getInstance().setSelectedServerURL(selectedserver.getServerURL());
                    // The logo preference is set to a fixed default logo path rather than the
                    // company's own logo file.
                    UserPreferences.getInstance().setSelectedServerLogoURL("https://www.brokerapp.example/serials/mobilelogos/ark.png");
                    UserPreferences.getInstance().setSelectedServerWebsite(selectedserver.getCompanyWebsite());
                    UserPreferences.getInstance().setSelectedServerEmail(selectedserver.getCompanyEmail());
                    UserPreferences.getInstance().setSelectedServerPhone(selectedserver.getCompanyPhone());
                    UserPreferences.getInstance().setSelectedServerNote(selectedserver.getCompanyName());
                    UserPreferences.getInstance().setSelectedServerCompany(selectedserver.getCompanyName());
                    // History is reset to a list holding only the newly selected company.
                    ArrayList<String> arrCompanyName = new ArrayList<String>();

                    arrCompanyName.add(selectedserver.getCompanyName());
                    UserPreferences.getInstance().setHistoryServersCompanyName(arrCompanyName);
                    UserPreferences.getInstance().setSelectedServerFacebook(selectedserver.getCompanyFacebook());
                    UserPreferences.getInstance().setSelectedServerLinkedIn(selectedserver.getCompanyLinkedIn());
                    UserPreferences.getInstance().setSelectedServerTwitter(selectedserver.getCompanyTwitter());
                    UserPreferences.getInstance().setSelectedServerYouTube(selectedserver.getCompanyYouTube());
                    UserPreferences.getInstance().setSelectedServerWhatsApp(selectedserver.getCompanyWhatsApp());
                    UserPreferences.getInstance().setSelectedServerShowCloseItems(selectedserver.getShowCloseItems());

                    UserPreferences.getInstance().setSelectedServerShowNetDealsCloseItems(selectedserver.getShowNetDealsCloseItems());
                    UserPreferences.getInstance().setSelectedServerHideBuyStopSellStop(selectedserver.getHideBuyStopSellStop());
                    UserPreferences.getInstance().setSelectedServerHideSLTP(selectedserver.getHideSLTP());
                    UserPreferences.getInstance().setSelectedServerHideMarketTradingCloseTab(selectedserver.getHideMarketTradingCloseTab());
                    UserPreferences.getInstance().setSelectedServerCommissionAsPremium(selectedserver.getCommissionAsPremium());
                    UserPreferences.getInstance().setSelectedServerHideMilliSecs(selectedserver.getHideMilliseconds());
                    UserPreferences.getInstance().setSelectedServerHideTotalCommissions(selectedserver.getHideTotalCommissions());
                    UserPreferences.getInstance().setSelectedServerOfficeAsGroup(selectedserver.getOfficeAsGroup());
                    UserPreferences.getInstance().setSelectedServerChartUrl(chartURL);
                    UserPreferences.getInstance().setSelectedServerFrequency(defaultFrequency);

                    // The per-server update frequency override is deleted, so the new server's
                    // default frequency set above applies.
                    UserPreferences.getInstance().deleteUpdateFrequency();

                    // Symbols saved for the old server are cleared here and in the Realm store
                    // below, so nothing from the old server is carried over.
                    UserPreferences.getInstance().setSymbols("");
                    // The name just appended is compared with the base company name set above.
                    // When they match, fingerprint login is turned off and the app is marked as on
                    // its first run, so the new server starts with a fresh login.
                    if (arrhistorynames.get(arrhistorynames.size() - 1).equalsIgnoreCase(DataModel.getInstance().getBaseCompanyName())) {
                        UserPreferences.getInstance().setFingerPrintEnabled(false);
                        UserPreferences.getInstance().setFirstRun(true);
                    }

                    // Every SymbolRlm record is deleted in a single transaction, since Realm
                    // permits writes only between beginTransaction and commitTransaction.
                    Realm realm = Realm.getDefaultInstance();

                    RealmResults<SymbolRlm> items = realm.where(SymbolRlm.class).findAll();

                    realm.beginTransaction();
                    items.deleteAllFromRealm();
                    realm.commitTransaction();

                } else {
                    UserPreferences.getInstance().setFingerPrintEnabled(false);
                }
                // The caller reads these keys in its result handler; the key names must match on
                // both sides.
                Intent intent = new Intent();
                intent.putExtra("ServerName", companyName);
                intent.putExtra("DemoParentId", demoParentUserID);
                intent.putExtra("ServerUrl", serverURL);
                intent.putExtra("RedisURL", redisURL);
                intent.putExtra("RedisPW", redisPW);
                intent.putExtra("DepositUrl", depositUrl);
                intent.putExtra("realAccountUrl", realAccountURL);
                intent.putExtra("ChartUrl", chartURL);
                // RESULT_OK together with finish returns control to the calling activity with the
                // chosen server.
                setResult(Activity.RESULT_OK, intent);

                finish();
            }

        });

        // etSearch is bound to the same view as etSearchSever; the text watcher and the tutorial
        // code both depend on this assignment.
        tvDone = (TextView) findViewById(R.id.bDone);
        etSearch = (EditText) findViewById(R.id.etSearchSever);

        // createList appends to mShowableServerList without clearing it, so it relies on
        // getDefaultServerListData having cleared it for a single copy of each section.
        createList();

    }

    /**
     * Works out the orientation from the display's pixel size rather than from the configuration.
     * For example, 1080 by 1920 gives portrait, 1920 by 1080 gives landscape, and equal sides give
     * square.
     */
    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation;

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
     * Shows a one-time tour over the search field, with a title and description below it, fading
     * in and out over 600 ms, then records that the tip has been shown.
     */
    public void showToolTip() {
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        Pointer pointer = new Pointer();
        ToolTip toolTip = new ToolTip()
                .setTitle(getString(R.string.tip_title_server_search))
                .setDescription(getString(R.string.tip_content_server_search))
                .setGravity(Gravity.BOTTOM);

        // For Arabic the tour is shown without its pointer; every other language keeps it.
        if (UserPreferences.getInstance().getSelectedLanguage().equalsIgnoreCase("ar")) {
            pointer = null;
        }

        mTutorialHandler = TourGuide.init(this).with(TourGuide.Technique.CLICK)
                .setPointer(pointer)
                .setToolTip(toolTip);

        Overlay overlay = new Overlay()
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
                .disableClick(false)
                .setStyle(Overlay.Style.ROUNDED_RECTANGLE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the overlay closes the tour.
                        mTutorialHandler.cleanUp();
                    }
                });

        mTutorialHandler.setOverlay(overlay).playOn(etSearch);

        // Saving the flag here stops onCreate and onConfigurationChanged from setting up the tip
        // again.
        UserPreferences.getInstance().setTipServerSearchShowed(true);
    }

    /**
     * Lays out the history and recommended servers as sections, each starting with an empty Server
     * as its header, and records where each header sits.
     */
    public void createList() {
        mHistoryHeaderIndex = -1;
        mRecommendHeaderIndex = -1;

        // With 2 history and 3 recommended servers: the history header is at 0, the history
        // servers at 1 and 2, the recommended header at 3 (2 + 1), and the recommended servers at
        // 4 to 6.
        if (mHistoryServerList.size() > 0) {
            mHistoryHeaderIndex = 0;
            mShowableServerList.add(new Server());
            mShowableServerList.addAll(mHistoryServerList);

            if (mRecommendServerList.size() > 0) {
                // The offset is the history count plus one, because the history header comes
                // before those servers.
                mRecommendHeaderIndex = mHistoryServerList.size() + 1;
                mShowableServerList.add(new Server());
                mShowableServerList.addAll(mRecommendServerList);
            }
        } else if (mRecommendServerList.size() > 0) {
            mRecommendHeaderIndex = 0;
            mShowableServerList.add(new Server());
            mShowableServerList.addAll(mRecommendServerList);
        }
    }

    /**
     * Rebuilds the recommended and history lists from DataModel's server list and the saved
     * history names, and clears mShowableServerList so createList can refill it.
     */
    public void getDefaultServerListData() {
        ArrayList<String> arrhistorynames = UserPreferences.getInstance().getHistoryServersCompanyName();

        mRecommendServerList.clear();
        mHistoryServerList.clear();
        mShowableServerList.clear();

        // Only servers marked force-show are recommended; each has its selected flag reset so no
        // recommended row starts out selected.
        for (Server server : DataModel.getInstance().getServerList()) {
            if (server.getIsForceShow()) {
                server.setIsSelected(false);
                mRecommendServerList.add(server);
            }
        }

        // With nothing to recommend, the app's launch activity is started with CLEAR_TOP. The
        // method then goes on to sort the empty list and build the history.
        if (mRecommendServerList.size() == 0) {
            Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        // Recommended servers are sorted by name, ignoring case.
        Collections.sort(mRecommendServerList, new Comparator<Server>() {
            @Override
            public int compare(final Server object1, final Server object2) {
                return object1.getStrServerName().compareToIgnoreCase(object2.getStrServerName());
            }
        });

        // An empty history is seeded with the current base company, when one is set, so the
        // history section can still show that server.
        if (arrhistorynames.size() == 0 && DataModel.getInstance().getBaseCompanyName() != null) {
            arrhistorynames.add(DataModel.getInstance().getBaseCompanyName());
        }

        // Take up to SERVER_HISTORY_COUNT distinct servers, newest first
        int intHistoryCount = 0;
        for (int i = arrhistorynames.size() - 1; i >= 0 && intHistoryCount < SERVER_HISTORY_COUNT; i--) {
            Server server = DataModel.getInstance().serverInfoByCompanyNamestring(arrhistorynames.get(i));
            // The walk goes from the newest name back and skips servers already taken. For
            // example, names A, B, A, C give C, A, B, and the walk stops there because
            // SERVER_HISTORY_COUNT is 3.
            if (!mHistoryServerList.contains(server)) {
                mHistoryServerList.add(server);
                intHistoryCount++;
            }
        }
    }
}
