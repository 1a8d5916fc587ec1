/*
 * Builds a NewLimitOrder command request with account, symbol id, limit type, price and lots, plus
 * optional SL and TP levels.
 */
package com.lanredor.arktrader.requests;

public class NewLimitOrderRequest extends RestGetRequest {

    public NewLimitOrderRequest(String accountId, String symId, int limitType, double lots, double price, Double sl, Double tp,
                                RestRequestExecutionListener listener) {
        super("NewLimitOrder", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        cmdParams.put("SymID", symId);
        cmdParams.put("LimitType", String.valueOf(limitType));
        cmdParams.put("Price", String.valueOf(price));
        cmdParams.put("Lots", String.valueOf(lots));
        // SL and TP are boxed so a caller can pass null to leave a level unset, and the key is
        // then omitted. For example, sl null and tp 1.25 adds only TP=1.25.
        if (sl != null)
            cmdParams.put("SL", sl.toString());
        if (tp != null)
            cmdParams.put("TP", tp.toString());

    }
}
