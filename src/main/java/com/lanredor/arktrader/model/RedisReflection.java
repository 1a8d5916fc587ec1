/*
 * Keeps the in-memory trading state in DataModel in step with the server, both from pushed
 * messages and from REST reloads. The single instance observes JedisClient. update() moves each
 * pushed string onto the main thread, parses it as JSON and filters it by AFFECTED_ID against the
 * account id and the user id. For most tokens it calls updateTradingData, which issues Volley GET
 * requests whose responses all return through the one IResult built in initVolleyCallback; that
 * callback routes each response by tag into DataModel, HistoryServerData or NotificationService.
 * The *Reflection methods apply a single JSON event straight to the balance, open positions or
 * pending orders without a reload. Every request shares the headers map and postparams, and
 * initVolleyCallback must run before any request, which getInstance ensures when it first creates
 * the instance.
 */
package com.lanredor.arktrader.model;

import Observers.JedisClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.view.MainActivity;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.Rest.IResult;
import com.lanredor.arktrader.Rest.VolleyService;
import com.lanredor.arktrader.SharedPrefsUtils;
import com.lanredor.arktrader.preferences.UserPreferences;

import io.realm.internal.SyncObjectServerFacade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through getInstance. Besides observing JedisClient, it holds the request headers,
 * the shared result callback and the logout and new-mail flags used by the request methods below.
 */
public class RedisReflection extends Observable implements Observer {

    /**
     * Created lazily by getInstance and kept for the life of the process; it holds all the mutable
     * request state below.
     */
    private static volatile RedisReflection sInstance;
    /**
     * Bound to the main looper, so the toasts, dialogs and snackbars raised in update() run on the
     * UI thread whatever thread JedisClient notifies from.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to showSnackBarWithAction for messages about opened positions and new or updated
     * orders.
     */
    private static final String ACTION_SWITCH_TRADE = "switch_to_trade";
    /**
     * Passed to showSnackBarWithAction for messages about closed positions, hedge closes and
     * cancelled orders.
     */
    private static final String ACTION_SWITCH_HISTORY = "switch_to_history";
    /**
     * Carries state across an asynchronous mail request: token 60 sets it after queuing getMails,
     * and the getMailsTag success branch reads it to post the extra new-mail notification with its
     * count, then clears it.
     */
    private boolean isNewMail = false;

    /**
     * Builds the result callback right after creating the instance, so mResultCallback is set
     * before any request method can pass it to VolleyService. Registration with JedisClient sits
     * outside the null check, so it runs on every call, not only on the first.
     */
    public static RedisReflection getInstance() {
        if (sInstance == null) {
            sInstance = new RedisReflection();
            sInstance.initVolleyCallback();
        }
        JedisClient.getInstance().addObserver(sInstance);
        return sInstance;
    }

    /**
     * Applies one position-open event. It charges openCommission to the balance, finds the Trade
     * by ticketId or creates an "OP" Trade, and fills SL/TP, symbol, amount, price, closed amount,
     * commission, date and type from the JSON. It then recomputes the current price and puts the
     * Trade into mOpenPositions. A JSONException or a date ParseException is logged. Because the
     * balance is changed first, a failure after that step leaves the commission charged but the
     * position untouched.
     */
    public void addOrUpdatePosition(JSONObject jsonObject) {
        Trade positionToModify;
        Symbol positionSymbol;
        try {
            String ticketId = jsonObject.getString("ticketId");
            String openCommission = jsonObject.getString("openCommission");
            // Example: a balance of 1000 and openCommission "2.5" give 997.5. This happens before
            // the lookup, so a ticket not yet in the list is charged too.
            DataModel.getInstance().financialStanding.setBalance(DataModel.getInstance().financialStanding.getBalance() - Double.parseDouble(openCommission));
            positionToModify = DataModel.getInstance().getOpenPositionById(ticketId);
            if (positionToModify== null) {
                positionToModify= new Trade("OP");
                positionToModify.setId(ticketId);
            }
            // SL/TP are copied from the SL/TP order tied to this ticket only when
            // pendingOrders(false) is non-empty; otherwise both are reset to 0.0.
            if (DataModel.getInstance().pendingOrders(false).size() > 0) {
                Trade trade2 = DataModel.getInstance().getSlTp(ticketId);
                positionToModify.setSL(trade2.getSL());
                positionToModify.setTP(trade2.getTP());
            } else {
                positionToModify.setSL(0.0);
                positionToModify.setTP(0.0);
            }
            // The symbol comes from JedisClient's symbol hash keyed by posCurrencyId. An unknown
            // id leaves the existing symbol in place, or none for a newly created Trade.
            positionSymbol = JedisClient.getInstance().mSymbolsHash.get(jsonObject.getString("posCurrencyId"));
            if (positionSymbol != null) {
                positionToModify.setSymbol(positionSymbol);
            }
            positionToModify.setAmount(jsonObject.getDouble("posAmount"), false);
            Log.e("posAmount==",""+jsonObject.getDouble("posAmount"));
            positionToModify.setOpenPrice(jsonObject.getDouble("posPrice"), false);
            Log.e("posPrice==",""+jsonObject.getDouble("posPrice"));
            // posClosedAmount is optional; when it is absent the closed amount is reset to 0.0
            // rather than kept.
            if (jsonObject.has("posClosedAmount")) {
                positionToModify.setmCloseAmount(jsonObject.getDouble("posClosedAmount"), false);
            } else {
                positionToModify.setmCloseAmount(0.0, false);
            }
            positionToModify.setCommission(Double.parseDouble(openCommission));
            positionToModify.setDateTime(jsonObject.getString("posDate"));
            positionToModify.setType(Integer.parseInt(jsonObject.getString("posType")), false);
            positionToModify.calculateCurrentPrice(true);
            // A ticket already listed is removed and then appended again instead of being added a
            // second time; a new ticket is only appended.
            if (DataModel.getInstance().getOpenPositionById(ticketId) != null) {
                DataModel.getInstance().mOpenPositions.remove(positionToModify);
            }
            DataModel.getInstance().mOpenPositions.add(positionToModify);
        } catch (JSONException | ParseException e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Applies a position close. The balance loses closeCommission and gains closeProfit. The Trade
     * is found by openTicketId or created, its SL/TP, symbol, open price and type are refreshed,
     * and closeAmount is added to its accumulated closed amount. The amount itself is re-set from
     * its own current value, not from the JSON.
     */
    public void closePositionReflection(JSONObject jsonObject) {
        Trade trade;
        Symbol mPositionCurrency;
        try {
            final String currencyId;
            final String positionId = jsonObject.getString("openTicketId");
            String openCommission = jsonObject.getString("closeCommission");
            String closeProfit = jsonObject.getString("closeProfit");
            Log.e("positionId==", positionId.toString());
            trade = DataModel.getInstance().getOpenPositionById(positionId);
            // Example: a balance of 1000 with closeCommission "1.5" and closeProfit "20" becomes
            // 1000 − 1.5 + 20 = 1018.5.
            DataModel.getInstance().financialStanding.setBalance(DataModel.getInstance().financialStanding.getBalance() - Double.parseDouble(openCommission) + Double.parseDouble(closeProfit));
            if (trade == null) {
                trade = new Trade("OP");
                trade.setId(positionId);
            }
            if (DataModel.getInstance().pendingOrders(false).size() > 0) {
                Trade trade2 = DataModel.getInstance().getSlTp(positionId);
                trade.setSL(trade2.getSL());
                trade.setTP(trade2.getTP());
            } else {
                trade.setSL(0.0);
                trade.setTP(0.0);
            }

            currencyId = jsonObject.getString("currencyId");
            mPositionCurrency = JedisClient.getInstance().mSymbolsHash.get(currencyId);
            if (mPositionCurrency != null) {
                trade.setSymbol(mPositionCurrency);
            }

            trade.setAmount(trade.getAmount(), false);
            trade.setOpenPrice(jsonObject.getDouble("openPrice"), false);
            trade.setType(Integer.parseInt(jsonObject.getString("posType")), false);

            // Partial closes accumulate. Example: amount 1.0 with 0.4 already closed and
            // closeAmount 0.6 gives a closed amount of 1.0, and since 1.0 ≤ 1.0 the position is
            // removed through removePosition.
            if (jsonObject.has("closeAmount")) {
                trade.setmCloseAmount(trade.getmCloseAmount() + jsonObject.getDouble("closeAmount"),true);
                // Removal happens once the closed amount reaches or passes the amount, as in the
                // other handlers.
                if (trade.getAmount() <= trade.getmCloseAmount()) {
                    DataModel.getInstance().removePosition(trade.getId());
                }
            } else {
                trade.setmCloseAmount(0.0,true);
            }


        } catch (JSONException e) {
            Log.e("Exception", e.toString());
        }

    }


    /**
     * Applies an edit to an existing close. The balance moves by the change in commission and the
     * change in profit. Only when the close amount itself changed is the position touched: SL/TP
     * are refreshed (with a null check on the SL/TP order here), the symbol is looked up through
     * DataModel.getcurrencySymbolById, the closed amount is shifted by the difference, and the
     * commission is replaced by the new close commission.
     */
    public void updateCloseMarketReflection(JSONObject jsonObject) {
        double oldCloseAmount, newCloseAmount;
        Trade positionToModify;
        try {

            String positionId = jsonObject.getString("openTicketId");
            String newCloseCommission = jsonObject.getString("newCloseCommission");
            String oldCloseCommission = jsonObject.getString("oldCloseCommission");
            String oldCloseProfit = jsonObject.getString("oldCloseProfit");
            String newCloseProfit = jsonObject.getString("newCloseProfit");

            newCloseAmount = jsonObject.getDouble("newCloseAmount");
            oldCloseAmount = jsonObject.getDouble("oldCloseAmount");
            // Example: old and new commissions 1 and 1.5, old and new profits 10 and 12. The
            // balance changes by −(1.5 − 1) + (12 − 10) = +1.5, even when the two close amounts
            // are equal.
            DataModel.getInstance().financialStanding.setBalance(DataModel.getInstance().financialStanding.getBalance() - (Double.parseDouble(newCloseCommission) - Double.parseDouble(oldCloseCommission)) + (Double.parseDouble(newCloseProfit) - Double.parseDouble(oldCloseProfit)));
            // Exact double comparison: any difference, however small, takes this branch.
            if (newCloseAmount != oldCloseAmount) {
                positionToModify = DataModel.getInstance().getOpenPositionById(positionId);
                if (positionToModify == null) {
                    positionToModify = new Trade("OP");
                    positionToModify.setId(positionId);
                }
                if (DataModel.getInstance().pendingOrders(false).size() > 0) {
                    Trade trade2 = DataModel.getInstance().getSlTp(positionId);
                    if (trade2!= null) {
                        positionToModify.setSL(trade2.getSL());
                        positionToModify.setTP(trade2.getTP());
                    } else {
                        positionToModify.setSL(0.0);
                        positionToModify.setTP(0.0);
                    }
                } else {
                    positionToModify.setSL(0.0);
                    positionToModify.setTP(0.0);
                }
                String currencyId = jsonObject.getString("currencyId");
                Symbol mPositionCurrency = DataModel.getInstance().getcurrencySymbolById(currencyId);
                if (mPositionCurrency != null) {
                    positionToModify.setSymbol(mPositionCurrency);
                }

                positionToModify.setAmount(positionToModify.getAmount(), false);
                positionToModify.setOpenPrice(positionToModify.getOpenPrice(), false);
                positionToModify.setType(Integer.parseInt(jsonObject.getString("posType")), false);

                if (jsonObject.has("newCloseAmount")) {
                    // Example: a closed amount of 0.3, with the old close 0.3 and the new one 0.5,
                    // becomes 0.3 + 0.2 = 0.5. The position is removed once this reaches its
                    // amount.
                    positionToModify.setmCloseAmount(positionToModify.getmCloseAmount() + (newCloseAmount - oldCloseAmount),true);
                    if (positionToModify.getAmount() <= positionToModify.getmCloseAmount()) {
                        DataModel.getInstance().removePosition(positionId);
                    }
                } else {
                    positionToModify.setmCloseAmount(0.0,true);
                }
                positionToModify.setCommission(Double.parseDouble(newCloseCommission));
                Log.e("posType==",""+jsonObject.getDouble("posType"));
                if( positionToModify== null){
                    Log.e("check_available","available");
                    DataModel.getInstance().getOpenPositions(ATraderApp.getInstance().getApplicationContext());

                }

            }

        } catch (JSONException e) {


        }
    }

    /**
     * Reverses a close. closeCommission is added back, the profit under the key "CloseProfit"
     * (capital C, unlike the other handlers) is subtracted, and the position's closed amount is
     * reduced by closeAmount. Nothing is created or removed here; an unknown ticket changes only
     * the balance.
     */
    public void deleteCloseMarketReflection(JSONObject jsonObject) {

        try {
            String orderId = jsonObject.getString("openTicketId");
            String closeCommission = jsonObject.getString("closeCommission");
            String CloseProfit = jsonObject.getString("CloseProfit");
            // Example: a balance of 1000, closeCommission "1.5" and CloseProfit "20" give 1000 +
            // 1.5 − 20 = 981.5.
            DataModel.getInstance().financialStanding.setBalance(DataModel.getInstance().financialStanding.getBalance() + Double.parseDouble(closeCommission) - Double.parseDouble(CloseProfit));
            Trade trade = DataModel.getInstance().getOpenPositionById(orderId);
            if (trade != null) {
                trade.setmCloseAmount(trade.getmCloseAmount() - jsonObject.getDouble("closeAmount"),true);
            }

        } catch (JSONException e) {
            Log.e("Exception", e.toString());
        }

    }

    /**
     * Applies a close of two opposing tickets at once. Each leg's commission and profit hit the
     * balance in turn. Each Trade is found or created, its SL/TP are refreshed, both take the one
     * currencyId symbol, and they get posType1 or posType2. Each adds its closeAmountTicketIdN and
     * is removed once its closed amount reaches its amount. When a leg's close-amount key is
     * missing, that leg's closed amount is left as it was, not reset to zero.
     */
    public void closeByHedgeReflection(JSONObject jsonObject) {
        try {
            String openTicketId1 = jsonObject.getString("openTicketId1");
            String closeCommissionTicketId1 = jsonObject.getString("closeCommissionTicketId1");
            String closeProfitTicketId1 = jsonObject.getString("closeProfitTicketId1");
            String closeCommissionTicketId2 = jsonObject.getString("closeCommissionTicketId2");
            String closeProfitTicketId2 = jsonObject.getString("closeProfitTicketId2");
            // Example: a balance of 1000, leg one with commission 1 and profit 5 and leg two with
            // commission 1 and profit −3 give 1004 and then 1000.
            DataModel.getInstance().financialStanding.setBalance(DataModel.getInstance().financialStanding.getBalance() - Double.parseDouble(closeCommissionTicketId1) + Double.parseDouble(closeProfitTicketId1));
            DataModel.getInstance().financialStanding.setBalance(DataModel.getInstance().financialStanding.getBalance() - Double.parseDouble(closeCommissionTicketId2) + Double.parseDouble(closeProfitTicketId2));
            Trade trade = DataModel.getInstance().getOpenPositionById(openTicketId1);
            if (trade == null) {
                trade = new Trade("OP");
                trade.setId(openTicketId1);
            }
            // This variable first holds the SL/TP order for the first ticket and is later
            // reassigned to the second position itself.
            Trade trade2;

            if (DataModel.getInstance().pendingOrders(false).size() > 0) {
                trade2 = DataModel.getInstance().getSlTp(openTicketId1);
                trade.setSL(trade2.getSL());
                trade.setTP(trade2.getTP());
            } else {
                trade.setSL(0.0);
                trade.setTP(0.0);
            }
            Log.e("final_test", jsonObject.getString("currencyId"));

            String currencyId = jsonObject.getString("currencyId");
            Symbol mPositionCurrency = JedisClient.getInstance().mSymbolsHash.get(currencyId);
            if (mPositionCurrency != null) {
                trade.setSymbol(mPositionCurrency);
            }

            trade.setAmount(trade.getAmount(), false);
            trade.setType(Integer.parseInt(jsonObject.getString("posType1")), false);


            if (jsonObject.has("closeAmountTicketId1")) {
                trade.setmCloseAmount(trade.getmCloseAmount() + jsonObject.getDouble("closeAmountTicketId1"),true);
                if (trade.getmCloseAmount() >= trade.getAmount()) {
                    DataModel.getInstance().removePosition(trade.getId());
                }
            }

            // The second leg repeats the first leg's steps, keyed by openTicketId2.
            String openTicketId2 = jsonObject.getString("openTicketId2");

            trade2 = DataModel.getInstance().getOpenPositionById(openTicketId2);
            if (trade2 == null) {
                trade2 = new Trade("OP");
                trade2.setId(openTicketId2);
            }

            if (DataModel.getInstance().pendingOrders(false).size() > 0) {
                Trade trade3 = DataModel.getInstance().getSlTp(openTicketId2);
                trade2.setSL(trade3.getSL());
                trade2.setTP(trade3.getTP());
            } else {
                trade2.setSL(0.0);
                trade2.setTP(0.0);
            }


            // The symbol looked up for the first leg is reused, since the message carries a single
            // currencyId for both tickets.
            if (mPositionCurrency != null) {
                trade2.setSymbol(mPositionCurrency);
            }
            trade2.setAmount(trade2.getAmount(), false);
            trade2.setType(Integer.parseInt(jsonObject.getString("posType2")), false);

            if (jsonObject.has("closeAmountTicketId2")) {
                trade2.setmCloseAmount(trade2.getmCloseAmount() + jsonObject.getDouble("closeAmountTicketId2"),true);
                if (trade2.getmCloseAmount() >= trade2.getAmount()) {
                    DataModel.getInstance().removePosition(trade2.getId());
                }

            }
            Log.e("posType==",""+jsonObject.getDouble("posType2"));


        } catch (JSONException e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Creates or updates a pending entry order from top-level fields. It finds the order by
     * orderID or creates an "LO" Trade, takes the symbol from DataModel.symbolMap, and sets
     * amount, order price (0.0 when absent), SL, TP, managed ticket id (empty when posTicketID is
     * absent), date and type. It then recomputes the current price. SL, TP, amount and type are
     * required: a missing key throws a JSONException that is logged, and a new order is then never
     * added.
     */
    public void createOrUpdateNewEntryOrderReflection(JSONObject jsonObject) {
        try {
            Trade entryOrder;
            final String orderId = jsonObject.getString("orderID");
            entryOrder = DataModel.getInstance().getPendingOrderById(orderId);
            if (entryOrder == null) {
                entryOrder = new Trade("LO");
                entryOrder.setId(orderId);
            }
            final String orderCurrencyId = jsonObject.getString("orderCurrencyID");
            Symbol mOrderCurrency = DataModel.getInstance().symbolMap.get(orderCurrencyId);
            if (mOrderCurrency != null) {
                entryOrder.setSymbol(mOrderCurrency);
            }

            entryOrder.setAmount(jsonObject.getDouble("orderAmount"), false);

            if (jsonObject.has("orderPrice")) {
                entryOrder.setOrderPrice(jsonObject.getDouble("orderPrice"));

            } else {
                entryOrder.setOrderPrice(0.0);
            }
            entryOrder.setSL(jsonObject.getDouble("orderSLPrice"));
            entryOrder.setTP(jsonObject.getDouble("orderTPPrice"));
            if (jsonObject.has("posTicketID")) {
                entryOrder.setManagedTktID((jsonObject.getString("posTicketID")));
            } else {
                entryOrder.setManagedTktID("");
            }

            if (jsonObject.has("orderDate")) {
                (entryOrder).setDateTime(jsonObject.getString("orderDate"));
            } else {
                entryOrder.setDateTime("");
            }
            entryOrder.setType(jsonObject.getInt("orderType"), false);

            if (jsonObject.has("orderDate")) {
                (entryOrder).setDateTime(jsonObject.getString("orderDate"));
            } else {
                entryOrder.setDateTime("");
            }
            entryOrder.calculateCurrentPrice(false);

            // An order already in the pending list was changed in place above, so only a newly
            // created one needs adding.
            if (DataModel.getInstance().getPendingOrderById(orderId) == null) {
                DataModel.getInstance().addPendingOrders(entryOrder);
            }

        } catch (JSONException | ParseException e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Same flow as the entry-order handler, but the fields come from the nested "data" object and
     * new orders are created as "ST". The first date step checks the outer object, and the final
     * date is then set from data.orderDate without a has() check. If that key is missing, the
     * JSONException skips the add.
     */
    public void createSlTpReflection(JSONObject jsonObject) {

        try {


            // The payload sits under "data" here, unlike the entry-order handler, which reads
            // top-level fields.
            JSONObject orderData = jsonObject.getJSONObject("data");
            final String orderId = orderData.getString("orderID");
            Log.e("order_id",orderId);
            Trade slTpOrder = DataModel.getInstance().getPendingOrderById(orderId);
            if( slTpOrder== null){
                slTpOrder= new Trade("ST");
                slTpOrder.setId(orderId);
            }
            final String orderCurrencyId = orderData.getString("orderCurrencyID");
            Symbol orderCurrency = DataModel.getInstance().symbolMap.get(orderCurrencyId);
            if (orderCurrency != null) {
                slTpOrder.setSymbol(orderCurrency);
            }

            slTpOrder.setAmount(orderData.getDouble("orderAmount"), false);
            if (orderData.has("orderPrice")) {
                slTpOrder.setOrderPrice(orderData.getDouble("orderPrice"));
            } else {
                slTpOrder.setOrderPrice(0.0);
            }
            slTpOrder.setSL(orderData.getDouble("orderSLPrice"));
            slTpOrder.setTP(orderData.getDouble("orderTPPrice"));
            if (orderData.has("posTicketID")) {
                slTpOrder.setManagedTktID(orderData.getString("posTicketID"));
            } else {
                slTpOrder.setManagedTktID("");
            }

            if (jsonObject.has("orderDate")) {
                (slTpOrder).setDateTime(jsonObject.getString("orderDate"));
            } else {
                slTpOrder.setDateTime("");
            }
            slTpOrder.setType(orderData.getInt("orderType"), false);

            (slTpOrder).setDateTime(orderData.getString("orderDate"));
            slTpOrder.calculateCurrentPrice(false);

            if (DataModel.getInstance().getPendingOrderById(orderId) == null) {
                DataModel.getInstance().addPendingOrders(slTpOrder);
            }

        } catch (JSONException | ParseException e) {
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Called by JedisClient for each message. All work is posted to the main thread. Only String
     * payloads are handled, and they must carry both FUNCTION_TOKEN and AFFECTED_ID or they are
     * dropped. The account-id check and the user-id check are independent, so a message matching
     * both runs both blocks. Any exception, whether bad JSON or a missing activity, is caught and
     * logged, so later messages still get processed.
     */
    @Override
    public void update(Observable observable, final Object object) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (object != null) {
                    try {
                        String messageToDisplay = "";
                        String functionToken;
                        String affectedId;
                        if (object instanceof String) {
                            MainActivity mMainActivity = ATraderApp.mainActivity;
                            JSONObject notificationObject = new JSONObject(object.toString());
                            if (!(notificationObject.has("FUNCTION_TOKEN") && notificationObject.has("AFFECTED_ID"))) {
                                return;
                            }
                            functionToken = notificationObject.getString("FUNCTION_TOKEN");
                            affectedId = notificationObject.getString("AFFECTED_ID");

                            // Account-addressed tokens: nearly every branch first calls
                            // updateTradingData, then some build a message with an id from "data".
                            if (affectedId.equalsIgnoreCase(UserPreferences.getInstance().getAccountId())) {
                                JSONObject notificationData = notificationObject.getJSONObject("data");

                                // Tokens 35 and 41 show a message with ticketId only when that key
                                // is present and the main activity exists. It is a Toast on the
                                // application context while the activity is in the background, and
                                // otherwise a snackbar with the trade action.
                                if (functionToken.equalsIgnoreCase("35") || functionToken.equalsIgnoreCase("41")) {
                                    updateTradingData();
                                    if (notificationData.has("ticketId")) {
                                        String position = notificationData.getString("ticketId");
                                        if (mMainActivity != null) {
                                            messageToDisplay = mMainActivity.getString(R.string.new_position_notification, position);

                                            if (mMainActivity.isInBackground) {
                                                Toast.makeText(SyncObjectServerFacade.getApplicationContext(), messageToDisplay, Toast.LENGTH_LONG).show();
                                            } else {
                                                mMainActivity.showSnackBarWithAction(messageToDisplay, ACTION_SWITCH_TRADE);
                                            }
                                        }
                                    }
                                } else if (functionToken.equalsIgnoreCase("34")) {
                                    // Token 34 shows a dialog on the current activity with the
                                    // note subject and body. OK only cancels it and causes no
                                    // reload.
                                    notificationData = notificationObject.getJSONObject("data");
                                    AlertDialog alertDialog;
                                    alertDialog = new AlertDialog.Builder(ATraderApp.getInstance().getCurrentActivity())
                                            .setTitle(notificationData.getString("noteSubject"))
                                            .setMessage(notificationData.getString("noteBody"))
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            }).show();
                                } else if (functionToken.equalsIgnoreCase("36")) {
                                    // Tokens 36, 37, 39 and 40 only reload the trading data and
                                    // show nothing.
                                    updateTradingData();
                                } else if (functionToken.equalsIgnoreCase("38") || functionToken.equalsIgnoreCase("42")) {
                                    // Tokens 38 and 42 show a message built from openTicketId,
                                    // with the history action on the snackbar path.
                                    updateTradingData();
                                    String position = notificationData.getString("openTicketId");
                                    messageToDisplay = mMainActivity.getString(R.string.close_position_notification, position);
                                    if (mMainActivity.isInBackground) {
                                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), messageToDisplay, Toast.LENGTH_LONG).show();
                                    } else {
                                        mMainActivity.showSnackBarWithAction(messageToDisplay, ACTION_SWITCH_HISTORY);
                                    }
                                } else if (functionToken.equalsIgnoreCase("37")) {
                                    updateTradingData();
                                } else if (functionToken.equalsIgnoreCase("39")) {
                                    updateTradingData();
                                } else if (functionToken.equalsIgnoreCase("40")) {
                                    updateTradingData();
                                } else if (functionToken.equalsIgnoreCase("43")) {
                                    // Token 43 puts both ticket ids into one message, in the order
                                    // openTicketId1, openTicketId2.
                                    updateTradingData();
                                    String position1 = notificationData.getString("openTicketId1");
                                    String position2 = notificationData.getString("openTicketId2");
                                    messageToDisplay = mMainActivity.getString(R.string.close_by_hedge_notification, position1, position2);
                                    if (mMainActivity.isInBackground) {
                                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), messageToDisplay, Toast.LENGTH_LONG).show();
                                    } else {
                                        mMainActivity.showSnackBarWithAction(messageToDisplay, ACTION_SWITCH_HISTORY);
                                    }

                                } else if (functionToken.equalsIgnoreCase("47") || functionToken.equalsIgnoreCase("48") || functionToken.equalsIgnoreCase("51")) {
                                    notificationData = notificationObject.getJSONObject("data");
                                    updateTradingData();
                                    String order = notificationData.getString("orderID");
                                    if (mMainActivity != null) {
                                        messageToDisplay = mMainActivity.getString(R.string.new_entry_order_notification, order);
                                        if (functionToken.equalsIgnoreCase("48")) {
                                            messageToDisplay = mMainActivity.getString(R.string.order_update_entry_notification, order);
                                        }
                                        if (functionToken.equalsIgnoreCase("51")) {
                                            messageToDisplay = mMainActivity.getString(R.string.order_update_sltp_notification, order);

                                        }

                                        if (mMainActivity.isInBackground) {
                                            Toast.makeText(SyncObjectServerFacade.getApplicationContext(), messageToDisplay, Toast.LENGTH_LONG).show();
                                        } else {

                                            mMainActivity.showSnackBarWithAction(messageToDisplay, ACTION_SWITCH_TRADE);
                                        }
                                    }
                                } else if (functionToken.equalsIgnoreCase("50")) {
                                    // Token 50 shows the new-SL/TP-order text with the trade
                                    // action.
                                    updateTradingData();

                                    String order = notificationData.getString("orderID");
                                    if( mMainActivity != null) {
                                        messageToDisplay = mMainActivity.getString(R.string.new_sltp_order_notification, order);
                                        if (mMainActivity.isInBackground) {
                                            Toast.makeText(SyncObjectServerFacade.getApplicationContext(), messageToDisplay, Toast.LENGTH_LONG).show();
                                        } else {
                                            mMainActivity.showSnackBarWithAction(messageToDisplay, ACTION_SWITCH_TRADE);
                                        }

                                    }

                                } else if (functionToken.equalsIgnoreCase("49") || functionToken.equalsIgnoreCase("52")) {
                                    // Tokens 49 and 52 share the cancel text and use the history
                                    // action.
                                    updateTradingData();

                                    String order = notificationObject.getJSONObject("data").getString("orderID");
                                    messageToDisplay = mMainActivity.getString(R.string.cancel_order_notification, order);
                                    if (mMainActivity.isInBackground) {
                                        Toast.makeText(SyncObjectServerFacade.getApplicationContext(), messageToDisplay, Toast.LENGTH_LONG).show();
                                    } else {
                                        mMainActivity.showSnackBarWithAction(messageToDisplay, ACTION_SWITCH_HISTORY);
                                    }

                                }
                            }
                            if (affectedId.equalsIgnoreCase(SharedPrefsUtils.getUserId(ATraderApp.getInstance()))) { // notifications addressed to the user rather than the account
                                // Tokens 60, 61 and 62 all reload the mail list; only 60 also
                                // marks the reply as new mail, so its success handler posts the
                                // new-mail count.
                                if (functionToken.equalsIgnoreCase("60")) {
                                    getMails();
                                    isNewMail = true;
                                } else if (functionToken.equalsIgnoreCase("61")) {
                                    getMails();
                                } else if (functionToken.equalsIgnoreCase("62")) {
                                    getMails();
                                } else if (functionToken.equalsIgnoreCase("34")) {
                                    JSONObject notificationData = notificationObject.getJSONObject("data");
                                    AlertDialog alertDialog;
                                    alertDialog = new AlertDialog.Builder(ATraderApp.getInstance().getCurrentActivity())
                                            .setTitle(notificationData.getString("noteSubject"))
                                            .setMessage(notificationData.getString("noteBody"))
                                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            }).show();

                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }
            }
        });
    }

    /**
     * An empty JSON object passed as the body of every GET below.
     */
    JSONObject postparams = new JSONObject();
    String AUTHORIZATION = "Authorization";
    String CONTENTTYPE = "Content-Type";
    String BEARER = "Bearer";
    String TYPE = "application/json";
    /**
     * One shared map reused by every request. setHeaders overwrites both keys each time, so each
     * request carries the latest stored token.
     */
    HashMap<String, String> headers = new HashMap<>();

    /**
     * Null until initVolleyCallback runs; every VolleyService built below is handed this one
     * instance.
     */
    IResult mResultCallback = null;
    /**
     * Replaced on each request, so it refers only to the most recent one.
     */
    VolleyService mVolleyService;
    /**
     * When true, updateTradingData issues nothing. Mail requests and the SL/TP request chained
     * after positions are not checked against it.
     */
    public boolean isLoggedOut= false;
    /**
     * Builds the single IResult that receives every response. Success is routed by a
     * case-insensitive match on the request tag, and a tag with no branch is ignored.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, JSONObject response, String tag) {

                // A position reload stores the list, refreshes P/L and current prices for
                // positions and pending orders, then requests the SL/TP list, so every positions
                // response is followed by an SL/TP reload.
                if (tag.equalsIgnoreCase("PositionTag")) {
                    DataModel.getInstance().setOpenPositions(response);
                    DataModel.getInstance().updatePLCurrentPriceForAllPositions();
                    DataModel.getInstance().updateCurrentPriceForAllPendingOrders();
                    getPendingOrdersWithMO();
                } else if (tag.equalsIgnoreCase("GetSlTp")) {
                    DataModel.getInstance().addSltpOrder(response);
                } else if (tag.equalsIgnoreCase("getOrdersTag")) {
                    DataModel.getInstance().addEntryOrder(response);
                } else if (tag.equalsIgnoreCase("UserFinancials")) {
                    DataModel.getInstance().financialStandingData(response);
                } else if (tag.equalsIgnoreCase("HistoryAll")) {
                    HistoryServerData.getInstance().allHistorydata(response);
                }else if (tag.equalsIgnoreCase("HistoryOneDay")) {
                    Log.e("HistoryOneDay_response",response.toString());
                    HistoryServerData.getInstance().oneDayHistorydata(response);
                }else if (tag.equalsIgnoreCase("HistoryMonth")) {
                    Log.e("HistoryMonth_response",response.toString());
                    HistoryServerData.getInstance().monthlyHistorydata(response);
                }else if (tag.equalsIgnoreCase("HistoryWeek")) {
                    Log.e("HistoryWeek_response",response.toString());
                    HistoryServerData.getInstance().weeklyHistorydata(response);
                }else if (tag.equalsIgnoreCase("getMailsTag")) {
                    // setMails returns the new-mail count. The all-mail notification is posted on
                    // every mail reply, and the new-mail one, carrying the count, only when
                    // isNewMail was set, after which the flag is cleared.
                    int newMailCount= DataModel.getInstance().setMails(response);
                    NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetAllMails",null);
                    if(isNewMail){
                        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetNewMails",newMailCount);
                    isNewMail= false;}

                }

            }

            @Override
            public void notifyError(String requestType, VolleyError error, String tag) {
                String errMessage = "";
                Log.d("Volley requester ", requestType);
                Log.d("Volley JSON post", "That didn't work!");


                if (error instanceof NetworkError) {
                    errMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ServerError) {
                    Log.e("Volle request fails",tag);
                    errMessage = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    errMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof ParseError) {
                    errMessage = "Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errMessage = "Cannot connect to Internet...Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    errMessage = "Connection TimeOut! Please check your internet connection.";
                }
                // Prefers the server's own text. If the error body parses as JSON with "message",
                // that text is toasted and replaces errMessage. Any failure here, such as no
                // network response, a non-JSON body or a missing key, is logged and the
                // class-based text is kept. A parsed message is therefore toasted twice, here and
                // below.
                try {
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    Log.e("responseBody====>",responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    Log.e("error====>", jsonObject.toString());
                    String message = jsonObject.getString("message");
                    Toast.makeText(SyncObjectServerFacade.getApplicationContext(),
                            message, Toast.LENGTH_LONG).show();
                    errMessage=message;

                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
                // A server message of "Email not verified", in any case, clears the stored login
                // through saveLoginDataToStore("", "", false).
                if(errMessage.equalsIgnoreCase("Email not verified")){
                    DataModel.getInstance().saveLoginDataToStore("","",false);
                }

                Toast.makeText(SyncObjectServerFacade.getApplicationContext(),errMessage,
                        Toast.LENGTH_LONG).show();

            }
        };

    }

    /**
     * Example: token "abc" yields Authorization "Bearer abc" and Content-Type "application/json".
     * Values replace earlier ones in the shared map.
     */
    public void setHeaders(String accessToken) {

        headers.put(CONTENTTYPE, TYPE);
        headers.put(AUTHORIZATION, BEARER + " " + accessToken);

    }

    /**
     * Each request method follows one pattern: take the current activity, refresh headers from the
     * stored token, build a new VolleyService with the shared callback, and issue a tagged GET for
     * mSelectedAccountId. This one builds its URL from DataModel.latestUrl.
     */
    public void getFinancialStandingData() {
        Activity activity = ATraderApp.getInstance().getCurrentActivity();
        setHeaders(SharedPrefsUtils.getUsertoken(activity));
        mVolleyService = new VolleyService(mResultCallback, activity);
        mVolleyService.getDataVolley(Request.Method.GET,DataModel.getInstance().latestUrl +
                "apigateway/trading/api/v1/userFinancials/" + (DataModel.getInstance().mSelectedAccountId), postparams, "UserFinancials", headers);
    }

    /**
     * Uses the server URL from SharedPrefsUtils rather than DataModel.latestUrl. Its PositionTag
     * reply triggers getPendingOrdersWithMO.
     */
    public void getOpenPositions() {
        Activity activity = ATraderApp.getInstance().getCurrentActivity();
        setHeaders(SharedPrefsUtils.getUsertoken(activity));
        mVolleyService = new VolleyService(mResultCallback, activity);
        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(activity) + "apigateway/trading/api/v1/trading/" + (DataModel.getInstance().mSelectedAccountId),
                postparams, "PositionTag", headers);
    }

    /**
     * Tagged getOrdersTag; the reply goes to DataModel.addEntryOrder.
     */
    public void getEntryOrders() {
        Activity activity = ATraderApp.getInstance().getCurrentActivity();
        setHeaders(SharedPrefsUtils.getUsertoken(activity));
        mVolleyService = new VolleyService(mResultCallback, activity);
        mVolleyService.getDataVolley(Request.Method.GET, DataModel.getInstance().latestUrl + "apigateway/trading/api/v1/entryOrder/" + (DataModel.getInstance().mSelectedAccountId),
                postparams, "getOrdersTag", headers);
    }

    /**
     * Tagged GetSlTp; the reply goes to DataModel.addSltpOrder. It is issued after each positions
     * reply as well as callable directly.
     */
    public void getPendingOrdersWithMO() {
        Activity activity = ATraderApp.getInstance().getCurrentActivity();
        setHeaders(SharedPrefsUtils.getUsertoken(activity));
        mVolleyService = new VolleyService(mResultCallback, activity);
        mVolleyService.getDataVolley(Request.Method.GET, DataModel.getInstance().latestUrl + "apigateway/trading/api/v1/sltp/" + DataModel.getInstance().mSelectedAccountId, postparams,
                "GetSlTp", headers);
    }

    /**
     * Requests mail for a window around the current time, formatted as yyyy-MM-dd HH:mm:ss in an
     * English locale, from the SharedPrefsUtils server URL. It is not checked against isLoggedOut.
     */
    public void getMails() {
        Activity activity = ATraderApp.getInstance().getCurrentActivity();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String currentTime = sdf.format(new Date());

        // range from 30 days ago to one day ahead
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -30);
        String fromDate = sdf.format(cal.getTime());
        // The calendar already stands 30 days back, so adding 31 puts the end date one day after
        // now, for a total window of 31 days.
        cal.add(Calendar.DAY_OF_MONTH, 31);
        String toDate = sdf.format(cal.getTime());

        setHeaders(SharedPrefsUtils.getUsertoken(activity));
        mVolleyService = new VolleyService(mResultCallback, activity);
        mVolleyService.getDataVolley(Request.Method.GET, SharedPrefsUtils.getInstance().getServerUrl(activity) + "apigateway/admin/api/v1/email?fromDate="
                        + fromDate + "&toDate=" + toDate, postparams,
                "getMailsTag", headers);
    }

    /**
     * Issues three independent asynchronous GETs: financials, positions and entry orders. They may
     * complete in any order, and the positions reply also chains an SL/TP request. Nothing is sent
     * while isLoggedOut is true.
     */
    private void updateTradingData() {
        if(!isLoggedOut) {
        getFinancialStandingData();
        getOpenPositions();
        getEntryOrders();
        }
    }
}
