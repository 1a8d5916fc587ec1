/*
 * Keeps one process-wide store of trading state and sends the network calls that fill or change
 * it. That state covers the server list, symbols and prices, open positions, pending and SL/TP
 * orders, net trades, mails, history, policies and the financial standing. Volley getters build
 * their URLs from the stored server URL or from latestUrl and give the shared mResultCallback to a
 * new VolleyService. RestClient requests are answered through WSRequestExecutionListener
 * subclasses, which run getError, pull out the payload and then tell an
 * OperationExecutionListener. Public parser methods take JSON objects with a data member, rebuild
 * the cached lists and post a NotificationService name, so screens read the new state back through
 * getters. Symbols are mirrored to Realm and to JedisClient, and getSymbolById checks the
 * JedisClient hash before its own map.
 */
package com.lanredor.arktrader.model;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.Financialstanding.FinancialStanding;
import com.lanredor.arktrader.HistoryData.HistoryData;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.SharedPrefsUtils;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.requests.RestClient;
import com.lanredor.arktrader.requests.RestRequestExecutionListener;
import com.wang.avi.AVLoadingIndicatorView;
import io.realm.Realm;
import io.realm.RealmResults;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.TextUtils;
import android.widget.Toast;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import Observers.JedisClient;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import com.lanredor.arktrader.requests.CreateDemoAccountRequest;
import com.lanredor.arktrader.requests.GetDepartmentsRequest;
import com.lanredor.arktrader.requests.GetGlobalsRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Observable;
import org.json.JSONTokener;
import com.lanredor.arktrader.requests.ChangePasswordRequest;
import com.lanredor.arktrader.requests.DeleteMailRequest;
import com.lanredor.arktrader.requests.GetAccountSummRequest;
import com.lanredor.arktrader.requests.ReadMailRequest;
import com.lanredor.arktrader.requests.SendFcmTokenRequest;
import com.lanredor.arktrader.requests.SendMailRequest;
import com.lanredor.arktrader.requests.NewOrderRequest;
import com.lanredor.arktrader.requests.CancelLimitOrderRequest;
import com.lanredor.arktrader.requests.ClientAcceptOrderRequest;
import com.lanredor.arktrader.requests.ClientRejectOrderRequest;
import com.lanredor.arktrader.requests.CloseByHedgeRequest;
import com.lanredor.arktrader.requests.CloseOrderRequest;
import com.lanredor.arktrader.requests.DeleteSLTPOrderRequest;
import com.lanredor.arktrader.requests.DeliverSymbolRequest;
import com.lanredor.arktrader.requests.GetRequotedOrdersRequest;
import com.lanredor.arktrader.requests.NewLimitOrderRequest;
import com.lanredor.arktrader.requests.NewManageSLTPRequest;
import com.lanredor.arktrader.requests.UpdateLimitOrderRequest;
import com.lanredor.arktrader.requests.UpdateSLTPRequest;
import android.os.AsyncTask;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;
import javax.net.ssl.HttpsURLConnection;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;


/**
 * <h1>Description</h1>
 * <p>
 * Singleton that holds the trading data and sends the trading requests
 * </p>
 */
public final class DataModel implements Observer {
    /**
     * Names posted through NotificationService so screens know to re-read the cached data. Several
     * methods below post the same text as a string literal rather than through these constants. A
     * changed value must therefore also be changed in those literals, or their listeners stop
     * hearing them.
     */
    public static final String GETALLMAILS_NOTIFICATION = "com.lanredor.arktrader.GetAllMails";
    public static final String GETALLSYMBOLS_NOTIFICATION = "com.lanredor.arktrader.GetAllSymbols";
    public static final String GETCHARTDATA_NOTIFICATION = "com.lanredor.arktrader.GetChartData";
    public static final String GETCLIENTS_NOTIFICATION = "com.lanredor.arktrader.GetClientsSymbols";
    public static final String GETFS_NOTIFICATION = "com.lanredor.arktrader.GetFinancialStanding";
    public static final String GETMAILCONTENT_NOTIFICATION = "com.lanredor.arktrader.GetMailContent";
    public static final String GETNEWMAILS_NOTIFICATION = "com.lanredor.arktrader.GetNewMails";
    public static final String GETNEWTICK_NOTIFICATION = "com.lanredor.arktrader.GetNewTick";
    public static final String GETOPENPOSITIONS_NOTIFICATION = "com.lanredor.arktrader.GetOpenPositions";
    public static final String GETPENDINGORDERSWITHMO_NOTIFICATION = "com.lanredor.arktrader.GetPendingOrdersWithMO";
    public static final String GETREFLECTION_NOTIFICATION = "com.lanredor.arktrader.GetReflection";
    public static final String GETREQUOTEDORDERS_NOTIFICATION = "com.lanredor.arktrader.GetRequotedOrders";
    public static final String GETSERVERSINFO_NOTIFICATION = "com.lanredor.arktrader.GetServersInfo";
    public static final String NEEDSLOGIN_NOTIFICATION = "com.lanredor.arktrader.NeedsLogin";

    /**
     * Download locations for the server list, kept in order. MyAsyncTask builds its request from
     * the first entry. switchNextServer moves mIndexServer and mServersInformationURI through the
     * list and wraps back to the start after the last one.
     */
    private ArrayList<String> mListURL = new ArrayList<>(Arrays.asList(new String[]{"https://data.example/serials/mobilecompanies.json",
            "https://mirror.example/s/mobilecompanies.json?dl=0"}));
    private ScheduledExecutorService mScheduledExecutor = Executors.newScheduledThreadPool(1);
    /**
     * The single shared instance, created lazily by the getInstance overloads. Many methods reach
     * state through DataModel.getInstance() instead of this. That is the same object whenever this
     * instance came from getInstance.
     */
    private volatile static DataModel sInstance = null;
    /**
     * Client for every RestClient request. It is null until setBaseServerURL builds one, and
     * InitializeRestClient only builds a client when none exists, so the address it is on survives
     * between requests. logout calls reset on it, so a client must exist by then.
     */
    private RestClient mRestClient;

    /**
     * Maps symbol id to Symbol in insertion order. allSymbols and getAllCurrencySymbols fill it.
     * getSymbolById reads it after the JedisClient hash misses, and getcurrencySymbolById and the
     * history parsers read it directly.
     */
    public Map<String, Symbol> symbolMap = new LinkedHashMap<String, Symbol>();
    /**
     * Holds the listener of the most recent chart request; each getChartData or getChartScrollData
     * call replaces it.
     */
    RestRequestExecutionListener executionChartDataListener;
    RestRequestExecutionListener executionHistoryListener;
    RestRequestExecutionListener executionPendingOrdersWithMOListener;
    /**
     * URL prefix for the financial-standing, entry-order and SL/TP requests, which use it in place
     * of the stored server URL. It stays empty until setLatestUrl is called, so those three
     * requests need it set first.
     */
    String latestUrl = "";
    /**
     * The last price array parsed by priceInfoByURLstring. While it is non-null, allSymbols and
     * getAllCurrencySymbols take each symbol's prices from changepricemap instead of the stored or
     * quoted ones.
     */
    JSONArray jsonpriceArray=null;

    /**
     * The server-list location in use. A successful download or switchNextServer sets it to the
     * mListURL entry at mIndexServer; it is null after construction.
     */
    public String mServersInformationURI = null;
    /**
     * True when the COMPANY_NAME string resource is non-empty. Such a build is tied to that
     * company's server and keeps no company history.
     */
    public boolean mIsDedicatedApp = false;
    /**
     * A new VolleyService is made for every Volley request, built with the mResultCallback current
     * at that moment.
     */
    VolleyService mVolleyService;
    private int errCount = 0;
    /**
     * One or more server addresses separated by commas. InitializeRestClient starts on the first
     * one, and setNextServerAtRestClient steps through the rest in order.
     */
    private String strBaseServerURL = "";
    private String strBaseCompanyName = "";
    private String mUserId = null;
    /**
     * Position in mListURL of the current server-list source; switchNextServer increments it and
     * wraps it back to 0.
     */
    private int mIndexServer = 0;
    /**
     * The generic policy from the last successful addGenericPolicy call; a failed parse leaves the
     * earlier value in place.
     */
    GenericPolicyData genericPolicyDataList;
    ArrayList<History> historyList;
    protected static final String SYMBOLS_SEPERATOR = ";";
    /****************** Attributes ******************/
    private static final String SerialKey = "SERIAL_KEY_PLACEHOLDER";
    private static final String tokenPlatform = "3";

    /**
     * Servers known to the app, filled from Realm by getLocalServersInfo or from the download in
     * MyAsyncTask. setServersInfoOnApp picks the active server from this list.
     */
    private ArrayList<Server> mServerList = new ArrayList<>();
    private ArrayList<String> mUsedGroups = new ArrayList<>();
    /**
     * Returned as is by getAllHistoryByDate.
     */
    private ArrayList<History> mHistories = new ArrayList<>();
    private ArrayList<Unit> mAllUnits = new ArrayList<>();

    /**
     * Mails from the last setMails call. getMails() sorts them newest first, and setMailBody fills
     * in the contents of one of them.
     */
    private ArrayList<Mail> mAllMails = new ArrayList<>();
    /**
     * Holds all departments in the portfolio
     */
    private ArrayList<Department> mAllDepartments = new ArrayList<>();

    /**
     * Server and local time offsets in hours, which may be fractional, such as 5.5.
     * FormatSystemDateTime shifts times by their difference.
     */
    private double mServerGMTOffset = 0.0;
    private double mGMTOffset = 0.0;
    /**
     * Flag set by showFs and returned by getFs.
     */
    boolean showBalance = false;
    private boolean mMultiSession = false;
    /**
     * The account whose data is cached. Its id is appended to the Volley trading URLs and sent
     * with every RestClient trading request. selectAccount sets it, and logout and clearData reset
     * it to null.
     */
    public String mSelectedAccountId = null;
    private String mFirstWhiteLabel = null;

    /**
     * The last response given to getAllCurrencySymbols.
     */
    public JSONObject currencyjsonobject;
    /**
     * The last response given to setOpenPositions. Once it is non-null, the JedisClient observer
     * added by getAllCurrencySymbols also calls updateAllPosition on each update.
     */
    public JSONObject openPositionObject;
    /**
     * Header names and values used by setHeaders; the authorization value is the bearer word, a
     * space, then the user token.
     */
    String AUTHORIZATION="Authorization";
    String CONTENTTYPE="Content-Type";
    String BEARER="Bearer";
    String TYPE="application/json";
    /**
     * Headers shared by every Volley request. setHeaders overwrites its two keys. Methods that
     * skip setHeaders send whatever was last stored here, or no headers before the first
     * setHeaders call.
     */
    HashMap<String,String> headers=new HashMap<>();
    /**
     * History lists kept by saveHistoryData; getHistoryData returns the first one.
     */
    ArrayList<HistoryData> currentHistoryData=new ArrayList<>();
    ArrayList<HistoryData> currentWeekHistoryData=new ArrayList<>();
    ArrayList<HistoryData> currentMonthHistoryData=new ArrayList<>();
    ArrayList<HistoryData> currentAllHistoryData=new ArrayList<>();


    /**
     * Maps currency id to policy details. addCurrencyPolicy fills it, and
     * setCurrencyPolicyForSymbols copies each entry onto the symbol with the same id.
     */
    public Map<String, CurrencyPolicyDetailsData> currencyPolicyHash = new HashMap<>();
    /**
     * allHistorydata appends to these by history type, and allHistoryData merges them. No method
     * shown here empties them, so each call adds to what is already held.
     */
    public ArrayList<HistoryData> allhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> allhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> allhistoryPosition = new ArrayList<>();

    /**
     * Same three history groups as above for the one-day view, filled by oneDayHistorydata and
     * merged by getOneDayHistory.
     */
    public ArrayList<HistoryData> onedayhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryPosition = new ArrayList<>();

    /**
     * Weekly history groups, filled by weeklyHistorydata and merged by getWeekHistory.
     */
    public ArrayList<HistoryData> weeklyhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryPosition = new ArrayList<>();

    /**
     * Monthly history groups, filled by monthlyHistorydata and merged by getMonthHistory.
     */
    public ArrayList<HistoryData> monthlyhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryPosition = new ArrayList<>();
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private ProgressDialog pd;

    /** Data of the Accounts for this user */
    public ArrayList<Account> mAccounts = new ArrayList<>();

    /**
     * Holds the latest symbols in the order of the favorite symbols
     */
    public ArrayList<Symbol> mAllSymbols = new ArrayList<>();

    /**
     * Copy of mAllSymbols taken at the end of each successful getAllCurrencySymbols call and
     * returned by getAllMWSymbols. Later changes to mAllSymbols do not reach it until the next
     * such call.
     */
    public ArrayList<Symbol> mWidgetSymbols = new ArrayList<>();

    /**
     * Holds all open positions
     */
    public ArrayList<Trade> mOpenPositions = new ArrayList<>();

    /**
     * Replaced by a new object on each financialStandingData call. Its currency and generic policy
     * ids go into the URLs built by getCurrencyPolicyApi and getGenericPolicy.
     */
    public FinancialStanding financialStanding = new FinancialStanding();

    /**
     * Holds all pending orders
     */
    public ArrayList<Trade> mPendingOrders = new ArrayList<>();

    /**
     * The entry orders added by the last addEntryOrder call. They are kept so the next call can
     * take exactly those back out of mPendingOrders without touching SL/TP orders.
     */
    public ArrayList<Trade> pendingOrders = new ArrayList<>();

    /**
     * Plays the same role as pendingOrders for the orders added by addSltpOrder, so entry orders
     * survive an SL/TP reload.
     */
    public ArrayList<Trade> sltpOrders = new ArrayList<>();

    /**
     * Hash table of managed orders keyed by position ticket (ID)
     */
    private HashMap<String, Trade> mManageOrders = new HashMap<>();

    Map<String, List<Map<String, String>>> alldatamap = new HashMap<>();

    /**
     * Maps symbol id to the net buy trade. getNetTrades rebuilds it from mOpenPositions on every
     * call.
     */
    HashMap<String, NetTrade> ntBuyPositions = new HashMap<>();

    /**
     * Maps symbol id to the net sell trade; it is rebuilt together with the buy map so both hold
     * the same snapshot of positions.
     */
    HashMap<String, NetTrade> ntSellPositions = new HashMap<>();


    /**
     * The net buy and sell trades from the last getNetTrades run, in map iteration order.
     * getAllNetTrade joins them without rebuilding them.
     */
    public ArrayList<NetTrade> getBuy = new ArrayList<>();

    public ArrayList<NetTrade> getSell = new ArrayList<>();
    /**
     * Holds the account summary
     */
    private JSONArray mAccSummary = null;

    /** Version information */
    public int mVersionInfoRel = 0;
    public int mVersionInfoVer = 0;
    public int mVersionInfoPatch = 0;

    /*
    Helper variable to remember which positions have been removed
     */
    public ArrayList<Trade> deletedPosition = new ArrayList<>();

    public Map<String, Symbol> symbolMapping = new LinkedHashMap<>();

    /** Flags used to force a sort of open positions and orders */
    public boolean forcePositionsSort = true;
    public boolean forceOrdersSort = true;

    /** Count of unread mails */
    public int unreadMails = 0;

    /**
     * Holds the list of requoted orders
     */
    private ArrayList<JSONObject> mRequotedOrders = new ArrayList<>();
    /**
     * Holds the array of chart data
     */
    private ArrayList<JSONObject> mChartData = new ArrayList<>();
    /**
     * Holds the selected chart symbol
     */
    private String mChartSymbol = null;
    /**
     * Holds the selected chart Period
     */
    private ServiceConstants.CHART_PERIOD mChartPeriod = ServiceConstants.CHART_PERIOD.ONE_MINUTE;

    public int mCommCalcType = 0;
    /**
     * The value returned by getValidLotsLocation. It starts at 2 and is overwritten by getGlobals,
     * setValidLotsLocation or setValidLots, whichever ran last.
     */
    public int mValidLotsLocation = 2;

    /**
     * Maps an integer currency id to a one-element list that holds the Ask and Bid doubles.
     * priceInfoByURLstring adds or overwrites entries and no shown code removes them, so an id
     * missing from a later price array keeps its older prices.
     */
    Map<Integer, List<Map<String, Double>>> changepricemap = new HashMap<>();

    // ************************************************************************************
    // Constructor
    // ************************************************************************************

    public DataModel() {
        mServerList.clear();
        mServersInformationURI = null;
        new Date(System.currentTimeMillis());
        // getServersInfo sets mIsDedicatedApp and posts the servers-info notification, so the
        // first getInstance call already announces it before any server has been chosen.
        getServersInfo();
    }

    public void showFs(boolean showBalance) {
        this.showBalance = showBalance;
    }

    public boolean getFs() {
        return showBalance;
    }

    /**
     * Rebuilds mServerList from the ServerRlm rows saved by setServersInfoOnLocalDb, then applies
     * the choice through setServersInfoOnApp. Only the fields copied here come back. The rest,
     * such as the chart URL and the commission-as-premium flag, stay as a new Server holds them,
     * and setServersInfoOnApp passes those on to UserPreferences.
     */
    public void getLocalServersInfo() {
        Realm realm = Realm.getDefaultInstance();
        ArrayList<ServerRlm> rlmServers = new ArrayList<>();
        // Cleared first, so the stored rows replace any list from an earlier download instead of
        // being added to it.
        mServerList.clear();

        try {
            RealmResults<ServerRlm> servers= realm.where(ServerRlm.class).findAll();

            for (ServerRlm s : servers){
                Server myServer = new Server();
                myServer.setStrServerName(s.getStrServerName());
                myServer.setStrWSURL(s.getStrWSURL());
                Log.e("urlofserver",s.getStrWSURL());

                myServer.setStrCompanyName(s.getStrCompanyName());
                myServer.setStrCompanyWebsite(s.getStrCompanyWebsite());
                myServer.setStrCompanyPhone(s.getStrCompanyPhone());
                myServer.setStrCompanyNote(s.getStrCompanyNote());
                myServer.setStrCompanyEmail(s.getStrCompanyEmail());
                myServer.setStrCompanyFacebook(s.getStrCompanyFacebook());
                myServer.setStrCompanyLinkedIn(s.getStrCompanyLinkedIn());
                myServer.setStrCompanyTwitter(s.getStrCompanyTwitter());
                myServer.setStrCompanyYouTube(s.getStrCompanyYouTube());
                myServer.setStrCompanyWhatsApp(s.getStrCompanyWhatsApp());
                myServer.setIsDisablePartialHedge(s.getIsDisablePartialHedge());
                myServer.setIsPhysicalInterface(s.getIsPhysicalInterface());
                myServer.setStrLogoThumb(s.getStrLogoThumb());
                myServer.setStrRegisterURL(s.getStrRegisterURL());
                myServer.setIsShowRegister(s.getIsShowRegister());
                myServer.setIsForceShow(s.getIsForceShow());
                myServer.setIsEnableDelivery(s.getIsEnableDelivery());
                myServer.setIsEnableSLTP(s.getIsEnableSLTP());
                myServer.setKeywords(s.getKeywords());


                myServer.setShowCloseItems(s.getShowCloseItems());
                myServer.setShowNetDealsCloseItems(s.getShowNetDealsCloseItems());
                myServer.setHideBuyStopSellStop(s.getHideBuyStopSellStop());
                myServer.setHideSLTP(s.getHideSLTP());
                myServer.setHideMarketTradingCloseTab(s.getHideMarketTradingCloseTab());

                mServerList.add(myServer);
            }
        } finally {
            // Closed in finally so the Realm instance is released even when converting a row
            // throws.
            realm.close();
        }

        // Runs after the realm is closed. An empty table leaves mServerList empty; then no server
        // is applied, but the notification is still posted.
        setServersInfoOnApp();
    }

    /**
     * Sets the dedicated-app flag from the COMPANY_NAME resource and announces that server
     * information is ready. It neither loads nor chooses a server itself; getLocalServersInfo and
     * MyAsyncTask do that.
     */
    public void getServersInfo()
    {
        if (ATraderApp.getInstance().getString(R.string.COMPANY_NAME).length() > 0) {
            mIsDedicatedApp = true;
            // A dedicated build keeps no company history, so the stored list is replaced with an
            // empty one.
            UserPreferences.getInstance().setHistoryServersCompanyName(new ArrayList<String>());
        } else {
            mIsDedicatedApp = false;
        }
        NotificationService.getInstance().postNotification(DataModel.GETSERVERSINFO_NOTIFICATION, null);

    }
    /**
     * Chooses the active server and copies its details into UserPreferences. A dedicated build
     * looks up COMPANY_NAME. Otherwise the latest company in the stored history is tried, and if
     * no server matches it, the first entry of mServerList is used. For example, history [A, B]
     * with only A's server in the list picks company B, finds no match and falls back to the first
     * server.
     */
    private void setServersInfoOnApp() {
        final String COMPANY_NAME = ATraderApp.getInstance().getString(R.string.COMPANY_NAME);
        String company_name = COMPANY_NAME;
        if (COMPANY_NAME.length() > 0) {
            mIsDedicatedApp = true;
            UserPreferences.getInstance().setHistoryServersCompanyName(new ArrayList<String>());
        } else {
            mIsDedicatedApp = false;
            // The last entry of the history is treated as the most recent choice.
            ArrayList<String> lstServerCompanyHistory = UserPreferences.getInstance().getHistoryServersCompanyName();
            company_name = null;
            if (lstServerCompanyHistory != null && lstServerCompanyHistory.size() != 0) {
                company_name = lstServerCompanyHistory.get(lstServerCompanyHistory.size() - 1);
            }
            // Names with no server in mServerList are dropped from the list obtained from
            // UserPreferences. company_name was read before this, so a stale last entry still goes
            // to the lookup below and then falls through to the first server.
            if (lstServerCompanyHistory != null && lstServerCompanyHistory.size() > 0) {
                ArrayList<String> lstServerHistoryToRemove = new ArrayList<String>();
                for (String server : lstServerCompanyHistory) {// drop company names with no known server
                    Server plainServer = serverInfoByCompanyNamestring(server);
                    if (plainServer == null) {
                        lstServerHistoryToRemove.add(server);// remove it from history
                    }
                }
                lstServerCompanyHistory.removeAll(lstServerHistoryToRemove);

            }
        }
        // A null company_name never matches, because equalsIgnoreCase(null) is false, so an empty
        // history also falls through to the first server.
        Server selectedServer = serverInfoByCompanyNamestring(company_name);
        if (selectedServer != null) {// first check history
            setBaseServerURL(selectedServer.getStrWSURL());// set server url on App
            setBaseCompanyName(selectedServer.getStrCompanyName());

        } else if ((mServerList.size() > 0)) {// otherwise use the first server
            selectedServer = mServerList.get(0);
            setBaseServerURL(selectedServer.getStrWSURL());
            setBaseCompanyName(selectedServer.getStrCompanyName());
        }
        // Runs only when a server was found. With an empty mServerList, the preferences keep their
        // previous values.
        if (selectedServer != null) {// also set name, url, image to user Prefs
            UserPreferences.getInstance().setSelectedServerName(selectedServer.getStrServerName());
            UserPreferences.getInstance().setSelectedServerURL(selectedServer.getStrWSURL());
            UserPreferences.getInstance().setSelectedServerLogoURL(selectedServer.getStrLogoThumb());
            UserPreferences.getInstance().setSelectedServerWebsite(selectedServer.getStrCompanyWebsite());
            UserPreferences.getInstance().setSelectedServerEmail(selectedServer.getStrCompanyEmail());
            UserPreferences.getInstance().setSelectedServerPhone(selectedServer.getStrCompanyPhone());
            UserPreferences.getInstance().setSelectedServerNote(selectedServer.getStrCompanyNote());
            UserPreferences.getInstance().setSelectedServerCompany(selectedServer.getStrCompanyName());
            UserPreferences.getInstance().setSelectedServerFacebook(selectedServer.getStrCompanyFacebook());
            UserPreferences.getInstance().setSelectedServerLinkedIn(selectedServer.getStrCompanyLinkedIn());
            UserPreferences.getInstance().setSelectedServerTwitter(selectedServer.getStrCompanyTwitter());
            UserPreferences.getInstance().setSelectedServerYouTube(selectedServer.getStrCompanyYouTube());
            UserPreferences.getInstance().setSelectedServerWhatsApp(selectedServer.getStrCompanyWhatsApp());
            UserPreferences.getInstance().setSelectedServerShowCloseItems(selectedServer.getShowCloseItems());
            UserPreferences.getInstance().setSelectedServerShowNetDealsCloseItems(selectedServer.getShowNetDealsCloseItems());
            UserPreferences.getInstance().setSelectedServerHideBuyStopSellStop(selectedServer.getHideBuyStopSellStop());
            UserPreferences.getInstance().setSelectedServerHideSLTP(selectedServer.getHideSLTP());
            UserPreferences.getInstance().setSelectedServerHideMarketTradingCloseTab(selectedServer.getHideMarketTradingCloseTab());
            UserPreferences.getInstance().setSelectedServerCommissionAsPremium(selectedServer.getCommissionAsPremium());
            UserPreferences.getInstance().setSelectedServerHideMilliSecs(selectedServer.getHideMilliseconds());
            UserPreferences.getInstance().setSelectedServerHideTotalCommissions(selectedServer.getHideTotalCommissions());
            UserPreferences.getInstance().setSelectedServerOfficeAsGroup(selectedServer.getOfficeAsGroup());
            UserPreferences.getInstance().setSelectedServerChartUrl(selectedServer.getChartUrl());
        }

        // Posted whether or not a server was selected, so listeners must check the preferences
        // themselves.
        NotificationService.getInstance().postNotification(DataModel.GETSERVERSINFO_NOTIFICATION, null);
    }

    /**
     * Saves mServerList to Realm as ServerRlm rows, asynchronously. The rows carry the same subset
     * of fields that getLocalServersInfo reads back. insertOrUpdate replaces rows that have the
     * same id and does not delete rows whose ids are missing from the new list.
     */
    public void setServersInfoOnLocalDb()
    {
        final Realm realm = Realm.getDefaultInstance();
        final ArrayList<ServerRlm> rlmServers = new ArrayList<>();
        int i = 0;
        for (Server s : mServerList)
        {
            ServerRlm serverrlm = new ServerRlm();
            // The id is the 1-based list position, so the server at a given position always writes
            // to the same row.
            serverrlm.setId(String.valueOf(i+1));
            serverrlm.setStrServerName(s.getStrServerName());
            serverrlm.setStrWSURL(s.getStrWSURL());
            serverrlm.setStrCompanyName(s.getStrCompanyName());
            serverrlm.setStrCompanyWebsite(s.getStrCompanyWebsite());
            serverrlm.setStrCompanyPhone(s.getStrCompanyPhone());
            serverrlm.setStrCompanyNote(s.getStrCompanyNote());
            serverrlm.setStrCompanyEmail(s.getStrCompanyEmail());
            serverrlm.setStrCompanyFacebook(s.getStrCompanyFacebook());
            serverrlm.setStrCompanyLinkedIn(s.getStrCompanyLinkedIn());
            serverrlm.setStrCompanyTwitter(s.getStrCompanyTwitter());
            serverrlm.setStrCompanyYouTube(s.getStrCompanyYouTube());
            serverrlm.setStrCompanyWhatsApp(s.getStrCompanyWhatsApp());
            serverrlm.setIsDisablePartialHedge(s.getIsDisablePartialHedge());
            serverrlm.setIsPhysicalInterface(s.getIsPhysicalInterface());
            serverrlm.setStrLogoThumb(s.getStrLogoThumb());
            serverrlm.setStrRegisterURL(s.getStrRegisterURL());
            serverrlm.setIsShowRegister(s.getIsShowRegister());
            serverrlm.setIsForceShow(s.getIsForceShow());
            serverrlm.setIsEnableDelivery(s.getIsEnableDelivery());
            serverrlm.setIsEnableSLTP(s.getIsEnableSLTP());
            serverrlm.setKeywords(s.getKeywords());
            serverrlm.setShowCloseItems(s.getShowCloseItems());
            serverrlm.setShowNetDealsCloseItems(s.getShowNetDealsCloseItems());
            serverrlm.setHideBuyStopSellStop(s.getHideBuyStopSellStop());
            serverrlm.setHideSLTP(s.getHideSLTP());
            serverrlm.setHideMarketTradingCloseTab(s.getHideMarketTradingCloseTab());
            rlmServers.add(serverrlm);
            i++;
        }

        //Now open the database transaction
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // Runs on Realm's background thread with its own Realm instance, so it must not
                // use the realm opened on the calling thread.
                bgRealm.insertOrUpdate(rlmServers);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Transaction was a success.
                Log.d("Server count :", String.valueOf(realm.where(ServerRlm.class).count()));
                // The realm opened on the calling thread is closed only after the write has
                // succeeded.
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Transaction failed and was automatically canceled.
                Log.d("ServerRlm Error",String.valueOf(error.getLocalizedMessage()));
            }
        });
    }

    /**
     * Returns the first server whose company name matches, ignoring case, or null. A null
     * companyName matches nothing.
     */
    public Server serverInfoByCompanyNamestring(String companyName) {
        for (Server server : mServerList) {
            if (server.getStrCompanyName().equalsIgnoreCase(companyName)) {
                return server;
            }

        }
        return null;
    }

    /**
     * Sets the prefix used by getFinancialStandingData, getEntryOrders and
     * getPendingOrdersWithMO(Context, String).
     */
    public void setLatestUrl(String latestUrl) {
        this.latestUrl = latestUrl;
    }


    /**
     * Stores the credentials and the auto-login choice in one ApplicationPreferences update.
     */
    public void saveLoginDataToStore(String strUserName, String strPassword, boolean bAutoLogin) {
        ApplicationPreferences prefs = ApplicationPreferences.getInstance();

        // Changes between beginUpdate and commitUpdates are applied together.
        prefs.beginUpdate();

        prefs.setUsername(strUserName);
        prefs.setPassword(strPassword);
        prefs.setAutoLogin(bAutoLogin);
        // The login-now flag mirrors the auto-login choice.
        prefs.setLoginNow(bAutoLogin);

        prefs.commitUpdates();
    }
    /**
     * The callback given to every VolleyService built from here on. login, changePassword and the
     * two-argument getCurrencyPolicyApi replace it, and each later Volley request reports to
     * whichever callback was set last.
     */
    public IResult mResultCallback = null;
    /**
     * A JSON body shared by the Volley methods that have none of their own. verifyAccount writes
     * email and token into it, and those keys stay in it for every later request that passes it.
     */
    JSONObject postparams= new JSONObject();
    /**
     * Saves the credentials, builds the login body and posts it to the login endpoint under the
     * tag "Login". The device type reads "Android v", the version name, a dot, the version code,
     * "@" and the result of getMacAddress; version name 2.1 with code 45 gives "Android v2.1.45@"
     * followed by the address.
     */
    public void login(final String strUserName, final String strPassword, final String strCompanyName, final boolean bAutoLogin, final Context con, IResult resultCallback)
    {
        // Set before anything else, so this login's callback receives its reply and also every
        // later Volley reply, until another method replaces the callback.
        mResultCallback=resultCallback;
        saveLoginDataToStore(strUserName, strPassword, bAutoLogin);
        JSONObject Loginparams= new JSONObject();
        try {
            Loginparams.put("userName", strUserName);
            Loginparams.put("password", strPassword);
            Loginparams.put("companyName", strCompanyName);
            // The address comes from the interface named wlan0; getMacAddress returns marker
            // strings when that interface is missing or cannot be read.
            String eth0MacAddress = getMacAddress("wlan0");
            PackageInfo packageInfo = ATraderApp.getInstance().getApplicationContext().getPackageManager().getPackageInfo(ATraderApp.getInstance().getApplicationContext().getPackageName(), 0);
            // app version and device MAC address identify the client
            String deviceType="Android v"+packageInfo.versionName+"."+packageInfo.versionCode+"@"+eth0MacAddress;
            Loginparams.put("deviceType",deviceType);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // A JSON or package-lookup failure is only printed; the request is still sent with
            // whatever fields had been put by then.
            e.printStackTrace();
        }
        Log.e("data__",SharedPrefsUtils.getInstance().getServerUrl(con)+ "apigateway/login/api/v1/login");
        // A local map that holds only the content type, since no user token exists before login.
        HashMap<String, String> headers = new HashMap<>();
        headers.put(CONTENTTYPE,TYPE);
        mVolleyService =new VolleyService(mResultCallback, con);
        mVolleyService.postDataVolley(1, SharedPrefsUtils.getInstance().getServerUrl(con)+ "apigateway/login/api/v1/login", Loginparams, "Login",headers);

    }


	/**
	 * Returns the hardware address of the named interface as upper-case hex byte pairs joined by
	 * colons; bytes 0x1A and 0x2B give "1A:2B". An interface without an address returns a fixed
	 * placeholder. No interface with that name returns "<EMPTY>", and a SocketException returns
	 * "<ERROR>".
	 */
	private String getMacAddress(String interfaceName) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface intf = interfaces.nextElement();
				// TextUtils.equals also copes with an interface whose name is null.
				if (!TextUtils.equals(intf.getName(), interfaceName)) continue;

				byte[] mac = intf.getHardwareAddress();
				StringBuilder buf = new StringBuilder();
				if (mac!=null){
					// For a Byte argument, %02X prints the unsigned value, so a byte of -1 becomes
					// "FF". Each pair gets a trailing colon, and the last colon is removed just
					// below.
					for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
					if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
					return buf.toString();
				}
				return "02:00:00:00:00:00";
			}
			return "<EMPTY>";
		} catch (SocketException ex) {
			Log.e("Constants.TAG", "Get Mac Address Error", ex);
			return "<ERROR>";
		}
	}

	/**
	 * Writes the content-type and bearer authorization entries into the shared headers map,
	 * replacing any token set before.
	 */
	public void setHeaders(String Usertoken) {
		headers.put(CONTENTTYPE, TYPE);
		headers.put(AUTHORIZATION,BEARER+" "+Usertoken);
    }

	/**
	 * GETs the selected account's financial standing from latestUrl under the tag
	 * "UserFinancials", and the current mResultCallback handles the reply. A null
	 * mSelectedAccountId is appended as the text "null".
	 */
	public void getFinancialStandingData(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String encodedId=mSelectedAccountId;
		mVolleyService.getDataVolley(0, latestUrl +"apigateway/trading/api/v1/userFinancials/"+encodedId, postparams,"UserFinancials",headers);
	}


	/**
	 * GETs the currency list from the stored server URL under the tag "SymbolTag", with a fresh
	 * bearer header and the current callback.
	 */
	public void getAllSymbols(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
        mVolleyService=new VolleyService(mResultCallback,context);
        mVolleyService.getDataVolley(0, SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/admin/api/v1/currency", postparams,"SymbolTag",headers);
	}

	/**
	 * GETs the user record under the tag "GetUser".
	 */
	public void getAllClient(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String url = SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/admin/api/v1/user";
		mVolleyService.getDataVolley(0, url, postparams,"GetUser",headers);
	}

	/**
	 * GETs the generic dealer policy under the tag "GenericPolicy". The policy id comes from
	 * financialStanding, or "1" when it has none. Running financialStandingData first therefore
	 * makes this request ask for the account's own policy.
	 */
	public void getGenericPolicy(Context c) {
		// A null context is replaced by the current activity when one exists; with no current
		// activity it stays null.
		if (ATraderApp.currentActivity != null) if (c == null) c = ATraderApp.currentActivity;
		setHeaders(SharedPrefsUtils.getUsertoken(c));
		mVolleyService=new VolleyService(mResultCallback, c);
		String openPositionId=financialStanding.getGenericPolicyIdN() !=null ?
				String.valueOf(financialStanding.getGenericPolicyIdN()) : "1";
		String url = SharedPrefsUtils.getInstance().getServerUrl(c) +"apigateway/admin/api/v1/dealer/policy/1/"+openPositionId;
		mVolleyService.getDataVolley(0, url, postparams,"GenericPolicy",headers);
	}

	/**
	 * GETs the public settings under the tag "PublicSettings", with the same context fallback as
	 * getGenericPolicy.
	 */
	public void getPublicSettings(Context c) {
		if (ATraderApp.currentActivity != null) if (c == null) c = ATraderApp.currentActivity;
		setHeaders(SharedPrefsUtils.getUsertoken(c));
		mVolleyService=new VolleyService(mResultCallback, c);
		String url = SharedPrefsUtils.getInstance().getServerUrl(c) +"apigateway/admin/api/v1/publicSettings/";
		mVolleyService.getDataVolley(0, url, postparams,"PublicSettings",headers);
	}

	/**
	 * GETs the currency policies for the account's currency policy id and the stored user type id,
	 * under the tag "CurrencyPolicy".
	 */
	public void getCurrencyPolicyApi(Context c) {
		if (ATraderApp.currentActivity != null) if (c == null) c = ATraderApp.currentActivity;
		setHeaders(SharedPrefsUtils.getUsertoken(c));
        mVolleyService = new VolleyService(mResultCallback, c);
        String url = SharedPrefsUtils.getInstance().getServerUrl(c) + "apigateway/admin/api/v1/currency/policy/" + financialStanding.getCurrencyPolicyIdN() + "/" + ApplicationPreferences.getInstance().getUserTypeId();
        // The URL is built even when the id is null, but the request is sent only when
        // financialStandingData has set the id.
        if (financialStanding.getCurrencyPolicyIdN() != null) {
            mVolleyService.getDataVolley(0, url, postparams, "CurrencyPolicy", headers);
        }

    }

	/**
	 * Same request as above, but it first installs object as the shared callback, so this reply
	 * and every later Volley reply go there.
	 */
	public void getCurrencyPolicyApi(Context c,IResult object) {
		mResultCallback=object;
		if (ATraderApp.currentActivity != null) if (c == null) c = ATraderApp.currentActivity;
		setHeaders(SharedPrefsUtils.getUsertoken(c));
		mVolleyService = new VolleyService(mResultCallback, c);
		String url = SharedPrefsUtils.getInstance().getServerUrl(c) + "apigateway/admin/api/v1/currency/policy/" + financialStanding.getCurrencyPolicyIdN() + "/" + ApplicationPreferences.getInstance().getUserTypeId();
		if (financialStanding.getCurrencyPolicyIdN() != null) {
			mVolleyService.getDataVolley(0, url, postparams, "CurrencyPolicy", headers);
		}
	}

	/**
	 * GETs the selected account's open positions from the stored server URL under the tag
	 * "PositionTag".
	 */
	public void getOpenPositions(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String encodedId=mSelectedAccountId;
		mVolleyService.getDataVolley(0, SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/trading/api/v1/trading/"+encodedId, postparams,"PositionTag",headers);
	}

	/**
	 * GETs the selected account's entry orders from latestUrl under the tag "getOrdersTag".
	 */
	public void getEntryOrders(Context context) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String encodedId=mSelectedAccountId;
		mVolleyService.getDataVolley(0, latestUrl +"apigateway/trading/api/v1/entryOrder/"+encodedId, postparams,"getOrdersTag",headers);
	}

	/**
	 * GETs the selected account's SL/TP orders from latestUrl under the tag "GetSlTp".
	 */
	public void getPendingOrdersWithMO(Context context,String MO) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String encodedId=mSelectedAccountId;
		mVolleyService.getDataVolley(0, latestUrl +"apigateway/trading/api/v1/sltp/"+encodedId, postparams,"GetSlTp",headers);
	}

	/**
	 * GETs mails from the last 30 days up to one day ahead, under the tag "getMailsTag". Both
	 * dates use the device's time zone and the pattern yyyy-MM-dd HH:mm:ss.
	 */
	public void getMails(Context context) {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String strStartDate= dateFormat.format(date);
		Calendar cal = Calendar.getInstance();
		// The calendar moves back 30 days for the start and then forward 31 days from there for
		// the end. A call at 10:00 therefore asks for 30 days before 10:00 until 10:00 the next
		// day.
		cal.add(Calendar.DATE, -30);
		strStartDate=dateFormat.format(cal.getTime());
		cal.add(Calendar.DATE, 31);
		String strEndDate = dateFormat.format(cal.getTime());

		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String url=SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/admin/api/v1/email?fromDate="+strStartDate+"&toDate="+strEndDate;
		mVolleyService.getDataVolley(0,url, postparams,"getMailsTag",headers);
	}

	/**
	 * GETs one mail's body by its id under the tag "getMailBodyTag".
	 */
	public void getMailBody(Context context,String messageId) {
		setHeaders(SharedPrefsUtils.getUsertoken(context));
		mVolleyService=new VolleyService(mResultCallback,context);
		String url=SharedPrefsUtils.getInstance().getServerUrl(context) +"apigateway/admin/api/v1/email/"+messageId;
		mVolleyService.getDataVolley(0,url, postparams,"getMailBodyTag",headers);
	}

	/**
	 * Asks the login service to send the email verification again. Without a stored server URL,
	 * only a toast is shown.
	 */
	public void resendToken(String email, Context context) {
		if(!SharedPrefsUtils.getInstance().getServerUrl(context).isEmpty()) {
			mVolleyService = new VolleyService(mResultCallback, context);
			String url = SharedPrefsUtils.getInstance().getServerUrl(context) + "apigateway/login/api/v1/resend/verify/email/" + email;
			// setHeaders is not called here, so the shared headers from the last setHeaders call,
			// if any, go with this request.
			mVolleyService.postDataVolley(2, url, postparams, "resendToken",headers);
		}else Toast.makeText(context, "Please Select Server!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Installs object as the shared callback, then sends the old password and the two new ones to
	 * the profile endpoint under the tag "changePassword". No local check compares the two new
	 * passwords.
	 */
	public void changePassword(String oldPass, String newpass1,String newpass2, Context context, IResult object) {
		mResultCallback=object;
		if(!SharedPrefsUtils.getInstance().getServerUrl(context).isEmpty()) {
			JSONObject postDataParams = new JSONObject();
			try {
				postDataParams.put("oldPassword", oldPass);
				postDataParams.put("newPassword", newpass1);
				postDataParams.put("confirmPassword", newpass2);
				Log.e("manage", "changePassword");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The headers are refreshed with the stored token after the body has been built.
			setHeaders(SharedPrefsUtils.getUsertoken(context));
			mVolleyService = new VolleyService(mResultCallback, context);
			String url = SharedPrefsUtils.getInstance().getServerUrl(context) + "apigateway/admin/api/v1/user/profile";
			mVolleyService.postDataVolley(2, url, postDataParams, "changePassword",headers);
		}else Toast.makeText(context, "Please Select Server!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posts the email and verification code to the verify endpoint under the tag "verifyAccount",
	 * using the current callback.
	 */
	public void verifyAccount(String email, String code, Context context) {
		if(!SharedPrefsUtils.getInstance().getServerUrl(context).isEmpty()) {
			try {
				// Written into the shared postparams, so later requests that pass postparams carry
				// these two keys as well.
				postparams.put("email", email);
				postparams.put("token", code);
				Log.e("postparams", "verifyAccount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mVolleyService = new VolleyService(mResultCallback, context);
			String url = SharedPrefsUtils.getInstance().getServerUrl(context) + "apigateway/login/api/v1/verify/email";
			mVolleyService.postDataVolley(2, url, postparams, "verifyAccount",headers);
		}else Toast.makeText(context, "Please Select Server!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Registers the push token with the login service, tagged as an android device.
	 */
	public void sendDeviceToken(String token, Context context) {
		if(!SharedPrefsUtils.getInstance().getServerUrl(context).isEmpty()) {
			// Updating Device Token
			JSONObject postDataParams = new JSONObject();
			try {

				postDataParams.put("deviceToken", token);
				postDataParams.put("deviceType", "android");
				Log.e("manage", postDataParams.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setHeaders(SharedPrefsUtils.getUsertoken(context));
			mVolleyService = new VolleyService(mResultCallback, context);
			String url = SharedPrefsUtils.getInstance().getServerUrl(context) + "apigateway/login/api/v1/user/deviceToken";
			mVolleyService.postDataVolley(2, url, postDataParams, "sendDeviceToken", headers);
		}else Toast.makeText(context, "Please Select Server!",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns jsonpriceArray into a map from the ID text to a one-element list that holds Ask and
	 * Bid as strings, with "0" for a missing price. Before any price array has been parsed, it
	 * returns an empty map.
	 */
	public Map<String,List<Map<String, String>>> getAllData() {
		String id="";
		String Bid="0";
		String Ask="0";
		Map<String,List<Map<String, String>>> pricesById= new HashMap<>();
		if (jsonpriceArray != null) {
			for (int i = 0; i < jsonpriceArray.length(); i++) {
				// A row that cannot be read, for example one without an ID, is skipped and the
				// loop goes on.
				try {
					JSONObject jsonobject = jsonpriceArray.getJSONObject(i);
					id=jsonobject.getString("ID");
					Ask=jsonobject.has("Ask")?jsonobject.getString("Ask"):"0";
					Bid=jsonobject.has("Bid")?jsonobject.getString("Bid"):"0";

					Map<String, String> prices= new HashMap<>();
					prices.put("Ask",Ask);
					prices.put("Bid",Bid);
					List<Map<String, String>> priceList=new ArrayList<>();
					priceList.add(prices);
					pricesById.put( id,priceList);
				} catch (Exception e) {
				}
			}
		}
		return pricesById;
	}

    /**
     * Parses a JSON array of prices, keeps it as jsonpriceArray and stores each row in
     * changepricemap under its ID as an integer. A row {"ID":"7","Ask":"1.25"} gives entry 7 with
     * Ask 1.25 and Bid 0. It returns the array, or the previous one when the text does not parse.
     */
    public JSONArray priceInfoByURLstring(String jsonstringresponsae) {
		try {
			getAllData();
			// Assigned before the rows are read, so a failing row later still leaves the new array
			// in place.
			jsonpriceArray = new JSONArray(jsonstringresponsae);
			for (int i = 0; i < jsonpriceArray.length(); i++) {
				JSONObject jsonobject = jsonpriceArray.getJSONObject(i);
				// Only JSONException is caught, so a non-numeric ID or price throws
				// NumberFormatException out to the caller after the earlier rows have been stored.
				int idN = Integer.parseInt(jsonobject.getString("ID"));

				double Ask = jsonobject.has("Ask")?Double.parseDouble(jsonobject.getString("Ask")):0;
				double Bid = jsonobject.has("Bid")?Double.parseDouble(jsonobject.getString("Bid")):0;
				List<Map<String, Double>> a = new ArrayList<>();
				Map<String, Double> b = new HashMap<>();
				b.put("Ask", Ask);
				b.put("Bid", Bid);
				a.add(b);
				changepricemap.put(idN, a);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonpriceArray;
    }

	/**
	 * Clears the client, stores the argument in strBaseServerURL and makes a client for its first
	 * address.
	 */
	public void setBaseServerURL(String baseURL) {
		mRestClient = null;
		strBaseServerURL = baseURL;
		// mRestClient was set to null just above, so this always builds a new client on the first
		// address.
		InitializeRestClient();
	}

	public void setBaseCompanyName(String companyName) {
		strBaseCompanyName = companyName;
	}

	/**
	 * Builds a RestClient on the first comma-separated address when none exists; an existing
	 * client keeps the address it is on. Every RestClient request in this class calls this first,
	 * so a client exists before executeRequest.
	 */
	public void InitializeRestClient() {
		String[] urlArray = strBaseServerURL.split(",");

		if (mRestClient == null) {
			mRestClient = new RestClient(urlArray[0], "Android");
		}
	}

	/**
	 * Moves the client to the address after its current one and returns true, or returns false
	 * when it is already on the last. For "a,b,c", a client on "a" moves to "b", and one on "c"
	 * stays and returns false. An address not in the list gives index -1, so the client moves to
	 * the first address and true is returned. The client must already exist.
	 */
	public boolean setNextServerAtRestClient() {
		String[] urlArray = strBaseServerURL.split(",");
		String currentServer = mRestClient.getBaseURL();
		int currentServerIndex = Arrays.asList(urlArray).indexOf(currentServer);

		if (currentServerIndex < urlArray.length - 1) {
			String nextServer = urlArray[currentServerIndex + 1];
			mRestClient.setBaseURL(nextServer);
			return true;
		}

		return false;
	}

	/**
	 * Puts an existing client back on the first address; it does nothing before a client exists.
	 */
	public void setFirstServerAtRestClient() {
		String[] urlArray = strBaseServerURL.split(",");

		if (mRestClient != null) {
			mRestClient.setBaseURL(urlArray[0]);
		}
	}

	public String getBaseServerURL() {
		return strBaseServerURL;
	}

	public String getBaseCompanyName() {
		return strBaseCompanyName;
	}

	/**
	 * The server whose company name matches the name set with setBaseCompanyName, ignoring case,
	 * or null.
	 */
	public Server currentServerInfo() {
		return serverInfoByCompanyNamestring(strBaseCompanyName);
	}

	public ArrayList<Server> getServerList() {
		return mServerList;
	}

    /**
     * Creates the instance on first use; the constructor then posts the servers-info notification.
     */
    public static DataModel getInstance() {
		if (sInstance == null) {
			sInstance = new DataModel();
		}
		return sInstance;
	}

	/**
	 * Creates the instance on the first call. Every later call posts the servers-info notification
	 * again; its text equals GETSERVERSINFO_NOTIFICATION.
	 */
	public static DataModel getInstance(boolean callServerInfo) {
		if (sInstance == null) {
			sInstance = new DataModel();
		}
		else
		{
				NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetServersInfo", null);
		}
		return sInstance;
	}

	public String getUserId() {
		return mUserId;
	}

	public double getGMTOffset() {
		return mGMTOffset;
	}

	public void setGMTOffset(double gmt) {
		this.mGMTOffset = gmt;
	}

	public double getServerGMTOffset() {
		return mServerGMTOffset;
	}

	public void setServerGMTOffset(double serverGMT) {
		this.mServerGMTOffset = serverGMT;
	}

	public boolean isMultiSession() {
		return mMultiSession;
	}

	public void setMultiSession(boolean multiSession) {
		this.mMultiSession = multiSession;
	}

	public int getValidLotsLocation() {
		return mValidLotsLocation;
	}

	public String getFirstWhiteLabel() {
		return mFirstWhiteLabel;
	}

	public ArrayList<Account> accounts() {
		return mAccounts;
	}


	/**
	 * Removes the symbol at index, then calls allSymbols. That call returns at once unless the
	 * list is now empty, so removing the last symbol reloads all symbols from Realm.
	 */
	public void removeElement(int index) {
		mAllSymbols.remove(index);
		allSymbols();
	}

	/**
	 * The ids of mAllSymbols in list order; empty when no symbols are cached.
	 */
	public ArrayList<String> getAllId() {
		ArrayList<String> datalist = new ArrayList<>();
		if (mAllSymbols.size() > 0) {
			for (Symbol symbol : mAllSymbols) {
				datalist.add(symbol.getId());
			}
		}
		return datalist;
	}

	/**
	 * Returns mAllSymbols when it has entries. Otherwise it rebuilds mAllSymbols and symbolMap
	 * from the SymbolRlm rows in Realm, moves favorites first and returns the list. When loading
	 * fails, it returns a new empty list, and the realm is closed in every case.
	 */
	public ArrayList<Symbol> allSymbols() {
		if (mAllSymbols.size() > 0)
			return mAllSymbols;
		Realm realm = Realm.getDefaultInstance();
		// Both caches are cleared together so that symbolMap holds exactly the rows read here.
		mAllSymbols.clear();
		symbolMap.clear();
		try {
			RealmResults<SymbolRlm> results = realm.where(SymbolRlm.class).findAll();
			// Once a price array exists, a non-numeric row id makes Integer.valueOf throw. The
			// catch below then returns an empty list, while mAllSymbols keeps the rows added
			// before it.
			for (int i=0;i<results.size();i++){
				Symbol sym = new Symbol();
				sym.setAmountUnitId(results.get(i).getAmountUnitId());
				sym.setContractSize((results.get(i).getContractSize()));
				sym.setDirectCalculation(results.get(i).getDirectCalculation());
				sym.setAskStatus(results.get(i).getAskStatus());
				sym.setBidStatus(results.get(i).getBidStatus());
				sym.setRefDirectCalculation(results.get(i).getRefDirectCalculation());
				// changepricemap is keyed by Integer, so it is looked up with the row's own id
				// as an integer. Once any price array has been parsed, all four price setters use
				// the entry found there in place of the stored Realm spread values.
				List<Map<String, Double>> rowPrice = jsonpriceArray!=null?changepricemap.get(Integer.valueOf(results.get(i).getId())):null;
				sym.setAskSource(rowPrice!=null?rowPrice.get(0).get("Ask"):results.get(i).getAskWithSpread());
				sym.setBidSource(rowPrice!=null?rowPrice.get(0).get("Bid"):results.get(i).getBidWithSpread());
				sym.setAskWithSpread(rowPrice!=null?rowPrice.get(0).get("Ask"):results.get(i).getAskWithSpread());
				sym.setBidWithSpread(rowPrice!=null?rowPrice.get(0).get("Bid"):results.get(i).getBidWithSpread());
				sym.setHigh((results.get(i).getHigh()));
				sym.setLow((results.get(i).getLow()));
				sym.setDecimalDigits((results.get(i).getDecimalDigits()));
				sym.setDescription((results.get(i).getDescription()));
				sym.setExpiryDate((results.get(i).getExpiryDate()));
				sym.setId((results.get(i).getId()));
				sym.setTimeString((results.get(i).getTimeString()));
				sym.setSymbolName((results.get(i).getName()));
				sym.setRefSymbolID(results.get(i).getRefSymbolID());
				sym.setSpreadFromBid(results.get(i).getSpreadFromBid());
				sym.setType(results.get(i).getType());
				sym.setParentId(results.get(i).getParentId());
				sym.RefreshBidAskValues();
				mAllSymbols.add(sym);
				symbolMap.put(sym.getId(),sym);
			}
			String[] StrArray = null;

			// Moves the stored favorite symbols to the front, in their stored order.
			sortAllSymbols(StrArray);

			if(mAllSymbols!=null)
			{
				return mAllSymbols;
			}

			return new ArrayList<>();

		}catch (Exception ex){
			ex.printStackTrace();
			return new ArrayList<>();
		} finally {
			realm.close();
		}
	}

    /**
     * NetTrade fabric interface
     */
    public interface INetTradeFabric {
        /**
         * Creates the default NetTrade that getNetTrade stores for a symbol the first time that
         * symbol is seen on one side.
         */
        NetTrade CreateInstance();
    }

    /**
     * Sorts the department list in place by description, ignoring case, and returns that same
     * list, not a copy.
     */
    public ArrayList<Department> allDepartments() {
        Collections.sort(mAllDepartments, new Comparator<Department>() {
            @Override
            public int compare(Department o1, Department o2) {
                return o1.getDesc().compareToIgnoreCase(o2.getDesc());
            }
        });
        return mAllDepartments;
    }

    /**
     * Moves each favorite id stored in UserPreferences, joined by ";", to the front of mAllSymbols
     * in stored order. For [A, B, C, D] and "C;A", C goes to index 0, giving [C, A, B, D]. Then A
     * is removed and put back at index 1. Ids without a symbol are skipped and do not move the
     * index on.
     */
    public void sortAllSymbols(String[] symbolDecimalDigits) {
        String Symbols = UserPreferences.getInstance().getSymbols();
        ArrayList<String> symbolList = new ArrayList<String>(Arrays.asList(Symbols.split(";")));
        int index = 0;
        for (String s : symbolList) {
            // getSymbolById checks the JedisClient hash before symbolMap, so the object moved may
            // be the one held in that hash.
            Symbol symbol = getSymbolById(s);
            if (symbol != null) {
                mAllSymbols.remove(symbol);
                mAllSymbols.add(index, symbol);
                index++;
            }
        }
    }

    /**
     * Returns mOpenPositions and sorts it in place only when forcePositionsSort is set, then
     * clears the flag. Until setOpenPositions sets the flag again, later calls return the list
     * unchanged and ignore sortBySymbol.
     */
    public ArrayList<Trade> openPositions(final boolean sortBySymbol) {
        if (!forcePositionsSort) {
            return mOpenPositions;
        }
        forcePositionsSort = false;
        if (sortBySymbol) {
            Collections.sort(mOpenPositions, new Comparator<Trade>() {
                @Override
                public int compare(Trade o1, Trade o2) {
                    return o1.getSymbol().getSymbolName().compareTo(o2.getSymbol().getSymbolName());
                }
            });
        } else {
            Collections.sort(mOpenPositions, new Comparator<Trade>() {
                @Override
                public int compare(Trade o1, Trade o2) {
                    // Newest first by parsed date; when either date is null, the two positions
                    // count as equal.
                    if (o1.getDateTimeFromString() != null && o2.getDateTimeFromString() != null) {
                        return o2.getDateTimeFromString().compareTo(o1.getDateTimeFromString());
                    } else {
                        return 0;
                    }
                }
            });
        }
        return mOpenPositions;
    }

    /**
     * Same pattern as openPositions, for mPendingOrders and forceOrdersSort, which addEntryOrder
     * and addSltpOrder set.
     */
    public ArrayList<Trade> pendingOrders(final boolean sortBysymbol) {
        if (!forceOrdersSort) {
            return mPendingOrders;
        }
        forceOrdersSort = false;
        if (sortBysymbol) {
            Collections.sort(mPendingOrders, new Comparator<Trade>() {
                @Override
                public int compare(Trade lhs, Trade rhs) {
                    return lhs.getSymbol().getSymbolName().compareTo(rhs.getSymbol().getSymbolName());
                }

            });
        } else {
            Collections.sort(mPendingOrders, new Comparator<Trade>() {
                @Override
                public int compare(Trade lhs, Trade rhs) {
                    if (lhs.getDateTimeFromString() != null && rhs.getDateTimeFromString() != null) {
                    return rhs.getDateTimeFromString().compareTo(lhs.getDateTimeFromString());
                    } else {
                        return 0;
                    }
                }

            });
        }
        return mPendingOrders;

    }

    /**
     * Returns the first pending order whose managed ticket id equals the given position id,
     * ignoring case, or null. addEntryOrder and addSltpOrder store an empty managed id when none
     * is sent, so such orders match only an empty id.
     */
    public Trade getSlTp(String managedTktID) {
        for (Trade trade : mPendingOrders) {
            if (trade.getManagedTktID().equalsIgnoreCase(managedTktID)) {
                return trade;
            }
        }
        return null;
    }

    /**
     * Returns the entry for symbolId, creating it with fabric and storing it the first time. It
     * returns null when holder is null.
     */
    public static NetTrade getNetTrade(HashMap<String, NetTrade> holder, String symbolId, INetTradeFabric fabric) {
        NetTrade result = null;
        if (holder != null) {
            result = holder.get(symbolId);
            if (result == null) {
                result = fabric.CreateInstance();
                holder.put(symbolId, result);
            }
        }
        return result;
    }

    /**
     * Rebuilds both net maps from the open positions and returns the buy map; every call
     * recomputes the totals from scratch.
     */
    public HashMap<String, NetTrade>  getNtBuyPositions() {
        ntBuyPositions.clear();
        ntSellPositions.clear();
        getNetTrades();
        return ntBuyPositions;
    }

    /**
     * Runs the same rebuild and returns the sell map.
     */
    public HashMap<String, NetTrade>  getNtSellPositions() {
        ntBuyPositions.clear();
        ntSellPositions.clear();
        getNetTrades();
        return ntSellPositions;
    }

    /**
     * Joins getBuy and getSell as they stood after the last getNetTrades run, without rebuilding
     * them.
     */
    public ArrayList<NetTrade> getAllNetTrade() {
        ArrayList<NetTrade> nettrade = new ArrayList<NetTrade>();
        nettrade.addAll(getBuy);
        nettrade.addAll(getSell);
        return nettrade;
    }

    // Groups the open positions into net buy and sell trades per symbol
    private void getNetTrades() {
        // All four holders are cleared first, so repeated calls do not add to earlier totals.
        ntBuyPositions.clear();
        ntSellPositions.clear();
        getBuy.clear();
        getSell.clear();
        for (Trade trade : mOpenPositions) {
            // Null entries in the positions list are skipped.
            if (trade == null) continue;
            // Get the default value for the TOTAL NET trade
            final INetTradeFabric buyFabric = new INetTradeFabric() {
                @Override
                public NetTrade CreateInstance() {
                    NetTrade result = new NetTrade();
                    result.setSymbolId(trade.getSymbol().getId());
                    result.setSymbolName(trade.getSymbol().getSymbolName());
                    result.setSymbolPipLocation(trade.getSymbol().getDecimalDigits());
                    result.setAmount(BigDecimal.ZERO, false);
                    result.setNetHedged(BigDecimal.ZERO);
                    result.setType(TradeType.BUY, false);
                    // The factory runs only when a symbol's entry is created, so a net trade's
                    // current price comes from the first position of that symbol and side.
                    result.setCurrenPrice(BigDecimal.valueOf(trade.getCurrentPrice()));
                    result.setProfitLoss(BigDecimal.ZERO);
                    result.setAverageOpenPrice(BigDecimal.ZERO, false);
                    result.setCommission(BigDecimal.ZERO);
                    result.setNetRequiredMargin(0);
                    return result;
                }
            };

            final INetTradeFabric sellFabric = new INetTradeFabric() {
                @Override
                public NetTrade CreateInstance() {
                    NetTrade result = new NetTrade();
                    result.setSymbolId(trade.getSymbol().getId());
                    result.setSymbolName(trade.getSymbol().getSymbolName());
                    result.setSymbolPipLocation(trade.getSymbol().getDecimalDigits());
                    result.setAmount(BigDecimal.ZERO, false);
                    result.setNetHedged(BigDecimal.ZERO);
                    result.setType(TradeType.SELL, false);
                    result.setCurrenPrice(BigDecimal.valueOf(trade.getCurrentPrice()));
                    result.setProfitLoss(BigDecimal.ZERO);
                    result.setAverageOpenPrice(BigDecimal.ZERO, false);
                    result.setCommission(BigDecimal.ZERO);
                    result.setNetRequiredMargin(0);
                    return result;
                }
            };
            // Type 1 counts as buy and type 2 as sell; positions of any other type stay out of
            // both maps.
            if (trade.getType() == 1) {
                // form the net trades for BUY orders
                NetTrade result = getNetTrade(ntBuyPositions, trade.getSymbol().getId(), buyFabric);
                // Add the position to the list
                result.getSourcePositions().add(trade);
                // Only the part still open counts: a 5-lot position with 2 lots closed adds 3 to
                // the net amount.
                result.setAmount(result.getAmount().add(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount())), false);
                // P/L is summed as BigDecimal from each position's double value.
                result.setProfitLoss(result.getProfitLoss().add(BigDecimal.valueOf(trade.getPL())));
            } else if (trade.getType() == 2) {
                // form the net trades for SELL orders
                NetTrade result = getNetTrade(ntSellPositions, trade.getSymbol().getId(), sellFabric);
                // Add the position to the list
                result.getSourcePositions().add(trade);
                result.setAmount(result.getAmount().add(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount())), false);
                result.setProfitLoss(result.getProfitLoss().add(BigDecimal.valueOf(trade.getPL())));
            }
        }
        // Now recalculate the open price for the total net trades
        for (NetTrade pos : ntBuyPositions.values()) {
            BigDecimal sumOpenPrice = BigDecimal.ZERO;
            BigDecimal sumAmount = BigDecimal.ZERO;
            BigDecimal sumCommission = BigDecimal.ZERO;
            for (Trade trade : pos.getSourcePositions()) {
                if (trade.getType() == 1) {
                    // The open price is weighted by the open amount. 2 lots at 1.10 and 3 lots at
                    // 1.20 sum to 5.8 over 5 lots, which gives 1.16.
                    sumOpenPrice = sumOpenPrice.add(BigDecimal.valueOf(trade.getOpenPrice()).multiply(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount())));
                    sumAmount = sumAmount.add(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount()));
                    sumCommission = sumCommission.add(BigDecimal.valueOf(trade.getCommission()));
                }
            }
            // A zero total, as when every position is fully closed, gives an average of 0 instead
            // of a division by zero.
            if (sumAmount.compareTo(BigDecimal.ZERO) == 0) {
                pos.setAverageOpenPrice(BigDecimal.ZERO, true);
            } else {
                // Rounded to ten decimal places, half-up.
                pos.setAverageOpenPrice(sumOpenPrice.divide(sumAmount, 10, RoundingMode.HALF_UP), true);
            }
            // The summed commission is stored negated, so 4 in commissions becomes -4.
            pos.setCommission(sumCommission.multiply(BigDecimal.valueOf(-1)));
            //Verify if SellPositions contains the Symbol exist or not
            if (ntSellPositions.containsKey(pos.getSymbolId())) {
                // With buys of 5 and sells of 3 for a symbol, the buy entry nets to 2. When the
                // sells are larger, the buy entry keeps the zero set by its factory.
                if (pos.getAmount().compareTo(ntSellPositions.get(pos.getSymbolId()).getAmount()) >= 0) {
                    pos.setNetHedged(pos.getAmount().subtract(ntSellPositions.get(pos.getSymbolId()).getAmount()));
                }
            } else {
                // With no sells for the symbol, the whole buy amount is net.
                pos.setNetHedged(pos.getAmount());
            }
            // getBuy and getSell are cleared at the start of each call, so they hold only the
            // net trades rebuilt here.
            getBuy.add(pos);
        }


        // Mirrors the buy loop for sell positions, filling getSell.
        for (NetTrade pos : ntSellPositions.values()) {
            BigDecimal sumOpenPrice = BigDecimal.ZERO;
            BigDecimal sumAmount = BigDecimal.ZERO;
            BigDecimal sumCommission = BigDecimal.ZERO;
            for (Trade trade : pos.getSourcePositions()) {
                if (trade.getType() == 2) {
                    sumOpenPrice = sumOpenPrice.add(BigDecimal.valueOf(trade.getOpenPrice()).multiply(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount())));
                    sumAmount = sumAmount.add(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount()));
                    sumCommission = sumCommission.add(BigDecimal.valueOf(trade.getCommission()));
                }
            }
            if (sumAmount.compareTo(BigDecimal.ZERO) == 0) {
                pos.setAverageOpenPrice(BigDecimal.ZERO, true);
            } else {
                pos.setAverageOpenPrice(sumOpenPrice.divide(sumAmount, 10, RoundingMode.HALF_UP), true);
            }
            pos.setCommission(sumCommission.multiply(BigDecimal.valueOf(-1)));
            //Verify if BuyPositions contains the Symbol exist or not
            if (ntBuyPositions.containsKey(pos.getSymbolId())) {
                // Only a strictly larger sell total nets: sells of 5 against buys of 3 give -2.
                // Equal totals keep the factory's zero on both sides, and sell nets are negative.
                if (pos.getAmount().compareTo(ntBuyPositions.get(pos.getSymbolId()).getAmount()) > 0) {
                    pos.setNetHedged(pos.getAmount().subtract(ntBuyPositions.get(pos.getSymbolId()).getAmount()).negate());
                }
            } else {
                // With no buys for the symbol, the whole sell amount is net, stored as a negative
                // number.
                pos.setNetHedged(pos.getAmount().negate());
            }
            getSell.add(pos);

        }

    }

    public ArrayList<JSONObject> requotedOrders() {
        return mRequotedOrders;
    }

    public ArrayList<JSONObject> chartData() {
        return mChartData;
    }

    public String getChartSymbol() {
        return mChartSymbol;
    }

    public ArrayList<Symbol> getLatestSymbols() {
        return mAllSymbols;
    }

    public ServiceConstants.CHART_PERIOD getChartPeriod() {
        return mChartPeriod;
    }

    public JSONArray accSummary() {
        return mAccSummary;
    }

    // Locate the related Symbol to an id.
    public Symbol getSymbolById(String symbolId) {
        // The JedisClient hash is checked first, so a symbol held there wins over the symbolMap
        // entry with the same id.
        Symbol retSymbol = JedisClient.getInstance().mSymbolsHash.get(symbolId);
        if (retSymbol != null) {
            return retSymbol;
        }
        if (symbolMap.containsKey(symbolId)) {
            return symbolMap.get(symbolId);
        }
        return null;
    }

    // Looks up a currency symbol by its id in the symbol map
    public Symbol getcurrencySymbolById(String currencyId){
         // Reads symbolMap only, without the JedisClient hash, and returns null for an unknown id.
         return  symbolMap.get(currencyId);
    }

    // Locate the symbol with the given id among all symbols
    public Symbol getRelativeCurrency(String relativeCurrency) {
        // A linear scan of mAllSymbols that compares ids ignoring case and returns the first match
        // or null.
        for(Symbol symbol : mAllSymbols){
            if(symbol.getId().equalsIgnoreCase(relativeCurrency)){
                return symbol;
            }
        }
        return null;
    }

    /**
     * Sorts each row of the response's data array by historyType: "3" goes to
     * allhistoryTransaction, "4" or "5" to allhistoryOrder, and "1" or "2" to allhistoryPosition.
     * Other types are ignored. Rows are appended, never replacing earlier ones. A missing required
     * key throws, and the catch stops the loop at that row, keeping the rows added before it.
     */
    public void allHistorydata(JSONObject response) {
        try {
            JSONArray allHistory = response.getJSONArray("data");
            for (int i = 0; i < allHistory.length(); i++) {
                JSONObject object = allHistory.getJSONObject(i);

                String historyType = object.getString("historyType");
                // historyType is compared as text, ignoring case, so a numeric JSON value works
                // only because getString turns it into text.
                if (historyType.equalsIgnoreCase("3")) {

                    HistoryData allhistory = new HistoryData();
                    String id = object.getString("id");
                    String dateTime = object.getString("dateTime");
                    String amount = object.getString("amount");
                    String type = object.getString("type");
                    String comment = object.getString("comment");
                    String createdById = object.getString("createdById");
                    String histortType = object.getString("historyType");

                    allhistory.setId(id);
                    allhistory.setAmount(amount);
                    allhistory.setDateTime(dateTime);
                    allhistory.setType(type);
                    allhistory.setComment(comment);
                    allhistory.setCreatedById(createdById);
                    allhistory.setHistoryType(histortType);

                    // Add the array object to arraylist
                    allhistoryTransaction.add(allhistory);

                } else if ((historyType.equalsIgnoreCase("4") || historyType.equalsIgnoreCase("5"))) {
                    HistoryData allhistory = new HistoryData();

                    String id = object.getString("id");
                    String dateTime = object.getString("dateTime");
                    String amount = object.getString("amount");
                    // Orders without an open price get "0".
                    String closePrice = object.has("openPrice") ? object.getString("openPrice") : "0";
                    String currencyId = object.getString("currencyId");
                    String type = object.getString("type");
                    String comment = object.getString("comment");

                    // The symbol name found for the currency id takes precedence over the sent currency name
                    Symbol symbol = DataModel.getInstance().getcurrencySymbolById(currencyId);
                    String currencyNames = object.has("currencyName") ? object.getString("currencyName") : "";
                    if(symbol!=null){
                        currencyNames = symbol.getSymbolName();
                    }

                    String createdById = object.getString("createdById");
                    String histortType = object.getString("historyType");
                    String openPositionUid = "";
                    String openPositionCommission = "0";

                    // Optional keys fall back to "" or "0", so a missing optional field does not
                    // stop the loop.
                    if (object.has("openPositionId")) {
                        openPositionUid = object.getString("openPositionId");
                    }
                    if (object.has("openPositionCommission")) {
                        openPositionCommission = object.getString("openPositionCommission");
                    }

                    String refCurrencyPrice = "";
                    String orderHitDate = "";
                    String orderHitPrice = "";
                    String orderSlPrice = "";
                    String orderTpPrice = "";
                    String deleted = "";

                    if (object.has("refCurrencyPrice")) {
                        refCurrencyPrice = object.getString("refCurrencyPrice");
                    } else {
                        refCurrencyPrice = "";
                    }
                    if (object.has("orderHitDate")) {
                        orderHitDate = object.getString("orderHitDate");
                    } else {
                        orderHitDate = "";
                    }
                    if (object.has("orderHitPrice")) {
                        orderHitPrice = object.getString("orderHitPrice");
                    } else {
                        orderHitPrice = "";
                    }
                    if (object.has("orderSLPrice")) {
                        orderSlPrice = object.getString("orderSLPrice");
                    } else {
                        orderSlPrice = "";
                    }
                    if (object.has("orderTPPrice")) {
                        orderTpPrice = object.getString("orderTPPrice");
                    } else {
                        orderTpPrice = "";
                    }
                    if (object.has("deleted")) {
                        deleted = object.getString("deleted");
                    }


                    allhistory.setId(id);
                    allhistory.setCurrencyName(currencyNames);
                    allhistory.setAmount(amount);
                    allhistory.setOpenPrice(closePrice);
                    allhistory.setDateTime(dateTime);
                    allhistory.setType(type);
                    allhistory.setComment(comment);
                    allhistory.setCreatedById(createdById);
                    allhistory.setHistoryType(histortType);
                    allhistory.setOpenPositionId(openPositionUid);
                    allhistory.setOpenPositionCommission(openPositionCommission);

                    allhistory.setRefCurrencyPrice(refCurrencyPrice);
                    allhistory.setOrderHitDate(orderHitDate);
                    allhistory.setOrderHitPrice(orderHitPrice);
                    allhistory.setOrderSLPrice(orderSlPrice);
                    allhistory.setOrderTPPrice(orderTpPrice);
                    allhistory.setDeleted(deleted);
                    Log.e("testfive", allhistory.getCurrencyName() + "===" + allhistory.getOpenPrice());

                    // Add the array object to arraylist
                    allhistoryOrder.add(allhistory);

                } else if ((historyType.equalsIgnoreCase("1") || historyType.equalsIgnoreCase("2"))) {
                    HistoryData allhistory = new HistoryData();

                    String id = object.getString("id");
                    String dateTime = object.getString("dateTime");
                    // The amount falls back to openAmount, then to "0".
                    String amount = object.has("amount") ? object.getString("amount") :
                            object.has("openAmount") ? object.getString("openAmount") : "0";

                    String closePrice = object.has("closePrice") ? object.getString("closePrice") : "";

                    String openPrice = "";
                    if (historyType.equalsIgnoreCase("2")) {
                        openPrice = object.getString("openPrice");
                    } else if (historyType.equalsIgnoreCase("1")) {
                        openPrice = object.getString("openPrice");
                    }


                    String type = object.getString("type");
                    String comment = object.getString("comment");
                    String currencyName = object.getString("currencyName");
                    String method = object.getString("method");

                    String commission ="";

                    if(object.has("commission")) {
                        commission =object.getString("commission");
                    }else {
                        commission = "0";
                    }

                    String createdById = object.getString("createdById");
                    // closeAmount is required on position rows; a row without it ends the parse.
                    String closeAmount = object.getString("closeAmount");
                    String histortType = object.getString("historyType");


                    allhistory.setId(id);
                    allhistory.setCurrencyName(currencyName);
                    allhistory.setAmount(amount);
                    allhistory.setClosePrice(closePrice);
                    allhistory.setDateTime(dateTime);
                    allhistory.setType(type);
                    allhistory.setComment(comment);
                    allhistory.setCreatedById(createdById);
                    allhistory.setHistoryType(histortType);
                    getInstance().getSymbolByName(currencyName);

                    allhistory.setOpenPrice(openPrice);
                    allhistory.setMethod(method);
                    allhistory.setCloseAmount(closeAmount);
                    allhistory.setCommission(commission);

                    // Add the array object to arraylist
                    allhistoryPosition.add(allhistory);
                }

            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Joins the all-history lists into a new list in this order: orders, then positions, then
     * transactions. The source lists stay unchanged.
     */
    public ArrayList<HistoryData> allHistoryData() {
        ArrayList<HistoryData> alltradeHistoryList = new ArrayList<>();
        alltradeHistoryList.addAll(allhistoryOrder);
        alltradeHistoryList.addAll(allhistoryPosition);
        alltradeHistoryList.addAll(allhistoryTransaction);
        return alltradeHistoryList;
    }

    /**
     * Same join for the one-day lists.
     */
    public ArrayList<HistoryData> getOneDayHistory() {
        ArrayList<HistoryData> OnedayhistoryList = new ArrayList<>();

        OnedayhistoryList.addAll(onedayhistoryOrder);
        OnedayhistoryList.addAll(onedayhistoryPosition);
        OnedayhistoryList.addAll(onedayhistoryTransaction);
        return OnedayhistoryList;
    }

    /**
     * Same join for the weekly lists.
     */
    public ArrayList<HistoryData> getWeekHistory() {
        ArrayList<HistoryData> oneWeekhistoryList = new ArrayList<>();

        oneWeekhistoryList.addAll(weeklyhistoryOrder);
        oneWeekhistoryList.addAll(weeklyhistoryPosition);
        oneWeekhistoryList.addAll(weeklyhistoryTransaction);
        return oneWeekhistoryList;
    }

    /**
     * Same join for the monthly lists.
     */
    public ArrayList<HistoryData> getMonthHistory() {
        ArrayList<HistoryData> oneMonthhistoryList = new ArrayList<>();

        oneMonthhistoryList.addAll(monthlyhistoryOrder);
        oneMonthhistoryList.addAll(monthlyhistoryPosition);
        oneMonthhistoryList.addAll(monthlyhistoryTransaction);

        return oneMonthhistoryList;
    }


    /**
     * Parses rows the same way as allHistorydata but appends them to the weekly lists. Any
     * exception stops the loop silently, and the rows added before it stay.
     */
    public void weeklyHistorydata(JSONObject obj) {

        try {
            JSONArray list = obj.getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {

                JSONObject rec = list.getJSONObject(i);

                String historyType = rec.getString("historyType");

                // Transaction rows need every key read here; one missing key ends the parse.
                if (historyType.equalsIgnoreCase("3") ) {

                    HistoryData detailHistoryData= new HistoryData();

                    String Transaction_id = rec.getString("id");
                    String TransactionDateTime = rec.getString("dateTime");
                    String TransactionAmount = rec.getString("amount");
                    String Transaction_type = rec.getString("type");
                    String Transaction_comment = rec.getString("comment");
                    String Transaction_createdById = rec.getString("createdById");
                    String Transaction_historyType = rec.getString("historyType");

                    detailHistoryData.setId(Transaction_id);
                    detailHistoryData.setAmount(TransactionAmount);
                    detailHistoryData.setDateTime(TransactionDateTime);
                    detailHistoryData.setType(Transaction_type);
                    detailHistoryData.setComment(Transaction_comment);
                    detailHistoryData.setCreatedById(Transaction_createdById);
                    detailHistoryData.setHistoryType(Transaction_historyType);

                    weeklyhistoryTransaction.add(detailHistoryData);

                }
                else if (historyType.equalsIgnoreCase("4") || historyType.equalsIgnoreCase("5")){

                    HistoryData Order_DetailhistoryData= new HistoryData();

                    String Order_id= rec.getString("id");
                    String Order_dateTime = rec.getString("dateTime");
                    String Order_amount = rec.getString("amount");

                    // Order rows without an open price keep "0".
                    String openPrice = "0";
                    if(rec.has("openPrice")){
                        openPrice= rec.getString("openPrice");
                    }
                    String Order_currencyId = rec.getString("currencyId");
                    String Order_type = rec.getString("type");
                    String Order_comment = rec.getString("comment");

                    // As in allHistorydata, a symbol found in symbolMap for the currency id
                    // supplies the name, and the sent currencyName is used only when there is
                    // none.
                    Symbol currencySymbol = DataModel.getInstance().getcurrencySymbolById(Order_currencyId);

                    String Order_currencyName ="";
                    if(rec.has("currencyName")) {
                        Order_currencyName = rec.getString("currencyName");
                    }
                    if (currencySymbol != null){
                        Order_currencyName = currencySymbol.getSymbolName();
                    }

                    String Order_createdById = rec.getString("createdById");
                    String Order_historyType = rec.getString("historyType");
                    String Order_openPositionId ="";

                    if(rec.has("openPositionId")) {
                        Order_openPositionId = rec.getString("openPositionId");
                    }

                    String Order_openPositionCommission = "0";
                    if (rec.has("openPositionCommission")) {
                        Order_openPositionCommission = rec.getString("openPositionCommission");
                    }

                    String Order_refCurrencyPrice = "";
                    if (rec.has("refCurrencyPrice")) {
                        Order_refCurrencyPrice = rec.getString("refCurrencyPrice");
                    }

                    String Order_orderHitDate = "";
                    if (rec.has("orderHitDate")) {
                        Order_orderHitDate = rec.getString("orderHitDate");
                    }

                    String Order_orderHitPrice = "";
                    if (rec.has("orderHitPrice")) {
                        Order_orderHitPrice = rec.getString("orderHitPrice");
                    }

                    String Order_orderSLPrice = "";
                    if (rec.has("orderSLPrice")) {
                        Order_orderSLPrice = rec.getString("orderSLPrice");
                    }

                    String Order_orderTPPrice = "";
                    if (rec.has("orderTPPrice")) {
                        Order_orderTPPrice = rec.getString("orderTPPrice");
                    }

                    String Order_deleted = "";
                    if (rec.has("deleted")) {
                        Order_deleted = rec.getString("deleted");
                    }


                    Order_DetailhistoryData.setId(Order_id);

                    Order_DetailhistoryData.setCurrencyName(Order_currencyName);
                    Order_DetailhistoryData.setAmount(Order_amount);
                    Order_DetailhistoryData.setOpenPrice(openPrice);
                    Order_DetailhistoryData.setDateTime(Order_dateTime);
                    Order_DetailhistoryData.setType(Order_type);
                    Order_DetailhistoryData.setComment(Order_comment);
                    Order_DetailhistoryData.setCreatedById(Order_createdById);
                    Order_DetailhistoryData.setHistoryType(Order_historyType);

                    Order_DetailhistoryData.setOpenPositionId(Order_openPositionId);
                    Order_DetailhistoryData.setOpenPositionCommission(Order_openPositionCommission);
                    Order_DetailhistoryData.setRefCurrencyPrice(Order_refCurrencyPrice);
                    Order_DetailhistoryData.setOrderHitDate(Order_orderHitDate);
                    Order_DetailhistoryData.setOrderHitPrice(Order_orderHitPrice);
                    Order_DetailhistoryData.setOrderSLPrice(Order_orderSLPrice);
                    Order_DetailhistoryData.setOrderTPPrice(Order_orderTPPrice);
                    Order_DetailhistoryData.setDeleted(Order_deleted);
                    Log.e("testfive",Order_DetailhistoryData.getCurrencyName()+"==="+Order_DetailhistoryData.getOpenPrice());



                    weeklyhistoryOrder.add(Order_DetailhistoryData);
                }

                else if (historyType.equalsIgnoreCase("1") || historyType.equalsIgnoreCase("2")){

                    HistoryData detailPositionData= new HistoryData();
                    String position_id = rec.getString("id");
                    String position_dateTime = rec.getString("dateTime");
                    // The amount falls back to openAmount and otherwise stays "0".
                    String position_amount = "0";
                    if(rec.has("amount")){
                        position_amount= rec.getString("amount");
                    }else if(rec.has("openAmount")){
                        position_amount= rec.getString("openAmount");
                    }
                    String position_closePrice = "";
                    if (rec.has("closePrice")){
                        position_closePrice = rec.getString("closePrice");
                    }
                    // openPrice is required on position rows here, unlike on order rows.
                    String position_openPrice= rec.getString("openPrice");
                    String position_type = rec.getString("type");
                    String position_comment = rec.getString("comment");
                    String position_currencyName = rec.getString("currencyName");
                    String position_method = rec.getString("method");
                    String position_closeCommission = "0";
                    if (rec.has("commission")) {
                        position_closeCommission = rec.getString("commission");
                    }
                    String position_createdById = rec.getString("createdById");
                    String position_closeAmount = rec.getString("closeAmount");
                    String position_historyType = rec.getString("historyType");

                    detailPositionData.setId(position_id);
                    detailPositionData.setCurrencyName(position_currencyName);
                    detailPositionData.setAmount(position_amount);
                    detailPositionData.setClosePrice(position_closePrice);
                    detailPositionData.setDateTime(position_dateTime);
                    detailPositionData.setType(position_type);
                    detailPositionData.setComment(position_comment);
                    detailPositionData.setCreatedById(position_createdById);
                    detailPositionData.setHistoryType(position_historyType);

                    DataModel.getInstance().getSymbolByName(position_currencyName);

                    detailPositionData.setOpenPrice(position_openPrice);
                    detailPositionData.setMethod(position_method);
                    detailPositionData.setCloseAmount(position_closeAmount);
                    detailPositionData.setCommission(position_closeCommission);



                    weeklyhistoryPosition.add(detailPositionData);
                }

            }
        }catch (Exception e){

        }

    }

    /**
     * Parses rows like weeklyHistorydata but appends them to the one-day lists. Earlier rows are
     * never removed here, so each call adds to the held history.
     */
    public void oneDayHistorydata(JSONObject obj) {

        try {
            JSONArray list = obj.getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {

                JSONObject rec = list.getJSONObject(i);

                String historyType = rec.getString("historyType");

                if (historyType.equalsIgnoreCase("3") ) {

                    HistoryData detailHistoryData= new HistoryData();

                    String Transaction_id = rec.getString("id");
                    String TransactionDateTime = rec.getString("dateTime");
                    String TransactionAmount = rec.getString("amount");
                    String Transaction_type = rec.getString("type");
                    String Transaction_comment = rec.getString("comment");
                    String Transaction_createdById = rec.getString("createdById");
                    String Transaction_historyType = rec.getString("historyType");

                    detailHistoryData.setId(Transaction_id);
                    detailHistoryData.setAmount(TransactionAmount);
                    detailHistoryData.setDateTime(TransactionDateTime);
                    detailHistoryData.setType(Transaction_type);
                    detailHistoryData.setComment(Transaction_comment);
                    detailHistoryData.setCreatedById(Transaction_createdById);
                    detailHistoryData.setHistoryType(Transaction_historyType);

                    onedayhistoryTransaction.add(detailHistoryData);

                }
                else if (historyType.equalsIgnoreCase("4") || historyType.equalsIgnoreCase("5")){

                    HistoryData Order_DetailhistoryData= new HistoryData();

                    String Order_id= rec.getString("id");
                    String Order_dateTime = rec.getString("dateTime");
                    String Order_amount = rec.getString("amount");

                    String openPrice = "0";
                    if(rec.has("openPrice")){
                        openPrice= rec.getString("openPrice");
                    }
                    String Order_currencyId = rec.getString("currencyId");
                    String Order_type = rec.getString("type");
                    String Order_comment = rec.getString("comment");

                    // The symbol name from symbolMap takes precedence over the sent currencyName.
                    Symbol currencySymbol = DataModel.getInstance().getcurrencySymbolById(Order_currencyId);

                    String Order_currencyName ="";
                    if(rec.has("currencyName")) {
                        Order_currencyName = rec.getString("currencyName");
                    }
                    if (currencySymbol != null){
                        Order_currencyName = currencySymbol.getSymbolName();
                    }

                    String Order_createdById = rec.getString("createdById");
                    String Order_historyType = rec.getString("historyType");
                    String Order_openPositionId ="";

                    if(rec.has("openPositionId")) {
                        Order_openPositionId = rec.getString("openPositionId");
                    }

                    String Order_openPositionCommission = "0";
                    if (rec.has("openPositionCommission")) {
                        Order_openPositionCommission = rec.getString("openPositionCommission");
                    }

                    String Order_refCurrencyPrice = "";
                    if (rec.has("refCurrencyPrice")) {
                        Order_refCurrencyPrice = rec.getString("refCurrencyPrice");
                    }

                    String Order_orderHitDate = "";
                    if (rec.has("orderHitDate")) {
                        Order_orderHitDate = rec.getString("orderHitDate");
                    }

                    String Order_orderHitPrice = "";
                    if (rec.has("orderHitPrice")) {
                        Order_orderHitPrice = rec.getString("orderHitPrice");
                    }

                    String Order_orderSLPrice = "";
                    if (rec.has("orderSLPrice")) {
                        Order_orderSLPrice = rec.getString("orderSLPrice");
                    }

                    String Order_orderTPPrice = "";
                    if (rec.has("orderTPPrice")) {
                        Order_orderTPPrice = rec.getString("orderTPPrice");
                    }

                    String Order_deleted = "";
                    if (rec.has("deleted")) {
                        Order_deleted = rec.getString("deleted");
                    }


                    Order_DetailhistoryData.setId(Order_id);
                    Order_DetailhistoryData.setCurrencyName(Order_currencyName);
                    Order_DetailhistoryData.setAmount(Order_amount);
                    Order_DetailhistoryData.setOpenPrice(openPrice);
                    Order_DetailhistoryData.setDateTime(Order_dateTime);
                    Order_DetailhistoryData.setType(Order_type);
                    Order_DetailhistoryData.setComment(Order_comment);
                    Order_DetailhistoryData.setCreatedById(Order_createdById);
                    Order_DetailhistoryData.setHistoryType(Order_historyType);

                    Order_DetailhistoryData.setOpenPositionId(Order_openPositionId);
                    Order_DetailhistoryData.setOpenPositionCommission(Order_openPositionCommission);
                    Order_DetailhistoryData.setRefCurrencyPrice(Order_refCurrencyPrice);
                    Order_DetailhistoryData.setOrderHitDate(Order_orderHitDate);
                    Order_DetailhistoryData.setOrderHitPrice(Order_orderHitPrice);
                    Order_DetailhistoryData.setOrderSLPrice(Order_orderSLPrice);
                    Order_DetailhistoryData.setOrderTPPrice(Order_orderTPPrice);
                    Order_DetailhistoryData.setDeleted(Order_deleted);
                    Log.e("testfive",Order_DetailhistoryData.getCurrencyName()+"==="+Order_DetailhistoryData.getOpenPrice());



                    onedayhistoryOrder.add(Order_DetailhistoryData);
                }

                else if (historyType.equalsIgnoreCase("1") || historyType.equalsIgnoreCase("2")){

                    HistoryData detailPositionData= new HistoryData();
                    String position_id = rec.getString("id");
                    String position_dateTime = rec.getString("dateTime");
                    // The amount falls back to openAmount, then "0".
                    String position_amount = "0";
                    if(rec.has("amount")){
                        position_amount= rec.getString("amount");
                    }else if(rec.has("openAmount")){
                        position_amount= rec.getString("openAmount");
                    }
                    String position_closePrice = "";
                    if (rec.has("closePrice")){
                        position_closePrice = rec.getString("closePrice");
                    }
                    // openPrice, method and closeAmount are required on position rows.
                    String position_openPrice= rec.getString("openPrice");
                    String position_type = rec.getString("type");
                    String position_comment = rec.getString("comment");
                    String position_currencyName = rec.getString("currencyName");
                    String position_method = rec.getString("method");
                    String position_closeCommission = "0";
                    if (rec.has("commission")) {
                        position_closeCommission = rec.getString("commission");
                    }
                    String position_createdById = rec.getString("createdById");
                    String position_closeAmount = rec.getString("closeAmount");
                    String position_historyType = rec.getString("historyType");

                    detailPositionData.setId(position_id);
                    detailPositionData.setCurrencyName(position_currencyName);
                    detailPositionData.setAmount(position_amount);
                    detailPositionData.setClosePrice(position_closePrice);
                    detailPositionData.setDateTime(position_dateTime);
                    detailPositionData.setType(position_type);
                    detailPositionData.setComment(position_comment);
                    detailPositionData.setCreatedById(position_createdById);
                    detailPositionData.setHistoryType(position_historyType);

                    DataModel.getInstance().getSymbolByName(position_currencyName);

                    detailPositionData.setOpenPrice(position_openPrice);
                    detailPositionData.setMethod(position_method);
                    detailPositionData.setCloseAmount(position_closeAmount);
                    detailPositionData.setCommission(position_closeCommission);



                    onedayhistoryPosition.add(detailPositionData);
                }

            }
        }catch (Exception e){

        }

    }

    /**
     * Parses rows like weeklyHistorydata but appends them to the monthly lists; the first failing
     * row stops the loop silently.
     */
    public void monthlyHistorydata(JSONObject obj) {

        try {
            JSONArray list = obj.getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {

                JSONObject rec = list.getJSONObject(i);

                String historyType = rec.getString("historyType");

                if (historyType.equalsIgnoreCase("3") ) {

                    HistoryData detailHistoryData= new HistoryData();

                    String Transaction_id = rec.getString("id");
                    String TransactionDateTime = rec.getString("dateTime");
                    String TransactionAmount = rec.getString("amount");
                    String Transaction_type = rec.getString("type");
                    String Transaction_comment = rec.getString("comment");
                    String Transaction_createdById = rec.getString("createdById");
                    String Transaction_historyType = rec.getString("historyType");

                    detailHistoryData.setId(Transaction_id);
                    detailHistoryData.setAmount(TransactionAmount);
                    detailHistoryData.setDateTime(TransactionDateTime);
                    detailHistoryData.setType(Transaction_type);
                    detailHistoryData.setComment(Transaction_comment);
                    detailHistoryData.setCreatedById(Transaction_createdById);
                    detailHistoryData.setHistoryType(Transaction_historyType);

                    monthlyhistoryTransaction.add(detailHistoryData);

                }
                else if (historyType.equalsIgnoreCase("4") || historyType.equalsIgnoreCase("5")){

                    HistoryData Order_DetailhistoryData= new HistoryData();

                    String Order_id= rec.getString("id");
                    String Order_dateTime = rec.getString("dateTime");
                    String Order_amount = rec.getString("amount");

                    String openPrice = "0";
                    if(rec.has("openPrice")){
                        openPrice= rec.getString("openPrice");
                    }
                    String Order_currencyId = rec.getString("currencyId");
                    String Order_type = rec.getString("type");
                    String Order_comment = rec.getString("comment");

                    // The symbol name from symbolMap, when found, replaces the sent currencyName.
                    Symbol currencySymbol = DataModel.getInstance().getcurrencySymbolById(Order_currencyId);

                    String Order_currencyName ="";
                    if(rec.has("currencyName")) {
                        Order_currencyName = rec.getString("currencyName");
                    }
                    if (currencySymbol != null){
                        Order_currencyName = currencySymbol.getSymbolName();
                    }

                    String Order_createdById = rec.getString("createdById");
                    String Order_historyType = rec.getString("historyType");
                    String Order_openPositionId ="";

                    if(rec.has("openPositionId")) {
                        Order_openPositionId = rec.getString("openPositionId");
                    }

                    String Order_openPositionCommission = "0";
                    if (rec.has("openPositionCommission")) {
                        Order_openPositionCommission = rec.getString("openPositionCommission");
                    }

                    String Order_refCurrencyPrice = "";
                    if (rec.has("refCurrencyPrice")) {
                        Order_refCurrencyPrice = rec.getString("refCurrencyPrice");
                    }

                    String Order_orderHitDate = "";
                    if (rec.has("orderHitDate")) {
                        Order_orderHitDate = rec.getString("orderHitDate");
                    }

                    String Order_orderHitPrice = "";
                    if (rec.has("orderHitPrice")) {
                        Order_orderHitPrice = rec.getString("orderHitPrice");
                    }

                    String Order_orderSLPrice = "";
                    if (rec.has("orderSLPrice")) {
                        Order_orderSLPrice = rec.getString("orderSLPrice");
                    }

                    String Order_orderTPPrice = "";
                    if (rec.has("orderTPPrice")) {
                        Order_orderTPPrice = rec.getString("orderTPPrice");
                    }

                    String Order_deleted = "";
                    if (rec.has("deleted")) {
                        Order_deleted = rec.getString("deleted");
                    }


                    Order_DetailhistoryData.setId(Order_id);
                    Order_DetailhistoryData.setCurrencyName(Order_currencyName);
                    Order_DetailhistoryData.setAmount(Order_amount);
                    Order_DetailhistoryData.setOpenPrice(openPrice);
                    Order_DetailhistoryData.setDateTime(Order_dateTime);
                    Order_DetailhistoryData.setType(Order_type);
                    Order_DetailhistoryData.setComment(Order_comment);
                    Order_DetailhistoryData.setCreatedById(Order_createdById);
                    Order_DetailhistoryData.setHistoryType(Order_historyType);

                    Order_DetailhistoryData.setOpenPositionId(Order_openPositionId);
                    Order_DetailhistoryData.setOpenPositionCommission(Order_openPositionCommission);
                    Order_DetailhistoryData.setRefCurrencyPrice(Order_refCurrencyPrice);
                    Order_DetailhistoryData.setOrderHitDate(Order_orderHitDate);
                    Order_DetailhistoryData.setOrderHitPrice(Order_orderHitPrice);
                    Order_DetailhistoryData.setOrderSLPrice(Order_orderSLPrice);
                    Order_DetailhistoryData.setOrderTPPrice(Order_orderTPPrice);
                    Order_DetailhistoryData.setDeleted(Order_deleted);
                    Log.e("testfive",Order_DetailhistoryData.getCurrencyName()+"==="+Order_DetailhistoryData.getOpenPrice());



                    monthlyhistoryOrder.add(Order_DetailhistoryData);
                }

                else if (historyType.equalsIgnoreCase("1") || historyType.equalsIgnoreCase("2")){

                    HistoryData detailPositionData= new HistoryData();
                    String position_id = rec.getString("id");
                    String position_dateTime = rec.getString("dateTime");
                    // The amount falls back to openAmount, then "0".
                    String position_amount = "0";
                    if(rec.has("amount")){
                        position_amount= rec.getString("amount");
                    }else if(rec.has("openAmount")){
                        position_amount= rec.getString("openAmount");
                    }
                    String position_closePrice = "";
                    if (rec.has("closePrice")){
                        position_closePrice = rec.getString("closePrice");
                    }
                    // openPrice is required on position rows.
                    String position_openPrice= rec.getString("openPrice");
                    String position_type = rec.getString("type");
                    String position_comment = rec.getString("comment");
                    String position_currencyName = rec.getString("currencyName");
                    String position_method = rec.getString("method");
                    String position_closeCommission = "0";
                    if (rec.has("commission")) {
                        position_closeCommission = rec.getString("commission");
                    }
                    String position_createdById = rec.getString("createdById");
                    String position_closeAmount = rec.getString("closeAmount");
                    String position_historyType = rec.getString("historyType");

                    detailPositionData.setId(position_id);
                    detailPositionData.setCurrencyName(position_currencyName);
                    detailPositionData.setAmount(position_amount);
                    detailPositionData.setClosePrice(position_closePrice);
                    detailPositionData.setDateTime(position_dateTime);
                    detailPositionData.setType(position_type);
                    detailPositionData.setComment(position_comment);
                    detailPositionData.setCreatedById(position_createdById);
                    detailPositionData.setHistoryType(position_historyType);

                    DataModel.getInstance().getSymbolByName(position_currencyName);

                    detailPositionData.setOpenPrice(position_openPrice);
                    detailPositionData.setMethod(position_method);
                    detailPositionData.setCloseAmount(position_closeAmount);
                    detailPositionData.setCommission(position_closeCommission);



                    monthlyhistoryPosition.add(detailPositionData);
                }

            }
        }catch (Exception e){

        }

    }

    /*      getSymbol by id  */
    public Symbol getMWSymbolId(final String name) {
        // Looks a symbol up by id, ignoring case, in a copy of allSymbols(), so an empty cache is
        // first reloaded from Realm.
        ArrayList<Symbol> symbolArrayList = new ArrayList<>();
        symbolArrayList.addAll(allSymbols());
        for (Symbol symbol : symbolArrayList) {
            if (symbol.getId().compareToIgnoreCase(name) == 0) {
                return symbol;
            }
        }
        return null;
    }

    /*      getUnit by id  */
    public Unit getUnitById(final String id) {
        // A null id returns null without searching.
        if (id == null) {
            return null;
        }
        // A unit with a null id makes compareToIgnoreCase throw; the catch ends the search, and
        // null is returned.
        try {
            for (Unit unit : mAllUnits) {
                if (unit.getId().compareToIgnoreCase(id) == 0) {
                    return unit;
                }
            }
        } catch (NullPointerException e) {

        }
        return null;
    }

    /* getSymbol */
    public Symbol getSymbolByName(final String name) {
        // Matches the symbol name within mAllSymbols, ignoring case; a null name throws
        // NullPointerException.
        for (Symbol symbol : mAllSymbols) {
            if (symbol.getSymbolName().compareToIgnoreCase(name) == 0) {
                return symbol;
            }
        }
        return null;
    }


    /**
     * Returns the first trade in orders whose id matches, ignoring case, or null.
     */
    private Trade getOrderById(final ArrayList<Trade> orders, final String orderId) {

        for (Trade order : orders) {

            if (order.getId().equalsIgnoreCase(orderId)) {

                return order;
            }
        }
        return null;
    }

    /*  Open - Positions  */
    public ArrayList<Trade> getOpenPos() {

        return mOpenPositions;
    }

    /*   getOpenPosition Data   */
    public Trade getOpenPositionData(final String orderId) {

        // The same search as getOpenPositionById, over mOpenPositions.
        for (Trade order : mOpenPositions) {

            if (order.getId().equalsIgnoreCase(orderId)) {

                return order;
            }
        }
        return null;
    }

    public Trade getOpenPositionById(final String orderId) {
        return getOrderById(mOpenPositions, orderId);
    }

    public Trade getOpenPositionByManageOrderId(final String orderId) {

        // Finds the position whose current manage order has the given id, ignoring case, and skips
        // positions without one. Only the single manage order is checked, not the position's
        // manage-order list.
        for (Trade trade : mOpenPositions) {
            Trade manageOrder = trade.getManageOrder();
            if (manageOrder == null)
                continue;
            if (manageOrder.getId().compareToIgnoreCase(orderId) == 0) {
                return trade;
            }
        }

        return null;
    }

    /*  Pending Orders  */
    public ArrayList<Trade> getPendingOrders() {
        return mPendingOrders;
    }

    public Trade getPendingOrderById(final String orderId) {
        return getOrderById(mPendingOrders, orderId);
    }

    public String getSelectedAccountId() {
        return mSelectedAccountId;
    }

    /**
     * Switches the cached account. It clears symbols, groups, positions, orders, manage orders and
     * requoted orders, zeroes the total P/L and drops the account summary. It then stores the new
     * id here and in UserPreferences. With mAllSymbols empty, the next allSymbols call reloads
     * from Realm.
     */
    public void selectAccount(String accountId) {
        mAllSymbols.clear();
        mUsedGroups.clear();
        mOpenPositions.clear();
        mPendingOrders.clear();
        mManageOrders.clear();
        mRequotedOrders.clear();
        DataModel.getInstance().financialStanding.setTotalPnL(0.0);
        mAccSummary = null;
        Log.e("check_home_account",accountId);
        this.mSelectedAccountId = accountId;

        UserPreferences.getInstance().setAccountId(this.mSelectedAccountId);
    }

    /**
     * Reads the "d" member of a web-service reply and returns null for success or an Integer error
     * code. "d" is expected to be a JSON array. More than one element with a last element other
     * than null counts as success. Otherwise the first element is the state code: a negative code
     * is returned, and a code of 0 hands the whole text to getError(String). A reply without "d"
     * returns null.
     */
    private Object getError(JSONObject result) {
        Object errorRet = null;
        int stateCode = 0;
        String data = "";

            try {
                String errorStr = result.getString("ExceptionDetail");
            } catch (NumberFormatException | JSONException ne) {
            }
            try {
                data = result.getString("d");
            } catch (JSONException je) {
                return errorRet;
            }
            try {
                JSONArray array = new JSONArray(data);
                int num = array.length();
                // For "[\"123\",\"1\"]" the last element is "1", so the reply counts as success.
                // For "[-4,null]" the last element reads as "null", so -4 is returned.
                String last = array.getString(num - 1);
                // if last in array is not null, consider this request is success
                if (num > 1 && !last.equalsIgnoreCase("null"))
                    return null;
                // If "d" is not an array, the parse throws, the code stays 0, and the whole text
                // goes on to getError(String).
                stateCode = array.getInt(0);
            } catch (JSONException je) {
            }
            if (stateCode < 0) {
                errorRet = stateCode;
            } else if (stateCode == 0) {
                errorRet =  getError(data);
            }

        return errorRet;
    }

    /**
     * Turns a bare or quoted number into an error. "-5" and "\"-5\"" both give -5, while
     * non-negative or non-numeric text gives null. It checks both whole "d" texts and the first
     * element of result arrays.
     */
    private Object getError(String val) {
        Object errorRet = null;
        int stateCode = 0;
        try {
            // A quoted value fails here, leaves stateCode at 0 and is parsed again below without
            // its quotes.
            stateCode = Integer.parseInt(val);
        } catch (NumberFormatException e) {

        }
        if(stateCode >= 0){
            try {
                // Non-numeric text, such as an order id with letters, returns null, which callers
                // read as no error.
                stateCode = Integer.parseInt(val.replace("\"", ""));
            } catch (NumberFormatException e) {
                return errorRet;
            }

        }
        if (stateCode < 0) {
            errorRet = stateCode;
        }
        return errorRet;
    }

    /**
     * True for an Integer equal to the connection-error string resource id, or for code -201.
     * onError then routes it to onCriticalError, which logs out.
     */
    public static boolean isCriticalError(Object errObj) {
        if (errObj instanceof Integer) {
            //critical server error
            int errorCode = (Integer) errObj;
            if (errorCode == R.string.error_connection)
                return true;

            if (errorCode == -201) {
                return true;
            }
        }
        return false;
    }

    /**
     * A String is returned as is. An Integer is looked up as the string resource "ws_error_" plus
     * its absolute value, so -17 reads ws_error_17. An unknown code gives the generic
     * unknown-error text with the code in parentheses and logs an analytics event naming
     * callername. Any other type gives null.
     */
    public static String getErrorMessage(Object errorCode,String callername) {
        String result = null;
        if (errorCode instanceof String) {
            result = (String) errorCode;
        } else if (errorCode instanceof Integer) {
            try {
                int rapidErrorCode = (Integer) errorCode;
                int resId = ATraderApp.getInstance().getResources().getIdentifier("ws_error_" + Math.abs(rapidErrorCode), "string", ATraderApp.getInstance().getPackageName());
                if (resId == 0) {
                    result = ATraderApp.getInstance().getString(R.string.error_unknown) + " (" + rapidErrorCode + ")";
                    Answers.getInstance().logCustom(new CustomEvent("Unknown issue happened").putCustomAttribute("Error_Code", String.valueOf(errorCode)).putCustomAttribute("Caller_Name",callername));
                } else {
                    result = ATraderApp.getInstance().getString(resId);
                }
            }  catch (Exception e) {
                // Any failure while resolving the text logs an analytics event and leaves the
                // result null.
                Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "20" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace20"));
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Shows the app-wide progress dialog through ATraderApp with the processing message.
     */
    public void showProgressDialog(Context callpin) {
        String progress_text = ATraderApp.getInstance().getString(R.string.deliver_progress_processing_message);
        ATraderApp.getInstance().showProgressDialog(progress_text, null);
    }

    public void clearProgressBar() {

        ATraderApp.getInstance().hideProgressDialog();
    }

    /**
     * Recomputes each open position's price with the true flag; pending orders use false below.
     */
    public void updatePLCurrentPriceForAllPositions() {
        for (Trade trade : mOpenPositions)
            trade.calculateCurrentPrice(true);
    }

    public void updateCurrentPriceForAllPendingOrders() {
        for (Trade trade : mPendingOrders)
            trade.calculateCurrentPrice(false);
    }

    /**
     * Sum of P/L over the open positions; 0 when there are none.
     */
    public double getFloatingPL() {
        double totalFloatingPL = 0;
        for (Trade trade : mOpenPositions) {
            totalFloatingPL += trade.getPL();
        }
        return totalFloatingPL;
    }




    /**
     * Requests a demo account through RestClient and gives the listener the new user name.
     * Sometimes "d" holds a quoted message instead of a JSON object, and extractData fails to
     * parse it. If that message is the disabled-demo text, the listener gets the localized demo
     * error; otherwise it gets the exception text.
     */
    public void createDemoAccount(String email, String phoneNumber, String firstName, String title, double amount,
                                  String language,
                                  OperationExecutionListener listener) {
        WSRequestExecutionListener requestListener = new WSRequestExecutionListener(listener) {
            protected String mUserName = null;

            @Override
            protected void extractData(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
                // Stores the UserName of the parsed reply for onResponseReceived to pass on.
                mUserName = obj.getString("UserName");
            }

            @Override
            public void onResponseReceived(String response) {
                String errorMessage = "";
                String error_demo = ATraderApp.getInstance().getString(R.string.open_demo_error);
                try {
                    JSONObject mainObject = new JSONObject(response);
                   Object  errorInfo = getError(mainObject);
                   if (errorInfo != null) {
                        onError(errorInfo, "createDemoAccount1");
                        return;
                    } else {
                        errorMessage = mainObject.getString("d");
                       // Drops the first and last characters, which are the quotes of a JSON
                       // string, so "\"Demo is not enabled on this server\"" becomes the bare text
                       // compared below.
                       errorMessage=errorMessage.substring(1,errorMessage.length()-1);
                        extractData(mainObject.getString("d"));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());

                    // When "d" was missing, errorMessage is still empty, and the generic branch
                    // runs.
                    if(errorMessage.equalsIgnoreCase("Demo is not enabled on this server"))
                    {
                        onError(error_demo, "createDemoAccount2");
                    }else
                    {
                        onError(e.toString(), "createDemoAccount3");
                    }
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "21" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace21"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(1)","createDemoAccount4");
                    return;
                }

                // On success, the listener receives the user name through the base class.
                super.onResponseReceived(mUserName);
            }
        };

        // Makes sure a RestClient exists before the request is sent.
        InitializeRestClient();
        CreateDemoAccountRequest req = new CreateDemoAccountRequest(email, phoneNumber, firstName, title, amount, language,
                requestListener);
        mRestClient.executeRequest(req);
    }



    /**
     * Drops the session data and resets the RestClient, which must exist by then. Unlike
     * clearData, it keeps the accounts, the mails and the JedisClient prices.
     */
    public void logout() {
        mUserId = null;
        mAllSymbols.clear();
        mUsedGroups.clear();
        mOpenPositions.clear();
        mPendingOrders.clear();
        mManageOrders.clear();
        mRequotedOrders.clear();
        DataModel.getInstance().financialStanding.setTotalPnL(0);
        mAccSummary = null;
        mSelectedAccountId = null;
        // The client is reset last, after the cached data has been cleared.
        mRestClient.reset();
    }

    /**
     * Clears positions, orders, accounts, mails, the JedisClient ask and bid maps and the selected
     * account, and zeroes the total P/L. Symbols and the RestClient are left as they are.
     */
    public void clearData() {
        mOpenPositions.clear();
        mPendingOrders.clear();
        JedisClient.getInstance().askMap.clear();
        JedisClient.getInstance().bidMap.clear();
        mAccounts.clear();
        mAllMails.clear();
        mSelectedAccountId = null;
        financialStanding.setTotalPnL(0);
    }

    /**
     * Builds a Client for the stored account id and fills it from object; a JSON error is only
     * printed.
     */
    public void getClient(JSONObject object, Context pData) {
        Client client = new Client(UserPreferences.getInstance().getAccountId(), 1);
        try {
            client.fromJSONObject(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the symbol caches from a currency-list response and returns mAllSymbols. Only
     * currencies with used set to true become symbols. Afterwards the symbols are saved to Realm
     * and JedisClient, favorites move first, the widget list is refilled and GetAllSymbols is
     * posted. An exception while parsing returns the symbols read so far and skips the saving,
     * sorting and notification.
     */
    public ArrayList<Symbol> getAllCurrencySymbols(JSONObject m) {
        // Registered with JedisClient on every call. Each update with non-null data replaces
        // mAllSymbols with the list it carries, then refreshes position and pending-order prices.
        Observer pObserver = new Observer() {
            @Override
            public void update(Observable o, Object data) {
                try {
                    if (data != null) {
                        Object json = new JSONTokener(data.toString());
                        if ((json instanceof JSONObject)) {

                        } else {
                            mAllSymbols.clear();
                            // The data is taken as the full new symbol list; data of any other
                            // type throws ClassCastException, which the empty catch drops.
                            ArrayList<Symbol> list = (ArrayList<Symbol>) data;
                            if (list.size() > 0) {
                                mAllSymbols.addAll(list);
                            }
                            // updateAllPosition runs only after setOpenPositions has stored a
                            // response.
                            if (openPositionObject != null)
                                updateAllPosition();
                            updatePLCurrentPriceForAllPositions();
                            updateCurrentPriceForAllPendingOrders();
                        }
                    }
                } catch (Exception e) {

                }
            }
        };

        // Each call adds one more observer to JedisClient.
        JedisClient.getInstance().addObserver(pObserver);
        this.currencyjsonobject = m;
        // Cleared before parsing, so after a parse error the caches hold only the rows read before
        // it.
        mAllSymbols.clear();

        mWidgetSymbols.clear();
        symbolMap.clear();

        String storePreviousSyms = UserPreferences.getInstance().getSymbols();
        // The stored favorite ids, used below to mark symbols as checked.
        ArrayList<String> storePrev = new ArrayList<>(Arrays.asList(storePreviousSyms.split(";")));
        try {
            JSONArray jsonArray = m.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String dts_Id = object.getString("id");
                String dts_name = object.getString("name");
                String con_id = object.getString("referenceCurrencyId");
                boolean spread_Form = object.getBoolean("spreadFromBid");
                String dis_digi = object.getString("decimalDigits");
                String desc = object.getString("description");
                String typeid = object.getString("currencyTypeId");
                String parentid = object.getString("parentId");
                String amount_uid;
                // Optional fields fall back to "0". The keys read with plain getString are
                // required, and a missing one ends the parse through the outer catch.
                if (object.has("amountUnitId")) {
                    amount_uid = object.getString("amountUnitId");
                } else {
                    amount_uid = "0";
                }

                String expiry_data = object.getString("expiryDate");
                String contract_size = object.getString("contractSize");
                String directcal = object.getString("directCalculation");
                String refdire = object.getString("refDirectCalculation");
                String ask;
                String time, bid, high, low;
                if (object.has("ask")) {
                    object.getString("ask");
                }
                if (object.has("low")) {
                    low = object.getString("low");
                } else {
                    low = "0";
                }
                if (object.has("time")) {

                    time = object.getString("time");
                    String strCurrentDate = time;
                    // Quote times arrive as yyyy-MM-dd HH:mm:ss.SSS. They are rewritten as a time
                    // of day shifted by local minus server offset, with milliseconds dropped when
                    // the selected server's hide-milliseconds flag is set. Times that do not parse
                    // become "".
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
                    Date newDate = null;
                    try {
                        newDate = format.parse(strCurrentDate);
                        time = DataModel.getInstance().FormatSystemDateTime(newDate, 1, 2, UserPreferences.getInstance().getSelectedServerHideMilliSecs());
                    } catch (ParseException e) {
                        time = "";
                    }

                } else {

                    time = "";
                }


                if (object.has("ask")) {
                    ask = object.getString("ask");
                } else {
                    ask = "0";
                }

                if (object.has("bid")) {
                    bid = object.getString("bid");
                } else {
                    bid = "0";
                }

                if (object.has("high")) {
                    high = object.getString("high");
                } else {
                    high = "0";
                }


                boolean isusedcurr = false;
                // A missing used key counts as false, so such currencies are skipped.
                isusedcurr = object.has("used") && object.getBoolean("used");

                if (isusedcurr) {
                    Symbol symbol = new Symbol();
                    symbol.setAmountUnitId(amount_uid);
                    symbol.setContractSize(contract_size);
                    symbol.setDirectCalculation(directcal);
                    symbol.setRefDirectCalculation(refdire);
                    // When jsonpriceArray is non-null, the price stored for this id is used.
                    // Otherwise the quoted ask is used, with the text "null" mapped to 0.
                    List<Map<String, Double>> rowPrice = jsonpriceArray != null ? changepricemap.get(Integer.valueOf(dts_Id)) : null;
                    symbol.setAskSource(rowPrice != null ? rowPrice.get(0).get("Ask") : !ask.equalsIgnoreCase("null") ? Double.parseDouble(ask) : Double.parseDouble("0"));
                    symbol.setBidSource(rowPrice != null ? rowPrice.get(0).get("Bid") : !bid.equalsIgnoreCase("null") ? Double.parseDouble(bid) : Double.parseDouble("0"));
                    symbol.setHigh(Double.parseDouble(high));
                    symbol.setDescription(desc);
                    symbol.setLow(Double.parseDouble(low));
                    // decimalDigits must be an integer and high and low must be numbers; bad text
                    // throws NumberFormatException and ends the parse.
                    symbol.setDecimalDigits(Integer.parseInt(dis_digi));
                    symbol.setExpiryDate(expiry_data);
                    symbol.setId(dts_Id);
                    symbol.setAskStatus(0);
                    symbol.setBidStatus(0);
                    symbol.setSymbolName(dts_name);
                    symbol.setRefSymbolID(con_id);
                    symbol.setSpreadFromBid(spread_Form);
                    symbol.setType(typeid);
                    symbol.setParentId(parentid);
                    symbol.setTimeString(time);
                    // getBoolean requires both keys. The flags are copied unless both are true, in
                    // which case the Symbol keeps its own defaults.
                    if (!object.getBoolean("buyOnly") || !object.getBoolean("sellOnly")) {

                        symbol.setBuyOnly(object.has("buyOnly") && object.getBoolean("buyOnly"));
                        symbol.setSellOnly(object.has("sellOnly") && object.getBoolean("sellOnly"));
                    }




                    // Symbols stored as favorites come back checked.
                    if (storePrev.contains(dts_Id))
                        symbol.setChecked(true);
                    symbol.RefreshBidAskValues();
                    symbolMap.put(dts_Id, symbol);
                    mAllSymbols.add(symbol);
                }

            }
            // Runs only after the whole list has parsed.
            setDbSymbols(mAllSymbols);
            sortAllSymbols(null);
            // The widget list was cleared above, so it now equals the sorted symbol list.
            mWidgetSymbols.addAll(mAllSymbols);
            NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetAllSymbols", null);

            return mAllSymbols;


        } catch (Exception e) {

            Log.e("error==>", e.toString());
            return mAllSymbols;
        }

    }


    /**
     * Gives mAllSymbols to JedisClient and replaces every SymbolRlm row in Realm with rows built
     * from the argument. The only shown caller passes mAllSymbols, so both stores get the same
     * symbols. The write runs asynchronously, and the realm is closed when it succeeds.
     */
    public void setDbSymbols(final ArrayList<Symbol> orders) {
        JedisClient.getInstance().setMapData(mAllSymbols);
        final Realm realm = Realm.getDefaultInstance();
        final ArrayList<SymbolRlm> rlmSymbols = new ArrayList<>();
        for (Symbol symbol : orders) {
            SymbolRlm symbolRlm = new SymbolRlm();
            symbolRlm.setAmountUnitId(symbol.getAmountUnitId());
            symbolRlm.setContractSize(symbol.getContractSize());
            symbolRlm.setAskStatus(symbol.getAskStatus());
            symbolRlm.setDecimalDigits(symbol.getDecimalDigits());
            symbolRlm.setBidStatus(symbol.getBidStatus());
            symbolRlm.setDirectCalculation(symbol.getDirectCalculation());
            symbolRlm.setRefDirectCalculation(symbol.getRefDirectCalculation());
            symbolRlm.setAskWithSpread(symbol.getAskWithSpread());
            symbolRlm.setBidWithSpread(symbol.getBidWithSpread());
            symbolRlm.setHigh(symbol.getHigh());
            symbolRlm.setLow(symbol.getLow());
            symbolRlm.setDescription(symbol.getDescription());
            symbolRlm.setExpiryDate(symbol.getExpiryDate());
            symbolRlm.setId(symbol.getId());
            symbolRlm.setName(symbol.getSymbolName());
            symbolRlm.setTimeString(symbol.getTimeString());
            symbolRlm.setRefSymbolID(symbol.getRefSymbolID());
            symbolRlm.setSpreadFromBid(symbol.getSpreadFromBid());
            symbolRlm.setType(symbol.getType());
            symbolRlm.setParentid(symbol.getParentId());
            if (!rlmSymbols.contains(symbolRlm))
                rlmSymbols.add(symbolRlm);
        }
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deleting all rows before inserting leaves Realm holding exactly this list, with
                // no symbols left from an earlier account.
                realm.where(SymbolRlm.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate(rlmSymbols);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Log.d("Symbol count :", String.valueOf(realm.where(SymbolRlm.class).count()));
                realm.close();
            }
        });
    }

    /**
     * Marks as checked the symbols whose ids are in the stored ";"-joined favorites, unchecks all
     * others, and reorders mAllSymbols with the favorites first. Nothing happens when no favorites
     * are stored.
     */
    public void readListFromStore() {
        String data = UserPreferences.getInstance().getSymbols();

        if (data != null && !data.equals("")) {

            String[] dataarray = data.split(";");
            Log.e("readdata", data);
            ArrayList<Integer> position = new ArrayList<>();
            if (mAllSymbols != null) {
                // Indices are collected first and applied only after every symbol has been
                // unchecked, so only stored ids end up checked. Ids compare case-sensitively here.
                for (int j = 0; j < dataarray.length; j++) {
                    for (int i = 0; i < mAllSymbols.size(); i++) {
                        if (mAllSymbols.get(i) != null) {
                            if (mAllSymbols.get(i).getId().equals(dataarray[j])) {
                                position.add(i);
                            }
                        }

                    }

                }
                for (Symbol li : mAllSymbols) {
                    li.setChecked(false);
                }
                for (int k = 0; k < position.size(); k++) {
                    mAllSymbols.get(position.get(k)).setChecked(true);
                }
                DataModel.getInstance().sortAllSymbols(dataarray);
            }

        }
    }

    /**
     * Loads departments into mAllDepartments, which is emptied when the reply arrives. Entries
     * whose DeptID is not a positive integer are skipped, and a missing IsBranch becomes "false".
     * An entry equal to one already held is not added twice.
     */
    public void getDepartments(OperationExecutionListener listener) {
        WSRequestExecutionListener requestListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(String response) throws JSONException {
                JSONArray departmentsList = new JSONArray(response);
                for (int i = 0; i < departmentsList.length(); ++i) {
                    JSONObject dept = departmentsList.getJSONObject(i);
                    Department department = new Department();
                    try {
                        if (Integer.parseInt(dept.getString("DeptID")) <= 0)
                            continue;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }
                    department.setId(dept.getString("DeptID"));
                    department.setDesc(dept.getString("DeptDesc"));
                    try {
                        department.setIsBranch(dept.getString("IsBranch"));
                    } catch (JSONException je) {
                        je.printStackTrace();
                        department.setIsBranch("false");
                    }

                    if (!mAllDepartments.contains(department))
                        mAllDepartments.add(department);
                }
            }

            @Override
            public void onResponseReceived(String response) {
                // Cleared at reply time, so a failed request leaves the list empty.
                mAllDepartments.clear();
                try {
                    JSONObject mainObject = new JSONObject(response);
                  Object  errorInfo = getError(mainObject);
                    if (errorInfo != null) {
                        onError(errorInfo, "getDepartments1");
                        return;
                    } else {
                        extractData(mainObject.getString("d"));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "getDepartments2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "29" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace29"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(8)","getDepartments3");
                    return;
                }

                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        GetDepartmentsRequest req = new GetDepartmentsRequest(requestListener);
        mRestClient.executeRequest(req);
    }

    /**
     * Fetches the global settings and stores ValidLotsLocation in mValidLotsLocation. A value that
     * is not an integer throws NumberFormatException, which reaches the general catch and reports
     * the maintenance error.
     */
    public void getGlobals(OperationExecutionListener listener) {
        WSRequestExecutionListener requestListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(String response) throws JSONException {
                JSONObject global = new JSONObject(response);
                mValidLotsLocation = Integer.parseInt(global.getString("ValidLotsLocation"));
            }

            @Override
            public void onResponseReceived(String response) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    Object  errorInfo = getError(mainObject);
                    if (errorInfo != null) {
                        onError(errorInfo, "getGlobals1");
                        return;
                    } else {
                        extractData(mainObject.getString("d"));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "getGlobals2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "30" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace30"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(9)","getGlobals3");
                    return;
                }

                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        GetGlobalsRequest req = new GetGlobalsRequest(requestListener);
        mRestClient.executeRequest(req);
    }


    /**
     * Fetches one mail by id. The listener gets the raw "d" text, and the same text is then posted
     * with GetMailContent.
     */
    public void readMailById(String mailId, final OperationExecutionListener listener) {
        WSRequestExecutionListener readMailExecutionListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "readMailById1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "readMailById2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "31" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace31"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(10)", "readMailById3");
                    return;
                }
                super.onResponseReceived(data);
                NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetMailContent", data);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new ReadMailRequest(mailId, readMailExecutionListener));
    }

    /**
     * Deletes a mail on the server and passes the raw "d" text to the listener; mAllMails is not
     * changed here.
     */
    public void deleteMailbyId(String mailId, final OperationExecutionListener listener) {
        WSRequestExecutionListener deleteMailExecutionListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "deleteMailbyId1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "deleteMailbyId2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "32" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace32"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(11)", "deleteMailbyId3");
                    return;
                }
                super.onResponseReceived(data);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new DeleteMailRequest(mailId, deleteMailExecutionListener));
    }

    /**
     * Sends a mail through RestClient; on success the listener receives the raw "d" text.
     */
    public void sendMailRequest(String senderName, String subject, String body, final OperationExecutionListener listener) {
        WSRequestExecutionListener sendMailExecutionListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "sendMailRequest1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "sendMailRequest2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "33" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace33"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(12)", "sendMailRequest3");
                    return;
                }
                super.onResponseReceived(data);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new SendMailRequest(senderName, subject, body, sendMailExecutionListener));
    }

    /**
     * Changes the password through RestClient. A reply that is not JSON shows the invalid-version
     * error dialog instead of calling onError. On success, the listener gets "d" and a success
     * toast is shown.
     */
    public void changePasswordRequest(String oldPassword			 , String newPassword
            , String confirmPassword, final OperationExecutionListener listener) {
        WSRequestExecutionListener changePasswordExecutionListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "changePasswordRequest1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    ATraderApp.getInstance().showErrorDialog(Integer.valueOf(R.string.error_invalid_ws_version));
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "34" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace34"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(13)", "changePasswordRequest2");
                    return;
                }
                super.onResponseReceived(data);
                ATraderApp.getInstance().showToast(R.string.password_change_successfully, Toast.LENGTH_SHORT, true);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new ChangePasswordRequest(oldPassword, newPassword, confirmPassword, changePasswordExecutionListener));

    }

    /**
     * Registers the push token through RestClient. A JSON parse failure is only logged and the
     * listener hears nothing; other failures report the maintenance error.
     */
    public void sendFcmTokenRequest(String token, String device, String userId, final OperationExecutionListener listener) {
        WSRequestExecutionListener sendFCMTokenExecutionListener = new WSRequestExecutionListener(listener) {

            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "sendFcmTokenRequest1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "35" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace35"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(14)", "sendFcmTokenRequest2");
                    return;
                }
                super.onResponseReceived(data);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new SendFcmTokenRequest(token, device, userId, sendFCMTokenExecutionListener));
    }

    /**
     * Updates mValidLotsLocation only when amountScaleValue is present; a value that is not an
     * integer throws JSONException to the caller.
     */
    public void setValidLotsLocation(JSONObject data) throws JSONException {
        if (data.has("amountScaleValue")) {
            mValidLotsLocation = data.getInt("amountScaleValue");
        }
    }

    /**
     * Scans the settings array for the key amountScaleValue and stores its value; if the key
     * appears more than once, the last value wins. Any failure is logged, and the earlier value
     * stays.
     */
    public void setValidLots(JSONObject data) {

        try {
            JSONArray jsonArray = data.getJSONArray("data");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String key = jsonObject.getString("key");
                if (key.equalsIgnoreCase("amountScaleValue")) {
                    mValidLotsLocation = Integer.valueOf(jsonObject.getInt("value"));
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Rebuilds mAllMails from the data array and returns the unread count. Mails whose id is not a
     * positive integer are skipped, and a bad date is printed but the mail is kept. A missing
     * required key ends the loop and returns 0, while mAllMails and unreadMails keep what was
     * counted up to that point.
     */
    public int setMails(JSONObject json) {
        ArrayList<Mail> allMails = new ArrayList<>();
        mAllMails.clear();
        unreadMails = 0;

        try {
            JSONArray mailsArray = json.getJSONArray("data");
            for (int k = 0; k < mailsArray.length(); k++) {
                Mail mail = new Mail();
                JSONObject mailObject = mailsArray.getJSONObject(k);
                try {
                    if (Integer.parseInt(mailObject.getString("mailId")) <= 0) {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
                mail.setId(mailObject.getString("mailId"));
                try {
                    mail.setMailDate(mailObject.getString("mailDate"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mail.setSenderName(mailObject.getString("senderUsername"));
                mail.setSubject(mailObject.getString("mailSubject"));

                mail.setStatus(mailObject.getBoolean("mailRead"));

                if (!mail.getStatus()) {
                    unreadMails++;
                }
                mAllMails.add(mail);
            }
            return unreadMails;

        } catch (Exception e) {
            Log.e("mail_error", e.toString());
            return 0;
        }
    }

    /**
     * Stores mailBody on the cached mail with the same id, ignoring case, then posts
     * GetMailContent with the body. The posted body is "" when no mail matches or the data cannot
     * be read.
     */
    public void setMailBody(JSONObject json) {

        String body = "";
        ArrayList<Mail> allMails = mAllMails;
        try {
            JSONObject mailObject = json.getJSONObject("data");
            String mailID = mailObject.getString("mailId");
            // If ids are equal then set data
            for (Mail mail : allMails) {
                if (mailID.equalsIgnoreCase(mail.getId())) {
                    body = mailObject.getString("mailBody");

                    mail.setContent(body);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("mail_error", e.toString());
        }

        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetMailContent", body);

    }

    /**
     * Sorts the mails in place, newest first by parsed date; a mail with a null date counts as
     * equal to any other.
     */
    public ArrayList<Mail> getMails() {
        Collections.sort(mAllMails, new Comparator<Mail>() {
            @Override
            public int compare(Mail lhs, Mail rhs) {
                if (lhs.getDateTimeFromString() != null
                        && rhs.getDateTimeFromString() != null) {
                    return rhs.getDateTimeFromString().compareTo(lhs.getDateTimeFromString());
                }
                return 0;
            }
        });

        return mAllMails;
    }

    /**
     * Returns the first mail whose id matches, ignoring case, or null.
     */
    public Mail getMailById(String id) {
        for (Mail mail : mAllMails) {
            if (mail.getId().equalsIgnoreCase(id)) {
                return mail;
            }
        }
        return null;
    }

    /**
     * Requests the selected account's summary and keeps it in mAccSummary. Nothing is sent while
     * no account is selected.
     */
    public void getAccountSummary(final OperationExecutionListener listener) {
        WSRequestExecutionListener accountSummaryExecutionListener = new WSRequestExecutionListener(listener) {

            @Override
            public void onResponseReceived(String responseData) {
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "getAccountSummary1");
                        return;
                    }
                    final String data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "getAccountSummary2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "36" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace36"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(15)", "getAccountSummary3");
                    return;
                }
                super.onResponseReceived(null);
            }

            @Override
            protected void extractData(final String data) throws JSONException {
                // If the account was deselected while the request ran, the reply is dropped and
                // the summary becomes null.
                if (mSelectedAccountId == null)
                    mAccSummary = null;
                else
                    mAccSummary = new JSONArray(data);
            }
        };
        InitializeRestClient();
        if (mSelectedAccountId != null)
            mRestClient.executeRequest(new GetAccountSummRequest(mSelectedAccountId, accountSummaryExecutionListener));
    }

    /**
     * Zeroes the closed and total amounts of the first open position with this id, keeps it in
     * deletedPosition and removes it. The loop runs over a copy, so removing from the list does
     * not disturb it. Ids compare case-sensitively.
     */
    public void removePosition(String id) {
        ArrayList<Trade> copy = new ArrayList<>(mOpenPositions);
        for (Trade trade : copy) {
            if (trade.getId().equals(id)) {
                trade.setmCloseAmount(0, false);
                trade.setAmount(0, true);
                deletedPosition.add(trade);
                mOpenPositions.remove(trade);
                break;
            }
        }
    }

    /**
     * Removes every pending order with this id, not only the first one.
     */
    public void removeOrder(String id) {
        ArrayList<Trade> copy = new ArrayList<>(mPendingOrders);
        for (Trade trade : copy) {
            if (trade.getId().equals(id)) {
                mPendingOrders.remove(trade);
            }
        }
    }

    /**
     * Refreshes each open position in place. It takes SL/TP from a matching SL/TP order, the
     * symbol from the JedisClient hash, then its amounts and type, and recomputes its current
     * price. The id lookup in mOpenPositions finds the first position with that id, normally the
     * same object, so the setters change the listed positions. Any exception stops the loop and is
     * only logged.
     */
    public void updateAllPosition() {
        ArrayList<Trade> tempOpenPosition = new ArrayList<>();
        try {
            for (int x = 0; x < mOpenPositions.size(); x++) {
                String CurrencyID = mOpenPositions.get(x).getSymbol().getId();
                String ticketID = mOpenPositions.get(x).getId();
                double amount = mOpenPositions.get(x).getAmount();
                double posPrice = mOpenPositions.get(x).getOpenPrice();
                double closeposition = mOpenPositions.get(x).getmCloseAmount();
                int type = mOpenPositions.get(x).getType();
                Trade pages2 = getOpenPositionById(ticketID);
                if (pages2 == null) {
                    pages2 = new Trade("OP");
                    pages2.setId(ticketID);
                }

                // With no pending orders, SL and TP are zeroed; with orders but no matching one,
                // the old values stay.
                if (mPendingOrders.size() > 0) {
                    Trade slTp = getSlTp(ticketID);
                    if (slTp != null) {
                        pages2.setSL(slTp.getSL());
                        pages2.setTP(slTp.getTP());
                    }
                } else {
                    pages2.setSL(0);
                    pages2.setTP(0);
                }

                // A symbol missing from the hash leaves the position's current symbol in place.
                Symbol symbol = JedisClient.getInstance().mSymbolsHash.get(CurrencyID);
                if (symbol != null) {
                    pages2.setSymbol(symbol);
                }

                pages2.setOpenPrice(posPrice, false);
                pages2.setAmount(amount, false);
                pages2.setmCloseAmount(closeposition, false);
                pages2.setType(type, false);
                pages2.calculateCurrentPrice(true);
                tempOpenPosition.add(pages2);
            }
        } catch (Exception e) {
            Log.e("positionerror",e.toString());
        }
    }

    public void addPosition(Trade trade) {
        mOpenPositions.add(trade);
    }

    /**
     * Rebuilds mOpenPositions from the data array, rebuilds the net trades and posts
     * GetOpenPositions. Each row gives the ticket, symbol, amount, price, closed amount,
     * commission, date and type. A failing row stops the loop, but the rows read before it are
     * kept, because they are added after the catch.
     */
    public void setOpenPositions(JSONObject json) {
        openPositionObject = json;
        ArrayList<Trade> tempOpenPosition = new ArrayList<>();

        // The list is emptied before the lookup below, so getOpenPositionById finds nothing and
        // each row gets a new Trade.
        mOpenPositions.clear();
        DataModel.getInstance().financialStanding.setTotalPnL(0);

        try {
            JSONArray mailsArray = json.getJSONArray("data");
            for (int k = 0; k < mailsArray.length(); k++) {
                JSONObject mailObject = mailsArray.getJSONObject(k);
                String ticketID = mailObject.getString("ticketID");
                String openComm = mailObject.getString("openCommission");

                Trade pages2 = getOpenPositionById(ticketID);
                if (pages2 == null) {
                    pages2 = new Trade("OP");
                    pages2.setId(ticketID);
                }
                // SL/TP come from a pending order whose managed ticket is this position, so orders
                // must be loaded before positions for the values to appear.
                if (mPendingOrders.size() > 0) {
                    Trade slTp = getSlTp(ticketID);
                    if (slTp != null) {
                        pages2.setSL(slTp.getSL());
                        pages2.setTP(slTp.getTP());
                    }
                } else {
                    pages2.setSL(0);
                    pages2.setTP(0);
                }
                // posCurrencyId is looked up in the JedisClient hash, so symbols must already be
                // there, or the trade's symbol is not set.
                Symbol symbol = JedisClient.getInstance().mSymbolsHash.get(mailObject.getString("posCurrencyId"));
                if (symbol != null) {
                    pages2.setSymbol(symbol);
                }
                pages2.setAmount(mailObject.getDouble("posAmount"), false);
                pages2.setOpenPrice(mailObject.getDouble("posPrice"), false);
                pages2.setmCloseAmount(mailObject.getDouble("posClosedAmount"), false);
                // openCommission is read as text and then parsed, so a non-numeric value ends the
                // loop.
                pages2.setCommission(Double.parseDouble(openComm));
                Log.e("===>", pages2.getmCloseAmount() + "");
                pages2.setDateTime(mailObject.getString("posDate"));
                // posType arrives as text; 1 is buy and 2 is sell for getNetTrades.
                pages2.setType(Integer.parseInt(mailObject.getString("posType")), false);
                pages2.calculateCurrentPrice(true);
                tempOpenPosition.add(pages2);
            }
            Log.e("openpositionsize",tempOpenPosition.size()+"");
        } catch (Exception e) {
            Log.e("positionerror",e.toString());
        }
        // Makes the next openPositions call sort the new list.
        forcePositionsSort = true;
        mOpenPositions.addAll(tempOpenPosition);
        // Net trades are rebuilt before the notification so listeners see totals that match the
        // new positions.
        getNetTrades();
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetOpenPositions", null);

    }

    public ArrayList<History> getAllHistoryByDate() {
        return mHistories;
    }

    public ArrayList<Symbol> getAllMWSymbols() {
        return mWidgetSymbols;
    }

    /**
     * Stores each currency policy row in currencyPolicyHash by currency id, using "1" for missing
     * type ids and "0" for missing values. It then attaches the policies to symbols and posts
     * GetAllSymbols. A failing row stops the loop but keeps the rows stored before it, and the
     * attach and notification still run.
     */
    public void addCurrencyPolicy(JSONObject response) {
        try {
            JSONObject jsonObject = null;
            JSONArray jsonArray = response.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String currencyId = jsonObject.getString("currencyId");
                String spread = jsonObject.has("spread") ? jsonObject.getString("spread") : "0";
                String spreadTypeId = jsonObject.has("spreadTypeId") ? jsonObject.getString("spreadTypeId") : "1";
                String spreadBalance = jsonObject.has("spreadBalance") ? jsonObject.getString("spreadBalance") : "0";
                String requiredMargin = jsonObject.has("requiredMargin") ? jsonObject.getString("requiredMargin") : "0";
                String requiredMarginTypeId = jsonObject.has("requiredMarginTypeId") ? jsonObject.getString("requiredMarginTypeId") : "1";
                String limitOffset = jsonObject.has("limitOffset") ? jsonObject.getString("limitOffset") : "0";
                String stopOffset = jsonObject.has("stopOffset") ? jsonObject.getString("stopOffset") : "0";
                String openCommissionTypeId = jsonObject.has("openCommissionTypeId") ? jsonObject.getString("openCommissionTypeId") : "1";
                String openCommissionValue = jsonObject.has("openCommissionValue") ? jsonObject.getString("openCommissionValue") : "0";
                String closedCommissionTypeId = jsonObject.has("closedCommissionTypeId") ? jsonObject.getString("closedCommissionTypeId") : "1";
                String closedCommissionValue = jsonObject.has("closedCommissionValue") ? jsonObject.getString("closedCommissionValue") : "0";
                String maximumAmountPerDeal = jsonObject.has("maximumAmountPerDeal") ? jsonObject.getString("maximumAmountPerDeal") : "0";
                String minimumAmountPerDeal = jsonObject.has("minimumAmountPerDeal") ? jsonObject.getString("minimumAmountPerDeal") : "0";
                String maximumQuantity = jsonObject.has("maximumQuantity") ? jsonObject.getString("maximumQuantity") : "0";
                String marketAutoBroker = jsonObject.has("marketAutoBroker") ? jsonObject.getString("marketAutoBroker") : "0";
                String entryAutoBroker = jsonObject.has("entryAutoBroker") ? jsonObject.getString("entryAutoBroker") : "0";

                CurrencyPolicyDetailsData data = new CurrencyPolicyDetailsData();
                data.setClosedCommissionTypeId(closedCommissionTypeId);
                data.setClosedCommissionValue(closedCommissionValue);
                data.setCurrencyId(currencyId);
                data.setEntryAutoBroker(entryAutoBroker);
                data.setLimitOffset(limitOffset);
                data.setMarketAutoBroker(marketAutoBroker);
                data.setMaximumAmountPerDeal(maximumAmountPerDeal);
                data.setMaximumQuantity(maximumQuantity);
                data.setMinimumAmountPerDeal(minimumAmountPerDeal);
                data.setOpenCommissionValue(openCommissionValue);
                data.setOpenCommissionTypeId(openCommissionTypeId);
                data.setRequiredMargin(requiredMargin);
                data.setSpread(spread);
                data.setRequiredMarginTypeId(requiredMarginTypeId);
                data.setSpreadBalance(spreadBalance);
                data.setSpreadTypeId(spreadTypeId);
                data.setStopOffset(stopOffset);
                if (currencyPolicyHash.containsKey(currencyId))
                    currencyPolicyHash.remove(currencyId);
                currencyPolicyHash.put(currencyId, data);

            }


        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        setCurrencyPolicyForSymbols();
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetAllSymbols", null);

    }

    /**
     * Attaches to each symbol the policy stored under its id in currencyPolicyHash. allSymbols()
     * reloads from Realm when the cache is empty, so policies can land on symbols just rebuilt
     * from there.
     */
    public void setCurrencyPolicyForSymbols() {
        try {
            if (DataModel.getInstance().allSymbols() != null) {
                for (Symbol symbol : DataModel.getInstance().allSymbols()) {
                    if (symbol != null)
                        if (currencyPolicyHash.get(String.valueOf(symbol.getId())) != null)
                            symbol.setCurrencyPolicyDetailsData(currencyPolicyHash.get(String.valueOf(symbol.getId())));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the generic policy from the data object into a new GenericPolicyData. Every key read
     * here is required, and a missing one leaves the previous policy in place.
     */
    public void addGenericPolicy(JSONObject response) {
        try {
            JSONObject jsonObject = response.getJSONObject("data");
            String liquidationTypeId = jsonObject.getString("liquidationTypeId");
            String hedgeCalculationTypeId = jsonObject.getString("hedgeCalculationTypeId");
            String marginCallTypeId = jsonObject.getString("marginCallTypeId");
            String slideNews = jsonObject.getString("slideNews");
            String gmtOffset = jsonObject.getString("gmtOffset");
            String liquidationPoint = jsonObject.getString("liquidationPoint");
            String enableHedging = jsonObject.getString("enableHedging");
            String dailyStatement = jsonObject.getString("dailyStatement");
            String weeklyStatement = jsonObject.getString("weeklyStatement");
            String monthlyStatement = jsonObject.getString("monthlyStatement");
            String autoLiquidation = jsonObject.getString("autoLiquidation");
            String statementHeader = jsonObject.getString("statementHeader");
            String statementFooter = jsonObject.getString("statementFooter");
            String marginCallValue = jsonObject.getString("marginCallValue");
            String percentageLevel1 = jsonObject.getString("percentageLevel1");
            String percentageLevel2 = jsonObject.getString("percentageLevel2");
            String percentageLevel3 = jsonObject.getString("percentageLevel3");
            String percentageLevel4 = jsonObject.getString("percentageLevel4");

            GenericPolicyData data = new GenericPolicyData();
            data.setLiquidationTypeId(liquidationTypeId);
            data.setHedgeCalculationTypeId(hedgeCalculationTypeId);
            data.setMarginCallTypeId(marginCallTypeId);
            data.setSlideNews(slideNews);
            data.setGmtOffset(gmtOffset);
            data.setLiquidationPoint(liquidationPoint);
            data.setEnableHedging(enableHedging);
            data.setDailyStatement(dailyStatement);
            data.setWeeklyStatement(weeklyStatement);
            data.setMonthlyStatement(monthlyStatement);
            data.setAutoLiquidation(autoLiquidation);
            data.setStatementHeader(statementHeader);
            data.setStatementFooter(statementFooter);
            data.setMarginCallValue(marginCallValue);
            data.setPercentageLevel1(percentageLevel1);
            data.setPercentageLevel2(percentageLevel2);
            data.setPercentageLevel3(percentageLevel3);
            data.setPercentageLevel4(percentageLevel4);
            // Assigned only after every field was read, so a partial policy never replaces the
            // previous one.
            genericPolicyDataList = data;
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public GenericPolicyData getGenericPolicyData() {
        return genericPolicyDataList;
    }

    /**
     * Keeps the given list under the filter name, which is History, Week, Month or All, ignoring
     * case; currentAllHistoryData always receives it. The lists are held by reference, so the
     * clear calls at the start empty whatever lists an earlier call stored, including a caller's
     * own list.
     */
    public void saveHistoryData(ArrayList<HistoryData> response, String filter_type) {
        currentHistoryData.clear();
        currentWeekHistoryData.clear();
        currentMonthHistoryData.clear();
        currentAllHistoryData = response;
        if (filter_type.equalsIgnoreCase("History")) {
            currentHistoryData = response;
        } else if (filter_type.equalsIgnoreCase("Week")) {
            currentWeekHistoryData = response;
        } else if (filter_type.equalsIgnoreCase("Month")) {
            currentMonthHistoryData = response;
        } else if (filter_type.equalsIgnoreCase("All")) {
            currentAllHistoryData = response;
        }
    }

    public ArrayList<HistoryData> getHistoryData() {
        return currentHistoryData;
    }


    /**
     * Replaces financialStanding from the data object and posts GetFinancialStanding even when
     * parsing fails. Balance, credit, used margin and current P/L are required. Without a userId,
     * the matching stored account supplies both ids, and the policy ids default to "1".
     */
    public void financialStandingData(final JSONObject response) {
        // A fresh object replaces the old one, so code that still holds the earlier instance keeps
        // its old values.
        financialStanding = null;
        financialStanding = new FinancialStanding();
        JSONObject jsonObject = null;
        try {
            jsonObject = response.getJSONObject("data");
            String accountId = jsonObject.has("accountId") ? jsonObject.getString("accountId") : "";
            String userId = "";
            if (!jsonObject.has("userId")) {
                // Without a user id, take the ids of the account matching the stored client id
                for (Account account : accounts()) {
                    if (account.getClientId().equalsIgnoreCase(UserPreferences.getInstance().getAccountId())) {
                        accountId = account.getId();
                        userId = account.getClientId();
                        break;
                    }
                }
            } else {
                userId = jsonObject.getString("userId");
            }
            String balance = jsonObject.getString("balance");
            String credit = jsonObject.getString("credit");
            String usedMargin = jsonObject.getString("usedMargin");
            String currentPL = jsonObject.getString("currentPL");

            String clientCurrencyPolicyId = jsonObject.has("clientCurrencyPolicyId") ? jsonObject.getString("clientCurrencyPolicyId") : "1";
            String clientGenericPolicyId = jsonObject.has("clientGenericPolicyId") ? jsonObject.getString("clientGenericPolicyId") : "1";
            // Set before the numbers are parsed, so it stays true even when a parse below fails.
            financialStanding.isFetchedFinance = true;

            financialStanding.setBalance(Double.parseDouble(balance));
            financialStanding.setCredit(Double.parseDouble(credit));
            financialStanding.setUsedMargin(Double.parseDouble(usedMargin));
            financialStanding.setTotalPnL(Double.parseDouble(currentPL));
            // Fields are set in order. An accountId or userId left empty, for example when no
            // account matched, throws when parsed. Balance through P/L are set by then, but the
            // ids and the policy ids are not.
            financialStanding.setAccountId(Long.parseLong(accountId));
            financialStanding.setId(Long.parseLong(userId));
            financialStanding.setCurrencyPolicyIdN(Long.parseLong(clientCurrencyPolicyId));
            financialStanding.setGenericPolicyIdN(Long.parseLong(clientGenericPolicyId));

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetFinancialStanding", null);
    }

    /**
     * Appends without checking for an order with the same id.
     */
    public void addPendingOrders(Trade trade) {
        Log.e("tyureier", mPendingOrders.size() + "");
        mPendingOrders.add(trade);
        Log.e("tyureier==>", mPendingOrders.size() + "");
    }

    /**
     * Replaces the entry orders in mPendingOrders with those in the data array and posts
     * GetPendingOrdersWithMO. The batch added last time, held in pendingOrders, is removed first,
     * while SL/TP orders from addSltpOrder stay. It also empties every position's manage-order
     * list, so calling it after addSltpOrder removes the links that call made.
     */
    public void addEntryOrder(JSONObject response) {
        mPendingOrders.removeAll(pendingOrders);
        pendingOrders.clear();
        Trade trade = null;
        try {
            for (int positionIndex = 0; positionIndex < mOpenPositions.size(); positionIndex++) {
                Trade trade2 = mOpenPositions.get(positionIndex);
                trade2.getManageOrdersList().clear();
            }

            JSONObject jsonObject = null;
            JSONArray jsonArray = response.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                String id = jsonObject.getString("orderId");
                Log.e("order_id", id);

                // Rows with orderId "-1000" are skipped.
                if (!id.equals("-1000")) {
                    // Reuses an order with this id that is still in mPendingOrders, so that Trade
                    // object is updated rather than duplicated.
                    trade = getPendingOrderById(id);
                    if (trade == null) {
                        trade = new Trade("LO");
                        trade.setId(id);
                    }

                    String symbolId = jsonObject.getString("orderCurrencyId");
                    Symbol symbol = JedisClient.getInstance().mSymbolsHash.get(symbolId);
                    if (symbol != null) {
                        trade.setSymbol(symbol);
                    }

                    trade.setAmount(jsonObject.getDouble("orderAmount"), false);
                    // A missing price, ticket or date falls back to 0, "" and "" respectively.
                    if (jsonObject.has("orderPrice")) {
                        trade.setOrderPrice(jsonObject.getDouble("orderPrice"));
                    } else {
                        trade.setOrderPrice(0);
                    }

                    trade.setSL(jsonObject.getDouble("orderSLPrice"));
                    trade.setTP(jsonObject.getDouble("orderTPPrice"));
                    if (jsonObject.has("posTicketID")) {
                        trade.setManagedTktID(jsonObject.getString("posTicketID"));
                    } else {
                        trade.setManagedTktID("");
                    }
                    trade.setType(jsonObject.getInt("orderType"), false);
                    if (jsonObject.has("orderDate")) {
                        trade.setDateTime(jsonObject.getString("orderDate"));
                    } else {
                        trade.setDateTime("");
                    }

                    trade.calculateCurrentPrice(false);

                    pendingOrders.add(trade);
                    Log.e("pendingOrders", pendingOrders.size() + "");
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        // Runs even after a failing row, so the rows parsed before the failure are still added.
        mManageOrders.clear();
        forceOrdersSort = true;

        mPendingOrders.addAll(pendingOrders);

        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetPendingOrdersWithMO", null);
    }


    /**
     * Replaces the SL/TP orders in mPendingOrders with the rows of the data array and posts
     * GetPendingOrdersWithMO. Each order that names a position ticket is linked to that position.
     * orderDate is required here, unlike in addEntryOrder.
     */
    public void addSltpOrder(JSONObject response) {
        // Only the batch from the previous call is removed; entry orders stay.
        mPendingOrders.removeAll(sltpOrders);
        sltpOrders.clear();
        Trade trade = null;
        try {
            for (int positionIndex = 0; positionIndex < mOpenPositions.size(); positionIndex++) {
                Trade trade2 = mOpenPositions.get(positionIndex);
                trade2.getManageOrdersList().clear();
            }

            JSONObject jsonObject = null;
            JSONArray jsonArray = response.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);

                String id = jsonObject.getString("orderId");
                Log.e("order_id", id);

                if (!id.equals("-1000")) {
                    trade = getPendingOrderById(id);
                    if (trade == null) {
                        trade = new Trade("ST");
                        trade.setId(id);
                    }

                    String symbolId = jsonObject.getString("orderCurrencyId");
                    Symbol symbol = JedisClient.getInstance().mSymbolsHash.get(symbolId);
                    if (symbol != null) {
                        trade.setSymbol(symbol);
                    }

                    trade.setAmount(jsonObject.getDouble("orderAmount"), false);
                    if (jsonObject.has("orderPrice")) {
                        trade.setOrderPrice(jsonObject.getDouble("orderPrice"));
                    } else {
                        trade.setOrderPrice(0);
                    }

                    Log.e("orderSLPrice_id", jsonObject.getString("orderSLPrice"));
                    trade.setSL(jsonObject.getDouble("orderSLPrice"));
                    Log.e("orderSLPrice_id", jsonObject.getString("orderCurrencyId"));
                    trade.setTP(jsonObject.getDouble("orderTPPrice"));
                    if (jsonObject.has("posTicketID")) {
                        trade.setManagedTktID(jsonObject.getString("posTicketID"));
                    } else {
                        trade.setManagedTktID("");
                    }
                    Log.e("orderTPPrice_id", jsonObject.getString("orderTPPrice"));
                    trade.setType(jsonObject.getInt("orderType"), false);
                    // A missing orderDate throws and ends the loop, keeping the earlier rows.
                    trade.setDateTime(jsonObject.getString("orderDate"));

                    Log.e("orderType_id", jsonObject.getString("orderType"));
                    trade.calculateCurrentPrice(false);
                    Log.e("order_detail", trade.toString());
                    sltpOrders.add(trade);
                    Log.e("pendingOrders", sltpOrders.size() + "");

                    String managedTktID = trade.getManagedTktID();
                    if (managedTktID != null && managedTktID.length() != 0) {
                        mManageOrders.put(managedTktID, trade);
                        for (int positionIndex = 0; positionIndex < mOpenPositions.size(); positionIndex++) {
                            Trade trade1 = mOpenPositions.get(positionIndex);
                            if (trade1.getId().equalsIgnoreCase(managedTktID)) {
                                // The position's single manage order becomes the latest linked
                                // order, and the order joins the position's list once.
                                trade1.setManageOrder(trade);
                                if (trade1.getManageOrdersList().indexOf(trade) < 0) {
                                    trade1.addManageOrderToList(trade);
                                }
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        mManageOrders.clear();
        forceOrdersSort = true;

        // Added after the catch, so rows read before a failure still appear.
        mPendingOrders.addAll(sltpOrders);
        Log.e("orders count", String.valueOf(mPendingOrders.size()));
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetPendingOrdersWithMO", null);
    }


    /**
     * Opens new order
     *
     * @param symbolId Symbol ID
     * @param side     Order's side
     * @param amount   Order's amount
     * @param listener Listener notified with the order id or the error
     */
    public void newOrder(String symbolId, int side, double amount, OperationExecutionListener listener) {
        WSRequestExecutionListener reqListener = new WSRequestExecutionListener(listener) {

            private String mOrderId = null;
            private boolean isAutoBroker = false;

            @Override
            protected void extractData(String data) throws JSONException {
                try {
                    // "d" is expected to be an array. Its first element holds the order id or an
                    // error code, and its seventh element is "1" when an auto broker handled the
                    // order.
                    JSONArray jarray = new JSONArray(data);

                    // A negative first element is reported here; mOrderId then stays null, and no
                    // completion follows.
                    Object errorInner = DataModel.this.getError(jarray.getString(0));
                    if (errorInner != null && errorInner instanceof Integer) {
                        onError(errorInner, "newOrder1");
                    } else {
                        // For ["555",0,0,0,0,0,"1"] the id is 555 and the order counts as
                        // auto-broker.
                        mOrderId = jarray.getString(0).replace("\"", "");
                        // An array shorter than seven elements throws at getString(6); the catch
                        // then sets mOrderId to the whole text without quotes.
                        if (jarray.getString(6).equalsIgnoreCase("1"))
                            isAutoBroker = true;
                        if (!isAutoBroker)
                            DataModel.this.getPendingOrdersWithMO(null);
                    }
                } catch (JSONException e1) {
                    // Text that is not an array, such as a bare quoted id, is taken as the id
                    // itself.
                    mOrderId = data.replace("\"", "");
                }

            }

            @Override
            public void onResponseReceived(String response) {
                Object error;
                JSONObject jsonResponse;
                try {
                    jsonResponse = new JSONObject(response);
                    error = DataModel.this.getError(jsonResponse);
                    if (error == null) {
                        extractData(jsonResponse.getString("d"));
                    } else if (DataModel.getInstance().mVersionInfoRel > 10 && (Integer) error == -4) {
                        super.onResponseReceived("-4_2");
                        return;
                    } else {
                        onError(error, "newOrder2");
                        return;
                    }
                } catch (JSONException e) {

                    Log.e("JSONException", e.toString());

                    onError(e.toString(), "newOrder3");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "42" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace42"));

                    Log.e("Exception", e.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(21)", "newOrder4");
                    return;
                }
                // The listener gets the id plus "_2" for an auto-broker order or "_1" otherwise,
                // so 555 becomes "555_2" or "555_1".
                if (mOrderId != null) {
                    if (isAutoBroker)
                        mOrderId = mOrderId.concat("_2");
                    else
                        mOrderId = mOrderId.concat("_1");
                    super.onResponseReceived(mOrderId);
                } else {
                    // A null id here means extractData already reported an error; only an
                    // analytics event is logged.
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "66mOrderId is NULL")
                            .putCustomAttribute("Caller_Name", "ExceptionPlace66"));

                    Log.e("Exception", "66mOrderId is NULL");

                }

            }
        };
        InitializeRestClient();
        // Sent for the selected account.
        mRestClient.executeRequest(new NewOrderRequest(mSelectedAccountId, symbolId, side, amount, reqListener));
    }

    /**
     * <p>
     * Used to send request to close specific order
     * </p>
     *
     * @param lots        Contains the selected lots for this order
     * @param ticketId    Contains the ticket identifier of this order
     * @param responseLis Contains the listener to observes this request
     */
    public void closeOrder(double lots, String ticketId, OperationExecutionListener responseLis) {
        // extractData takes the id from element 0 and the auto-broker flag from element 1.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseLis) {
            private String mOrderId = null;
            private boolean isAutoBroker = false;

            @Override
            protected void extractData(String result) throws JSONException {
                JSONArray jsResult = null;
                try {
                    jsResult = new JSONArray(result);
                    Object obj = DataModel.this.getError(jsResult.getString(0));
                    if ((obj != null) && (obj instanceof Integer)) {
                        onError(obj, "closeOrder1");
                        return;
                    }

                    mOrderId = jsResult.getString(0).replace("\"", "");
                } catch (JSONException e) {
                    mOrderId = result.replace("\"", "");
                }

                // A one-element array throws at getString(1), and the JSONException reaches
                // onResponseReceived and is reported as an error. Text that was not an array
                // leaves jsResult null, so the close counts as not auto-broker.
                if (jsResult != null && jsResult.getString(1).equalsIgnoreCase("1"))
                    isAutoBroker = true;

                if (!isAutoBroker)
                    getPendingOrdersWithMO(null);
            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "closeOrder2");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "closeOrder3");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "43" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace43"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(22)", "closeOrder4");
                    return;
                }
                // The suffix tells the listener how the close was routed: "_2" for an auto-broker
                // close, "_1" otherwise. For example, a result of ["123","1"] reaches the listener
                // as "123_2", and a bare "123" reaches it as "123_1".
                // An error already reported by extractData leaves mOrderId null.
                if (mOrderId == null)
                    return;
                if (isAutoBroker)
                    mOrderId = mOrderId.concat("_2");
                else
                    mOrderId = mOrderId.concat("_1");
                super.onResponseReceived(mOrderId);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new CloseOrderRequest(mSelectedAccountId, lots, ticketId, response));
    }

    /**
     * <p>
     * Used to send request to close specific order by a hedge order
     * </p>
     *
     * @param lots          Contains the selected lots for this order
     * @param ticketId      Contains the ticket identifier of this order
     * @param hedgeTicketId Contains the ticket identifier of the hedge order
     * @param responseLis   Contains the listener to observes this request
     */
    public void closeOrderByHedge(double lots, String ticketId, String hedgeTicketId, OperationExecutionListener responseLis) {
        // Parses like closeOrder but without the auto-broker flag; the listener receives the bare
        // id with no suffix.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseLis) {
            private String mOrderId = null;

            @Override
            protected void extractData(String result) throws JSONException {
                try {
                    JSONArray jsResult = new JSONArray(result);
                    Object obj = DataModel.this.getError(jsResult.getString(0));
                    if ((obj != null) && (obj instanceof Integer)) {
                        onError(obj, "closeOrderByHedge1");
                        return;
                    }

                    mOrderId = jsResult.getString(0).replace("\"", "");
                } catch (JSONException e) {
                    mOrderId = result.replace("\"", "");
                }
            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "closeOrderByHedge2");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "closeOrderByHedge3");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "44" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace44"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(23)", "closeOrderByHedge4");
                    return;
                }
                if (mOrderId == null)
                    return;
                super.onResponseReceived(mOrderId);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new CloseByHedgeRequest(mSelectedAccountId, lots, ticketId, hedgeTicketId, response));
    }


    /**
     * <p>
     * Used to send request to generate new limit order
     * </p>
     *
     * @param symbolName    Contains the name of selected symbol
     * @param orderType     Contains the type of selected order ( means sell or buy )
     * @param lots          Contains the lots of new order
     * @param price         Contains the new order price
     * @param stopLoss      Contains the new order stop-loss
     * @param takeProfit    Contains the new order take-profit
     * @param responseList  Contains the listener to observes this operation
     */
    public void newLimitOrder(String symbolName, int orderType, double lots, double price, Double stopLoss, Double takeProfit, OperationExecutionListener responseList) {
        // The listener receives the new order id without a suffix; an error code in the first
        // element is reported instead.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            private String mOrderId = null;

            @Override
            protected void extractData(String result) throws JSONException {
                try {
                    JSONArray jsResult = new JSONArray(result);
                    Object obj = DataModel.this.getError(jsResult.getString(0));
                    if ((obj != null) && (obj instanceof Integer)) {
                        onError(obj, "newLimitOrder1");
                        return;
                    }
                    mOrderId = jsResult.getString(0).replace("\"", "");
                } catch (JSONException e) {
                    mOrderId = result.replace("\"", "");
                }
            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "newLimitOrder2");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "newLimitOrder3");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "45" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace45"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(24)", "newLimitOrder4");
                    return;
                }
                if (mOrderId == null)
                    return;
                super.onResponseReceived(mOrderId);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new NewLimitOrderRequest(mSelectedAccountId, symbolName, orderType, lots, price, stopLoss, takeProfit, response));
    }

    /**
     * <p>
     * Used to send request to cancel limit order
     * </p>
     *
     * @param ticketId      Contains the ticket identifier of this order
     * @param responseList  Contains the listener to observes this operation
     */
    public void cancelLimitOrder(String ticketId, OperationExecutionListener responseList) {
        // Only getError decides success, and then the listener completes with null.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "cancelLimitOrder1");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "cancelLimitOrder2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "46" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace46"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(25)", "cancelLimitOrder3");
                    return;
                }
                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new CancelLimitOrderRequest(mSelectedAccountId, ticketId, response));
    }

    /**
     * <p>
     * Used to send request to deliver symbols
     * </p>
     *
     * @param symbolName    Contains the name of selected symbol
     * @param startTime     Contains the start time
     * @param endTime       Contains the end time
     * @param resolution    Contains updating resolution time
     * @param rates         Contains the rates of selected symbol
     * @param responseList  Contains the listener to observes this operation
     */
    public void deliverSymbol(String symbolName, String startTime, String endTime, String resolution, String
            rates, OperationExecutionListener responseList) {
        // "d" must be a JSON array, or the JSONException is reported as an error. Its first
        // element is checked with getError(String) and, when it is not an error, passed to the
        // listener. An empty array leaves that element null, and the listener completes with null.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                String mSymbol = null;
                try {
                    JSONObject jsData = new JSONObject(data);
                    JSONArray jsResult = new JSONArray(jsData.getString("d"));
                    try {
                        mSymbol = jsResult.getString(0);
                        Object obj = DataModel.this.getError(mSymbol);
                        if ((obj != null) && (obj instanceof Integer)) {
                            onError(obj, "deliverSymbol1");
                            return;
                        }
                    } catch (JSONException ex) {

                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "deliverSymbol2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "47" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace47"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(26)", "deliverSymbol3");
                    return;
                }
                super.onResponseReceived(mSymbol);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new DeliverSymbolRequest(mSelectedAccountId, symbolName, startTime, endTime, resolution, rates, response));
    }

    /**
     * <p>
     * Used to send request to delete the stop-loss / take-profit order
     * </p>
     *
     * @param ticketId      Contains the ticket identifier of the manage order
     * @param responseList  Contains the listener to observes this operation
     */
    public void deleteSLTPOrder(String ticketId, OperationExecutionListener responseList) {
        // On success, the position that held this manage order is detached, and then the listener
        // completes with null.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "deleteSLTPOrder1");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "deleteSLTPOrder2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "48" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace48"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(27)", "deleteSLTPOrder3");
                    return;
                }
                // detach the deleted manage order from its open position
                Trade openPosition = DataModel.getInstance().getOpenPositionByManageOrderId(ticketId);
                if (openPosition != null)
                    openPosition.setManageOrder(null);
                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new DeleteSLTPOrderRequest(mSelectedAccountId, ticketId, response));
    }

    /**
     * <p>
     * Used to send request to create a new stop-loss / take-profit order
     * </p>
     *
     * @param ticketId      Contains the ticket identifier of this order
     * @param lots          Contains the lots of this order
     * @param stopLoss      Contains the stop-loss
     * @param takeProfit    Contains the take-profit
     * @param responseList  Contains the listener to observes this operation
     */
    public void newManageSLTP(String ticketId, double lots, Double stopLoss, Double takeProfit, OperationExecutionListener responseList) {
        // Creates an SL/TP order for the ticket. Success completes with null, and the cached
        // orders stay as they are until they are reloaded.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "newManageSLTP1");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "newManageSLTP2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "49" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace49"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(28)", "newManageSLTP3");
                    return;
                }
                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new NewManageSLTPRequest(mSelectedAccountId, ticketId, lots, stopLoss, takeProfit, response));
    }

    /**
     * <p>
     * Used to send request to update the stop-loss / take-profit order
     * </p>
     *
     * @param ticketId      Contains the ticket identifier of this order
     * @param lots          Contains the lots of this order
     * @param stopLoss      Contains the stop-loss
     * @param takeProfit    Contains the take-profit
     * @param responseList  Contains the listener to observes this operation
     */
    public void updateSLTP(String ticketId, double lots, Double stopLoss, Double takeProfit, OperationExecutionListener responseList) {
        // Same flow for changing an existing SL/TP order.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "updateSLTP1");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "updateSLTP2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "50" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace50"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(29)", "updateSLTP3");
                    return;
                }
                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new UpdateSLTPRequest(mSelectedAccountId, ticketId, lots, stopLoss, takeProfit, response));
    }

    /**
     * <p>
     * Used to send request to update a limit order
     * </p>
     *
     * @param ticketId      Contains the ticket identifier of this order
     * @param lots          Contains the lots of this order
     * @param price         Contains the order price
     * @param stopLoss      Contains the stop-loss
     * @param takeProfit    Contains the take-profit
     * @param responseList  Contains the listener to observes this operation
     */
    public void updateLimitOrder(String ticketId, double lots, double price, Double stopLoss, Double takeProfit, OperationExecutionListener responseList) {
        // Same flow for changing a limit order's amount, price and SL/TP.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "updateLimitOrder1");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "updateLimitOrder2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "51" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace51"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(30)", "updateLimitOrder3");
                    return;
                }
                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new UpdateLimitOrderRequest(mSelectedAccountId, ticketId, lots, price, stopLoss, takeProfit, response));
    }

    /*
     * Requests the requoted orders of the selected account
     */
    public void getRequotedOrders(OperationExecutionListener responseList) {
        // Appends each requoted order whose Account equals the selected account to
        // mRequotedOrders, then posts GetRequotedOrders. Only selectAccount and logout empty the
        // list, so repeated calls add the rows again.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {
                JSONArray jsResult = new JSONArray(result);
                for (int i = 0; i < jsResult.length(); i++) {
                    try {
                        JSONObject object = jsResult.getJSONObject(i);
                        // Rows that are not objects or have no Account are skipped.
                        if (object.getString("Account").equals(mSelectedAccountId))
                            mRequotedOrders.add(object);
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "getRequotedOrders1");
                        return;
                    }
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "getRequotedOrders2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "52" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace52"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(31)", "getRequotedOrders3");
                    return;
                }
                super.onResponseReceived(null);

                // Posted after the listener has completed.
                NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetRequotedOrders", null);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new GetRequotedOrdersRequest(mSelectedAccountId, response));
    }

    /**
     * <p>
     * Used to send request to accepted requoted order with specific order
     * </p>
     *
     * @param responseList  Contains the listener to observes this operation
     * @param ticketId      Contains the ticket identifier of this order
     */
    public void clientAcceptOrder(String ticketId, OperationExecutionListener responseList) {
        // Accepts a requoted order. getError decides success, and then the listener completes with
        // null.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "clientAcceptOrder1");
                        return;
                    }
                    extractData(jsData.getString("d"));

                    getOpenPositions(null);
                    getPendingOrdersWithMO(null);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "clientAcceptOrder2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "53" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace53"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(32)", "clientAcceptOrder3");
                    return;
                }
                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new ClientAcceptOrderRequest(mSelectedAccountId, ticketId, response));
    }

    /*
     * Client Reject Order
     */
    public void clientRejectOrder(String ticketId, OperationExecutionListener responseList) {
        // Same flow for rejecting a requoted order.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "clientRejectOrder1");
                        return;
                    }
                    extractData(jsData.getString("d"));

                    getOpenPositions(null);
                    getPendingOrdersWithMO(null);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "clientRejectOrder2");
                    return;
                } catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "54" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace54"));
                    Log.e("Exception", ex.toString());

                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(33)", "clientRejectOrder3");
                    return;
                }
                super.onResponseReceived(null);
            }
        };

        InitializeRestClient();
        mRestClient.executeRequest(new ClientRejectOrderRequest(mSelectedAccountId, ticketId, response));
    }


    public void getPendingOrdersWithMO(JSONObject o) {

    }

    /**
     * Requests chart data with no start date, passing null as from.
     */
    public void getChartData(final String sSymbol, final ServiceConstants.CHART_PERIOD period, final OperationExecutionListener keOpExecutionCallback) {
        getChartData(sSymbol, period, null, keOpExecutionCallback);
    }

    public void getChartData(final String sSymbol, final ServiceConstants.CHART_PERIOD period,
                             Date from, final OperationExecutionListener keOpExecutionCallback){

        // The listener is kept in executionChartDataListener and replaces any earlier one.
        executionChartDataListener = new WSRequestExecutionListener(keOpExecutionCallback) {
            @Override
            protected void extractData(String resultVal) throws JSONException {
                JSONArray jsonArray = new JSONArray(resultVal);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    mChartData.add(object);
                }
            }


            @Override
            public void onResponseReceived(String result) {
                // Cleared at reply time, so the previous chart stays readable until the reply
                // arrives, and a failed reply leaves the list empty or partly filled.
                mChartData.clear();
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(result);
                    Object error = getError(jsonResult);
                    if(error != null) {
                        onError(error, "getChartData1");
                        return;
                    }
                    extractData(jsonResult.getString("d"));
                    // GetChartData is posted after the points are stored but before mChartSymbol
                    // and mChartPeriod are updated below.
                    NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetChartData",null);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "getChartData2");
                    return;
                }catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "55" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace55"));
                    Log.e("Exception", ex.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(34)", "getChartData3");
                    return;
                }
                // Symbol and period change only after a successful parse.
                mChartSymbol = sSymbol;
                mChartPeriod = period;
                super.onResponseReceived(result);
            }

        };
        InitializeRestClient();
        mRestClient.executeRequest(new GetChartData(sSymbol, period, from, executionChartDataListener));
    }

    /**
     * Loads chart points from a given start and time stamp into mChartData. Unlike getChartData,
     * it updates only mChartSymbol, not mChartPeriod.
     */
    public void getChartScrollData(final String sSymbol, final String period, final String from, long timeStamp, final OperationExecutionListener keOpExecutionCallback){

        executionChartDataListener = new WSRequestExecutionListener(keOpExecutionCallback) {
            @Override
            protected void extractData(String resultVal) throws JSONException {
                JSONArray jsonArray = new JSONArray(resultVal);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    mChartData.add(object);
                }
            }


            @Override
            public void onResponseReceived(String result) {
                mChartData.clear();
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(result);
                    Object error = getError(jsonResult);
                    if(error != null) {
                        onError(error, "getChartScrollData1");
                        return;
                    }
                    extractData(jsonResult.getString("d"));
                    NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetChartData",null);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "getChartScrollData2");
                    return;
                }catch (Exception ex) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "55" + ex.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace55"));
                    Log.e("Exception", ex.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(34)", "getChartScrollData3");
                    return;
                }
                // mChartPeriod keeps the value from the last getChartData call.
                mChartSymbol = sSymbol;
                super.onResponseReceived(result);
            }

        };
        InitializeRestClient();
        mRestClient.executeRequest(new GetChartScrollData(sSymbol, period, from, timeStamp, executionChartDataListener));
    }

    // applyGMTDiff: 1 shifts by local minus server offset, 2 by server minus local offset, anything else leaves the time as is.
    // formatOption: 1 date only, 2 time only, otherwise date and time.
    public String FormatSystemDateTime(Date date, int applyGMTDiff, int formatOption, boolean isMilliseconds) {
        // The date goes into a Calendar, so the shift does not change the caller's Date object.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        double fDuration;
        int hours;
        switch (applyGMTDiff) {
            case 0:
                fDuration = 0;
                break;
            case 1:
                fDuration = getGMTOffset() - getServerGMTOffset();
                break;
            case 2:
                fDuration = getServerGMTOffset() - getGMTOffset();
                break;
            default:
                fDuration = 0;
                break;
        }
        // The fractional part becomes minutes: 1.5 hours gives 1 hour and 30 minutes, and -1.5
        // gives -1 hour and -30 minutes, because % keeps the sign.
        double fhours = fDuration % 1;
        hours = (int) fDuration;


        int fminutes = (int) (fhours * 60);

        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, fminutes);

        SimpleDateFormat simpleDateFormat;
        String sMillisecond = "";
        // A true isMilliseconds leaves milliseconds out; false appends ".SSS" to the time
        // patterns.
        if (!isMilliseconds) {
            sMillisecond = ".SSS";
        }


        // These patterns use the default locale, unlike the English locale used when parsing in
        // getAllCurrencySymbols.
        if (formatOption == 1) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        } else if (formatOption == 2) {
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss" + sMillisecond);
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" + sMillisecond);
        }


        return simpleDateFormat.format(calendar.getTime());

    }

    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Downloads the server list on a background thread. On the main thread it parses the list into
     * mServerList, applies the selection and saves the list to Realm. IO failures cancel the task
     * and call switchNextServer, and parse failures in onPostExecute also call switchNextServer.
     */
    private class MyAsyncTask extends AsyncTask<String, String, Void>
    {
        InputStream is=null;
        String result="";

        protected void onPreExecute()
        {

        }

        protected Void doInBackground(String... arg0)
        {
            // The current time in seconds is added as a timestamp query parameter.
            String url = mListURL.get(0)+"?timestamp="+System.currentTimeMillis()/1000;
            try
            {
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Connect and read timeouts are 10 seconds each.
                int timeoutConnection = 10000;
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 10000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;


                DefaultHttpClient client = new DefaultHttpClient();

                SchemeRegistry registry = new SchemeRegistry();
                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                socketFactory.setHostnameVerifier(hostnameVerifier);
                registry.register(new Scheme("https", socketFactory, 443));
                SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
                // The client uses the registry with the browser-compatible hostname verifier for
                // https on port 443; the verifier is also set below as the process-wide default
                // for HttpsURLConnection.
                DefaultHttpClient httpClient = new DefaultHttpClient(mgr, httpParameters);


                // Set verifier
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
                HttpGet httpget = new HttpGet(url);


                // The response body stream is kept in is and read below.
                HttpResponse response = httpClient.execute(httpget);
                HttpEntity entity = response.getEntity();
                is =  entity.getContent();




            }
            catch (UnsupportedEncodingException ex) {
                Log.e("EncodingException", ex.toString());
                ex.printStackTrace();
            } catch (ClientProtocolException e) {
                Log.e("ClientProtocolException", e.toString());
                e.printStackTrace();

            } catch (IllegalStateException e) {
                Log.e("IllegalStateException", e.toString());

                e.printStackTrace();
            }catch (RuntimeException re) {
                Log.e("RuntimeExceptioin", re.toString());
            }
            catch (IOException e) {
                Log.e("IOException", e.toString());
                e.printStackTrace();
                // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the list is
                // not parsed after an IO error.
                cancel(true);

                switchNextServer();
            }


            try
            {
                // If no stream was obtained, is is null, the read fails, and result stays "".
                BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"),8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                is.close();
                result=sb.toString();
            }
            catch(Exception e)
            {
                Log.e("StringBuilding", "Error converting result "+e.toString());
            }

            return null;
        }
        protected void onPostExecute(Void v)
        {


            try {



                // An empty or invalid result throws JSONException here, before mServerList is
                // cleared, and the next source is tried.
                JSONArray jArray = new JSONArray(result);

                Server server;
                // Cleared only after the text parsed as an array; a failing row later leaves the
                // list holding the rows before it.
                mServerList.clear();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json = jArray.getJSONObject(i);


                    server = new Server();
                    if (json.has("ServerName"))
                        server.setStrServerName(json.getString("ServerName"));
                    else
                        server.setStrServerName("");

                    if (json.has("WS_URL"))
                        server.setStrWSURL(json.getString("WS_URL"));
                    else
                        server.setStrWSURL("");

                    // CompanyName and Keywords are required on every server, while most other
                    // fields fall back to defaults.
                    server.setStrCompanyName(json.getString("CompanyName"));

                    if (json.has("CompanyWebsite"))
                        server.setStrCompanyWebsite(json.getString("CompanyWebsite"));
                    else
                        server.setStrCompanyWebsite("");


                    if (json.has("CompanyPhone"))
                        server.setStrCompanyPhone(json.getString("CompanyPhone"));
                    else
                        server.setStrCompanyPhone("");


                    if (json.has("CompanyNote"))
                        server.setStrCompanyNote(json.getString("CompanyNote"));
                    else
                        server.setStrCompanyNote("");

                    if (json.has("CompanyEmail"))
                        server.setStrCompanyEmail(json.getString("CompanyEmail"));
                    else
                        server.setStrCompanyEmail("");

                    if (json.has("CompanyFacebook"))
                        server.setStrCompanyFacebook(json.getString("CompanyFacebook"));
                    else
                        server.setStrCompanyFacebook("");

                    if (json.has("CompanyLinkedIn"))
                        server.setStrCompanyLinkedIn(json.getString("CompanyLinkedIn"));
                    else
                        server.setStrCompanyLinkedIn("");

                    if (json.has("CompanyTwitter"))
                        server.setStrCompanyTwitter(json.getString("CompanyTwitter"));
                    else
                        server.setStrCompanyTwitter("");

                    if (json.has("CompanyYouTube"))
                        server.setStrCompanyYouTube(json.getString("CompanyYouTube"));
                    else
                        server.setStrCompanyYouTube("");

                    if (json.has("CompanyWhatsApp"))
                        server.setStrCompanyWhatsApp(json.getString("CompanyWhatsApp"));
                    else
                        server.setStrCompanyWhatsApp("");

                    if (json.has("ShowCloseItems"))
                        server.setShowCloseItems(json.getBoolean("ShowCloseItems"));
                    else
                        server.setShowCloseItems(true);

                    if (json.has("ShowNetDealsCloseItems"))
                        server.setShowNetDealsCloseItems(json.getBoolean("ShowNetDealsCloseItems"));
                    else
                        server.setShowNetDealsCloseItems(true);


                    if (json.has("HideBuyStopSellStop"))
                        server.setHideBuyStopSellStop(json.getBoolean("HideBuyStopSellStop"));
                    else
                        server.setHideBuyStopSellStop(false);

                    if (json.has("HideSLTP"))
                        server.setHideSLTP(json.getBoolean("HideSLTP"));
                    else
                        server.setHideSLTP(false);

                    if (json.has("HideMarketTradingCloseTab"))
                        server.setHideMarketTradingCloseTab(json.getBoolean("HideMarketTradingCloseTab"));
                    else
                        server.setHideMarketTradingCloseTab(false);


                    // CommissionAsPremium defaults to false and OfficeAsGroup to true.
                    Boolean commissionAsPremium = false;
                    if (json.has("CommissionAsPremium"))
                        commissionAsPremium = json.getBoolean("CommissionAsPremium");

                    Boolean premops = true;
                    if (json.has("OfficeAsGroup"))
                        premops = json.getBoolean("OfficeAsGroup");
                    server.setCommissionAsPremium(commissionAsPremium);
                    server.setOfficeAsGroup(premops);

                    String chartUrl = "";
                    if (json.has("ChartURL"))
                        chartUrl = json.getString("ChartURL");
                    server.setChartUrl(chartUrl);

                    if (json.has("DisablePartialHedge"))
                        server.setIsDisablePartialHedge(json.getBoolean("DisablePartialHedge"));
                    else
                        server.setIsDisablePartialHedge(false);

                    if (json.has("PhysicalInterface"))
                        server.setIsPhysicalInterface(json.getBoolean("PhysicalInterface"));
                    else
                        server.setIsPhysicalInterface(false);

                    // A missing LogoThumb falls back to a fixed file name.
                    if (json.has("LogoThumb"))
                        server.setStrLogoThumb(json.getString("LogoThumb"));
                    else
                        server.setStrLogoThumb("ark.png");


                    if (json.has("RegisterURL"))
                        server.setStrRegisterURL(json.getString("RegisterURL"));
                    else
                        server.setStrRegisterURL("");


                    if (json.has("ShowRegister"))
                        server.setIsShowRegister(json.getBoolean("ShowRegister"));
                    else
                        server.setIsShowRegister(true);

                    if (json.has("ForceShow"))
                        server.setIsForceShow(json.getBoolean("ForceShow"));
                    else
                        server.setIsForceShow(false);

                    if (json.has("EnableDelivery"))
                        server.setIsEnableDelivery(json.getBoolean("EnableDelivery"));
                    else
                        server.setIsEnableDelivery(false);

                    if (json.has("EnableSLTP"))
                        server.setIsEnableSLTP(json.getBoolean("EnableSLTP"));
                    else
                        server.setIsEnableSLTP(true);

                    // HideMilliseconds and HideTotalCommissions are set only when present;
                    // otherwise the Server keeps its own defaults.
                    if(json.has("HideMilliseconds")) {
                        server.setHideMilliseconds(json.getBoolean("HideMilliseconds"));
                    }
                    if(json.has("HideTotalCommissions"))
                    {
                        server.setHideTotalCommissions(json.getBoolean("HideTotalCommissions"));
                    }

                    server.setKeywords(json.getJSONArray("Keywords"));

                    mServerList.add(server);
                }

                ATraderApp.getInstance().hideProgressDialog();
                // The list is applied and stored only while mIndexServer lies within mListURL.
                if(mIndexServer<mListURL.size()) {
                    mServersInformationURI = mListURL.get(mIndexServer);
                    setServersInfoOnApp();
                    // Saved to Realm after being applied, so getLocalServersInfo can restore it
                    // later.
                    setServersInfoOnLocalDb();
                    Date currentDate = new Date(System.currentTimeMillis());
                    // The update time is saved in milliseconds since the epoch.
                    ApplicationPreferences.getInstance().setLatestServersUpdateDate(currentDate.getTime());
                }
            }catch (JSONException e)
            {
                Log.e("JSONException", "Error: " + e.toString());
                cancel(true);
                switchNextServer();
            }

        }

        /**
         * Moves mIndexServer to the next source and records that source in mServersInformationURI.
         * Past the last source it wraps to 0, posts GetServersInfo and schedules one more
         * switchNextServer call after 1000 ms on a Timer thread. It changes the index only and
         * starts no download. With two sources, a call moves index 0 to 1, and the next reaches 2,
         * wraps, and one second later moves to 1 again.
         */
        public void switchNextServer(){
            try{
                mIndexServer++;
                if(mIndexServer<(mListURL.size())){
                    if (mListURL.get(mIndexServer) != null)
                    {
                        mServersInformationURI = mListURL.get(mIndexServer);
                    }
                }
                if(mIndexServer==mListURL.size())
                {
                    mIndexServer = 0;
                    NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetServersInfo",null);
                    Timer timer = new Timer();
                    TimerTask hourlyTask = new TimerTask () {
                        @Override
                        public void run () {
                            switchNextServer();
                        }
                    };

                    timer.schedule(hourlyTask, 1000);

                }
            }
            catch(IndexOutOfBoundsException exx){
                // An index error takes the same wrap-around path as reaching the end of the list.
                mIndexServer = 0;
                NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetServersInfo",null);
                Timer timer = new Timer();

                TimerTask hourlyTask = new TimerTask () {
                    @Override
                    public void run () {
                        switchNextServer();
                    }
                };
                timer.schedule(hourlyTask, 1000);
            }
        }
    }

   /**
    * Base for every RestClient listener in this class. Subclasses parse the reply, call onError
    * and return on failure, and call super.onResponseReceived only on success. That call passes
    * the value to the OperationExecutionListener's onComplete.
    */
   public abstract class WSRequestExecutionListener extends RestRequestExecutionListener {

        private OperationExecutionListener mOpExecutionListener = null;


        public WSRequestExecutionListener(OperationExecutionListener keOpExecutionListener) {
            mOpExecutionListener = keOpExecutionListener;
        }

        @Override
        public void onResponseReceived(String resultVal) {
            if (mOpExecutionListener != null) {
                mOpExecutionListener.onComplete(resultVal);
            }
        }

        @Override
        public void onError(Object erroObj, String methodName) {
            // Callers pass their own method name and step, which getErrorMessage puts into the
            // analytics event for unknown codes.
            String errorMessage = getErrorMessage(erroObj, methodName);
            // Critical errors log out and ask for a new login, whatever the listener would have
            // answered.
            if (isCriticalError(erroObj)){
                onCriticalError(errorMessage);
            } else if (mOpExecutionListener != null){
                // A listener that returns false from onError also ends the session: logout runs
                // and NeedsLogin is posted.
                if (!mOpExecutionListener.onError(errorMessage)) {
                    logout();
                    NotificationService.getInstance().postNotification("com.lanredor.arktrader.NeedsLogin",null);
                }
            } else {
                // Without a listener, the message goes to the app's error dialog.
                ATraderApp.getInstance().showErrorDialog(errorMessage);
            }

        }

        protected abstract void extractData(String resultVal) throws JSONException;

        @Override
        public void onCriticalError(Object response) {
            // logout runs before NeedsLogin is posted, so listeners of that notification already
            // see the cleared session.
            logout();
            String errorMessage = ATraderApp.getInstance().getString(response);
            NotificationService.getInstance().postNotification("com.lanredor.arktrader.NeedsLogin",null);
            ATraderApp.getInstance().showToast(errorMessage,0, true);
        }
    }
}
