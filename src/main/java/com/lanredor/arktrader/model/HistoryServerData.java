/*
 * Turns the server's JSON history responses into HistoryData objects and keeps them in one shared
 * store, reached through getInstance. Four parsing methods, one per period (all, one day, week,
 * month), walk the "data" array and send each entry by its "historyType" value: "3" goes to that
 * period's transaction list, "4" or "5" to its order list, and "1" or "2" to its position list.
 * Entries of any other type are skipped. The four getters later join a period's three lists into
 * one new list, orders first, then positions, then transactions. Nothing here clears the lists, so
 * each parse call appends to what earlier calls added.
 */
package com.lanredor.arktrader.model;

import android.util.Log;

import com.lanredor.arktrader.HistoryData.HistoryData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds twelve public lists, a period (all, one day, week, month) crossed with a kind
 * (transaction, order, position), plus a symbol list. Callers read and write the fields directly,
 * so any code holding the instance sees the same lists the parsers fill.
 */
public class HistoryServerData {
    /**
     * Created on the first getInstance call and kept for the life of the process. Later calls
     * return this same object, and with it the same lists.
     */
    private static volatile HistoryServerData sInstance = null;

    /**
     * Builds the instance only when none exists yet. Every call after the first takes the else
     * branch and returns the stored object. The constructor is also public, so an object made with
     * new has its own empty lists, separate from the ones reached here.
     */
    public static HistoryServerData getInstance() {
        if (sInstance == null) {
            sInstance = new HistoryServerData();
            return sInstance;
        } else {
            return sInstance;
        }
    }

    /**
     * The three "all" lists are filled only by allHistorydata and read together by
     * allHistoryData(). Transactions hold the entries whose historyType is "3".
     */
    public ArrayList<HistoryData> allhistoryTransaction = new ArrayList<>();
    /**
     * Holds the "all" entries whose historyType is "4" or "5". These carry currency, open price,
     * order-hit and SL/TP fields.
     */
    public ArrayList<HistoryData> allhistoryOrder = new ArrayList<>();
    /**
     * Holds the "all" entries whose historyType is "1" or "2". These carry open and close prices,
     * method, close amount and commission.
     */
    public ArrayList<HistoryData> allhistoryPosition = new ArrayList<>();
    /**
     * The one-day lists are filled only by oneDayHistorydata and joined by getOneDayHistory. Only
     * this period's position branch also copies "closeProfit".
     */
    public ArrayList<HistoryData> onedayhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryPosition = new ArrayList<>();
    /**
     * The weekly lists are filled only by weeklyHistorydata and joined by getWeekHistory.
     */
    public ArrayList<HistoryData> weeklyhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryPosition = new ArrayList<>();

    /**
     * The monthly lists are filled only by monthlyHistorydata and joined by getMonthHistory. They
     * are declared in the order order, position, transaction, but the getter joins them in that
     * same order, as it does for the other periods.
     */
    public ArrayList<HistoryData> monthlyhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryPosition = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryTransaction = new ArrayList<>();
    /**
     * Replaced at the start of each allHistorydata call by whatever DataModel.allSymbols()
     * returns. None of the parsing methods read it afterwards, since their symbol lookups go
     * straight to DataModel.
     */
    public ArrayList<Symbol> mAllSymbols = new ArrayList<>();
    /**
     * Sets nothing beyond the field initialisers, so a new object starts with twelve empty history
     * lists and an empty symbol list.
     */
    public HistoryServerData() {

    }

    /**
     * Returns a new list each call, so adding to or removing from the result leaves the fields
     * unchanged. The HistoryData objects themselves are shared, though, so changing one through
     * the result also changes it in the field list. Example: 2 orders, 1 position and 3
     * transactions give 6 items, with orders at indices 0–1, the position at 2 and transactions at
     * 3–5.
     */
    public ArrayList<HistoryData> allHistoryData() {
        ArrayList<HistoryData> getallhistory = new ArrayList<>();
        getallhistory.addAll(allhistoryOrder);
        getallhistory.addAll(allhistoryPosition);
        getallhistory.addAll(allhistoryTransaction);
        return getallhistory;
    }

    /**
     * Joins the one-day lists in the same order as allHistoryData: orders, then positions, then
     * transactions. If oneDayHistorydata has not run, the result is an empty list, never null.
     */
    public ArrayList<HistoryData> getOneDayHistory() {
        ArrayList<HistoryData> getonedayhistory = new ArrayList<>();
        getonedayhistory.addAll(onedayhistoryOrder);
        getonedayhistory.addAll(onedayhistoryPosition);
        getonedayhistory.addAll(onedayhistoryTransaction);
        return getonedayhistory;
    }

    /**
     * Joins the weekly lists into a fresh list, orders first, then positions, then transactions.
     * Each part keeps the order in which weeklyHistorydata met the entries in the JSON array.
     */
    public ArrayList<HistoryData> getWeekHistory() {
        ArrayList<HistoryData> weeklyhistory = new ArrayList<>();
        weeklyhistory.addAll(weeklyhistoryOrder);
        weeklyhistory.addAll(weeklyhistoryPosition);
        weeklyhistory.addAll(weeklyhistoryTransaction);
        return weeklyhistory;
    }

    /**
     * Joins the monthly lists, orders first, then positions, then transactions. The fields are
     * read at call time, so entries parsed after this returns are not in the returned list.
     */
    public ArrayList<HistoryData> getMonthHistory() {
        ArrayList<HistoryData> monthlyhistory = new ArrayList<>();
        monthlyhistory.addAll(monthlyhistoryOrder);
        monthlyhistory.addAll(monthlyhistoryPosition);
        monthlyhistory.addAll(monthlyhistoryTransaction);
        return monthlyhistory;
    }

    /**
     * Parses a full-history response and appends to the three "all" lists. This is the only parser
     * that also refreshes mAllSymbols. Any exception, such as a missing "data" key or a required
     * field absent from an entry, ends the loop and is dropped without a log. Entries parsed
     * before the failure stay in their lists, and every entry after it is lost.
     */
    public void allHistorydata(JSONObject jsonObject) {
        mAllSymbols.clear();
        // mAllSymbols now refers to whatever list DataModel hands back, not to the list that was
        // just cleared.
        mAllSymbols = DataModel.getInstance().allSymbols();
        try {
            // getJSONArray throws if "data" is missing or is not an array. In that case the catch
            // below is reached before any list changes.
            JSONArray dataJSONArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataJSONArray.length(); i++) {
                JSONObject jsonObjelments = dataJSONArray.getJSONObject(i);
                // getString turns a numeric historyType into its text, so both 3 and "3" in the
                // JSON match "3" below. A missing key throws and stops the whole loop.
                String historytype = jsonObjelments.getString("historyType");
                // A historyType of "3" is a transaction. It keeps only id, dateTime, amount, type,
                // comment, createdById and historyType, and each of these is required, because
                // getString throws when a key is absent.
                if (historytype.equalsIgnoreCase("3")) {
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.getString("amount");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    String createBYID = jsonObjelments.getString("createdById");
                    String historyT = jsonObjelments.getString("historyType");

                    historyData.setId(ID);
                    historyData.setAmount(amount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(historyT);
                    allhistoryTransaction.add(historyData);

                } else if (historytype.equalsIgnoreCase("4") || historytype.equalsIgnoreCase("5")) {
                    // A historyType of "4" or "5" is an order. id, dateTime, amount, currencyId,
                    // type, comment, createdById and historyType are required. The other fields
                    // are read only when present, and fall back to "0" or "" as shown on each
                    // line.
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.getString("amount");
                    // The local closeAmount holds the "openPrice" value, or "0" when that key is
                    // absent, and is later passed to setOpenPrice.
                    String closeAmount = jsonObjelments.has("openPrice") ? jsonObjelments.getString("openPrice") : "0";
                    // The local closePrice holds the "currencyId" value. It serves only as the key
                    // for the symbol lookup below and is not stored in the HistoryData.
                    String closePrice = jsonObjelments.getString("currencyId");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    // The symbol's name wins over the JSON "currencyName". Example: if the JSON
                    // says "X" and the lookup returns a symbol, that symbol's name is stored. If
                    // the lookup returns null and "currencyName" is absent, the name stored is "".
                    Symbol symbol = DataModel.getInstance().getcurrencySymbolById(closePrice);
                    String currencyName = jsonObjelments.has("currencyName") ? jsonObjelments.getString("currencyName") : "";
                    if (symbol != null) {
                        currencyName = symbol.getSymbolName();
                    }
                    String createBYID = jsonObjelments.getString("createdById");
                    String method = jsonObjelments.getString("historyType");

                    // Fields that may be missing get defaults instead of throwing. The two
                    // commission-like values default to "0" and the text fields default to "", so
                    // callers never get null from these setters for an order.
                    String openPostionId = jsonObjelments.has("openPositionId") ? jsonObjelments.getString("openPositionId") : "";
                    String openpostioncommission = jsonObjelments.has("openPositionCommission") ? jsonObjelments.getString("openPositionCommission") : "0";

                    String refcurrncyprice = jsonObjelments.has("refCurrencyPrice") ? jsonObjelments.getString("refCurrencyPrice") : "";
                    String orderhrtdate = jsonObjelments.has("orderHitDate") ? jsonObjelments.getString("orderHitDate") : "";
                    String orderhitprice = jsonObjelments.has("orderHitPrice") ? jsonObjelments.getString("orderHitPrice") : "";
                    String orderslprice = jsonObjelments.has("orderSLPrice") ? jsonObjelments.getString("orderSLPrice") : "";
                    String ordertpprice = jsonObjelments.has("orderTPPrice") ? jsonObjelments.getString("orderTPPrice") : "";
                    // "deleted" is read as text, so a JSON boolean comes through getString as
                    // "true" or "false", and a missing key as "".
                    String admindeleted = jsonObjelments.has("deleted") ? jsonObjelments.getString("deleted") : "";
                    historyData.setId(ID);
                    historyData.setCurrencyName(currencyName);
                    historyData.setAmount(amount);
                    historyData.setOpenPrice(closeAmount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(method);
                    historyData.setOpenPositionId(openPostionId);
                    historyData.setOpenPositionCommission(openpostioncommission);
                    historyData.setRefCurrencyPrice(refcurrncyprice);
                    historyData.setOrderHitDate(orderhrtdate);
                    historyData.setOrderHitPrice(orderhitprice);
                    historyData.setOrderSLPrice(orderslprice);
                    historyData.setOrderTPPrice(ordertpprice);
                    historyData.setDeleted(admindeleted);

                    // Orders are appended in the same order they appear in the JSON array, with no
                    // removal of duplicates. A second call with the same data therefore adds every
                    // order again.
                    allhistoryOrder.add(historyData);

                } else if (historytype.equalsIgnoreCase("1") || historytype.equalsIgnoreCase("2")) {
                    // A historyType of "1" or "2" is a position. id, dateTime, openPrice, type,
                    // comment, currencyName, method, createdById, closeAmount and historyType are
                    // required here, unlike in the order branch, where currencyName is optional.
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    // amount falls back in order: the "amount" key, then "openAmount", then "0".
                    // Example: an entry with only openAmount 1.5 stores "1.5", and an entry with
                    // neither stores "0".
                    String amount = jsonObjelments.has("amount") ? jsonObjelments.getString("amount") : jsonObjelments.has("openAmount") ? jsonObjelments.getString("openAmount") : "0";
                    // The local closeAmount holds "closePrice", defaulting to "", and goes to
                    // setClosePrice. The local closePrice on the next line holds "openPrice" and
                    // goes to setOpenPrice.
                    String closeAmount = jsonObjelments.has("closePrice") ? jsonObjelments.getString("closePrice") : "";
                    String closePrice = jsonObjelments.getString("openPrice");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    String currencyName = jsonObjelments.getString("currencyName");
                    // Here openPostionId holds the "method" value and goes to setMethod. The local
                    // method holds "closeAmount" and goes to setCloseAmount, and commition holds
                    // "historyType".
                    String openPostionId = jsonObjelments.getString("method");
                    // When "commission" is missing it defaults to "0", matching the order branch's
                    // default for openPositionCommission.
                    String openpostioncommission = jsonObjelments.has("commission") ? jsonObjelments.getString("commission") : "0";
                    String createBYID = jsonObjelments.getString("createdById");
                    String method = jsonObjelments.getString("closeAmount");
                    String commition = jsonObjelments.getString("historyType");

                    historyData.setId(ID);
                    historyData.setCurrencyName(currencyName);
                    historyData.setAmount(amount);
                    historyData.setClosePrice(closeAmount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(commition);

                    DataModel.getInstance().getSymbolByName(currencyName);
                    historyData.setOpenPrice(closePrice);
                    historyData.setMethod(openPostionId);
                    historyData.setCloseAmount(method);
                    historyData.setCommission(openpostioncommission);
                    // Positions land in allhistoryPosition in JSON order. A failure in a later
                    // entry does not remove this one.
                    allhistoryPosition.add(historyData);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same routing and field mapping as allHistorydata, but the entries go to the weekly lists,
     * and mAllSymbols is left as it is. This is the only parser that logs its exception (tag
     * "historyerror"). As in the others, entries added before the failure stay, and the remainder
     * of the array is skipped.
     */
    public void weeklyHistorydata(JSONObject jsonObject) {
        try {
            JSONArray dataJSONArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataJSONArray.length(); i++) {
                JSONObject jsonObjelments = dataJSONArray.getJSONObject(i);
                // The same historyType values pick the branch: "3" for transactions, "4"/"5" for
                // orders, "1"/"2" for positions. Any other value adds nothing.
                String historytype = jsonObjelments.getString("historyType");

                // A weekly transaction keeps the same seven required fields as in the full-history
                // parser.
                if (historytype.equalsIgnoreCase("3")) {
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.getString("amount");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    String createBYID = jsonObjelments.getString("createdById");
                    String historyT = jsonObjelments.getString("historyType");

                    historyData.setId(ID);
                    historyData.setAmount(amount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(historyT);
                    weeklyhistoryTransaction.add(historyData);

                } else if (historytype.equalsIgnoreCase("4") || historytype.equalsIgnoreCase("5")) {
                    // A weekly order takes the same required and optional keys as in
                    // allHistorydata, with the same "0" and "" defaults.
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.getString("amount");
                    String closeAmount = jsonObjelments.has("openPrice") ? jsonObjelments.getString("openPrice") : "0";
                    String closePrice = jsonObjelments.getString("currencyId");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    // The currency name comes from the DataModel symbol when the "currencyId"
                    // lookup finds one. Otherwise it comes from the JSON "currencyName", or is ""
                    // when that key is absent.
                    Symbol symbol = DataModel.getInstance().getcurrencySymbolById(closePrice);
                    String currencyName = jsonObjelments.has("currencyName") ? jsonObjelments.getString("currencyName") : "";
                    if (symbol != null) {
                        currencyName = symbol.getSymbolName();
                    }
                    String createBYID = jsonObjelments.getString("createdById");
                    String method = jsonObjelments.getString("historyType");

                    String openPostionId = jsonObjelments.has("openPositionId") ? jsonObjelments.getString("openPositionId") : "";
                    String openpostioncommission = jsonObjelments.has("openPositionCommission") ? jsonObjelments.getString("openPositionCommission") : "0";

                    String refcurrncyprice = jsonObjelments.has("refCurrencyPrice") ? jsonObjelments.getString("refCurrencyPrice") : "";
                    String orderhrtdate = jsonObjelments.has("orderHitDate") ? jsonObjelments.getString("orderHitDate") : "";
                    String orderhitprice = jsonObjelments.has("orderHitPrice") ? jsonObjelments.getString("orderHitPrice") : "";
                    String orderslprice = jsonObjelments.has("orderSLPrice") ? jsonObjelments.getString("orderSLPrice") : "";
                    String ordertpprice = jsonObjelments.has("orderTPPrice") ? jsonObjelments.getString("orderTPPrice") : "";
                    String admindeleted = jsonObjelments.has("deleted") ? jsonObjelments.getString("deleted") : "";
                    historyData.setId(ID);
                    historyData.setCurrencyName(currencyName);
                    historyData.setAmount(amount);
                    historyData.setOpenPrice(closeAmount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(method);
                    historyData.setOpenPositionId(openPostionId);
                    historyData.setOpenPositionCommission(openpostioncommission);
                    historyData.setRefCurrencyPrice(refcurrncyprice);
                    historyData.setOrderHitDate(orderhrtdate);
                    historyData.setOrderHitPrice(orderhitprice);
                    historyData.setOrderSLPrice(orderslprice);
                    historyData.setOrderTPPrice(ordertpprice);
                    historyData.setDeleted(admindeleted);

                    // Weekly orders are appended without clearing, so a second weekly response
                    // adds to the first.
                    weeklyhistoryOrder.add(historyData);

                } else if (historytype.equalsIgnoreCase("1") || historytype.equalsIgnoreCase("2")) {
                    // A weekly position uses the same key-to-setter mapping as in allHistorydata,
                    // including the amount → openAmount → "0" fallback. It does not read
                    // "closeProfit".
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.has("amount") ? jsonObjelments.getString("amount") : jsonObjelments.has("openAmount") ? jsonObjelments.getString("openAmount") : "0";
                    String closeAmount = jsonObjelments.has("closePrice") ? jsonObjelments.getString("closePrice") : "";
                    String closePrice = jsonObjelments.getString("openPrice");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    String currencyName = jsonObjelments.getString("currencyName");
                    String openPostionId = jsonObjelments.getString("method");
                    String openpostioncommission = jsonObjelments.has("commission") ? jsonObjelments.getString("commission") : "0";
                    String createBYID = jsonObjelments.getString("createdById");
                    String method = jsonObjelments.getString("closeAmount");
                    String commition = jsonObjelments.getString("historyType");

                    historyData.setId(ID);
                    historyData.setCurrencyName(currencyName);
                    historyData.setAmount(amount);
                    historyData.setClosePrice(closeAmount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(commition);

                    DataModel.getInstance().getSymbolByName(currencyName);
                    historyData.setOpenPrice(closePrice);
                    historyData.setMethod(openPostionId);
                    historyData.setCloseAmount(method);
                    historyData.setCommission(openpostioncommission);
                    // Once an entry reaches this line, all its required keys were present. Any
                    // earlier getString failure would have jumped to the catch before the add.
                    weeklyhistoryPosition.add(historyData);
                }
            }
        } catch (Exception e) {
            // Logs only the exception text, not which entry failed. The index reached is not
            // recorded.
            Log.e("historyerror", e.toString());
        }
    }

    /**
     * Fills the one-day lists with the same routing as the other parsers. Its position branch also
     * copies "closeProfit" when present. Exceptions are dropped without a log, leaving whatever
     * was added before the failing entry.
     */
    public void oneDayHistorydata(JSONObject jsonObject) {
        try {
            JSONArray dataJSONArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataJSONArray.length(); i++) {
                JSONObject jsonObjelments = dataJSONArray.getJSONObject(i);
                String historytype = jsonObjelments.getString("historyType");
                // A one-day transaction keeps the same seven required fields as in the other
                // periods.
                if (historytype.equalsIgnoreCase("3")) {
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.getString("amount");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    String createBYID = jsonObjelments.getString("createdById");
                    String historyT = jsonObjelments.getString("historyType");

                    historyData.setId(ID);
                    historyData.setAmount(amount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(historyT);
                    onedayhistoryTransaction.add(historyData);

                } else if (historytype.equalsIgnoreCase("4") || historytype.equalsIgnoreCase("5")) {
                    // A one-day order takes the same keys and defaults as in the other parsers,
                    // including the symbol-name override through getcurrencySymbolById.
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.getString("amount");
                    String closeAmount = jsonObjelments.has("openPrice") ? jsonObjelments.getString("openPrice") : "0";

                    String closePrice = jsonObjelments.getString("currencyId");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    Symbol symbol = DataModel.getInstance().getcurrencySymbolById(closePrice);
                    String currencyName = jsonObjelments.has("currencyName") ? jsonObjelments.getString("currencyName") : "";
                    if (symbol != null) {
                        currencyName = symbol.getSymbolName();
                    }
                    String createBYID = jsonObjelments.getString("createdById");
                    String method = jsonObjelments.getString("historyType");

                    String openPostionId = jsonObjelments.has("openPositionId") ? jsonObjelments.getString("openPositionId") : "";
                    String openpostioncommission = jsonObjelments.has("openPositionCommission") ? jsonObjelments.getString("openPositionCommission") : "0";

                    String refcurrncyprice = jsonObjelments.has("refCurrencyPrice") ? jsonObjelments.getString("refCurrencyPrice") : "";
                    String orderhrtdate = jsonObjelments.has("orderHitDate") ? jsonObjelments.getString("orderHitDate") : "";
                    String orderhitprice = jsonObjelments.has("orderHitPrice") ? jsonObjelments.getString("orderHitPrice") : "";
                    String orderslprice = jsonObjelments.has("orderSLPrice") ? jsonObjelments.getString("orderSLPrice") : "";
                    String ordertpprice = jsonObjelments.has("orderTPPrice") ? jsonObjelments.getString("orderTPPrice") : "";
                    String admindeleted = jsonObjelments.has("deleted") ? jsonObjelments.getString("deleted") : "";
                    historyData.setId(ID);
                    historyData.setCurrencyName(currencyName);
                    historyData.setAmount(amount);
                    historyData.setOpenPrice(closeAmount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(method);
                    historyData.setOpenPositionId(openPostionId);
                    historyData.setOpenPositionCommission(openpostioncommission);
                    historyData.setRefCurrencyPrice(refcurrncyprice);
                    historyData.setOrderHitDate(orderhrtdate);
                    historyData.setOrderHitPrice(orderhitprice);
                    historyData.setOrderSLPrice(orderslprice);
                    historyData.setOrderTPPrice(ordertpprice);
                    historyData.setDeleted(admindeleted);

                    onedayhistoryOrder.add(historyData);

                } else if (historytype.equalsIgnoreCase("1") || historytype.equalsIgnoreCase("2")) {
                    // A one-day position takes the same required keys as in the other parsers, and
                    // then also reads "closeProfit" if it is there.
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.has("amount") ? jsonObjelments.getString("amount") : jsonObjelments.has("openAmount") ? jsonObjelments.getString("openAmount") : "0";
                    String closeAmount = jsonObjelments.has("closePrice") ? jsonObjelments.getString("closePrice") : "";

                    String closePrice = jsonObjelments.getString("openPrice");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    String currencyName = jsonObjelments.getString("currencyName");
                    String openPostionId = jsonObjelments.getString("method");
                    String openpostioncommission = jsonObjelments.has("commission") ? jsonObjelments.getString("commission") : "0";
                    String createBYID = jsonObjelments.getString("createdById");
                    String method = jsonObjelments.getString("closeAmount");
                    String commition = jsonObjelments.getString("historyType");

                    historyData.setId(ID);
                    historyData.setCurrencyName(currencyName);
                    historyData.setAmount(amount);
                    historyData.setClosePrice(closeAmount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(commition);

                    DataModel.getInstance().getSymbolByName(currencyName);
                    historyData.setOpenPrice(closePrice);
                    historyData.setMethod(openPostionId);
                    historyData.setCloseAmount(method);
                    historyData.setCommission(openpostioncommission);
                    // "closeProfit" is optional. When it is absent, setCloseProfit is not called,
                    // so the HistoryData keeps whatever its own default is, rather than "" or "0".
                    if (jsonObjelments.has("closeProfit")) {
                        historyData.setCloseProfit(jsonObjelments.getString("closeProfit"));
                    }
                    // One-day positions are appended in JSON order, after any from earlier calls.
                    onedayhistoryPosition.add(historyData);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fills the monthly lists with the same routing and field mapping as allHistorydata. It does
     * not touch mAllSymbols and does not read "closeProfit". A failing entry ends the loop without
     * a log, and earlier entries stay in the lists.
     */
    public void monthlyHistorydata(JSONObject jsonObject) {
        try {
            JSONArray dataJSONArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataJSONArray.length(); i++) {
                JSONObject jsonObjelments = dataJSONArray.getJSONObject(i);
                String historytype = jsonObjelments.getString("historyType");

                // A monthly transaction keeps the same seven required fields as in the other
                // periods.
                if (historytype.equalsIgnoreCase("3")) {
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.getString("amount");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    String createBYID = jsonObjelments.getString("createdById");
                    String historyT = jsonObjelments.getString("historyType");

                    historyData.setId(ID);
                    historyData.setAmount(amount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(historyT);
                    monthlyhistoryTransaction.add(historyData);

                } else if (historytype.equalsIgnoreCase("4") || historytype.equalsIgnoreCase("5")) {
                    // A monthly order takes the same keys and defaults as in the other parsers,
                    // and the symbol's name still wins over the JSON "currencyName".
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.getString("amount");
                    String closeAmount = jsonObjelments.has("openPrice") ? jsonObjelments.getString("openPrice") : "0";
                    String closePrice = jsonObjelments.getString("currencyId");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    Symbol symbol = DataModel.getInstance().getcurrencySymbolById(closePrice);
                    String currencyName = jsonObjelments.has("currencyName") ? jsonObjelments.getString("currencyName") : "";
                    if (symbol != null) {
                        currencyName = symbol.getSymbolName();
                    }
                    String createBYID = jsonObjelments.getString("createdById");
                    String method = jsonObjelments.getString("historyType");

                    String openPostionId = jsonObjelments.has("openPositionId") ? jsonObjelments.getString("openPositionId") : "";
                    String openpostioncommission = jsonObjelments.has("openPositionCommission") ? jsonObjelments.getString("openPositionCommission") : "0";

                    String refcurrncyprice = jsonObjelments.has("refCurrencyPrice") ? jsonObjelments.getString("refCurrencyPrice") : "";
                    String orderhrtdate = jsonObjelments.has("orderHitDate") ? jsonObjelments.getString("orderHitDate") : "";
                    String orderhitprice = jsonObjelments.has("orderHitPrice") ? jsonObjelments.getString("orderHitPrice") : "";
                    String orderslprice = jsonObjelments.has("orderSLPrice") ? jsonObjelments.getString("orderSLPrice") : "";
                    String ordertpprice = jsonObjelments.has("orderTPPrice") ? jsonObjelments.getString("orderTPPrice") : "";
                    String admindeleted = jsonObjelments.has("deleted") ? jsonObjelments.getString("deleted") : "";
                    historyData.setId(ID);
                    historyData.setCurrencyName(currencyName);
                    historyData.setAmount(amount);
                    historyData.setOpenPrice(closeAmount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(method);
                    historyData.setOpenPositionId(openPostionId);
                    historyData.setOpenPositionCommission(openpostioncommission);
                    historyData.setRefCurrencyPrice(refcurrncyprice);
                    historyData.setOrderHitDate(orderhrtdate);
                    historyData.setOrderHitPrice(orderhitprice);
                    historyData.setOrderSLPrice(orderslprice);
                    historyData.setOrderTPPrice(ordertpprice);
                    historyData.setDeleted(admindeleted);
                    // Monthly orders are appended without clearing, in the order the JSON array
                    // lists them.
                    monthlyhistoryOrder.add(historyData);

                } else if (historytype.equalsIgnoreCase("1") || historytype.equalsIgnoreCase("2")) {
                    // A monthly position uses the same mapping as in the full-history parser,
                    // including the amount fallback chain and the default "0" commission.
                    HistoryData historyData = new HistoryData();
                    String ID = jsonObjelments.getString("id");
                    String datetime = jsonObjelments.getString("dateTime");
                    String amount = jsonObjelments.has("amount") ? jsonObjelments.getString("amount") : jsonObjelments.has("openAmount") ? jsonObjelments.getString("openAmount") : "0";
                    String closeAmount = jsonObjelments.has("closePrice") ? jsonObjelments.getString("closePrice") : "";
                    String closePrice = jsonObjelments.getString("openPrice");
                    String type = jsonObjelments.getString("type");
                    String comment = jsonObjelments.getString("comment");
                    String currencyName = jsonObjelments.getString("currencyName");
                    String openPostionId = jsonObjelments.getString("method");
                    String openpostioncommission = jsonObjelments.has("commission") ? jsonObjelments.getString("commission") : "0";
                    String createBYID = jsonObjelments.getString("createdById");
                    String method = jsonObjelments.getString("closeAmount");
                    String commition = jsonObjelments.getString("historyType");

                    historyData.setId(ID);
                    historyData.setCurrencyName(currencyName);
                    historyData.setAmount(amount);
                    historyData.setClosePrice(closeAmount);
                    historyData.setDateTime(datetime);
                    historyData.setType(type);
                    historyData.setComment(comment);
                    historyData.setCreatedById(createBYID);
                    historyData.setHistoryType(commition);

                    DataModel.getInstance().getSymbolByName(currencyName);
                    historyData.setOpenPrice(closePrice);
                    historyData.setMethod(openPostionId);
                    historyData.setCloseAmount(method);
                    historyData.setCommission(openpostioncommission);
                    // Monthly positions are appended here. A later failing entry does not remove
                    // this one.
                    monthlyhistoryPosition.add(historyData);
                }
            }
        } catch (Exception e) {
        }
    }
}
