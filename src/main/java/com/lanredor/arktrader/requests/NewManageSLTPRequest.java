/*
 * Builds a NewManageSLTP command request for one order, with its lots and optional SL and TP
 * levels.
 */
package com.lanredor.arktrader.requests;

public class NewManageSLTPRequest extends RestGetRequest {
    public NewManageSLTPRequest(String accountId, String orderId, double lots, Double sl, Double tp,
                                RestRequestExecutionListener listener) {
        super("NewManageSLTP", listener);
        RequestParams cmdParams = getRequestParams();
        // This command takes the account as AccId, unlike the AccountId key used by the order
        // commands.
        cmdParams.put("AccId", accountId);
        cmdParams.put("OrderId", orderId);
        cmdParams.put("Lots", String.valueOf(lots));
        // A null level leaves its key out entirely, so passing only sl sends AccId, OrderId, Lots
        // and SL.
        if (sl != null)
            cmdParams.put("SL", sl.toString());
        if (tp != null)
            cmdParams.put("TP", tp.toString());
    }
}
