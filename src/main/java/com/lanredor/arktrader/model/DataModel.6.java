package com.lanredor.arktrader.model;

import Observers.JedisClient;
import android.util.Log;
import android.widget.Toast;

import com.lanredor.arktrader.ATraderApp;
import com.lanredor.arktrader.R;
import com.lanredor.arktrader.requests.ChangePasswordRequest;
import com.lanredor.arktrader.requests.DeleteMailRequest;
import com.lanredor.arktrader.requests.GetAccountSummRequest;
import com.lanredor.arktrader.requests.ReadMailRequest;
import com.lanredor.arktrader.requests.RestClient;
import com.lanredor.arktrader.requests.SendFcmTokenRequest;
import com.lanredor.arktrader.requests.SendMailRequest;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public final class DataModel implements Observer {

    /**
     * Default used until setValidLotsLocation or setValidLots supplies amountScaleValue.
     */
    public int mValidLotsLocation = 2;

    /**
     * Null means no account is selected, and getAccountSummary then sends no request.
     */
    public String mSelectedAccountId = null;
    public boolean forcePositionsSort = true;

    // ===========================================
    //          DATA
    // ===========================================
    ArrayList<Trade> deletedPosition = new ArrayList<>();

    private RestClient mRestClient;
    public ArrayList<Trade> mOpenPositions = new ArrayList<>();
    public ArrayList<Trade> mPendingOrders = new ArrayList<>();
    private ArrayList<History> mHistories = new ArrayList<>();

    private ArrayList<Mail> mAllMails = new ArrayList<Mail>();
    public int unreadMails = 0;

    public JSONObject openPositionObject;
    public ArrayList<Symbol> mWidgetSymbols = new ArrayList<>();
    private JSONArray mAccSummary = null;


    /**
     * Each mail call wraps the listener. An error object in the response, a JSON failure or any
     * other exception goes to onError with its own tag. Only a clean response reaches
     * super.onResponseReceived with the "d" payload.
     */
    public void readMailById(String mailId, final OperationExecutionListener listener) {
        WSRequestExecutionListener readMailExecutionListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "readMailById1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "readMailById2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "31" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace31"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(10)", "readMailById3");
                    return;
                }
                // The mail content notification is posted only after the listener has been told of
                // success.
                super.onResponseReceived(data);
                NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetMailContent", data);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new ReadMailRequest(mailId, readMailExecutionListener));
    }

    public void deleteMailbyId(String mailId, final OperationExecutionListener listener) {
        WSRequestExecutionListener deleteMailExecutionListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "deleteMailbyId1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "deleteMailbyId2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "32" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace32"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(11)", "deleteMailbyId3");
                    return;
                }
                super.onResponseReceived(data);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new DeleteMailRequest(mailId, deleteMailExecutionListener));
    }

    public void sendMailRequest(String senderName, String subject, String body, final OperationExecutionListener listener) {
        WSRequestExecutionListener sendMailExecutionListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "sendMailRequest1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "sendMailRequest2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "33" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace33"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(12)", "sendMailRequest3");
                    return;
                }
                super.onResponseReceived(data);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new SendMailRequest(senderName, subject, body, sendMailExecutionListener));
    }

    public void changePasswordRequest(String oldPassword			 , String newPassword
            , String confirmPassword, final OperationExecutionListener listener) {
        WSRequestExecutionListener changePasswordExecutionListener = new WSRequestExecutionListener(listener) {
            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "changePasswordRequest1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    // Here a JSON failure shows the invalid-version dialog instead of calling
                    // onError. Only the error and general-exception paths reach the listener's
                    // failure side.
                    Log.e("JSONException", e.toString());
                    ATraderApp.getInstance().showErrorDialog(Integer.valueOf(R.string.error_invalid_ws_version));
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "34" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace34"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(13)", "changePasswordRequest2");
                    return;
                }
                super.onResponseReceived(data);
                // The success toast is shown only after super.onResponseReceived, so it never
                // appears on any error path.
                ATraderApp.getInstance().showToast(R.string.password_change_successfully, Toast.LENGTH_SHORT, true);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new ChangePasswordRequest(oldPassword, newPassword, confirmPassword, changePasswordExecutionListener));

    }

    public void sendFcmTokenRequest(String token, String device, String userId, final OperationExecutionListener listener) {
        WSRequestExecutionListener sendFCMTokenExecutionListener = new WSRequestExecutionListener(listener) {

            @Override
            protected void extractData(final String data) throws JSONException {

            }

            @Override
            public void onResponseReceived(String responseData) {
                String data;
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "sendFcmTokenRequest1");
                        return;
                    }
                    data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    // A JSON failure here is only logged. The listener hears nothing, neither
                    // success nor error.
                    Log.e("JSONException", e.toString());
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "35" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace35"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(14)", "sendFcmTokenRequest2");
                    return;
                }
                super.onResponseReceived(data);
            }
        };
        InitializeRestClient();
        mRestClient.executeRequest(new SendFcmTokenRequest(token, device, userId, sendFCMTokenExecutionListener));
    }

    /**
     * amountScaleValue replaces the current value only when the key is present. A present but
     * non-integer value throws JSONException to the caller.
     */
    public void setValidLotsLocation(JSONObject data) throws JSONException {
        if (data.has("amountScaleValue")) {
            mValidLotsLocation = data.getInt("amountScaleValue");
        }
    }

    /**
     * Scans key/value pairs for amountScaleValue, ignoring case, and the last match wins. Any
     * failure is logged, and the earlier value is kept.
     */
    public void setValidLots(JSONObject data) {

        try {
            JSONArray jsonArray = data.getJSONArray("data");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                String key = jsonObject.getString("key");
                if (key.equalsIgnoreCase("amountScaleValue")) {
                    mValidLotsLocation = Integer.valueOf(jsonObject.getInt("value"));
                }
            }
        } catch (Exception e) {
            Log.e("error", e.toString());
        }
    }

    /**
     * Replaces the mail list and recounts unread mails. Returns the unread count, or 0 if the
     * payload can't be read. In that case the list may still hold the mails parsed before the
     * error, and unreadMails keeps its partial count.
     */
    public int setMails(JSONObject json) {
        ArrayList<Mail> allMails = new ArrayList<>();
        mAllMails.clear();
        unreadMails = 0;

        try {
            JSONArray mailsArray = json.getJSONArray("data");
            for (int k = 0; k < mailsArray.length(); k++) {
                Mail mail = new Mail();
                JSONObject mailObject = mailsArray.getJSONObject(k);
                try {
                    // Ids that are not numeric, or are zero or negative, are skipped and never
                    // reach the list.
                    if (Integer.parseInt(mailObject.getString("mailId")) <= 0) {
                        continue;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    continue;
                }
                mail.setId(mailObject.getString("mailId"));
                // A date that can't be parsed still keeps the mail. Only the date is left unset.
                try {
                    mail.setMailDate(mailObject.getString("mailDate"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mail.setSenderName(mailObject.getString("senderUsername"));
                mail.setSubject(mailObject.getString("mailSubject"));

                // mailRead false counts as unread. For example, three mails with mailRead false,
                // true, false give 2.
                mail.setStatus(mailObject.getBoolean("mailRead"));

                if (!mail.getStatus()) {
                    unreadMails++;
                }
                mAllMails.add(mail);
            }
            return unreadMails;

        } catch (Exception e) {
            Log.e("mail_error", e.toString());
            return 0;
        }
    }

    /**
     * Sets the body on the first mail whose id matches, ignoring case. The notification is always
     * posted. If the id is not found or the payload fails, it carries an empty body.
     */
    public void setMailBody(JSONObject json) {

        String body = "";
        ArrayList<Mail> allMails = mAllMails;
        try {
            JSONObject mailObject = json.getJSONObject("data");
            String mailID = mailObject.getString("mailId");
            // If ids are equal then set data
            for (Mail mail : allMails) {
                if (mailID.equalsIgnoreCase(mail.getId())) {
                    body = mailObject.getString("mailBody");

                    mail.setContent(body);
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("mail_error", e.toString());
        }

        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetMailContent", body);

    }

    /**
     * Sorts the stored list in place, newest date first, and returns that same list rather than a
     * copy. A pair where either date is null compares as equal, so those mails keep no defined
     * order against the others.
     */
    public ArrayList<Mail> getMails() {
        Collections.sort(mAllMails, new Comparator<Mail>() {
            @Override
            public int compare(Mail lhs, Mail rhs) {
                if (lhs.getDateTimeFromString() != null
                        && rhs.getDateTimeFromString() != null) {
                    return rhs.getDateTimeFromString().compareTo(lhs.getDateTimeFromString());
                }
                return 0;
            }
        });

        return mAllMails;
    }

    /**
     * Matches ids ignoring case and returns the first hit, or null when there is none.
     */
    public Mail getMailById(String id) {
        for (Mail mail : mAllMails) {
            if (mail.getId().equalsIgnoreCase(id)) {
                return mail;
            }
        }
        return null;
    }

    /**
     * No request is sent while mSelectedAccountId is null, so the listener is never called in that
     * case. On success the listener receives null, and the summary is kept in mAccSummary.
     */
    public void getAccountSummary(final OperationExecutionListener listener) {
        WSRequestExecutionListener accountSummaryExecutionListener = new WSRequestExecutionListener(listener) {

            @Override
            public void onResponseReceived(String responseData) {
                try {
                    JSONObject reader = new JSONObject(responseData);

                    Object error = DataModel.this.getError(reader);
                    if (error != null) {
                        onError(error, "getAccountSummary1");
                        return;
                    }
                    final String data = reader.getString("d");
                    extractData(data);
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                    onError(e.toString(), "getAccountSummary2");
                    return;
                } catch (Exception e) {
                    Answers.getInstance().logCustom(new CustomEvent("General Exception")
                            .putCustomAttribute("Exception", "36" + e.toString())
                            .putCustomAttribute("Caller_Name", "ExceptionPlace36"));
                    Log.e("Exception", e.toString());
                    onError(ATraderApp.getInstance().getResources().getString(R.string.error_under_maintenance) + "\n(15)", "getAccountSummary3");
                    return;
                }
                super.onResponseReceived(null);
            }

            @Override
            protected void extractData(final String data) throws JSONException {
                // The account is checked again because it may have been cleared while the request
                // was running. In that case the stored summary is dropped.
                if (mSelectedAccountId == null)
                    mAccSummary = null;
                else
                    mAccSummary = new JSONArray(data);
            }
        };
        InitializeRestClient();
        if (mSelectedAccountId != null)
            mRestClient.executeRequest(new GetAccountSummRequest(mSelectedAccountId, accountSummaryExecutionListener));
    }

    /**
     * Works on a copy so mOpenPositions can be changed inside the loop. Only the first trade with
     * the matching id is removed. Its close amount and amount are set to zero before it moves to
     * deletedPosition.
     */
    public void removePosition(String id) {
        ArrayList<Trade> copy = new ArrayList<>(mOpenPositions);
        for (Trade trade : copy) {
            if (trade.getId().equals(id)) {
                trade.setmCloseAmount(0, false);
                trade.setAmount(0, true);
                deletedPosition.add(trade);
                mOpenPositions.remove(trade);
                break;
            }
        }
    }

    /**
     * Unlike removePosition, this does not stop at the first match. Every pending order with the
     * id is removed. The copy lets the loop change mPendingOrders safely.
     */
    public void removeOrder(String id) {
        ArrayList<Trade> copy = new ArrayList<>(mPendingOrders);
        for (Trade trade : copy) {
            if (trade.getId().equals(id)) {
                mPendingOrders.remove(trade);
            }
        }
    }

    /**
     * Rebuilds each open position from its current fields, SL/TP and the latest symbol, and
     * recalculates its price. The rebuilt trades are collected in tempOpenPosition. Any exception
     * stops the loop and is only logged.
     */
    public void updateAllPosition() {
        ArrayList<Trade> tempOpenPosition = new ArrayList<>();
        try {
            for (int x = 0; x < mOpenPositions.size(); x++) {
                String CurrencyID = mOpenPositions.get(x).getSymbol().getId();
                String ticketID = mOpenPositions.get(x).getId();
                double amount = mOpenPositions.get(x).getAmount();
                double posPrice = mOpenPositions.get(x).getOpenPrice();
                double closeposition = mOpenPositions.get(x).getmCloseAmount();
                int type = mOpenPositions.get(x).getType();
                Trade pages2 = getOpenPositionById(ticketID);
                if (pages2 == null) {
                    pages2 = new Trade("OP");
                    pages2.setId(ticketID);
                }

                // Uses the same SL/TP rule as setOpenPositions: zero when there are no pending
                // orders, otherwise the matching order's values if one exists.
                if (mPendingOrders.size() > 0) {
                    Trade slTp = getSlTp(ticketID);
                    if (slTp != null) {
                        pages2.setSL(slTp.getSL());
                        pages2.setTP(slTp.getTP());
                    }
                } else {
                    pages2.setSL(0);
                    pages2.setTP(0);
                }

                Symbol symbol = JedisClient.getInstance().mSymbolsHash.get(CurrencyID);
                if (symbol != null) {
                    pages2.setSymbol(symbol);
                }

                pages2.setOpenPrice(posPrice, false);
                pages2.setAmount(amount, false);
                pages2.setmCloseAmount(closeposition, false);
                pages2.setType(type, false);
                pages2.calculateCurrentPrice(true);
                tempOpenPosition.add(pages2);
            }
        } catch (Exception e) {
            Log.e("positionerror",e.toString());
        }
    }

    public void addPosition(Trade trade) {
        mOpenPositions.add(trade);
    }

    /**
     * Clears the current positions and resets total PnL first, then rebuilds the list from json
     * "data". If an entry fails to parse, the rows read before it are still added and the rest are
     * dropped.
     */
    public void setOpenPositions(JSONObject json) {
        openPositionObject = json;
        ArrayList<Trade> tempOpenPosition = new ArrayList<>();

        mOpenPositions.clear();
        DataModel.getInstance().financialStanding.setTotalPnL(0);

        try {
            JSONArray mailsArray = json.getJSONArray("data");
            for (int k = 0; k < mailsArray.length(); k++) {
                JSONObject mailObject = mailsArray.getJSONObject(k);
                String ticketID = mailObject.getString("ticketID");
                String openComm = mailObject.getString("openCommission");

                // The lookup runs after mOpenPositions.clear(), so what it finds depends on
                // getOpenPositionById. When nothing is found, a fresh "OP" trade is built with
                // this ticket id.
                Trade pages2 = getOpenPositionById(ticketID);
                if (pages2 == null) {
                    pages2 = new Trade("OP");
                    pages2.setId(ticketID);
                }
                // SL and TP come from the pending orders for this ticket. With no pending orders
                // at all, both are reset to 0. With pending orders but no match, the trade keeps
                // the values it already had.
                if (mPendingOrders.size() > 0) {
                    Trade slTp = getSlTp(ticketID);
                    if (slTp != null) {
                        pages2.setSL(slTp.getSL());
                        pages2.setTP(slTp.getTP());
                    }
                } else {
                    pages2.setSL(0);
                    pages2.setTP(0);
                }
                // A currency id that is not in mSymbolsHash leaves the trade's symbol unchanged
                // and does not stop the row.
                Symbol symbol = JedisClient.getInstance().mSymbolsHash.get(mailObject.getString("posCurrencyId"));
                if (symbol != null) {
                    pages2.setSymbol(symbol);
                }
                pages2.setAmount(mailObject.getDouble("posAmount"), false);
                pages2.setOpenPrice(mailObject.getDouble("posPrice"), false);
                pages2.setmCloseAmount(mailObject.getDouble("posClosedAmount"), false);
                // openCommission is read as a string and parsed. A non-numeric value throws, which
                // ends the loop through the outer catch.
                pages2.setCommission(Double.parseDouble(openComm));
                Log.e("===>", pages2.getmCloseAmount() + "");
                pages2.setDateTime(mailObject.getString("posDate"));
                pages2.setType(Integer.parseInt(mailObject.getString("posType")), false);
                pages2.calculateCurrentPrice(true);
                tempOpenPosition.add(pages2);
            }
            Log.e("openpositionsize",tempOpenPosition.size()+"");
        } catch (Exception e) {
            Log.e("positionerror",e.toString());
        }
        // Set on every reload, so listeners re-sort even when the load failed partway.
        forcePositionsSort = true;
        // Positions are added only after the whole loop, so the list stays empty while it is being
        // rebuilt. The notification is posted even after a parse error.
        mOpenPositions.addAll(tempOpenPosition);
        getNetTrades();
        NotificationService.getInstance().postNotification("com.lanredor.arktrader.GetOpenPositions", null);

    }

    public ArrayList<History> getAllHistoryByDate() {
        return mHistories;
    }

    public ArrayList<Symbol> getAllMWSymbols() {
        return mWidgetSymbols;
    }

}
