package com.lanredor.arktrader.model;

import Observers.JedisClient;
import android.util.Log;
import com.lanredor.arktrader.HistoryData.HistoryData;
import com.lanredor.arktrader.preferences.UserPreferences;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observer;
import org.json.JSONArray;
import org.json.JSONObject;

public final class DataModel implements Observer {

// Map of symbols
    public Map<String, Symbol> symbolMap = new LinkedHashMap<>(); // hold either the Symbols or the Currency

// all history data's are saved in these variables...
    public ArrayList<HistoryData> allhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> allhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> allhistoryPosition = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> onedayhistoryPosition = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryTransaction = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> weeklyhistoryPosition = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryOrder = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryPosition = new ArrayList<>();
    public ArrayList<HistoryData> monthlyhistoryTransaction = new ArrayList<>();

    /**
     * NetTrade fabric interface
     */
    public interface INetTradeFabric {
        NetTrade CreateInstance();
    }

    /**
     * Holds all departments in the portfolio
     */
    private ArrayList<Department> mAllDepartments = new ArrayList<Department>();

    /**
     * Sorts in place by description, ignoring case, on every call, and returns the live list
     * rather than a copy.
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
     * Holds the latest symbols in the order of the favorite symbols
     */
    public ArrayList<Symbol> mAllSymbols = new ArrayList<Symbol>();

    /**
     * Moves each symbol named in the preferences string, split on ";", to the front in preference
     * order. Ids that cannot be resolved are skipped, and symbols not listed keep their relative
     * order after the listed ones. The argument is not used.
     */
    public void sortAllSymbols(String[] symbolDecimalDigits) {
        String Symbols = UserPreferences.getInstance().getSymbols();
        ArrayList<String> symbolList = new ArrayList<String>(Arrays.asList(Symbols.split(";")));
        int index = 0;
        for (String s : symbolList) {
            Symbol symbol = getSymbolById(s);
            if (symbol != null) {
                mAllSymbols.remove(symbol);
                // The index grows only for resolved symbols, so the listed symbols stay next to
                // each other at the front.
                mAllSymbols.add(index, symbol);
                index++;
            }
        }
    }

    /**
     * Holds all open positions
     */
    public ArrayList<Trade> mOpenPositions = new ArrayList<Trade>();

    public boolean forcePositionsSort = true;

    /**
     * The list is sorted only once after forcePositionsSort is set to true. Later calls return it
     * as it stands, even with a different sortBySymbol flag, until the flag is set again.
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
                    // Newest positions come first. A pair where either date is null compares as
                    // equal, so those entries keep no defined place.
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
     * Holds all pending orders
     */
    public ArrayList<Trade> mPendingOrders = new ArrayList<Trade>();

    public boolean forceOrdersSort = true;

    /**
     * Uses the same one-shot sort rule as openPositions, driven by forceOrdersSort.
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
     * Matches the managed ticket id ignoring case and returns the first hit, or null if none
     * matches. A pending order with a null managed ticket id throws.
     */
    public Trade getSlTp(String managedTktID) {
        for (Trade trade : mPendingOrders) {
            if (trade.getManagedTktID().equalsIgnoreCase(managedTktID)) {
                return trade;
            }
        }
        return null;
    }

    public ArrayList<Trade> pendingOrders = new ArrayList<Trade>();

    HashMap<String, NetTrade> ntBuyPositions = new HashMap<String, NetTrade>();

    HashMap<String, NetTrade> ntSellPositions = new HashMap<String, NetTrade>();

    /**
     * Returns the cached net trade for the symbol, creating and storing one through the fabric on
     * first use. A null holder returns null without calling the fabric.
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

    public ArrayList<NetTrade> getBuy = new ArrayList<NetTrade>();

    public ArrayList<NetTrade> getSell = new ArrayList<NetTrade>();

    /**
     * Clears and rebuilds both net maps on each call. Calling this and then getNtSellPositions
     * runs the grouping twice.
     */
    public HashMap<String, NetTrade>  getNtBuyPositions() {
        ntBuyPositions.clear();
        ntSellPositions.clear();
        getNetTrades();
        return ntBuyPositions;
    }

    public HashMap<String, NetTrade>  getNtSellPositions() {
        ntBuyPositions.clear();
        ntSellPositions.clear();
        getNetTrades();
        return ntSellPositions;
    }

    /**
     * Returns a new list holding the accumulated buy entries followed by the sell entries.
     */
    public ArrayList<NetTrade> getAllNetTrade() {
        ArrayList<NetTrade> nettrade = new ArrayList<NetTrade>();
        nettrade.addAll(getBuy);
        nettrade.addAll(getSell);
        return nettrade;
    }

    // Groups the open positions into net buy and sell trades per symbol
    private void getNetTrades() {
        // Both maps are rebuilt from scratch on every call, so NetTrade objects from an earlier
        // call are not reused.
        ntBuyPositions.clear();
        ntSellPositions.clear();
        for (Trade trade : mOpenPositions) {
            // Null entries in the open positions are skipped so the fabrics and sums never
            // dereference them.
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
            // Type 1 is grouped as buy and type 2 as sell. Any other type is left out of both
            // maps.
            if (trade.getType() == 1) {
                // form the net trades for BUY orders
                NetTrade result = getNetTrade(ntBuyPositions, trade.getSymbol().getId(), buyFabric);
                // Add the position to the list
                result.getSourcePositions().add(trade);
                // Adds only the still-open part of each position, amount minus closed amount.
                // Example: 10000 opened and 4000 closed adds 6000 to the net amount.
                result.setAmount(result.getAmount().add(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount())), false);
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
                    sumOpenPrice = sumOpenPrice.add(BigDecimal.valueOf(trade.getOpenPrice()).multiply(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount())));
                    sumAmount = sumAmount.add(BigDecimal.valueOf(trade.getAmount() - trade.getmCloseAmount()));
                    sumCommission = sumCommission.add(BigDecimal.valueOf(trade.getCommission()));
                }
            }
            // A net total of zero open amount would make the division throw, so the average is set
            // to zero in that case.
            if (sumAmount.compareTo(BigDecimal.ZERO) == 0) {
                pos.setAverageOpenPrice(BigDecimal.ZERO, true);
            } else {
                // Volume-weighted average open price, kept at 10 decimals. Example: 6000 at 1.1000
                // and 4000 at 1.2000 give 11400 / 10000 = 1.14.
                pos.setAverageOpenPrice(sumOpenPrice.divide(sumAmount, 10, RoundingMode.HALF_UP), true);
            }
            // The summed commission is stored with its sign flipped.
            pos.setCommission(sumCommission.multiply(BigDecimal.valueOf(-1)));
            //Verify if SellPositions contains the Symbol exist or not
            if (ntSellPositions.containsKey(pos.getSymbolId())) {
                // The buy side gets a net hedged value only when its amount is at least the sell
                // amount for the same symbol. Otherwise the value set by the fabric stays, which
                // is zero for a new net trade.
                if (pos.getAmount().compareTo(ntSellPositions.get(pos.getSymbolId()).getAmount()) >= 0) {
                    pos.setNetHedged(pos.getAmount().subtract(ntSellPositions.get(pos.getSymbolId()).getAmount()));
                }
            } else {
                pos.setNetHedged(pos.getAmount());
            }
            // getBuy and getSell are never cleared here, so every call appends the rebuilt net
            // trades again.
            getBuy.add(pos);
        }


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
                // This uses a strict greater-than, unlike the buy side. With equal buy and sell
                // amounts, only the buy side is set (to zero) and the sell side keeps its initial
                // value.
                if (pos.getAmount().compareTo(ntBuyPositions.get(pos.getSymbolId()).getAmount()) > 0) {
                    // The sell excess is stored negated, so a net short shows below zero. Example:
                    // sell 8000 against buy 5000 gives -3000.
                    pos.setNetHedged(pos.getAmount().subtract(ntBuyPositions.get(pos.getSymbolId()).getAmount()).negate());
                }
            } else {
                pos.setNetHedged(pos.getAmount().negate());
            }
            getSell.add(pos);

        }

    }

    /**
     * Holds the list of requoted orders
     */
    private ArrayList<JSONObject> mRequotedOrders = new ArrayList<JSONObject>();

    public ArrayList<JSONObject> requotedOrders() {
        return mRequotedOrders;
    }


    /**
     * Holds the array of chart data
     */
    private ArrayList<JSONObject> mChartData = new ArrayList<JSONObject>();

    public ArrayList<JSONObject> chartData() {
        return mChartData;
    }

    /**
     * Holds the selected chart symbol
     */
    private String mChartSymbol = null;

    public String getChartSymbol() {
        return mChartSymbol;
    }

    /**
     * Holds the selected chart Period
     */
    private ServiceConstants.CHART_PERIOD mChartPeriod = ServiceConstants.CHART_PERIOD.ONE_MINUTE;

    /**
     * Holds the account summary
     */
    private JSONArray mAccSummary = null;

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
        // The symbols hash of JedisClient takes precedence over symbolMap for the same id.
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
         return  symbolMap.get(currencyId);
    }

    // Locate the symbol with the given id among all symbols
    public Symbol getRelativeCurrency(String relativeCurrency) {
        for(Symbol symbol : mAllSymbols){
            if(symbol.getId().equalsIgnoreCase(relativeCurrency)){
                return symbol;
            }
        }
        return null;
    }

    /**
     * Sorts the "data" entries by historyType. Type 3 goes to transactions, 4 and 5 go to orders,
     * and 1 and 2 go to positions. Entries are appended, so earlier data stays in the lists.
     */
    public void allHistorydata(JSONObject response) {
        try {
            JSONArray allHistory = response.getJSONArray("data");
            for (int i = 0; i < allHistory.length(); i++) {
                JSONObject object = allHistory.getJSONObject(i);

                String historyType = object.getString("historyType");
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
                    // The order's "openPrice" is read into closePrice and stored as the open
                    // price. It defaults to "0" when absent.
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
                    // The amount falls back from "amount" to "openAmount" and then to "0".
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
                    // Unlike commission, closeAmount is required. An entry without it throws and
                    // ends the whole parse.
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
     * Builds a new list each time, in the order orders, positions, transactions, with no sorting
     * by date.
     */
    public ArrayList<HistoryData> allHistoryData() {
        ArrayList<HistoryData> alltradeHistoryList = new ArrayList<>();
        alltradeHistoryList.addAll(allhistoryOrder);
        alltradeHistoryList.addAll(allhistoryPosition);
        alltradeHistoryList.addAll(allhistoryTransaction);
        return alltradeHistoryList;
    }

    public ArrayList<HistoryData> getOneDayHistory() {
        ArrayList<HistoryData> OnedayhistoryList = new ArrayList<>();

        OnedayhistoryList.addAll(onedayhistoryOrder);
        OnedayhistoryList.addAll(onedayhistoryPosition);
        OnedayhistoryList.addAll(onedayhistoryTransaction);
        return OnedayhistoryList;
    }
    public ArrayList<HistoryData> getWeekHistory() {
        ArrayList<HistoryData> oneWeekhistoryList = new ArrayList<>();

        oneWeekhistoryList.addAll(weeklyhistoryOrder);
        oneWeekhistoryList.addAll(weeklyhistoryPosition);
        oneWeekhistoryList.addAll(weeklyhistoryTransaction);
        return oneWeekhistoryList;
    }
    public ArrayList<HistoryData> getMonthHistory() {
        ArrayList<HistoryData> oneMonthhistoryList = new ArrayList<>();

        oneMonthhistoryList.addAll(monthlyhistoryOrder);
        oneMonthhistoryList.addAll(monthlyhistoryPosition);
        oneMonthhistoryList.addAll(monthlyhistoryTransaction);

        return oneMonthhistoryList;
    }


}
