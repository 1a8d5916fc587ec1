/*
 * Builds a CancelLimitOrder command request carrying AccountId and OrderId. RequestParams.put
 * drops a null id rather than sending it.
 */
package com.lanredor.arktrader.requests;

public class CancelLimitOrderRequest extends RestGetRequest {
    public CancelLimitOrderRequest(String accountId, String orderId, RestRequestExecutionListener listener) {
        super("CancelLimitOrder", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        cmdParams.put("OrderId", orderId);
    }
}
