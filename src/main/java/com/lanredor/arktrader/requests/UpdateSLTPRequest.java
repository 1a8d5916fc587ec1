/*
 * Sends a new stop loss and take profit for an order to UpdateSLTP, with the account under AccId
 * rather than AccountId.
 */
package com.lanredor.arktrader.requests;

public class UpdateSLTPRequest extends RestGetRequest {
    public UpdateSLTPRequest(String accountId, String ticketId, double lots, Double sl, Double tp,
                             RestRequestExecutionListener listener) {
        super("UpdateSLTP", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccId", accountId);
        cmdParams.put("OrderId", ticketId);
        cmdParams.put("Lots", String.valueOf(lots));
        // Null limits are left out of the query.
        if (sl != null)
            cmdParams.put("SL", sl.toString());
        if (tp != null)
            cmdParams.put("TP", tp.toString());
    }
}
