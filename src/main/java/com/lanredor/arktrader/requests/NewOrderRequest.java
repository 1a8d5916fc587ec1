/*
 * Builds a NewOrder command request for an order on a symbol, with the side as buySell and the lot
 * size.
 */
package com.lanredor.arktrader.requests;

public class NewOrderRequest extends RestGetRequest {

    public NewOrderRequest(String accountId, String symbol, int buySell, double lots,
                           RestRequestExecutionListener listener) {
        super("NewOrder", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        cmdParams.put("Symbol", symbol);
        // buySell is sent as its integer text, so 1 becomes "1".
        cmdParams.put("buySell", String.valueOf(buySell));
        cmdParams.put("Lots", String.valueOf(lots));
    }
}
