package com.lanredor.arktrader.model;
import android.util.Log;
import com.lanredor.arktrader.HistoryData.HistoryData;
import com.lanredor.arktrader.preferences.UserPreferences;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DataModel implements Observer {

    public ArrayList<HistoryData> onedayhistoryTransaction=new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryOrder=new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryPosition=new ArrayList<>();

    public ArrayList<HistoryData> weeklyhistoryTransaction=new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryOrder=new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryPosition=new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryOrder=new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryPosition=new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryTransaction=new ArrayList<>();

    /* Symbols */
    public ArrayList<Symbol> mAllSymbols = new ArrayList<>();
    private ArrayList<String> mUsedGroups = new ArrayList<>();


    /**
     * Parses a history response into the weekly lists. Each record in "data" goes to one of three
     * lists by its "historyType": "3" for transactions, "4" or "5" for orders, and "1" or "2" for
     * positions. Any other type is skipped. Records are appended, so calling this twice without
     * clearing the lists first gives duplicate entries.
     */
    public void weeklyHistorydata(JSONObject obj) {

        // One try block covers the whole loop. The first record that is missing a required key, or
        // that fails to parse, ends the loop. Records already added stay in the lists and the rest
        // are dropped. The error is not passed to the caller.
        try {
            JSONArray list = obj.getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {

                JSONObject rec = list.getJSONObject(i);

                String historyType = rec.getString("historyType");

                // For digit codes equalsIgnoreCase works like equals. A value such as " 3" with
                // extra spaces does not match any branch and is skipped.
                if (historyType.equalsIgnoreCase("3") ) {

                    HistoryData detailHistoryData= new HistoryData();

                    // getString throws when a key is missing, so every key read without a has()
                    // check is required for this record type.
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

                    // Order fields read after a has() check are optional. Numeric fields default
                    // to "0" and text fields default to "", so the setters never receive null from
                    // a missing key.
                    String openPrice = "0";
                    if(rec.has("openPrice")){
                        openPrice= rec.getString("openPrice");
                    }
                    String Order_currencyId = rec.getString("currencyId");
                    String Order_type = rec.getString("type");
                    String Order_comment = rec.getString("comment");

                    // The symbol found by currency id takes priority over the record's own
                    // "currencyName". If there is no match, the record's name is used, and if that
                    // key is also absent the name is "".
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
                    // Position amount is taken from "amount", then from "openAmount", then
                    // defaults to "0". A record that has both keys uses "amount".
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
                    String position_openPrice= rec.getString("openPrice");
                    String position_type = rec.getString("type");
                    String position_comment = rec.getString("comment");
                    String position_currencyName = rec.getString("currencyName");
                    String position_method = rec.getString("method");
                    // The record key is "commission", and it is stored through setCommission. It
                    // defaults to "0" when absent.
                    String position_closeCommission = "0";
                    if (rec.has("commission")) {
                        position_closeCommission = rec.getString("commission");
                    }
                    String position_createdById = rec.getString("createdById");
                    // Unlike "closePrice", "closeAmount" is required. A position record without it
                    // ends parsing of the whole response.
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
     * Same parsing rules as the weekly method, but fills the one-day lists. Records with an
     * unknown historyType are skipped, and records are appended, not replaced.
     */
    public void oneDayHistorydata(JSONObject obj) {

        // A failing record stops the loop here too. Earlier records stay in the one-day lists.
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

                    // The currency-id lookup overrides any "currencyName" sent in the record.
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
                    // Amount falls back from "amount" to "openAmount" to "0", in that order.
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
     * Same parsing rules as the weekly method, but fills the monthly lists. Entries accumulate
     * across calls.
     */
    public void monthlyHistorydata(JSONObject obj) {

        // A failing record stops the loop. Records parsed before it remain in the monthly lists.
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

                    // The currency-id lookup overrides any "currencyName" sent in the record.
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
                    // Amount falls back from "amount" to "openAmount" to "0", in that order.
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
        // Iterates over a copy of allSymbols(), so changes to the source list during the loop do
        // not affect this search.
        ArrayList<Symbol> symbolArrayList = new ArrayList<>();
        symbolArrayList.addAll(allSymbols());
        for (Symbol symbol : symbolArrayList) {
            // Matches on symbol id without regard to case, and the first match wins. The parameter
            // holds an id even though it is called name.
            if (symbol.getId().compareToIgnoreCase(name) == 0) {
                return symbol;
            }
        }
        return null;
    }

    /*      getUnit by id  */
    public Unit getUnitById(final String id) {
        // A null id returns null without scanning the units.
        if (id == null) {
            return null;
        }
        // A NullPointerException during the scan, for example from a unit with a null id, is
        // caught, and the method then returns null as if nothing matched.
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
        // Case-insensitive match on symbol name. The first match in mAllSymbols wins, and null
        // means no match.
        for (Symbol symbol : mAllSymbols) {
            if (symbol.getSymbolName().compareToIgnoreCase(name) == 0) {
                return symbol;
            }
        }
        return null;
    }

    /* Orders */
    public ArrayList<Trade> mOpenPositions = new ArrayList<>();
    public ArrayList<Trade> mPendingOrders = new ArrayList<>();
    private ArrayList<Unit> mAllUnits = new ArrayList<>();
    private HashMap<String, Trade> mManageOrders = new HashMap<>();
    private ArrayList<JSONObject> mRequotedOrders = new ArrayList<>();
    private JSONArray mAccSummary = null;


    /**
     * Shared lookup for open positions and pending orders. It compares ids ignoring case and
     * returns the first match, or null.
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

        // Returns the live list itself, not a copy. A caller that changes it changes the model.
        return mOpenPositions;
    }

    /*   getOpenPosition Data   */
    public Trade getOpenPositionData(final String orderId) {

        // Same search as getOpenPositionById: case-insensitive id, first match, or null.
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

    /**
     * Finds the position whose attached manage order has this id. Positions without a manage order
     * are skipped, and null means no position matched.
     */
    public Trade getOpenPositionByManageOrderId(final String orderId) {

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
        // Returns the live list itself, not a copy.
        return mPendingOrders;
    }

    public Trade getPendingOrderById(final String orderId) {
        return getOrderById(mPendingOrders, orderId);
    }

    /*  Account  */
    public String mSelectedAccountId = null;

    public String getSelectedAccountId() {
        return mSelectedAccountId;
    }

    /**
     * Switching accounts first clears everything tied to the previous account: symbols, groups,
     * open positions, pending orders, manage orders and requotes. It also resets total PnL to 0.0
     * and drops the account summary. Units and the history lists are not cleared here.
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
        // The new id is stored only after the old state is cleared, so getSelectedAccountId never
        // pairs the new id with the old account's data.
        this.mSelectedAccountId = accountId;

        // Persists the selection so it outlives this in-memory model.
        UserPreferences.getInstance().setAccountId(this.mSelectedAccountId);
    }


}
