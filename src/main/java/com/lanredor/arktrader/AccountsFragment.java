/*
 * Shows the shared data model's accounts as a list sorted by first name, with a letter index and a
 * search box, and makes a tapped account the selected one before loading its trading data. A tap
 * starts a chain of GET requests whose responses all arrive in one callback keyed by tag. The
 * chain runs financials, then currency policy, then generic policy, then open positions and entry
 * orders. Positions lead on to stop-loss/take-profit orders, which clear the progress indicator
 * and switch to the quotes tab. onCreateView builds the lists, and onResume creates a new adapter
 * over them each time and registers an observer that onPause removes.
 */
package com.lanredor.arktrader;

import Observers.JedisClient;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.model.Account;
import com.lanredor.arktrader.model.DataModel;
import com.lanredor.arktrader.model.NotificationService;
import com.lanredor.arktrader.model.Symbol;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.util.IndexableListView;
import com.lanredor.arktrader.util.SoundManager;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.realm.internal.SyncObjectServerFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class AccountsFragment extends TopFragment implements AdapterView.OnItemClickListener{

    private IndexableListView lv;
    public AccountsBaseAdapter adapter;
    /**
     * Rows the list shows right now: the full set when the search box is empty, otherwise only the
     * accounts that match the search; onItemClick indexes into this list.
     */
    private ArrayList<Account> mDisplayList = new ArrayList<Account>();
    /**
     * One index key per run of accounts sharing a first letter, compared without regard to case,
     * in list order; fillList rebuilds it.
     */
    private ArrayList<String>  mGroupKeyList = new ArrayList<String>();
    /**
     * Full, unfiltered copy of the sorted accounts, rebuilt by fillList and copied into
     * mDisplayList.
     */
    private ArrayList<Account>  mAllDisplayList = new ArrayList<Account>();
    /**
     * Source list taken from the data model; the search filter and fillList both read it.
     */
    private ArrayList<Account> mAccountsList = new ArrayList<Account>();
    private TextView tvDone;
    private EditText etSearch;
    RelativeLayout searchbackground;
    LinearLayout   account_background;
    VolleyService  mVolleyService;
    SharedPrefsUtils pref=new SharedPrefsUtils();
    /**
     * Shared handler for every request this fragment sends; each response is routed by its tag
     * string.
     */
    IResult mResultCallback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.activity_accounts, container, false);


        lv = (IndexableListView) rootView.findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        lv.setFastScrollEnabled(true);
        mAccountsList =  DataModel.getInstance().accounts();
        // Sorting by first name, ignoring case, puts names with the same initial side by side, so
        // fillList makes one index key per letter; unsorted "bob","amy","ben" would give the keys
        // b, a, b.
        Collections.sort(mAccountsList, new Comparator<Account>() {
            @Override
            public int compare(final Account object1, final Account object2) {
                return object1.getFirstName().compareToIgnoreCase(object2.getFirstName());
            }
        });
        // Fills the lists before any adapter exists; the adapter is only created in onResume.
        fillList();
        // The callback must be set before any request goes out, since every request passes
        // mResultCallback to its VolleyService.
        initVolleyCallback();

        tvDone = (TextView) rootView.findViewById(R.id.bDone);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Global.hideKeyboard(mContext, etSearch);
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // the full list.
                etSearch.setText("");
            }
        });

        etSearch = (EditText) rootView.findViewById(R.id.etSearchAccounts);
        searchbackground = (RelativeLayout)rootView.findViewById(R.id.searchbackground);
        account_background = (LinearLayout)rootView.findViewById(R.id.account_background);

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query rebuilds the full list and index keys; mDisplayList is cleared
                // first because fillList appends to it.
                if ("".equals(s.toString())) {
                    mDisplayList.clear();
                    fillList();
                    adapter.notifyDataSetChanged();
                } else {
                    mDisplayList.clear();
                    for (Account entry : mAccountsList) {
                        // Matches the trimmed, lower-cased query anywhere in the first name or id.
                        // For example "  Al " becomes "al" and matches "Alice". A query of only
                        // spaces trims to "", which every name contains, so all accounts show.
                        if (entry.getFirstName().toLowerCase().contains(s.toString().trim().toLowerCase()) || entry.getId().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                            mDisplayList.add(entry);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        return rootView;
    }

    // Fills the display list and collects the first letters used as index keys.
    private void fillList() {
        mAllDisplayList.clear();
        mGroupKeyList.clear();

        String currentLetter = null;
        int size = mAccountsList.size();
        for (int i = 0; i < size; i++) {


            // equalsIgnoreCase(null) is false, so the first account always opens a group. The key
            // keeps the case of the first name in its group: "alice","Amy","bob" give the keys "a"
            // and "b".
            if (!mAccountsList.get(i).getFirstName().substring(0, 1).equalsIgnoreCase(currentLetter)) {
                currentLetter = mAccountsList.get(i).getFirstName().substring(0, 1);

                mGroupKeyList.add(currentLetter);

            }
            mAllDisplayList.add(mAccountsList.get(i));
        }

        // Appends rather than replaces, so callers clear mDisplayList first when it may already
        // hold rows.
        mDisplayList.addAll(mAllDisplayList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Night mode uses dark search colours and the theme colour behind the list; otherwise all
        // three views are white.
        if(SharedPrefsUtils.getBooleanPreference(mContext,"isnightmode")){

            searchbackground.setBackgroundColor(Color.parseColor("#252831"));
            etSearch.setBackgroundColor(Color.parseColor("#252831"));
            account_background.setBackgroundColor(mContext.getResources().getColor(R.color.blueThemeColor));

        }else{

            searchbackground.setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
            etSearch.setBackgroundColor(Color.parseColor("#ffffff"));
            account_background.setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
        }
        // Registered on every resume and removed in onPause under the same key, so the observer is
        // only active while the fragment is visible.
        NotificationService.getInstance().addObserver("com.lanredor.arktrader.GetClientsSymbols", fillAccounts);

        try {
            // A new adapter is built on each resume over the current display list and index keys;
            // lists are cleared and refilled in place, so these references stay the same objects.
            adapter = new AccountsBaseAdapter(mContext.getApplicationContext(), mDisplayList,mGroupKeyList);
            lv.setAdapter(adapter);

        }catch (Exception e)
        {
            // The "1" prefix and caller name tell this catch apart from the one in onItemClick
            // when the event is logged.
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "1"+e.toString())
                    .putCustomAttribute("Caller_Name", "ExceptionPlace1"));
            e.printStackTrace();
        }
    }

    /**
     * Only swaps in the data model's latest account list; the displayed rows change only when
     * fillList or the search filter runs next.
     */
    private final Observer fillAccounts = new Observer() {

        @Override
        public void update(Observable observable, Object data) {
            mAccountsList =  DataModel.getInstance().accounts();

        }
    };

    @Override
    public void onPause() {
        NotificationService.getInstance().removeObserver("com.lanredor.arktrader.GetClientsSymbols", fillAccounts);

        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // position refers to the filtered list, so a tap during a search picks the matching
            // account and not the one at that index in the full list.
            String accountId = mDisplayList.get(position).getClientId();
            DataModel.getInstance().mSelectedAccountId = accountId;
            UserPreferences.getInstance().setAccountId(accountId);
            SoundManager.getInstance().playSound(getActivity(), "selectaccount");

            DataModel.getInstance().showProgressDialog(getActivity());
            adapter.notifyDataSetChanged();
            // The finance flag is reset before the fetch, so the financials request starts from a
            // not-yet-fetched state.
            DataModel.getInstance().financialStanding.isFetchedFinance = false;
            // Starts the request chain; the account id was stored just above, and each request URL
            // reads it from UserPreferences.
            getFinancialStandingData();
            Global.hideKeyboard(getActivity(), etSearch);
        }catch (Exception e)
        {
            Answers.getInstance().logCustom(new CustomEvent("General Exception")
                    .putCustomAttribute("Exception", "2"+e.toString())
                    .putCustomAttribute("Caller_Name", "ExceptionPlace2"));
            e.printStackTrace();
            // Without a message, the string resource id, boxed as an Integer, is passed to the
            // error dialog in its place.
            Object message = e.getMessage();
            if (message == null)
                message = Integer.valueOf(R.string.error_unknown);
            ATraderApp.getInstance().showErrorDialog(message);

        }

    }

    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String url,JSONObject response, String tag) {

                // Symbols response: stores the symbols, runs the JedisClient, re-checks saved
                // symbols, switches tab, then starts the financials chain.
                if(tag.equalsIgnoreCase("SymbolTag")){
                    DataModel.getInstance().getAllCurrencySymbols(response);
                    try {
                         JedisClient.getInstance().run();
                    } catch (InterruptedException e) {
                        // An interrupted run is only logged, and the steps below still run.
                        e.printStackTrace();
                    }
                    readListFromStore();
                    switchToQuotesTab();
                    getFinancialStandingData();
                }else if(tag.equalsIgnoreCase("PositionTag")){
                    Log.e("PositionTag_response", response.toString());
                    DataModel.getInstance().setOpenPositions(response);
                    DataModel.getInstance().updatePLCurrentPriceForAllPositions();
                    DataModel.getInstance().updateCurrentPriceForAllPendingOrders();
                    getPendingOrdersWithMO();
                }else if(tag.equalsIgnoreCase("GetSlTp")){
                    Log.e("OrdersTag_response", response.toString());

                    DataModel.getInstance().getPendingOrdersWithMO(response);
                    DataModel.getInstance().addSltpOrder(response);
                    DataModel.getInstance().clearProgressBar();
                    switchToQuotesTab();
                }else if(tag.equalsIgnoreCase("getOrdersTag")){
                    Log.e("OrdersTag_response", response.toString());

                    DataModel.getInstance().getPendingOrdersWithMO(response);
                    DataModel.getInstance().addEntryOrder(response);
                } else if(tag.equalsIgnoreCase("UserFinancials")){
                    Log.e("financialStand_response", response.toString());
                    DataModel.getInstance().financialStandingData(response);
                    getCurrencyPolicy();

                }else if(tag.equalsIgnoreCase("CurrencyPolicy")){
                    DataModel.getInstance().addCurrencyPolicy(response);
                    getGenericPolicy();

                }else if(tag.equalsIgnoreCase("GenericPolicy")){
                    DataModel.getInstance().addGenericPolicy(response);
                    getOpenPositions();
                    getEntryOrders();
                }

            }

            @Override
            public void notifyError(String url,VolleyError error, String tag) {

                Log.d("Volley requester ", url);
                Log.d("Volley JSON post" ,"That didn't work!");

                // Reads the error body as UTF-8 JSON and shows its "message" field in a toast; any
                // failure here, such as an error with no network response, is only logged.
                if(tag.equalsIgnoreCase("SymbolTag")){
                    try {
                        String responseBody = new String( error.networkResponse.data, "utf-8" );
                        Log.e("responseBody====>",responseBody);
                        JSONObject errorObject = new JSONObject(responseBody);
                        Log.e("error====>",errorObject.toString());
                        String message = errorObject.getString("message");
                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(),message, Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        Log.e("error",e.toString());
                    }
                }else if(tag.equalsIgnoreCase("PositionTag")){
                    try {
                        // The chain goes on to the stop-loss/take-profit request before the error
                        // is parsed, so the progress indicator still gets cleared on that branch.
                        getPendingOrdersWithMO();
                        String responseBody = new String( error.networkResponse.data, "utf-8" );
                        Log.e("responseBody====>",responseBody);
                        JSONObject errorObject = new JSONObject(responseBody);
                        Log.e("error====>",errorObject.toString());
                        String message = errorObject.getString("message");
                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(),message, Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        Log.e("error",e.toString());
                    }
                }else if(tag.equalsIgnoreCase("GetSlTp")){
                    try {
                        String responseBody = new String( error.networkResponse.data, "utf-8" );
                        Log.e("responseBody====>",responseBody);
                        JSONObject errorObject = new JSONObject(responseBody);
                        Log.e("error====>",errorObject.toString());
                        String message = errorObject.getString("message");
                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(),message, Toast.LENGTH_LONG).show();
                    }catch (Exception e){
                        Log.e("error",e.toString());
                    }
                    // Cleared after the try, so it runs whether or not the error body could be
                    // parsed.
                    DataModel.getInstance().clearProgressBar();
                }else if(tag.equalsIgnoreCase("UserFinancials") || tag.equalsIgnoreCase("CurrencyPolicy") || tag.equalsIgnoreCase("GenericPolicy")){
                    DataModel.getInstance().clearProgressBar();
                }

            }
        };
    }

    /**
     * Each request builds a JSON content type header and a bearer token taken from shared
     * preferences, and creates a new VolleyService bound to the shared callback.
     */
    public void getFinancialStandingData(){
        JSONObject sendObj = new JSONObject();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));

        mVolleyService = new VolleyService(mResultCallback, getActivity());
        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) +  "apigateway/trading/api/v1/userFinancials/"+ UserPreferences.getInstance().getAccountId(), sendObj, "UserFinancials",headers);
    }

    /**
     * Not called in this fragment; its response goes to the SymbolTag branch.
     */
    protected void getAllSymbols() {
        JSONObject sendObj = new JSONObject();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));
        mVolleyService = new VolleyService(mResultCallback, getActivity());
        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) +   "apigateway/admin/api/v1/currency", sendObj, "SymbolTag",headers);



    }

    /**
     * Unlike the other requests, this one is sent through the data model after it sets the auth
     * headers, and no callback is passed here.
     */
    protected void getGenericPolicy() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(getActivity()));
        DataModel.getInstance().getGenericPolicy(getActivity());

    }

    /**
     * Sent through the data model with this fragment's callback, so the response comes back tagged
     * CurrencyPolicy.
     */
    protected void getCurrencyPolicy() {
        DataModel.getInstance().setHeaders(SharedPrefsUtils.getUsertoken(getActivity()));
        DataModel.getInstance().getCurrencyPolicyApi(getActivity(), mResultCallback);

    }

    /**
     * Asks for the selected account's open positions; the reply is handled under PositionTag.
     */
    protected void getOpenPositions() {
        JSONObject sendObj = new JSONObject();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));

        mVolleyService = new VolleyService(mResultCallback, getActivity());
        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) +  "apigateway/trading/api/v1/trading/"+ UserPreferences.getInstance().getAccountId(), sendObj, "PositionTag",headers);
    }

    /**
     * Saved symbols are one string of ids split on ";", e.g. "a;b"; ids with no symbol in the data
     * model are skipped, and an empty or missing string leaves every symbol as it was.
     */
    public void readListFromStore() {
        String symbols = UserPreferences.getInstance().getSymbols();

        if (symbols != null && !symbols.equals("")) {
            String[] ids = symbols.split(";");

            for (String id: ids) {
                Symbol s = DataModel.getInstance().getSymbolById(id);

                if (s != null) {
                    s.setChecked(true);
                }
            }
            // Every saved id is passed on, unknown ones included, so the data model can order the
            // symbols by the saved order.
            DataModel.getInstance().sortAllSymbols(ids);
        }
    }

    /**
     * Asks for the selected account's stop-loss/take-profit orders; the reply is handled under
     * GetSlTp.
     */
    protected void getPendingOrdersWithMO() {
        JSONObject sendObj = new JSONObject();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));
        mVolleyService = new VolleyService(mResultCallback, getActivity());
       mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(getActivity()) +  "apigateway/trading/api/v1/sltp/"+UserPreferences.getInstance().getAccountId(), sendObj, "GetSlTp",headers);

    }

    /**
     * Asks for the selected account's entry orders; the reply is handled under getOrdersTag.
     */
    public void getEntryOrders(){

        JSONObject sendObj = new JSONObject();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", "Bearer " + SharedPrefsUtils.getUsertoken(getActivity()));

        mVolleyService = new VolleyService(mResultCallback, getActivity());

        mVolleyService.getDataVolley(Request.Method.GET,  SharedPrefsUtils.getInstance().getServerUrl(getActivity()) +  "apigateway/trading/api/v1/entryOrder/"+UserPreferences.getInstance().getAccountId(), sendObj, "getOrdersTag", headers);

    }


    protected void switchToQuotesTab() {
        // Requires the host context to be MainActivity; selects drawer item 1 and refreshes the
        // side menu account list.
        MainActivity ma = (MainActivity) mContext;
        ma.mDrawer.setSelection(1L);
        ma.fillSideMenuAccountList();
    }
}
