package com.lanredor.arktrader.model;

import Observers.JedisClient;
import android.content.Context;
import android.util.Log;

import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.Financialstanding.FinancialStanding;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.requests.CreateDemoAccountRequest;
import com.lanredor.arktrader.requests.GetDepartmentsRequest;
import com.lanredor.arktrader.requests.GetGlobalsRequest;
import com.lanredor.arktrader.requests.RestClient;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.realm.Realm;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class DataModel implements Observer {
// property and constant declarations

    private RestClient mRestClient;
    private String mUserId = null;                  // user id
    public int mValidLotsLocation = 2;
    public String mSelectedAccountId = null;        // account id to show
    public ArrayList<Account> mAccounts = new ArrayList<>();// account list
    public ArrayList<Symbol> mAllSymbols = new ArrayList<>();
    private ArrayList<String> mUsedGroups = new ArrayList<>();
    public ArrayList<Trade> mOpenPositions = new ArrayList<>();          // global open positions
    public FinancialStanding financialStanding = new FinancialStanding();
    public ArrayList<Trade> mPendingOrders = new ArrayList<>();         // global pending orders
    private ArrayList<Mail> mAllMails = new ArrayList<>();
    private ArrayList<Department> mAllDepartments = new ArrayList<>();
    public ArrayList<Symbol> mWidgetSymbols = new ArrayList<>();
    private HashMap<String, Trade> mManageOrders = new HashMap<>();
    private ArrayList<JSONObject> mRequotedOrders = new ArrayList<JSONObject>();
    private JSONArray mAccSummary = null;
    public JSONObject currencyjsonobject, openPositionObject;

    JSONArray jsonpriceArray = null;

    public Map<String, Symbol> symbolMap = new LinkedHashMap<>();
    Map<Integer, List<Map<String, Double>>> changepricemap = new HashMap<>();

    /**
     * Unwraps the service envelope. It returns null for success or when there is no "d" field.
     * Otherwise it returns a negative Integer code taken from "d".
     */
    private Object getError(JSONObject result) {
        Object errorRet = null;
        int stateCode = 0;
        String data = "";

            try {
                // The value read here is discarded. This block has no effect on the result.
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
                // Accessing the last element assumes a non-empty array; for an empty array the
                // lookup throws and is swallowed, leaving stateCode at 0, so the raw "d" string is
                // then checked by getError(String).
                String last = array.getString(num - 1);
                // if last in array is not null, consider this request is success
                if (num > 1 && !last.equalsIgnoreCase("null"))
                    return null;
                // Only the first array entry is read as the state code. For [-201, null] the
                // method returns -201.
                stateCode = array.getInt(0);
            } catch (JSONException je) {
            }
            if (stateCode < 0) {
                errorRet = stateCode;
            } else if (stateCode == 0) {
                // A code of zero, or an array that failed to parse, hands the raw string to the
                // string overload. A "d" that is itself a quoted number, such as "\"-3\"", still
                // yields -3 there.
                errorRet =  getError(data);
            }

        return errorRet;
    }

    /**
     * Parses a bare or quoted integer. It returns the value only when it is negative, and null
     * otherwise or when the text is not numeric.
     */
    private Object getError(String val) {
        Object errorRet = null;
        int stateCode = 0;
        try {
            stateCode = Integer.parseInt(val);
        } catch (NumberFormatException e) {

        }
        // A failed plain parse leaves stateCode at 0, so the code retries with quotes stripped. A
        // non-negative plain parse also reaches this point and simply parses again.
        if(stateCode >= 0){
            try {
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

    public static boolean isCriticalError(Object errObj) {
        if (errObj instanceof Integer) {
            //critical server error
            int errorCode = (Integer) errObj;
            // Resource ids and server codes share one Integer channel here. The connection-error
            // string id is treated as critical next to server code -201.
            if (errorCode == R.string.error_connection)
                return true;

            if (errorCode == -201) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strings pass through unchanged and Integers are looked up as server codes. Any other type,
     * including null, returns null, and so does a failed lookup.
     */
    public static String getErrorMessage(Object errorCode,String callername) {
        String result = null;
        if (errorCode instanceof String) {
            result = (String) errorCode;
        } else if (errorCode instanceof Integer) {
            try {
                int rapidErrorCode = (Integer) errorCode;
                // A server code maps to the string resource "ws_error_" plus its absolute value.
                // For example, -201 becomes ws_error_201, so -201 and 201 share a message.
                int resId = ATraderApp.getInstance().getResources().getIdentifier("ws_error_" + Math.abs(rapidErrorCode), "string", ATraderApp.getInstance().getPackageName());
                // getIdentifier returns 0 when no such resource exists. In that case the text
                // falls back to the generic message plus the raw code, and the occurrence is
                // reported to Answers.
                if (resId == 0) {
                    result = ATraderApp.getInstance().getString(R.string.error_unknown) + " (" + rapidErrorCode + ")";
                    Answers.getInstance().logCustom(new CustomEvent("Unknown issue happened").putCustomAttribute("Error_Code", String.valueOf(errorCode)).putCustomAttribute("Caller_Name",callername));
                } else {
                    result = ATraderApp.getInstance().getString(resId);
                }
            }  catch (Exception e) {
                Answers.getInstance().logCustom(new CustomEvent("General Exception").putCustomAttribute("Exception", "20" + e.toString()).putCustomAttribute("Caller_Name", "ExceptionPlace20"));
                e.printStackTrace();
            }

        }
        return result;
    }

    public void showProgressDialog(Context callpin) {
        String progress_text = ATraderApp.getInstance().getString(R.string.deliver_progress_processing_message);
        ATraderApp.getInstance().showProgressDialog(progress_text, null);
    }

    public void clearProgressBar() {

        ATraderApp.getInstance().hideProgressDialog();
    }

    public void updatePLCurrentPriceForAllPositions() {
        for (Trade trade : mOpenPositions)
            trade.calculateCurrentPrice(true);
    }

    public void updateCurrentPriceForAllPendingOrders() {
        for (Trade trade : mPendingOrders)
            trade.calculateCurrentPrice(false);
    }

    public double getFloatingPL() {
        double totalFloatingPL = 0;
        for (Trade trade : mOpenPositions) {
            totalFloatingPL += trade.getPL();
        }
        return totalFloatingPL;
    }




    public void createDemoAccount(String email, String phoneNumber, String firstName, String title, double amount,
                                  String language,
                                  OperationExecutionListener listener) {
        WSRequestExecutionListener requestListener = new WSRequestExecutionListener(listener) {
            protected String mUserName = null;

            @Override
            protected void extractData(String response) throws JSONException {
                JSONObject obj = new JSONObject(response);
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
                       // This strips the surrounding quote characters from "d". It is kept only so
                       // the catch below can recognise the plain-text reply that signals the
                       // disabled demo feature.
                       errorMessage=errorMessage.substring(1,errorMessage.length()-1);
                        // The unstripped "d" is parsed as a JSON object. A plain-text reply throws
                        // here, which routes it to the catch below with errorMessage already set.
                        extractData(mainObject.getString("d"));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());

                    // The comparison is against a literal server message, so a change in the
                    // server wording turns this into the generic JSON error.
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

                // On success the listener receives only the extracted user name, not the raw
                // response.
                super.onResponseReceived(mUserName);
            }
        };

        InitializeRestClient();
        CreateDemoAccountRequest req = new CreateDemoAccountRequest(email, phoneNumber, firstName, title, amount, language,
                requestListener);
        mRestClient.executeRequest(req);
    }



    /**
     * This resets session state and the REST client. mRestClient must already exist, meaning a
     * request has run InitializeRestClient, or this throws.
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
        mRestClient.reset();
    }

    /**
     * Unlike logout, this also clears the shared ask and bid price maps in JedisClient, along with
     * the accounts and mails.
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

    public void getClient(JSONObject object, Context pData) {
        Client client = new Client(UserPreferences.getInstance().getAccountId(), 1);
        try {
            client.fromJSONObject(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Symbol> getAllCurrencySymbols(JSONObject m) {
        // The listener is added on every call and is never removed here, so repeated calls stack
        // observers that each rebuild mAllSymbols on every update.
        Observer pObserver = new Observer() {
            @Override
            public void update(Observable o, Object data) {
                try {
                    if (data != null) {
                        // new JSONTokener always produces a JSONTokener, never a JSONObject, so
                        // the else branch always runs. Any non-list data throws on the cast and is
                        // swallowed.
                        Object json = new JSONTokener(data.toString());
                        if ((json instanceof JSONObject)) {

                        } else {
                            mAllSymbols.clear();
                            ArrayList<Symbol> list = (ArrayList<Symbol>) data;
                            if (list.size() > 0) {
                                mAllSymbols.addAll(list);
                            }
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

        JedisClient.getInstance().addObserver(pObserver);
        this.currencyjsonobject = m;
        mAllSymbols.clear();

        mWidgetSymbols.clear();
        symbolMap.clear();

        String storePreviousSyms = UserPreferences.getInstance().getSymbols();
        // The saved watchlist is a ";"-separated string of symbol ids. It is used below to mark
        // matching symbols as checked.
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
                isusedcurr = object.has("used") && object.getBoolean("used");

                // Only entries marked "used" become symbols. Everything else is skipped entirely.
                if (isusedcurr) {
                    Symbol symbol = new Symbol();
                    symbol.setAmountUnitId(amount_uid);
                    symbol.setContractSize(contract_size);
                    symbol.setDirectCalculation(directcal);
                    symbol.setRefDirectCalculation(refdire);
                    // The symbol id is still unset at this point. When jsonpriceArray is non-null,
                    // the lookup uses that unset id. Otherwise the quoted ask is used, with the
                    // text "null" mapped to 0.
                    symbol.setAskSource(jsonpriceArray != null ? changepricemap.get(symbol.getId()).get(0).get("Ask") : !ask.equalsIgnoreCase("null") ? Double.parseDouble(ask) : Double.parseDouble("0"));
                    symbol.setBidSource(jsonpriceArray != null ? changepricemap.get(symbol.getId()).get(0).get("Bid") : !bid.equalsIgnoreCase("null") ? Double.parseDouble(bid) : Double.parseDouble("0"));
                    // high, low and decimalDigits are parsed without a "null" guard. A literal
                    // null from the server throws, which aborts the whole loop through the outer
                    // catch.
                    symbol.setHigh(Double.parseDouble(high));
                    symbol.setDescription(desc);
                    symbol.setLow(Double.parseDouble(low));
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
                    // Reading both flags with getBoolean requires both keys to be present. The
                    // flags are set only when the two are not both true, so a symbol with both
                    // true keeps its defaults.
                    if (!object.getBoolean("buyOnly") || !object.getBoolean("sellOnly")) {

                        symbol.setBuyOnly(object.has("buyOnly") && object.getBoolean("buyOnly"));
                        symbol.setSellOnly(object.has("sellOnly") && object.getBoolean("sellOnly"));
                    }




                    if (storePrev.contains(dts_Id))
                        symbol.setChecked(true);
                    symbol.RefreshBidAskValues();
                    symbolMap.put(dts_Id, symbol);
                    mAllSymbols.add(symbol);
                }

            }
            // Persisting and sorting happen before the widget copy and the notification, so
            // listeners see the final ordered list.
            setDbSymbols(mAllSymbols);
            sortAllSymbols(null);
            mWidgetSymbols.addAll(mAllSymbols);
            NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetAllSymbols", null);

            return mAllSymbols;


        } catch (Exception e) {

            Log.e("error==>", e.toString());
            return mAllSymbols;
        }

    }


    /**
     * Uses mAllSymbols for the Jedis map, but uses the orders argument for Realm.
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
            // This de-duplication relies on SymbolRlm equality. Without an equals override it
            // compares references and never filters anything.
            if (!rlmSymbols.contains(symbolRlm))
                rlmSymbols.add(symbolRlm);
        }
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The stored symbol table is fully replaced on each call rather than merged.
                realm.where(SymbolRlm.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate(rlmSymbols);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Log.d("Symbol count :", String.valueOf(realm.where(SymbolRlm.class).count()));
                // The Realm instance is closed only on success. A failed transaction leaves it
                // open.
                realm.close();
            }
        });
    }

    /**
     * Re-applies the saved ";"-separated watchlist. Symbols whose ids appear in it are checked,
     * every other symbol is unchecked, and then the list is sorted by that order.
     */
    public void readListFromStore() {
        String data = UserPreferences.getInstance().getSymbols();

        if (data != null && !data.equals("")) {

            String[] dataarray = data.split(";");
            Log.e("readdata", data);
            ArrayList<Integer> position = new ArrayList<>();
            if (mAllSymbols != null) {
                // Each saved id is matched against every symbol. If ids repeat, positions are
                // added more than once, which is harmless because they are only used to set a
                // flag.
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

    public void getDepartments(OperationExecutionListener listener) {
        WSRequestExecutionListener requestListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(String response) throws JSONException {
                JSONArray departmentsList = new JSONArray(response);
                for (int i = 0; i < departmentsList.length(); ++i) {
                    JSONObject dept = departmentsList.getJSONObject(i);
                    Department department = new Department();
                    try {
                        // Department ids that are zero, negative or not numeric are skipped.
                        if (Integer.parseInt(dept.getString("DeptID")) <= 0)
                            continue;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        continue;
                    }
                    department.setId(dept.getString("DeptID"));
                    department.setDesc(dept.getString("DeptDesc"));
                    try {
                        // A missing IsBranch key defaults the flag to "false" instead of rejecting
                        // the department.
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
                // The list is cleared before parsing, so an error response leaves the departments
                // empty.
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

    public void getGlobals(OperationExecutionListener listener) {
        WSRequestExecutionListener requestListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(String response) throws JSONException {
                JSONObject global = new JSONObject(response);
                // The value is parsed from a string. A non-numeric value throws
                // NumberFormatException, which the generic catch reports as maintenance, and the
                // previous value is kept.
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
}
