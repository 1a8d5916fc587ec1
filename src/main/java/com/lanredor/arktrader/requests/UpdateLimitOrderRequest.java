/*
 * Asks UpdateLimitOrder to change a pending order's price and lots; stop loss and take profit go
 * only when given.
 */
package com.lanredor.arktrader.requests;

public class UpdateLimitOrderRequest extends RestGetRequest {
    public UpdateLimitOrderRequest(String accountId, String ticketId, double lots, double price, Double sl, Double tp,
                                   RestRequestExecutionListener listener) {
        super("UpdateLimitOrder", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        cmdParams.put("OrderId", ticketId);
        cmdParams.put("Price", String.valueOf(price));
        cmdParams.put("Lots", String.valueOf(lots));
        // A null sl or tp leaves that parameter out instead of sending an empty one; sl 1.2 gives
        // SL=1.2.
        if (sl != null)
            cmdParams.put("SL", sl.toString());
        if (tp != null)
            cmdParams.put("TP", tp.toString());
    }
}
