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

public final class DataModel implements Observer {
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

    private ArrayList<String> mListURL = new ArrayList<>(Arrays.asList(new String[]{"https://data.example/serials/mobilecompanies.json",
            "https://mirror.example/s/mobilecompanies.json?dl=0"}));
    private ScheduledExecutorService mScheduledExecutor = Executors.newScheduledThreadPool(1);
    private volatile static DataModel sInstance = null;
    private RestClient mRestClient;

    public Map<String, Symbol> symbolMap = new LinkedHashMap<String, Symbol>();
    RestRequestExecutionListener executionChartDataListener;
    RestRequestExecutionListener executionHistoryListener;
    RestRequestExecutionListener executionPendingOrdersWithMOListener;
    String latestUrl = "";
    JSONArray jsonpriceArray=null;

    public String mServersInformationURI = null;
    public boolean mIsDedicatedApp = false;
    VolleyService mVolleyService;
    private int errCount = 0;
    private String strBaseServerURL = "";
    private String strBaseCompanyName = "";
    private String mUserId = null;
    private int mIndexServer = 0;
    GenericPolicyData genericPolicyDataList;
    ArrayList<History> historyList;
    protected static final String SYMBOLS_SEPERATOR = ";";
    /****************** Attributes ******************/
    private static final String SerialKey = "SERIAL_KEY_PLACEHOLDER";
    private static final String tokenPlatform = "3";

    private ArrayList<Server> mServerList = new ArrayList<>();
    private ArrayList<String> mUsedGroups = new ArrayList<>();
    private ArrayList<History> mHistories = new ArrayList<>();
    private ArrayList<Unit> mAllUnits = new ArrayList<>();

    private ArrayList<Mail> mAllMails = new ArrayList<>();
    private ArrayList<Department> mAllDepartments = new ArrayList<>();

    private double mServerGMTOffset = 0.0;
    private double mGMTOffset = 0.0;
    boolean showBalance = false;
    private boolean mMultiSession = false;
    public String mSelectedAccountId = null;
    private String mFirstWhiteLabel = null;

    public JSONObject currencyjsonobject;
    public JSONObject openPositionObject;
    String AUTHORIZATION="Authorization";
    String CONTENTTYPE="Content-Type";
    String BEARER="Bearer";
    String TYPE="application/json";
    HashMap<String,String> headers=new HashMap<>();
    ArrayList<HistoryData> currentHistoryData=new ArrayList<>();
    ArrayList<HistoryData> currentWeekHistoryData=new ArrayList<>();
    ArrayList<HistoryData> currentMonthHistoryData=new ArrayList<>();
    ArrayList<HistoryData> currentAllHistoryData=new ArrayList<>();


    public Map<String, CurrencyPolicyDetailsData> currencyPolicyHash = new HashMap<>();
    public ArrayList<HistoryData> allhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> allhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> allhistoryPosition = new ArrayList<>();

    public ArrayList<HistoryData> onedayhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryPosition = new ArrayList<>();

    public ArrayList<HistoryData> weeklyhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryPosition = new ArrayList<>();

    public ArrayList<HistoryData> monthlyhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryPosition = new ArrayList<>();
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private ProgressDialog pd;

    /** Data of the Accounts for this user */
    public ArrayList<Account> mAccounts = new ArrayList<>();

    public ArrayList<Symbol> mAllSymbols = new ArrayList<>();

    public ArrayList<Symbol> mWidgetSymbols = new ArrayList<>();

    public ArrayList<Trade> mOpenPositions = new ArrayList<>();

    public FinancialStanding financialStanding = new FinancialStanding();

    public ArrayList<Trade> mPendingOrders = new ArrayList<>();

    public ArrayList<Trade> pendingOrders = new ArrayList<>();

    public ArrayList<Trade> sltpOrders = new ArrayList<>();

    private HashMap<String, Trade> mManageOrders = new HashMap<>();

    Map<String, List<Map<String, String>>> alldatamap = new HashMap<>();

    HashMap<String, NetTrade> ntBuyPositions = new HashMap<>();

    HashMap<String, NetTrade> ntSellPositions = new HashMap<>();


    public ArrayList<NetTrade> getBuy = new ArrayList<>();

    public ArrayList<NetTrade> getSell = new ArrayList<>();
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

    private ArrayList<JSONObject> mRequotedOrders = new ArrayList<>();
    private ArrayList<JSONObject> mChartData = new ArrayList<>();
    private String mChartSymbol = null;
    private ServiceConstants.CHART_PERIOD mChartPeriod = ServiceConstants.CHART_PERIOD.ONE_MINUTE;

    public int mCommCalcType = 0;
    public int mValidLotsLocation = 2;

    Map<Integer, List<Map<String, Double>>> changepricemap = new HashMap<>();

    // ************************************************************************************
    // Constructor
    // ************************************************************************************

    public DataModel() {
        mServerList.clear();
        mServersInformationURI = null;
        new Date(System.currentTimeMillis());
        getServersInfo();
    }

    public void showFs(boolean showBalance) {
        this.showBalance = showBalance;
    }

    public boolean getFs() {
        return showBalance;
    }

    public void getLocalServersInfo() {
        Realm realm = Realm.getDefaultInstance();
        ArrayList<ServerRlm> rlmServers = new ArrayList<>();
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
            realm.close();
        }

        setServersInfoOnApp();
    }

    public void getServersInfo()
    {
        if (ATraderApp.getInstance().getString(R.string.COMPANY_NAME).length() > 0) {
            mIsDedicatedApp = true;
            UserPreferences.getInstance().setHistoryServersCompanyName(new ArrayList<String>());
        } else {
            mIsDedicatedApp = false;
        }
        NotificationService.getInstance().postNotification(DataModel.GETSERVERSINFO_NOTIFICATION, null);

    }
    private void setServersInfoOnApp() {
        final String COMPANY_NAME = ATraderApp.getInstance().getString(R.string.COMPANY_NAME);
        String company_name = COMPANY_NAME;
        if (COMPANY_NAME.length() > 0) {
            mIsDedicatedApp = true;
            UserPreferences.getInstance().setHistoryServersCompanyName(new ArrayList<String>());
        } else {
            mIsDedicatedApp = false;
            ArrayList<String> lstServerCompanyHistory = UserPreferences.getInstance().getHistoryServersCompanyName();
            company_name = null;
            if (lstServerCompanyHistory != null && lstServerCompanyHistory.size() != 0) {
                company_name = lstServerCompanyHistory.get(lstServerCompanyHistory.size() - 1);
            }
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
        Server selectedServer = serverInfoByCompanyNamestring(company_name);
        if (selectedServer != null) {// first check history
            setBaseServerURL(selectedServer.getStrWSURL());// set server url on App
            setBaseCompanyName(selectedServer.getStrCompanyName());

        } else if ((mServerList.size() > 0)) {// otherwise use the first server
            selectedServer = mServerList.get(0);
            setBaseServerURL(selectedServer.getStrWSURL());
            setBaseCompanyName(selectedServer.getStrCompanyName());
        }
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

        NotificationService.getInstance().postNotification(DataModel.GETSERVERSINFO_NOTIFICATION, null);
    }

    public void setServersInfoOnLocalDb()
    {
        final Realm realm = Realm.getDefaultInstance();
        final ArrayList<ServerRlm> rlmServers = new ArrayList<>();
        int i = 0;
        for (Server s : mServerList)
        {
            ServerRlm serverrlm = new ServerRlm();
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
                bgRealm.insertOrUpdate(rlmServers);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Transaction was a success.
                Log.d("Server count :", String.valueOf(realm.where(ServerRlm.class).count()));
                realm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // Transaction failed and was automatically canceled.
                Log.d("ServerRlm Error",error.getLocalizedMessage());
            }
        });
    }

    public Server serverInfoByCompanyNamestring(String companyName) {
        for (Server server : mServerList) {
            if (server.getStrCompanyName().equalsIgnoreCase(companyName)) {
                return server;
            }

        }
        return null;
    }

    public void setLatestUrl(String latestUrl) {
        this.latestUrl = latestUrl;
    }


    public void saveLoginDataToStore(String strUserName, String strPassword, boolean bAutoLogin) {
        ApplicationPreferences prefs = ApplicationPreferences.getInstance();

        prefs.beginUpdate();

        prefs.setUsername(strUserName);
        prefs.setPassword(strPassword);
        prefs.setAutoLogin(bAutoLogin);
        prefs.setLoginNow(bAutoLogin);

        prefs.commitUpdates();
    }
    public IResult mResultCallback = null;
    JSONObject postparams= new JSONObject();
    public void login(final String strUserName, final String strPassword, final String strCompanyName, final boolean bAutoLogin, final Context con, IResult resultCallback)
    {
        mResultCallback=resultCallback;
        saveLoginDataToStore(strUserName, strPassword, bAutoLogin);
        JSONObject Loginparams= new JSONObject();
        try {
            Loginparams.put("userName", strUserName);
            Loginparams.put("password", strPassword);
            Loginparams.put("companyName", strCompanyName);
            String eth0MacAddress = getMacAddress("wlan0");
            PackageInfo packageInfo = ATraderApp.getInstance().getApplicationContext().getPackageManager().getPackageInfo(ATraderApp.getInstance().getApplicationContext().getPackageName(), 0);
            // app version and device MAC address identify the client
            String deviceType="Android v"+packageInfo.versionName+"."+packageInfo.versionCode+"@"+eth0MacAddress;
            Loginparams.put("deviceType",deviceType);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("data__",SharedPrefsUtils.getInstance().getServerUrl(con)+ "apigateway/login/api/v1/login");
        HashMap<String, String> headers = new HashMap<>();
        headers.put(CONTENTTYPE,TYPE);
        mVolleyService =new VolleyService(mResultCallback, con);
        mVolleyService.postDataVolley(1, SharedPrefsUtils.getInstance().getServerUrl(con)+ "apigateway/login/api/v1/login", Loginparams, "Login",headers);

    }
}
