package com.lanredor.arktrader.model;
import android.util.Log;

import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.R;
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
import com.lanredor.arktrader.requests.RestClient;
import com.lanredor.arktrader.requests.UpdateLimitOrderRequest;
import com.lanredor.arktrader.requests.UpdateSLTPRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import java.util.ArrayList;
import java.util.Observer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>Description</h1>
 * <p>
 * Singleton that holds the trading data and sends the trading requests
 * </p>
 */
public final class DataModel implements Observer {
    /**
     * This is the account all trading requests act on. It is also used to filter the requoted
     * orders, so changing it affects later calls only.
     */
    public String mSelectedAccountId = null;
    private RestClient mRestClient;
    /**
     * This holds the requoted orders of the selected account, as filled by getRequotedOrders.
     */
    private ArrayList<JSONObject> mRequotedOrders = new ArrayList<>();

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
        // Each request builds its own listener. In this one, mOrderId and isAutoBroker hold the
        // state parsed from a single response.
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseLis) {
            private String mOrderId = null;
            private boolean isAutoBroker = false;

            @Override
            protected void extractData(String result) throws JSONException {
                JSONArray jsResult = null;
                try {
                    jsResult = new JSONArray(result);
                    // The first array element is checked for an error first, and only an Integer
                    // result counts as a server error code. Any other non-null result falls
                    // through and is treated as the order id.
                    Object obj = DataModel.this.getError(jsResult.getString(0));
                    if ((obj != null) && (obj instanceof Integer)) {
                        onError(obj, "closeOrder1");
                        return;
                    }

                    // Quote characters are stripped so the ticket id reaches the listener as a
                    // plain string, for example "\"123\"" becomes "123".
                    mOrderId = jsResult.getString(0).replace("\"", "");
                } catch (JSONException e) {
                    // A result that is not a JSON array is taken to be the order id itself. It is
                    // used with its quotes stripped, and no error check is made on it.
                    mOrderId = result.replace("\"", "");
                }

                // The second element of the result array is a flag, and only the string "1" (any
                // case) marks the close as handled by the auto broker. When the result was not an
                // array, jsResult stays null and the order counts as not auto-brokered.
                if (jsResult != null && jsResult.getString(1).equalsIgnoreCase("1"))
                    isAutoBroker = true;

                // Pending orders are only refreshed when the close was not auto-brokered, and the
                // refresh passes no listener, so its outcome is not reported to the caller of
                // closeOrder.
                if (!isAutoBroker)
                    getPendingOrdersWithMO(null);
            }

            @Override
            public void onResponseReceived(String data) {
                try {
                    JSONObject jsData = new JSONObject(data);
                    // An error in the outer envelope is reported before the "d" payload is read,
                    // so extractData never runs for a failed request.
                    Object obj = DataModel.this.getError(jsData);
                    if (obj != null) {
                        // error
                        onError(obj, "closeOrder2");
                        return;
                    }
                    // The payload sits under the "d" key as a string, so it is parsed a second
                    // time inside extractData.
                    extractData(jsData.getString("d"));
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "closeOrder3");
                    return;
                } catch (Exception ex) {
                    // Unexpected exceptions are logged to Answers with a numeric tag. The user
                    // sees the maintenance message with its own code appended, here "(22)".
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
                if (isAutoBroker)
                    mOrderId = mOrderId.concat("_2");
                else
                    mOrderId = mOrderId.concat("_1");
                super.onResponseReceived(mOrderId);
            }
        };

        // The REST client must exist before any request is sent. Every request method calls
        // InitializeRestClient just before it executes.
        InitializeRestClient();
        // The request always runs against the currently selected account, so mSelectedAccountId
        // must be set before any trading call.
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

                    // The order id comes from the first array element with its quotes removed. It
                    // is passed to the listener unchanged, with no routing suffix, unlike in
                    // closeOrder.
                    mOrderId = jsResult.getString(0).replace("\"", "");
                } catch (JSONException e) {
                    // A result that cannot be parsed as an array is treated as the bare order id.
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
                    // The id of the new limit order is the first element of the result array, with
                    // its quotes removed.
                    mOrderId = jsResult.getString(0).replace("\"", "");
                } catch (JSONException e) {
                    // A result that is not an array is taken as the order id string itself.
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
                // A successful cancel reports null, since the server result carries nothing the
                // caller needs.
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
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {

            }

            @Override
            public void onResponseReceived(String data) {
                String mSymbol = null;
                try {
                    JSONObject jsData = new JSONObject(data);
                    // The "d" payload must be an array here. Unlike the other requests, the outer
                    // envelope is not checked with getError before it is read.
                    JSONArray jsResult = new JSONArray(jsData.getString("d"));
                    try {
                        // A failure to read the first element is ignored, so mSymbol can remain
                        // null and be passed to the listener as null.
                        mSymbol = jsResult.getString(0);
                        Object obj = DataModel.this.getError(mSymbol);
                        if ((obj != null) && (obj instanceof Integer)) {
                            onError(obj, "deliverSymbol1");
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
                // The listener receives only the first element of the result array, not the whole
                // payload.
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
                // No open position may reference this manage order, for example if the positions
                // have not been loaded yet. In that case only the listener is notified.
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
                // Success is reported with null. Any change to the manage order becomes visible
                // through the next data refresh, not through this response.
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
                // Success is reported with null, and the local trade data is not updated here.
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
                // Success is reported with null, and the order data is not changed locally.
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
        WSRequestExecutionListener response = new WSRequestExecutionListener(responseList) {
            @Override
            protected void extractData(String result) throws JSONException {
                // Each entry is kept only if its "Account" matches the selected account. Entries
                // that lack that field, or that are not objects, are skipped without stopping the
                // loop.
                JSONArray jsResult = new JSONArray(result);
                for (int i = 0; i < jsResult.length(); i++) {
                    try {
                        JSONObject object = jsResult.getJSONObject(i);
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
                // The listener is notified before the broadcast, and the broadcast goes out only
                // after the requoted list has been filled.
                super.onResponseReceived(null);

                // Observers of this notification name are told that the requoted orders list has
                // changed. The notification carries no payload, so they read mRequotedOrders
                // themselves.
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

                    // Accepting a requote can open a position or change pending orders, so both
                    // are reloaded. These reloads start before the caller's listener is notified,
                    // and they report to no listener.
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

                    // Rejecting a requote also refreshes positions and pending orders, so the
                    // local lists match the server state.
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
}
