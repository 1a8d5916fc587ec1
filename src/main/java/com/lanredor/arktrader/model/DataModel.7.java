package com.lanredor.arktrader.model;

import Observers.JedisClient;
import android.util.Log;

import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.Financialstanding.FinancialStanding;
import com.lanredor.arktrader.HistoryData.HistoryData;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.preferences.UserPreferences;
import com.lanredor.arktrader.requests.NewOrderRequest;
import com.lanredor.arktrader.requests.RestClient;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds account, policy, order and history state; parsed server responses replace the lists, then
 * a named notification is posted so listeners re-read them.
 */
public final class DataModel implements Observer {

    public Map<String, CurrencyPolicyDetailsData> currencyPolicyHash = new HashMap<>();
    GenericPolicyData genericPolicyDataList;

    /**
     * Selected trading account id
     */
    public String mSelectedAccountId = null;

    public int mVersionInfoRel = 0;

    public boolean forceOrdersSort = true;

    public ArrayList<Trade> mOpenPositions = new ArrayList<Trade>();

    public FinancialStanding financialStanding = new FinancialStanding();

    public ArrayList<Trade> mPendingOrders = new ArrayList<Trade>();
    public ArrayList<Trade> pendingOrders = new ArrayList<Trade>();
    public ArrayList<Trade> sltpOrders = new ArrayList<Trade>();
    ArrayList<HistoryData> currentHistoryData = new ArrayList<HistoryData>();
    ArrayList<HistoryData> currentWeekHistoryData = new ArrayList<HistoryData>();
    ArrayList<HistoryData> currentMonthHistoryData = new ArrayList<HistoryData>();
    ArrayList<HistoryData> currentAllHistoryData = new ArrayList<>();
    /**
     * Hash table of managed orders keyed by position ticket (ID)
     */
    private HashMap<String, Trade> mManageOrders = new HashMap<>();

    private RestClient mRestClient;

    public void addCurrencyPolicy(JSONObject response) {
        try {
            JSONObject jsonObject = null;
            JSONArray jsonArray = response.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String currencyId = jsonObject.getString("currencyId");
                // Missing fields default to "0", and the type-id fields to "1".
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
                // A later entry for the same currency id replaces the earlier one, so the last
                // duplicate in the array wins.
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
     * Symbol ids are turned into strings to match the currencyId keys; symbols with no policy keep
     * the policy they had.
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
     * Every field is required; if one is missing the previous policy stays in place.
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
            genericPolicyDataList = data;
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    public GenericPolicyData getGenericPolicyData() {
        return genericPolicyDataList;
    }

    /**
     * All three filter lists are cleared first, so only the list for the given filter holds data
     * afterwards.
     */
    public void saveHistoryData(ArrayList<HistoryData> response, String filter_type) {
        currentHistoryData.clear();
        currentWeekHistoryData.clear();
        currentMonthHistoryData.clear();
        // The "All" list always refers to the newest response, whatever the filter.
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
     * A fresh object replaces the old one before parsing, so a failed parse leaves defaults with
     * isFetchedFinance false, and the notification is still posted.
     */
    public void financialStandingData(final JSONObject response) {
        financialStanding = null;
        financialStanding = new FinancialStanding();
        JSONObject jsonObject = null;
        try {
            jsonObject = response.getJSONObject("data");
            // A missing accountId defaults to "", which makes Long.parseLong throw unless a
            // matching account replaces it below.
            String accountId = jsonObject.has("accountId") ? jsonObject.getString("accountId") : "";
            String userId = "";
            if (!jsonObject.has("userId")) {
                // Without a user id, take the ids of the account matching the stored client id
                for (Account account : accounts()) {
                    // If no account matches, userId stays "", parsing throws, and only values set
                    // before that point remain.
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

            // Missing policy ids default to 1.
            String clientCurrencyPolicyId = jsonObject.has("clientCurrencyPolicyId") ? jsonObject.getString("clientCurrencyPolicyId") : "1";
            String clientGenericPolicyId = jsonObject.has("clientGenericPolicyId") ? jsonObject.getString("clientGenericPolicyId") : "1";
            financialStanding.isFetchedFinance = true;

            financialStanding.setBalance(Double.parseDouble(balance));
            financialStanding.setCredit(Double.parseDouble(credit));
            financialStanding.setUsedMargin(Double.parseDouble(usedMargin));
            financialStanding.setTotalPnL(Double.parseDouble(currentPL));
            financialStanding.setAccountId(Long.parseLong(accountId));
            financialStanding.setId(Long.parseLong(userId));
            financialStanding.setCurrencyPolicyIdN(Long.parseLong(clientCurrencyPolicyId));
            financialStanding.setGenericPolicyIdN(Long.parseLong(clientGenericPolicyId));

        } catch (Exception e) {
            Log.e("error", e.toString());
        }
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetFinancialStanding", null);
    }

    public void addPendingOrders(Trade trade) {
        Log.e("tyureier", mPendingOrders.size() + "");
        mPendingOrders.add(trade);
        Log.e("tyureier==>", mPendingOrders.size() + "");
    }

    public void addEntryOrder(JSONObject response) {
        // Only the entries added by the previous entry-order load are removed, so SL/TP orders
        // already in mPendingOrders survive this refresh.
        mPendingOrders.removeAll(pendingOrders);
        pendingOrders.clear();
        Trade trade = null;
        try {
            // Managed-order links on open positions are cleared before parsing; only addSltpOrder
            // links them again, so calling this alone leaves positions with empty managed-order
            // lists.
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

                // An order id of "-1000" is skipped and never becomes a Trade.
                if (!id.equals("-1000")) {
                    // An existing Trade with the same id is reused and updated in place, so
                    // references held elsewhere see the new values.
                    trade = getPendingOrderById(id);
                    if (trade == null) {
                        trade = new Trade("LO");
                        trade.setId(id);
                    }

                    String symbolId = jsonObject.getString("orderCurrencyId");
                    // The symbol is left unchanged when the currency id is not in the symbols
                    // hash, so a reused Trade keeps its old symbol and a new one has none.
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

        // Cleared after parsing, so the map holds nothing between loads.
        mManageOrders.clear();
        // Set so the order list is sorted again after this refresh.
        forceOrdersSort = true;

        mPendingOrders.addAll(pendingOrders);

        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetPendingOrdersWithMO", null);
    }


    public void addSltpOrder(JSONObject response) {
        // Only the entries added by the previous SL/TP load are removed, so entry orders in
        // mPendingOrders survive this refresh.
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
                    // Unlike addEntryOrder, orderDate is required here; a missing date ends
                    // parsing at this entry.
                    trade.setDateTime(jsonObject.getString("orderDate"));

                    Log.e("orderType_id", jsonObject.getString("orderType"));
                    trade.calculateCurrentPrice(false);
                    Log.e("order_detail", trade.toString());
                    sltpOrders.add(trade);
                    Log.e("pendingOrders", sltpOrders.size() + "");

                    String managedTktID = trade.getManagedTktID();
                    // An empty ticket id means the order is not attached to an open position.
                    if (managedTktID != null && managedTktID.length() != 0) {
                        mManageOrders.put(managedTktID, trade);
                        for (int positionIndex = 0; positionIndex < mOpenPositions.size(); positionIndex++) {
                            Trade trade1 = mOpenPositions.get(positionIndex);
                            if (trade1.getId().equalsIgnoreCase(managedTktID)) {
                                trade1.setManageOrder(trade);
                                // Open position ids are matched ignoring case; the list check
                                // stops the same order being added twice to one position.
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
        // Cleared right after filling, so the map keeps no ticket-to-order links once this method
        // returns.
        mManageOrders.clear();
        forceOrdersSort = true;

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
        // The listener is given the order id with "_2" added for auto-broker orders or "_1"
        // otherwise, or "-4_2" for a -4 error on newer server versions.
        WSRequestExecutionListener reqListener = new WSRequestExecutionListener(listener) {

            private String mOrderId = null;
            private boolean isAutoBroker = false;

            @Override
            protected void extractData(String data) throws JSONException {
                try {
                    JSONArray jarray = new JSONArray(data);

                    // An error code in the first array element is reported instead of an order id.
                    Object errorInner = DataModel.this.getError(jarray.getString(0));
                    if (errorInner != null && errorInner instanceof Integer) {
                        onError(errorInner, "newOrder1");
                    } else {
                        mOrderId = jarray.getString(0).replace("\"", "");
                        // A seventh element equal to "1" marks an auto-broker order; otherwise
                        // pending orders are fetched again at once.
                        if (jarray.getString(6).equalsIgnoreCase("1"))
                            isAutoBroker = true;
                        if (!isAutoBroker)
                            DataModel.this.getPendingOrdersWithMO(null);
                    }
                } catch (JSONException e1) {
                    // When data is not a JSON array, the plain string with quotes removed is used
                    // as the order id.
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

                    // Unexpected exceptions are logged to Answers and reported as a maintenance
                    // error with code 21.
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(21)", "newOrder4");
                    return;
                }
                // If extractData reported an error, mOrderId stays null and the listener gets no
                // success call.
                if (mOrderId != null) {
                    if (isAutoBroker)
                        mOrderId = mOrderId.concat("_2");
                    else
                        mOrderId = mOrderId.concat("_1");
                    super.onResponseReceived(mOrderId);
                } else {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "66mOrderId is NULL")
                            .putCustomAttribute("Caller_Name", "ExceptionPlace66"));

                    Log.e("Exception", "66mOrderId is NULL");

                }

            }
        };
        // Ensures mRestClient exists before the request is sent.
        InitializeRestClient();
        mRestClient.executeRequest(new NewOrderRequest(mSelectedAccountId, symbolId, side, amount, reqListener));
    }


}
