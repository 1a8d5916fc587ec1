package com.lanredor.arktrader.model;
import android.os.AsyncTask;
import android.util.Log;

import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.preferences.ApplicationPreferences;
import com.lanredor.arktrader.requests.RestClient;
import com.lanredor.arktrader.requests.RestRequestExecutionListener;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataModel implements Observer {
    private RestClient mRestClient;
    private ArrayList<JSONObject> mChartData = new ArrayList<>();
    private ArrayList<String> mListURL = new ArrayList<>(Arrays.asList(new String[]{"https://www.vendor.example/serials/mobilecompanies.json",
            "https://dl.dropboxusercontent.com/s/SHARE_ID/mobilecompanies.json?dl=0"}));
    private ArrayList<Server> mServerList = new ArrayList<>();
    private int mIndexServer = 0;
    public String mServersInformationURI = null;
    private String mChartSymbol = null;
    private ServiceConstants.CHART_PERIOD mChartPeriod = ServiceConstants.CHART_PERIOD.ONE_MINUTE;
    RestRequestExecutionListener executionChartDataListener;


    public void getPendingOrdersWithMO(JSONObject o) {

    }

    /**
     * Same as the four-argument form with a null start date.
     */
    public void getChartData(final String sSymbol, final ServiceConstants.CHART_PERIOD period, final OperationExecutionListener keOpExecutionCallback) {
        getChartData(sSymbol, period, null, keOpExecutionCallback);
    }

    public void getChartData(final String sSymbol, final ServiceConstants.CHART_PERIOD period,
                             Date from, final OperationExecutionListener keOpExecutionCallback){

        // This field is overwritten on every call, so it always holds the listener of the most
        // recent chart request.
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
                // The list is emptied before parsing. If an error is returned or parsing fails,
                // observers see no chart data rather than stale data from an earlier request.
                mChartData.clear();
                JSONObject jsonResult;
                try {
                    jsonResult = new JSONObject(result);
                    Object error = getError(jsonResult);
                    if(error != null) {
                        onError(error, "getChartData1");
                        return;
                    }
                    // The array of chart points is read from the string under the "d" key. A
                    // missing "d" key throws JSONException and is reported through the second
                    // error path.
                    extractData(jsonResult.getString("d"));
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
                // Symbol and period are recorded only after a response parses fully. An error
                // return leaves the previous values in place.
                mChartSymbol = sSymbol;
                mChartPeriod = period;
                // Calls the base listener, which passes the raw result to the caller's
                // OperationExecutionListener if one was given.
                super.onResponseReceived(result);
            }

        };
        InitializeRestClient();
        mRestClient.executeRequest(new GetChartData(sSymbol, period, from, executionChartDataListener));
    }

    /**
     * Unlike getChartData, the period and start are passed as strings along with a timestamp. The
     * period is not stored on success.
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
                // Only the symbol is recorded here. mChartPeriod keeps whatever the last
                // getChartData call set.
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
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        double fDuration;
        int hours;
        // Case 0 and any value other than 1 or 2 give a zero shift, so the date is formatted
        // unchanged.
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
        // Splits the offset into whole hours and leftover minutes. For 5.5 this gives 5 hours and
        // 0.5 * 60 = 30 minutes. For -3.5, % keeps the sign, so it gives -3 hours and -30 minutes.
        // The minute step is truncated to an int, so offsets finer than a minute are dropped.
        double fhours = fDuration % 1;
        hours = (int) fDuration;


        int fminutes = (int) (fhours * 60);

        // Hours are added before minutes. Calendar.add rolls the date over, so a shift across
        // midnight also changes the day.
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, fminutes);

        SimpleDateFormat simpleDateFormat;
        String sMillisecond = "";
        // The ".SSS" suffix is only used by the time-only and date-time patterns. The date-only
        // pattern ignores it.
        if (!isMilliseconds) {
            sMillisecond = ".SSS";
        }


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

    public interface INetTradeFabric {
        NetTrade CreateInstance();
    }

    private class MyAsyncTask extends AsyncTask<String, String, Void>
    {
        InputStream is=null;
        String result="";

        protected void onPreExecute()
        {

        }

        protected Void doInBackground(String... arg0)
        {
            // Always fetches from the first URL in mListURL. The current Unix time in seconds is
            // appended as a query value.
            String url = mListURL.get(0)+"?timestamp="+System.currentTimeMillis()/1000;
            try
            {
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Both the connect timeout and the read timeout are 10000 ms (10 seconds).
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
                DefaultHttpClient httpClient = new DefaultHttpClient(mgr, httpParameters);


                // Set verifier
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
                HttpGet httpget = new HttpGet(url);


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
                // On an IOException the task is cancelled and the next server index is chosen.
                // `is` then stays null, so the read below fails and `result` stays empty.
                cancel(true);

                switchNextServer();
            }


            try
            {
                // The reader uses an 8-character buffer. Every line gets a trailing "\n", which
                // the JSON parser accepts as whitespace.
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



                // An empty or non-array result throws JSONException here, which sends control to
                // switchNextServer.
                JSONArray jArray = new JSONArray(result);

                Server server;
                // The list is cleared before parsing. A JSONException part way through leaves only
                // the servers parsed so far.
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

                    // CompanyName has no default. If it is missing, getString throws and the whole
                    // server list is rejected.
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

                    // Absent ShowCloseItems, ShowNetDealsCloseItems, ShowRegister and EnableSLTP
                    // default to true. The other absent flags default to false.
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


                    Boolean commissionAsPremium = false;
                    if (json.has("CommissionAsPremium"))
                        commissionAsPremium = json.getBoolean("CommissionAsPremium");

                    // OfficeAsGroup defaults to true when the key is absent. CommissionAsPremium
                    // defaults to false.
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

                    // Entries without LogoThumb fall back to "ark.png".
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

                    // These two flags are set only when present. Otherwise Server keeps its own
                    // initial value.
                    if(json.has("HideMilliseconds")) {
                        server.setHideMilliseconds(json.getBoolean("HideMilliseconds"));
                    }
                    if(json.has("HideTotalCommissions"))
                    {
                        server.setHideTotalCommissions(json.getBoolean("HideTotalCommissions"));
                    }

                    // Keywords is required. A missing key throws and rejects the whole list, like
                    // a missing CompanyName.
                    server.setKeywords(json.getJSONArray("Keywords"));

                    mServerList.add(server);
                }

                ATraderApp.getInstance().hideProgressDialog();
                // Guards the lookup, since switchNextServer may have moved mIndexServer. The URI,
                // stored server info and update time are saved only while the index is in range.
                if(mIndexServer<mListURL.size()) {
                    mServersInformationURI = mListURL.get(mIndexServer);
                    setServersInfoOnApp();
                    setServersInfoOnLocalDb();
                    Date currentDate = new Date(System.currentTimeMillis());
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
         * Advances mIndexServer through mListURL. Once every URL has been tried, it resets to 0,
         * posts GetServersInfo and schedules another switch after 1000 ms.
         */
        public void switchNextServer(){
            try{
                mIndexServer++;
                if(mIndexServer<(mListURL.size())){
                    // A null entry leaves mServersInformationURI at its previous value.
                    if (mListURL.get(mIndexServer) != null)
                    {
                        mServersInformationURI = mListURL.get(mIndexServer);
                    }
                }
                // The index reaching the list size means every URL has been used. Wrapping to 0
                // keeps later get(mIndexServer) calls in range.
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

                    // The delay is 1000 ms. Each wrap creates a new Timer whose task calls this
                    // method again, so the index keeps cycling.
                    timer.schedule(hourlyTask, 1000);

                }
            }
            catch(IndexOutOfBoundsException exx){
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
    * Base listener for web-service calls. Subclasses parse the payload in extractData and then
    * call super.onResponseReceived to notify the caller.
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
            String errorMessage = getErrorMessage(erroObj, methodName);
            // Critical errors always log the user out, whether or not a callback exists. Other
            // errors go to the callback, or to an error dialog when there is none.
            if (isCriticalError(erroObj)){
                onCriticalError(errorMessage);
            } else if (mOpExecutionListener != null){
                // A callback returning false from onError means it did not handle the error. The
                // session is then ended and NeedsLogin is posted.
                if (!mOpExecutionListener.onError(errorMessage)) {
                    logout();
                    NotificationService.getInstance().postNotification("com.lanredor.arktrader.NeedsLogin",null);
                }
            } else {
                ATraderApp.getInstance().showErrorDialog(errorMessage);
            }

        }

        /**
         * Receives the payload string, for example the "d" value of a chart response. A
         * JSONException from it is reported through onError.
         */
        protected abstract void extractData(String resultVal) throws JSONException;

        @Override
        public void onCriticalError(Object response) {
            // Logout happens before NeedsLogin is posted, so observers of that notification see a
            // logged-out state.
            logout();
            // The response object is turned into display text through ATraderApp.getString, then
            // shown as a toast.
            String errorMessage = ATraderApp.getInstance().getString(response);
            NotificationService.getInstance().postNotification("com.lanredor.arktrader.NeedsLogin",null);
            ATraderApp.getInstance().showToast(errorMessage,0, true);
        }
    }
}
